package com.cyderia.esales.client.apply.fragment;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import com.cyderia.esales.client.GenericFragment;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.apply.service.ApplyService;
import com.cyderia.esales.client.apply.view.DisclosureList;
import com.cyderia.esales.client.apply.vo.Applicant;
import com.cyderia.esales.client.apply.vo.ApplyVO;
import com.cyderia.esales.client.apply.vo.Beneficiary;
import com.cyderia.esales.client.apply.vo.DisclosureRebuildItem;
import com.cyderia.esales.client.pub.Env;
import com.cyderia.esales.client.pub.utils.JsonUtils;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.view.ModifAndDeletePop;
import com.cyderia.esales.client.view.table.OnTableClickListener;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import org.json.JSONException;

/**
 * 保单信息录入
 * 
 */
public class PolicyInfoFragment extends GenericFragment {

	// -- views --//
	private View view, preView;
	// 被保人页面menu
	private ViewStub insurantInfoStub;
	private ViewStub insurantInfoStubShanxi;
	// 身故受益人页面menu
	private ViewStub bnfInfoStub;
	// 险种信息页面menu
	private ViewStub insuranceInfoStub;

	private ApplyService applyService;
	// 告知页面初始缩放比例
	private int IMPART_SCALE = 99;

	public WebView appnWebView, insurantWebView, agentWebView;

	private ApplyVO apply;

	public View insurantInfo, beneficiaryInfo, insuranceInfo;
	private List<DisclosureRebuildItem> mDataCache;
	/**
	 * 客户告知tabHost
	 */
	public View applicantInform, insurantInform, userInform, clientInform;
	private ViewStub applicantImpartStub, insurantImpartStub, agentImpartStub, clientImpartStub;
	private DisclosureList applicantDisclosureListView, insurantDisclosureListView, userDisclosureListView, clientDisclosureListView;

	// --bean--//
	private String organID;

	// -- widgets --// /** 死亡受益人修改删除气泡 */
	private ModifAndDeletePop MDPop;

	private List<Beneficiary> dieBeneficiaryList;

	private List<Beneficiary> surviveBeneficiaryList;

	private Handler surviveBnfHandler;

	/**
	 * Clicks on the survival-beneficiary table are passed to surviveBnfHandler as a message with
	 * what = 0, arg1 set to the row and obj set to the column name. A long click does nothing. On
	 * scroll, the modify/delete popup is shown for that cell.
	 */
	private class SurviveBnfTableClickListener implements OnTableClickListener {

		@Override
		public void onTableLongClick(View view, String columnName, int rowNumber) {

		}

		@Override
		public void onTableClick(View view, String columnName, int rowNumber) {
			Message msg = new Message();
			msg.arg1 = rowNumber;
			msg.obj = columnName;
			msg.what = 0;
			surviveBnfHandler.sendMessage(msg);
		}

		@Override
		public void onScrollListener(View view, String columnName, int rowNumber, float x, float y) {
			MDPop.showAsDropDown(view, surviveBnfHandler, columnName, rowNumber, x, y);
		}
	}

