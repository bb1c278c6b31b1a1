/*
 * Turns the HTML entities found in status text back into characters by plain string replacement,
 * one entity at a time.
 */
package com.taltetia.ppp.common;

/**
 * ツイート本文の実体参照を文字に戻す(Util.isEntityReference が知るもの)。
 */
public final class EntityReference {
	private EntityReference() {}

	/**
	 * Example: "a &lt;b&gt;" returns "a <b>".
	 */
	public static String replaseString(String text) {
		// &amp; は最後に戻す("&amp;lt;" を "<" にしない)
		return text.replace("&gt;", ">")
				.replace("&lt;", "<")
				.replace("&quot;", "\"")
				.replace("&nbsp;", " ")
				.replace("&hearts;", "\u2665")
				.replace("&amp;", "&");
	}
}
