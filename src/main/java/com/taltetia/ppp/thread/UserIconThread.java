/*
 * Fetches user icon images that are not yet loaded, then repaints the main frame so they show. An
 * entry is fetched with getImage when UserIconUtils does not contain it or returns a null icon for
 * it.
 */
package com.taltetia.ppp.thread;

import com.taltetia.ppp.common.UserIconUtils;
import com.taltetia.ppp.frames.UIMap;

import java.util.List;

/**
 * ユーザーアイコンの取得スレッド
 * ・未取得のアイコンイメージを取得し、画面を再描画する
 */
public class UserIconThread extends Thread
{
	private List<String> iconList = null;

	//----------------------------------
	// コンストラクタ
	//----------------------------------
	public UserIconThread(List<String> iconList)
	{
		this.iconList = iconList; 
	}
	//----------------------------------
	// Thread メソッド
	//----------------------------------
	/* (非 Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	public void run()
	{
		// A null list skips fetching, but the frame is still repainted below.
		if (iconList != null)
		{
			int size = iconList.size();

			for (int index = 0; index < size; index++)
			{
				//未取得のアイコンイメージを取得する
				if (!UserIconUtils.containts(iconList.get(index))
						|| UserIconUtils.getIcon(iconList.get(index)) == null)
				{
					UserIconUtils.getImage(iconList.get(index));
				}
			}
		}
		UIMap.getFrame().repaint();
	}
	//----------------------------------
}
