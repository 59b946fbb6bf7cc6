/*
 * Lists the agent's proposals in a table filtered by title, insured name and date range, and runs
 * the action picked from a row's popup. The table reports a row gesture, a Handler wrapping
 * HandlerCall keeps that row's proposal id, and msg.what then selects edit, delete, convert to
 * application, PDF generation or PDF viewing. Most actions load the proposal into
 * App.setProposalBO, and the check methods read it back from App, leaving the first failed rule's
 * text in mMessage for the caller to show and clear. Page changes go through commitFragment to
 * ESalesActivity's handler. PDF generation binds PDFService and waits for its broadcast in
 * DataReceiver.
 */
package com.cyderia.esales.client.proposal.fragment;

import static com.cyderia.esales.client.proposal.fragment.ProposalDesignFragment.canGoApply;

import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.cyderia.esales.client.App;
import com.cyderia.esales.client.ESalesActivity;
import com.cyderia.esales.client.GenericFragment;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.apply.ApplyCI;
import com.cyderia.esales.client.apply.fragment.PolicyInputFragment;
import com.cyderia.esales.client.apply.vo.ApplyVO;
import com.cyderia.esales.client.proposal.bo.InsuranceBO;
import com.cyderia.esales.client.proposal.bo.InsurantBO;
import com.cyderia.esales.client.proposal.bo.ProposalBO;
import com.cyderia.esales.client.proposal.dao.impl.SaleLimitDaoImpl;
import com.cyderia.esales.client.proposal.itext.service.PDFService;
import com.cyderia.esales.client.proposal.model.Insurant;
import com.cyderia.esales.client.proposal.service.InsuranceService;
import com.cyderia.esales.client.proposal.service.ProposalService;
import com.cyderia.esales.client.proposal.service.RelationInsurantValidator;
import com.cyderia.esales.client.proposal.view.OpterPop;
import com.cyderia.esales.client.proposal.view.table.ProposalManagementTable;
import com.cyderia.esales.client.pub.Env;
import com.cyderia.esales.client.pub.PdfFileProvider;
import com.cyderia.esales.client.pub.utils.DateUtils;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.pub.utils.StringUtils;
import com.cyderia.esales.client.view.DateDialog;
import com.cyderia.esales.client.view.SellLimit;
import com.cyderia.esales.client.view.table.OnTableClickListener;

import java.io.File;
import java.util.List;

/**
 * 我的建议书管理页面
 */
public class ProposalManagementFragment extends GenericFragment {
	private Class<ProposalManagementFragment> TAG_LOG = ProposalManagementFragment.class;
	private TextView mProposalNameTextView;
	private TextView mInurantNameTextView;
	private TextView mBeginTextView;
	private TextView mEndTextView;
	private Button mQueryButton;
	private Button mAddButton;
	private DateDialog dDialog;
	private ProposalManagementTable proposalManagementTable;
	
	private SaleLimitDaoImpl spinnerImpl;
	private String organID;
	private ProposalService proposalService;
	private OpterPop messagePop;
	private Handler handler;
	
	private ApplyCI applyCI;
	private App app;
	/**
	 * Shared error slot: the check methods write the first failed rule's text here, an empty
	 * string means no message, and callers reset it to "" after showing it.
	 */
	private String mMessage = "";
	/**
	 * Set when PDFService connects and cleared on disconnect; the unbind calls run only while it
	 * is non-null.
	 */
	private PDFService serviceBinder;
	/**
	 * One connection object is used for every bind and unbind, so unbindService always names the
	 * connection that bindService used.
	 */
	private PDFServiceConnection pdfServiceConnection = new PDFServiceConnection();
	/**
	 * Receiver for PDFService's finish broadcast; it is non-null only between registration and
	 * unregisterDataReceiver.
	 */
	DataReceiver dataReceiver;

