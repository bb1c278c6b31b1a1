/*
 * Builds the colour page of an options dialog from seven text-colour panels and seven
 * background-colour panels, stacked in one vertical column. setteingGUI creates every panel field,
 * and only then does the constructor set the panel field, which setAllPanelColor treats as its
 * sign that all fields exist. getProperties loads each panel's colour from a Properties object and
 * then calls setAllPanelColor, which pairs each panel with the partner colour it is previewed
 * against. setProperties writes the current colours back under the same keys, and each colour
 * panel is handed this object, which implements ColorChangeListener.
 */
package com.taltetia.ppp.dialog.gui;

import com.taltetia.ppp.language.WordsManager;

import java.util.Properties;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * ColorTabPanelはオプションダイアログにおいて表示色設定を担当するパネルです。
 */
public class ColorTabPanel extends JPanel implements ColorChangeListener{
	// 文字描画色設定
	private FontColorPanel normalText;	// 通常の発言
	private FontColorPanel meText;		// 自分の発言
	private FontColorPanel mentionText;	// メンション
	private FontColorPanel extractText;	// 抽出ユーザの発言
	private FontColorPanel extractReplyText;		// 抽出ユーザのメンション
	private FontColorPanel cursorText;	// 通常カーソル時の発言
	private FontColorPanel mentionCursorText;	// メンションカーソル時のテキストカラー

	// リストカーソル描画色設定
	private BackColorPanel coursorColor1;	// 通常カーソル
	private BackColorPanel coursorColor2;	// 選択中
	private BackColorPanel coursorColor3;	// フォーカス中
	private BackColorPanel coursorColor4;	// メンション強調
	private BackColorPanel coursorColor5;	// 未読ポイント

	// リストバックカラー設定
	private BackColorPanel oddLineColor;	// 奇数行背景色
	private BackColorPanel evenLineColor;	// 偶数行背景色

	/**
	 * Assigned only after createPanel has returned, so a non-null value means all fourteen colour
	 * panels exist; any setAllPanelColor call made while they are still being built finds null and
	 * does nothing.
	 */
	private JPanel panel = null;

	/**
	 * コンストラクタ
	 */
	public ColorTabPanel(){
		panel = createPanel();
		add(panel);
	}

