/*
 * Runs the single main window of a Swing client that lists Twitter posts in tabs, previews the
 * selected post at the top and sends new posts. getInstance creates it once; the constructor reads
 * settings and filter files, builds every component, then starts the tray icon, the fetch timers
 * and a daily version check. Timer tasks start worker threads that fetch JSON, parse it into
 * status objects and merge them newest-first into shared TimelineList models under each model's
 * lock, handing widget updates to invokeLater. The list renderer records the selection in
 * selectedStatus and WorkPrm, which menus, keys and popups read later. componentAdjust places
 * every component by absolute bounds.
 */
package com.taltetia.ppp.frames;

import com.taltetia.ppp.common.AssistantPopupManager;
import com.taltetia.ppp.common.ChangeEditableInvoker;
import com.taltetia.ppp.common.ClearTextAreaInvoker;
import com.taltetia.ppp.common.EntityReference;
import com.taltetia.ppp.common.FilteringManager;
import com.taltetia.ppp.common.Fonts;
import com.taltetia.ppp.common.HyperlinkListenerImpl;
import com.taltetia.ppp.common.Manager;
import com.taltetia.ppp.common.P3Acount;
import com.taltetia.ppp.common.Platform;
import com.taltetia.ppp.common.SetReTeetInvoker;
import com.taltetia.ppp.common.SetResultIconInvoker;
import com.taltetia.ppp.common.SetSelectedTabTabTitleInvoker;
import com.taltetia.ppp.common.SetTabTitleInvoker;
import com.taltetia.ppp.common.ToolTipTextCreator;
import com.taltetia.ppp.common.UrlUtils;
import com.taltetia.ppp.common.Util;
import com.taltetia.ppp.common.Waves;
import com.taltetia.ppp.dialog.AboutDialog;
import com.taltetia.ppp.dialog.AcountDialog;
import com.taltetia.ppp.dialog.ConfigDialog;
import com.taltetia.ppp.dialog.UpdateDialog;
import com.taltetia.ppp.gui.HashTagPopup;
import com.taltetia.ppp.gui.P3TabbedPane;
import com.taltetia.ppp.gui.ScreenNamePopup;
import com.taltetia.ppp.gui.TimelineList;
import com.taltetia.ppp.language.WordsManager;
import com.taltetia.ppp.oauth.AccessResult;
import com.taltetia.ppp.oauth.TwitterCommand;
import com.taltetia.ppp.oauth.UpdateTweet;
import com.taltetia.ppp.resource.APIUtil;
import com.taltetia.ppp.resource.Colors;
import com.taltetia.ppp.resource.FixedPrm;
import com.taltetia.ppp.resource.P3Icon;
import com.taltetia.ppp.resource.P3Maps;
import com.taltetia.ppp.resource.UserMap;
import com.taltetia.ppp.resource.UserObject;
import com.taltetia.ppp.resource.WorkPrm;
import com.taltetia.ppp.thread.PreviewToolTipThread;
import com.taltetia.ppp.thread.ThreadRePostLink;
import com.taltetia.ppp.thread.ThreadSaveLogs;

import java.awt.AWTException;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.Toolkit;
import java.awt.TrayIcon;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.im.InputSubset;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;
import java.util.SortedMap;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.DropMode;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.helpers.DefaultHandler;

import status.IStatusObject;
import status.StatusObject;

/**
 * <p>タイトル: P3<br/>
 * 概要: Twitter に投稿されたPostをリスト形式にて一覧表示するJavaアプリケーション。</p>
 */
@SuppressWarnings(value = {"serial"})
public class Frame extends JFrame implements ActionListener, FocusListener, KeyListener, ClipboardOwner, DocumentListener {

    // Holds the one instance built by getInstance; it stays null until the first call.
    private static JFrame frame;
    private JLabel lblScreenName = new JLabel(""); // アイコンに隣接する発言者の名前を表示させるラベル
    private JLabel lblUpdateTime = new JLabel(""); // 発言した時刻等を表示させるラベル
    private JLabel lblIconBase = new JLabel(""); // アイコンを表示させるラベル
    private JButton webButton = new JButton("Web"); // Webボタン
    private JButton dmButton = new JButton("DM"); // DMボタン
    private JButton postButton = new JButton("更新"); // 投稿ボタン
    // Starts with plain-text content. The renderer switches it to text/html with the selected
    // post's markup, and initializeTopViewArea switches it back to plain text with a placeholder.
    private JEditorPane previewPane = new JEditorPane("text/text", ""); // プレビューエリア
    private JFileChooser fileChooser = new JFileChooser();
    
    // Nine slots, one per list: 0 timeline, 1 replies, 2 to 6 filter tabs one to five, 7
    // direct-message inbox and 8 log-search results. The three arrays share these indexes, and the
    // constructor makes jspTimeline[i] wrap lstTimeline[i], whose model is timelineData[i].
    private JScrollPane[] jspTimeline = null; // タイムラインのスクロールペイン
    private JList[] lstTimeline = null; // タイムライン
    private TimelineList[] timelineData = null; // タイムラインのデータ
    // Which tab sits at which index is tracked in P3Maps.tabName by tab title; setFilterTab
    // rebuilds both the tabs and that map when filter tabs are switched on or off.
    private P3TabbedPane p3Tab = new P3TabbedPane(); // タブペイン

    
    private JPanel basePanel = new JPanel();
    // Only one of inputField and taInputArea is visible at a time, chosen by the wideInputField
    // setting. Helpers such as getInputText and the cut, copy and paste commands pick the same one
    // by that setting.
    private JTextField inputField = new JTextField(48); // 投稿内容を入力するテキストフィールド
    private JScrollPane textAreaSp; // スクロールペイン
    private JTextArea taInputArea = new JTextArea(); // 複数行テキストエリア
    private JLabel lblActionResult = new JLabel(""); // 投稿の成否を示すラベル
    // Shows the characters left, as computed by SetChataCounterInvoker. posTweet and
    // PressBtnUpdate parse this text with Integer.valueOf and refuse to post when it is below
    // zero.
    private JLabel lblCharaCount = new JLabel(""); // 入力文字数をカウントするラベル
    
    /** JMenu */
    private MenuItem mimTray = new MenuItem("終了"); // タスクトレイの終了メニュー
    private JMenuBar menuBar = new JMenuBar();
    private JMenu fileMenu = new JMenu("ファイル");
    private JMenu setMenu = new JMenu("設定");
    private JMenu opeMenu = new JMenu("操作");
    private JMenu dispMode = new JMenu("表示");
    private JMenu helpMenu = new JMenu("ヘルプ");
    // ファイルメニュー
    private JMenuItem mimSave = new JMenuItem("ログを保存");
    // 設定メニュー
    private JMenuItem mimAcount = new JMenuItem("アカウント設定");
    private JMenuItem mimConfig = new JMenuItem("設定");
    private JMenuItem mimWordRegist = new JMenuItem("抽出ID・ワード設定");
    private JMenuItem mimNGWordRegist = new JMenuItem("NG_ID・ワード設定");
    // ヘルプメニュー
    private JMenuItem mimAbout = new JMenuItem("P3について");
    private JMenuItem mimExit = new JMenuItem("プログラムの終了");
    private JMenuItem mimHelp = new JMenuItem("操作説明");
    private JMenuItem mimUpdateCheck = new JMenuItem("アップデート確認");

    // 表示モードメニュー
    private JMenuItem mimNormalP3 = new JMenuItem("リストアイコン有/標準");
    private JMenuItem mimNormalSimple = new JMenuItem("リストアイコン有/シンプル");
    private JMenuItem mimNormalListOnly = new JMenuItem("リストアイコン有/リストオンリー");
    
    private JMenuItem mimIconLessP3 = new JMenuItem("リストアイコン無/標準");
    private JMenuItem mimIconLesSimple = new JMenuItem("リストアイコン無/シンプル");
    private JMenuItem mimIconLessListOnly = new JMenuItem("リストアイコン無/リストオンリー");

    private JMenuItem mimFicP3 = new JMenuItem("フルリストアイコン/標準");
    private JMenuItem mimFicSimple = new JMenuItem("フルリストアイコン/シンプル");
    private JMenuItem mimFicListOnly = new JMenuItem("フルリストアイコン/リストオンリー");

    private JMenuItem mimHeightAdd = new JMenuItem("リスト行を広く");
    private JMenuItem mimHeightSub = new JMenuItem("リスト行を狭く");
    private JMenuItem mimNameReSize = new JMenuItem("スクリーンネーム伸縮");
    private JMenuItem mimInputChange = new JMenuItem("入力域の拡大縮小");
    // 操作メニュー
    private JMenuItem mimOpeTabRight = new JMenuItem("表示Tab切替 右へ(>)");
    private JMenuItem mimOpeTabLeft = new JMenuItem("表示Tab切替 左へ(<)");
    private JMenuItem mimOpeMoveI = new JMenuItem("入力域にフォーカス移動");
    private JMenuItem mimOpeMoveL = new JMenuItem("リストにフォーカス移動");
    private JMenuItem mimOpeMoveT = new JMenuItem("リスト先頭にカーソル移動");
    private JMenuItem mimOpeGetTimeline = new JMenuItem("Timelineを取得する");
    private JMenuItem mimOpeGetReplies = new JMenuItem("Replyを取得する");
    private JMenuItem mimOpeGetDM = new JMenuItem("DMを取得する");
    private JMenuItem mimOpeGetOneSided = new JMenuItem("[片想い]状況を取得する");
    private JMenuItem mimOpeGrep = new JMenuItem("選択/返信IDの発言を検索");
    private JMenuItem mimOpenFavSearch = new JMenuItem("Fav済の発言を検索");

    /** 以下 JPopupMenu ここから */
    // ポップアップメニュー
    private JPopupMenu previewPopupMenu = new JPopupMenu(); // プレビューエリア用ポップアップメニュー
    private JPopupMenu inputPopupMenu = new JPopupMenu(); // 入力エリア用ポップアップメニュー
    private JPopupMenu timelinePopupMenu = new JPopupMenu(); // タイムライン用ポップアップメニュー

    //発言用メニューアイテム
    private JMenuItem pmim_A = new JMenuItem("発言中の@IDのTwitterHomeを開く");
    private JMenuItem pmim_B = new JMenuItem("発言中のURLを開く");
    private JMenuItem pmim_C = new JMenuItem("発言のTwitterページを開く");
    private JMenuItem pmim_D = new JMenuItem("入力域に D id を設定する");
    private JMenuItem pmim_F = new JMenuItem("発言をFavorite登録する");
    private JMenuItem pmim_G = new JMenuItem("発言者の発言を検索する");
    private JMenuItem pmim_H = new JMenuItem("発言者のTwitterHomeを開く");
    private JMenuItem pmim_N = new JMenuItem("発言中の@IDの発言を検索する");
    private JMenuItem pmim_W = new JMenuItem("発言者のWebページを開く");
    private JMenuItem pmim_R = new JMenuItem("発言と対応するReply元を検索する");
    private JMenuItem pmimGrep = new JMenuItem("選択/返信IDの発言を検索");
    // Five items, one per filter tab, created in the constructor. They share the action command
    // command_E, so actionPerformed tells them apart by event source.
    private JMenuItem[] pmim_E = null;

    // 発言設定用メニューアイテム
    private JMenuItem pmim_FavDestroy = new JMenuItem("発言をFavoriteから外す");
    private JMenuItem pmim_SetVia = new JMenuItem("via 設定");
    private JMenuItem pmim_SetQT = new JMenuItem("Quoted Tweet 設定");
    private JMenuItem pmim_SetRL = new JMenuItem("RepostLink 設定");
    private JMenuItem pmim_SetRT = new JMenuItem("ReTweet 設定");

    //テキストエリアポップアップメニュー用メニューアイテム
    private JMenuItem pmimCut = new JMenuItem("カット");
    private JMenuItem pmimSelectAll = new JMenuItem("全てを選択");
    private JMenuItem pmimCopy = new JMenuItem("コピー");
    private JMenuItem pmimPaste = new JMenuItem("ペースト");
    private JMenuItem pmimClear = new JMenuItem("クリア");
    private JMenuItem pmimGoogle = new JMenuItem("Googleで検索");
    private JMenuItem pmimWikipedia = new JMenuItem("Wikipediaで検索");
    private JMenuItem pmimLogSearch = new JMenuItem("ログ検索");
    private JMenuItem pmimTwitterSearch = new JMenuItem("Twitter検索");
    
    //プレビューテキストエリアポップアップメニュー用メニューアイテム
    private JMenuItem pmimSelectAllPreview = new JMenuItem("全てを選択");
    private JMenuItem pmimCopyPreview = new JMenuItem("コピー");
    private JMenuItem pmimTwitterSearchPreview = new JMenuItem("Twitter検索");
    private JMenuItem pmimWikipediaPreview = new JMenuItem("Wikipediaで検索");
    private JMenuItem pmimGooglePreview = new JMenuItem("Googleで検索");
    private JMenuItem pmimLogSearchPreview = new JMenuItem("ログ検索");
    
    private JMenuItem pmimChangeTinyURL = new JMenuItem("tinyURL化");

    /** 以下 Timer用 */
    private Runnable timerTaskTimeline = null;
    // Timeline, DM and reply fetches each have a task, their own single-thread scheduler and the
    // future of the current schedule. The fetch thread cancels the future when it starts and its
    // finally block schedules the task again, so the next automatic run is measured from the end
    // of the fetch rather than from the previous start.
    private ScheduledExecutorService secTimeline;
    private ScheduledFuture scfTimelineGet;
    private Runnable timerTaskDirectMessage = null;
    private ScheduledExecutorService secDMGet;
    private ScheduledFuture scfDMGet;
    private Runnable timerTaskReplies = null;
    private ScheduledExecutorService secReplyGet;
    private ScheduledFuture scfReplyGet;
    private Runnable timerTaskVersionCheck = null;
    private ScheduledExecutorService secVersionCheck;
    private ScheduledFuture scfVersionCheck;
    /** 以上 */

    static IStatusObject selectedStatus = null;
    // Remembers which component had focus so componentAdjust can return focus there: 0 other, 1
    // the tab pane, 2 to 10 a timeline list (index plus 2), 11 the input line, 12 the input area
    // and 13 the post button.
    private int intFocusPoint = 0;
    // True while componentAdjust runs; getFocusPoint ignores focus events during that time so
    // focus moved by the relayout does not replace the remembered point.
    private boolean bolFromComponentAdjust = false;
    // Gate for setFilterTab and setPopupMenus: both do nothing while it is false, and setFilterTab
    // sets it back to false after rebuilding. It starts true, so the first layout pass builds the
    // filter tabs and the two text popups.
    static boolean fromFilteringDialog = true;
    // Newline-separated screen names for ThreadLogSearch; search modes 1 and 3 read it.
    static String strSearchID = "";
    // Newline-separated search words, used by search mode 3 and matched against lower-cased post
    // text.
    static String strSearchWord = "";
    // Reply-chain search keys for mode 2: the status the starting post replies to here, and the
    // starting post itself in strGrepFromStatusNo.
    static String strGrepStatusNo = "";
    static String strGrepFromStatusNo = "";
    // When true, search mode 3 treats each search word as a regular expression instead of a plain
    // substring. grepSelectedWord and grepSelectedID reset it to false before every search they
    // start.
    static boolean bolSearchGrep = false; // Logタブ用

    //ログ検索の状態 0: 待機中 1: 検索開始 2: 中断
    /* Search State -> 0:waiting, 1:ok, 2:cancel */
    static int intSearchState = 0;

    // Pixel offsets that shift and widen components in componentAdjust for each platform. The
    // constructor sets the ones for the running system; the others stay 0.
    private int correction4Mac1 = 0; // 補正値
    private int correction4Mac2 = 0; // 補正値
    private int correction4Vista = 0; // 補正値
    private int correction4Win2 = 0; // 補正値
    private int correction4Linux = 0; // 補正値
    private int correction4Win1 = 0; // 補正値
    /* リスト表示形式による、各セルの高さ */
    private int listCellHeight = 20; //List行の高さ
    // Count of timeline batches that added at least one post. Each new post gets updateNo equal to
    // this count after its batch, so when read management is off the renderer can mark only the
    // latest batch as new.
    private int intTimelineCount = 0;
    // The same kind of counter for direct-message batches, raised in getDirectMessage and compared
    // with each DM's updateNo by the renderer.
    private int intDMCount = 0;
    private String language = ""; // 言語

    private String helpURL = ""; // ヘルプファイルのURL

    /* 各セル文字数制限値 */
    //ユーザ名の表示文字数を格納
    private int shortNameLength = 10; // スクリーン名の文字数

    // Set by outSelectedTimelineID for a double click; focusGained consumes it the next time the
    // input line gains focus.
    private boolean bolDoubleClick = false; //ダブルクリックなのかシングルクリックなのかの判断用

    // Scratch model shared by the log search: copySearchForDlm fills it from the timeline and DM
    // lists, the logSearch methods read it, and ThreadLogSearch empties it when done.
    private static DefaultListModel listTempLine = new DefaultListModel();
    // While true, each timeline timer tick first runs the start-up fetches in TimerTimerLine.
    // getTimelineAndReplies(String) clears it, which happens on the first 200 response from any
    // timeline-style fetch.
    private static boolean bolFirstGet = true;
    // Keeps the first DM batch from raising a tray balloon; cleared near the end of
    // getDirectMessage, after the tray check.
    private static boolean bolFirstGetDM = true;
    /* 起動時フラグ */
    private static boolean bolPaintEnd = false; // タイムラインへの書き込みが終わったかどうか
    // Set before a search started from code so that selecting the log tab does not open the search
    // dialog; ThreadLogSearch clears it in its finally block.
    private boolean bolNoOpenSearchDialog = false;
    // Set by setTray. When true, closing the window hides it instead of exiting, and tray balloons
    // may be shown for new posts and DMs.
    static boolean onTaskTray = false;

    // Titles of the five filter tabs: the localised base name followed by 1 to 5. They are also
    // the keys in P3Maps.tabName.
    private String[] tabNameFilter = new String[5];

    // These Thread objects are created here but not started. A Thread can be started only once, so
    // running a task again needs a new instance of its class.
    // Thread Post Tweet
    Thread threadPostTweet = new ThreadPostTweet(false, "");
    // Thread GetData
    Thread threadTimeline = new ThreadTimeline(1);
    Thread threadReplies = new ThreadReplies(1);
    Thread threadDirectMessage = new ThreadDirectMessage(1);
    // フィルタのレジストを一斉にできないようにスレッド化
    Thread threadFilteringRegist = new ThreadFilteringRegist(0, "");
    // Thread Log Search
    Thread threadWaitLogSearch = new ThreadWaitLogSearch();
    // Because these placeholders are never started, isAlive on them returns false until the
    // matching start method replaces the field with a running thread.
    Thread threadSaveLogs = new ThreadSaveLogs("", null);
    Thread threadFileChooserUpdateUI = new ThreadFileChooserUpdateUI();
    Thread threadGetFollowersList = new ThreadGetFollowersList();
    Thread threadGetFavorites = new ThreadGetFavorites();
    Thread threadLogSearch = new ThreadLogSearch(0);
    Thread threadURLShorten = new ThreadURLShorten("");

    Toolkit toolkit = getToolkit();
    //System Tray
    TrayIcon trayIcon = null;
    // Captured at construction. ThreadURLShorten fetches the system clipboard again before each
    // use.
    // クリップボード
    Clipboard clipboard = getToolkit().getSystemClipboard();

    // One undo history shared by both input components. The constructor caps it at ten edits, and
    // InputAreaKeyAdapter undoes on Ctrl, or Meta on Mac, plus Z.
    private UndoManager undoManager = new UndoManager();

    //各種DialogBox
    static TabRegistDialog wdialog = null;
    // The word dialogs are kept in these fields while open, so a second menu request moves focus
    // instead of opening another copy.
    static RegistDialog ngwdialog = null;
    // 検索ダイアログ
    static SearchDialog dialogSearch = null;

    // Five extract filters read from P3_Filtering1.xml to P3_Filtering5.xml; filter i feeds list 2
    // + i. ngManager holds the blocking filter whose matches perceTimeline drops.
    public static FilteringManager[] filManager = null;
    public static FilteringManager ngManager;

    /**
     * fileChooserのUIだけ別に更新スレッド
     */
    class ThreadFileChooserUpdateUI extends Thread {

        @Override
        public void run() {
            // Locks fileChooser so this update does not overlap other code locked on the same
            // chooser. The chooser is not added to the window, so
            // SwingUtilities.updateComponentTreeUI does not reach it and it needs its own updateUI
            // call.
            synchronized (fileChooser) {
                try {
                    fileChooser.updateUI();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 短縮URLスレッド。
     */
    public class ThreadURLShorten extends Thread {

        String targetURL;
        
        public ThreadURLShorten(String targetURL) {
            this.targetURL = targetURL;
        }

        @Override
        public void run() {
            clipboard = getToolkit().getSystemClipboard();
            // Puts the shortened URL on the clipboard with the frame as owner. lostOwnership does
            // nothing, so losing the clipboard later has no effect here.
            StringSelection strClip = new StringSelection(UrlUtils.shorten(targetURL));
            clipboard.setContents(strClip, Frame.this);

            // Pastes into whichever input is in use: the text area when wideInputField is set,
            // otherwise the single-line field. The paste reads back the clipboard contents set
            // just above, so these two steps must stay in this order. The paste is queued on the
            // event dispatch thread, which owns the inputs.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    if (Manager.getProperties().wideInputField) {
                        taInputArea.paste();
                    } else {
                        inputField.paste();
                    }
                }
            });
            // Queued after the paste, so the result icon returns to the normal arrow once the
            // paste has run.
            SwingUtilities.invokeLater(new SetResultIconInvoker(UIMap.getUI(UIMap.RESULT_ICON), P3Icon.getIconArrowNormal(),""));
        }
    }

    // Runs getFollowersList off the event thread; any exception shows the failure icon in the
    // result label.
    class ThreadGetFollowersList extends Thread {

        @Override
        public void run() {
            try {
                getFollowersList();
            } catch (Exception e) {
                SwingUtilities.invokeLater(new SetResultIconInvoker(UIMap.getUI(UIMap.RESULT_ICON), P3Icon.getIconArrowNG(),""));
                e.printStackTrace();
            }
        }
    }

    // Posts the text on a worker thread and, unless postOnly is set, then refreshes the timeline
    // itself so the new post appears.
    class ThreadPostTweet extends Thread {

        boolean postOnly = false;
        String postText = "";

        public ThreadPostTweet(boolean postOnly, String postText) {
            this.postOnly = postOnly;
            this.postText = postText;
        }

