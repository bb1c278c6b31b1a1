/*
 * Signs and sends OAuth 1.0 HMAC-SHA1 requests for subclasses. A subclass constructor sets acount,
 * api, method, parameterMap and accessResult, and then request() calls exec(). exec() sets socket
 * timeouts, builds the oauth_* map, and appends the request parameters to the URL. It then
 * attaches a signed Authorization header and stores the body, status, error message and rate-limit
 * tooltip in accessResult. Signing runs getSignatureBaseString, which calls getRequestParameters,
 * and that call merges parameterMap into oauthParametersMap as a side effect.
 */
package com.taltetia.ppp.oauth;

import com.taltetia.ppp.common.Base64;
import com.taltetia.ppp.common.IAccountObject;
import com.taltetia.ppp.common.Manager;
import com.taltetia.ppp.common.TwitterTimeUtils;
import com.taltetia.ppp.common.Util;
import com.taltetia.ppp.resource.APIUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 認証
 * 
 */
public abstract class Oauth {
	// アカウント
	protected IAccountObject acount;

	/** POST **/
	public static final String POST = "POST";
	/** GET **/
	public static final String GET = "GET";

	/** シグネチャーメソッド **/
	private static final String SIGNATURE_METHOD = "HMAC-SHA1";

	/** Oauthバージョン **/
	private static final String OAUTH_VERSION = "1.0";

	/** アルゴリズム **/
	private static final String ALGOTITHM = "HmacSHA1";

	// 結果
	protected AccessResult accessResult;
	// パラメータマップ
	protected SortedMap<String, String> oauthParametersMap;
	/**
	 * Request parameters whose values are expected to be already percent-encoded. The map may be
	 * null or empty; getRequestParameters handles both cases.
	 */
	protected Map<String, String> parameterMap;

	// HTTPメソッドとAPIのURL
	protected String method;
	/**
	 * Base API URL without a query string. It is encoded as a whole into the signature base
	 * string, while the query is added separately in exec().
	 */
	protected String api;

	/**
	 * アクセス
	 * 
	 * @return accessResult
	 */
	public abstract AccessResult request();

	/**
	 * 執行
	 */
	protected void exec() {
		// Timeouts are set before the connection is opened so that they apply to it.
		setProperty();
		// Each call builds a fresh map with a new nonce and timestamp, which also discards
		// parameters merged into the map by an earlier call.
		this.oauthParametersMap = createParametersMap();
		HttpURLConnection connection = null;
		try {
			String apiParamter = Util.createParameters(parameterMap);

			StringBuilder urlBuilder = new StringBuilder();
			urlBuilder.append(this.api);
			if (apiParamter.length() > 0) {
				urlBuilder.append("?");
				urlBuilder.append(apiParamter);
			}
			URL url = new URL(urlBuilder.toString());
			System.out.println(url);

			connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod(this.method);
			connection.addRequestProperty("Authorization", createAuthorizationValue());
			// All parameters travel in the query string, so the body is empty even for POST.
			connection.setRequestProperty("Content-Length", "0");

			connection.connect();

			setApiInfomation(connection.getHeaderFields());

			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				accessResult.setContents(Util.getJsonResult(connection.getInputStream()));
			} else {
				// The error body is read in its own try because getErrorStream can return null.
				// Any failure here leaves the contents as "" instead of aborting the whole
				// request.
				try {
					accessResult.setContents(Util.getJsonResult(connection.getErrorStream()));
				} catch (Exception ignore) {
					ignore.printStackTrace();
					accessResult.setContents("");
				}
				String message = null;
				// A 400 response is labelled "API limit over"; other codes use the server's reason
				// phrase. For example, a 401 with "Unauthorized" becomes "ErrorCode:401
				// [Unauthorized]".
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
			// Any I/O failure, including a timeout or a malformed URL (MalformedURLException is an
			// IOException), is recorded as 408 together with the exception's message.
			accessResult.setResult(HttpURLConnection.HTTP_CLIENT_TIMEOUT);
			accessResult.setMessage(new StringBuilder("ErrorCode:[").append(e.getMessage()).append("]").toString());
		} catch (InvalidKeyException e) {
			// Crypto failures are only printed, so the result and message keep whatever values
			// they had before.
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} finally {
			if (connection != null) {
				// The connection is released on success and on every caught failure.
				connection.disconnect();
			}
		}
	}

