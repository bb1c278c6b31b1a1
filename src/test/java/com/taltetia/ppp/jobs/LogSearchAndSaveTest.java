/*
 * Builds a three-status reply chain plus one unrelated status and loads the timeline. It then
 * checks log searches from the search dialog, from popup items, keys and a menu item, and saving a
 * tab's log as tab-separated text. The search helper opens the dialog by pressing Update with
 * empty input on the Log search tab, then fills the ID and word areas and the regex box by field
 * name. The last test fills a list model with 20001 rows and runs ThreadSaveLogs on the calling
 * thread to show the output splitting into numbered files.
 */
package com.taltetia.ppp.jobs;

import static com.taltetia.ppp.P3Session.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import com.taltetia.ppp.gui.TimelineList;
import com.taltetia.ppp.thread.ThreadSaveLogs;

import standin.StandIn;
import status.StatusObject;

/** Log search (dialog, popup searches, grep) and saving a tab's log. */
public class LogSearchAndSaveTest {
	/**
	 * Shared by the tests; each reply is posted with the id of the status it answers.
	 */
	static StandIn.Status question, answer, followUp;

	@BeforeClass
	public static void timelineLoaded() throws Exception {
		start("alice", "alice-pass", "4.35");
		StandIn.User bob = standIn.byName("bob"), carol = standIn.byName("carol");
		question = standIn.post(carol, "Is the Release out?", -1);
		// The third argument is the id being replied to, and -1 means none.
		answer = standIn.post(bob, "@carol release 2 is out", question.id);
		followUp = standIn.post(carol, "@bob thanks, @alice look", answer.id);
		standIn.post(bob, "unrelated chatter", -1);
		click(menuItem("Get Timeline"));
		waitForText(list("Timeline"), "unrelated chatter");
	}

	private static List<String> results() throws Exception {
		return texts(list("Log search"));
	}

	private static void search(String ids, String words, boolean regex) throws Exception {
		select("Timeline", "unrelated chatter");
		onEdt(() -> {
			tabs().setSelectedIndex(tabTitles().indexOf("Log search"));
			return null;
		});
		// Empty input makes Update open the search dialog on this tab.
		type("");
		click(button("Update"));
		JDialog dialog = dialog("Search");
		JTextArea idArea = field(dialog, "txaSearchID"), wordArea = field(dialog, "txaSearchWord");
		JCheckBox grep = field(dialog, "ckbGrep");
		JButton search = field(dialog, "btnSearch");
		onEdt(() -> {
			idArea.setText(ids);
			wordArea.setText(words);
			grep.setSelected(regex);
			return null;
		});
		click(search);
	}

	@Test
	public void theSearchDialogFindsByIdWordAndRegex() throws Exception {
		// Word search ignores case: "RELEASE" hits both statuses that contain "Release" or
		// "release".
		search("", "RELEASE", false);
		waitFor("the word hits", () -> results().size() == 2);
		assertTrue(results().containsAll(Arrays.asList("Is the Release out?", "@carol release 2 is out")));

		search("bob", "", false);
		waitFor("the id hits", () -> results().contains("unrelated chatter") && !results().contains("Is the Release out?"));

		// The pattern needs a digit after the word, so only one status matches.
		search("", "release [0-9]", true);
		waitFor("the regex hit", () -> results().equals(Arrays.asList("@carol release 2 is out")));

		// With both fields empty the results are expected not to change; there is no event to wait
		// on, so a fixed pause precedes the check.
		search("", "", false);
		Thread.sleep(500);
		assertEquals(Arrays.asList("@carol release 2 is out"), results());
		closeDialogs();
	}

