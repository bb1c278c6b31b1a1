/*
 * Keeps the single account's user name, token and secret in static fields, loaded once from
 * P3_Acount.xml in the settings folder and saved only when writeProperties runs; the setters
 * change memory alone. The secret is stored encoded and decoded on reading. Any read failure
 * leaves all three empty, which isAllow reports as not authorised.
 */
package com.taltetia.ppp.common;

import java.awt.Component;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import javax.swing.JOptionPane;

/**
 * アカウント(ユーザー名とアクセストークン)。<br>
 * 設定フォルダの P3_Acount.xml に保存する。トークンシークレットは Util.encodePassword で符号化する。
 */
public final class P3Acount {
	private static final String FILE_NAME = "P3_Acount.xml";

	/**
	 * Only marks that the file has been read; the static state exists before it.
	 */
	private static P3Acount acount = null;
	private static String username = "";
	private static String oauthToken = "";
	private static String oauthTokenSecret = "";

	private P3Acount() {
		readProperties();
	}

	public static void getInstance() {
		// Reads the file on the first call only; later calls do nothing.
		if (acount == null) acount = new P3Acount();
	}

	/** トークンとシークレットがあれば認証済み */
	public static boolean isAllow() {
		return oauthToken.length() > 0 && oauthTokenSecret.length() > 0;
	}

	private static void readProperties() {
		Properties configuration = new Properties();
		try {
			// Builds the path from Manager's settings folder, so Manager must be ready first.
			InputStream inputStream = new FileInputStream(new File(Manager.getPropertiesPath() + File.separator + FILE_NAME));
			try {
				configuration.loadFromXML(inputStream);
			} finally {
				inputStream.close();
			}
			username = configuration.getProperty("username", "");
			oauthToken = configuration.getProperty("oauth_token", "");
			String secret = configuration.getProperty("oauth_token_secret", "");
			// An empty stored secret stays empty and is not decoded.
			oauthTokenSecret = secret.length() > 0 ? Util.decodePassword(secret) : "";
		} catch (Exception e) {
			// 未保存または読めないときは未認証
			username = "";
			oauthToken = "";
			oauthTokenSecret = "";
		}
	}

	public static void writeProperties(Component owner) {
		Properties configuration = new Properties();
		try {
			configuration.setProperty("username", username);
			configuration.setProperty("oauth_token", oauthToken);
			configuration.setProperty("oauth_token_secret",
					oauthTokenSecret.length() == 0 ? "" : Util.encodePassword(oauthTokenSecret));
			// Replaces the whole file with the current values; on failure an error dialog shows
			// over owner, which may be null.
			OutputStream outputStream = new FileOutputStream(Manager.getPropertiesPath() + File.separator + FILE_NAME);
			try {
				configuration.storeToXML(outputStream, "P3 acount", "UTF-8");
			} finally {
				outputStream.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(owner, FILE_NAME + " Write Error.", "PeraPeraPrv", JOptionPane.ERROR_MESSAGE);
		}
	}

	public static String getUsername() {
		return username;
	}

	public static void setUsername(String username) {
		P3Acount.username = username;
	}

	public static String getOauthToken() {
		return oauthToken;
	}

	public static void setOauthToken(String oauthToken) {
		P3Acount.oauthToken = oauthToken;
	}

	public static String getOauthTokenSecret() {
		return oauthTokenSecret;
	}

	public static void setOauthTokenSecret(String oauthTokenSecret) {
		P3Acount.oauthTokenSecret = oauthTokenSecret;
	}
}
