/*
 * Builds a settings panel of five numeric spinners, each with a caption, plus one check box, and
 * copies their values to and from a Properties object. The constructor runs createPanel, which
 * first creates the components in setteingGUI and then places them through the shared gridBag and
 * constraints fields. It puts each caption and spinner side by side on one row for Japanese or
 * Chinese locales, and stacks the caption above its spinner otherwise. getProperties loads the
 * controls from configuration keys and setProperties writes the same six keys back as strings, so
 * a load followed by a save round-trips the values.
 */
package com.taltetia.ppp.dialog.gui;

import com.taltetia.ppp.common.Fonts;
import com.taltetia.ppp.common.Manager;
import com.taltetia.ppp.common.Platform;
import com.taltetia.ppp.common.Util;
import com.taltetia.ppp.language.WordsManager;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Locale;
import java.util.Properties;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * TwitterのTabを構成のパネル
 *
 */
@SuppressWarnings("serial")
public class TwitterTabPanel extends JPanel {

    /**
     * One layout and one reusable constraints object are shared by every placement method. Each
     * setConstraints call registers a copy, so later edits do not move components already placed,
     * but any field a later call does not reset carries over to the next component.
     */
    private GridBagLayout gridBag = new GridBagLayout();
    private GridBagConstraints constraints = new GridBagConstraints();
    private JLabel intervalLabel;
    private JSpinner interval;
    private JLabel mentionIntervalLabel;
    private JSpinner mentionInterval;
    private JLabel dmIntervalLabel;
    private JSpinner dmInterval;
    private JLabel statusCountLabel;
    private JSpinner statusCount;
    private CheckBox postOnly;
    private JLabel timeoutIntervalLabel;
    private JSpinner timeoutInterval;
    

    /**
     * Twitterに投稿のみ
     * 取得間隔
     * リプライ取得間隔
     * ＤＭ取得間隔
     * TL取得時に取得するツイート数
     * タイムアウト
     * 
     *
     */
    public TwitterTabPanel(){
        // The built panel becomes the only child of this panel, which keeps JPanel's default
        // FlowLayout.
        this.add(createPanel());
    }

    /**
     * GUIを構成して、パネルを作成する
     * @return ＧＵＩを構成したパネル
     */
    private JPanel createPanel() {
        // Components must exist before any setConstraints call, because constraints are registered
        // per component object.
        setteingGUI();
        
        int gridy = 0;
        // Only the language code is tested, so every country variant of Japanese or Chinese, such
        // as zh_TW, gets the side-by-side layout.
        String language = Locale.getDefault().getLanguage();             //言語によって配置を切り替える
        // Each call fills row gridy, then gridy advances by one, so after five calls gridy is 5
        // and the check box goes on row 5.
        if(language.contentEquals("ja") || language.contentEquals("zh")){
            /*
             * |ラベル****|スピナーボタン
             * |ラベル****|スピナーボタン
             * |ラベル****|スピナーボタン
             * |ラベル****|スピナーボタン
             * |ラベル****|スピナーボタン
             * |チェックボックス*********|
             */
            this.setPearContains(gridy ++, intervalLabel, interval);
            this.setPearContains(gridy ++, mentionIntervalLabel, mentionInterval);
            this.setPearContains(gridy ++, dmIntervalLabel, dmInterval);
            this.setPearContains(gridy ++, statusCountLabel, statusCount);
            this.setPearContains(gridy ++, timeoutIntervalLabel, timeoutInterval);
        } else {
            /*
             * |ラベル***|
             * |スピナーボタン|
             * ・・・
             * |チェックボックス*********|
             */
            gridy = this.setPearContains2(gridy ++, intervalLabel, interval);
            gridy = this.setPearContains2(gridy ++, mentionIntervalLabel, mentionInterval);
            gridy = this.setPearContains2(gridy ++, dmIntervalLabel, dmInterval);
            gridy = this.setPearContains2(gridy ++, statusCountLabel, statusCount);
            gridy = this.setPearContains2(gridy ++, timeoutIntervalLabel, timeoutInterval);
        }
        // The check box inherits what the last row left in constraints: gridwidth 1 after the
        // side-by-side layout, REMAINDER after the stacked one.
        constraints.gridx = 0;
        constraints.gridy = gridy;
        constraints.insets = new Insets(0, 5, 0, 5);
        constraints.anchor = GridBagConstraints.WEST;
        gridBag.setConstraints(postOnly, constraints);
        
        
        // The add order does not decide placement; each component's cell comes from the
        // constraints registered for it above.
        JPanel panel = new JPanel();
        panel.setLayout(gridBag);
        panel.add(intervalLabel);
        panel.add(interval);
        panel.add(mentionIntervalLabel);
        panel.add(mentionInterval);
        panel.add(dmIntervalLabel);
        panel.add(dmInterval);
        panel.add(statusCountLabel);
        panel.add(statusCount);
        panel.add(timeoutIntervalLabel);
        panel.add(timeoutInterval);
        panel.add(postOnly);
        return panel;
    }

