/*
 * Maps fixed string keys to endpoint URLs and application keys, filled once in a static block;
 * lookups need the exact key, including spellings such as "favorites_crerate".
 */
package com.taltetia.ppp.resource;

import java.util.HashMap;
import java.util.Map;

/**
 * Twitter API などの接続先とアプリケーションのキー。
 */
public final class APIUtil {
    /**
     * Every Twitter endpoint below is built on this http base.
     */
    private static final String API = "http://api.twitter.com/";
    private static final Map<String, String> map = new HashMap<String, String>();

    static {
        map.put("accesstoken", API + "oauth/access_token");
        map.put("request_token_url", API + "oauth/request_token");
        map.put("update", API + "1/statuses/update.json");
        map.put("home_timeline", API + "1/statuses/home_timeline.json");
        map.put("mentions", API + "1/statuses/mentions.json");
        map.put("direct_message", API + "1/direct_messages.json");
        map.put("direct_message_sent", API + "1/direct_messages/new.json");
        map.put("favorites", API + "1/favorites.json");
        // Entries ending in a slash are prefixes a caller completes, and the flickr entry ends in
        // "&" so more query parameters can follow.
        map.put("favorites_crerate", API + "1/favorites/create/");
        map.put("favorites_destroy", API + "1/favorites/destroy/");
        map.put("retweet", API + "1/statuses/retweet/");
        map.put("user_show", API + "1/users/show.json");
        map.put("followers", API + "1/followers/ids.json");
        map.put("friends", API + "1/friends/ids.json");
        map.put("flickr", "http://api.flickr.com/services/rest/?method=flickr.photos.getInfo&format=json&");
        // アプリケーションのキー(配布元で設定する)
        map.put("key", "PLACEHOLDER_KEY");
        map.put("secret", "PLACEHOLDER_SECRET");
        map.put("flickrkey", "PLACEHOLDER_FLICKR_KEY");
    }

    private APIUtil() {}

    public static String getAPI(String key) {
        // A key not put above returns null.
        return map.get(key);
    }
}
