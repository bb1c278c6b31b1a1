/*
 * Handles URLs found in text: opens them in a browser, shortens one through TinyURL, and expands
 * known short links by asking each for its redirect target. Failures never propagate: shortening
 * falls back to the input, expansion keeps the link, and opening only prints the stack trace.
 */
package com.taltetia.ppp.common;

import com.taltetia.ppp.resource.FixedPrm;

import java.awt.Desktop;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * URL の操作: ブラウザで開く、TinyURL で短縮する、短縮 URL を展開する。
 */
public final class UrlUtils {
	private static final String TINYURL_API = "http://tinyurl.com/api-create.php?url=";
	/** 展開する短縮 URL のホスト */
	private static final Pattern SHORT_URL_PATTERN = Pattern.compile(
			"^http://(tinyurl\\.com|bit\\.ly|j\\.mp|t\\.co|goo\\.gl|ow\\.ly|is\\.gd|amzn\\.to|4sq\\.com)/\\S+");

	private UrlUtils() {}

	/** 既定のブラウザで開く。Desktop が使えない Linux では xdg-open に渡す($BROWSER が効く) */
	public static void openWeb(String url) {
		try {
			// Without Desktop browsing, Linux hands the URL to xdg-open and other systems open
			// nothing.
			if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
				Desktop.getDesktop().browse(new URI(url));
			} else if (Platform.isLinux()) {
				new ProcessBuilder("xdg-open", url).inheritIO().start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 文中の URL をすべて開き、開いた数を返す */
	public static int openMultiWebPage(String text) {
		int count = 0;
		Matcher matcher = FixedPrm.URL_EXTRACT_PATTERN.matcher(text);
		while (matcher.find()) {
			openWeb(matcher.group());
			count++;
		}
		return count;
	}

	/** TinyURL で短縮する。失敗したときは元の URL を返す */
	public static String shorten(String url) {
		try {
			// The URL is percent-encoded as the query value, and the trimmed response body is
			// taken as the short URL.
			HttpURLConnection connection = (HttpURLConnection) new URL(TINYURL_API + Util.encodeUTF8(url)).openConnection();
			try {
				return Util.getJsonResult(connection.getInputStream()).trim();
			} finally {
				connection.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return url;
		}
	}

	/** 文中の短縮 URL を転送先の URL に置き換える */
	public static String expand(String text) {
		Matcher matcher = FixedPrm.URL_EXTRACT_PATTERN.matcher(text);
		// appendReplacement and appendTail rebuild the text, copying everything between links
		// unchanged.
		StringBuffer buffer = new StringBuffer();
		while (matcher.find()) {
			String url = matcher.group();
			String location = SHORT_URL_PATTERN.matcher(url).matches() ? getLocation(url) : null;
			// quoteReplacement stops "$" or "\" in a URL from being read as group references.
			matcher.appendReplacement(buffer, Matcher.quoteReplacement(location != null ? location : url));
		}
		matcher.appendTail(buffer);
		return buffer.toString();
	}

	private static String getLocation(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			// Redirects are not followed, so the first response's Location is read, one hop only;
			// HEAD asks for no body.
			connection.setInstanceFollowRedirects(false);
			connection.setRequestMethod("HEAD");
			try {
				// 未知の短縮 URL には Location が無く、null のまま元の URL が残る
				return connection.getHeaderField("Location");
			} finally {
				connection.disconnect();
			}
		} catch (Exception e) {
			// Any failure gives null, and expand then keeps the original link.
			return null;
		}
	}
}
