/*
 * Drives fetching and posting through the GUI against StandIn. Menu items fetch the timeline,
 * replies and messages into their tabs, and Update posts typed text or fetches when the input is
 * empty. A repeated text is refused with a message, and the footer option appends a suffix.
 * Replying or messaging from a selected status prefills the input and addresses the stored result.
 * All tests share one signed-in session, so statuses posted by one test may show up in the lists
 * of another.
 */
package com.taltetia.ppp.jobs;

import static com.taltetia.ppp.P3Session.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.taltetia.ppp.common.Manager;

import java.util.Arrays;

import javax.swing.JLabel;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.StandIn;

/** Timeline, replies and direct messages fetched; posting, replying, messaging. */
public class FetchAndPostTest {
	@BeforeClass
	public static void signedIn() throws Exception {
		// No timers for replies and messages: the menus fetch them.
		start("alice", "alice-pass", "4.35", "dm_interval", "0", "reply_interval", "0");
	}

	@Test
	public void menusFetchTimelineRepliesAndMessages() throws Exception {
		// Start must leave no dialog titled Account open.
		assertTrue(all(javax.swing.JDialog.class, d -> d.getTitle().equals("Account")).isEmpty());
		StandIn.User bob = standIn.byName("bob");
		standIn.post(bob, "@alice lunch at noon?", -1);
		standIn.post(standIn.byName("carol"), "nobody follows back", -1);
		standIn.message(bob, standIn.byName("alice"), "this is just between us");
		for (int i = 1; i <= 5; i++) standIn.message(bob, standIn.byName("alice"), "note " + i);
		click(menuItem("Get Timeline"));
		waitForText(list("Timeline"), "@alice lunch at noon?");
		assertTrue(texts(list("Timeline")).contains("nobody follows back"));
		click(menuItem("Get Replies"));
		waitForText(list("Reply"), "@alice lunch at noon?");
		// The Reply tab holds only statuses that mention the signed-in account, so the post
		// without a mention stays out.
		assertEquals(false, texts(list("Reply")).contains("nobody follows back"));
		click(menuItem("Get DM"));
		waitForText(list("DM Inbox"), "this is just between us");
		assertTrue(texts(list("DM Inbox")).containsAll(Arrays.asList("note 1", "note 2", "note 3", "note 4", "note 5")));
		select("Timeline", "@alice lunch at noon?");
		assertContains(previewText(), "@alice lunch at noon?");

		standIn.post(bob, "fetched by the Update button", -1);
		onEdt(() -> {
			tabs().setSelectedIndex(0);
			return null;
		});
		// With empty input and the Timeline tab selected, Update fetches instead of posting.
		type("");
		click(button("Update"));
		waitForText(list("Timeline"), "fetched by the Update button");
	}

	@Test
	public void postingStoresTheStatusAndARepeatIsRefused() throws Exception {
		type("first post from P3");
		waitFor("the counter", () -> !all(JLabel.class, l -> "122".equals(l.getText())).isEmpty());
		click(button("Update"));
		waitFor("the stored status", () -> latest("alice") != null && latest("alice").text.equals("first post from P3"));
		waitForText(list("Timeline"), "first post from P3");
		waitFor("the input to clear", () -> input().getText().isEmpty());

		// The same text as the stored post, which triggers the overlap refusal.
		type("first post from P3");
		click(button("Update"));
		waitFor("the overlap message", () -> optionPaneMessage() != null);
		assertContains(optionPaneMessage(), "Tweet overlaps");
		closeDialogs();

		// Set directly on the shared properties object, so it takes effect without a reader call;
		// reset at the end so later posts carry no footer.
		Manager.getProperties().useFooter = true;
		type("with a footer");
		waitFor("the counter less the footer", () -> !all(JLabel.class, l -> "123".equals(l.getText())).isEmpty());
		click(button("Update"));
		// The stored text is the typed text followed by the footer suffix.
		waitFor("the footed status", () -> latest("alice").text.equals("with a footer *P3"));
		Manager.getProperties().useFooter = false;
	}

	@Test
	public void aReplyAndADirectMessageGoToTheSelectedSpeaker() throws Exception {
		StandIn.Status asked = standIn.post(standIn.byName("bob"), "who is coming tonight?", -1);
		click(menuItem("Get Timeline"));
		select("Timeline", "who is coming tonight?");
		// Enter on a selected row fills the input with a reply prefix for the row's speaker.
		key(list("Timeline"), java.awt.event.KeyEvent.VK_ENTER, '\n');
		assertEquals("@bob ", onEdt(() -> input().getText()));
		type("@bob me!");
		click(button("Update"));
		waitFor("the reply", () -> latest("alice") != null && latest("alice").text.equals("@bob me!"));
		// The reply is linked to the selected status by its id.
		assertEquals(asked.id, latest("alice").replyToStatus);

		select("Timeline", "who is coming tonight?");
		click(button("DM"));
		assertEquals("D bob ", onEdt(() -> input().getText()));
		type("D bob see you there");
		click(button("Update"));
		// Only the last stored message is checked; its text lacks the "D name " prefix typed into
		// the input.
		waitFor("the message", () -> !standIn.messages.isEmpty()
				&& standIn.messages.get(standIn.messages.size() - 1).text.equals("see you there"));
		assertEquals(standIn.byName("bob").id, standIn.messages.get(standIn.messages.size() - 1).recipientId);
	}
}
