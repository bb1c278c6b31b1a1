/*
 * Covers row tooltips with thumbnails, the preview pane, completion of screen names and hashtags
 * on Ctrl+slash, the input's popup edit commands with Ctrl+Z undo, and posting with Enter. The
 * class setup adds one status and waits for exactly three timeline rows, so two statuses must
 * already be there. Tooltips are read by building a mouse-move event at a row's cell and asking
 * the list for its tooltip, without moving the real pointer.
 */
package com.taltetia.ppp.jobs;

import static com.taltetia.ppp.P3Session.*;
import static org.junit.Assert.assertEquals;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JEditorPane;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicComboPopup;

import org.junit.BeforeClass;
import org.junit.Test;

/** Tooltips, input assist, the input's popup menu, and posting with Enter. */
public class InputAndTooltipTest {
	/**
	 * The thumbnail address expected for both the long and the short photo link.
	 */
	static final String FLICKR = "http://farm5.static.flickr.com/4001/4000000001_a1b2c3d4e5_m.jpg";

	@BeforeClass
	public static void signedIn() throws Exception {
		start("alice", "alice-pass", "4.35");
		standIn.post(standIn.byName("bob"), "short form http://flic.kr/p/76t3Dg", -1);
		click(menuItem("Get Timeline"));
		waitFor("the timeline", () -> texts(list("Timeline")).size() == 3);
	}

	private static String rowToolTip(String text) throws Exception {
		JList<?> list = list("Timeline");
		return onEdt(() -> {
			// For absent text indexOf gives -1, getCellBounds then returns null, and row.x throws
			// NullPointerException.
			Rectangle row = list.getCellBounds(texts(list).indexOf(text), texts(list).indexOf(text));
			// The 5-pixel offset puts the point inside the row's bounds.
			return list.getToolTipText(new MouseEvent(list, MouseEvent.MOUSE_MOVED, 0, 0, row.x + 5, row.y + 5, 0, false));
		});
	}

	@Test
	public void rowsAndThePreviewShowTextAndThumbnails() throws Exception {
		String flickr = "Good morning, @alice! Photos: http://www.flickr.com/photos/bob/4000000001";
		assertContains(rowToolTip(flickr), "bob：<HTML>Good morning, @alice! Photos: <br>");
		assertContains(rowToolTip(flickr), "<img src=" + FLICKR + ">");
		assertContains(rowToolTip("short form http://flic.kr/p/76t3Dg"), "<img src=" + FLICKR + ">");
		assertContains(rowToolTip("Reading about #java today http://instagr.am/p/AbCdEf12/"),
				"<img src=http://images.instagr.am/AbCdEf12.jpg width=\"300\" height=\"300\">");

		select("Timeline", flickr);
		JEditorPane preview = onEdt(() -> all(JEditorPane.class, p -> SwingUtilities.getWindowAncestor(p) == frame).get(0));
		// The preview tooltip is set asynchronously, so it is polled; String.valueOf turns a null
		// tooltip into "null" and avoids an exception.
		waitFor("the preview thumbnail", () -> String.valueOf(preview.getToolTipText()).contains(FLICKR));
	}

	@Test
	public void controlSlashCompletesScreenNamesAndHashTags() throws Exception {
		type("hi @b");
		complete();
		assertEquals("hi @bob ", onEdt(() -> input().getText()));
		type("more on #ja");
		complete();
		assertEquals("more on #java ", onEdt(() -> input().getText()));
	}

	private static void complete() throws Exception {
		onEdt(() -> {
			// The caret goes to the end so completion works on the fragment just typed.
			input().setCaretPosition(input().getText().length());
			// Only KEY_RELEASED is dispatched, so the shortcut must be handled on release.
			input().dispatchEvent(new KeyEvent(input(), KeyEvent.KEY_RELEASED, System.currentTimeMillis(),
					InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_SLASH, '/'));
			return null;
		});
		waitFor("the completion popup", () -> !all(BasicComboPopup.class, p -> true).isEmpty());
		onEdt(() -> {
			JPopupMenu popup = all(BasicComboPopup.class, p -> true).get(0);
			// The popup's "enter" action accepts the highlighted candidate, and the result ends
			// with a space.
			popup.getActionMap().get("enter").actionPerformed(null);
			return null;
		});
	}

	@Test
	public void theInputPopupEditsAndCtrlZUndoes() throws Exception {
		focusInput();
		type("keep this text");
		popup(input(), "Select all");
		popup(input(), "Copy");
		popup(input(), "Clear");
		assertEquals("", onEdt(() -> input().getText()));
		// Paste restores the text placed on the system clipboard by Copy.
		popup(input(), "Paste");
		assertEquals("keep this text", onEdt(() -> input().getText()));
		popup(input(), "Select all");
		popup(input(), "Cut");
		assertEquals("", onEdt(() -> input().getText()));
		onEdt(() -> {
			input().dispatchEvent(new KeyEvent(input(), KeyEvent.KEY_RELEASED, System.currentTimeMillis(),
					InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_Z, 'z'));
			return null;
		});
		// Ctrl+Z, also handled on release, undoes the Cut.
		assertEquals("keep this text", onEdt(() -> input().getText()));
	}

	@Test
	public void enterPostsTheInput() throws Exception {
		type("posted with Enter");
		key(input(), KeyEvent.VK_ENTER, '\n');
		waitFor("the post", () -> latest("alice") != null && latest("alice").text.equals("posted with Enter"));
		waitForText(list("Timeline"), "posted with Enter");
	}
}
