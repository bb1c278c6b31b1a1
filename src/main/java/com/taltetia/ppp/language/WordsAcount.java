/*
 * Reads the language file chosen by confirmLangFile as XML properties and copies the two
 * login-label keys into the shared word map through setWords, so getWords can serve them
 * afterwards.
 */
package com.taltetia.ppp.language;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class WordsAcount extends WordsBase {
	@Override
	public boolean readWords(String filePath, String language, String fileName) {
		boolean result = true;
		File langfile = confirmLangFile(filePath, language, fileName);
		// No file was found even after the default-locale and en fallbacks, so nothing is loaded.
		if (langfile == null) return false;

		configuration = new Properties();
		inputStream = null;
		try {
			inputStream = new FileInputStream(langfile);
			configuration.loadFromXML(inputStream);

			// ログイン情報設定
			setWords("messageUserName");
			setWords("messagePassword");

		} catch (IOException ioe) {
			result = false;
		} catch (NullPointerException ne) {
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException ioe2) {
					// 閉じる際のエラーは無視する
				}
			}
		}
		return result;
	}


}
