/*
 * A JCheckBox whose text doubles as its tooltip and whose font is set on creation; setActivate
 * ties the enabled and checked states together.
 */
package com.taltetia.ppp.dialog.gui;

import java.awt.Font;

import javax.swing.JCheckBox;

public class CheckBox extends JCheckBox{


	private JCheckBox checkBox ;

	public CheckBox( String text , Font font){
		super(text);
		setText( text ) ;
		setToolTipText( text ) ;
		setFont( font ) ;

	}

	public JCheckBox getCheckBox(){
		return checkBox ;
	}

	/**
	 * チェックボックスを有効または無効にする .
	 * trueの場合有効にし、falseの場合は無効にする
	 * さらにそのチェックの状態を変更する .
	 * @param b 有効・無効化を決定するブール值
	 */
	public void setActivate(boolean b){
		this.setEnabled( b );
		this.setSelected( b );
	}
}
