package com.taltetia.ppp.common;

import static org.junit.Assert.assertEquals;

import com.taltetia.ppp.oauth.SignatureEncode;

import java.io.File;
import java.nio.file.Files;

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

	@Test
	public void filterSetIsWrittenAndReadBack() throws Exception {
		File dir = Files.createTempDirectory("p3filter").toFile();
		FilteringManager written = new FilteringManager();
		written.setTabActive(true);
		written.setUseGrep(true);
		written.writeFilteringFile(null, dir.getPath(), "P3_Filtering2.xml", "alice\n\n bob \n", "hello\nwor.d");
		FilteringManager read = new FilteringManager();
		read.readFilteringFile(null, dir.getPath(), "P3_Filtering2.xml");
		assertEquals(2, read.getID().getItemCount());
		assertEquals("bob", read.getID().getItem(1));
		assertEquals("wor.d", read.getWord().getItem(1));
		assertEquals(true, read.getTabActive());
		assertEquals(false, read.getInsensitive());
		assertEquals(true, read.getUseGrep());
	}
}
