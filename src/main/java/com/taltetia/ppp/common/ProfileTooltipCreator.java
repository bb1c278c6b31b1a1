package com.taltetia.ppp.common;

import com.taltetia.ppp.resource.APIUtil;
import com.taltetia.ppp.resource.UserObject;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class ProfileTooltipCreator {

  /**
   * Working copy of the description; extractors remove the URLs they convert from it.
   */
  private String tweet = "";
  /**
   * Untouched description, used by getTweet when links are not activated.
   */
  private String originTweet = "";
  /**
   * Image tags collected by the extractors, in call order; the constructor creates it even when
   * nothing is extracted, so getUrl can always read it.
   */
  private List<String> list = null;
  private String CHARSET = "utf-8";

  /**
   * Each service pattern has a single capturing group, so groupCount() is 1 and the inner loops in
   * the extractors run once per match; group() returns the whole match, prefix included.
   */
  private static final Pattern MOVAPIC_PATTERN = Pattern
      .compile(
          "(http://movapic.com/pic/){1}[\\w\\.\\-/:\\?\\=\\&\\;\\,\\%\\~\\+]+",
          Pattern.CASE_INSENSITIVE);
  private static final String MOVAPIC_URL = "http://movapic.com/pic/";
  private static final String MOVAPIC_PIC = "http://image.movapic.com/pic/s_";

  private static final Pattern TWITPIC_PATTERN = Pattern
      .compile(
          "(http://twitpic.com/){1}[\\w\\.\\-/:\\?\\=\\&\\;\\,\\%\\~\\+]+",
          Pattern.CASE_INSENSITIVE);
  private static final String TWITPIC_URL = "http://twitpic.com/";
  private static final String TWITPIC_PIC = "http://twitpic.com/show/thumb/";

  private static final Pattern YFROG_PATTERN = Pattern
      .compile(
          "(http://yfrog.com/){1}[\\w\\.\\-/:\\?\\=\\&\\;\\,\\%\\~\\+]+",
          Pattern.CASE_INSENSITIVE);

  private static final Pattern INSTAGRAM_PATTERN = Pattern
      .compile(
          "(http://instagr.am/p/){1}[\\w\\.\\-/:\\?\\=\\&\\;\\,\\%\\~\\+]+",
          Pattern.CASE_INSENSITIVE);
  private static final Pattern FLICKR_PATTERN = Pattern
      .compile(
          "(http://www.flickr.com/photos/[\\w-_@]+/){1}[\\d+]+",
          Pattern.CASE_INSENSITIVE);
  private static final Pattern FLICKR_PATTERN2 = Pattern
      .compile(
          "(http://flic.kr/p/){1}[\\w]+",
          Pattern.CASE_INSENSITIVE);

  /**
   * Matches any http URL; getImageThumb keeps only those ending in an image extension.
   */
  private static final Pattern IMAGE_PATTERN = Pattern
      .compile(
          "(http://){1}[\\w\\.\\-/:\\?\\=\\&\\;\\,\\%\\~\\+]+",
          Pattern.CASE_INSENSITIVE);

  public ProfileTooltipCreator(UserObject user, boolean activateUrl) {

    originTweet = user.getDescription();
    list = new ArrayList<String>(); // set url
    tweet = user.getDescription();

    if (activateUrl) {
      if (tweet != null && tweet.indexOf("http://") >= 0) {

        // get url and ignore set url
        getMovePicThumb();
        getTwitPicThumb();
        getYfrogThumb();
        getFlickrThumb();
        getFlickrThumb2();
        getInstagramThumb();
        // Runs last, on text the service extractors have already stripped, so their URLs are not
        // tagged a second time.
        getImageThumb();
      }
    }

  }

  public String getUrl() {

    // With no tags this returns an empty string; otherwise each tag is followed by <BR>, so two
    // tags give "<img..><BR><img..><BR>".
    if (list.size() == 0) {
      return "";
    }

    StringBuilder sb = new StringBuilder();

    for (String s : list) {
      sb.append(s);
      sb.append("<BR>");
    }

    return sb.toString();

  }

  /**
   * With activateUrl the working text (service URLs removed) is used and the tag list is appended
   * after a <br>; without it the original description is used. A null description becomes empty
   * through escapeTags.
   */
  public String getTweet(boolean activateUrl) {

    final int LINE_MAX = 80;

    String message = "";

    if (activateUrl) {
      message = tweet;
    } else {
      message = originTweet;
    }

    message = escapeTags(message);

    boolean isEntityReference = false;
    StringBuilder escape = new StringBuilder();

    StringBuilder html = new StringBuilder();

    html.append("<HTML>");

    // only long
    if (message.length() > LINE_MAX) {

      char[] chars = message.toCharArray();
      int count = 0;
      int newLine = LINE_MAX - 11;

      for (char c : chars) {

        // An '&' starts buffering a possible entity, and the buffer resets once
        // Util.isEntityReference accepts it or it passes five characters. The closing character of
        // an accepted entity is the only one counted, so an accepted "&lt;" counts as one visible
        // character.
        if (c == '&') {
          isEntityReference = true;
        }

        if (isEntityReference) {
          escape.append(c);
          if (Util.isEntityReference(escape.toString())
              || escape.toString().length() > 5) {
            isEntityReference = false;
            escape.delete(0, escape.length());
          }
        }

        html.append(c);

        // No break is inserted inside an entity reference, so "&lt;" is never split across lines.
        if (!isEntityReference) {
          if (count > 0 && count % newLine == 0) {
            html.append("<br>");
          }
        }

        if (!isEntityReference) {
          count++;
        }

      }
    } else {
      html.append(message);
    }

    if (activateUrl) {
      html.append("<br>");
      html.append(getUrl());
    }

    return html.toString();

  }

  /**
   * Escapes only angle brackets, so description text cannot form HTML tags in the tooltip; null
   * becomes an empty string.
   */
  private static String escapeTags(String text) {
    if (text == null) {
      return "";
    }
    return text.replace("<", "&lt;").replace(">", "&gt;");
  }

  private void getMovePicThumb() {

    // The matcher keeps scanning the string it was created from, so removing matches from tweet
    // inside the loop does not disturb it.
    Matcher movePicMatcher = MOVAPIC_PATTERN.matcher(tweet);

    while (movePicMatcher.find()) {

      int cnt = movePicMatcher.groupCount();
      for (int i = 0; i < cnt; i++) {

        String s = movePicMatcher.group();

        // replace removes every occurrence, so a repeated URL disappears from the text but still
        // yields one tag per match.
        tweet = tweet.replace(s, "");
        s = s.replace(MOVAPIC_URL, MOVAPIC_PIC);
        s += ".jpeg";
        list.add("<img src=" + s + "></a>");
      }
    }

  }

  private void getTwitPicThumb() {

    Matcher twitPicMatcher = TWITPIC_PATTERN.matcher(tweet);

    while (twitPicMatcher.find()) {

      int cnt = twitPicMatcher.groupCount();
      for (int i = 0; i < cnt; i++) {

        String s = twitPicMatcher.group();
        tweet = tweet.replace(s, "");
        s = s.replace(TWITPIC_URL, TWITPIC_PIC);
        list.add("<img src=" + s + "></a>");
      }
    }
  }

  private void getYfrogThumb() {

    Matcher yfMatcher = YFROG_PATTERN.matcher(tweet);

    while (yfMatcher.find()) {

      int cnt = yfMatcher.groupCount();
      for (int i = 0; i < cnt; i++) {

        String s = yfMatcher.group();
        tweet = tweet.replace(s, "");
        // The thumbnail address is the page URL plus ".th.jpg"; no network call is made.
        list.add("<img src=" + s + ".th.jpg></a>");

      }
    }

  }

  private void getFlickrThumb() {

    Matcher flickrMatcher = FLICKR_PATTERN.matcher(tweet);

    while (flickrMatcher.find()) {

      int cnt = flickrMatcher.groupCount();
      for (int i = 0; i < cnt; i++) {

        String s = flickrMatcher.group();

        // get flickr
        String url = getFlickr(s.split("/")[s.split("/").length - 1]);

        // A failed lookup returns null, which leaves the URL in the text and adds no tag.
        if (url != null) {
          tweet = tweet.replace(s, "");
          list.add("<img src=" + url + "></a>");
        }

      }
    }

  }

  private void getFlickrThumb2() {

    Matcher flickrMatcher = FLICKR_PATTERN2.matcher(tweet);

    while (flickrMatcher.find()) {

      int cnt = flickrMatcher.groupCount();
      for (int i = 0; i < cnt; i++) {

        // The short code after /p/ is run through Base58.decode and converted with String.valueOf
        // before the same lookup getFlickrThumb uses.
        String s = flickrMatcher.group();

        // get flickr

        String url = getFlickr(String.valueOf(Base58.decode(s.split("/")[s.split("/").length - 1])));

        if (url != null) {
          tweet = tweet.replace(s, "");
          list.add("<img src=" + url + "></a>");
        }

      }
    }

  }

  /**
   * get Flickr thumbnail URL
   * 
   * @param photo_id flickr photo id
   * @return thumbnail URL, or null on failure
   */
  private String getFlickr(String photo_id) {
    HttpURLConnection conneciton = null;
    StringBuilder url = new StringBuilder();
    url.append("http://farm");

    try {

      // The query parameters are appended directly to the base returned by
      // APIUtil.getAPI("flickr"), with nothing inserted between them.
      URL u = new URL(APIUtil.getAPI("flickr")
          + "api_key=" + APIUtil.getAPI("flickrkey")
          + "&photo_id=" + photo_id
          + "&nojsoncallback=1");

      conneciton = (HttpURLConnection) u.openConnection();
      conneciton.setRequestMethod("GET");
      // ヘッダーを出力
      conneciton.setRequestProperty("Content-Length", "0");
      conneciton.connect();

      // A non-200 status, an I/O error or a missing JSON field each ends in an exception caught
      // below, which prints the trace and makes the method return null.
      if (conneciton.getResponseCode() != HttpURLConnection.HTTP_OK) {
        throw new Exception();
      }

      JSONObject data = null;

      try {

        BufferedReader input = new BufferedReader(new InputStreamReader(conneciton.getInputStream(), "UTF-8"));

        data = new JSONObject(getJsonResult(input));

        JSONObject jo = data.getJSONObject("photo");

        url.append(String.valueOf(jo.getInt("farm")));
        url.append(".static.flickr.com/");
        url.append(jo.getString("server"));
        url.append("/");
        url.append(jo.getString("id"));
        url.append("_");
        url.append(jo.getString("secret"));
        url.append("_m.jpg");

      } catch (Exception e) {
        throw new Exception();
      }

    } catch (Exception e) {
      e.printStackTrace();
      return null;
    } finally {
      conneciton.disconnect();
    }

    return url.toString();
  }

  /**
   * Joins all lines without separators. On IOException it returns "" and drops any lines already
   * read; the JSONObject constructor then rejects "", so getFlickr returns null.
   */
  private String getJsonResult(BufferedReader input) {

    StringBuilder result = new StringBuilder();
    String returnValue = "";

    try {

      String str = "";
      while ((str = input.readLine()) != null) {
        result.append(str);
      }

      returnValue = result.toString();

    } catch (IOException e) {
      e.printStackTrace();
    }

    return returnValue;
  }

  private void getInstagramThumb() {

    Matcher instagramMatcher = INSTAGRAM_PATTERN.matcher(tweet);

    while (instagramMatcher.find()) {

      int cnt = instagramMatcher.groupCount();
      String html = "";

      for (int i = 0; i < cnt; i++) {

        String s = instagramMatcher.group();

        // get instagram
        html = getHtml(s);

        // If the page's og:image line could not be read, the URL stays in the text; otherwise the
        // image URLs in that line are tagged at 300x300.
        if (html.length() > 0) {
          tweet = tweet.replace(s, "");

          getImageThumb(html);
        }

      }
    }

  }

  /**
   * Returns only the first line containing "og:image", read as UTF-8, or "" when no such line
   * exists. Any failure plays "ng.wav" and also returns "".
   */
  private String getHtml(String urlStr) {
    StringBuilder html = new StringBuilder();

    URLConnection urlConnection = null;
    URL url;
    BufferedInputStream bis;
    BufferedReader br;
    String line;

    try {
      url = new URL(urlStr);
      urlConnection = url.openConnection();
      bis = new BufferedInputStream(urlConnection.getInputStream());
      br = new BufferedReader(new InputStreamReader(bis, CHARSET));

      while ((line = br.readLine()) != null) {
        if (line.indexOf("og:image") >= 0) {
          html.append(line);
          break;
        }
      }
      br.close();

    } catch (Exception e) {
      Waves.play("ng.wav");
      return "";
    }

    return html.toString();

  }

  private void getImageThumb() {

    Matcher imageMatcher = IMAGE_PATTERN.matcher(tweet);

    while (imageMatcher.find()) {

      int cnt = imageMatcher.groupCount();
      for (int i = 0; i < cnt; i++) {

        // Only the extension check is case-insensitive; the tag keeps the URL as written.
        String s = imageMatcher.group();
        String lower = s.toLowerCase();

        if (lower.endsWith(".jpg")
            || lower.endsWith(".jpeg")
            || lower.endsWith(".png")
            || lower.endsWith(".gif")) {

          // Unlike the service extractors, this does not remove plain image URLs from the text, so
          // each such URL appears both in the text and as a tag.
          list.add("<img src=" + s + "></a>");
        }
      }
    }

  }

  private void getImageThumb(String html) {

    Matcher imageMatcher = IMAGE_PATTERN.matcher(html);

    while (imageMatcher.find()) {

      int cnt = imageMatcher.groupCount();
      for (int i = 0; i < cnt; i++) {

        String s = imageMatcher.group();
        String lower = s.toLowerCase();

        if (lower.endsWith(".jpg")
            || lower.endsWith(".jpeg")
            || lower.endsWith(".png")
            || lower.endsWith(".gif")) {

          // Tags from Instagram pages get a fixed 300x300 size; the generic scan leaves the size
          // unset.
          list.add("<img src=" + s + " width=\"300\" height=\"300\"" + "></a>");
        }
      }
    }

  }

}
