/*
 * Builds the HTML tooltip for one status: its text, wrapped when long, a retweet note and, when
 * URL activation is on, img tags for linked pictures. The constructor runs one scanner per photo
 * service in a fixed order, then a generic image-link scanner. Each service scanner that handles a
 * link removes it from tweet and appends a tag to list, while originTweet keeps the untouched
 * text. Flickr links are resolved through the Flickr API and Instagram links by fetching the page,
 * so construction can block on network I/O. getTweet chooses tweet or originTweet and appends
 * getUrl's tags.
 */
package com.taltetia.ppp.common;

import com.taltetia.ppp.resource.APIUtil;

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

import status.IStatusObject;

public class ToolTipTextCreator {
    /**
     * tweet holds the text with handled links removed; list holds the img tag strings in the order
     * the scanners found them.
     */
    private IStatusObject status = null;
    private String tweet = "";
    private String originTweet = "";
    private List<String> list = null;
    /**
     * Charset used to decode the fetched Instagram page.
     */
    private String CHARSET = "utf-8";

    /**
     * Every pattern here has exactly one capture group, the fixed prefix, so groupCount() is 1 and
     * the inner loops in the scanners run once per match.
     */
    private static final Pattern MOVAPIC_PATTERN = Pattern.compile(
            "(http://movapic.com/pic/){1}[\\w\\.\\-/:\\?\\=\\&\\;\\,\\%\\~\\+]+",
            Pattern.CASE_INSENSITIVE);
    private static final String MOVAPIC_URL = "http://movapic.com/pic/";
    private static final String MOVAPIC_PIC = "http://image.movapic.com/pic/s_";
    private static final Pattern TWITPIC_PATTERN = Pattern.compile(
            "(http://twitpic.com/){1}[\\w\\.\\-/:\\?\\=\\&\\;\\,\\%\\~\\+]+",
            Pattern.CASE_INSENSITIVE);
    private static final String TWITPIC_URL = "http://twitpic.com/";
    private static final String TWITPIC_PIC = "http://twitpic.com/show/thumb/";
    private static final Pattern YFROG_PATTERN = Pattern.compile(
            "(http://yfrog.com/){1}[\\w\\.\\-/:\\?\\=\\&\\;\\,\\%\\~\\+]+",
            Pattern.CASE_INSENSITIVE);
    private static final Pattern INSTAGRAM_PATTERN = Pattern.compile(
            "(http://instagr.am/p/){1}[\\w\\.\\-/:\\?\\=\\&\\;\\,\\%\\~\\+]+",
            Pattern.CASE_INSENSITIVE);
    private static final Pattern FLICKR_PATTERN = Pattern
            .compile(
                    "(http://www.flickr.com/photos/[\\w-_@]+/){1}[\\d+]+",
                    Pattern.CASE_INSENSITIVE);
    private static final Pattern FLICKR_PATTERN2 = Pattern.compile(
            "(http://flic.kr/p/){1}[\\w]+", Pattern.CASE_INSENSITIVE);
    /**
     * Matches any http URL; the getImageThumb methods keep a match only when it ends in .jpg,
     * .jpeg, .png or .gif.
     */
    private static final Pattern IMAGE_PATTERN = Pattern.compile(
            "(http://){1}[\\w\\.\\-/:\\?\\=\\&\\;\\,\\%\\~\\+]+",
            Pattern.CASE_INSENSITIVE);

    public ToolTipTextCreator(IStatusObject status, boolean activateUrl) {
        this.status = status;
        originTweet = status.getStatusText();
        list = new ArrayList<String>();
        tweet = status.getStatusText();
        if (activateUrl) {
            if (tweet.indexOf("http://") >= 0) {
                getMovePicThumb();
                getTwitPicThumb();
                getYfrogThumb();
                getFlickrThumb();
                getFlickrThumb2();
                getInstagramThumb();
                getImageThumb();
            }
        }
    }

    /**
     * Joins the collected tags with <BR> after each one; returns "" when none were found.
     */
    public String getUrl() {
        if (list.size() == 0)
            return "";
        StringBuilder builder = new StringBuilder();
        for (String url : list) {
            builder.append(url);
            builder.append("<BR>");
        }
        return builder.toString();
    }

