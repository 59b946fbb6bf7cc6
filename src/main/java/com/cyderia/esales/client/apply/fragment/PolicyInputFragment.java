/*
 * Drives the step-by-step entry of an insurance application. A radio-button menu and previous/next
 * buttons swap child step fragments (material reading, applicant information, images, preview,
 * electronic signature or submission) into the apply_uncommit_main container. Every move runs
 * ChangeFragmentTask, which calls checkApply with the target menu id; the checks read preId, the
 * step still shown. A null result lets changeFragment build the next step, while anything else
 * restores the highlight and shows a message. The static apply object is loaded from the
 * arguments, refreshed by synchronousData or read back from the info form, and saved through
 * ApplyService; each show method must set both buttons' POLICY_TAG targets and preId, since
 * navigation and the choice of checks depend on them.
 */
package com.cyderia.esales.client.apply.fragment;

import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.cyderia.esales.client.App;
import com.cyderia.esales.client.ESalesActivity;
import com.cyderia.esales.client.GenericFragment;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.apply.ElectSignture;
import com.cyderia.esales.client.apply.service.ApplyService;
import com.cyderia.esales.client.apply.vo.Applicant;
import com.cyderia.esales.client.apply.vo.ApplyVO;
import com.cyderia.esales.client.apply.vo.BaseCustomer;
import com.cyderia.esales.client.apply.vo.Beneficiary;
import com.cyderia.esales.client.apply.vo.Impart;
import com.cyderia.esales.client.apply.vo.Insurant;
import com.cyderia.esales.client.apply.vo.Insured;
import com.cyderia.esales.client.apply.vo.MaterialVO;
import com.cyderia.esales.client.login.model.Agent;
import com.cyderia.esales.client.proposal.ProposalCI;
import com.cyderia.esales.client.proposal.bo.InsuranceBO;
import com.cyderia.esales.client.proposal.bo.InsurantBO;
import com.cyderia.esales.client.proposal.bo.ProposalBO;
import com.cyderia.esales.client.proposal.fragment.ProposalDesignFragment;
import com.cyderia.esales.client.proposal.model.Insurance;
import com.cyderia.esales.client.proposal.model.QuestionSurvey;
import com.cyderia.esales.client.pub.Env;
import com.cyderia.esales.client.pub.utils.DateUtils;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.pub.validator.ValidationException;
import com.cyderia.esales.client.pub.validator.ValidationMessageWrapper;
import com.cyderia.esales.client.pub.validator.ValidatorUtils;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description: 投保单录入
 */
public class PolicyInputFragment extends GenericFragment {
	private App app;
	private ApplyService applyService;
	private RadioButton materialShow;
	private RadioButton policyInfo;
	private RadioButton imageInfo;
	private RadioButton policyPreview;
	private RadioButton electSignature;    // 电子签名菜单
	private RadioButton policySubmit;
	private RadioGroup menu;
	private PolicyInfoFragment policyInfoFragment;

	private TextView preTextView;
	private TextView nextTextView;
	private Button preButton;             // 上一步
	private Button nextButton;
	private Button backProposal;        // 返回建议书
	/**
	 * Static, so every instance shares one application object: onCreateView replaces it from the
	 * arguments, the preview and signature steps replace it with the copy from synchronousData,
	 * and fillApplyObj replaces it with the form's contents.
	 */
	private static ApplyVO apply;
	/**
	 * Set by backToCheckFailPage when a failed check moves the info step to another tab;
	 * onPostExecute then shows a message naming policyInfoTabTitle instead of the check's own text
	 * and clears the flag.
	 */
	private boolean isCurrentTabInPolicyInfo = false;
	private String policyInfoTabTitle = "投保人信息";
	/**
	 * Last info tab known to be shown; backToCheckFailPage compares the failing tab with it to
	 * decide whether the user is being moved.
	 */
	private int previousTabIdInPolicyInfo = R.id.apply_uncommit_policyinfo_01;

	/**
	 * Key for the target menu id stored on the previous and next buttons; View.setTag(int, Object)
	 * accepts only resource ids as keys, so an existing id is used here.
	 */
	private final int POLICY_TAG = R.id.apply_uncommit_main;

	/**
	 * Menu id of the step now shown. checkApply validates against it, ViewClickListener ignores a
	 * click on it, setChecked restores it after a failed switch, and onResume rebuilds the first
	 * step while it holds menu_01.
	 */
	private int preId = R.id.apply_uncommit_menu_01;
	private MaterialShowFragment materialShowFragment;
	private ElectSignatureFragment electSignatureFragment;
	/**
	 * Specific failure text left by checkRequestImpart; checkImpart shows it when non-empty and
	 * otherwise falls back to a generic "required" message for the list being checked.
	 */
	private String errorMessage = "";
	/**
	 * Stays false unless the organ prefix is "8650" and the questionnaire JSON holds a true
	 * "Businessinsurance"; only the A0527 rule in checkRequestImpart reads it.
	 */
	private boolean  resultBusiness;    //商业保险
	/**
	 * First four characters of the agent's organ id, compared with "8650" in onCreateView and
	 * "8614" in checkRoadAndVillageByApplicant.
	 */
	private String organID;
	
	/**
	 * The application travels in the arguments bundle under "apply", the key onCreateView reads
	 * back, so it comes back with the arguments if the system recreates the fragment.
	 */
	public static PolicyInputFragment newInstance(ApplyVO apply) {
		PolicyInputFragment proposalDesignFragment = new PolicyInputFragment();
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("apply", apply);
		proposalDesignFragment.setArguments(mBundle);
		return proposalDesignFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		// Without a parent container there is nothing to show, so no view is built and none of the
		// setup below runs.
		if (container == null)
			return null;
		View view = inflater.inflate(R.layout.apply_policy_input, null);
		app = (App) getActivity().getApplication();
		applyService = new ApplyService(getActivity());
		
		apply = (ApplyVO) getArguments().getSerializable("apply");
		
		// Lists the service reports as not applicable are cleared and the result saved before any
		// step is shown; checkPolicyInfo skips a null beneficiary list, and checkImpart tests
		// isHasAppntImpart again before reading the applicant's declarations.
		if (!applyService.isHasBnf(apply)) {
			apply.getInsuredList().get(0).setBeneficiaryList(null);
		}
		if (!applyService.isHasAppntImpart(apply)) {
			apply.setAppntImpartList(null);
		}
		applyService.insertOrUpdate(apply);
		
		initWedget(view);
		ProposalCI proposalCI = new  ProposalCI();
		ProposalBO proposalBO  = proposalCI.findProposalBO(getActivity(), apply.getProposalId());
		// Keeps four characters: an organ id of "86501234" gives "8650".
		organID =((App)getActivity().getApplication()).getAgent().getOrganId().toString().substring(0, 4);
        // Parsing errors, and a missing "Businessinsurance" key (getBoolean throws JSONException
        // for it), are only printed, leaving resultBusiness false.
        if("8650".equals(organID)){
        	QuestionSurvey  questionsurvey = proposalBO.getQuestionSurveyBO().getQuestionSurvey();
        	String questionResult =questionsurvey.getQuestionDetail();
        	try {
				JSONObject json= new JSONObject(questionResult);
				 resultBusiness = json.getBoolean("Businessinsurance");
			} catch (JSONException e) {
				e.printStackTrace();
			} 
        }
		return view;
	}