        @Override
        public void run() {
            try {
                postTweet(postText);
            } catch (Exception e) {
                e.printStackTrace();
                SwingUtilities.invokeLater(new SetResultIconInvoker(UIMap.getUI(UIMap.RESULT_ICON), P3Icon.getIconArrowNG(),""));
            }
            // Focus moves to the list or the input as moveFocusToList decides, whether or not the
            // post succeeded.
            moveFocusToList();
            if (!postOnly) {
                // Waits in 200 ms steps for a running timeline fetch to end, since
                // startThreadTimeline would refuse to start a second one and play the error sound.
                // An interrupt ends the thread without fetching.
                while (threadTimeline.isAlive()) {
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        return;
                    }
                }
                // Mode 1 is a manual fetch, so errors from it are shown in a dialog.
                startThreadTimeline(1);
            }

        }
    }

    // Waits for the search dialog's answer in intSearchState: it polls every 200 ms while the
    // state is 0, treats an interrupt as cancel (2), closes the dialog, and starts a word search
    // (mode 3) only when the state is 1.
    class ThreadWaitLogSearch extends Thread {

        @Override
        public void run() {
            while (intSearchState == 0) {
                try {
                    sleep(200);
                } catch (InterruptedException e) {
                    intSearchState = 2;
                }
            }
            stopTreadWaitLogSearch();

            if (intSearchState == 1) {
                startThreadLogSearch(3);
            }
        }
    }

	/**
	 * 文字数カウント再描画用。
	 */
	public class SetChataCounterInvoker implements Runnable {
		@Override
		public void run() {
			// Counts the input that is visible under the wideInputField setting.
			String wordCount = "";
			int tmpWordCount = 0;
			if (Manager.getProperties().wideInputField)
				wordCount = taInputArea.getText();
			else
				wordCount = inputField.getText();

			// Remaining characters out of 140. When a footer is in use and the text has no RT or
			// QT match, the footer and one separator are also reserved. For example, 20 typed
			// characters with a 3-character footer give 140 - 20 - (3 + 1) = 116. An empty footer
			// reserves nothing.
			// カウント更新
			tmpWordCount = 140 - wordCount.length();
			// プロパティではfooterのOn/Offにかかわらず保存されている
			// RT or QTの時はフッタを追加しない
			if (Manager.getProperties().useFooter &&
					!FixedPrm.RT_PATTERN.matcher(wordCount).find() &&
					!FixedPrm.QT_PATTERN.matcher(wordCount).find())
				tmpWordCount = tmpWordCount
						- (Manager.getProperties().postFooter.length() + (Manager
								.getProperties().postFooter.length() > 0 ? 1 : 0));

			// Runs on the event thread because every change queues this runnable with invokeLater;
			// posting code parses the label back as an integer.
			lblCharaCount.setText(String.valueOf(tmpWordCount));
		}
	}

	/**
	 * コンストラクタ
	 */
	private Frame(String title) {

		// ウィンドウの基本設定
		setTitle(title);

		// WordsManagerの参照を先に取っておきます
		WordsManager.getInstance(this);

		// Resizes and shows call rePaintComponet, which returns early until bolPaintEnd is set at
		// the end of this constructor.
		addComponentListener(new ComponetEventHandler());

		// processWindowEvent below does not pass events on to JFrame's own handler, so closing is
		// decided there: the window is hidden when in the tray, otherwise settings are written and
		// the program exits.
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		// Matches the 250 by 300 lower bounds that componentAdjust applies to the stored size.
		setMinimumSize(new Dimension(250, 300));
		// A null layout means nothing is placed automatically; componentAdjust sets the bounds of
		// every child.
		JLayeredPane contentPane = getLayeredPane();
		contentPane.setLayout(null);

		// ロケール、OS情報の取得
		language = Locale.getDefault().getLanguage();

		// Platform offsets for the absolute layout: Windows gets 5 and 1 plus 5 more on Vista, Mac
		// gets 10 and 5, Linux gets 5.
		if (Platform.isWin()) {
			correction4Win1 = 5;
			correction4Win2 = 1;
			if (Platform.isVista()) {
				correction4Vista = 5;
			}
		}
		if (Platform.isMac()) {
			correction4Mac1 = 10;
			correction4Mac2 = 5;
		}
		if (Platform.isLinux()) {
			correction4Linux = 5;
		}

		// フレームの初期表示座標等を定義
		Manager.getProperties().frameWidth = 400;
		Manager.getProperties().frameHeight = 500;

		// With no stored position the window is centred: on a 1920 by 1080 screen the top-left
		// corner becomes 1920/2 - 400/2 = 760 and 1080/2 - 500/2 = 290.
		if (Manager.getProperties().framePos_X == 0
				&& Manager.getProperties().framePos_Y == 0) {
			Manager.getProperties().framePos_X = toolkit.getScreenSize().width / 2
					- (Manager.getProperties().frameWidth / 2);
			Manager.getProperties().framePos_Y = toolkit.getScreenSize().height / 2
					- (Manager.getProperties().frameHeight / 2);
		}

		// ヘルプファイルのURL
		helpURL = "http://p3-help.example/help";

		// アイコンイメージの取得
		setIconImage(P3Icon.getIconImage().getImage());

		// 初期化処理
		Manager.reader(this);

		// 画面全体:フォントスタイルの変更
		Fonts.setAllFont();

		// タイムライン情報の初期化
		jspTimeline = new JScrollPane[9];

		// タイムラインのリストとデータ
		lstTimeline = new JList[9];
		// These arrays and the filter setup below come after Manager.reader and Fonts.setAllFont,
		// so they see the loaded settings and fonts.
		timelineData = new TimelineList[9];

		// フィルタクラスの生成
		filManager = new FilteringManager[5];

		// Reads the five extract filter files from the settings path and creates one register item
		// per filter.
		pmim_E = new JMenuItem[5];
		for (int i = 0; i < 5; i++) {
			filManager[i] = new FilteringManager();
			filManager[i].readFilteringFile(
					this,
					Manager.getPropertiesPath(),
					"P3_Filtering" + String.valueOf(i + 1) +
							".xml");
			pmim_E[i] = new JMenuItem("発言者IDを抽出タブ" + (i + 1) +
					"に登録");
		}
		// 初期状態は最初のタブをアクティブに設定
		filManager[0].setTabActive(true);

		// Applies the look and feel chosen in the loaded settings before the remaining components
		// are configured.
		updateUI();

		// 画面の文言を設定
		setFrameWords();

		// 発言時刻を表示するラベルのフォント設定
		lblUpdateTime.setFont(Fonts
				.getUiMono());
		lblUpdateTime.setHorizontalAlignment(SwingConstants.RIGHT);
		// Double-click handlers on the time, icon and name labels open pages for the selected post
		// or user.
		lblUpdateTime.addMouseListener(new UpdateTimeMouseAdapter());

		// アイコン表示ラベル
		lblIconBase.addMouseListener(new IconBaseMouseAdapter());
		lblIconBase.setBackground(Color.WHITE);
		lblIconBase.setToolTipText("What are you doing?");
		lblIconBase.setOpaque(true);

		// 発言者表示ラベル
		lblScreenName.addMouseListener(new ScreenNameMouseAdapter());

		// プレビューエリアの設定
		previewPane.setEditable(false);
		previewPane.setBorder(BorderFactory.createLineBorder(
				Color.GRAY, 1));

		previewPane.setFont(Fonts.getTlPro());

		previewPane.setBackground(Color.WHITE);

		previewPane.setOpaque(true);
		previewPane.setDragEnabled(true);
		previewPane.addKeyListener(this);
		previewPane.addMouseListener(new PreviewAreaMouseAdapter());
		previewPane.addFocusListener(this);

		// Links in the HTML preview are handled by HyperlinkListenerImpl.
		previewPane.addHyperlinkListener(new HyperlinkListenerImpl());

		// タイムライン用の処理
		for (int i = 0; i < 9; i++) {
			// Builds all nine lists the same way. Each uses IconListCellRenderer, which paints the
			// cell and, for the selected cell, also updates the preview and the selection state.
			timelineData[i] = new TimelineList();
			lstTimeline[i] = new JList(timelineData[i]);
			// Input methods are off so typed keys reach keyReleased as plain key events for the
			// single-key commands.
			lstTimeline[i].enableInputMethods(false);

			// A fixed cell width and height keep JList from measuring each rendered cell;
			// componentAdjust later replaces the height with the current mode's value.
			lstTimeline[i].setFixedCellWidth(100);
			lstTimeline[i].setFixedCellHeight(listCellHeight);
			lstTimeline[i].setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			lstTimeline[i].addKeyListener(this);
			lstTimeline[i].addMouseListener(new ListMouseAdapter());
			lstTimeline[i].setCellRenderer(new IconListCellRenderer());
			lstTimeline[i].addFocusListener(this);
			lstTimeline[i].setFont(Fonts
					.getUiMono());

			jspTimeline[i] = new JScrollPane();
			jspTimeline[i].setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
			jspTimeline[i].setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			jspTimeline[i].getViewport().setView(lstTimeline[i]);
			jspTimeline[i].setPreferredSize(new Dimension(200, 80));

			// P3Maps.jspList receives the panes in index order 0 to 8; getSeletedTabList searches
			// it and falls back to its first entry, the timeline pane.
			P3Maps.jspList.add(jspTimeline[i]);

		}
		for (int i = 0; i < 5; i++)
			tabNameFilter[i] = WordsManager.getTabFilterBase()
					+ String.valueOf(i + 1);

		// Selection changes go to TabChangeActionListener, which resets the preview and handles
		// the log tab.
		p3Tab.addFocusListener(this);
		p3Tab.addChangeListener(new TabChangeActionListener());
		p3Tab.enableInputMethods(false);

		// Initial tab set: timeline 0, replies 1, filter tab 1 at 2, DM inbox 3 and log search 4.
		// Only filter 1 is active at this point; setFilterTab rebuilds tabs and indexes when
		// filters change.
		P3Maps.tabName.put(WordsManager.getTabTimeline(), 0);
		P3Maps.tabName.put(WordsManager.getTabReply(), 1);
		P3Maps.tabName.put(tabNameFilter[0], 2);
		P3Maps.tabName.put(WordsManager.getTabDMInbox(), 3);
		P3Maps.tabName.put(WordsManager.getTabLogSearch(), 4);
		p3Tab.addTab(WordsManager.getTabTimeline(), jspTimeline[0]);
		p3Tab.addTab(WordsManager.getTabReply(), jspTimeline[1]);
		p3Tab.addTab(tabNameFilter[0], jspTimeline[2]);
		p3Tab.addTab(WordsManager.getTabDMInbox(), jspTimeline[7]);
		p3Tab.addTab(WordsManager.getTabLogSearch(), jspTimeline[8]);
		p3Tab.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);

		undoManager.setLimit(10);

		// One mouse adapter instance serves both inputs.
		InputAreaMouseAdapter inputMouseAdapter = new InputAreaMouseAdapter();

		// 入力エリアの設定
		inputField.setFocusable(true);
		inputField.enableInputMethods(true);
		inputField.addMouseListener(inputMouseAdapter);
		inputField.addKeyListener(new InputAreaKeyAdapter());
		inputField.addFocusListener(this);
		// Both documents feed the shared undo history and this frame's DocumentListener methods,
		// which refresh the counter.
		inputField.getDocument().addUndoableEditListener(undoManager);
		inputField.getDocument().addDocumentListener(this);

		taInputArea.setFocusable(true);
		taInputArea.enableInputMethods(true);

		taInputArea.addMouseListener(inputMouseAdapter);
		taInputArea.addKeyListener(new InputAreaKeyAdapter());
		taInputArea.getDocument().addDocumentListener(this);
		taInputArea.addFocusListener(this);
		taInputArea.setLineWrap(true);
		taInputArea.getDocument().addUndoableEditListener(undoManager);

		textAreaSp = new JScrollPane(taInputArea);
		textAreaSp.setVerticalScrollBarPolicy(
				JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

		lblCharaCount.setHorizontalAlignment(
				SwingConstants.CENTER);
		lblCharaCount.setFont(Fonts
				.getUiMono());
		lblActionResult.setHorizontalAlignment(
				SwingConstants.LEFT);

		// DropMode and setDropMode are Java 6 APIs; they are used only when Platform.isSE5() is
		// false.
		if (!Platform.isSE5()) {
			inputField.setDragEnabled(true);
			inputField.setDropMode(DropMode.INSERT);

			taInputArea.setDragEnabled(true);
			taInputArea.setDropMode(
					DropMode.INSERT);
		}

		if (Platform.isMac()) {
			inputField.addFocusListener(this);
			taInputArea.addFocusListener(this);
			lblActionResult.setHorizontalAlignment(
					SwingConstants.CENTER);
		}

		// The client property changes the Aqua button style on those macOS releases: textured with
		// the metal look, otherwise round or recessed.
		if (Platform.isLeopard() || Platform.isSnowLeopard()) {
			// テクスチャタイプ
			if (Platform.isMetalLook()) {
				postButton.putClientProperty("JButton.buttonType", "textured");
				webButton.putClientProperty("JButton.buttonType", "textured");
				dmButton.putClientProperty("JButton.buttonType", "textured");
			} else {
				postButton.putClientProperty("JButton.buttonType", "roundRect");
				webButton.putClientProperty("JButton.buttonType", "recessed");
				dmButton.putClientProperty("JButton.buttonType", "recessed");
			}
		}

		// 投稿ボタン
		postButton.enableInputMethods(false);
		// A click and Enter on the focused button both go to PressBtnUpdate.
		postButton.addActionListener(new PostButtonListener());
		postButton.addKeyListener(new PostButtonKeyAdapter());
		postButton.addFocusListener(this);

		// Webボタン
		webButton.addActionListener(new WebButtonListener());
		// The Web and DM buttons cannot take focus, so clicking them leaves focus where it was.
		webButton.setFocusable(false);
		webButton.addFocusListener(this);

		dmButton.addActionListener(new DMButtonListener());
		dmButton.setFocusable(false);
		dmButton.addFocusListener(this);

		// Map設定
		setUIMap();

		// basePanel holds only the tab pane; componentAdjust sets the panel's bounds and the tab
		// pane's preferred size.
		basePanel.add(p3Tab);

		// Menus and popup commands are wired after the components and UIMap exist.
		setMenus();

		// ポップアップメニュー
		setPopupMenuComand();

		// Every visible component is added directly to the layered pane, all in its default layer.
		contentPane.add(lblIconBase);

		contentPane.add(lblScreenName);
		contentPane.add(lblUpdateTime);

		contentPane.add(webButton);
		contentPane.add(dmButton);
		contentPane.add(previewPane);
		contentPane.add(basePanel);
		contentPane.add(inputField);
		contentPane.add(textAreaSp);
		contentPane.add(lblActionResult);
		contentPane.add(lblCharaCount);
		contentPane.add(postButton);

		// These system properties set 25 second read and connect timeouts for connections made
		// through the JDK's built-in HTTP handler.
		System.setProperty("sun.net.client.defaultReadTimeout", "25000");
		System.setProperty("sun.net.client.defaultConnectTimeout", "25000");

		// The blocking filter is read from P3_Blocking.xml; perceTimeline drops posts whose screen
		// name or text it matches.
		ngManager = new FilteringManager();
		ngManager.readFilteringFile(
				this,
				Manager.getPropertiesPath(),
				"P3_Blocking.xml");

		// Empties all nine models and both inputs and puts the placeholder content in the top
		// area.
		initialClear();

		// Queued so the counter shows the starting value once the event queue runs.
		SwingUtilities.invokeLater(new SetChataCounterInvoker());

		// タスクトレイ化許可
		setTray();
		// タイマーの起動
		startTimers();

		// startTimers above returns at once when the account is not allowed; the version check is
		// scheduled either way.
		startTimerVersionCheck();

		p3Tab.requestFocusInWindow();

		// Size and position come from the settings as they stand after Manager.reader and the
		// defaults set above.
		setSize(Manager.getProperties().frameWidth,
				Manager.getProperties().frameHeight);
		setLocation(Manager.getProperties().framePos_X,
				Manager.getProperties().framePos_Y);

		// Set before validate and setVisible so the resize and show events they cause lay the
		// window out through rePaintComponet.
		bolPaintEnd = true;

		validate();
		setVisible(true);

	}

	/**
	 * インスタンス取得
	 *
	 * @return JFrame
	 */
	public static JFrame getInstance(String title) {
		// Creates the window on the first call only; every call then shows the account dialog
		// while P3Acount.isAllow is false.
		if (frame == null) {
			frame = new Frame(title);
		}

		if (!P3Acount.isAllow()) {
			AcountDialog.showDialog(frame);
		}
		return frame;
	}

	// Registers components in UIMap so invoker runnables such as SetResultIconInvoker can reach
	// them by key from any thread.
	private void setUIMap() {
		UIMap.setFrame(this);
		UIMap.setUI(UIMap.ICON_BASE, lblIconBase);
		UIMap.setUI(UIMap.POST_TIME, lblUpdateTime);
		UIMap.setUI(UIMap.SCREEN_NAME, lblScreenName);
		UIMap.setUI(UIMap.WEB_BOTTON, webButton);
		UIMap.setUI(UIMap.DM_BOTTON, dmButton);
		UIMap.setUI(UIMap.POST_BOTTON, postButton);
		UIMap.setUI(UIMap.TEXT_FIELD, inputField);
		UIMap.setUI(UIMap.TEXT_AREA, taInputArea);
		UIMap.setUI(UIMap.TEXT_COUNTER, lblCharaCount);
		UIMap.setUI(UIMap.RESULT_ICON, lblActionResult);
	}

	// Adds a tray icon with a quit item when the useTaskTray setting is on. The quit item uses the
	// Quit action command, which actionPerformed handles like the exit menu.
	private void setTray() {

		// トレイが有効かどうかを事前に判断
		if (!Manager.getProperties().useTaskTray)
			return;

		final SystemTray systemTray = SystemTray
				.getSystemTray();

		mimTray.setActionCommand("Quit");
		mimTray.addActionListener(this);

		PopupMenu trayIconMenu = new PopupMenu();
		trayIconMenu.add(mimTray);

		// Icon choice: the Mac tray image on Mac, the small tray image when the tray slot is at
		// most 16 pixels high, otherwise the application image, which setImageAutoSize scales to
		// the slot.
		ImageIcon icon;
		if (Platform.isMac())
			icon = P3Icon.getIconTrayMac();
		else if (systemTray.getTrayIconSize().getHeight() <= 16.0)
			icon = P3Icon.getIconTray();
		else
			icon = P3Icon.getIconImage();

		trayIcon = new TrayIcon(icon
				.getImage());
		trayIcon.setImageAutoSize(true);
		trayIcon.setToolTip("P3:PeraPeraPrv");
		trayIcon.addMouseListener(new TrayIconMouseAdapter());
		trayIcon.setPopupMenu(trayIconMenu);

		try {
			onTaskTray = true;
			systemTray.add(trayIcon);
		} catch (AWTException ex) {
		}
	}

	/**
	 * フィルタの適用タブを再構成する
	 *
	 * @param prmMaxTabCount
	 *            タブ数
	 */
	private void setFilterTab(int prmMaxTabCount) {

		// Does nothing unless fromFilteringDialog is set, and clears it at the end, so one request
		// causes one rebuild.
		if (!fromFilteringDialog)
			return;

		// 既存のタブを一旦外してから付け直す
		int intExtTabCount = 0;

		// The timeline tab, index 0, is never removed, so selecting it first keeps the selection
		// on a tab that survives the rebuild.
		p3Tab.setSelectedIndex(P3Maps.tabName.get(WordsManager.getTabTimeline()));

		// Log search is removed before the DM inbox because it has the higher index, so the DM
		// index read from the map is still valid when it is removed.
		p3Tab.removeTabAt(P3Maps.tabName.get(WordsManager.getTabLogSearch()));
		p3Tab.removeTabAt(P3Maps.tabName.get(WordsManager.getTabDMInbox()));

		P3Maps.tabName.remove(WordsManager.getTabDMInbox());
		P3Maps.tabName.remove(WordsManager.getTabLogSearch());

		// Filter tabs are removed from the highest index down for the same reason, and their map
		// entries go with them.
		for (int i = prmMaxTabCount - 1; i >= 0; i--) {
			if (P3Maps.tabName.containsKey(tabNameFilter[i])) {
				p3Tab.removeTabAt(P3Maps.tabName.get(tabNameFilter[i]));
				P3Maps.tabName.remove(tabNameFilter[i]);
			}
		}

		// Active filter tabs are added back after replies at index 1. Example: with filters 1 and
		// 3 active, filter 1 gets 2, filter 3 gets 3, the DM inbox 4 and log search 5.
		intExtTabCount = 1;
		for (int i = 0; i < prmMaxTabCount; i++) {
			if (filManager[i].getTabActive()) {
				p3Tab.addTab(tabNameFilter[i], jspTimeline[i + 2]);
				P3Maps.tabName.put(tabNameFilter[i], ++intExtTabCount);
			}
		}

		p3Tab.addTab(WordsManager.getTabDMInbox(), jspTimeline[7]);
		p3Tab.addTab(WordsManager.getTabLogSearch(), jspTimeline[8]);
		P3Maps.tabName.put(WordsManager.getTabDMInbox(), ++intExtTabCount);
		P3Maps.tabName.put(WordsManager.getTabLogSearch(), ++intExtTabCount);
		fromFilteringDialog = false;
	}

	// プレビューエリアマウスリスナ
	class PreviewAreaMouseAdapter extends MouseAdapter {
		/**
		 * Opens the preview popup on right-button release, or on Control plus left click on Mac.
		 */
		@Override
		public void mouseReleased(MouseEvent e) {
			if (e.getButton() == MouseEvent.BUTTON1) {
				if (Platform.isMac() && e.isControlDown()) {
					// ctrl-clickyでポップアップメニュー
					previewPopupMenu.show(e.getComponent(), e.getX(), e.getY());

				}
			}
			if (e.getButton() == MouseEvent.BUTTON3) {
				previewPopupMenu.show(e.getComponent(), e.getX(), e.getY());
			}
		}
	}

	class PostButtonKeyAdapter extends KeyAdapter {
		@Override
		public void keyReleased(KeyEvent e) {
			// [ENTER]で更新ボタン使用
			// Enter on the focused post button posts like a click.
			if (e.getKeyCode() == KeyEvent.VK_ENTER) {
				PressBtnUpdate();
			}
		}
	}

	class PostButtonListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent evt) {

			PressBtnUpdate();

		}
	}

	/**
	 * 文字列セット
	 */
	private void setFrameWords(){

		// Replaces the texts given in the field initialisers with those of the current language,
		// including the help page address near the end.
		postButton.setText(WordsManager.getFrameWord("UpdateButton"));

		// メニュー
		mimConfig.setText( WordsManager.getFrameWord("MenuItem_Config"));
		mimAcount.setText( WordsManager.getFrameWord("MenuItem_Acount"));
		mimWordRegist.setText( WordsManager.getFrameWord("MenuItem_ExtractRegist"));
		mimNGWordRegist.setText( WordsManager.getFrameWord("MenuItem_NGRegist"));
		mimAbout.setText( WordsManager.getFrameWord("MenuItem_About"));
		mimSave.setText( WordsManager.getFrameWord("MenuItem_Save"));
		mimExit.setText( WordsManager.getFrameWord("MenuItem_Exit"));
		mimHelp.setText( WordsManager.getFrameWord("MenuItem_Help"));
		mimUpdateCheck.setText( WordsManager.getFrameWord("MenuItem_UpdateCheck"));

		mimNormalP3.setText( WordsManager.getFrameWord("MenuItem_NormalP3"));
		mimNormalSimple.setText( WordsManager.getFrameWord("MenuItem_NormalSimple"));
		mimNormalListOnly.setText( WordsManager.getFrameWord("MenuItem_NormalListOnly"));
		mimIconLessP3.setText( WordsManager.getFrameWord("MenuItem_IconLessP3"));
		mimIconLesSimple.setText( WordsManager.getFrameWord("MenuItem_IconLesSimple"));
		mimIconLessListOnly.setText( WordsManager.getFrameWord("MenuItem_IconLessListOnly"));
		mimFicP3.setText( WordsManager.getFrameWord("MenuItem_Fic1"));
		mimFicSimple.setText( WordsManager.getFrameWord("MenuItem_Fic2"));
		mimFicListOnly.setText( WordsManager.getFrameWord("MenuItem_Fic3"));
		mimHeightAdd.setText( WordsManager.getFrameWord("MenuItem_HeightAdd"));
		mimHeightSub.setText( WordsManager.getFrameWord("MenuItem_HeightSub"));
		mimNameReSize.setText( WordsManager.getFrameWord("MenuItem_NameReSize"));
		mimInputChange.setText( WordsManager.getFrameWord("MenuItem_InputChange"));

		mimOpeTabRight.setText( WordsManager.getFrameWord("MenuItem_TabRight"));
		mimOpeTabLeft.setText( WordsManager.getFrameWord("MenuItem_TabLeft"));
		mimOpeMoveI.setText( WordsManager.getFrameWord("MenuItem_FocusGoInput"));
		mimOpeMoveL.setText( WordsManager.getFrameWord("MenuItem_FocusGoList"));
		mimOpeMoveT.setText( WordsManager.getFrameWord("MenuItem_CursorListTop"));
		mimOpeGetTimeline.setText( WordsManager.getFrameWord("MenuItem_GetTimeLine"));
		mimOpeGetReplies.setText( WordsManager.getFrameWord("MenuItem_GetReplies"));
		mimOpeGetDM.setText( WordsManager.getFrameWord("MenuItem_GetDM"));
		mimOpeGetOneSided.setText( WordsManager.getFrameWord("MenuItem_GetOneSided"));
		mimOpeGrep.setText( WordsManager.getFrameWord("MenuItem_Grep"));
		mimOpenFavSearch.setText( WordsManager.getFrameWord("MenuItem_FavSearch"));

		fileMenu.setText( WordsManager.getFrameWord("MenuBar_File"));
		setMenu.setText( WordsManager.getFrameWord("MenuBar_Setting"));
		opeMenu.setText( WordsManager.getFrameWord("MenuBar_Operation"));
		dispMode.setText( WordsManager.getFrameWord("MenuBar_Display"));
		helpMenu.setText( WordsManager.getFrameWord("MenuBar_Help"));

		mimTray.setLabel( WordsManager.getFrameWord("MenuItem_Tray"));
		helpURL		= WordsManager.getFrameWord("HelpPage_URL");

		// ポップアップメニュー
		pmim_A.setText( WordsManager.getFrameWord("PopMenu_A"));
		pmim_B.setText( WordsManager.getFrameWord("PopMenu_B"));
		pmim_C.setText( WordsManager.getFrameWord("PopMenu_C"));
		pmim_D.setText( WordsManager.getFrameWord("PopMenu_D"));
		pmim_F.setText( WordsManager.getFrameWord("PopMenu_F"));
		pmim_G.setText( WordsManager.getFrameWord("PopMenu_G"));
		pmim_H.setText( WordsManager.getFrameWord("PopMenu_H"));
		pmim_N.setText( WordsManager.getFrameWord("PopMenu_N"));
		pmim_W.setText( WordsManager.getFrameWord("PopMenu_W"));
		pmim_R.setText( WordsManager.getFrameWord("PopMenu_R"));
		pmim_FavDestroy.setText( WordsManager.getFrameWord("PopMenu_FavDestroy"));
		pmim_SetVia.setText( WordsManager.getFrameWord("PopMenu_SetVia"));
		pmim_SetQT.setText( WordsManager.getFrameWord("PopMenu_SetQT"));
		pmim_SetRL.setText( WordsManager.getFrameWord("PopMenu_SetRL"));
		pmim_SetRT.setText( WordsManager.getFrameWord("PopMenu_SetRT"));
		pmimGrep.setText( WordsManager.getFrameWord("PopMenu_Grep"));


		// 抽出ワード追加メニュー
		for( int i=0; i < 5; i++)
			pmim_E[i].setText(WordsManager.getFrameWord("PopMenu_AddExtract"+(i+1)));

		// テキスト領域右クリックポップアップ
		pmimGoogle.setText( WordsManager.getFrameWord("PopMenu_Google"));
		pmimWikipedia.setText( WordsManager.getFrameWord("PopMenu_Wikipedia"));
		pmimTwitterSearch.setText( WordsManager.getFrameWord("PopMenu_TwitterSearch"));
		pmimLogSearch.setText( WordsManager.getFrameWord("PopMenu_LogSearch"));

		pmimCut.setText( WordsManager.getFrameWord("PopMenu_Cut"));
		pmimSelectAll.setText( WordsManager.getFrameWord("PopMenu_SelectAll"));
		pmimCopy.setText( WordsManager.getFrameWord("PopMenu_Copy"));
		pmimPaste.setText( WordsManager.getFrameWord("PopMenu_Paste"));
		pmimClear.setText( WordsManager.getFrameWord("PopMenu_Clear"));

		pmimSelectAllPreview.setText( WordsManager.getFrameWord("PopMenu_SelectAll"));
		pmimCopyPreview.setText( WordsManager.getFrameWord("PopMenu_Copy"));
		pmimTwitterSearchPreview.setText( WordsManager.getFrameWord("PopMenu_TwitterSearch"));
		pmimWikipediaPreview.setText( WordsManager.getFrameWord("PopMenu_Wikipedia"));
		pmimGooglePreview.setText( WordsManager.getFrameWord("PopMenu_Google"));
		pmimLogSearchPreview.setText( WordsManager.getFrameWord("PopMenu_LogSearch"));
		pmimChangeTinyURL.setText( WordsManager.getFrameWord("PopMenu_URLShoten"));

	}



	/**
	 * UIを再セット
	 *　(Mac以外のみ実行) Windows環境をWindowsLFに Javaをメタルに
	 */
	private void updateUI(){

		// Mac keeps its current look and feel.
		if(Platform.isMac()) return; // Macは無視

		// Starts from Metal. The Windows system look is used when enabled on Windows, and GTK wins
		// over both when supported and enabled because it is checked last.
		String lookandFeel ="javax.swing.plaf.metal.MetalLookAndFeel";

		if(Platform.isWin() && Manager.getProperties().useWindowsLF ){
			lookandFeel =UIManager.getSystemLookAndFeelClassName();
		}

		if(Platform.isGTKSupport() && Manager.getProperties().useGTKLF ){
			lookandFeel = "com.sun.java.swing.plaf.gtk.GTKLookAndFeel";
		}

		// A failure to load the look and feel is printed, and the tree is then refreshed with
		// whatever look is current.
		try {
			UIManager.setLookAndFeel(lookandFeel);
		} catch (Exception e) {
			e.printStackTrace();
		}
		SwingUtilities.updateComponentTreeUI(this);

		// fileChooserのUIだけ別に更新
		startThreadFileChooserUpdateUI();
	}

	/**
	 * fileChooserのUIだけ別に更新ランナー
	 */
	private void startThreadFileChooserUpdateUI(){
		// Skips the request while an update is still running.
		if(threadFileChooserUpdateUI.isAlive()) return;

		try{
			threadFileChooserUpdateUI = new ThreadFileChooserUpdateUI();
			threadFileChooserUpdateUI.start();

		}catch(Exception e){
			e.printStackTrace();
		}
	}
    
    
    /**
     * 画面コンポーネントの再設定を行う.<br>
     * 
     * <ul>
     * <li>最前面表示</li>
     * <li>自分自身のリサイズ</li>
     * <li>文字列表示形式のレイアウト調整(コンポーネントって感じ)</li>
     * <li>文字列表示形式のレイアウト調整(フォント)</li>
     * </ul>
     *
     */
    private void componentAdjust() {

        // ペイントが完了していないなら、コンポーネント調整は実行させない。
        if(!bolPaintEnd) return;
        
        // Recomputes bounds and fonts from the settings; each step reads sizes set by the steps
        // before it, so the order of the statements matters.
        try { // コンポーネント調整
            bolFromComponentAdjust = true; // コンポーネント調整中フラグ
            // Names shown in the list are cut to 10 minus the ellipsis setting, for example 7
            // characters when ellipsisLength is 3.
            shortNameLength = 10 - Manager.getProperties().ellipsisLength;
            // Look and feel, popup menus and filter tabs are refreshed here; the last two only
            // rebuild while fromFilteringDialog is set.
            updateUI();
            updateUIPopupMenus();
            setPopupMenus();
            setFilterTab(5);
            // The current window size is stored, raised to at least 250 by 300, and written back
            // to the window.
            Manager.getProperties().frameWidth = this.getWidth();
            Manager.getProperties().frameHeight = this.getHeight();
            if (Manager.getProperties().frameWidth < 250)
                Manager.getProperties().frameWidth = 250;
            if (Manager.getProperties().frameHeight < 300)
                Manager.getProperties().frameHeight = 300;
            this.setAlwaysOnTop(Manager.getProperties().alwaysOnTop);
            this.setSize(Manager.getProperties().frameWidth, Manager.getProperties().frameHeight);
            // heightMode holds one row height string per list mode 1 to 9, so mode m uses index m
            // - 1.
            listCellHeight = Integer.valueOf(Manager.getProperties().heightMode[Manager.getProperties().listMode - 1]); // ここで listCellHeight 設定
        } catch (Exception e) { e.printStackTrace(); }

        // Stays 0 here, so the preview heights below work out to 80 and 60.
        int fontSizeWithLayout = 0;
        try { // フォント設定
            
            lblScreenName.setFont(Fonts.getScreenName());
            webButton.setFont(Fonts.getUiPro());
            dmButton.setFont(Fonts.getUiPro());
            lblUpdateTime.setFont(Fonts.getUiMono());
            lblCharaCount.setFont(Fonts.getUiMono());
            inputField.setFont(Fonts.getUiPro());
            taInputArea.setFont(Fonts.getUiPro());
            p3Tab.setFont(Fonts.getUiPro());
            postButton.setFont(Fonts.getUiPro());
            previewPane.setFont(Fonts.getTlPro());
            menuBar.setFont(Fonts.getUiPro());

            // Top edge of the upper row, 10 pixels below the menu bar.
            int menuHeight = menuBar.getHeight() + 10; // 各コンポーネントのy座標(上)はこれ
            int previewWidth = 0;
            
            // レイアウトモード毎に調整
            switch (Manager.getProperties().listMode) {
            // Modes 1, 4 and 7 show the full top area: the icon with the Web and DM buttons under
            // it, and the name and time labels with the preview beside them.
            case 1:
            case 4:
            case 7:
                lblIconBase.setVisible(true);
                lblUpdateTime.setVisible(true);
                lblScreenName.setVisible(true);
                webButton.setVisible(true);
                dmButton.setVisible(true);
                previewPane.setVisible(true);
                
                int buttonWidth = (int)webButton.getPreferredSize().getWidth();
                // Button width is the button's preferred width, but at least 48.
                buttonWidth = buttonWidth < 48 ? 48 : buttonWidth;
                if (Platform.isLeopard() || Platform.isSnowLeopard()) { // Mac
                    buttonWidth = Platform.isMetalLook() ? 55 : buttonWidth; // Mac + MetalLook
                    lblIconBase.setBounds(                                               12, menuHeight                                , 48, 48);
                    webButton.setBounds(                                                  8, lblIconBase.getY() + lblIconBase.getHeight() + 5, buttonWidth, 26);
                    dmButton.setBounds(                                                   8, webButton.getY() + webButton.getHeight()        , buttonWidth, 26);
                } else {
                    // Tiger uses 55 pixels; with GTK on Linux a 48-pixel button is widened to 50.
                    buttonWidth = Platform.isTiger() ? 55 : buttonWidth; // Mac Tiger
                    if (Platform.isLinux() && Manager.getProperties().useGTKLF) { // Linux + GTKLF
                        buttonWidth = buttonWidth == 48 ? 50 : buttonWidth;
                    }
                    lblIconBase.setBounds(                                               10, menuHeight                                        , 48          , 48);
                    webButton.setBounds(                                                 10, lblIconBase.getY() + lblIconBase.getHeight() + 5, buttonWidth   , 20);
                    dmButton.setBounds(                                                  10, webButton.getY() + webButton.getHeight() + 5    , buttonWidth   , 20);
                }
                int previewCorrect = 25;
                if (Platform.isLinux() && Manager.getProperties().useGTKLF) {
                    previewCorrect = 27; // Linux + GTKLook
                }
                // Preview width is what remains right of the buttons. Example on Windows other
                // than Vista with 48-pixel buttons and a 400-pixel window: the DM button ends at
                // 58, so the width is 400 - (58 + 25) = 317, the preview starts at 63, the name
                // label gets 167 and the time label 150.
                previewWidth = Manager.getProperties().frameWidth - (dmButton.getX() + dmButton.getWidth() + previewCorrect + (correction4Vista * 2) - correction4Mac1);
                lblScreenName.setBounds(                                                 dmButton.getX() + dmButton.getWidth() + 5,  menuHeight, previewWidth - 150, 20);
                lblUpdateTime.setBounds(                                                 lblScreenName.getX() + lblScreenName.getWidth(),  menuHeight, 150, 20);
                previewPane.setBounds(                                                   dmButton.getX() + dmButton.getWidth() + 5, lblScreenName.getHeight() + lblScreenName.getY() + 5, previewWidth, 80 + (2 * fontSizeWithLayout));
                break;
                
            // Modes 2, 5 and 8 drop the icon and buttons; the preview spans the window less 30
            // pixels, 370 for a 400-pixel window on plain Windows, and is 60 high.
            case 2:
            case 5:
            case 8:
                lblIconBase.setVisible(false);
                lblUpdateTime.setVisible(true);
                lblScreenName.setVisible(true);
                webButton.setVisible(false);
                dmButton.setVisible(false);
                previewPane.setVisible(true);
                
                previewWidth = Manager.getProperties().frameWidth - (10 + 20 + (correction4Vista * 2) - correction4Mac1);
                lblScreenName.setBounds(   10, menuHeight, previewWidth - 150               , 20);
                lblUpdateTime.setBounds(   lblScreenName.getX() + lblScreenName.getWidth()      , menuHeight, 150           , 20);
                previewPane.setBounds(     10, lblScreenName.getHeight() + lblScreenName.getY() + 5, previewWidth, 60 + (2 * fontSizeWithLayout) );
                break;
                
            // Modes 3, 6 and 9 hide the whole top area. The preview still gets zero size at
            // menuHeight because the tab area below is placed at the preview's bottom edge, which
            // then becomes the top of the content.
            case 3:
            case 6:
            case 9:
                lblIconBase.setVisible(false);
                lblUpdateTime.setVisible(false);
                lblScreenName.setVisible(false);
                webButton.setVisible(false);
                dmButton.setVisible(false);
                previewPane.setVisible(false);
                previewPane.setBounds(   0, menuHeight, 0 , 0);
                break;
            }
            
            /* 投稿フィールド */
            int buttonWidth = (int)postButton.getPreferredSize().getWidth();
            // Post controls: with the wide input, a 40-pixel text area sits near the bottom with
            // the counter and result icon to its right and the post button under them; otherwise
            // one row holds field, counter, icon and button.
            if (Manager.getProperties().wideInputField) {
                inputField.setVisible(false);
                textAreaSp.setVisible(true);
                if (Platform.isLeopard() || Platform.isSnowLeopard()) { // Mac
                    textAreaSp.setBounds(      10, Manager.getProperties().frameHeight - 77 + correction4Mac2, Manager.getProperties().frameWidth - (33 + buttonWidth) + correction4Mac1, 40);
                    lblCharaCount.setBounds(   textAreaSp.getX() + textAreaSp.getWidth(), textAreaSp.getY() + textAreaSp.getHeight() - 43, 40, 18);
                    lblActionResult.setBounds( lblCharaCount.getX() + lblCharaCount.getWidth(), lblCharaCount.getY(), 20, 18);
                    postButton.setBounds(      textAreaSp.getX() + textAreaSp.getWidth() + 5, lblActionResult.getY() + lblActionResult.getHeight(), buttonWidth, 30);
                } else {
                    if (Platform.isTiger()) { // Tiger
                        textAreaSp.setBounds(      10, Manager.getProperties().frameHeight - 85 + correction4Mac2, Manager.getProperties().frameWidth - (35 + buttonWidth) + correction4Mac1, 40);
                    } else if (Platform.isLinux() && Manager.getProperties().useGTKLF) { // Linux + GTKLF
                        textAreaSp.setBounds(      10, Manager.getProperties().frameHeight - 79, Manager.getProperties().frameWidth - (42 + buttonWidth) , 40);
                    } else { // Windows etc.
                        textAreaSp.setBounds(      10, Manager.getProperties().frameHeight - 79 - correction4Win1, Manager.getProperties().frameWidth - (35 + (correction4Vista * 2) - correction4Win2 + buttonWidth), 40);
                    }
                    lblCharaCount.setBounds(   textAreaSp.getX() + textAreaSp.getWidth(), textAreaSp.getY() + textAreaSp.getHeight() - 43, 40 - correction4Win1 - correction4Linux, 20);
                    lblActionResult.setBounds( lblCharaCount.getX() + lblCharaCount.getWidth(), lblCharaCount.getY(), 20, 20);
                    if (Platform.isLinux() && Manager.getProperties().useGTKLF) { // Linux + GTKLF はボタン幅を広げる
                        int width = lblActionResult.getWidth() + lblCharaCount.getWidth();
                        buttonWidth = buttonWidth < width ? width : buttonWidth;
                    }
                    postButton.setBounds(      textAreaSp.getX() + textAreaSp.getWidth() + 5, lblActionResult.getY() + lblActionResult.getHeight() + 2, buttonWidth, 20);
                }
                // The tab area fills the gap between the preview's bottom and the input's top,
                // less a small margin.
                basePanel.setBounds(       0                                   , previewPane.getY() + previewPane.getHeight(), Manager.getProperties().frameWidth - (10 + correction4Vista) + correction4Mac1, Manager.getProperties().frameHeight - previewPane.getY() - previewPane.getHeight() - (Manager.getProperties().frameHeight - textAreaSp.getY() + 5 - correction4Mac2));
            } else {
                textAreaSp.setVisible(false);
                inputField.setVisible(true);
                if (Platform.isLeopard() || Platform.isSnowLeopard()) { // Mac
                    inputField.setBounds(      10, Manager.getProperties().frameHeight - 58 + correction4Mac2, Manager.getProperties().frameWidth - (88 + buttonWidth), 20);
                    lblCharaCount.setBounds(   inputField.getX() + inputField.getWidth(), inputField.getY(), 40, 20);
                    lblActionResult.setBounds( lblCharaCount.getX() + lblCharaCount.getWidth(), inputField.getY(), 20, 20);
                    postButton.setBounds(      lblActionResult.getX() + lblActionResult.getWidth() + correction4Mac1, inputField.getY() - 4, buttonWidth, 26);
                    basePanel.setBounds(       0                               , previewPane.getY() + previewPane.getHeight(), Manager.getProperties().frameWidth - 10 + correction4Mac1, Manager.getProperties().frameHeight - previewPane.getY() - previewPane.getHeight() - (Manager.getProperties().frameHeight - inputField.getY() + 7 - correction4Mac2));
                } else {
                    if (Platform.isTiger()) { // Tiger
                        inputField.setBounds(      10, Manager.getProperties().frameHeight - 65 + correction4Mac2, Manager.getProperties().frameWidth - (90 + buttonWidth), 20);
                    } else { // Windows etc.
                        // Example on Windows other than Vista (offsets 5 and 1) with a 500-pixel
                        // window: the field sits at y = 500 - 60 - 5 = 435 and is 400 - (90 +
                        // button width - 1) wide.
                        inputField.setBounds(      10, Manager.getProperties().frameHeight - 60 - correction4Win1, Manager.getProperties().frameWidth - (90 + buttonWidth + (correction4Vista * 2) - correction4Win2), 20);
                    }
                    lblCharaCount.setBounds(   inputField.getX() + inputField.getWidth(), inputField.getY(), 40 - correction4Win1 - correction4Linux, 20);
                    lblActionResult.setBounds( lblCharaCount.getX() + lblCharaCount.getWidth(), inputField.getY(), 20 + correction4Win1 + correction4Linux, 20);
                    postButton.setBounds(      lblActionResult.getX() + lblActionResult.getWidth() + correction4Mac1, inputField.getY(), buttonWidth, 20);
                    // Continuing the example with the preview ending at 135, the tab area's height
                    // is 500 - 135 - (500 - 435 + 5) = 295.
                    basePanel.setBounds(       0                               , previewPane.getY() + previewPane.getHeight(), Manager.getProperties().frameWidth - (10 + correction4Vista) + correction4Mac1, Manager.getProperties().frameHeight - previewPane.getY() - previewPane.getHeight() - (Manager.getProperties().frameHeight - inputField.getY() + 5 - correction4Mac2));
                }
            }
            // The tab pane's preferred size follows the panel, which places it by that size.
            p3Tab.setPreferredSize(new Dimension(basePanel.getWidth() - (20 + correction4Vista) + correction4Mac1 + correction4Mac2, basePanel.getHeight() - 5));
            
            /* タイムライン設定 */
            Font font = null;
            if (Manager.getProperties().listMode <= 6) { // Mono が当たる: 1〜6
                font = Fonts.getTlMono();
            } else {    // Pro が当たる: 7〜9
                font = Fonts.getTlPro();
            }
            // The lists get their font, row height and size limits while basePanel is hidden, and
            // the panel is shown again afterwards.
            basePanel.setVisible(false);
            for (JList list: lstTimeline) {
                list.setFont(font);
                list.setFixedCellHeight(listCellHeight);                                                            // セル高さ設定
                list.setMaximumSize(new Dimension(p3Tab.getWidth(), p3Tab.getHeight()));        // List サイズ設定
                list.setMinimumSize(new Dimension(p3Tab.getWidth(), p3Tab.getHeight()));
            }
            basePanel.setVisible(true);
            
            // The remembered focus point is restored below; requesting focus on the same component
            // records the same value again.
            bolFromComponentAdjust = false;
            
            /* フォーカス設定 */
            if (intFocusPoint == 0 || intFocusPoint == 1) {
                p3Tab.requestFocus();
            }
            // Values 2 to 10 map back to list index 0 to 8.
            if (intFocusPoint >= 2 && intFocusPoint <= 10) {
                lstTimeline[intFocusPoint - 2].requestFocus();
            }
            if (intFocusPoint == 11) {
                inputField.requestFocus();
            }
            if (intFocusPoint == 12) {
                taInputArea.requestFocus();
            }
            if (intFocusPoint == 13) {
                postButton.requestFocus();
            }
        } catch (Exception e) { e.printStackTrace(); }
    }

    // Paints one post per row and, as a side effect, updates the top area and WorkPrm when it
    // paints the selected row, so a selection change takes effect when the list repaints. Text,
    // colours and icons depend on the list mode, read management and how the post relates to the
    // selected one.
    public class IconListCellRenderer extends DefaultListCellRenderer {

        @Override
        public Component getListCellRendererComponent(JList list,
                Object value, int index, boolean isSelected, boolean cellHasFocus) {

            String strHtmlText = "";
            String strListName = "";
            ImageIcon imgIcon = null;
            ImageIcon userIcon = null;
            int intMaxTabIndex = -1;
            int intTabIndex = -1;
            boolean bolBlankIcon = false;
            IStatusObject statusData = null;
            UserObject user = null;

            // Tab 0 is the timeline and the last tab is log search; rows get reply and filter
            // colours only while one of those two is selected.
            try {
                //最後のタブのindex
                intMaxTabIndex = p3Tab.getTabCount() - 1;
                //選択中のTabのindex
                intTabIndex = p3Tab.getSelectedIndex();
                statusData = (IStatusObject) value;
                //ツイートの持ち主の情報を取得
                user = UserMap.getUser(statusData.getUserID());

            } catch (Exception e) {
                e.printStackTrace();
            }

            // A row painted as selected is marked read.
            if (isSelected) {
                //選択されたツイートは既読にする
                statusData.setNoRead(false);
            }

            //エンティティ参照を置換した本文
            String strRemark = EntityReference.replaseString(statusData.getStatusText());

            //ツイートの頭にユーザ名を追加する
            String strListText = user.getListScreenName(Manager.getProperties().shortListName, shortNameLength) + strRemark;

            //既読管理をする場合
            if (Manager.getProperties().readManaging) {
                // With read management, unread posts get the new variant of their icon and read
                // posts the plain one, chosen in this order: DM, retweet, one-sided relationship,
                // protected, other. A read ordinary post gets the blank icon, which is not drawn
                // later.
                if (statusData.isNoRead()) {
                    if (statusData.isDM()) {
                        imgIcon = P3Icon.getIconNewDM();
                    } else if (statusData.isRt()) {
                        imgIcon = P3Icon.getNewiconRt();
                    } else if (Manager.getProperties().lookOneSided
                            && statusData.getUserID() != WorkPrm.meUserID
                            && P3Maps.followers.containsKey(statusData.getUserID())) {
                        // A one-sided post comes from someone other than the user whose id is in
                        // P3Maps.followers, which getFollowersList fills with accounts the user
                        // follows that are missing from the follower list.
                        imgIcon = P3Icon.getIconNewOndeSide();
                    } else if (statusData.isProtect()) {
                        imgIcon = P3Icon.getIconNewProtect();
                    } else {
                        imgIcon = P3Icon.getIconNew();
                    }
                } else {
                    if (statusData.isDM()) {
                        imgIcon = P3Icon.getIconDM();
                    } else if (statusData.isRt()) {
                        imgIcon = P3Icon.getRtParh();
                    } else if (Manager.getProperties().lookOneSided
                            && statusData.getUserID() != WorkPrm.meUserID
                            && P3Maps.followers.containsKey(statusData.getUserID())) {
                        imgIcon = P3Icon.getIconOneSide();
                    } else if (statusData.isProtect()) {
                        imgIcon = P3Icon.getIconProtect();
                    } else {
                        bolBlankIcon = true;
                        imgIcon = P3Icon.getIconBlank();
                    }
                }
            } else {
                // Without read management, new means part of the latest batch: updateNo equals the
                // current counter, and the counter must exceed WorkPrm.firstGetEnd so the first
                // batches are not marked.
                if (statusData.isDM()) {
                    if (statusData.getUpdateNo() == intDMCount && intDMCount > WorkPrm.firstGetEndDM) {
                        imgIcon = P3Icon.getIconNewDM();
                    } else {
                        imgIcon = P3Icon.getIconDM();
                    }
                } else if (statusData.getUpdateNo() == intTimelineCount
                        && intTimelineCount > WorkPrm.firstGetEnd) {

                    if (statusData.isRt()) {
                        imgIcon = P3Icon.getNewiconRt();
                    } else if (Manager.getProperties().lookOneSided
                            && statusData.getUserID() != WorkPrm.meUserID
                            && P3Maps.followers.containsKey(statusData.getUserID())) {
                        imgIcon = P3Icon.getIconNewOndeSide();
                    } else if (statusData.isProtect()) {
                        imgIcon = P3Icon.getIconNewProtect();
                    } else {
                        imgIcon = P3Icon.getIconNew();
                    }

                } else {
                    if (statusData.isRt()) {
                        imgIcon = P3Icon.getRtParh();
                    } else if (Manager.getProperties().lookOneSided
                            && statusData.getUserID() != WorkPrm.meUserID
                            && P3Maps.followers.containsKey(statusData.getUserID())) {
                        imgIcon = P3Icon.getIconOneSide();
                    } else if (statusData.isProtect()) {
                        imgIcon = P3Icon.getIconProtect();
                    } else {
                        bolBlankIcon = true;
                        imgIcon = P3Icon.getIconBlank();
                    }
                }
            }

            // The text is built again below for the current mode.
            strListText = "";
            //文字の色を設定
            this.setForeground(Colors.textNormal);

            //アイコンを取得
            userIcon = P3Maps.userIcon.get(user.getIconName());
            // Falls back to the base icon when the user's image is not cached or has no width.
            if (userIcon == null || userIcon.getIconWidth() <= 0) {
                userIcon = P3Icon.getIconBase();
            }

            //リスト系モードでは改行整形されたツイートを作成
            if (Manager.getProperties().listMode >= 7) {
                // Modes 7 to 9 render two-line HTML, a bold name line and the post; mode 9 adds
                // the real name and time to the name line. Names pass through escapeTags so angle
                // brackets in them are not read as markup.
                if (Manager.getProperties().listMode == 9) {
                    strListName = escapeTags(user.getScreenName() + "/" + user.getTrueName() + " 　" + statusData.getUpdateTime());
                } else {
                    strListName = escapeTags(user.getScreenName());
                }
                strHtmlText = Util.getHTMLText(statusData.getStatusText());
                // When Platform.isSE5() is true the colour is written into the HTML with the same
                // precedence as the label colours below; otherwise the HTML carries no colour.
                if (Platform.isSE5()) {
                    strListText = "<html><font color=#" + Manager.getProperties().normalTextColor + "><b>" + strListName + "</b>" + "<br>" + strHtmlText + "<br>";
                    if (isSelected) {
                        strListText = "<html><font color=#" + Manager.getProperties().cursorTextColor + "><b>" + strListName + "</b>" + "<br>" + strHtmlText + "<br>";
                    } else if (intTabIndex == 0 || intTabIndex == intMaxTabIndex) {
                        if (WorkPrm.replyStarusID.equals(statusData.getStatusID())) {
                            strListText = "<html><font color=#" + Manager.getProperties().replyCursorTextColor + "><b>" + strListName + "</b>" + "<br>" + strHtmlText + "<br>";
                        } else {
                            if (statusData.isReplies() && !statusData.isExtract()) {
                                strListText = "<html><font color=#" + Manager.getProperties().replyTextColor + "><b>" + strListName + "</b>" + "<br>" + strHtmlText + "<br>";
                            }
                            if (statusData.isExtract() && !statusData.isReplies()) {
                                strListText = "<html><font color=#" + Manager.getProperties().extractTextColor + "><b>" + strListName + "</b>" + "<br>" + strHtmlText + "<br>";
                            }
                            if (statusData.isExtract() && statusData.isReplies()) {
                                strListText = "<html><font color=#" + Manager.getProperties().extractReplyTextColor + "><b>" + strListName + "</b>" + "<br>" + strHtmlText + "<br>";
                            }
                            if (statusData.getUserID() == WorkPrm.meUserID) {
                                strListText = "<html><font color=#" + Manager.getProperties().meTextColor + "><b>" + strListName + "</b>" + "<br>" + strHtmlText + "<br>";
                            }
                        }
                    }
                } else {
                    //SE5 以外の場合
                    strListText = "<html><b>" + strListName + "</b>" + "<br>" + strHtmlText + "<br>";
                }
            } else {
                // Modes 1 to 6 show the shortened screen name followed by the decoded post text on
                // one line.
                strListText += user.getListScreenName(Manager.getProperties().shortListName, shortNameLength) + strRemark;
            }
            //親クラスのメソッドを呼び出して背景色、文字の色を設定
            JLabel label = (JLabel) super.getListCellRendererComponent(
                    list, strListText, index, isSelected, cellHasFocus);
            // The default renderer has set its own colours; they are replaced by the normal text
            // colour, and the label is made opaque so the backgrounds set below are painted.
            this.setForeground(Colors.textNormal);
            this.setOpaque(true);

            // Later checks override earlier ones, so a post by the user wins over filter and reply
            // colours. The status the selected post replies to gets its own colour instead of all
            // of these.
            if (intTabIndex == 0 || intTabIndex == intMaxTabIndex) {
                if (WorkPrm.replyStarusID.equals(statusData.getStatusID())) {
                    label.setForeground(Colors.textMentionCursor);
                } else {
                    if (statusData.isReplies() && !statusData.isExtract()) {
                        label.setForeground(Colors.textMention);
                    }
                    if (statusData.isExtract() && !statusData.isReplies()) {
                        label.setForeground(Colors.textFiltering);
                    }
                    if (statusData.isExtract() && statusData.isReplies()) {
                        label.setForeground(Colors.textFilteringMention);
                    }
                    if (statusData.getUserID() == WorkPrm.meUserID) {
                        label.setForeground(Colors.textMePost);
                    }
                }
            }

            //ロールオーバーメッセージを追加
            setToolTipText(null);
            // With the list tooltip setting, the row's tooltip shows the name and the post as
            // built by ToolTipTextCreator, with thumbnails when enabled.
            if (Manager.getProperties().listToolTip) {
                ToolTipTextCreator creater = new ToolTipTextCreator(
                        statusData, Manager.getProperties().lookThumbnail);
                setToolTipText(
                        "<html>" + escapeTags(user.getScreenName()) + "：" + creater.getTweet(Manager.getProperties().lookThumbnail));
            }

            //カーソルを選択された時
            if (isSelected) {
                //前のツイートのツールチップ(サムネイル)は残さない
                previewPane.setToolTipText(null);
                // Any old preview tooltip is cleared first; a thread then builds a thumbnail
                // tooltip for the preview when preview thumbnails are on and selectedStatus is
                // already set.
                if (selectedStatus != null && Manager.getProperties().lookPreviewThumbnail) {
                    Thread th = new PreviewToolTipThread(previewPane, statusData, true);
                    //ツールチップ(サムネイル)を表示させるスレッドを実行
                    th.start();
                }
                //セルの色を決定
                label.setBackground(Colors.listCursor1);
                label.setForeground(Colors.textCursor);

                // The top area is updated only when the selected status id changes, since the
                // renderer runs again on every repaint of the row.
                if (WorkPrm.selectedStatusID.equals(statusData.getStatusID())) {
                    //同じ時は何もしない
                } else {
                    // Resets the highlight state, fills the top area from the post and its author,
                    // and then records the new selection.
                    WorkPrm.selectedUserID = -1L;
                    WorkPrm.selectedStatusID = "";
                    WorkPrm.replyUserID = -1L;
                    WorkPrm.replyStarusID = "";
                    WorkPrm.selectedOtherMember = new LinkedList<>();
                    //主に各コンポーネントの更新
                    //ＩＤのディスプレイ名をセット
                    lblScreenName.setToolTipText(user.getLocation());
                    lblScreenName.setText(EntityReference.replaseString(
                            user.getScreenName() + "/" + user.getTrueName()));

                    // The time label's tooltip lists client, post count, following and follower
                    // counts, e.g. via Web / 120 tweet / 10 followings / 5 followers; the via part
                    // is left out when the client is empty.
                    String source = "";
                    if (statusData.getSource().length() > 0) {
                        source = "via " + statusData.getSource() + " / ";
                    }
                    lblUpdateTime.setToolTipText(
                            source + user.getTweetCount() + " tweet" + " / "
                            + user.getFollowing() + " followings" + " / "
                            + user.getFollowers() + " followers");

                    previewPane.setContentType("text/html");
                    previewPane.setText(Util.getHTMLText(statusData.getStatusText()));

                    //更新日時を表示
                    lblUpdateTime.setText(statusData.getUpdateTime());

                    // The Web button is enabled only when the author has a home page.
                    if (user.getUrl().length() <= 0) {
                        webButton.setEnabled(false);
                    } else {
                        webButton.setEnabled(true);
                    }
                    webButton.setToolTipText(user.getUrl());
                    lblIconBase.setToolTipText(user.getDescription());

                    selectedStatus = statusData;
                    WorkPrm.selectedUser = UserMap.getUser(statusData.getUserID());
                    WorkPrm.selectedStatusID = statusData.getStatusID();

                    //選択ユーザのアイコンをセット
                    lblIconBase.setIcon(userIcon);
                    WorkPrm.selectedStatusID = statusData.getStatusID();

                    WorkPrm.selectedUserID = statusData.getUserID();
                    //メンバーの選択
                    Pattern p = Pattern.compile("[@][a-zA-Z_0-9]*");
                    // Collects the ids of @-mentioned users known in P3Maps.userID; unselected
                    // rows by those users are highlighted further down.
                    Matcher m = p.matcher(strRemark);

                    String strMember = "";
                    while (m.find()) {
                        int num = m.groupCount();
                        for (int i = 0; i <= num; i++) {
                            strMember = m.group().replace("@", "");
                            if (P3Maps.userID.containsKey(strMember)) {
                                WorkPrm.selectedOtherMember.add(P3Maps.userID.get(strMember));
                            }
                        }
                    }
                    WorkPrm.replyUserID = statusData.getReply2UserID();

                    // The reply target status keeps the empty value set above unless the post
                    // replies to one.
                    if (statusData.getReply2StatusID().length() > 0) {
                        WorkPrm.replyStarusID = statusData.getReply2StatusID();
                    }
                    // Repainting the tab pane lets the other rows pick up the new highlight
                    // colours.
                    p3Tab.repaint();
                }
            } else {
                /**
                 * カーソルが設定されていないリストは背景色をまず設定する。
                 */
                if (index % 2 == 0) {
                    // Unselected rows alternate background by index; when a post is selected,
                    // highlights then override it in this order: same author, authors it mentions,
                    // posts mentioning the selected author, the user it replies to, and last the
                    // status it replies to.
                    label.setBackground(Colors.oddBack);
                } else {
                    label.setBackground(Colors.evenBack);
                }

                if (WorkPrm.selectedStatusID.length() > 0) {
                    if (WorkPrm.selectedUserID == statusData.getUserID()) {
                        label.setBackground(Colors.listCursor2);
                    }
                    if (WorkPrm.selectedOtherMember.size() > 0) {
                        for (long lng : WorkPrm.selectedOtherMember) {
                            if (lng == statusData.getUserID()) {
                                label.setBackground(Colors.listCursor3);
                            }
                        }
                    }
                    Pattern p = Pattern.compile("[@][a-zA-Z_0-9]*");
                    Matcher m = p.matcher(strRemark);

                    String strMember = "";
                    while (m.find()) {
                        int num = m.groupCount();
                        for (int i = 0; i <= num; i++) {
                            strMember = m.group().replace("@", "");
                            if (P3Maps.userID.containsKey(strMember)) {
                                if (WorkPrm.selectedUserID == P3Maps.userID.get(strMember)) {
                                    label.setBackground(Colors.listCursor5);
                                }
                            }
                        }
                    }

                    if (WorkPrm.replyUserID == statusData.getUserID()) {
                        label.setBackground(Colors.listCursor3);
                    }
                    if (WorkPrm.replyStarusID.equals(statusData.getStatusID())) {
                        label.setBackground(Colors.listCursor4);
                    }
                }
            }

            // All modes except 4 to 6 show a composed 58 by 48 image: the user icon at the left,
            // the status icon at x 42 and a favourite mark at x 40.
            if (Manager.getProperties().listMode != 4 && Manager.getProperties().listMode != 5
                    && Manager.getProperties().listMode != 6) {
                BufferedImage sourceImage = new BufferedImage(58, 48, BufferedImage.TYPE_INT_ARGB);
                //ユーザのアイコンを描画する
                sourceImage.getGraphics().drawImage(userIcon.getImage(), 0, 0, null);

                //NEW、DM などのアイコンを重ねる
                if (Manager.getProperties().listMode <= 3) {
                    setVerticalAlignment(JLabel.CENTER);
                    setVerticalTextPosition(JLabel.CENTER);
                    // In modes 1 to 3 the marks move with the row height. Example: a height of 30
                    // gives ih = 10, so the status icon is drawn at y 27 and the favourite at y 9.
                    int ih = Integer.valueOf(Manager.getProperties().heightMode[Manager.getProperties().listMode - 1]).intValue() - 20;
                    if (!bolBlankIcon) {
                        sourceImage.getGraphics().drawImage(imgIcon.getImage(), 42, 22 + ih / 2, null);
                    }
                    if (statusData.isFavorite()) {
                        //お気に入りアイコンを表示
                        sourceImage.getGraphics().drawImage(P3Icon.getIconFav().getImage(), 40, 14 - ih / 2, null);
                    }
                } else {
                    // Modes 7 to 9 align to the top, with the status icon at y 35 and the
                    // favourite at y 0.
                    setVerticalAlignment(JLabel.TOP);
                    setVerticalTextPosition(JLabel.TOP);
                    if (!bolBlankIcon) {
                        sourceImage.getGraphics().drawImage(imgIcon.getImage(), 42, 35, null);
                    }
                    if (statusData.isFavorite()) {
                        //お気に入りアイコンを表示
                        sourceImage.getGraphics().drawImage(P3Icon.getIconFav().getImage(), 40, 0, null);
                    }
                }
                ImageIcon mixImage = new ImageIcon(sourceImage);
                this.setIcon(mixImage);
                sourceImage = null;
                mixImage = null;
            } else {
                // Modes 4 to 6 show one small icon only, the favourite mark taking precedence over
                // the status icon.
                setVerticalAlignment(JLabel.CENTER);
                setVerticalTextPosition(JLabel.CENTER);
                if (statusData.isFavorite()) {
                    //お気に入りアイコンを表示
                    this.setIcon(P3Icon.getIconFavMini());
                } else {
                    this.setIcon(imgIcon);
                }
            }

            strListText = null;
            imgIcon = null;
            userIcon = null;
            return label;
        }
    }

    // Returns an empty string for null; otherwise replaces < and > with entities so text placed in
    // HTML labels stays literal.
    private static String escapeTags(String text) {
        if (text == null) {
            return "";
        }
        return text.replace("<", "&lt;").replace(">", "&gt;");
    }

    // Lays out and repaints every component and refreshes the counter, but only after the
    // constructor has finished.
    private void rePaintComponet() {
        if (!Frame.bolPaintEnd) {
            return;
        }
        componentAdjust();
        repaint();
        this.menuBar.repaint();
        this.lblIconBase.repaint();
        this.lblScreenName.repaint();
        this.lblUpdateTime.repaint();
        this.webButton.repaint();
        this.dmButton.repaint();
        this.previewPane.repaint();
        SwingUtilities.invokeLater(new SetChataCounterInvoker());

        try {
            for (JScrollPane jspTL : this.jspTimeline) {
                jspTL.repaint();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.p3Tab.repaint();
        this.basePanel.repaint();
        this.inputField.repaint();
        this.textAreaSp.repaint();
        this.lblActionResult.repaint();
        this.lblCharaCount.repaint();
        this.postButton.repaint();
    }

    public void focusLost(FocusEvent focusEvent) {
    }

    // Tracks focus for the layout and switches the input method between the text inputs and other
    // components.
    public void focusGained(FocusEvent focusEvent) {
        boolean bolFromTimeline = false;

        // After a double click filled the field, select(20, 20) leaves the caret at position 20,
        // or at the end of shorter text: for @alice followed by a space that is position 7, with
        // nothing selected.
        if (focusEvent.getSource() == inputField && bolDoubleClick) {
            inputField.select(20, 20);
            bolDoubleClick = false;
        }

        try {
            for (JList list : lstTimeline) {
                if (focusEvent.getSource() == list) {
                    bolFromTimeline = true;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // When focus goes to the post button, DM button, preview or any list, tab characters are
        // removed from both inputs and the input method's character subsets are cleared.
        if (focusEvent.getSource() == postButton
                || focusEvent.getSource() == dmButton
                || focusEvent.getSource() == previewPane
                || bolFromTimeline) {

            try {
                if (taInputArea.getText().length() > 0) {
                    taInputArea.setText(taInputArea.getText().replace("\t", ""));
                }
                if (inputField.getText().length() > 0) {
                    inputField.setText(inputField.getText().replace("\t", ""));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            getInputContext().setCharacterSubsets(null);
        }

        // Focus on either input asks the input method for kanji input.
        if (focusEvent.getSource() == taInputArea || focusEvent.getSource() == inputField) {
            getInputContext().setCharacterSubsets(new Character.Subset[]{InputSubset.KANJI});
        }
        getFocusPoint(focusEvent);
    }

    /*
     * getFocusPoint(EventObject evt)
     * フォーカスのあるコンポーネントに応じて intFocusPoint を設定する。
     * フォーカスがかかった時に呼ばれる
     */
    private void getFocusPoint(EventObject evt) {
        // Ignored during componentAdjust; otherwise records the focused component with the codes
        // described at intFocusPoint.
        if (bolFromComponentAdjust) {
            return;
        }
        intFocusPoint = 0;

        if (evt.getSource() == p3Tab) {
            intFocusPoint = 1;
        }

        for (int i = 0; i < 9; i++) {
            if (evt.getSource() == lstTimeline[i]) {
                intFocusPoint = 2 + i;
                break;
            }
        }

        if (evt.getSource() == inputField) {
            intFocusPoint = 11;
        }

        if (evt.getSource() == taInputArea) {
            intFocusPoint = 12;
        }

        if (evt.getSource() == postButton) {
            intFocusPoint = 13;
        }
    }

	@Override
	protected void processWindowEvent(WindowEvent e) {
		// Only closing, activation and opening are acted on; the event is not passed to JFrame's
		// handler.
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			// With the tray in use, closing hides the window and the timers keep running.
			if (onTaskTray) {
				// keep running in the task tray
				this.setVisible(false);
			}else{
				Manager.writer(this);
				System.exit(0);
			}
		}
		// Activation starts any timer not yet created, for example when the account was not
		// allowed at start-up, and lays the window out again.
		if (e.getID() == WindowEvent.WINDOW_ACTIVATED) {
			startTimers();
			rePaintComponet();
		}
		if (e.getID() == WindowEvent.WINDOW_OPENED) {
			rePaintComponet();
		}
	}


	// Resets the selection, top area, all nine lists, reply target and both inputs.
	private void initialClear() {
		setDefaultData();
		for (int i = 0; i < 9; i++) {
			timelineData[i].removeAllElements();
			lstTimeline[i].removeAll();
		}
		WorkPrm.replyStarusNo ="";
		WorkPrm.targetReplyUserName ="";
		inputField.setText("");
		taInputArea.setText("");
	}

	private void setMenus() {
		// Shortcuts use Meta on Mac and Ctrl elsewhere; the exit shortcut uses Ctrl on every
		// platform.
		int intKeyEvent;
		if( Platform.isMac() ) intKeyEvent=KeyEvent.META_DOWN_MASK;
		else intKeyEvent=KeyEvent.CTRL_DOWN_MASK;

		// Items given no action command here are matched by source in actionPerformed; the others
		// are matched by source or by command string.
		mimAbout.addActionListener(this);
		mimSave.addActionListener(this);
		mimUpdateCheck.addActionListener(this);
		mimAcount.addActionListener(this);
		mimConfig.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S,intKeyEvent));
		mimConfig.setActionCommand("Option");
		mimConfig.addActionListener(this);

		mimWordRegist.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E,intKeyEvent));
		mimWordRegist.setActionCommand("Word");
		mimWordRegist.addActionListener(this);

		mimNGWordRegist.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N,intKeyEvent));
		mimNGWordRegist.setActionCommand("NGWord");
		mimNGWordRegist.addActionListener(this);
		mimHelp.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P,intKeyEvent));
		mimHelp.setActionCommand("Help");
		mimHelp.addActionListener(this);

		mimExit.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q,InputEvent.CTRL_DOWN_MASK));
		mimExit.setActionCommand("Quit");
		mimExit.addActionListener(this);

		mimNormalP3.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_1,intKeyEvent));
		mimNormalP3.setActionCommand("NormalP3");
		mimNormalP3.addActionListener(this);

		mimNormalSimple.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_2,intKeyEvent));
		mimNormalSimple.setActionCommand("NormalSimple");
		mimNormalSimple.addActionListener(this);

		mimNormalListOnly.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_3,intKeyEvent));
		mimNormalListOnly.setActionCommand("NormalListOnly");
		mimNormalListOnly.addActionListener(this);

		mimIconLessP3.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_4,intKeyEvent));
		mimIconLessP3.setActionCommand("IconLessP3");
		mimIconLessP3.addActionListener(this);

		mimIconLesSimple.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_5,intKeyEvent));
		mimIconLesSimple.setActionCommand("IconLessSimple");
		mimIconLesSimple.addActionListener(this);

		mimIconLessListOnly.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_6,intKeyEvent));
		mimIconLessListOnly.setActionCommand("IconLessListOnly");
		mimIconLessListOnly.addActionListener(this);
		
		mimFicP3.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_7,intKeyEvent));
		mimFicP3.setActionCommand("Fic1");
		mimFicP3.addActionListener(this);
		
		mimFicSimple.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_8,intKeyEvent));
		mimFicSimple.setActionCommand("Fic2");
		mimFicSimple.addActionListener(this);

		mimFicListOnly.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_9,intKeyEvent));
		mimFicListOnly.setActionCommand("Fic3");
		mimFicListOnly.addActionListener(this);

		mimHeightAdd.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_J,intKeyEvent));
		mimHeightAdd.setActionCommand("HeightAdd");
		mimHeightAdd.addActionListener(this);

		mimHeightSub.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_U,	intKeyEvent));
		mimHeightSub.setActionCommand("HeightSub");
		mimHeightSub.addActionListener(this);

		mimNameReSize.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_MINUS,intKeyEvent));
		mimNameReSize.setActionCommand("NameReSize");
		mimNameReSize.addActionListener(this);

		mimInputChange.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Y,intKeyEvent));
		mimInputChange.setActionCommand("InputFieldChange");
		mimInputChange.addActionListener(this);

		mimOpeTabRight.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_PERIOD,intKeyEvent));
		mimOpeTabRight.setActionCommand("TabChangeR");
		mimOpeTabRight.addActionListener(this);

		mimOpeTabLeft.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_COMMA,intKeyEvent));
		mimOpeTabLeft.setActionCommand("TabChangeL");
		mimOpeTabLeft.addActionListener(this);

		mimOpeMoveI.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_I,intKeyEvent));
		mimOpeMoveI.setActionCommand("MoveFocusInput");
		mimOpeMoveI.addActionListener(this);

		mimOpeMoveL.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_L,intKeyEvent));
		mimOpeMoveL.setActionCommand("MoveFocusList");
		mimOpeMoveL.addActionListener(this);

		mimOpeMoveT.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O,intKeyEvent));
		mimOpeMoveT.setActionCommand("MoveTop");
		mimOpeMoveT.addActionListener(this);

		mimOpeGetTimeline.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_T,intKeyEvent));
		mimOpeGetTimeline.setActionCommand("getTimeline");
		mimOpeGetTimeline.addActionListener(this);

		mimOpeGetReplies.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R,intKeyEvent));
		mimOpeGetReplies.setActionCommand("getReply");
		mimOpeGetReplies.addActionListener(this);

		mimOpeGetDM.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_D,intKeyEvent));
		mimOpeGetDM.setActionCommand("getDM");
		mimOpeGetDM.addActionListener(this);
		
		mimOpeGetOneSided.setActionCommand("getOneSided");
		mimOpeGetOneSided.addActionListener(this);

		mimOpeGrep.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_G,intKeyEvent));
		mimOpeGrep.setActionCommand("IDGrep");
		mimOpeGrep.addActionListener(this);

		mimOpenFavSearch.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F,intKeyEvent));
		mimOpenFavSearch.setActionCommand("FavSearch");
		mimOpenFavSearch.addActionListener(this);

		// Menus are emptied before filling so repeated calls do not duplicate items.
		fileMenu.removeAll();
		setMenu.removeAll();
		dispMode.removeAll();
		helpMenu.removeAll();
		opeMenu.removeAll();
		menuBar.removeAll();

		fileMenu.add(mimAbout);
		fileMenu.add(mimUpdateCheck);
		fileMenu.add(mimSave);
		fileMenu.add(mimExit);

		setMenu.add(mimAcount);
		setMenu.add(mimConfig);
		setMenu.add(mimWordRegist);
		setMenu.add(mimNGWordRegist);

		dispMode.add(mimNormalP3);
		dispMode.add(mimNormalSimple);
		dispMode.add(mimNormalListOnly);
		dispMode.add(mimIconLessP3);
		dispMode.add(mimIconLesSimple);
		dispMode.add(mimIconLessListOnly);
		
		dispMode.add(mimFicP3);
		dispMode.add(mimFicSimple);
		dispMode.add(mimFicListOnly);		
		dispMode.addSeparator();

		dispMode.add(mimHeightSub);
		dispMode.add(mimHeightAdd);
		dispMode.addSeparator();

		dispMode.add(mimNameReSize);
		dispMode.addSeparator();
		dispMode.add(mimInputChange);

		helpMenu.add(mimHelp);

		opeMenu.add(mimOpeTabRight);
		opeMenu.add(mimOpeTabLeft);
		opeMenu.addSeparator();
		opeMenu.add(mimOpeMoveI);
		opeMenu.add(mimOpeMoveL);
		opeMenu.add(mimOpeMoveT);
		opeMenu.addSeparator();
		opeMenu.add(mimOpeGetTimeline);
		opeMenu.add(mimOpeGetReplies);
		opeMenu.add(mimOpeGetDM);
		opeMenu.add(mimOpeGetOneSided);
		opeMenu.addSeparator();
		opeMenu.add(mimOpeGrep);		
		opeMenu.add(mimOpenFavSearch);

		menuBar.add(fileMenu);
		menuBar.add(opeMenu);
		menuBar.add(dispMode);
		menuBar.add(setMenu);
		menuBar.add(helpMenu);

		setJMenuBar(menuBar);
	}

	// Rebuilds the post popup for the given status; nothing happens for null. Items appear only
	// when they apply: favourite or unfavourite by state, URL and mention items only when the text
	// has them, the reply search only for a reply, retweet only for unprotected posts, and QT, via
	// and repost-link by setting.
	private void setListPopupMenu(IStatusObject status) {
		if( status == null ){ return;}
		timelinePopupMenu.removeAll();
		// DMs get the reduced menu from setDmListPopupMenu.
		if (status.isDM()) {
			setDmListPopupMenu(status);
			return;
		}
		if (status.isFavorite()) {
			timelinePopupMenu.add(pmim_FavDestroy);
		} else {
			timelinePopupMenu.add(pmim_F);
		}
		timelinePopupMenu.addSeparator();
		Matcher matcher = FixedPrm.URL_EXTRACT_PATTERN.matcher(status.getStatusText());
		if (matcher.find()) {
			timelinePopupMenu.add(pmim_B);
			timelinePopupMenu.addSeparator();
		}
		matcher = FixedPrm.ID_EXTRACT_PATTERN.matcher(status.getStatusText());
		boolean mentionExist = matcher.find();
		
		if (status.getReply2StatusID().length()>0) {
			timelinePopupMenu.add(pmim_R);
		}

		if (mentionExist) {
			timelinePopupMenu.add(pmimGrep);
			timelinePopupMenu.addSeparator();
		}
		timelinePopupMenu.add(pmim_G);
		if (mentionExist) {
			timelinePopupMenu.add(pmim_N);
		}
		if (!status.isProtect()) {
			timelinePopupMenu.addSeparator();
			timelinePopupMenu.add(pmim_SetRT);
		}
		timelinePopupMenu.addSeparator();
		if (Manager.getProperties().useRT) {
			timelinePopupMenu.add(pmim_SetQT);
		}
		if (Manager.getProperties().useVia) {
			timelinePopupMenu.add(pmim_SetVia);
		}
		if (Manager.getProperties().useRL) {
			timelinePopupMenu.add(pmim_SetRL);
		}
		if (Manager.getProperties().useVia	|| Manager.getProperties().useRT
				|| Manager.getProperties().useRL) {
			timelinePopupMenu.addSeparator();
		}

		timelinePopupMenu.add(pmim_D);
		timelinePopupMenu.addSeparator();
		// The web page item needs the selected user to have a URL; WorkPrm.selectedUser is the
		// author set by the renderer.
		if( WorkPrm.selectedUser.getUrl().length()>0){
			timelinePopupMenu.add(pmim_W);	
		}

		timelinePopupMenu.add(pmim_H);
		if (mentionExist) {
			timelinePopupMenu.add(pmim_A);
		}
		timelinePopupMenu.add(pmim_C);
		timelinePopupMenu.addSeparator();
		// One register item per active filter tab is appended last.
		setFilterCommandMenu();
		
		// updateUI gives each item the current look and feel, which may have changed since the
		// item was created.
		pmim_A.updateUI();pmim_B.updateUI();pmim_C.updateUI();
		pmim_D.updateUI();
		for(int i=0;i<5;i++){ pmim_E[i].updateUI(); }
		pmim_F.updateUI();
		pmim_G.updateUI();pmim_H.updateUI();
		pmim_N.updateUI();pmim_W.updateUI();
		pmim_R.updateUI();
		pmim_FavDestroy.updateUI();pmim_SetRT.updateUI();pmim_SetVia.updateUI();pmim_SetQT.updateUI();pmim_SetRL.updateUI();
		pmimGrep.updateUI();
		timelinePopupMenu.updateUI();
	}
	private void setFilterCommandMenu(){
		// one entry per filter whose tab is active
		for(int i=0;i<5;i++){
			if( filManager[i].getTabActive() ){
				timelinePopupMenu.add(pmim_E[i]);	
			}
		}
	}
	
	/**
	 * Expects timelinePopupMenu already cleared. It appends the direct-message subset, which has no
	 * favorite, reply, retweet or quote entries.
	 */
	private void setDmListPopupMenu(IStatusObject status) {
		Matcher matcher = FixedPrm.URL_EXTRACT_PATTERN.matcher(status.getStatusText());
		if (matcher.find()) {
			timelinePopupMenu.add(pmim_B);
			timelinePopupMenu.addSeparator();
		}
		matcher = FixedPrm.ID_EXTRACT_PATTERN.matcher(status.getStatusText());
		boolean mentionExist = matcher.find();
		if (mentionExist) {
			timelinePopupMenu.add(pmimGrep);
			timelinePopupMenu.addSeparator();
		}

		timelinePopupMenu.add(pmim_G);
		if (mentionExist) {
			timelinePopupMenu.add(pmim_N);
		}
		timelinePopupMenu.addSeparator();
		timelinePopupMenu.add(pmim_D);
		timelinePopupMenu.addSeparator();
		if( WorkPrm.selectedUser.getUrl().length()>0){
			timelinePopupMenu.add(pmim_W);	
		}
		timelinePopupMenu.add(pmim_H);
		if (mentionExist) {
			timelinePopupMenu.add(pmim_A);
		}
		timelinePopupMenu.addSeparator();
		setFilterCommandMenu();
		pmim_B.updateUI();pmim_D.updateUI();
		for(int i=0;i<5;i++){ pmim_E[i].updateUI(); }
		pmim_G.updateUI();pmim_H.updateUI();
		pmim_W.updateUI();
		timelinePopupMenu.updateUI();
	}


	/**
	 * Does nothing unless fromFilteringDialog is set. Otherwise previewPopupMenu and inputPopupMenu keep
	 * their current items.
	 */
	private void setPopupMenus() {
		if (!fromFilteringDialog) {
			return;
		}
		updateUIPopupMenus();
		// Both text popups are emptied and refilled so a rebuild does not duplicate items.
		previewPopupMenu.removeAll();
		inputPopupMenu.removeAll();
		previewPopupMenu.add(pmimWikipediaPreview);
		previewPopupMenu.add(pmimGooglePreview);
		previewPopupMenu.add(pmimTwitterSearchPreview);
		previewPopupMenu.add(pmimLogSearchPreview);
		previewPopupMenu.addSeparator();
		previewPopupMenu.add(pmimCopyPreview);
		previewPopupMenu.add(pmimSelectAllPreview);

		inputPopupMenu.add(pmimWikipedia);
		inputPopupMenu.add(pmimGoogle);
		inputPopupMenu.add(pmimTwitterSearch);
		inputPopupMenu.add(pmimLogSearch);
		inputPopupMenu.add(pmimChangeTinyURL);
		inputPopupMenu.addSeparator();
		inputPopupMenu.add(pmimCut);
		inputPopupMenu.add(pmimCopy);
		inputPopupMenu.add(pmimPaste);
		inputPopupMenu.addSeparator();
		inputPopupMenu.add(pmimSelectAll);
		inputPopupMenu.addSeparator();
		inputPopupMenu.add(pmimClear);
	}

	// ポップアップメニューアクションコマンド設定
	private void setPopupMenuComand() {
		// Every popup item sends its action command to actionPerformed; the five register items
		// share command_E. pmimGrep gets the same Ctrl or Meta plus G shortcut and the same IDGrep
		// command as the Grep menu item.
		final int intKeyEvent;
		if (Platform.isMac()) {
			intKeyEvent = KeyEvent.META_DOWN_MASK;
		} else {
			intKeyEvent = KeyEvent.CTRL_DOWN_MASK;
		}

		// 発言用メニューアクションコマンド設定
		// @IDのTwitterHomeを開くコマンド
		pmim_A.setActionCommand("command_A");
		pmim_A.addActionListener(this);
		// URLを開くコマンド
		pmim_B.setActionCommand("command_B");
		pmim_B.addActionListener(this);
		// 発言のTwitterページを開くコマンド
		pmim_C.setActionCommand("command_C");
		pmim_C.addActionListener(this);
		// D id 設定コマンド
		pmim_D.setActionCommand("command_D");
		pmim_D.addActionListener(this);
		// pmim_Eを配列にして、関連付け
		for (int i = 0; i < 5; i++) {
			pmim_E[i].setActionCommand("command_E");
			pmim_E[i].addActionListener(this);
		}
		// お気に入り登録コマンド
		pmim_F.setActionCommand("command_F");
		pmim_F.addActionListener(this);
		// 発言者の発言検索コマンド
		pmim_G.setActionCommand("command_G");
		pmim_G.addActionListener(this);
		// 「発言者のTwitterHomeを開く」コマンド
		pmim_H.setActionCommand("command_H");
		pmim_H.addActionListener(this);
		// @コマンドトリガー検索
		pmim_N.setActionCommand("command_N");
		pmim_N.addActionListener(this);
		// Webページ用コマンド
		pmim_W.setActionCommand("command_W");
		pmim_W.addActionListener(this);
		// Reply元検索コマンド
		pmim_R.setActionCommand("command_R");
		pmim_R.addActionListener(this);
		// お気に入り削除コマンド
		pmim_FavDestroy.setActionCommand("command_FavDestroy");
		pmim_FavDestroy.addActionListener(this);
		//ID指定grepコマンド
		pmimGrep.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_G,
				intKeyEvent));
		pmimGrep.setActionCommand("IDGrep");
		pmimGrep.addActionListener(this);

		//プレビュー用メニュー全てを選択
		pmimSelectAllPreview.setActionCommand("command_SelectAllPreview");
		pmimSelectAllPreview.addActionListener(this);
		//プレビュー用メニューコピー
		pmimCopyPreview.setActionCommand("command_CopyPreview");
		pmimCopyPreview.addActionListener(this);
		
		//メニューtinyURL変換
		pmimChangeTinyURL.setActionCommand("command_URLShorten");
		pmimChangeTinyURL.addActionListener(this);

		//プレビュー用メニューWikipedia検索
		pmimWikipediaPreview.setActionCommand("command_WikipediaPreview");
		pmimWikipediaPreview.addActionListener(this);
		//テキストエリア用メニューWikipedia検索
		pmimWikipedia.setActionCommand("command_Wikipedia");
		pmimWikipedia.addActionListener(this);
		
		//プレビュー用メニューTwitter検索
		pmimTwitterSearchPreview.setActionCommand("command_TwitterSearchPreview");
		pmimTwitterSearchPreview.addActionListener(this);
		//テキストエリア用メニューTwitter検索
		pmimTwitterSearch.setActionCommand("command_TwitterSearch");
		pmimTwitterSearch.addActionListener(this);
		
		//プレビュー用メニューGoogle検索
		pmimGooglePreview.setActionCommand("command_GooglePreview");
		pmimGooglePreview.addActionListener(this);
		//テキストエリア用メニューGoogle検索
		pmimGoogle.setActionCommand("command_Google");
		pmimGoogle.addActionListener(this);
		
		//プレビュー用メニューログ検索
		pmimLogSearchPreview.setActionCommand("command_LogSearchPreview");
		pmimLogSearchPreview.addActionListener(this);
		//テキストエリア用メニューログ検索
		pmimLogSearch.setActionCommand("command_LogSearch");
		pmimLogSearch.addActionListener(this);

		//テキストエリア用メニューカット
		pmimCut.setActionCommand("command_Cut");
		pmimCut.addActionListener(this);
		//テキストエリア用メニューコピー
		pmimCopy.setActionCommand("command_Copy");
		pmimCopy.addActionListener(this);
		//テキストエリア用メニューペースト
		pmimPaste.setActionCommand("command_Paste");
		pmimPaste.addActionListener(this);
		//テキストエリア用メニュー全てを選択
		pmimSelectAll.setActionCommand("command_SelectAll");
		pmimSelectAll.addActionListener(this);

		// テキストエリア用メニュー全てクリア
		pmimClear.setActionCommand("command_Clear");
		pmimClear.addActionListener(this);

		//メニュー ReTweet 設定コマンド
		pmim_SetRT.setActionCommand("command_RT");
		pmim_SetRT.addActionListener(this);
		//メニュー via 設定コマンド
		pmim_SetVia.setActionCommand("command_via");
		pmim_SetVia.addActionListener(this);
		//メニュー QT 設定コマンド
		pmim_SetQT.setActionCommand("command_QT");
		pmim_SetQT.addActionListener(this);
		//メニュー RL 設定コマンド
		pmim_SetRL.setActionCommand("command_RL");
		pmim_SetRL.addActionListener(this);
	}

	// ポップアップメニューUI更新
	private void updateUIPopupMenus() {
		// Refreshes the look and feel of the text popups and their items; the post popup items are
		// refreshed in setListPopupMenu instead.
		pmimSelectAllPreview.updateUI();
		pmimCopyPreview.updateUI();
		
		pmimGooglePreview.updateUI();
		pmimLogSearchPreview.updateUI();
		
		pmimGoogle.updateUI();
		pmimLogSearch.updateUI();
		
		pmimWikipediaPreview.updateUI();
		pmimWikipedia.updateUI();
		
		pmimTwitterSearchPreview.updateUI();
		pmimTwitterSearch.updateUI();

		pmimChangeTinyURL.updateUI();
		
		pmimCut.updateUI();

		pmimCopy.updateUI();

		pmimPaste.updateUI();

		pmimClear.updateUI();
		
		pmimSelectAll.updateUI();

		previewPopupMenu.updateUI();
		inputPopupMenu.updateUI();

	}

	// 表示中のタブのJScrollPaneを返す（表示中が無ければ先頭、リストが空ならnull）
	private JScrollPane getSeletedTabList() {

		// Walks P3Maps.jspList in index order and returns the first pane that is showing. When the
		// window is hidden, for example in the tray, nothing is showing and the timeline pane is
		// returned.
		JScrollPane jspTemp = null;
		JScrollPane jspFirst = null;

		Iterator<JScrollPane> jspIT = P3Maps.jspList.iterator();
		while (jspIT.hasNext()) {
			jspTemp = jspIT.next();
			if (jspFirst == null) {
				jspFirst = jspTemp;
			}
			
			if(jspTemp.isShowing()) {
				break;
			} else {
				jspTemp = null;
			}
			
		}

		if (jspTemp == null) {
			jspTemp = jspFirst;
		}
		return jspTemp;

	}
	
	// Every block is tested in turn rather than as an else-if chain. Each matches its menu item by
	// source and, for most, by action command too, so shortcuts, popups and the tray quit item
	// share the same code.
	public void actionPerformed(ActionEvent evt) {
		String strCommand = evt.getActionCommand();

		if(evt.getSource() == mimAbout){
			AboutDialog.showDialog(this);
		}//if
		
		if(evt.getSource() == mimSave){
			this.saveLogs();
		}//if
		if(evt.getSource() == mimUpdateCheck){
			this.checkVersionNo(false);
		}//if
		
		// Quit also arrives from the tray item, whose command is Quit. Settings are written before
		// the program exits.
		if(evt.getSource() == mimExit || strCommand.equals("Quit")){
			Manager.writer(this);
			System.exit(0);
		}//if
		
		//---
		if(evt.getSource() == mimAcount){
			AcountDialog.showDialog(this);
		}//if
		if(evt.getSource() == mimConfig || strCommand.equals("Option")){
			ConfigDialog.showDialog(this);
		}//if
		// The dialog fields stay set while a dialog is open, so a second request moves focus
		// instead of opening another.
		if(evt.getSource() == mimWordRegist || strCommand.equals("Word")){
			//自動的な収集ユーザーと禁止タームの設定画面
			//既に開いていればフォーカスを移す
			if(wdialog == null){
				wdialog = new TabRegistDialog(this);
				wdialog.setVisible(true);
			}else{
				wdialog.transferFocus();
			}//if
		}//if
		if(evt.getSource() == mimNGWordRegist || strCommand.equals("NGWord")){
			//NGユーザーと禁止タームの設定画面
			//既に開いていればフォーカスを移す
			if(ngwdialog == null){
				ngwdialog = new RegistDialog(this);
				ngwdialog.setVisible(true);
			}else{
				ngwdialog.transferFocus();
			}//if
			
		}//if
		if(evt.getSource() == mimHelp || strCommand.equals("Help")){
			//操作ヘルプ
			UrlUtils.openWeb(helpURL);
			
		}//if
		
		//---
		if(evt.getSource() == mimNormalP3 || strCommand.equals("NormalP3")){
			// Picking the mode already active plays the error sound; otherwise the mode is stored
			// and fonts, preview and layout are refreshed.
			if(Manager.getProperties().listMode == 1){
				Waves.play("ng.wav");
			}else{
				Manager.getProperties().listMode = 1;//リストモード1
				resetPreviewFont("transform.wav");
			}//if
		}//if
		
		if(evt.getSource() == mimNormalSimple || strCommand.equals("NormalSimple")){
			if(Manager.getProperties().listMode == 2){
				Waves.play("ng.wav");
			}else{
				Manager.getProperties().listMode = 2;//リストモード2
				resetPreviewFont("transform.wav");
			}//if
		}//if
		
		if(evt.getSource() == mimNormalListOnly || strCommand.equals("NormalListOnly")){
			if(Manager.getProperties().listMode == 3){
				Waves.play("ng.wav");
			}else{
				Manager.getProperties().listMode = 3;//リストモード3
				resetPreviewFont("transform.wav");
			}//if
		}//if
		
		if(evt.getSource() == mimIconLessP3 || strCommand.equals("IconLessP3")){
			if(Manager.getProperties().listMode == 4){
				Waves.play("ng.wav");
			}else{
				Manager.getProperties().listMode = 4;//リストモード4
				resetPreviewFont("transform.wav");
			}//if
		}//if
		
		if(evt.getSource() == mimIconLesSimple || strCommand.equals("IconLessSimple")){
			if(Manager.getProperties().listMode == 5){
				Waves.play("ng.wav");
			}else{
				Manager.getProperties().listMode = 5;//リストモード5
				resetPreviewFont("transform.wav");
			}//if
		}//if
		
		if(evt.getSource() == mimIconLessListOnly || strCommand.equals("IconLessListOnly")){
			if(Manager.getProperties().listMode == 6){
				Waves.play("ng.wav");
			}else{
				Manager.getProperties().listMode = 6;//リストモード6
				resetPreviewFont("transform.wav");
			}//if
		}//if
		
		if(evt.getSource() == mimFicP3 || strCommand.equals("Fic1")){
			if(Manager.getProperties().listMode == 7){
				Waves.play("ng.wav");
			}else{
				Manager.getProperties().listMode = 7;//リストモード7
				resetPreviewFont("transform.wav");
			}//if
		}//if
		
		if(evt.getSource() == mimFicSimple || strCommand.equals("Fic2")){
			if(Manager.getProperties().listMode == 8){
				Waves.play("ng.wav");
			}else{
				Manager.getProperties().listMode = 8;//リストモード8
				resetPreviewFont("transform.wav");
			}//if
		}//if
		
		if(evt.getSource() == mimFicListOnly || strCommand.equals("Fic3")){
			if(Manager.getProperties().listMode == 9){
				Waves.play("ng.wav");
			}else{
				Manager.getProperties().listMode = 9;//リストモード9
				resetPreviewFont("transform.wav");
			}//if
		}//if
		
		if(evt.getSource() == mimNameReSize || strCommand.equals("NameReSize")){
			// Name shortening applies only to modes 1 to 6; in the HTML modes 7 to 9 the request
			// plays the error sound.
			if((Manager.getProperties().listMode > 6)){
				Waves.play("ng.wav");
			}else{
				Manager.getProperties().shortListName = !Manager.getProperties().shortListName;
				if(Manager.getProperties().shortListName){
					Waves.play("tosmall.wav");
				}else{
					Waves.play("tobig.wav");
				}//if
				componentAdjust();
				
			}//if
		}//if
		if(evt.getSource() == mimHeightAdd || strCommand.equals("HeightAdd")){
			// Row height changes in steps of 2 within the current mode's minimum and maximum, e.g.
			// 20 with a maximum of 30 becomes 22; at the limit the error sound plays.
			int height = Integer.valueOf(Manager.getProperties().heightMode[Manager.getProperties().listMode - 1]);
			int heightMax = Integer.valueOf(Manager.getProperties().heightModeMax[Manager.getProperties().listMode - 1]);
			if(heightMax > height){
				Manager.getProperties().heightMode[Manager.getProperties().listMode - 1] = String.valueOf(height + 2);
				resetPreviewFont("tobig.wav");
			}else{
				Waves.play("ng.wav");
			}//if
		}//if
		if(evt.getSource() == mimHeightSub || strCommand.equals("HeightSub")){
			int height = Integer.valueOf(Manager.getProperties().heightMode[Manager.getProperties().listMode - 1]);
			int heightMin = Integer.valueOf(Manager.getProperties().heightModeMin[Manager.getProperties().listMode - 1]);
			if(heightMin < height){
				Manager.getProperties().heightMode[Manager.getProperties().listMode - 1] = String.valueOf(height - 2);
				resetPreviewFont("tosmall.wav");
			}else{
				Waves.play("ng.wav");
			}//if
		}//if



		if(evt.getSource() == mimInputChange || strCommand.equals("InputFieldChange")){

			// Switching the input kind copies the text across and moves a remembered input focus
			// to the other input, since componentAdjust hides the old one.
			Manager.getProperties().wideInputField = !Manager.getProperties().wideInputField;
			
			//文字入力域の拡大縮小
			if(Manager.getProperties().wideInputField){
				//もし、フォーカスが入力域にあったら
				//文字入力域がなくなるので、フォーカスを移す
				if(intFocusPoint == 11){
					intFocusPoint = 12;
				}//if
				taInputArea.setText(inputField.getText()); //文字をコピー
			}else{
				//もし、フォーカスが入力域にあったら
				//文字入力域がなくなるので、フォーカスを移す
				if(intFocusPoint == 12){
					intFocusPoint = 11;
				}//if
				inputField.setText(taInputArea.getText()); //文字をコピー
			}//if
			Waves.play("input_tf.wav");
			componentAdjust();
		}//if
		
		if(evt.getSource() == mimOpeTabRight || strCommand.equals("TabChangeR")){
			//表示Tab切替右へ
			p3Tab.moveFocusRight();
						
		}//if
		if(evt.getSource() == mimOpeTabLeft || strCommand.equals("TabChangeL")){
			//表示Tab切替左へ
			p3Tab.moveFocusLeft();
						
		}//if
		
		
		if(evt.getSource() == mimOpeMoveI || strCommand.equals("MoveFocusInput")){
			if(Manager.getProperties().wideInputField ){
				taInputArea.requestFocusInWindow();
			}else{
				inputField.requestFocusInWindow();
			}//if
		}//if
						
		if(evt.getSource() == mimOpeMoveL || strCommand.equals("MoveFocusList")){
			JScrollPane jsp = getSeletedTabList();			
			// Focuses the shown list and selects its first row when none is selected; an empty
			// list is left alone.
			if(((DefaultListModel) ((JList) jsp.getViewport().getView()).getModel()).getSize() > 0){
				((JList) jsp.getViewport().getView()).requestFocusInWindow();
				
				//選択されていなければ、先頭を選択する
				if(((JList) jsp.getViewport().getView()).getSelectedIndex() < 0){
					((JList) jsp.getViewport().getView()).setSelectedIndex(0);
				}//if
			}//if
		}//if
		
		
		if(evt.getSource() == mimOpeMoveT || strCommand.equals("MoveTop") ){
			JScrollBar jsBar = null;
			int intJSBarMin = 0;
			// Selects the first row of the shown list and scrolls to the top; with an empty list
			// nothing changes.
			JScrollPane jsp = getSeletedTabList();
					
			if(((DefaultListModel) ((JList) jsp.getViewport().getView()).getModel()).getSize() > 0){
				//get_focus
				((JList) jsp.getViewport().getView()).requestFocusInWindow();
				//select
				((JList) jsp.getViewport().getView()).setSelectedIndex(0);
				jsBar = jsp.getVerticalScrollBar(); //スクロールバーを取得
			}//if
			if(jsBar != null){
				intJSBarMin = jsBar.getMinimum();
				jsBar.setValue(intJSBarMin);
			}//if
		}//if
		
		// Menu fetches pass mode 3, which the fetch threads treat like a manual fetch: errors are
		// shown in a dialog.
		if(evt.getSource() == mimOpeGetTimeline || strCommand.equals("getTimeline") ){
			startThreadTimeline(3);
			
		}//if
		
		if(evt.getSource() == mimOpeGetReplies || strCommand.equals("getReply") ){
			startThreadReplies(3);
		}//if
		
		if(evt.getSource() == mimOpeGetDM || strCommand.equals("getDM") ){
			startThreadDirectMessage(3);
			
		}//if
		
		// The one-sided fetch is matched by source only.
		if(evt.getSource() == mimOpeGetOneSided){
			//フォローリストの取得
			startGetFollowersList();
		}//if
		
		if(evt.getSource() == mimOpeGrep || strCommand.equals("IDGrep") ){
			grepSelectedID(2, selectedStatus);
		}//if
		
		// Shows favourited posts in the log tab without opening the search dialog.
		if(evt.getSource() == mimOpenFavSearch || strCommand.equals("FavSearch") ){
			bolNoOpenSearchDialog = true; //検索ダイアログを開かない
			startThreadLogSearch(4); //ログ検索を呼び出す
			
		}//if
		
		// Popup commands use selectedStatus directly; the post popup is shown only when it is
		// non-null (see ListMouseAdapter.createPopup).
		if(strCommand.equals("command_A")){
			openIDHome(selectedStatus.getStatusText());
		}//if
				
		if(strCommand.equals("command_B")){
			openStatusWebPage(selectedStatus.getStatusText());
		}//if
		
		if(strCommand.equals("command_C")){
			
			// For DMs the address is empty; otherwise it is the status page built from the
			// author's screen name and the status id.
			UrlUtils.openWeb(
				selectedStatus.isDM() ? ""
					: new StringBuilder()
						.append("http://twitter.com/")
						.append(WorkPrm.selectedUser.getScreenName())
						.append("/statuses/")
						.append(selectedStatus.getStatusID())
						.toString());
		}//if
		
		if(strCommand.equals("command_D")){
			//ＤＭするぜ
			setDirectMessageCommand();
		}//if
		
		if(strCommand.equals("command_E")){
			int i = 0;
			// Only one registration runs at a time. The loop finds which of the five items was
			// clicked, and its index picks the filter.
			if(!threadFilteringRegist.isAlive()){
				for(i = 0; i < 5; i++){
					if(evt.getSource() == pmim_E[i]){
						break;
					}//if
				}//for
				threadFilteringRegist = new ThreadFilteringRegist(i, WorkPrm.selectedUser.getScreenName());
				threadFilteringRegist.start();
				
			}else{
				Waves.play("ng.wav");
			}//if
		}//if
		
		// command_F favourites and command_FavDestroy removes a favourite; the popup offers the
		// one that fits the post's state.
		if(strCommand.equals("command_F")){
			//ふぁぼっちゃうぜ
			startFavorites(APIUtil.getAPI("favorites_crerate"), selectedStatus);
		}//if
		
		if(strCommand.equals("command_G")){
			grepSelectedID(1, selectedStatus);
		}//if
		
		if(strCommand.equals("command_N")){
			grepSelectedID(3, selectedStatus);
		}//if
		
		// Mode 4 searches the reply chain of the selected post.
		if(strCommand.equals("command_R")){
			grepSelectedID(4, selectedStatus);
		}//if
		
		if(strCommand.equals("command_H")){
			UrlUtils.openWeb(
				new StringBuilder()
					.append("http://twitter.com/")
					.append(WorkPrm.selectedUser.getScreenName())
					.toString());
		}//if
		
		if(strCommand.equals("command_W")){
			UrlUtils.openWeb(WorkPrm.selectedUser.getUrl());
		}//if
		
		if(strCommand.equals("command_FavDestroy")){
			startFavorites(APIUtil.getAPI("favorites_destroy"), selectedStatus);
		}//if
		
		if(strCommand.equals("command_SelectAllPreview")){
			previewPane.selectAll();
		}//if
		
		if(strCommand.equals("command_CopyPreview")){
			previewPane.copy();
		}//if
		
		// The preview commands use the preview's selected text, the plain ones the selection in
		// the visible input.
		if(strCommand.equals("command_WikipediaPreview")){
			goWikipediaSearch(previewPane.getSelectedText());
		}//if
		
		if(strCommand.equals("command_GooglePreview")){
			goGoogleSearch(previewPane.getSelectedText());
		}//if
		
		if(strCommand.equals("command_TwitterSearchPreview")){
			goTwitterSearch(previewPane.getSelectedText());
		}//if
		
		if(strCommand.equals("command_LogSearchPreview")){
			grepSelectedWord(previewPane.getSelectedText());
		}//if
		
		if(strCommand.equals("command_SelectAll")){		
			if(Manager.getProperties().wideInputField){
				taInputArea.selectAll();
			}else{
				inputField.selectAll();
			}//if
		}//if
			
		if(strCommand.equals("command_Cut")){
			if(Manager.getProperties().wideInputField){
				taInputArea.cut();
			}else{
				inputField.cut();
			}//if
		}//if
			
		if(strCommand.equals("command_Copy")){
			if(Manager.getProperties().wideInputField){
				taInputArea.copy();
			}else{
				inputField.copy();
			}//if
		}//if
		
		if(strCommand.equals("command_Paste")){
			if(Manager.getProperties().wideInputField){
				taInputArea.paste();
			}else{
				inputField.paste();
			}//if
		}//if
		
		// Clear empties both inputs, not only the visible one.
		if(strCommand.equals("command_Clear")){
			taInputArea.setText("");
			inputField.setText("");
		}//if
		
		if(strCommand.equals("command_Wikipedia")){
			goWikipediaSearch(getSelectedInputText());
		}//if
		
		if(strCommand.equals("command_Google")){
			goGoogleSearch(getSelectedInputText());
		}//if
		
		if(strCommand.equals("command_TwitterSearch")){
			goTwitterSearch(getSelectedInputText());
		}//if
		
		if(strCommand.equals("command_LogSearch")){
			grepSelectedWord(getSelectedInputText());
		}//if
		
		// Shortens the selected URL in the background; ThreadURLShorten then pastes the result,
		// replacing the selection.
		if(strCommand.equals("command_URLShorten")){
			startURLShorten(getSelectedInputText());
		}//if
		
		if(strCommand.equals("command_via")){
			setVia(selectedStatus);
		}//if
		
		if(strCommand.equals("command_QT")){
			setReTweet(selectedStatus);
		}//if
		
		// Each repost-link or retweet request runs on its own new thread.
		if(strCommand.equals("command_RL")){
			Thread threadRePostLink = new ThreadRePostLink(selectedStatus);
			threadRePostLink.start();
		}//if
		
		if(strCommand.equals("command_RT")){
			Thread threadPostReTweet = new ThreadPostReTweet(selectedStatus);
			threadPostReTweet.start();
		}//if
	}//actionPerformed
	
	// Plays the sound, reloads the timeline fonts, redraws the current preview with them and lays
	// the window out again.
	private void resetPreviewFont(String sound){
		//効果音を鳴らし、フォントとプレビューを再設定する
		Waves.play(sound);
		Fonts.setTimelineFont();
		
		if(selectedStatus!= null) previewPane.setText(Util.getHTMLText(selectedStatus.getStatusText()));
		componentAdjust();
	}//resetPreviewFont
	
	// Fills the input with the post and a via credit; DMs are refused with the error sound.
	private void setVia(IStatusObject status){
		//viaをする
		//DMの時は何もしない
		if(status.isDM()){
			Waves.play("ng.wav");
			return;
		}//if
		
		//先頭が@の時だけ、先頭に.を付ける
		String header = (status.getStatusText().indexOf("@") == 0) ? "." : "";
		
		// Example: @bob hi by alice becomes .@bob hi (via @alice). The leading dot is added only
		// when the text starts with @, and a protected author is written as five asterisks.
		String reTweet = new StringBuilder()
			.append(header)
			.append(EntityReference.replaseString(status.getStatusText()))
			.append(" (via @")
			.append((status.isProtect())? "*****" : WorkPrm.selectedUser.getScreenName())
			.append(")")
			.toString();
		
		SwingUtilities.invokeLater(new SetReTeetInvoker(false, reTweet));
	}//setVia
	
	private void setReTweet(IStatusObject status){
		//QTをする
		//先頭がRTかQTではじまっている場合はそのままに
		//そうでない場合は追加する
		
		//ダイレクトメッセージに対してのQTはできない
		if(status.isDM()){
			Waves.play("ng.wav");
			return;
		}//if
		
		// Text that already starts with RT or QT is reused unchanged; otherwise a post hello by
		// alice becomes QT @alice: hello, with asterisks in place of a protected author.
		String tweet = EntityReference.replaseString(status.getStatusText());
		StringBuilder post = new StringBuilder();
		
		if(FixedPrm.TOP_RT_PATTERN.matcher(tweet).find()
				|| FixedPrm.TOP_QT_PATTERN.matcher(tweet).find()){
			//先頭がRTかQTなら全文をポストする
			post.append(tweet);
			
		}else{
			//そうでないなら、QTを付け加えてポストする
			post.append("QT @");
			if(status.isProtect()){
				post.append("*****");
			}else{
				post.append(WorkPrm.selectedUser.getScreenName());
			}//if
			post.append(": ");
			post.append(EntityReference.replaseString(status.getStatusText()));
		}//if
		
		SwingUtilities.invokeLater(new SetReTeetInvoker(false, post.toString()));
	}//setReTweet
	
	// One shortening at a time; a second request while it runs plays the error sound.
	private void startURLShorten(String OriginalURL){
		//短縮スレッドが動いている間は起動しない
		if(threadURLShorten.isAlive()){
			Waves.play("ng.wav");
		}else{
			threadURLShorten = new ThreadURLShorten(OriginalURL);
			threadURLShorten.start();
		}//if
	}//startURLShorten

	/**
	 * 入力エリアの文字列を取り出す。
	 * 
	 * @return 入力エリアの文字列
	 */
	private String getInputText() {
		// Returns the text of whichever input is visible.
		if (Manager.getProperties().wideInputField) {
			return taInputArea.getText();
		} else {
			return inputField.getText();
		}
	}
	
	/**
	 * 入力エリアの選択文字列を取り出す。
	 * 
	 * @return 入力エリアの文字列
	 */
	private String getSelectedInputText() {
		// Like getInputText but returns the selection, which JTextComponent gives as null when
		// nothing is selected.
		if (Manager.getProperties().wideInputField) {
			return taInputArea.getSelectedText();
		} else {
			return inputField.getSelectedText();
		}
	}

	/**
	 * Wikipediaサーチ。
	 * 
	 * @param prmSearchText 検索文字列
	 */
	private void goWikipediaSearch(String prmSearchText) {
		// The default locale's language code chooses the Wikipedia language edition. Any exception
		// while encoding or opening the address plays the error sound.
		try {
			UrlUtils
					.openWeb("http://" + language + ".wikipedia.org/wiki/"
							+ Util.encodeUTF8(prmSearchText));
		} catch (Exception e) {
			Waves.play("ng.wav");
		}
	}

	/**
	 * Googleサーチ。
	 * 
	 * @param prmSearchText 検索文字列
	 */
	private void goGoogleSearch(String prmSearchText) {
		// Uses the same language code for the interface language.
		try {
			UrlUtils
					.openWeb("http://www.google.co.jp/search?hl=" + language + "&q="
							+ Util.encodeUTF8(prmSearchText));
		} catch (Exception e) {
			Waves.play("ng.wav");
		}
	}

	/**
	 * Twitterサーチ。
	 * 
	 * @param prmSearchText 検索文字列
	 */
	private void goTwitterSearch(String prmSearchText) {
		try {
			UrlUtils.openWeb("http://search.twitter.com/search?q="
					+ Util.encodeUTF8(prmSearchText));
		} catch (Exception e) {
			Waves.play("ng.wav");
		}
	}
	
	/**
	 * 選択文字列をグレップする。
	 * 
	 * @param searchWord 検索文字列
	 */
	private void grepSelectedWord(String searchWord) {
		// Clears every search input first so values from an earlier search do not carry into this
		// one, then runs a word search (mode 3) on the given text without the dialog. Null or
		// empty text plays the error sound.
		strSearchID = "";
		strSearchWord = "";
		strGrepStatusNo = "";
		strGrepFromStatusNo = "";
		bolSearchGrep = false;
		if ((searchWord == null) || (searchWord.length() <= 0)) {
			// SEARCH ERROR
			Waves.play("ng.wav");
			return;
		}
		strSearchWord = searchWord;
		bolNoOpenSearchDialog = true;
		startThreadLogSearch(3);
	}

	/**
	 * 初期データ設定。
	 */
	private void setDefaultData() {
		// Clears the selection. The top-area reset touches Swing components, so it runs at once on
		// the event thread and is queued from any other thread.
		selectedStatus = null;
		if (SwingUtilities.isEventDispatchThread()) {
			initializeTopViewArea();
		} else {
			SwingUtilities.invokeLater(
				new Runnable() {
					public void run() {
						initializeTopViewArea();
					}
				}
			);
		}
		// ユーザクラスのクリア
		WorkPrm.selectedUserID = -1;
		WorkPrm.selectedStatusID = "";
		WorkPrm.replyUserID = -1;
		WorkPrm.replyStarusID = "";
		WorkPrm.selectedOtherMember = new LinkedList<>();
		// These lines run on the calling thread even when the top-area reset was queued.
		lblUpdateTime.setToolTipText(null);
		previewPane.setToolTipText(null);
	}
	
	/**
	 * 上部表示エリア初期化。
	 */
	private void initializeTopViewArea() {
		// Placeholder content shown while no post is selected.
		try {
			lblIconBase.setIcon(P3Icon.getIconBase());
			lblIconBase.setToolTipText("What are you doing?");
			lblScreenName.setText("sample_account");
			lblScreenName.setToolTipText("Server Room");
			lblUpdateTime.setText("");
			previewPane.setContentType("text/text");
			previewPane.setText("What are you doing?");
			previewPane.setFont(Fonts.getTlPro());
			webButton.setEnabled(true);
			webButton.setToolTipText("http://app-site.example/");
			dmButton.setEnabled(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * タブチェンジアクションリスナ。
	 */
	public class TabChangeActionListener implements ChangeListener {
		/**
		 * On any tab change: focus the tabs, clear the selection, strip the * marker from the new
		 * tab's title and set intSearchState to 2.
		 */
		public void stateChanged(ChangeEvent evt) {
			if (evt.getSource() == p3Tab) {
				p3Tab.requestFocus();
				setDefaultData();
				// タブのタイトル復元とリストのセット
				// The title is compared with every '*' removed, and the stripped name is what
				// SetSelectedTabTabTitleInvoker sets.
				String strSelectedTabName = p3Tab.getSelectedTitleAt().replace(
						"*", "");
				SwingUtilities.invokeLater(new SetSelectedTabTabTitleInvoker(p3Tab, strSelectedTabName));
				// With no selected tab, the first is selected and nothing more is done.
				if (p3Tab.getSelectedIndex() < 0) {
					p3Tab.setSelectedIndex(0);
					intSearchState = 2;
					return;
				}
					
				// Selecting log search opens the search dialog and its waiting thread, unless a
				// search started from code set bolNoOpenSearchDialog or the dialog is already
				// open.
				if (strSelectedTabName.contentEquals(WordsManager.getTabLogSearch())) {
					// ログタブの場合
					intSearchState = 2;
					Waves.play("tab_change.wav");
					if (!bolNoOpenSearchDialog) {
						if (dialogSearch == null) {
							dialogSearch = new SearchDialog(Frame.this);
							dialogSearch.setVisible(true);
							startThreadWaitLogSearch();
						}
					}
					return;
				} else {
					intSearchState = 2;
					// ペイントエンドフラグのチェック、初期起動時のタブ切換時エフェクトを鳴らさないようにするため。
					if (bolPaintEnd) {
						Waves.play("tab_change.wav");
					}
				}
			}
		}

	}// end of inner class TabChangeActionListener

	/**
	 * タイムラインを選択する。
	 */
	private void moveFocusToList() {
		// With focusLock the visible input gets focus; otherwise the shown list does, and its
		// first row is selected when nothing is.
		if (Manager.getProperties().focusLock) {
			// 入力エリアにフォーカスを当てる
			if (Manager.getProperties().wideInputField) {
				taInputArea.requestFocusInWindow();
			} else {
				inputField.requestFocusInWindow();
			}
		} else {
			JScrollPane jsp = getSeletedTabList();
			if (((DefaultListModel) ((JList) jsp.getViewport()
					.getView()).getModel()).getSize() > 0) {
				((JList) jsp.getViewport().getView()).requestFocusInWindow();
				if (((JList) jsp.getViewport().getView())
						.getSelectedIndex() < 0) {
					((JList) jsp.getViewport().getView()).setSelectedIndex(0);
				}
			}
		}
	}

	// タイムラインマウスリスナ
	class ListMouseAdapter extends MouseAdapter {

		public void mouseReleased(MouseEvent e) {
			if (e.getButton() == MouseEvent.BUTTON1) {
				// A single left click opens the popup only with Control on Mac; a double click
				// writes a reply prefix for the selected post into the input (mode 1).
				switch (e.getClickCount()) {
				case 1:
					if (Platform.isMac() && e.isControlDown()) {
						// ctrl-clickyでポップアップメニュー
						createPopup(e);
					}
					break;
				case 2:
					outSelectedTimelineID(1, selectedStatus);
					break;
				}
			}
			// Right click opens the post popup.
			if (e.getButton() == MouseEvent.BUTTON3) {
				// 右クリックのポップアップメニュー
				createPopup(e);
			}
		}
		
		/**
		 * Builds the popup for the current selection; without one no popup appears.
		 */
		private void createPopup(MouseEvent e) {
			if (selectedStatus != null) {
				setListPopupMenu(selectedStatus);
				timelinePopupMenu.show(e.getComponent(), e.getX(), e.getY());
			}
			
		}
		
		

	}// end of inner class ListMouseAdapter

	
	// 入力エリアマウスリスナ
	class InputAreaMouseAdapter extends MouseAdapter {

		/**
		 * Input popup on right click, or Control plus left click on Mac.
		 */
		public void mouseReleased(MouseEvent e) {
			if (e.getButton() == MouseEvent.BUTTON1 && Platform.isMac() && e.isControlDown()) {
				// ctrl-clickyでポップアップメニュー
				inputPopupMenu.show(e.getComponent(), e.getX(), e.getY());
			}
			if (e.getButton() == MouseEvent.BUTTON3) {
				inputPopupMenu.show(e.getComponent(), e.getX(), e.getY());
			}
		}

	}// end of inner class InputAreaMouseAdapter

	// トレイアイコンのマウスリスナ
	class TrayIconMouseAdapter extends MouseAdapter {
		public void mouseReleased(MouseEvent e) {
			// クリックされたボタンの調査
			if (e.getButton() == MouseEvent.BUTTON1) {
				// クリック回数の調査
				switch (e.getClickCount()) {
				// Restores the window on a single click, or on a double click on Mac.
				case 1: // 1クリック
					if (! Platform.isMac()) {
						windowActivate();
					}
					break; // 1クリック
				case 2: // 2クリック
					if (Platform.isMac()) {
						windowActivate();
					}
					break; // 2クリック
				}
			}
		}
		
		/**
		 * Shows the window and sets always-on-top on and back to the setting, which raises it
		 * above other windows.
		 */
		private void windowActivate() {
			setVisible(true);
			setAlwaysOnTop(true);
			setAlwaysOnTop(Manager.getProperties().alwaysOnTop);
		}


	}// end of inner class TrayIconMouseAdapter

	/** ベースアイコンマウスリスナ（素のPERAベアイコン） */
	class IconBaseMouseAdapter extends MouseAdapter {
		// マウスクリックイベント
		public void mouseReleased(MouseEvent e) {
			// クリックされたボタンの調査
			// Only a left-button double click opens the profile image page.
			if (e.getButton() == MouseEvent.BUTTON1) {
				// クリック回数の調査
				switch (e.getClickCount()) {
				case 2: // 2クリック
					StringBuilder sb = new StringBuilder();
					// Without a selection the placeholder account's image page opens.
					if (selectedStatus == null) {
						sb.append("http://twitter.com/account/profile_image/").append("sample_account");
					} else {
						sb.append("http://twitter.com/account/profile_image/").append(
								WorkPrm.selectedUser.getScreenName());
					}
					UrlUtils.openWeb(sb.toString());
					break; // 2クリック
				}
			}
		}

	}// end of inner class IconBaseMouseAdapter

	class ScreenNameMouseAdapter extends MouseAdapter {
		// マウスクリックイベント
		public void mouseReleased(MouseEvent e) {
			// クリックされたボタンの調査
			if (e.getButton() == MouseEvent.BUTTON1) {
				// クリック回数の調査
				switch (e.getClickCount()) {
				// A double click opens the author's home page, or the placeholder account's when
				// nothing is selected.
				case 2: // 2クリック
					StringBuilder sb = new StringBuilder();
					if (selectedStatus == null) {
						sb.append("http://twitter.com/").append("sample_account");
					} else {
						sb.append("http://twitter.com/").append(
								WorkPrm.selectedUser.getScreenName());
					}
					UrlUtils.openWeb(sb.toString());
					break; // 2クリック
				}
			}
		}

	}// end of inner class ScreenNameMouseAdapter

	class UpdateTimeMouseAdapter extends MouseAdapter {
		// マウスクリックイベント
		public void mouseReleased(MouseEvent e) {
			// クリックされたボタンの調査
			if (e.getButton() == MouseEvent.BUTTON1) {
				// クリック回数の調査
				switch (e.getClickCount()) {
				case 2: // 2クリック
					StringBuilder sb = new StringBuilder();

					// With no selection or a DM the address stays empty and an empty string is
					// passed to openWeb.
					if (selectedStatus == null) {
						;
					} else if (selectedStatus.isDM()) {
						;
					} else {
						sb.append("http://twitter.com/").append(
								WorkPrm.selectedUser.getScreenName());
						sb.append("/statuses/").append(
								selectedStatus.getStatusID());
					}
					UrlUtils.openWeb(sb.toString());
					break;// 2クリック
				}
			}
		}

	}// end of inner class UpdateTimeMouseAdapter

	// Key handling for both inputs: posting on Enter, Tab out of the text area, undo and the
	// assistant popup.
	class InputAreaKeyAdapter extends KeyAdapter {
		public void keyPressed(KeyEvent e) {
			boolean downKey = false;

			if (Platform.isMac()) {
				downKey = e.isMetaDown();
			} else {
				downKey = e.isControlDown();
			}
			// With noEnterPost only Ctrl, or Meta on Mac, plus Enter posts; otherwise a plain
			// Enter posts and the modified Enter does not.
			if (Manager.getProperties().noEnterPost) {
				// エンター投稿OFF
				if (e.getKeyCode() == KeyEvent.VK_ENTER && downKey) {
					posTweet();
					return;
				}
			} else {
				// エンター投稿ON
				if (e.getKeyCode() == KeyEvent.VK_ENTER && !downKey) {
					posTweet();
					return;
				}
			}

			// Tab in the text area moves focus on instead of inserting a tab.
			if (e.getSource() == taInputArea &&
					e.getKeyCode() == KeyEvent.VK_TAB) {
				taInputArea.transferFocus();
				return;
			}
		}
		
		public void keyReleased(KeyEvent e) {
			boolean downKey = false;
			if (Platform.isMac()) {
				downKey = e.isMetaDown();
			} else {
				downKey = e.isControlDown();
			}
			// Emptying the input drops the reply target, so the next post is not sent as a reply.
			if (getInputText().length() == 0) {
				WorkPrm.replyStarusNo = "";
				WorkPrm.targetReplyUserName = "";
			}
			
			// アンドゥ
			try {
				// Undo on an empty history throws CannotUndoException, which is ignored.
				if (e.getKeyCode() == KeyEvent.VK_Z && downKey) {
					undoManager.undo();
				}
			} catch (CannotUndoException ee) {
			}
			if (e.getKeyCode() == KeyEvent.VK_SLASH
					&& downKey) {
				// # assistant
				AssistantPopupManager.showMenu(e, true);
			}
		}
		
		/**
		 * Newlines and tabs become spaces, which keeps the length, so the counter value read next
		 * still matches the text. A negative count plays the error sound and empty text sends
		 * nothing.
		 */
		private void posTweet() {
			if (Manager.getProperties().wideInputField) {
				taInputArea.setText(taInputArea.getText().replaceAll("\n", " "));
				taInputArea.setText(taInputArea.getText().replaceAll("\t", " "));
			}
			if (Integer.valueOf(lblCharaCount.getText()) < 0) {
				Waves.play("ng.wav");
				return;
			} else if (getInputText().length() > 0) {
				startThreadPostTweet(getInputText());
			}
		}
	}// end of inner class InputAreaKeyAdapter

	/* (非 Javadoc)
	 * @see javax.swing.event.DocumentListener#changedUpdate(javax.swing.event.DocumentEvent)
	 */
	public void changedUpdate(DocumentEvent e) {
		// The counter is refreshed later on the event thread, after the document change has
		// completed.
		SwingUtilities.invokeLater(new SetChataCounterInvoker());
	}

	/* (非 Javadoc)
	 * @see javax.swing.event.DocumentListener#insertUpdate(javax.swing.event.DocumentEvent)
	 */
	public void insertUpdate(DocumentEvent e) {
		SwingUtilities.invokeLater(new SetChataCounterInvoker());
	}

	/* (非 Javadoc)
	 * @see javax.swing.event.DocumentListener#removeUpdate(javax.swing.event.DocumentEvent)
	 */
	public void removeUpdate(DocumentEvent e) {
		SwingUtilities.invokeLater(new SetChataCounterInvoker());
	}
	
	/**
	 * キーイベント。
	 * 
	 */
	public void keyReleased(KeyEvent e) {
		// KEY
		boolean bolDownKey = false;
		// Frame-level handler for keys released on the lists, the preview and the post button.
		// Meta on Mac and Ctrl elsewhere count as the modifier that turns the single-key commands
		// off.
		if (Platform.isMac()) {
			bolDownKey = e.isMetaDown(); // Like Windows CTRL
		} else {
			bolDownKey = e.isControlDown(); // Like Windows CTRL
		}
		JScrollBar jsBar = null;

		JScrollPane jsp = getSeletedTabList();
		JList list = (JList) jsp.getViewport().getView();

		// Commands act only on keys from the list of the shown tab, and only with a selection.
		if ((e.getSource() == list) && (selectedStatus != null)) {
			// Enter
			if (e.getKeyCode() == KeyEvent.VK_ENTER) {
				// Enter writes a reply prefix (mode 0), Right appends a mention (mode 2), and Left
				// clears both inputs and the reply target while the post button is enabled.
				outSelectedTimelineID(0, selectedStatus);
			}

			// RightArrow
			if (e.getKeyCode() == KeyEvent.VK_RIGHT) {
				outSelectedTimelineID(2, selectedStatus);
			}

			// LeftArrow
			if ((e.getKeyCode() == KeyEvent.VK_LEFT) && postButton.isEnabled()) {
				WorkPrm.replyStarusNo = "";
				WorkPrm.targetReplyUserName = "";
				inputField.setText("");
				taInputArea.setText("");
			}

			// Single-letter commands need useCommand and no modifier, and each has its own
			// enabling setting; a disabled one plays the error sound.
			if (Manager.getProperties().useCommand && (!bolDownKey)) {
				if (e.getKeyCode() == KeyEvent.VK_A) {
					if (Manager.getProperties()
							.useCommand_A) {
						openIDHome(selectedStatus.getStatusText());
					} else {
						Waves.play("ng.wav");
					}
				}
				if (e.getKeyCode() == KeyEvent.VK_B) {
					if (Manager.getProperties()
							.useCommand_B) {
						openStatusWebPage(selectedStatus.getStatusText());
					} else {
						Waves.play("ng.wav");
					}
				}
				if (e.getKeyCode() == KeyEvent.VK_C) {
					if (Manager.getProperties()
							.useCommand_C) {
						UrlUtils.openWeb(selectedStatus.isDM() ? "" : "http://twitter.com/"
								+ WorkPrm.selectedUser.getScreenName()
								+ "/statuses/" + selectedStatus.getStatusID());
					} else {
						Waves.play("ng.wav");
					}
				}
				if (e.getKeyCode() == KeyEvent.VK_D) {
					if (Manager.getProperties()
							.useCommand_D) {
						setDirectMessageCommand();
					} else {
						Waves.play("ng.wav");
					}
				}
				// Keys 1 to 5 register the selected author in the matching filter tab; other keys
				// give 9, which the range check ignores.
				int intRegistTabIndex = getExtarctTabIndex(e.getKeyCode(), e.getKeyChar());
				if (intRegistTabIndex > 0
						&& intRegistTabIndex <= 5
						&& Manager.getProperties()
								.useCommand_E) {
					if (threadFilteringRegist.isAlive()) {
						Waves.play("ng.wav");
					} else {
						threadFilteringRegist = new ThreadFilteringRegist(
								intRegistTabIndex - 1, WorkPrm.selectedUser
										.getScreenName());
						threadFilteringRegist.start();
					}
				}
				if (e.getKeyCode() == KeyEvent.VK_F) {
					if (Manager.getProperties()
							.useCommand_F) {
						String favoritesAPI = "";
						// F toggles: a favourite is removed, anything else is favourited.
						if (selectedStatus.isFavorite()) {
							// お気に入り解除
							favoritesAPI = APIUtil.getAPI("favorites_destroy");
						} else {
							// お気に入り登録
							favoritesAPI = APIUtil.getAPI("favorites_crerate");
						}
						startFavorites(favoritesAPI, selectedStatus);
					} else {
						Waves.play("ng.wav");
					}
				}
				if (e.getKeyCode() == KeyEvent.VK_G) {
					if (Manager.getProperties()
							.useCommand_G) {
						grepSelectedID(1, selectedStatus);
					} else {
						Waves.play("ng.wav");
					}
				}
				if (e.getKeyCode() == KeyEvent.VK_N) {
					if (Manager.getProperties()
							.useCommand_N) {
						grepSelectedID(3, selectedStatus);
					} else {
						Waves.play("ng.wav");
					}
				}
				if (e.getKeyCode() == KeyEvent.VK_R) {
					if (Manager.getProperties()
							.useCommand_R) {
						grepSelectedID(4, selectedStatus);
					} else {
						Waves.play("ng.wav");
					}
				}
				if (e.getKeyCode() == KeyEvent.VK_H) {
					if (Manager.getProperties()
							.useCommand_H) {
						UrlUtils.openWeb("http://twitter.com/"
								+ WorkPrm.selectedUser.getScreenName());
					} else {
						Waves.play("ng.wav");
					}
				}
				if (e.getKeyCode() == KeyEvent.VK_W) {
					if (Manager.getProperties()
							.useCommand_W) {
						UrlUtils.openWeb(WorkPrm.selectedUser.getUrl());
					} else {
						Waves.play("ng.wav");
					}
				}
				// 0 selects the first row and scrolls to the top.
				if ((!bolDownKey)
						&& ((e.getKeyCode() == KeyEvent.VK_0)
								|| (e.getKeyChar() == '0'))) {
					if (Manager.getProperties().useCommand_1) {
						Waves.play("action.wav");
						list.setSelectedIndex(0);
						jsBar = jsp.getVerticalScrollBar();
						if (jsBar != null) {
							int intJSBarMin = jsBar.getMinimum();
							jsBar.setValue(intJSBarMin);
						}
					} else {
						Waves.play("ng.wav");
					}
				}
			}
		}
	}

	// Checks both the key code and the typed character against VK_1 to VK_5, whose values equal
	// the characters 1 to 5. Pressing 3 returns 3, which the caller turns into filter index 2.
	private int getExtarctTabIndex(int prmKeyCode, int prmKeyChar){
			if(prmKeyCode ==  KeyEvent.VK_1
				|| prmKeyChar == KeyEvent.VK_1) return 1;
			if(prmKeyCode ==  KeyEvent.VK_2
					|| prmKeyChar == KeyEvent.VK_2) return 2;
			if(prmKeyCode ==  KeyEvent.VK_3
					|| prmKeyChar == KeyEvent.VK_3) return 3;
			if(prmKeyCode ==  KeyEvent.VK_4
					|| prmKeyChar == KeyEvent.VK_4) return 4;
			if(prmKeyCode ==  KeyEvent.VK_5
					|| prmKeyChar == KeyEvent.VK_5) return 5;
			return 9;
	  }

	private void openIDHome(String text){
		// Text without @ plays the error sound; otherwise mentions found by ID_EXTRACT_PATTERN are
		// opened as home pages.
		if(text.length() > 0 && text.contains("@")){
			Matcher mthStatusURL = FixedPrm.ID_EXTRACT_PATTERN.matcher(text);
			while(mthStatusURL.find()){
				int count = mthStatusURL.groupCount();
				for(int i = 0; i < count; i++){
					UrlUtils.openWeb("http://twitter.com/" + mthStatusURL.group().replaceAll("@", ""));
				}
			}
		}else{
			Waves.play("ng.wav");
		}
	}


	private void openStatusWebPage(String text){
		String sharpMark = "";
		// Encoded # for the search links, with %23 as fallback.
		try {
			sharpMark = Util.encodeUTF8("#");
		} catch (UnsupportedEncodingException e) {
			sharpMark = "%23";
		}
		// Hashtags are rewritten to search links with the # encoded before the text is handed on,
		// so they open as searches.
		if(text.indexOf("#") >= 0){
			Matcher tagMatcher = FixedPrm.TAG_PATTERN.matcher(text);
			String link = "";
			String maches = "";
			while(tagMatcher.find()){
				int count = tagMatcher.groupCount();
				for(int i = 0; i < count; i++){
					Matcher tagMatcher2 = FixedPrm.TAG_PATTERN2.matcher(tagMatcher.group(i));
					if(tagMatcher2.find()){
						maches = tagMatcher2.group(0);
						link = tagMatcher2.replaceAll(" http://twitter.com/#search?q=$0 ");
						link = link.replace(
								"http://twitter.com/#search?q=#",
								"http://twitter.com/#search?q=" + sharpMark);
						text = text.replace(maches, link.subSequence(link.indexOf("http://"), link.length()));
					}
				}
			}
		}
		// A result of 0 from openMultiWebPage plays the error sound.
		if(UrlUtils.openMultiWebPage(text) == 0){
			Waves.play("ng.wav");
		}
	}
	class WebButtonListener implements ActionListener {
		public void actionPerformed(ActionEvent evt) {
			StringBuilder sb = new StringBuilder();
			// Without a selection the application home page opens; otherwise the author's URL.
			if(selectedStatus == null){
				sb.append("http://app-home.example/");
			}else{
				sb.append(WorkPrm.selectedUser.getUrl());
			}
			UrlUtils.openWeb(sb.toString());
		}
	}
	// Writes the DM prefix and then focuses the visible input.
	class DMButtonListener implements ActionListener {
		public void actionPerformed(ActionEvent evt) {
			setDirectMessageCommand();
			if(Manager.getProperties().wideInputField){
				taInputArea.requestFocusInWindow();
			}else{
				inputField.requestFocusInWindow();
			}
		}
	}

	// Non-empty text is posted; empty text instead refreshes the list behind the current tab, or
	// opens the search dialog on the log tab.
	private void PressBtnUpdate(){
		String strSelectedTabName = p3Tab.getSelectedTitleAt().replace("*", "");

		// Newlines and tabs in the wide input become spaces before the length and counter are
		// checked.
		if(Manager.getProperties().wideInputField){
			taInputArea.setText(taInputArea.getText().replaceAll("\n", " ")); //$NON-NLS-1$ //$NON-NLS-2$
			taInputArea.setText(taInputArea.getText().replaceAll("\t", " ")); //$NON-NLS-1$ //$NON-NLS-2$
		}
		int intTextLength = getInputText().length();
		if(Integer.valueOf(lblCharaCount.getText()) < 0){
			Waves.play("ng.wav");
			return;
		}
		if (intTextLength > 0){
			startThreadPostTweet(getInputText());
			return;
		}
		// Filter tabs are recognised because their titles contain the filter base name, and they
		// refresh the timeline that feeds them.
		if(strSelectedTabName.contentEquals(WordsManager.getTabTimeline()) || strSelectedTabName.contains(WordsManager.getTabFilterBase())){
			moveFocusToList();
			startThreadTimeline(1);
		}
		if(strSelectedTabName.contentEquals(WordsManager.getTabReply())){
			moveFocusToList();
			startThreadReplies(1);
		}
		if(strSelectedTabName.contentEquals(WordsManager.getTabDMInbox())){
			moveFocusToList();
			startThreadDirectMessage(1);
		}
		if(strSelectedTabName.contentEquals(WordsManager.getTabLogSearch())){
			if(dialogSearch == null){
				// A remembered focus on the post button is moved to the tab pane before the dialog
				// opens.
				if(intFocusPoint == 13){
					intFocusPoint = 1;
				}
				dialogSearch = new SearchDialog(this);
				dialogSearch.setVisible(true);
				startThreadWaitLogSearch();
			}else{
				dialogSearch.transferFocus();
			}
		}
	}

	// Adds a screen name to one extract filter and saves its file on its own thread; callers start
	// one only when none is alive. Inactive tabs and names already present play the error sound.
	// Example: target 2 writes P3_Filtering3.xml.
	private class ThreadFilteringRegist extends Thread {
		private int TargetTab = 0;
		private String ScreenName = "";
		public ThreadFilteringRegist(int prmTargetTab, String prmScreenName){
			TargetTab = prmTargetTab;
			ScreenName = prmScreenName.trim();
		}
		@Override
		public void run() {
			if(!filManager[TargetTab].getTabActive()){
				Waves.play("ng.wav");
				return;
			}
			// The duplicate check is an exact, case-sensitive text comparison against the trimmed
			// name.
			int j = filManager[TargetTab].getID().getItemCount();
			for(int i = 0; i < j; i++){
				if(filManager[TargetTab].getID().getItem(i).contentEquals(ScreenName)){
					Waves.play("ng.wav");
					return;
				}
			}
			filManager[TargetTab].addID(ScreenName);
			filManager[TargetTab].writeFilteringFile(Frame.this,
													Manager.getPropertiesPath(),
													"P3_Filtering" + String.valueOf(TargetTab + 1)+ ".xml");
			Waves.play("action.wav");
		}
	}

	// Sets the input to D, the selected author's name and a space, e.g. D alice followed by a
	// space; without a selection a placeholder name is used.
	private void setDirectMessageCommand(){
		Waves.play("action.wav");
		String screenName = "sample_user";
		if(selectedStatus != null){
			screenName = WorkPrm.selectedUser.getScreenName();
		}
		screenName = "D " + screenName + " ";
		if(Manager.getProperties().wideInputField){
			taInputArea.setText(screenName);
			if(Manager.getProperties().enterFocusMove) taInputArea.requestFocus();
		}else{
			inputField.setText(screenName);
			if(Manager.getProperties().enterFocusMove) inputField.requestFocus();
		}

	}


	// Prepares search inputs for the log tab and starts a search without the dialog. Mode 1
	// searches the author, 2 the author and mentioned ids, 3 only the mentioned ids, 4 the reply
	// chain.
	private void grepSelectedID(int prmGrepMode, IStatusObject prmIStatusObject){
		Matcher matcherID = null;
		String strMatcher = "";
		String strTempID = "";
		int targetCount = 0;
		int intSearchMode = 0;

		// Keeps each id once in modes 2 and 3.
		Map<String, Boolean> searchIDMap = new HashMap<String, Boolean>();
		strSearchID = "";
		strSearchWord = "";
		strGrepStatusNo = "";
		strGrepFromStatusNo = "";
		bolSearchGrep = false;

		// The search inputs have already been cleared when a null status returns here.
		if(prmIStatusObject == null) return;

		switch(prmGrepMode){
		case 1:
			strSearchID = WorkPrm.selectedUser.getScreenName();
			intSearchMode = 1;
			break;
		case 2:
			strSearchID = WorkPrm.selectedUser.getScreenName();
			// The author is stored first, so later matches of the same name are skipped.
			searchIDMap.put(strSearchID, true);

			strMatcher = prmIStatusObject.getStatusText();
			matcherID = FixedPrm.ID_EXTRACT_PATTERN.matcher(strMatcher);
			while(matcherID.find()){
				int j = matcherID.groupCount();
				for(int i = 0; i < j; i++){
					strTempID = matcherID.group().replaceAll("@", "");
					if(!searchIDMap.containsKey(strTempID)){
						searchIDMap.put(strTempID, true);
						strSearchID += "\n" + strTempID;
					}
				}
			}
			// With strictReplies each line gets an @ prefix: alice, newline, bob becomes @alice,
			// newline, @bob. Search mode 1 reads only strSearchID, so this word list is not used
			// by that search.
			strSearchWord = strSearchID;
			if(Manager.getProperties().strictReplies){
				strSearchWord = "@" + strSearchWord.replaceAll("\n", "\n@");
			}
			intSearchMode = 1;
			break;
		// Mode 3 joins mentioned ids, each followed by a newline; with none found the error sound
		// plays and no search starts.
		case 3:
			strMatcher = prmIStatusObject.getStatusText();
			matcherID = FixedPrm.ID_EXTRACT_PATTERN.matcher(strMatcher);
			while(matcherID.find()){
				int j = matcherID.groupCount();
				for(int i = 0; i < j; i++){
					strTempID = matcherID.group();
					if(!searchIDMap.containsKey(strTempID)){
						searchIDMap.put(strTempID, true);
						strSearchID += strTempID.replaceAll("@", "") + "\n";
						targetCount++;
					}
				}
			}
			if(targetCount == 0){
				Waves.play("ng.wav");
				return;
			}
			intSearchMode = 1;
			break;
		// Mode 4 needs the post to be a reply; the search then walks from this post to the one it
		// replies to.
		case 4:
			strGrepFromStatusNo = prmIStatusObject.getStatusID();
			strGrepStatusNo = prmIStatusObject.getReply2StatusID();
			if(strGrepStatusNo.length() == 0){
				Waves.play("ng.wav");
				return;
			}
			intSearchMode = 2;
			break;
		// Other values leave the search mode at 0, which ThreadLogSearch does not match, so the
		// log list is emptied and nothing is added.
		default:
			break;
		}
		bolNoOpenSearchDialog = true;
		startThreadLogSearch(intSearchMode);
	}
	// Writes a reply or mention for the selected post into the visible input. Mode 0 comes from
	// Enter, 1 from a double click and 2 from the Right key.
	private void outSelectedTimelineID(int prmMode, IStatusObject prmStatusData){
		String strFirstColon = "@";
		String strGetText = "";
		String strSetText = "";

		if(prmStatusData == null) return;
		try{
			if(prmMode == 1) bolDoubleClick = true;

			strGetText = getInputText();

			// For DMs the prefix is D and a space, except Right with text already typed, which
			// appends an @ mention.
			if(prmStatusData.isDM()){
				strFirstColon = "D ";
				if(prmMode == 2 && strGetText.length() > 0) strFirstColon = "@";
			}

			switch(prmMode){
			// Enter and double click replace the text with prefix, name and a space; for @ replies
			// the target name and status id are stored so the post is sent as a reply.
			case 0:
			case 1:
				strSetText = strFirstColon + WorkPrm.selectedUser.getScreenName() + " ";
				if(strFirstColon.contentEquals("@")){
					WorkPrm.targetReplyUserName = WorkPrm.selectedUser.getScreenName();
					WorkPrm.replyStarusNo = prmStatusData.getStatusID();

				}
				break;
			case 2:
				// Right appends, e.g. hi plus alice becomes hi @alice and a space; on empty input
				// the prefix is .@, giving .@alice, and no reply target is kept.
				if(strGetText.length() == 0 && strFirstColon.contentEquals("@")) strFirstColon = ".@";
				strSetText = strGetText + strFirstColon + WorkPrm.selectedUser.getScreenName() + " ";
				WorkPrm.replyStarusNo = "";
				WorkPrm.targetReplyUserName = "";
				break;
			default:
				break;
			}

			if(Manager.getProperties().wideInputField){
				taInputArea.setText(strSetText);
				// A double click always focuses the input; Enter does so only with enterFocusMove.
				if((Manager.getProperties().enterFocusMove && prmMode == 0) || prmMode == 1) taInputArea.requestFocus();
			}else{
				inputField.setText(strSetText);
				if((Manager.getProperties().enterFocusMove && prmMode == 0) || prmMode == 1) inputField.requestFocus();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}


	// Needs an allowed account and no one-sided fetch already running.
	private void startGetFollowersList(){
		if(!P3Acount.isAllow()) return;
		if(threadGetFollowersList.isAlive()){
			Waves.play("ng.wav");
			return;
		}
		try{
			threadGetFollowersList = new ThreadGetFollowersList();
			threadGetFollowersList.start();
		}catch(Exception e){
			SwingUtilities.invokeLater(new SetResultIconInvoker(UIMap.getUI(UIMap.RESULT_ICON), P3Icon.getIconArrowNG(), ""));
			e.printStackTrace();
		}
	}

	// Posting needs an allowed account and no post in progress; otherwise the error sound plays.
	private void startThreadPostTweet(String postText){
		if(P3Acount.isAllow() && !threadPostTweet.isAlive()){
			try{
				threadPostTweet = new ThreadPostTweet(Manager.getProperties().postOnly, postText);
				threadPostTweet.start();
			}catch(Exception e){
				e.printStackTrace();
			}
		}else{
			Waves.play("ng.wav");
		}
	}


	class ThreadPostReTweet extends Thread {
		IStatusObject statusObject;

		public ThreadPostReTweet(IStatusObject statusObject){
			this.statusObject = statusObject;
		}

		@Override
		public void run() {
			try{
				postReTweet(statusObject);
				// The tab pane repaints so the retweet mark shows.
				p3Tab.repaint();
			}catch(Exception e){
				e.printStackTrace();
				SwingUtilities.invokeLater(new SetResultIconInvoker(UIMap.getUI(UIMap.RESULT_ICON), P3Icon.getIconArrowNG(), ""));
			}
		}
	}

	// Synchronized on the frame, like the DM and reply starters, so for any two callers the
	// isAlive check and the start happen as one step.
	private synchronized void startThreadTimeline(int prmFromAction){
		if(P3Acount.isAllow() && !threadTimeline.isAlive()){
			try{
				threadTimeline = new ThreadTimeline(prmFromAction);
				threadTimeline.start();
			}catch(Exception e){
				e.printStackTrace();
			}
		}else{
			Waves.play("ng.wav");
		}
	}


	class ThreadTimeline extends Thread {
		private boolean bolFromTimer = false;

		public ThreadTimeline(int prmFromAction){
			// Only mode 2, a timer run, suppresses error dialogs; modes 1 and 3 behave alike.
			if(prmFromAction == 2) bolFromTimer = true;
		}

		@Override
		public void run() {
			try {
				// Cancels the current schedule, interrupting it if active; the finally block
				// schedules it again from now.
				scfTimelineGet.cancel(true);
				Map<String, String> map = new HashMap<String, String>();
				map.put("count", String.valueOf(Manager.getProperties().statusCount));
				getTimelineAndReplies(bolFromTimer, APIUtil.getAPI("home_timeline"), map, "Get Timeline Process");

			}catch (Exception e) {
				SwingUtilities.invokeLater(new SetResultIconInvoker(UIMap.getUI(UIMap.RESULT_ICON), P3Icon.getIconArrowNG(), ""));
				e.printStackTrace();
			}finally{
				try {
					// Delay and period are both the converted interval, so the next automatic
					// fetch comes one interval after this one ends.
					startTimerTimerline(trickTimer(Manager.getProperties().intervalTimer), trickTimer(Manager.getProperties().intervalTimer));
				} catch (Exception e) {
				}
			}
		}
	}
	// Values below 10000 are used as they are; larger ones are divided by 1000, so 60 stays 60 and
	// 60000 becomes 60 seconds.
	private int trickTimer(int timer){
		if(timer < 10000) return timer;
		return timer /= 1000;
	}

	private synchronized void startThreadDirectMessage(int prmFromAction){
		if(P3Acount.isAllow() && !threadDirectMessage.isAlive()){
			try{
				threadDirectMessage = new ThreadDirectMessage(prmFromAction);
				threadDirectMessage.start();
			}catch(Exception e){
				e.printStackTrace();
			}
		}else{
			Waves.play("ng.wav");
		}
	}

	private synchronized void startThreadReplies(int prmFromAction){
		if(P3Acount.isAllow() && !threadReplies.isAlive()){
			try{
				threadReplies = new ThreadReplies(prmFromAction);
				threadReplies.start();
			}catch(Exception e){
				e.printStackTrace();
			}
		}else{
			Waves.play("ng.wav");
		}
	}


	private void startGetFavorites(){
		if(P3Acount.isAllow() && !threadGetFavorites.isAlive()){
			try{
				threadGetFavorites = new ThreadGetFavorites();
				threadGetFavorites.start();
			}catch(Exception e){
				e.printStackTrace();
			}
		}else{
			Waves.play("ng.wav");
		}
	}


	// DMs cannot be favourited; other posts are sent on a new thread.
	private void startFavorites(String prmAPIURL, IStatusObject prmIStatusObject){
		if(prmIStatusObject.isDM()){
			Waves.play("ng.wav");
			return;
		}
		try{
			ThreadFavorites threadFavorites = new ThreadFavorites(prmAPIURL, prmIStatusObject);
			threadFavorites.start();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	class ThreadFavorites extends Thread {

		private String api = "";
		private IStatusObject statusObject = null;

		public ThreadFavorites(String api, IStatusObject statusObject){
			this.api = api;
			this.statusObject = statusObject;
		}

		@Override
		public void run() {
			actionFavorites(api, statusObject);
		}
	}

	private int actionFavorites(String api, IStatusObject prmIStatusObject){
		Waves.play("action.wav");
		// Builds the endpoint by appending the status id and .json to the given base and sends a
		// POST.
		TwitterCommand command = new TwitterCommand(
								api + prmIStatusObject.getStatusID() + ".json",
								"POST",
								null);
		AccessResult accessResult = command.request();
		// 200, 403 and 404 all flip the local favourite flag and repaint the shown list; other
		// codes show a warning dialog.
		if(accessResult.getResult() == HttpURLConnection.HTTP_OK || accessResult.getResult() == HttpURLConnection.HTTP_FORBIDDEN || accessResult.getResult() == HttpURLConnection.HTTP_NOT_FOUND){
			prmIStatusObject.setFavorite(!prmIStatusObject.isFavorite());
			JScrollPane jsp = getSeletedTabList();
			jsp.repaint();
		}else{
			actionErrorMessageDialog(accessResult.getResult(),
									accessResult.getMessage(),
									"Favorite Process");
		}
		return accessResult.getResult();
	}

	class ThreadDirectMessage extends Thread {
		private boolean bolFromTimer = false;

		public ThreadDirectMessage(int prmFromAction) {
			if(prmFromAction == 2){
				bolFromTimer = true;
			}
		}

		public void run() {
			try {
				// Cancels the periodic DM schedule, if there is one, for the duration of the
				// fetch. The finally block reschedules it, so the next automatic run counts
				// intervalDM minutes from the end of this one.
				if (Frame.this.scfDMGet != null) Frame.this.scfDMGet.cancel(true);
				Map<String, String> map = new HashMap<String, String>();
				// DMs request half the status count, e.g. 100 when it is 200.
				map.put("count", String.valueOf(Manager.getProperties().statusCount / 2));
				TwitterCommand command = new TwitterCommand(
						APIUtil.getAPI("direct_message"), "GET", map);
				AccessResult accessResult = command.request();
				// Non-200 shows the failure icon; the dialog appears only for a manual fetch.
				if(accessResult.getResult() != HttpURLConnection.HTTP_OK){
					SwingUtilities.invokeLater(new SetResultIconInvoker(
							UIMap.getUI(UIMap.RESULT_ICON),
							P3Icon.getIconArrowNG(), ""));
					if(!bolFromTimer){
						Frame.this.actionErrorMessageDialog(
								accessResult.getResult(),
								accessResult.getMessage(),
								"Get DM Process");
					}
					System.gc();
					return;
				}
				// The body is parsed and merged into the DM list.
				Frame.this.getDirectMessage(accessResult.getContents());
			}
			catch (Exception e) {
				SwingUtilities.invokeLater(new SetResultIconInvoker(
						UIMap.getUI(UIMap.RESULT_ICON),
						P3Icon.getIconArrowNG(), ""));
				e.printStackTrace();
			}finally{
				try{
					// The interval is in minutes; scheduling again here measures the next run from
					// the end of this one.
					Frame.this.startTimerDirectMessage(
							Manager.getProperties().intervalDM,
							Manager.getProperties().intervalDM);
				}catch(Exception e){}
			}
		}
	}

	class ThreadReplies extends Thread {
		boolean bolFromTimer = false;

		public ThreadReplies(int prmFromAction) {
			if(prmFromAction == 2){
				bolFromTimer = true;
			}
		}

		public void run() {
			try {
				// Same cancel-and-reschedule pattern as the DM thread; replies use the mentions
				// endpoint with half the status count.
				if (Frame.this.scfReplyGet != null) Frame.this.scfReplyGet.cancel(true);
				Map<String, String> map = new HashMap<String, String>();
				map.put("count", String.valueOf(Manager.getProperties().statusCount / 2));
				Frame.this.getTimelineAndReplies(bolFromTimer, APIUtil.getAPI("mentions"),
						map, "Get Reply Process");
			}
			catch (Exception e) {
				SwingUtilities.invokeLater(new SetResultIconInvoker(
						UIMap.getUI(UIMap.RESULT_ICON),
						P3Icon.getIconArrowNG(), ""));
				e.printStackTrace();
			}finally{
				try{
					Frame.this.startTimerReplies(
							Manager.getProperties().intervalReply,
							Manager.getProperties().intervalReply);
				}catch(Exception e){}
			}
		}
	}

	class ThreadGetFavorites extends Thread {
		public ThreadGetFavorites() {}

		public void run() {
			try {
				Frame.this.scfTimelineGet.cancel(true);
				Map<String, String> map = new HashMap<String, String>();
				// Fetches 3 pages, or 5 when more than 100 posts are requested, going from the
				// last page to page 1.
				int max = 3;

				if(Manager.getProperties().statusCount >100){
					max = 5;
				}

				for(int i=max;i>0;i--){
					map.put("page", String.valueOf(i));
					// Each favourites page goes through the timeline merge, so favourited posts
					// are merged into the timeline lists.
					Frame.this.getTimelineAndReplies(false, APIUtil.getAPI("favorites"),
							map, "Get Favotites Process");
				}
			}
			catch (Exception e) {
				SwingUtilities.invokeLater(new SetResultIconInvoker(
						UIMap.getUI(UIMap.RESULT_ICON),
						P3Icon.getIconArrowNG(), ""));
				e.printStackTrace();
			}finally{
				try{
					// Re-arms the timeline timer, which was cancelled above.
					Frame.this.startTimerTimerline(
							Frame.this.trickTimer(Manager.getProperties().intervalTimer),
							Frame.this.trickTimer(Manager.getProperties().intervalTimer));
				}catch(Exception e){}
			}
		}
	}

	private void startTimers() {
		// Nothing starts without an allowed account; tasks already created are left alone, so
		// later activations only create what is missing.
		if(!P3Acount.isAllow()){
			return;
		}

		if (timerTaskTimeline == null) {
			timerTaskTimeline = new TimerTimerLine();
			secTimeline =
				Executors.newSingleThreadScheduledExecutor();
			// The first timeline run has no delay; later runs follow the converted interval.
			this.startTimerTimerline(0,
					this.trickTimer(Manager.getProperties().intervalTimer));
		}

		if (timerTaskDirectMessage == null) {
			// DM and reply timers exist only for intervals above zero minutes.
			if(Manager.getProperties().intervalDM > 0){
				timerTaskDirectMessage = new TimerDirectMessage();
				secDMGet =
					Executors.newSingleThreadScheduledExecutor();
				this.startTimerDirectMessage(Manager.getProperties().intervalDM,
						Manager.getProperties().intervalDM);
			}
		}

		if (timerTaskReplies == null) {
			if(Manager.getProperties().intervalReply > 0){
				timerTaskReplies = new TimerReplies();
				secReplyGet =
					Executors.newSingleThreadScheduledExecutor();
				this.startTimerReplies(Manager.getProperties().intervalReply,
						Manager.getProperties().intervalReply);
			}
		}

	}

	// Delay and interval are in seconds, counted from the end of each run.
	private void startTimerTimerline(int prmDeray, int intInterval) {
		this.scfTimelineGet = this.secTimeline.scheduleWithFixedDelay(
				this.timerTaskTimeline,
				prmDeray,
				intInterval,
				TimeUnit.SECONDS);
	}

	// Minutes become seconds here: 5 becomes 300.
	private void startTimerDirectMessage(int prmDeray, int intInterval) {
		this.scfDMGet = this.secDMGet.scheduleWithFixedDelay(
				this.timerTaskDirectMessage,
				prmDeray*60,
				intInterval*60,
				TimeUnit.SECONDS);
	}

	private void startTimerReplies(int prmDeray, int intInterval) {
		this.scfReplyGet = this.secReplyGet.scheduleWithFixedDelay(
				this.timerTaskReplies,
				prmDeray*60,
				intInterval*60,
				TimeUnit.SECONDS);
	}

	class TimerTimerLine implements Runnable {
		public TimerTimerLine() {}

		/**
		 * Timer tick for the timeline. It skips the tick while a fetch runs, waits in one-second
		 * steps while a post is sent with postOnly, and skips while a post without postOnly runs,
		 * because that post refreshes the timeline itself.
		 */
		public void run() {
			/* Startup Timer Timeline */
			while (true) {
				
				/* Timeline threading ? */
				if(Frame.this.threadTimeline.isAlive()){
					return;
				}
				/* Post Tweet threading ? */
				if(Frame.this.threadPostTweet.isAlive()){
					if(Manager.getProperties().postOnly){
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
							return;
						}
					}else{
						return;
					}
				}else{
					break;
				}
			}

			try {
				// Start-up work: own user id and the one-sided list on this timer thread, then
				// favourites, DMs and replies on their own threads with mode 2.
				if(bolFirstGet){
					Frame.this.getUserID();
					Frame.this.getFollowersList();
					Frame.this.startGetFavorites();
					Frame.this.startThreadDirectMessage(2);
					Frame.this.startThreadReplies(2);
				}
				// Timer fetches use mode 2, so failures do not open dialogs.
				Frame.this.startThreadTimeline(2);				
			}
			catch (Exception e) {
				SwingUtilities.invokeLater(new SetResultIconInvoker(
						UIMap.getUI(UIMap.RESULT_ICON),
						P3Icon.getIconArrowNG(), ""));
				e.printStackTrace();
			}
		}
	}

	class TimerDirectMessage implements Runnable {
		public TimerDirectMessage() {}

		public void run() {
			// Skips the tick while a DM fetch runs.
			if(Frame.this.threadDirectMessage != null){
				if(Frame.this.threadDirectMessage.isAlive()){
					return;
				}
			}
			try {
				Frame.this.startThreadDirectMessage(2);				
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	class TimerReplies implements Runnable {
		public TimerReplies() {}

		public void run() {
			if(Frame.this.threadReplies != null){
				if(Frame.this.threadReplies.isAlive()){
					return;
				}
			}
			try {
				Frame.this.startThreadReplies(2);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// Negative result codes are not shown; others open a warning dialog with the service message.
	private void actionErrorMessageDialog(int prmErrorCode,
			String prmErrorMessage,
			String prmTitle){

		if(prmErrorCode < 0){
			return;
		}
		JOptionPane.showMessageDialog(
				this,
				prmErrorMessage,
				prmTitle,
				JOptionPane.WARNING_MESSAGE,
				P3Icon.getIconImage());
	}

	// Only one waiting thread at a time.
	private void startThreadWaitLogSearch(){
		if(this.threadWaitLogSearch.isAlive()){
			Waves.play("ng.wav");
			return;
		}else{
			this.threadWaitLogSearch = new ThreadWaitLogSearch();
			this.threadWaitLogSearch.start();
		}
	}

	// Closes the search dialog if open and clears the field, so the next request opens a new one.
	private void stopTreadWaitLogSearch(){
		try{
			if(Frame.this.dialogSearch != null){
				Frame.this.dialogSearch.dispose();
			}
		}catch(NullPointerException e){
			e.printStackTrace();
		}finally{
			Frame.this.dialogSearch = null;
		}
		System.gc();
	}

	private void startThreadLogSearch(int searchMode){
		if(threadLogSearch.isAlive()){
			Waves.play("ng.wav");
			return;
		}else{
			// Switches to the log tab before the search starts; callers that want no dialog set
			// bolNoOpenSearchDialog first, because the tab change would otherwise open it.
			this.p3Tab.setSelectedIndex(P3Maps.tabName.get(
					WordsManager.getTabLogSearch()).intValue());
			this.threadLogSearch = new ThreadLogSearch(searchMode);
			this.threadLogSearch.start();
		}
	}

	class ThreadLogSearch extends Thread {
		int searchmode = 0;

		public ThreadLogSearch(int searchMode){
			this.searchmode = searchMode;
		}

		public void run() {
			try {
				// Clears the selection, copies the timeline and DMs into the scratch model and
				// locks the inputs before searching.
				Frame.this.setDefaultData();
				Frame.this.copySearchForDlm();
				SwingUtilities.invokeLater(new ChangeEditableInvoker(false));
				// The search appends under the log model's lock. Modes: 1 by screen name, 2 reply
				// chain, 3 screen name or word, 4 favourites.
				synchronized(Frame.this.timelineData[8]){
					if(this.searchmode == 1){
						Frame.this.logSearch(Frame.this.strSearchID);
					}
					if(this.searchmode == 2){
						Frame.this.logSearchReply(
								Frame.this.strGrepStatusNo,
								Frame.this.strGrepFromStatusNo);
					}
					if(this.searchmode == 3){
						Frame.this.logSearch(Frame.this.strSearchID, Frame.this.strSearchWord);
					}
					if(this.searchmode == 4){
						Frame.this.logSearch(true);
					}
				}
				SwingUtilities.invokeLater(new SetResultIconInvoker(
						UIMap.getUI(UIMap.RESULT_ICON),
						P3Icon.getIconArrowNormal(), ""));
			}
			catch (Exception e) {
				SwingUtilities.invokeLater(new SetResultIconInvoker(
						UIMap.getUI(UIMap.RESULT_ICON),
						P3Icon.getIconArrowNG(), ""));
				e.printStackTrace();
			}finally{
				try{
					Frame.this.p3Tab.requestFocus();
					// Whether or not the search succeeded, the log tab title gets a * marker, the
					// inputs are unlocked and the scratch model is emptied.
					SwingUtilities.invokeLater(new SetTabTitleInvoker(
							Frame.this.p3Tab,
							P3Maps.tabName.get(
									WordsManager.getTabLogSearch()).intValue(),
									WordsManager.getTabLogSearch() + "*"));
					SwingUtilities.invokeLater(new ChangeEditableInvoker(true));
					Frame.this.bolNoOpenSearchDialog = false;
					listTempLine.removeAllElements();
					listTempLine.clear();
					System.gc();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
	}

	// Empties the log list and fills the scratch model with the timeline followed by the DM inbox,
	// each copied under its own list's lock.
	private void copySearchForDlm() throws Exception {
		listTempLine.removeAllElements();
		SwingUtilities.invokeLater(new SetResultIconInvoker(
				UIMap.getUI(UIMap.RESULT_ICON), P3Icon.getIconArrow(), ""));

		try {
			synchronized(this.timelineData[8]){
				this.timelineData[8].removeAllElements();
			}
			SwingUtilities.invokeLater(new SetResultIconInvoker(
					UIMap.getUI(UIMap.RESULT_ICON), P3Icon.getIconArrow(), ""));
			synchronized(this.timelineData[0]){
				Enumeration e = this.timelineData[0].elements();
				while(e.hasMoreElements()){
					listTempLine.addElement(e.nextElement());
				}
			}
			SwingUtilities.invokeLater(new SetResultIconInvoker(
					UIMap.getUI(UIMap.RESULT_ICON), P3Icon.getIconArrow(), ""));
			synchronized(this.timelineData[7])
			{
				Enumeration e = this.timelineData[7].elements();
				while(e.hasMoreElements()){
					listTempLine.addElement(e.nextElement());
				}
			}
			SwingUtilities.invokeLater(new SetResultIconInvoker(
					UIMap.getUI(UIMap.RESULT_ICON), P3Icon.getIconArrow(), ""));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	private void logSearch(String prmSearchID) throws Exception {
		String [] strTmpSearchID = null;
		boolean bolSearchFlag = false;
		String strLocalSearchID = "";
		LinkedList<Long> llsSearchID = new LinkedList<Long>();

		// Names are separated by newlines and turned into user ids through P3Maps.userID; names
		// not in the map are dropped.
		if(prmSearchID.length() <= 0){
			return;
		}

		strLocalSearchID = prmSearchID;
		if(strLocalSearchID.length() > 0){
			strTmpSearchID = strLocalSearchID.split("\n");
		}

		try{
			for(String strSearchID : strTmpSearchID){
				if(P3Maps.userID.containsKey(strSearchID)){
					llsSearchID.add(P3Maps.userID.get(strSearchID));
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}

		try {
			// Posts by any of those users are appended to the log list in scratch order.
			Enumeration e = this.listTempLine.elements();
			while(e.hasMoreElements())
			{
				IStatusObject statusData = (IStatusObject) e.nextElement();
				bolSearchFlag = false;
				for(long lngSearchID : llsSearchID){
					if(lngSearchID == statusData.getUserID()){
						bolSearchFlag = true;
						break;
					}
				}
				if(bolSearchFlag){
					this.timelineData[8].addElement(statusData);
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		llsSearchID.clear();
		llsSearchID = null;
	}


	// Follows a reply chain back through the scratch list: the target status matches, and so does
	// the current from status, whose reply target then becomes the next from status.
	private void logSearchReply(String prmGrepStatusNo,
			String prmGrepFromStatusNo) throws Exception {

		boolean bolSearchFlag = false;

		try {
			Enumeration e = this.listTempLine.elements();
			while(e.hasMoreElements())
			{
				IStatusObject statusData = (IStatusObject) e.nextElement();

				bolSearchFlag = false;
				if(prmGrepStatusNo.equals(statusData.getStatusID())){
					bolSearchFlag = true;
				}
				// Example with C replying to B and B to A, started from C with target B: C matches
				// and the from id becomes B, then B matches and it becomes A, then A matches. This
				// relies on the lists running newest first.
				if(prmGrepFromStatusNo.equals(statusData.getStatusID())){
					bolSearchFlag = true;
					if(statusData.getReply2StatusID().length() > 0){
						prmGrepFromStatusNo = statusData.getReply2StatusID();
					}
				}

				if(bolSearchFlag){
					this.timelineData[8].addElement(statusData);
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

  // Matches by screen name substring, ignoring case, or by post text against each word. Words are
  // lower-cased substrings, or regular expressions when bolSearchGrep is set; an invalid
  // expression is skipped.
  private void logSearch(String prmSearchID, String prmSearchWord) throws Exception {

    String[] strTmpSearchID = null;
    String[] strTmpSearchWord = null;
    String wrk_ScreenName = "";
    String wrk_memberText = "";
    boolean bolSearchFlag = false;
    String strLocalSearchID = "";
    String strLocalSearchWord = "";
    Pattern pattern = null;
    Matcher matcher = null;

    if ((prmSearchID.length() <= 0) && prmSearchWord.length() <= 0) {
      return;
    }
    strLocalSearchID = prmSearchID;
    strLocalSearchWord = prmSearchWord;
    
    strLocalSearchID = strLocalSearchID.toLowerCase();
    if (!bolSearchGrep) {
      strLocalSearchWord = strLocalSearchWord.toLowerCase();
    }
    // Both lists are split on newlines; empty lines are skipped in the loops below.
    if ((strLocalSearchID.length() > 0) || (strLocalSearchWord.length() > 0)) {
      strTmpSearchID = strLocalSearchID.split("\n");
      strTmpSearchWord = strLocalSearchWord.split("\n");
    }
    Enumeration e = Frame.listTempLine.elements();
    while (e.hasMoreElements()) {
      IStatusObject statusData = (IStatusObject)e.nextElement();
      UserObject user = UserMap.getUser(statusData.getUserID());
      wrk_ScreenName = user.getScreenName();
      wrk_memberText = EntityReference.replaseString(statusData.getStatusText());

      wrk_ScreenName = wrk_ScreenName.toLowerCase();
      wrk_memberText = wrk_memberText.toLowerCase();
      bolSearchFlag = false;
      for (String strSearchID : strTmpSearchID) {
        // A name match is enough, and the words are then not checked.
        if ((strSearchID.length() > 0) && (wrk_ScreenName.contains(strSearchID))) {
          bolSearchFlag = true;
          break;
        }
      }

      if (!bolSearchFlag) {
        for (String strSearchWord : strTmpSearchWord) {
          if (strSearchWord.length() > 0) {
            strSearchWord = strSearchWord.toLowerCase();
            if (bolSearchGrep) {
              try {
                pattern = Pattern.compile(strSearchWord);
                matcher = pattern.matcher(wrk_memberText);
                if (matcher.find()) {
                  bolSearchFlag = true;
                  break;
                }
              } catch (Exception ignore) {
              }
            }
            else if (wrk_memberText.contains(strSearchWord)) {
              bolSearchFlag = true;
              break;
            }
          }
        }

      }

      if (bolSearchFlag)
        this.timelineData[8].addElement(statusData);
    }
  }

  // Collects favourited posts; the argument is not read.
  private void logSearch(boolean flag) throws Exception
  {
    Enumeration e = Frame.listTempLine.elements();
    while (e.hasMoreElements()) {
      IStatusObject statusData = (IStatusObject)e.nextElement();
      if (statusData.isFavorite()) {
        this.timelineData[8].addElement(statusData);
      }
    }
  }

  class ComponetEventHandler implements ComponentListener {
    public void componentHidden(ComponentEvent e) {
    }

    public void componentMoved(ComponentEvent e) {
    }

    /**
     * Each resize or show lays the window out again.
     */
    public void componentResized(ComponentEvent e) {
      Frame.this.rePaintComponet();
    }

    public void componentShown(ComponentEvent e) {
      Frame.this.rePaintComponet();
    }
  }

  // Looks up the user's own id by screen name; the stored id is reset to 0 only after a 200
  // response and set when the id parses.
  private void getUserID() {
    Map<String, String> map = new HashMap<String, String>();
    map.put("screen_name", P3Acount.getUsername());
    TwitterCommand command = new TwitterCommand(APIUtil.getAPI("user_show"), "GET", map);
    AccessResult accessResult = command.request();
    if (accessResult.getResult() != HttpURLConnection.HTTP_OK) {
      return;
    }
    WorkPrm.meUserID = 0L;
    try {
      JSONObject jo = new JSONObject(accessResult.getContents());
      String id = jo.getString("id");
      if ((id.length() > 0) && (!id.equals("null"))) {
        WorkPrm.meUserID = Long.valueOf(id).longValue();
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  // Fills P3Maps.followers with ids the user follows that are not followers, e.g. followers 1 and
  // 2 with friends 2 and 3 add only 3. Entries already there are kept, and either request failing
  // ends the method quietly.
  private void getFollowersList() throws Exception {
    Map<Long, Boolean> tempMap = new HashMap<Long, Boolean>();
    TwitterCommand command = new TwitterCommand(APIUtil.getAPI("followers"), "GET", null);
    AccessResult accessResult = command.request();
    if (accessResult.getResult() != HttpURLConnection.HTTP_OK) {
      return;
    }
    try {
      JSONArray ja = new JSONArray(accessResult.getContents());
      int length = ja.length();
      for (int i = 0; i < length; i++)
        tempMap.put(Long.valueOf(ja.get(i).toString()), true);
    }
    catch (JSONException e) {
      e.printStackTrace();
    }

    command = new TwitterCommand(APIUtil.getAPI("friends"), "GET", null);
    accessResult = command.request();
    if (accessResult.getResult() != HttpURLConnection.HTTP_OK) {
      return;
    }
    try {
      JSONArray ja = new JSONArray(accessResult.getContents());
      int length = ja.length();
      for (int i = 0; i < length; i++) {
        long idL = Long.valueOf(ja.get(i).toString()).longValue();
        if (tempMap.containsKey(idL)) {
          continue;
        }
        P3Maps.followers.put(idL, true);
      }
    }
    catch (JSONException e) {
      e.printStackTrace();
    }

    this.p3Tab.repaint();
    SwingUtilities.invokeLater(new SetResultIconInvoker(UIMap.getUI(UIMap.RESULT_ICON), P3Icon.getIconArrowNormal(), ""));
  }

  // Merges a DM response into list 7, newest first by numeric id, then updates tab title, sound,
  // window and tray.
  private int getDirectMessage(String contents) {
    SwingUtilities.invokeLater(new SetResultIconInvoker(UIMap.getUI(UIMap.RESULT_ICON), P3Icon.getIconArrow(), ""));

    DefaultListModel listModel = perceDirectMessage(contents);
    if ((listModel == null) || (listModel.getSize() <= 0)) {
      return 0;
    }

    boolean dataInsert = false;
    boolean firstInsert = false;
    String toolTipText = "";

    SwingUtilities.invokeLater(new SetResultIconInvoker(UIMap.getUI(UIMap.RESULT_ICON), P3Icon.getIconArrow(), ""));
    synchronized (this.timelineData[7]) {
      Enumeration list = listModel.elements();
      while (list.hasMoreElements()) {
        dataInsert = false;
        firstInsert = false;
        IStatusObject statusData = (IStatusObject)list.nextElement();
        String statusId = statusData.getStatusID();
        // Ids are compared as BigInteger, so numeric ids order correctly whatever their string
        // length.
        BigInteger statusIdB = new BigInteger(statusId);

        long userId = statusData.getUserID();
        UserObject user = UserMap.getUser(statusData.getUserID());
        // Records the name-to-id mapping used by mention highlighting and searches.
        if (!P3Maps.userID.containsKey(user.getScreenName())) {
          P3Maps.userID.put(user.getScreenName(), Long.valueOf(userId));
        }

        int itemMax = this.timelineData[7].getSize();
        // An empty list is treated as one entry with id 0, so the first message goes to index 0.
        if (itemMax == 0) {
          firstInsert = true;
          itemMax = 1;
        }
        // insert newest first: before the first entry with a smaller id
        for (int j = 0; j < itemMax; j++) {
          IStatusObject backStatus = null;
          BigInteger backStatusIdB = null;
          if (firstInsert) {
            backStatusIdB = new BigInteger("0");
          } else {
            backStatus = this.timelineData[7].getStatus(j);
            backStatusIdB = new BigInteger(backStatus.getStatusID());
          }
          // A message whose id is already present is skipped.
          if (statusIdB.compareTo(backStatusIdB) == 0) break;
          // BigInteger.compareTo only returns -1, 0 or 1, so this skips every entry whose id is
          // equal or larger; the message lands before the first smaller id, or at the end when it
          // is smaller than every entry.
          if (statusIdB.compareTo(backStatusIdB) != 1 && j + 1 < itemMax)
            continue;
          Util.getIconImageProcess(user.getIconUrl(), user.getIconName());
          // updateNo is the counter plus one, matching the counter after the increment further
          // down, so the renderer marks this batch as new.
          statusData.setUpdateNo(this.intDMCount + 1);
          statusData.setDM(true);
          statusData.setNoRead(true);
          // Example with ids 30, 20, 10: 25 goes to index 1; 5 reaches the last entry, compares
          // smaller and goes to index 3, the end.
          this.timelineData[7].insertElementAt(statusData, statusIdB.compareTo(backStatusIdB) == 1 ? j : j + 1);
          // Tray text collects name and text with the newest message on top.
          if (Manager.getProperties().trayMessageDM) {
            toolTipText = user.getScreenName() + ":" + 
              EntityReference.replaseString(statusData.getStatusText()) + 
              "\n" + toolTipText;
          }

          dataInsert = true;
          break;
        }
      }
      // The result line shows the number of known users and the timeline plus DM count.
      SwingUtilities.invokeLater(new SetResultIconInvoker(UIMap.getUI(UIMap.RESULT_ICON), P3Icon.getIconArrowNormal(), UserMap.getSize() + " members, " + (this.timelineData[0]
        .getSize() + this.timelineData[7].getSize()) + " tweets"));
    }

    listModel.clear();
    listModel = null;
    if (!dataInsert) {
      System.gc();
      return 304;
    }
    this.intDMCount += 1;

    // Marks the DM tab title with * and plays the message sound.
    SwingUtilities.invokeLater(new SetDMTabTitleInvoker(WordsManager.getTabDMInbox() + "*"));
    Waves.play("message.wav");

    // Setting always-on-top on and back to the setting raises the window when resieveOnTop is set.
    if (Manager.getProperties().resieveOnTop) {
      setAlwaysOnTop(true);
    }
    setAlwaysOnTop(Manager.getProperties().alwaysOnTop);
    // A tray balloon appears only after the first batch, with the window hidden and the tray in
    // use.
    if ((Manager.getProperties().trayMessageDM) && (!bolFirstGetDM) && (!isVisible()) && (Frame.onTaskTray)) {
      SwingUtilities.invokeLater(new SetTrayTextInvoker(toolTipText));
    }
    bolFirstGetDM = false;
    System.gc();
    return 0;
  }

  private DefaultListModel perceDirectMessage(String contents) {
    DefaultListModel listModel = new DefaultListModel();
    // A TreeMap keyed by the id string keeps one object per id; getDirectMessage restores numeric
    // order when it inserts.
    SortedMap<String, IStatusObject> map = new TreeMap<String, IStatusObject>();
    JSONArray statusList = null;
    try {
      // Unparseable JSON shows the failure icon and returns null, which the caller treats as no
      // data.
      statusList = new JSONArray(contents);
    }
    catch (JSONException e) {
      SwingUtilities.invokeLater(new SetResultIconInvoker(UIMap.getUI(UIMap.RESULT_ICON), P3Icon.getIconArrowNG(), ""));
      return null;
    }

    int length = statusList.length();
    for (int i = 0; i < length; i++) {
      String source = "";

      JSONObject status = null;
      try {
        status = (JSONObject)statusList.get(i);
      }
      catch (JSONException e)
      {
        continue;
      }

      // Messages missing id, time, sender name or text are skipped; a result equal to the string
      // null from perceJson is treated as missing.
      String statusId = Util.perceJson(status, "id");
      if (statusId.equals("null")) {
        continue;
      }
      String updateTime = Util.perceJson(status, "created_at");
      if (updateTime.equals("null")) {
        continue;
      }
      String screenName = Util.perceJson(status, "sender_screen_name");
      if (screenName.equals("null")) {
        continue;
      }
      String remarkText = Util.perceJson(status, "text");
      if (remarkText.equals("null")) {
        continue;
      }
      // Newlines become spaces so a post stays on one list row.
      remarkText = remarkText.replaceAll("\n", " ");

      // Runs before entity decoding, so only the still-escaped "&lt;3" becomes a heart.
      remarkText = remarkText.replace("&lt;3", "♥");

      if (Manager.getProperties().autoUrlExpand) {
        remarkText = UrlUtils.expand(remarkText);
      }

      JSONObject user = null;
      try {
        user = (JSONObject)status.get("sender");
      } catch (JSONException e) {
        e.printStackTrace();
        continue;
      }
      String name = Util.perceJson(user, "name");
      if (name.equals("null")) {
        name = "";
      }
      long userId;
      try
      {
        userId = user.getLong("id");
      } catch (JSONException e) {
        continue;
      }
      String imageUrl = Util.perceJson(user, "profile_image_url");
      if (imageUrl.equals("null")) {
        continue;
      }

      String iconFileNeme = "";
      String originalIconName = "";
      // For image URLs under profile_images/, the cache name joins the rest of the path with
      // underscores, e.g. 123/me.png becomes 123_me.png, and the file part of the URL is
      // URL-encoded. Other URLs use the part after /images/.
      if (imageUrl.matches(".*profile_images/.*"))
      {
        String[] split1 = imageUrl.split("profile_images/");
        String[] split2 = split1[1].split("/");
        originalIconName = split1[1].replaceAll("/", "_");
        try {
          iconFileNeme = Util.encodeUTF8(split2[1]);
          imageUrl = split1[0] + "profile_images/" + split2[0] + "/" + iconFileNeme;
        } catch (UnsupportedEncodingException e) {
          e.printStackTrace();
        }
      }
      else {
        String[] split1 = imageUrl.split("/images/");
        originalIconName = split1[1];
      }
      String webUrl = Util.perceJson(user, "url");
      if (webUrl.equals("null")) {
        webUrl = "";
      }
      String description = Util.perceJson(user, "description");
      if (description.equals("null")) {
        description = "";
      } else {
        description = EntityReference.replaseString(description);
      }
      String location = Util.perceJson(user, "location");
      if (location.equals("null")) {
        location = "";
      } else {
        location = EntityReference.replaseString(location);
      }
      String followers = Util.perceJson(user, "followers_count");
      if (followers.equals("null")) {
        followers = "0";
      }
      String followings = Util.perceJson(user, "friends_count");
      if (followings.equals("null")) {
        followings = "0";
      }
      String statusesCount = Util.perceJson(user, "statuses_count");
      if (statusesCount.equals("null")) {
        statusesCount = "0";
      }

      IStatusObject statusData = new StatusObject();
      statusData.setStatusID(statusId);
      statusData.setUserID(userId);
      statusData.setStatusText(remarkText);
      // DMs carry no client name, so source stays empty and the renderer shows no via part.
      statusData.setSource(source);
      // The service time is converted for display, then parsed back into milliseconds for the user
      // update check.
      String time = converTwitterTime(updateTime);
      statusData.setUpdateTime(time);
      long createtime = getCreateTime(time);
      statusData.setCreateTime(createtime);
      statusData.setReply2UserID(-1L);
      statusData.setReply2StatusID("");
      statusData.setFavorite(false);
      statusData.setProtect(false);
      statusData.setRt(false);
      map.put(statusId, statusData);
      statusData = null;

      // When UserMap.checkCreateTime returns an object, its profile fields are replaced with this
      // message's sender data and the name is offered in the @ popup.
      UserObject userObject = UserMap.checkCreateTime(userId, createtime);
      if (userObject != null) {
        userObject.setScreenName(screenName);
        userObject.setCreatetime(createtime);
        userObject.setTrueName(name);
        userObject.setUrl(webUrl);
        userObject.setDescription(description);
        userObject.setLocation(location);
        userObject.setIconUrl(imageUrl);
        userObject.setIconName(originalIconName);
        userObject.setFollowing(followings);
        userObject.setFollowers(followers);
        userObject.setTweetCount(statusesCount);
        ScreenNamePopup.putUser("@" + screenName, userObject);
      }
      // Hashtags in the text are offered in the # popup.
      HashTagPopup.putHashTag(remarkText);
    }

    Iterator i = map.entrySet().iterator();
    while (i.hasNext()) {
      Map.Entry data = (Map.Entry)i.next();
      listModel.addElement(data.getValue());
    }
    return listModel;
  }

  public class SetDMTabTitleInvoker implements Runnable
  {
    private String strTabTitle = "";
    public SetDMTabTitleInvoker(String prmTabTitle) {
      this.strTabTitle = prmTabTitle;
    }
    /**
     * Marks the DM inbox title using its index from P3Maps.tabName.
     */
    public void run() {
      Frame.this.p3Tab.setTitleAt(P3Maps.tabName.get(WordsManager.getTabDMInbox()).intValue(), this.strTabTitle);
    }
  }

  private void getTimelineAndReplies(boolean fromTimer, String api, Map<String, String> map, String dialogTitle)
  {
    TwitterCommand command = new TwitterCommand(api, "GET", map);
    AccessResult accessResult = command.request();
    // Only a 200 response is merged; other results open a dialog unless the fetch came from a
    // timer.
    if (accessResult.getResult() == HttpURLConnection.HTTP_OK) {
      getTimelineAndReplies(accessResult.getContents());
    }
    else if (!fromTimer) {
      actionErrorMessageDialog(accessResult.getResult(), accessResult.getMessage(), dialogTitle);
    }
    System.gc();
  }
	
	// Turns a JSON array of posts into status objects and updates cached user data. Posts lacking
	// required fields or matching the blocking filter are left out.
	private DefaultListModel perceTimeline(String contents){
		String statusID,remarkText,source,replyUserID,replyStatusID;
		String time,url,description,location;
		String imageUrl,originalIconName,screenName,trueName;
		String followers,followings,statusesCount;
		long userID;
	    DefaultListModel listModel = new DefaultListModel();
	    boolean favorited,protect,rt;
	    SortedMap<String,IStatusObject> map = new TreeMap<String,IStatusObject>();
	    JSONArray statusList = null;
	    IStatusObject statusData;
	    JSONObject status = null;
		Iterator<String> it;
	    String key;
	    JSONObject rtStatus;
	    JSONObject user = null;	    
	    int length;
		try {
			statusList = new JSONArray(contents);
		} catch (JSONException e) {
			SwingUtilities.invokeLater( new SetResultIconInvoker(UIMap.getUI(UIMap.RESULT_ICON),P3Icon.getIconArrowNG(),""));
			return null;
		}
		length = statusList.length();
		for(int i=0;i < length;i++){
			screenName = null;
			remarkText = null;
			trueName = null;
			status = null;
			userID = 0;
			statusData = null;
			rt = false;
			try {
				status = (JSONObject) statusList.get(i);
			} catch (Exception e) {
				continue;
			}
			/* get status obj. */
			statusID = Util.perceJson(status,"id");
			if(statusID.equals("null"))continue;
			time = Util.perceJson(status,"created_at");
			if(time.equals("null"))continue;
			remarkText = Util.perceJson(status,"text");
			if(remarkText.equals("null"))continue;
			remarkText = remarkText.replaceAll("\n", " ");
			remarkText = remarkText.replace("&lt;3", "♥");
			if(Manager.getProperties().autoUrlExpand)remarkText = UrlUtils.expand(remarkText);
			source = Util.perceJson(status,"source");
			// Posts without a client field are skipped; missing reply fields default to -1 and an
			// empty id.
			if(source.equals("null"))continue;
			replyUserID = Util.perceJson(status,"in_reply_to_user_id");
			if(replyUserID.equals("null"))replyUserID = "-1";
			replyStatusID = Util.perceJson(status,"in_reply_to_status_id");
			if(replyStatusID.equals("null"))replyStatusID = "";
			try {
				favorited = status.getBoolean("favorited");
			} catch (JSONException e) {
				favorited = false;
			}
			
			// For a retweet the shown text becomes RT @original: text, taken from the retweeted
			// post.
			if(status.has("retweeted_status")){
				rt = true;
				try {
					rtStatus = (JSONObject)status.get("retweeted_status");
				} catch (JSONException e) {
					e.printStackTrace();
					continue;
				}
				remarkText = Util.perceJson(rtStatus,"text");
				if(remarkText.equals("null"))continue;
				remarkText = remarkText.replaceAll("\n", " ");
				remarkText = remarkText.replace("&lt;3", "♥");
				if(Manager.getProperties().autoUrlExpand)remarkText = UrlUtils.expand(remarkText);
				try {
					user = (JSONObject)rtStatus.get("user");
				} catch (JSONException e) {
					e.printStackTrace();
					continue;
				}
				screenName = Util.perceJson(user,"screen_name");
				if(screenName.equals("null"))continue;
				remarkText = new StringBuilder("RT @")
					.append(screenName).append(": ")
					.append(remarkText).toString();
			}
			
			try {
				user = (JSONObject)status.get("user");
			} catch (JSONException e) {
				e.printStackTrace();
				continue;
			}
			/* get user obj. */
			screenName = Util.perceJson(user,"screen_name");
			// From here screenName is the posting account, the retweeter for a retweet; the
			// blocking filter checks that name and the decoded text.
			if(screenName.equals("null"))continue;
			if(checkFiltering(ngManager,
					screenName,
					EntityReference.replaseString(remarkText)
					))continue;
			
			trueName = Util.perceJson(user,"name");
			if(trueName.equals("null"))trueName = "";
			try {
				userID = user.getLong("id");
			}catch(JSONException e){
				continue;
			}

			imageUrl = Util.perceJson(user,"profile_image_url");
			if(imageUrl.equals("null"))continue;
			originalIconName = "";
			String file_name = "";
			if(imageUrl.matches(".*profile_images/.*")){
				String[] split1 = imageUrl.split("profile_images/");
				String[] split2 = split1[1].split("/");
				originalIconName = split1[1].replaceAll("/", "_");
				try {
					file_name = Util.encodeUTF8(split2[1]);
					imageUrl = split1[0] + "profile_images/" + split2[0] + "/" + file_name;
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}else{
				String[] split1 = imageUrl.split("/images/");
				originalIconName = split1[1];
			}
			/* end get icon data. */
			url = Util.perceJson(user,"url");
			if(url.equals("null"))url = "";
			description = Util.perceJson(user,"description");
			if(description.equals("null")){
				description = "";
			}else{
				description = EntityReference.replaseString(description);
			}
			location = Util.perceJson(user,"location");
			if(location.equals("null")){
				location = "";
			}else{
				location = EntityReference.replaseString(location);
			}
			try {
				protect = user.getBoolean("protected");
			} catch (Exception e) {
				protect = false;
			}
			followers = Util.perceJson(user,"followers_count");
			if(followers.equals("null"))followers = "0";
			followings = Util.perceJson(user,"friends_count");
			if(followings.equals("null"))followings = "0";
			statusesCount = Util.perceJson(user,"statuses_count");
			if(statusesCount.equals("null"))statusesCount = "0";
			/* build status data. */
			statusData = new StatusObject();
			statusData.setStatusID(statusID);
			statusData.setUserID(userID);
			statusData.setStatusText(remarkText);
			// A client given as a link keeps only its visible name: the part between the first >
			// and the next <, so markup ending in >Client</a> gives Client.
			Matcher matcher = FixedPrm.URL_EXTRACT_PATTERN.matcher(source);
			if(matcher.find()){
				String[] split1 = source.split(">");
				String[] split2 = split1[1].split("<");
				source = split2[0];
			}
			statusData.setSource(source);
			String time2 = converTwitterTime(time);
			statusData.setUpdateTime(time2);
			long createtime2 = getCreateTime(time2);
			statusData.setCreateTime(createtime2);
			// Missing reply ids were set to -1, which parses as a long.
			statusData.setReply2UserID(Long.valueOf(replyUserID).longValue());
			statusData.setReply2StatusID(replyStatusID);
			statusData.setFavorite(favorited);
			statusData.setProtect(protect);
			statusData.setRt(rt);
			// For a retweet the retweeter's name is stored, and meRt marks one made by the user.
			if (rt) {
				statusData.setReTweeterName(screenName);
				statusData.setMeRt(userID == WorkPrm.meUserID);
			}
			map.put(statusID,statusData);
			statusData = null;
			UserObject userObject = UserMap.checkCreateTime(userID,createtime2);
			if(userObject != null){
				userObject.setCreatetime(createtime2);
				userObject.setScreenName(screenName);
				userObject.setTrueName(trueName);
				userObject.setUrl(url);
				userObject.setDescription(description);
				userObject.setLocation(location);
				userObject.setIconUrl(imageUrl);
				userObject.setIconName(originalIconName);
				userObject.setFollowing(followings);
				userObject.setFollowers(followers);
				userObject.setTweetCount(statusesCount);
				ScreenNamePopup.putUser("@" + screenName, userObject);
			}
			HashTagPopup.putHashTag(remarkText);
		}//for
		it = map.keySet().iterator();
		IStatusObject data;
		while(it.hasNext()){
			key = it.next();
			data = map.get(key);
			listModel.addElement(data);
		}
		return listModel;
	}
	
	// Merges parsed posts into the timeline and, where they apply, into replies and filter tabs,
	// all newest first, then updates tab titles, sounds, window and tray.
	private int getTimelineAndReplies(String contents){
		boolean[] bolFilterBingoTab = new boolean[5];
		boolean[] bolTabBingo = new boolean[5];
		long userID;
		int itemMax,j;
		boolean getReplies,extract,dataInsert,replyAndExtract;
		dataInsert = false;
		replyAndExtract = false;
		// Any parsed response clears the start-up flag.
		bolFirstGet = false;
		getReplies = false;
		extract = replyAndExtract;
		String targetUsername;
		String remarkText = "";
		UserObject user = null;	
		IStatusObject statusData = null;
		IStatusObject backStatus = null;
		String statusID;
		BigInteger statusIDB,backStatusIDB = null;
		
		SwingUtilities.invokeLater( new SetResultIconInvoker(UIMap.getUI(UIMap.RESULT_ICON),P3Icon.getIconArrow(),""));
		DefaultListModel listModel = perceTimeline(contents);
		if(listModel == null || listModel.getSize() <= 0)return 0;
		
		for(int i=0;i < 5;i++){
			bolFilterBingoTab[i] = false;
			bolTabBingo[i] = false;
		}
		// With strictReplies a post is a reply only when it mentions @name exactly; otherwise the
		// lower-cased name as a substring of the lower-cased text is enough.
		if(Manager.getProperties().strictReplies){
			targetUsername = "@" + P3Acount.getUsername();
		}else{
			targetUsername = P3Acount.getUsername();
			targetUsername = targetUsername.toLowerCase();
		}
		int intInsertIndex = 0;
		boolean firstData = false;
		String trayMessage = "";
		String trayToolTipReply = "";
		String trayToolTipExtract = "";
		Map<String,Boolean> toolTipStatusMap = new HashMap<String,Boolean>();
		SwingUtilities.invokeLater( new SetResultIconInvoker(UIMap.getUI(UIMap.RESULT_ICON),P3Icon.getIconArrow(),""));
		// The whole merge holds the timeline model's lock, which the log search copy also takes.
		synchronized(timelineData[0]){
			Enumeration element = listModel.elements();
			while(element.hasMoreElements()){
				statusData = (IStatusObject)element.nextElement();
				statusID = statusData.getStatusID();
				statusIDB = new BigInteger(statusID);
				userID = statusData.getUserID();
				user = UserMap.getUser(statusData.getUserID());
				if(!P3Maps.userID.containsKey(user.getScreenName()))P3Maps.userID.put(user.getScreenName(), userID);
				itemMax = timelineData[0].getSize();
				firstData = false;
				if(itemMax == 0){
					firstData = true;
					itemMax = 1;
				}
				/* lists are kept ordered by status id, newest first. */
				for(j=0;j < itemMax;j++){
					backStatus = null;
					backStatusIDB = null;
					if(!firstData){
						backStatus = timelineData[0].getStatus(j);
					}
					// An empty timeline compares against id 0 so the first post goes to index 0.
					if(firstData){
						backStatusIDB = new BigInteger("0");
					}else{
						backStatusIDB = new BigInteger(backStatus.getStatusID());
					}	
					if(statusIDB.compareTo(backStatusIDB) == 0){
						break;
					}
					// Inserts before the first smaller id, or after the last entry when none is
					// smaller; equal ids were skipped above.
					if(statusIDB.compareTo(backStatusIDB) == 1 || j+1 == itemMax){
						dataInsert = true;
						statusData.setNoRead(true);
						remarkText = EntityReference.replaseString(statusData.getStatusText());
						if(!Manager.getProperties().strictReplies){
							remarkText = remarkText.toLowerCase();
						}
						// A post answering the user's own id is a reply regardless of its text.
						if(statusData.getReply2UserID() == WorkPrm.meUserID){
							statusData.setReplies(true);
						}else{
							if(Manager.getProperties().strictReplies){
								statusData.setReplies(strictReplyCheck(targetUsername,remarkText));
							}else{
								if(remarkText.contains(targetUsername))statusData.setReplies(true);
							}
						}
						remarkText = EntityReference.replaseString(statusData.getStatusText());
						// Each active filter that matches the author or text marks the post as
						// extracted and its tab as hit.
						for(int i=0;i<5;i++){
							bolTabBingo[i] = false;
							if(
									filManager[i].getTabActive()
									&& checkFiltering(filManager[i],
											user.getScreenName(),
											remarkText
										)
							){
								statusData.setExtract(true);
								bolFilterBingoTab[i] = true;
								bolTabBingo[i] = true;
							}
						}
						if(statusData.isReplies() && statusData.isExtract())replyAndExtract = true;
						Util.getIconImageProcess(user.getIconUrl(),user.getIconName());
						// updateNo matches intTimelineCount after the increment at the end, so
						// this batch is the one marked new.
						statusData.setUpdateNo(intTimelineCount + 1);
						if(statusIDB.compareTo(backStatusIDB) == 1){
							intInsertIndex = j;
						}else{
							if(j+1 == itemMax)intInsertIndex = j+1;
						}
						timelineData[0].insertElementAt(statusData, intInsertIndex);
						break;
					}
				}
				// Tray text for this post is name, colon and decoded text.
				remarkText = user.getScreenName() + ":" + EntityReference.replaseString(statusData.getStatusText());
				// Replies are also merged into list 1 by the same newest-first rule;
				// toolTipStatusMap keeps each post's tray line once.
				if(statusData.isReplies()){
					itemMax = timelineData[1].getSize();
					getReplies = true;
					if(itemMax == 0){
						timelineData[1].addElement(statusData);
						if(!toolTipStatusMap.containsKey(statusData.getStatusID())){
							toolTipStatusMap.put(statusData.getStatusID(), true);
							trayToolTipReply = remarkText + (trayToolTipReply.length()>0 ? "\n" : "")
							+ trayToolTipReply;
						}
					}else{
						for(j=0;j < itemMax;j++){
							backStatus = timelineData[1].getStatus(j);
							backStatusIDB = new BigInteger(backStatus.getStatusID());		
							if(statusIDB.compareTo(backStatusIDB) == 1 || j+1 == itemMax)break;
						}
						if(statusIDB.compareTo(backStatusIDB) == 1){
							intInsertIndex = j;
						}else{
							if(j+1 == itemMax)intInsertIndex = j+1;
						}
						timelineData[1].insertElementAt(statusData, intInsertIndex);
						if(!toolTipStatusMap.containsKey(statusData.getStatusID())){
							toolTipStatusMap.put(statusData.getStatusID(), true);
							trayToolTipReply = remarkText + (trayToolTipReply.length()>0 ? "\n" : "")
							+ trayToolTipReply;
						}
					}
				}
				// Extracted posts go into list 2 + j for each filter j that matched.
				if(statusData.isExtract()){
					extract = true;
					for(j=0;j < 5;j++){
						itemMax = -1;
						if(bolTabBingo[j]){
							itemMax = timelineData[2+j].getSize();
							if(itemMax == 0){
								timelineData[2+j].addElement(statusData);
								if(!toolTipStatusMap.containsKey(statusData.getStatusID())){
									toolTipStatusMap.put(statusData.getStatusID(), true);
									trayToolTipExtract = remarkText + (trayToolTipExtract.length()>0 ? "\n" : "")
									+ trayToolTipExtract;
								}
							}else{
								int k;
								for(k=0;k < itemMax;k++){
									backStatus = timelineData[2+j].getStatus(k);
									backStatusIDB = new BigInteger(backStatus.getStatusID());		
									if(statusIDB.compareTo(backStatusIDB) == 1 || k+1 == itemMax)break;
								}
								if(statusIDB.compareTo(backStatusIDB) == 1){
									intInsertIndex = k;
								}else{
									if(k+1 == itemMax)intInsertIndex = k+1;
								}
								timelineData[2+j].insertElementAt(statusData, intInsertIndex);
								if(!toolTipStatusMap.containsKey(statusData.getStatusID())){
									toolTipStatusMap.put(statusData.getStatusID(), true);
									trayToolTipExtract = remarkText + (trayToolTipExtract.length()>0 ? "\n" : "")
									+ trayToolTipExtract;
								}
							}
						}
					}
				}
			}
			SwingUtilities.invokeLater( new SetResultIconInvoker(UIMap.getUI(UIMap.RESULT_ICON),P3Icon.getIconArrowNormal()
					,new StringBuilder().append(UserMap.getSize()).append(" members, ")
					.append(timelineData[0].getSize() + timelineData[7].getSize()).append(" tweets").toString()));
		}//synchronized
		listModel.clear();
		listModel = null;
		toolTipStatusMap.clear();
		toolTipStatusMap = null;
		trayMessage = "";
		// Returns 304 when nothing new went into the timeline; tab titles, sounds and tray then
		// stay unchanged.
		if(!dataInsert){
			System.gc();
			return 304;
		}
		intTimelineCount++;
		// New posts mark the timeline title, and the reply and hit filter titles when those got
		// entries.
		SwingUtilities.invokeLater( new SetTabTitleInvoker(p3Tab,P3Maps.tabName.get(WordsManager.getTabTimeline()).intValue(),WordsManager.getTabTimeline() + "*"));
		if(getReplies)SwingUtilities.invokeLater( new SetTabTitleInvoker(p3Tab,P3Maps.tabName.get(WordsManager.getTabReply()).intValue(),WordsManager.getTabReply() + "*"));
		for(int i=0;i<5;i++){
			if(bolFilterBingoTab[i] && P3Maps.tabName.get(tabNameFilter[i]) != null){
				SwingUtilities.invokeLater( new SetTabTitleInvoker(p3Tab,P3Maps.tabName.get(tabNameFilter[i]).intValue(),tabNameFilter[i] + "*"));
			}
		}
		// Sound priority: with both reply and filter hits the combined sound if enabled, else
		// reply, else filter; otherwise reply, then filter; the plain status sound only when
		// neither occurred.
		if(Manager.getProperties().playStatusSound){
			if(!getReplies && !extract)Waves.play("status.wav");
		}
		if(replyAndExtract){
			if(Manager.getProperties().playRandESound){
				Waves.play("replybingo.wav");
			}else{
				if(Manager.getProperties().playReplySound){
					Waves.play("reply.wav");
				}else{
					if(Manager.getProperties().playExtractSound)Waves.play("bingo.wav");
				}
			}
		}else{
			if(Manager.getProperties().playReplySound && getReplies){
				Waves.play("reply.wav");
			}else{
				if(Manager.getProperties().playExtractSound && extract)Waves.play("bingo.wav");
			}
		}
		// Always-on-top is set briefly, for plain posts or for replies and hits by their settings,
		// then restored to the setting.
		if(Manager.getProperties().resieveStatusOnTop && !getReplies && !extract)setAlwaysOnTop(true);
		if(Manager.getProperties().resieveOnTop && (getReplies || extract))setAlwaysOnTop(true);
		this.setAlwaysOnTop(Manager.getProperties().alwaysOnTop);
		// Tray balloons appear only after the first batches, with the window hidden in the tray;
		// reply and filter lines are joined according to the tray settings.
		if(intTimelineCount > WorkPrm.firstGetEnd && !isVisible() && onTaskTray){
			trayMessage = "";
			if(Manager.getProperties().trayMessageReply && trayToolTipReply.length() > 0)trayMessage = trayToolTipReply;
			if(Manager.getProperties().trayMessageExtract && trayToolTipExtract.length() > 0){
				trayMessage = (trayMessage.length() > 0) ? trayMessage + "\n" + trayToolTipExtract : trayToolTipExtract;
			}
			SwingUtilities.invokeLater( new SetTrayTextInvoker(trayMessage));
		}
		System.gc();
		return 0;
	}

	// Compares mention tokens found by ID_EXTRACT_PATTERN exactly with the given @name.
	private boolean strictReplyCheck(String prmUserName, String prmText)
	{
		String matchedID = "";
		Matcher idMatcher = FixedPrm.ID_EXTRACT_PATTERN.matcher(prmText);
		while(idMatcher.find()) {
			int j = idMatcher.groupCount();
			for(int i=0; i<j; i++) {
				matchedID = idMatcher.group();
				if (prmUserName.contentEquals(matchedID)){
					return true;
				}
			}
		}
		return false;
	}
	
	public class SetTrayTextInvoker implements Runnable {
		
		private String strTrayMessage = "";
		
		public SetTrayTextInvoker(String prmTrayMessage){
			strTrayMessage = prmTrayMessage;
		}
		
		public void run() {
			// Empty messages are not shown.
			if(strTrayMessage.length() > 0){
				trayIcon.displayMessage(null, strTrayMessage, TrayIcon.MessageType.INFO);
			}
		}
	}

	// True when the filter lists the screen name exactly or one of its words matches the text.
	// With the insensitive flag both sides are lower-cased; with grep the word is a regular
	// expression and invalid ones are skipped. A NullPointerException counts as no match.
	private boolean checkFiltering(FilteringManager fm, String prmMemberID,
			String prmMemberText) {

		String tmpTarget = "";
		Pattern pattern = null;
		Matcher matcher = null;
		
		try {
			// ID Check
			int idCount = fm.getID().getItemCount();

			for (int i=0; i<idCount; i++) {
				tmpTarget = fm.getID().getItem(i);
				if (prmMemberID.contentEquals(tmpTarget)) {
					return true;
				}
			}
			
			// Word Check
			if(fm.getInsensitive())
				prmMemberText = prmMemberText.toLowerCase();
			
			int wordCount = fm.getWord().getItemCount();
			
			for (int i=0; i<wordCount; i++) {
				tmpTarget = fm.getWord().getItem(i);
				
				if(fm.getInsensitive())
					tmpTarget = tmpTarget.toLowerCase();
				if(fm.getUseGrep()){
				
					try{
						pattern = Pattern.compile(tmpTarget);
						matcher = pattern.matcher(prmMemberText);
			            if (matcher.find()){
			            	return true;
			            }
					} catch(Exception pe) {
					}
				} else if (prmMemberText.contains(tmpTarget)) {
					return true;
				}
			}
		} catch (NullPointerException npe) {
            npe.printStackTrace();
			return false;
        }

		return false;
	}

	private String converTwitterTime(String prmTimeText) {

		// Calendar and SimpleDateFormat are not thread-safe and several fetch threads call this,
		// so the shared calendar is locked around parse and format.
		synchronized (Util.calendar) {

			try {
				Util.calendar.setTime(Util.inSimpleDataFormat.parse(prmTimeText));
			} catch (ParseException pe) {
				System.out.println("P3:converTwitterTime:ParseException:" + prmTimeText);
				pe.printStackTrace();
				// An unparseable time gives an empty string.
				return "";
			}

			return Util.simpleDataFormat.format(Util.calendar.getTime());
		}
	}
	
	private long getCreateTime(String time) {
		// Expects the yyyy/MM/dd HH:mm:ss pattern and returns milliseconds since the epoch in the
		// default time zone.
		DateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		ParsePosition pos = new ParsePosition(0);
		Date date = df.parse(time, pos);
		return date.getTime();
	  }

	private void postTweet(String tweet){

		// Inputs are locked while sending and unlocked at the end.
		SwingUtilities.invokeLater(new ChangeEditableInvoker(false));

		// With autoUrlShorten each URL is replaced by its shortened form unless it already starts
		// with one of the four listed shortener prefixes.
		if (Manager.getProperties().autoUrlShorten) {
			Matcher matcher = FixedPrm.URL_EXTRACT_PATTERN.matcher(tweet);
			while(matcher.find()) {
				int j = matcher.groupCount();
				for(int i=0; i<j; i++) {

					String url = matcher.group();

					if(!(
					url.startsWith("http://j.mp/")
				 || url.startsWith("http://bit.ly/")
				 || url.startsWith("http://amzn.to/")
				 || url.startsWith("http://4sq.com/")
					)){
						tweet = tweet.replace(url, UrlUtils.shorten(url));
					}
				}
			}
		}

		// The stored reply target name and status number go with the post.
		UpdateTweet updateTweet = new UpdateTweet(tweet, WorkPrm.targetReplyUserName, WorkPrm.replyStarusNo);
		AccessResult accessResult = updateTweet.request();

		// On 200 the reply target and input are cleared and the response goes through the timeline
		// merge; 403 shows a fixed overlap message.
		if(accessResult.getResult() == HttpURLConnection.HTTP_OK) {
			WorkPrm.replyStarusNo = "";
			WorkPrm.targetReplyUserName = "";
			SwingUtilities.invokeLater(new ClearTextAreaInvoker());
			getTimelineAndReplies(accessResult.getContents());
		} else if(accessResult.getResult() == HttpURLConnection.HTTP_FORBIDDEN) {
			actionErrorMessageDialog(accessResult.getResult(), "Tweet overlaps. ", "POST Process");
		} else {
			actionErrorMessageDialog(accessResult.getResult(), accessResult.getMessage(), "POST Process");
		}

		SwingUtilities.invokeLater(new ChangeEditableInvoker(true));
	}

	private void postReTweet(IStatusObject statusObject){

		// A 200 or 304 response counts as success and marks the post as retweeted locally.
		TwitterCommand command = new TwitterCommand(APIUtil.getAPI("retweet")+statusObject.getStatusID()+".json", "POST", null);
		AccessResult accessResult = command.request();

		if(accessResult.getResult() == HttpURLConnection.HTTP_OK || accessResult.getResult() == HttpURLConnection.HTTP_NOT_MODIFIED) {
			WorkPrm.replyStarusNo = "";
			WorkPrm.targetReplyUserName = "";
			statusObject.setRt(true);
			SwingUtilities.invokeLater(new SetResultIconInvoker(UIMap.getUI(UIMap.RESULT_ICON), P3Icon.getIconArrowNormal(), ""));
		} else {
			String message = "";
			// Negative result codes carry no message, and actionErrorMessageDialog then shows
			// nothing.
			if(accessResult.getResult() >= 0) {
				message = accessResult.getMessage();
			}
			actionErrorMessageDialog(accessResult.getResult() , message, "POST Process");
		}
	}

	private void startTimerVersionCheck(){

		timerTaskVersionCheck = new Timer_VersionCheck();

		secVersionCheck = Executors.newSingleThreadScheduledExecutor();
		// First check 5 seconds after start, then 86400 seconds, one day, after each check ends.
		scfVersionCheck = secVersionCheck.scheduleWithFixedDelay(
									timerTaskVersionCheck
									, 5
									, 86400
									, TimeUnit.SECONDS
									);
	}

	class Timer_VersionCheck implements Runnable {

		@Override
		public void run() {
			checkVersionNo(true);
		}
	}

	// Reads the version file and shows UpdateDialog. For the timer (mode true) the dialog appears
	// only when the version is above 4.35; from the menu it appears every time. Network, HTTP and
	// parse failures return quietly.
	private void checkVersionNo(boolean mode){

		HttpURLConnection URLConn = null;

		try {
			// open file as URL
			URL urlText = new URL("http://versions.example/work/P3/P3_Version.xml");
			URLConn = (HttpURLConnection) urlText.openConnection();
			URLConn.setRequestMethod("GET");
			// Redirects are not followed; any status other than 200 ends the check.
			URLConn.setInstanceFollowRedirects(false);
			URLConn.connect();

			if (URLConn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				URLConn.disconnect();
				return;
			}
		}catch (IOException eu) {
			return;
		}

		Document docXMLVer = null ;

		try
		{
			DocumentBuilderFactory dbfactory = DocumentBuilderFactory.newInstance();
			// the downloaded file may not pull in external entities or DTDs
			dbfactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbfactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbfactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			dbfactory.setExpandEntityReferences(false);
			DocumentBuilder builder = dbfactory.newDocumentBuilder();
			// The default handler ignores parse warnings and errors; fatal errors still throw and
			// end the check.
			builder.setErrorHandler(new DefaultHandler());
			docXMLVer = builder.parse(URLConn.getInputStream());
		}catch(Exception e) {
			return;
		} finally {
			// The connection is closed once parsing ends, whether it succeeded or not.
			URLConn.disconnect();
		}

		try{

			Element root = docXMLVer.getDocumentElement();

			String newVersion = Util.getXMLData(root,"version", false);

			// Parsed as a number: 4.4 is above 4.35 and gets the New Release title, while 4.10
			// reads as 4.1 and does not.
			double version = Double.valueOf(newVersion);

			String notes = Util.getXMLData(root,"releasenote", false);

			String tiltle = null;
			if (4.35 < version){
				tiltle = "New Release!";
			} else{
				tiltle = WordsManager.getVersionCheck();
			}

			if(mode) {
				if (4.35 < version)
				{
					UpdateDialog.showDialog(this, tiltle, version, notes);
				}
			}else{
				UpdateDialog.showDialog(this, tiltle, version, notes);
			}

		}catch(Exception e){
		}
	}

	// Saves the shown list to a file the user picks, through ThreadSaveLogs. An empty list, a save
	// already running, a dialog error or an empty name plays the error sound; cancelling returns
	// quietly.
	private void saveLogs()
	{
		String selectedTabTitle = p3Tab.getSelectedTitleAt().replace("*", "");

		JScrollPane jsp = getSeletedTabList();

		if (!threadSaveLogs.isAlive()
			&& ((DefaultListModel)((JList)jsp.getViewport().getView()).getModel()).getSize() > 0) {

			// Suggested name: a fixed prefix, the tab title without *, and the UTC time as
			// yyyyMMddHHmmss.
			Calendar calDate = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
			SimpleDateFormat sdfOut = new SimpleDateFormat("yyyyMMddHHmmss");
			String strFileName = "P3_" + selectedTabTitle + "_" + sdfOut.format(calDate.getTime());

			try {
				fileChooser.setSelectedFile(new File(strFileName));

				Waves.play("dialog.wav");

				int selected = fileChooser.showSaveDialog(this);

				if (selected == JFileChooser.APPROVE_OPTION) {

					File file = fileChooser.getSelectedFile();
					strFileName = file.getPath();

				} else if (selected == JFileChooser.CANCEL_OPTION) {

					return;

				} else if (selected == JFileChooser.ERROR_OPTION) {

					return;
				}

			} catch (Exception e) {
				e.printStackTrace();
                Waves.play("ng.wav");
				return;
			}

			if (strFileName == null || strFileName.length() < 1) {

				Waves.play("ng.wav");
				return;

			} else {
				try{

					threadSaveLogs = new ThreadSaveLogs(strFileName, jsp);
					threadSaveLogs.start();
					return;

				} catch (Exception ne) {

					Waves.play("ng.wav");
					return;
				}
			}
		}

		Waves.play("ng.wav");
	}

	// Losing clipboard ownership needs no action.
	public void lostOwnership(Clipboard clipboard, Transferable contents) {
	}

	public void keyTyped(KeyEvent e) {
	}

	public void keyPressed(KeyEvent e) {
	}

}