    public String getTweet(boolean activateUrl) {
        // Only text longer than 80 characters is wrapped. newLine is 69, and a <br> follows the
        // character counted at 69, 138 and so on, i.e. after the 70th, 139th… visible character. A
        // 100-character text without '&' gets a single <br> after its 70th character.
        final int lineMax = 80;
        final String message = activateUrl ? tweet : originTweet;
        boolean isEntityReference = false;
        StringBuilder entity = new StringBuilder();
        StringBuilder builder = new StringBuilder();
        builder.append("<HTML>");
        if (message.length() > lineMax) { // 長すぎる場合は行の長さを制限
            char[] chars = message.toCharArray();
            int count = 0;
            int newLine = lineMax - 11;
            for (char c : chars) {
                // 実態参照を探す
                if (c == '&') {
                    isEntityReference = true;
                }
                // 実態参照ならばそのまま
                if (isEntityReference) {
                    entity.append(c);
                    // 最長が6文字の象形文字の実態参照なので長すぎたら元に戻す
                    if (Util.isEntityReference(entity.toString())
                            || entity.toString().length() > 5) {
                        isEntityReference = false;
                        entity.delete(0, entity.length());
                    }
                }
                builder.append(c);
                if (!isEntityReference && count > 0 && count % newLine == 0) {
                    builder.append("<br>");
                }
                if (!isEntityReference) {
                    count++;
                }
            }
        } else {
            builder.append(message);
        }
        // The retweet note starts on a new line unless wrapping just ended with <br>; the
        // account's own retweet shows "You!", otherwise the retweeter's name is shown.
        if (status.isRt() || status.isMeRt()) {
            if (!builder.toString().endsWith("<br>")) {
                builder.append("<br>");
            }
            builder.append("Retweeted by ");
            if (status.isMeRt()) {
                builder.append("You!");
            } else {
                builder.append("@");
                builder.append(status.getReTweeterName());
            }
        }
        if (activateUrl) {
            // When URLs are active, a <br> is always appended before the tags, even when getUrl
            // returns "".
            builder.append("<br>");
            builder.append(getUrl());
        }
        return builder.toString();
    }

    /**
     * movapicをチェック
     */
    private void getMovePicThumb() {
        Matcher matcher = MOVAPIC_PATTERN.matcher(tweet);
        while (matcher.find()) {
            int count = matcher.groupCount();
            for (int i = 0; i < count; i++) {
                String url = matcher.group();
                tweet = tweet.replace(url, "");
                url = url.replace(MOVAPIC_URL, MOVAPIC_PIC);
                url += ".jpeg";
                list.add("<img src=" + url + "></a>");
            }
        }
    }

    /**
     * twitPicをチェック
     */
    private void getTwitPicThumb() {
        Matcher matcher = TWITPIC_PATTERN.matcher(tweet);
        while (matcher.find()) {
            int count = matcher.groupCount();
            for (int i = 0; i < count; i++) {
                String url = matcher.group();
                tweet = tweet.replace(url, "");
                url = url.replace(TWITPIC_URL, TWITPIC_PIC);
                list.add("<img src=" + url + "></a>");
            }
        }
    }

    /**
     * yfrogをチェック
     */
    private void getYfrogThumb() {
        Matcher yfMatcher = YFROG_PATTERN.matcher(tweet);
        while (yfMatcher.find()) {
            int count = yfMatcher.groupCount();
            for (int i = 0; i < count; i++) {
                String url = yfMatcher.group();
                tweet = tweet.replace(url, "");
                // The thumbnail URL is the link with ".th.jpg" appended; no network call is made.
                list.add("<img src=" + url + ".th.jpg></a>");
            }
        }
    }

    /**
     * flickrをチェック
     */
    private void getFlickrThumb() {
        Matcher matcher = FLICKR_PATTERN.matcher(tweet);
        while (matcher.find()) {
            int count = matcher.groupCount();
            for (int i = 0; i < count; i++) {
                String url = matcher.group();
                // The last path segment of the matched URL is taken as the photo id. When
                // getFlickr returns null, the link stays in tweet and no tag is added.
                String[] ids = url.split("/");
                String imageUrl = getFlickr(ids[ids.length - 1]);
                if (imageUrl != null) {
                    tweet = tweet.replace(url, "");
                    list.add("<img src=" + imageUrl + "></a>");
                }
            }
        }
    }

    /**
     * flickr短縮URLをチェック
     */
    private void getFlickrThumb2() {
        Matcher matcher = FLICKR_PATTERN2.matcher(tweet);
        while (matcher.find()) {
            int count = matcher.groupCount();
            for (int i = 0; i < count; i++) {
                String url = matcher.group();
                String[] ids = url.split("/");
                // The short code after flic.kr/p/ is Base58-decoded into the numeric photo id,
                // then looked up the same way as a full Flickr link.
                String imageUrl = getFlickr(String.valueOf(Base58
                        .decode(ids[ids.length - 1])));
                if (imageUrl != null) {
                    tweet = tweet.replace(url, "");
                    list.add("<img src=" + imageUrl + "></a>");
                }
            }
        }
    }