	public static ProposalManagementFragment newInstance() {
		ProposalManagementFragment fragment = new ProposalManagementFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = null;
		// With no container nothing is built and null is returned, so the services, organID and
		// widgets stay unset.
		if (null != container) {
			proposalService = new ProposalService(getActivity()
					.getApplicationContext());
			app = (App) getActivity().getApplication();
			// Only the first four characters of the agent's organ id are kept; getSellTimeInfo
			// compares sale-limit records against this prefix, and an id shorter than four
			// characters makes substring throw.
			organID = ((App)getActivity().getApplication()).getAgent().getOrganId().toString().substring(0,4);
			spinnerImpl = new SaleLimitDaoImpl(getActivity());
			applyCI  = new ApplyCI(getActivity());
			view = inflater.inflate(R.layout.proposal_management, null);
			this.view = view;
			initWedget(view);
		}
		return view;
	}

	/**
	 * Both date fields open the same DateDialog, passing their own view id, which OnDateListener
	 * uses to decide which field to update.
	 */
	private void initWedget(View view) {
		dDialog = new DateDialog(getActivity());
		dDialog.setListener(new OnDateListener());
		messagePop  = new OpterPop(getActivity());
		proposalManagementTable = (ProposalManagementTable) view
				.findViewById(R.id.pm_table);
		mQueryButton = (Button) view
				.findViewById(R.id.pm_proposal_button_query);
		mAddButton = (Button) view.findViewById(R.id.pm_proposal_button_add);
		mBeginTextView = (TextView) view
				.findViewById(R.id.pm_proposal_begin_date);
		mEndTextView = (TextView) view.findViewById(R.id.pm_proposal_end_date);
		mProposalNameTextView = (TextView) view
				.findViewById(R.id.pm_proposal_title);
		mInurantNameTextView = (TextView) view
				.findViewById(R.id.pm_proposal_applicant_name);

		mQueryButton.setOnClickListener(new ViewOnClickListener());
		mAddButton.setOnClickListener(new ViewOnClickListener());
		mBeginTextView.setOnClickListener(new ViewOnClickListener());
		mEndTextView.setOnClickListener(new ViewOnClickListener());
		// Of the table's three callbacks, only onScrollListener acts; it opens the row popup.
		proposalManagementTable.setListener(new TableOnItemLongClickListener());
	}

	// 交由主界面切换到指定页面
	private void commitFragment(Fragment fragment) {
		ESalesActivity activity = (ESalesActivity) getActivity();
		// The page switch is queued on the activity's handler as message 4 with the fragment in
		// obj, so it runs when that handler processes the message.
		Message message = new Message();
		message.obj = fragment;
		message.what = 4;
		activity.handler.sendMessage(message);
	}

	private class OnDateListener implements DateDialog.OnSetListener {

		@Override
		public void onSetDate(String date, int widgetId) {
			// The picked date is parsed as yyyy-MM-dd and re-formatted, then checked against the
			// other field with beginDataAfterEndDate(begin, end); only a passing pair updates the
			// field, otherwise a popup appears and the old text stays.
			switch (widgetId) {
			case R.id.pm_proposal_begin_date:
				if (DateUtils.beginDataAfterEndDate(DateUtils
						.formatDate(DateUtils.parseDate(date, "yyyy-MM-dd")),
						mEndTextView.getText().toString())) {
					mBeginTextView.setText(DateUtils.formatDate(DateUtils
							.parseDate(date, "yyyy-MM-dd")));
				} else {
					((ESalesActivity)getActivity()).startMessagePopupWindow("结束日期不能少于开始日 期 ", 2);
				}
				break;
			case R.id.pm_proposal_end_date:
				// Same rule from the other side: the current begin text is checked against the
				// newly picked end date.
				if (DateUtils.beginDataAfterEndDate(mBeginTextView.getText()
						.toString(), DateUtils.formatDate(DateUtils.parseDate(
						date, "yyyy-MM-dd")))) {
					mEndTextView.setText(DateUtils.formatDate(DateUtils
							.parseDate(date, "yyyy-MM-dd")));
				} else {
					((ESalesActivity)getActivity()).startMessagePopupWindow("开始日期 不能小于于结束日期", 2);
				}
				break;
			default:
				break;
			}
		}
	}
	
