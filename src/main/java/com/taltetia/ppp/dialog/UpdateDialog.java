/*
 * Shows an update notice over the main window: a status icon beside the release notes, a message
 * line, a version line, a download link when newVer exceeds 4.35, and an OK button. showDialog is
 * the entry point. It builds the dialog through the private constructor only when the static
 * dialog field is empty, then plays a sound and shows it. The OK button, Enter on that button and
 * the window close all dispose the dialog and clear the field, so the next showDialog call builds
 * a new dialog from its own arguments.
 */
package com.taltetia.ppp.dialog;

import com.taltetia.ppp.common.Fonts;
import com.taltetia.ppp.common.HyperlinkListenerImpl;
import com.taltetia.ppp.common.Manager;
import com.taltetia.ppp.common.Waves;
import com.taltetia.ppp.language.WordsManager;
import com.taltetia.ppp.resource.FixedPrm;
import com.taltetia.ppp.resource.P3Icon;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.regex.Matcher;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

public class UpdateDialog extends JDialog {

	/**
	 * Frame used only to center the dialog over it.
	 */
	private JFrame owner;
	/**
	 * Single shared instance; while it is non-null, showDialog reuses it and ignores any new
	 * title, version and notes.
	 */
	private static JDialog dialog ;

	private UpdateDialog(JFrame ownerFrame ,String title, double newVer,String notes) {
		super(ownerFrame, title);

		owner = ownerFrame;

		setResizable(false);
		setDefaultCloseOperation( JDialog.DISPOSE_ON_CLOSE );

		JLabel imageLabel = new JLabel();
		imageLabel.setOpaque(true);

		JLabel messageLabel = new JLabel();
		messageLabel.setOpaque(true);
		messageLabel.setFont(Fonts.getUiPro());
		messageLabel.setHorizontalAlignment(SwingConstants.CENTER);
		messageLabel.setAlignmentX(Component.CENTER_ALIGNMENT);

		JLabel versionLabel = new JLabel();
		versionLabel.setOpaque(true);
		versionLabel.setFont(Fonts.getUiPro());
		versionLabel.setHorizontalAlignment(SwingConstants.CENTER);
		versionLabel.setAlignmentX(Component.CENTER_ALIGNMENT);

		ImageIcon icon = null ;
		String linkMessage = null ;
		String tooltip = null ;

		// Strict comparison with the built-in 4.35: an equal or lower newVer takes the up-to-date
		// branch, where linkMessage stays null.
		if(4.35 < newVer){
			icon = P3Icon.getIconUpdateNew() ;
			tooltip = WordsManager.getDialogWord("Twittan_Tweet_NewRelease") ;

			messageLabel.setText(WordsManager.getDialogWord("NewRelease"));
			versionLabel.setText("Version: " + "4.35 --> " +  String.valueOf(newVer));

			linkMessage =
				"<HTML><body valign=center, align=center>" +
				"<font face=\""+ Manager.getProperties().fontUIPro +"\",size=3>" +
				"<b><a href=\""+ WordsManager.getDialogWord("Download_URL") + "\">Open download page.</A></b>";
		}else{
			icon = P3Icon.getIconUpdateNon() ;
			tooltip = WordsManager.getDialogWord("Twittan_Tweet_NewestVersion") ;

			messageLabel.setText(WordsManager.getDialogWord("NewestVersion"));
			versionLabel.setText("Version: " + "4.35");

		}

		imageLabel.setIcon(icon);
		imageLabel.setToolTipText(tooltip);

		// Every URL found in notes is wrapped as an anchor, which the HTML pane below shows as a
		// link.
		Matcher matcher = FixedPrm.URL_LINK_PATTERN.matcher(notes);
		String strNotes = matcher.replaceAll("<a href=\"$0\">$0</a>");

		JEditorPane notesPane = new JEditorPane("text/html", "");
		// The preferred height equals the icon height so the notes box lines up with the image
		// beside it; the scroll pane takes any overflow.
		notesPane.setPreferredSize(new Dimension(200, icon.getIconHeight()));
		// Newlines become <br> only after link wrapping, since the HTML pane folds plain line
		// breaks into spaces.
		notesPane.setText("【Release Note】<br>" + strNotes.replace("\n", "<br>"));
		// An HTML pane uses the font below only when told to honour it.
		notesPane.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
		notesPane.setFont(Fonts.getUiPro());
		notesPane.setEditable(false);

		JScrollPane scrollPane = new JScrollPane();
		scrollPane.getViewport().setView(notesPane);
		scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

		notesPane.addHyperlinkListener(new HyperlinkListenerImpl());

		JComponent[] components = { imageLabel, scrollPane } ;
		JPanel imagePanel = createHorizontalStrut(components);

		JEditorPane urlPane = new JEditorPane("text/html", "");
		urlPane.setEditable(false);
		urlPane.setBackground(UIManager.getColor("control"));
		urlPane.setText(linkMessage);
		urlPane.addHyperlinkListener(new HyperlinkListenerImpl());

        JButton button = new JButton("OK");
        button.addActionListener( new ActionListener() {
        	public void actionPerformed(ActionEvent e) {
        		// Clearing the static field after dispose makes the next showDialog build a fresh
        		// dialog.
        		dialog.dispose();
        		dialog = null ;
        	}
        });
        button.addKeyListener( new KeyAdapter() {
        	// Enter closes the dialog; Space clicks the button itself.
        	public void keyReleased(KeyEvent e) {
        		if (e.getKeyCode() != KeyEvent.VK_ENTER) return;
        		dialog.dispose();
        		dialog = null ;
        	}
        });
        button.setFont(Fonts.getUiPro());
        button.setAlignmentX( Component.CENTER_ALIGNMENT );

        JPanel buttonPane = new JPanel();
        buttonPane.add(button);

		JRootPane pane = getRootPane();
        pane.setLayout(new BoxLayout( pane, BoxLayout.Y_AXIS ));
        pane.add( Box.createVerticalStrut(5) );
        pane.add( imagePanel) ;
        pane.add( Box.createVerticalStrut(5) );
        pane.add( messageLabel );
        pane.add( versionLabel );
        pane.add( urlPane );
        pane.add( buttonPane );

        setSize(800 , 600);
        // pack runs before centering, so getWidth and getHeight below return the packed size.
        pack();

		Point base = owner.getLocation();
		// Centers on the owner: an owner at (100, 100) sized 800x600 with a 400x300 dialog gives
		// (300, 250).
		int x = base.x + (owner.getWidth()-this.getWidth())/2;
		int y = base.y + (owner.getHeight()-this.getHeight())/2;
		this.setLocation(x,y);

	}

