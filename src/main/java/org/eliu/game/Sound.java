package org.eliu.game;

import java.io.InputStream;
import java.net.URL;

import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequencer;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;

/**
 * A sound from a URL: .mid files play through a MIDI sequencer, others through a sampled clip.
 * Either is opened on first use. Without an audio device the sound stays silent.
 */
public class Sound {
	/** Whether play() makes a sound. */
	public static boolean playSounds = true;
	/** Whether loop() makes a sound. */
	public static boolean loopSounds = true;

	protected URL url;
	protected boolean midi;
	protected Sequencer sequencer;
	protected Clip clip;

	/** A null URL throws NullPointerException. */
	public Sound(URL aUrl) {
		url = aUrl;
		midi = url.getPath().toLowerCase().endsWith(".mid");
	}

	/** Plays once from the start. */
	public void play() {
		if (playSounds) start(false);
	}

	/** Plays from the start over and over until stopped. */
	public void loop() {
		if (loopSounds) start(true);
	}

	public synchronized void stop() {
		if (sequencer != null) sequencer.stop();
		if (clip != null) clip.stop();
	}

	protected synchronized void start(boolean looping) {
		try {
			if (midi) {
				if (sequencer == null) {
					Sequencer s = MidiSystem.getSequencer();
					s.open();
					try (InputStream in = url.openStream()) {s.setSequence(in);}
					sequencer = s;
				}
				sequencer.stop();
				sequencer.setTickPosition(0);
				sequencer.setLoopCount(looping ? Sequencer.LOOP_CONTINUOUSLY : 0);
				sequencer.start();
			} else {
				if (clip == null) {
					Clip c = AudioSystem.getClip();
					try (AudioInputStream in = AudioSystem.getAudioInputStream(url)) {c.open(in);}
					clip = c;
				}
				clip.stop();
				clip.setFramePosition(0);
				if (looping) clip.loop(Clip.LOOP_CONTINUOUSLY);
				else clip.start();
			}
		} catch (Exception e) {
			// No audio device or an unreadable file: nothing is played.
		}
	}
}
