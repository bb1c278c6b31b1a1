/*
 * Loads, holds and saves the settings of a Swing desktop client. The singleton constructor picks
 * per-platform folders and font defaults, makes sure a settings folder exists, and sets tooltip
 * and proxy behaviour. reader then fills the shared P3Properties with defaults, overlays values
 * from P3_Settings.xml, clamps them and copies the colors into the static Colors fields. writer
 * saves the same object back to XML. All state lives in static fields, so getInstance should run
 * before reader or writer so that the paths are set.
 */
package com.taltetia.ppp.common;

import com.taltetia.ppp.resource.Colors;

import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.ToolTipManager;

/**
 * Holds one P3Properties object and the two folder paths in static fields shared by every caller;
 * the instance exists so that its constructor's setup runs once.
 */
public class Manager {
	/**
	 * Created on the first getInstance call and kept for the rest of the run.
	 */
	private static Manager manager = null;
	/**
	 * Created lazily by getProperties; reader and writer then reach its fields directly through
	 * this field.
	 */
	private static P3Properties properties = null;
	/**
	 * Folder that holds P3_Settings.xml, set by the constructor's platform branch and possibly
	 * replaced by folderCheckCreate.
	 */
	private static String propertiesPath;
	/**
	 * Default folder for saved logs: the documents folder on Windows and Mac, the home folder
	 * itself on Linux.
	 */
	private static String logSavePath;
	private static final String PROPTERIES = "/Properties";
	/**
	 * Gives "P3_PeraPeraPrv/Properties", which each platform branch appends to its own base; on
	 * Linux the "/." prefix makes it a hidden folder under the home directory.
	 */
	private static final String PATH = "P3_PeraPeraPrv" + PROPTERIES;
	/**
	 * Relative path, so it is resolved against the process's working directory rather than the
	 * user's home.
	 */
	private static final String INNER_PROPERTIES_PATH = "P3_Resources" + PROPTERIES;
	/** コンストラクタ */
	private Manager() {
		//システムフォントをインスタンス化
		Fonts.getInstance();
		//システムフォントを設定
		if (Platform.isWin()) { //Windows
			// Windows keeps settings under the user's Application Data folder; the font names
			// below seed both the current and the base font fields.
			propertiesPath = System.getProperty("user.home") + "/Application Data/" + PATH;
			logSavePath = System.getProperty("user.home") + "/My Documents";
			// Only a start value: reader sets ellipsisLength again by platform before it reads the
			// file.
			getProperties().ellipsisLength = 2;
			String fontName = "MS Gothic";
			getProperties().fontUIMono = fontName;
			getProperties().fontTLMono = fontName;
			getProperties().baseFontUIMono = fontName;
			getProperties().baseFontTLMono = fontName;
			// The Vista check chooses a different pair of Japanese fonts for timeline and UI text;
			// other Windows versions get the older GUI fonts.
			if (Platform.isVista()) {
				fontName = "メイリオ";
				getProperties().fontTLPro = fontName;
				getProperties().baseFontTLPro = fontName;

				fontName = "Meiryo UI";
				getProperties().fontUIPro = fontName;
				getProperties().baseFontUIPro = fontName;
			} else {
				fontName = "MS PGothic";
				getProperties().fontTLPro = fontName;
				getProperties().baseFontTLPro = fontName;
				
				fontName = "MS UI Gothic";
				getProperties().baseFontUIPro = fontName;
				getProperties().fontUIPro = fontName;
			}
		}
		// A separate if rather than else-if, so which branches run depends only on what Platform
		// reports.
		if (Platform.isMac()) { // Macintosh
			propertiesPath = System.getProperty("user.home") + "/Library/Application Support/" + PATH;
			logSavePath = System.getProperty("user.home") + "/Documents";
			getProperties().ellipsisLength = 1;
			String fontName = "Monaco";
			getProperties().fontUIMono = fontName;
			getProperties().fontTLMono = fontName;
			getProperties().baseFontUIMono = fontName;
			getProperties().baseFontTLMono = fontName;
			fontName = "ヒラギノ丸ゴ Pro";
			getProperties().fontUIPro = fontName;
			getProperties().fontTLPro = fontName;
			getProperties().baseFontUIPro = fontName;
			getProperties().baseFontTLPro = fontName;
		}
		if (Platform.isLinux()) { // Linux
			// Linux uses Java logical font names with a style suffix instead of installed font
			// families.
			propertiesPath = System.getProperty("user.home") + "/." + PATH;
			logSavePath = System.getProperty("user.home");
			getProperties().ellipsisLength = 2;
			String fontName = "Monospaced.plain";
			getProperties().fontUIMono = fontName;
			getProperties().fontTLMono = fontName;
			getProperties().baseFontUIMono = fontName;
			getProperties().baseFontTLMono = fontName;
			fontName = "SansSerif.plain";
			getProperties().fontUIPro = fontName;
			getProperties().fontTLPro = fontName;
			getProperties().baseFontUIPro = fontName;
			getProperties().baseFontTLPro = fontName;
		}
		// Must follow the platform branches because it reads the propertiesPath they set; a
		// P3_Resources/Properties folder under the working directory takes precedence over the
		// per-user path.
		folderCheckCreate();
		// setup properties
		getProperties();
		// Runs only after the settings folder has been checked or created.
		P3Acount.getInstance();
		// tooltip
		ToolTipManager.sharedInstance().setDismissDelay(10000);
		// プロクシ設定の読み込み
		System.setProperty("java.net.useSystemProxies", "true");
	}
	/**
	 * PropertiesFolder作成
	 * 
	 */
	private static void folderCheckCreate() {
		// If the local folder exists as a directory it becomes propertiesPath and nothing is
		// created. Otherwise the per-user folder, with any missing parents, is created by mkdirs.
		// A plain file with the local folder's name is ignored.
		File objFolder = new File(INNER_PROPERTIES_PATH);
		if( objFolder.exists() && objFolder.isDirectory() ) {
			propertiesPath = INNER_PROPERTIES_PATH;
		} else {
			objFolder = new File(getPropertiesPath());
			if( !objFolder.exists() || !objFolder.isDirectory() ) {
				objFolder.mkdirs();
			}
		}
	}
	/** Manager呼び出し */
	public static Manager getInstance() {
		// Lazy creation: the first call runs the constructor and its setup, and later calls return
		// the same object.
		if (Manager.manager == null) Manager.manager = new Manager();
		return Manager.manager;
	}
	/** P3Propertiesを返す */
	public static P3Properties getProperties() {
		// Same lazy pattern; code that touches Manager.properties directly relies on one of these
		// calls having run first.
		if (Manager.properties == null) Manager.properties = new P3Properties();
		return Manager.properties;
	}
	/** 既定値を設定し、設定ファイルを読み込む */
	public static void reader(JFrame owner) {
		// Makes Manager.properties non-null before the direct field writes below.
		Manager.getProperties();
		Properties configuration = new Properties();
		// 既定値
		Manager.properties.postFooter = "*P3";
		Manager.properties.intervalTimer = 60;
		Manager.properties.intervalDM = 3;
		Manager.properties.intervalReply = 3;
		Manager.properties.statusCount = 100;
		Manager.properties.intervalTimeout = 25;
		if (Platform.isMac()) {
			Manager.properties.ellipsisLength = 1;
		} else {
			Manager.properties.ellipsisLength = 2;
		}
		Manager.properties.postOnly = false;
		Manager.properties.listMode = 1;
		// 単行
		for(int i=0;i<3;i++) {
			Manager.properties.heightMode[i] = String.valueOf(20);
			Manager.properties.heightModeMin[i] = String.valueOf(20);
			Manager.properties.heightModeMax[i] = String.valueOf(24);
		}
		// 二行
		for(int i=3;i<6;i++) {
			Manager.properties.heightMode[i] = String.valueOf(12);
			Manager.properties.heightModeMin[i] = String.valueOf(12);
			Manager.properties.heightModeMax[i] = String.valueOf(24);
		}
		// 画像
		for(int i=6;i<9;i++) {
			Manager.properties.heightMode[i] = String.valueOf(48);
			Manager.properties.heightModeMin[i] = String.valueOf(48);
			Manager.properties.heightModeMax[i] = String.valueOf(80);
		}
		Manager.properties.alwaysOnTop = false;
		Manager.properties.resieveOnTop = false;
		Manager.properties.resieveStatusOnTop = false;
		// Both flags are cleared before the platform check, so on a repeat call at most one is on,
		// with Windows taking priority over GTK.
		Manager.properties.useWindowsLF = false;
		Manager.properties.useGTKLF = false;
		if (Platform.isWin()) {
			Manager.properties.useWindowsLF = true;
		} else if (Platform.isGTKSupport()) {
			Manager.properties.useGTKLF = true;
		}
		Manager.properties.shortListName = true;
		Manager.properties.wideInputField = true;
		Manager.properties.readManaging = false;
		Manager.properties.playSound = true;
		Manager.properties.playStatusSound = true;
		Manager.properties.playReplySound = true;
		Manager.properties.playExtractSound = true;
		Manager.properties.playRandESound = true;
		Manager.properties.noEnterPost = false;
		Manager.properties.strictReplies = true;
		Manager.properties.autoUrlShorten = false;
		Manager.properties.listToolTip = true;
		Manager.properties.lookThumbnail = true;
		Manager.properties.lookPreviewThumbnail = true;
		Manager.properties.focusLock = false;
		Manager.properties.enterFocusMove = true;
		Manager.properties.trayMessage = false;
		Manager.properties.trayMessageReply = false;
		Manager.properties.trayMessageExtract = false;
		Manager.properties.trayMessageDM = false;
		Manager.properties.useTaskTray = false;
		// Tray use and all tray messages default on only where a system tray is available;
		// elsewhere they stay false.
		if (Platform.isSystemTraySupport()) {
			Manager.properties.useTaskTray = true;
			Manager.properties.trayMessage = true;
			Manager.properties.trayMessageReply = true;
			Manager.properties.trayMessageExtract = true;
			Manager.properties.trayMessageDM = true;
		}
		Manager.properties.lookOneSided = false;
		Manager.properties.useVia = false;
		Manager.properties.useRT = true;
		Manager.properties.useRL = false;
		// Colors are six-digit hex strings without a leading '#', which is added when they are
		// decoded at the end.
		Manager.properties.normalTextColor = "000000";
		Manager.properties.meTextColor = "0000FF";
		Manager.properties.replyTextColor = "FF0000";
		Manager.properties.extractTextColor = "C832CC";
		Manager.properties.extractReplyTextColor = "FF0000";
		Manager.properties.cursorTextColor = "FFFFFF";
		Manager.properties.replyCursorTextColor = "FFFFFF";
		Manager.properties.oddBackColor = "E6EBF0";
		Manager.properties.oddEvenColor = "FFFFFF";
		Manager.properties.cursorColor1 = "3D80DF";
		Manager.properties.cursorColor2 = "96C8FF";
		Manager.properties.cursorColor3 = "FFCCCC";
		Manager.properties.cursorColor4 = "E68C8C";
		Manager.properties.cursorColor5 = "C8F0FF";
		Manager.properties.useCommand = true;
		Manager.properties.useCommand_1 = true;
		Manager.properties.useCommand_A = true;
		Manager.properties.useCommand_B = true;
		Manager.properties.useCommand_C = true;
		Manager.properties.useCommand_D = true;
		Manager.properties.useCommand_E = true;
		Manager.properties.useCommand_F = true;
		Manager.properties.useCommand_G = true;
		Manager.properties.useCommand_H = true;
		Manager.properties.useCommand_N = true;
		Manager.properties.useCommand_W = true;
		Manager.properties.useCommand_R = true;
		// 詳細のxml設定を読み込む
		try {
			// Needs propertiesPath from the constructor. A missing file throws here and goes
			// straight to the catch branch with all defaults still in place.
			InputStream inputStream = new FileInputStream( new File( propertiesPath + File.separator + "P3_Settings.xml" ) );
			configuration.loadFromXML(inputStream);
			// フレームの位置を読み込み
			String tempWidthX = configuration.getProperty("frame_x", "");
			String tempHeightY = configuration.getProperty("frame_y", "");
			// Position is applied only when both coordinates are present; each is then parsed on
			// its own, so a non-numeric one keeps its previous value.
			if (tempWidthX.length() > 0 && tempHeightY.length() > 0) {
				Manager.properties.framePos_X = Manager.getIntProperty(tempWidthX, Manager.properties.framePos_X);
				Manager.properties.framePos_Y = Manager.getIntProperty(tempHeightY, Manager.properties.framePos_Y);
			}
			// フレームのサイズを読み込み
			tempWidthX = configuration.getProperty("frame_width", "");
			tempHeightY = configuration.getProperty("frame_height", "");
			if (tempWidthX.length() > 0 && tempHeightY.length() > 0) {
				Manager.properties.frameWidth = Manager.getIntProperty(tempWidthX, Manager.properties.frameWidth);
				Manager.properties.frameHeight = Manager.getIntProperty(tempHeightY, Manager.properties.frameHeight);
			}
			// 更新間隔を読み込み
			String tempString = configuration.getProperty("update_interval");
			// A missing key gives null, which parseInt rejects with NumberFormatException, so the
			// default 60 stays before the minimum check.
			Manager.properties.intervalTimer = Manager.getIntProperty(tempString, Manager.properties.intervalTimer);
			// A minimum of 30 applies to every smaller value, zero and negatives included; for
			// example 10 becomes 30.
			if (Manager.properties.intervalTimer < 30) Manager.properties.intervalTimer = 30;
			// DM更新間隔を読み込み
			tempString = configuration.getProperty("dm_interval");
			Manager.properties.intervalDM = Manager.getIntProperty(tempString, Manager.properties.intervalDM);
			// Only 1 and 2 are raised to 3; zero and negative values pass through unchanged, as do
			// values of 3 and above.
			if (Manager.properties.intervalDM > 0 && Manager.properties.intervalDM < 3) Manager.properties.intervalDM = 3;
			// @更新間隔を読み込み
			tempString = configuration.getProperty("reply_interval");
			Manager.properties.intervalReply = Manager.getIntProperty(tempString, Manager.properties.intervalReply);
			// Same rule as dm_interval: 1 or 2 becomes 3, and 0 stays 0.
			if (Manager.properties.intervalReply > 0 && Manager.properties.intervalReply < 3) Manager.properties.intervalReply = 3;
			// ログ最大を読み込み
			tempString = configuration.getProperty("status_max");
			Manager.properties.statusCount = Manager.getIntProperty(tempString, Manager.properties.statusCount);
			// Clamped into 20..200: 5 becomes 20 and 500 becomes 200.
			if (Manager.properties.statusCount < 20) Manager.properties.statusCount = 20;
			if (Manager.properties.statusCount > 200) Manager.properties.statusCount = 200;
			// 投稿専用を読み込み
			Manager.properties.postOnly = Manager.getBooleanProperty(configuration.getProperty("postonly", String.valueOf(Manager.properties.postOnly)));
			// リスト表示を読み込み
			tempString = configuration.getProperty("listmode");
			Manager.properties.listMode= Manager.getIntProperty(tempString, Manager.properties.listMode);
			// Values outside 1..9, such as 0 or 10, fall back to 1.
			if (Manager.properties.listMode < 1 || Manager.properties.listMode > 9)
				Manager.properties.listMode = 1;
			// リストサイズを読み込み
			for(int i=0;i<9;i++) {
				// Keys are 1-based and the array is 0-based. Raw strings are stored now and
				// checked against min and max only after all keys have been read.
				tempString = configuration.getProperty("listheightmode" + String.valueOf(i+1), "");
				if (tempString.length() > 0) Manager.properties.heightMode[i] = tempString;
			}
			// ウィンドウを最前面に
			Manager.properties.alwaysOnTop = Manager.getBooleanProperty(configuration.getProperty("alwaysontop", String.valueOf(Manager.properties.alwaysOnTop)));
			// 受信時に最前面に
			Manager.properties.resieveOnTop = Manager.getBooleanProperty(configuration.getProperty("resieveontop", String.valueOf(Manager.properties.resieveOnTop)));
			// ステータス受信時に最前面に
			Manager.properties.resieveStatusOnTop = Manager.getBooleanProperty(configuration.getProperty("resievestatusontop", String.valueOf(Manager.properties.resieveStatusOnTop)));
			// Windows 外観を読み込み
			if (Platform.isWin()) Manager.properties.useWindowsLF = Manager.getBooleanProperty(configuration.getProperty("usewinlf", String.valueOf(Manager.properties.useWindowsLF)));
			// GTK 外観を読み込み
			else if (Platform.isGTKSupport()) Manager.properties.useGTKLF = Manager.getBooleanProperty(configuration.getProperty("usegtklf", String.valueOf(Manager.properties.useGTKLF)));
			// 名前短縮表示を読み込み
			Manager.properties.shortListName = Manager.getBooleanProperty(configuration.getProperty("shortlistname", String.valueOf(Manager.properties.shortListName)));
			// 入力欄の幅広モードを読み込み
			Manager.properties.wideInputField = Manager.getBooleanProperty(configuration.getProperty("wideinpufield", String.valueOf(Manager.properties.wideInputField)));
			// 既読管理を読み込み
			Manager.properties.readManaging = Manager.getBooleanProperty(configuration.getProperty("readmng", String.valueOf(Manager.properties.readManaging)));
			// サウンド再生を読み込み
			Manager.properties.playSound = Manager.getBooleanProperty(configuration.getProperty("playsound", String.valueOf(Manager.properties.playSound)));
			Manager.properties.playStatusSound = Manager.getBooleanProperty(configuration.getProperty("playstatussound", String.valueOf(Manager.properties.playStatusSound)));
			// リターンキー投稿を読み込み
			Manager.properties.noEnterPost = Manager.getBooleanProperty(configuration.getProperty("noenterpost", String.valueOf(Manager.properties.noEnterPost)));
			// 他人宛リプライを拾わないを読み込み
			Manager.properties.strictReplies = Manager.getBooleanProperty(configuration.getProperty("strictreplies", String.valueOf(Manager.properties.strictReplies)));
			// フォーカス移動ロックを読み込み
			Manager.properties.focusLock = Manager.getBooleanProperty(configuration.getProperty("focuslock", String.valueOf(Manager.properties.focusLock)));
			// 各種表示色を読み込み
			Manager.properties.normalTextColor = configuration.getProperty("textcolor_normal", Manager.properties.normalTextColor);
			// A missing key keeps the value set above, like the other keys.
			Manager.properties.meTextColor = configuration.getProperty("textcolor_me", Manager.properties.meTextColor);
			Manager.properties.replyTextColor = configuration.getProperty("textcolor_reply", Manager.properties.replyTextColor);
			Manager.properties.extractTextColor = configuration.getProperty("textcolor_extract", Manager.properties.extractTextColor);
			Manager.properties.extractReplyTextColor = configuration.getProperty("textcolor_extractreply", Manager.properties.extractReplyTextColor);
			Manager.properties.cursorTextColor = configuration.getProperty("textcolor_cursor", Manager.properties.cursorTextColor);
			Manager.properties.oddBackColor = configuration.getProperty("listcolor_oddline", Manager.properties.oddBackColor);
			Manager.properties.oddEvenColor = configuration.getProperty("listcolor_evenline", Manager.properties.oddEvenColor);
			// Key names spell "coursor" and must stay as written to match the keys writer stores.
			Manager.properties.cursorColor1 = configuration.getProperty("listcolor_coursor1", Manager.properties.cursorColor1);
			Manager.properties.cursorColor2 = configuration.getProperty("listcolor_coursor2", Manager.properties.cursorColor2);
			Manager.properties.cursorColor3 = configuration.getProperty("listcolor_coursor3", Manager.properties.cursorColor3);
			Manager.properties.cursorColor4 = configuration.getProperty("listcolor_coursor4", Manager.properties.cursorColor4);
			Manager.properties.cursorColor5 = configuration.getProperty("listcolor_coursor5", Manager.properties.cursorColor5);
			Manager.properties.replyCursorTextColor = configuration.getProperty("textcolor_replycursor", Manager.properties.replyCursorTextColor);
			// Each one-key command flag defaults to true and becomes false only when the file
			// stores exactly "false".
			Manager.properties.useCommand = Manager.getBooleanProperty(configuration.getProperty("use1keycommand", String.valueOf(Manager.properties.useCommand)));
			Manager.properties.useCommand_1 = Manager.getBooleanProperty(configuration.getProperty("use1keycommand_1", String.valueOf(Manager.properties.useCommand_1)));
			Manager.properties.useCommand_A = Manager.getBooleanProperty(configuration.getProperty("use1keycommand_a", String.valueOf(Manager.properties.useCommand_A)));
			Manager.properties.useCommand_B = Manager.getBooleanProperty(configuration.getProperty("use1keycommand_b", String.valueOf(Manager.properties.useCommand_B)));
			Manager.properties.useCommand_C = Manager.getBooleanProperty(configuration.getProperty("use1keycommand_c", String.valueOf(Manager.properties.useCommand_C)));
			Manager.properties.useCommand_D = Manager.getBooleanProperty(configuration.getProperty("use1keycommand_d", String.valueOf(Manager.properties.useCommand_D)));
			Manager.properties.useCommand_E = Manager.getBooleanProperty(configuration.getProperty("use1keycommand_e", String.valueOf(Manager.properties.useCommand_E)));
			Manager.properties.useCommand_F = Manager.getBooleanProperty(configuration.getProperty("use1keycommand_f", String.valueOf(Manager.properties.useCommand_F)));
			Manager.properties.useCommand_G = Manager.getBooleanProperty(configuration.getProperty("use1keycommand_g", String.valueOf(Manager.properties.useCommand_G)));
			Manager.properties.useCommand_H = Manager.getBooleanProperty(configuration.getProperty("use1keycommand_h", String.valueOf(Manager.properties.useCommand_H)));
			Manager.properties.useCommand_N = Manager.getBooleanProperty(configuration.getProperty("use1keycommand_n", String.valueOf(Manager.properties.useCommand_N)));
			Manager.properties.useCommand_R = Manager.getBooleanProperty(configuration.getProperty("use1keycommand_r", String.valueOf(Manager.properties.useCommand_R)));
			Manager.properties.useCommand_W = Manager.getBooleanProperty(configuration.getProperty("use1keycommand_w", String.valueOf(Manager.properties.useCommand_W)));
			Manager.properties.playReplySound = Manager.getBooleanProperty(configuration.getProperty("playreplysound", String.valueOf(Manager.properties.playReplySound)));
			Manager.properties.playExtractSound = Manager.getBooleanProperty(configuration.getProperty("playextractsound", String.valueOf(Manager.properties.playExtractSound)));
			Manager.properties.playRandESound = Manager.getBooleanProperty(configuration.getProperty("playreplyextractsound", String.valueOf(Manager.properties.playRandESound)));
			Manager.properties.enterFocusMove = Manager.getBooleanProperty(configuration.getProperty("enterfocusmove", String.valueOf(Manager.properties.enterFocusMove)));
			// 範囲外または奇数の高さは最小値に戻す
			for(int i=0;i<9;i++) {
				// A height that is not a number parses as 0, which is below every minimum. min and
				// max come from the defaults set above, so Integer.valueOf gets digits there.
				int height = Manager.getIntProperty(Manager.properties.heightMode[i], 0);
				int max = Integer.valueOf(Manager.properties.heightModeMax[i]);
				int min = Integer.valueOf(Manager.properties.heightModeMin[i]);
				// A height outside min..max, an odd one or one that is not a number falls back to
				// the minimum. For example, 21 for a single-line mode becomes 20, and 26 for a
				// two-line mode becomes 12.
				if (height < min || height > max || height%2 > 0)
					Manager.properties.heightMode[i] = Manager.properties.heightModeMin[i];
			}
			// tasktrayを読み込み
			if (Platform.isSystemTraySupport()) Manager.properties.useTaskTray = Manager.getBooleanProperty(configuration.getProperty("usetasktray", String.valueOf(Manager.properties.useTaskTray)));
			// Without tray support these keys are skipped and the false defaults set before the
			// try remain.
			if (Platform.isSystemTraySupport()) {
				Manager.properties.trayMessage = Manager.getBooleanProperty(configuration.getProperty("traymessage", String.valueOf(Manager.properties.trayMessage)));
				Manager.properties.trayMessageReply = Manager.getBooleanProperty(configuration.getProperty("traymessagereply", String.valueOf(Manager.properties.trayMessageReply)));
				Manager.properties.trayMessageExtract = Manager.getBooleanProperty(configuration.getProperty("traymessageextract", String.valueOf(Manager.properties.trayMessageExtract)));
				Manager.properties.trayMessageDM = Manager.getBooleanProperty(configuration.getProperty("traymessagedm", String.valueOf(Manager.properties.trayMessageDM)));				
			}
			// フォント系を読み込み
			tempString = configuration.getProperty("fontnameuimono", "");
			// An empty or missing font key keeps the platform font chosen in the constructor; the
			// base font fields are never changed by the file.
			if(tempString.length() > 0) Manager.properties.fontUIMono = tempString;
			tempString = configuration.getProperty("fontnameuipro", "");
			if(tempString.length() > 0) Manager.properties.fontUIPro = tempString;
			tempString = configuration.getProperty("fontnametlmono", "");
			if(tempString.length() > 0) Manager.properties.fontTLMono = tempString;
			tempString = configuration.getProperty("fontnametlpro", "");
			if(tempString.length() > 0) Manager.properties.fontTLPro = tempString;
			// ...の長さを読み込み
			tempString = configuration.getProperty("ellipsislength", "");
			// Only one to three characters are accepted. "12" is parsed, while "1234", an empty or
			// a non-numeric value keeps the platform default.
			if(tempString.length() > 0 && tempString.length() <= 3) 
				Manager.properties.ellipsisLength = Manager.getIntProperty(tempString, Manager.properties.ellipsisLength);
			// footerを読み込み
			Manager.properties.useFooter = Manager.getBooleanProperty(configuration.getProperty("usefooter", String.valueOf(Manager.properties.useFooter)));
			// A stored empty footer is kept as empty text, because only a missing key falls back
			// to the current value, "*P3" by default.
			Manager.properties.postFooter = configuration.getProperty("postfooter", Manager.properties.postFooter);
			// 一辺倒を読み込み
			Manager.properties.lookOneSided = Manager.getBooleanProperty(configuration.getProperty("lookonesided", String.valueOf(Manager.properties.lookOneSided)));
			// Viaを読み込み
			Manager.properties.useVia = Manager.getBooleanProperty(configuration.getProperty("viacommandactive", String.valueOf(Manager.properties.useVia)));
			// RTを読み込み
			Manager.properties.useRT = Manager.getBooleanProperty(configuration.getProperty("rtcommandactive", String.valueOf(Manager.properties.useRT)));
			// RLを読み込み
			Manager.properties.useRL = Manager.getBooleanProperty(configuration.getProperty("rlcommandactive", String.valueOf(Manager.properties.useRL)));
			// 投稿時の強制タイムアウトを読み込み
			tempString = configuration.getProperty("timeout_interval");
			Manager.properties.intervalTimeout = Manager.getIntProperty(tempString, Manager.properties.intervalTimeout);
			// Same pattern as the DM interval: values 1 to 14 become 15, and 0 and below stay as
			// read.
			if (Manager.properties.intervalTimeout > 0 && Manager.properties.intervalTimeout < 15) Manager.properties.intervalTimeout = 15;
			// ツールチップを読み込み
			Manager.properties.listToolTip = Manager.getBooleanProperty(configuration.getProperty("listtooltip", String.valueOf(Manager.properties.listToolTip)));
			// サムネイル表示を読み込み
			Manager.properties.lookThumbnail = Manager.getBooleanProperty(configuration.getProperty("lookthumbnail", String.valueOf(Manager.properties.lookThumbnail)));
			// プレビューサムネイル表示を読み込み
			Manager.properties.lookPreviewThumbnail = Manager.getBooleanProperty(configuration.getProperty("lookpreviewthumbnail", String.valueOf(Manager.properties.lookPreviewThumbnail)));
			// 自動短縮を読み込み
			Manager.properties.autoUrlShorten = Manager.getBooleanProperty(configuration.getProperty("autourlshorten", String.valueOf(Manager.properties.autoUrlShorten)));
			// reader sets no default for this flag, so a missing key keeps whatever value
			// P3Properties already holds.
			Manager.properties.autoUrlExpand = Manager.getBooleanProperty(configuration.getProperty("autourlexpand", String.valueOf(Manager.properties.autoUrlExpand)));
		// エラー時
		} catch (Exception e) {
			// Any failure, from a missing file to bad XML, writes the current values back to the
			// same folder: the defaults plus anything read before the failure. On a first run this
			// creates the file.
			Manager.writer(owner, propertiesPath);
		}
		// 色情報を設定
		Colors.textNormal = Color.decode("#" + Manager.properties.normalTextColor);
		Colors.textMePost = Color.decode("#" + Manager.properties.meTextColor);
		Colors.textMention = Color.decode("#" + Manager.properties.replyTextColor);
		Colors.textFiltering = Color.decode("#" + Manager.properties.extractTextColor);
		Colors.textFilteringMention = Color.decode("#" + Manager.properties.extractReplyTextColor);
		Colors.textCursor = Color.decode("#" + Manager.properties.cursorTextColor);
		Colors.textMentionCursor = Color.decode("#" + Manager.properties.replyCursorTextColor);
		Colors.oddBack = Color.decode("#" + Manager.properties.oddBackColor);
		Colors.evenBack = Color.decode("#" + Manager.properties.oddEvenColor);
		Colors.listCursor1 = Color.decode("#" + Manager.properties.cursorColor1);
		Colors.listCursor2 = Color.decode("#" + Manager.properties.cursorColor2);
		Colors.listCursor3 = Color.decode("#" + Manager.properties.cursorColor3);
		Colors.listCursor4 = Color.decode("#" + Manager.properties.cursorColor4);
		Colors.listCursor5 = Color.decode("#" + Manager.properties.cursorColor5);
		
		configuration.clear();
	}
	/**
	 * Every call in reader passes a getProperty result with a non-null default, so a missing key
	 * gives back the text of the current value.
	 */
	private static boolean getBooleanProperty(String property) throws Exception {
		// Only the exact text "false" gives false; "False", "no" or "0" all give true. A null
		// argument throws NullPointerException.
		if (!property.equals("false"))
			 return true;
		else return false;
	}
	/**
	 * Converts a stored number string to an int; a missing, empty or non-numeric value keeps
	 * value.
	 */
	private static int getIntProperty(String property, int value) {
		try {
			return Integer.parseInt(property);
		} catch (NumberFormatException e) {
			return value;
		}
	}
	/** propertiesに書き込みを行う */
	public static void writer(JFrame owner) {
		// Saves to the folder currently in propertiesPath, the one reader loads from.
		Manager.writer(owner, Manager.getPropertiesPath());
	}
	/**
	 * Builds a fresh Properties from the shared P3Properties and overwrites P3_Settings.xml in
	 * strPropertiesPath. Any failure prints the stack trace and shows an error dialog over owner;
	 * nothing is reported to the caller.
	 */
	public static void writer(JFrame owner, String strPropertiesPath) {
		Properties configuration = new Properties();
		Manager.getProperties();
		try {
			configuration.setProperty("update_interval", String.valueOf(Manager.properties.intervalTimer));
			configuration.setProperty("dm_interval", String.valueOf(Manager.properties.intervalDM));
			configuration.setProperty("reply_interval", String.valueOf(Manager.properties.intervalReply));
			configuration.setProperty("status_max", String.valueOf(Manager.properties.statusCount));
			try {
				// With a live frame its current bounds are saved. A null owner throws
				// NullPointerException, and the catch stores the position and size last held in
				// properties.
				configuration.setProperty("frame_x", String.valueOf(owner.getX()));
				configuration.setProperty("frame_y", String.valueOf(owner.getY()));
				configuration.setProperty("frame_width", String.valueOf(owner.getWidth()));
				configuration.setProperty("frame_height", String.valueOf(owner.getHeight()));
			} catch (NullPointerException e) {
				configuration.setProperty("frame_x", String.valueOf(Manager.properties.framePos_X));
				configuration.setProperty("frame_y", String.valueOf(Manager.properties.framePos_Y));
				configuration.setProperty("frame_width", String.valueOf(Manager.properties.frameWidth));
				configuration.setProperty("frame_height", String.valueOf(Manager.properties.frameHeight));
			}
			configuration.setProperty("postonly", String.valueOf(Manager.properties.postOnly));
			configuration.setProperty("ellipsislength", String.valueOf(Manager.properties.ellipsisLength));
			configuration.setProperty("alwaysontop", String.valueOf(Manager.properties.alwaysOnTop));
			// Both look-and-feel keys are written on every platform, though reader reads back only
			// the one that matches the platform.
			configuration.setProperty("usewinlf", String.valueOf(Manager.properties.useWindowsLF));
			configuration.setProperty("shortlistname", String.valueOf(Manager.properties.shortListName));
			configuration.setProperty("readmng", String.valueOf(Manager.properties.readManaging));
			configuration.setProperty("noenterpost", String.valueOf(Manager.properties.noEnterPost));
			configuration.setProperty("playsound", String.valueOf(Manager.properties.playSound));
			configuration.setProperty("playstatussound", String.valueOf(Manager.properties.playStatusSound));
			configuration.setProperty("strictreplies", String.valueOf(Manager.properties.strictReplies));
			configuration.setProperty("resievestatusontop", String.valueOf(Manager.properties.resieveStatusOnTop));
			configuration.setProperty("resieveontop", String.valueOf(Manager.properties.resieveOnTop));
			configuration.setProperty("wideinpufield", String.valueOf(Manager.properties.wideInputField));
			configuration.setProperty("focuslock", String.valueOf(Manager.properties.focusLock));
			// 表示設定
			configuration.setProperty("listmode" , String.valueOf(Manager.properties.listMode));
			// String.valueOf on these already-string values gives the same text.
			configuration.setProperty("listheightmode1", String.valueOf(Manager.properties.heightMode[0]));
			configuration.setProperty("listheightmode2", String.valueOf(Manager.properties.heightMode[1]));
			configuration.setProperty("listheightmode3", String.valueOf(Manager.properties.heightMode[2]));
			configuration.setProperty("listheightmode4", String.valueOf(Manager.properties.heightMode[3]));
			configuration.setProperty("listheightmode5", String.valueOf(Manager.properties.heightMode[4]));
			configuration.setProperty("listheightmode6", String.valueOf(Manager.properties.heightMode[5]));
			configuration.setProperty("listheightmode7", String.valueOf(Manager.properties.heightMode[6]));
			configuration.setProperty("listheightmode8", String.valueOf(Manager.properties.heightMode[7]));
			configuration.setProperty("listheightmode9", String.valueOf(Manager.properties.heightMode[8]));
			// 色設定
			configuration.setProperty("textcolor_normal", Manager.properties.normalTextColor);
			configuration.setProperty("textcolor_me", Manager.properties.meTextColor);
			configuration.setProperty("textcolor_reply", Manager.properties.replyTextColor);
			configuration.setProperty("textcolor_extract", Manager.properties.extractTextColor);
			configuration.setProperty("textcolor_extractreply", Manager.properties.extractReplyTextColor);
			configuration.setProperty("textcolor_cursor", Manager.properties.cursorTextColor);
			configuration.setProperty("textcolor_replycursor", Manager.properties.replyCursorTextColor);
			configuration.setProperty("listcolor_oddline", Manager.properties.oddBackColor);
			configuration.setProperty("listcolor_evenline", Manager.properties.oddEvenColor);
			configuration.setProperty("listcolor_coursor1", Manager.properties.cursorColor1);
			configuration.setProperty("listcolor_coursor2", Manager.properties.cursorColor2);
			configuration.setProperty("listcolor_coursor3", Manager.properties.cursorColor3);
			configuration.setProperty("listcolor_coursor4", Manager.properties.cursorColor4);
			configuration.setProperty("listcolor_coursor5", Manager.properties.cursorColor5);
			configuration.setProperty("use1keycommand", String.valueOf(Manager.properties.useCommand));
			configuration.setProperty("use1keycommand_1", String.valueOf(Manager.properties.useCommand_1));
			configuration.setProperty("use1keycommand_a", String.valueOf(Manager.properties.useCommand_A));
			configuration.setProperty("use1keycommand_b", String.valueOf(Manager.properties.useCommand_B));
			configuration.setProperty("use1keycommand_c", String.valueOf(Manager.properties.useCommand_C));
			configuration.setProperty("use1keycommand_d", String.valueOf(Manager.properties.useCommand_D));
			configuration.setProperty("use1keycommand_e", String.valueOf(Manager.properties.useCommand_E));
			configuration.setProperty("use1keycommand_f", String.valueOf(Manager.properties.useCommand_F));
			configuration.setProperty("use1keycommand_g", String.valueOf(Manager.properties.useCommand_G));
			configuration.setProperty("use1keycommand_h", String.valueOf(Manager.properties.useCommand_H));
			configuration.setProperty("use1keycommand_n", String.valueOf(Manager.properties.useCommand_N));
			configuration.setProperty("use1keycommand_w", String.valueOf(Manager.properties.useCommand_W));
			configuration.setProperty("use1keycommand_r", String.valueOf(Manager.properties.useCommand_R));
			configuration.setProperty("playreplysound", String.valueOf(Manager.properties.playReplySound));
			configuration.setProperty("playextractsound", String.valueOf(Manager.properties.playExtractSound));
			configuration.setProperty("playreplyextractsound", String.valueOf(Manager.properties.playRandESound));
			configuration.setProperty("enterfocusmove", String.valueOf(Manager.properties.enterFocusMove));
			configuration.setProperty("traymessage", String.valueOf(Manager.properties.trayMessage));
			configuration.setProperty("traymessagereply", String.valueOf(Manager.properties.trayMessageReply));
			configuration.setProperty("traymessageextract", String.valueOf(Manager.properties.trayMessageExtract));
			configuration.setProperty("traymessagedm", String.valueOf(Manager.properties.trayMessageDM));
			configuration.setProperty("usegtklf", String.valueOf(Manager.properties.useGTKLF));
			// 表示フォント設定
			try {
				// Saves the names of the fonts in use through Fonts. If any getter yields null,
				// the catch writes all four names from properties, replacing any already set.
				configuration.setProperty("fontnameuimono", Fonts.getUiMono().getName());
				configuration.setProperty("fontnameuipro", Fonts.getUiPro().getName());
				configuration.setProperty("fontnametlmono", Fonts.getTlMono().getName());
				configuration.setProperty("fontnametlpro", Fonts.getTlPro().getName());
			} catch (NullPointerException e) {
				configuration.setProperty("fontnameuimono", Manager.properties.fontUIMono);
				configuration.setProperty("fontnameuipro", Manager.properties.fontUIPro);
				configuration.setProperty("fontnametlmono", Manager.properties.fontTLMono);
				configuration.setProperty("fontnametlpro", Manager.properties.fontTLPro);
			}
			// タスクトレイ
			configuration.setProperty("usetasktray", String.valueOf(Manager.properties.useTaskTray));
			// footerを書き込み
			configuration.setProperty("usefooter", String.valueOf(Manager.properties.useFooter));
			configuration.setProperty("postfooter", String.valueOf(Manager.properties.postFooter));
			// 一辺倒設定
			configuration.setProperty("lookonesided", String.valueOf(Manager.properties.lookOneSided));
			// Via設定
			configuration.setProperty("viacommandactive", String.valueOf(Manager.properties.useVia));
			// RT設定
			configuration.setProperty("rtcommandactive", String.valueOf(Manager.properties.useRT));
			// RL設定
			configuration.setProperty("rlcommandactive", String.valueOf(Manager.properties.useRL));
			// 投稿時の強制タイムアウト設定
			configuration.setProperty("timeout_interval", String.valueOf(Manager.properties.intervalTimeout));
			// ツールチップ設定
			configuration.setProperty("listtooltip", String.valueOf(Manager.properties.listToolTip));
			// サムネイル表示設定
			configuration.setProperty("lookthumbnail", String.valueOf(Manager.properties.lookThumbnail));
			configuration.setProperty("lookpreviewthumbnail", String.valueOf(Manager.properties.lookPreviewThumbnail));
			// 自動短縮設定
			configuration.setProperty("autourlshorten", String.valueOf(Manager.properties.autoUrlShorten));
			configuration.setProperty("autourlexpand", String.valueOf(Manager.properties.autoUrlExpand));
			// Replaces any previous file. The folder must already exist, which folderCheckCreate
			// attempts for the default path.
			OutputStream outputStream = new FileOutputStream(
				strPropertiesPath + File.separator + "P3_Settings.xml"
			);
			// UTF-8 lets non-ASCII values such as Japanese font names and footers survive the
			// round trip through loadFromXML.
			configuration.storeToXML(outputStream, "P3 properties", "UTF-8");
			outputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
			// With a null owner the dialog appears without a parent frame.
			JOptionPane.showMessageDialog(owner, "P3_Settings.xml Write Error.", "PeraPeraPrv", JOptionPane.ERROR_MESSAGE);
		}
	}
	
	/**
	 * Null until the constructor has run.
	 */
	public static String getPropertiesPath() {
		return propertiesPath;
	}
	
	/**
	 * Set only by the constructor's platform branches.
	 */
	public static String getLogSavePath() {
		return logSavePath;
	}
}
