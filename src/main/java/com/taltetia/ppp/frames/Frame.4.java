package com.taltetia.ppp.frames;
import com.taltetia.ppp.common.Fonts;
import com.taltetia.ppp.common.Manager;
import com.taltetia.ppp.common.Platform;
import com.taltetia.ppp.gui.P3TabbedPane;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.DocumentListener;

/**
 * Window that lays out its own components by absolute bounds, computed from the frame size,
 * listMode and the platform correction offsets. It is also its own action, focus, key,
 * clipboard-owner and document listener.
 */
@SuppressWarnings("serial")
public class Frame extends JFrame implements ActionListener, FocusListener, KeyListener, ClipboardOwner, DocumentListener {
    private JLabel lblScreenName = new JLabel("");
    private JLabel lblUpdateTime = new JLabel("");
    private JLabel lblIconBase = new JLabel("");
    private JButton webButton = new JButton("Web");
    private JButton dmButton = new JButton("DM");
    private JButton postButton = new JButton("更新");
    private JEditorPane previewPane = new JEditorPane("text/text", "");
    private JList lstTimeline[] = null;
    private P3TabbedPane p3Tab = new P3TabbedPane();
    private JPanel basePanel = new JPanel();
    private JTextField inputField = new JTextField(48);
    private JScrollPane textAreaSp;
    private JTextArea taInputArea = new JTextArea();
    private JLabel lblActionResult = new JLabel("");
    private JLabel lblCharaCount = new JLabel("");
    private JMenuBar menuBar = new JMenuBar();
    /**
     * Focus code restored at the end of componentAdjust; see the mapping there.
     */
    private int intFocusPoint = 0;
    private boolean bolFromComponentAdjust = false;
    /**
     * Pixel offsets added to or subtracted from the layout math. A value of 0 applies no
     * correction.
     */
    private int correction4Mac1 = 0;
    private int correction4Mac2 = 0;
    private int correction4Vista = 0;
    private int correction4Win2 = 0;
    private int correction4Linux = 0;
    private int correction4Win1 = 0;
    
    /* リスト表示形式による、各セルの高さ */
    private int listCellHeight = 20;    // セルに収める1行の高さ
    
    /* 各セル文字数制限値 */
    private int shortNameLength = 10;    // スクリーン名の文字数

    /* 起動時フラグ */
    private static boolean bolPaintEnd = false;
    
    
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
        
        try { // コンポーネント調整
            // Set before the UI and popup menu refreshes. It stays true until the timeline lists
            // have been refitted below.
            bolFromComponentAdjust = true; // コンポーネント調整中フラグ
            // Example: an ellipsisLength of 2 leaves 8 characters for the screen name.
            shortNameLength = 10 - Manager.getProperties().ellipsisLength;
            updateUI();
            updateUIPopupMenus();
            setPopupMenus();
            setFilterTab(5);
            // The window's actual size is clamped to at least 250x300, stored in the properties
            // and reapplied. For example, 200x280 becomes 250x300.
            Manager.getProperties().frameWidth = this.getWidth();
            Manager.getProperties().frameHeight = this.getHeight();
            if (Manager.getProperties().frameWidth < 250)
                Manager.getProperties().frameWidth = 250;
            if (Manager.getProperties().frameHeight < 300)
                Manager.getProperties().frameHeight = 300;
            this.setAlwaysOnTop(Manager.getProperties().alwaysOnTop);
            this.setSize(Manager.getProperties().frameWidth, Manager.getProperties().frameHeight);
            // listMode runs 1 to 9 and maps to heightMode index 0 to 8. An out-of-range mode
            // throws here, and listCellHeight keeps its previous value.
            listCellHeight = Integer.valueOf(Manager.getProperties().heightMode[Manager.getProperties().listMode - 1]); // ここで listCellHeight 設定
        } catch (Exception e) { e.printStackTrace(); }

        // Stays 0 here, so the preview is 80 px tall in modes 1, 4 and 7 and 60 px in modes 2, 5
        // and 8.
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

            // Example: a 22 px menu bar puts the top row at y = 32.
            int menuHeight = menuBar.getHeight() + 10; // 各コンポーネントのy座標(上)はこれ
            int previewWidth = 0;
            
