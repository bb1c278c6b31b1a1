/*
 * A labelled color swatch with a reset button, used on a settings screen. The label holds the
 * chosen background and foreground, which come in and go out as hex RGB strings. Double-clicking
 * the label opens a color chooser, and the button restores the base color. Each background change
 * goes through setBackground(String), which also calls the owner's setAllPanelColor so the owner
 * can update dependent panels. setColor and setForeground change the label without that call.
 */
package com.taltetia.ppp.dialog.gui;

import com.taltetia.ppp.common.Fonts;
import com.taltetia.ppp.common.Platform;
import com.taltetia.ppp.common.Waves;
import com.taltetia.ppp.language.WordsManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

class BackColorPanel extends JPanel{

	private GridBagLayout gridBag = new GridBagLayout() ;
	private GridBagConstraints constraints = new GridBagConstraints();
	private JLabel label = new JLabel() ;
	private JButton button = new JButton();
	/**
	 * Notified on every background change and cast to Component as the chooser's parent, so it
	 * must also be a Component.
	 */
	private ColorChangeListener owner ;

	BackColorPanel(
			ColorChangeListener owner ,
			String title,
			String backColor ,
			String foreColor ,
			String baseColor ) {

		// owner is assigned first because setteingGUI calls setBackground, which calls back into
		// owner.
		this.owner = owner ;
		setteingGUI( title , backColor , foreColor , baseColor ) ;
		setPearContains( label , button );
		setLayout( gridBag ) ;

		add( label ) ;
		add( button ) ;

		// The panel height is the taller of label and button, plus 5 pixels on Windows and Linux
		// and 0 elsewhere; the width stays the layout's preferred width.
		int height =  label.getPreferredSize().height > button.getPreferredSize().height ?
							label.getPreferredSize().height : button.getPreferredSize().height ;
		int pad = 0 ;

		if(Platform.isWin()) pad = 5 ;
		else if (Platform.isLinux() )  pad = 5 ;
		Dimension size = new Dimension( getPreferredSize().width , height + pad ) ;
		setPreferredSize( size ) ;

	}

	/**
	 * Puts com1 in column 0 and com2 in column 1 of one row; GridBagLayout stores a copy of the
	 * constraints, so changing the shared object after each call does not affect components
	 * already registered.
	 */
	private void setPearContains( JComponent com1 , JComponent com2 ){
		constraints.gridx = 0;
    	constraints.gridy = 0;
        constraints.weightx = 1.0;
    	constraints.gridheight = 1;
        constraints.gridwidth = GridBagConstraints.RELATIVE ;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets( 0 , 5 , 0 , 5  ) ;
        gridBag.setConstraints( com1 , constraints );

        constraints.gridx = 1 ;
        constraints.gridwidth = 1 ;
        gridBag.setConstraints( com2, constraints );

	}

	void setColor( String backColor , String foreColor ){

		label.setBackground( Color.decode( "#"+backColor ) ) ;
		label.setForeground( Color.decode( "#"+foreColor ) ) ;
	}

	private void setteingGUI(
			final String  title ,
			String backColor ,
			String foreColor ,
			final String baseColor ){

		label.setFont(Fonts.getUiPro());
		label.setText( title ) ;
		label.setToolTipText( title ) ;
		label.setOpaque(true);
		label.setForeground( Color.decode( "#"+foreColor ) ) ;
		label.setBorder( BorderFactory.createLineBorder( Color.GRAY , 1 ));
		label.setPreferredSize( new Dimension( 250 , (int)label.getPreferredSize().getHeight() ) ) ;
		label.addMouseListener( new MouseAdapter() {
			public void mouseClicked(MouseEvent e){
				if( e.getButton() == MouseEvent.BUTTON1 ){
					if( e.getClickCount() == 2) {
						Waves.play("dialog.wav");
						Color color = JColorChooser.showDialog(
								(Component) owner ,
								title ,
								label.getBackground());
						// A null result means the chooser was cancelled, and the color is left as
						// it was.
						if( color != null ){
							// getRGB packs alpha into the top byte, so an opaque color gives eight
							// hex digits and substring(2, 8) drops the alpha: 0xFF123456 yields
							// 123456.
							setBackground( Integer.toHexString( color.getRGB() ).substring( 2 , 8 ));
						}
					}
				}
			}
		});

		setBackground( backColor ) ;

		button.setFont(Fonts.getUiPro());
		button.setText( WordsManager.getConfigWord("ButtonReset") ) ;
		button.setPreferredSize( button.getPreferredSize() ) ;
		button.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setBackground( baseColor ) ;
			}
		});

		button.addKeyListener( new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				if( e.getKeyCode() == KeyEvent.VK_ENTER ) setBackground( baseColor ) ;
			}
		});
	}

	/**
	 * c is hex RGB without the leading '#'; unlike setColor, this also notifies the owner.
	 */
	void setBackground( String c ){
		label.setBackground( Color.decode( "#"+c ));
		owner.setAllPanelColor();
	}

	void setForeground( String c ){
		label.setForeground( Color.decode( "#"+c ));
	}

	String getForegroundString() {
		return Integer.toHexString(label.getForeground().getRGB()).substring(2, 8);
	}

	String getBackgroundString() {
		return Integer.toHexString(label.getBackground().getRGB()).substring(2, 8);
	}

	JLabel getLabel(){
		return label ;
	}
}
