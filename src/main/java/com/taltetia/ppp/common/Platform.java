/*
 * Answers questions about the running OS and Java from three system properties read once when the
 * class loads, plus the current Swing look and feel and tray support. Most checks are prefix
 * matches on the name or version, so a Mac reporting "10.5.8" counts as Leopard.
 */
package com.taltetia.ppp.common;

import java.awt.SystemTray;

import javax.swing.LookAndFeel;
import javax.swing.UIManager;

/**
 * 実行環境(OS、Java)の判定。<br>
 * os.name、os.version、java.version から判定する。
 */
public final class Platform {
	private static final String OS_NAME = System.getProperty("os.name");
	private static final String OS_VERSION = System.getProperty("os.version");
	private static final String JAVA_VERSION = System.getProperty("java.version");

	private Platform() {}

	public static boolean isWin() {
		return OS_NAME.startsWith("Windows");
	}

	public static boolean isMac() {
		return OS_NAME.startsWith("Mac");
	}

	public static boolean isLinux() {
		return OS_NAME.startsWith("Linux");
	}

	/** Windows Vista 以降(NT 6.0～) */
	public static boolean isVista() {
		// os.version is parsed as a number: "6.1" gives 6.1 and counts, "5.1" does not.
		return isWin() && Double.parseDouble(OS_VERSION) >= 6.0;
	}

	public static boolean isTiger() {
		return isMac() && OS_VERSION.startsWith("10.4");
	}

	public static boolean isLeopard() {
		return isMac() && OS_VERSION.startsWith("10.5");
	}

	public static boolean isSnowLeopard() {
		return isMac() && OS_VERSION.startsWith("10.6");
	}

	/** 現在の外観が Metal か */
	public static boolean isMetalLook() {
		return "Metal".equals(UIManager.getLookAndFeel().getID());
	}

	/** GTK 外観が導入済みで使えるか */
	public static boolean isGTKSupport() {
		try {
			// Loaded by name, so there is no compile-time tie to the GTK class; any error, such as
			// the class being absent, gives false.
			return ((LookAndFeel) Class.forName("com.sun.java.swing.plaf.gtk.GTKLookAndFeel")
					.getDeclaredConstructor().newInstance()).isSupportedLookAndFeel();
		} catch (Throwable e) {
			return false;
		}
	}

	/** Java SE 5 で動作しているか */
	public static boolean isSE5() {
		// Matches versions such as "1.5.0_22".
		return JAVA_VERSION.startsWith("1.5");
	}

	public static boolean isSystemTraySupport() {
		try {
			// Any error from the tray check counts as no support.
			return SystemTray.isSupported();
		} catch (Throwable e) {
			return false;
		}
	}

	/**
	 * These two return the raw property strings, not booleans.
	 */
	public static String isOSName() {
		return OS_NAME;
	}

	public static String isOSVer() {
		return OS_VERSION;
	}
}
