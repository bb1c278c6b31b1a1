/*
 * Chooses an input-completion popup from the word just before the caret of the component that sent
 * a key event: "@" words get screen names, "#" words hashtags, others nothing.
 */
package com.taltetia.ppp.common;

import com.taltetia.ppp.gui.HashTagPopup;
import com.taltetia.ppp.gui.ScreenNamePopup;

import java.awt.event.KeyEvent;

import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

/**
 * 入力補完。カーソル直前の語が "@" で始まればスクリーン名、"#" で始まればハッシュタグの候補を出す。
 */
public final class AssistantPopupManager {
	private AssistantPopupManager() {}

	public static void showMenu(KeyEvent e, boolean addSpace) {
		// The event source must be a text component, or this cast throws.
		JTextComponent component = (JTextComponent) e.getSource();
		String text;
		try {
			text = component.getText(0, component.getCaretPosition());
		} catch (BadLocationException ex) {
			return;
		}
		// The word starts after the last ASCII space, newline or full-width space; with none, -1 +
		// 1 gives 0 and the whole text counts, e.g. "hi @ab" gives "@ab".
		String target = text.substring(Math.max(text.lastIndexOf(' '), Math.max(text.lastIndexOf('\n'), text.lastIndexOf('\u3000'))) + 1);
		if (target.startsWith("@")) {
			ScreenNamePopup.show(e, target, addSpace);
		} else if (target.startsWith("#")) {
			HashTagPopup.show(e, target, addSpace);
		}
	}
}
