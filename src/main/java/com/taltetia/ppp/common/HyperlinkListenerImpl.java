/*
 * Opens an activated link in the browser; hover enter and exit events are ignored.
 */
package com.taltetia.ppp.common;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * クリックされたリンクをブラウザで開く。
 */
public class HyperlinkListenerImpl implements HyperlinkListener {
	@Override
	public void hyperlinkUpdate(HyperlinkEvent e) {
		if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
			// getURL is null when the link target is not a valid URL, so the raw description is
			// passed instead.
			UrlUtils.openWeb(e.getURL() != null ? e.getURL().toString() : e.getDescription());
		}
	}
}
