/*
 * String constants for data formats: three image MIME types, then six video and four audio names
 * under a media/ prefix. The video and audio constants share the MEDIA_ name prefix, so only the
 * section comments separate the two groups.
 */
package cn.org.bjca.anysign.android.R2.api.beans;

public class DataFormat {
	//image
	public static final String IMAGE_JPEG = "image/jpeg";
	public static final String IMAGE_PNG  = "image/png";
	public static final String IMAGE_GIF  = "image/gif";
	
	//video
	public static final String MEDIA_3G2  = "media/3g2";
	public static final String MEDIA_3GP  = "media/3gp";
	public static final String MEDIA_3GP2 = "media/3gp2";
	public static final String MEDIA_3GPP = "media/3gpp";
	public static final String MEDIA_M4V  = "media/m4v";
	public static final String MEDIA_MP4  = "media/mp4";
	
	//audio
	public static final String MEDIA_AIFF = "media/aiff";
	public static final String MEDIA_AU   = "media/au";
	public static final String MEDIA_WAVE = "media/wave";
	public static final String MEDIA_MIDI = "media/midi";
}
