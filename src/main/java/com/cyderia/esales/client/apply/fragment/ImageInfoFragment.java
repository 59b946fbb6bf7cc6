/*
 * Lets the user photograph or pick image files for each image type of one application, and keeps a
 * per-type preview in step with what is on disk. On creation it resets two per-application
 * preference keys, calls deleteAllFile for the application and nulls both of its signature slots
 * in the App map. It then fills both type selectors from the same "imagetype" list and reloads
 * every type's images. Picking a type either starts the camera with an output file under
 * Env.IMAGES/applyId/code or opens FileListActivity on that folder, and imageKey records the type
 * so onActivityResult refreshes only that type's preview.
 */
package com.cyderia.esales.client.apply.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyderia.esales.client.App;
import com.cyderia.esales.client.GenericFragment;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.apply.service.ApplyService;
import com.cyderia.esales.client.apply.view.ImageInfoView;
import com.cyderia.esales.client.apply.view.ImagesSelectedView;
import com.cyderia.esales.client.apply.vo.ImageVO;
import com.cyderia.esales.client.pub.Cst;
import com.cyderia.esales.client.pub.Env;
import com.cyderia.esales.client.pub.service.SpinnerService;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.view.ItemView;
import com.cyderia.fileexplorer.activity.FileListActivity;
import com.cyderia.fileexplorer.util.Util;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 拍照界面
 *
 */
public class ImageInfoFragment extends GenericFragment {

	private String applyId;

	private ImagesSelectedView selectImage;
	private ImagesSelectedView imageType;
	private SpinnerService spinnerService;

	private App app;

	private ImageInfoView imageView;

	private String imageKey;

