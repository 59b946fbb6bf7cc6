/*
 * The stop, reset and release calls shared by the recorder implementations.
 */
package cn.org.bjca.anysign.android.R2.api.core.record;

/**
 * What AudioRecorder needs of either recorder.
 */
public interface MediaRecorderBase {
	void stop();

	void reset();

	void release();
}
