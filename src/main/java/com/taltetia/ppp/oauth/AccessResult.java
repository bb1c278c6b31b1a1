/*
 * Carries the outcome of one Twitter request between the request classes and their callers: a
 * status code, the raw response text, messages for the UI, and the account's token pair. The
 * request classes in this package create one per call, seed the token pair, and read the status
 * and response text after sending.
 */
package com.taltetia.ppp.oauth;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.xml.parsers.ParserConfigurationException;

/**
 * Twitterアクセスの結果を保持する。<br>
 */
public class AccessResult {

	/**
	 * Zero until set; AccessToken compares it with HTTP_OK and may overwrite it with -1.
	 */
	private int result = 0;
	private String stringData;
	private String message = "";
	/**
	 * Starts empty; TwitterCommand and UpdateTweet change the post button tooltip only when this
	 * is non-empty.
	 */
	private String toolTip = "";
	private String oauthToken;
	private String oauthTokenSecret;
	private String contents = "";

	/**
	 * Package-private, so only classes in this package create instances.
	 */
	AccessResult() throws ParserConfigurationException {}

	public int getResult() {
		return this.result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public void setStringData(InputStream in) throws IOException {
		//Responseを入力ストリームでラッピング
		BufferedReader reader = new BufferedReader(new InputStreamReader(in));

		//結果取得
		stringData = reader.readLine();
	}

	public String getStringData() throws IOException {
		return this.stringData;
	}

	public String getMessage() {
		return this.message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getToolTip() {
		return this.toolTip;
	}

	public void setToolTip(String toolTip) {
		this.toolTip = toolTip;
	}

	public String getOauthToken() {
		return this.oauthToken;
	}

	public void setOauthToken(String oauthToken) {
		this.oauthToken = oauthToken;
	}

	public String getOauthTokenSecret() {
		return this.oauthTokenSecret;
	}

	public void setOauthTokenSecret(String oauthTokenSecret) {
		this.oauthTokenSecret = oauthTokenSecret;
	}

	/**
	 * Sets both fields, so a later getStringData returns this text, replacing anything read by
	 * setStringData.
	 */
	public void setContents(String contents) {
		this.contents = contents;
		// xAuth/OAuth のトークン応答は本文そのもの
		this.stringData = contents;
	}

	public String getContents() {
		return this.contents;
	}
}
