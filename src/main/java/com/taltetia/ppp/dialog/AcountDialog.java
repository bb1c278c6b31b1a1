/*
 * Shows a small modeless account window where the user enters a user name and password and
 * requests an OAuth access token through AccessToken. One instance is kept in the static dialog
 * field. showDialog creates it on first use, and each of the three close paths (successful Allow,
 * Close, the window's close box) disposes it and clears the field, so the next call rebuilds it
 * and reloads the stored account. The constructor builds the field grid, then the button row, then
 * reads the saved user name and token pair from P3Acount. Close and a successful Allow write them
 * back.
 */
package com.taltetia.ppp.dialog;

import com.taltetia.ppp.common.Fonts;
import com.taltetia.ppp.common.P3Acount;
import com.taltetia.ppp.common.SetResultIconInvoker;
import com.taltetia.ppp.common.Waves;
import com.taltetia.ppp.gui.TextField;
import com.taltetia.ppp.language.WordsManager;
import com.taltetia.ppp.oauth.AccessResult;
import com.taltetia.ppp.oauth.AccessToken;
import com.taltetia.ppp.resource.P3Icon;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.net.HttpURLConnection;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

/**
 * アカウント設定
 * 
 * 
 */
@SuppressWarnings("serial")
public class AcountDialog extends JDialog {
	/** ダイアログ */
	private static JDialog dialog;
	/** GridBagLayout */
	private GridBagLayout gridBag = new GridBagLayout();
	/** GridBagConstraints */
	private GridBagConstraints constraints = new GridBagConstraints();
	//各種パラメータ
	//ユーザー名
	private JLabel userNameLabel;
	/**
	 * Created in setteingGUI rather than at declaration, so it stays null until getPanel has run;
	 * getProperties depends on that order.
	 */
	private TextField userName;
	//パスワード
	private JLabel passwordLabel;
	private JPasswordField passwordField;
	//アカウント認証
	private JLabel allowLabel;
	//アクセストークン
	private String oauthToken = "";
	/**
	 * Token pair held between loading and saving; only a successful Allow replaces it, so Close
	 * writes back whatever was loaded.
	 */
	private String oauthTokenSecret = "";

	/**
	 * コンストラクタ
	 * 
	 * @param f
	 *            オーナーフレーム
	 */
	AcountDialog(JFrame f) {
		// The two-argument JDialog constructor makes the dialog modeless, so setVisible in
		// showDialog returns at once instead of blocking.
		super(f, WordsManager.getAcount());
		setResizable(false);
		//ウィンドウを閉じる
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		//作成
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		//コンポーネント設定
		panel.add(getPanel());
		panel.add(Box.createVerticalStrut(5));
		panel.add(createButtonPanel());

		getContentPane().add(panel, BorderLayout.CENTER);
		panel.setPreferredSize(panel.getPreferredSize());
		// Must precede the centering below, which reads getWidth() and getHeight() and needs the
		// packed size.
		pack();
		//オーナーの中央に配置
		Point base = f.getLocation();
		// Centers over the owner: with the owner at x=100 and 800 wide and the dialog 300 wide,
		// new_x = 100 + (800 - 300) / 2 = 350; a dialog wider than its owner gets a negative
		// offset and starts left of it.
		int new_x = base.x + (f.getWidth() - getWidth()) / 2;
		int new_y = base.y + (f.getHeight() - getHeight()) / 2;
		setLocation(new_x, new_y);
		//アカウント設定の読み込み
		getProperties();
	}

	private void setteingGUI() {
		//ユーザー名
		userNameLabel = new JLabel(WordsManager.getDialogWord("messageUserName") +":");
		userNameLabel.setToolTipText(WordsManager.getDialogWord("messageUserName"));
		userNameLabel.setFont(Fonts.getUiPro());
		userName = new TextField(20);
		userName.setFont(Fonts.getUiMono());
		//パスワード
		passwordLabel = new JLabel(WordsManager.getDialogWord("messagePassword") + ":");
		passwordLabel.setToolTipText(WordsManager.getDialogWord("messagePassword"));
		passwordLabel.setFont(Fonts.getUiPro());
		passwordField = new JPasswordField(20);
		passwordField.setEchoChar('*');
		passwordField.setFont(Fonts.getUiMono());
	}
	