	public static JDialog showDialog(
			JFrame ownerFrame,
			String title,
			double newVer,
			String notes){

		if( dialog == null ){
			dialog = new UpdateDialog( ownerFrame , title , newVer , notes );
		}
		// The sound follows this call's newVer, even when a cached dialog built from older
		// arguments is shown.
		if(4.35 < newVer)
			Waves.play("new_release.wav");
		else
			Waves.play("dialog.wav");

		// The dialog comes from the non-modal JDialog constructor, so this returns at once.
		dialog.setVisible(true);
		return dialog ;
	}

	/**
	 * Lays the given components left to right in one BoxLayout row and appends a 5-pixel strut
	 * after the last one, not between them.
	 */
	private JPanel createHorizontalStrut(JComponent[] components){

		JPanel pane = new JPanel();
		pane.setAlignmentX( Component.CENTER_ALIGNMENT );
		pane.setAlignmentY( Component.CENTER_ALIGNMENT );
	    pane.setLayout( new BoxLayout( pane, BoxLayout.X_AXIS ) );

		for( JComponent component : components ){
		    pane.add(component) ;

		}
	    pane.add( Box.createHorizontalStrut(5) );
		return pane ;
	}

	protected void processWindowEvent(WindowEvent e) {

		// Only window closing is handled here: it disposes the dialog and clears the shared
		// instance, as the OK button does.
		if(e.getID() == WindowEvent.WINDOW_CLOSING){
    		dialog.dispose();
    		dialog = null ;
		}
	}
}
