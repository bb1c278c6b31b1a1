/*
 * Encodes bytes as standard Base64 text with the Java library encoder, padded and without line
 * breaks.
 */
package com.taltetia.ppp.common;

/**
 * Base64 符号化(OAuth の署名用)。
 */
public final class Base64 {
	private Base64() {}

	public static String encodeBytes(byte[] source) {
		return java.util.Base64.getEncoder().encodeToString(source);
	}
}