    /**
     * flickr画像のURLを取得
     * 
     * @param flickrId
     *            flickr ID
     * @return 画像URL
     */
    private String getFlickr(String flickrId) {
        HttpURLConnection conneciton = null;
        StringBuilder builder = new StringBuilder();
        builder.append("http://farm");
        try {
            URL url = new URL(APIUtil.getAPI("flickr") + "api_key="
                    + APIUtil.getAPI("flickrkey") + "&photo_id="
                    + flickrId + "&nojsoncallback=1");
            conneciton = (HttpURLConnection) url.openConnection();
            conneciton.setRequestMethod("GET");
            conneciton.setRequestProperty("Content-Length", "0");
            conneciton.connect();
            if (conneciton.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception();
            }
            // ステータスを取得する
            JSONObject flickr = null;
            try {
                flickr = new JSONObject(getJsonResult(new BufferedReader(
                        new InputStreamReader(conneciton.getInputStream(),
                                "UTF-8"))));
                JSONObject photo = flickr.getJSONObject("photo");
                builder.append(String.valueOf(photo.getInt("farm")));
                builder.append(".static.flickr.com/");
                builder.append(photo.getString("server"));
                builder.append("/");
                builder.append(photo.getString("id"));
                builder.append("_");
                builder.append(photo.getString("secret"));
                builder.append("_m.jpg");
            } catch (Exception e) {
                throw new Exception();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conneciton != null) {
                conneciton.disconnect();
            }
        }
        return builder.toString();
    }

    /**
     * 取得したstreamsからStringを取得. <br>
     * 戻り値には streamsを示すJSON形式のString型が入っている
     * 
     * @param reader
     *            BufferedReader
     * @return json形式String
     */
    private String getJsonResult(BufferedReader reader) {
        // Concatenates all lines with no separator between them. An IOException is printed and
        // yields "", because result is assigned only after the whole read. The reader is not
        // closed here.
        StringBuilder builder = new StringBuilder();
        String result = "";
        String str = "";
        try {
            while ((str = reader.readLine()) != null) {
                builder.append(str);
            }
            result = builder.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * instagramをチェック
     */
    private void getInstagramThumb() {
        Matcher matcher = INSTAGRAM_PATTERN.matcher(tweet);
        while (matcher.find()) {
            int count = matcher.groupCount();
            for (int i = 0; i < count; i++) {
                String url = matcher.group();
                // The page's og:image line goes to getImageThumb(String), which adds a 300x300
                // tag. The link is removed from tweet only when a line came back.
                String html = getHtml(url);
                if (html.length() > 0) {
                    tweet = tweet.replace(url, "");
                    getImageThumb(html);
                }
            }
        }
    }

    /**
     * HTMLを取得.
     * 
     * @param urlString
     *            対象URL
     * @return og:imageを含む行
     */
    private String getHtml(String urlString) {
        // Returns only the first line containing "og:image", or "" when none is found. Any
        // exception plays ng.wav and also returns "".
        StringBuilder builder = new StringBuilder();
        URLConnection connection = null;
        try {
            URL url = new URL(urlString);
            connection = url.openConnection();
            BufferedInputStream bis = new BufferedInputStream(connection
                    .getInputStream());
            BufferedReader br = new BufferedReader(new InputStreamReader(bis,
                    CHARSET));
            String line;
            while ((line = br.readLine()) != null) {
                if (line.indexOf("og:image") >= 0) {
                    builder.append(line);
                    break;
                }
            }
            br.close();
        } catch (Exception e) {
            Waves.play("ng.wav");
            return "";
        }
        return builder.toString();
    }

    /**
     * 埋め込み画像以外の画像をチェック
     */
    private void getImageThumb() {
        // Direct image links are not removed from tweet, so such a URL stays in the text and also
        // gets a thumbnail.
        Matcher matcher = IMAGE_PATTERN.matcher(tweet);
        while (matcher.find()) {
            int count = matcher.groupCount();
            for (int i = 0; i < count; i++) {
                String url = matcher.group();
                String lower = url.toLowerCase();
                if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")
                        || lower.endsWith(".png") || lower.endsWith(".gif")) {
                    list.add("<img src=" + url + "></a>");
                }
            }
        }
    }

    /**
     * HTML内の画像をチェック
     */
    private void getImageThumb(String html) {
        // Applies the same extension filter to the fetched page line, giving each image a fixed
        // 300x300 size.
        Matcher matcher = IMAGE_PATTERN.matcher(html);
        while (matcher.find()) {
            int count = matcher.groupCount();
            for (int i = 0; i < count; i++) {
                String url = matcher.group();
                String lower = url.toLowerCase();
                if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")
                        || lower.endsWith(".png") || lower.endsWith(".gif")) {
                    list.add("<img src=" + url + " width=\"300\" height=\"300\""
                            + "></a>");
                }
            }
        }
    }
}
