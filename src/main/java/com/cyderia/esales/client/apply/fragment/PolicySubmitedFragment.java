/*
 * Lists the user's submitted insurance applications in two paged tables, one per tab, split by
 * whether each is insured, and runs actions on a chosen row from a pop-up menu. The query button,
 * the tab switch and edge swipes all go through queryApplyList. Its response fills the visible
 * tab's Apply list, row maps and page number. Tapping a row stores apply, position and
 * clickedView, and the menu then posts a message to handler. Its what becomes flag, which later
 * responses read to decide between opening a preview and rewriting the row's state. Charging
 * builds a dialog from the applicant's saved bank accounts and may show limit prompts before it
 * sends the payment.
 */
package com.cyderia.esales.client.apply.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.cyderia.esales.client.ESalesActivity;
import com.cyderia.esales.client.GenericFragment;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.apply.OnMoveListener;
import com.cyderia.esales.client.apply.activity.PreviewPolicyActivity;
import com.cyderia.esales.client.apply.adapter.ApplyRepaymentBankAdapter;
import com.cyderia.esales.client.apply.cst.ApplyState;
import com.cyderia.esales.client.apply.model.Apply;
import com.cyderia.esales.client.apply.response.ApplyResponse;
import com.cyderia.esales.client.apply.service.ApplyService;
import com.cyderia.esales.client.apply.service.BankService;
import com.cyderia.esales.client.apply.view.ApplyMenu;
import com.cyderia.esales.client.apply.view.CommitedPolicyTable;
import com.cyderia.esales.client.apply.vo.ApplyVO;
import com.cyderia.esales.client.apply.vo.BankItemDetail;
import com.cyderia.esales.client.customer.CustomerCI;
import com.cyderia.esales.client.customer.model.CustomerBank;
import com.cyderia.esales.client.pub.RequestListener;
import com.cyderia.esales.client.pub.utils.DateUtils;
import com.cyderia.esales.client.pub.utils.JsonUtils;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.pub.utils.StringUtils;
import com.cyderia.esales.client.view.DateDialog;
import com.cyderia.esales.client.view.ErrorMessageDialog;
import com.cyderia.esales.client.view.MessageDialog;
import com.cyderia.esales.client.view.Spinner;
import com.cyderia.esales.client.view.table.ListItemLayout;
import com.cyderia.esales.client.view.table.ScrollListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the OnMoveListener of both tables' list views, so a swipe at either list's edge can load
 * the previous or next page.
 */
public class PolicySubmitedFragment extends GenericFragment implements OnMoveListener {

	private TextView startDate, endDate; // 起止日期
	/**
	 * Each tab keeps its own page counter starting at 1. onMove changes it, and it is replaced by
	 * the server's page number when a list response arrives for that tab.
	 */
	private int notInsuredPageNo = 1, acceptInsurancePageNo = 1;
	/**
	 * Null until a list response with a non-null list arrives for that tab. The tab listener loads
	 * a tab only while its list is null, and handleTableClick refuses a null list.
	 */
	private List<Apply> notInsuredApplyList, acceptInsuranceApplyList;
	/**
	 * Row maps keyed by the tableTitle strings, parallel index-for-index to the matching Apply
	 * list. setState edits or moves both at the same index so they stay in step.
	 */
	private List<Map<String, String>> notInsuredContent, acceptInsuranceContent;
	private DateDialog dateDialog;
	private RadioGroup tab;
	private View clickedView;
	/**
	 * flag is the what of the last menu message. position is the selected row's index, which
	 * setState uses. prePosition is the highlighted row in the repayment bank list, -1 for none,
	 * and is reset when that dialog's OK or cancel is pressed.
	 */
	private int flag = -1, position = -1, prePosition = -1;// 菜单操作 1.更新状态 2.收费 3.撤单
	// 5.查询收费信息 6.预览
	private RelativeLayout rootLayout;
	private CommitedPolicyTable notInsuredTable;
	private CommitedPolicyTable acceptInsuranceTable;
	private EditText printNo;
	private ApplyService applyService;
	/**
	 * These strings serve both as the column headers, through getTitle, and as the keys of each
	 * row map. Index 9 is the state column that setState rewrites.
	 */
	private String[] tableTitle = { "序号", "投保单号", "投保人姓名", "被保人姓名", "主险名称",
			"主险保额", "总保费", "投保申请日期", "提交时间", "承保状态" };
	private ApplyMenu applyMenu;
	/**
	 * The Apply of the last tapped row. repayment, the payment prompt and handleResponse all read
	 * it, so it must be set by a row tap first.
	 */
	private Apply apply;
	/**
	 * Listeners read this when a response arrives, not when the request was sent, so a result is
	 * routed to whichever tab is showing at that moment.
	 */
	private boolean isNotInsured = true;
	private ApplyRepaymentBankAdapter bankAdapter;
	/**
	 * One map per saved bank account in the repayment dialog, with keys bankName, bankAccNo,
	 * bankCode, bankAccName and flag. A flag of "1" marks the picked row and "0" marks the others.
	 */
	private List<Map<String, String>> mData;
	public static PolicySubmitedFragment newInstance() {
		PolicySubmitedFragment policySubmitedFragment = new PolicySubmitedFragment();
		return policySubmitedFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = null;
		// With no container the method returns null and none of the dialogs, services or widgets
		// are created.
		if (container != null) {
			dateDialog = new DateDialog(getActivity());
			dateDialog.setListener(new DateSetListener());

			applyService = new ApplyService(getActivity());
			applyMenu = new ApplyMenu(getActivity());
			view = inflater.inflate(R.layout.apply_commited_policy, null);

			// initWidget runs last because it ends by clicking the query button, which needs
			// applyService and the inflated widgets.
			initWidget(view);
		}
		return view;
	}