	/**
	 * パネル生成
	 * @return
	 */
	private JPanel createPanel(){
		// Must come first, because the adds below would otherwise be handed null fields and fail.
		setteingGUI();
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel,BoxLayout.Y_AXIS));
		// The display order differs from the field order: the seven text colours first, then the
		// odd and even line colours, then the five cursor colours.
		panel.add(normalText);
		panel.add(meText);
		panel.add(mentionText);
		panel.add(extractText);
		panel.add(extractReplyText);
		panel.add(cursorText);
		panel.add(mentionCursorText);
		panel.add(oddLineColor);
		panel.add(evenLineColor);
		panel.add(coursorColor1);
		panel.add(coursorColor2);
		panel.add(coursorColor3);
		panel.add(coursorColor4);
		panel.add(coursorColor5);
		return panel;
	}

	/**
	 * 各コンポーネントを作成し配置する
	 * すべての作成後でないと着色の反映に失敗するので注意！
	 */
	private void setteingGUI(){
		// The first string of each text panel equals the background it is paired with in
		// setAllPanelColor (E6EBF0 for the odd line, FFFFFF for the even line, 3D80DF for cursor
		// colour 1, E68C8C for cursor colour 4), and the last two strings are equal; getProperties
		// later overwrites these built-in values.
		normalText      = new FontColorPanel(this, WordsManager.getConfigWord("lblTextColor1"),"E6EBF0","000000","000000");
		meText      	  = new FontColorPanel(this, WordsManager.getConfigWord("lblTextColor2"),"FFFFFF","0000FF","0000FF");
		mentionText     = new FontColorPanel(this, WordsManager.getConfigWord("lblTextColor3"),"E6EBF0","FF0000","FF0000");
		extractText     = new FontColorPanel(this, WordsManager.getConfigWord("lblTextColor4"),"FFFFFF","C832CC","C832CC");
		extractReplyText= new FontColorPanel(this, WordsManager.getConfigWord("lblTextColor5"),"E6EBF0","FF0000","FF0000");
		cursorText      = new FontColorPanel(this, WordsManager.getConfigWord("lblTextColor6"),"3D80DF","FFFFFF","FFFFFF");
		mentionCursorText = new FontColorPanel(this, WordsManager.getConfigWord("lblTextColor7"),"E68C8C","FFFFFF","FFFFFF");
		// For the background panels, the first and third strings are equal, and the middle one
		// matches the default foreground setAllPanelColor pairs with them: FFFFFF from cursorText
		// and mentionCursorText for cursor colours 1 and 4, and 000000 from normalText for the
		// rest.
		coursorColor1 = new BackColorPanel(this,WordsManager.getConfigWord("lblListCoursorColor1"),"3D80DF","FFFFFF","3D80DF");
		coursorColor2 = new BackColorPanel(this,WordsManager.getConfigWord("lblListCoursorColor2"),"96C8FF","000000","96C8FF");
		coursorColor3 = new BackColorPanel(this,WordsManager.getConfigWord("lblListCoursorColor3"),"FFCCCC","000000","FFCCCC");
		coursorColor4 = new BackColorPanel(this,WordsManager.getConfigWord("lblListCoursorColor4"),"E68C8C","FFFFFF","E68C8C");
		coursorColor5 = new BackColorPanel(this,WordsManager.getConfigWord("lblListCoursorColor5"),"C8F0FF","000000","C8F0FF");
		oddLineColor    = new BackColorPanel(this,WordsManager.getConfigWord("lblOddLineColor"),"E6EBF0","000000","E6EBF0");
		evenLineColor   = new BackColorPanel(this,WordsManager.getConfigWord("lblEvenLineColor"),"FFFFFF","000000","FFFFFF");
	}

	public void setAllPanelColor(){
		// A null panel means construction is still under way and some fields may still be null.
		if(this.panel == null) return;
		// Each text panel keeps its own foreground and takes a partner background: normal, mention
		// and extract-reply over the odd-line colour, me and extract over the even-line colour,
		// cursor text over cursor colour 1, and mention-cursor text over cursor colour 4. For
		// example, after loading listcolor_oddline=E6EBF0, normalText gets background E6EBF0.
		normalText.     setColor(oddLineColor.getBackgroundString() ,normalText.      getForegroundString());
		meText.         setColor(evenLineColor.getBackgroundString(),meText.          getForegroundString());
		mentionText.    setColor(oddLineColor.getBackgroundString() ,mentionText.     getForegroundString());
		extractText.    setColor(evenLineColor.getBackgroundString(),extractText.     getForegroundString());
		extractReplyText.setColor(oddLineColor.getBackgroundString() ,extractReplyText.getForegroundString());
		cursorText.     setColor(coursorColor1.getBackgroundString(),cursorText.      getForegroundString());
		mentionCursorText.setColor(coursorColor4.getBackgroundString(),mentionCursorText.getForegroundString());
		// Cursor colour 1 shows cursorText's foreground and cursor colour 4 mentionCursorText's;
		// the others and both line colours show normalText's. Changing a text colour therefore
		// needs this method to refresh those panels too.
		coursorColor1.  setColor(coursorColor1.getBackgroundString(),cursorText.      getForegroundString());
		coursorColor2.  setColor(coursorColor2.getBackgroundString(),normalText.      getForegroundString());
		coursorColor3.  setColor(coursorColor3.getBackgroundString(),normalText.      getForegroundString());
		coursorColor4.  setColor(coursorColor4.getBackgroundString(),mentionCursorText.getForegroundString());
		coursorColor5.  setColor(coursorColor5.getBackgroundString(),normalText.      getForegroundString());
		oddLineColor.   setColor(oddLineColor.getBackgroundString(),  normalText.      getForegroundString());
		evenLineColor.  setColor(evenLineColor.getBackgroundString(), normalText.      getForegroundString());
	}

	public void getProperties(Properties configuration) throws Exception {
		// Text colours are passed on as read, while the list colours below call toString on the
		// result, so a missing listcolor key makes getProperty return null and throws
		// NullPointerException out of this method.
		normalText.       setForeground(configuration.getProperty("textcolor_normal"));
		meText.           setForeground(configuration.getProperty("textcolor_me"));
		mentionText.      setForeground(configuration.getProperty("textcolor_reply"));
		extractText.      setForeground(configuration.getProperty("textcolor_extract"));
		extractReplyText. setForeground(configuration.getProperty("textcolor_extractreply"));
		cursorText.       setForeground(configuration.getProperty("textcolor_cursor"));
		mentionCursorText.setForeground(configuration.getProperty("textcolor_replycursor"));
		coursorColor1.    setBackground(configuration.getProperty("listcolor_coursor1").toString());
		coursorColor2.    setBackground(configuration.getProperty("listcolor_coursor2").toString());
		coursorColor3.    setBackground(configuration.getProperty("listcolor_coursor3").toString());
		coursorColor4.    setBackground(configuration.getProperty("listcolor_coursor4").toString());
		coursorColor5.    setBackground(configuration.getProperty("listcolor_coursor5").toString());
		oddLineColor.     setBackground(configuration.getProperty("listcolor_oddline").toString());
		evenLineColor.    setBackground(configuration.getProperty("listcolor_evenline").toString());
		// Runs last so that the previews combine the freshly loaded colours; without it, a panel
		// would still show its new colour against its old partner colour.
		setAllPanelColor();
	}

	/**
	 * Despite the name, this stores the current colours into configuration, the reverse of
	 * getProperties. The keys must match the ones read there for a save and load to restore the
	 * same colours, and only text foregrounds and panel backgrounds are written.
	 */
	public void setProperties(Properties configuration) throws Exception {
		configuration.setProperty("textcolor_normal",      normalText.      getForegroundString());
		configuration.setProperty("textcolor_me",          meText.          getForegroundString());
		configuration.setProperty("textcolor_reply",       mentionText.     getForegroundString());
		configuration.setProperty("textcolor_extract",     extractText.     getForegroundString());
		configuration.setProperty("textcolor_extractreply",extractReplyText.getForegroundString());
		configuration.setProperty("textcolor_cursor",      cursorText.      getForegroundString());
		configuration.setProperty("textcolor_replycursor", mentionCursorText.getForegroundString());
		configuration.setProperty("listcolor_oddline",     oddLineColor.    getBackgroundString());
		configuration.setProperty("listcolor_evenline",    evenLineColor.   getBackgroundString());
		configuration.setProperty("listcolor_coursor1",    coursorColor1.   getBackgroundString());
		configuration.setProperty("listcolor_coursor2",    coursorColor2.   getBackgroundString());
		configuration.setProperty("listcolor_coursor3",    coursorColor3.   getBackgroundString());
		configuration.setProperty("listcolor_coursor4",    coursorColor4.   getBackgroundString());
		configuration.setProperty("listcolor_coursor5",    coursorColor5.   getBackgroundString());
	}
}
