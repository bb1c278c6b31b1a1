/*
 * Sends a direct message as an OAuth-signed POST. It joins the optional footer to the text, strips
 * tabs and newlines, and percent-encodes the text with SignatureEncode. The encoded text and the
 * optional recipient go into the parameter map that the base class signs and sends. request() runs
 * the inherited exec(), which fills the AccessResult created here and returns it.
 */
package com.taltetia.ppp.oauth;

import com.taltetia.ppp.common.IAccountObject;
import com.taltetia.ppp.resource.APIUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import javax.xml.parsers.ParserConfigurationException;

/**
 * ダイレクトメッセージ送信
 *
 */
public class DirectMessageSend extends Oauth {
    /**
     * コンストラクタ
     * @param acount アカウント情報
     * @param tweet  ツイート
     * @param fotter フッター
     * @param replyUser 送信先ユーザー
     */
    public DirectMessageSend(IAccountObject acount, String tweet, String fotter, String replyUser) {
        super();
        this.acount = acount;
        // The footer is appended after a single space only when it is non-empty; a null footer
        // would throw NullPointerException here.
        if (fotter.length() > 0) {
            tweet += " " + fotter;
        }
        // タブと改行を除く
        tweet = tweet.replaceAll("[\t\n]", "");
        this.api = APIUtil.getAPI("direct_message_sent");
        this.method = Oauth.POST;

        String encodeTweet = "";
        try {
            // If encoding throws, encodeTweet keeps its initial "" and the message is sent with
            // empty text.
            encodeTweet = SignatureEncode.encode(tweet);
        } catch (UnsupportedEncodingException e) {
        }

        this.parameterMap = new HashMap<String, String>();
        // The value is stored already encoded, because Oauth passes parameterMap values into the
        // signature base string without encoding them again per entry.
        this.parameterMap.put("text", encodeTweet);
        // The "user" parameter is omitted entirely when the recipient is empty.
        if (replyUser.length() > 0) {
            this.parameterMap.put("user", replyUser);
        }

        try {
            accessResult = new AccessResult();
        } catch (ParserConfigurationException e) {
        }
    }

    /**
     * アクセス実行
     *
     * @return AccessResult アクセス結果
     */
    @Override
    public AccessResult request() {
        this.exec();
        return accessResult;
    }
}
