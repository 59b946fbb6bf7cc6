/*
 * Holds one process-wide recorder that writes a MediaObj into the cache directory, using a
 * WaveRecorder for "wav" media and a MediaRecorderImpl otherwise. start picks the path through
 * RecordFormat, reuses the current recorder after a reset if it is the same kind or replaces it,
 * configures and prepares it, then starts it and sets recording. The recording, statusListener and
 * dialog fields are package-visible because RecorderInfoListener and RecorderEventListener clear
 * them when a size or duration limit stops the recorder. stop ends a recording by hand.
 */
package cn.org.bjca.anysign.android.R2.api.core.record;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.Log;

import cn.org.bjca.anysign.android.R2.api.Interface.RecordStatusListener;
import cn.org.bjca.anysign.android.R2.api.MediaObj;
import cn.org.bjca.anysign.android.R2.api.exceptions.FileUtils;
import cn.org.bjca.anysign.android.R2.api.exceptions.Logger;
import cn.org.bjca.anysign.android.R2.api.preview.RecordingDialog;

/**
 * 录音器。录音的使用方式：通过getInstance方法获取此单件对象，start方法开始录制，stop方法结束录制。
 * wav格式使用WaveRecorder录制，其余格式使用MediaRecorderImpl录制。
 */
public class AudioRecorder {
	// 用于保存唯一的录音器
	private static AudioRecorder instance;

	// 用于录音的录制器
	private MediaRecorderBase recorder;

	// 保存 当前录制的媒体对象
	private MediaObj currentMedia;

	// 用于判断是否正在录制
	boolean recording = false;

	// 录音状态接口
	RecordStatusListener statusListener;

	// 录音信息提示框
	RecordingDialog dialog;

	/**
	 * Read on each start; when true, a RecordingDialog bound to the active recorder is shown just
	 * before recording begins.
	 */
	private boolean showDialog = false;

	// 录音最大文件 2M
	private static final int MAX_FILE_SIZE = 2097152;

	/**
	 * 获取此录音器的单件实例
	 * 
	 * @return AudioRecorder
	 */
	public static AudioRecorder getInstance() {

		// Locking on the class keeps two first callers from creating two instances.
		synchronized (AudioRecorder.class) {
			if (instance == null) {
				// 实例化
				instance = new AudioRecorder();
			}
		}
		return instance;
	}

	private AudioRecorder() {
	}

	/**
	 * 用于设置录音状态显示接口
	 * 
	 * @param statusListener
	 *            RecordStatusListener
	 */
	public final void setStatusListener(RecordStatusListener statusListener) {
		this.statusListener = statusListener;
	}

	/**
	 * 用于录音时是否显示提示对话框,默认不显示。
	 * 
	 * @param showDialog
	 *            boolean
	 */
	public final void setShowDialog(boolean showDialog) {
		this.showDialog = showDialog;
	}

	/**
	 * 开始录音
	 * 
	 * @param context
	 * @param media
	 * @return true 录音开始false 录音开始失败
	 */
	public final boolean start(Context context, MediaObj media) {

		boolean success = false;

		// A second start while recording returns false; recording is cleared by stop or by the
		// limit listeners.
		if (recording) {
			return success;
		}
		switch (RecordFormat.getFormatType(media)) {
		case RecordFormat.TYPE_WAVE:
			success = startWaveRecorder(context, media);
			break;
		case RecordFormat.TYPE_DEFAULT:
			success = startMediaRecorder(context, media);
			break;
		}
		return success;
	}

	private boolean startMediaRecorder(Context context, MediaObj media) {

		if (recorder == null) {
			recorder = new MediaRecorderImpl();
		} else if (!(recorder instanceof MediaRecorderImpl)) {
			recorder.reset();
			recorder = new MediaRecorderImpl();
		} else {
			recorder.reset();
		}

		boolean isVideo = false;
		MediaRecorderImpl recorderImpl = (MediaRecorderImpl) recorder;

		// A new info listener is bound on every start so limit events report this media's Cid.
		recorderImpl.setOnInfoListener(new RecorderInfoListener(this, media));

		String type = media.getMediaType();
		String format = media.getMediaFormat();
		// Audio accepts only "3gp" or "mpeg4" and always encodes AMR_NB; any other type or format
		// returns false after the reset, and the next start resets the recorder again.
		if (type.equals("audio")) {
			recorderImpl.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
			if (format.equals("3gp")) {
				recorderImpl.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
			} else if (format.equals("mpeg4")) {
				recorderImpl.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			} else {
				return false;
			}
			recorderImpl.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		} else if (type.equals("video")) {
			isVideo = true;
			recorderImpl.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
			recorderImpl.setVideoSource(MediaRecorder.VideoSource.CAMERA);
		} else {
			return false;
		}
		// The file is named by the media Cid under the cache directory, so reusing a Cid
		// overwrites the earlier file.
		recorderImpl.setOutputFile(FileUtils.getCacheDirPath(context) + media.Cid);
		// Max duration is scaled by 1000, e.g. 30 becomes 30000; the size cap is 2097152 bytes (2
		// × 1024 × 1024).
		recorderImpl.setMaxDuration(media.getMaxDuration() * 1000);
		recorderImpl.setMaxFileSize(MAX_FILE_SIZE);

		try {
			recorderImpl.prepare();
		} catch (Exception e) {
			Logger.logError(e, "IllegalStateException preparing MediaRecorder: " + e.getMessage());
			// After a failed prepare the recorder is released and nulled, so the next start builds
			// a new one.
			releaseRecorder();
			return false;
		}

		// start() is called here only for audio; for video the recorder is prepared and still
		// reported as recording.
		if (!isVideo) {
			if (showDialog) {
				showRecordDialog(context);
			}
			recorderImpl.start();
		}

		if (statusListener != null) {
			statusListener.onStartRecording(media.Cid);
		}

		currentMedia = media;
		recording = true;
		return true;
	}