	private void initWidget(View view) {
		rootLayout = (RelativeLayout) view.findViewById(R.id.apply_commited_policy_root);

		notInsuredTable = (CommitedPolicyTable) view.findViewById(R.id.apply_commited_policy_notinsured);
		notInsuredTable.setOnItemClickListener(new TableClickListener());

		acceptInsuranceTable = (CommitedPolicyTable) view.findViewById(R.id.apply_commited_policy_accept_insurance);
		acceptInsuranceTable.setOnItemClickListener(new TableClickListener());

		startDate = (TextView) view.findViewById(R.id.apply_commited_startDate);
		endDate = (TextView) view.findViewById(R.id.apply_commited_endDate);
		printNo = (EditText) view.findViewById(R.id.apply_commited_printNo);
		endDate.setOnClickListener(new ViewClickListener());
		startDate.setOnClickListener(new ViewClickListener());
		// Only the end date gets a default, today's date formatted by DateUtils. The start date
		// keeps whatever text the layout gives it.
		endDate.setText(DateUtils.formatDate(new Date()));

		view.findViewById(R.id.apply_commited_query).setOnClickListener(new ViewClickListener());
		tab = (RadioGroup) view.findViewById(R.id.apply_commited_policy_05);

		// Switching tabs only toggles which table is visible, unless that tab has never loaded.
		// Then it requests the tab's current page.
		tab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup radioGroup,int checkedId) {
						int id = radioGroup.getCheckedRadioButtonId();
						if (id == R.id.apply_commited_policy_notinsured_bt) {
							isNotInsured = true;
							notInsuredTable.setVisibility(View.VISIBLE);
							acceptInsuranceTable.setVisibility(View.GONE);

							LogUtils.logDebug(PolicySubmitedFragment.class, "isNotInsured ");
							if (notInsuredApplyList == null) {
								// queryApplyList reads the checked button to choose the state
								// filter, so this request already matches the newly selected tab.
								queryApplyList(notInsuredPageNo);
							}
						} else {
							isNotInsured = false;

							notInsuredTable.setVisibility(View.GONE);
							acceptInsuranceTable.setVisibility(View.VISIBLE);

							if (acceptInsuranceApplyList == null) {
								LogUtils
										.logDebug(PolicySubmitedFragment.class,
												"acceptInsuranceApplyList is null ");
								queryApplyList(acceptInsurancePageNo);
							}
						}
					}
				});
		// Triggers the first page-1 load for the initially checked tab through ViewClickListener,
		// after every listener is in place.
		view.findViewById(R.id.apply_commited_query).performClick();
	}

	/**
	 * Highlights the tapped row, remembers its index, view and Apply, then opens the action menu
	 * anchored at that row.
	 */
	private void handleTableClick(CommitedPolicyTable table,
			List<Apply> applyList, View view, int position) {
		if (applyList == null) {
			((ESalesActivity) getActivity())
					.startMessagePopupWindow(
							"数据解析出错，请重新查询数据 applyList is null",
							3);
			return;
		}
		int max = applyList.size() - 1;
		// Any index below 0 or at or above size-1 becomes size-1. With 5 rows, max is 4, so 7
		// becomes 4 and 4 stays 4. With an empty list, max is -1 and the emptiness check below
		// stops the menu.
		if (position < 0 || position >= max) {
			position = max;
		}
		if (table != null && table.adapter != null) {
			table.adapter.setSelectItem(position);
			table.adapter.notifyDataSetChanged();
		}
		// Saved for setState, which updates the cached lists at this index once a state response
		// comes back.
		this.position = position;
		this.clickedView = view;
		if (applyList != null && !applyList.isEmpty()) {
			if (table != null && table.adapter != null) {
				table.adapter.setSelectItem(position);
				table.adapter.notifyDataSetChanged();
			}
			apply = applyList.get(position);
			// The menu is handed the handler, the print number and the state. The handler reads
			// the chosen action from msg.what and the print number from msg.obj.
			applyMenu.showAsDropDown(clickedView, handler, apply.getPrintNo(),
					apply.getState());
		}
	}

	/**
	 * Stores msg.what in flag before dispatching, because requestListener is shared by several
	 * actions and handleResponse tells them apart by flag. A code not listed in the switch only
	 * sets flag.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String printNo = (String) msg.obj;
			PolicySubmitedFragment.this.flag = msg.what;
			switch (msg.what) {
			case 1: // 更新保单状态
				try {
					applyService.request(printNo, requestListener, "queryApplyState");
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 2: // 收费
				// Charging uses the stored apply, not the print number carried by the message.
				repayment();
				break;
			case 3: // 撤单
				// Cancelling needs confirmation first. The drawback request is sent only from the
				// dialog's OK button, with flag 3.
				showMessageDialog("确认撤单", "确定撤单吗？", printNo, 3);
				break;
			case 5: // 查询收费信息
				try {
					applyService.request(printNo, requestListener, "queryFeeInfo");
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			case 6: // 预览
				// 先从本地取，若没有则向服务器请求

				ApplyVO apply = new ApplyService(getActivity()).findApplyDetailByPrintNo(printNo);
				if (apply != null) {
					startPreviewActivity(apply);
				} else {
					try {
						applyService.request(printNo, requestListener, "queryApplyDetail");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			}

		}
	};

	/**
	 * Starts the progress dialog before launching the preview. With a null Apply it stops the
	 * progress dialog again and shows a cannot-preview message instead.
	 */
	private void startPreviewActivity(ApplyVO apply) {
		ESalesActivity.startProgressDialog(null, getActivity(), null);
		if (apply != null) {
			Intent intent = new Intent(getActivity(), PreviewPolicyActivity.class);
			intent.putExtra("apply", apply);
			// The measured size of the root layout's parent is passed as extras alongside the
			// Apply.
			intent.putExtra("width", ((View) rootLayout.getParent()).getMeasuredWidth());
			intent.putExtra("height", ((View) rootLayout.getParent()).getMeasuredHeight());
			startActivity(intent);
		} else {
			LogUtils.logError(ESalesActivity.class, "是谁关进度框啊20");
			ESalesActivity.stopProgressDialog();
			((ESalesActivity) getActivity()).startMessagePopupWindow("无法预览",
					1);
		}
	}

	/**
	 * Generic confirm dialog. On OK, flag 2 sends a "payment" request and flag 3 sends a
	 * "drawback" request, both through requestListener. Any other flag just closes the dialog.
	 */
	public void showMessageDialog(String title, String errorMessage,
			final String printNo, final int flag) {
		final AlertDialog dlg = new AlertDialog.Builder(getActivity()).create();
		// show() comes before setContentView because AlertDialog installs its own layout when
		// first shown, which would replace content set earlier.
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.message_dialog);

		TextView textView = (TextView) window
				.findViewById(R.id.message_dialog_centerText);
		TextView textViewtitle = (TextView) window
				.findViewById(R.id.message_dialog_title);

		textViewtitle.setText(title);
		textView.setText(errorMessage);

		Button cancle = (Button) window.findViewById(R.id.message_dialog_cancel);
		Button ok = (Button) window.findViewById(R.id.message_dialog_ok);
		if (flag == 2) {
			ok.setText("是");
			cancle.setText("否");
			textViewtitle.setText("确认支付");
		}
		if (flag == 3) {
			textViewtitle.setText("确认撤单");
		}

		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.cancel();
			}
		});

		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (flag == 2) {
					try {
						applyService.request(printNo, requestListener, "payment");
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (flag == 3) {
					try {
						applyService.request(printNo, requestListener, "drawback");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				dlg.cancel();
			}
		});

	}

	/**
	 * Does nothing without a tapped apply. Otherwise it opens a non-cancellable-by-outside-touch
	 * dialog with the bank spinner preselected to the apply's bank code and the account field
	 * prefilled.
	 */
	public void repayment() {
		if (apply != null) {
			final Dialog dlg = new Dialog(getActivity(), R.style.dialog);
			dlg.setCanceledOnTouchOutside(false);
			Window window = dlg.getWindow();
			View dialogView = View.inflate(getActivity(), R.layout.apply_repayment_dialog, null);
			window.setContentView(dialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			dlg.show();

			Button ok = (Button) dialogView.findViewById(R.id.apply_repayment_ok);
			Button cancel = (Button) dialogView.findViewById(R.id.apply_repayment_no);
			Spinner bankCode = (Spinner) dialogView.findViewById(R.id.apply_repayment_bank);
			new BankService(getActivity()).setSpinnerContent(bankCode);
			bankCode.setSelection(apply.getBankCode());
			final EditText bankAccNo = (EditText) dialogView
					.findViewById(R.id.apply_repayment_account_no);
			bankAccNo.setText(apply.getBankAccNo());

			RelativeLayout root = (RelativeLayout) dialogView
					.findViewById(R.id.apply_repayment_root);
			ListView bankList = (ListView) dialogView
					.findViewById(R.id.apply_repayment_listView);
			// Tapping a different row marks it "1", clears the previous row and copies its bank
			// code and account into the fields. Tapping the already marked row does nothing.
			// Example: prePosition -1, tap 1, then mData[1] is "1"; tap 0, then mData[0] is "1"
			// and mData[1] is "0".
			bankList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,int choicePosition, long id) {
					LogUtils.logDebug(SubmitPolicyFragment.class,"choicePosition222222<<<<" + choicePosition);
					if (choicePosition != prePosition) {
						mData.get(choicePosition).put("flag", "1");
						if (prePosition != -1) {
							mData.get(prePosition).put("flag", "0");
						}
						prePosition = choicePosition;
						bankAdapter.notifyDataSetChanged();
						bankCode.setSelection(mData.get(choicePosition)
								.get("bankCode"));
						bankAccNo.setText(mData.get(choicePosition).get("bankAccNo"));
					}
				}
			});
			bankList.setSelector(R.drawable.spinner_item);
			// 获取银行信息
			List<CustomerBank> customerBankList = new CustomerCI(getActivity()).findCustomerBank(apply.getAppntId());
			// Picks a fixed pixel size for the dialog from the account count. There are three
			// cases: none or null, exactly one, and two or more.
			if (customerBankList == null || customerBankList.size() < 1) {
				// 设置没有银行信息弹框
				if (isHuaWeiPad()){
					root.setLayoutParams(new FrameLayout.LayoutParams(800, 600));
				} else {
					root.setLayoutParams(new FrameLayout.LayoutParams(500, 235));
				}	
			}else if (customerBankList.size() >= 2) {
				// 设置至少2条信息弹框
				if (isHuaWeiPad()) {
					root.setLayoutParams(new FrameLayout.LayoutParams(750, 550));
				} else {
					root.setLayoutParams(new FrameLayout.LayoutParams(500, 300));
				}
			} else {
				// 设置1条信息弹框
				if (isHuaWeiPad()) {
					root.setLayoutParams(new FrameLayout.LayoutParams(750, 500));
				} else {
					root.setLayoutParams(new FrameLayout.LayoutParams(500, 235));
				}
			}
			
			// The list adapter is built only when at least one account exists. Otherwise the list
			// stays empty and mData keeps its earlier contents.
			if(customerBankList != null && customerBankList.size() >= 1){
				// 1.取得数据
				mData = new ArrayList<Map<String, String>>();
				for (CustomerBank customerBank : customerBankList) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("bankName", customerBank.getBankName());
					map.put("bankAccNo", customerBank.getBankAccNo());
					map.put("bankCode", customerBank.getBankCode());
					map.put("bankAccName", apply.getApplicantName());
					map.put("flag", "0");
					mData.add(map);
				}
				bankAdapter = new ApplyRepaymentBankAdapter(getActivity(), mData);
				bankList.setAdapter(bankAdapter);

				// Sizes the list to fit every account row, so the dialog shows them all without
				// scrolling.
				setListViewHeightBasedOnChildren(bankList, customerBankList.size());
			}

			ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Both a bank code and an account number are required. If either is missing a
					// message is shown and the dialog stays open.
					if (StringUtils.isNullOrEmpty(bankCode.getValue())
							|| StringUtils.isNullOrEmpty(bankAccNo.getText()
									.toString())) {
						new MessageDialog(PolicySubmitedFragment.this
								.getActivity()).show("银行代码或银行帐号为空",
								2);
						return;
					}
					try {
						// A sumPrem that is not numeric throws here, and the catch below shows the
						// charge-failed popup.
						double prem = Double.valueOf(apply.getSumPrem());
						LogUtils.logDebug("repay","ins.getSumPrem()" + apply.getSumPrem());
						String currentBankCode = bankCode.getValue();
						String currentbankAccNo = bankAccNo.getText().toString();
						String bankShortName = new BankService(getActivity()).findBankShortName(currentBankCode);
						boolean isPrompt = false;
						LogUtils.logDebug("repay", "currentBankCode" + currentBankCode);
						LogUtils.logDebug("repay","currentbankAccNo" + currentbankAccNo);
						List<BankItemDetail> isExistBank;
						// A 19-character account selects type "1", any other length type "2". The
						// lookup uses the first two characters of the bank code, and a shorter
						// code throws into the catch.
						if (currentbankAccNo.length() == 19) {
							isExistBank = new BankService(getActivity()).findBankExistByCode(currentBankCode.substring(0, 2), "1");
						} else {
							isExistBank = new BankService(getActivity()).findBankExistByCode(currentBankCode.substring(0, 2), "2");
						}

						// The limit is the key of the first BankItemDetail, and a prompt is needed
						// only when the premium is strictly above it. With key "50000", a premium
						// of 60000 prompts and 50000 pays directly.
						if (isExistBank != null && prem > Double.valueOf(isExistBank.get(0).getKey())) {
							isPrompt = true;
						}
						if (isPrompt) {
							// A value of "1" leads to the prompt that can still pay with the
							// entered card. Any other value closes this dialog and shows a
							// change-card notice whose OK reopens repayment.
							if (isExistBank.get(0).getValue().equals("1")) {
								showPaymentPromptDialog(bankCode.getValue(),bankAccNo.getText().toString());
							} else {
								dlg.cancel();
								final AlertDialog paymentDlg = new AlertDialog.Builder(
										getActivity()).create();
								paymentDlg.show();
								paymentDlg.setCanceledOnTouchOutside(false);
								Window window = paymentDlg.getWindow();
								window.setContentView(R.layout.message_dialog);

								TextView paymenttextView = (TextView) window.findViewById(R.id.message_dialog_centerText);
								TextView paymenttextViewtitle = (TextView) window.findViewById(R.id.message_dialog_title);
								paymenttextView.setText("线上收费时，"+ bankShortName+"单笔金额超出"+ isExistBank.get(0).getKey() + "需要换卡");
								paymenttextViewtitle.setText("友情提示");

								Button paymentcancle = (Button) window.findViewById(R.id.message_dialog_cancel);
								Button paymentok = (Button) window.findViewById(R.id.message_dialog_ok);

								paymentok.setOnClickListener(new ViewClickListener() {
									@Override
									public void onClick(View v) {
										try {
											if (bankCode != null && bankAccNo != null) {
												LogUtils.logDebug("repay", "22222222222");
												repayment();
											}
											paymentDlg.cancel();
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								});
								paymentcancle.setOnClickListener(new ViewClickListener() {
									@Override
									public void onClick(View v) {
										paymentDlg.cancel();
									}
								});
							}
						} else {
							// Under the limit, or with no limit found, the payment is sent
							// straight away, and its response goes to paymentRequestListener.
							applyService.payment(apply.getPrintNo(), bankCode.getValue(),bankAccNo.getText().toString(),paymentRequestListener);
						}

					} catch (Exception e) {
						e.printStackTrace();
						((ESalesActivity) getActivity()).startMessagePopupWindow("收费失败，请核对银行信息后重试", 3);
					}

					// Every OK path except the empty-field return ends here, so the bank highlight
					// resets and the dialog closes whether payment was sent, prompted or failed.
					prePosition = -1;
					dlg.cancel();
				}
			});
			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					prePosition = -1;
					dlg.cancel();
				}
			});
		}
	}

	/**
	 * Shows the over-limit notice and lets the user continue. When either argument is null, it
	 * reads the bank code and account from apply for the message. On OK it then sends a plain
	 * "payment" request by print number; otherwise it pays with the given bank code and account.
	 */
	public void showPaymentPromptDialog(String bankCode, String bankAccNo) {
		final AlertDialog paymentDlg = new AlertDialog.Builder(getActivity()).create();
		paymentDlg.show();
		paymentDlg.setCanceledOnTouchOutside(false);
		Window window = paymentDlg.getWindow();
		window.setContentView(R.layout.message_dialog);

		TextView paymenttextView = (TextView) window.findViewById(R.id.message_dialog_centerText);
		TextView paymenttextViewtitle = (TextView) window.findViewById(R.id.message_dialog_title);

		paymenttextViewtitle.setText("友情提示");

		if (bankCode != null && bankAccNo != null) {
			String bankShortName = new BankService(getActivity()).findBankShortName(bankCode);
			List<BankItemDetail> isExistBank;
			if (bankAccNo.length() == 19) {
				isExistBank = new BankService(getActivity()).findBankExistByCode(
						bankCode.substring(0, 2), "1");
			} else {
				isExistBank = new BankService(getActivity()).findBankExistByCode(
						bankCode.substring(0, 2), "2");
			}
			// The message quotes the key of the first BankItemDetail as the limit, looked up by
			// account length and the first two characters of the bank code, as in repayment.
			paymenttextView.setText("线上收费时，" + bankShortName
					+ "单笔金额超出" + isExistBank.get(0).getKey()
					+ "需要转线下");
		} else {
			String currentBankCode = apply.getBankCode();
			String currentbankAccNo = apply.getBankAccNo();
			String bankShortName = new BankService(getActivity())
					.findBankShortName(currentBankCode);
			List<BankItemDetail> isExistBank;
			if (currentbankAccNo.length() == 19) {
				isExistBank = new BankService(getActivity()).findBankExistByCode(
						currentBankCode.substring(0, 2), "1");
			} else {
				isExistBank = new BankService(getActivity()).findBankExistByCode(
						currentBankCode.substring(0, 2), "2");
			}
			paymenttextView.setText("线上收费时，" + bankShortName
					+ "单笔金额超出" + isExistBank.get(0).getKey()
					+ "需要转线下");
		}

		Button paymentcancle = (Button) window.findViewById(R.id.message_dialog_cancel);
		Button paymentok = (Button) window.findViewById(R.id.message_dialog_ok);

		paymentok.setOnClickListener(new ViewClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (bankCode == null || bankAccNo == null) {
						applyService.request(apply.getPrintNo(), paymentRequestListener, "payment");
					} else {
						LogUtils.logDebug("repay", "bankCode:" + bankCode+ ",bankAccNo:" + bankAccNo);
						applyService.payment(apply.getPrintNo(), bankCode,bankAccNo, paymentRequestListener);
					}
					paymentDlg.cancel();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		paymentcancle.setOnClickListener(new ViewClickListener() {
			@Override
			public void onClick(View v) {
				paymentDlg.cancel();
			}
		});
	}

	/**
	 * A state of "0" opens a retry dialog listing the server messages, whose OK reopens repayment.
	 * A state of "-6" passes the first message to handleException. Any other state, when the last
	 * menu action was a charge and a row is known, rewrites that row in notInsuredTable and shows
	 * the messages.
	 */
	private RequestListener paymentRequestListener = new RequestListener() {

		@Override
		public void responseResult(String json) {
			ApplyResponse applyResponse = (ApplyResponse) JsonUtils.json2Obj(ApplyResponse.class, json);
			if ("0".equals(applyResponse.getState())) {

				final AlertDialog dlg = new AlertDialog.Builder(
						PolicySubmitedFragment.this.getActivity()).create();
				dlg.show();
				dlg.setCanceledOnTouchOutside(false);
				Window window = dlg.getWindow();
				window.setContentView(R.layout.message_dialog);

				TextView textView = (TextView) window.findViewById(R.id.message_dialog_centerText);
				TextView textViewtitle = (TextView) window.findViewById(R.id.message_dialog_title);
				textViewtitle.setText("确认支付");
				// Server messages are joined with no separator, and the text is left unset when
				// there are none.
				StringBuffer strBuffer = new StringBuffer("");
				if (applyResponse.errorMessage != null) {
					for (String str : applyResponse.errorMessage) {
						strBuffer.append(str);
					}
					textView.setText(strBuffer.toString());
				}

				Button cancle = (Button) window
						.findViewById(R.id.message_dialog_cancel);
				Button ok = (Button) window.findViewById(R.id.message_dialog_ok);
				ok.setText("重新支付");
				cancle.setText("取消");
				textViewtitle.setText("继续支付");

				cancle.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dlg.cancel();
					}
				});

				ok.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							repayment();
						} catch (Exception e) {
							e.printStackTrace();
						}
						dlg.cancel();
					}
				});

			} else if ("-6".equals(applyResponse.getState())) {
				handleException(null, applyResponse.errorMessage[0]);
			} else if (PolicySubmitedFragment.this.flag == 2
					&& PolicySubmitedFragment.this.clickedView != null) {
				setState(PolicySubmitedFragment.this.clickedView,
						applyResponse.getState(), notInsuredTable, isNotInsured);
				ErrorMessageDialog messageDialog = new ErrorMessageDialog(
						getActivity(), "确认支付");
				messageDialog.setMessage(applyResponse.errorMessage);
			}

		}

		@Override
		public void responseException(String errorMessage) {
			handleException(null, errorMessage);
		}

	};

	/**
	 * Shared by the state-update, fee-query, detail, payment and drawback requests. The result
	 * goes to the table of whichever tab is visible.
	 */
	private RequestListener requestListener = new RequestListener() {
		@Override
		public void responseResult(String json) {

			handleResponse(json, isNotInsured ? notInsuredTable : acceptInsuranceTable, isNotInsured);
		}

		@Override
		public void responseException(String errorMessage) {
			LogUtils.logError(SubmitPolicyFragment.class, errorMessage);
			if (errorMessage != null) {
				((ESalesActivity) getActivity()).startMessagePopupWindow(errorMessage, 3);
			}
		}
	};

	/**
	 * Receives list pages and fills the table of the tab that is visible when the response
	 * arrives.
	 */
	private RequestListener applyListRequestListener = new RequestListener() {
		@Override
		public void responseResult(String json) {
			if (isNotInsured) {
				handleApplyListResp(json, notInsuredTable);
			} else {
				handleApplyListResp(json, acceptInsuranceTable);
			}
		}

		private void handleApplyListResp(String json, CommitedPolicyTable table) {
			ApplyResponse applyResponse = (ApplyResponse) JsonUtils.json2Obj(ApplyResponse.class, json);
			LogUtils.logDebug(PolicySubmitedFragment.class, "投保单列表》》》》" + json);
			// Only an errorCode of "200" is processed. Any other code leaves the table and the
			// cached lists untouched.
			if ("200".equals(applyResponse.errorCode)) {
				// The server's page number replaces the local counter below, which is how a
				// next-page request from onMove advances the counter. A non-numeric value throws
				// here.
				int pageNo = Integer.valueOf(applyResponse.getPageNo());
				List<Apply> applyList = applyResponse.getApplyList();
				List<Map<String, String>> content = new ArrayList<Map<String, String>>();
				// Sequence numbers start at 1 on every page, so the first row of page 2 is also
				// numbered 1.
				int index = 1;
				if (applyList != null) {
					for (Apply apply : applyList) {
						Map<String, String> map = new HashMap<String, String>();
						map.put(tableTitle[0], String.valueOf(index));
						map.put(tableTitle[1], apply.getApplyNo());
						map.put(tableTitle[2], apply.getApplicantName());
						map.put(tableTitle[3], apply.getInsurantName());
						map.put(tableTitle[4], apply.getMainProductName());
						map.put(tableTitle[5], apply.getMainProductAmount());
						// 总保费
						map.put(tableTitle[6], apply.getSumPrem());

						map.put(tableTitle[7], apply.getApplyDate());
						map.put(tableTitle[8], apply.getSubmitTime());
						map.put(tableTitle[9], ApplyState.getState(apply.getState()));
						index++;
						content.add(map);
					}
					// The cache is replaced only when the server sent a list. A null list leaves
					// the earlier page in place.
					if(isNotInsured){
						notInsuredApplyList = applyList;
						notInsuredContent = content;
						notInsuredPageNo = pageNo;
					}else{
						acceptInsuranceApplyList = applyList;
						acceptInsuranceContent = content;
						acceptInsurancePageNo = pageNo;
					}
					table.init(getTitle(), content);
					// Reattached after init so swipes on the refreshed list still reach onMove.
					table.lView.setMoveListener(PolicySubmitedFragment.this);
				}
			}
		}

		@Override
		public void responseException(String errorMessage) {
			LogUtils.logDebug(PolicySubmitedFragment.class, "request submited policy errorMessage>>>" + errorMessage);
			if (errorMessage != null) {
				((ESalesActivity) getActivity())
						.startMessagePopupWindow(errorMessage,
								3);
			}
		}
	};

	/**
	 * Validates the print-number filter first. It then sends state "1" for the accept tab or "0"
	 * otherwise, plus the date texts as displayed.
	 */
	private void queryApplyList(int pageNo) {
		String printNoText = printNo.getText().toString();
		String msg = checkRule(printNoText);
		if (msg != null) {
			((ESalesActivity) getActivity()).startMessagePopupWindow(msg,3);
		} else {
			String state = "0";
			int checkedId = tab.getCheckedRadioButtonId();
			if (R.id.apply_commited_policy_accept_insurance_bt == checkedId) {
				state = "1";
			}
			applyService.queryApplyList(applyListRequestListener, pageNo, state,
							printNoText, startDate.getText().toString(),
							endDate.getText().toString());
		}
	}

	/**
	 * Writes the new state text into the last TextView of the row's LinearLayout children. Inside
	 * the loop, when a row is selected, it also updates the cached data: in the not-insured tab an
	 * insured state moves the row to the end of the accept tab's lists, otherwise the state is
	 * changed in place. The table is then rebuilt.
	 */
	private void setState(View itemView, String state,
			CommitedPolicyTable table, boolean isNotInsured) {
		ListItemLayout item = (ListItemLayout) itemView;
		for (int i = 0; i < item.getChildCount(); i++) {
			View view = item.getChildAt(i);
			//将list中的对应地方状态修改了
			if (view instanceof LinearLayout) {
				LinearLayout parent = ((LinearLayout) view);
				TextView tx = (TextView) parent.getChildAt(parent.getChildCount() - 1);
				LogUtils.logDebug(PolicySubmitedFragment.class, "点击的item》》》》ooooo"+ ((TextView) tx).getText().toString());
				String stateText = ApplyState.getState(state);
				((TextView) tx).setText(stateText);
				if (position != -1) {
					LogUtils.logDebug(PolicySubmitedFragment.class,"position>>>" + position);
					LogUtils.logDebug(PolicySubmitedFragment.class,"position>>>" + stateText);
					if (isNotInsured) {
						if(isInsured(state)){
							Map<String,String>  deletedMap = notInsuredContent.remove(position);
							Apply deletedApply = notInsuredApplyList.remove(position);
							// The moved row is appended only if the accept tab has already loaded.
							// Otherwise it just leaves the not-insured lists.
							if(acceptInsuranceApplyList!=null&&acceptInsuranceContent!=null){
								acceptInsuranceApplyList.add(deletedApply);
								acceptInsuranceContent.add(deletedMap);
							}
							
						}else{
							notInsuredContent.get(position).put(tableTitle[9],stateText);
							notInsuredApplyList.get(position).setState(state);
						}
						table.init(getTitle(), notInsuredContent);
					}else{
						acceptInsuranceContent.get(position).put(tableTitle[9],stateText);
						acceptInsuranceApplyList.get(position).setState(state);
						table.init(getTitle(), acceptInsuranceContent);
					}
					table.lView.setMoveListener(PolicySubmitedFragment.this);
				}
			}
					

		}
		
	}

	/**
	 * Under flag 6 the response's Apply is previewed, and a null one shows the cannot-preview
	 * message. Otherwise the stored model for the tapped apply's number gets the new state. Flags
	 * 1, 5 and 3 also rewrite the row and show the server messages under their own titles.
	 */
	private void handleResponse(String json, CommitedPolicyTable table , boolean isNotInsured) {
		ApplyResponse applyResponse = (ApplyResponse) JsonUtils.json2Obj(
				ApplyResponse.class, json);
		if (PolicySubmitedFragment.this.flag == 6) {
			startPreviewActivity(applyResponse.getApply());
		} else {
			applyService.updateApplyModel(apply.getApplyNo(),
					applyResponse.getState());
			if (PolicySubmitedFragment.this.flag == 1 && clickedView != null) {
				setState(clickedView, applyResponse.getState(), table, isNotInsured);
				ErrorMessageDialog messageDialog = new ErrorMessageDialog(
						getActivity(), "更新投保单状态");
				messageDialog.setMessage(applyResponse.errorMessage);
			}
			if (PolicySubmitedFragment.this.flag == 5 && clickedView != null) {
				setState(clickedView, applyResponse.getState(), table ,isNotInsured);
				ErrorMessageDialog messageDialog = new ErrorMessageDialog(
						getActivity(), "收费状态");
				messageDialog.setMessage(applyResponse.errorMessage);
			}
			if (PolicySubmitedFragment.this.flag == 3 && clickedView != null) {
				setState(clickedView, applyResponse.getState(), table, isNotInsured);
				ErrorMessageDialog messageDialog = new ErrorMessageDialog(
						getActivity(), "确认撤单");
				messageDialog.setMessage(applyResponse.errorMessage);
			}

		}
	}

	/**
	 * Builds a new list on each call, so a table never holds the array itself.
	 */
	private List<String> getTitle() {
		List<String> list = new ArrayList<String>();
		for (String title : tableTitle) {
			list.add(title);
		}
		return list;
	}

	/**
	 * Swiping up at the first visible row goes back one page, but only above page 1. For example,
	 * page 3 requests page 2 and page 1 requests nothing. Swiping down at the last row requests
	 * the next page without touching the counter, which the response then sets.
	 */
	@Override
	public void onMove(boolean isMoveUp) {
		LogUtils.logDebug(ScrollListView.class, "onMove " + isMoveUp);
		if (isMoveUp) {
			if(isNotInsured){
				if(notInsuredTable.lView.isFristVisiblePosition() && notInsuredPageNo > 1){
						notInsuredPageNo = notInsuredPageNo - 1;
						queryApplyList(notInsuredPageNo);
				}				
			}else{
				if(acceptInsuranceTable.lView.isFristVisiblePosition() && acceptInsurancePageNo > 1){
					acceptInsurancePageNo = acceptInsurancePageNo - 1;
					queryApplyList(acceptInsurancePageNo);
				}
			}
			
		} else {
			if(isNotInsured){
				if(notInsuredTable.lView.isLastVisiblePosition()){
					queryApplyList(notInsuredPageNo + 1);
				}
			}else{
				if(acceptInsuranceTable.lView.isLastVisiblePosition()){
					queryApplyList(acceptInsurancePageNo + 1);
				}
			}
					
		}

	}

	/**
	 * Returns an error message or null. When isNotNull accepts the text, it must start with one of
	 * the two prefixes, checked untrimmed, and be 14 characters once trimmed. For example,
	 * "11500212345678" passes and "1150021234" fails on length.
	 */
	private String checkRule(String printNo) {
		if (isNotNull(printNo)) {
			if (!printNo.startsWith("115002") && !printNo.startsWith("115001")) {
				return "保单号应以115002或者115001开头，请重新确认";
			} else if (printNo.trim().length() != 14) {
				return "保单号应为14位，您输入的保单号位数不正确，请重新确认";
			}
		}
		return null;
	}

	/**
	 * 已承保返回true 否则 false
	 */
	public boolean isInsured(String stateCode) {
		// setState uses this to decide whether a row leaves the not-insured tab. Exactly six state
		// codes count as insured.
		return "4".equals(stateCode) || "5".equals(stateCode)
				|| "6".equals(stateCode) || "7".equals(stateCode)
				|| "8".equals(stateCode) || "11".equals(stateCode);
	}

	/**
	 * Delegates to ApplyService.handleException, which decides how the error is shown.
	 */
	private void handleException(Exception e, String message) {
		applyService.handleException(e, message);
	}

	/**
	 * The date fields open the date dialog, passing their own view id as the flag that comes back
	 * in onSetDate. Query resets the visible tab's counter and loads page 1. Dialog buttons reuse
	 * this class with onClick overridden.
	 */
	private class ViewClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
	
			case R.id.apply_commited_startDate:
				dateDialog.show(R.id.apply_commited_startDate);
				break;
			case R.id.apply_commited_endDate:
				dateDialog.show(R.id.apply_commited_endDate);
				break;
			case R.id.apply_commited_query:
				if (isNotInsured) {
					notInsuredPageNo = 1;
				} else {
					acceptInsurancePageNo = 1;
				}
				queryApplyList(1);
				break;

			}
		}
	}

	/**
	 * Maps the flag id given to DateDialog.show back to the field that opened it.
	 */
	private class DateSetListener implements DateDialog.OnSetListener {
		@Override
		public void onSetDate(String date, int flag) {
			switch (flag) {
			case R.id.apply_commited_startDate:
				startDate.setText(date);
				break;
			case R.id.apply_commited_endDate:
				endDate.setText(date);
				break;
			}
		}
	}

	/**
	 * Routes the tap to the visible tab's table and Apply list.
	 */
	private class TableClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (isNotInsured) {
				handleTableClick(notInsuredTable, notInsuredApplyList, view, position);
			} else {
				handleTableClick(acceptInsuranceTable, acceptInsuranceApplyList, view, position);
			}
		}
	}

	/**
	 * Measures the first itemSize rows with unspecified size limits and sums their heights. It
	 * adds one divider between each pair of rows, by adapter count, plus 5 pixels. Example: two
	 * 60-pixel rows with a 1-pixel divider give 120 + 1 + 5 = 126.
	 */
	public void setListViewHeightBasedOnChildren(ListView listView,
			int itemSize) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < itemSize; i++) {
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项的大小
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + (listView.getDividerHeight())
				* (listAdapter.getCount() - 1);
		params.height = params.height + 5;
		listView.setLayoutParams(params);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reports the page session start to the statistics service, paired with the onPause call
		// below.
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
