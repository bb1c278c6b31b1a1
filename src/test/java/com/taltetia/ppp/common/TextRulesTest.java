/*
 * Pins two text rules: entity references decode in one pass, so an encoded ampersand leaves a
 * literal reference, and signature encoding percent-encodes all but unreserved characters, using
 * UTF-8 bytes for non-ASCII text.
 */
package com.taltetia.ppp.common;

import static org.junit.Assert.assertEquals;

import com.taltetia.ppp.oauth.SignatureEncode;

import org.junit.Test;

public class TextRulesTest {
	@Test
	public void entityReferencesDecodeOnce() {
		assertEquals("a > b < c \"d\" & e \u2665 f",
				EntityReference.replaseString("a &gt; b &lt; c &quot;d&quot; &amp; e &hearts;&nbsp;f"));
		assertEquals("&lt;", EntityReference.replaseString("&amp;lt;"));
	}

	@Test
	public void signatureEncodingFollowsRfc3986() throws Exception {
		assertEquals("a%20b%2A~c%26d%3De%2F%E3%81%82", SignatureEncode.encode("a b*~c&d=e/あ"));
	}
}
