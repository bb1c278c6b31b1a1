/*
 * Holds the program's fonts as static fields built from the configured names. setAllFont rebuilds
 * every font, sizes the timeline fonts to the list mode, then puts the UI font into every Swing
 * default holding a font resource. getInstance builds no fonts, so the getters return null until
 * setAllFont or the setters have run.
 */
package com.taltetia.ppp.common;

import java.awt.Font;
import java.util.Enumeration;

import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

/**
 * 画面で使うフォント。<br>
 * P3Properties のフォント名(UI/タイムライン、等幅/プロポーショナル)から作る。
 */
public final class Fonts {
	/**
	 * The UI fonts, the screen-name font and the default timeline size all use 12 points.
	 */
	private static final int UI_SIZE = 12;
	private static final int TL_SIZE = 12;

	private static Fonts fonts = null;
	private static Font uiPro;
	private static Font uiMono;
	private static Font tlPro;
	private static Font tlMono;
	private static Font screenName;
	private static Font dialog;

	private Fonts() {}

	/** フォントは setAllFont で設定を読んでから作る */
	public static void getInstance() {
		if (fonts == null) fonts = new Fonts();
	}

	/** 設定のフォント名からフォントを作り直す */
	private static void createFonts() {
		P3Properties properties = Manager.getProperties();
		setUiPro(properties.fontUIPro);
		setUiMono(properties.fontUIMono);
		// The screen-name font uses the UI proportional name, in bold.
		setScreenName(properties.fontUIPro);
		setTlPro(properties.fontTLPro, TL_SIZE);
		setTlMono(properties.fontTLMono, TL_SIZE);
	}

	/** 画面全体のフォントを設定のフォントにする */
	public static void setAllFont() {
		// Order matters: the timeline resize reads the names of the fonts createFonts has just
		// made.
		createFonts();
		setTimelineFont();
		FontUIResource resource = new FontUIResource(uiPro);
		Enumeration<Object> keys = UIManager.getDefaults().keys();
		while (keys.hasMoreElements()) {
			Object key = keys.nextElement();
			// Only entries already holding a FontUIResource are replaced, so plain Font values set
			// elsewhere stay.
			if (UIManager.get(key) instanceof FontUIResource) UIManager.put(key, resource);
		}
	}

	/** タイムラインのフォントを表示モードの行の高さに合わせる(単行モードは高さ - 8pt) */
	public static void setTimelineFont() {
		P3Properties properties = Manager.getProperties();
		int size = TL_SIZE;
		// Needs tlPro and tlMono to exist already. In modes 1 to 3 the size is that mode's row
		// height minus 8, kept within 10 to 16: height "20" gives 12, "30" gives 16; other modes
		// keep 12.
		if (properties.listMode <= 3) {
			size = Math.max(10, Math.min(16, Integer.parseInt(properties.heightMode[properties.listMode - 1]) - 8));
		}
		setTlPro(tlPro.getName(), size);
		setTlMono(tlMono.getName(), size);
	}

	public static void setUiPro(String name) {
		uiPro = new Font(name, Font.PLAIN, UI_SIZE);
		// The dialog font is the same object as the UI proportional font.
		dialog = uiPro;
	}

	public static void setUiMono(String name) {
		uiMono = new Font(name, Font.PLAIN, UI_SIZE);
	}

	public static void setScreenName(String name) {
		screenName = new Font(name, Font.BOLD, UI_SIZE);
	}

	public static void setTlPro(String name, int size) {
		tlPro = new Font(name, Font.PLAIN, size);
	}

	public static void setTlMono(String name, int size) {
		tlMono = new Font(name, Font.PLAIN, size);
	}

	public static Font getUiPro() {
		return uiPro;
	}

	public static Font getUiMono() {
		return uiMono;
	}

	public static Font getTlPro() {
		return tlPro;
	}

	public static Font getTlMono() {
		return tlMono;
	}

	public static Font getScreenName() {
		return screenName;
	}

	public static Font getDialog() {
		return dialog;
	}
}
