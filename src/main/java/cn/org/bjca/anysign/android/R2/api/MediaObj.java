/*
 * Describes an audio or video evidence item. Its media type and container format are limited to
 * fixed strings. updateFormat turns the format into the mime string in Format, and
 * updateEvidenceType sets the numeric evidence type. Recording length stays between 1 and 50 and
 * starts at 10.
 */
package cn.org.bjca.anysign.android.R2.api;

import android.content.Context;
import android.util.Base64;

import cn.org.bjca.anysign.android.R2.api.exceptions.FileUtils;

public class MediaObj extends DataObj {
	public static final String MEDIA_TYPE_AUDIO = "audio";
	public static final String MEDIA_TYPE_VIDEO = "video";
	public static final String MEDIA_FORMAT_MPEG4 = "mpeg4";
	public static final String MEDIA_FORMAT_WAV = "wav";
	public static final String MEDIA_FORMAT_3GP = "3gp";

	/**
	 * @hide
	 */
	protected String mediaType = MEDIA_TYPE_AUDIO;
	/**
	 * @hide
	 */
	protected String mediaFormat = MEDIA_FORMAT_MPEG4;

	/**
	 * 视频音频录制 最长时间
	 */
	public static final int RECORD_DURATION_LIMIT = 50;
	private int maxDuration = 10;

	protected final void updateFormat() {
		// Only the three known formats change Format; any other value leaves it as it was.
		if (MEDIA_FORMAT_MPEG4.equals(mediaFormat))
			this.Format = "media/mp4";
		else if (MEDIA_FORMAT_3GP.equals(mediaFormat))
			this.Format = "media/3gp";
		else if (MEDIA_FORMAT_WAV.equals(mediaFormat))
			this.Format = "media/wave";
	}

	protected final void updateEvidenceType() {
		// Any type other than video, including audio, gives TYPE_AUDIO.
		if (MEDIA_TYPE_VIDEO.equals(mediaType)) {
			this.evidenceType = TYPE_VIDEO;
		} else
			this.evidenceType = TYPE_AUDIO;
	}

	/**
	 * 视频 适用
	 * 
	 * @param content
	 * @param format
	 * @param nessesary
	 * @param encodeToDataGram
	 */
	private MediaObj(int cid, String content, String format, boolean nessesary, boolean encodeToDataGram) {
		super(cid, content, format, nessesary, encodeToDataGram);
	}

	/**
	 * @hide 视频 音频 适用
	 * @param cid
	 * @param encodeToDataGram
	 */
	public MediaObj(int cid, boolean encodeToDataGram) {
		super(cid, encodeToDataGram);
	}

	public boolean isVideoObj() {
		return MEDIA_TYPE_VIDEO.equals(this.mediaType);
	}

	public boolean isAudioObj() {
		return MEDIA_TYPE_AUDIO.equals(this.mediaType);
	}
	
	public String getMediaType() {
		return mediaType;
	}
	public String getMediaFormat() {
		return mediaFormat;
	}

	public int getMaxDuration() {
		return maxDuration;
	}

	public void setMaxDuration(int maxDuration) {
		// Values outside 1 to RECORD_DURATION_LIMIT are dropped without notice: 60 keeps the old
		// value, while 30 replaces it.
		if (maxDuration > 0 && maxDuration <= RECORD_DURATION_LIMIT)
			this.maxDuration = maxDuration;
	}

	/**
	 * When the cached file cannot be read, Data keeps its earlier value.
	 */
	private void loadMediaData(Context context, String fileName) {
		byte[] fileData = FileUtils.readCacheFile(context, fileName, true);
		if (fileData != null) {
			// The raw file is base64-encoded here without line breaks.
			this.Data = new String(Base64.encode(fileData, Base64.NO_WRAP));
		}
	}

	/**
	 * Returns false and keeps the current type for null or any other string. evidenceType does not
	 * follow until updateEvidenceType runs.
	 */
	public boolean setMediaType(String mediaType) {
		if (mediaType != null
				&& (mediaType.equals(MEDIA_TYPE_AUDIO) || mediaType
						.equals(MEDIA_TYPE_VIDEO))) {
			this.mediaType = mediaType;
			return true;
		}
		return false;
	}

	/**
	 * Format is likewise not touched here; updateFormat maps the new value.
	 */
	public boolean setMediaFormat(String mediaFormat) {
		if (mediaFormat != null
				&& (mediaFormat.equals(MEDIA_FORMAT_MPEG4)
						|| mediaFormat.equals(MEDIA_FORMAT_3GP) || mediaFormat
							.equals(MEDIA_FORMAT_WAV))) {
			this.mediaFormat = mediaFormat;
			return true;
		}
		return false;
	}
}
