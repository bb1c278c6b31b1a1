/*
 * Holds one set of filter conditions, ID lines, word lines and three flags, and moves them to and
 * from an XML properties file. Lines are trimmed and blank ones dropped on the way in and joined
 * with newlines on the way out, so a saved set reads back the same. Read and write failures print
 * the stack trace and show an error dialog over the owner instead of throwing.
 */
package com.taltetia.ppp.common;

import java.awt.List;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * 抽出タブ・NG の条件(ID、ワード、タブ有効、大文字小文字無視、正規表現)。<br>
 * 設定フォルダの P3_Filtering1～5.xml、P3_Blocking.xml に保存する。ID とワードは1行1件。
 * 照合は Frame.checkFiltering が行う。
 */
public class FilteringManager {
	/**
	 * java.awt.List serves only as a list of strings; getID and getWord hand out these same
	 * objects, so a caller's changes alter the conditions that get saved.
	 */
	private List id = new List();
	private List word = new List();
	private boolean tabActive = false;
	private boolean insensitive = false;
	private boolean useGrep = false;

	/** 条件ファイルを読み込む。ファイルが無いときは空のまま */
	public void readFilteringFile(JFrame owner, String path, String fileName) {
		// With no file the method returns early and keeps whatever conditions were already held.
		Properties configuration = new Properties();
		File file = new File(path + File.separator + fileName);
		if (!file.exists()) return;
		try {
			InputStream inputStream = new FileInputStream(file);
			try {
				configuration.loadFromXML(inputStream);
			} finally {
				inputStream.close();
			}
			// The lists are cleared only after the XML has loaded, so a file that fails to parse
			// leaves the old entries in place.
			initExtractField();
			// A missing key reads as "", which adds no lines.
			setLines(id, configuration.getProperty("id", ""));
			setLines(word, configuration.getProperty("word", ""));
			tabActive = Util.getBooleanProperty(configuration.getProperty("tabactive"));
			insensitive = Util.getBooleanProperty(configuration.getProperty("insensitive"));
			useGrep = Util.getBooleanProperty(configuration.getProperty("usegrep"));
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(owner, fileName + " Read Error.", "PeraPeraPrv", JOptionPane.ERROR_MESSAGE);
		}
	}

	/** 入力欄の文字列(1行1件)で条件を置き換えて書き込む */
	public void writeFilteringFile(JFrame owner, String path, String fileName, String idText, String wordText) {
		// Replaces both lists from the given text, leaves the three flags as they are, then saves.
		initExtractField();
		setLines(id, idText);
		setLines(word, wordText);
		writeFilteringFile(owner, path, fileName);
	}

	/** 現在の条件を書き込む */
	public void writeFilteringFile(JFrame owner, String path, String fileName) {
		Properties configuration = new Properties();
		// Joined with "\n", which setLines splits again on reading.
		configuration.setProperty("id", String.join("\n", id.getItems()));
		configuration.setProperty("word", String.join("\n", word.getItems()));
		configuration.setProperty("tabactive", String.valueOf(tabActive));
		configuration.setProperty("insensitive", String.valueOf(insensitive));
		configuration.setProperty("usegrep", String.valueOf(useGrep));
		try {
			// The file is overwritten with all five properties.
			OutputStream outputStream = new FileOutputStream(path + File.separator + fileName);
			try {
				configuration.storeToXML(outputStream, "P3 filtering", "UTF-8");
			} finally {
				outputStream.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(owner, fileName + " Write Error.", "PeraPeraPrv", JOptionPane.ERROR_MESSAGE);
		}
	}

	private static void setLines(List list, String text) {
		// Splits on "\n" or "\r\n"; e.g. "a\r\n  b \n\n" adds "a" and "b". Entries are appended,
		// so callers clear the list first.
		for (String line : text.split("\r?\n")) {
			if (line.trim().length() > 0) list.add(line.trim());
		}
	}

	/** ID とワードを空にする */
	public void initExtractField() {
		id.removeAll();
		word.removeAll();
	}

	public void addID(String screenName) {
		// Added as given, with no trimming and no duplicate check.
		id.add(screenName);
	}

	public List getID() {
		return id;
	}

	public List getWord() {
		return word;
	}

	public boolean getTabActive() {
		return tabActive;
	}

	public void setTabActive(boolean tabActive) {
		this.tabActive = tabActive;
	}

	public boolean getInsensitive() {
		return insensitive;
	}

	public void setInsensitive(boolean insensitive) {
		this.insensitive = insensitive;
	}

	public boolean getUseGrep() {
		return useGrep;
	}

	public void setUseGrep(boolean useGrep) {
		this.useGrep = useGrep;
	}
}
