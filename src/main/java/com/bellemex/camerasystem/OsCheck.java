package com.bellemex.camerasystem;

import java.util.Locale;

/**
 * Tells which operating system the program runs on, from the os.name property.
 */
public class OsCheck {

	public enum OSType {
		Windows, Linux, Other
	};

	public static OSType getOperatingSystemType()
	{
		String os = System.getProperty("os.name", "generic").toLowerCase(Locale.ENGLISH);
		if (os.contains("win"))
			return OSType.Windows;
		else if (os.contains("linux"))
			return OSType.Linux;
		else
			return OSType.Other;
	}
}
