/*
 * Tests SoundTouchRecorder: changePitch on a pure 440 Hz tone, and one record-and-play turn
 * through Robolectric's audio shadows. setUp collects every byte written to any AudioTrack into
 * played and counts the stopped latch down when the recorder's stop callback runs. Each recording
 * test feeds its own AudioRecord source, starts recording and then waits on the latch with a
 * timeout.
 */
package com.example.soundtouchdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.AudioFormat;
import android.media.AudioTrack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SoundTouchRecorderTest {
	static final int RATE = SoundTouchRecorder.SAMPLE_RATE;

	final ByteArrayOutputStream played = new ByteArrayOutputStream();
	final CountDownLatch stopped = new CountDownLatch(1);
	SoundTouchRecorder recorder;

	@Before
	public void setUp() throws Exception {
		// the library that CallScreenActivity loads
		Class.forName(CallScreenActivity.class.getName());
		ShadowAudioTrack.addAudioDataListener(new ShadowAudioTrack.OnAudioDataWrittenListener() {
			@Override
			public void onAudioDataWritten(AudioTrack track, byte[] data, AudioFormat format) {
				played.write(data, 0, data.length);
			}
		});
		recorder = new SoundTouchRecorder(RuntimeEnvironment.getApplication());
		recorder.setonstoplistner(new SoundTouchRecorder.onstopplaying() {
			@Override
			public void stop() {
				stopped.countDown();
			}
		});
	}

	static float tone(int i) {
		// A 440 Hz sine at half amplitude, sampled at RATE.
		return (float) Math.sin(2 * Math.PI * 440 * i / RATE) * 0.5f;
	}

	// frequency by rising zero crossings over the middle half of the samples
	static double frequency(float[] samples) {
		// Each cycle has one rising zero crossing; an 880 Hz tone over RATE samples gives about
		// 440 crossings in the middle half, and 440 × RATE / (RATE / 2) = 880.
		int crossings = 0, from = samples.length / 4, to = samples.length * 3 / 4;
		for (int i = from + 1; i < to; i++) {
			if (samples[i - 1] < 0 && samples[i] >= 0) {
				crossings++;
			}
		}
		return crossings * (double) RATE / (to - from);
	}

	@Test
	public void twelveSemitonesIsAnOctaveUp() {
		float[] samples = new float[RATE];
		for (int i = 0; i < samples.length; i++) {
			samples[i] = tone(i);
		}
		float[] shifted = SoundTouchRecorder.changePitch(samples, RATE, 12);
		// The shifted buffer must keep its length to within a tenth of a second.
		assertEquals(samples.length, shifted.length, RATE / 10);
		assertEquals(880, frequency(shifted), 20);
		assertEquals(440, frequency(SoundTouchRecorder.changePitch(samples, RATE, 0)), 10);
	}

	// speech then silence: the take ends at the pause, is played, and stop() is called
	@Test
	public void turnEndsAtThePauseAndPlaysTheTake() throws Exception {
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			int position = 0;

			@Override
			public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
				for (int i = 0; i < size; i++, position++) {
					// The first half second is the tone scaled to 16-bit range; every sample after
					// it is 0.
					data[offset + i] = (short) (position < RATE / 2 ? tone(position) * 32767 : 0);
				}
				return size;
			}
		});
		recorder.startRecord();
		assertTrue(stopped.await(10, TimeUnit.SECONDS));
		// Bytes over 2 gives samples and × 10 / RATE gives tenths of a second, e.g. 1.2 s played
		// gives 12.
		int seconds10 = played.size() / 2 * 10 / RATE;
		// half a second of speech and the 0.7 s pause, not the 5 s cap
		assertTrue("played " + seconds10, seconds10 >= 11 && seconds10 <= 13);
	}

	@Test
	public void stopRecorderEndsWithoutPlayback() throws Exception {
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			int reads = 0;

			@Override
			public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
				// The third read stops the recorder, after which no stop callback and no playback
				// are expected within 2 s.
				if (++reads == 3) {
					recorder.stopRecorder();
				}
				return size;
			}
		});
		recorder.startRecord();
		assertFalse(stopped.await(2, TimeUnit.SECONDS));
		assertEquals(0, played.size());
	}
}
