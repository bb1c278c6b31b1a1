/*
 * Base for the word loaders: a subclass's readWords fills configuration from the file found by
 * confirmLangFile and calls setWords per key to copy values into wordsMap, and callers later read
 * them with getWords. Missing or empty values become numbered placeholder strings instead of
 * failing the load.
 */
package com.taltetia.ppp.language;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

public abstract class WordsBase {
	// 言語ファイルの読み込みとワードの保持に使用する変数
	Map<String, String> wordsMap = new HashMap<String, String>();
	Properties configuration = null;
	InputStream inputStream = null;
	/**
	 * Shared by setWords and getWords, so placeholder numbers keep rising across both methods and
	 * across repeated reads.
	 */
	int errorCount = 0;
	int nullCount = 0;

	// 読み込んだ言語ファイルを配列にマッピングする
	protected void setWords(String wordname) {
		// A key absent from the file makes getProperty return null, so length throws and the catch
		// stores *NULL:n*; an empty value stores *ERR:n* instead.
		String setWord = "";
		try {
			setWord = configuration.getProperty(wordname);
			if (setWord.length() > 0) {
				// 読み込まれた文字の長さが0より大きい場合
				// つまり、文字が正常に読み込まれた場合
				wordsMap.put(wordname, setWord);
			} else {
				errorCount += 1;
				wordsMap.put(wordname, "*ERR:" + errorCount + "*");
			}

		} catch (NullPointerException ex) {
			nullCount += 1;
			wordsMap.put(wordname, "*NULL:" + nullCount + "*");
		}
	}


	/**
	 * マッピングした配列内のデータをキーを指定して回収する
	 * 正常にマッピングされていた場合はそのワードが返り、空の場合には *ERRg:n*、未登録の場合には *NULLg:n* がかえる
	 * @param wordname
	 * @return　該当ワーズのマッピングデータ
	 */
	public String getWords(String wordname) {
		String getWord = "";
		try {
			getWord = wordsMap.get(wordname);
			if (getWord.length() > 0) {
				// 読み込まれた文字の長さが0より大きい場合
				//　つまり、文字が正常に読み込まれた場合
				return getWord;
			} else {
				errorCount += 1;
				return "*ERRg:" + errorCount + "*";
			}

		} catch (NullPointerException ex) {
			nullCount += 1;
			return "*NULLg:" + nullCount + "*";
		}
	}

	public abstract boolean readWords(String filePath, String language, String fileName);


	public File confirmLangFile(String filePath, String language, String fileName) {
		// Example: ("lang", "ja_JP", "f.xml") tries lang/ja_JP/f.xml, then on a miss the default
		// locale's language folder, then lang/en/f.xml, and returns null only when the en file is
		// missing too.
		String filename = filePath + File.separator + language + File.separator + fileName;
		File langfile = new File(filename);
		if (!langfile.exists() && language.indexOf("_") >= 0) {
			//ファイルが存在しない場合
			//既定ロケールの言語で、再度言語ファイルを探す
			langfile = this.confirmLangFile(filePath, Locale.getDefault().getLanguage(), fileName);
		} else if (!langfile.exists() && !"en".equals(language)) {
			//それでも存在しない場合
			//最低でもenは呼び込ませる
			langfile = this.confirmLangFile(filePath, "en", fileName);
		} else if (!langfile.exists() && "en".equals(language)) {
			// enの存在確認もNGの場合
			// 処理ストップ
			return null;
		}
		return langfile;
	}
}
