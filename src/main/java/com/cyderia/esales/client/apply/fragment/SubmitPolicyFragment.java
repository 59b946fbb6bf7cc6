/*
 * Drives the last step of sending a stored insurance application. The user types a print number
 * twice and confirms; the fragment then checks the application state, the print number and the
 * linked proposal, saves the application and sends it on a background task. handleNewbizBack reads
 * the server reply and picks what comes next: an upload-failure notice, a return to proposal
 * design, customer-merge questions, a payment confirmation or a redirect to login. Payment runs
 * through nested dialogs that compare the premium total in prem with a per-bank single-payment
 * limit. The apply object is the shared state: most steps change its base info and save it with
 * applyService.insertOrUpdate, and onStop saves it again.
 */
package com.cyderia.esales.client.apply.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyderia.esales.client.App;
import com.cyderia.esales.client.ESalesActivity;
import com.cyderia.esales.client.GenericFragment;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.apply.adapter.ApplyRepaymentBankAdapter;
import com.cyderia.esales.client.apply.response.ApplyResponse;
import com.cyderia.esales.client.apply.service.ApplyService;
import com.cyderia.esales.client.apply.service.BankService;
import com.cyderia.esales.client.apply.vo.Applicant;
import com.cyderia.esales.client.apply.vo.ApplyVO;
import com.cyderia.esales.client.apply.vo.BankItemDetail;
import com.cyderia.esales.client.apply.vo.CustomerUnionAnswerVO;
import com.cyderia.esales.client.apply.vo.CustomerUnionQuestionVO;
import com.cyderia.esales.client.apply.vo.Insurant;
import com.cyderia.esales.client.apply.vo.Insured;
import com.cyderia.esales.client.customer.CustomerCI;
import com.cyderia.esales.client.customer.model.CustomerBank;
import com.cyderia.esales.client.login.activity.LoginActivity;
import com.cyderia.esales.client.proposal.bo.ProposalBO;
import com.cyderia.esales.client.proposal.fragment.ProposalDesignFragment;
import com.cyderia.esales.client.proposal.model.Insurance;
import com.cyderia.esales.client.proposal.model.Proposal;
import com.cyderia.esales.client.proposal.service.ProposalService;
import com.cyderia.esales.client.pub.Env;
import com.cyderia.esales.client.pub.RequestListener;
import com.cyderia.esales.client.pub.utils.DateUtils;
import com.cyderia.esales.client.pub.utils.FileUtils;
import com.cyderia.esales.client.pub.utils.JsonUtils;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.pub.utils.StringUtils;
import com.cyderia.esales.client.view.ErrorMessageDialog;
import com.cyderia.esales.client.view.MessageDialog;
import com.cyderia.esales.client.view.Spinner;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * applyService and apply are assigned only in onCreateView, and only when a container is passed.
 * Every other method assumes that has already happened.
 */
public class SubmitPolicyFragment extends GenericFragment {

	/** 新契约提交 */
	private ApplyService applyService;
	/** 投保单信息VO对象 */
	private ApplyVO apply;
	/** 本次校验返回页面的警告对话框实例 */
	private ErrorMessageDialog backToProposal;

	private EditText printNo;
	private EditText reprintNo;
	/**
	 * Premium total that the payment-confirm click builds up. It stays on the fragment so that the
	 * OK handler in repayment() compares the bank limit against the same total.
	 */
	private double prem = 0;// 保费合计
	private ApplyRepaymentBankAdapter bankAdapter;
	/**
	 * Index in mData of the account row that is currently ticked, or -1 when none is. It is set
	 * back to -1 whenever the repayment dialog closes through OK (after the empty check passes) or
	 * through Cancel.
	 */
	private int prePosition = -1;// 上次选中ITEM的位置
	/**
	 * Holds one map per saved customer bank account, with the keys bankName, bankAccNo, bankCode,
	 * bankAccName and flag ("1" ticked, "0" not). It is built in repayment() and shared with
	 * bankAdapter, so notifyDataSetChanged redraws the tick state.
	 */
	private List<Map<String,String>> mData;

	/**
	 * Puts the application into the arguments under the key "apply". onCreateView reads it back
	 * under the same key, so both must use the same key and ApplyVO must be Serializable.
	 */
	public static SubmitPolicyFragment newInstance(ApplyVO apply) {
		SubmitPolicyFragment result = new SubmitPolicyFragment();
		Bundle args = new Bundle();
		args.putSerializable("apply", apply);//保存档案信息
		result.setArguments(args);
		return result;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View result = null;
		// With a null container the method returns null and sets up nothing: no service, no apply
		// and no listeners.
		if (container != null) {
			/**
			 * 设置当前Window保持屏幕常亮
			 */
			getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			// Because the parent is null, the layout_* attributes on the root element of the
			// layout are not applied.
			result = inflater.inflate(R.layout.apply_uncommit_commit_policy,
					null);
			applyService = new ApplyService(getActivity());
			apply = (ApplyVO) getArguments().getSerializable(
					"apply");
			initWidget(result);
		}
		return result;
	}
	
	private void initWidget(View content){
		content.findViewById(R.id.commit_apply_button).setOnClickListener(
				new ViewClickListener());
		printNo = (EditText) content.findViewById(R.id.apply_printNo);
		reprintNo = (EditText) content.findViewById(R.id.apply_reprintNo);
		// Fills both fields with the stored print number, so a resubmission starts with two
		// entries that already match and pass the equality check in checkRule.
		if (isNotNull(apply.getBaseInfo().getPrintNo())) {
			printNo
					.setText(apply.getBaseInfo().getPrintNo());
			reprintNo.setText(apply.getBaseInfo()
					.getPrintNo());
		}
	}

	// 提交投保单
	private final int SUBMIT_POLICY = 0;
	// 提交支付
	private final int PAYMENT = 1;

