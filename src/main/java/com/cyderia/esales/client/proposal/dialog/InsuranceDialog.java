/*
 * Shows a dialog for editing one insurance product's form attributes. Each value is written into
 * the proposal's insurance object, and the form is validated before the caller is told it was
 * confirmed. initWedget builds one row per form attribute and registers it in map under its
 * lowercase id. Field callbacks reach initCallBackItemLinear, which stores the value, reruns
 * cascade rules and recalculates premium, amount or job fee through compute. OK runs checkData,
 * plus checkDataByChongqing when a disclosure result was given; success sends what = 2 to the
 * caller's Handler, while cancel and back send what = 3. The first full constructor adds editable
 * partial-receipt and additional-premium lists for product codes 124401 and 124402, mirrored
 * between static lists and maps on the insurance object.
 */
package com.cyderia.esales.client.proposal.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bsh.EvalError;

import com.cyderia.esales.client.App;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.product.model.Attribute;
import com.cyderia.esales.client.product.model.Item;
import com.cyderia.esales.client.proposal.bo.InsuranceBO;
import com.cyderia.esales.client.proposal.model.DealType;
import com.cyderia.esales.client.proposal.service.InsuranceService;
import com.cyderia.esales.client.proposal.view.DragListView;
import com.cyderia.esales.client.pub.InterpreterWrapper;
import com.cyderia.esales.client.pub.PdfFileProvider;
import com.cyderia.esales.client.pub.ViewCst;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.pub.utils.StringUtils;
import com.cyderia.esales.client.rulecheck.MessageWrapper;
import com.cyderia.esales.client.view.EditTextItem;
import com.cyderia.esales.client.view.LinearLayoutItem;
import com.cyderia.esales.client.view.MessagePopupWindow;
import com.cyderia.esales.client.view.SpinnerItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rows, rule evaluation and the list editors all share the insuranceBO passed in, so every edit
 * here lands directly on the caller's insurance object rather than on a copy made by this class.
 */
public class InsuranceDialog extends Dialog {
	private static int default_width = 600;
	private static int default_height = 400;
	private Class<InsuranceDialog> TAG_LOG = InsuranceDialog.class;
	/**
	 * Rows keyed by lowercase attribute id, filled only by initWedget; compute, checkData and the
	 * cascade lookups all find rows through these lowercase keys, so lookups must lowercase the id
	 * too.
	 */
	private Map<String, LinearLayoutItem> map = new HashMap<>();
	private Button okButton;
	private Button cancelButton;
	private TextView insuanceNameView;
	private LinearLayout linear;
	private Activity mActivity;
	private InsuranceBO insuranceBO;
	private Handler handler;
	/**
	 * Single message slot shared by every check: compute, checkData and checkDataByChongqing write
	 * it, and the popup shown next to the returned view reads it.
	 */
	private String mMsg = "";
	private InsuranceService mInsuranceService;
	private MessagePopupWindow messagePopupWindow;
	private TextView clauseButton;
	private TextView rateButton;
	private TextView rulesButton;
	private String organID;
	int deletePosition = 0;
	// 融汇添利新增
	private static List<Map<String, String>> partReceiveList = new ArrayList<Map<String, String>>();
	private Context context;
	DragListView dragListView = null;
	private DragListAdapter adapter = null;
	EditText partReceiveAgeEdit;
	EditText partReceiveMoneyEdit;

	Button partReceiveBtn;

	DragListView addPremListView = null;
	/**
	 * Static, so the list is shared by every instance of this dialog; each constructor run for
	 * 124402 clears it and rebuilds it from the insurance's additional-premium map.
	 */
	private static List<Map<String, String>> addPremList = new ArrayList<Map<String, String>>();
	private AddPremAdapter addPremAdapter = null;

	EditText addPremYearEdit;
	EditText addPremMoneyEdit;

	Button addPremBtn;

	/**
	 * Answers read from mResult by checkDataByChongqing; they keep the values of the last
	 * successful read.
	 */
	private boolean FourQuestionA;
	private boolean FourQuestionB;
	private String FourQuestionB2;
	private boolean FiveQuestionA;
	private String FiveQuestionA2;
	private boolean FiveQuestionB;
	private String FiveQuestionB2;

	/**
	 * Public so the caller can read the joined disclosure errors and whether they block
	 * confirmation after checkDataByChongqing has run.
	 */
	public String mErrorInfo = "";
	public boolean isShow = false;

	/**
	 * Disclosure answers; stays null unless the constructor taking a JSONObject was used, and only
	 * checkDataByChongqing reads it.
	 */
	private JSONObject mResult;

