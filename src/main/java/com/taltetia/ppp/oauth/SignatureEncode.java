/*
 * Percent-encodes text for OAuth signing by adjusting URLEncoder's form-style output in three
 * places.
 */
package com.taltetia.ppp.oauth;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * OAuth 用のパーセントエンコード(RFC 3986: 空白は %20、* は %2A、~ はそのまま)。
 */
public final class SignatureEncode {
	private SignatureEncode() {}

	public static String encode(String text) throws UnsupportedEncodingException {
		// Example: "a b*~" becomes "a+b*%7E" from URLEncoder, then "a%20b%2A~".
		return URLEncoder.encode(text, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
	}
}