	/**
	 * Receives ImageVO messages from the preview view, which gets this handler in initWidget.
	 * imageKey is set first so the later onActivityResult refreshes the right type. Flag 1 deletes
	 * the file and refreshes the list only if the delete succeeded. Flag 2 retakes the photo and
	 * passes the old file name, so the camera writes to that same path. Flag 3 opens the file in
	 * an external viewer. Any other flag is ignored.
	 */
	private Handler imageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ImageVO image = (ImageVO) msg.obj;
			int flag = image.getFlag();
			String fullPath = image.getFullPath();
			imageKey = image.getCode();
			File iamgeFile = new File(fullPath);
			switch (flag) {
			case 1:
				if (Util.delete(iamgeFile)) {
					imageView.setAdapter(applyId, imageKey);
				}
				break;
			case 2:
				takePhoto(imageKey, 112,
						iamgeFile.getName());
				break;
			case 3:
				Intent intent = getImageIntent(fullPath);
				startActivity(intent);
				break;
			default:
				break;
			}
		}

		public Intent getImageIntent(String fullPath) {
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Uri uri = Uri.fromFile(new File(fullPath));
			intent.setDataAndType(uri, "image/*");
			return intent;
		}
	};

	/**
	 * applyId is stored as a Serializable, and onCreateView reads it back with getString, which
	 * returns it because the stored value is a String.
	 */
	public static ImageInfoFragment newInstance(String applyId) {
		ImageInfoFragment fragment = new ImageInfoFragment();
		Bundle args = new Bundle();
		args.putSerializable("applyId", applyId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With no container the fragment returns no view, and none of the reset steps below run.
		if (container == null) {
			return null;
		}
		View view = inflater.inflate(R.layout.apply_uncommit_image_info, null);
		applyId = (String) getArguments().getString("applyId");
		app = (App) this.getActivity().getApplication();

		// Resets the messageCheck and timerOperation keys for this application, both prefixed with
		// applyId, in the "login" preferences; commit writes them synchronously before the screen
		// is built.
		SharedPreferences sp = getActivity().getSharedPreferences("login",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(applyId + "messageCheck", false);
		editor.putString(applyId + "timerOperation", "");
		editor.commit();

		ApplyService applyService = new ApplyService(getActivity());
		// 每次进入清除已有签字文件
		applyService.deleteAllFile(applyId);

		// Both signature slots, keys applyId + "_1" and applyId + "_2", are set to null rather
		// than removed, so the keys stay in the map with null values.
		if (app.signtureApi.get(applyId + "_1") != null
				|| app.signtureApi.get(applyId + "_2") != null) {
			app.signtureApi.put(applyId + "_1", null);
			app.signtureApi.put(applyId + "_2", null);
		}
		initWidget(view);
		return view;

	}

	private void initWidget(View view) {
		// 初始化下拉框
		spinnerService = new SpinnerService(getActivity());
		// 初始化图片预览
		imageView = (ImageInfoView) view
				.findViewById(R.id.apply_imageinfo_imageview);
		imageView.setHandler(imageHandler);

		// 加载拍照下拉列表
		imageType = (ImagesSelectedView) view
				.findViewById(R.id.imageinfo_imagetype);
		imageType.setListener(new TakePhotoItemsSelectedListener());

		selectImage = (ImagesSelectedView) view
				.findViewById(R.id.imageinfo_upload);
		selectImage.setListener(new SelectImageItemsSelectedListener());

		// Both selectors show the same type list: imageType starts the camera, and selectImage
		// starts the file browser.
		List<ItemView> imageTypeList = spinnerService.getContent("imagetype");
		imageType.setAdapter(imageTypeList);
		selectImage.setAdapter(imageTypeList);

		// 再次登录恢复图片
		recoverImages(imageTypeList);
	}

	/**
	 * Reloads each type's stored images for this application, so photos saved in an earlier
	 * session show up again.
	 */
	private void recoverImages(List<ItemView> imageTypeList) {
		for (ItemView i : imageTypeList) {
			String tag = i.getKey();
			imageView.setAdapter(applyId, tag);
		}
	}

	private void takePhoto(String code, int reqCode, String imageName) {
		// Each type gets its own folder, for example Env.IMAGES + applyId + "/" + code.
		String imagePath = Env.IMAGES + applyId + File.separator + code;
		LogUtils.logDebug(ImageInfoFragment.class, "imagePath>>" + imagePath);
		// 跳转到系统照相程序
		Intent imgIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 添加存放相片file,图片命名格式:yyyyMMddHHmmss
		String fileName;
		// A new photo is named with a 14-digit timestamp plus ".jpg"; a retake keeps the name of
		// the image it replaces.
		if (isNotNull(imageName)) {
			// 如果重新拍照和修改文件名，则使用原有文件名
			fileName = imageName;
		} else {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
			fileName = sdf.format(new Date()) + ".jpg";
		}

		File fileNew = new File(imagePath);
		// mkdirs creates the whole folder chain, so the camera has a place to write the output
		// file.
		if (!fileNew.exists()) {
			fileNew.mkdirs();
		}
		File file = new File(imagePath, fileName);
		String imageFullPath = imagePath + fileName;
		Uri uri = Uri.fromFile(file);
		LogUtils.logDebug(ImageInfoFragment.class, "uri.getEncodedPath()>>>"
				+ uri.getEncodedPath());
		// EXTRA_OUTPUT has the camera write the full-size image to this file instead of returning
		// a thumbnail in the result intent.
		imgIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		imgIntent.putExtra(
				android.provider.MediaStore.EXTRA_VIDEO_QUALITY, -1);
		imgIntent.putExtra(
				android.provider.MediaStore.EXTRA_SIZE_LIMIT, 300);

		// New photos and retakes both use request code 112, and onActivityResult does not look at
		// the code.
		startActivityForResult(imgIntent, reqCode);
	}

	private class TakePhotoItemsSelectedListener implements
			ImagesSelectedView.onItemsSelectedListener {
		@Override
		public void onItemsSelected(String key) {
			imageKey = key;
			LogUtils.logDebug(ImageInfoFragment.class, "selected key>>>" + key);
			takePhoto(key, 112, null);
		}
	}

	/**
	 * 选择图像
	 *
	 */
	private class SelectImageItemsSelectedListener implements
			ImagesSelectedView.onItemsSelectedListener {
		@Override
		public void onItemsSelected(String key) {
			imageKey = key;
			LogUtils.logDebug(ImageInfoFragment.class, "selected key>>>" + key);
			// The file browser gets a relative folder, applyId/key/, with a trailing separator.
			String path = applyId + File.separator + key + File.separator;
			Intent intent = new Intent(getActivity(), FileListActivity.class);
			intent.putExtra(Cst.APPLY_UPLOAD_PHOTO_PATH, path);
			startActivityForResult(intent, Cst.APPLY_UPLOAD_PHOTO);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 照相或上载返回后刷新图片
		if (isNotNull(imageKey)) {
			imageView.setAdapter(applyId, imageKey);
		}
	}
}
