/*
 * Shows one of three PDF documents for an application (notes, insurance clauses, product
 * specification), chosen by a radio group, with a single checkbox whose state is kept per document
 * in app.materialVO. currnetId holds the selected document. Each selection change and each
 * onResume go through MenuClickListener.showPdf, which sets currnetId, starts a PdfAsyncTask and
 * restores the checkbox with recover. The task works out a file path in the background, merging
 * several product PDFs into one file when more than one exists. onPostExecute then builds a new
 * DocumentView and decode service and swaps it into the main layout. On creation the
 * per-application preference flags and signature slots are reset, and onStop and onDestroy release
 * the decode service.
 */
package com.cyderia.esales.client.apply.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.cyderia.esales.client.App;
import com.cyderia.esales.client.ESalesActivity;
import com.cyderia.esales.client.GenericFragment;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.apply.service.ApplyService;
import com.cyderia.esales.client.apply.vo.ApplyVO;
import com.cyderia.esales.client.apply.vo.Insured;
import com.cyderia.esales.client.apply.vo.MaterialVO;
import com.cyderia.esales.client.login.activity.LoginActivity;
import com.cyderia.esales.client.product.model.SimpleProduct;
import com.cyderia.esales.client.product.service.ProductPool;
import com.cyderia.esales.client.proposal.model.Insurance;
import com.cyderia.esales.client.pub.Env;
import com.cyderia.esales.client.pub.MergePdfFiles;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.view.ProgressDialog;

import java.util.List;

import org.vudroid.core.DecodeService;
import org.vudroid.core.DecodeServiceBase;
import org.vudroid.core.DocumentView;
import org.vudroid.core.ViewerPreferences;
import org.vudroid.core.models.CurrentPageModel;
import org.vudroid.core.models.DecodingProgressModel;
import org.vudroid.core.models.ZoomModel;
import org.vudroid.pdfdroid.codec.PdfContext;

public class MaterialShowFragment extends GenericFragment {

	/**
	 * Preferences file that maps a document URI to a saved page; initPdfView reads it to pick the
	 * start page and falls back to page 0.
	 */
	private static final String DOCUMENT_VIEW_STATE_PREFERENCES = "DjvuDocumentViewState";

	/**
	 * Menu id of the document on screen; setCheckedValue writes the checkbox flag for this id, and
	 * onResume reloads this document.
	 */
	public int currnetId = R.id.apply_uncommit_notice_menu_01;

	private RadioGroup materiaMenu;
	private Context context;
	private RelativeLayout materialMainLayout;

	private DocumentView documentView;
	private CheckBox checkBox;
	private ApplyVO apply;
	private RadioButton notes;
	private RadioButton insuranceClause;
	private RadioButton productSpec;
	private ApplyService applyService;
	private DecodeService decodeService;
	private Uri mUri;
	private ViewerPreferences viewerPreferences;
	private CurrentPageModel currentPageModel;
	private App app;
	private ProgressDialog progressDialog;