	@Test
	public void popupAndKeySearchesFollowSpeakersMentionsAndReplies() throws Exception {
		select("Timeline", "@bob thanks, @alice look");
		popup(list("Timeline"), "Search this speaker");
		waitFor("carol's statuses", () -> results().contains("Is the Release out?") && !results().contains("unrelated chatter"));

		select("Timeline", "@bob thanks, @alice look");
		// The n key searches the IDs mentioned in the selected status, here two accounts other
		// than its speaker.
		key(list("Timeline"), KeyEvent.VK_N, 'n');
		waitFor("bob's and alice's statuses", () -> results().contains("unrelated chatter") && !results().contains("Is the Release out?"));

		select("Timeline", "@bob thanks, @alice look");
		key(list("Timeline"), KeyEvent.VK_R, 'r');
		// The r key follows the reply links, giving all three chain statuses.
		waitFor("the reply chain", () -> results().size() == 3 && !results().contains("unrelated chatter"));

		select("Timeline", "@carol release 2 is out");
		click(menuItem("Search selected/reply IDs"));
		waitFor("bob and carol", () -> results().containsAll(Arrays.asList("Is the Release out?", "unrelated chatter")));
	}

	@Test
	public void saveLogWritesTheTabToAFile() throws Exception {
		File target = new File(Files.createTempDirectory("p3logs").toFile(), "timeline");
		select("Timeline", "unrelated chatter");
		// The chooser's look and feel is set off the event thread after the start; a user saves later.
		((Thread) field(frame, "threadFileChooserUpdateUI")).join();
		// invokeLater rather than invokeAndWait, since the modal chooser would block the call
		// until it closes.
		SwingUtilities.invokeLater(() -> menuItemClick("Save log"));
		waitFor("the file chooser", () -> !all(JFileChooser.class, c -> true).isEmpty());
		onEdt(() -> {
			JFileChooser chooser = all(JFileChooser.class, c -> true).get(0);
			chooser.setSelectedFile(target);
			chooser.approveSelection();
			return null;
		});
		// Saving appends .txt to the chosen name.
		File saved = new File(target.getPath() + ".txt");
		waitFor("the log file", () -> saved.exists() && saved.length() > 0);
		// Lets writing finish after the file first shows content.
		Thread.sleep(300);
		List<String> lines = Files.readAllLines(saved.toPath());
		assertEquals("created_at\tscreen_name\ttext\tname\tlocation\tdescription\turl", lines.get(0));
		assertTrue(lines.stream().anyMatch(l -> l.contains("\tbob\tunrelated chatter\t")));
		// One header line plus one line per timeline row.
		assertEquals(texts(list("Timeline")).size() + 1, lines.size());
	}

	@Test
	public void longLogsAreSplitIntoFilesOf20000Statuses() throws Exception {
		TimelineList rows = new TimelineList();
		// One row more than a file's limit of 20000 statuses.
		for (int i = 0; i < 20001; i++) {
			StatusObject status = new StatusObject();
			status.setStatusID(String.valueOf(100000 + i));
			status.setUserID(standIn.byName("bob").id);
			status.setStatusText("row " + i);
			status.setUpdateTime("2026/12/12 00:00:00");
			rows.addElement(status);
		}
		File target = new File(Files.createTempDirectory("p3split").toFile(), "big");
		// run() is called directly, so the save finishes on the test thread before the reads
		// below.
		new ThreadSaveLogs(target.getPath(), new JScrollPane(new JList<Object>(rows))).run();
		List<String> first = Files.readAllLines(new File(target.getPath() + "_1.txt").toPath());
		List<String> second = Files.readAllLines(new File(target.getPath() + "_2.txt").toPath());
		// The header plus 20000 rows.
		assertEquals(20001, first.size());
		assertTrue(first.get(1).startsWith("2026/12/12 00:00:00\tbob\trow 0\tBob\t"));
		assertEquals("2026/12/12 00:00:00\tbob\trow 19999\t", first.get(20000));
		// The second file repeats the header and then holds the remaining row with the speaker's
		// profile fields.
		assertEquals(Arrays.asList(first.get(0), "2026/12/12 00:00:00\tbob\trow 20000\tBob\tOsaka\tPosts pictures.\thttp://bob.example/"), second);
		// Once the log is split, no file without a numeric suffix is written.
		assertEquals(false, new File(target.getPath() + ".txt").exists());
	}

	/**
	 * Wraps checked exceptions so the click fits in a Runnable passed to invokeLater.
	 */
	private static void menuItemClick(String text) {
		try {
			menuItem(text).doClick();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
