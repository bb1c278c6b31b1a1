/*
 * Lists the names of all fonts the local graphics environment reports, one per font and in its
 * order, for a font-choice box; names are neither sorted nor deduplicated.
 */
package com.taltetia.ppp.common;

import java.awt.Font;
import java.awt.GraphicsEnvironment;

/**
 * インストール済みフォントの名前(Font.getName())の一覧。<br>
 * フォント選択コンボボックス用。
 */
public final class FontSet {
	private FontSet() {}

	public static String[] getLocalFontSet() {
		Font[] fonts = GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts();
		String[] names = new String[fonts.length];
		for (int i = 0; i < fonts.length; i++) {
			names[i] = fonts[i].getName();
		}
		return names;
	}
}
