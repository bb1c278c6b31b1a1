/*
 * Token and secret pair that an account object exposes, readable and writable, for OAuth signing.
 */
package com.taltetia.ppp.common;

/**
 * OAuth の署名に使うアカウントのトークン。
 */
public interface IAccountObject {
	String getOauthToken();

	void setOauthToken(String oauthToken);

	String getOauthTokenSecret();

	void setOauthTokenSecret(String oauthTokenSecret);
}
