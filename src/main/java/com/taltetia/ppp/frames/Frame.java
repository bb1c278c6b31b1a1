package com.taltetia.ppp.frames;

import com.taltetia.ppp.common.FilteringManager;
import com.taltetia.ppp.common.Manager;
import com.taltetia.ppp.common.SetResultIconInvoker;
import com.taltetia.ppp.common.UrlUtils;
import com.taltetia.ppp.gui.P3TabbedPane;
import com.taltetia.ppp.gui.TimelineList;
import com.taltetia.ppp.resource.P3Icon;
import com.taltetia.ppp.thread.ThreadSaveLogs;
import java.awt.MenuItem;
import java.awt.Toolkit;
import java.awt.TrayIcon;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentListener;
import javax.swing.undo.UndoManager;

import status.IStatusObject;

/**
 * <p>タイトル: P3<br/>
 * 概要: Twitter に投稿されたPostをリスト形式にて一覧表示するJavaアプリケーション。</p>
 */
@SuppressWarnings(value = {"serial"})
public class Frame extends JFrame implements ActionListener, FocusListener, KeyListener, ClipboardOwner, DocumentListener {

    private static JFrame frame;
    private JLabel lblScreenName = new JLabel("");
    private JLabel lblUpdateTime = new JLabel("");
    private JLabel lblIconBase = new JLabel("");
    private JButton webButton = new JButton("Web");
    private JButton dmButton = new JButton("DM");
    private JButton postButton = new JButton("更新");
    private JEditorPane previewPane = new JEditorPane("text/text", "");
    private JFileChooser fileChooser = new JFileChooser();
    
    private JScrollPane[] jspTimeline = null;
    private JList[] lstTimeline = null;
    private TimelineList[] timelineData = null;
    private P3TabbedPane p3Tab = new P3TabbedPane();

    
    private JPanel basePanel = new JPanel();
    private JTextField inputField = new JTextField(48);
    private JScrollPane textAreaSp;
    private JTextArea taInputArea = new JTextArea();
    private JLabel lblActionResult = new JLabel("");
    private JLabel lblCharaCount = new JLabel("");
    
    /** JMenu */
    private MenuItem mimTray = new MenuItem("終了");
    private JMenuBar menuBar = new JMenuBar();
    private JMenu fileMenu = new JMenu("ファイル");
    private JMenu setMenu = new JMenu("設定");
    private JMenu opeMenu = new JMenu("操作");
    private JMenu dispMode = new JMenu("表示");
    private JMenu helpMenu = new JMenu("ヘルプ");
    private JMenuItem mimSave = new JMenuItem("ログを保存");
    private JMenuItem mimAcount = new JMenuItem("アカウント設定");
    private JMenuItem mimConfig = new JMenuItem("設定");
    private JMenuItem mimWordRegist = new JMenuItem("抽出ID・ワード設定");
    private JMenuItem mimNGWordRegist = new JMenuItem("NG_ID・ワード設定");
    private JMenuItem mimAbout = new JMenuItem("P3について");
    private JMenuItem mimExit = new JMenuItem("プログラムの終了");
    private JMenuItem mimHelp = new JMenuItem("操作説明");
    private JMenuItem mimUpdateCheck = new JMenuItem("アップデート確認");

    private JMenuItem mimNormalP3 = new JMenuItem("リストアイコン有/標準");
    private JMenuItem mimNormalSimple = new JMenuItem("リストアイコン有/シンプル");
    private JMenuItem mimNormalListOnly = new JMenuItem("リストアイコン有/リストオンリー");
    
    private JMenuItem mimIconLessP3 = new JMenuItem("リストアイコン無/標準");
    private JMenuItem mimIconLesSimple = new JMenuItem("リストアイコン無/シンプル");
    private JMenuItem mimIconLessListOnly = new JMenuItem("リストアイコン無/リストオンリー");

    private JMenuItem mimFic1 = new JMenuItem("フルリストアイコン/標準");
    private JMenuItem mimFic2 = new JMenuItem("フルリストアイコン/シンプル");
    private JMenuItem mimFic3 = new JMenuItem("フルリストアイコン/リストオンリー");

