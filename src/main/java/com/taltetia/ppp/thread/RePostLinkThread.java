/*
 * Builds the text appended when re-posting a selected status, off the UI thread. The text is "
 * (via @name) " plus a shortened link to the original status. It is passed to SetReTeetInvoker on
 * the Swing event thread. Direct messages stop early with a sound, and no text is produced.
 */
package com.taltetia.ppp.thread;

import com.taltetia.ppp.common.SetReTeetInvoker;
import com.taltetia.ppp.common.UrlUtils;
import com.taltetia.ppp.common.Waves;
import com.taltetia.ppp.resource.UserMap;
import com.taltetia.ppp.resource.UserObject;

import javax.swing.SwingUtilities;

import status.IStatusObject;

/**
 * Statusの再Post用のリンクを取得するためのスレッド
 */
public class RePostLinkThread extends Thread
{
	//選択している、更新情報
	IStatusObject status = null;

	//----------------------------------
	// コンストラクタ
	//----------------------------------
	public RePostLinkThread(IStatusObject status)
	{
		this.status = status;
	}
	//----------------------------------
	// Thread メソッド
	//----------------------------------
	/* (非 Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	public void run()
	{
		//呟きがDMの場合、
		if (status.isDM())
		{
			// A direct message cannot be re-posted, so the thread plays the NG sound and passes
			// nothing on.
			Waves.play("ng.wav");
			return;
		}

		String reTweet = "";
		String statusURL = "";

		UserObject user = UserMap.getUser(status.getUserID());

		//via ○○ 追加(鍵付きユーザーは伏字)
		reTweet = new StringBuilder(" (via @")
			.append(status.isProtect() ? "*****" : user.getScreenName())
			.append(") ")
			.toString();

		//--------------------------------------
		// 元Statusのリンク(短縮URL)を付加する
		//--------------------------------------
		statusURL = new StringBuilder("http://twitter.com/")
		.append(user.getScreenName())
		.append("/statuses/")
		.append(status.getStatusID())
		.toString();

		// The shortened link follows the via text, so the result reads " (via @abc) " and then the
		// short URL.
		reTweet += UrlUtils.shorten(statusURL);

		//結果テキスト出力
		SwingUtilities.invokeLater(new SetReTeetInvoker(true, reTweet));
	}
	//----------------------------------
}
