/*
 * Describes a camera photo item, with capture settings and helpers that turn image bytes or a
 * bitmap into Base64 JPEG content in Data. A soft reference holds a bitmap, and any bitmap it
 * still holds is recycled before new content is stored.
 */
package cn.org.bjca.anysign.android.R2.api;

import android.graphics.Bitmap;
import android.util.Base64;

import java.lang.ref.SoftReference;

import cn.org.bjca.anysign.android.R2.api.camera.PhotoConfig;
import cn.org.bjca.anysign.android.R2.api.draw.stroke.StrokeRenderer;

public class PhotoObj extends DataObj {

	/** 相机拍照参数 */
	public String description;
	/**
	 * These are the default capture size in pixels when the caller sets none.
	 */
	public int widthPx = 640, heightPx = 480;
	/**
	 * <li>照片解析度</li>
	 * <p>
	 * 0-100，默认是70
	 */
	public int quality = 70;
	/**
	 * 是否使用前置摄像头（部分机型不兼容）
	 */
	public boolean useFrontCam = false;
	/**
	 * 是否从相册选取照片
	 */
	public boolean openFromGallary = false;
	/**
	 * 是否对从相册选取的照片强制应用相机参数（分辨率）
	 */
	public boolean applyConfigOnGalleryPic = true;
	/**
	 * 是否开启人脸识别
	 */
	public boolean openFaceDetection = false;
	/**
	 * 在开启了强制人脸识别的情况下，当返回的文件没有人脸的情况下，是否一定拒绝返回
	 */
	public boolean forceRejectWhenNoFaces = true;
	/**
	 * 没有脸以及脸过小等等采集条件不通过时的 提示语
	 */
	public String rejectInform = RejectMessages.defaultRejectInform;
	/**
	 * 是否响应区域外点击取消重拍
	 */
	public boolean cancelable = false;
	/**
	 * 增加了特效滤镜照片的参数,默认是none
	 */
	public Effect effect = Effect.none;

	private PhotoObj(int cid, String content, String format,
			boolean nessesary, boolean encodeToDataGram) {
		super(cid, content, format, nessesary, encodeToDataGram);
		this.Format = "image/jpeg";
	}

	public PhotoObj(int cid, boolean encodeToDataGram) {
		super(cid, encodeToDataGram);
		this.Format = "image/jpeg";
	}

	/**
	 * The reference is soft, so the bitmap can be reclaimed under memory pressure; get() may
	 * return null, which both helpers check.
	 */
	public SoftReference<Bitmap> bitmapBuffer;

	protected final void setImageData(byte[] content,
			boolean autoRecycleOnSet) {
		// A null image drops the bitmap: the buffered one is recycled and the reference cleared,
		// while Data is not touched.
		if (content == null) {
			if (bitmapBuffer != null) {
				Bitmap old = bitmapBuffer.get();
				if (old != null)
					old.recycle();
			}
			bitmapBuffer = null;
		} else {
			if (bitmapBuffer != null) {
				Bitmap old = bitmapBuffer.get();
				if (old != null)
					old.recycle();
			}
			// NO_WRAP keeps the Base64 string on one line.
			this.Data = Base64.encodeToString(content, Base64.NO_WRAP);
			this.Format = "image/jpeg";
		}
	}

	/**
	 * Returns the JPEG bytes at the config's quality and stores their Base64 form in Data. It
	 * returns null for a null bitmap or when compression yields nothing.
	 */
	protected final byte[] encodeBitmap(Bitmap bm, PhotoConfig config) {

		if (bm == null) {
			if (bitmapBuffer != null) {
				Bitmap old = bitmapBuffer.get();
				if (old != null)
					old.recycle();
			}
			bitmapBuffer = null;
		} else {
			if (bitmapBuffer != null) {
				Bitmap old = bitmapBuffer.get();
				if (old != null) {
					old.recycle();
					bitmapBuffer = new SoftReference<Bitmap>(bm);
				}
			}
			byte[] imageData = StrokeRenderer.compressJpeg(config.getQuality(), bm);
			if (imageData != null) {
				this.Data = Base64.encodeToString(imageData,
						Base64.NO_WRAP);
				return imageData;
			}
		}
		return null;
	}

	/**
	 * Photo effect:
	 * 
	 * none, //不做处理，直接输出 mono, //单色 aqua, //湖蓝色 blackboard, //黑板 negative, //负片
	 * posterize, //影调分离 sepia, //褐色 solarize, //曝光 whiteboard, //白板 }
	 */
	public static enum Effect {
		none, mono, aqua, blackboard, negative, posterize, sepia, solarize, whiteboard
	}
}
