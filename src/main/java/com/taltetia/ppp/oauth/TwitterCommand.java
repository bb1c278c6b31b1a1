/*
 * Sends a signed request with the API, HTTP method and parameters the caller supplies, using the
 * current account's tokens from P3Acount. request shows a busy arrow icon and runs the inherited
 * exec. It then sets the icon to normal or NG depending on whether the result is HTTP 200, and
 * copies any tooltip text onto the post button.
 */
package com.taltetia.ppp.oauth;

import com.taltetia.ppp.common.P3Acount;
import com.taltetia.ppp.common.SetResultIconInvoker;
import com.taltetia.ppp.frames.UIMap;
import com.taltetia.ppp.resource.P3Icon;

import java.net.HttpURLConnection;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.SwingUtilities;
import javax.xml.parsers.ParserConfigurationException;

/**
 * 各種のTwitter 投稿を行う。<br>
 */
public class TwitterCommand extends Xauth{

	public TwitterCommand(String api, String method, Map<String, String> parameterMap) {

		this.api = api;
		this.method = method;
		// The map is stored by reference, not copied.
		this.parameterMap = parameterMap;

		try {
			accessResult = new AccessResult();
		} catch (ParserConfigurationException e) {}
		// Tokens are read at construction, so a command built before an account switch keeps the
		// old account's tokens.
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
			// Icon updates are queued on the event thread while exec runs on the calling thread,
			// so the busy icon is always queued before the final one.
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
			// Runs only for non-empty tooltip text, so an earlier tooltip stays when this result
			// has none.
			JButton button = (JButton) UIMap.getUI(UIMap.POST_BOTTON);
			button.setToolTipText(accessResult.getToolTip());
		}
		return accessResult;
	}
}
