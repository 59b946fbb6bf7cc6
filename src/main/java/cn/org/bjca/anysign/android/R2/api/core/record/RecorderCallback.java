/*
 * Callback a recorder uses to report events, passing itself as the event object.
 */
package cn.org.bjca.anysign.android.R2.api.core.record;

/**
 * Events of a recorder; type is one of the MediaRecorder.MEDIA_RECORDER_INFO_* values.
 */
interface RecorderCallback {
	void onRecorderEvent(Object event, int type);
}
