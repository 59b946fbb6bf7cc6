/*
 * Captures microphone audio as 16-bit PCM at 8000 Hz into a WAV file. Callers set the output path,
 * limits and callback, call prepare to open the AudioRecord and reserve the header, then call
 * start, which spawns a worker that appends samples and counts dataLength. stop joins the worker,
 * halts capture and fills the header from dataLength; release frees the AudioRecord.
 */
package cn.org.bjca.anysign.android.R2.api.core.record;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Records 16-bit PCM from the microphone into a WAV file, stopping by itself at the maximum
 * duration or file size.
 */
final class WaveRecorder implements MediaRecorderBase {
	private static final int SAMPLE_RATE = 8000;

	private final int channels;
	private final int bufferSize;
	private AudioRecord audioRecord;
	private RecorderCallback callback;
	private String outputFile;
	private int maxDuration;
	private int maxFileSize;
	private RandomAccessFile file;
	private Thread worker;
	private volatile boolean running;
	/**
	 * PCM bytes written after the header; stop reads it only after joining the worker.
	 */
	private int dataLength;

	private WaveRecorder(int channels, int bufferSize) {
		this.channels = channels;
		this.bufferSize = bufferSize;
	}

	/**
	 * Returns null when the device cannot record PCM at this rate.
	 */
	static WaveRecorder create(boolean stereo) {
		int channels = stereo ? 2 : 1;
		int size = AudioRecord.getMinBufferSize(SAMPLE_RATE,
				stereo ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
		// A non-positive size means the rate and format are unsupported or the query failed.
		if (size <= 0) {
			return null;
		}
		return new WaveRecorder(channels, size);
	}

	void setCallback(RecorderCallback callback) {
		this.callback = callback;
	}

	void setOutputFile(String path) {
		this.outputFile = path;
	}

	void setMaxDuration(int ms) {
		this.maxDuration = ms;
	}

	void setMaxFileSize(int bytes) {
		this.maxFileSize = bytes;
	}

	void prepare() throws IOException {
		audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
				channels == 2 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT, bufferSize);
		file = new RandomAccessFile(outputFile, "rw");
		file.setLength(0);
		// Reserves the 44 header bytes that writeHeader fills at stop, once the data length is
		// known.
		file.write(new byte[44]);
		dataLength = 0;
	}

	void start() {
		running = true;
		audioRecord.startRecording();
		worker = new Thread(new Runnable() {
			@Override
			public void run() {
				byte[] buffer = new byte[bufferSize];
				// Two bytes per sample per channel: mono gives 8000 * 1 * 2 = 16000 bytes per
				// second.
				int bytesPerSecond = SAMPLE_RATE * channels * 2;
				while (running) {
					int read = audioRecord.read(buffer, 0, buffer.length);
					// Empty reads and error codes are skipped; the loop polls again while running
					// holds.
					if (read <= 0) {
						continue;
					}
					try {
						file.write(buffer, 0, read);
					} catch (IOException e) {
						e.printStackTrace();
						return;
					}
					dataLength += read;
					int event = 0;
					// Milliseconds from bytes: 32000 mono bytes give 32000 * 1000 / 16000 = 2000
					// ms; the long product avoids int overflow.
					if (maxDuration > 0 && dataLength * 1000L / bytesPerSecond >= maxDuration) {
						event = MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED;
					} else if (maxFileSize > 0 && dataLength + 44 >= maxFileSize) {
						event = MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED;
					}
					if (event != 0 && callback != null) {
						// Cleared first so the loop ends; a stop called from the callback skips
						// the join because it runs on this worker.
						running = false;
						callback.onRecorderEvent(WaveRecorder.this, event);
						return;
					}
				}
			}
		});
		worker.start();
	}

	/**
	 * Ends the recording and completes the WAV header; throws when not started.
	 */
	@Override
	public synchronized void stop() {
		if (audioRecord == null || file == null) {
			throw new IllegalStateException("stop() called before start()");
		}
		// The worker must finish first so no samples land after the header records dataLength.
		stopWorker();
		audioRecord.stop();
		try {
			writeHeader();
			file.close();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		// With file cleared, a second stop throws until prepare runs again.
		file = null;
	}

	/** Stops the recording loop and waits for the worker, unless called from the worker itself. */
	private void stopWorker() {
		running = false;
		if (worker != null && worker != Thread.currentThread()) {
			try {
				worker.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	private void writeHeader() throws IOException {
		int byteRate = SAMPLE_RATE * channels * 2;
		file.seek(0);
		file.writeBytes("RIFF");
		// WAV fields are little-endian while RandomAccessFile writes big-endian, so each value is
		// byte-reversed; the RIFF size is dataLength plus the 36 header bytes after this field.
		file.writeInt(Integer.reverseBytes(36 + dataLength));
		file.writeBytes("WAVEfmt ");
		file.writeInt(Integer.reverseBytes(16));
		file.writeShort(Short.reverseBytes((short) 1));
		file.writeShort(Short.reverseBytes((short) channels));
		file.writeInt(Integer.reverseBytes(SAMPLE_RATE));
		file.writeInt(Integer.reverseBytes(byteRate));
		file.writeShort(Short.reverseBytes((short) (channels * 2)));
		file.writeShort(Short.reverseBytes((short) 16));
		file.writeBytes("data");
		file.writeInt(Integer.reverseBytes(dataLength));
	}

	@Override
	public void reset() {
		running = false;
		dataLength = 0;
	}

	@Override
	public void release() {
		stopWorker();
		if (audioRecord != null) {
			audioRecord.release();
			audioRecord = null;
		}
	}
}
