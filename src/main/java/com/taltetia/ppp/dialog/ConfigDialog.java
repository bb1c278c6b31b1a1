/*
 * Shows a tabbed settings window whose six panels read their values from, and write them to, a
 * Properties loaded from P3_Settings.xml in Manager's properties directory. The constructor
 * localizes the tab titles, builds the tabs and the OK/Cancel row, fills the panels through
 * readConfig and centers the dialog over its owner. OK runs writeConfig, which gathers each
 * panel's values plus the window geometry and list settings held by Manager, stores the XML and
 * then has Manager reread the settings. Cancel and the close box discard edits. One instance lives
 * in a static field that each close path clears.
 */
package com.taltetia.ppp.dialog;

import com.taltetia.ppp.common.Fonts;
import com.taltetia.ppp.common.Manager;
import com.taltetia.ppp.common.Waves;
import com.taltetia.ppp.dialog.gui.BehaviorTabPanel;
import com.taltetia.ppp.dialog.gui.ColorTabPanel;
import com.taltetia.ppp.dialog.gui.CommandTabPanel;
import com.taltetia.ppp.dialog.gui.FontTabPanel;
import com.taltetia.ppp.dialog.gui.PrintTabPanel;
import com.taltetia.ppp.dialog.gui.TwitterTabPanel;
import com.taltetia.ppp.language.WordsManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 設定ダイアログ
 * 
 * 
 */
@SuppressWarnings("serial")
public class ConfigDialog extends JDialog {
	/** オーナー */
	private JFrame owner;
	/** ダイアログ */
	private static JDialog dialog;
	/** パネル */
	private TwitterTabPanel twitterTabPanel = new TwitterTabPanel();
	/** パネル */
	private BehaviorTabPanel behaviorTabPanel = new BehaviorTabPanel();
	/** パネル */
	private PrintTabPanel printTabPanel = new PrintTabPanel();
	/** 配色パネル */
	private ColorTabPanel colorTabPanel = new ColorTabPanel();
	/** フォントパネル */
	private FontTabPanel fontTabPanel = new FontTabPanel();
	/** コマンド設定パネル */
	private CommandTabPanel commandTabPanel = new CommandTabPanel();
	
	/**
	 * Default titles, overwritten by setComponentWords before any tab is added.
	 */
	private String tabNameTwitter = "Twitter";
	private String tabNameGesture = "動作";
	private String tabNameShow = "表示";
	private String tabNameColor = "カラー";
	private String tabNameFont = "フォント";
	private String tabNameCommand = "コマンド";

	/**
	 * コンストラクタ
	 * 
	 * @param f
	 *            オーナーウィンドウ
	 */
	private ConfigDialog(JFrame f) {
		// Two-argument JDialog constructor, so the dialog is modeless and showDialog does not
		// block.
		super(f, WordsManager.getConfig());
		this.owner = f;
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setResizable(false);
		// Must run before the addTab calls below, which read these fields once; changing the
		// fields afterwards would not relabel the tabs.
		setComponentWords();
		// タブ作成
		JTabbedPane tabbedPane = new JTabbedPane();
		//このタブを選択したら音がなる
		tabbedPane.addChangeListener(new ChangeListener(){
			// Each change of selected tab moves focus to the tab strip and plays a sound.
			public void stateChanged(ChangeEvent e) {
				((JTabbedPane) e.getSource()).requestFocus();
				Waves.play("tab_change.wav");
			}
		});
		tabbedPane.addTab(tabNameTwitter, null, twitterTabPanel, tabNameTwitter);
		tabbedPane.addTab(tabNameGesture, null, behaviorTabPanel, tabNameGesture);
		tabbedPane.addTab(tabNameShow, null, printTabPanel, tabNameShow);
		tabbedPane.addTab(tabNameColor, null, colorTabPanel,tabNameColor);
		tabbedPane.addTab(tabNameFont, null, fontTabPanel, tabNameFont);
		tabbedPane.addTab(tabNameCommand, null, commandTabPanel, tabNameCommand);
		// Keeps all tabs on one row with scroll arrows instead of wrapping them into several rows.
		tabbedPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
		tabbedPane.setFont(Fonts.getDialog());
		

		// パネル作成
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		// コンポーネント設定
		panel.add(tabbedPane);
		panel.add(createButtonPanel());

		getContentPane().add(panel, BorderLayout.CENTER);
		// Freezes the preferred size at what the panels need before readConfig fills them, so
		// loaded values cannot change the dialog's size.
		panel.setPreferredSize(panel.getPreferredSize());
		// Panels are filled before pack and before the dialog is shown, so the user never sees the
		// initial values.
		readConfig(f);
		pack();
		// オーナーの中央に配置
		Point base = f.getLocation();
		// Same centering formula as the x axis: owner at y=50 and 600 high with a 450-high dialog
		// gives new_y = 50 + (600 - 450) / 2 = 125.
		int new_x = base.x + (f.getWidth() - getWidth()) / 2;
		int new_y = base.y + (f.getHeight() - getHeight()) / 2;
		setLocation(new_x, new_y);
	}