            // レイアウトモード毎に調整
            switch (Manager.getProperties().listMode) {
            // Modes 1, 4 and 7 show the icon, the Web and DM buttons, and the preview. Modes 2, 5
            // and 8 drop the icon and buttons. Modes 3, 6 and 9 hide the whole preview area.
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
                // Web and DM buttons are never narrower than 48 px.
                buttonWidth = buttonWidth < 48 ? 48 : buttonWidth;
                if (Platform.isLeopard() || Platform.isSnowLeopard()) { // Mac
                    buttonWidth = Platform.isMetalLook() ? 55 : buttonWidth; // Mac + MetalLook
                    lblIconBase.setBounds(                                               12, menuHeight                                , 48, 48);
                    webButton.setBounds(                                                  8, lblIconBase.getY() + lblIconBase.getHeight() + 5, buttonWidth, 26);
                    dmButton.setBounds(                                                   8, webButton.getY() + webButton.getHeight()        , buttonWidth, 26);
                } else {
                    buttonWidth = Platform.isTiger() ? 55 : buttonWidth; // Mac Tiger
                    if (Platform.isLinux() && Manager.getProperties().useGTKLF) { // Linux + GTKLF
                        // Only a width that was raised to the 48 px floor is widened to 50.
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
                // The preview takes the width right of the DM button. With a DM button at x = 10
                // and width 48, previewCorrect 25 and zero corrections, a 400 px frame gives 400 -
                // 83 = 317.
                previewWidth = Manager.getProperties().frameWidth - (dmButton.getX() + dmButton.getWidth() + previewCorrect + (correction4Vista * 2) - correction4Mac1);
                // The name label gets previewWidth - 150, and the time label fills the last 150
                // px, so together they span the preview width.
                lblScreenName.setBounds(                                                 dmButton.getX() + dmButton.getWidth() + 5,  menuHeight, previewWidth - 150, 20);
                lblUpdateTime.setBounds(                                                 lblScreenName.getX() + lblScreenName.getWidth(),  menuHeight, 150, 20);
                previewPane.setBounds(                                                   dmButton.getX() + dmButton.getWidth() + 5, lblScreenName.getHeight() + lblScreenName.getY() + 5, previewWidth, 80 + (2 * fontSizeWithLayout));
                break;
                
            case 2:
            case 5:
            case 8:
                lblIconBase.setVisible(false);
                lblUpdateTime.setVisible(true);
                lblScreenName.setVisible(true);
                webButton.setVisible(false);
                dmButton.setVisible(false);
                previewPane.setVisible(true);
                
                // With no icon column, zero corrections give frameWidth - 30.
                previewWidth = Manager.getProperties().frameWidth - (10 + 20 + (correction4Vista * 2) - correction4Mac1);
                lblScreenName.setBounds(   10, menuHeight, previewWidth - 150               , 20);
                lblUpdateTime.setBounds(   lblScreenName.getX() + lblScreenName.getWidth()      , menuHeight, 150           , 20);
                previewPane.setBounds(     10, lblScreenName.getHeight() + lblScreenName.getY() + 5, previewWidth, 60 + (2 * fontSizeWithLayout) );
                break;
                
            case 3:
            case 6:
            case 9:
                lblIconBase.setVisible(false);
                lblUpdateTime.setVisible(false);
                lblScreenName.setVisible(false);
                webButton.setVisible(false);
                dmButton.setVisible(false);
                previewPane.setVisible(false);
                // Zero bounds at menuHeight let basePanel start right under the menu bar, because
                // basePanel's y is taken from the preview's y plus its height.
                previewPane.setBounds(   0, menuHeight, 0 , 0);
                break;
            }
            
            /* 投稿フィールド */
            int buttonWidth = (int)postButton.getPreferredSize().getWidth();
            if (Manager.getProperties().wideInputField) {
                inputField.setVisible(false);
                textAreaSp.setVisible(true);
                if (Platform.isLeopard() || Platform.isSnowLeopard()) { // Mac
                    // The text area is anchored to the frame bottom, so it moves when the height
                    // changes.
                    textAreaSp.setBounds(      10, Manager.getProperties().frameHeight - 77 + correction4Mac2, Manager.getProperties().frameWidth - (33 + buttonWidth) + correction4Mac1, 40);
                    // y = text area top + 40 - 43, i.e. 3 px above the text area's top edge.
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
                        // Under GTK the post button is at least as wide as the count and result
                        // labels together, e.g. 40 + 20 = 60.
                        buttonWidth = buttonWidth < width ? width : buttonWidth;
                    }
                    postButton.setBounds(      textAreaSp.getX() + textAreaSp.getWidth() + 5, lblActionResult.getY() + lblActionResult.getHeight() + 2, buttonWidth, 20);
                }
                // The panel fills the gap between the preview bottom and the text area. Its height
                // reduces to textAreaTop - previewBottom - 5 + correction4Mac2, e.g. 300 - 130 - 5
                // = 165.
                basePanel.setBounds(       0                                   , previewPane.getY() + previewPane.getHeight(), Manager.getProperties().frameWidth - (10 + correction4Vista) + correction4Mac1, Manager.getProperties().frameHeight - previewPane.getY() - previewPane.getHeight() - (Manager.getProperties().frameHeight - textAreaSp.getY() + 5 - correction4Mac2));
            } else {
                textAreaSp.setVisible(false);
                inputField.setVisible(true);
                if (Platform.isLeopard() || Platform.isSnowLeopard()) { // Mac
                    inputField.setBounds(      10, Manager.getProperties().frameHeight - 58 + correction4Mac2, Manager.getProperties().frameWidth - (88 + buttonWidth), 20);
                    lblCharaCount.setBounds(   inputField.getX() + inputField.getWidth(), inputField.getY(), 40, 20);
                    lblActionResult.setBounds( lblCharaCount.getX() + lblCharaCount.getWidth(), inputField.getY(), 20, 20);
                    postButton.setBounds(      lblActionResult.getX() + lblActionResult.getWidth() + correction4Mac1, inputField.getY() - 4, buttonWidth, 26);
                    // Here the gap above the input field is 7 px instead of 5.
                    basePanel.setBounds(       0                               , previewPane.getY() + previewPane.getHeight(), Manager.getProperties().frameWidth - 10 + correction4Mac1, Manager.getProperties().frameHeight - previewPane.getY() - previewPane.getHeight() - (Manager.getProperties().frameHeight - inputField.getY() + 7 - correction4Mac2));
                } else {
                    if (Platform.isTiger()) { // Tiger
                        inputField.setBounds(      10, Manager.getProperties().frameHeight - 65 + correction4Mac2, Manager.getProperties().frameWidth - (90 + buttonWidth), 20);
                    } else { // Windows etc.
                        inputField.setBounds(      10, Manager.getProperties().frameHeight - 60 - correction4Win1, Manager.getProperties().frameWidth - (90 + buttonWidth + (correction4Vista * 2) - correction4Win2), 20);
                    }
                    lblCharaCount.setBounds(   inputField.getX() + inputField.getWidth(), inputField.getY(), 40 - correction4Win1 - correction4Linux, 20);
                    lblActionResult.setBounds( lblCharaCount.getX() + lblCharaCount.getWidth(), inputField.getY(), 20 + correction4Win1 + correction4Linux, 20);
                    postButton.setBounds(      lblActionResult.getX() + lblActionResult.getWidth() + correction4Mac1, inputField.getY(), buttonWidth, 20);
                    basePanel.setBounds(       0                               , previewPane.getY() + previewPane.getHeight(), Manager.getProperties().frameWidth - (10 + correction4Vista) + correction4Mac1, Manager.getProperties().frameHeight - previewPane.getY() - previewPane.getHeight() - (Manager.getProperties().frameHeight - inputField.getY() + 5 - correction4Mac2));
                }
            }
            // This reads basePanel's bounds, so it must stay after the basePanel.setBounds calls
            // above.
            p3Tab.setPreferredSize(new Dimension(basePanel.getWidth() - (20 + correction4Vista) + correction4Mac1 + correction4Mac2, basePanel.getHeight() - 5));
            
            /* タイムライン設定 */
            Font font = null;
            // Modes 1 to 6 use the monospaced timeline font, and 7 to 9 the proportional one.
            if (Manager.getProperties().listMode <= 6) { // Mono が当たる: 1〜6
                font = Fonts.getTlMono();
            } else {    // Pro が当たる: 7〜9
                font = Fonts.getTlPro();
            }
            // The panel stays hidden while every list's font, cell height and size change, then is
            // shown once.
            basePanel.setVisible(false);
            // lstTimeline must be filled by now; the loop needs a non-null array.
            for (JList list: lstTimeline) {
                list.setFont(font);
                list.setFixedCellHeight(listCellHeight);                                                            // セル高さ設定
                // These use p3Tab's current size, not the preferred size set above.
                list.setMaximumSize(new Dimension(p3Tab.getWidth(), p3Tab.getHeight()));        // List サイズ設定
                list.setMinimumSize(new Dimension(p3Tab.getWidth(), p3Tab.getHeight()));
            }
            basePanel.setVisible(true);
            
            bolFromComponentAdjust = false;
            
            /* フォーカス設定 */
            if (intFocusPoint == 0 || intFocusPoint == 1) {
                p3Tab.requestFocus();
            }
            if (intFocusPoint >= 2 && intFocusPoint <= 10) {
                // Code 2 maps to list 0. lstTimeline must hold at least intFocusPoint - 1 lists.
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
}
