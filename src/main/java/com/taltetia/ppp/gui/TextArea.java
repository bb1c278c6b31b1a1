/*
 * Multi-line text component with the UI font, a short undo history, a right-click edit menu and
 * its own vertical scroll pane. Ctrl+Z and the menu's Undo both step back through the UndoManager,
 * Tab moves focus, and Ctrl+/ (Cmd+/ on Mac) asks AssistantPopupManager for its menu. Callers
 * place getScrollPane() in their layout rather than the area itself.
 */
package com.taltetia.ppp.gui;

import com.taltetia.ppp.common.AssistantPopupManager;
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
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.undo.UndoManager;

public class TextArea
	extends JTextArea
{
	/**
	 * Key under which UndoAction is stored; TextComponentPopupMenu looks up "undo" to build its
	 * Undo item.
	 */
	public static final String ACTION_UNDO = "undo";

	private JScrollPane scrollPane;
	private UndoManager undoManager = new UndoManager();
	private TextComponentPopupMenu popupMenu;

	public TextArea(String fontName)
	{
		initialize(fontName);
	}

	private void initialize(String fontName)
	{
		// Drag-and-drop insertion is turned on except when Platform.isSE5() reports true.
		if (!Platform.isSE5()) {
			setDragEnabled(true);
			setDropMode(DropMode.INSERT);
		}
		// fontName is not used; the UI font is always applied.
		setFont(Fonts.getUiPro());

		addKeyListener(new KeyListenerImpl());
		addMouseListener(new MouseListenerImpl());

		// Only the last 5 edits can be undone.
		undoManager.setLimit(5);
		getDocument().addUndoableEditListener(undoManager);
		// Must run before the popup menu is built, since the menu reads the "undo" action from the
		// action map when constructed.
		initActions();

		invalidate();

		popupMenu = new TextComponentPopupMenu(this);

		// The scroll pane wraps this area as its view, with the vertical bar always shown.
		scrollPane = new JScrollPane(this);
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
	}
	private void initActions()
	{
		ActionMap actionMap = getActionMap();
		actionMap.put(ACTION_UNDO, new UndoAction());
	}
	// MouseListener ---------------------------------------------------------
	private class MouseListenerImpl
		extends MouseAdapter
	{
		public void mouseReleased(MouseEvent e)
		{
			// A single Ctrl+click with button 1 on Mac, or button 3 on any platform, opens the
			// edit menu at the pointer.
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
	// KeyListener -----------------------------------------------------------
	private class KeyListenerImpl
		extends KeyAdapter
	{
		@Override
		public void keyReleased(KeyEvent e) {
            // Undo fires on release of Ctrl+Z on every platform; with nothing left to undo it does
            // nothing.
            if ((e.getKeyCode() == KeyEvent.VK_Z) && e.isControlDown()) {
            	if (undoManager.canUndo()) {
            		undoManager.undo();
				}
            }
			// Cmd on Mac, Ctrl elsewhere, combined with slash opens the assistant menu.
			boolean downKey = false;
            if (Platform.isMac()) {
            	downKey = e.isMetaDown();
            } else {
            	downKey = e.isControlDown();
            }
			if (e.getKeyCode() == KeyEvent.VK_SLASH && downKey) {
				AssistantPopupManager.showMenu(e, false);
			}
		}
		@Override
		public void keyPressed(KeyEvent e) {
			// Tab leaves the area through transferFocus.
			if (e.getKeyCode() == KeyEvent.VK_TAB) {
				transferFocus();
			}
		}

	}

	private class UndoAction extends AbstractAction
	{
		public void actionPerformed(ActionEvent e)
		{
			if (undoManager.canUndo()) {
				undoManager.undo();
			}
		}
	}

	/**
	 * Returns the pane made in the constructor; add it to the container so the area scrolls.
	 */
	public JScrollPane getScrollPane()
	{
		return scrollPane;
	}
}
