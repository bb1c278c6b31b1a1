/*
 * Edit menu for a text component whose items reuse the owner's actions, found by name in its
 * ActionMap, each labeled with a localized word from WordsManager.
 */
package com.taltetia.ppp.gui;

import com.taltetia.ppp.language.WordsManager;

import javax.swing.ActionMap;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.text.JTextComponent;

class TextComponentPopupMenu
	extends JPopupMenu
{
	public TextComponentPopupMenu(JTextComponent owner)
	{
		JMenuItem pmimUndo		= new JMenuItem();
		JMenuItem pmimCut		= new JMenuItem();
		JMenuItem pmimSelectAll	= new JMenuItem();
		JMenuItem pmimCopy		= new JMenuItem();
		JMenuItem pmimPaste		= new JMenuItem();

		ActionMap actionMap = owner.getActionMap();

		// setText follows setAction because setAction copies the action's name into the item's
		// text, and the later call replaces it with the localized label. "undo" comes from the
		// owner's own UndoAction; the other names are Swing's standard text editor actions.
		pmimUndo.setAction(actionMap.get("undo"));
		pmimUndo.setText(WordsManager.getFrameWord("PopMenu_Undo"));

		pmimCut.setAction(actionMap.get("cut-to-clipboard"));
		pmimCut.setText(WordsManager.getFrameWord("PopMenu_Cut"));
		pmimCopy.setAction(actionMap.get("copy-to-clipboard"));
		pmimCopy.setText(WordsManager.getFrameWord("PopMenu_Copy"));
		pmimPaste.setAction(actionMap.get("paste-from-clipboard"));
		pmimPaste.setText(WordsManager.getFrameWord("PopMenu_Paste"));
		pmimSelectAll.setAction(actionMap.get("select-all"));
		pmimSelectAll.setText(WordsManager.getFrameWord("PopMenu_SelectAll"));

		// Shown as Cut, Copy, Paste, then Select All, then Undo, split by separators.
		add(pmimCut);
		add(pmimCopy);
		add(pmimPaste);
		addSeparator();
		add(pmimSelectAll);
		addSeparator();
		add(pmimUndo);

	}
}
