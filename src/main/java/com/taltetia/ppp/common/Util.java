/*
 * Gathers static helpers used across the client. They turn a stored password into reversible
 * URL-encoded text and back, build HTML text and Swing panels for display, pull values out of XML
 * and JSON responses, convert timestamps, and load user icons into the shared P3Maps.userIcon
 * cache. The methods mostly stand alone: encodePassword ends with encodeUTF8, getIconImageProcess
 * hands GIFs to pickFirstAnimeFrame, and the InputStream form of getJsonResult wraps the reader
 * form. The public calendar and date formats are shared state, and converTwitterTime locks the
 * calendar while it uses them.
 */
package com.taltetia.ppp.common;

import com.taltetia.ppp.resource.FixedPrm;
import com.taltetia.ppp.resource.P3Icon;
import com.taltetia.ppp.resource.P3Maps;
import com.twitter.Autolink;

import java.awt.Component;
import java.awt.Image;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.MemoryCacheImageInputStream;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/***
 * Utilities
 *
 */
public final class Util {

	/**
	 * Shared by every caller. converTwitterTime synchronizes on this object before it touches it
	 * or the two formats below, since Calendar and SimpleDateFormat keep mutable state between
	 * calls.
	 */
	public static Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
	/**
	 * Output format for converTwitterTime; it formats in its own time zone, the JVM default, so
	 * the GMT zone of calendar does not change the text.
	 */
	public static SimpleDateFormat simpleDataFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.ENGLISH);
	/**
	 * Input format of weekday, month, day, time, numeric offset and year, parsed with English
	 * names whatever the system locale is.
	 */
	public static SimpleDateFormat inSimpleDataFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.ENGLISH);

	public static String sharpMark;

	public static final String ATMARK = "@";
	public static final String DM_SIGN = "D ";


	/**
	 * Password coding.
	 * coding and encode.
	 * @param password
	 * @return
	 * @throws Exception
	 */
	public static final String encodePassword(final String password) throws Exception {

		// The DES key is derived, not stored: DESKeySpec uses the first 8 bytes of an MD5 digest
		// of a fixed string. decodePassword repeats the same derivation, so both must change
		// together.
		final MessageDigest md = MessageDigest.getInstance("MD5");
		md.update("PLACEHOLDER_KEY".getBytes());
		final byte[] pssKey = md.digest();
		final DESKeySpec desKeySpec = new DESKeySpec(pssKey);
		final SecretKeyFactory desKeyFac = SecretKeyFactory.getInstance("DES");
		final SecretKey desKey = desKeyFac.generateSecret(desKeySpec);
		final Cipher cipher = Cipher.getInstance("DES");
		cipher.init(Cipher.ENCRYPT_MODE, desKey);
		// Uses the platform default charset, as does the new String in decodePassword; both must
		// run under the same default for a round trip to return the same text.
		final byte[] input = password.getBytes();
		// ISO-8859-1 maps each ciphertext byte to exactly one char, so arbitrary bytes survive as
		// a String; URL-encoding then makes that String storable as plain text.
		final String result = new String(cipher.doFinal(input), "iso-8859-1");
		return encodeUTF8(result);

	}

	/**
	 * Password decoding.
	 * decode and coding
	 * @param originalPassword
	 * @return
	 * @throws Exception
	 */
	public static final String decodePassword(final String originalPassword) throws Exception {
		// Reverses encodePassword step by step: URL-decode, turn the chars back into the exact
		// ciphertext bytes through ISO-8859-1, then decrypt with the same derived key. Input not
		// produced by encodePassword makes doFinal throw.
		final String password = URLDecoder.decode(originalPassword, "UTF-8");
		final byte[] outByte = password.getBytes("iso-8859-1");//Stringからbyteへ
		final MessageDigest messagedigest = MessageDigest.getInstance("MD5");
		messagedigest.update("PLACEHOLDER_KEY".getBytes());
		final DESKeySpec desKeySpec = new DESKeySpec(messagedigest.digest());
		final SecretKeyFactory desKeyFac = SecretKeyFactory.getInstance("DES");
		final SecretKey desKey = desKeyFac.generateSecret(desKeySpec);
		final Cipher cipher = Cipher.getInstance("DES");
		cipher.init(Cipher.DECRYPT_MODE, desKey);
		return new String(cipher.doFinal(outByte));
	}

	/**
	 * create html text.
	 * @param statusText
	 * @return
	 */
	public static String getHTMLText(final String statusText) {
		// Wraps the status in HTML set in the current timeline font, so a Swing text component
		// renders it in that face with its links.
		final StringBuilder builder = new StringBuilder();
		builder.append("<HTML><font face=\"");
		builder.append(Fonts.getTlPro().getName());
		builder.append("\",size=");
		// Maps the font's point size to an HTML size: 10→2, 12→3, 14→4 and 16→5, with any other
		// size getting 3. For example, a 14pt font gives size=4.
		switch (Fonts.getTlPro().getSize()) {
		case 10:
			builder.append("2");
			break;
		case 12:
			builder.append("3");
			break;
		case 14:
			builder.append("4");
			break;
		case 16:
			builder.append("5");
			break;
		default:
			builder.append("3");
		}
		builder.append(">");
		final Autolink linkText = new Autolink();
		// Autolink turns URLs, mentions and hashtags in the status text into anchors.
		builder.append(linkText.autoLink(statusText));
		return builder.toString();
	}

	/**
	 * extract data from XML.
	 * @param baseElement
	 * @param tagName
	 * @return
	 */
	public static final String getXMLData(final Element baseElement, final String tagName,
			final boolean disregardError) {

		// Returns the text of the first child of the first element named tagName anywhere below
		// baseElement, or "" when there is none.
		final StringBuilder builder = new StringBuilder();
		try {
			final NodeList list = baseElement.getElementsByTagName(tagName);
			final Element element = (Element) list.item(0);
			builder.append(element.getFirstChild().getNodeValue());
		} catch (final ArrayIndexOutOfBoundsException e) {
			System.out.println("P3:pickXMLData:ArrayIndexOutOfBoundsException:" + tagName);
		} catch (final NullPointerException e) {
			// A missing tag or an empty element reaches this point as a null item or child, and
			// the result is "". Callers expecting an optional tag pass disregardError to keep the
			// log quiet.
			if (!disregardError) {
				System.out.println("P3:pickXMLData:NullPointerException:" + tagName);
			}
		}
		return builder.toString();
	}

	/**
	 * error message dialog.
	 * @param owner
	 * @param code
	 * @param message
	 * @param title
	 */
	public static final void actionErrorMessageDialog(final Component owner, final int code,
			final String message, final String title) {
		// A negative code shows nothing, so callers can pass one to suppress the dialog.
		if (code >= 0) {
			JOptionPane.showMessageDialog(owner, message, title, JOptionPane.WARNING_MESSAGE,
					P3Icon.getIconImage());
		}
	}

	/**
	 * reply check.
	 * @param text
	 * @return
	 */
	public static final boolean strictReplyCheck(final String user, final String text) {

		// Returns true only when a whole match of the shared ID pattern in text has the same
		// characters as user, compared case-sensitively. Text with no match gives false.
		final Matcher matcher = FixedPrm.ID_EXTRACT_PATTERN.matcher(text);
		while (matcher.find()) {
			final int count = matcher.groupCount();
			for (int i = 0; i < count; i++) {
				final String matchedID = matcher.group();
				if (user.contentEquals(matchedID)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * BoxLayout Horizontal
	 * @param component
	 * @return
	 */
	public static final JPanel createHorizontalStrut(final JComponent component) {
		// Puts a 5-pixel gap on the left and right of the component, left-aligned for use inside
		// an outer BoxLayout.
		final JPanel pane = new JPanel();
		pane.setAlignmentX(Component.LEFT_ALIGNMENT);
		pane.setLayout(new BoxLayout(pane, BoxLayout.X_AXIS));
		pane.add(Box.createHorizontalStrut(5));
		pane.add(component);
		pane.add(Box.createHorizontalStrut(5));
		return pane;
	}

	/**
	 * BoxLayout Vertical
	 * @param component
	 * @return
	 */
	public static final JPanel createVerticalStrut(final JComponent component) {
		final JPanel pane = new JPanel();
		pane.setAlignmentX(Component.LEFT_ALIGNMENT);
		pane.setLayout(new BoxLayout(pane, BoxLayout.Y_AXIS));
		pane.add(Box.createVerticalStrut(5));
		pane.add(component);
		pane.add(Box.createVerticalStrut(5));
		// Setting the preferred size to the minimum keeps the panel from asking for more height
		// than its content plus the two 5-pixel gaps.
		pane.setPreferredSize(pane.getMinimumSize());
		return pane;
	}

	/**
	 * Convert twitter time.
	 * @param time
	 * @return
	 */
	public static final String converTwitterTime(final String time) {
		String result = "";
		// The lock covers calendar and both shared formats for the whole parse and format. A time
		// that does not parse is logged and gives "".
		synchronized (calendar) {
			try {
				calendar.setTime(inSimpleDataFormat.parse(time));
				result = simpleDataFormat.format(calendar.getTime());
			} catch (final ParseException e) {
				System.out.println("P3:converTwitterTime:ParseException:" + time);
				e.printStackTrace();
			}
		}
		return result;
	}

	public static String getJsonResult(final BufferedReader reader) {
		// Reads to the end and joins the lines with no separator, so line breaks are dropped,
		// which does not affect JSON.
		final StringBuilder builder = new StringBuilder();
		String result = "";
		try {
			String line = "";
			while ((line = reader.readLine()) != null) {
				builder.append(line);
			}
			result = builder.toString();
		} catch (final IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	public static String getJsonResult(final InputStream stream) throws UnsupportedEncodingException {
		// Decodes the stream as UTF-8 before handing it to the reader form.
		return getJsonResult(new BufferedReader(new InputStreamReader(stream, "UTF-8")));
	}

	/**
	 * query parameters.
	 * @param parameters already encoded values
	 * @return k=v&k=v ("" when there are none)
	 */
	public static String createParameters(final Map<String, String> parameters) {
		// Values are joined exactly as given; nothing is encoded here. Order follows the map's
		// iteration order: a LinkedHashMap holding a=1 then b=2 gives a=1&b=2. A null or empty map
		// gives "".
		final StringBuilder builder = new StringBuilder();
		if (parameters != null) {
			for (final Map.Entry<String, String> param : parameters.entrySet()) {
				if (builder.length() > 0) {
					builder.append("&");
				}
				builder.append(param.getKey()).append("=").append(param.getValue());
			}
		}
		return builder.toString();
	}

	public static String perceJson(final JSONObject object, final String key) {
		String result;
		try {
			// A missing key, or a value that getString rejects, yields the four-letter text "null"
			// rather than a null reference.
			result = object.getString(key);
		} catch (final JSONException e) {
			result = "null";
		}
		return result;
	}

	public static boolean getBooleanProperty(final String property) {
		// Only null, the empty string and exactly "false" give false. Any other text, including
		// "FALSE" or "no", gives true.
		if ((property != null) && (property.length() > 0)) {
			if (property.equals("false")) {
				return false;
			} else {
				return true;
			}
		} else {
			return false;
		}
	}


	/**
	 * UTF8 change.
	 * @param text
	 * @return
	 * @throws UnsupportedEncodingException
	 */
	public static String encodeUTF8(final String text) throws UnsupportedEncodingException {
		// Form encoding: spaces become '+', and every other char except letters, digits and . - *
		// _ becomes %XX of its UTF-8 bytes.
		return URLEncoder.encode(text, "UTF-8");
	}


	/**
	 * Loads a user icon, scales it down to fit 48x48 and caches it.
	 * @param iconUrl
	 * @param iconFileName
	 */
	public static void getIconImageProcess(final String iconUrl, final String iconFileName) {
		// Does nothing when an icon is already cached under iconFileName, so each file name is
		// fetched once. A malformed URL caches nothing, so a later call tries again.
		if (!P3Maps.userIcon.containsKey(iconFileName)) {

			ImageIcon imgIcon = null;

			try {
				final String url = iconUrl.toLowerCase();
				final String[] tempUrl = url.split("\u00a5.");

				// animation gif support.
				if (tempUrl[tempUrl.length - 1].contains("gif")) {
					imgIcon = pickFirstAnimeFrame(new URL(iconUrl), "gif");
				} else {
					imgIcon = new ImageIcon(new URL(iconUrl));
				}

				double calcWidth = 1.0;
				double calcHeight = 1.0;
				final double iconWidth = imgIcon.getIconWidth();
				final double iconHeight = imgIcon.getIconHeight();
				Image images = null;

				// scale factors to fit the icon size
				if (iconWidth > 48.0) {
					calcWidth = 48.0 / iconWidth;
				}
				if (iconHeight > 48.0) {
					calcHeight = 48.0 / iconHeight;
				}

				// scale down when too large
				if ((calcWidth < 1.0) || (calcHeight < 1.0)) {
					images = imgIcon.getImage().getScaledInstance((int) (iconWidth * calcWidth),
							(int) (iconHeight * calcHeight), Image.SCALE_SMOOTH);
					imgIcon = new ImageIcon(images);
				}

				// cache entry.
				P3Maps.userIcon.put(iconFileName, imgIcon);

			} catch (final MalformedURLException e) {
				System.out.println("P3:getIconImageProcess:MalformedURLException:" + iconUrl);
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reads only frame 0 through the first ImageIO reader for the format. Having no reader, a read
	 * error or zero frames all fall back to loading the whole image from the URL with ImageIcon.
	 */
	private static ImageIcon pickFirstAnimeFrame(final URL url, final String format) {
		ImageIcon image = null;
		ImageReader reader;
		try {
			reader = ImageIO.getImageReadersByFormatName(format).next();
			reader.setInput(new MemoryCacheImageInputStream(url.openStream()));
			if (reader.getNumImages(true) > 0) {
				image = new ImageIcon(reader.read(0));
			}
		} catch (final Exception ignore) {
			image = null;
		}
		if (image == null) {
			image = new ImageIcon(url);
		}
		return image;
	}

	public static boolean isEntityReference(final String entity) {
		// Matches the entity names exactly and case-sensitively. For example, "&gt;" gives true,
		// while "&GT;" and "&#62;" give false.
		if (entity.equals("&gt;") || //>
				entity.equals("&lt;") || //<
				entity.equals("&quot;") || //"
				entity.equals("&amp;") || //&
				entity.equals("&nbsp;") || //半角スペース
				entity.equals("&amp;") || //&
				entity.equals("&hearts;") //<3
		) {
			return true;
		}
		return false;
	}

}