	/**
	 * Lets other code select a document by sending a message whose what is a radio button id.
	 * setChecked triggers the group listener, which loads that document. Unknown ids are ignored.
	 */
	public Handler handler = new Handler() {
		@SuppressLint("HandlerLeak")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case R.id.apply_uncommit_notice_menu_01:
				notes.setChecked(true);
				break;
			case R.id.apply_uncommit_notice_menu_03:
				insuranceClause.setChecked(true);
				break;
			case R.id.apply_uncommit_notice_menu_04:
				productSpec.setChecked(true);
				break;
			default:
				break;
			}
		}
	};

	public static MaterialShowFragment newInstance(ApplyVO apply) {
		MaterialShowFragment fragment = new MaterialShowFragment();
		Bundle args = new Bundle();
		args.putSerializable("apply", apply);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With no container the user is sent to LoginActivity and the host activity is finished.
		if (container == null) {
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			startActivity(intent);
			getActivity().finish();
			return null;
		}
		context = getActivity();
		progressDialog = ProgressDialog.createDialog(this.getActivity(), null);
		progressDialog.setMessage("请稍候");
		apply = (ApplyVO) getArguments().getSerializable("apply");
		applyService = new ApplyService(getActivity());

		app = (App) this.getActivity().getApplication();

		View view = inflater.inflate(R.layout.apply_uncommit_materia_show, null);
		initWidget(view);
		SharedPreferences sp = getActivity().getSharedPreferences("login",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Resets the messageCheck and timerOperation keys in "login" for this application's id,
		// then nulls both signature slots below.
		editor.putBoolean(apply.getId() + "messageCheck", false);
		editor.putString(apply.getId() + "timerOperation", "");
		editor.commit();
		// 每次进入清除已有签字文件
		applyService.deleteAllFile(apply.getId());
		// 清空已有的签名
		if (app.signtureApi.get(apply.getId() + "_1") != null
				|| app.signtureApi.get(apply.getId() + "_2") != null) {
			app.signtureApi.put(apply.getId() + "_1", null);
			app.signtureApi.put(apply.getId() + "_2", null);
		}
		// The product specification button is hidden when isHasProductSpec reports that the
		// application has no specification.
		if (!applyService.isHasProductSpec(apply)) { // 如果无产品说明书，则隐藏它
			productSpec.setVisibility(View.GONE);
		}
		return view;

	}

	@Override
	public void onResume() {
		super.onResume();
		// Every resume reloads the document of the menu item given by currnetId.
		new MenuClickListener().showPdf(currnetId);

	}

	private void initWidget(View view) {
		materiaMenu = (RadioGroup) view
				.findViewById(R.id.apply_uncommit_notice_menu);
		materiaMenu.setOnCheckedChangeListener(new MenuClickListener());
		materialMainLayout = (RelativeLayout) view
				.findViewById(R.id.apply_uncommit_notice_main);
		checkBox = (CheckBox) view.findViewById(R.id.apply_uncommit_checkbox);
		notes = (RadioButton) view
				.findViewById(R.id.apply_uncommit_notice_menu_01);
		insuranceClause = (RadioButton) view
				.findViewById(R.id.apply_uncommit_notice_menu_03);
		productSpec = (RadioButton) view
				.findViewById(R.id.apply_uncommit_notice_menu_04);

		// The notes flag is restored before the checkbox listener is attached, so this first
		// restore does not write back into materialVO.
		recover(R.id.apply_uncommit_notice_menu_01);

		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Saves the new checkbox state into the flag of whichever document currnetId
				// names.
				setCheckedValue();
			}
		});
	}

	/**
	 * Builds a new viewer on each load: the old decode service is recycled, the zoom, progress and
	 * page models are wired up, and the decode service and view are linked both ways. An empty
	 * path returns before any of this, so documentView stays as it was. A failure to open is only
	 * logged.
	 */
	private void initPdfView(String pdfPath) {
		if (!isNotNull(pdfPath)) {
			return;
		}
		initDecodeService();
		ZoomModel zoomModel = new ZoomModel();
		DecodingProgressModel progressModel = new DecodingProgressModel();
		progressModel.addEventListener(context);
		currentPageModel = new CurrentPageModel();
		currentPageModel.addEventListener(context);
		documentView = new DocumentView(context, zoomModel, progressModel,
				currentPageModel);
		zoomModel.addEventListener(documentView);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		documentView.setLayoutParams(params);
		decodeService.setContentResolver(context.getContentResolver());
		decodeService.setContainerView(documentView);
		documentView.setDecodeService(decodeService);
		// This URI is also the key for the saved page and the entry added to the recent list.
		mUri = Uri.parse("file:///" + pdfPath);
		LogUtils.logInfo(" ", "uriis " + mUri.toString());
		try {
			decodeService.open(mUri);
			viewerPreferences = new ViewerPreferences(context);
			SharedPreferences sharedPreferences = context.getSharedPreferences(
					DOCUMENT_VIEW_STATE_PREFERENCES, 0);
			documentView.goToPage(sharedPreferences.getInt(mUri.toString(), 0));
			documentView.showDocument();
			viewerPreferences.addRecent(mUri);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.logDebug(MaterialShowFragment.class, "打开pdf失败");
		}
	}

	/**
	 * The previous service is recycled before it is replaced, so only one decode service is held
	 * at a time.
	 */
	private void initDecodeService() {
		if (decodeService != null) {
			decodeService.recycle();
		}
		decodeService = new DecodeServiceBase(new PdfContext());
	}

	@Override
	public void onDestroy() {
		if (decodeService != null) {
			decodeService.recycle();
			decodeService = null;
		}

		super.onDestroy();
	}

	private class MenuClickListener implements RadioGroup.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(RadioGroup paramRadioGroup, int paramInt) {
			showPdf(paramInt);
		}

		private void showPdf(int paramInt) {
			switch (paramInt) {
			case R.id.apply_uncommit_notice_menu_01:
				// currnetId changes before recover: if setChecked changes the checkbox, the
				// listener stores the restored value under the new document instead of the
				// previous one.
				currnetId = R.id.apply_uncommit_notice_menu_01;
				// Notes pass a single argument, so doInBackground takes its notes branch. The
				// other two items pass the insurance path plus a selector string that picks clause
				// paths or product specification paths.
				new PdfAsyncTask().execute(Env.MATERIAL_SHOW_NOTES_PATH);
				recover(R.id.apply_uncommit_notice_menu_01);
				break;
			case R.id.apply_uncommit_notice_menu_03:
				currnetId = R.id.apply_uncommit_notice_menu_03;
				LogUtils.logDebug(MaterialShowFragment.class, "保险条款");
				new PdfAsyncTask().execute(Env.MATERIAL_SHOW_INSURANCE_PATH,
						"getSpecDocPath");
				recover(R.id.apply_uncommit_notice_menu_03);
				break;
			case R.id.apply_uncommit_notice_menu_04:
				currnetId = R.id.apply_uncommit_notice_menu_04;
				new PdfAsyncTask().execute(Env.MATERIAL_SHOW_INSURANCE_PATH,
						"getProductSpecPath");
				recover(R.id.apply_uncommit_notice_menu_04);
				break;
			default:
				break;
			}
		}
	}

	private void setCheckedValue() {
		// materialVO is created on the first checkbox change, so recover has nothing to restore
		// before then.
		if (app.materialVO == null) {
			app.materialVO = new MaterialVO();
		}
		if (currnetId == R.id.apply_uncommit_notice_menu_01) {
			LogUtils.logError(MaterialShowFragment.class, "1+checkBox.isChecked()"
					+ checkBox.isChecked());
			app.materialVO.setNotesFlag(checkBox.isChecked());
		} else if (currnetId == R.id.apply_uncommit_notice_menu_03) {
			LogUtils.logError(MaterialShowFragment.class, "2+checkBox.isChecked()"
					+ checkBox.isChecked());

			app.materialVO.setInsuranceClauseFlag(checkBox.isChecked());
		} else if (currnetId == R.id.apply_uncommit_notice_menu_04) {
			LogUtils.logError(MaterialShowFragment.class, "3+checkBox.isChecked()"
					+ checkBox.isChecked());

			app.materialVO.setProductSpecFlag(checkBox.isChecked());
		} else {
			LogUtils.logError(MaterialShowFragment.class, "id 错误");
		}
	}

	/**
	 * Any id other than the notes or clause item restores the product specification flag. Nothing
	 * happens while materialVO is null.
	 */
	private void recover(int curID) {
		MaterialVO vo = app.materialVO;
		if (vo != null) {
			if (curID == R.id.apply_uncommit_notice_menu_01) {
				LogUtils.logError(MaterialShowFragment.class, "1" + vo.isNotesFlag());
				checkBox.setChecked(vo.isNotesFlag());
			} else if (curID == R.id.apply_uncommit_notice_menu_03) {
				LogUtils.logError(MaterialShowFragment.class, "2"
						+ vo.isInsuranceClauseFlag());
				checkBox.setChecked(vo.isInsuranceClauseFlag());
			} else {
				LogUtils.logError(MaterialShowFragment.class, "3" + vo.isProductSpecFlag());
				checkBox.setChecked(vo.isProductSpecFlag());
			}
		}
	}

	private void showPdf(String pdfPath) {
		initPdfView(pdfPath);
		// The main layout holds only the current document view; the previous view is removed
		// before the new one is added.
		materialMainLayout.removeAllViews();
		materialMainLayout.addView(documentView);
	}

	private class PdfAsyncTask extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			// Only a first argument equal to the insurance path enters this branch, and that
			// branch also reads params[1].
			if (isNotNull(params[0])
					&& params[0].equals(Env.MATERIAL_SHOW_INSURANCE_PATH)) {

				// Only the first insured's insurances are read. Found paths are packed from index
				// 0 and index counts them. Example: three insurances, two with clause paths, gives
				// index 2 and a merge; exactly one is returned as is; none returns null.
				List<Insurance> list = apply.getInsuredList().get(0)
						.getInsuranceList();
				String[] pdfPath = new String[list.size()];
				int index = 0;
				for (Insurance i : list) {
					String productCode = i.getProductCode();
					SimpleProduct p = ProductPool
							.getSimpleProductByID(productCode);
					if ("getSpecDocPath".equals(params[1])) {
						String path = p.getSpecDocPath();// 保险条款

						if (isNotNull(path)) {
							pdfPath[index] = path;
							index++;
						}
					} else {
						if (p.isHasProductSpec()) {
							String path = p.getProductSpecPath();
							if (isNotNull(path)) {
								pdfPath[index] = path;
								index++;
							}
						}
					}
				}
				LogUtils.logDebug(MaterialShowFragment.class, "保险条款index1》》" + index);
				LogUtils.logDebug(MaterialShowFragment.class, "pdfPath.length>>>>"
						+ pdfPath.length);
				// 通过pdfPath 判断是否需要再次合并
				if (index > 1) {
					// On a successful merge the combined file at the insurance path is shown; a
					// failed merge returns null and leads to the error popup.
					if (MergePdfFiles.mergePdfFiles(pdfPath,
							Env.MATERIAL_SHOW_INSURANCE_PATH)) {
						return (Env.MATERIAL_SHOW_INSURANCE_PATH);
					} else {
						return null;
					}
				} else if (index == 0) {
					return null;
				} else {
					return pdfPath[0];
				}
			} else {

				// The notes branch waits one second and then always returns the fixed notes path.
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				return Env.MATERIAL_SHOW_NOTES_PATH;
			}
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A null or empty result shows an error popup through the host ESalesActivity instead
			// of a document. The progress dialog is dismissed in both cases.
			if (isNotNull(result)) {
				showPdf(result);
			} else {
				((ESalesActivity) getActivity()).startMessagePopupWindow("打开pdf出错",
						3);
			}
			progressDialog.dismiss();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// The decode service is released and references are dropped here, and initPdfView builds
		// new ones on the next load.
		if (decodeService != null) {
			decodeService.recycle();
			decodeService = null;
		}
		if (documentView != null) {
			documentView = null;
		}
		// onResume after a stop goes through showPdf again, and initPdfView rebuilds the service
		// and view that were released here.
		System.gc();
	}
}
