/*
 * Decodes a short ID written in the 58-character alphabet below into a number, most significant
 * digit first.
 */
package com.taltetia.ppp.common;

/**
 * flic.kr の短縮 ID(Base58)を写真 ID に戻す。
 */
public final class Base58 {
	private static final String ALPHABET = "123456789abcdefghijkmnopqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ";

	private Base58() {}

	public static long decode(String text) {
		long result = 0;
		for (char c : text.toCharArray()) {
			// Example: "21" gives 1 * 58 + 0 = 58, since '2' sits at index 1 and '1' at 0.
			result = result * ALPHABET.length() + ALPHABET.indexOf(c);
		}
		return result;
	}
}
