/*
 * Builds, for each image type, a scrolling row of thumbnails read from disk; a tap opens an action
 * dialog, and the choice is sent to the handler as an ImageVO. The handler is read at tap time, so
 * setHandler may come before or after setAdapter.
 */
package com.cyderia.esales.client.apply.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyderia.esales.client.apply.vo.ImageVO;
import com.cyderia.esales.client.pub.Env;
import com.cyderia.fileexplorer.util.Util;

import java.io.File;
import java.util.Arrays;

/**
 * 投保单影像缩略图：每个影像类型一行，列出 Env.IMAGES/applyId/类型 下的图片。
 * 点击缩略图可删除(1)、重拍(2)或查看(3)，以带 ImageVO 的消息交给 handler。
 */
public class ImageInfoView extends LinearLayout {
	/**
	 * Thumbnail width and height in pixels.
	 */
	private static final int THUMB_SIZE = 120;
	/**
	 * Order matters: the chosen index plus one is the action code sent in ImageVO.
	 */
	private static final String[] ACTIONS = { "删除", "重拍", "查看" };
	private Handler handler;

	public ImageInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/**
	 * 重新载入某一影像类型的缩略图
	 */
	public void setAdapter(String applyId, String typeKey) {
		// Rows are found by their typeKey tag, so a second call for the same type refreshes its
		// row instead of adding another.
		LinearLayout row = (LinearLayout) findViewWithTag(typeKey);
		if (row == null) {
			row = new LinearLayout(getContext());
			row.setTag(typeKey);
			HorizontalScrollView scroll = new HorizontalScrollView(getContext());
			scroll.addView(row);
			addView(scroll);
		}
		row.removeAllViews();
		// applyId is appended straight after Env.IMAGES with no separator; listFiles returns null
		// when the folder is missing, which leaves the row empty.
		File[] files = new File(Env.IMAGES + applyId + File.separator + typeKey).listFiles();
		if (files == null) {
			return;
		}
		// Sorting by path keeps thumbnails in file-name order across reloads.
		Arrays.sort(files);
		for (File file : files) {
			if (Util.isPicture(file)) {
				row.addView(thumbnail(file, typeKey));
			}
		}
	}

	private ImageView thumbnail(final File file, final String typeKey) {
		ImageView image = new ImageView(getContext());
		image.setLayoutParams(new LayoutParams(THUMB_SIZE, THUMB_SIZE));
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		image.setPadding(4, 4, 4, 4);
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Decodes at one eighth of each side to save memory, so a 4000×3000 photo becomes 500×375.
		options.inSampleSize = 8;
		Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
		if (bitmap != null) {
			image.setImageBitmap(bitmap);
		}
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(getContext()).setTitle(file.getName())
						.setItems(ACTIONS, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (handler != null) {
									Message msg = handler.obtainMessage();
									msg.obj = new ImageVO(which + 1, file.getAbsolutePath(), typeKey);
									handler.sendMessage(msg);
								}
							}
						}).show();
			}
		});
		return image;
	}
}