	/**
	 * 设置printNo
	 */
	private void setPrintNo(String printNo) {
		// Called in submitPolicy before validation runs. A print number that checkRule rejects
		// therefore still stays on apply, and onStop later saves it.
		apply.getBaseInfo().setPrintNo(printNo);
	}

	/**
	 * 校验提交投保单的规则 1.是否重复投保 2.印刷号是否以116开头且为14位 3.是否两次录入的印刷号一致 4.校验建议书
	 * 
	 * @param printNo
	 * @param reprintNo
	 * @return
	 */
	private boolean checkRule(String printNo, String reprintNo) {
		// Only states "-1" and "-2" may submit; any other state, including null, gets the "cannot
		// submit twice" error. The checks run in this order: both fields non-empty, prefix "116",
		// length 14, both entries equal, then checkProposal. Each failure shows its own
		// ErrorMessageDialog and ends in return false. For example, "11612345678901" typed twice
		// goes on to checkProposal, while "1161234567890" (13 characters) fails the length check.
		LogUtils.logDebug(SubmitPolicyFragment.class, "state>>>"+apply.getBaseInfo().getState());
		String state = apply.getBaseInfo().getState();
		if (("-1".equals(state))
				|| ("-2".equals(state))) {
			if (!isNotNull(printNo) || !isNotNull(reprintNo)) {
				new ErrorMessageDialog(getActivity(), "投保单提交失败")
				.setMessage(
						"请输入14位印刷号，并以116开头");
			} else if (!printNo.startsWith("116")) {
				new ErrorMessageDialog(getActivity(), "投保单提交失败")
				.setMessage("印刷号应以116开头，请重新确认");
			}else {
				// The length is measured after trim, but the prefix and equality checks use the
				// raw text. A leading space therefore fails the "116" check, and a trailing space
				// passes the length check but must be typed in both fields to pass the equality
				// check.
				if (printNo.trim().length() == 14) {
					if (printNo.equals(reprintNo)) {
						if (!checkProposal()) {
							return false;
						} else {
							return true;
						}
					} else {
						new ErrorMessageDialog(getActivity(), "投保单提交失败")
						.setMessage("您两次输入的印刷号不相同，请重新确认");
					}
				} else {
					new ErrorMessageDialog(getActivity(), "投保单提交失败")
					.setMessage("印刷号应为14位，您输入的印刷号位数不正确，请重新确认");
				}
			}
		} else {
			new ErrorMessageDialog(getActivity(), "投保单提交失败")
			.setMessage(
					"您不能重复提交投保单");
		}
		return false;
	}

	/**
	 * 校验建议书：
	 * 主要校验两个问题
	 * 1、建议书创建时间 ≤ 7天
	 * 2、校验投保人、被保人年龄有无变化 ，如有变化，则不能提交
	 * @return
	 */
	private boolean checkProposal() {
		// Rejects the proposal when more than 7 days, as DateUtils.getAgeByDay counts them, lie
		// between the proposal's updateTime and now; exactly 7 still passes. It then compares the
		// stored ages with ages worked out from the birthdays today. For example, an insured
		// stored as 30 whose 31st birthday was yesterday blocks submission. The first mismatch
		// shows its message and returns false.
		Date systemDate = new Date();
		// The proposal is fetched by the application's proposalId, and the date tested is its
		// update time, parsed by DateUtils.parseDate.
		Proposal proposal = applyService.findProposalById(apply.getProposalId());
		String createDateStr = proposal.getUpdateTime();
		Date createDate = DateUtils.parseDate(createDateStr);
		int days = DateUtils.getAgeByDay(createDate,systemDate);
		if(days > 7){
			new ErrorMessageDialog(getActivity(), "投保单提交失败")
			.setMessage(
					"建议书创建已超过7天，不能提交");
			return false;
		}
		
		// The applicant's age is checked only when isHasAppntImpart reports true. Insured ages
		// below are always checked.
		if(applyService.isHasAppntImpart(apply)){
			Applicant appnt = apply.getApplicant();
			int age = appnt.getAge();
			Date appntBirthday = DateUtils.parseDate(appnt.getBirthday());
			int appntAgeBySystem = DateUtils.getAge(appntBirthday, systemDate);
			if(appntAgeBySystem != age){
				new ErrorMessageDialog(getActivity(), "投保单提交失败")
				.setMessage(
						"投保人年龄有变化，您不能提交该投保单");
				
				return false;
			}
		}
		
		List<Insured> insuredList = apply.getInsuredList();
		// Checks each insured in list order and stops at the first age mismatch, naming that
		// insured by real name.
		for(Insured insured : insuredList){
			Insurant insurant = insured.getInsurant();
			String birthdayStr = insurant.getBirthday();
			Date birthday = DateUtils.parseDate(birthdayStr);
			
			int age = insurant.getAge();
			int insuredAgeBySystem = DateUtils.getAge(birthday, systemDate);
			
			if(age != insuredAgeBySystem){
				ErrorMessageDialog dialog = new ErrorMessageDialog(getActivity(), "投保单提交失败");
				dialog.setMessage("被保人" + insurant.getRealName() +"的年龄有变化，您不能提交该投保单");
				return false;
			}
		}
		return true;
	}

	/**
	 * Copies the field text into apply, validates it, and only on success stamps the submit time,
	 * saves locally and starts the upload task. The local save comes before execute(), so the
	 * stored copy already has the submit time while the request is running.
	 */
	private void submitPolicy() {
		String printNo = this.printNo.getText().toString();
		String reprintNo = this.reprintNo.getText().toString();
		setPrintNo(printNo);
		if (checkRule(printNo, reprintNo)) {
			apply.setSubmitTime(DateUtils.formatTime(new Date()));
			apply.getBaseInfo().setPrintNo(printNo);
			applyService.insertOrUpdate(apply);
			new SubmitApplyTask().execute();
		}
	}

