/*
 * Keeps per-photo settings and the temporary image file used when a photo is taken or picked.
 * Settings live in a static SparseArray keyed by photo id and shared by every instance. openCamera
 * starts CameraActivity with that id as request code and the temp path as output. loadPhoto later
 * decodes that file, sizes it and optionally grayscales it by the stored settings, then deletes
 * it. The singleton keeps the cache directory of the first Context it is given.
 */
package cn.org.bjca.anysign.android.R2.api.camera;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.SparseArray;

import cn.org.bjca.anysign.android.R2.api.CameraActivity;
import cn.org.bjca.anysign.android.R2.api.PhotoObj;

import java.io.File;

/*
 * 组件配置 <br> 保存拍照配置,图片.
 */
public final class PhotoManager {

	private static final String[] DIALOG_ITEMS = { "拍照", "从相册选择", "取消" };

    private static String USE_FOUNT_KEY = "PREFERENCE_KEY_USE_FOUNT";

    private static PhotoManager instance;

	/**
	 * The constructor replaces this with a path in the Context's cache directory.
	 */
	private String tmpPath = Environment.getDownloadCacheDirectory() + "/bjca_camera_tmp.jpg";

	private static final SparseArray<PhotoConfig> photoConfigs = new SparseArray<PhotoConfig>();

	public static void clearConfigs() // 清理保存的所有图片配置信息
    {
		photoConfigs.clear();
	}

	private static void storeConfig(int photoId, PhotoConfig config)
	{
		photoConfigs.put(photoId, config);
	}

	private static void removeConfig(int photoId)
	{
		photoConfigs.delete(photoId);
	}

	/**
	 * A null photoObj is ignored, and any existing entry for the id is left unchanged.
	 */
	public static void putConfig(int photoId, PhotoObj photoObj) {
		if (null != photoObj) {
			PhotoConfig config = new PhotoConfig(photoObj);
			photoConfigs.put(photoId, config);
		}
	}

	public static PhotoConfig getConfig(int photoId)
	{
		PhotoConfig photoConfig = photoConfigs.get(photoId);
		return photoConfig;
	}

	/**
	 * Not synchronized; later calls return the first instance even when given another Context.
	 */
	public static PhotoManager getInstance(Context context) {

		if (instance == null) {
			instance = new PhotoManager(context);
		}

		return instance;

	}

	private PhotoManager(Context pContext) {
		this.tmpPath = pContext.getCacheDir() + "/bjca_camera_tmp.jpg";
	}

	public final void openCamera(Activity activity, int photoId) {

	    Intent intent = new Intent();
		intent.setClass(activity, CameraActivity.class);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, tmpPath);

