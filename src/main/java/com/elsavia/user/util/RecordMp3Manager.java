/*
 * Drives one MediaRecorder at a time. startRecord sets it up and arms a 100 ms ticker on the main
 * looper that reports amplitude and elapsed time. stopRecord halts both, releases the recorder,
 * then hands the file path on or deletes the file. The running flag guards both entry points, so
 * repeated starts or stops do nothing, and release() is the one place the recorder is let go.
 */
package com.elsavia.user.util;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;

/**
 * Records a voice note with the microphone into a file and reports through its
 * RecordStateListener on the main thread. The caller stops it (on release, or once onTimeChange
 * passes 60 s); a clip shorter than a second is dropped.
 */
public class RecordMp3Manager {

	public interface RecordStateListener {
		void onRecordVoiceChange(int amplitude);

		void onRecordStartLoading();

		void onRecordStart();

		void onRecordFinish(String path);

		void onRecordError();

		void onRecordCancel();

		void onTooShoot();

		void onTimeChange(int time);
	}

	/**
	 * Shortest clip kept, in milliseconds of uptime.
	 */
	private static final int MIN_TIME = 1000;
	private static final int TICK = 100;

	private MediaRecorder recorder;
	private RecordStateListener listener;
	private String path;
	private long startTime;
	private boolean running = false;
	private Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Posted on the main looper while running; each pass reads the peak amplitude since the
	 * previous call and the elapsed milliseconds, then posts itself again.
	 */
	private Runnable ticker = new Runnable() {
		@Override
		public void run() {
			if (!running) {
				return;
			}
			if (listener != null) {
				listener.onRecordVoiceChange(recorder.getMaxAmplitude());
				listener.onTimeChange((int) (SystemClock.uptimeMillis() - startTime));
			}
			// Checked again because a listener callback may have called stopRecord, and
			// removeCallbacks only removes posts already queued, not this running pass.
			if (running) {
				handler.postDelayed(this, TICK);
			}
		}
	};

	public void setVoiceVolumeListener(RecordStateListener listener) {
		this.listener = listener;
	}

	public boolean isRunning() {
		return running;
	}

	public void startRecord() {
		if (running) {
			return;
		}
		if (listener != null) {
			listener.onRecordStartLoading();
		}
		try {
			// The file is created first so the path exists before the recorder opens it; any
			// failure up to start() releases the recorder and reports onRecordError with running
			// still false.
			File file = new File(System.getProperty("java.io.tmpdir"), "voice_" + System.currentTimeMillis() + ".m4a");
			file.createNewFile();
			path = file.getAbsolutePath();
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			recorder.setOutputFile(path);
			recorder.prepare();
			recorder.start();
		} catch (Exception e) {
			e.printStackTrace();
			release();
			if (listener != null) {
				listener.onRecordError();
			}
			return;
		}
		// Set only after start() succeeded, so stopRecord does nothing after a failed start.
		running = true;
		startTime = SystemClock.uptimeMillis();
		if (listener != null) {
			listener.onRecordStart();
		}
		handler.postDelayed(ticker, TICK);
	}

	public void stopRecord() {
		if (!running) {
			return;
		}
		running = false;
		handler.removeCallbacks(ticker);
		// Elapsed uptime; e.g. 800 ms is below MIN_TIME, so the file is deleted and onTooShoot
		// fires.
		long time = SystemClock.uptimeMillis() - startTime;
		try {
			recorder.stop();
		} catch (RuntimeException e) {
			// stop() throws when nothing was recorded yet
			time = 0;
		}
		// The recorder is released on both outcomes before the listener hears of it.
		release();
		if (time < MIN_TIME) {
			new File(path).delete();
			if (listener != null) {
				listener.onTooShoot();
			}
			return;
		}
		if (listener != null) {
			listener.onRecordFinish(path);
		}
	}

	private void release() {
		if (recorder != null) {
			recorder.release();
			recorder = null;
		}
	}
}
