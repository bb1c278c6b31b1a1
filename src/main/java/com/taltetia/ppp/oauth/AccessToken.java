/*
 * Requests an account's access token pair over xAuth by sending the screen name and password as
 * encoded POST parameters to the accesstoken API. The constructor only prepares the parameters,
 * the endpoint and an empty result. request sends it through the inherited exec and, on HTTP 200,
 * pulls oauth_token and oauth_token_secret out of the form-encoded response.
 */
package com.taltetia.ppp.oauth;

import com.taltetia.ppp.resource.APIUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.HashMap;

import javax.xml.parsers.ParserConfigurationException;

/**
 * アカウントの accessKey、secretKey を取得するコネクタクラス。<br>
 */
public class AccessToken extends Xauth{

	//コンストラクタ
	public AccessToken(String screenname, String password) {

		//パラメータ設定
		parameterMap = new HashMap<String, String>();
		try {
			// Values are stored already encoded; if encoding throws, the failing entry and any
			// entries after it are skipped.
			parameterMap.put("x_auth_mode", SignatureEncode.encode("client_auth"));
			parameterMap.put("x_auth_password", SignatureEncode.encode(password));
			parameterMap.put("x_auth_username", SignatureEncode.encode(screenname));
		} catch (UnsupportedEncodingException e) {}

		//URL設定
		api = APIUtil.getAPI("accesstoken");
		method = Oauth.POST;

		try {
			accessResult = new AccessResult();
		} catch (ParserConfigurationException e) {}
		// Both tokens start null, so the check in request fails unless the response supplies both.
		accessResult.setOauthToken(null);
		accessResult.setOauthTokenSecret(null);

	}

	//戻り値：トークン
	@Override
	public AccessResult request() {

		exec();

		// A non-200 result is returned as exec left it, with no parsing.
		if(accessResult.getResult() == HttpURLConnection.HTTP_OK) {

			String[] results = null;
			try {
				// Example: oauth_token=abc&oauth_token_secret=xyz&user_id=1 splits into three
				// pairs; the first two set the tokens and user_id is ignored.
				results = accessResult.getStringData().split("&");
			} catch (IOException e) {}

			for(String result : results) {
				String[] temp = result.split("=");
				// A pair without an equals sign gives fewer than two parts and is skipped.
				if(temp.length >= 2) {
					String key = temp[0];
					String val = temp[1];
					if("oauth_token".equals(key)){
						accessResult.setOauthToken(val);
					}
					else if("oauth_token_secret".equals(key)){
						accessResult.setOauthTokenSecret(val);
					}
				}
			}
			// 2つのAccessKeyがnullや空でないかチェックする
			if (accessResult.getOauthToken() != null && accessResult.getOauthToken().length() > 0
					&& accessResult.getOauthTokenSecret() != null && accessResult.getOauthTokenSecret().length() > 0) {
				// A 200 is kept only when both tokens are non-empty; otherwise the result becomes
				// -1, so callers see a failure despite the HTTP success.
				accessResult.setResult(HttpURLConnection.HTTP_OK);
			} else {
				accessResult.setResult(-1);
			}
		}

		return accessResult;
	}
}
