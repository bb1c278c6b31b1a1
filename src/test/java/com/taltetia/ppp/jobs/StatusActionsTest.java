package com.taltetia.ppp.jobs;

import static com.taltetia.ppp.P3Session.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.taltetia.ppp.common.Manager;
import com.taltetia.ppp.resource.P3Maps;

import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import javax.swing.JList;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.StandIn;
import status.IStatusObject;

/** Retweet and its text helpers, favourites, one-sided follows, short links. */
public class StatusActionsTest {
	@BeforeClass
	public static void signedIn() throws Exception {
		start("alice", "alice-pass", "4.35");
	}

	private static IStatusObject row(String tab, String text) throws Exception {
		JList<?> list = list(tab);
		waitForText(list, text);
		return onEdt(() -> (IStatusObject) list.getModel().getElementAt(texts(list).indexOf(text)));
	}

	@Test
	public void retweetIsStoredAndTheTextHelpersFillTheInput() throws Exception {
		StandIn.Status original = standIn.post(standIn.byName("carol"), "worth sharing", -1);
		click(menuItem("Get Timeline"));
		select("Timeline", "worth sharing");
		popup(list("Timeline"), "ReTweet");
		waitFor("the retweet", () -> latest("alice") != null && latest("alice").retweeted == original);
		click(menuItem("Get Timeline"));
		IStatusObject retweet = row("Timeline", "RT @carol: worth sharing");
		assertEquals(true, retweet.isRt());
		assertEquals(true, retweet.isMeRt());

		Manager.getProperties().useVia = true;
		Manager.getProperties().useRL = true;
		select("Timeline", "worth sharing");
		popup(list("Timeline"), "via");
		waitFor("via", () -> input().getText().equals("worth sharing (via @carol)"));
		popup(list("Timeline"), "Quoted Tweet");
		waitFor("QT", () -> input().getText().equals("QT @carol: worth sharing"));
		popup(list("Timeline"), "Repost Link");
		waitFor("RL", () -> input().getText().startsWith(" (via @carol) http://tinyurl.com/"));
		String link = onEdt(() -> input().getText()).substring(" (via @carol) ".length());
		assertEquals("http://twitter.com/carol/statuses/" + original.id, redirect(link));
	}

	@Test
	public void retweetingAStatusTheServiceNoLongerHoldsShowsTheError() throws Exception {
		StandIn.Status gone = standIn.post(standIn.byName("bob"), "about to be deleted", -1);
		click(menuItem("Get Timeline"));
		select("Timeline", "about to be deleted");
		synchronized (standIn) {
			standIn.statuses.remove(gone);
		}
		popup(list("Timeline"), "ReTweet");
		waitFor("the error", () -> optionPaneMessage() != null);
		assertContains(optionPaneMessage(), "ErrorCode:404");
		closeDialogs();
	}

	@Test
	public void favouritesAreMarkedUnmarkedAndSearched() throws Exception {
		StandIn.Status liked = standIn.post(standIn.byName("bob"), "a status to like", -1);
		click(menuItem("Get Timeline"));
		select("Timeline", "a status to like");
		key(list("Timeline"), KeyEvent.VK_F, 'f');
		waitFor("the favourite", () -> liked.favoritedBy.contains(standIn.byName("alice").id));
		waitFor("the star", () -> row("Timeline", "a status to like").isFavorite());

		click(menuItem("Fav search"));
		waitForText(list("Log search"), "a status to like");

		select("Timeline", "a status to like");
		popup(list("Timeline"), "Remove from favorites");
		waitFor("the removal", () -> liked.favoritedBy.isEmpty());
		waitFor("no star", () -> !row("Timeline", "a status to like").isFavorite());
	}

	@Test
	public void oneSidedFollowsAreMarked() throws Exception {
		click(menuItem("[One-sided] follows"));
		waitFor("the one-sided list", () -> P3Maps.followers.containsKey(standIn.byName("carol").id));
		assertEquals(false, P3Maps.followers.containsKey(standIn.byName("bob").id));
	}

	@Test
	public void linksAreShortenedFromThePopupAndWhenPostingAndExpandedWhenRead() throws Exception {
		type("look http://example.com/a/very/long/path");
		focusInput();
		onEdt(() -> {
			input().select(5, input().getText().length());
			return null;
		});
		popup(input(), "tinyURL");
		waitFor("the short link", () -> input().getText().startsWith("look http://tinyurl.com/"));
		assertEquals("http://example.com/a/very/long/path", redirect(onEdt(() -> input().getText()).substring(5)));

		Manager.getProperties().autoUrlShorten = true;
		type("read http://example.com/another/long/page");
		click(button("Update"));
		waitFor("the post", () -> latest("alice") != null && latest("alice").text.startsWith("read http://tinyurl.com/"));
		Manager.getProperties().autoUrlShorten = false;

		Manager.getProperties().autoUrlExpand = true;
		String shortLink = shorten("http://example.com/expanded/target");
		standIn.post(standIn.byName("bob"), "see " + shortLink, -1);
		click(menuItem("Get Timeline"));
		waitForText(list("Timeline"), "see http://example.com/expanded/target");
	}

	private static String shorten(String url) throws Exception {
		URL api = new URL("http://tinyurl.com/api-create.php?url=" + URLEncoder.encode(url, "UTF-8"));
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(api.openStream(), "UTF-8"))) {
			return reader.readLine();
		}
	}

	private static String redirect(String shortLink) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(shortLink.trim()).openConnection();
		connection.setInstanceFollowRedirects(false);
		assertTrue(connection.getResponseCode() == 301);
		return connection.getHeaderField("Location");
	}
}