	private JPanel createButtonPanel() {
		//Allowボタン
		JButton allow = new JButton("Allow");
		allow.setFont(Fonts.getUiPro());
		allow.setAlignmentX(Component.CENTER_ALIGNMENT);
		allow.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				//Now Authorized
				SwingUtilities.invokeLater(new SetResultIconInvoker(allowLabel,P3Icon.getIconArrow(),"now authorized"));
				// The request runs on its own thread, so the dialog stays responsive and shows
				// the pending icon meanwhile.
				new Thread() {
					public void run() {
						// Runs on the worker thread; the password's char array is turned into a
						// String for AccessToken.
						AccessToken accessToken = new AccessToken(userName.getText(),String.valueOf(passwordField.getPassword()));
						AccessResult result = accessToken.request();
						// Only HTTP 200 counts as success; any other status leaves the held tokens
						// untouched and just switches the icon to the failure one.
						if(result.getResult() == HttpURLConnection.HTTP_OK){
							oauthToken = result.getOauthToken();
							oauthTokenSecret =result.getOauthTokenSecret();
							//アクセストークン取得完了
							SwingUtilities.invokeLater(new SetResultIconInvoker(allowLabel,P3Icon.getIconArrowNormal(),"success!"));
							//アカウント設定を書き込み
							setProperties();
							// Saving before disposing and clearing the static field means the next
							// showDialog builds a fresh dialog that reloads the new tokens.
							dispose();
							dialog = null;
						}else{
							//アクセストークン取得失敗
							SwingUtilities.invokeLater(new SetResultIconInvoker(allowLabel,P3Icon.getIconArrowNG(),"authorization failed"));
						}
					}
				}.start();
			}
		});
		//Enterキー
		allow.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				// Enter on the focused button fires the same action as a mouse click.
				if (e.getKeyCode() == KeyEvent.VK_ENTER) ((AbstractButton) e.getSource()).doClick();
			}
		});

		//アカウント認証
		allowLabel = new JLabel();
		// Idle icon; the Allow handler swaps it for the pending, success or failure icon through
		// SetResultIconInvoker queued on the event thread.
		allowLabel.setIcon(P3Icon.getIconArrowNormal());

		//Closeボタン
		JButton close = new JButton("Close");
		close.setFont(Fonts.getUiPro());
		close.setAlignmentX(Component.CENTER_ALIGNMENT);
		close.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				//アカウント設定の書き込み
				setProperties();

				// Close saves the user name and the held token pair even when Allow was never
				// pressed or failed.
				dispose();
				dialog = null;
			}
		});
		//Enterキー
		close.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER) ((AbstractButton) e.getSource()).doClick();
			}
		});

		// Both buttons get the wider preferred width, e.g. Allow at 72 and Close at 65 pixels both
		// become 72, so they render at equal size.
		double width = allow.getPreferredSize().getWidth() > close
				.getPreferredSize().getWidth() ? allow.getPreferredSize()
				.getWidth() : close.getPreferredSize().getWidth();
		allow.setPreferredSize(new Dimension((int) width,
				(int) allow.getPreferredSize().getHeight()));
		close.setPreferredSize(new Dimension((int) width,
				(int) close.getPreferredSize().getHeight()));

		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		panel.add(allow);
		panel.add(Box.createHorizontalStrut(5));
		panel.add(allowLabel);
		panel.add(Box.createHorizontalStrut(20));
		panel.add(close);

		return panel;
	}

	//コンポーネント配置
	private void setPearContains(int count, JComponent label, JComponent field) {
		//ラベル
		constraints.anchor = GridBagConstraints.WEST;
		// Label goes in column 0 and field in column 1 of row count. The one shared constraints
		// object can be reused because GridBagLayout.setConstraints stores a copy, so later
		// changes do not affect components already registered.
		constraints.gridx = 0;
		constraints.gridy = count;
		constraints.gridwidth = GridBagConstraints.RELATIVE;
		constraints.insets = new Insets(5, 5, 5, 5);
		gridBag.setConstraints(label, constraints);
		//テキストフィールド
		constraints.gridx = 1;
		constraints.gridwidth = 1;
		gridBag.setConstraints(field, constraints);
	}

	/**
	 * パネルを作成
	 * 
	 * @return パネル
	 */
	public JPanel getPanel() {
		//コンポーネント作成
		setteingGUI();
		//コンポーネント配置
		int gridy = 0;
		//ユーザー名
		setPearContains(gridy++, userNameLabel, userName);
		//パスワード
		setPearContains(gridy++, passwordLabel, passwordField);
		//パネル作成
		constraints.insets = new Insets(0, 5, 0, 5);
		constraints.anchor = GridBagConstraints.WEST;
		JPanel panel = new JPanel();
		// Uses the gridBag filled by setPearContains, so the components added below are placed by
		// the constraints registered for them: rows 0 and 1 from gridy++.
		panel.setLayout(gridBag);
		//ユーザー名
		panel.add(userNameLabel);
		panel.add(userName);
		//パスワード
		panel.add(passwordLabel);
		panel.add(passwordField);

		return panel;
	}

	/**
	 * ダイアログを呼び出す
	 * 
	 * @param f
	 *            オーナー
	 * @return ウィンドウ
	 */
	public static JDialog showDialog(JFrame f) {
		// Reuses the live instance while one exists; once any close path has set dialog to null, a
		// new one is built and the account is reread.
		if (dialog == null) {
			dialog = new AcountDialog(f);
		}
		// The sound plays on every call, including when an already existing dialog is shown again.
		Waves.play("dialog.wav");
		//ダイアログを表示
		dialog.setVisible(true);

		return dialog;
	}

	protected void processWindowEvent(WindowEvent e) {
		// The window's close box disposes and clears the static instance without saving, unlike
		// the Close button.
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			dialog.dispose();
			dialog = null;
		}
	}

	//アカウント設定の読み込み
	private void getProperties() {
		// Runs last in the constructor because userName only exists after getPanel.
		userName.setText(P3Acount.getUsername());
		oauthToken = P3Acount.getOauthToken();
		oauthTokenSecret = P3Acount.getOauthTokenSecret();
	}
	
	//アカウント設定の書き込み
	private void setProperties(){
		//各パラメータをセット
		P3Acount.setUsername(userName.getText());
		P3Acount.setOauthToken(oauthToken);
		P3Acount.setOauthTokenSecret(oauthTokenSecret);
		//アカウント設定を書き込み
		P3Acount.writeProperties(this);
	}
}
