package com.taltetia.ppp.resource;

import java.awt.Color;

/**
 * 表示色。Manager.reader が設定値から入れる。
 */
public final class Colors {
	private Colors() {}

	public static Color textNormal = Color.BLACK;
	public static Color textMePost = Color.BLUE;
	public static Color textMention = Color.RED;
	public static Color textFiltering = new Color(0xC832CC);
	public static Color textFilteringMention = Color.RED;
	public static Color textCursor = Color.WHITE;
	public static Color textMentionCursor = Color.WHITE;
	public static Color oddBack = new Color(0xE6EBF0);
	public static Color evenBack = Color.WHITE;
	public static Color listCursor1 = new Color(0x3D80DF);
	public static Color listCursor2 = new Color(0x96C8FF);
	public static Color listCursor3 = new Color(0xFFCCCC);
	public static Color listCursor4 = new Color(0xE68C8C);
	public static Color listCursor5 = new Color(0xC8F0FF);
}