	private class TableOnItemLongClickListener implements OnTableClickListener{

		@Override
		public void onTableClick(View view, String proposalID, int flag) {
		}

		@Override
		public void onScrollListener(View view, String proposalID, int flag,
				float xPosition, float yPosition) {
			// A new Handler is made for each gesture with HandlerCall bound to this row's id, so
			// the popup's chosen action applies to that row; the previous handler is replaced.
			handler = new Handler(new HandlerCall(proposalID));
			messagePop.showAsDropDown(view, handler, "", flag, xPosition,
					yPosition);
		}
		
		@Override
		public void onTableLongClick(View view, String proposalID, int flag) {
		}
	
	}
	
	
	/**
	 * Converts one proposal to an application off the UI thread: doInBackground returns an ApplyVO
	 * when every check passes and the proposal may still be converted, or false with the reason in
	 * mMessage, and onPostExecute shows the message or opens PolicyInputFragment.
	 */
	public class FragmentAsyncTask extends AsyncTask {
        private String proposalID;
        private App app;
        private ProposalBO proposalBO;
		
		public FragmentAsyncTask(String proposalId,ProposalBO proposalBO,App app){
			proposalID = proposalId;
			this.proposalBO = proposalBO;
			this.app = app;
		}
		
		@Override
		protected void onCancelled() {
			// A cancelled task skips onPostExecute, so the progress dialog must also be closed
			// here.
			LogUtils.logDebug(ESalesActivity.class, "是谁关进度框啊3");
			ESalesActivity.stopProgressDialog();
			super.onCancelled();
		}

