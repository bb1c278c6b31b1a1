/*
 * Loads follow information on a background thread and then restores the status display. run calls
 * the static synchronized getFollowersList, which calls FollowingManager.getInstance(), repaints
 * the main frame if one exists, and queues the result icon back to the normal arrow. If an
 * exception escapes, run queues the NG arrow instead and prints the stack trace.
 */
package com.taltetia.ppp.thread;

import com.taltetia.ppp.common.FollowingManager;
import com.taltetia.ppp.common.SetResultIconInvoker;
import com.taltetia.ppp.frames.UIMap;
import com.taltetia.ppp.resource.P3Icon;

import javax.swing.SwingUtilities;

/**
 * フォロー情報の取得スレッド
 */
public class GetFollowersListThread extends Thread
{
	public GetFollowersListThread()
	{
	}

	//----------------------------------
	// Thread メソッド
	//----------------------------------
	/* (非 Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	public void run()
	{
		try
		{
			//フォロー情報の取得
			GetFollowersListThread.getFollowersList();

		} catch (Exception e)
		{
			// The icon change goes through invokeLater so the component is updated on the Swing
			// event thread rather than this worker thread.
			SwingUtilities.invokeLater(new SetResultIconInvoker(UIMap.getUI(UIMap.RESULT_ICON),
					P3Icon.getIconArrowNG(), ""));
			e.printStackTrace();
		}
	}
	//----------------------------------
	/*
	 * フォロー情報を取得し、画面を再描画する
	 */
	public static synchronized void getFollowersList()
	{
		//フォロー情報の取得
		FollowingManager.getInstance();

		//画面再描画、アイコン再表示
		if (UIMap.getFrame() != null)
		{
			UIMap.getFrame().repaint();
		}

		//結果アイコンを戻す
		SwingUtilities.invokeLater(new SetResultIconInvoker(UIMap.getUI(UIMap.RESULT_ICON),
				P3Icon.getIconArrowNormal(), ""));
	}
	//----------------------------------
}
