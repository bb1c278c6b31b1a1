/*
 * Single-line text field with the same setup as TextArea: UI font, drag-and-drop unless
 * Platform.isSE5(), Ctrl+Z undo, Tab to move focus and the right-click edit menu. It keeps a
 * longer undo history and has neither a scroll pane nor the assistant shortcut.
 */
package com.taltetia.ppp.gui;

import com.taltetia.ppp.common.Fonts;
import com.taltetia.ppp.common.Platform;

import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.DropMode;
import javax.swing.JTextField;
import javax.swing.undo.UndoManager;

public class TextField
	extends JTextField
{
	public static final String ACTION_UNDO = "undo";

	private UndoManager undoManager = new UndoManager();
	private TextComponentPopupMenu popupMenu;

	public TextField(int columns)
	{
		// A null document makes JTextField create its default one, and null text leaves the field
		// empty.
		super(null, null, columns);
		initialize();
	}
	public TextField()
	{
		// Uses JTextField's default of zero columns.
		initialize();
	}

	private void initialize()
	{
		if (!Platform.isSE5()) {
			setDragEnabled(true);
			setDropMode(DropMode.INSERT);
		}

		setFont(Fonts.getUiPro());

		addKeyListener(new KeyListenerImpl());
		addMouseListener(new MouseListenerImpl());

		// Keeps up to 30 undoable edits, against TextArea's 5.
		undoManager.setLimit(30);
		getDocument().addUndoableEditListener(undoManager);
		// Runs before the menu is built so the menu finds "undo" in the action map.
		initActions();

		invalidate();

		popupMenu = new TextComponentPopupMenu(this);
	}
	private void initActions()
	{
		ActionMap actionMap = getActionMap();
		actionMap.put(ACTION_UNDO, new UndoAction());
	}

	// MouseListener ---------------------------------------------------------
	private class MouseListenerImpl extends MouseAdapter {
		@Override
		public void mouseReleased(MouseEvent e) {
			// A single Ctrl+click with button 1 on Mac, or button 3 anywhere, opens the edit menu
			// at the pointer.
			if (e.getButton() == MouseEvent.BUTTON1) {
				if (Platform.isMac()) {
					if (e.getClickCount() == 1 && e.isControlDown()) {
						popupMenu.show(e.getComponent(), e.getX(), e.getY());
					}
				}
			}
			if (e.getButton() == MouseEvent.BUTTON3) {
				popupMenu.show(e.getComponent(), e.getX(), e.getY());
			}
		}
	}

	private class KeyListenerImpl extends KeyAdapter {
		@Override
		public void keyReleased(KeyEvent e) {
            // Undo fires on release of Ctrl+Z on every platform; nothing happens when the history
            // is empty.
            if ((e.getKeyCode() == KeyEvent.VK_Z) && e.isControlDown()) {
            	if (undoManager.canUndo()) {
            		undoManager.undo();
				}
            }
		}
		@Override
		public void keyPressed(KeyEvent e) {
			// Tab leaves the field through transferFocus.
			if (e.getKeyCode() == KeyEvent.VK_TAB) {
				transferFocus();
			}
		}
	}

	private class UndoAction extends AbstractAction
	{
		/**
		 * Same step as the Ctrl+Z handler, reached through the menu's Undo item.
		 */
		public void actionPerformed (ActionEvent e)
		{
			if (undoManager.canUndo()) {
				undoManager.undo();
			}
		}
	}
}
