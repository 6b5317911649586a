/*
 * Loads the base, Czech and German properties files of both message bundles from the classpath,
 * and expects every translation to declare exactly the base file's keys, with none missing and
 * none extra.
 */
package com.bellemex.camerasystem;

import static org.junit.Assert.assertEquals;

import java.io.InputStream;
import java.util.Properties;

import org.junit.Test;

public class BundlesTest {

	static Properties load(String name) throws Exception {
		Properties p = new Properties();
		// A missing file gives a null stream, which Properties.load rejects, so the test fails.
		try (InputStream in = BundlesTest.class.getResourceAsStream(name)) {
			p.load(in);
		}
		return p;
	}

	@Test
	public void czechAndGermanBundlesHoldExactlyTheBaseKeys() throws Exception {
		for (String bundle : new String[] { "/com/bellemex/camerasystem/messages", "/com/bellemex/camerasystem/gui/messages" }) {
			Properties base = load(bundle + ".properties");
			for (String language : new String[] { "_cs", "_de" })
				assertEquals(bundle + language, base.keySet(), load(bundle + language + ".properties").keySet());
		}
	}
}
