/*
 * Checks that Manager reads and writes its XML settings file under the user home. The first read
 * writes defaults, and edited fields survive a write followed by a read. Keys found in an older
 * file are kept while the rest take defaults, and numeric values outside their ranges are clamped
 * on read. The class setup points user.home at a fresh temporary directory before Manager is first
 * used, so all tests share that one settings file and its state.
 */
package com.taltetia.ppp.common;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.Test;

public class ManagerTest {
	@BeforeClass
	public static void home() throws Exception {
		// Set before Manager.getInstance so that the instance is created while user.home names the
		// temporary directory and not the real home.
		System.setProperty("user.home", Files.createTempDirectory("p3home").toString());
		Manager.getInstance();
	}

	private static File settings() {
		return new File(Manager.getPropertiesPath(), "P3_Settings.xml");
	}

	/**
	 * Rewrites the settings file in place: loads it, applies the arguments as key, value, key,
	 * value, and stores it back as UTF-8 XML. An odd count throws ArrayIndexOutOfBoundsException
	 * on the last key.
	 */
	private static void edit(String... pairs) throws Exception {
		Properties p = new Properties();
		try (FileInputStream in = new FileInputStream(settings())) {
			p.loadFromXML(in);
		}
		for (int i = 0; i < pairs.length; i += 2) p.setProperty(pairs[i], pairs[i + 1]);
		try (FileOutputStream out = new FileOutputStream(settings())) {
			p.storeToXML(out, null, "UTF-8");
		}
	}

	@Test
	public void firstStartWritesDefaultsThatReadBack() throws Exception {
		Manager.reader(null);
		assertEquals(true, settings().exists());
		Manager.getProperties().postFooter = "changed";
		Manager.getProperties().statusCount = 150;
		Manager.writer(null);
		Manager.reader(null);
		assertEquals("changed", Manager.getProperties().postFooter);
		assertEquals(150, Manager.getProperties().statusCount);
	}

	@Test
	public void anOlderFileKeepsItsValuesAndTakesDefaultsForTheRest() throws Exception {
		Properties p = new Properties();
		p.setProperty("status_max", "50");
		// Not a number; the test expects intervalTimer to come back as 60 while the valid keys
		// keep their values.
		p.setProperty("update_interval", "soon");
		p.setProperty("lookonesided", "true");
		p.setProperty("postfooter", "from an older version");
		try (FileOutputStream out = new FileOutputStream(settings())) {
			p.storeToXML(out, null, "UTF-8");
		}
		Manager.reader(null);
		P3Properties read = Manager.getProperties();
		assertEquals(50, read.statusCount);
		assertEquals(60, read.intervalTimer);
		assertEquals(true, read.lookOneSided);
		assertEquals("from an older version", read.postFooter);
		assertEquals("000000", read.normalTextColor);
	}

	@Test
	public void readerClampsOutOfRangeValues() throws Exception {
		Manager.reader(null);
		// Traced by the asserts below: status_max 500 reads as 200 and, later, 10 as 20, so
		// statusCount stays within 20..200, while reply_interval 0 stays 0.
		edit("status_max", "500", "update_interval", "10", "dm_interval", "1", "reply_interval", "0",
				"listmode", "12", "listheightmode1", "21", "listheightmode4", "26", "timeout_interval", "5");
		Manager.reader(null);
		P3Properties p = Manager.getProperties();
		assertEquals(200, p.statusCount);
		assertEquals(30, p.intervalTimer);
		assertEquals(3, p.intervalDM);
		assertEquals(0, p.intervalReply);
		assertEquals(1, p.listMode);
		// heightMode holds strings, and listheightmode1 maps to index 0 while listheightmode4 maps
		// to index 3.
		assertEquals("20", p.heightMode[0]);
		assertEquals("12", p.heightMode[3]);
		assertEquals(15, p.intervalTimeout);
		edit("status_max", "10");
		Manager.reader(null);
		assertEquals(20, Manager.getProperties().statusCount);
	}
}
