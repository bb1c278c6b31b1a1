/*
 * Starts the program on the Swing event thread by creating the shared singletons in a fixed order:
 * the manager first, then icons, users, sounds and the two input popups, and the main frame last,
 * titled with the program name.
 */
package com.taltetia.ppp;

import com.taltetia.ppp.common.Manager;
import com.taltetia.ppp.common.Waves;
import com.taltetia.ppp.frames.Frame;
import com.taltetia.ppp.gui.HashTagPopup;
import com.taltetia.ppp.gui.ScreenNamePopup;
import com.taltetia.ppp.resource.P3Icon;
import com.taltetia.ppp.resource.UserMap;

import javax.swing.SwingUtilities;

/**
 * P3 の起動。P3_Resources のあるフォルダで実行する。
 */
public class P3 {
	public static void main(String[] args) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				Manager.getInstance();
				P3Icon.getInstance();
				UserMap.getInstance();
				Waves.getInstance();
				ScreenNamePopup.getInstance();
				HashTagPopup.getInstance();
				Frame.getInstance("P3:PeraPeraPrv");
			}
		});
	}
}
