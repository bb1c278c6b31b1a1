/*
 * Holds every setting as a public field that other classes read and write directly, with no
 * checks. Numbers and flags start at 0 and false except playSound; strings and the entries of the
 * three height arrays start null until filled. Colours stay strings, row heights numeric strings.
 * ellipsisLength is the extra width UserObject pads short screen names by.
 */
package com.taltetia.ppp.common;

/**
 * 設定値の保持クラス。<br>
 * Manager が既定値を入れ、P3_Settings.xml から読み込む。効果音は Manager.reader より前の
 * Waves.getInstance が読むので、既定値(再生する)をここで持つ。
 */
public class P3Properties {
	// 間隔・件数
	public int ellipsisLength;
	public int intervalTimer;
	public int intervalDM;
	public int intervalReply;
	public int statusCount;
	public int intervalTimeout;
	/**
	 * Fonts treats modes 1 to 3 as an index into heightMode after subtracting one.
	 */
	public int listMode;
	// フレーム
	public int framePos_X;
	public int framePos_Y;
	public int frameWidth;
	public int frameHeight;
	// リストの高さ(モード1～9)
	public String[] heightMode = new String[9];
	public String[] heightModeMin = new String[9];
	public String[] heightModeMax = new String[9];
	// フッター
	public boolean useFooter;
	public String postFooter;
	// フォント
	public String fontUIMono;
	public String fontTLMono;
	/**
	 * fontUIPro names both the UI font and the bold screen-name font.
	 */
	public String fontUIPro;
	public String fontTLPro;
	public String baseFontUIMono;
	public String baseFontTLMono;
	public String baseFontUIPro;
	public String baseFontTLPro;
	// 色
	public String normalTextColor;
	public String meTextColor;
	public String replyTextColor;
	public String extractTextColor;
	public String extractReplyTextColor;
	public String cursorTextColor;
	public String replyCursorTextColor;
	public String oddBackColor;
	public String oddEvenColor;
	public String cursorColor1;
	public String cursorColor2;
	public String cursorColor3;
	public String cursorColor4;
	public String cursorColor5;
	// 動作
	public boolean postOnly;
	public boolean alwaysOnTop;
	public boolean resieveOnTop;
	public boolean resieveStatusOnTop;
	public boolean useWindowsLF;
	public boolean useGTKLF;
	public boolean shortListName;
	public boolean wideInputField;
	public boolean readManaging;
	/**
	 * The only field with a non-default starting value.
	 */
	public boolean playSound = true;
	public boolean playStatusSound;
	public boolean playReplySound;
	public boolean playExtractSound;
	public boolean playRandESound;
	public boolean noEnterPost;
	public boolean strictReplies;
	public boolean autoUrlShorten;
	public boolean autoUrlExpand;
	public boolean listToolTip;
	public boolean lookThumbnail;
	public boolean lookPreviewThumbnail;
	public boolean focusLock;
	public boolean enterFocusMove;
	public boolean trayMessage;
	public boolean trayMessageReply;
	public boolean trayMessageExtract;
	public boolean trayMessageDM;
	public boolean useTaskTray;
	public boolean lookOneSided;
	public boolean useVia;
	public boolean useRT;
	public boolean useRL;
	// 1キーコマンド
	public boolean useCommand;
	public boolean useCommand_1;
	public boolean useCommand_A;
	public boolean useCommand_B;
	public boolean useCommand_C;
	public boolean useCommand_D;
	public boolean useCommand_E;
	public boolean useCommand_F;
	public boolean useCommand_G;
	public boolean useCommand_H;
	public boolean useCommand_N;
	public boolean useCommand_R;
	public boolean useCommand_W;
}
