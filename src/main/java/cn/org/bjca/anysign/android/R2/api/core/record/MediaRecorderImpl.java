package cn.org.bjca.anysign.android.R2.api.core.record;

import android.media.MediaRecorder;

/**
 * The platform MediaRecorder (3gp and mpeg4 audio or video).
 */
final class MediaRecorderImpl extends MediaRecorder implements MediaRecorderBase {
}