	/**
	 * システムプロパティを設定する
	 */
	protected void setProperty() {
		// intervalTimeout is given in seconds and converted to milliseconds, so 30 becomes
		// "30000". These are JVM-wide system properties, so they affect every later connection as
		// well.
		System.setProperty("sun.net.client.defaultReadTimeout",
				String.valueOf(Manager.getProperties().intervalTimeout * 1000));
		System.setProperty("sun.net.client.defaultConnectTimeout",
				String.valueOf(Manager.getProperties().intervalTimeout * 1000));
	}

	/**
	 * パラメーター用のマップを生成
	 * 
	 * @return SortedMap<String, String> 生成されたマップ
	 */
	protected SortedMap<String, String> createParametersMap() {
		// TreeMap keeps the keys sorted, so both the header and the base string list parameters in
		// lexicographic order. Entries merged in later stay sorted as well.
		SortedMap<String, String> map = new TreeMap<String, String>();
		map.put("oauth_consumer_key", APIUtil.getAPI("key"));
		map.put("oauth_nonce", UUID.randomUUID().toString());
		map.put("oauth_signature_method", SIGNATURE_METHOD);
		map.put("oauth_timestamp", getTimeStamp());
		map.put("oauth_version", OAUTH_VERSION);
		// oauth_token is omitted when the account has none, as it is for RequestToken, which
		// clears the token first.
		if (acount.getOauthToken() != null) {
			map.put("oauth_token", acount.getOauthToken());
		}
		return map;
	}

	/**
	 * 認証値を作成する
	 * 
	 * @return String 認証値
	 * @throws InvalidKeyException
	 *             例外
	 * @throws NoSuchAlgorithmException
	 *             例外
	 * @throws UnsupportedEncodingException
	 *             例外
	 */
	protected String createAuthorizationValue() throws InvalidKeyException, NoSuchAlgorithmException,
			UnsupportedEncodingException {
		// The header loop runs before getSignatureBaseString merges parameterMap into the same
		// map, so the header carries only the oauth_* entries plus the signature. Header values
		// are inserted without quoting or escaping.
		StringBuilder builder = new StringBuilder();
		builder.append("OAuth ");
		// 通常のパラメータ
		for (Map.Entry<String, String> param : oauthParametersMap.entrySet()) {
			builder.append(param.getKey());
			builder.append("=\"");
			builder.append(param.getValue());
			builder.append("\",");
		}
		// シグネチャ
		builder.append("oauth_signature");
		builder.append("=\"");
		// getSignature returns the signature already URL-encoded, so it goes into the header as
		// is.
		builder.append(getSignature(getSignatureBaseString(), getKey()));
		builder.append("\"");
		return builder.toString();
	}

	/**
	 * APIの情報を保存する
	 * 
	 * @param map
	 *            情報
	 */
	protected void setApiInfomation(Map<?, ?> map) {
		// All three rate-limit headers must be present; otherwise the tooltip is left untouched.
		if (map.containsKey("X-RateLimit-Reset") && map.containsKey("X-RateLimit-Limit")
				&& map.containsKey("X-RateLimit-Remaining")) {
			StringBuilder builder = new StringBuilder();
			builder.append(map.get("X-RateLimit-Remaining").toString());
			builder.append("/");
			builder.append(map.get("X-RateLimit-Limit").toString());
			StringBuilder textBuilder = new StringBuilder();
			// Header values are Lists, so toString yields forms such as "[14]/[15]". Stripping the
			// brackets gives "14/15", which is followed by the reset time.
			textBuilder.append(builder.toString().replace("]", "").replace("[", ""));
			textBuilder.append(" ");
			textBuilder.append(TwitterTimeUtils.createApiResetTime(map.get("X-RateLimit-Reset").toString()));
			accessResult.setToolTip(textBuilder.toString());
		}
	}

