/*
 * Shows the benefit illustration for an insured person's main insurance, either as an HTML page in
 * a WebView or as a ProposalInsteretsTable, and a toggle switches between the two. Choosing a
 * person in the first spinner fills the insurance spinner. Choosing an insurance whose product
 * shows an interest list, or flipping the toggle, starts an InterestTask. The task computes
 * figures in the background and shows one of the two views on the main thread. The flags
 * webViewInit and tableInit, cleared on each insurance choice, stop a view from being reloaded
 * when the toggle only flips between views.
 */
package com.cyderia.esales.client.proposal.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.ToggleButton;

import com.cyderia.esales.client.App;
import com.cyderia.esales.client.ESalesActivity;
import com.cyderia.esales.client.GenericFragment;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.proposal.bo.InsuranceBO;
import com.cyderia.esales.client.proposal.bo.InsurantBO;
import com.cyderia.esales.client.proposal.compute.Interest;
import com.cyderia.esales.client.proposal.compute.InterestStyle;
import com.cyderia.esales.client.proposal.view.table.ProposalInsteretsTable;
import com.cyderia.esales.client.pub.adapter.ArrayAdapter;
import com.cyderia.esales.client.pub.utils.LogUtils;

import java.util.List;
import java.util.Map;

public class InterestInfoFragment extends GenericFragment {
	/**
	 * Class used as the tag for this fragment's error logs.
	 */
	private Class<InterestInfoFragment> TAGLOG = InterestInfoFragment.class;
	private ProposalInsteretsTable mProposalIncomeTable;
	private ToggleButton mToggleButton;

	private Spinner insurantSpinner;
	private Spinner insuranceSpinner;

	private Activity activity;
	private InterestTask mInterestTask;

	private LinearLayout mLinearlayout;

	private WebView webView;

	/**
	 * Set once the table has been filled for the current insurance; cleared when another insurance
	 * is chosen or figures are computed afresh.
	 */
	private boolean tableInit = false;

	private boolean webViewInit = false;

	public static InterestInfoFragment newInstance(int index) {
		InterestInfoFragment f = new InterestInfoFragment();

		Bundle args = new Bundle();
		args.putInt("index", index);
		f.setArguments(args);

		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		checkAppData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = null;
		// Without a container, null is returned and no widget or listener is set up.
		if (container != null) {
			v = inflater.inflate(R.layout.pd_interestinfo, null);
			activity = getActivity();
			initWidget(v);
		}
		return v;
	}

	private void initWidget(View view) {
		mProposalIncomeTable = (ProposalInsteretsTable) view
				.findViewById(R.id.pd_interestinfo_table);
		mToggleButton = (ToggleButton) view
				.findViewById(R.id.pd_interestinfo_tab_togglebutton);
		webView = (WebView) view.findViewById(R.id.pd_interestinfo_webView);
		webView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setDefaultFontSize(18);
		// Initial zoom in percent, taken from the screen width: a width of 1280 gives 1280 ×
		// 0.15623 = 199.97, which the cast truncates to 199.
		webView.setInitialScale((int) (((App) getActivity().getApplication())
				.getScreenWidth() * 0.15623f));
		webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
		webView.getSettings().setBuiltInZoomControls(true);
		insurantSpinner = (Spinner) view
				.findViewById(R.id.pd_interestinfo_insurant);
		insuranceSpinner = (Spinner) view
				.findViewById(R.id.pd_interestinfo_insurance);
		mLinearlayout =(LinearLayout) view.findViewById(R.id.pd_interest_linear);
		insurantSpinner.setOnItemSelectedListener(new InsurantOnItemSelectListener());
		insuranceSpinner.setOnItemSelectedListener(new InsuranceOnItemSelectListener());
		initInsuredPersonSpinnerData(insurantSpinner);
		addListener();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

	}

