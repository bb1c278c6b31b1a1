/*
 * Base for xAuth requests that is also the account object used in signing: the constructor
 * registers the instance itself, and each token getter and setter forwards to accessResult.
 */
package com.taltetia.ppp.oauth;

import com.taltetia.ppp.common.IAccountObject;

/**
 * xAuth の要求。署名に使うトークンは accessResult が持つ(アカウントのもの、アクセストークン取得時は null)。
 */
public abstract class Xauth extends Oauth implements IAccountObject {

	protected Xauth() {
		// acount is inherited from Oauth; pointing it at this request routes token reads through
		// the methods below.
		acount = this;
	}

	@Override
	public String getOauthToken() {
		// accessResult must be set before any of these calls, or they throw NullPointerException.
		return accessResult.getOauthToken();
	}

	@Override
	public void setOauthToken(String oauthToken) {
		accessResult.setOauthToken(oauthToken);
	}

	@Override
	public String getOauthTokenSecret() {
		return accessResult.getOauthTokenSecret();
	}

	@Override
	public void setOauthTokenSecret(String oauthTokenSecret) {
		accessResult.setOauthTokenSecret(oauthTokenSecret);
	}
}