	    // With a stored config, BUNDLE_OPER_TYPE is 2 for gallery and 1 for camera; the photo id
	    // doubles as the request code so the result can be matched.
	    PhotoConfig config = photoConfigs.get(photoId);
	    if (config != null) {
	    	intent.putExtra("BUNDLE_PHOTO_CONFIG_KEY", photoId);
			if (config.isOpenFromGallery()) {
				intent.putExtra("BUNDLE_OPER_TYPE", 2);
				activity.startActivityForResult(intent, photoId);
			} else {
				intent.putExtra("BUNDLE_OPER_TYPE", 1);
				activity.startActivityForResult(intent, photoId);
			}
	    } else {
	    	// Without a config, a default one built from a null PhotoObj is stored first, so later
	    	// getConfig and loadPhoto calls for this id find one.
	    	config = new PhotoConfig(null);
	    	photoConfigs.put(photoId, config);
            intent.putExtra("BUNDLE_PHOTO_CONFIG_KEY", photoId);
            intent.putExtra("BUNDLE_OPER_TYPE", 1);
            activity.startActivityForResult(intent, photoId);
	    }
	}

	public final void savePhoto(PhotoObj photoObj) {

	    if (null != photoObj) {
			// The key is the object's Cid, so a later save with the same Cid replaces the
			// settings.
			int photoId = photoObj.Cid;
	        // 1. 存储拍照设置.
	        PhotoManager.putConfig(photoId, photoObj);
	    }
	}

	/**
     * 读取临时图片, 并删除临时文件
     */
    @Deprecated
    private Bitmap decodeTmpBitmap()
    {
        Bitmap sourceBitmap = null;

        sourceBitmap = BitmapFactory.decodeFile(tmpPath);

        if (!deleteTmpFile()) {
            sourceBitmap = null;
        }
        return sourceBitmap;
    }

    private boolean deleteTmpFile() {
        return new File(tmpPath).delete();
    }

    /**
     * 加载用户编辑过的图片, 并返回.
     *
     * @param photoId 用户设置的程序标识
     *
     * @return editedPic
     */
    public final Bitmap loadPhoto(int photoId) {

        Bitmap editedPic = null;

        PhotoConfig config = photoConfigs.get(photoId);

        // Without settings, the full-size file is returned unchanged; if deleting it fails, null
        // is returned instead.
        if (config == null) { // direct return tmp bitmap always
            editedPic = BitmapFactory.decodeFile(tmpPath);
            if (!deleteTmpFile()) {
                editedPic = null;
            }
            return editedPic;
        }

        //inJustDecodeBounds如果设置true仅仅只返回图片的宽度和高度
        BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
        boundsOptions.inJustDecodeBounds = true;

        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        BitmapFactory.decodeFile(tmpPath, boundsOptions);

        int sampleRate = 1;
        int finalW = boundsOptions.outWidth;
        int finalH = boundsOptions.outHeight;

        //采样率，把图片变成小的图，这样内存占有少肯定不会出现内存溢出，
        //避免大内存的消耗。其中图片是原图的高宽各除以inSampleSize
        boolean needScale;

        // Camera photos are always sized; gallery photos are sized only when
        // isApplyConfigOnGalleryPic is set.
        if (!config.isOpenFromGallery() || (config.isOpenFromGallery() && config.isApplyConfigOnGalleryPic())) {
            // Halves until the next halving would reach the target width or go below it. Example:
            // 4000 wide with target 600 gives 2000, then 1000, then stops because 500 is not above
            // 600, so sampleRate is 4.
            while (finalW / 2 > config.getWidth()) {
                finalW /= 2;
                sampleRate <<= 1;
            }
            needScale = true;
        } else {
            needScale = false;
        }

        boundsOptions.inJustDecodeBounds = false;
        boundsOptions.inDither = false;
        boundsOptions.inSampleSize = sampleRate;
        boundsOptions.inScaled = false;
        boundsOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;

        Bitmap decodedPic = BitmapFactory.decodeFile(tmpPath, boundsOptions);
        if (decodedPic == null) {
            return null;
        }
        // The bitmap is scaled to exactly the configured size only when both its width and height
        // differ from it; the sampled bitmap is then recycled.
        if (needScale && config.getWidth() != decodedPic.getWidth() && config.getHeight() != decodedPic.getHeight()) {
            editedPic = Bitmap.createScaledBitmap(decodedPic, config.getWidth(), config.getHeight(), true);
            decodedPic.recycle();
        } else {
            editedPic = decodedPic;
        }

        // 非相册图片, 或要求对相册图片应用配置时, 按配置做单色处理
        if (!config.isOpenFromGallery() || (config.isOpenFromGallery() && config.isApplyConfigOnGalleryPic())) {
    		BitmapProcessor imgProcesser = new BitmapProcessor(editedPic);
            if (config.isMonochrome()) { // 是否做单色图
                editedPic = imgProcesser.grayscale();
            }
        }

        // The temp file is deleted after every successful decode, so a second loadPhoto for the
        // same shot finds no file.
        if (!deleteTmpFile()) {
            editedPic = null;
        }

        return editedPic;
    }

    //help us to detect the front camera
    public static boolean hasFrontCamera() {
        boolean result = false;
        int cameraCount = Camera.getNumberOfCameras();
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();

        // Stops at the first front-facing camera; with no cameras the result is false.
        for (int i = 0; i < cameraCount; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                result = true;
                break;
            }
        }
        return result;
    }

	private void showChooser(final Activity activity, final int requestCode, final Intent intent) {

        DialogInterface.OnClickListener dialogClickListener = new ChooserClickListener(this, intent, activity, requestCode);
        // Item indexes 0, 1 and 2 match the cases ChooserClickListener handles.
        AlertDialog dialog = new AlertDialog.Builder(activity).setItems(DIALOG_ITEMS, dialogClickListener).show();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);

	}

	private void launchCamera(Activity activity, int requestCode)
	{
		final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Unlike openCamera, this passes a file Uri rather than a path string as the output extra.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(tmpPath)));
		activity.startActivityForResult(intent, requestCode);
	}

	private static void launchEditor(Activity activity, int requestCode, Intent imgChooseIntent)
	{
		imgChooseIntent.putExtra("BUNDLE_OPER_TYPE", 2);
		activity.startActivityForResult(imgChooseIntent, requestCode);
	}
}
