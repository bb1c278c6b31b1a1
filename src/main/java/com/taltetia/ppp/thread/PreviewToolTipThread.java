package com.taltetia.ppp.thread;

import com.taltetia.ppp.common.ToolTipTextCreator;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import status.IStatusObject;

/**
 * プレビューのURLをツールチップ表示する為のスレッド.
 * URLが無い場合はツールチップを設定しない。
 *
 */
public class PreviewToolTipThread extends Thread {

	private JComponent component;
	
	private IStatusObject status;
	
	private boolean isThumbnail;
	
	/**
	 * コンストラクタ.
	 * 
	 * @param component 対象のコンポーネント
	 * @param status 対象ステータス
	 * @param isThumbnail サムネイルを表示するか
	 */
	public PreviewToolTipThread(JComponent component, IStatusObject status, boolean isThumbnail) {
		this.component = component;
		this.status = status;
		this.isThumbnail = isThumbnail;
	}
	
	/**
	 * スレッド開始.
	 * 
	 */
	@Override
	public void run() {
		ToolTipTextCreator creator = new ToolTipTextCreator(status, isThumbnail);
		String viewer = creator.getUrl();
		// An empty URL leaves any existing tooltip unchanged.
		if (viewer.length() > 0) {
			final String text = "<html>" + viewer;
			// Set on the Swing event thread, which owns the component.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					component.setToolTipText(text);
				}
			});
		}

	}
	
}