		@Override
        protected void onPostExecute(Object result) {
			// The shared proposal in App is cleared when the task ends, whatever the result.
			app.setProposalBO(null);
			LogUtils.logDebug(ESalesActivity.class, "是谁关进度框啊12");
			ESalesActivity.stopProgressDialog();
			// A Boolean result only shows any pending mMessage; an ApplyVO opens the policy input
			// page; null does nothing.
			if (null != result) {
				if (result instanceof Boolean) {
					if (isNotNull(mMessage)) {
						((ESalesActivity) getActivity())
								.startMessagePopupWindow(mMessage, 2);
						mMessage = "";
					}
				}
				if (result instanceof ApplyVO) {
					ApplyVO apply = (ApplyVO) result;
					PolicyInputFragment fragmetment = PolicyInputFragment
							.newInstance(apply);
					commitFragment(fragmetment);
				}
			}			
        }
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			ESalesActivity.startProgressDialog("请稍候",
					getActivity(), this);
		}
		@Override
		protected Object doInBackground(Object... params) {
			Object o;
			// Only a successful load publishes proposalBO to App, and the checks below read
			// App.getProposalBO(), not proposalBO.
			if(proposalService.findProposalBO(proposalID,proposalBO,getActivity())){
				app.setProposalBO(proposalBO);
			}
			// Short-circuit order: applicant and insurant, then a non-empty insurance list, then
			// isExecuteApply (print rules, must-proposal printing, sale time); the first failure
			// leaves its text in mMessage, which checkProposalInsurnatAndApplicant first resets.
			if (checkProposalInsurnatAndApplicant() && checkProposalInsurance() && isExecuteApply(proposalBO)) {
				ApplyVO vo = applyCI.findApplyByProposalId(proposalBO.getProposal().getId());
				o = vo;
				// canGoApply, from ProposalDesignFragment, decides from the existing application
				// record whether another conversion is allowed.
				if (!canGoApply(vo)) {
					mMessage = "建议书已投保，不能再次转投保单";
					o = false;
				} else {
					// For an existing application in state "3", the id and print number are
					// blanked and the state set to "-1" before transferApply copies the proposal
					// into it.
					if (vo.getBaseInfo() != null && "3".equals(vo.getBaseInfo().getState())) {
						vo.setId("");
						vo.getBaseInfo().setPrintNo("");
						vo.getBaseInfo().setState("-1");
					}
					// transferApply fills vo in place; that same vo is the task's result.
					proposalBO.transferApply(vo, getActivity());
				}
			} else {
				o = false;
			}		
			return o;
		}
	}
    

	/**
	 * Runs the popup's chosen action for one proposal id, selected by msg.what: 0 edit, 1 delete,
	 * 5 convert to application, 10 generate PDF, 11 view PDF; other codes do nothing. It always
	 * returns false.
	 */
	private class HandlerCall implements Handler.Callback {
		private String id;
		HandlerCall(String proposalID){
			id = proposalID;
		}
		@Override
		public boolean handleMessage(Message msg) {
			App app = (App) getActivity().getApplication();
			ProposalBO  proposalBO = new ProposalBO();
			ProposalDesignFragment proposalDesignFragment;
			// The application record is looked up for every action, though only cases 0 and 1 read
			// it.
			ApplyVO  applyVO = applyCI.findApplyByProposalId(id);
			switch (msg.what) {
			case 0:
				// Editing is allowed when there is no application state, or the state is "-1" or
				// "-2"; any other state shows a popup. Both allowed paths load the proposal into
				// App and open the design page.
				if (null!=applyVO&&null!= applyVO.getBaseInfo()&&isNotNull(applyVO.getBaseInfo().getState())) {
					if ("-1".equals(applyVO.getBaseInfo().getState())||"-2".equals(applyVO.getBaseInfo().getState())) {
						if (proposalService.findProposalBO(id,proposalBO, getActivity())) {
							app.setProposalBO(proposalBO);
							proposalDesignFragment = ProposalDesignFragment
									.newInstance(null,0);
							commitFragment(proposalDesignFragment);
						}
					} else {
						((ESalesActivity)getActivity()).startMessagePopupWindow("建议书已投保不允许修改", 2);
					}
				} else {
					if (proposalService.findProposalBO(id,proposalBO, getActivity())) {
						app.setProposalBO(proposalBO);
						proposalDesignFragment = ProposalDesignFragment
								.newInstance(null,0);
						commitFragment(proposalDesignFragment);
					}
				}
				break;
			case 1:
				// Deletion is refused when an application state exists and is not "-1"; a missing
				// record or state "-1" goes ahead.
				if (null!=applyVO&&null!= applyVO.getBaseInfo()&&isNotNull(applyVO.getBaseInfo().getState())&&!"-1".equals(applyVO.getBaseInfo().getState())) {
					((ESalesActivity)getActivity()).startMessagePopupWindow("建议书已投保不允许删除", 2);
				}else {
					// 未转投保的建议书没有投保单，只删除建议书
					if(null == applyVO || null == applyVO.getId() || applyCI.deleteApply(applyVO.getId())){
						// The application is deleted first; the proposal is deleted only if that
						// succeeded or no application id exists, and the table row is removed only
						// when the proposal delete succeeds.
						if (proposalService.deleteProposalList(id)) {
							proposalManagementTable.refreshTable(id);
						}
					}
					try {
						File propsoalFile = new File(Env.PROPOSAL_PDF_PATH + id
								+ ".pdf");
						// deleteOnExit only schedules the cached PDF for removal when the VM
						// exits; any exception here is ignored.
						propsoalFile.deleteOnExit();
					} catch (Exception e) {

					}
				}
				break;
			case 5:
				LogUtils.logDebug(ProposalManagementFragment.class , " proposal id is >>>" +  id);
				// The task receives the fresh, empty ProposalBO made above and fills it itself.
				FragmentAsyncTask fAsyncTask = new FragmentAsyncTask(id,proposalBO,app);
				fAsyncTask.execute();
				break;
			case 10:
					// PDF generation needs the applicant and insurant checks, a non-empty
					// insurance list and isExecutePrint; any failure shows mMessage once and
					// clears it.
					if (proposalService.findProposalBO(id,proposalBO, getActivity())) {
						app.setProposalBO(proposalBO);
					}
					if (checkProposalInsurnatAndApplicant() && checkProposalInsurance()) {
						if (isExecutePrint(proposalBO)) {
							// The receiver is registered before binding so the service's finish
							// broadcast cannot arrive with no receiver. It is unregistered when the
							// broadcast carries ISBOOLEAN true, before a new one is registered, or
							// when the fragment is destroyed.
							unregisterDataReceiver();
							dataReceiver = new DataReceiver();
							IntentFilter intentFilter = new IntentFilter();
							intentFilter.addAction("com.cyderia.esales.client.proposal.itext.service.PDFService");
							getActivity().registerReceiver(dataReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
							Intent intent = new Intent(getActivity(), PDFService.class);
							intent.setAction("com.cyderia.esales.client.proposal.itext.service.PDFService");
							// BIND_AUTO_CREATE creates the service if needed; the progress dialog
							// stays open until DataReceiver gets the finish broadcast.
							getActivity().bindService(intent, pdfServiceConnection, Context.BIND_AUTO_CREATE);
							ESalesActivity.startProgressDialog("正在生成建议书...",
									getActivity(), null);
						} else {
							if (isNotNull(mMessage)) {
								((ESalesActivity) getActivity())
										.startMessagePopupWindow(mMessage, 2);
							}
							mMessage = "";
						}
					} else {
						if (isNotNull(mMessage)) {
							((ESalesActivity) getActivity())
									.startMessagePopupWindow(mMessage, 2);
						}
						mMessage = "";
					}
				break;
			case 11:
				// Viewing needs the file at Env.PROPOSAL_PDF_PATH + id + ".pdf" to exist as a
				// regular file and isPrint to be "Y"; otherwise the user is asked to generate
				// first. A failed load or null proposal does nothing.
				if (proposalService.findProposalBO(id,proposalBO, getActivity())) {
					if (proposalBO.getProposal()!=null) {
						String pdfPath = Env.PROPOSAL_PDF_PATH + proposalBO.getProposal().getId() + ".pdf";
						File file = new File(pdfPath);
						if (file.exists()&& file.isFile()&&"Y".equals(proposalBO.getProposal().getIsPrint())) {
							showProposal(pdfPath);
						} else {
							((ESalesActivity) getActivity())
									.startMessagePopupWindow("请先生成建议书", 2);
						}
					}
				}
				break;
			default:
				break;
			}
			return false;
		}
		
	}

	/**
	 * Dispatches by view id; a separate instance is attached to each of the four views.
	 */
	private class ViewOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			App app = (App) getActivity().getApplication();
			switch (v.getId()) {
			case R.id.pm_proposal_begin_date:
				dDialog.show(R.id.pm_proposal_begin_date);
				break;
			case R.id.pm_proposal_end_date:
				dDialog.show(R.id.pm_proposal_end_date);
				break;
			case R.id.pm_proposal_button_query:
				// Query hands title, begin date, end date, insured name and the agent code to the
				// table.
				proposalManagementTable.addMapObjectList(mProposalNameTextView.getText().toString(),
						mBeginTextView.getText().toString(), mEndTextView.getText().toString(),
						mInurantNameTextView.getText().toString(), app.getAgent().getAgentCode());
				break;
			case R.id.pm_proposal_button_add:
				// The shared proposal is cleared before the design page opens, unlike the edit
				// action, which sets it first.
				app.setProposalBO(null);
				ProposalDesignFragment proposalDesignFragment = ProposalDesignFragment
						.newInstance(null,0);
				commitFragment(proposalDesignFragment);
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * 判断是否可生成建议书
	 * @param proposalBO
	 * @return boolean
	 */
	public boolean isExecutePrint(ProposalBO  proposalBO) {
		// An empty or null insurance list fails at once. Otherwise checkInsuranceRule's text
		// replaces mMessage, and only an empty result lets the three product rules run in order,
		// each able to overwrite mMessage on failure.
		boolean result = false;
		InsuranceService insuranceService;
		if (null == proposalBO.getInsuranceBOList() || proposalBO.getInsuranceBOList().isEmpty()) {
			mMessage = "险种信息为空";
		} else {
			insuranceService = new InsuranceService(getActivity());
			mMessage = insuranceService.checkInsuranceRule(proposalBO);
			if (StringUtils.isNullOrEmpty(mMessage) && check111307And122203(proposalBO) && checkBonusGetMode124402(proposalBO) && checkAppntIsParents(proposalBO)) {
				result = true;
			}
		}
		return result;
	}

	// 主险选择红利领取方式为进入附加万能保险账户时,必须与民生附加富贵赢家至尊版年金保险（万能型）同时投保
	// 产品组合含有民生附加富贵赢家至尊版年金保险（万能型）,主险选择红利领取方式必须为进入附加万能保险账户
	private boolean checkBonusGetMode124402(ProposalBO proposalBO) {
		// Applies only when a main product code 112221, 112222, 112223 or 112216 is present. The
		// bonus mode "7" and add-on 124402 must go together: "7" without 124402 fails, another
		// mode with 124402 fails, another mode without it passes.
		if (null != proposalBO&& (proposalBO.hasContainProductCode("112221")|| proposalBO.hasContainProductCode("112222")
			|| proposalBO.hasContainProductCode("112223")|| proposalBO.hasContainProductCode("112216"))) {
			List<InsuranceBO> insurance = proposalBO.getCurrentInsurantBO().getMainInsurance();
			// Reads the first main insurance of the current insurant; an empty main list makes
			// get(0) throw.
			InsuranceBO insuranceBO = insurance.get(0);
			String BonusGetMode = insuranceBO.getInsurance().getDealType().getBonusGetMode();
			if (("7").equals(BonusGetMode)&& !(proposalBO.hasContainAddProductCode("124402"))) { 	//选择进入附加万能保险账户
				mMessage = "主险选择红利领取方式为进入附加万能保险账户时,必须与民生附加富贵赢家至尊版年金保险（万能型）同时投保";
				return false;
			} else if (!("7").equals(BonusGetMode)&& (proposalBO.hasContainAddProductCode("124402"))) { 
				//产品组合含有民生附加富贵赢家至尊版年金保险（万能型）
				mMessage = "产品组合含有民生附加富贵赢家至尊版年金保险（万能型）,主险选择红利领取方式必须为进入附加"	+ "万能保险账户";
				return false;
			}
		}
		return true;
	}

	/**
	 * 111307民生尊悦人生定期寿险 + 122203 民生附加尊悦人生两全保险(分红型)，必须同时投保
	 * 
	 * @param proposalBO
	 * @return
	 */
	private boolean check111307And122203(ProposalBO proposalBO) {
		boolean result = true;
		if (null != proposalBO) {
			// One direction only: 111307 without add-on 122203 fails, while 122203 alone passes.
			if(proposalBO.hasContainProductCode("111307") && !proposalBO.hasContainAddProductCode("122203")){
				mMessage = "产品111307民生尊悦人生定期寿险和122203," + "民生附加尊悦人生两全保险（分红型）必须同时投保";
				return false;
			}
		}
		return result;
	}
	
	/**
	 * 被保人年龄小于10岁,投保人必须是父母
	 * @param proposalBO
	 * @return
	 */
	private boolean checkAppntIsParents(ProposalBO proposalBO) {
		boolean result = true;
		// Only the first insurant is checked, and the rule is skipped when product 111802 is
		// present. Example: age 9 with relation "01" fails; age 9 with "03" or "04" passes; age 10
		// passes with any relation.
		Insurant insurant =proposalBO.getInsurantBOList().get(0).getInsurant();
		if (!proposalBO.hasContainProductCode("111802")) {
			if (insurant.getAge() < 10) {
				if (!(insurant.getRelationToAppnt()
						.equals("03")
						|| insurant.getRelationToAppnt().equals(
								"04"))) {
					mMessage = "被保险人年龄小于十岁,投保人必须是父母";
					result = false;
				}
			}
		}
		return result;
	}

	/**
	 * 判断是否转投保
	 * 
	 * @param proposalBO
	 * @return
	 */
	public boolean isExecuteApply(ProposalBO proposalBO) {
		boolean result = false;
		// The print rules run first, so their message wins; must-proposal printing and sale time
		// are checked only after them.
		if (isExecutePrint(proposalBO)) {
			for (InsuranceBO insuranceBO : proposalBO.getInsuranceBOList()) {
				// Products marked must-proposal need the proposal printed "Y" first; a null
				// isPrint counts as not printed.
				if (insuranceBO.getProduct().isMustProposal() && !"Y".equals(proposalBO.getProposal().getIsPrint())) {
					mMessage = "请先生成建议书再投保";
					return result;
				}
			}
			// The sale-time check runs last and reads the proposal from App.
			if (getSellTimeInfo()) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * Broadcasts without ISBOOLEAN true are ignored. On true it clears App's proposal, unbinds if
	 * bound, closes the progress dialog, opens the PDF at the "path" extra when that is non-empty,
	 * and unregisters itself.
	 */
	private class DataReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			boolean data = intent.getBooleanExtra("ISBOOLEAN", false);
			if (data) {
				((App) getActivity().getApplication()).setProposalBO(null);
				if(serviceBinder!=null){
					try {
						getActivity().unbindService(pdfServiceConnection);
					} catch (Exception e) {
						LogUtils.logError(PrintInfoFragment.class, e.getMessage());
					}
				}
				LogUtils.logDebug(ESalesActivity.class, "是谁关进度框啊14");
				ESalesActivity.stopProgressDialog();
				String path = intent.getStringExtra("path");
				if(isNotNull(path)){
					showProposal(path);
				}
				unregisterDataReceiver();
			}
		}
		
	}
	
	/**
	 * Keeps the PDFService instance from its local binder while bound; the fragment only uses it
	 * to decide whether to unbind.
	 */
	private final class PDFServiceConnection implements ServiceConnection{
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			PDFService.PDFBinder binder = (PDFService.PDFBinder)service;
			serviceBinder = (PDFService) binder.getService();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			serviceBinder = null;
		}
		
	}
	
	/**
	 * 检验投保人和被保人
	 * @return
	 */
	private boolean checkProposalInsurnatAndApplicant(){
		// Resets mMessage, then needs App's proposal and an applicant passing
		// checkProposalApplicant. An applicant under 18 fails (17 fails, 18 passes). Then come the
		// insurant check, the applicant and first-insurant XML validators, each returning error
		// text or empty, and the relation validator; true is reached only after all pass.
		boolean result = false;
		App app = (App) getActivity().getApplication();
		mMessage = "";
		if (null != app.getProposalBO() && proposalService.checkProposalApplicant(app.getProposalBO())) {
			if (app.getProposalBO().getApplicantBO().getAge()<18) {
				mMessage = "投保人年龄必须大于18岁";
			} else if (null != app.getProposalBO() && proposalService.checkProposalInsurant(app.getProposalBO())) {
				mMessage = proposalService.validate("validators/Proposal-Applicant-validation.xml", app.getProposalBO().getApplicantBO().getApplicant());
				if (!isNotNull(mMessage)) {
					mMessage = proposalService.validate("validators/Proposal-Insurant-validation.xml",app.getProposalBO().getInsurantBOList().get(0).getInsurant());
					if (!isNotNull(mMessage)) {
						RelationInsurantValidator relationValidator = new RelationInsurantValidator(app);
						if (!relationValidator.validatoRelation(app.getProposalBO().getApplicantBO(), app.getProposalBO().getInsurantBOList().get(0))) {
							mMessage = getResources().getString(R.string.pd_showmessage_personal06);
						} else {
							result = true;
						}
					}
				}
			} else {
				mMessage = getResources().getString(R.string.pd_showmessage_personal03);
			}
		} else {
			mMessage = "投保人信息与系被保人关系不能为空";
		}
		return result;
	}
	
	/**
	 * 检验险种
	 * @return
	 */
	private boolean checkProposalInsurance(){
		App app = (App)getActivity().getApplication();
		boolean result = false;
		// App's proposal is read without a null check; callers run this only after
		// checkProposalInsurnatAndApplicant passed, which requires it to be non-null.
		if (null != app.getProposalBO().getInsuranceBOList()&& app.getProposalBO().getInsuranceBOList().size() > 0) {
			result = true;
		} else {
			mMessage = "险种信息为空";
		}
		return result;
	}
	
	/**
	 * 展示建议书
	 * @param path
	 */
	private void showProposal(String path){
		// Opens the PDF through a content URI from PdfFileProvider with a read grant; if no app
		// can view PDFs, a popup says so.
		String PDFType = "application/pdf";
		Intent intent = new Intent("android.intent.action.VIEW");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		Uri uri = PdfFileProvider.uriFor(path);
		intent.setDataAndType(uri, PDFType);
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			((ESalesActivity) getActivity()).startMessagePopupWindow("未找到可打开PDF的应用", 2);
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		try {
			// Only the service binding is released on pause; the receiver stays registered until
			// its broadcast or onDestroy.
			if(serviceBinder!=null){
				getActivity().unbindService(pdfServiceConnection);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// TongJi
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// TongJi
		StatService.onResume(this);
	}

	@Override
	public void onDestroy() {
		// Unregisters here in case the finish broadcast never arrived.
		unregisterDataReceiver();
		super.onDestroy();
	}

	/** Unregisters the print-finished receiver, if any; one already unregistered is only logged. */
	private void unregisterDataReceiver() {
		if (dataReceiver != null) {
			try {
				getActivity().unregisterReceiver(dataReceiver);
			} catch (Exception e) {
				LogUtils.logError(PrintInfoFragment.class, e.getMessage());
			}
			dataReceiver = null;
		}
	}
		
	/**
	 * For every insurance of every insurant, fetches sale-limit records of type "S" by product
	 * code; a null list fails with a prompt to download code tables, and an empty list skips that
	 * product. A record whose organ id equals organID wins at once; otherwise the last record with
	 * an empty organ id is the default. Example: records with organ "" and "1101", organID "1101",
	 * picks the second.
	 */
	private boolean getSellTimeInfo(){
        if(null != app.getProposalBO().getInsurantBOList()&&!app.getProposalBO().getInsurantBOList().isEmpty()){
            for(InsurantBO insurantBO :app.getProposalBO().getInsurantBOList()){
                if(null != insurantBO.getAllInsurance()&&!insurantBO.getAllInsurance().isEmpty()){
                    for(InsuranceBO insuranceBO : insurantBO.getAllInsurance()){
                    	List<SellLimit> saleLimi = spinnerImpl.getOrganId(insuranceBO.getInsurance().getProductCode(),"S");
						if(saleLimi == null){
							mMessage = "销售限额表不存在，请先操作数据下载，下载代码表";
							return false;
						}
                       if (saleLimi != null && saleLimi.size() > 0) {
                    	   SellLimit s = new SellLimit();
							for (SellLimit sale : saleLimi) {
								if (organID.equals(sale.getOrgan_id())) {
									LogUtils.logInfo("LS", "sale.getOrgan_id()："+sale.getOrgan_id());
										s = sale;
										break;
								} else if (!isNotNull(sale.getOrgan_id())) {//无机构代码的记录作为默认
									s = sale;
								}
							}
							if (s != null) {
								// getSaleTimeForProoduct returns error text or null; non-null text
								// stays in mMessage and fails the check. If no record matched, the
								// fresh empty SellLimit is checked.
								mMessage = spinnerImpl.getSaleTimeForProoduct(s, insuranceBO.getProposalBO().getInsuranceBoByCode(s.getProduct_code()).getProduct().getName());
								if (mMessage != null) {
									return false;
								}
							}
                       }
                    }
                }
            }
        }
        return true;
    }
}