    /**
     * 横並びで設置
     * @param gridy 設置する行
     * @param label ラベル(左側)
     * @param spinner スピナーボタン
     */
    private void setPearContains(int gridy, JComponent label, JComponent spinner) {
        constraints.anchor = GridBagConstraints.WEST;
        constraints.gridx = 0;
        constraints.gridy = gridy;
        // RELATIVE makes the label the next-to-last cell of its row, so the spinner at gridx 1
        // closes the row.
        constraints.gridwidth = GridBagConstraints.RELATIVE;

        // Off Mac, a 5-pixel bottom inset separates the rows; on Mac the rows have no vertical
        // gap.
        if (Platform.isMac()) {
            constraints.insets = new Insets(0, 5, 0, 5);
        } else {
            constraints.insets = new Insets(0, 5, 5, 5);
        }
        gridBag.setConstraints(label, constraints);

        // The spinner keeps the label's row, anchor and insets; only the column and width change.
        constraints.gridx = 1;
        constraints.gridwidth = 1;
        gridBag.setConstraints(spinner, constraints);
    }
    
    /**
     * 縦並びで設置
     * @param gridy 設置を始める行
     * @param label ラベル(上側)
     * @param spinner スピナーボタン(下側)
     * @return 次に使う行
     */
    private int setPearContains2(int gridy, JComponent label, JComponent spinner){
        // Example: gridy 4 puts the left-aligned label on row 4 and the centred spinner on row 5,
        // and the call returns 6. Both span the rest of their rows.
        constraints.anchor = GridBagConstraints.WEST;
        constraints.gridx = 0;
        constraints.gridy = gridy ++;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.insets = new Insets(0, 5, 0, 5);
        gridBag.setConstraints(label, constraints);
        
        constraints.gridy = gridy ++;
        constraints.anchor = GridBagConstraints.CENTER;
        gridBag.setConstraints(spinner, constraints);

        return gridy;
    }
    
    
    /**
     * パーツの品を設定
     */
    private void setteingGUI() {
        // Each caption shows the configured word plus a colon, and its tooltip shows the word
        // alone.
        intervalLabel = new JLabel(WordsManager.getConfigWord("messageTLInterval") + ":");
        intervalLabel.setToolTipText(WordsManager.getConfigWord("messageTLInterval"));
        intervalLabel.setFont(Fonts.getUiPro());
        // The arguments are value, minimum, maximum and step: 30 to 120 in steps of 5, starting at
        // the stored intervalTimer. A stored value outside the range makes this constructor throw
        // IllegalArgumentException, and the same holds for each spinner below with its own range.
        interval = new JSpinner(new SpinnerNumberModel(Manager.getProperties().intervalTimer, 30, 120, 5));
        ((JSpinner.NumberEditor) interval.getEditor()).getFormat().setGroupingUsed(false);
        interval.setFont(Fonts.getUiPro());

        mentionIntervalLabel = new JLabel(WordsManager.getConfigWord("messageRPInterval") + ":");
        mentionIntervalLabel.setToolTipText(WordsManager.getConfigWord("messageRPInterval"));
        mentionIntervalLabel.setFont(Fonts.getUiPro());
        // The reply interval ranges from 1 to 100 in steps of 1, the same range as the DM spinner
        // below.
        mentionInterval = new JSpinner(new SpinnerNumberModel(Manager.getProperties().intervalReply, 1, 100, 1));
        ((JSpinner.NumberEditor) mentionInterval.getEditor()).getFormat().setGroupingUsed(false);
        mentionInterval.setFont(Fonts.getUiPro());

        dmIntervalLabel = new JLabel(WordsManager.getConfigWord("messageDMInterval") + ":");
        dmIntervalLabel.setToolTipText(WordsManager.getConfigWord("messageDMInterval"));
        dmIntervalLabel.setFont(Fonts.getUiPro());
        dmInterval = new JSpinner(new SpinnerNumberModel(Manager.getProperties().intervalDM, 1, 100, 1));
        ((JSpinner.NumberEditor) dmInterval.getEditor()).getFormat().setGroupingUsed(false);
        dmInterval.setFont(Fonts.getUiPro());

        statusCountLabel = new JLabel(WordsManager.getConfigWord("messageTLGetMAX") + ":");
        statusCountLabel.setToolTipText(WordsManager.getConfigWord("messageTLGetMAX"));
        statusCountLabel.setFont(Fonts.getUiPro());
        // The tweet count per fetch ranges from 20 to 200 in steps of 5.
        statusCount = new JSpinner(new SpinnerNumberModel(Manager.getProperties().statusCount, 20, 200, 5));
        ((JSpinner.NumberEditor) statusCount.getEditor()).getFormat().setGroupingUsed(false);
        statusCount.setFont(Fonts.getUiPro());

        timeoutIntervalLabel = new JLabel(WordsManager.getConfigWord("messageTimeoutInterval") + ":");
        timeoutIntervalLabel.setToolTipText(WordsManager.getConfigWord("messageTimeoutInterval"));
        timeoutIntervalLabel.setFont(Fonts.getUiPro());
        // The timeout ranges from 15 to 120 in steps of 5.
        timeoutInterval = new JSpinner(new SpinnerNumberModel(Manager.getProperties().intervalTimeout, 15, 120, 5));
        ((JSpinner.NumberEditor) timeoutInterval.getEditor()).getFormat().setGroupingUsed(false);
        timeoutInterval.setFont(Fonts.getUiPro());

        postOnly = new CheckBox(WordsManager.getConfigWord("ckbPostOnly"), Fonts.getUiPro());
        postOnly.setToolTipText(WordsManager.getConfigWord("ckbPostOnly"));
    }

