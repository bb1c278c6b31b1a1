package com.taltetia.ppp.common;

import java.awt.GraphicsEnvironment;

/**
 * インストール済みフォントの一覧。<br>
 * フォント選択コンボボックス用。
 */
public final class FontSet {
	private FontSet() {}

	public static String[] getLocalFontSet() {
		return GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
	}
}
