package com.taltetia.ppp.common;

/**
 * 設定値の保持クラス。<br>
 * Manager.reader が既定値を入れ、P3_Settings.xml から読み込む。
 */
public class P3Properties {
	// 間隔・件数
	public int ellipsisLength = 2;
	public int intervalTimer = 60;
	public int intervalDM = 3;
	public int intervalReply = 3;
	public int statusCount = 100;
	public int intervalTimeout = 25;
	public int listMode = 1;
	// フレーム
	public int framePos_X = 0;
	public int framePos_Y = 0;
	public int frameWidth = 400;
	public int frameHeight = 600;
	// リストの高さ(モード1～9)
	public String[] heightMode = new String[9];
	public String[] heightModeMin = new String[9];
	public String[] heightModeMax = new String[9];
	// フッター
	public boolean useFooter = false;
	public String postFooter = "*P3";
	// フォント
	public String fontUIMono;
	public String fontTLMono;
	public String fontUIPro;
	public String fontTLPro;
	public String baseFontUIMono;
	public String baseFontTLMono;
	public String baseFontUIPro;
	public String baseFontTLPro;
	// 色
	public String normalTextColor = "000000";
	public String meTextColor = "0000FF";
	public String replyTextColor = "FF0000";
	public String extractTextColor = "C832CC";
	public String extractReplyTextColor = "FF0000";
	public String cursorTextColor = "FFFFFF";
	public String replyCursorTextColor = "FFFFFF";
	public String oddBackColor = "E6EBF0";
	public String oddEvenColor = "FFFFFF";
	public String cursorColor1 = "3D80DF";
	public String cursorColor2 = "96C8FF";
	public String cursorColor3 = "FFCCCC";
	public String cursorColor4 = "E68C8C";
	public String cursorColor5 = "C8F0FF";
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
