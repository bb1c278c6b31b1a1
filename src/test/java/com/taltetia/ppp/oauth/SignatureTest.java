package com.taltetia.ppp.oauth;

import static org.junit.Assert.assertEquals;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

public class SignatureTest {
	@Test
	public void requestIsSignedWithConsumerAndTokenSecrets() throws Exception {
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("status", SignatureEncode.encode("hello world"));
		TwitterCommand command = new TwitterCommand("http://api.twitter.com/1/statuses/update.json", "POST", parameters) {
			@Override
			protected SortedMap<String, String> createParametersMap() {
				SortedMap<String, String> map = new TreeMap<String, String>();
				map.put("oauth_consumer_key", "PLACEHOLDER_KEY");
				map.put("oauth_nonce", "n1");
				map.put("oauth_signature_method", "HMAC-SHA1");
				map.put("oauth_timestamp", "1300000000");
				map.put("oauth_token", getOauthToken());
				map.put("oauth_version", "1.0");
				return map;
			}
		};
		command.setOauthToken("tok");
		command.setOauthTokenSecret("sec");
		command.oauthParametersMap = command.createParametersMap();
		String header = command.createAuthorizationValue();

		String base = "POST&http%3A%2F%2Fapi.twitter.com%2F1%2Fstatuses%2Fupdate.json&"
				+ "oauth_consumer_key%3DPLACEHOLDER_KEY%26oauth_nonce%3Dn1%26oauth_signature_method%3DHMAC-SHA1"
				+ "%26oauth_timestamp%3D1300000000%26oauth_token%3Dtok%26oauth_version%3D1.0%26status%3Dhello%2520world";
		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(new SecretKeySpec("PLACEHOLDER_SECRET&sec".getBytes("UTF-8"), "HmacSHA1"));
		String expected = URLEncoder.encode(java.util.Base64.getEncoder().encodeToString(mac.doFinal(base.getBytes("UTF-8"))), "UTF-8");
		assertEquals(true, header.startsWith("OAuth oauth_consumer_key=\"PLACEHOLDER_KEY\","));
		assertEquals(true, header.endsWith("oauth_signature=\"" + expected + "\""));
	}
}
