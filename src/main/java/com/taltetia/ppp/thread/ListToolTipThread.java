package com.taltetia.ppp.thread;

import com.taltetia.ppp.common.ToolTipTextCreator;
import com.taltetia.ppp.resource.UserObject;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import status.IStatusObject;

/**
 * tweetリストにおいて本文のツールチップを非同期で設定するためのスレッド.
 * ツールチップは先頭に<html>タグ、スクリーンネーム、本文の順で設定する。
 */
public class ListToolTipThread extends Thread {

	private JComponent component;
	
	private IStatusObject status;
	
	private UserObject user;
	
	private boolean isThumbnail;
	
	/**
	 * コンストラクタ.
	 * 
	 * @param component 対象のコンポーネント
	 * @param status 対象のステータスオブジェクト
	 * @param user 対象のユーザーオブジェクト　
	 * @param isThumbnail サムネイルを表示するか
	 */
	public ListToolTipThread(JComponent component, IStatusObject status, UserObject user, boolean isThumbnail) {
		this.component = component;
		this.status = status;
		this.user = user;
		this.isThumbnail = isThumbnail;
	}
	
	/**
	 * スレッド開始.
	 * 
	 */
	@Override
	public void run() {
		ToolTipTextCreator creator = new ToolTipTextCreator(status, isThumbnail);
		// The text starts with "<html>" so Swing renders the tooltip as HTML; the screen name and
		// tweet are joined with a full-width colon.
		final String text = "<html>" + user.getScreenName() + "：" + creator.getTweet(isThumbnail);
		// The text is built on this thread; the component is changed on the Swing event thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				component.setToolTipText(text);
				component.repaint();
			}
		});

	}

}