	// --methods--//
	/**
	 * menu 单击事件
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private class MenuClickListener implements RadioGroup.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(RadioGroup radioGroup, int id) {
			switch (id) {
			// 投保人信息录入
			case R.id.apply_uncommit_policyinfo_01:
				showApplicantInfo();
				break;
			// 被保人信息录入
			case R.id.apply_uncommit_policyinfo_02:
				// Each page follows the same rule. The ViewStub is inflated on the first
				// selection, then set to null because a ViewStub can be inflated only once, and
				// the widgets are initialised once. Later selections reuse the inflated view.
				if (insurantInfo == null) {
					// When organID equals "8614", the insurantInfoStubShanxi layout is inflated
					// instead of insurantInfoStub. Only the stub that was used is set to null.
					// Because insurantInfo is non-null from then on, this choice is made once for
					// the life of the fragment.
					if ("8614".equals(organID)) {
						insurantInfo = insurantInfoStubShanxi.inflate();
						insurantInfoStubShanxi = null;
					} else {
						insurantInfo = insurantInfoStub.inflate();
						insurantInfoStub = null;
					}
					initInsurantInfoWidget();
				}
				setMenuVisibility(insurantInfo); // 设置父容器可见
				// Applicant data is copied into the insured page on every visit, not only the
				// first. When isSelf() is true, setInsurantWidget then adjusts the widgets.
				application2Insurant(); // 投保人信息自动填充
				if (isSelf()) {
					setInsurantWidget();
				}
				// preView records the page currently shown. Every case that shows a page updates
				// it after calling setMenuVisibility.
				preView = insurantInfo;
				break;
			// 受益人信息录入
			case R.id.apply_uncommit_policyinfo_03:
				Applicant appnt = getSmallApplicantObj();
				// Both beneficiary lists are passed through synchronousBnfData on every visit,
				// before the page is built or refreshed, so the beneficiary widgets see the
				// current applicant data.
				dieBeneficiaryList = applyService.synchronousBnfData(appnt, dieBeneficiaryList);
				surviveBeneficiaryList = applyService.synchronousBnfData(appnt, surviveBeneficiaryList);
				if (beneficiaryInfo == null) {
					beneficiaryInfo = bnfInfoStub.inflate();
					bnfInfoStub = null;
					initBeneficiaryInfoWidget();
				} else {
					setBeneficiaryWidget();
				}
				setMenuVisibility(beneficiaryInfo); // 设置父容器可见
				preView = beneficiaryInfo;
				break;
			// 险种信息录入
			case R.id.apply_uncommit_policyinfo_04:
				if (insuranceInfo == null) {
					insuranceInfo = insuranceInfoStub.inflate();
					insuranceInfoStub = null;
					initinsuranceInfoWidget();
				}
				setMenuVisibility(insuranceInfo); // 设置父容器可见
				preView = insuranceInfo;
				break;
			// 被保人客户告知
			case R.id.apply_uncommit_policyinfo_05:
				LogUtils.logDebug(PolicyInfoFragment.class, "insurantInform1111111111111");
				// Unlike tabs 06, 07 and 08, this tab calls recoverDisclosureData on every
				// selection, not only on the first. mDataCache is read only while the page is
				// first built, so later calls do not reach a list view that already exists.
				recoverDisclosureData(apply.getInsurantImpartList());
				if (insurantInform == null) {
					insurantInform = insurantImpartStub.inflate();
					insurantImpartStub = null;
					insurantDisclosureListView = getDisclosureList(R.id.apply_uncommit_policyinfo_05, Env.IMPART_PATH + "insurant_impart_template.xml");
					// The stub is already inflated and set to null at this point. If
					// getDisclosureList returns null, insurantInform stays non-null, so later
					// selections skip this block and show the inflated page without a WebView.
					// Tabs 06, 07 and 08 follow the same rule.
					if (null == insurantDisclosureListView)
						break;
					insurantWebView = new WebView(getActivity());
					insurantWebView.getSettings().setPluginState(WebSettings.PluginState.OFF);
					insurantWebView.requestFocus();
					insurantWebView.getSettings().setAllowFileAccess(true);
					insurantWebView.getSettings().setJavaScriptEnabled(true);
					insurantWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
					insurantWebView.setInitialScale(IMPART_SCALE);
					// Software layering applies only to the insurant, agent and client pages. The
					// applicant page keeps the default layer type.
					insurantWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
					insurantWebView.getSettings().setLoadWithOverviewMode(true);
					((ViewGroup) insurantInform).addView(insurantWebView);
					// mDataCache is filled by recoverDisclosureData, so that call must run before
					// this one. Otherwise the list is filled with data left over from the last tab
					// that was built.
					insurantDisclosureListView.inflateDataByDisclosureItems(mDataCache);
					// The JavaScript in impart.htm reaches this object through the name "impart".
					// Its public method names and parameter counts are the contract with the page,
					// so a rename must be made in both places. Each tab registers its own object
					// bound to its own DisclosureList, and all four pages use the same bridge
					// name.
					insurantWebView.addJavascriptInterface(new Object() {
						public String getJSON() {
							String json = "";
							try {
								// If serialisation throws JSONException, the page receives an
								// empty string.
								json = JsonUtils.obj2JsonReplaceSpeciaCharacters(insurantDisclosureListView);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							return json;
						}

						public String getHtmlTitleStringItem(String str, String key, String type) {
							return analyticJsJSON(str, key, type);
						}

						public String getHtmlRadio(String str, String key, String type) {
							return getHtmlRadioString(str, key, type, insurantDisclosureListView);
						}

						public void saveInputText(String inputValue, String Key, String title, String type) {
							saveInputTextDislosureList(inputValue, Key, title, type, insurantDisclosureListView);
						}

						public void openKeyBoard(int keyBoardType) {
							LogUtils.logDebug(PolicyInfoFragment.class, "keyBoardType>>>>>>>>>>" + keyBoardType);
							openSoftKeyBoard(insurantWebView, keyBoardType);
						}

						public void saveRadioIsVisible(String IsvisibelKye, String iSChange, String iSmulitNum) {
							saveRadioIsVisibleDislosureList(IsvisibelKye, iSChange, iSmulitNum, insurantDisclosureListView);
						}
					} // js方法体所在类
							, "impart");
					// impart.htm is read here only to log its contents. The WebView loads the same
					// asset by URL, so an IOException here does not stop the page from loading.
					String impart = "";
					try {
						InputStream in = getResources().getAssets().open("impart.htm");
						impart = streamToString(in);
					} catch (IOException e) {
						e.printStackTrace();
					}
					LogUtils.logDebug(PolicyInfoFragment.class, "impart>>>" + impart);
					insurantWebView.loadUrl("file:///android_asset/impart.htm");
				}
				setMenuVisibility(insurantInform); // 设置父容器可见
				preView = insurantInform;
				break;
			// 投保人客户告知
			case R.id.apply_uncommit_policyinfo_06:
				LogUtils.logDebug(PolicyInfoFragment.class, "insurantInform1111111111111");
				if (applicantInform == null) {
					recoverDisclosureData(apply.getAppntImpartList());
					applicantInform = applicantImpartStub.inflate();
					applicantImpartStub = null;
					applicantDisclosureListView = getDisclosureList(R.id.apply_uncommit_policyinfo_06, Env.IMPART_PATH
							+ "appnt_impart_template.xml");
					if (null == applicantDisclosureListView)
						break;
					appnWebView = new WebView(getActivity());
					appnWebView.getSettings().setPluginState(WebSettings.PluginState.OFF);
					appnWebView.requestFocus();
					appnWebView.getSettings().setAllowFileAccess(true);
					appnWebView.getSettings().setJavaScriptEnabled(true);
					appnWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
					appnWebView.setInitialScale(IMPART_SCALE);
					appnWebView.getSettings().setLoadWithOverviewMode(true);
					((ViewGroup) applicantInform).addView(appnWebView);
					applicantDisclosureListView.inflateDataByDisclosureItems(mDataCache);
					appnWebView.addJavascriptInterface(new Object() {
						public String getJSON() {
							String json = "";
							try {
								json = JsonUtils.obj2JsonReplaceSpeciaCharacters(applicantDisclosureListView);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							return json;
						}

						public String getHtmlTitleStringItem(String str, String key, String type) {
							return analyticJsJSON(str, key, type);
						}

						public String getHtmlRadio(String str, String key, String type) {
							return getHtmlRadioString(str, key, type, applicantDisclosureListView);
						}

						public void saveInputText(String inputValue, String Key, String title, String type) {
							saveInputTextDislosureList(inputValue, Key, title, type, applicantDisclosureListView);
						}

						public void openKeyBoard(int keyBoardType) {
							openSoftKeyBoard(appnWebView, keyBoardType);
						}

						public void saveRadioIsVisible(String IsvisibelKye, String iSChange, String iSmulitNum) {
							saveRadioIsVisibleDislosureList(IsvisibelKye, iSChange, iSmulitNum, applicantDisclosureListView);
						}
					}, "impart");
					appnWebView.loadUrl("file:///android_asset/impart.htm");
				}
				LogUtils.logDebug(PolicyInfoFragment.class, "applicantInform" + applicantInform);
				setMenuVisibility(applicantInform); // 设置父容器可见
				preView = applicantInform;
				break;
			// 投保代理人告知
			case R.id.apply_uncommit_policyinfo_07:
				LogUtils.logDebug(PolicyInfoFragment.class, "insurantInform1111111111111");
				if (userInform == null) {
					recoverDisclosureData(apply.getAgentImpartList());
					userInform = agentImpartStub.inflate();
					agentImpartStub = null;

					userDisclosureListView = getDisclosureList(R.id.apply_uncommit_policyinfo_07, Env.IMPART_PATH + "agent_impart_template.xml");
					if (null == userDisclosureListView)
						break;
					// In tabs 07 and 08 the list view is filled before the WebView is created. In
					// tabs 05 and 06 it is filled after the WebView is added. In all four, filling
					// happens before loadUrl, so the list is populated before the page can call
					// getJSON.
					userDisclosureListView.inflateDataByDisclosureItems(mDataCache);

					agentWebView = new WebView(getActivity());
					agentWebView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
					// Unlike the insurant and applicant pages, plugins are enabled for the agent
					// and client pages, and their WebView is given explicit FILL_PARENT layout
					// parameters.
					agentWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
					agentWebView.requestFocus();
					agentWebView.getSettings().setAllowFileAccess(true);
					agentWebView.getSettings().setJavaScriptEnabled(true);
					agentWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
					agentWebView.setInitialScale(IMPART_SCALE);
					agentWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
					agentWebView.getSettings().setLoadWithOverviewMode(true);
					((ViewGroup) userInform).addView(agentWebView);
					agentWebView.addJavascriptInterface(new Object() {
						public String getJSON() {
							String json = "";
							try {
								json = JsonUtils.obj2JsonReplaceSpeciaCharacters(userDisclosureListView);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							return json;
						}

						public String getHtmlTitleStringItem(String str, String key, String type) {
							return analyticJsJSON(str, key, type);
						}

						public String getHtmlRadio(String str, String key, String type) {
							return getHtmlRadioString(str, key, type, userDisclosureListView);
						}

						public void openKeyBoard(int keyBoardType) {
							openSoftKeyBoard(agentWebView, keyBoardType);
						}

						// These parameter names differ from the other tabs, but the call passes
						// the four strings in the same order to saveInputTextDislosureList.
						public void saveInputText(String inputValue, String keyValue, String tag, String listName) {
							saveInputTextDislosureList(inputValue, keyValue, tag, listName, userDisclosureListView);
						}

						public void saveRadioIsVisible(String IsvisibelTag, String items, String dataTitleString) {
							saveRadioIsVisibleDislosureList(IsvisibelTag, items, dataTitleString, userDisclosureListView);
						}
					}, "impart");
					agentWebView.loadUrl("file:///android_asset/agent_impart.htm");
				}
				LogUtils.logDebug(PolicyInfoFragment.class, "userInform" + userInform);
				setMenuVisibility(userInform); // 设置父容器可见
				preView = userInform;
				break;
			// 客户告知
			case R.id.apply_uncommit_policyinfo_08:
				LogUtils.logDebug(PolicyInfoFragment.class, "insurantInform0000000000");
				if (clientInform == null) {
					recoverDisclosureData(apply.getClientImpartList());
					clientInform = clientImpartStub.inflate();
					clientImpartStub = null;

					clientDisclosureListView = getDisclosureList(R.id.apply_uncommit_policyinfo_08, Env.IMPART_PATH + "client_impart_template.xml");
					if (null == clientDisclosureListView)
						break;
					clientDisclosureListView.inflateDataByDisclosureItems(mDataCache);

					// This tab assigns its new WebView to the agentWebView field as well, so once
					// both tabs 07 and 08 are built, the openKeyBoard callbacks of both tabs
					// resolve to whichever WebView was created last.
					agentWebView = new WebView(getActivity());
					agentWebView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
					agentWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
					agentWebView.requestFocus();
					agentWebView.getSettings().setAllowFileAccess(true);
					agentWebView.getSettings().setJavaScriptEnabled(true);
					agentWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
					agentWebView.setInitialScale(IMPART_SCALE);
					agentWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
					agentWebView.getSettings().setLoadWithOverviewMode(true);
					((ViewGroup) clientInform).addView(agentWebView);
					agentWebView.addJavascriptInterface(new Object() {
						public String getJSON() {
							String json = "";
							try {
								json = JsonUtils.obj2JsonReplaceSpeciaCharacters(clientDisclosureListView);
								LogUtils.logError("~~~~~json~~~~~", json);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							return json;
						}

						public String getHtmlTitleStringItem(String str, String key, String type) {
							return analyticJsJSON(str, key, type);
						}

						public String getHtmlRadio(String str, String key, String type) {
							return getHtmlRadioString(str, key, type, clientDisclosureListView);
						}

						public void openKeyBoard(int keyBoardType) {
							openSoftKeyBoard(agentWebView, keyBoardType);
						}

						public void saveInputText(String inputValue, String keyValue, String tag, String listName) {
							saveInputTextDislosureList(inputValue, keyValue, tag, listName, clientDisclosureListView);
						}

						public void saveRadioIsVisible(String IsvisibelTag, String items, String dataTitleString) {
							saveRadioIsVisibleDislosureList(IsvisibelTag, items, dataTitleString, clientDisclosureListView);
						}
					}, "impart");
					agentWebView.loadUrl("file:///android_asset/client_impart.htm");
				}
				LogUtils.logDebug(PolicyInfoFragment.class, "clientInform" + clientInform);
				setMenuVisibility(clientInform); // 设置父容器可见
				preView = clientInform;
				break;
			default:
				break;
			}
		}

	}
}