	/**
	 * Full constructor used when there is no disclosure result. The order matters: the layout must
	 * be set before findViewById, and map must be filled by initWedget before the list editors and
	 * buttons are wired. The width and height arguments are not read here.
	 */
	public InsuranceDialog(final Activity activity, int width, int height,
			InsuranceBO insuranceBO, int theme, final Handler handler,
			boolean type) {
		super(activity, theme);
		this.handler = handler;
		messagePopupWindow = new MessagePopupWindow(activity);
		mInsuranceService = new InsuranceService(activity);
		this.mActivity = activity;
		this.insuranceBO = insuranceBO;
		setCanceledOnTouchOutside(false);
		// Takes the first four characters of the agent's organ id, so the id must have at least
		// four characters, or substring throws and the dialog is never built.
		organID = ((App) mActivity.getApplication()).getAgent().getOrganId()
				.toString().substring(0, 4);
		setContentView(R.layout.insurance_dialog);
		okButton = (Button) this.findViewById(R.id.insurance_dialog_ok);
		cancelButton = (Button) this.findViewById(R.id.insurance_dialog_cancel);

		insuanceNameView = (TextView) this
				.findViewById(R.id.insurance_dialog_insurance_name);
		linear = (LinearLayout) this
				.findViewById(R.id.insurance_dialog_linearLayout);
		clauseButton = (TextView) this.findViewById(R.id.dialog_clause);
		rateButton = (TextView) this.findViewById(R.id.dialog_rate);
		rulesButton = (TextView) this.findViewById(R.id.dialog_insured_rules);
		Window window = this.getWindow();
		windowDeploy(window);
		// Starts from an empty list so initWedget can still run when the product has no form
		// attributes.
		List<Attribute> list = new ArrayList<Attribute>();
		if (insuranceBO.getProduct().getFormAttributeList() != null) {
			list = insuranceBO.getProduct().getFormAttributeList();
		}

		initWedget(activity.getApplicationContext(), list, type);
		insuanceNameView.setText("[" + insuranceBO.getInsurance().getProductCode() + "]"
				+ insuranceBO.getProduct().getName());
		clauseButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		clauseButton.getPaint().setAntiAlias(true);
		rateButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		rateButton.getPaint().setAntiAlias(true);
		rulesButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		rulesButton.getPaint().setAntiAlias(true);
		// 融汇添利
		if ("124402".equals(insuranceBO.getInsurance().getProductCode())) {
			// This LinearLayout is created but never attached; only addPremviewList is added to
			// the dialog.
			LinearLayout viewLinear = new LinearLayout(mActivity);
			View addPremviewList = LinearLayout.inflate(mActivity,
					R.layout.listview_item_layout, null);
			LogUtils.logInfo("yjl", "addPremviewList:" + addPremviewList);
			TextView tvTitle = (TextView) addPremviewList
					.findViewById(R.id.tv_partReceive_title);
			tvTitle.setText("追加保费");
			TextView ageTitle = (TextView) addPremviewList
					.findViewById(R.id.tv_partReceive_age);
			ageTitle.setText("年度");
			addPremListView = (DragListView) addPremviewList
					.findViewById(R.id.drag_list);
			addPremListView.setDividerHeight(0);
			addPremYearEdit = (EditText) addPremviewList
					.findViewById(R.id.add_sort_edit);
			addPremMoneyEdit = (EditText) addPremviewList
					.findViewById(R.id.add_sort_edit_perm);
			addPremBtn = (Button) addPremviewList
					.findViewById(R.id.btn_add_sort);
			addPremAdapter = new AddPremAdapter(mActivity);
			addPremListView.setAdapter(addPremAdapter);
			// A missing map is created and stored on the insurance first, so later adds and
			// deletes always find a map to update.
			Map<String, String> addPremMap = insuranceBO.getInsurance()
					.getAddPremMap();
			if (addPremMap == null) {
				addPremMap = new HashMap<String, String>();
				insuranceBO.getInsurance().setAddPremMap(addPremMap);
			}
			// The shared static list is emptied before copying, so rows left from an earlier
			// dialog instance never appear; each map entry becomes one row of year and money.
			addPremList.clear();
			for (Map.Entry<String, String> entry : addPremMap.entrySet()) {
				Map<String, String> tempAddPremMap = new HashMap<String, String>();
				tempAddPremMap.put("year", entry.getKey());
				tempAddPremMap.put("money", entry.getValue());
				addPremList.add(tempAddPremMap);
			}
			if (addPremAdapter != null) {
				addPremAdapter.notifyDataSetChanged();
			}
			addPremBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					String year = addPremYearEdit.getText().toString().trim();
					String money = addPremMoneyEdit.getText().toString().trim();
					// Both fields must be non-empty after trimming; otherwise a popup under the
					// year field asks for input and nothing is stored.
					if (year.length() > 0 && money.length() > 0) {
						addAddPrem(year, money);
					} else {
						messagePopupWindow.showAsDropDownLoationvView(
								addPremYearEdit, "请填写内容", 1);
					}
				}
			});
			linear.addView(addPremviewList);

		}
		// 部分领取列表
		if ("124401".equals(insuranceBO.getInsurance().getProductCode())
				|| "124402".equals(insuranceBO.getInsurance().getProductCode())) {
			// Application context kept for check124402 in checkData; it is only set for these two
			// product codes.
			context = mActivity.getApplicationContext();
			LinearLayout viewLinear = new LinearLayout(mActivity);
			View viewListView = LinearLayout.inflate(mActivity,
					R.layout.listview_item_layout, null);
			LogUtils.logInfo("yjl", "viewListView:" + viewListView);
			dragListView = (DragListView) viewListView
					.findViewById(R.id.drag_list);
			dragListView.setDividerHeight(0);
			partReceiveAgeEdit = (EditText) viewListView
					.findViewById(R.id.add_sort_edit);
			partReceiveMoneyEdit = (EditText) viewListView
					.findViewById(R.id.add_sort_edit_perm);
			partReceiveBtn = (Button) viewListView
					.findViewById(R.id.btn_add_sort);
			adapter = new DragListAdapter(mActivity);
			dragListView.setAdapter(adapter);
			// Same guard as addPartReceive: a DealType is created and attached when absent, so the
			// partial-receipt map always has an owner.
			DealType dealType = insuranceBO.getInsurance().getDealType();
			if (dealType == null) {
				dealType = new DealType();
				insuranceBO.getInsurance().setDealType(dealType);
			}
			Map<String, String> partReceiveMap = dealType.getPartReceiveMap();
			// The static partial-receipt list is rebuilt from the map, one row of age and money
			// per entry, so the adapter shows exactly what the insurance holds.
			partReceiveList.clear();
			for (Map.Entry<String, String> entry : partReceiveMap.entrySet()) {
				Map<String, String> tempPartReceiveMap = new HashMap<String, String>();
				tempPartReceiveMap.put("age", entry.getKey());
				tempPartReceiveMap.put("money", entry.getValue());
				partReceiveList.add(tempPartReceiveMap);
			}
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			partReceiveBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					String age = partReceiveAgeEdit.getText().toString().trim();
					String money = partReceiveMoneyEdit.getText().toString()
							.trim();
					// Any empty age or money field shows the prompt instead of adding; the two
					// null checks on the fields never fail here because the fields are set just
					// above.
					if (partReceiveList == null || dragListView == null
							|| age == null || age.length() <= 0 || money == null
							|| money.length() <= 0) {
						messagePopupWindow.showAsDropDownLoationvView(
								partReceiveAgeEdit, "请填写内容", 1);
					} else {
						addPartReceive(age, money);
					}
				}
			});
			linear.addView(viewListView);
		}

		// Each link opens its own document path from the product: clause, rate table or
		// underwriting rules.
		clauseButton.setOnClickListener(new ClickListener(insuranceBO
				.getProduct().getSpecDocPath(), activity
				.getApplicationContext()));
		rateButton.setOnClickListener(new ClickListener(insuranceBO
				.getProduct().getFeeDocPath(), activity
				.getApplicationContext()));
		rulesButton.setOnClickListener(new ClickListener(insuranceBO
				.getProduct().getRuleDocPath(), activity
				.getApplicationContext()));

		// what = 3 tells the caller the edit was abandoned; the message is sent before the dialog
		// closes.
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = 3;
				handler.sendMessage(msg);
				cancel();
			}
		});
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				View view = null;
				try {
					view = checkData();
				} catch (Exception e) {
					LogUtils.logError("yjl", "checkData error");
					mMsg = "数据校验失败，请检查录入信息";
					view = okButton;
				}
				// A null result means every check passed. The parent handler receives what = 2
				// before the dialog closes; an exception thrown inside checkData is logged
				// and shown on the OK button, so the dialog stays open.
				if (view == null) {
					Message msg = new Message();
					msg.what = 2;
					handler.sendMessage(msg);
					cancel();
				} else {
					messagePopupWindow.showAsDropDownLoationvView(view, mMsg, 1);
				}
			}
		});
	}

	/**
	 * Convenience constructor that passes the default size of 600 by 400 on to the full
	 * constructor.
	 */
	public InsuranceDialog(final Activity activity, InsuranceBO insuranceBO,
			int theme, final Handler handler, boolean type) {
		this(activity, default_width, default_height, insuranceBO, theme,
				handler, type);
	}

	/**
	 * Convenience constructor with disclosure answers; it delegates with the default size so that
	 * OK also runs checkDataByChongqing.
	 */
	public InsuranceDialog(final Activity activity, InsuranceBO insuranceBO,
			int theme, final Handler handler, boolean type, JSONObject result) {
		this(activity, default_width, default_height, insuranceBO, theme,
				handler, type, result);

	}

	// 带告知结果的构造，确定时额外执行 checkDataByChongqing 校验
	public InsuranceDialog(final Activity activity, int width, int height,
			InsuranceBO insuranceBO, int theme, final Handler handler,
			boolean type, JSONObject result) {
		super(activity, theme);
		this.handler = handler;
		messagePopupWindow = new MessagePopupWindow(activity);
		mInsuranceService = new InsuranceService(activity);
		this.mActivity = activity;
		this.insuranceBO = insuranceBO;
		setCanceledOnTouchOutside(false);
		// Stored before any listener is wired, because the OK handler below reads it through
		// checkDataByChongqing. Unlike the other full constructor, this one builds no
		// partial-receipt or additional-premium list editors.
		mResult = result;
		organID = ((App) mActivity.getApplication()).getAgent().getOrganId()
				.toString().substring(0, 4);
		setContentView(R.layout.insurance_dialog);
		okButton = (Button) this.findViewById(R.id.insurance_dialog_ok);
		cancelButton = (Button) this.findViewById(R.id.insurance_dialog_cancel);

		insuanceNameView = (TextView) this
				.findViewById(R.id.insurance_dialog_insurance_name);
		linear = (LinearLayout) this
				.findViewById(R.id.insurance_dialog_linearLayout);
		clauseButton = (TextView) this.findViewById(R.id.dialog_clause);
		rateButton = (TextView) this.findViewById(R.id.dialog_rate);
		rulesButton = (TextView) this.findViewById(R.id.dialog_insured_rules);
		Window window = this.getWindow();
		windowDeploy(window);
		List<Attribute> list = new ArrayList<Attribute>();
		if (insuranceBO.getProduct().getFormAttributeList() != null) {
			list = insuranceBO.getProduct().getFormAttributeList();
		}

		initWedget(activity.getApplicationContext(), list, type);
		insuanceNameView.setText("[" + insuranceBO.getInsurance().getProductCode() + "]"
				+ insuranceBO.getProduct().getName());
		clauseButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		clauseButton.getPaint().setAntiAlias(true);
		rateButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		rateButton.getPaint().setAntiAlias(true);
		rulesButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		rulesButton.getPaint().setAntiAlias(true);
		clauseButton.setOnClickListener(new ClickListener(insuranceBO
				.getProduct().getSpecDocPath(), activity
				.getApplicationContext()));
		rateButton.setOnClickListener(new ClickListener(insuranceBO
				.getProduct().getFeeDocPath(), activity
				.getApplicationContext()));
		rulesButton.setOnClickListener(new ClickListener(insuranceBO
				.getProduct().getRuleDocPath(), activity
				.getApplicationContext()));

		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = 3;
				handler.sendMessage(msg);
				cancel();
			}
		});
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				View view = null;
				try {
					view = checkData();
				} catch (Exception e) {
					LogUtils.logError("yjl", "checkData error");
					mMsg = "数据校验失败，请检查录入信息";
					view = okButton;
				}
				if (view == null) {
					// A true result means the disclosure answers conflict with the entered values;
					// the message is anchored on the OK button itself and the dialog stays open.
					if (checkDataByChongqing()) {
						messagePopupWindow.showAsDropDownLoationvView(v, mMsg,
								1);
					} else {
						Message msg = new Message();
						msg.what = 2;
						handler.sendMessage(msg);
						cancel();
					}
				} else {
					messagePopupWindow.showAsDropDownLoationvView(view, mMsg, 1);
				}
			}

		});
	}

	/**
	 * 初始化界面控件
	 * 
	 * @param context
	 *            上下文
	 * @param attrs
	 *            属性集合
	 */
	private void initWedget(Context context, List<Attribute> attrs,
			boolean type) {
		// Keeps only non-null form attributes whose isOnlyApply value equals type; each kept
		// attribute becomes one row, added to the layout in list order.
		for (Attribute att : attrs) {
			if (att == null || !att.isForm()
					|| !(att.isOnlyApply() == type)) {
				continue;
			}
			LinearLayoutItem linearItem = new LinearLayoutItem(context, att,
					type, new CallBackLinearItemListenerImpl());
			// A later attribute with the same lowercase id replaces the earlier entry in map,
			// while both rows stay in the layout.
			map.put(att.getId().toLowerCase(), linearItem);
			linear.addView(linearItem);
		}
		// Runs over every attribute, including skipped ones; initDataRule does nothing for ids
		// that have no row in map.
		for (Attribute att : attrs) {
			initDataRule(insuranceBO, att);
		}
		// For product id 114201 the additional-premium field is enabled or disabled by the premium
		// typed in; this expects both prem and add_prem rows to exist.
		if (insuranceBO.getProduct().getId().equals("114201")) {
			// 增加相互监听的控件
			LinearLayoutItem premLinearLayout = map.get("prem");
			LinearLayoutItem addPremLinearLayout = map.get("add_prem");
			final EditText premEditText = (EditText) premLinearLayout.editTextItem
					.getView();
			final EditText addPremEditText = (EditText) addPremLinearLayout.editTextItem
					.getView();
			premEditText.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// The length limit keeps the text to at most nine digits, so parseInt stays
					// within int range; empty text or ten or more digits leave the enabled state
					// as it was.
					if (s.toString() != null && !"".equals(s.toString())
							&& s.length() < 10) {
						// Worked example: 5999 disables the additional-premium field, and 6000 or
						// more enables it.
						if (Integer.parseInt(s.toString()) >= 6000) {
							addPremEditText.setEnabled(true);
						} else {
							addPremEditText.setEnabled(false);
						}
					}
				}
			});
		}

	}

	/**
	 * 初始化数据的数据化规则
	 * 
	 * @param insuranceBO
	 *            个险产品bo
	 * @param attr
	 *            属性集合
	 * @return linearItem
	 */
	private LinearLayoutItem initDataRule(InsuranceBO insuranceBO,
			Attribute attr) {
		// Returns the row that was initialised, or null when the attribute has no row.
		LinearLayoutItem linearItem = map.get(attr.getId().toLowerCase());
		String data = null;
		if (linearItem != null) {
			// The row's init rule is run through the rule service, and its return value becomes
			// the row's default; if the rule throws, the error is logged and data stays null.
			if (linearItem.getAttribute().getInitDataRule() != null) {
				try {
					com.cyderia.esales.client.rulecheck.Message msg = mInsuranceService.checkProductInsuranceRule(
							insuranceBO, insuranceBO.getProduct()
									.getDataInitRuleByID(
											linearItem.getAttribute()
													.getInitDataRule()));
					data = msg.getReturnValue();
				} catch (Exception e) {
					e.printStackTrace();
					LogUtils.logError(TAG_LOG, "init insuranceBO"
							+ e.getMessage());
				}
			}
			// With null data an edit row is cleared and a select row shows its full item list.
			initItemData(data, linearItem, false);
			if (linearItem != null) {
				// Afterwards any non-empty value already stored on the insurance overrides the
				// rule default, so values entered earlier survive reopening the dialog.
				initItemDataInsuranceBO(linearItem);
			}
		}
		return linearItem;
	}

	/**
	 * // 初始化数据【@param linearItem 初化Item】
	 * 
	 * @param linearItem
	 */
	private void initItemDataInsuranceBO(LinearLayoutItem linearItem) {
		String initData = null;
		InterpreterWrapper inWrapper = new InterpreterWrapper();
		if (linearItem != null) {
			try {
				// Reads the attribute's current value from the insurance object by property name
				// through the script interpreter; an EvalError leaves initData null.
				initData = inWrapper.evalGet(linearItem
						.getAttribute().getId(), insuranceBO.getInsurance());
			} catch (EvalError e) {
				e.printStackTrace();
				LogUtils.logError(TAG_LOG, "init insuranceBO" + e.getMessage());

			}
			// Empty or null values are skipped, which leaves the rule default from initItemData in
			// place.
			if (initData != null && !initData.equals("")) {
				initItemData(initData, linearItem, true);
			}

		}

	}

	/**
	 * 初始化数据
	 * 
	 * @param data
	 *            数据类容
	 * @param linearItem
	 *            初化Item
	 */
	private void initItemData(String data, LinearLayoutItem linearItem,
			boolean bo) {
		// Edit rows: non-null data is first written to the insurance under the attribute id, then
		// shown; the view gets the data even when it is null.
		if (linearItem.getAttribute().getType().equals(ViewCst.EDITTYPE)) {
			if (data != null) {
				InterpreterWrapper inWrapper = new InterpreterWrapper();
				if (linearItem != null) {
					try {
						inWrapper.evalSet(linearItem.getAttribute().getId(),
								data, insuranceBO.getInsurance());
					} catch (EvalError e) {
						LogUtils.logError(TAG_LOG,
								"init insuranceBO" + e.getMessage());
					}
				}

			}
			EditTextItem editText = (EditTextItem) linearItem.getView();
			editText.setItemValue(data);
		} else if (linearItem.getAttribute().getType().equals(ViewCst.SELECTYPE)) {
			SpinnerItem spinner = (SpinnerItem) linearItem.getView();
			if (data != null) {
				// When bo is false, data is a rule result listing allowed options; when bo is
				// true, it is one item id read back from the insurance.
				if (!bo) {
					// Each comma-separated entry is either id:flag, matching an item only when
					// both id and flag are equal, or a bare id, matching on id alone. Example:
					// 12:Y,24 keeps item 12 flagged Y and every item with id 24.
					String[] str = data.split(",");
					List<Item> list = new ArrayList<Item>();
					for (int y = 0; y < str.length; y++) {
						for (int j = 0; j < linearItem.getAttribute()
								.getItemList().size(); j++) {
							String value[] = str[y].split(":");
							if (value != null && value.length > 1) {
								String flagid = value[0];
								String flag = value[1];
								if ((linearItem.getAttribute().getItemList()
										.get(j).getId()).equals(flagid)
										&& linearItem.getAttribute()
												.getItemList().get(j).getFlag() != null
										&& (linearItem.getAttribute()
												.getItemList().get(j).getFlag())
												.equals(flag)) {
									list.add(linearItem.getAttribute()
											.getItemList().get(j));
								}
							} else if (value != null && value.length == 1) {
								//只有项目
								String flagid = value[0];
								if ((linearItem.getAttribute().getItemList()
										.get(j).getId()).equals(flagid)) {
									list.add(linearItem.getAttribute()
											.getItemList().get(j));
								}
							}
						}

					}
					// Only a single-entry result is also written to the insurance, as the id plus
					// id followed by Flag; a multi-entry result only narrows the spinner's
					// choices.
					if (str.length == 1) {
						InterpreterWrapper inWrapper = new InterpreterWrapper();
						if (linearItem != null) {
							String value[] = str[0].split(":");
							if (value != null && value.length > 1) {
								String flagid = value[0];
								String flag = value[1];
								try {
									inWrapper.evalSet(linearItem.getAttribute()
											.getId(), flagid, insuranceBO
											.getInsurance());
									inWrapper
											.evalSet(linearItem.getAttribute()
													.getId()
													+ "Flag", flag,
													insuranceBO.getInsurance());
								} catch (EvalError e) {
									LogUtils.logError(TAG_LOG, "init insuranceBO"
											+ e.getMessage());
								}
							} else {
								// For a bare id, the whole data string is stored; an empty string
								// lands here too, because splitting it yields one empty entry.
								try {
									inWrapper.evalSet(linearItem.getAttribute()
											.getId(), data, insuranceBO
											.getInsurance());
								} catch (EvalError e) {
									LogUtils.logError(TAG_LOG, "init insuranceBO"
											+ e.getMessage());
								}
							}
						}

					}
					// The spinner is refilled with the matched items only, so an unmatched result
					// leaves it empty.
					spinner.setSpinnerContent(list);
				} else {
					// Selects every item whose id equals data; when several match, the last match
					// is the one left selected.
					for (Item item : linearItem.getAttribute().getItemList()) {
						if (data.equals(item.getId())) {
							spinner.setItemSelect(item);
						}
					}
				}

			} else {
				// With null data the spinner offers every item of the attribute.
				spinner.setSpinnerContent(linearItem.getAttribute()
						.getItemList());
			}
		}
	}

	/**
	 * 窗口的部署方案
	 * 
	 * @param window
	 *            窗口
	 */
	public void windowDeploy(Window window) {
		// Only sets the open and close animation.
		window.setWindowAnimations(R.style.dialogWindowAnim);
	}

	/**
	 * 核保算法
	 */
	private View checkData() {
		// First pass over edit rows only: each view value is written to the insurance and compute
		// is run, and the first failing row is returned. Rows are visited in HashMap order, not
		// layout order.
		Iterator iter = map.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			LinearLayoutItem linear = (LinearLayoutItem) entry.getValue();
			// This test uses endsWith, while initItemData tests the type with equals.
			if (!linear.getAttribute().getType().endsWith(ViewCst.EDITTYPE)) {
				continue;
			}
			InterpreterWrapper inWrapper = new InterpreterWrapper();
			try {
				inWrapper.evalSet(linear.getAttribute().getId(),
						linear.getViewValue(), insuranceBO.getInsurance());
			} catch (EvalError e) {
				LogUtils.logError(TAG_LOG, "init insuranceBO" + e.getMessage());
			}
			View view = compute(linear.getAttribute());
			if (view != null) {
				return view;
			}
		}

		// Second pass over every row: required fields are checked, then the row's init rule is
		// rerun and its view value written again, so the typed value overrides whatever the rule
		// just stored.
		iter = map.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			LinearLayoutItem linear = (LinearLayoutItem) entry.getValue();
			// A value that is only whitespace counts as empty; the row itself is returned so the
			// popup appears under it.
			if (linear.getAttribute().isMust()
					&& (linear.getViewValue() == null || linear.getViewValue()
							.trim().equals(""))) {
				mMsg = linear.getAttribute().getName() + "不能为空";
				return linear;
			}
			initDataRule(insuranceBO, linear.getAttribute());
			InterpreterWrapper inWrapper = new InterpreterWrapper();
			try {
				inWrapper.evalSet(linear.getAttribute().getId(),
						linear.getViewValue(), insuranceBO.getInsurance());
			} catch (EvalError e) {
				LogUtils.logError(TAG_LOG, "init insuranceBO" + e.getMessage());
			}
		}
		List<MessageWrapper> listMessageWrapper = new ArrayList<MessageWrapper>();
		// After the per-row checks, whole-product rules run first and then cascade rules; the
		// first non-empty message stops validation and is anchored on the OK button.
		MessageWrapper messageWrapper = mInsuranceService
				.checkCurrentInsuranceRule(insuranceBO);

		mMsg = mInsuranceService.getMessageInsuraceRule(messageWrapper);
		if (!StringUtils.isNullOrEmpty(mMsg)) {
			return okButton;
		}
		listMessageWrapper.addAll(mInsuranceService.checkDataCascadeInsurance(
				insuranceBO, false));
		for (MessageWrapper messageWrappers : listMessageWrapper) {
			mMsg = mInsuranceService.getMessageInsuraceRule(messageWrappers);

			if (!StringUtils.isNullOrEmpty(mMsg)) {
				return okButton;
			}
		}
		// 124402 产品的额外核保规则
		if ("124402".equals(insuranceBO.getInsurance().getProductCode())) {
			// Extra check for 124402, using the context set by the constructor; an exception is
			// only printed, and mMsg then keeps the empty result of the earlier rules, so the
			// check passes.
			try {
				mMsg = insuranceBO.getProposalBO().check124402(insuranceBO,
						context);
			} catch (Exception e) {

				e.printStackTrace();
			}
			if (!StringUtils.isNullOrEmpty(mMsg)) {
				return okButton;
			}
		}
		// Null tells the OK handler that every check passed.
		return null;

	}

	/**
	 * 输入框失去焦点时的监听事件
	 * 
	 * @param attribute
	 *            产品元数据
	 * @param value
	 *            输入框编辑值
	 * @param item
	 *            下拉选中的值
	 */
	public void initCallBackItemLinear(Attribute attribute, String value,
			Item item) {
		// Runs when a row reports an edit. A spinner choice stores both the item id and its flag
		// under the id followed by Flag; typed text stores the value alone.
		InterpreterWrapper inWrapper = new InterpreterWrapper();
		try {
			if (item != null) {
				inWrapper.evalSet(attribute.getId(), item.getId(),
						insuranceBO.getInsurance());
				inWrapper.evalSet(attribute.getId() + "Flag", item.getFlag(),
						insuranceBO.getInsurance());
			} else {
				inWrapper.evalSet(attribute.getId(), value,
						insuranceBO.getInsurance());
			}
		} catch (EvalError e) {
			LogUtils.logError(TAG_LOG, "init insuranceBO" + e.getMessage());
		}
		if (attribute.getInitCascadeDataRule() != null) {
			// The cascade rule lists comma-separated rule ids; each one is rerun, and its result
			// refills the row whose id is the rule id after its first 11 characters, lowercased.
			String[] itemids = attribute.getInitCascadeDataRule().split(",");
			for (int i = 0; i < itemids.length; i++) {
				String str = itemids[i].substring(11);
				LinearLayoutItem liItem = map.get(str.toLowerCase());

				com.cyderia.esales.client.rulecheck.Message msg = mInsuranceService.checkProductInsuranceRule(
						insuranceBO, insuranceBO.getProduct()
								.getDataInitRuleByID(itemids[i]));
				// A missing rule result or a null return value is treated as an empty string,
				// which empties a select row and stores an empty value on the insurance.
				if (msg != null) {
					if (msg.getReturnValue() != null) {
						initItemData(msg.getReturnValue(), liItem, false);
					} else {
						initItemData("", liItem, false);
					}
				} else {
					initItemData("", liItem, false);
				}
				// After refilling, any value still on the insurance is re-applied to the cascaded
				// row.
				initItemDataInsuranceBO(liItem);
			}
		}

		// Recalculation follows the stored value; on failure any popup already shown is stopped
		// before the new message is placed under the failing row.
		View view = compute(attribute);
		if (view != null) {
			messagePopupWindow.stop();
			messagePopupWindow.showAsDropDownLoationvView(view, mMsg, 1);
		}
		// Finally the edited row is refreshed from the insurance, so it reflects values stored by
		// the cascade or calculation steps.
		LinearLayoutItem linearItem = map.get(attribute.getId().toLowerCase());
		initItemDataInsuranceBO(linearItem);
	}

	/**
	 * Recalculates premium, amount and job add fee in that order, one per flag set on the
	 * attribute. Each success is written into its row and onto the insurance, and the first
	 * failure with a row returns that row. A failure whose row is absent is passed over silently.
	 */
	private View compute(Attribute attribute) {
		LinearLayoutItem liItem;
		if (attribute.isComputePrem()) {
			// The lowercase lookup matches the keys built in initWedget.
			liItem = map.get("prem".toLowerCase());
			if (insuranceBO.computePrem(mActivity)) {
				LogUtils.logDebug(TAG_LOG,
						"insuranceBO.getInsurance().getPrem()="
								+ insuranceBO.getInsurance().getPrem());
				initItemData(insuranceBO.getInsurance().getPrem(), liItem, false);
			} else {
				// The message only suggests likely causes, such as mismatched payment method and
				// period, missing premium or amount, factors outside the rate range, and the
				// occupation code.
				if (liItem != null) {
					mMsg = "保费计算失败,(" + "如果没有具体错误原因，请依次检查："
							+ ",1 交费方式和交费期间（或保险期间）是否匹配, " + "2 保费，保额是否输入 " + ",3 相关要素（譬如年龄、被保人工资等）是否超过费率计算范围 "
							+ ",4 职业代码是否和计算相关";
					return liItem;
				}
			}
		}

		// Only reached when the premium step did not fail, so the amount is calculated after any
		// new premium is stored.
		if (attribute.isComputeAmount()) {
			liItem = map.get("amount".toLowerCase());
			if (insuranceBO.computeAmount(mActivity)) {
				initItemData(insuranceBO.getInsurance().getAmount(), liItem, false);
			} else {
				if (liItem != null) {
					mMsg = "保额计算失败,(" + "如果没有具体错误原因，请依次检查："
							+ ",1 交费方式和交费期间（或保险期间）是否匹配, " + "2 保费，保额是否输入 " + ",3 相关要素（譬如年龄、被保人工资等）是否超过费率计算范围 "
							+ ",4 职业代码是否和计算相关";
					return liItem;
				}
			}
		}
		LogUtils.logDebug(TAG_LOG, "attribute.isComputeJobAddFee():"
				+ attribute.isComputeJobAddFee());
		if (attribute.isComputeJobAddFee()) {
			// The key is lowercased to jobaddfee so it matches the map.
			liItem = map.get("jobAddFee".toLowerCase());
			LogUtils.logDebug(TAG_LOG, "attribute.isComputeJobAddFee()liItem:"
					+ liItem);
			if (insuranceBO.computeJobAddFee(mActivity)) {
				LogUtils.logDebug(TAG_LOG,
						"insuranceBO.getInsurance().getJobAddFee():"
								+ insuranceBO.getInsurance().getJobAddFee());
				// A successful calculation that produced no fee leaves the row unchanged.
				if (insuranceBO.getInsurance().getJobAddFee() != null) {
					initItemData(insuranceBO.getInsurance().getJobAddFee(),
							liItem, false);
				}
			} else {
				if (liItem != null) {
					mMsg = "职业加费失败,(" + "如果没有具体错误原因，请依次检查："
							+ ",1 交费方式和交费期间（或保险期间）是否匹配, " + "2 保费，保额是否输入 " + ",3 相关要素（譬如年龄、被保人工资等）是否超过费率计算范围 "
							+ ",4 职业代码是否和计算相关";
					return liItem;
				}
			}
		}

		return null;
	}

	@Override
	public void onBackPressed() {
		// Back behaves like the cancel button and sends what = 3 first. Because cancel is called
		// before super.onBackPressed, the dialog is already closing when the default handling
		// runs.
		Message msg = new Message();
		msg.what = 3;
		handler.sendMessage(msg);
		cancel();
		super.onBackPressed();
	}

	// 按告知结果校验交费方式、交费期间与保额
	public boolean checkDataByChongqing() {
		// Checks disclosure answers four and five against the entered payment and amount. It
		// returns true when confirmation must be blocked, and sets mMsg, mErrorInfo and isShow as
		// it goes.
		StringBuffer ErrorInfoBuffer = new StringBuffer();
		try {

			// Every key must be present. A missing key throws JSONException, which is caught below
			// and returns the earlier isShow value, so it never blocks. A missing or non-numeric
			// amount is caught below and blocks the OK click with a message.
			FourQuestionA = mResult.getBoolean("PaymentWay_a");
			FourQuestionB = mResult.getBoolean("PaymentWay_b");
			FourQuestionB2 = mResult.getString("PaymentWay_money_03");

			FiveQuestionA = mResult.getBoolean("PayInsuance_01");
			FiveQuestionB = mResult.getBoolean("PayInsuance_02");
			FiveQuestionA2 = mResult.getString("PayInsuance_money_01");
			FiveQuestionB2 = mResult.getString("PayInsuance_money_02");
			// A local map that shadows the field; it holds display labels for the current
			// insurance, and the checks below read its payIntv label.
			Map<String, String> map = new HashMap<String, String>();
			map.put("product_code",
					insuranceBO.getInsurance().getProductCode());
			map.put("insurant_name", insuranceBO.getProduct().getName());
			map.put("multi", insuranceBO.getInsurance().getMulti());
			// Amount label: for product ids 112219 and 111802 with a multiple set, the multiple
			// with 份; for 121704 and 121713 the amount per day; otherwise the amount in 元.
			if (!StringUtils.isNullOrEmpty(insuranceBO.getInsurance()
					.getMulti())
					&& (insuranceBO.getProduct().getId().equals("112219") || insuranceBO
							.getProduct().getId().equals("111802"))) {
				map.put("amount", insuranceBO.getInsurance().getMulti() + "份");
				LogUtils.logError("test", "it`s work !");
			} else if ((insuranceBO.getProduct().getId().equals("121704") || insuranceBO
					.getProduct().getId().equals("121713"))) {
				map.put("amount",
						insuranceBO.getInsurance().getAmountWithJob() + "元/天");
			} else {
				map.put("amount",
						insuranceBO.getInsurance().getAmountWithJob() + "元");
			}

			map.put("prem", insuranceBO.getInsurance().getPremWithJob() + "元");
			if (insuranceBO.getInsurance().getJobAddFeeWithJob() != null
					&& (!"".equals(insuranceBO.getInsurance()
							.getJobAddFeeWithJob()))) {
				map.put("add_prem", insuranceBO.getInsurance()
						.getJobAddFeeWithJob() + "元");
			} else {
				map.put("add_prem", "0" + "元");
			}
			String payIntv = insuranceBO
					.getProduct()
					.getItemValueByKey("payIntv",
							insuranceBO.getInsurance().getPayIntv(), null);
			// The lump-sum label is renamed so that it matches the 一次交清 text compared in the
			// checks below.
			if (payIntv != null && payIntv.trim().equals("趸交")) {
				payIntv = "一次交清";
			}

			map.put("payIntv", payIntv);
			String payYear = insuranceBO.getProduct().getItemValueByKey(
					"payEndYear",
					insuranceBO.getInsurance().getPayEndYear(),
					insuranceBO.getInsurance().getPayEndYearFlag());
			if (payYear != null && payYear.trim().equals("趸交")) {
				payYear = "一次交清";
			}
			map.put("payEndYear", payYear);
			map.put("insuYears",
					insuranceBO.getProduct().getItemValueByKey("insuYears",
							insuranceBO.getInsurance().getInsuYears(),
							insuranceBO.getInsurance().getInsuYearsFlag()));
			// 第四个问题
			if (FourQuestionA && "年交".equals(map.get("payIntv"))) {
				// Question four, option A, conflicts with an annual payment label.
				ErrorInfoBuffer.append("第四个问题选择的一次交清与此选项不符,");
			}
			// Option B conflicts with a lump-sum label; otherwise the declared years must be at
			// least the payment period. Example: declared 10 against a 20-year period adds the
			// message.
			if (FourQuestionB) {
				int endYear = insuranceBO.getPayPeriodYear(
						insuranceBO.getInsurance().getPayEndYear(),
						insuranceBO.getInsurance().getPayEndYearFlag());
				if ("一次交清".equals(map.get("payIntv"))) {
					ErrorInfoBuffer.append("第四个问题选择的是年交与选项不符,");
				} else if ((Double.valueOf(FourQuestionB2) < endYear)) {
					ErrorInfoBuffer.append("缴费期限应小于第四个问题填写的缴费期限,");
				}
			}
			// 第五个问题
			if (FiveQuestionA
					&& (Double.valueOf(FiveQuestionA2) < Double
							.valueOf(insuranceBO.getInsurance()
									.getAmountWithJob()))) {
				// Option A's declared amount must be at least the amount with job. Example:
				// declared 500000 with an amount of 600000 adds this message.
				ErrorInfoBuffer.append("保额应小于第五个问题A选项中填写的的保额,");
			}
			// Same test for option B's declared amount.
			if (FiveQuestionB
					&& (Double.valueOf(FiveQuestionB2) < Double
							.valueOf(insuranceBO.getInsurance()
									.getAmountWithJob()))) {
				ErrorInfoBuffer.append("保额应小于第五个问题B选项中填写的的保额,");
			}
			// Messages are joined with trailing commas; an empty string means no conflict.
			mErrorInfo = ErrorInfoBuffer.toString();

			if (mErrorInfo.equals("")) {
				isShow = false;
			} else {
				isShow = true;
			}
			mMsg = mErrorInfo;
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NumberFormatException | NullPointerException e) {
			e.printStackTrace();
			mMsg = "告知金额或保额填写有误，请检查";
			isShow = true;
		}
		// On a JSONException this returns whatever isShow held before, since nothing above sets it
		// on that path.
		return isShow;

	}

	/**
	 * Confirms and performs deletion of one row: type 1 targets the partial-receipt list, type 2
	 * the additional-premium list, and any other type only closes the prompt.
	 */
	public void ShowAlertDialog(final String type, final int deletePosition) {
		final AlertDialog dlg = new AlertDialog.Builder(mActivity).create();
		// show must come first: the window content is replaced only after the AlertDialog has
		// built its own layout, otherwise the custom layout would be overwritten.
		dlg.show();
		dlg.setCanceledOnTouchOutside(false);
		Window window = dlg.getWindow();
		window.setContentView(R.layout.message_dialog);
		TextView textView = (TextView) window
				.findViewById(R.id.message_dialog_centerText);
		TextView textViewtitle = (TextView) window
				.findViewById(R.id.message_dialog_title);
		textView.setText("确认删除吗？");
		textViewtitle.setText("提示：");
		Button cancle = (Button) window.findViewById(R.id.message_dialog_cancel);
		Button ok = (Button) window.findViewById(R.id.message_dialog_ok);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if ("1".equals(type)) {
					// The row is removed by position, then the insurance map is rebuilt from the
					// remaining rows, so the map and the list stay identical.
					partReceiveList.remove(deletePosition);
					DealType dealType = insuranceBO.getInsurance()
							.getDealType();
					Map<String, String> partReceiveMap = dealType
							.getPartReceiveMap();
					partReceiveMap.clear();
					for (Map<String, String> map : partReceiveList) {
						partReceiveMap.put(map.get("age"), map.get("money"));
					}
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				} else if ("2".equals(type)) {
					// Same rebuild for additional premiums; it relies on the insurance already
					// holding an additional-premium map, which the 124402 constructor path
					// ensures.
					addPremList.remove(deletePosition);
					Map<String, String> addPremMap = insuranceBO.getInsurance()
							.getAddPremMap();
					LogUtils.logInfo("yjl", "addPremMap:" + addPremMap);
					addPremMap.clear();
					for (Map<String, String> map : addPremList) {
						addPremMap.put(map.get("year"), map.get("money"));
					}
					if (addPremAdapter != null) {
						addPremAdapter.notifyDataSetChanged();
					}
				}
				dlg.cancel();
			}
		});
		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dlg.cancel();
			}
		});
	}

	// 融汇添利部分领取
	private void addPartReceive(String partReceiveAge, String partReceiveMoney) {
		// Validates one partial receipt and, if accepted, stores it on the insurance and refreshes
		// the list; a DealType is created first if none exists.
		DealType dealType = insuranceBO.getInsurance().getDealType();
		if (dealType == null) {
			dealType = new DealType();
			insuranceBO.getInsurance().setDealType(dealType);
		}
		Map<String, String> partReceiveMap = dealType.getPartReceiveMap();
		String msg = "";
		// Product-specific validation; any other product code leaves msg empty, so the entry is
		// accepted.
		if ("124401".equals(insuranceBO.getInsurance().getProductCode())) {
			msg = insuranceBO.getProposalBO().check124401(partReceiveAge,
					partReceiveMoney, insuranceBO);
		} else if ("124402".equals(insuranceBO.getInsurance().getProductCode())) {
			msg = insuranceBO.getProposalBO().check124402BasePartReceive(
					partReceiveAge, partReceiveMoney);
		}
		if ("".equals(msg)) {
			// Keyed by age, so entering an age already present replaces its money instead of
			// adding a row.
			partReceiveMap.put(partReceiveAge, partReceiveMoney);
			partReceiveList.clear();
			// The list is rebuilt from the map, so rows follow the map's iteration order, not the
			// order they were entered.
			for (Map.Entry<String, String> entry : partReceiveMap.entrySet()) {
				Map<String, String> tempPartReceiveMap = new HashMap<String, String>();
				tempPartReceiveMap.put("age", entry.getKey());
				tempPartReceiveMap.put("money", entry.getValue());
				partReceiveList.add(tempPartReceiveMap);
			}
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			// Inputs are cleared only on success; on failure the popup sits under the age field
			// and the typed values stay.
			partReceiveAgeEdit.setText("");
			partReceiveMoneyEdit.setText("");
			LogUtils.logInfo(
					"yjl",
					"addPartReceive:"
							+ insuranceBO.getInsurance().getDealType()
									.getPartReceiveMap().size());
		} else {
			messagePopupWindow.showAsDropDownLoationvView(partReceiveAgeEdit,
					msg, 1);
		}
	}

	// 融汇添利追加保费
	private void addAddPrem(String addPremYear, String addPremMoney) {
		// The premium row's current text, or 0 when empty, is written as both prem and premWithJob
		// before validation, whether or not the entry is then accepted. This expects a prem row in
		// map.
		String prem = "0";
		if (map.get("prem").getViewValue() != null
				&& !"".equals(map.get("prem").getViewValue())) {
			prem = map.get("prem").getViewValue();
		}
		LogUtils.logInfo("yjl", "prem:" + prem);
		insuranceBO.getInsurance().setPrem(prem);
		// 保费同时赋给 premWithJob
		insuranceBO.getInsurance().setPremWithJob(prem);
		Map<String, String> addPremMap = insuranceBO.getInsurance()
				.getAddPremMap();
		// An empty map is replaced by a new one attached to the insurance, so the map used below
		// is always the one stored there.
		if (addPremMap == null || addPremMap.size() == 0) {
			addPremMap = new HashMap<String, String>();
			insuranceBO.getInsurance().setAddPremMap(addPremMap);
		}
		LogUtils.logInfo("yjl", "addPremMap:" + addPremMap);
		// 增加追加保费的校验
		String msg = insuranceBO.getProposalBO().check124402BaseAddPrem(
				addPremYear, addPremMoney);
		// An empty message accepts the entry; it is keyed by year, so a repeated year replaces its
		// amount.
		if ("".equals(msg)) {
			addPremMap.put(addPremYear, addPremMoney);
			addPremList.clear();
			for (Map.Entry<String, String> entry : addPremMap.entrySet()) {
				Map<String, String> tempAddPremMap = new HashMap<String, String>();
				tempAddPremMap.put("year", entry.getKey());
				tempAddPremMap.put("money", entry.getValue());
				addPremList.add(tempAddPremMap);
			}
			if (addPremAdapter != null) {
				addPremAdapter.notifyDataSetChanged();
			}
			addPremYearEdit.setText("");
			addPremMoneyEdit.setText("");
		} else {
			messagePopupWindow.showAsDropDownLoationvView(addPremYearEdit, msg,
					1);
		}
	}

	/**
	 * Opens one product document in an external viewer. The link text turns blue once tapped, and
	 * a popup under the link appears when no installed app can show PDFs.
	 */
	private class ClickListener implements View.OnClickListener {
		private String filePath;
		private Context context;

		public ClickListener(String filePath, Context context) {
			this.filePath = filePath;
			this.context = context;
		}

		@Override
		public void onClick(View v) {
			((TextView) v).setTextColor(Color.BLUE);
			// The read-grant flag lets the viewer open the content URI without the app's own
			// permissions.
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
			LogUtils.logDebug(InsuranceDialog.class, "filePath==" + filePath);
			// The document is lent to a PDF viewer as a content URI. NEW_TASK is needed
			// because the context passed in is the application context.
			intent.setDataAndType(PdfFileProvider.uriFor(filePath),
					"application/pdf");
			// Only ActivityNotFoundException is caught, so the missing-viewer popup is the one
			// handled failure.
			try {
				context.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				messagePopupWindow.showAsDropDownLoationvView(v, "未找到可打开PDF的应用", 1);
			}
		}
	}

	// 融汇添利部分领取列表
	class DragListAdapter extends BaseAdapter {
		/**
		 * The activity argument is not stored; rows are inflated from the dialog's own context.
		 */
		public DragListAdapter(Activity mActivity) {
		}

		@Override
		public Object getItem(int arg0) {
			return partReceiveList.get(arg0);
		}

		@Override
		public int getCount() {
			return partReceiveList.size();
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Standard view reuse: a recycled row keeps its holder in its tag, and only new rows
			// are inflated and looked up.
			View view = convertView;
			deletePosition = position;
			LogUtils.logInfo("view=================", view);
			ViewHolder holder = null;
			if (view == null) {
				view = LayoutInflater.from(InsuranceDialog.this.getContext())
						.inflate(R.layout.listview_item, null);
				holder = new ViewHolder();
				holder.age_name = (TextView) view.findViewById(R.id.age_tv);
				holder.money_name = (TextView) view.findViewById(R.id.money_tv);
				holder.btn_cancel = (ImageView) view
						.findViewById(R.id.btn_cancel);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			holder.money_name.setText(partReceiveList.get(position).get("money"));
			holder.age_name.setText(partReceiveList.get(position).get("age"));
			// The row's position is stored on the delete icon and read back when it is clicked, so
			// each click deletes the row that was bound last.
			holder.btn_cancel.setTag(position);
			holder.btn_cancel
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							int deletePositon = (Integer) view.getTag();
							ShowAlertDialog("1", deletePositon);
						}
					});
			return view;
		}

		/**
		 * After refreshing, calls stopDrag on the list view, so this must only be called once
		 * dragListView is set.
		 */
		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
			dragListView.stopDrag();
		}
	}

	// 融汇添利追加保费列表
	class AddPremAdapter extends BaseAdapter {
		/**
		 * Mirrors DragListAdapter for the additional-premium rows, showing year instead of age.
		 */
		public AddPremAdapter(Activity mActivity) {
		}

		@Override
		public Object getItem(int arg0) {
			return addPremList.get(arg0);
		}

		@Override
		public int getCount() {
			return addPremList.size();
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			deletePosition = position;
			ViewHolder holder = null;
			if (view == null) {
				view = LayoutInflater.from(InsuranceDialog.this.getContext())
						.inflate(R.layout.listview_item, null);
				holder = new ViewHolder();
				// Each newly inflated row relabels its first column as year (年度); recycled rows
				// already carry that label.
				TextView tvTitle = (TextView) view
						.findViewById(R.id.tv_age_title);
				tvTitle.setText("年度");
				holder.age_name = (TextView) view.findViewById(R.id.age_tv);
				holder.money_name = (TextView) view.findViewById(R.id.money_tv);
				holder.btn_cancel = (ImageView) view
						.findViewById(R.id.btn_cancel);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			holder.money_name.setText(addPremList.get(position).get("money"));
			holder.age_name.setText(addPremList.get(position).get("year"));
			// Delete goes through ShowAlertDialog with type 2, which updates the insurance's
			// additional-premium map.
			holder.btn_cancel.setTag(position);
			holder.btn_cancel
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							int deletePosition = (Integer) view.getTag();
							LogUtils.logInfo("yjl", "deletePosition:"
									+ deletePosition);
							ShowAlertDialog("2", deletePosition);
						}
					});
			return view;
		}

		/**
		 * Calls stopDrag on addPremListView after refreshing, so it needs the list view from the
		 * 124402 setup.
		 */
		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
			addPremListView.stopDrag();
		}
	}

	/**
	 * Caches the row's views so rebinding a recycled row needs no findViewById.
	 */
	static class ViewHolder {
		public TextView age_name;
		public TextView money_name;
		public ImageView btn_cancel;
	}

	/**
	 * 输入框失去焦点监听接口
	 * 
	 * 
	 */
	public interface CallBackLinearItemListener {
		/**
		 * 输入框失去焦点时的监听事件
		 * 
		 * @param attribute
		 *            产品元数据
		 * @param value
		 *            输入框编辑值
		 * @param item
		 *            下拉选中的值
		 */
		public void callBackListener(Attribute attribute, String value,
				Item item);
	}

	/**
	 * 输入框失去焦点监听接口的实现类
	 * 
	 * 
	 */
	class CallBackLinearItemListenerImpl implements
			CallBackLinearItemListener {

		/**
		 * Each row created in initWedget gets its own instance; every report is forwarded to
		 * initCallBackItemLinear, which stores the value and reruns cascades and calculations.
		 */
		@Override
		public void callBackListener(Attribute attribute, String value,
				Item item) {
			initCallBackItemLinear(attribute, value, item);
		}

	}

}
