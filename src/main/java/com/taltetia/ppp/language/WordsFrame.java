/*
 * Loads the main window's words, such as menu bar titles, menu items and popup menu entries, from
 * an XML language file into the inherited map. The public constants name the property keys;
 * readWords copies each through setWords after confirmLangFile picks the file, and callers read
 * them back with getWords using the same constants. A key missing from the file yields a numbered
 * placeholder, so a string is always returned. Returns false when no file is found or reading
 * fails.
 */
package com.taltetia.ppp.language;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

/**
 *メインフレームで使用しているワード
 *
 */
public class WordsFrame extends WordsBase {
	// 上部メニューバー向け
	public static final String UPDATEBUTTON = "UpdateButton";
	/**
	 * Constant values must match the element keys in the language file character for character,
	 * including their existing spelling.
	 */
	public static final String MENUBAR_FILE = "MenuBar_File";
	public static final String MENUBAR_SETTING = "MenuBar_Setting";
	public static final String MENUBAR_OPERATION = "MenuBar_Operation";
	public static final String MENUBAR_DISPLAY = "MenuBar_Display";
	public static final String MENUBAR_HELP = "MenuBar_Help";
	/**
	 * Stored as a word, so the help URL can differ per language file.
	 */
	public static final String HELPPAGE_URL = "HelpPage_URL";

	// ファイル
	public static final String MENUITEM_ABOUT = "MenuItem_About";
	public static final String MENUITEM_UPDATECHECK = "MenuItem_UpdateCheck";
	public static final String MENUITEM_SAVE = "MenuItem_Save";

	public static final String MENUITEM_EXIT = "MenuItem_Exit";
	public static final String MENUITEM_TRAY = "MenuItem_Tray";

	// 設定
	public static final String MENUITEM_ACOUNT = "MenuItem_Acount";
	public static final String MENUITEM_CONFIG = "MenuItem_Config";
	public static final String MENUITEM_EXTRACTREGIST = "MenuItem_ExtractRegist";
	public static final String MENUITEM_NGREGIST = "MenuItem_NGRegist";

	// 操作
	public static final String MENUITEM_TABRIGHT = "MenuItem_TabRight";
	public static final String MENUITEM_TABLEFT = "MenuItem_TabLeft";
	public static final String MENUITEM_FOCUSGOINPUT = "MenuItem_FocusGoInput";
	public static final String MENUITEM_FOCUSGOLIST = "MenuItem_FocusGoList";
	public static final String MENUITEM_CURSORLISTTOP = "MenuItem_CursorListTop";
	public static final String MENUITEM_GETTIMELINE = "MenuItem_GetTimeLine";
	public static final String MENUITEM_GETREPLIES = "MenuItem_GetReplies";
	public static final String MENUITEM_GETDM = "MenuItem_GetDM";
	public static final String MENUITEM_GREP = "MenuItem_Grep";
	public static final String MENUITEM_FAVSEARCH = "MenuItem_FavSearch";

	// 表示モード
	public static final String MENUITEM_NORMALP3 = "MenuItem_NormalP3";
	public static final String MENUITEM_NORMALSIMPLE = "MenuItem_NormalSimple";
	public static final String MENUITEM_NORMALLISTONLY = "MenuItem_NormalListOnly";
	public static final String MENUITEM_ICONLESSP3 = "MenuItem_IconLessP3";
	public static final String MENUITEM_ICONLESSIMPLE = "MenuItem_IconLesSimple";
	public static final String MENUITEM_ICONLESSLISTONLY = "MenuItem_IconLessListOnly";

	// ファイルアイコンキャッシュ
	public static final String MENUITEM_FIC1 = "MenuItem_Fic1";
	public static final String MENUITEM_FIC2 = "MenuItem_Fic2";
	public static final String MENUITEM_FIC3 = "MenuItem_Fic3";

