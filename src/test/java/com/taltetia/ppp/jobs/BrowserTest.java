/*
 * Signs in, posts one status that holds a mention, a link and a hashtag, loads the timeline and
 * selects that status. The tests then drive popup items, keys, a button, a menu item and an icon
 * double-click so that addresses are handed to the system browser. Each opening is checked by
 * polling the log file named by P3_BROWSER_LOG until it holds every expected line. The second test
 * searches the selected input text on the web and in the log, and both tests rely on the session
 * and selection made in the class setup.
 */
package com.taltetia.ppp.jobs;

import static com.taltetia.ppp.P3Session.*;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.StandIn;

/** Addresses handed to the system browser (xdg-open runs $BROWSER in the tests). */
public class BrowserTest {
	/**
	 * new File(null) throws NullPointerException, so the class fails to initialise when the
	 * environment variable is unset.
	 */
	static final File LOG = new File(System.getenv("P3_BROWSER_LOG"));
	static StandIn.Status status;

	@BeforeClass
	public static void signedIn() throws Exception {
		LOG.delete();
		start("alice", "alice-pass", "4.35");
		status = standIn.post(standIn.byName("bob"), "ask @carol about http://example.com/page #java", -1);
		click(menuItem("Get Timeline"));
		select("Timeline", status.text);
	}

	private static void opened(String... urls) throws Exception {
		// containsAll ignores order and extra lines, so an address logged earlier in the same run
		// still satisfies a later wait.
		waitFor("the browser", () -> LOG.exists() && Files.readAllLines(LOG.toPath()).containsAll(Arrays.asList(urls)));
	}

	@Test
	public void statusSpeakerAndHelpPagesOpen() throws Exception {
		popup(list("Timeline"), "Open the home of @IDs in the status");
		opened("http://twitter.com/carol");
		popup(list("Timeline"), "Open URLs in the status");
		opened("http://example.com/page", "http://twitter.com/#search?q=%23java");
		key(list("Timeline"), KeyEvent.VK_C, 'c');
		opened("http://twitter.com/bob/statuses/" + status.id);
		key(list("Timeline"), KeyEvent.VK_H, 'h');
		opened("http://twitter.com/bob");
		key(list("Timeline"), KeyEvent.VK_W, 'w');
		opened("http://bob.example/");
		// Cleared so that the same address, already logged by the w key, can't satisfy the wait
		// after the Web button.
		LOG.delete();
		click(button("Web"));
		opened("http://bob.example/");
		click(menuItem("Help"));
		opened("http://p3-help.example/help");
		JLabel icon = onEdt(() -> all(JLabel.class, l -> "Posts pictures.".equals(l.getToolTipText())).get(0));
		// A release event with click count 2 acts as a double-click on the profile icon, which is
		// found by its tooltip text.
		SwingUtilities.invokeAndWait(() -> icon.dispatchEvent(new MouseEvent(icon, MouseEvent.MOUSE_RELEASED,
				System.currentTimeMillis(), 0, 5, 5, 2, false, MouseEvent.BUTTON1)));
		opened("http://twitter.com/account/profile_image/bob");
	}

	@Test
	public void selectedTextIsSearchedOnTheWebAndInTheLog() throws Exception {
		type("release notes");
		focusInput();
		onEdt(() -> {
			input().selectAll();
			return null;
		});
		popup(input(), "Search on Google");
		popup(input(), "Search on Wikipedia");
		popup(input(), "Search on Twitter");
		// The expected addresses embed the language of the JVM default locale, so they follow
		// whatever locale the test runs under.
		opened("http://www.google.co.jp/search?hl=" + java.util.Locale.getDefault().getLanguage() + "&q=release+notes",
				"http://" + java.util.Locale.getDefault().getLanguage() + ".wikipedia.org/wiki/release+notes",
				"http://search.twitter.com/search?q=release+notes");

		type("example.com");
		onEdt(() -> {
			input().selectAll();
			return null;
		});
		popup(input(), "Log search");
		waitFor("the log search", () -> texts(list("Log search")).contains(status.text));
		// The selected text must match exactly one logged status.
		assertTrue(texts(list("Log search")).size() == 1);
	}
}