    private JMenuItem mimHeightAdd = new JMenuItem("リスト行を広く");
    private JMenuItem mimHeightSub = new JMenuItem("リスト行を狭く");
    private JMenuItem mimNameReSize = new JMenuItem("スクリーンネーム伸縮");
    private JMenuItem mimInputChange = new JMenuItem("入力域の拡大縮小");
    private JMenuItem mimOpeTab1 = new JMenuItem("表示Tab切替 右へ(>)");
    private JMenuItem mimOpeTab2 = new JMenuItem("表示Tab切替 左へ(<)");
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
    private JPopupMenu pMenu0 = new JPopupMenu();
    private JPopupMenu pMenu1 = new JPopupMenu();
    private JPopupMenu pMenu2 = new JPopupMenu();   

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
    private JMenuItem[] pmim_E = null;

    private JMenuItem pmim_FavDestroy = new JMenuItem("発言をFavoriteから外す");
    private JMenuItem pmim_SetVia = new JMenuItem("via 設定");
    private JMenuItem pmim_SetQT = new JMenuItem("Quoted Tweet 設定");
    private JMenuItem pmim_SetRL = new JMenuItem("RepostLink 設定");
    private JMenuItem pmim_SetRT = new JMenuItem("ReTweet 設定");

    private JMenuItem pmimCut = new JMenuItem("カット");
    private JMenuItem pmimSelectAll = new JMenuItem("全てを選択");
    private JMenuItem pmimCopy = new JMenuItem("コピー");
    private JMenuItem pmimPaste = new JMenuItem("ペースト");
    private JMenuItem pmimClear = new JMenuItem("クリア");
    private JMenuItem pmimGoogle = new JMenuItem("Googleで検索");
    private JMenuItem pmimWikipedia = new JMenuItem("Wikipediaで検索");
    private JMenuItem pmimLogSearch = new JMenuItem("ログ検索");
    private JMenuItem pmimTwitterSearch = new JMenuItem("Twitter検索");
    
    private JMenuItem pmimSelectAllPreview = new JMenuItem("全てを選択");
    private JMenuItem pmimCopyPreview = new JMenuItem("コピー");
    private JMenuItem pmimTwitterSearchPreview = new JMenuItem("Twitter検索");
    private JMenuItem pmimWikipediaPreview = new JMenuItem("Wikipediaで検索");
    private JMenuItem pmimGooglePreview = new JMenuItem("Googleで検索");
    private JMenuItem pmimLogSearchPreview = new JMenuItem("ログ検索");
    
    private JMenuItem pmimChangeTinyURL = new JMenuItem("tinyURL化");

    /** 以下 Timer用 */
    private Runnable timerTaskTimeline = null;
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
    private int intFocusPoint = 0;
    private boolean bolFromComponentAdjust = false;
    static boolean fromFilteringDialog = true;
    static String strSearchID = "";
    static String strSearchWord = "";
    static String lngGrepStatusNo = "";
    static String lngGrepFromStatusNo = "";
    static boolean bolSearchGrep = false;

    //ログ検索の状態 0: 待機中 1: 検索開始 2: 中断
    static int intSearchState = 0;

    private int correction4Mac1 = 0;
    private int correction4Mac2 = 0;
    private int correction4Vista = 0;
    private int correction4Win2 = 0;
    private int correction4Linux = 0;
    private int correction4Win1 = 0;
    private int listCellHeight = 20; //List行の高さ
    private int intTimelineCount = 0;
    private int intDMCount = 0;
    private String language = "";

    private String helpURL = "";

    private int shortNameLength = 10;

    private boolean bolDoubleClick = false; //ダブルクリックなのかシングルクリックなのかの判断用

    private static DefaultListModel listTempLine = new DefaultListModel();
    private static boolean bolFirstGet = true;
    private static boolean bolFirstGetDM = true;
    private static boolean bolPaintEnd = false;
    private boolean bolNoOpenSearchDialog = false;
    static boolean onTaskTray = false;

    // Fixed at five entries. Each entry stays null until it is assigned.
    private String[] tabNameFilter = new String[5];

    // These Thread objects are created here but not started. A Thread can be started only once, so
    // running a task again needs a new instance of its class.
    Thread threadPostTweet = new ThreadPostTweet(false, "");
    Thread threadTimeline = new ThreadTimeline(1);
    Thread threadReplies = new ThreadReplies(1);
    Thread threadDirectMessage = new ThreadDirectMessage(1);
    Thread threadFilteringRegist = new ThreadFilteringRegist(0, "");
    Thread threadWaitLogSearch = new ThreadWaitLogSearch();
    Thread threadSaveLogs = new ThreadSaveLogs("", null);
    Thread threadFileChooserUpdateUI = new ThreadFileChooserUpdateUI();
    Thread threadGetFollowersList = new ThreadGetFollowersList();
    Thread threadGetFavorites = new ThreadGetFavorites();
    Thread threadLogSearch = new ThreadLogSearch(0);
    Thread threadURLShorten = new ThreadURLShorten("");

