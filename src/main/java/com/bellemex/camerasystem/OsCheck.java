package com.bellemex.camerasystem;

import java.util.Locale;

/**
 * Tells which operating system the program runs on, from the os.name property.
 */
public class OsCheck {

	public enum OSType {
		Windows, MacOS, Linux, Other
	};

	public static OSType getOperatingSystemType()
	{
		String os = System.getProperty("os.name", "generic").toLowerCase(Locale.ENGLISH);
		if (os.contains("win"))
			return OSType.Windows;
		else if (os.contains("mac") || os.contains("darwin"))
			return OSType.MacOS;
		else if (os.contains("nux"))
			return OSType.Linux;
		else
			return OSType.Other;
	}
}
