/*
 * Loads the four language resource files (frame, tab, config and dialog words) for the default
 * locale, records whether each load succeeded, and caches a set of menu, dialog and tab labels in
 * static fields. getInstance builds the single instance on its first call. That constructor reads
 * every file, shows a warning dialog for each one that fails, and only then copies labels out of
 * the loaded resources. The static getters such as getFrameWord delegate to the shared reader
 * objects, so they return loaded text only after getInstance has run once.
 */
package com.taltetia.ppp.language;

import com.taltetia.ppp.resource.P3Icon;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * 言語ファイルの読込み、管理を行うクラス
 * 
 */
public class WordsManager {

	/**
	 * Parent for the warning dialogs shown when a file fails to load; only the owner passed on the
	 * first getInstance call is kept.
	 */
	private JFrame owner;
	private static WordsManager manager;	//シングルトン
	/**
	 * Default locale string, for example ja_JP, used both as the language folder passed to the
	 * readers and as the prefix of each error message.
	 */
	private String language;	//言語値
	/**
	 * The readers are static and shared, so every static getter reads the data the single
	 * constructor run loaded into them.
	 */
	private static WordsFrame frameWords = new WordsFrame();		//フレーム文言読込みのインスタンス生成
	private static WordsTab tabWords = new WordsTab();			//タブ名の読込みのインスタンス生成
	private static WordsConfig configWords = new WordsConfig();	//コンフィグ文言の読込みのインスタンス生成
	private static WordsDialog dialogWords = new WordsDialog();	//ダイアログ名文言の読込みのインスタンス生成
	/**
	 * Filled by the constructor with one entry per WORD_ key; true means that file loaded.
	 */
	private static Map<String, Boolean> resultMap = new HashMap<String, Boolean>();	//読込み結果のマップ
	private static String about;
	private static String acount;
	private static String config;
	private static String filterRegist;
	private static String blockingRegist;
	private static String search;
	private static String versionCheck;
	private static String tabTimeline;
	private static String tabReply;
	private static String tabDMInbox;
	private static String tabFilterBase;
	private static String tabLogSearch;
	/**
	 * Five slots, changed only through setTabFilter or by writing into the array that getTabFilter
	 * returns.
	 */
	private static String[] tabFilter = new String[5];

	// 読込み結果マップで種別を識別するキー
	public static final String WORD_FRAME = "frame";
	public static final String WORD_TAB = "tab";
	public static final String WORD_CONFIG = "config";
	public static final String WORD_DIALOG = "string";
	// その他
	private static final String LANGUAGES_PATH = "P3_Resources/Languages";
	//言語ファイルが正常に読み込めなかったときのエラー用文字列
	private static final String NOT_FOUND = "XML Parse Error or Not Found.";


	/**
	 * 言語リソース読込インスタンス初期化。
	 * @param owner 親となるフレーム
	 */
	private WordsManager(JFrame owner) {
		this.owner = owner;
		//言語ファイルの設定
		language = Locale.getDefault().toString();
		//各種言語ファイルの読込
		resultMap.put(WordsManager.WORD_FRAME, setFrameWords());
		// Each load runs even if an earlier one failed, so every failing file gets its own warning
		// dialog and a false entry.
		resultMap.put(WordsManager.WORD_TAB, setTabWords());
		resultMap.put(WordsManager.WORD_CONFIG, setConfigWords());
		resultMap.put(WordsManager.WORD_DIALOG, setDialogWords());
		// These two must follow the loads above, because setTabNames reads the tab words and
		// setDialogNames reads the frame and dialog words.
		setTabNames();
		setDialogNames();
	}

	//インスタンス取得
	public static WordsManager getInstance(JFrame owner) {
		// The first call creates the instance and loads all files; later calls return that
		// instance and ignore their owner argument.
		if (manager == null) {
			manager = new WordsManager(owner);
		}
		return manager;
	}