    Toolkit toolkit = getToolkit();
    TrayIcon trayIcon = null;
    // Captured at construction. ThreadURLShorten fetches the system clipboard again before each
    // use.
    Clipboard clipboard = getToolkit().getSystemClipboard();

    private UndoManager undoManager = new UndoManager();

    //各種DialogBox
    static TabRegistDialog wdialog = null;
    static RegistDialog ngwdialog = null;
    static SearchDialog dialogSearch = null;

    public static FilteringManager[] filManager = null;
    public static FilteringManager ngManager;

    class ThreadFileChooserUpdateUI extends Thread {

        @Override
        public void run() {
            // Locks the chooser so that other code synchronizing on the same object does not touch
            // it while its UI is reset to the current look and feel. Exceptions are printed and
            // swallowed, and the thread ends quietly.
            synchronized (fileChooser) {
                try {
                    fileChooser.updateUI();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public class ThreadURLShorten extends Thread {

        String targetURL;
        
        public ThreadURLShorten(String targetURL) {
            this.targetURL = targetURL;
        }

        @Override
        public void run() {
            clipboard = getToolkit().getSystemClipboard();
            // Replaces the whole system clipboard with the shortened URL, so whatever the user had
            // copied is lost. This Frame is registered as the owner and is told through
            // lostOwnership when another owner takes the clipboard.
            StringSelection strClip = new StringSelection(UrlUtils.shorten(targetURL));
            clipboard.setContents(strClip, Frame.this);

            // Pastes into whichever input is in use: the text area when wideInputField is set,
            // otherwise the single-line field. The paste reads back the clipboard contents set
            // just above, so these two steps must stay in this order.
            if (Manager.getProperties().wideInputField) {
                taInputArea.paste();
            } else {
                inputField.paste();
            }
            // Resets the result icon to the normal arrow. The update is queued on the event
            // dispatch thread because this code runs on a worker thread.
            SwingUtilities.invokeLater(new SetResultIconInvoker(UIMap.getUI(UIMap.RESULT_ICON), P3Icon.getIconArrowNormal(),""));
        }
    }

    class ThreadGetFollowersList extends Thread {

        @Override
        public void run() {
            try {
                getFollowersList();
            } catch (Exception e) {
                // Any failure while fetching the followers list shows the NG result icon instead
                // of propagating.
                SwingUtilities.invokeLater(new SetResultIconInvoker(UIMap.getUI(UIMap.RESULT_ICON), P3Icon.getIconArrowNG(),""));
                e.printStackTrace();
            }
        }
    }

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
                // A failure is only printed and shown as the NG result icon. Nothing here retries
                // the post.
                postTweet(postText);
            } catch (Exception e) {
                e.printStackTrace();
                SwingUtilities.invokeLater(new SetResultIconInvoker(UIMap.getUI(UIMap.RESULT_ICON), P3Icon.getIconArrowNG(),""));
            }
            // This runs whether the post succeeded or failed, so focus returns to the list in both
            // cases.
            moveFocusToList();
            // When postOnly is true, only the post is sent and no timeline refresh follows.
            if (!postOnly) {
                // Waits for any timeline fetch already running to end, checking every 200 ms, so
                // the startThreadTimeline(1) call below starts only after the current fetch has
                // finished and the two do not overlap.
                while (threadTimeline.isAlive()) {
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // An interrupt during the wait ends this thread without the refresh. The
                        // post itself has already been attempted by then.
                        return;
                    }
                }
                startThreadTimeline(1);
            }

        }
    }

    class ThreadWaitLogSearch extends Thread {

        @Override
        public void run() {
            // Polls every 200 ms while the log search state stays 0 (waiting). Any other value
            // ends the wait.
            while (intSearchState == 0) {
                try {
                    sleep(200);
                } catch (InterruptedException e) {
                    // An interrupt marks the search as aborted (2). That ends the loop and skips
                    // the search below.
                    intSearchState = 2;
                }
            }
            stopTreadWaitLogSearch();

            // Only state 1 (started) launches the search. State 2 stops here, after the cleanup
            // call above.
            if (intSearchState == 1) {
                startThreadLogSearch(3);
            }
        }
    }

}