	/**
	 * ダイアログを取得
	 * 
	 * @return JDialog
	 */
	public JDialog getInstance() {
		// Returns the shared static instance, which is null once the dialog has been closed.
		return dialog;
	}

	/**
	 * ダイアログを呼び出す
	 * 
	 * @param f
	 *            オーナー
	 * @return ウィンドウ
	 */
	public static JDialog showDialog(JFrame f) {
		// Reuses the live instance; after any close it is rebuilt and the settings file is read
		// again.
		if (dialog == null) {
			dialog = new ConfigDialog(f);
		}
		Waves.play("dialog.wav");
		// ダイアログを表示
		dialog.setVisible(true);

		return dialog;
	}

	//ボタン配置
	private JPanel createButtonPanel() {
		// OKボタン
		JButton ok = new JButton("OK");
		ok.setFont(Fonts.getUiPro());
		ok.setAlignmentX(Component.CENTER_ALIGNMENT);
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// OK saves, applies and closes in one step through writeClose.
				writeClose();
			}
		});
		//Enterキー
		ok.addKeyListener(new KeyAdapter(){
			public void keyReleased(KeyEvent e){
				if (e.getKeyCode() == KeyEvent.VK_ENTER) ((AbstractButton)e.getSource()).doClick();
			}
		});

		// Cancelボタン
		JButton cancel = new JButton("Cancel");
		cancel.setFont(Fonts.getUiPro());
		cancel.setAlignmentX(Component.CENTER_ALIGNMENT);
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Cancel drops edits: nothing is written, and the next showDialog rebuilds the
				// dialog and rereads the file.
				dispose();
				dialog = null;
			}
		});
		//Enterキー
		cancel.addKeyListener(new KeyAdapter(){
			public void keyReleased(KeyEvent e){
				if (e.getKeyCode() == KeyEvent.VK_ENTER) ((AbstractButton)e.getSource()).doClick();
			}
		});
		// Gives OK and Cancel the same width, the larger of their two preferred widths, so the
		// pair lines up evenly.
		double width = ok.getPreferredSize().getWidth() > cancel
				.getPreferredSize().getWidth() ? ok.getPreferredSize()
				.getWidth() : cancel.getPreferredSize().getWidth();
		ok.setPreferredSize(new Dimension((int) width, (int) ok
				.getPreferredSize().getHeight()));
		cancel.setPreferredSize(new Dimension((int) width, (int) cancel
				.getPreferredSize().getHeight()));

		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		panel.add(ok);
		panel.add(Box.createHorizontalStrut(5));
		panel.add(cancel);
		panel.setPreferredSize(panel.getPreferredSize());

		return panel;
	}
	
	//コンポーネント文字列設定
	private void setComponentWords(){
		// Each title comes from the localized config words, so the defaults above only show if
		// this call is skipped.
		tabNameTwitter = WordsManager.getConfigWord("tabName_Twitter");
		tabNameGesture = WordsManager.getConfigWord("tabName_Gesture");
		tabNameShow = WordsManager.getConfigWord("tabName_Show");
		tabNameColor = WordsManager.getConfigWord("tabName_Color");
		tabNameFont = WordsManager.getConfigWord("tabName_Font");
		tabNameCommand = WordsManager.getConfigWord("tabName_Command");
	}

	private void readConfig(JFrame f) {
		// A fresh Properties per read; each panel picks its own keys out of the same loaded set.
		Properties registor = new Properties();
		try {
			InputStream in = new FileInputStream(new File(Manager
					.getPropertiesPath()
					+ File.separator + "P3_Settings.xml"));
			// If the file is missing or unreadable, the IOException branch shows an error and
			// every panel keeps its initial values; an exception from one panel's getProperties
			// skips the panels after it in this order.
			registor.loadFromXML(in);
			twitterTabPanel.getProperties(registor);
			printTabPanel.getProperties(registor);
			behaviorTabPanel.getProperties(registor);
			fontTabPanel.getProperties(registor);
			commandTabPanel.getProperties(registor);
			colorTabPanel.getProperties(registor);
		} catch (IOException e) {
			JOptionPane.showMessageDialog(this, "P3_Settings.xmlRead Error.",
					"PeraPeraPrv", JOptionPane.ERROR_MESSAGE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void writeConfig(JFrame f) {
		// Starts empty, so the stored file holds only the keys set below; any other key that was
		// in P3_Settings.xml is dropped on save.
		Properties registry = new Properties();
		try {
			// twitter
			twitterTabPanel.setProperties(registry);
			// print panel
			printTabPanel.setProperties(registry);
			// behavior panel
			behaviorTabPanel.setProperties(registry);
			// font panel
			fontTabPanel.setProperties(registry);
			// command panel
			commandTabPanel.setProperties(registry);
			// color panel
			colorTabPanel.setProperties(registry);
			// frame pos
			registry.setProperty("frame_x", String.valueOf(Manager
					.getProperties().framePos_X));
			// Window geometry and list settings come from Manager's current properties rather than
			// from any panel, so saving preserves them as Manager holds them.
			registry.setProperty("frame_y", String.valueOf(Manager
					.getProperties().framePos_Y));
			registry.setProperty("frame_width", String.valueOf(Manager
					.getProperties().frameWidth));
			registry.setProperty("frame_height", String.valueOf(Manager
					.getProperties().frameHeight));
			// input field width
			registry.setProperty("wideinpufield", String.valueOf(Manager
					.getProperties().wideInputField));
			// short list name
			registry.setProperty("shortlistname", String.valueOf(Manager
					.getProperties().shortListName));
			// list mode
			registry.setProperty("listmode", String.valueOf(Manager
					.getProperties().listMode));
			// list height mode
			registry.setProperty("listheightmode1", String.valueOf(Manager
					.getProperties().heightMode[0]));
			// heightMode indices 0 to 8 map to the one-based keys listheightmode1 to
			// listheightmode9; a shorter array throws into the catch below before the file is
			// opened, so nothing is written.
			registry.setProperty("listheightmode2", String.valueOf(Manager
					.getProperties().heightMode[1]));
			registry.setProperty("listheightmode3", String.valueOf(Manager
					.getProperties().heightMode[2]));
			registry.setProperty("listheightmode4", String.valueOf(Manager
					.getProperties().heightMode[3]));
			registry.setProperty("listheightmode5", String.valueOf(Manager
					.getProperties().heightMode[4]));
			registry.setProperty("listheightmode6", String.valueOf(Manager
					.getProperties().heightMode[5]));
			registry.setProperty("listheightmode7", String.valueOf(Manager
					.getProperties().heightMode[6]));
			registry.setProperty("listheightmode8", String.valueOf(Manager
					.getProperties().heightMode[7]));
			registry.setProperty("listheightmode9", String.valueOf(Manager
					.getProperties().heightMode[8]));

			FileOutputStream outputStream = new FileOutputStream(Manager
					.getPropertiesPath()
					+ File.separator + "P3_Settings.xml");
			// Stored as UTF-8 XML, the format that loadFromXML in readConfig reads back.
			registry.storeToXML(outputStream, "P3 properties", "UTF-8");
			outputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, whether from a panel, Manager or the file, lands here; the reload below
			// still runs afterwards.
			JOptionPane.showMessageDialog(this, "P3_Settings.xml Write Error.",
					"PeraPeraPrv", JOptionPane.ERROR_MESSAGE);
		}
		//設定変更を反映
		Manager.getInstance();
		// Manager rereads the settings with the owner frame so the changes take effect; this
		// happens even when the write failed.
		Manager.reader(f);
		
		registry.clear();
	}
	
	private void writeClose(){
		// Saves and applies before disposing, then clears the static field so the next showDialog
		// starts from the newly written file.
		writeConfig(owner);
		dispose();
		dialog = null;		
	}

	protected void processWindowEvent(WindowEvent e) {
		// Closing through the window frame behaves like Cancel: nothing is written.
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			dispose();
			dialog = null;
		}
	}
}
