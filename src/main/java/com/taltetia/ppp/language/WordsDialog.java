/*
 * Loads the words for the search, extract, version and login dialogs from an XML language file
 * into the inherited map, using public key constants that callers can also pass to getWords so
 * both sides name each entry the same way. Returns false when no file is found or reading fails.
 */
package com.taltetia.ppp.language;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class WordsDialog extends WordsBase {

	/**
	 * Each constant's value is the property key in the language file; changing a value changes
	 * which entry is read.
	 */
	public static final String DIALOGNAME_SEARCH = "dialogName_Search";
	public static final String MESSAGE_TAB_NAME = "messageTabName";
	public static final String MESSAGE_TAB_ACTIVATE = "messageTabActivate";
	public static final String MESSAGE_INSENSITIVE = "messageInsensitive";
	public static final String MESSAGE_USE_GREP = "messageUseGrep";
	public static final String MESSAGE_EXTRACT_ID = "messageExtractID";
	public static final String MESSAGE_EXTRACT_WORD = "messageExtractWord";
	public static final String MESSAGE_NG_ID = "messageNGID";
	public static final String MESSAGE_NG_WORD = "messageNGWord";
	public static final String ABOUNT_OK_BUTTON = "abountOKButton";

	public static final String TWITTAN_TWEET = "Twittan_Tweet";
	public static final String TWITTAN_TWEET_NEWRELEASE = "Twittan_Tweet_NewRelease";
	public static final String TWITTAN_TWEET_NEWESTVERSION = "Twittan_Tweet_NewestVersion";
	public static final String NEW_RELEASE = "NewRelease";
	public static final String NEWEST_VERSION = "NewestVersion";

	public static final String BTN_SEARCH = "btnSearch";
	public static final String MESSAGE_SEARCH_ID = "messageSearchID";
	public static final String MESSAGE_SEARCH_WORD = "messageSearchWord";

	/**
	 * The URL is stored and fetched like any other word, so a missing entry yields a placeholder
	 * string instead of a URL.
	 */
	public static final String DOWNLOAD_URL = "Download_URL";

	/**
	 * Same keys that WordsAcount reads, so both classes take these labels from matching file
	 * entries.
	 */
	public static final String ACOUNT_USER = "messageUserName";
	public static final String ACOUNT_PASSWORD = "messagePassword";

	@Override
	public boolean readWords(String filePath, String language, String fileName) {
		boolean result = true;
		File langfile = confirmLangFile(filePath, language, fileName);
		if (langfile == null) return false;

		configuration = new Properties();
		inputStream = null;
		try {
			inputStream = new FileInputStream(langfile);
			// Parsing happens before any setWords call, so a bad file adds none of this call's
			// keys.
			configuration.loadFromXML(inputStream);

			// 検索
			setWords(DIALOGNAME_SEARCH);
			setWords(MESSAGE_TAB_NAME);
			setWords(MESSAGE_TAB_ACTIVATE);
			setWords(MESSAGE_INSENSITIVE);
			setWords(MESSAGE_USE_GREP);

			// 抽出
			setWords(MESSAGE_EXTRACT_ID);
			setWords(MESSAGE_EXTRACT_WORD);
			setWords(MESSAGE_NG_ID);
			setWords(MESSAGE_NG_WORD);

			// バージョン情報
			setWords(ABOUNT_OK_BUTTON);
			setWords(TWITTAN_TWEET);
			setWords(TWITTAN_TWEET_NEWRELEASE);
			setWords(TWITTAN_TWEET_NEWESTVERSION);
			setWords(NEW_RELEASE);
			setWords(NEWEST_VERSION);

			// 個別検索
			setWords(BTN_SEARCH);
			setWords(MESSAGE_SEARCH_ID);
			setWords(MESSAGE_SEARCH_WORD);

			//サイト接続URL
			setWords(DOWNLOAD_URL);

			// ログイン情報設定
			setWords(ACOUNT_USER);
			setWords(ACOUNT_PASSWORD);


		} catch (IOException ioe) {
			result = false;
		} catch (NullPointerException ne) {
		} finally {
			// Closed in finally so the file handle is released whether the load succeeded or
			// threw.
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
