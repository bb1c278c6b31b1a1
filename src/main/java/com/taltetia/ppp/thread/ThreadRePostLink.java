/*
 * Builds a "via" suffix with a shortened link to a status on a background thread. It then hands
 * the text to the posting view on the Swing event thread through SetReTeetInvoker.
 */
package com.taltetia.ppp.thread;

import com.taltetia.ppp.common.SetReTeetInvoker;
import com.taltetia.ppp.common.UrlUtils;
import com.taltetia.ppp.common.Waves;
import com.taltetia.ppp.resource.UserMap;
import com.taltetia.ppp.resource.UserObject;

import javax.swing.SwingUtilities;

import status.IStatusObject;

/**************************************************************************************
 *【ClassName】ThreadRePostLink
 *【ClassAbstract】RT取得後、投稿ビューのリンクを編集するスレッド
 **************************************************************************************/
public class ThreadRePostLink extends Thread {

    IStatusObject status;

    public ThreadRePostLink(IStatusObject prmStatus){
        status = prmStatus;
    }

    /*
     * メイン処理
     *
     * 元発言の短縮リンク付きテキストを生成し、SetReTeetInvokerで
     * 投稿ビューに送る。DMの場合はエラー音を鳴らして終了する。
     */
    @Override
	public void run() {
        // Direct messages get an error sound and no text.
        if(status.isDM()){
            Waves.play("ng.wav");
            return;
        }

        String reTweet = "";
        String statusURL = "";
        // For an unknown user ID this is null, and the lines below throw NullPointerException,
        // ending the thread without sending text.
        UserObject user = UserMap.getUser(status.getUserID());
        
        reTweet  = " (via @" +(status.isProtect()?"*****":user.getScreenName())+ ") ";
        statusURL= "http://twitter.com/" +user.getScreenName() + "/statuses/" + status.getStatusID();
        reTweet += UrlUtils.shorten(statusURL);

        SwingUtilities.invokeLater(new SetReTeetInvoker(true, reTweet));

    }
}
