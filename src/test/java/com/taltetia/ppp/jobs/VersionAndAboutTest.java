package com.taltetia.ppp.jobs;

import static com.taltetia.ppp.P3Session.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;

import org.junit.BeforeClass;
import org.junit.Test;

/** The version check, by itself after the start and from the Help menu; About. */
public class VersionAndAboutTest {
	@BeforeClass
	public static void newerVersionOut() throws Exception {
		start("alice", "alice-pass", "4.4");
	}

	@Test
	public void aNewerVersionIsAnnouncedAfterTheStartAndOnRequest() throws Exception {
		waitFor("the update dialog", () -> !all(JDialog.class, d -> d.getTitle().equals("New Release!")).isEmpty());
		assertEquals(1, all(JLabel.class, l -> "Version: 4.35 --> 4.4".equals(l.getText())).size());
		click(okOf("New Release!"));
		waitFor("the dialog to close", () -> all(JDialog.class, d -> d.getTitle().equals("New Release!")).isEmpty());

		click(menuItem("Check for updates"));
		waitFor("the update dialog again", () -> !all(JDialog.class, d -> d.getTitle().equals("New Release!")).isEmpty());
		assertContains(onEdt(() -> all(JEditorPane.class, p -> p.getText().contains("Release Note")).get(0).getText()), "P3 4.4 is out.");
		click(okOf("New Release!"));
	}

	private static JButton okOf(String title) throws Exception {
		return onEdt(() -> all(JButton.class, b -> "OK".equals(b.getText())
				&& ((JDialog) b.getTopLevelAncestor()).getTitle().equals(title)).get(0));
	}

	@Test
	public void aboutShowsTheProductAndSystem() throws Exception {
		click(menuItem("About P3"));
		waitFor("the about dialog", () -> !all(JDialog.class, d -> d.getTitle().equals("About P3")).isEmpty());
		JEditorPane staff = onEdt(() -> all(JEditorPane.class, p -> p.getText().contains("PeraPeraPrv")).get(0));
		assertContains(onEdt(() -> staff.getDocument().getText(0, staff.getDocument().getLength())), "P3:PeraPeraPrv Ver.4.35");
		assertEquals(1, all(JLabel.class, l -> String.valueOf(l.getText()).contains("OS Name：" + System.getProperty("os.name"))).size());
		// A Shift release (Shift+Tab onto OK) leaves it open; Space clicks OK and closes it.
		JButton ok = okOf("About P3");
		key(ok, KeyEvent.VK_SHIFT, KeyEvent.CHAR_UNDEFINED);
		assertTrue(onEdt(() -> ok.isShowing()));
		key(ok, KeyEvent.VK_SPACE, ' ');
		assertEquals(false, onEdt(() -> ok.isShowing()));
	}
}
