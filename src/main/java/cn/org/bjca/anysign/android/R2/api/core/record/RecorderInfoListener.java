/*
 * MediaRecorder info listener bound by AudioRecorder on each start. When the platform recorder
 * reports its max duration or max file size, it stops that recorder, sends onStopRecording with
 * this media's Cid, dismisses the dialog and clears owner.recording, so a new start is allowed.
 * Unknown and other codes are ignored.
 */
package cn.org.bjca.anysign.android.R2.api.core.record;

import android.media.MediaRecorder;

import cn.org.bjca.anysign.android.R2.api.MediaObj;
import cn.org.bjca.anysign.android.R2.api.exceptions.Logger;

final class RecorderInfoListener implements MediaRecorder.OnInfoListener {

	private AudioRecorder owner;
	private final MediaObj media;
	
	RecorderInfoListener(AudioRecorder owner, MediaObj media){
		this.owner = owner;
		this.media = media;
	}
	
	@Override
	public final void onInfo(MediaRecorder mr, int what, int extra) {
		try {
			switch (what) {
			case MediaRecorder.MEDIA_RECORDER_INFO_UNKNOWN:
				break;
			case MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED:
				mr.stop();
				if (owner.statusListener != null) {
					owner.statusListener.onStopRecording(media.Cid);
				}
				if (owner.dialog != null) {
					owner.dialog.dismiss();
					owner.dialog = null;
				}
				owner.recording = false;
				break;
			case MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED:
				mr.stop();
				if (owner.statusListener != null) {
					owner.statusListener.onStopRecording(media.Cid);
				}
				if (owner.dialog != null) {
					owner.dialog.dismiss();
					owner.dialog = null;
				}
				owner.recording = false;
				break;
			}
		} catch (IllegalStateException e) {
			// An IllegalStateException from stop only clears recording; the listener hears nothing
			// and the dialog stays open.
			e.printStackTrace();
			Logger.logError(e, "Recorder stopped before start().");
			owner.recording = false;
		}
	}
	
}
