/*
 * Sets filters through the extract and NG dialogs by writing into their text areas and check boxes
 * by field name, confirms with OK, then checks both the saved XML files and which fetched statuses
 * land in which tab. Dialog arrays are indexed from zero, so index 0 becomes Extract 1 and is
 * saved as P3_Filtering1.xml. The NG test expects a listed word to keep a matching status out of
 * the timeline.
 */
package com.taltetia.ppp.jobs;

import static com.taltetia.ppp.P3Session.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JTextArea;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.StandIn;

/** Extract tabs and NG filters, set in their dialogs and saved. */
public class ExtractAndNgTest {
	@BeforeClass
	public static void signedIn() throws Exception {
		start("alice", "alice-pass", "4.35");
	}

	private static String saved(String file) throws Exception {
		// Reads the file as UTF-8 text from the session's home, so assertions match the stored XML
		// entries literally.
		return new String(Files.readAllBytes(new File(home, ".P3_PeraPeraPrv/Properties/" + file).toPath()), "UTF-8");
	}

	private static void fill(JDialog dialog, String field, int tab, String text) throws Exception {
		// Each array index is one extract tab's text area.
		JTextArea[] areas = field(dialog, field);
		onEdt(() -> {
			areas[tab].setText(text);
			return null;
		});
	}

	private static void check(JDialog dialog, String field, int tab) throws Exception {
		JCheckBox[] boxes = field(dialog, field);
		onEdt(() -> {
			boxes[tab].setSelected(true);
			return null;
		});
	}

	@Test
	public void extractTabsCollectMatchingStatusesWithCaseAndRegexOptions() throws Exception {
		click(menuItem("Extract IDs and words"));
		JDialog dialog = dialog("Extract IDs and words");
		fill(dialog, "txaTargetID", 0, "bob\n");
		check(dialog, "ckbTab", 1);
		// Tab 2 (index 1) matches words without regard to case, so the word written with a capital
		// D still catches the lower-case post below.
		check(dialog, "ckbIns", 1);
		fill(dialog, "txaTargetWord", 1, "Deploy\n");
		check(dialog, "ckbTab", 2);
		check(dialog, "ckbGrep", 2);
		// Anchored at the start, so "fix #12 merged" matches but "a fix #13 is coming" does not.
		fill(dialog, "txaTargetWord", 2, "^fix #[0-9]+\n");
		JButton ok = field(dialog, "ok_Button");
		click(ok);
		activate();
		// Three extract tabs are expected between Reply and DM Inbox once OK is pressed.
		waitFor("the new tabs", () -> tabTitles().equals(Arrays.asList("Timeline", "Reply", "Extract 1", "Extract 2", "Extract 3", "DM Inbox", "Log search")));
		assertContains(saved("P3_Filtering1.xml"), "<entry key=\"id\">bob</entry>");
		assertContains(saved("P3_Filtering3.xml"), "<entry key=\"usegrep\">true</entry>");

		StandIn.User carol = standIn.byName("carol");
		standIn.post(standIn.byName("bob"), "bob says hi", -1);
		standIn.post(carol, "the deploy is done", -1);
		standIn.post(carol, "fix #12 merged", -1);
		standIn.post(carol, "a fix #13 is coming", -1);
		click(menuItem("Get Timeline"));
		waitForText(list("Timeline"), "a fix #13 is coming");
		// Only the first row is compared; Extract 1 may hold more rows below it.
		assertEquals(Arrays.asList("bob says hi"), texts(list("Extract 1")).subList(0, 1));
		assertEquals(false, texts(list("Extract 1")).contains("the deploy is done"));
		assertTrue(texts(list("Extract 2")).contains("the deploy is done"));
		assertEquals(Arrays.asList("fix #12 merged"), texts(list("Extract 3")));

		select("Timeline", "the deploy is done");
		popup(list("Timeline"), "Register speaker in extract tab 1");
		// IDs are saved one per line, so the registered speaker shows up appended after the
		// existing ID.
		waitFor("carol in extract tab 1", () -> saved("P3_Filtering1.xml").contains("bob\ncarol"));
	}

	@Test
	public void ngFiltersHideMatchingStatuses() throws Exception {
		click(menuItem("NG IDs and words"));
		JDialog dialog = dialog("NG IDs and words");
		JTextArea words = field(dialog, "txaTargetWord");
		onEdt(() -> {
			words.setText("spoiler\n");
			return null;
		});
		JButton ok = field(dialog, "ok_Button");
		click(ok);
		assertContains(saved("P3_Blocking.xml"), "<entry key=\"word\">spoiler</entry>");
		standIn.post(standIn.byName("bob"), "big spoiler: it ends well", -1);
		standIn.post(standIn.byName("bob"), "nothing to see here", -1);
		click(menuItem("Get Timeline"));
		waitForText(list("Timeline"), "nothing to see here");
		assertEquals(false, texts(list("Timeline")).contains("big spoiler: it ends well"));
	}
}