	/**
	 * Only one task is kept. An earlier task is cancelled with interruption before the new one
	 * replaces it, so its onCancelled runs after the swap and sees that it is no longer current.
	 */
	private void initData(InsuranceBO insruanceBO, boolean bo) {
		try {
			if (mInterestTask != null) {
				mInterestTask.cancel(true);
			}
			mInterestTask = new InterestTask(insruanceBO, bo);
			mInterestTask.execute("");

		} catch (Exception e) {
			LogUtils.logError(TAGLOG,
					"初始化显种利益信息 errors" + e.getMessage());
		}
	}

	private void addListener() {
		mToggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Does nothing when no insurance is selected. Otherwise the toggle stays disabled
				// until this task finishes or is cancelled, so another flip cannot start a second
				// run in the meantime.
				if (insuranceSpinner.getSelectedItem() != null
						&& insuranceSpinner.getSelectedItem() instanceof InsuranceBO) {
					mToggleButton.setEnabled(false);
					InsuranceBO mInsurance = (InsuranceBO) insuranceSpinner
							.getSelectedItem();
					// Checked asks for the table and unchecked for the web page, as onPostExecute
					// reads the flag.
					if (isChecked) {
						initData(mInsurance, true);
					} else {
						initData(mInsurance, false);
					}
				}
			}
		});
	}

	@Override
	public void onSaveInstanceState(Bundle out) {
		super.onSaveInstanceState(out);
	}

	private void initInsuredPersonSpinnerData(Spinner insurantSpinner) {
		List<InsurantBO> insurantBOList = ((App) activity.getApplication())
				.getProposalBO().getInsurantBOList();
		ArrayAdapter<InsurantBO> adapter = new ArrayAdapter<InsurantBO>(
				activity.getApplicationContext(), R.layout.simple_spinner_item,
				insurantBOList);
		insurantSpinner.setAdapter(adapter);
	}

	public void setSpinnerContent(Spinner spinner, List<InsuranceBO> list) {
		Context context = activity.getApplicationContext();
		ArrayAdapter<InsuranceBO> adapter = new ArrayAdapter<InsuranceBO>(
				context, R.layout.simple_spinner_item, list, false);
		spinner.setAdapter(adapter);
	}

	@Override
	public void onPause() {
		// Cancelling without interruption lets a running computation continue, but onPostExecute
		// is then skipped and onCancelled closes the progress dialog instead.
		if (mInterestTask != null) {
			mInterestTask.cancel(false);
		}
		super.onPause();
	}

	private class InsurantOnItemSelectListener implements
			AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			if (arg0.getAdapter().getItem(arg2) != null
					&& arg0.getAdapter().getItem(arg2) instanceof InsurantBO) {
				InsurantBO item = (InsurantBO) arg0.getAdapter().getItem(arg2);
				// The return value is not used; only getMainInsurance fills the insurance spinner.
				item.getAllInsurance();
				setSpinnerContent(insuranceSpinner, item.getMainInsurance());
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

		}

	}

	private class InsuranceOnItemSelectListener implements
			AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			if (arg0.getAdapter().getItem(arg2) != null
					&& arg0.getAdapter().getItem(arg2) instanceof InsuranceBO) {
				InsuranceBO item = (InsuranceBO) arg0.getAdapter().getItem(arg2);
				// Insurances whose product shows no interest list start no task and leave the
				// current view as it is.
				if (item.getProduct() != null
						&& item.getProduct().isShowInterestList()) {
					webViewInit = false;
					tableInit = false;
					if (mToggleButton.isChecked()) {
						initData(item, true);
					} else {
						initData(item, false);
					}
				}
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

		}
	}

	/**
	 * Carries one insurance and the view mode: bo true asks for the table and false for the HTML
	 * page. Fields filled in doInBackground are read by onPostExecute.
	 */
	private class InterestTask extends AsyncTask<String, Void, InsuranceBO> {
		private InsuranceBO insuranceBO = null;
		private Map<String, Interest> interestDataList;
		private InterestStyle[] interestStyle;
		private String text;
		private boolean bo;

		public InterestTask(InsuranceBO insruanceBO, boolean bo) {
			this.insuranceBO = insruanceBO;
			this.bo = bo;
		}

		@Override
		protected void onCancelled() {
			LogUtils.logDebug(ESalesActivity.class, "是谁关进度框啊2");
			ESalesActivity.stopProgressDialog();
			// An older task cancelled by initData finds a newer task in mInterestTask and leaves
			// the toggle disabled, because the newer task re-enables it when it ends.
			if (mInterestTask == this) {
				mToggleButton.setEnabled(true);
			}
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(InsuranceBO result) {
			super.onPostExecute(result);
			mToggleButton.setEnabled(true);
			if (!bo) {
				if (text == null) {
					text = insuranceBO.getInterestTextIncludeAdd();
					text = "<html><head> <meta name=\"viewport\" content=\"width=device-width, user-scalable=no\" /></head><body>"
							+ text + "</body></html>";
				}
				webView.setVisibility(View.VISIBLE);
				mProposalIncomeTable.setVisibility(View.GONE);
				// The page loads only on the first show after the flags are cleared; flipping the
				// toggle back reuses the loaded page.
				if (!webViewInit) {
					webView.loadDataWithBaseURL(null, this.text, "text/html",
							"utf-8", null);
					webViewInit = true;
				}
			} else {
				webView.setVisibility(View.GONE);
				mLinearlayout.setBackgroundDrawable(null);
				mProposalIncomeTable.setVisibility(View.VISIBLE);
				if (!tableInit) {
					try {
						// This fallback runs only if doInBackground left the field null; result is
						// the same InsuranceBO the task was given.
						if (interestDataList == null) {
							interestDataList = insuranceBO
									.getInterestMapIncludeAdd(result
											.getInterestStyleIncludeAdd());
						}
						if (interestStyle == null) {
							interestStyle = insuranceBO
									.getInterestStyleIncludeAdd();
						}
						mProposalIncomeTable.init(interestStyle,
								interestDataList);
					} catch (Exception e) {
						LogUtils.logError(TAGLOG,
								"error table init" + e.getMessage());
					}
					// Set even when init failed, so the table is not retried until the flags are
					// cleared again.
					tableInit = true;
				}
			}
			LogUtils.logDebug(ESalesActivity.class, "是谁关进度框啊8");
			ESalesActivity.stopProgressDialog();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The progress dialog receives the task itself along with the activity.
			ESalesActivity.startProgressDialog("系统正在生成利益演示文档/利益演示表数据，请您稍侯...", activity, this);
		}

		@Override
		protected InsuranceBO doInBackground(String... arg0) {
			// The compute flag on the InsuranceBO makes the heavy work run once per insurance
			// object; later tasks only reread its results. A failing step is only logged and the
			// object is still marked computed, so that step is not redone.
			if (!insuranceBO.isComputeInterest()) {
				// Fresh figures make both views stale, so both flags are cleared here as well.
				webViewInit = false;
				tableInit = false;
				if (insuranceBO.getProduct() != null
						&& insuranceBO.getProduct().isShowInterestText()) {
					try {
						insuranceBO.initInterestText(false);
					} catch (Exception e) {
						LogUtils.logError(InterestTask.class,
								e.getMessage() + "");
					}
				}
				if (insuranceBO.getProduct() != null
						&& insuranceBO.getProduct().isShowInterestList()) {
					try {
						insuranceBO.compute(activity.getApplicationContext());
					} catch (Exception e) {
						LogUtils.logError(InterestTask.class,
								e.getMessage() + "");
					}
				}
				insuranceBO.setComputeInterest(true);
			}
			interestDataList = insuranceBO
					.getInterestMapIncludeAdd(insuranceBO
							.getInterestStyleIncludeAdd());
			interestStyle = insuranceBO.getInterestStyleIncludeAdd();
			text = insuranceBO.getInterestTextIncludeAdd();
			return insuranceBO;
		}

	}
	
}
