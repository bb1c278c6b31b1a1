/*
 * Dialog that edits five extraction filters, one per tab, each holding a list of user IDs, a list
 * of words, and flags for case-insensitive matching and regular expressions. The constructor
 * localizes captions, builds the five tab panels with absolute bounds, then sizes the dialog and
 * centres it over its owner. It then loads each tab from Frame.filManager and greys out the
 * controls of inactive tabs. OK writes every tab back through its filManager entry and sets
 * Frame.fromFilteringDialog, and every close path clears Frame.wdialog before disposing.
 */
package com.taltetia.ppp.frames;

import com.taltetia.ppp.common.Fonts;
import com.taltetia.ppp.common.Manager;
import com.taltetia.ppp.common.Platform;
import com.taltetia.ppp.common.Waves;
import com.taltetia.ppp.gui.TextArea;
import com.taltetia.ppp.language.WordsManager;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.im.InputContext;
import java.util.EventObject;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * grepフィルタリングの値を設定するダイアログ
 */
public class TabRegistDialog extends JDialog 
                             implements ActionListener, FocusListener, KeyListener, MouseListener
{
	/**
	 * All per-tab arrays have exactly five slots, indexed 0 to 4 by every loop in this class, so
	 * slot i always belongs to tab i+1.
	 */
	private TextArea[] txaTargetID = new TextArea[5];           //grep対象のユーザID
	private TextArea[] txaTargetWord = new TextArea[5];         //grep対象のワード
	private JLabel[] msgID = new JLabel[5];                     //grep対象のユーザラベル
	private JLabel[] msgWord = new JLabel[5];                   //grep対象のワードラベル
	private JCheckBox[] ckbTab = new JCheckBox[5];              //タブを使用するかのチェック
	private JCheckBox[] ckbIns = new JCheckBox[5];              //大文字小文字を無視するかのチェック
	private JCheckBox[] ckbGrep = new JCheckBox[5];             //正規表現を使用するかのチェック
	private JPanel[] jpFilterPanel = new JPanel[5];             //フィルタリング設定用パネル
	private JButton ok_Button = new JButton("OK");
	private JButton cancel_Button = new JButton("Cancel");
	private JTabbedPane jtbTabPane = new JTabbedPane();
	private JPanel jpBasePanel = new JPanel();
    protected JFrame owner;
    /**
     * Layout offsets that stay 0 except on Mac, where the constructor sets them before any bounds
     * are computed.
     */
    private int intMacCorrect1 = 0;
    private int intMacCorrect2 = 0;
    private int intMacCorrect3 = 0;
    private int intMacCorrect4 = 0;
    /**
     * Subtracted from the dialog width when centring the buttons; 5 on Vista, 0 elsewhere.
     */
    private int intVistaCorrect = 0;

	/**
	 * Default captions; setComponentWords replaces most of them with localized words before any
	 * component is created.
	 */
	String messageTabActivate ="このタブを有効にする";
	String messageInsensitive ="大文字小文字を無視する";
	String messageUseGrep ="正規表現を使用する";
	String messageFilteringID ="抽出するIDを入力して下さい(@不要)";
	String messageFilteringWord ="抽出するワードを入力して下さい";
	String messageNGID ="NG_IDを入力して下さい(@不要)";
	String messageNGWord ="NGワードを入力して下さい";
	String tabName_base = "抽出";

//Constructor
public TabRegistDialog(JFrame frame) 
{
    super(frame,WordsManager.getFilterRegist());
    owner = frame;
    setDefaultCloseOperation( DISPOSE_ON_CLOSE );

    // The layered pane is given a null layout, so every component placed on it needs explicit
    // bounds or it will not show.
    final JLayeredPane contentPane = getLayeredPane();
    contentPane.setLayout( null );
    setResizable( false );

    //画面くずれ調整
    if(Platform.isVista()){
    	intVistaCorrect = 5;
    }
    if(Platform.isMac()){
    	intMacCorrect1 = 13;
    	intMacCorrect2 = 15;
    	intMacCorrect3 = 5;
    	intMacCorrect4 = 10;
    }
    
    //初期表示メッセージ読み込み
    setComponentWords();
    
    //全タブ分生成/////////////////////////////////////////
    for(int i=0;i<5;i++){
        jpFilterPanel[i] = new JPanel();
        ckbTab[i] = new JCheckBox(messageTabActivate);
        ckbIns[i] = new JCheckBox(messageInsensitive);
        ckbGrep[i] = new JCheckBox(messageUseGrep);
        msgID[i] = new JLabel(messageFilteringID);
        msgWord[i] = new JLabel(messageFilteringWord);
        ckbTab[i].setToolTipText(messageTabActivate);
        ckbIns[i].setToolTipText(messageInsensitive);
        ckbGrep[i].setToolTipText(messageUseGrep);
        msgID[i].setToolTipText(messageFilteringID);
        msgWord[i].setToolTipText(messageFilteringWord);
    	ckbTab[i].setFont(Fonts.getUiPro());
    	ckbIns[i].setFont(Fonts.getUiPro());
    	ckbGrep[i].setFont(Fonts.getUiPro());
    	ckbTab[i].addKeyListener(this);
    	ckbIns[i].addKeyListener(this);
    	ckbGrep[i].addKeyListener(this);
    	ckbGrep[i].addFocusListener(this);
        ckbTab[i].addMouseListener(this);
        ckbIns[i].addMouseListener(this);
        ckbGrep[i].addMouseListener(this);
        msgID[i].setFont(Fonts.getUiPro());
        txaTargetID[i] = new TextArea(Manager.getProperties().fontTLPro);
        txaTargetID[i].addFocusListener(this);
        msgWord[i].setFont(Fonts.getUiPro());
        txaTargetWord[i] = new TextArea(Manager.getProperties().fontTLPro);
        txaTargetWord[i].addFocusListener(this);
        
        // Tab 1 has no "activate" check box on its panel, so its ID label starts at y=0 and its
        // text areas are 90 high. Traced: ID area 20-110, word label 115, regex 135, ignore-case
        // 155, word area 175-265, panel 320 wide (335 on Mac) and 275 high.
        if(i==0){
            msgID[i].setBounds(5,0,300,20);
            txaTargetID[i].getScrollPane().setBounds(msgID[i].getX(),msgID[i].getY()+msgID[i].getHeight(),msgID[i].getWidth(),90);
            msgWord[i].setBounds(msgID[i].getX(),txaTargetID[i].getScrollPane().getY()+txaTargetID[i].getScrollPane().getHeight()+5,msgID[i].getWidth(),msgID[i].getHeight());
            ckbGrep[i].setBounds(msgID[i].getX(),msgWord[i].getY()+msgWord[i].getHeight(),msgID[i].getWidth(),msgID[i].getHeight());
            ckbIns[i].setBounds(msgID[i].getX(),ckbGrep[i].getY()+ckbGrep[i].getHeight(),msgID[i].getWidth(),msgID[i].getHeight());
            txaTargetWord[i].getScrollPane().setBounds(msgID[i].getX(),ckbIns[i].getY()+ckbIns[i].getHeight(),msgID[i].getWidth(),txaTargetID[i].getScrollPane().getHeight());
            jpFilterPanel[i].setBounds(0,0,msgID[i].getWidth()+20+intMacCorrect2,txaTargetWord[i].getScrollPane().getY()+txaTargetWord[i].getScrollPane().getHeight()+10);
            jpFilterPanel[i].setLayout(null);
         }else{
            // Tabs 2-5 put their activate check box at y=0 and use 80-high areas. Traced: label
            // 20, ID area 40-120, word label 125, regex 145, ignore-case 165, word area 185-265,
            // giving the same 275 panel height as tab 1 and a width of 320 (307 on Mac).
            ckbTab[i].setBounds(5,0,300,20);
            msgID[i].setBounds(ckbTab[i].getX(),ckbTab[i].getY()+ckbTab[i].getHeight(),ckbTab[i].getWidth(),ckbTab[i].getHeight());
            txaTargetID[i].getScrollPane().setBounds(msgID[i].getX(),msgID[i].getY()+msgID[i].getHeight(),msgID[i].getWidth(),80);
            msgWord[i].setBounds(msgID[i].getX(),txaTargetID[i].getScrollPane().getY()+txaTargetID[i].getScrollPane().getHeight()+5,msgID[i].getWidth(),msgID[i].getHeight());
            ckbGrep[i].setBounds(msgID[i].getX(),msgWord[i].getY()+msgWord[i].getHeight(),msgID[i].getWidth(),msgID[i].getHeight());
            ckbIns[i].setBounds(msgID[i].getX(),ckbGrep[i].getY()+ckbGrep[i].getHeight(),msgID[i].getWidth(),msgID[i].getHeight());
            txaTargetWord[i].getScrollPane().setBounds(msgID[i].getX(),ckbIns[i].getY()+ckbIns[i].getHeight(),msgID[i].getWidth(),txaTargetID[i].getScrollPane().getHeight());
            jpFilterPanel[i].setBounds(0,0,ckbTab[i].getWidth()+20-intMacCorrect1,txaTargetWord[i].getScrollPane().getY()+txaTargetWord[i].getScrollPane().getHeight()+10);
            jpFilterPanel[i].setLayout(null);
            jpFilterPanel[i].add(ckbTab[i]);
        }
        jpFilterPanel[i].add(msgID[i]);
        jpFilterPanel[i].add(txaTargetID[i].getScrollPane());
        jpFilterPanel[i].add(msgWord[i]);
        jpFilterPanel[i].add(ckbIns[i]);
        jpFilterPanel[i].add(ckbGrep[i]);
        jpFilterPanel[i].add(txaTargetWord[i].getScrollPane());
        // Tab titles are the localized base word plus 1 to 5.
        jtbTabPane.addTab(tabName_base+(i+1),jpFilterPanel[i]);
    }
    
    //イベント追加/////////////////////////////////////////
    ok_Button.addActionListener(this);
    ok_Button.addFocusListener(this);
    ok_Button.addKeyListener(this);

    cancel_Button.addActionListener(this);
    cancel_Button.addFocusListener(this);
    cancel_Button.addKeyListener(this);

    ok_Button.setFont(Fonts.getUiPro());
    cancel_Button.setFont(Fonts.getUiPro());

    //パネルへ配置/////////////////////////////////////////

    jtbTabPane.setPreferredSize(new Dimension(jpFilterPanel[0].getWidth(),jpFilterPanel[0].getHeight()+25+intMacCorrect2));
    jpBasePanel.setBounds(0,0,jpFilterPanel[0].getWidth(),jpFilterPanel[0].getHeight()+30+intMacCorrect4);
    jpBasePanel.add(jtbTabPane);

    contentPane.add( jpBasePanel );
    contentPane.add( ok_Button );
    contentPane.add( cancel_Button );
    jtbTabPane.setFont(Fonts.getUiPro());
    jtbTabPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
    jtbTabPane.addChangeListener(new TabChangeActionListener());
    jtbTabPane.addFocusListener(this);
    
    // First placement gives the OK button a y position so setSize below can derive the dialog
    // height from it; the dialog width is not final yet, so x is recomputed by the second call.
    componetAdjest();
    // Dialog width equals the base panel width (320 without offsets); height runs to 40 px below
    // the OK button.
    setSize(jpBasePanel.getX()+jpBasePanel.getWidth(),ok_Button.getY()+ok_Button.getHeight()+40-intMacCorrect3);
    
    //親フレームの中央に配置する位置を計算
    int frame_width = owner.getWidth();
    int frame_height = owner.getHeight();
    Point base = owner.getLocation();
    // Centres on the owner. For example, an 800 px wide owner at x=100 with a 320 px dialog gives
    // x = 100+(800-320)/2 = 340.
    int new_x = base.x+(frame_width-getWidth())/2;
    int new_y = base.y+(frame_height-getHeight())/2;
    setLocation(new_x,new_y);

    //位置調整
    componetAdjest();

    //サイズ変更不可
    setResizable(false);
    
    //設定ファイル読み込み
    readConfig();
    
    //変化のある項目をファイルの値と合わせる
    initComponetState();
    
    //効果音：ダイアログオープン
    Waves.play("dialog.wav");

    //フォーカス移動
    txaTargetID[0].requestFocusInWindow();
}


/**
 * Replaces the default captions with words looked up by key; the ID and word prompts use the
 * extract keys.
 */
private void setComponentWords(){
	
	messageTabActivate = WordsManager.getDialogWord("messageTabActivate");
	messageInsensitive = WordsManager.getDialogWord("messageInsensitive");
	messageFilteringID = WordsManager.getDialogWord("messageExtractID");
	messageFilteringWord = WordsManager.getDialogWord("messageExtractWord");
	messageUseGrep = WordsManager.getDialogWord("messageUseGrep");
	
	tabName_base = WordsManager.getTabWord("Tab_Extract");

}

/**
 * コンポーネントの位置を調整する
 */
private void componetAdjest(){

    //ボタン位置再定義
    //位置計算に標準サイズを使う
    final double buttonWidth = (ok_Button.getPreferredSize().getWidth() > cancel_Button.getPreferredSize().getWidth())?
    		ok_Button.getPreferredSize().getWidth() : cancel_Button.getPreferredSize().getWidth();
    
    // Horizontal shift left of centre for the OK button: 86 on Mac, 56 on Linux (overriding the
    // Mac value), 76 otherwise. Both buttons take the wider of the two preferred widths, so they
    // are equal.
    int correct = Platform.isMac()?  86:76;
    correct = Platform.isLinux()? 56:correct;

    // With a 320 px dialog, no Vista offset and the default 76, OK sits at x=160-76=84, and at y =
    // base panel bottom (305) + 10 = 315.
    ok_Button.setBounds((getWidth()-intVistaCorrect)/2-correct,
                         jpBasePanel.getY()+jpBasePanel.getHeight()+10-intMacCorrect3,
                         (int)buttonWidth,
                         (int)ok_Button.getPreferredSize().getHeight());
    
    // Cancel sits 10 px to the right of OK on the same row.
    cancel_Button.setBounds(ok_Button.getX()+ok_Button.getWidth()+10,
                            ok_Button.getY(),
                            (int)buttonWidth,
                            (int)cancel_Button.getPreferredSize().getHeight());
}


//******TabChangeActionListener*********************************************************************************************
/**
 * タブパネルの選択情報を管理する
 */
public class TabChangeActionListener implements ChangeListener
{
    /**
     * Moves focus to the tab pane on every tab switch and plays the tab-change sound.
     */
    public void stateChanged( final ChangeEvent evt ){
        if( evt.getSource() == jtbTabPane ){
            jtbTabPane.requestFocus();
            
            //効果音：タブ変更
            Waves.play("tab_change.wav");
        }
    }
}
//******TabChangeActionListener_End*****************************************************************************************


/**
 * コンポーネントの状態を変化させる
 */
    private void initComponetState(){
        // Every control of tab i except its activate box follows ckbTab[i]; tab 1 is always
        // enabled, because readConfig selects its activate box and that box is never placed on a
        // panel.
        for(int i=0;i<5;i++){
            ckbGrep[i].setEnabled(ckbTab[i].isSelected());
            ckbIns[i].setEnabled(ckbTab[i].isSelected());
            msgID[i].setEnabled(ckbTab[i].isSelected());
            msgWord[i].setEnabled(ckbTab[i].isSelected());
            txaTargetID[i].setEnabled(ckbTab[i].isSelected());
            txaTargetWord[i].setEnabled(ckbTab[i].isSelected());
            txaTargetID[i].getScrollPane().setEnabled(ckbTab[i].isSelected());
            txaTargetWord[i].getScrollPane().setEnabled(ckbTab[i].isSelected());
        }
    }
    
//mouseListener
    public void mouseReleased(MouseEvent e) {
        // Only a left-button release reaches chooseSource, which ignores every source except the
        // activate boxes.
        if(e.getButton() == MouseEvent.BUTTON1){
            chooseSource(e);
        }
    }
    public void mouseClicked(MouseEvent e) {
    }
    public void mouseEntered(MouseEvent e) {
    }
    public void mouseExited(MouseEvent e) {
    }
    public void mousePressed(MouseEvent e) {
    }


/**
 * ダイアログのキーリスナーイベント
 */
public void keyPressed(KeyEvent e) {

}
/**
 * Enter on OK saves and closes, Enter on Cancel just closes, and Enter on any check box toggles
 * it. chooseSource then refreshes the tab's enabled state when the toggled box is an activate box.
 */
public void keyReleased(KeyEvent evt) {
    // Enter on a focused button acts like a click.
    if(evt.getSource() == ok_Button && evt.getKeyCode() == KeyEvent.VK_ENTER){
        writeClose();
    }
    if(evt.getSource() == cancel_Button && evt.getKeyCode() == KeyEvent.VK_ENTER){
        meClose();
    }
    for(int i=0;i<5;i++){
        if(evt.getSource() == ckbTab[i] && evt.getKeyCode() == KeyEvent.VK_ENTER){
            ckbTab[i].setSelected(!ckbTab[i].isSelected());
        }
        if(evt.getSource() == ckbIns[i] && evt.getKeyCode() == KeyEvent.VK_ENTER){
            ckbIns[i].setSelected(!ckbIns[i].isSelected());
        }
        if(evt.getSource() == ckbGrep[i] && evt.getKeyCode() == KeyEvent.VK_ENTER){
            ckbGrep[i].setSelected(!ckbGrep[i].isSelected());
        }
    }
    chooseSource(evt);
}
public void focusLost(FocusEvent evt){

}

public void keyTyped(KeyEvent e) {

}


/**
 * フィルタリング設定を読み込む
 */
public void readConfig() {
    // Each non-empty stored entry is appended with a trailing newline to whatever the area already
    // holds, so calling this a second time would duplicate every line.
    int intTempMax = 0;
    String strTemp = "";
    for(int i=0;i<5;i++){
        ckbTab[i].setSelected(Frame.filManager[i].getTabActive());
        ckbIns[i].setSelected(Frame.filManager[i].getInsensitive());
        ckbGrep[i].setSelected(Frame.filManager[i].getUseGrep());

        intTempMax = Frame.filManager[i].getID().getItemCount();
        for(int j=0;j<intTempMax;j++){
            strTemp = Frame.filManager[i].getID().getItem(j);
            if(strTemp.length()>0){
                txaTargetID[i].setText(txaTargetID[i].getText()+strTemp+"\n");
            }
        }
        intTempMax = Frame.filManager[i].getWord().getItemCount();
        for(int j=0;j<intTempMax;j++){
            strTemp = Frame.filManager[i].getWord().getItem(j);
            if(strTemp.length()>0){
                txaTargetWord[i].setText(txaTargetWord[i].getText()+strTemp+"\n");
            }
        }
    }
    // Tab 1 is always switched on here, whatever the stored flag says.
    ckbTab[0].setSelected(true);
}

/**
 * フィルタリング設定を保存する
 */
    private void writeConfig() {
        // For each tab, tabs are stripped and blank lines are collapsed in two passes; a run of
        // four newlines becomes two after the first pass and one after the second, while a run of
        // five ends as two.
        for(int i=0;i<5;i++){
            Frame.filManager[i].initExtractField();
            txaTargetID[i].setText(txaTargetID[i].getText().replaceAll("\t",""));
            txaTargetID[i].setText(txaTargetID[i].getText().replaceAll("\n\n","\n"));
            txaTargetID[i].setText(txaTargetID[i].getText().replaceAll("\n\n","\n"));
            txaTargetWord[i].setText(txaTargetWord[i].getText().replaceAll("\t",""));
            txaTargetWord[i].setText(txaTargetWord[i].getText().replaceAll("\n\n","\n"));
            txaTargetWord[i].setText(txaTargetWord[i].getText().replaceAll("\n\n","\n"));
            Frame.filManager[i].setTabActive(ckbTab[i].isSelected());
            Frame.filManager[i].setInsensitive(ckbIns[i].isSelected());
            Frame.filManager[i].setUseGrep(ckbGrep[i].isSelected());
            // Each tab is saved to its own file under the properties path, P3_Filtering1.xml
            // through P3_Filtering5.xml, taking the cleaned text of both areas.
            Frame.filManager[i].writeFilteringFile(owner, Manager.getPropertiesPath(),"P3_Filtering"+String.valueOf(i+1)+".xml",txaTargetID[i].getText(),txaTargetWord[i].getText());
        }
    }

/**
 * フィルタリング設定を保存してダイアログを閉じる
 */
    private void writeClose() {
        // The flag is set before saving, so it is already true while the files are written.
        Frame.fromFilteringDialog = true;
        writeConfig();
        meClose();
    }

/**
 * ダイアログを閉じる
 */
private void meClose() {
    // Clears the owner's reference to this dialog before disposing; OK, Cancel, Enter and the
    // window close box all end here.
    Frame.wdialog = null;
    dispose();
}

    public void actionPerformed(ActionEvent evt) {
    	if(evt.getSource() == ok_Button){
    	    writeClose();
    	}else if(evt.getSource() == cancel_Button){
    	    meClose();
    	}
    }

    /**
     * Resets the input method's character subsets with null, which per the AWT input method API
     * allows all characters, each time any listened component gains focus.
     */
    public void focusGained(FocusEvent e){
        // 入力モードを取得する
        InputContext ic = getInputContext();
        // 入力モード文字を隠す
        ic.setCharacterSubsets(null);
        // Focus entering a tab's ID area strips @ and spaces from that ID list and tab characters
        // from the word list. Focus entering its word area strips tab characters from the ID list.
        // Focus on its regex box does both.
        for(int i=0;i<5;i++){
            if(e.getSource() == txaTargetID[i]){
                hideTabCodeWord(i);
                break;
            }
            if(e.getSource() == txaTargetWord[i]){
                hideTabCodeID(i);
                break;
            }
            if(e.getSource() == ckbGrep[i]){
                hideTabCodeID(i);
                hideTabCodeWord(i);
                break;
            }
        }
        // Focus on OK or Cancel passes 6, which is 5 or more, so all five tabs are cleaned at
        // once.
        if(e.getSource() == ok_Button || e.getSource() == cancel_Button || e.getSource() == ckbGrep){
            hideTabCodeID(6);
            hideTabCodeWord(6);
        }
    }

/**
 * 指定したタブ番号を持つフィルタリング設定のID入力フィールドからタブ文字を除去
 * タブ番号が5以上なら全タブが対象
 * @param 数値型 intTabNumber  タブ番号
 */    
    private void hideTabCodeID(int intTabNumber){
        // Any value of 5 or more means all tabs; a negative value would throw
        // ArrayIndexOutOfBoundsException.
        if(intTabNumber>=5){
            for(int i=0;i<5;i++){
                txaTargetID[i].setText(txaTargetID[i].getText().replaceAll("\t",""));
            }
            return;
        }
        txaTargetID[intTabNumber].setText(txaTargetID[intTabNumber].getText().replaceAll("\t",""));
    }

/**
 * 指定したタブ番号を持つフィルタリング設定のID入力フィールドから@と空白を、ワード入力フィールドからタブ文字を除去
 * タブ番号が5以上なら全タブが対象
 * @param 数値型 intTabNumber  タブ番号
 */    
    private void hideTabCodeWord(int intTabNumber){
        // Any value of 5 or more covers all tabs; otherwise only the tab at that index is cleaned.
        if(intTabNumber>=5){
            for(int i=0;i<5;i++){
                txaTargetID[i].setText(txaTargetID[i].getText().replaceAll("@",""));
                txaTargetID[i].setText(txaTargetID[i].getText().replaceAll(" ",""));
                txaTargetWord[i].setText(txaTargetWord[i].getText().replaceAll("\t",""));
            }
            return;
        }
        txaTargetID[intTabNumber].setText(txaTargetID[intTabNumber].getText().replaceAll("@",""));
        txaTargetID[intTabNumber].setText(txaTargetID[intTabNumber].getText().replaceAll(" ",""));
        txaTargetWord[intTabNumber].setText(txaTargetWord[intTabNumber].getText().replaceAll("\t",""));
    }

/**
 * ウィンドウが閉じられる時にダイアログを閉じる
 */
    @Override
    protected void processWindowEvent(WindowEvent e){
        // Window closing is routed through meClose, so the close box clears Frame.wdialog in the
        // same way that Cancel does.
        if(e.getID() == WindowEvent.WINDOW_CLOSING){
            meClose();
        }
    }

/**
 * 操作されたタブ有効チェックに合わせて、そのタブのコンポーネントの有効状態を切り替える
 */
    private void chooseSource(EventObject evt){
        // Stops at the first activate box that matches the event source; events from any other
        // component change nothing.
        for(int i=0;i<5;i++){
            if(evt.getSource() == ckbTab[i]){
                ckbGrep[i].setEnabled(ckbTab[i].isSelected());
                ckbIns[i].setEnabled(ckbTab[i].isSelected());
                msgID[i].setEnabled(ckbTab[i].isSelected());
                msgWord[i].setEnabled(ckbTab[i].isSelected());
                txaTargetID[i].setEnabled(ckbTab[i].isSelected());
                txaTargetWord[i].setEnabled(ckbTab[i].isSelected());
                txaTargetID[i].getScrollPane().setEnabled(ckbTab[i].isSelected());
                txaTargetWord[i].getScrollPane().setEnabled(ckbTab[i].isSelected());
                break;
            }
        }
    }

}
