/*
 * startRecord runs record, the native pitch shift and play one after another on a single
 * background thread. Other threads stop each stage through the volatile recording and playing
 * flags. stopRecorder discards the take so nothing plays, while stopPlay cuts playback short and
 * suppresses the listener. pitch is read only once the take is ready.
 */
package com.example.soundtouchdemo;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;

import java.util.Arrays;

/**
 * Records the speaker until a pause after speaking (or a cap of a few
 * seconds), shifts the take's pitch through SoundTouch and plays it back.
 */
public class SoundTouchRecorder {

	public interface onstopplaying {
		void stop();
	}

	static final int SAMPLE_RATE = 44100;
	static final int CHUNK = 1024;
	/**
	 * Compared against a chunk's RMS in 16-bit units, where full scale is 32768.
	 */
	static final int SPEECH_LEVEL = 1000;
	/**
	 * Quiet that ends a take after speech: 44100 * 7 / 10 = 30870 samples, which is 0.7 s.
	 */
	static final int PAUSE_SAMPLES = SAMPLE_RATE * 7 / 10;
	/**
	 * A 5 s cap of 220500 samples, which also sizes the take buffer.
	 */
	static final int MAX_SAMPLES = SAMPLE_RATE * 5;

	float pitch = 0;
	onstopplaying listener;
	volatile boolean recording, playing;

	public SoundTouchRecorder(Context context) {
	}

	// the samples (-1..1) shifted by the given semitones, in the native library
	static native float[] changePitch(float[] samples, int sampleRate,
			float semitones);

	public void setpitch(float pitch) {
		this.pitch = pitch;
	}

	public void setonstoplistner(onstopplaying listener) {
		this.listener = listener;
	}

	public void startRecord() {
		recording = true;
		new Thread() {
			public void run() {
				float[] take = record();
				if (take != null) {
					play(changePitch(take, SAMPLE_RATE, pitch));
				}
			}
		}.start();
	}

	public void stopRecorder() {
		recording = false;
	}

	public void stopPlay() {
		playing = false;
	}

	float[] record() {
		int size = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT),
				CHUNK * 2);
		AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.MIC,
				SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT, size);
		recorder.startRecording();
		short[] chunk = new short[CHUNK];
		float[] take = new float[MAX_SAMPLES];
		int length = 0, silence = 0;
		boolean spoken = false;
		// Quiet before any speech never ends the take; only quiet after speech, the cap, or an
		// outside stop does.
		while (recording && length < MAX_SAMPLES
				&& !(spoken && silence >= PAUSE_SAMPLES)) {
			// Reads are trimmed so the last one cannot run past MAX_SAMPLES.
			int read = recorder.read(chunk, 0,
					Math.min(CHUNK, MAX_SAMPLES - length));
			if (read <= 0) {
				recording = false;
				break;
			}
			long energy = 0;
			for (int i = 0; i < read; i++) {
				take[length + i] = chunk[i] / 32768f;
				energy += chunk[i] * chunk[i];
			}
			length += read;
			// For example, 1024 samples all at ±1200 give sqrt(1440000) = 1200 > 1000, so the
			// chunk counts as speech and resets the quiet count.
			if (Math.sqrt(energy / read) > SPEECH_LEVEL) {
				spoken = true;
				silence = 0;
			} else {
				silence += read;
			}
		}
		recorder.stop();
		recorder.release();
		// A false flag here means stopRecorder was called or a read failed, so the take is
		// dropped.
		if (!recording) {
			return null;
		}
		recording = false;
		playing = true;
		return Arrays.copyOf(take, length);
	}

	void play(float[] samples) {
		byte[] pcm = new byte[samples.length * 2];
		for (int i = 0; i < samples.length; i++) {
			// Clamping keeps the value inside 16-bit range. For example, 0.5 becomes 16383, stored
			// low byte first.
			int value = (int) (Math.max(-1f, Math.min(1f, samples[i])) * 32767);
			pcm[2 * i] = (byte) value;
			pcm[2 * i + 1] = (byte) (value >> 8);
		}
		int size = Math.max(AudioTrack.getMinBufferSize(SAMPLE_RATE,
				AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT),
				CHUNK * 2);
		AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC,
				SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
				AudioFormat.ENCODING_PCM_16BIT, size, AudioTrack.MODE_STREAM);
		track.play();
		// Writes 2048-byte pieces and checks playing between them, so stopPlay takes effect within
		// one piece.
		for (int offset = 0; offset < pcm.length && playing; offset += CHUNK * 2) {
			track.write(pcm, offset, Math.min(CHUNK * 2, pcm.length - offset));
		}
		if (playing) {
			// stop() plays out what is still buffered
			track.stop();
			try {
				// Waits one buffer's duration: bytes / 2 / 44100 s, so a 4096-byte buffer gives
				// 4096 * 500 / 44100 = 46 ms.
				Thread.sleep(size * 500L / SAMPLE_RATE);
			} catch (InterruptedException e) {
			}
		} else {
			// Pause and flush drop the buffered audio, so a stop is heard at once.
			track.pause();
			track.flush();
		}
		track.release();
		// The listener fires only after playback that ran to the end.
		if (playing) {
			playing = false;
			if (listener != null) {
				listener.stop();
			}
		}
	}
}
