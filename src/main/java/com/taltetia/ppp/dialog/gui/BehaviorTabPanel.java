/*
 * Settings tab of behavior check boxes plus a footer option, each tied to one key in a Properties
 * object. The constructor builds every box and places it in a single GridBagLayout column.
 * getProperties loads the boxes from a configuration, and setProperties writes them back under the
 * same keys, with postfooter stored as text. The four sound sub-options depend on playSound, and
 * setBranchState enables or disables them together. On Linux the sound rows are neither laid out
 * nor added, though their values are still read and written.
 */
package com.taltetia.ppp.dialog.gui;

import com.taltetia.ppp.common.Fonts;
import com.taltetia.ppp.common.Platform;
import com.taltetia.ppp.common.Util;
import com.taltetia.ppp.language.WordsManager;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Properties;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class BehaviorTabPanel extends JPanel {


	private GridBagLayout gridBag = new GridBagLayout() ;
	/**
	 * One mutable constraints object is reused for every component; only gridy and insets change
	 * between calls.
	 */
	private GridBagConstraints constraints = createConstraints();

	private CheckBox readManage ;
	private CheckBox autoUrlShorten ;
	private CheckBox autoUrlExpand ;
	private CheckBox strictReplies ;
	private CheckBox noEnterPost ;
	private CheckBox focusLock ;
	private CheckBox focusMove ;
	private CheckBox useRT ;
	private CheckBox useVia ;
	private CheckBox useRL ;
	private CheckBox playSound ;
	private CheckBox playStatus ;
	private CheckBox playReply ;
	private CheckBox playExtract ;
	private CheckBox playReplyExtract ;
	private FotterPanel useFotter;


	public BehaviorTabPanel() {

		// The built panel is nested inside this one, which uses JPanel's default FlowLayout.
		add( createPanel() ) ;
	}

	//============GUI=============
	private JPanel createPanel(){

		setteingCheckBox() ;

		int gridy = 1 ;
		// readManage takes row 0 from the initial constraints, so numbering for the rest starts at
		// 1.
		gridBag.setConstraints( readManage , constraints );
		setComponent( gridy++ , autoUrlShorten );
		setComponent( gridy++ , autoUrlExpand );
		setComponent( gridy++ , strictReplies );
		setComponent( gridy++ , noEnterPost );
		setComponent( gridy++ , focusLock );
		setComponent( gridy++ , focusMove );
		setComponent( gridy++ , useRT );
		setComponent( gridy++ , useVia );
		setComponent( gridy++ , useRL );

	    if(!Platform.isLinux()){
	    	setComponent( gridy++ , playSound );
	    	// A left inset of 15 indents the four sound sub-options under playSound, which keeps
	    	// the default inset of 5.
	    	constraints.insets = new Insets( 0 , 15 , 0 , 0);
	    	setComponent( gridy++ , playStatus );
			setComponent( gridy++ , playReply );
			setComponent( gridy++ , playExtract );
			setComponent( gridy++ , playReplyExtract );
	    }

	    //パディングの再設定
	    constraints.insets = new Insets( 0 , 5 , 0 , 5) ;
    	// Insets are restored so the footer aligns with the upper boxes; gridy continues from the
    	// sound block, putting the footer in row 15, or in row 10 on Linux where that block is
    	// skipped.
    	setComponent( gridy++ , useFotter );

    	JPanel panel = new JPanel() ;
    	// Components are added after their constraints were registered with gridBag, and each is
    	// placed by its stored copy.
    	panel.setLayout( gridBag ) ;
    	panel.add( readManage );
    	panel.add( autoUrlShorten );
    	panel.add( autoUrlExpand );
    	panel.add( strictReplies );

    	panel.add( noEnterPost );
    	panel.add( focusLock );
    	panel.add( focusMove );
    	panel.add( useRT ) ;

    	panel.add( useVia );
    	panel.add( useRL );

	    if(!Platform.isLinux()){
			panel.add( playSound );
			panel.add( playStatus );
			panel.add( playReply );
			panel.add( playExtract );
			panel.add( playReplyExtract );
	    }

	    panel.add( useFotter );

	    return  panel;
	}

	//==========小物部品========================
	private void setComponent( int gridy ,  JComponent component  ){

		constraints.gridy = gridy ;
		gridBag.setConstraints( component , constraints );
	}


	private void setteingCheckBox(){

		// Each box takes its label from the config words, and the CheckBox constructor also uses
		// that label as the tooltip.
		readManage = new CheckBox( WordsManager.getConfigWord( "ckbReadMng" ) , Fonts.getUiPro()) ;
		autoUrlShorten = new CheckBox( WordsManager.getConfigWord( "ckbAutoUrlShorten" ) , Fonts.getUiPro()) ;
		autoUrlExpand = new CheckBox( WordsManager.getConfigWord( "ckbAutoUrlExpand" ) , Fonts.getUiPro()) ;
		strictReplies = new CheckBox( WordsManager.getConfigWord( "ckbStrictReplies" ) , Fonts.getUiPro()) ;
		noEnterPost = new CheckBox( WordsManager.getConfigWord( "ckbNoEnterPost" ) , Fonts.getUiPro()) ;
		focusLock = new CheckBox( WordsManager.getConfigWord( "ckbFocusLock" ) , Fonts.getUiPro()) ;
		focusMove = new CheckBox( WordsManager.getConfigWord( "ckbFocusMove" ) , Fonts.getUiPro()) ;


		useRT = new CheckBox( WordsManager.getConfigWord( "ckbRTCommand" ) , Fonts.getUiPro()) ;
		useVia = new CheckBox( WordsManager.getConfigWord( "ckbViaCommand" ) , Fonts.getUiPro()) ;
		useRL = new CheckBox( WordsManager.getConfigWord( "ckbRLCommand" ) , Fonts.getUiPro()) ;

		playSound = new CheckBox( WordsManager.getConfigWord( "ckbPlaySound" ) , Fonts.getUiPro()) ;
		playSound.addMouseListener( new MouseAdapter() {
			// A mouse release syncs the sub-options to the new playSound selection.
			public void mouseReleased(MouseEvent e){
				setBranchState( playSound.isSelected() ) ;
			}
		});
		playSound.addKeyListener( new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				// Space calls doClick and then syncs the sub-options to the resulting selection.
				if( e.getKeyCode() == KeyEvent.VK_SPACE ){
					playSound.doClick();
					setBranchState( playSound.isSelected()  ) ;
				}
			}
		});
		playStatus = new CheckBox( WordsManager.getConfigWord( "ckbPlayStatus" ) , Fonts.getUiPro()) ;
		playReply = new CheckBox( WordsManager.getConfigWord( "ckbPlayReply" ) , Fonts.getUiPro()) ;
		playExtract = new CheckBox( WordsManager.getConfigWord( "ckbPlayExtract" ) , Fonts.getUiPro()) ;
		playReplyExtract = new CheckBox( WordsManager.getConfigWord( "ckbPlayReplyExtract" ) , Fonts.getUiPro()) ;

		// Holds both the footer toggle and its text, accessed through setSelected, setFotterText
		// and getFotterText.
		useFotter = new FotterPanel( WordsManager.getConfigWord( "ckbUseFooter" ) , Fonts.getUiPro() ) ;
	}

	/**
	 * setActivate both enables and selects, so turning playSound off also unchecks the four
	 * sub-options, and turning it on checks them all.
	 */
	public void setBranchState( boolean b ){
		playStatus.setActivate( b ) ;
		playReply.setActivate( b ) ;
		playExtract.setActivate( b ) ;
		playReplyExtract.setActivate( b ) ;
	}

	/**
	 * Defaults: column 0, full row width via REMAINDER, top-left anchor, 5-pixel side insets, and
	 * weightx 1 so extra width goes to the column.
	 */
	private GridBagConstraints createConstraints(){
		GridBagConstraints constraints = new GridBagConstraints() ;
	    constraints.gridx = 0 ;
	    constraints.gridy = 0 ;
	    constraints.weightx = 1.0 ;
	    constraints.gridheight = 1 ;
	    constraints.gridwidth = GridBagConstraints.REMAINDER ;
	    constraints.insets = new Insets( 0 , 5 , 0 , 5 ) ;
	    constraints.anchor = GridBagConstraints.NORTHWEST ;
	    return constraints;
	}


	public void getProperties( Properties configuration ) throws Exception{

		/*動作状態のセット==============*/
		readManage.setSelected( Util.getBooleanProperty(configuration.getProperty("readmng")));
		autoUrlShorten.setSelected( Util.getBooleanProperty(configuration.getProperty("autourlshorten")));
		autoUrlExpand.setSelected( Util.getBooleanProperty(configuration.getProperty("autourlexpand")));
		noEnterPost.setSelected( Util.getBooleanProperty(configuration.getProperty("noenterpost")));
		strictReplies.setSelected( Util.getBooleanProperty(configuration.getProperty("strictreplies")));
		focusLock.setSelected( Util.getBooleanProperty(configuration.getProperty("focuslock")));
		focusMove.setSelected( Util.getBooleanProperty(configuration.getProperty("enterfocusmove")));

		useVia.setSelected( Util.getBooleanProperty(configuration.getProperty("viacommandactive")));
		useRT.setSelected( Util.getBooleanProperty(configuration.getProperty("rtcommandactive")));
		useRL.setSelected( Util.getBooleanProperty(configuration.getProperty("rlcommandactive")));

		playSound.setSelected( Util.getBooleanProperty(configuration.getProperty("playsound")));
		// Runs before the sub-options are loaded: it fixes their enabled state, and the stored
		// values below then overwrite the selection it set.
		setBranchState( playSound.isSelected() );

		playStatus.setSelected( Util.getBooleanProperty(configuration.getProperty("playstatussound")));
		playReply.setSelected( Util.getBooleanProperty(configuration.getProperty("playreplysound")));
		playExtract.setSelected( Util.getBooleanProperty(configuration.getProperty("playextractsound")));
		playReplyExtract.setSelected( Util.getBooleanProperty(configuration.getProperty("playreplyextractsound")));

		useFotter.setSelected( Util.getBooleanProperty( configuration.getProperty( "usefooter" )));
		// postfooter is passed on as stored, and is null when the key is absent.
		useFotter.setFotterText( configuration.getProperty( "postfooter" ) );
	}

	/**
	 * Writes every box under the keys getProperties reads, including the sound options hidden on
	 * Linux, as "true" or "false".
	 */
	public void setProperties( Properties configuration ) throws Exception{

		/*動作状態のセット================*/
		configuration.setProperty( "readmng" , String.valueOf( readManage.isSelected()) ) ;
		configuration.setProperty( "autourlshorten" , String.valueOf( autoUrlShorten.isSelected()) ) ;
		configuration.setProperty( "autourlexpand" , String.valueOf( autoUrlExpand.isSelected()) ) ;
		configuration.setProperty( "noenterpost" , String.valueOf( noEnterPost.isSelected()) ) ;
		configuration.setProperty( "strictreplies" , String.valueOf( strictReplies.isSelected()) ) ;
		configuration.setProperty( "focuslock" , String.valueOf( focusLock.isSelected()) ) ;

		configuration.setProperty( "viacommandactive" , String.valueOf( useVia.isSelected()) ) ;
		configuration.setProperty( "rtcommandactive" , String.valueOf( useRT.isSelected()) ) ;
		configuration.setProperty( "rlcommandactive" , String.valueOf( useRL.isSelected()) ) ;

		configuration.setProperty( "playsound" , String.valueOf( playSound.isSelected()) ) ;
		configuration.setProperty( "playstatussound" , String.valueOf( playStatus.isSelected()) ) ;
		configuration.setProperty( "playreplysound" , String.valueOf( playReply.isSelected()) ) ;
		configuration.setProperty( "playextractsound" , String.valueOf( playExtract.isSelected()) ) ;
		configuration.setProperty( "playreplyextractsound" , String.valueOf( playReplyExtract.isSelected()) ) ;

		configuration.setProperty( "enterfocusmove" , String.valueOf( focusMove.isSelected()) ) ;

		configuration.setProperty( "usefooter" , String.valueOf( useFotter.isSelected()) ) ;
		// The footer text is stored as it is, unlike the other keys, which hold booleans.
		configuration.setProperty( "postfooter" , useFotter.getFotterText());
	}


}
