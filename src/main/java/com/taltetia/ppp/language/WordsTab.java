/*
 * Loads the tab labels for one language from an XML properties file and passes each of the five
 * tab keys to the inherited setWords. readWords reports false when no language file is found or
 * when loading raises an IOException.
 */
package com.taltetia.ppp.language;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * タブ名文字列リソースを扱う。<br>
 */
public class WordsTab extends WordsBase {

	public static final String TAB_TIMELINE = "Tab_TimeLine";
	public static final String TAB_REPLY = "Tab_Reply";
	public static final String TAB_EXTRACT = "Tab_Extract";
	public static final String TAB_DMINBOX = "Tab_DMInBox";
	public static final String TAB_LOGSEARCH = "Tab_LogSearch";

	/**
	 * 渡されたファイル名から該当するリソースを読み込み、終了処理も行う。<br>
	 * @param filePath	ファイルパス
	 * @param language	読み込みを行う言語文字列値
	 * @param fileName	言語宣言データファイル名
	 * @return true=読込成功 false=読込失敗
	 */
	@Override
	public boolean readWords(String filePath, String language, String fileName) {
		//読込み結果を初期化
		boolean result = true;
		//言語ファイル確認
		File langfile = confirmLangFile(filePath, language, fileName);
		//言語ファイルが無い場合はfalseを返す。
		if(langfile == null) {
			// No file was found for this path, language and name, so the previous configuration is
			// left as it was.
			return false;
		}
		// インスタンスの生成
		this.configuration = new Properties();
		inputStream = null;
		try {
			//リソース読込み
			inputStream = new FileInputStream(langfile);
			// loadFromXML expects the Java XML properties format; a parse failure arrives as an
			// IOException and turns the result false.
			configuration.loadFromXML(inputStream);
			//文言読込
			setWords(TAB_TIMELINE);	//TL
			setWords(TAB_REPLY);	//Reply
			setWords(TAB_EXTRACT);	//Filter
			setWords(TAB_DMINBOX);	//DMInbox
			setWords(TAB_LOGSEARCH);	//LogSearch
		} catch (IOException ex) {
			result = false;
		} catch (NullPointerException nex) {
			//読込結果は変更しない
		}finally {
			if (inputStream != null) {
				try {
					// Closing is attempted on every path once the stream has opened; a close error
					// does not change the result.
					inputStream.close();
				} catch (IOException ex) {
					//無視
				}
			}
		}

		//成功だったか失敗だったかの結果を返す。
		return result;
	}
}