    /**
     * Returns the spinner value as text, for example 60 as "60", the form setProperties stores;
     * the other getters do the same.
     */
    private String getInterval() {
        return interval.getValue().toString();
    }

    /**
     * Integer.valueOf throws NumberFormatException, a subclass of IllegalArgumentException, for
     * null or non-numeric text such as a missing key or "abc". The catch then restores the stored
     * setting, and the other setters follow this pattern with their own field.
     */
    private void setInterval(String time) {
        try {
            interval.setValue(Integer.valueOf(time));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            interval.setValue(Manager.getProperties().intervalTimer);
        }
    }

    private String getMentionInterval() {
        return mentionInterval.getValue().toString();
    }

    private void setMentionInterval(String time) {
        try {
            mentionInterval.setValue(Integer.valueOf(time));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            mentionInterval.setValue(Manager.getProperties().intervalReply);
        }
    }

    private String getDmInterval() {
        return dmInterval.getValue().toString();
    }

    private void setDmInterval(String time) {
        try {
            dmInterval.setValue(Integer.valueOf(time));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            dmInterval.setValue(Manager.getProperties().intervalDM);
        }
    }

    private String getTimeoutInterval() {
        return timeoutInterval.getValue().toString();
    }

    private void setTimeoutInterval(String time) {
        try {
            timeoutInterval.setValue(Integer.valueOf(time));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            timeoutInterval.setValue(Manager.getProperties().intervalTimeout);
        }
    }

    private String getStatusCount() {
        return statusCount.getValue().toString();
    }

    private void setStatusCount(String count) {
        try {
            statusCount.setValue(Integer.valueOf(count));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            statusCount.setValue(Manager.getProperties().statusCount);
        }
    }
    
    
    

    /**
     * This method copies configuration into the controls; each key it reads is written under the
     * same name by setProperties.
     */
    public void getProperties(Properties configuration) throws Exception{
        
        setInterval(configuration.getProperty("update_interval"));
        setDmInterval(configuration.getProperty("dm_interval"));
        setMentionInterval(configuration.getProperty("reply_interval"));
        setStatusCount(configuration.getProperty("status_max"));
        // The postonly text is interpreted by Util.getBooleanProperty rather than by the
        // try/fallback pattern of the spinner setters.
        postOnly.setSelected(Util.getBooleanProperty(configuration.getProperty("postonly")));
        setTimeoutInterval(configuration.getProperty("timeout_interval"));
    }
    
    /**
     * Overwrites these six keys in configuration with the current control values; postonly is
     * stored as "true" or "false".
     */
    public void setProperties(Properties configuration) throws Exception{

        configuration.setProperty("update_interval", getInterval());
        configuration.setProperty("dm_interval", getDmInterval());
        configuration.setProperty("reply_interval", getMentionInterval());
        configuration.setProperty("status_max", getStatusCount());
        configuration.setProperty("postonly", String.valueOf(postOnly.isSelected()));
        configuration.setProperty("timeout_interval", getTimeoutInterval());
    }
}