	//タブ文言設定
	private void setTabNames() {
		tabTimeline = getTabWord(WordsTab.TAB_TIMELINE);
		tabReply = getTabWord(WordsTab.TAB_REPLY);
		tabFilterBase = getTabWord(WordsTab.TAB_EXTRACT);
		tabDMInbox = getTabWord(WordsTab.TAB_DMINBOX);
		tabLogSearch = getTabWord(WordsTab.TAB_LOGSEARCH);
	}

	//ダイアログ文言設定
	private void setDialogNames() {
		// Keys are looked up literally, so the XML files must spell them the same way, including
		// MenuItem_Acount.
		about = getFrameWord("MenuItem_About");
		acount = getFrameWord("MenuItem_Acount");
		config = getFrameWord("MenuItem_Config");
		filterRegist = getFrameWord("MenuItem_ExtractRegist");
		blockingRegist = getFrameWord("MenuItem_NGRegist");
		versionCheck = getFrameWord("MenuItem_UpdateCheck");
		search = getDialogWord("dialogName_Search");
	}

	/**
	 * 言語リソースの読込結果を返す。
	 * @param keys 言語リソースの種別を識別するキー
	 * @return	言語リソースの読込結果
	 */
	public static boolean getResult(String keys) {
		// Valid only after getInstance has run, and only for the four WORD_ constants; any other
		// key has no entry, and unboxing the missing value throws NullPointerException.
		return resultMap.get(keys).booleanValue();
	}

	/*【Frame文字列】*/
	public static String getFrameWord(String keys) {
		return frameWords.getWords(keys);
	}

	/*【Tab名文字列】*/
	public static String getTabWord(String keys) {
		return tabWords.getWords(keys);
	}

	/*【Config文字列】*/
	public static String getConfigWord(String keys) {
		return configWords.getWords(keys);
	}

	/*【ダイアログ名文字列】*/
	public static String getDialogWord(String keys) {
		return dialogWords.getWords(keys);
	}

	/*
	 * 画面文言「P3_Frame_Word.xml」を設定し、trueを返す。設定時エラーが発生すればfalseを返す。
	 */
	private boolean setFrameWords() {
		// The message is built before reading, for example ja_JP/P3_Frame_Word.xml XML Parse Error
		// or Not Found.
		String errorMessage = new StringBuilder(language).append("/P3_Frame_Word.xml ").append(NOT_FOUND).toString();
		// A failed read shows a modal warning over owner and returns false; the three loaders
		// below follow the same pattern with their own file and title.
		if (!frameWords.readWords(LANGUAGES_PATH, language, "P3_Frame_Word.xml")) {
			JOptionPane.showMessageDialog(owner, errorMessage, "P3_FrameWords ReadError", JOptionPane.WARNING_MESSAGE, P3Icon.getIconImage());
			return false;
		}
		return true;
	}

	/*
	 * タブ文言「P3_Tab_Word.xml」文言を設定し、trueを返す。設定時エラーが発生すると、falseを返す。
	 */
	private boolean setTabWords() {
		String errorMessage = new StringBuilder(language).append("/P3_Tab_Word.xml ").append(NOT_FOUND).toString();
		if (!tabWords.readWords(LANGUAGES_PATH, language, "P3_Tab_Word.xml")) {
			JOptionPane.showMessageDialog(owner, errorMessage, "P3_TabWords ReadError", JOptionPane.WARNING_MESSAGE, P3Icon.getIconImage());
			return false;
		}
		return true;
	}

	/*
	 * コンフィグ用文言を読込、読込結果を戻り値として返す。<br>
	 */
	private boolean setConfigWords() {
		String errorMessage = new StringBuilder(language).append("/P3_Config_Word.xml ").append(NOT_FOUND).toString();
		// Only this file's result is recorded; no labels are copied from the config words here, so
		// callers fetch them through getConfigWord.
		if (!configWords.readWords(LANGUAGES_PATH, language, "P3_Config_Word.xml")) {
			JOptionPane.showMessageDialog(owner, errorMessage, "ConfigWords ReadError", JOptionPane.WARNING_MESSAGE, P3Icon.getIconImage());
			return false;
		}
		return true;
	}

