/*
 * Holds the sound file names and one lazily built WaveEngine in a static field. getInstance must
 * run before play does anything. It builds the engine and loads every listed file, but only when
 * the platform is not Linux or when the playSound setting is on. Otherwise the engine stays null,
 * play stays silent, and each later getInstance call checks again.
 */
package com.taltetia.ppp.common;

public class Waves {

	//waves
	public static final String STATUS = "status.wav";
	public static final String REPLY = "reply.wav";
	public static final String BINGO = "bingo.wav";
	public static final String REPLY_BINGO = "replybingo.wav";
	public static final String MESSAGE = "message.wav";
	public static final String NG = "ng.wav";
	public static final String TO_BIG = "tobig.wav";
	public static final String TO_SMALL = "tosmall.wav";
	public static final String VERSION_CHECK = "versioncheck.wav";

	public static final String TRANSFORM = "transform.wav";
	public static final String TRANSFORM_INPUT = "input_tf.wav";

	public static final String TAB_CHANGE = "tab_change.wav";
	public static final String ACTION = "action.wav";
	public static final String DIALOG = "dialog.wav";
	public static final String NEW_RELEASE = "new_release.wav";

	//audio engine
	private static WaveEngine engine;

	private Waves() {
		if ((!Platform.isLinux()) || (Manager.getProperties().playSound)) {
			//call waves.
			engine = new WaveEngine();
			engine.load(Waves.STATUS);
			engine.load(Waves.REPLY);
			engine.load(Waves.BINGO);
			engine.load(Waves.MESSAGE);
			engine.load(Waves.NG);
			engine.load(Waves.TRANSFORM);
			engine.load(Waves.TAB_CHANGE);
			engine.load(Waves.TO_BIG);
			engine.load(Waves.TO_SMALL);
			engine.load(Waves.NEW_RELEASE);
			engine.load(Waves.VERSION_CHECK);
			engine.load(Waves.TRANSFORM_INPUT);
			engine.load(Waves.REPLY_BINGO);
			engine.load(Waves.ACTION);
			engine.load(Waves.DIALOG);
		}
	}

	public static void getInstance() {
		if (engine == null) {
			new Waves();
		}
	}

	public static void play(final String name) {
		// Also stays silent for an empty name, or while playSound is off; the setting is checked
		// on every call, so it mutes sounds without reloading them.
		if ((engine != null) && (name.length() > 0)) {
			if (Manager.getProperties().playSound) {
				engine.play(name);
			}
		}
	}

}
