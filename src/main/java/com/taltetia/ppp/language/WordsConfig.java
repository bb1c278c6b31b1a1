/*
 * Loads the setting-screen words: finds the language file with confirmLangFile, parses it as XML
 * properties and copies each listed key into the inherited word map with setWords. Keys are
 * independent, so a missing entry only yields a placeholder for that key and loading goes on.
 * Returns false if no file is found or reading fails.
 */
package com.taltetia.ppp.language;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class WordsConfig extends WordsBase {


	@Override
	public boolean readWords(String filePath, String language, String fileName) {
		boolean result = true;
		File langfile = confirmLangFile(filePath, language, fileName);
		// confirmLangFile has already tried the default-locale and en fallbacks before returning
		// null.
		if (langfile == null) return false;

		// A fresh Properties per call means setWords only sees this file's entries, while wordsMap
		// keeps values from earlier reads, so keys not listed here survive.
		configuration = new Properties();
		inputStream = null;
		try {
			inputStream = new FileInputStream(langfile);
			// Expects the java.util.Properties XML format; a malformed file throws an IOException
			// subtype before any key below is copied.
			configuration.loadFromXML(inputStream);

			//** （1）メニュー例のタブに表示されているもの
			//Twitter画面内容設定
			setWords("tabName_Twitter");
			setWords("tabName_Gesture");
			setWords("tabName_Show");
			setWords("tabName_Color");
			setWords("tabName_Font");
			setWords("tabName_Command");
			setWords("tabName_Proxy");

			// ** (1)-1 Proxy設定
			setWords("ckbUseProxy");

			// ** (2)-2 Sound設定
			setWords("ckbPlaySound");
			setWords("ckbPlayStatus");
			setWords("ckbPlayReply");
			setWords("ckbPlayExtract");
			setWords("ckbPlayReplyExtract");

			// *** Twitterに基礎的な設定

			//ログイン情報設定
			setWords("messageUserName");
			setWords("messagePassword");

			//編集ボックス設定
			setWords("messageTLInterval");
			setWords("messageDMInterval");
			setWords("messageRPInterval");
			setWords("messageProxyServer");
			setWords("messagePort");
			setWords("messageEllipsisLength");
			setWords("messageTLGetMAX");


			//チェックボックス設定
			setWords("ckbPostOnly");
			setWords("ckbReadMng");
			setWords("ckbAlwaysOnTop");
			setWords("ckbReceiveOnTop");
			setWords("ckbReceiveStatusOnTop");
			setWords("ckbWinLF");
			setWords("ckbGTKLF");
			setWords("ckbNoEnterPost");
			setWords("ckbStrictReplies");
			setWords("ckbFileIconCache");
			setWords("ckbFocusLock");
			setWords("ckbFocusMove");

			//** (1)-2Gesture設定
			setWords("ckbTwitterSearch");
			setWords("ckbViaCommand");
			setWords("ckbRTCommand");
			setWords("ckbRLCommand");
			setWords("ckbTaskTray");
			setWords("ckbTrayMessage");
			setWords("ckbTrayMessageReply");
			setWords("ckbTrayMessageExtract");
			setWords("ckbTrayMessageDM");


			// **(1)-3 Font設定
			setWords("lblFontUIMono");
			setWords("lblFontUIPro");
			setWords("lblFontTLMono");
			setWords("lblFontTLPro");


			//** (1)-4 Color設定
			setWords("lblTextColor1");
			setWords("lblTextColor2");
			setWords("lblTextColor3");
			setWords("lblTextColor4");
			setWords("lblTextColor5");
			setWords("lblTextColor6");
			setWords("lblTextColor7");
			setWords("lblOddLineColor");
			setWords("lblEvenLineColor");
			setWords("lblListCoursorColor1");
			setWords("lblListCoursorColor2");
			setWords("lblListCoursorColor3");
			setWords("lblListCoursorColor4");
			setWords("lblListCoursorColor5");

			//** (1)-5 Command設定
			setWords("ckbCommand_ON");
			setWords("ckbCommand_0");
			setWords("ckbCommand_A");
			setWords("ckbCommand_B");
			setWords("ckbCommand_C");
			setWords("ckbCommand_D");
			setWords("ckbCommand_E");
			setWords("ckbCommand_F");
			setWords("ckbCommand_G");
			setWords("ckbCommand_H");
			setWords("ckbCommand_N");
			setWords("ckbCommand_R");
			setWords("ckbCommand_W");

			//** (2) 適用ボタン・キャンセルボタン
			setWords("ButtonChange");
			setWords("ButtonReset");


			// (No.2)画面内容設定
			setWords("ckbUseFooter");
			setWords("ckbLookOneSided");

			// Keys are looked up by these exact strings, so renaming one here requires the same
			// name in the language file and wherever getWords is called with it.
			setWords("messageTimeoutInterval");
			setWords("ckbListToolTip");
			setWords("ckbLookThumbnail");
			setWords("ckbLookPreviewThumbnail");
			setWords("ckbAutoUrlShorten");
			setWords("ckbAutoUrlExpand");

		} catch (IOException ioe) {
			// Reading failed; result false tells the caller the words may not be loaded.
			result = false;
		} catch (NullPointerException ne) {
		} finally {
			// Null when the file could not be opened, so only an opened stream is closed.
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
