package com.bellemex.camerasystem.gui;

import java.util.ResourceBundle;

/**
 * Texts of the GUI from the messages bundle of this package, in the current default Locale.
 */
public class Messages {

	private static final String BUNDLE_NAME = "com.bellemex.camerasystem.gui.messages";

	private Messages() {
	}

	public static String getString(String key) {
		return ResourceBundle.getBundle(BUNDLE_NAME).getString(key);
	}
}
