/*
 * Fetches an OAuth request token with a signed GET. All oauth_* parameters and the signature go in
 * the query string instead of a header. The constructor clears the account's token and secret, so
 * the request is signed with consumer credentials alone. request() runs exec, then parses the
 * form-encoded body into the account's token and secret. It keeps 200 only if both values are
 * non-empty and reports -1 otherwise.
 */
package com.taltetia.ppp.oauth;

import com.taltetia.ppp.common.IAccountObject;
import com.taltetia.ppp.resource.APIUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import javax.xml.parsers.ParserConfigurationException;

/**
 * リクエストトークンを取得する
 * 
 */
public class RequestToken extends Oauth {
	/**
	 * コンストラクタ
	 * 
	 * @param acount
	 *            アカウント情報
	 */
	public RequestToken(IAccountObject acount) {
		super();
		this.acount = acount;
		this.parameterMap = new HashMap<String, String>();
		this.api = APIUtil.getAPI("request_token_url");
		this.method = Oauth.GET;
		try {
			accessResult = new AccessResult();
		} catch (ParserConfigurationException e) {
		}
		// With both fields null, createParametersMap omits oauth_token and getKey yields the
		// consumer secret followed by "&". The check in request() also cannot mistake a stale
		// token for a new one.
		acount.setOauthToken(null);
		acount.setOauthTokenSecret(null);
	}

	/**
	 * 執行する．APIからデータを取得し返す
	 */
	protected void exec() {
		setProperty();
		this.oauthParametersMap = createParametersMap();
		HttpURLConnection connection = null;
		try {
			// The query is the sorted parameter string, then oauth_signature. getRequestParameters
			// also merges the empty parameterMap, so both calls below see the same map.
			StringBuilder requestBuidler = new StringBuilder();
			requestBuidler.append(this.api);
			requestBuidler.append("?");
			requestBuidler.append(getRequestParameters());
			requestBuidler.append("&");
			requestBuidler.append("oauth_signature=");
			requestBuidler.append(getSignature(getSignatureBaseString(), getKey()));

			URL url = new URL(requestBuidler.toString());
			connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod(this.method);
			connection.connect();

			setApiInfomation(connection.getHeaderFields());

			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				// The body is kept as raw text rather than JSON because the token response is a
				// set of form-encoded key=value pairs.
				accessResult.setStringData(connection.getInputStream());
			} else {
				accessResult.setStringData(connection.getErrorStream());
				String message = null;
				switch (connection.getResponseCode()) {
				case HttpURLConnection.HTTP_BAD_REQUEST:
					message = "API limit over";
					break;
				default:
					message = connection.getResponseMessage();
					break;
				}
				accessResult.setMessage(new StringBuilder("ErrorCode:").append(connection.getResponseCode())
						.append(" [").append(message).append("]").toString());
			}
			// アクセス結果を保存する
			accessResult.setResult(connection.getResponseCode());
		} catch (IOException e) {
			e.printStackTrace();
			// As in Oauth.exec, an I/O failure is reported as 408 together with the exception's
			// message.
			accessResult.setResult(HttpURLConnection.HTTP_CLIENT_TIMEOUT);
			accessResult.setMessage(new StringBuilder("ErrorCode:[").append(e.getMessage()).append("]").toString());
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	@Override
	public AccessResult request() {

		exec();
		// レスポンスデータの取得に成功した場合
		if (accessResult.getResult() == HttpURLConnection.HTTP_OK) {
			String[] results = null;
			try {
				results = accessResult.getStringData().split("&");
			} catch (IOException e) {
				// ここは発生しない
			}
			// Each "&"-separated pair is split on "=". A pair with no "=" or with an empty value
			// yields fewer than two parts and is skipped. For example,
			// "oauth_token=abc&oauth_token_secret=def&oauth_callback_confirmed=true" sets the
			// token to abc and the secret to def, and the third pair is ignored.
			for (String result : results) {
				String[] keyAndValue = result.split("=");
				if (keyAndValue.length >= 2) {
					String key = keyAndValue[0];
					String value = keyAndValue[1];

					if ("oauth_token".equals(key)) {
						acount.setOauthToken(value);
					} else if ("oauth_token_secret".equals(key)) {
						acount.setOauthTokenSecret(value);
					}
				}
			}
			// A 200 with no oauth_token leaves the field null from the constructor, which is
			// reported as -1 like an empty one.
			if (acount.getOauthToken() != null && acount.getOauthTokenSecret() != null
					&& acount.getOauthToken().length() > 0 && acount.getOauthTokenSecret().length() > 0) {
				accessResult.setResult(HttpURLConnection.HTTP_OK);
			} else {
				// -1 is not an HTTP status; it marks a 200 response that did not yield both
				// credentials.
				accessResult.setResult(-1);
			}
		}
		// Any result other than 200 from exec skips parsing and is returned with the status and
		// message set there.
		return accessResult;
	}
}