	/**
	 * 处理新契约提交后事务
	 */
	private void handleNewbizBack(ApplyResponse result) {
			// On errorCode "206" the method only tells the user that the image upload failed and
			// asks them to press submit again. Nothing is saved and the state is unchanged, so
			// checkRule still accepts the retry.
			LogUtils.logDebug(SubmitPolicyFragment.class ,"result is not null PrtNo is >>>"+result.errorCode);
			if("206".equals(result.errorCode)){
				LogUtils.logError(SubmitPolicyFragment.class ,"result is not null PrtNo is ZIPFILE_UNSUCCESS >>>"+result.errorCode);
				new ErrorMessageDialog(getActivity(), "投保单提交失败")
				.setMessage(
						"影像资料上传失败，请重新点击提交投保单按钮");
			}else{
				// A returned apply number is saved before the state is looked at. The "-5" branch
				// below then clears it again.
				if(isNotNull(result.getApplyNo())){
					apply.getBaseInfo().setApplyNo(result.getApplyNo());
					applyService.insertOrUpdate(apply);
				}
				String state = result.getState();
				if (isNotNull(state)) {
					// Any non-empty state other than "-1" or "-2" switches off the App-level
					// enabled flag. onStop reads that flag and shows the "already submitted,
					// cannot modify" message.
					if(!"-2".equals(state)&&!"-1".equals(state)){
					((App) getActivity().getApplication())
							.setEnabled(false);// 投保单状态改变
					}
				}
				LogUtils.logError(SubmitPolicyFragment.class ,">>1");
				if (isNotNull(state)) {
					// State "-2" skips both the local state update and the file cleanup, and falls
					// straight through to the errorCode dialogs.
					if("-2".equals(state)){
						
					}else{
					LogUtils.logError(SubmitPolicyFragment.class ,">>2");
					// State "-5" sets the local state back to "-2" and clears the print and apply
					// numbers, so checkRule will accept a later resubmission. It saves the
					// application and opens backToProposal, whose OK goes through
					// ViewClickListener to proposal design. The early return skips the errorCode
					// dialogs.
					if ("-5".equals(state)) {
						apply.getBaseInfo().setState("-2");
						apply.getBaseInfo().setPrintNo(null);
						apply.getBaseInfo().setApplyNo(null);
						applyService.insertOrUpdate(apply);
						
						backToProposal = new ErrorMessageDialog(getActivity(), "返回建议书");
						backToProposal.setMessage(result.errorMessage);
						backToProposal.setClickListener(new ViewClickListener());
						return;
					} else {
						//把当前投保单的状态更新完以后并在本地做保存
						apply.getBaseInfo().setState(state);
						String s = applyService.insertOrUpdate(apply);
						if("1".equals(s)){
						}
					}
					LogUtils.logError(SubmitPolicyFragment.class ,">>3");
					// For states other than "-1" and "-2", the image folder and the zip named by
					// the application id under Env.IMAGES are deleted. For "-1" they stay on disk.
					if(!"-1".equals(state)&&!"-2".equals(state)){
						LogUtils.logDebug(SubmitPolicyFragment.class ,">>4");
						File imageDeleteFile = new File(Env.IMAGES + apply.getId());
						if(imageDeleteFile.exists()){
							FileUtils.deleteFile(imageDeleteFile);
						}
						File zipDeleteFile = new File(Env.IMAGES + apply.getId()+".zip");
						if(zipDeleteFile.exists()){
							FileUtils.deleteFile(zipDeleteFile);
						}
						// This line is logged whether or not the zip existed.
						LogUtils.logError(SubmitPolicyFragment.class ,zipDeleteFile.getAbsolutePath()+"删除成功");

					}
				  }
				}
				LogUtils.logError(SubmitPolicyFragment.class ,">>5");
				// errorCode "200" branches on state: "0" opens the payment confirmation (flag 1),
				// "-4" opens the customer-merge questions, and any other state shows the
				// conclusion text. "201" shows a system-error dialog. Every other code shows a
				// dialog titled as a user-name error, whose click opens LoginActivity and finishes
				// this activity.
				if ("200".equals(result.errorCode)) {
					LogUtils.logError(SubmitPolicyFragment.class ,">>6");
					LogUtils.logDebug(SubmitPolicyFragment.class,"state》》》》"+state);
					if ("0".equals(state)) {
						LogUtils.logError(SubmitPolicyFragment.class ,">>7");
						LogUtils.logDebug(SubmitPolicyFragment.class,"自核通过开始交费");
						// errorMessage is passed as the content array, so its lines are joined
						// into the dialog body. Flag 1 turns the dialog into the payment prompt
						// with yes/no buttons.
						showMessageDialog("自核通过",result.errorMessage,1);
					} else if ("-4".equals(state)) {
						showQuestionDialog(result.getCustomerUnionQuestionVOList());
					} else {
						ErrorMessageDialog messageDialog = new ErrorMessageDialog(getActivity(), "投保结论");
						messageDialog.setMessage(result.errorMessage);
					}
				} else if("201".equals(result.errorCode)){
					LogUtils.logDebug(SubmitPolicyFragment.class , "系统异常>>>>"+result.errorMessage);
					ErrorMessageDialog messageDialog = new ErrorMessageDialog(getActivity(), "系统异常");
					messageDialog.setMessage(result.errorMessage);
				}else {
					LogUtils.logDebug(SubmitPolicyFragment.class , "用户名错误>>>>"+result.errorMessage);
					final ErrorMessageDialog messageDialog = new ErrorMessageDialog(getActivity(), "用户名错误");
					messageDialog.setMessage(result.errorMessage);
					messageDialog.setClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							messageDialog.dismiss();
							Intent intent = new Intent(getActivity(),LoginActivity.class);
							startActivity(intent);
							getActivity().finish();
					}});
				}
			}
	}
	
	/**
	 * 显示确认对话框
	 * @param title
	 * @param content
	 * @param flag 0-确认提交投保单 1-确认交费
	 */
	public void showMessageDialog(String title,String[] content , final int flag) {
		// Flag 0 confirms submission and flag 1 confirms payment. show() is called before
		// setContentView because AlertDialog installs its own content when shown, which would
		// replace a view set earlier.
		LogUtils.logDebug(SubmitPolicyFragment.class,"弹出是否同意交费Dialog");
		final AlertDialog dlg = new AlertDialog.Builder(getActivity()).create();
		dlg.show();
		dlg.setCanceledOnTouchOutside(false);
		Window window = dlg.getWindow();
		window.setContentView(R.layout.message_dialog);
		TextView textView = (TextView) window
				.findViewById(R.id.message_dialog_centerText);
		TextView textViewtitle = (TextView) window
				.findViewById(R.id.message_dialog_title);
		textViewtitle.setText(title);
		// The content strings are joined with no separator. A null array leaves the layout's
		// default text in place.
		StringBuffer strBuffer = new StringBuffer("");
		if(content!=null){
			for(String str : content){
				strBuffer.append(str);
		}
		textView.setText(strBuffer.toString());
		}
		Button cancle = (Button) window.findViewById(R.id.message_dialog_cancel);
		Button ok = (Button) window.findViewById(R.id.message_dialog_ok);
		// For flags 0 and 1 the title argument is overwritten, so the caller's title shows only
		// for other flag values.
		if(flag==1){
			ok.setText("是");
			cancle.setText("否");
			textViewtitle.setText("确认支付");
		}
		if(flag==0){
			textViewtitle.setText("确认提交投保单");
		}
		
		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(flag==1){
					
				}
				dlg.cancel();
			}
		});
		// For flag 1 the handler adds up the first insured's premiums and then looks up the bank's
		// limit. Above the limit it either prompts offline payment or asks for another card; at or
		// under the limit, or when no limit row exists, it requests payment for the stored print
		// number. For flag 0 it submits the application. Both flags then set the commit marker and
		// close the dialog.
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(flag==1){
					try {
						LogUtils.logDebug("yjl","apply.getBaseInfo().getBankCode():"+apply.getBaseInfo().getBankCode());
						List<Insurance> insurances = apply.getInsuredList().get(0).getInsuranceList();
						for(Insurance ins:insurances){
							LogUtils.logDebug("yjl","ins.getPremWithJob()"+ins.getPremWithJob());
							LogUtils.logDebug("yjl","ins.getJobAddFeeWithJob()"+ins.getJobAddFeeWithJob());
							// A premium that is missing or not a number throws here, and the outer
							// catch reports "payment error, please retry". Example: premiums
							// "1000" and "500.5" with an extra fee of "20" on the second, starting
							// from 0, give prem 1520.5.
							prem = prem+Double.valueOf(ins.getPremWithJob());
							if(ins.getJobAddFeeWithJob()!=null&&!"".equals(ins.getJobAddFeeWithJob())){
								prem = prem+Double.valueOf(ins.getJobAddFeeWithJob());
							}
						}
						LogUtils.logDebug("yjl",apply.getBaseInfo().getAccName());
						final String currentBankCode = apply.getBaseInfo().getBankCode();
						final String currentbankAccNo = apply.getBaseInfo().getBankAccNo();
						BankService s = new BankService(getActivity());
						final String bankShortName = s.findBankShortName(currentBankCode);
						boolean isPrompt = false;
						final List<BankItemDetail> isExistBank;
						LogUtils.logDebug("yjl","currentBankCode"+currentBankCode);
						LogUtils.logDebug("yjl","currentbankAccNo"+currentbankAccNo);
						// A 19-character account number looks up limit type "1"; any other length
						// looks up type "2". Only the first two characters of the bank code are
						// used.
						if(currentbankAccNo.length()==19){
							isExistBank = new BankService(getActivity()).findBankExistByCode(currentBankCode.substring(0, 2),"1");
							
						}else{
							isExistBank = new BankService(getActivity()).findBankExistByCode(currentBankCode.substring(0, 2),"2");
							
						}
						// The row's key is read as the single-payment limit and its value as a
						// mode. For example, with key "50000" and prem 60000, the prompt is shown.
						// Mode "1" shows the offline prompt for the stored account, and any other
						// mode shows a change-card dialog whose OK opens repayment().
						if(isExistBank!=null&&prem>Double.valueOf(isExistBank.get(0).getKey())){
							isPrompt = true;
						}
						if(isPrompt){//银行在规定银行内并且大于规定
							if(isExistBank.get(0).getValue().equals("1")){
								SubmitPolicyFragment.this.showPaymentPromptDialog(null,null);
							}else{
									final AlertDialog paymentDlg = new AlertDialog.Builder(getActivity()).create();
									paymentDlg.show();
									paymentDlg.setCanceledOnTouchOutside(false);
									Window window = paymentDlg.getWindow();
									window.setContentView(R.layout.message_dialog);
									TextView paymenttextView = (TextView) window
											.findViewById(R.id.message_dialog_centerText);
									TextView paymenttextViewtitle = (TextView) window
											.findViewById(R.id.message_dialog_title);
									paymenttextView.setText("线上收费时，"+bankShortName+"单笔金额超出"+
									isExistBank.get(0).getKey()+"需要换卡");
									paymenttextViewtitle.setText("友情提示");
									Button paymentcancle = (Button) window.findViewById(R.id.message_dialog_cancel);
									Button paymentok = (Button) window.findViewById(R.id.message_dialog_ok);
									paymentok.setOnClickListener(new ViewClickListener(){
										@Override
										public void onClick(View v) {
											try {
												repayment();
												paymentDlg.cancel();
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									});
									paymentcancle.setOnClickListener(new ViewClickListener() {
										public void onClick(View v) {
											paymentDlg.cancel();
										}
									});
									}

						}else{
							applyService.request(apply.getBaseInfo()
									.getPrintNo(), paymentRequestListener, "payment");
						}
					} catch (Exception e) {
						handleException(e, "支付出错，请重试");
						e.printStackTrace();
					}
				}
				// Flag 0 hands off to submitPolicy, which runs its own validation and may still
				// stop there.
				if (flag == 0) {
					submitPolicy();
				}
				// Runs for both flags whatever happened above, so "<apply id>isCommit" is set to
				// true in the "login" preferences as soon as OK is pressed.
				SharedPreferences sp = getActivity().getSharedPreferences(
						"login", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				editor.putBoolean(apply.getId()+"isCommit", true);
				editor.commit();
				dlg.cancel();
												
			}
		});

	}

	/**
	 * 对话框的点击响应
	 * 
	 */
	private class ViewClickListener implements View.OnClickListener {
		/**
		 * Shared by the commit button and by the return-to-proposal dialog. The anonymous
		 * subclasses in the payment dialogs override onClick, so this switch does not run for
		 * them. Ids other than the two cases are ignored.
		 */
		@Override
		public void onClick(View v) {
			App app;
			switch (v.getId()) {
			case R.id.commit_apply_button:
				showMessageDialog("确认提交投保单",new String[]{"请确认是否投保？"},0);
				break;
			case R.id.message_dialog_ok:
				LogUtils.logDebug(SubmitPolicyFragment.class,"message_dialog_ok");
				ProposalBO proposalBO = new ProposalBO();
				ProposalService proposalService = new ProposalService(
						SubmitPolicyFragment.this.getActivity()
								.getApplicationContext());
				app = (App) SubmitPolicyFragment.this.getActivity()
						.getApplication();
				ESalesActivity activity = ((ESalesActivity) getActivity());
				
				// findProposalBO fills proposalBO and returns whether the proposal was found. Only
				// then is a ProposalDesignFragment sent to the activity's handler with what 4 and
				// the BO stored on App. backToProposal is closed either way.
				if (proposalService.findProposalBO(apply.getProposalId(),
						proposalBO, getActivity())) {
					ProposalDesignFragment fragment = ProposalDesignFragment
							.newInstance(null, 0);
					Message m = new Message();
					m.obj = fragment;
					m.what = 4;
					activity.handler.sendMessage(m);
					app.setProposalBO(proposalBO);
				}
				// backToProposal is set only in the "-5" branch of handleNewbizBack. It is cleared
				// here after being dismissed.
				if (backToProposal != null) {
					backToProposal.dismiss();
					backToProposal = null;
				}
				break;
			}
		}
	}

	/**
	 * 异步操作新契约提交
	 */
	private class SubmitApplyTask extends AsyncTask<Void, Void, ApplyResponse> {

		@Override
		protected void onPreExecute() {
			// The progress dialog is a static one on ESalesActivity and is closed in
			// onPostExecute.
			ESalesActivity.startProgressDialog("请稍候", getActivity(), null);
			super.onPreExecute();
		}

		@Override
		protected ApplyResponse doInBackground(Void... params) {
			// commitApply runs off the UI thread with the same apply object that submitPolicy has
			// just saved.
			return applyService.commitApply(apply);
		}

		@Override
		protected void onPostExecute(ApplyResponse result) {
			super.onPostExecute(result);
			LogUtils.logDebug(SubmitPolicyFragment.class,
					"提交投保单那执行了关闭对话框的操作");
			LogUtils.logDebug(ESalesActivity.class, "是谁关进度框啊6");
			ESalesActivity.stopProgressDialog();
			// A null response is only logged. The progress dialog is already closed, and the user
			// gets no further message.
			if (result == null) {
				LogUtils.logDebug(SubmitPolicyFragment.class,
						"result is null");
			} else {
				handleNewbizBack(result);
			}
		}
	}

	/**
	 * requestListener回调方法
	 */
	private RequestListener mergeCustomerRequestListener = new RequestListener() {

		@Override
		public void responseResult(String responseText) {
			// The merge reply is parsed into ApplyResponse and handled by handleNewbizBack, so it
			// follows the same state and errorCode handling as a submission reply.
			ApplyResponse result = (ApplyResponse) JsonUtils
					.json2Obj(ApplyResponse.class, responseText);
			handleNewbizBack(result);
		}

		@Override
		public void responseException(String errorMsg) {
			LogUtils.logDebug(
					SubmitPolicyFragment.class, errorMsg);
			// Transport errors go to applyService.handleException with no exception object, only
			// the message text.
			applyService.handleException(null,
					errorMsg);
		}

	};

	/**
	 * 显示客户合并确认框
	 * 
	 */

	public void showQuestionDialog(
			List<CustomerUnionQuestionVO> customerUnionQuestionVOList) {
		// Shows one row per merge question, with customer type, customer number and address. When
		// OK is pressed, the rows are read back in the same order to build the answers. The
		// answers are sent as JSON with the print number, and the reply goes to
		// mergeCustomerRequestListener.
		final AlertDialog dlg = new AlertDialog.Builder(getActivity()).create();
		dlg.show();
		dlg.setCanceledOnTouchOutside(false);
		Window window = dlg.getWindow();
		window.setContentView(R.layout.show_question_dialog);
		final LinearLayout rootLayout = (LinearLayout) window
				.findViewById(R.id.question_rootLayout);
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		for (CustomerUnionQuestionVO questionVO : customerUnionQuestionVOList) {
			View view = inflater.inflate(R.layout.question_item, null);
			TextView typeText = (TextView) view
					.findViewById(R.id.question_customerType);
			typeText.setText(questionVO.getCustomerType());
			TextView noText = (TextView) view
					.findViewById(R.id.question_customerNo);
			noText.setText(questionVO.getCustomerNo());
			TextView contentText = (TextView) view
					.findViewById(R.id.question_content);
			contentText.setText(questionVO.getCustomerAddress());
			rootLayout.addView(view);
		}

		Button ok = (Button) window.findViewById(R.id.question_dialog_ok);
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				List<CustomerUnionAnswerVO> answers = new ArrayList<CustomerUnionAnswerVO>();
				try {
					// Each child of rootLayout is cast to RelativeLayout, so the root of
					// question_item must be a RelativeLayout and the container must hold nothing
					// else.
					int childCoount = rootLayout.getChildCount();
					for (int index = 0; index < childCoount; index++) {
						CustomerUnionAnswerVO answerVO = new CustomerUnionAnswerVO();
						RelativeLayout parent = (RelativeLayout) rootLayout
								.getChildAt(index);
						TextView typeText = (TextView) parent
								.findViewById(R.id.question_customerType);
						answerVO.setCustomerType(typeText.getText().toString());
						TextView noText = (TextView) parent
								.findViewById(R.id.question_customerNo);
						answerVO.setCustomerNo(noText.getText().toString());
						RadioGroup radioGroup = (RadioGroup) parent
								.findViewById(R.id.question_choice);
						int checkedId = radioGroup.getCheckedRadioButtonId();
						// A row with no choice keeps unionFlag unset. The yes button gives "1",
						// and any other checked button gives "0".
						if (checkedId != -1) {
							if (checkedId == R.id.question_choice_yes) {
								answerVO.setUnionFlag("1");
							} else {
								answerVO.setUnionFlag("0");
							}
						}
						answers.add(answerVO);
					}
					LogUtils.logDebug(
							SubmitPolicyFragment.class,
							"answers" + JsonUtils.obj2Json(answers));
					applyService.mergeCustomer(apply.getBaseInfo()
							.getPrintNo(), mergeCustomerRequestListener,
							JsonUtils.obj2Json(answers));
				} catch (Exception e) {
					handleException(e, "合并客户出错，请重试");
				}
				// The dialog closes whether or not building or sending the answers threw.
				dlg.cancel();
			}
		});

	}

	/**
	 * 支付功能
	 */
	public void repayment() {
		// Lets the user pick another bank and account for payment. The spinner is filled from
		// BankService and preset to the stored bank code, and the account field starts with the
		// stored number. The customer's saved accounts are listed, and tapping one fills both
		// inputs. OK repeats the limit check against prem with the chosen values.
		final Dialog dlg = new Dialog(getActivity(), R.style.dialog);
		dlg.setCanceledOnTouchOutside(false);
		Window window = dlg.getWindow();
		View dialogView = View
				.inflate(getActivity(), R.layout.apply_repayment_dialog, null);

		window.setContentView(dialogView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		dlg.show();
		Button ok = (Button) dialogView.findViewById(R.id.apply_repayment_ok);
		Button cancel = (Button) dialogView
				.findViewById(R.id.apply_repayment_no);
		final Spinner bankCode = (Spinner) dialogView
				.findViewById(R.id.apply_repayment_bank);
		// 请求数据库，更新银行列表
		new BankService(getActivity()).setSpinnerContent(bankCode);
		bankCode.setSelection(apply.getBaseInfo().getBankCode());
		final EditText bankAccNo = (EditText) dialogView
				.findViewById(R.id.apply_repayment_account_no);
		bankAccNo.setText(apply.getBaseInfo().getBankAccNo());
		ListView bankList = (ListView) dialogView
				.findViewById(R.id.apply_repayment_listView);
		RelativeLayout root = (RelativeLayout) dialogView
				.findViewById(R.id.apply_repayment_root);
		// 选择银行列表操作控制
		bankList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				LogUtils.logDebug(SubmitPolicyFragment.class, "choicePosition222222<<<<" + position);
				// Tapping the row that is already ticked does nothing. Otherwise the new row gets
				// flag "1" and the previous row "0", so at most one row is ticked. Example: tap
				// row 2, then row 0, and row 0 ends up flagged with prePosition 0.
				if(position!=prePosition){
					mData.get(position).put("flag", "1");//勾选当前的
					if(prePosition!=-1){//如果不是第一次选择
						mData.get(prePosition).put("flag", "0");//勾选去掉
					}
					prePosition = position;
					bankAdapter.notifyDataSetChanged();
					//设置对应的下拉列表值
					bankCode.setSelection(mData.get(position).get("bankCode"));
					bankAccNo.setText(mData.get(position).get("bankAccNo"));
				}
			}
		});
		bankList.setSelector(R.drawable.spinner_item);
		CustomerCI customerCI = new CustomerCI(getActivity());
		List<CustomerBank> customerBankList = customerCI
				.findCustomerBank(apply.getApplicant().getCustomerId());
		// The dialog size depends on the number of saved accounts and the tablet check: none gives
		// 800x600 or 500x235, one gives 750x500 or 500x235, and two or more give 750x550 or
		// 500x300. With no accounts, no adapter is set on the list.
		if (customerBankList == null || customerBankList.size() < 1) {
			if (isHuaWeiPad()) {
				root.setLayoutParams(new FrameLayout.LayoutParams(800, 600));
			} else {
				root.setLayoutParams(new FrameLayout.LayoutParams(500, 235));
			}
		} else {
			if (customerBankList.size() >= 2) {
				if (isHuaWeiPad()) {
					root.setLayoutParams(new FrameLayout.LayoutParams(750, 550));
				} else {
					root.setLayoutParams(new FrameLayout.LayoutParams(500, 300));
				}
			} else {
				if (isHuaWeiPad()) {
					root.setLayoutParams(new FrameLayout.LayoutParams(750, 500));
				} else {
					root.setLayoutParams(new FrameLayout.LayoutParams(500, 235));
				}
			}
			mData = new ArrayList<Map<String, String>>();
			for (CustomerBank customerBank : customerBankList) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("bankName", customerBank.getBankName());
				map.put("bankAccNo", customerBank.getBankAccNo());
				map.put("bankCode", customerBank.getBankCode());
				// The account holder name is taken from the applicant's real name, not from the
				// CustomerBank record.
				map.put("bankAccName", apply.getApplicant().getRealName());
				map.put("flag", "0");
				mData.add(map);
			}
			bankAdapter = new ApplyRepaymentBankAdapter(getActivity(), mData);
			bankList.setAdapter(bankAdapter);
		}
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				// Both the spinner value and the account text must be non-empty. Otherwise a
				// message reports an empty bank code or account and the dialog stays open.
				if (!StringUtils.isNullOrEmpty(bankCode.getValue())
						&& !StringUtils.isNullOrEmpty(bankAccNo.getText()
								.toString())) {
					try {
				final String currentBankCode = bankCode.getValue();
				final String currentbankAccNo = bankAccNo.getText().toString();
				BankService s = new BankService(getActivity());
				boolean isPrompt = false;
				final List<BankItemDetail> isExistBank;
				final String bankShortName = s.findBankShortName(currentBankCode);
				LogUtils.logDebug("yjl","currentBankCode"+currentBankCode);
				LogUtils.logDebug("yjl","currentbankAccNo"+currentbankAccNo);
				// The same 19-character rule and two-character bank prefix as in the confirm
				// dialog pick the limit row.
				if(currentbankAccNo.length()==19){
					isExistBank = new BankService(getActivity()).findBankExistByCode(currentBankCode.substring(0, 2),"1");
				}else{
					isExistBank = new BankService(getActivity()).findBankExistByCode(currentBankCode.substring(0, 2),"2");
				}
				if(isExistBank!=null&&prem>Double.valueOf(isExistBank.get(0).getKey())){
					isPrompt = true;
				}
				if(isPrompt){//银行在规定银行内并且大于规定
				// Mode "1" opens the offline prompt with the chosen bank and account, then the
				// code below closes this dialog. Any other mode closes this dialog first and shows
				// a change-card prompt whose OK opens a fresh repayment dialog.
				if(isExistBank.get(0).getValue().equals("1")){
					SubmitPolicyFragment.this.showPaymentPromptDialog(bankCode.getValue(),bankAccNo.getText().toString());
				}else{
						dlg.cancel();
						final AlertDialog paymentDlg = new AlertDialog.Builder(getActivity()).create();
						paymentDlg.show();
						paymentDlg.setCanceledOnTouchOutside(false);
						Window window = paymentDlg.getWindow();
						window.setContentView(R.layout.message_dialog);
						TextView paymenttextView = (TextView) window
								.findViewById(R.id.message_dialog_centerText);
						TextView paymenttextViewtitle = (TextView) window
								.findViewById(R.id.message_dialog_title);
						paymenttextView.setText("线上收费时，"+bankShortName+"单笔金额超出"+
								isExistBank.get(0).getKey()+"需要换卡");
						paymenttextViewtitle.setText("友情提示");
						Button paymentcancle = (Button) window.findViewById(R.id.message_dialog_cancel);
						Button paymentok = (Button) window.findViewById(R.id.message_dialog_ok);
						paymentok.setOnClickListener(new ViewClickListener(){
							@Override
							public void onClick(View v) {
								try {
									if(bankCode!=null&&bankAccNo!=null){
										LogUtils.logDebug("yjl","22222222222");
										repayment();
									}
									paymentDlg.cancel();
								}  catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
						paymentcancle.setOnClickListener(new ViewClickListener() {
							public void onClick(View v) {
								paymentDlg.cancel();
							}
						});
					}
				}else{
					// At or under the limit, payment is sent straight away with the chosen bank
					// code and account number.
					applyService.payment(apply.getBaseInfo()
							.getPrintNo(), bankCode.getValue(), bankAccNo.getText().toString(),
							paymentRequestListener);
          }
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Reached after any outcome of the try block. cancel() has no effect if the
					// dialog was already closed above.
					prePosition = -1;
					dlg.cancel();
				} else {
					new MessageDialog(getActivity()).show("银行代码或银行帐号为空", 2);
				}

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
	
	/**
	 * Tells the user that an online payment above the bank's single limit must go offline. With
	 * both arguments given, the message and the payment use them. If either is null, the message
	 * is built from the application's stored bank and account, and OK sends the "payment" request
	 * for the print number only.
	 */
	public void showPaymentPromptDialog(final String bankCode,final String bankAccNo) {
		final AlertDialog paymentDlg = new AlertDialog.Builder(getActivity()).create();
		paymentDlg.show();
		paymentDlg.setCanceledOnTouchOutside(false);
		Window window = paymentDlg.getWindow();
		window.setContentView(R.layout.message_dialog);
		TextView paymenttextView = (TextView) window
				.findViewById(R.id.message_dialog_centerText);
		TextView paymenttextViewtitle = (TextView) window
				.findViewById(R.id.message_dialog_title);
		List<BankItemDetail> isExistBank;
		// Repeats the limit-row lookup from the callers, to put the limit amount into the message.
		if(bankCode!=null&&bankAccNo!=null){
			String currentBankCode = bankCode;
			String currentbankAccNo = bankAccNo;
			String bankShortName = new BankService(getActivity()).findBankShortName(currentBankCode);
			if(currentbankAccNo.length()==19){
				isExistBank = new BankService(getActivity()).findBankExistByCode(currentBankCode.substring(0, 2),"1");
			}else{
				isExistBank = new BankService(getActivity()).findBankExistByCode(currentBankCode.substring(0, 2),"2");
			}
			paymenttextView.setText("线上收费时，"+bankShortName+"单笔金额超出"+isExistBank.get(0).getKey()+"需要转线下");
		}else{
			String currentBankCode = apply.getBaseInfo().getBankCode();
			String currentbankAccNo = apply.getBaseInfo().getBankAccNo();
			String bankShortName = new BankService(getActivity()).findBankShortName(currentBankCode);
		if(currentbankAccNo.length()==19){
			isExistBank = new BankService(getActivity()).findBankExistByCode(currentBankCode.substring(0, 2),"1");
		}else{
			isExistBank = new BankService(getActivity()).findBankExistByCode(currentBankCode.substring(0, 2),"2");
		}

		paymenttextView.setText("线上收费时，"+bankShortName+"单笔金额超出"+isExistBank.get(0).getKey()+"需要转线下");
		}
		paymenttextViewtitle.setText("友情提示");

		Button paymentcancle = (Button) window.findViewById(R.id.message_dialog_cancel);
		Button paymentok = (Button) window.findViewById(R.id.message_dialog_ok);
		paymentok.setOnClickListener(new ViewClickListener(){
			@Override
			public void onClick(View v) {
				try {
					if(bankCode!=null&&bankAccNo!=null){
						LogUtils.logDebug("yjl","22222222222");
						applyService.payment(apply.getBaseInfo()
								.getPrintNo(), bankCode, bankAccNo,
								paymentRequestListener);
          }else{
						LogUtils.logDebug("yjl","11111111111");
        	  applyService.request(apply.getBaseInfo()
								.getPrintNo(), paymentRequestListener, "payment");
           }
					paymentDlg.cancel();
				}  catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		paymentcancle.setOnClickListener(new ViewClickListener() {
			public void onClick(View v) {
				paymentDlg.cancel();
			}
		});
		
	}

	/**
	 * 支付请求回调
	 */
	private RequestListener paymentRequestListener = new RequestListener() {

		// The returned state is saved before branching, so every payment reply is kept locally.
		// State "0" offers another attempt through repayment(). "-6" reports only the first
		// message line. Any other state shows the result, and its click sends a
		// PolicySubmitedFragment to the activity handler with what 333.
		@Override
		public void responseResult(String responseText) {
			final ApplyResponse response = (ApplyResponse) JsonUtils
					.json2Obj(ApplyResponse.class, responseText);
			apply.getBaseInfo().setState(response.getState());
			applyService.insertOrUpdate(apply);
			if ("0".equals(response.getState())) {
				final AlertDialog dlg = new AlertDialog.Builder(getActivity())
						.create();
				dlg.show();
				dlg.setCanceledOnTouchOutside(false);
				Window window = dlg.getWindow();
				window.setContentView(R.layout.message_dialog);
				TextView textView = (TextView) window
						.findViewById(R.id.message_dialog_centerText);
				TextView textViewtitle = (TextView) window
						.findViewById(R.id.message_dialog_title);
				textViewtitle.setText("确认支付");
				StringBuffer strBuffer = new StringBuffer("");
				if(response.errorMessage!=null){
					for(String str : response.errorMessage){
						strBuffer.append(str);
				}textView.setText(strBuffer.toString());
				}
				Button cancle = (Button) window.findViewById(R.id.message_dialog_cancel);
				Button ok = (Button) window.findViewById(R.id.message_dialog_ok);
				// The title set a few lines above is replaced here, so the dialog shows the
				// continue-payment title.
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
							handleException(e, "支付出错，请重试");
							e.printStackTrace();
						}
						dlg.cancel();
					}
				});
			} else if ("-6".equals(response.getState())) {
				handleException(null, response.errorMessage[0]);
			} else {
				final ErrorMessageDialog messageDialog = new ErrorMessageDialog(
						getActivity(), "支付结果");
				messageDialog.setMessage(response.errorMessage);
				messageDialog.setClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						messageDialog.dismiss();
						PolicySubmitedFragment bucknewFragment = new PolicySubmitedFragment();
						ESalesActivity activity = ((ESalesActivity) getActivity());
						Message m = new Message();
						m.obj = bucknewFragment;
						m.what = 333;
						activity.handler.sendMessage(m);
					}
				});
			}
		}

		@Override
		public void responseException(String errorMsg) {
			handleException(null, errorMsg);
		}

	};

	/**
	 * 撤单请求回调
	 */
	private RequestListener drawBackRequestListener = new RequestListener() {

		// Follows the same pattern as the final branch of the payment reply: it stores and saves
		// the returned state, shows the messages, and on click moves to PolicySubmitedFragment
		// through the activity handler.
		@Override
		public void responseResult(String responseText) {
			ApplyResponse response = (ApplyResponse) JsonUtils
					.json2Obj(ApplyResponse.class, responseText);
			apply.getBaseInfo().setState(response.getState());
			applyService.insertOrUpdate(apply);
			final ErrorMessageDialog messageDialog = new ErrorMessageDialog(
					getActivity(), "撤单结果");
			messageDialog.setMessage(response.errorMessage);
			messageDialog.setClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					messageDialog.dismiss();
					PolicySubmitedFragment bucknewFragment = new PolicySubmitedFragment();
					ESalesActivity activity = ((ESalesActivity) getActivity());
					Message m = new Message();
					m.obj = bucknewFragment;
					m.what = 333;
					activity.handler.sendMessage(m);
				}
			});
		}

		@Override
		public void responseException(String errorMsg) {
			applyService.handleException(null, errorMsg);
		}

	};

	/**
	 * Saves apply every time the fragment stops, recreating the service if it is missing. If
	 * handleNewbizBack has switched off the App flag, it warns that the application has been
	 * submitted and cannot be changed. Any exception is only logged by its message.
	 */
	@Override
	public void onStop() {
		super.onStop();
		try {
			App app = (App) getActivity().getApplication();
			if (applyService == null) {
				applyService = new ApplyService(getActivity());
			}
			applyService.insertOrUpdate(apply);
			if (app != null && !app.isEnabled()) {
				new ErrorMessageDialog(getActivity(), "投保单提交失败").setMessage(
						"该投保单已提交，不能修改");
			}
		} catch (Exception e) {
			LogUtils.logError(SubmitPolicyFragment.class, e.getMessage());
		}
	}
	/**
	 * Passes both the exception and the user-facing message on to ApplyService.handleException.
	 */
	private void handleException(Exception e, String message) {
		applyService.handleException(e, message);
	}

}
