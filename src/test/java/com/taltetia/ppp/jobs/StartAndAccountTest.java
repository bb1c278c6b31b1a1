package com.taltetia.ppp.jobs;

import static com.taltetia.ppp.P3Session.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.taltetia.ppp.common.P3Acount;

import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

/** The main window at the first start, and signing in. */
public class StartAndAccountTest {
	@BeforeClass
	public static void startWithoutAccount() throws Exception {
		start(null, null, "4.35");
	}

	@Test
	public void firstStartShowsTheWindowAndAsksForTheAccount() throws Exception {
		JTabbedPane tabs = tabs();
		List<String> titles = onEdt(() -> {
			String[] t = new String[tabs.getTabCount()];
			for (int i = 0; i < t.length; i++) t[i] = tabs.getTitleAt(i);
			return Arrays.asList(t);
		});
		assertEquals(Arrays.asList("Timeline", "Reply", "Extract 1", "DM Inbox", "Log search"), titles);
		assertEquals(1, all(JButton.class, b -> "Update".equals(b.getText())).size());
		assertEquals(1, all(JDialog.class, d -> d.getTitle().equals("Account")).size());
	}

	@Test
	public void signingInKeepsTheDialogOnAWrongPasswordAndSavesTheAccount() throws Exception {
		waitFor("the account dialog", () -> !all(JPasswordField.class, p -> true).isEmpty());
		JTextField name = onEdt(() -> all(JTextField.class, f -> !(f instanceof JPasswordField)
				&& f.getTopLevelAncestor() instanceof JDialog).get(0));
		JPasswordField password = onEdt(() -> all(JPasswordField.class, p -> true).get(0));
		JButton allow = onEdt(() -> all(JButton.class, b -> "Allow".equals(b.getText())).get(0));
		JButton close = onEdt(() -> all(JButton.class, b -> "Close".equals(b.getText())).get(0));
		JLabel result = field(dialog("Account"), "allowLabel");
		// Shift+Tab moves the focus onto a button, and the Shift release lands there: no click.
		key(allow, KeyEvent.VK_SHIFT, KeyEvent.CHAR_UNDEFINED);
		key(close, KeyEvent.VK_SHIFT, KeyEvent.CHAR_UNDEFINED);
		assertEquals(null, onEdt(() -> result.getToolTipText()));
		assertTrue(onEdt(() -> password.isShowing()));

		onEdt(() -> {
			name.setText("alice");
			password.setText("wrong");
			return null;
		});
		String pending = null;
		synchronized (standIn) {
			// The stand-in answers once this lock is free; until then the dialog shows the request pending.
			SwingUtilities.invokeLater(allow::doClick);
			for (int i = 0; i < 50 && pending == null; i++) {
				Thread.sleep(100);
				pending = result.getToolTipText();
			}
		}
		assertEquals("now authorized", pending);
		waitFor("the failure", () -> !all(JLabel.class, l -> "authorization failed".equals(l.getToolTipText())).isEmpty());
		assertTrue(onEdt(() -> password.isShowing()));
		assertEquals(false, P3Acount.isAllow());

		onEdt(() -> {
			password.setText("alice-pass");
			return null;
		});
		click(allow);
		waitFor("the dialog to close", () -> all(JPasswordField.class, p -> true).isEmpty());
		assertEquals(true, P3Acount.isAllow());
		String saved = new String(Files.readAllBytes(new File(home, ".P3_PeraPeraPrv/Properties/P3_Acount.xml").toPath()), "UTF-8");
		assertTrue(saved.contains("<entry key=\"username\">alice</entry>"));
		assertTrue(saved.contains(P3Acount.getOauthToken()));
	}
}