	private boolean startWaveRecorder(Context context, MediaObj media) {

		if (recorder == null) {
			// WaveRecorder.create may return null on an unsupported device, and then nothing is
			// recorded.
			recorder = WaveRecorder.create(false);
			if (recorder == null) {
				Log.w("AnySignLogger", "Wave recorder could not be initialized, unsupported device.");
				return false;
			}
		} else if (!(recorder instanceof WaveRecorder)) {
			recorder.reset();
			recorder = WaveRecorder.create(false);
			if (recorder == null) {
				Log.w("AnySignLogger", "Wave recorder could not be initialized, unsupported device.");
				return false;
			}
		} else {
			recorder.reset();
		}

		WaveRecorder waveRecoder = (WaveRecorder) recorder;

		waveRecoder.setCallback(new RecorderEventListener(this, media));

		// 仅支持音频
		String type = media.getMediaType();
		// The wave path accepts only audio; video and any other type return false.
		if (type.equals("audio")) {

		} else if (type.equals("video")) {
			return false;
		} else {
			return false;
		}

		waveRecoder.setOutputFile(FileUtils.getCacheDirPath(context) + media.Cid);
		waveRecoder.setMaxDuration(media.getMaxDuration() * 1000);
		waveRecoder.setMaxFileSize(MAX_FILE_SIZE);

		try {
			waveRecoder.prepare();
		} catch (Exception e) {
			Logger.logError(e, "IllegalStateException preparing MediaRecorder: " + e.getMessage());
			releaseRecorder();
			return false;
		}

		if (showDialog) {
			showRecordDialog(context);
		}
		waveRecoder.start();

		if (statusListener != null) {
			statusListener.onStartRecording(media.Cid);
		}

		currentMedia = media;
		recording = true;
		return true;
	}

	/**
	 * 停止录音
	 * 
	 * @return true 录音成功 || false 录音失败
	 */
	public final boolean stop() {

		// With no recorder, stop returns false and notifies nobody.
		if (recorder != null) {
			try {
				recorder.stop();
				if (dialog != null) {
					dialog.dismiss();
					dialog = null;
				}
			} catch (Exception e) {
				// A failed stop dismisses the dialog and clears recording but skips
				// onStopRecording.
				Logger.logError(e, "Exception stopping MediaRecorder: " + e.getMessage());
				if (dialog != null) {
					dialog.dismiss();
					dialog = null;
				}
				recording = false;
				return false;
			}
			// The recorder is kept rather than released, so the next start can reset and reuse it.
			if (statusListener != null) {
				statusListener.onStopRecording(currentMedia.Cid);
			}
			recording = false;
			return true;
		}
		return false;
	}

	private void releaseRecorder() {

		if (recorder != null) {
			recorder.reset();
			recorder.release();
			recorder = null;
		}
	}

	@SuppressWarnings("unused")
	private void cleanup() {

		releaseRecorder();
		statusListener = null;
	}

	@SuppressWarnings("unused")
	private void resetRecorder() {

		if (recorder != null) {
			recorder.reset();
		}
	}

	private void showRecordDialog(Context context) {

		// An earlier dialog is dismissed first so only one is left showing.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		dialog = new RecordingDialog(context, recorder);
		dialog.show();
	}

	final static class RecordFormat {
		private static final int TYPE_DEFAULT = 1;
		private static final int TYPE_WAVE = 2;

		private RecordFormat() {
		}

		protected final static int getFormatType(MediaObj media) {

			String format = media.getMediaFormat();
			// The match is exact and case-sensitive: only "wav" takes the wave path, so "WAV" goes
			// to MediaRecorderImpl.
			if (format.equals("wav"))
				return TYPE_WAVE;
			return TYPE_DEFAULT;
		}
	}

}