	/**
	 * @description: 初始化控件并绑定监听
	 */
	private void initWedget(View view) {
		// No step fragment is committed here; the first one arrives in onResume, which runs the
		// switch task for menu_01 because preId starts there.
		menu = (RadioGroup) view.findViewById(R.id.apply_uncommit_menu);

		materialShow = (RadioButton) view
				.findViewById(R.id.apply_uncommit_menu_01); // 资料提示
		policyInfo = (RadioButton) view
				.findViewById(R.id.apply_uncommit_menu_02); // 投保人信息
		imageInfo = (RadioButton) view
				.findViewById(R.id.apply_uncommit_menu_03); // 影像信息填写
		policyPreview = (RadioButton) view
				.findViewById(R.id.apply_uncommit_menu_04); // 投保单预览
		electSignature = (RadioButton) view
				.findViewById(R.id.apply_uncommit_menu_05); // 电子签名
		policySubmit = (RadioButton) view
				.findViewById(R.id.apply_uncommit_menu_06); // 投保单提交

		backProposal = (Button) view.findViewById(R.id.apply_uncommit_back); // 返回建议书

		preButton = (Button) view.findViewById(R.id.apply_uncommit_prebutton); // 上一步按键
		nextButton = (Button) view.findViewById(R.id.apply_uncommit_nextbutton); // 下一步按键
		// Gives the next button a target, the info step, before the first step's show method sets
		// it; the previous button has no tag yet, and ButtonClickListener ignores a button without
		// one.
		nextButton.setTag(POLICY_TAG, R.id.apply_uncommit_menu_02);
		preTextView = (TextView) view
				.findViewById(R.id.apply_uncommit_pretextview);
		nextTextView = (TextView) view
				.findViewById(R.id.apply_uncommit_nexttextview);

		nextButton.setOnClickListener(new ButtonClickListener());
		preButton.setOnClickListener(new ButtonClickListener());

		// Menu items use click listeners rather than the group's check-change listener, so the
		// setChecked calls in the show methods and in ChangeFragmentTask.setChecked move the
		// highlight without starting another switch.
		materialShow.setOnClickListener(new ViewClickListener());
		policyInfo.setOnClickListener(new ViewClickListener());
		imageInfo.setOnClickListener(new ViewClickListener());
		policyPreview.setOnClickListener(new ViewClickListener());

		policySubmit.setOnClickListener(new ViewClickListener());
		electSignature.setOnClickListener(new ViewClickListener());

		/**
		 * 返回建议书的时候，按投保单状态把对应建议书记录的所有id置为null后另存
		 */
		backProposal.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				App app  = (App) getActivity().getApplication();
				ESalesActivity eSalesActivity  = (ESalesActivity) getActivity();
				ProposalCI proposalCI = new ProposalCI();
				
				// The proposal is read back from storage by the application's proposal id; both
				// the edits below and the hand-off to App work on this copy.
				ProposalBO proposalBO  = proposalCI.findProposalBO(getActivity(), apply.getProposalId());
				
				// Message what 4 carries a new proposal design fragment to the activity's handler;
				// this method only queues it and then carries on with the edits.
				ProposalDesignFragment proposalDesignFragment = ProposalDesignFragment.newInstance(null,0);
	    		Message msgHandler = new Message();
	    		msgHandler.obj = proposalDesignFragment;
	    		msgHandler.what = 4;
	    		
	    		eSalesActivity.handler.sendMessage(msgHandler);//跳转到建议书设计界面
	    		
	    		String state = apply.getBaseInfo().getState();
				// In states "-1", "-2" and "3" the proposal goes to App unchanged; in any other
				// state the ids and proposal links of the proposal, applicant, questionnaire (when
				// present), insurants and insurances are nulled and its title cleared before
				// saveProposal is called.
				if(!"-1".equals(state) && !"-2".equals(state) && !"3".equals(state)){
					proposalBO.getProposal().setId(null);  					//把建议书ID置为null
					proposalBO.getProposal().setTitle(null); 
					proposalBO.getApplicantBO().getApplicant().setProposalId(null);// 投保人
					proposalBO.getApplicantBO().getApplicant().setId(null);// 投保人
					if(proposalBO.getProposal().getQuestionSurvey()!=null){
						proposalBO.getProposal().getQuestionSurvey().setProposalId(null); //问卷调查
						proposalBO.getProposal().getQuestionSurvey().setId(null); 	//问卷调查ID
					}
					
					for(InsurantBO insurantBO : proposalBO.getInsurantBOList()){
			        	insurantBO.getInsurant().setProposalId(null);//被保人
			        	insurantBO.getInsurant().setId(null);
			        }
			        for(InsuranceBO insuranceBO : proposalBO.getInsuranceBOList()){
			        	insuranceBO.getInsurance().setProposalId(null);//险种
			        	insuranceBO.getInsurance().setId(null);
			        }
			        proposalCI.saveProposal(getActivity(), proposalBO);
			        }
		        // Runs in every state, so App ends up holding the proposal whether or not it was
		        // stripped and saved.
		        app.setProposalBO(proposalBO);
			}
		});
	}

	/**
	 * @description: 进行菜单栏切换
	 */
	private void changeFragment(int menuId) {
		// Called from onPostExecute only after checkApply returned null for this menu id; every
		// case but menu_06 builds a step, while menu_06 starts submission on the signature step.
		switch (menuId) {
		case R.id.apply_uncommit_menu_01:
			showMaterialShowFragment();
			nextButton.setText("下一步");
			break;
		case R.id.apply_uncommit_menu_02:
			nextButton.setText("下一步");
			showPolicyInfoFragment();
			break;
		case R.id.apply_uncommit_menu_03:
			nextButton.setText("下一步");
			showImageInfoFragment();
			break;
		case R.id.apply_uncommit_menu_04:
			nextButton.setText("下一步");
			showPolicyPreviewFragment();
			break;
		// The next button is relabelled for submission. checkApply refuses menu_05 while the
		// signing-method flag is empty; "Y" shows the signature step and any other value the
		// submit step.
		case R.id.apply_uncommit_menu_05:
			nextButton.setText("投保单提交");
			if (apply.getBaseInfo().getElecSignNameFlag().equals("Y")) {   //判断是否电子签名
				showElectSignatureFragment();
			}else{
				showSubmitPolicyFragment();
			}
			break;
			
		case R.id.apply_uncommit_menu_06:
			LogUtils.logInfo("LS", "====进入投保单提交====");
			// Nothing happens while app.isEnabled() is false. Otherwise message 0 goes, from a new
			// thread, to the handler of the signature fragment built by
			// showElectSignatureFragment.
			if (app.isEnabled()) {
				new Thread(new Runnable() {
					public void run() {
						electSignatureFragment.handler.sendEmptyMessage(0);
					}
				}).start();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * @description: 展现电子签名Fragmnet
	 */
	private void showElectSignatureFragment() {
		// Refreshes apply from the service before the step is built, so the signature fragment
		// gets the stored state rather than the last in-memory copy.
		apply = applyService.synchronousData(apply);// 同步投保单数据

		electSignatureFragment = ElectSignatureFragment.newInstance(apply);
		commitFragment(electSignatureFragment);
		
		// Previous returns to preview; next targets menu_06, and with preId at menu_05 that target
		// runs checkRule, checkAML and checkElectSignture before submission.
		preButton.setTag(POLICY_TAG, R.id.apply_uncommit_menu_04);
		nextButton.setTag(POLICY_TAG, R.id.apply_uncommit_menu_06);
		preTextView.setText(R.string.apply_menu_04);
		nextTextView.setText("");
		preButton.setEnabled(true);
		nextButton.setEnabled(true);

		preId = R.id.apply_uncommit_menu_05;
		if (!electSignature.isChecked()) {
			electSignature.setChecked(true);
		}
	}

	/**
	 * @description: 展现投保单预览Fragment
	 */
	private void showPolicyPreviewFragment() {
		// Same refresh as the signature step; checkApply has already run checkRule and checkAML
		// before this preview is reached.
		apply = applyService.synchronousData(apply);// 同步投保单数据
		PolicyPreviewFragment policyPreviewFragment; 
		policyPreviewFragment = PolicyPreviewFragment.newInstance(apply);
		commitFragment(policyPreviewFragment);
		// From preview, next targets menu_05, which checkApply allows only while preId is menu_04,
		// so the signature step can be reached only from this preview.
		preButton.setTag(POLICY_TAG, R.id.apply_uncommit_menu_03);
		nextButton.setTag(POLICY_TAG, R.id.apply_uncommit_menu_05);
		preTextView.setText(R.string.apply_menu_03);
		nextTextView.setText(R.string.apply_menu_05);
		preButton.setEnabled(true);
		nextButton.setEnabled(true);

		preId = R.id.apply_uncommit_menu_04;
		if (!policyPreview.isChecked()) {
			policyPreview.setChecked(true);
		}
	}

	/**
	 * 反洗钱校验
	 * @return
	 */
	private String checkAML() {
		// Returns null when the checks pass or the App switch is off, otherwise the text to show.
		// Three rules run in order, ID images for large premiums, household-register images, then
		// a birth-certificate image, and the first failure returns.
		App app =  (App) getActivity().getApplication();
		if (!app.isEnabled()) {//反洗钱校验总开关
			return null;
		}
		// Example: a total of 25000 with pay mode "5" reaches the ID-image rule, the same total
		// with mode "0" does not (its bar is 200000), and any other pay mode skips that rule at
		// any amount. && binds tighter than ||, so each bar pairs with its own mode.
		double sumPrem = getSumPrem();
		if (sumPrem>=200000.0 && "0".equals(apply.getBaseInfo().getPayMode()) || 
				sumPrem >= 20000.0 && "5".equals(apply.getBaseInfo().getPayMode())) {//累计保费达到标准：交费方式0为20万，交费方式5为2万
			// The count passed to the file checks is 2 when the ID is an identity card and 1
			// otherwise, matching the messages that ask for both sides of an ID card or one image
			// of another document; the messages pair folder "01" with the applicant and "02" with
			// the insured.
			boolean flag = applyService.isIdCard(apply.getApplicant());// 投保人证件是否为身份证
			if (applyService.isSelf2Insurant(apply)) {			//投/被保人同一个
				// When applicant and insured are one person, folders "01" and "02" are passed
				// together in one isOneFileExist call.
				if(!applyService.isOneFileExist(new String[]{apply.getId()+File.separator+"01",apply.getId()+File.separator+"02"}, flag?2:1)){
					LogUtils.logDebug(PolicyInputFragment.class, "拍摄投或被保人身份证正反面影像 反洗钱校验不通过");
					return flag?"符合反洗钱法规定，请拍摄投或被保人身份证正反面影像":"符合反洗钱法规定，请拍摄投或被保人有效证件影像";
				}
			} else {//投/被保人不是同一个
				if (!applyService.isFileExist(new String[] { apply.getId() + File.separator + "01" }, flag ? 2 : 1)) {
					LogUtils.logDebug(PolicyInputFragment.class, "拍摄投保人身份证正反面影像 反洗钱校验不通过");
					return flag ? "符合反洗钱法规定，请拍摄投保人身份证正反面影像" : "符合反洗钱法规定，请拍摄投保人有效证件影像";
				} else {
					// The card flag is recomputed for the insured, so the insured's count can
					// differ from the applicant's.
					flag = applyService.isIdCard(apply.getInsuredList().get(0).getInsurant());
					if (!applyService.isFileExist(new String[] { apply.getId() + File.separator + "02" }, flag ? 2 : 1)) {
						LogUtils.logDebug(PolicyInputFragment.class, "请拍摄被保人身份证正反面影像反洗钱校验不通过");
						return flag ? "符合反洗钱法规定，请拍摄被保人身份证正反面影像" : "符合反洗钱法规定，请拍摄被保人有效证件影像";
					}
				}
			}
			
			// A non-null beneficiary from checkBnfRelation switches on the beneficiary rule; the
			// card flag then comes from the service field isBnfIdTypeisIdCard, read after that
			// call, and folder "03" is checked first.
			Beneficiary bnf = applyService.checkBnfRelation(apply);//受益人证件影像校验
			if (bnf != null) {
				flag = false;
				if(applyService.isBnfIdTypeisIdCard){
					flag = true;
				}
				if(!applyService.isFileExist(new String[]{apply.getId()+File.separator+"03"}, flag?2:1)){
					// When folder "03" lacks images, isBnfSame2Insurant decides the path: true
					// fails at once, false falls back to the insured's folder "02".
					boolean result = applyService.isBnfSame2Insurant(bnf);
					if (result) {
						LogUtils.logDebug(PolicyInputFragment.class, "请拍摄受益人身份证正反面影像反洗钱校验不通过");
						return applyService.isBnfIdTypeisIdCard ? ("受益人" + bnf.getRealName() + "不为直系亲属且证件为身份证，请拍摄受益人身份证正反面影像")
								: ("受益人" + bnf.getRealName() + "不为直系亲属，请拍摄受益人有效证件影像");
					}else{
						if (!applyService.isFileExist(new String[]{apply.getId()+File.separator+"02"}, flag?2:1)){
							// With "02" also short, an applicant relation of "00" and images in
							// folder "01" returns null straight away, which also skips the
							// household-register and birth-certificate rules below.
							if ("00".equals(apply.getApplicant().getRelationToMainInsured())) {
								if (applyService.isFileExist(new String[]{apply.getId()+File.separator+"01"}, flag?2:1)) {
									return null;
								}else{
									LogUtils.logDebug(PolicyInputFragment.class, "受益人有不为直系亲属且证件为身份证，请拍摄受益人身份证正反面影像反洗钱校验不通过");
									return applyService.isBnfIdTypeisIdCard ? ("受益人" + bnf.getRealName() + "不为直系亲属且证件为身份证，请拍摄受益人身份证正反面影像")
											: ("受益人" + bnf.getRealName() + "不为直系亲属，请拍摄受益人有效证件影像");
								}
							}else{
								LogUtils.logDebug(PolicyInputFragment.class, "受益人有不为直系亲属且证件为身份证，请拍摄受益人身份证正反面影像反洗钱校验不通过");
								return applyService.isBnfIdTypeisIdCard ? ("受益人" + bnf.getRealName() + "不为直系亲属且证件为身份证，请拍摄受益人身份证正反面影像")
										: ("受益人" + bnf.getRealName() + "不为直系亲属，请拍摄受益人有效证件影像");
							}
						}
					}
				}
			}
		}
		// These rules run whenever the App switch is on, whatever the premium. A household
		// register needs at least one image in its holder's folder; when applicant and insured are
		// the same person, the applicant's flag decides and folders "01" and "02" are checked
		// together.
		boolean isHouseHoldCardAppntFlag = applyService.isHouseHoldCard(apply.getApplicant());				//投保人有户口簿，重要信息核查资料上传户口簿照片
		boolean isHouseHoldCardInsuredFlag = applyService.isHouseHoldCard(apply.getInsuredList().get(0).getInsurant());	//被保人有户口簿，重要信息核查资料上传户口簿照片
		if (applyService.isSelf2Insurant(apply)) {			//投/被保人同一个
			if (!applyService.isOneFileExist(new String[]{apply.getId()+File.separator+"01",apply.getId()+File.separator+"02"}, 1)&&isHouseHoldCardAppntFlag) {
				return "投/被保险人提供的身份证件为“户口簿”，需上传其户口簿中“常住人口登记卡页”影像。";
			}
		} else {//投/被保人不是同一个
			if(!applyService.isFileExist(new String[]{apply.getId()+File.separator+"02"}, 1)&&isHouseHoldCardInsuredFlag||
					!applyService.isFileExist(new String[]{apply.getId()+File.separator+"01"}, 1)&&isHouseHoldCardAppntFlag||
					isHouseHoldCardInsuredFlag&&isHouseHoldCardAppntFlag&&
					!applyService.isFileExist(new String[]{apply.getId()+File.separator+"02"}, 1)&&
					!applyService.isFileExist(new String[]{apply.getId()+File.separator+"01"}, 1)){
				return "投/被保险人提供的身份证件为“户口簿”，需上传其户口簿中“常住人口登记卡页”影像。";
			}
		}
		// 被保人使用出生医学证明时需上传其影像
		boolean isBirthdayCard = applyService.isBirthCard(apply.getInsuredList().get(0).getInsurant());
		// Example: an insured aged 3 by DateUtils.getAge, with a birth certificate and nothing in
		// folder "02", gets the message; at 5, or with an image present, the rule passes.
		String birthday = apply.getInsuredList().get(0).getInsurant().getBirthday();
		int age = DateUtils.getAge(DateUtils.parseDate(birthday), new Date());
		if (!applyService.isFileExist(new String[] { apply.getId() + File.separator + "02" }, 1)) {// 被保人
		if (age <= 4 && isBirthdayCard) {
			return "因您提供的被保险人身份证件为“出生医学证明”，根据我公司规定，需同时上传其“出生医学证明”影像，便于我们进行信息核对。 ";
		}
		}
	
		LogUtils.logDebug(PolicyInputFragment.class, "反洗钱校验通过了");
		
		return null;
	}

	/**
	 * @description: 展现递交投保单的Fragmnet
	 */
	private void showSubmitPolicyFragment() {
		// Used instead of the signature step when the signing flag is not "Y". Next is disabled
		// here, and this step and the signature step both highlight the electSignature item and
		// share preId menu_05.
		SubmitPolicyFragment submitPolicyFragment;
		submitPolicyFragment = SubmitPolicyFragment.newInstance(apply);
		commitFragment(submitPolicyFragment);

		preButton.setTag(POLICY_TAG, R.id.apply_uncommit_menu_04);
		nextButton.setTag(POLICY_TAG, R.id.apply_uncommit_menu_06);
		preTextView.setText(R.string.apply_menu_04);
		nextTextView.setText("  ");
		preButton.setEnabled(true);
		nextButton.setEnabled(false);

		preId = R.id.apply_uncommit_menu_05;
		if (!electSignature.isChecked()) {
			electSignature.setChecked(true);
		}
	}

	/**
	 * @description: 展现影像辅助信息录入Fragmnet
	 */
	private void showImageInfoFragment() {
		ImageInfoFragment imageInfoFragment;
		// The image step receives only the application id; checkAML later looks for images in
		// folders under that id.
		imageInfoFragment = ImageInfoFragment.newInstance(apply.getId());
		commitFragment(imageInfoFragment);

		preButton.setTag(POLICY_TAG, R.id.apply_uncommit_menu_02);
		nextButton.setTag(POLICY_TAG, R.id.apply_uncommit_menu_04);
		preTextView.setText(R.string.apply_menu_02);
		nextTextView.setText(R.string.apply_menu_04);
		preButton.setEnabled(true);
		nextButton.setEnabled(true);

		preId = R.id.apply_uncommit_menu_03;
		
		// Leaving the info step drops its fragment, so fillApplyObj and backToCheckFailPage do
		// nothing until showPolicyInfoFragment builds a new one.
		if (null != policyInfoFragment) {
			policyInfoFragment = null;
		}
		
		if (!imageInfo.isChecked()) {
			imageInfo.setChecked(true);
		}
	}

	/**
	 * @description: 展现投保人/被保人/业务员/转换告知Fragmnet
	 */
	private void showPolicyInfoFragment() {
		// A new info fragment is built from the current apply on each visit, and this field is
		// what fillApplyObj reads the form back from.
		policyInfoFragment = PolicyInfoFragment.newInstance(apply);
		commitFragment(policyInfoFragment);
		preButton.setTag(POLICY_TAG, R.id.apply_uncommit_menu_01);
		nextButton.setTag(POLICY_TAG, R.id.apply_uncommit_menu_03);
		preTextView.setText(R.string.apply_menu_01);
		nextTextView.setText(R.string.apply_menu_03);
		preButton.setEnabled(true);
		nextButton.setEnabled(true);

		preId = R.id.apply_uncommit_menu_02;
		if (!policyInfo.isChecked()) {
			policyInfo.setChecked(true);
		}
	}

	/**
	 * @description: 展现资料提示Fragment
	 */
	private void showMaterialShowFragment() {
		materialShowFragment = MaterialShowFragment.newInstance(apply);
		commitFragment(materialShowFragment);
		// First step: previous is disabled and its tag points at this same step.
		preButton.setTag(POLICY_TAG, R.id.apply_uncommit_menu_01);
		nextButton.setTag(POLICY_TAG, R.id.apply_uncommit_menu_02);
		preTextView.setText("  ");
		nextTextView.setText(R.string.apply_menu_02);
		preButton.setEnabled(false);
		nextButton.setEnabled(true);

		preId = R.id.apply_uncommit_menu_01;
		if (!materialShow.isChecked()) {
			materialShow.setChecked(true);
		}
	}

	/**
	 * @description: 托管Fragment至当前Activity
	 */
	private void commitFragment(GenericFragment fragment) {
		LogUtils.logDebug(ESalesActivity.class, fragment);
		FragmentTransaction fragmentTransaction = getFragmentManager()
				.beginTransaction();
		// replace() takes out whatever step the container holds. commit() schedules the change for
		// a later pass of the main thread and throws if the activity has already saved its state.
		fragmentTransaction.replace(R.id.apply_uncommit_main, fragment);
		fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		fragmentTransaction.commit();
	}

	/**
	 * Chooses checks by target step and preId; null lets the switch go ahead, a String or
	 * ValidationMessageWrapper blocks it, and going to menu_01 runs no check. Example: from
	 * preview (preId menu_04) to menu_05 with no signing method returns "请选择签名方式" before checkRule
	 * runs.
	 */
	private Object checkApply(int menuId) {
		Object result = null;
		LogUtils.logDebug(PolicyInputFragment.class, "preId>>>>"+preId);
		if (menuId == R.id.apply_uncommit_menu_02) {
			result = checkMateriaShow(preId);
		} else if (menuId == R.id.apply_uncommit_menu_03) {
			// checkRule does work only when preId is menu_01 or menu_02, so moving from the image
			// step to preview runs only checkAML.
			result = checkRule(preId);
		} else if (menuId == R.id.apply_uncommit_menu_04 || menuId == R.id.apply_uncommit_menu_05) {
			if (menuId == R.id.apply_uncommit_menu_05) {
				if (preId != R.id.apply_uncommit_menu_04) {
					result = "请完成【投保单预览】后再进行投保单提交";
					return result;
				}
				if (!isNotNull(apply.getBaseInfo().getElecSignNameFlag())) {
					result = "请选择签名方式";
					return result;
				}
			}
			result = checkRule(preId);
			if (result == null) {
				result = checkAML();
			}
		} else if (menuId == R.id.apply_uncommit_menu_06) {
			result = checkRule(preId);
			if (result == null) {
				String tempResult = checkAML();
				if(tempResult == null){
					result = checkElectSignture(preId);
				}else{
					result = tempResult;
				}
			}
		}
		return result;
	}

	/**
	 * From the material step both the reading check and checkPolicyInfo run, so jumping past the
	 * info step still validates the stored application; from the info step only checkPolicyInfo
	 * runs; from any later step the result is null.
	 */
	private Object checkRule(int preId) {
		Object result = null;
		if (preId == R.id.apply_uncommit_menu_01 || preId == R.id.apply_uncommit_menu_02) {
			if (preId == R.id.apply_uncommit_menu_01) {
				String mateRes = checkMateriaShow(preId);
				if (mateRes == null) {
					result = checkPolicyInfo(preId);
					return result;
				} else {
					result = mateRes;
				}
			} else {
				result = checkPolicyInfo(preId);// 投保人信息校验
			}
		}
		return result;
	}

	/**
	 * A String becomes a popup and a ValidationMessageWrapper goes to doValidateFalse; null and
	 * other types show nothing.
	 */
	private void showMessage(Object result) {
		if(result != null){
			if(result instanceof String)
			{
				((ESalesActivity) getActivity()).startMessagePopupWindow(
						(String)result, 1);
			}else if(result instanceof ValidationMessageWrapper)
			{
				doValidateFalse((ValidationMessageWrapper)result);
			}
		}
	}

	/**
	 * @description:投保人信息校验
	 */
	private Object checkPolicyInfo(int preId) {
		// Checks run in a fixed order and stop at the first failure, each moving the info fragment
		// to the failing tab: applicant fields and phone on policyinfo_01, insured fields and
		// phone on policyinfo_02, beneficiaries on policyinfo_03, base information on
		// policyinfo_04, then the declarations in checkImpart.
		Object result = null;
		// Only when leaving the info step are form values read into apply and saved, so validation
		// sees what was typed; from the material step the stored application is validated as it
		// is.
		if (preId == R.id.apply_uncommit_menu_02) {// 当前在投保信息页时先取界面数据并保存
			fillApplyObj();
			applyService.insertOrUpdate(apply);
		}
		ValidationMessageWrapper appnt = validateApply(
				"validators/Apply-Applicant-validation.xml",
				apply.getApplicant());
		if (appnt == null || !appnt.isValid()) {
			backToCheckFailPage(R.id.apply_uncommit_policyinfo_01);
			return appnt;
		} else {
			String phoneCheck = checkPhone("投保人", apply.getApplicant());
			// "Y" from checkPhone means a 10-digit 400/800 number with an area prefix. The prefix
			// is removed (for example "010-4001234567" becomes "4001234567") and the checks go on.
			if("Y".equals(phoneCheck)){
				apply.getApplicant().setPhone(apply.getApplicant().getPhone().split("-")[1]);
				phoneCheck = null;
			}
			if(null != phoneCheck){
				backToCheckFailPage(R.id.apply_uncommit_policyinfo_01);
				result = phoneCheck;
			}else if (null == phoneCheck) {
				// Only the first insured, with its insurant and beneficiary list, is validated.
				Insured insured = apply.getInsuredList().get(0);
				Insurant insurant = insured.getInsurant();
				List<Beneficiary> bnfList = insured.getBeneficiaryList();
				ValidationMessageWrapper insurantWrapper = validateApply(
						"validators/Apply-Insurant-validation.xml", insurant);
				if (insurantWrapper == null || !insurantWrapper.isValid()) {
					backToCheckFailPage(R.id.apply_uncommit_policyinfo_02);
					return insurantWrapper;
				} else {
					String isAppntSameInsuTag = checkPhone("被保人", insurant);
					// Same rule as for the applicant: a "Y" here strips the insurant's prefix, and
					// the beneficiaries, base info and declarations are checked next.
					if("Y".equals(isAppntSameInsuTag)){
						apply.getInsuredList().get(0).getInsurant().setPhone(apply.getInsuredList().get(0).getInsurant().getPhone().split("-")[1]);
						isAppntSameInsuTag = null;
					}
					if(null != isAppntSameInsuTag)
					{
						backToCheckFailPage(R.id.apply_uncommit_policyinfo_02);
						result = isAppntSameInsuTag;
					}else if(isAppntSameInsuTag == null){
						if(null != bnfList){
							String bnf = applyService.checkBeneficiary(bnfList);
							if (bnf != null) {
								backToCheckFailPage(R.id.apply_uncommit_policyinfo_03);
								return bnf;
							}
						}
						ValidationMessageWrapper insuranceBase = validateApply(
								"validators/Apply-InsuranceInfo-validation.xml",
								apply.getBaseInfo());
						if (insuranceBase == null || !insuranceBase.isValid()) {
							backToCheckFailPage(R.id.apply_uncommit_policyinfo_04);
							return insuranceBase;
						} else {
							result = checkImpart();
							// After a full pass the info fragment reference is dropped, as in
							// showImageInfoFragment.
							if (result == null && null != policyInfoFragment) {
								policyInfoFragment = null;
							}
						}
					}	
				}
			}
		}
		LogUtils.logDebug(PolicyInputFragment.class, "message>>>>"+result);
		return result;
	}

	/**
	 * Does nothing when no info fragment exists, for example when checks run from the material
	 * step, and then the raw message is shown. Otherwise the fragment's menuHandler switches to
	 * pageId, which is recorded together with its title for the replacement message.
	 */
	private void backToCheckFailPage(int pageId) {
		if (null != policyInfoFragment) {
			previousTabIdInPolicyInfo = policyInfoFragment.getCurrentTabId();
			// Example: standing on policyinfo_01 with a failure on policyinfo_02 sets the flag, so
			// the user sees the tab title followed by "标签页信息填写不完整或格式错误"; a failure on the tab
			// already shown, or on declaration tabs 05 to 07, keeps the specific text.
			if (pageId != R.id.apply_uncommit_policyinfo_05 &&						//告知页或当前所在页校验失败时不替换为标签页提示
				pageId != R.id.apply_uncommit_policyinfo_06 &&
				pageId != R.id.apply_uncommit_policyinfo_07 &&
				pageId != previousTabIdInPolicyInfo) {
				isCurrentTabInPolicyInfo = true;
			}
			policyInfoFragment.menuHandler.sendEmptyMessage(pageId);
			previousTabIdInPolicyInfo = pageId;
			policyInfoTabTitle = policyInfoFragment.getCurrentTabTitle(pageId);
		}
	}
	/**
	 * 电话号码校验
	 * @param type 标记名称
	 * @param customer 对象
	 * @return
	 */
	private String checkPhone(String type,BaseCustomer customer){
		// Returns null when valid, "Y" for a 10-digit 400 or 800 number behind an area code, or a
		// message. Examples: "4001234567" gives null without the address check; "010-12345678"
		// passes the format and goes on to the address check; "010-123456" fails on length;
		// "01-1234567" fails on the area code; an empty phone goes straight to the address check.
		String str = customer.getPhone();
		String result = null;
		if(isNotNull(str)){
			if(!str.contains("-")){
				if(str.length()==10){
					if (str.substring(0, 3).equals("400")
							|| str.substring(0, 3).equals("800")) {
						return result;
					} else {
						result = type+"`"+"`"+"`"+"`"+"`"+"400 800";
						return result;
					}
				}else{
					result = type+"联系座机号码填写有误，请重新确认";
					return result;
				}
			}else{
				// Only the first two parts of the split are looked at, so "010-12345678-9" is
				// judged by "010" and "12345678".
				String[] strs = str.split("-");
				LogUtils.logDebug(PolicyInputFragment.class, "str>>>>>"+strs[0]+">>>"+strs[0].length());
				if(strs[0].length()==3 || strs[0].length()==4){
					LogUtils.logDebug(PolicyInputFragment.class, "str>>>>>"+strs[1]+">>>"+strs[1].length());
					if(strs[1].length()==7 || strs[1].length()==8){
						result = checkRoadAndVillageByApplicant(type, customer);
						if(result == null){
							result = null;
						}
						return result;
					}else if(strs[1].length()==10){
						if (strs[1].substring(0, 3).equals("400")
								|| strs[1].substring(0, 3).equals("800")) {
							result = "Y";
							return result;
						} else {
							result = type+"电话号码为10位的只能以400或800 开头";
							return result;
						}
					}else{
						result = type+"联系座机电话只能是7或8位，请重新确认";
						return result;
					}
				}else{
					result = type+"联系座机区号只能是3或4位，请重新确认";
					return result;
				}
			}
		}else{
			result = checkRoadAndVillageByApplicant(type, customer);
			if(result == null){
				result = null;
			}
			return result;
		}
	}
	/**
	 * 校验四级、五级地址（机构8614）
	 * @param type
	 * @param customer
	 * @return
	 */
	private String  checkRoadAndVillageByApplicant(String type, BaseCustomer customer){
		// Runs only when organID is "8614". An address holds four parts joined by "@%@":
		// fourth-level name, fourth-level choice, fifth-level name, fifth-level choice, where
		// "请选择" means nothing was picked; type "投保人" selects the applicant rules and any other
		// type the insured rules.
		String result = null;
		if("8614".equals(organID)){
			if ("投保人".equals(type)) {
				// The cast holds because checkPolicyInfo passes "投保人" together with
				// apply.getApplicant().
				String posalAddress = ((Applicant) customer).getPostalAddress();// 投保人通讯地址
				if (isNotNull(posalAddress) && posalAddress.contains("@%@")) {
					LogUtils.logInfo("LS", "1111111111111111111" + posalAddress);
					String[] strHome = posalAddress.split("@%@");
					if (isNotNull(strHome[0])) {
						// Lengths are measured in bytes of the default charset, UTF-8 on Android:
						// one Chinese character is 3 bytes and passes, a single ASCII letter is 1
						// byte and fails.
						if (strHome[0].getBytes().length >= 2) {
						} else {
							result = type + "通讯地址四级地址名称有误,请重新确认";
							return result;
						}
					} else {
						result = type + "通讯地址四级地址名称未录入,请重新确认";
						return result;
					}
					if ("请选择".equals(strHome[1])) {
						result = type + "通讯地址四级地址请选择其中一项";
						return result;
					} else {
					}
					if (isNotNull(strHome[2])) {
						if (strHome[2].getBytes().length >= 2) {
						} else {
							result = type + "通讯地址五级地址名称有误,请重新确认";
							return result;
						}
					} else {
						result = type + "通讯地址五级地址名称未录入,请重新确认";
						return result;
					}
					if ("请选择".equals(strHome[3])) {
						result = type + "通讯地址五级地址请选择其中一项";
						return result;
					}

				}else{
					result = type + "通讯地址四级地址、五级地址未录入,请重新确认";
					return result;
				}
				// The applicant's home address is optional: it is checked only when it contains
				// the separator, and then only for a name shorter than 2 bytes, a name without a
				// choice, or a choice without a name.
				String homeAddress = customer.getHomeAddress();// 投保人家庭住址，填写时才校验
				LogUtils.logInfo("LS", "=====" + customer.getHomeAddress());
				if (isNotNull(homeAddress) && homeAddress.contains("@%@")) {
					String[] strHome = homeAddress.split("@%@");
					if (isNotNull(strHome[0]) && strHome[0].getBytes().length < 2) {
						result = type + "家庭住址四级地址名称有误,请重新确认";
						return result;
					}
					if ("请选择".equals(strHome[1]) && isNotNull(strHome[0]) && strHome[0].getBytes().length >= 2) {
						result = type + "家庭住址四级地址请选择其中一项";
						return result;
					}
					if (!"请选择".equals(strHome[1]) && !isNotNull(strHome[0]) && strHome[0].getBytes().length < 2) {
						result = type + "家庭住址四级地址名称未填写";
						return result;
					}
					if (isNotNull(strHome[2]) && strHome[2].getBytes().length < 2) {
						result = type + "家庭住址五级地址名称有误,请重新确认";
						return result;
					}
					if ("请选择".equals(strHome[3]) && isNotNull(strHome[2]) && strHome[2].getBytes().length >= 2) {
						result = type + "家庭住址五级地址请选择其中一项";
						return result;
					}
					if (!"请选择".equals(strHome[3]) && !isNotNull(strHome[2]) && strHome[2].getBytes().length < 2) {
						result = type + "家庭住址五级地址未填写";
						return result;
					}
				}
			} else {
				// For the insured the home address is required: without the separator the check
				// fails, and all four parts are checked like the applicant's postal address.
				String homeAddress = customer.getHomeAddress();// 被保人家庭住址
				if (isNotNull(homeAddress) && homeAddress.contains("@%@")) {
					String[] strHome = homeAddress.split("@%@");
					if (isNotNull(strHome[0])) {
						if (strHome[0].getBytes().length >= 2) {
						} else {
							result = type + "家庭地址四级地址名称有误,请重新确认";
							return result;
						}
					} else {
						result = type + "家庭地址四级地址名称未录入,请重新确认";
						return result;
					}
					if ("请选择".equals(strHome[1])) {
						result = type + "家庭地址四级地址请选择其中一项";
						return result;
					} else {
					}
					if (isNotNull(strHome[2])) {
						if (strHome[2].getBytes().length >= 2) {
						} else {
							result = type + "家庭地址五级地址名称有误,请重新确认";
							return result;
						}
					} else {
						result = type + "家庭地址五级地址名称未录入,请重新确认";
						return result;
					}
					if ("请选择".equals(strHome[3])) {
						result = type + "家庭地址五级地址请选择其中一项";
						return result;
					}

				}else{
					result = type + "家庭地址四级地址、五级地址未录入,请重新确认";
					return result;
				}
			}

		}

		return result;
	}
	
	/**
	 * 校验告知项是否填写完整
	 */
	private boolean checkRequestImpart(List<Impart> listt) {
		// Returns true when every item is complete. A false result may leave a specific message in
		// errorMessage; a null or empty list fails with no message.
		if (listt == null || listt.isEmpty()) {
			return false;
		}
		// 业务员告知A0151选择本人时，业务员须与被保人同名
		Impart itemm = listt.get(0);
		// Applies only when the first item is A0151 in version A03 with content "本人": the agent's
		// name must then equal the first insured's real name, and an agent missing from App is
		// loaded with loadAgent.
		if ("A0151".equals(itemm.getImpartCode()) && "A03".equals(itemm.getImpartVersion())) {
			LogUtils.logDebug(PolicyInputFragment.class, "AGENT_IMPART_A0151 is frist");
			if ("本人".equals(itemm.getImpartContent())) {
				Agent agent = ((App) getActivity().getApplication()).getAgent();
				if (agent == null) {
					agent = loadAgent();
				}
				String agentName = agent.getAgentName();
				String insurantName = apply.getInsuredList().get(0).getInsurant().getRealName();
				if (!insurantName.equals(agentName)) {
					errorMessage ="业务员告知中第一项您已经勾选本人，但您的姓名跟被保人不一致，请重新确认";
					return false;
				}
			}
		}

		for (Impart itemmm : listt) {

			String impartFlagStr = itemmm.getImpartFlag();
			LogUtils.logError(PolicyInputFragment.class, "impartFlag>>>" + impartFlagStr);

			// Every item must carry flag "0", "1" or "2"; any other value, null included, fails
			// without a specific message.
			if (!"1".equals(impartFlagStr) && !"0".equals(impartFlagStr) && !"2".equals(impartFlagStr)) {
				return false;
			}

			// A0527：问卷调查选择了商业保险时此项须为“是”
			if ("0".equals(impartFlagStr)
					&& "A0527".equals(itemmm.getImpartCode())
					&& resultBusiness) {
				errorMessage = "问卷调查中您选择了商业保险，则被保人目前是否有本公司或其他公司的人身保险选项中应选择为“是”";
				return false;
			}
			// Cleared after each item that passes the flag rules, so text set by an earlier call
			// does not survive into this call's later failures.
			errorMessage = null;
			
			if ("2".equals(impartFlagStr)) {
				LogUtils.logDebug(PolicyInputFragment.class, "impartFlag>>>" + impartFlagStr);
				LogUtils.logError(PolicyInputFragment.class, "getImpartContent>>>=========" + itemmm.getImpartContent());
				if (!isNotNull(itemmm.getImpartContent())) {
					return false;
				}
				// String.split drops trailing empty strings: "/" gives zero parts and fails here,
				// "170/" gives one part.
				String[] ContentArr = itemmm.getImpartContent().split("/");
				if (ContentArr.length == 0) {
					return false;
				}
				// 告知【A0523，A0501】校验：以“/”作为分隔符，被分割成2项；且每一项的数值均不能为空
				if (("A0523".equals(itemmm.getImpartCode()) && "A05".equals(itemmm.getImpartVersion()))
						|| ("A0501".equals(itemmm.getImpartCode()) && "A05".equals(itemmm.getImpartVersion()))) {
					// Example: content "170/65" passes, while "170/" (one part) or "/65" (first
					// part empty) fails.
					if (ContentArr.length != 2) {
						return false;
					}
					if (!isNotNull(ContentArr[0])) {
						return false;
					}
					if (!isNotNull(ContentArr[1])) {
						return false;
					}
				}

			}
			// The A04 item "04" answered with flag "1" also needs content.
			if ("A04".equals(itemmm.getImpartVersion()) && "04".equals(itemmm.getImpartCode())) {
				if ("1".equals(impartFlagStr)) {
					if (!isNotNull(itemmm.getImpartContent())) {
						return false;
					}
				}
			}
		}
		return true;
	}
	
	/**
	 * @description:被保人/投保人/业务员告知及客户尽职调查问卷校验
	 */
	private String checkImpart() {
		// Checks the insured's declarations, the applicant's when the service says they apply, the
		// agent's, then the client due-diligence questionnaire, stopping at the first failure and
		// moving the info fragment to tab 05, 06, 07 or 08. A specific errorMessage wins;
		// otherwise it is reset to "" and the list's generic text is returned.
		String result = null;
		List<Impart> listt = apply.getInsurantImpartList();
		if (!checkRequestImpart(listt)) {
			backToCheckFailPage(R.id.apply_uncommit_policyinfo_05);
			if(isNotNull(errorMessage)){
				result = errorMessage;
			}else{
				errorMessage = "";
				result = "被保人告知均为必填项，请填写";
			}
			return result;
		}else{
			if (applyService.isHasAppntImpart(apply)) {
				listt = apply.getAppntImpartList();
				if (!checkRequestImpart(listt)) {
					backToCheckFailPage(R.id.apply_uncommit_policyinfo_06);
					if(isNotNull(errorMessage)){
						result = errorMessage;
					}else{
						errorMessage = "";
						result = "投保人告知均为必填项，请填写";
					}
					return result;
				}
			}
		}
		
		listt = apply.getAgentImpartList();
		if (!checkRequestImpart(listt)) {
			backToCheckFailPage(R.id.apply_uncommit_policyinfo_07);
			if(isNotNull(errorMessage)){
				result = errorMessage;
			}else{
				errorMessage = "";
				result = "业务员告知均为必填项，请填写";
			}
			return result;
		}
		listt = apply.getClientImpartList();
		if (!checkRequestImpart(listt)) {
			backToCheckFailPage(R.id.apply_uncommit_policyinfo_08);
			if(isNotNull(errorMessage)){
				result = errorMessage;
			}else{
				errorMessage = "";
				result = "客户尽职调查问卷内容录入不完整，请检查。";
			}
			return result;
		}
		return result;
	}

	/**
	 * @description: 校验资料提示区的内容是否合法
	 */
	private String checkMateriaShow(int preId) {
		String result = null;
		// materialVO lives in App, so reading progress outlasts this fragment until onDestroy
		// clears it; null means nothing has been recorded yet.
		MaterialVO materialVO = ((App) getActivity().getApplication()).materialVO;
		if (materialVO == null) {
			// If the reading step is not on the notice tab, its handler is told to switch there
			// before the message is returned.
			if (materialShowFragment.currnetId != R.id.apply_uncommit_notice_menu_01) {// 不在投保须知页时切换过去
				materialShowFragment.handler.sendEmptyMessage(R.id.apply_uncommit_notice_menu_01);
			}
			LogUtils.logError(PolicyInputFragment.class,"materialVO is null");
			result = "请阅读投保须知";
		} else {
			LogUtils.logError(PolicyInputFragment.class,"materialVO is not null");
			/**投保须知和保险条款必读，有产品说明书时产品说明书也须阅读**/
			if (preId == R.id.apply_uncommit_menu_01) {
				// The reading flags are enforced only when leaving the material step; from later
				// steps a non-null materialVO is enough. Order: notice, clauses, then the product
				// specification when ApplyService reports one, each failure switching the reading
				// step to its tab.
				if (applyService.isHasProductSpec(apply)) {
					if (!materialVO.isProductSpecFlag() || !materialVO.isNotesFlag() || !materialVO.isInsuranceClauseFlag()) {
						if (!materialVO.isNotesFlag()) {
							if (materialShowFragment.currnetId != R.id.apply_uncommit_notice_menu_01) {	
								materialShowFragment.handler.sendEmptyMessage(R.id.apply_uncommit_notice_menu_01);
							}
							LogUtils.logError(PolicyInputFragment.class,"materialVO 投保须知 未选中");
							return "请阅读投保须知";
						} else if (!materialVO.isInsuranceClauseFlag()) {
							if (materialShowFragment.currnetId != R.id.apply_uncommit_notice_menu_03) {
								materialShowFragment.handler.sendEmptyMessage(R.id.apply_uncommit_notice_menu_03);
							}
							return "请阅读保险条款";
						}else if (!materialVO.isProductSpecFlag()) {
							if (materialShowFragment.currnetId != R.id.apply_uncommit_notice_menu_04) {
								materialShowFragment.handler.sendEmptyMessage(R.id.apply_uncommit_notice_menu_04);
							}
							return "请阅读产品说明书";
						} 
					}
				} else {
					if (!materialVO.isNotesFlag() || !materialVO.isInsuranceClauseFlag()) {
						if (!materialVO.isNotesFlag()) {
							if (materialShowFragment.currnetId != R.id.apply_uncommit_notice_menu_01) {	
								materialShowFragment.handler.sendEmptyMessage(R.id.apply_uncommit_notice_menu_01);
							}
							return "请阅读投保须知";
						}else if (!materialVO.isInsuranceClauseFlag()) {
							if (materialShowFragment.currnetId != R.id.apply_uncommit_notice_menu_03) {
								materialShowFragment.handler.sendEmptyMessage(R.id.apply_uncommit_notice_menu_03);
							}
							return "请阅读保险条款";
						} 
					}
				} 
				
			}
			LogUtils.logDebug(PolicyInputFragment.class, "投保资料出示校验通过");
			// After a pass the material fragment reference is dropped; showMaterialShowFragment
			// builds a new one.
			if (materialShowFragment != null) {
				materialShowFragment = null;
			}
		}
		return result;
	}

	/**
	 * @description: 从当前Fragment中获取投保人的基本信息
	 */
	private void fillApplyObj() {
		// Without an info fragment apply stays as loaded.
		if (policyInfoFragment != null) {
			apply = policyInfoFragment.fillApplyObj();
		}
	}

	/**
	 * @description: 校验签名情况
	 */
	private String checkElectSignture(int preId) {
		// Enforced only when leaving the signature step. Order: SMS verification flag, notice
		// signatures in folder "04", application signatures in folder "05", then the 30-minute
		// timer; the first failure switches the signature fragment to the matching tab and returns
		// its message.
		String result = null;
		if (preId == R.id.apply_uncommit_menu_05) {
			SharedPreferences sp = getActivity().getSharedPreferences("login",
					Context.MODE_PRIVATE);
			// Stored in the "login" preferences under the application id plus "messageCheck",
			// false by default, so an application never verified fails here.
			boolean messageCheck = sp.getBoolean(apply.getId() + "messageCheck", false);
			if (!messageCheck) {
				if (electSignatureFragment.currnetId != R.id.apply_uncommit_signature_menu_01) {
					electSignatureFragment.handler.sendEmptyMessage(R.id.apply_uncommit_signature_menu_01);
				}
				return "请进行短信验证";// 判断是否已经验证短信
			}
			String siganturePath04 = Env.IMAGES + apply.getId() + File.separator+ "04" + "/enc_insurnotice.txt";
			String siganturePath05 = Env.IMAGES + apply.getId() + File.separator + "05"+ "/enc_apply.txt";
			
			String path = Env.IMAGES + apply.getId() + File.separator + "04";// 投保提示书签名目录
			String insurePath = Env.IMAGES + apply.getId() + File.separator+ "05";// 投保单签名目录
			
			String FhAndWnInsurePath = Env.IMAGES + apply.getId()+ File.separator + "05" + "/30" + ".jpg";// 分红万能声明抄录图片
			File file = new File(path);
			File fileinsure = new File(insurePath);

			File f1 = new File(siganturePath04);
			File f2 = new File(siganturePath05);

			File f3 = new File(FhAndWnInsurePath);// 判断是否有分红万能险种图片
			if (!file.exists()) {
				if (electSignatureFragment.currnetId != R.id.apply_uncommit_signature_menu_02) {
					electSignatureFragment.handler.sendEmptyMessage(R.id.apply_uncommit_signature_menu_02);
				}
				return "未签署投保提示书所有签名";
			} else {
				if (f1.exists()) {
					// listFiles counts every entry, the .txt file included: with
					// enc_insurnotice.txt present, the txt plus two other entries make 3 and pass;
					// without it, 2 entries are needed.
					if (file.listFiles().length < 3) {
						if (electSignatureFragment.currnetId != R.id.apply_uncommit_signature_menu_02) {
							electSignatureFragment.handler.sendEmptyMessage(R.id.apply_uncommit_signature_menu_02);
						}
						return "未签署投保提示书所有签名";
					}
				} else {
					if (file.listFiles().length < 2) {
						if (electSignatureFragment.currnetId != R.id.apply_uncommit_signature_menu_02) {
							electSignatureFragment.handler.sendEmptyMessage(R.id.apply_uncommit_signature_menu_02);
						}
						return "未签署投保提示书所有签名";
					}
				}

			}
			if (!fileinsure.exists()) {
				if (electSignatureFragment.currnetId != R.id.apply_uncommit_signature_menu_03) {
					electSignatureFragment.handler.sendEmptyMessage(R.id.apply_uncommit_signature_menu_03);
				}
				return "未签署投保单所有签名";
			} else {
				// Required counts in folder "05" are 6 or 5 when the App marks a dividend or
				// universal product and enc_apply.txt exists or not, otherwise 5 or 4. Example:
				// flagged, txt present, 5 entries and no 30.jpg asks for the copied declaration; 5
				// entries with 30.jpg asks for signatures.
				if (app.electSigntureVO.isInsuresureFlag()) {// 有分红万能
					if (f2.exists()) {
						if (fileinsure.listFiles().length < 6) {
							if (electSignatureFragment.currnetId != R.id.apply_uncommit_signature_menu_03) {
								electSignatureFragment.handler.sendEmptyMessage(R.id.apply_uncommit_signature_menu_03);
							}
							if (!f3.exists()&& fileinsure.listFiles().length==5) {// 有分红万能险种没有抄录
								return "未抄录分红、万能保险声明";
							}else{
								return "未签署投保单所有签名";
							}
						}
					} else {
						if (fileinsure.listFiles().length < 5) {
							if (electSignatureFragment.currnetId != R.id.apply_uncommit_signature_menu_03) {
								electSignatureFragment.handler.sendEmptyMessage(R.id.apply_uncommit_signature_menu_03);
							}
							if (!f3.exists()&& (fileinsure.listFiles().length==4)) {// 有分红万能险种没有抄录
								return "未抄录分红、万能保险声明";
							}else{
								return "未签署投保单所有签名";
							}
						}
					}

				} else {
					if (f2.exists()) {
						if (fileinsure.listFiles().length < 5) {
							if (electSignatureFragment.currnetId != R.id.apply_uncommit_signature_menu_03) {
								electSignatureFragment.handler.sendEmptyMessage(R.id.apply_uncommit_signature_menu_03);
							}
							return "未签署投保单所有签名";
						}
					} else {
						if (fileinsure.listFiles().length < 4) {
							if (electSignatureFragment.currnetId != R.id.apply_uncommit_signature_menu_03) {
								electSignatureFragment.handler.sendEmptyMessage(R.id.apply_uncommit_signature_menu_03);
							}
							return "未签署投保单所有签名";
						}
					}

				}
			}
			// The timer start is stored as "yyyy-MM-dd HH:mm:ss" under the application id plus
			// "timerOperation"; an empty value skips the timeout.
			String timerOperation = sp.getString(apply.getId() + "timerOperation", "");
			if (!timerOperation.equals("")) {
				//获取当前时间
				Date d1 = null;
				Date d2 = null;
				try {
					// Formatting and reparsing the current time drops its milliseconds, so both
					// dates share the stored format's precision.
					SimpleDateFormat datf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					Date dd = new Date(System.currentTimeMillis());
					String timec = datf.format(dd);
					d1 = datf.parse(timec);// 当前时间
					d2 = datf.parse(timerOperation);// 本地定时器时间
				} catch (ParseException pe) {
					pe.printStackTrace();
				}
				// 计算时间差
				long diff = d1.getTime() - d2.getTime();
				// Example: a difference of 95000 ms gives days 0, hours 0, minutes 1, seconds 35
				// and time 1; time counts whole minutes in total and decides the timeout, the
				// others feed only the log line.
				long days = diff / (1000 * 60 * 60 * 24);
				long hours = (diff / (1000 * 60 * 60) - (24 * days));
				long minutes = ((diff / (60 * 1000)) - (24 * days * 60) - (60 * hours));
				long seconds = (diff / 1000 - (24 * days * 60 * 60) - (60 * hours * 60) - (60 * minutes));
				long time = diff / (60 * 1000);
				// At 30 minutes or more the SMS flag and timer are cleared, the three signature
				// handles under "_1" to "_3" are rebuilt, the application's files are deleted, and
				// the user is sent back to the SMS tab.
				if (time >= 30) {// 超过30分钟则重置短信验证和签名
					SharedPreferences.Editor editor = sp.edit();
					editor.putBoolean(apply.getId() + "messageCheck", false);
					editor.putString(apply.getId() + "timerOperation", "");
					editor.commit();
					app.signtureApi.put(apply.getId() + "_1", ElectSignture.init_api(getActivity(), apply, null));
					app.signtureApi.put(apply.getId() + "_2", ElectSignture.init_api(getActivity(), apply, null));
					app.signtureApi.put(apply.getId() + "_3", ElectSignture.init_api(getActivity(), apply, null));
					applyService.deleteAllFile(apply.getId());
					app.electSigntureVO.setAgentFlag(true);
					if (electSignatureFragment.currnetId != R.id.apply_uncommit_signature_menu_01) {
						electSignatureFragment.handler.sendEmptyMessage(R.id.apply_uncommit_signature_menu_01);
					}
					return "签名时间超时，请返回重新开始。";
				} else {
					app.electSigntureVO.setAgentFlag(false);
					LogUtils.logInfo("LS", "时间差为：" + days + "天" + hours + "小时" + time + "分" + seconds + "秒");
				}
			}
		}
		return result;
	}

	/**
	 * @description: 界面校验
	 */
	public ValidationMessageWrapper validateApply(String configPath,
                                                  Object object) {
		// A ValidationException is logged and gives null; otherwise the result of
		// ValidatorUtils.validate for the XML rule file is returned.
		ValidationMessageWrapper messages = null;
	
		try {
			messages = ValidatorUtils.validate(configPath, object);
		} catch (ValidationException e) {
			LogUtils.logError(GenericFragment.class, "校验器异常：" + e.getMessage());
		}
		return messages;
	}

	/**
	 * Turns the app's enabled switch back on, discards the reading state and removes the step
	 * shown, so the next apply starts with its materials unread.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			App app = (App) getActivity().getApplication();
			app.setEnabled(true);
			app.materialVO = null;
			// The steps sit in the activity's fragment manager: the one shown goes with this page,
			// so its copy of the application is saved now and not later over newer states.
			android.app.Fragment step = getFragmentManager().findFragmentById(R.id.apply_uncommit_main);
			if (step != null) {
				getFragmentManager().beginTransaction().remove(step).commitAllowingStateLoss();
			}
			LogUtils.logDebug(PolicyInputFragment.class, "PolicyInputFragment onDestroy");
		} catch (Exception e) {
			LogUtils.logError(PolicyInputFragment.class, e.getMessage());
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The first step is built here rather than in onCreateView; checkApply has no rule for
		// menu_01, so this switch is not blocked, and returning to the page while on the material
		// step rebuilds it.
		if (preId == R.id.apply_uncommit_menu_01) {											//停留在资料提示页时重新加载
			new ChangeFragmentTask().execute(preId);
		}
		// Page statistics are reported in pairs, on resume here and on pause below.
		StatService.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
	
	private class ViewClickListener implements View.OnClickListener {
		public void onClick(View v) {// 点击当前所在页面的菜单不做处理
			int id = v.getId();
			// The widget checks the tapped radio button itself; a failed switch puts the highlight
			// back through ChangeFragmentTask.setChecked.
			if (preId != id) {
				new ChangeFragmentTask().execute(id);
			}
		}
	}

	private class ButtonClickListener implements View.OnClickListener {
		public void onClick(View v) {
			// The target is whatever the last show method stored; a button without a tag does
			// nothing.
			Integer radioButtonId = (Integer) v.getTag(POLICY_TAG);
			if (radioButtonId == null) {
				LogUtils.logDebug(PolicyInputFragment.class, "POLICY_TAG radioButtonId is null");
				return;
			}
			switch (v.getId()) {
			case R.id.apply_uncommit_prebutton:
				preButton.getTag(POLICY_TAG);
				break;
			case R.id.apply_uncommit_nextbutton:
				break;
			default:
				return;
			}
			radioButtonId.intValue();
			new ChangeFragmentTask().execute(radioButtonId);
		}
	}
	
	/**
	 * Runs checkApply off the main thread behind a progress dialog, then on the main thread either
	 * switches steps or restores the highlight and shows the message.
	 */
	private class ChangeFragmentTask extends AsyncTask<Integer,Void,Object>{
		/**
		 * Kept for onPostExecute, which receives only the check result.
		 */
		int clickId = -1;
		@Override
		protected Object doInBackground(Integer... params) {
			clickId = params[0];
			Object result = checkApply(params[0]);//切换前校验
			if(result == null)
			{
				LogUtils.logDebug(PolicyInputFragment.class, "验证后的返回值为null");
			}
			return result;
		}
		@Override
		protected void onPreExecute() {
	    	ESalesActivity.startProgressDialog(null, getActivity(), null);  
			super.onPreExecute();
		}
		
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			LogUtils.logDebug(ESalesActivity.class, "是谁关进度框啊10");
			LogUtils.logDebug(PolicyInputFragment.class, "input fragment");
			if (result == null) {
				changeFragment(clickId);
				ESalesActivity.stopProgressDialog();
			} else {
				// The highlight goes back to the step still shown, since the tapped item was
				// already checked by the widget.
				setChecked();
				
				LogUtils.logDebug(PolicyInputFragment.class, "isCurrentTabInPolicyInfo>>>"+isCurrentTabInPolicyInfo);
				// A jump to another info tab replaces the check's text with a message naming that
				// tab.
				if (isCurrentTabInPolicyInfo) {
					result = policyInfoTabTitle + "标签页信息填写不完整或格式错误";
					isCurrentTabInPolicyInfo = false;
				}
				showMessage(result);
			}
			ESalesActivity.stopProgressDialog();
		}
		
		private void setChecked()
		{
			// Any preId besides menu_01 to menu_04 highlights the signature item, which covers
			// menu_05 and the submit step sharing it.
			if (preId == R.id.apply_uncommit_menu_01) {
				materialShow.setChecked(true);
			} else if (preId == R.id.apply_uncommit_menu_02) {
				policyInfo.setChecked(true);
			} else if (preId == R.id.apply_uncommit_menu_03) {
				imageInfo.setChecked(true);
			} else if (preId == R.id.apply_uncommit_menu_04) {
				policyPreview.setChecked(true);
			} else if (preId == R.id.apply_uncommit_menu_05) {
				electSignature.setChecked(true);
			} else {
				electSignature.setChecked(true);
			}
		}
		
	}
	/**
	 *  计算所有险种的累计保费
	 * @return
	 */
	private double getSumPrem() {
		// Adds, for each insurance of each insured, (premium + job extra fee) times the pay years
		// from InsuranceBO.getPayPeriodYear. Example: premium "10000" and extra fee "500" over 20
		// years add 210000, which meets the 200000 bar for pay mode "0".
		double sumPrem = 0.0;
		for (Insured insured : apply.getInsuredList()) {
			for (Insurance insurance : insured.getInsuranceList()) {
				double jobAddFee = 0.0;
				try {
					if (isNotNull(insurance.getJobAddFeeWithJob())) {
						jobAddFee = Double.valueOf(insurance.getJobAddFeeWithJob());
					}
					// A value that fails to parse is logged and that whole insurance adds nothing,
					// while the others still count.
					sumPrem += (Double.valueOf(insurance.getPremWithJob()) + jobAddFee) * InsuranceBO.getPayPeriodYear(insurance.getPayEndYear(),insurance.getPayEndYearFlag(), insured.getInsurant().getAge());
				} catch (Exception e) {
					e.printStackTrace();
					LogUtils.logDebug(ApplyService.class,"转换数据出错！！！");
				}
			}
		}
		return sumPrem;
	}
}