	/**
	 * キーを取得する consumerSecretとtokenSecretを&で結合したものを返す
	 * 
	 * @return String キー
	 */
	protected String getKey() {
		// The key is the consumer secret, then "&", then the token secret. Without a token secret
		// the key ends in "&", for example "abc&".
		StringBuilder builder = new StringBuilder();
		builder.append(APIUtil.getAPI("secret"));
		builder.append("&");
		if (acount.getOauthTokenSecret() != null) {
			builder.append(acount.getOauthTokenSecret());
		}
		return builder.toString();
	}

	/**
	 * リクエストパラメータ文字列を取得する
	 * 
	 * @return String リクエストパラメータ文字列
	 */
	protected String getRequestParameters() {
		// Merged entries stay in oauthParametersMap, and a request parameter with the same name
		// replaces the oauth_* value.
		if (parameterMap != null && parameterMap.size() > 0) {
			for (Map.Entry<String, String> param : parameterMap.entrySet()) {
				oauthParametersMap.put(param.getKey(), param.getValue());
			}
		}
		StringBuilder builder = new StringBuilder();
		for (Map.Entry<String, String> param : oauthParametersMap.entrySet()) {
			builder.append(param.getKey());
			builder.append("=");
			builder.append(param.getValue());
			builder.append("&");
		}
		// This drops the trailing "&", turning "a=1&b=2&" into "a=1&b=2". The map always holds the
		// oauth_* entries, so the builder is never empty here.
		return builder.toString().substring(0, builder.length() - 1);
	}

	/**
	 * シグネチャーベースストリングを取得する
	 * 
	 * @return String シグネチャーベースストリング
	 * @throws UnsupportedEncodingException
	 *             例外
	 */
	protected String getSignatureBaseString() throws UnsupportedEncodingException {
		// The result is METHOD&encoded-URL&encoded-parameter-string, which is the text that gets
		// signed.
		StringBuilder builder = new StringBuilder();
		builder.append(this.method);
		builder.append("&");
		builder.append(encodeUTF8(this.api));
		builder.append("&");
		builder.append(SignatureEncode.encode(getRequestParameters()));
		return builder.toString();
	}

	/**
	 * シグネチャーを取得する
	 * 
	 * @param signatureBase
	 *            シグネチャーベース
	 * @param key
	 *            キー
	 * @return String シグネチャ
	 * @throws NoSuchAlgorithmException
	 *             例外
	 * @throws InvalidKeyException
	 *             例外
	 * @throws UnsupportedEncodingException
	 *             例外
	 */
	protected String getSignature(String signatureBase, String key) throws NoSuchAlgorithmException,
			InvalidKeyException, UnsupportedEncodingException {
		Mac mac = Mac.getInstance(ALGOTITHM);
		Key macKey = new SecretKeySpec(key.getBytes(), ALGOTITHM);
		mac.init(macKey);
		byte[] macCode = mac.doFinal(signatureBase.getBytes());
		// The Base64 output is URL-encoded so that "+", "/" and "=" survive inside the header and
		// the query string.
		return encodeUTF8(Base64.encodeBytes(macCode));
	}

	/**
	 * UTF8でエンコードする
	 * 
	 * @param encodeTarget
	 *            エンコードしたいメッセージ
	 * @return String エンコードされたメッセージ
	 * @throws UnsupportedEncodingException
	 *             例外
	 */
	private static String encodeUTF8(String encodeTarget) throws UnsupportedEncodingException {

		// URLEncoder performs form encoding, so a space becomes "+" rather than "%20".
		return URLEncoder.encode(encodeTarget, "UTF-8");
	}

	/**
	 * UNIX時間(秒)を返す
	 * 
	 * @return String 現在時刻
	 */
	private String getTimeStamp() {
		// Milliseconds are truncated to whole seconds; for example, 12345678 ms gives "12345".
		return Long.toString(System.currentTimeMillis() / 1000);
	}
}