	/*
	 * ダイアログ名文言「P3_Dialog_Word.xml」を読込、読込結果を戻り値として返す。<br>
	 */
	private boolean setDialogWords() {
		String errorMessage = new StringBuilder(language).append("/P3_Dialog_Word.xml ").append(NOT_FOUND).toString();
		if (!dialogWords.readWords(LANGUAGES_PATH, language, "P3_Dialog_Word.xml")) {
			JOptionPane.showMessageDialog(owner, errorMessage, "DialogWords ReadError", JOptionPane.WARNING_MESSAGE, P3Icon.getIconImage());
			return false;
		}
		return true;
	}

	/**
	 * @return about
	 */
	public static String getAbout() {
		// Holds the text copied from MenuItem_About at construction; null until getInstance has
		// run.
		return about;
	}

	/**
	 * @param value about
	 */
	public static void setAbout(String value) {
		// Replaces only the cached label; getFrameWord still returns the text loaded from the
		// file.
		about = value;
	}

	/**
	 * @return acount
	 */
	public static String getAcount() {
		return acount;
	}

	/**
	 * @param value acount
	 */
	public static void setAcount(String value) {
		acount = value;
	}

	/**
	 * @return config
	 */
	public static String getConfig() {
		return config;
	}

	/**
	 * @param value config
	 */
	public static void setConfig(String value) {
		config = value;
	}

	/**
	 * @return filterRegist
	 */
	public static String getFilterRegist() {
		return filterRegist;
	}

	/**
	 * @param value filterRegist
	 */
	public static void setFilterRegist(String value) {
		filterRegist = value;
	}

	/**
	 * @return blockingRegist
	 */
	public static String getBlockingRegist() {
		return blockingRegist;
	}

	/**
	 * @param value blockingRegist
	 */
	public static void setBlockingRegist(String value) {
		blockingRegist = value;
	}

	/**
	 * @return search
	 */
	public static String getSearch() {
		return search;
	}

	/**
	 * @param value search
	 */
	public static void setSearch(String value) {
		search = value;
	}

	/**
	 * @return versionCheck
	 */
	public static String getVersionCheck() {
		return versionCheck;
	}

	/**
	 * @param value versionCheck
	 */
	public static void setVersionCheck(String value) {
		versionCheck = value;
	}

	/**
	 * @return tabTimeline
	 */
	public static String getTabTimeline() {
		// Copied from the Tab_TimeLine entry at construction.
		return tabTimeline;
	}

	/**
	 * @param value tabTimeline
	 */
	public static void setTabTimeline(String value) {
		tabTimeline = value;
	}

	/**
	 * @return tabReply
	 */
	public static String getTabReply() {
		return tabReply;
	}

	/**
	 * @param value tabReply
	 */
	public static void setTabReply(String value) {
		tabReply = value;
	}

	/**
	 * @return tabDMInbox
	 */
	public static String getTabDMInbox() {
		return tabDMInbox;
	}

	/**
	 * @param value tabDMInbox
	 */
	public static void setTabDMInbox(String value) {
		tabDMInbox = value;
	}

	/**
	 * @return tabFilterBase
	 */
	public static String getTabFilterBase() {
		return tabFilterBase;
	}

	/**
	 * @param value tabFilterBase
	 */
	public static void setTabFilterBase(String value) {
		tabFilterBase = value;
	}

	/**
	 * @return tabLogSearch
	 */
	public static String getTabLogSearch() {
		return tabLogSearch;
	}

	/**
	 * @param value tabLogSearch
	 */
	public static void setTabLogSearch(String value) {
		tabLogSearch = value;
	}

	/**
	 * @return tabFilter
	 */
	public static String[] getTabFilter() {
		// Returns the live array, so writes to its elements change what later callers see.
		return tabFilter;
	}

	/**
	 * @param value tabFilter
	 */
	public void setTabFilter(String[] value) {
		// Unlike the other setters this one is an instance method, so it needs the object from
		// getInstance; it swaps the array reference rather than copying the elements.
		tabFilter = value;
	}

}
