/*
 * Writes bitmaps to disk as JPEG through the shared save, either as a snapshot of a view or as a
 * recompression of an existing file.
 */
package com.cyderia.esales.client.pub.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具
 */
public class ImageUtil {

	/**
	 * Draws the view (at its laid-out size) on white and saves it as a JPEG dir + name; returns
	 * false when the view has no size or the file cannot be written.
	 */
	public static boolean savaBitmapToSd(Context context, View view, String dir, String name) {
		if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
			return false;
		}
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// JPEG has no alpha channel, so the white fill gives the transparent parts of the view a
		// white background.
		canvas.drawColor(Color.WHITE);
		view.draw(canvas);
		new File(dir).mkdirs();
		boolean saved = save(bitmap, new File(dir, name), 100);
		// recycle frees the pixel memory at once; the bitmap must not be used after this point.
		bitmap.recycle();
		return saved;
	}

	/** Re-encodes the image file in place as a JPEG of the given quality (0-100). */
	public static boolean transImage(String path, int quality) {
		// The whole image is decoded at full size, so a very large file needs that much memory.
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap == null) {
			return false;
		}
		boolean saved = save(bitmap, new File(path), quality);
		bitmap.recycle();
		return saved;
	}

	private static boolean save(Bitmap bitmap, File file, int quality) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// compress returns false when encoding fails, and that value is passed back as the
			// result.
			return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		} catch (IOException e) {
			LogUtils.logError(ImageUtil.class, e.getMessage());
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