	// ユーザーの高さ変更
	public static final String MENUITEM_HEIGHTADD = "MenuItem_HeightAdd";
	public static final String MENUITEM_HEIGHTSUB = "MenuItem_HeightSub";
	public static final String MENUITEM_NAMERESIZE = "MenuItem_NameReSize";

	public static final String MENUITEM_INPUTCHANGE = "MenuItem_InputChange";
	public static final String MENUITEM_HELP = "MenuItem_Help";
	public static final String MENUITEM_GETONESIDED = "MenuItem_GetOneSided";

	//　ポップメニュー
	public static final String POPMENU_A = "PopMenu_A";
	public static final String POPMENU_B = "PopMenu_B";
	public static final String POPMENU_C = "PopMenu_C";
	public static final String POPMENU_D = "PopMenu_D";
	public static final String POPMENU_F = "PopMenu_F";
	public static final String POPMENU_G = "PopMenu_G";
	public static final String POPMENU_H = "PopMenu_H";
	public static final String POPMENU_N = "PopMenu_N";
	public static final String POPMENU_R = "PopMenu_R";
	public static final String POPMENU_W = "PopMenu_W";
	public static final String POPMENU_GREP = "PopMenu_Grep";
	public static final String POPMENU_UNDO = "PopMenu_Undo";

	// 抽出登録
	public static final String POPMENU_ADDEXTRACT1 = "PopMenu_AddExtract1";
	public static final String POPMENU_ADDEXTRACT2 = "PopMenu_AddExtract2";
	public static final String POPMENU_ADDEXTRACT3 = "PopMenu_AddExtract3";
	public static final String POPMENU_ADDEXTRACT4 = "PopMenu_AddExtract4";
	public static final String POPMENU_ADDEXTRACT5 = "PopMenu_AddExtract5";

	public static final String POPMENU_FAVDESTROY = "PopMenu_FavDestroy";
	public static final String POPMENU_SETVIA = "PopMenu_SetVia";
	public static final String POPMENU_SETQT = "PopMenu_SetQT";
	public static final String POPMENU_SETRT = "PopMenu_SetRT";
	public static final String POPMENU_SETRL = "PopMenu_SetRL";

	// 検索
	public static final String POPMENU_GOOGLE = "PopMenu_Google";
	public static final String POPMENU_WIKIPEDIA = "PopMenu_Wikipedia";
	public static final String POPMENU_TWITTERSEARCH = "PopMenu_TwitterSearch";
	public static final String POPMENU_URLSHORTEN = "PopMenu_URLShoten";
	public static final String POPMENU_LOGSEARCH = "PopMenu_LogSearch";

	// 編集
	public static final String POPMENU_SELECTALL = "PopMenu_SelectAll";
	public static final String POPMENU_CUT = "PopMenu_Cut";
	public static final String POPMENU_COPY = "PopMenu_Copy";
	public static final String POPMENU_PASTE = "PopMenu_Paste";
	public static final String POPMENU_CLEAR = "PopMenu_Clear";

