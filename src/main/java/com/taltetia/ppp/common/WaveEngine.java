/*
 * Caches sound files as bytes by name and plays one on demand with a new Clip each time. load must
 * have run for a name before play does anything; both swallow every error, so a missing file or
 * absent audio device leaves the program silent.
 */
package com.taltetia.ppp.common;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;

/**
 * 効果音(P3_Resources/Sounds/*.wav)の読み込みと再生。<br>
 * 読めない音、鳴らせない環境では何もしない。
 */
public class WaveEngine {
	private static final String SOUNDS_PATH = "P3_Resources/Sounds/";
	private final Map<String, byte[]> waves = new HashMap<String, byte[]>();

	public void load(String name) {
		try {
			// The path is relative to the working directory; loading a name again replaces its
			// bytes.
			waves.put(name, Files.readAllBytes(new File(SOUNDS_PATH + name).toPath()));
		} catch (Exception e) {
			// 読めない音は鳴らさない
		}
	}

	public void play(String name) {
		byte[] wave = waves.get(name);
		if (wave == null) return;
		try {
			// A fresh stream over the cached bytes each time lets the same sound play repeatedly
			// or overlap.
			AudioInputStream stream = AudioSystem.getAudioInputStream(new ByteArrayInputStream(wave));
			final Clip clip = AudioSystem.getClip();
			clip.addLineListener(new LineListener() {
				public void update(LineEvent event) {
					// Closing on STOP frees the line once playback ends, since start returns at
					// once.
					if (event.getType() == LineEvent.Type.STOP) clip.close();
				}
			});
			clip.open(stream);
			clip.start();
		} catch (Exception e) {
			// 再生できない環境では鳴らさない
		}
	}
}
