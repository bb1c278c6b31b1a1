package com.taltetia.ppp.dialog;

import com.taltetia.ppp.common.Fonts;
import com.taltetia.ppp.common.HyperlinkListenerImpl;
import com.taltetia.ppp.common.Manager;
import com.taltetia.ppp.common.Platform;
import com.taltetia.ppp.common.Waves;
import com.taltetia.ppp.language.WordsManager;
import com.taltetia.ppp.resource.P3Icon;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/***
 *
 * このソフトの詳細説明を行うためのダイアログです。
 *
 */
public class AboutDialog extends JDialog{

	/**
	 * The shared single instance, which is null whenever no dialog is open or after it has been
	 * closed.
	 */
	private static JDialog dialog;

	AboutDialog(final JFrame owner){
		super(owner,WordsManager.getAbout());
		setResizable(false);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		//製品画像
		final JLabel images = new JLabel();
		images.setOpaque(true);
		images.setIcon(P3Icon.getIconAbout());
		images.setToolTipText(WordsManager.getDialogWord("Twittan_Tweet"));
		images.setVerticalAlignment(SwingConstants.TOP);
		images.setHorizontalAlignment(SwingConstants.LEFT);
		images.setAlignmentX(Component.CENTER_ALIGNMENT);

		// リンク表示
		final String PRODUCT_URL = "http://maker-blog.example/entry/p2";
		final String HOME_URL = "http://maker-blog.example/";
		final String ILLUST_URL = "http://illustrator-site.example/";
		final String CHARCTER_URL = "http://designer-profile.example/";
		final String ARTWORK_URL = "http://artist-profile.example/";
		final String product = "P3:PeraPeraPrv Ver.4.35";

		//製品名
		String aboutString = "<HTML><body valign=center, align=center><font face=\""
				+ Manager.getProperties().fontUIPro+ "\",size=4><b><a href=\""
				+PRODUCT_URL+"\">"+product+"</A></B><BR>";

		//Illust
		aboutString +="<HTML><body align=center><font face=\""
				+Manager.getProperties().fontUIPro+"\",size=3><a href=\""
				+ILLUST_URL+"\">"+"Illustration by Taro Yamada"+"</A><BR>";
		//character design
		aboutString +="<HTML><body align=center><font face=\""
				+ Manager.getProperties().fontUIPro + "\",size=3><a href=\""
				+ CHARCTER_URL  +"\">"+"Character Design by hanako_d"+"</A><BR>";
		
		aboutString +="<HTML><body align=center><font face=\""
			+ Manager.getProperties().fontUIPro + "\",size=3><a href=\""
			+ ARTWORK_URL  +"\">"+"Artwork by kenji_art"+"</A><BR>";

		//copyright
		aboutString += "<HTML><body align=center><font face=\""
				+ Manager.getProperties().fontUIPro
				+ "\",size=3><a href=\""+HOME_URL+"\">"+ "Copyright &copy;2010 Example Author."+"</a>";

		//リンク表示のたためのJEditorPane
		final JEditorPane staff = new JEditorPane("text/html", aboutString);
		// Read-only HTML pane, so the links can be clicked but the text cannot be edited; the
		// control background blends it into the dialog.
		staff.setEditable(false);
		staff.setBackground(UIManager.getColor("control"));
		staff.setOpaque(true);
		staff.setAlignmentX(Component.CENTER_ALIGNMENT);
		staff.addHyperlinkListener( new HyperlinkListenerImpl());

		//OSVERSION
		final JLabel osver =
			new JLabel(
					"<html><body align=center>OS Name："
					+ Platform.isOSName()
					+ "<BR> Version："
					+ Platform.isOSVer()
					+ "<BR>");
		osver.setFont(Fonts.getUiMono());
		osver.setOpaque(true);
		osver.setHorizontalAlignment(SwingConstants.CENTER);
		osver.setAlignmentX(Component.CENTER_ALIGNMENT);
		final JPanel osverPane = new JPanel();
		osverPane.setOpaque(true);
		osverPane.add(osver);

		// OK button implementation.
		final JButton button = new JButton(WordsManager.getDialogWord("abountOKButton"));
		/* all dispose */
		button.addActionListener(
				new ActionListener() {
					public void actionPerformed(final ActionEvent e) {
						// Clearing the static field after dispose makes showDialog build a new
						// dialog next time instead of reusing a disposed one.
						dialog.dispose();
						dialog = null;
					}
				});
		//action Enter key (Space clicks the button itself)
		button.addKeyListener(
				new KeyAdapter() {
					@Override
					public void keyReleased(final KeyEvent e) {
						// Only the release of Enter closes the dialog; this listener ignores every
						// other key.
						if (e.getKeyCode() != KeyEvent.VK_ENTER) return;
						dialog.dispose();
						dialog = null;
					}
				});
		button.setFont(Fonts.getUiPro());
		button.setAlignmentX(Component.CENTER_ALIGNMENT);
		final JPanel buttonPane = new JPanel();
		buttonPane.add(button);

		final JRootPane pane = getRootPane();
		// Stacks the image, the link pane, the OS panel and the button row from top to bottom on
		// the root pane.
		pane.setLayout(new BoxLayout(pane, BoxLayout.Y_AXIS));
		pane.add(images);
		pane.add(staff);
		pane.add(osverPane);
		pane.add(buttonPane);
		setSize(300, 500);
		// pack() resizes the dialog to its content's preferred size, so the centering below uses
		// the packed size rather than 300x500.
		pack();

		/* set dialog position to be owner form */
		final Point base = owner.getLocation();
		// Centers the dialog on the owner. An owner at (100,100) sized 800x600 and a packed
		// 300x400 dialog give (100+250, 100+100) = (350, 200).
		final int x = base.x + (owner.getWidth() - getWidth()) / 2;
		final int y = base.y + (owner.getHeight() - getHeight()) / 2;
		setLocation(x, y);
	}

	public static JDialog showDialog(final JFrame f) {
		// Reuses an open dialog, so repeated calls bring the same one back up and replay the
		// sound.
		if(dialog == null){
			dialog = new AboutDialog(f);
		}
		Waves.play(Waves.DIALOG);
		dialog.setVisible(true);
		return dialog;
	}


	@Override
	protected void processWindowEvent(final WindowEvent e) {
		// Handles only the close request, which disposes the shared dialog the same way the OK
		// button does.
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			dialog.dispose();
			dialog = null;
		}
	}

}
