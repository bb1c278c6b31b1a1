package com.taltetia.ppp.frames;
import com.taltetia.ppp.common.EntityReference;
import com.taltetia.ppp.common.Manager;
import com.taltetia.ppp.common.Platform;
import com.taltetia.ppp.common.ToolTipTextCreator;
import com.taltetia.ppp.common.Util;
import com.taltetia.ppp.gui.P3TabbedPane;
import com.taltetia.ppp.resource.Colors;
import com.taltetia.ppp.resource.FixedPrm;
import com.taltetia.ppp.resource.P3Icon;
import com.taltetia.ppp.resource.P3Maps;
import com.taltetia.ppp.resource.UserMap;
import com.taltetia.ppp.resource.UserObject;
import com.taltetia.ppp.resource.WorkPrm;
import com.taltetia.ppp.thread.PreviewToolTipThread;
import java.awt.Component;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.im.InputSubset;
import java.awt.image.BufferedImage;
import java.util.EventObject;
import java.util.LinkedList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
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
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentListener;

import status.IStatusObject;

public class Frame extends JFrame implements ActionListener, FocusListener, KeyListener,
        ClipboardOwner, DocumentListener {

    private JLabel lblScreenName = new JLabel("");
    private JLabel lblUpdateTime = new JLabel("");
    private JLabel lblIconBase = new JLabel("");
    private JButton webButton = new JButton("Web");
    private JButton dmButton = new JButton("DM");
    private JButton postButton = new JButton("更新");
    private JEditorPane previewPane = new JEditorPane("text/text", "");
    private JScrollPane[] jspTimeline = null;
    private JList[] lstTimeline = null;
    private P3TabbedPane p3Tab = new P3TabbedPane();
    private JPanel basePanel = new JPanel();
    private JTextField inputField = new JTextField(48);
    private JScrollPane textAreaSp;
    private JTextArea taInputArea = new JTextArea();
    private JLabel lblActionResult = new JLabel("");
    private JLabel lblCharaCount = new JLabel("");
    private JMenuBar menuBar = new JMenuBar();
    /**
     * Static and shared by all frames. It holds the status last chosen in any timeline.
     */
    static IStatusObject selectedStatus = null;
    /**
     * Holds a getFocusPoint code.
     */
    private int intFocusPoint = 0;
    private boolean bolFromComponentAdjust = false;
    /**
     * Compared with a status's update number to decide whether it is new when read management is
     * off.
     */
    private int intTimelineCount = 0;
    private int intDMCount = 0;
    //ユーザ名の表示文字数を格納
    private int shortNameLength = 10;
    private boolean bolDoubleClick = false;
    /**
     * Gates rePaintComponet until it is set.
     */
    private static boolean bolPaintEnd = false;

    /**
     * Draws one timeline row: picks a status marker, colours and composes the icon. When the row
     * is selected, it also fills the detail panel and updates the shared WorkPrm selection.
     */
    public class IconListCellRenderer extends DefaultListCellRenderer {

        @Override
        public Component getListCellRendererComponent(JList list,
                Object value, int index, boolean isSelected, boolean cellHasFocus) {

            String strHtmlText = "";
            String strListName = "";
            ImageIcon imgIcon = null;
            ImageIcon imgIcon2 = null;
            int intMaxTabIndex = -1;
            int intTabIndex = -1;
            boolean bolBlankIcon = false;
            IStatusObject statusData = null;
            UserObject user = null;

            // Any failure here is printed and rendering carries on with whatever was set.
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

            if (isSelected) {
                //選択されたツイートは既読にする
                statusData.setNoRead(false);
            }

            //エンティティ参照を置換した本文
            String strRemark = "";
            strRemark = EntityReference.replaseString(statusData.getStatusText());

            String strListText = "";
            //ツイートの頭にユーザ名を追加する
            strListText = user.getListScreenName(Manager.getProperties().shortListName, shortNameLength) + strRemark;

            //既読管理をする場合
            if (Manager.getProperties().readManaging) {
                // Marker priority is DM, then RT, then one-sided follower (never for the own
                // account), then protected, then plain.
                if (statusData.isNoRead()) {
                    if (statusData.isDM()) {
                        imgIcon = P3Icon.getIconNewDM();
                    } else if (statusData.isRt()) {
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
                        // Only a plain, already-read status gets the blank marker. The flag later
                        // skips drawing any overlay for it.
                        bolBlankIcon = true;
                        imgIcon = P3Icon.getIconBlank();
                    }
                }
            } else {
                if (statusData.isDM()) {
                    // Without read management, "new" means the status belongs to the latest fetch,
                    // and that fetch came after the first load ended. Statuses from the initial
                    // load therefore never show as new.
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

            // Cleared so that the += in the non-list branch starts from an empty string.
            strListText = "";
            //文字の色を設定
            this.setForeground(Colors.textNormal);

            //アイコンを取得
            imgIcon2 = P3Maps.userIcon.get(user.getIconName());
            // Falls back to the base icon when the user icon is absent or has no width.
            if (imgIcon2 == null || imgIcon2.getIconWidth() <= 0) {
                imgIcon2 = P3Icon.getIconBase();
            }

            //リスト系モードでは改行整形されたツイートを作成
            if (Manager.getProperties().listMode >= 7) {
                if (Manager.getProperties().listMode == 9) {
                    // Mode 9 adds the true name and the update time to the header line. Names are
                    // escaped so they are not read as HTML.
                    strListName = escapeTags(user.getScreenName() + "/" + user.getTrueName() + " 　" + statusData.getUpdateTime());
                } else {
                    strListName = escapeTags(user.getScreenName());
                }
                strHtmlText = Util.getHTMLText(statusData.getStatusText());
                // On SE5 the text colour goes into a font tag, with the same precedence as the
                // label colours set below.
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
                strListText += user.getListScreenName(Manager.getProperties().shortListName, shortNameLength) + strRemark;
            }
            //親クラスのメソッドを呼び出して背景色、文字の色を設定
            JLabel label = (JLabel) super.getListCellRendererComponent(
                    list, strListText, index, isSelected, cellHasFocus);
            // DefaultListCellRenderer returns itself, so label and this are the same object. This
            // overrides the foreground set by super, and the colour rules below override it again.
            this.setForeground(Colors.textNormal);
            this.setOpaque(true);

            // Mention, filter and own-post colours are applied only on the first and the last tab.
            // The last matching rule wins, so an own post always shows in textMePost.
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
            // The renderer component is reused for every row, so the tooltip is cleared first and
            // set only when list tooltips are on.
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
                // The thumbnail thread starts only when a status has already been selected and
                // preview thumbnails are enabled.
                if (selectedStatus != null && Manager.getProperties().lookPreviewThumbnail) {
                    Thread th = new PreviewToolTipThread(previewPane, selectedStatus, true);
                    //ツールチップ(サムネイル)を表示させるスレッドを実行
                    th.start();
                }
                //セルの色を決定
                label.setBackground(Colors.listCursor1);
                label.setForeground(Colors.textCursor);

                // The renderer runs for every repaint. The detail panel and the shared WorkPrm
                // selection are rebuilt only when the selected status changes, not on each
                // repaint.
                if (WorkPrm.selectedStatusID.equals(statusData.getStatusID())) {
                    //同じ時は何もしない
                } else {
                    // Clears the previous selection state first, so that no reply target or member
                    // list left over from the last status survives.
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

                    String source = "";
                    // The "via" part is added only for a non-empty source, giving for example "via
                    // X / 120 tweet / 45 followings / 67 followers".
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

                    // The Web button is enabled only when the user has a URL.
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
                    lblIconBase.setIcon(imgIcon2);
                    WorkPrm.selectedStatusID = statusData.getStatusID();

                    WorkPrm.selectedUserID = statusData.getUserID();
                    //メンバーの選択
                    Pattern p = Pattern.compile("[@][a-zA-Z_0-9]*");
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

                    // The reply status ID is copied only when it is non-empty. Otherwise it stays
                    // "" from the reset above.
                    if (statusData.getReply2StatusID().length() > 0) {
                        WorkPrm.replyStarusID = statusData.getReply2StatusID();
                    }
                    // Repaints the tabs so the other rows pick up highlight backgrounds for the
                    // new selection.
                    p3Tab.repaint();
                }
            } else {
                /**
                 * カーソルが設定されていないリストは背景色をまず設定する。
                 */
                if (index % 2 == 0) {
                    label.setBackground(Colors.oddBack);
                } else {
                    label.setBackground(Colors.evenBack);
                }

                // Related-row highlighting applies only while some status is selected.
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

            // Modes 4 to 6 show a single small icon. All other modes draw a composite image.
            if (Manager.getProperties().listMode != 4 && Manager.getProperties().listMode != 5
                    && Manager.getProperties().listMode != 6) {
                // The canvas is 58x48. The user icon sits at 0,0, the status marker at x = 42 and
                // the favourite star at x = 40, all drawn over it.
                BufferedImage sourceImage = new BufferedImage(58, 48, BufferedImage.TYPE_INT_ARGB);
                //ユーザのアイコンを描画する
                sourceImage.getGraphics().drawImage(imgIcon2.getImage(), 0, 0, null);

                //NEW、DM などのアイコンを重ねる
                if (Manager.getProperties().listMode <= 3) {
                    setVerticalAlignment(JLabel.CENTER);
                    setVerticalTextPosition(JLabel.CENTER);
                    // heightMode is indexed with listMode - 1, so listMode is treated as 1-based
                    // here. For example, a heightMode of "40" gives ih = 20, which puts the marker
                    // at y = 32 and the favourite star at y = 4 on the 48-pixel canvas.
                    int ih = Integer.valueOf(Manager.getProperties().heightMode[Manager.getProperties().listMode - 1]).intValue() - 20;
                    if (!bolBlankIcon) {
                        sourceImage.getGraphics().drawImage(imgIcon.getImage(), 42, 22 + ih / 2, null);
                    }
                    if (statusData.isFavorite()) {
                        //お気に入りアイコンを表示
                        sourceImage.getGraphics().drawImage(P3Icon.getIconFav().getImage(), 40, 14 - ih / 2, null);
                    }
                } else {
                    // Modes 7 and above align to the top, with the marker fixed at the bottom and
                    // the star at the top.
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
                setVerticalAlignment(JLabel.CENTER);
                setVerticalTextPosition(JLabel.CENTER);
                // In the small-icon modes the favourite star replaces the status marker instead of
                // being drawn over it.
                if (statusData.isFavorite()) {
                    //お気に入りアイコンを表示
                    this.setIcon(P3Icon.getIconFavMini());
                } else {
                    this.setIcon(imgIcon);
                }
            }

            strListText = null;
            imgIcon = null;
            imgIcon2 = null;
            return label;
        }
    }

    /**
     * A null input gives "". Only < and > are replaced.
     */
    private static String escapeTags(String text) {
        if (text == null) {
            return "";
        }
        return text.replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * Does nothing until bolPaintEnd is set. The layout is adjusted before anything is repainted.
     */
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
        // The character counter is updated later on the event thread, after the current event
        // finishes.
        SwingUtilities.invokeLater(new SetChataCounterInvoker());

        // An exception here, for example when the timeline array is not yet built, is printed, and
        // the remaining components are still repainted.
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

    public void focusGained(FocusEvent focusEvent) {
        boolean bolFromTimeline = false;

        // A pending double click is consumed once. select(20, 20) leaves no selection, with the
        // caret at 20 or at the end of shorter text.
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

        // Leaving the input for the post or DM button, the preview or a timeline strips tab
        // characters from both inputs and resets the input-method subset.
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

        if (focusEvent.getSource() == taInputArea || focusEvent.getSource() == inputField) {
            // The input fields ask the input method for the KANJI subset.
            getInputContext().setCharacterSubsets(new Character.Subset[]{InputSubset.KANJI});
        }
        // Runs last for every focus change, whatever the source.
        getFocusPoint(focusEvent);
    }

    /*
     * getFocusPoint(EventObject evt)
     * フォーカスのあるコンポーネントに応じて intFocusPoint を設定する。
     * フォーカスがかかった時に呼ばれる
     */
    private void getFocusPoint(EventObject evt) {
        // Ignored while componentAdjust is running, so focus changes it causes do not overwrite
        // the stored point.
        if (bolFromComponentAdjust) {
            return;
        }
        // Codes: 0 other, 1 tabs, 2 to 10 timeline lists, 11 input field, 12 text area, 13 post
        // button.
        intFocusPoint = 0;

        if (evt.getSource() == p3Tab) {
            intFocusPoint = 1;
        }

        // List i maps to code 2 + i, so lstTimeline[3] gives 5. This expects at least nine lists.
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

    public class SetChataCounterInvoker implements Runnable {

        public void run() {
            String strInputText = "";
            // Counts whichever input is in use, the wide text area or the single-line field.
            if (Manager.getProperties().wideInputField) {
                strInputText = taInputArea.getText();
            } else {
                strInputText = inputField.getText();
            }
            // Remaining characters are 140 minus the input length, minus the footer length plus
            // one separator, but only when a footer is used and the text matches neither the RT
            // nor the QT pattern. For example, 30 typed characters with a 3-character footer give
            // 140 - 30 - (3 + 1) = 106. The result can go below zero.
            lblCharaCount.setText(String.valueOf(140 - strInputText.length() - ((Manager.getProperties().useFooter
                    && !(FixedPrm.RT_PATTERN.matcher(strInputText).find()
                    || FixedPrm.QT_PATTERN.matcher(strInputText).find())) ? (Manager.getProperties().postFooter.length()
                                        + (Manager.getProperties().postFooter.length() > 0 ? 1 : 0)) : 0)));
        }
    }
}