	/**
	 * Returns true even when some keys are missing, because setWords records placeholders instead
	 * of throwing; only a missing file or a read failure gives false.
	 */
	@Override
	public boolean readWords(String filePath, String language, String fileName) {
		boolean result = true;
		File langfile = confirmLangFile(filePath, language, fileName);
		// confirmLangFile returns null only after the en folder also lacks the file.
		if (langfile == null) return false;

		// Replacing configuration drops entries from any earlier file, but wordsMap is never
		// cleared, so keys read before stay unless overwritten here.
		configuration = new Properties();
		inputStream = null;
		try {
			inputStream = new FileInputStream(langfile);
			// Parses the Properties XML format; on a format error an IOException is thrown here
			// and no key below is copied.
			configuration.loadFromXML(inputStream);

			// ** （2）メニューボタン項目
			setWords(UPDATEBUTTON);

			// Each setWords call looks up one key; an empty value becomes *ERR:n* and an absent
			// one *NULL:n*, with n from the counters shared with getWords.
			setWords(MENUBAR_FILE);
			setWords(MENUBAR_SETTING);
			setWords(MENUBAR_OPERATION);
			setWords(MENUBAR_DISPLAY);
			setWords(MENUBAR_HELP);

			setWords(HELPPAGE_URL);
			// *** ファイル項目
			setWords(MENUITEM_ABOUT);
			setWords(MENUITEM_UPDATECHECK);
			setWords(MENUITEM_SAVE);
			setWords(MENUITEM_EXIT);
			setWords(MENUITEM_TRAY);

			// *** 設定項目
			setWords(MENUITEM_CONFIG);
			setWords(MENUITEM_ACOUNT);
			setWords(MENUITEM_EXTRACTREGIST);
			setWords(MENUITEM_NGREGIST);

			// *** 操作項目

			setWords(MENUITEM_TABRIGHT);
			setWords(MENUITEM_TABLEFT);
			setWords(MENUITEM_FOCUSGOINPUT);
			setWords(MENUITEM_FOCUSGOLIST);
			setWords(MENUITEM_CURSORLISTTOP);
			setWords(MENUITEM_GETTIMELINE);
			setWords(MENUITEM_GETREPLIES);
			setWords(MENUITEM_GETDM);
			setWords(MENUITEM_GREP);
			setWords(MENUITEM_FAVSEARCH);

			// *** 表示モード

			setWords(MENUITEM_NORMALP3);
			setWords(MENUITEM_NORMALSIMPLE);
			setWords(MENUITEM_NORMALLISTONLY);
			setWords(MENUITEM_ICONLESSP3);
			setWords(MENUITEM_ICONLESSIMPLE);
			setWords(MENUITEM_ICONLESSLISTONLY);

			setWords(MENUITEM_FIC1);
			setWords(MENUITEM_FIC2);
			setWords(MENUITEM_FIC3);

			setWords(MENUITEM_HEIGHTADD);
			setWords(MENUITEM_HEIGHTSUB);
			setWords(MENUITEM_NAMERESIZE);

			setWords(MENUITEM_INPUTCHANGE);
			setWords(MENUITEM_HELP);

			setWords(MENUITEM_GETONESIDED);

			// *** ポップメニュー項目
			setWords(POPMENU_A);
			setWords(POPMENU_B);
			setWords(POPMENU_C);
			setWords(POPMENU_D);
			setWords(POPMENU_F);
			setWords(POPMENU_G);
			setWords(POPMENU_H);
			setWords(POPMENU_N);
			setWords(POPMENU_R);
			setWords(POPMENU_W);

			setWords(POPMENU_GREP);
			setWords(POPMENU_UNDO);

			setWords(POPMENU_ADDEXTRACT1);
			setWords(POPMENU_ADDEXTRACT2);
			setWords(POPMENU_ADDEXTRACT3);
			setWords(POPMENU_ADDEXTRACT4);
			setWords(POPMENU_ADDEXTRACT5);

			setWords(POPMENU_FAVDESTROY);
			setWords(POPMENU_SETVIA);
			// SETRT is read before SETQT, unlike the declaration order; either order stores the
			// same text.
			setWords(POPMENU_SETRT);
			setWords(POPMENU_SETQT);
			setWords(POPMENU_SETRL);

			setWords(POPMENU_GOOGLE);
			setWords(POPMENU_WIKIPEDIA);
			setWords(POPMENU_TWITTERSEARCH);
			setWords(POPMENU_URLSHORTEN);
			setWords(POPMENU_LOGSEARCH);

			setWords(POPMENU_SELECTALL);
			setWords(POPMENU_CUT);
			setWords(POPMENU_COPY);
			setWords(POPMENU_PASTE);
			setWords(POPMENU_CLEAR);

		} catch (IOException ioe) {
			// A read failure reports false; callers then still get placeholder strings from
			// getWords for keys never loaded.
			result = false;
		} catch (NullPointerException ne) {
		} finally {
			// Null if FileInputStream could not open the file, in which case there is nothing to
			// close.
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
