/*
 * Posts a new status through the update API. First it appends the configured footer and strips
 * tabs and newlines, and it adds a reply target only when the reply check accepts the text. The
 * constructor builds the encoded parameters and seeds the current account's tokens. request then
 * sends them through exec, updating the result icon and the post button tooltip the same way
 * TwitterCommand does.
 */
package com.taltetia.ppp.oauth;

import com.taltetia.ppp.common.Manager;
import com.taltetia.ppp.common.P3Acount;
import com.taltetia.ppp.common.SetResultIconInvoker;
import com.taltetia.ppp.common.Util;
import com.taltetia.ppp.frames.UIMap;
import com.taltetia.ppp.resource.APIUtil;
import com.taltetia.ppp.resource.FixedPrm;
import com.taltetia.ppp.resource.P3Icon;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.SwingUtilities;
import javax.xml.parsers.ParserConfigurationException;

/**
 * Twitterへの新規投稿を行う。<br>
 */
public class UpdateTweet extends Xauth {

	//コンストラクタ
	public UpdateTweet(String tweet, String replyUser , String replyId) {

		// 「コンフィグ」で「フッター」機能が設定されていた場合
		if(Manager.getProperties().useFooter
				&& Manager.getProperties().postFooter.length() > 0
				&& !FixedPrm.RT_PATTERN.matcher(tweet).find()
				&& !FixedPrm.QT_PATTERN.matcher(tweet).find() ) {
			// 引数として渡されたツイート文にフッターを追記
			tweet = tweet  + " " + Manager.getProperties().postFooter;
		}
		// Example: a tweet hello with footer #tag gives hello #tag, while a text matching the RT
		// or QT pattern gets no footer; tabs and newlines are removed after the footer is added,
		// so the footer is stripped too.
		tweet = tweet.replaceAll("\t", "");
		tweet = tweet.replaceAll("\n", "");

		api = APIUtil.getAPI("update");
		method = Oauth.POST;

		String encodeTweet = null;
		try {
			// If encoding throws, status is stored as null.
			encodeTweet = SignatureEncode.encode(tweet);
		} catch (UnsupportedEncodingException e) {}
		parameterMap = new HashMap<String, String>();
		parameterMap.put("status", encodeTweet);

		// 返信
		if(replyId.length() > 0 && replyUser.length() > 0) {
			// Example: replyUser abc is checked as @abc against the final text, footer included;
			// only when the check passes is in_reply_to_status_id sent, otherwise the post goes
			// out as a plain status.
			if (Util.strictReplyCheck(new StringBuilder("@").append(replyUser).toString(), tweet)) {
				parameterMap.put("in_reply_to_status_id", replyId);
			}
		}

		try {
			accessResult = new AccessResult();
		} catch (ParserConfigurationException e) {}
		// Tokens come from the current account at construction time.
		accessResult.setOauthToken(P3Acount.getOauthToken());
		accessResult.setOauthTokenSecret(P3Acount.getOauthTokenSecret());
	}

	@Override
	public AccessResult request() {
		//アニメーション開始
		SwingUtilities.invokeLater(
				new SetResultIconInvoker(
						UIMap.getUI(UIMap.RESULT_ICON),
						P3Icon.getIconArrow(), ""));

		//Twitterアクセスを行う。
		exec();

		//結果の如何を問わずにアニメーション停止
		if(accessResult.getResult() == HttpURLConnection.HTTP_OK) {
			// The final icon depends only on whether the result is HTTP 200.
			SwingUtilities.invokeLater(
					new SetResultIconInvoker(
							UIMap.getUI(UIMap.RESULT_ICON),
							P3Icon.getIconArrowNormal(), ""));
		} else {
			SwingUtilities.invokeLater(
					new SetResultIconInvoker(
							UIMap.getUI(UIMap.RESULT_ICON),
							P3Icon.getIconArrowNG(), ""));
		}
		//ボタンのツールチップ設定
		if(accessResult.getToolTip().length() > 0) {
			JButton button = (JButton) UIMap.getUI(UIMap.POST_BOTTON);
			button.setToolTipText(accessResult.getToolTip());
		}
		return accessResult;
	}
}
