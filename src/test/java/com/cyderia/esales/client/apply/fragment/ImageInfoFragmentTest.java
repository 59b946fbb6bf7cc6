/*
 * Opens the images fragment for a new application's id and picks the first image type, which
 * starts the camera with ACTION_IMAGE_CAPTURE. The test writes a small JPEG where EXTRA_OUTPUT
 * points and reports success to the fragment. It expects one thumbnail in the row tagged "01",
 * which is also the name of the photo's folder. Deleting through the thumbnail's menu must remove
 * both the file and the thumbnail.
 */
package com.cyderia.esales.client.apply.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.provider.MediaStore;
import android.view.ViewGroup;

import com.cyderia.esales.client.ESalesActivity;
import com.cyderia.esales.client.JobScreens;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.apply.ApplyScreens;
import com.cyderia.esales.client.apply.view.ImageInfoView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The images step: an image type picked for the camera, the photo it takes shown as a thumbnail
 * of that type, and the thumbnail's "删除" removing the file.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageInfoFragmentTest {

	@Test
	public void photoOfTheChosenTypeIsShownAndDeleted() throws Exception {
		ApplyScreens.install();
		ESalesActivity activity = JobScreens.mainScreen();
		ImageInfoFragment images = ImageInfoFragment.newInstance(ApplyScreens.apply(activity).getId());
		Message message = new Message();
		message.what = 4;
		message.obj = images;
		activity.handler.sendMessage(message);
		JobScreens.settle();

		activity.findViewById(R.id.imageinfo_imagetype).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 投保人证件
		Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// the camera writes its shot where it was asked to
		File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
		}
		// The result data is null, yet the thumbnail appears, because the photo is read from the
		// requested output file rather than from a result intent.
		images.onActivityResult(112, Activity.RESULT_OK, null);
		// The thumbnails of each image type sit in a group found by the type code used as its tag.
		ViewGroup row = (ViewGroup) ((ImageInfoView) activity.findViewById(R.id.apply_imageinfo_imageview)).findViewWithTag("01");
		assertEquals("01", photo.getParentFile().getName());
		assertEquals(1, row.getChildCount());

		row.getChildAt(0).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 删除
		JobScreens.settle();
		assertFalse(photo.exists());
		assertEquals(0, row.getChildCount());
	}
}
