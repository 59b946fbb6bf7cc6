/*
 * Runs a step-by-step proposal wizard in which a row of radio buttons and previous/next buttons
 * pick one child fragment at a time: person, insurance, interest, greeting, print, apply, and a
 * questionnaire page for organ prefix 8650. Every page change goes through repalceFragment, which
 * starts a FragmentNextAsyncTask. Its background step checks the move with checkNextFramagert and
 * saves the page being left with saveFragmentViewData. Its post step then either shows the target
 * through showFragment or showFragmentChongQing, or restores the previous radio button, and in
 * both cases pops up mMessage. The proposal being edited is a ProposalBO held by the App object
 * and shared with the child pages. mMessage is one shared slot that each check overwrites, so the
 * last check that writes it decides what the user sees.
 */
package com.cyderia.esales.client.proposal.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.cyderia.esales.client.App;
import com.cyderia.esales.client.ESalesActivity;
import com.cyderia.esales.client.GenericFragment;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.apply.ApplyCI;
import com.cyderia.esales.client.apply.cst.ApplyState;
import com.cyderia.esales.client.apply.fragment.PolicyInputFragment;
import com.cyderia.esales.client.apply.vo.ApplyVO;
import com.cyderia.esales.client.customer.model.Customer;
import com.cyderia.esales.client.proposal.bo.InsuranceBO;
import com.cyderia.esales.client.proposal.bo.InsurantBO;
import com.cyderia.esales.client.proposal.bo.ProposalBO;
import com.cyderia.esales.client.proposal.dao.impl.SaleLimitDaoImpl;
import com.cyderia.esales.client.proposal.model.Insurance;
import com.cyderia.esales.client.proposal.model.Insurant;
import com.cyderia.esales.client.proposal.service.InsuranceService;
import com.cyderia.esales.client.proposal.service.ProposalService;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.pub.utils.StringUtils;
import com.cyderia.esales.client.view.SellLimit;

import java.util.List;

public class ProposalDesignFragment extends GenericFragment {

	/**
	 * Used only on the apply step, to look up any application already made from this proposal's
	 * id.
	 */
	private ApplyCI applyCI;
	private RadioButton applyRadioButton;
	private RadioButton personalInfoRadioButton;
	private RadioButton insuranceInfoRadioButton;
	private RadioButton incomeInfoRadioButton;
	private RadioButton introductionInfoRadioButton;
	private RadioButton printInfoRadioButton;
	private View view;
	private Button preButton;
	private Button nextButton;
	private TextView nextTextView;
	private TextView preTextView;
	/**
	 * Id of the radio button whose page is currently shown. It is 0 until the first successful
	 * switch, and it is the page the task validates and saves from.
	 */
	private int preRadionButtonStatus=0;
	/**
	 * Key for View.setTag/getTag under which the pre and next buttons store the radio button id
	 * they lead to; the container's resource id serves as a unique key.
	 */
	private int tagKey=R.id.proposal_design_fragment;
	private Activity mActivity;
	/**
	 * Latest navigation task; each new request cancels the previous one before starting its own.
	 */
	private FragmentNextAsyncTask fragmentNextAsynTask;
	/**
	 * Page to show next. checkNextFramagert may redirect it, and onPostExecute shows this value
	 * rather than the id that was requested.
	 */
	private int nowFramagerStatus;
	/**
	 * Shared message slot filled by the checks. It is shown and then cleared at the end of each
	 * navigation task.
	 */
	private String mMessage=""; //要显示的消息

	private ProposalService proposalService;
	/**
	 * Start index read from the arguments; 1 opens the wizard on the insurance page instead of the
	 * person page.
	 */
	private int tagIndex=0;
	private Customer customer;
	private InsuranceService mInsuranceService;
	private App app;
	private SaleLimitDaoImpl spinnerImpl;
	/**
	 * First four characters of the agent's organ id. It selects the layout, the page sequence and
	 * the sale-limit row.
	 */
	private String organID;
	/**
	 * Present only in the 8650 layout and stays null otherwise, so only the 8650 path may touch
	 * it.
	 */
	private RadioButton questionInfoRadioButton;
	/**
	 * Container whose measured size is handed to PersonFragment.
	 */
	private View rootView;
	/**
	 * 创建一个ProposalDesignFragment
	 * @param customer
	 * @return
	 */
	public static ProposalDesignFragment newInstance(Customer customer,int tag){
		// The bundle keys written here are read back in onCreateView and showFragment, so renaming
		// a key on one side breaks the other.
		ProposalDesignFragment proposalDesignFragment=new ProposalDesignFragment();
		Bundle bundle=new Bundle();
		bundle.putSerializable("customer", customer);
		bundle.putInt("PROPOSALDESIGNFRAGMENT_INDEX", tag);
		proposalDesignFragment.setArguments(bundle);
		return proposalDesignFragment;
	}

	/**
	 * Same as the first overload, plus a product code that is later passed to
	 * InsuranceInfoFragment. With the first overload getString returns null for it.
	 */
	public static ProposalDesignFragment newInstance(Customer customer,String product_code, int tag) {
		ProposalDesignFragment proposalDesignFragment=new ProposalDesignFragment();
		Bundle bundle=new Bundle();
		bundle.putSerializable("customer", customer);
		bundle.putInt("PROPOSALDESIGNFRAGMENT_INDEX", tag);
		bundle.putString("product_code", product_code);
		proposalDesignFragment.setArguments(bundle);
		return proposalDesignFragment;
	}
	
	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Without a container nothing is inflated and every widget field stays null.
		if (container == null) {
			return null;
		}
		applyCI = new ApplyCI(this.getActivity());
		mActivity=getActivity();
		// substring(0,4) throws StringIndexOutOfBoundsException if the organ id has fewer than
		// four characters.
		organID = ((App)mActivity.getApplication()).getAgent().getOrganId().toString().substring(0,4);
		spinnerImpl = new SaleLimitDaoImpl(getActivity());
		app=(App) mActivity.getApplication();
		// The questionnaire button is wired here because initWedget only handles the buttons that
		// both layouts share.
		if ("8650".equals(organID)) { 
			view=inflater.inflate(R.layout.proposal_design_chongqing,null);
			questionInfoRadioButton = (RadioButton) view.findViewById(R.id.proposal_design_questionsurvey_radiobutton);
			questionInfoRadioButton.setOnClickListener(new RadioButtonListener());
		} else {
			view=inflater.inflate(R.layout.proposal_design,null);
		}
		// tagIndex must be read before initWedget, which uses it to choose the starting page.
		tagIndex =getArguments().getInt("PROPOSALDESIGNFRAGMENT_INDEX");
		customer =(Customer)getArguments().getSerializable("customer");
		initWedget(view);
		rootView=view.findViewById(R.id.pd_design_root);
		return view;
	}

	private void initWedget(View view) {
		personalInfoRadioButton = (RadioButton) view.findViewById(R.id.proposal_design_personal_radiobutton);
		insuranceInfoRadioButton = (RadioButton) view.findViewById(R.id.proposal_design_insuranceinfo_radiobutton);
		incomeInfoRadioButton = (RadioButton) view.findViewById(R.id.proposal_design_interestinfo_radiobutton);
		introductionInfoRadioButton = (RadioButton) view.findViewById(R.id.proposal_design_greetinginfo_radiobutton);
		printInfoRadioButton = (RadioButton) view.findViewById(R.id.proposal_design_printinfo_radiobutton);
		applyRadioButton= (RadioButton) view.findViewById(R.id.proposal_design_apply_radiobutton);
		preButton=(Button)view.findViewById(R.id.pd_prebutton);
		nextButton=(Button)view.findViewById(R.id.pd_nextbutton);
		preTextView=(TextView)view.findViewById(R.id.pd_pretextview);
		nextTextView=(TextView)view.findViewById(R.id.pd_nexttextview);
		nextButton.setOnClickListener(new PreOrNextButtonListener());
		preButton.setOnClickListener(new PreOrNextButtonListener());
		personalInfoRadioButton.setOnClickListener(new RadioButtonListener());
		insuranceInfoRadioButton.setOnClickListener(new RadioButtonListener());
		incomeInfoRadioButton.setOnClickListener(new RadioButtonListener());
		introductionInfoRadioButton.setOnClickListener(new RadioButtonListener());
		printInfoRadioButton.setOnClickListener(new RadioButtonListener());
		applyRadioButton.setOnClickListener(new RadioButtonListener());
		proposalService=new ProposalService(mActivity);
		mInsuranceService = new InsuranceService(mActivity.getApplicationContext());
		// A fresh instance defaults to the person page. On a recreated view nowFramagerStatus
		// keeps its last page, unless tagIndex 1 forces the insurance page. onResume then shows
		// whichever page is set here.
		if (nowFramagerStatus == 0) {
			nowFramagerStatus = R.id.proposal_design_personal_radiobutton;
		}
		if (tagIndex == 1) {
			nowFramagerStatus = R.id.proposal_design_insuranceinfo_radiobutton;
		}
	}

	/**
	 * Used to roll the radio group back after a refused move. Exceptions are swallowed, for
	 * example when the id is absent from the current layout.
	 */
	private void setRadioButtonCheck(int id){
		try {
			View radiobutton = view.findViewById(id);
			((RadioButton)radiobutton).setChecked(true);
		} catch (Exception e) {
		}

	}

	/**
	 * 检查是否可以进入下一个fragment
	 */
	private boolean checkNextFramagert(int preid, int id) {
		// Called from doInBackground. Returning true lets the move proceed; along the way the
		// method may rewrite nowFramagerStatus and mMessage.
		LogUtils.logDebug("hehe", "preid:"+preid+"id:"+id);
		boolean f = true;

		// Stepping back to the person page runs the rules with enforcement off, so the result is
		// ignored. Any message a rule check writes is still popped up, but only as a warning.
		if (preid == R.id.proposal_design_insuranceinfo_radiobutton && id == R.id.proposal_design_personal_radiobutton) { //险种信息返回投保人与被保人
			checkInuranceRule(false, app);
		}
		// Leaving the insurance page for any page other than person enforces every combination
		// rule.
		if (preid == R.id.proposal_design_insuranceinfo_radiobutton
				&& id != R.id.proposal_design_personal_radiobutton) {
			LogUtils.logDebug("hehe", "into..........");
			if (!checkInuranceRule(true, app)) {
				if (!isNotNull(mMessage)) {
					mMessage = "险种执行规则不通过,请检查相关信息";
				}
				return false;
			}
		}

		// Jumping from the person page straight past insurance, for example to print, enforces the
		// rules as well, but only once the person data passes. Failing person data is caught again
		// by the switch below.
		if (preid == R.id.proposal_design_personal_radiobutton && id != R.id.proposal_design_insuranceinfo_radiobutton && id != R.id.proposal_design_questionsurvey_radiobutton) {
			if (checkProposalInsurantAndApplicant() && !checkInuranceRule(true, app)) {
				if (!isNotNull(mMessage)) {
					mMessage = "险种执行规则不通过,请检查相关信息";
				}
				return false;
			}
		}
		
		// 重庆 进下一页
		if ("8650".equals(organID)
				&& ((preid == R.id.proposal_design_personal_radiobutton && id != R.id.proposal_design_questionsurvey_radiobutton)
						|| (preid == R.id.proposal_design_questionsurvey_radiobutton && id == R.id.proposal_design_insuranceinfo_radiobutton))) {
			if (!checkQuestionInsurance()) {
				return false;
			}
		}
		
		// Each target requires the earlier pages to be complete. On success nowFramagerStatus
		// becomes the target, except where the interest page redirects.
		switch (id) {
		case R.id.proposal_design_questionsurvey_radiobutton:
			if (checkProposalInsurantAndApplicant()) {
				// Called with enforcement off, so it can only fill mMessage and never blocks the
				// move.
				checkInsuranceRuleOptDelete(false, app);
				nowFramagerStatus=id;
			} else {
				if (!isNotNull(mMessage))mMessage="请检查投保信息是否完善";
				f = false;
			}
			break;
		case R.id.proposal_design_personal_radiobutton:

			nowFramagerStatus=id;

			break;
		case R.id.proposal_design_insuranceinfo_radiobutton://如果是险种信息

			if (checkProposalInsurantAndApplicant()) {
				checkInsuranceRuleOptDelete(false, app);
				nowFramagerStatus=id;

			} else {
				if (!isNotNull(mMessage))mMessage="请检查投保信息是否完善";
				f = false;
			}
			break;

		// Example: from person or insurance to interest when no product shows interest text or a
		// list, the move goes to greeting instead. From later pages it falls back to insurance.
		// The move is still accepted, with a notice.
		case R.id.proposal_design_interestinfo_radiobutton://如果是利益演示
			if (checkProposalInsurantAndApplicant()&&checkProposalInsurance()) {
				nowFramagerStatus=id;
			}else{
				f= false;
				// This break skips the interest-display check when person or insurance data is
				// incomplete.
				break;
			}
			if (!checkProposalInterestInfo()) {
				
				if (preid == R.id.proposal_design_personal_radiobutton || preid == R.id.proposal_design_insuranceinfo_radiobutton) {
					nowFramagerStatus=R.id.proposal_design_greetinginfo_radiobutton;
				}else  {
					nowFramagerStatus=R.id.proposal_design_insuranceinfo_radiobutton;
				}
			
				mMessage="当前选中险种不显示利益演示信息";
			}
			break;
		case R.id.proposal_design_greetinginfo_radiobutton://如果是问候致词

			if (checkProposalInsurantAndApplicant() && checkProposalInsurance()) {
				nowFramagerStatus=id;
			} else {
				if (!isNotNull(mMessage))mMessage="请检查投保信息，险种信息是否完善";
				f = false;
			}
			break;
		case R.id.proposal_design_printinfo_radiobutton://如果是打印

			if (checkProposalInsurantAndApplicant() && checkProposalInsurance()) {
				nowFramagerStatus=id;
			} else {
				if (!isNotNull(mMessage)) mMessage="请检查投保信息，险种信息是否完善";
				f= false;
			}
			break;
		case R.id.proposal_design_apply_radiobutton://如果是投保
			if (checkProposalInsurantAndApplicant() && checkProposalInsurance() && isExecuteApply()) {
				// Apply is only reachable from the print page. From there each product's sale
				// period is checked as well.
				if (preid != R.id.proposal_design_printinfo_radiobutton) {
					mMessage = "请先生成建议书再投保";
					f = false;
				} else {
					if (getSellTimeInfo()) {
						nowFramagerStatus = id;
					} else {
						f = false;
					}
				}
			} else {
				if (!isNotNull(mMessage))mMessage="请检查投保人与被保人信息，险种信息是否完整";
				f= false;
			}
			break;
		default:
			// Unknown ids are refused.
			f = false;
			break;
		}
		return f;
	}

	/**
	 * 替换fragment
	 * @param id
	 */
	private boolean repalceFragment(int id){
		// Asking for the page already shown does nothing and returns false. Any other request
		// cancels a pending task, so a second click overrides the first.
		if (preRadionButtonStatus!=id) {
			if (fragmentNextAsynTask!=null) {
				fragmentNextAsynTask.cancel(true);
			}

			fragmentNextAsynTask=new FragmentNextAsyncTask();
			fragmentNextAsynTask.setId(id);
			fragmentNextAsynTask.execute("");


			return true;
		}
		return false;
	}

	private void commitFragment(Fragment fragment){
		FragmentManager fragmentManager=getFragmentManager();
		if (fragmentManager==null) {
			fragmentManager=getFragmentManager();
			if (fragmentManager==null) {
				((ESalesActivity)getActivity()).startMessagePopupWindow("系统重要资源缺失请退出系统并重启，谢谢", 3);
				return;
			}
		}
		FragmentTransaction proposalFragmentTransaction=fragmentManager.beginTransaction();
		// With no back stack, the system back key does not step through pages; only the buttons
		// and radio buttons navigate.
		proposalFragmentTransaction.disallowAddToBackStack();
		proposalFragmentTransaction.replace(R.id.proposal_design_fragment,fragment);
		proposalFragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		proposalFragmentTransaction.commit();
	}

	/**
	 * 诚检查保人与被保人是否信息是否完善
	 * @return
	 */

	private boolean checkProposalPerson(boolean f) {

		App app =(App) mActivity.getApplication();
		// Clearing first means an empty message after the call comes only from the checks made
		// here.
		mMessage="";
		if (checkProposalInsurantAndApplicant()&&checkInuranceRule(f, app)) {//检查被保人，投保人是否信息完整与规则
			return true;
		}else{
			return false;
		}
	}

	/**
	 * 执行险种规则及各项组合校验
	 * @return
	 */
	private boolean checkInuranceRule(boolean f, App app){
		ProposalBO proposalBO= app.getProposalBO();
		// An empty message from the rule service means every rule passed.
		mMessage = mInsuranceService.checkInsuranceRule(proposalBO);
		
		// With f false every clause is true, yet checkInuranceSocialInsu is still evaluated and
		// can overwrite mMessage. With f true the checks run left to right and stop at the first
		// failure, whose message stays in mMessage.
		if ((!isNotNull(mMessage) || !f)
				&& (checkInuranceSocialInsu(proposalBO) || !f)
				&& (!f || check111307And122203(proposalBO))
				&& (!f || checkBonusGetMode124402(proposalBO))
				&& (!f || checkAppntIsParents(proposalBO))) {
			// The 124401 and 124402 checks apply only when f is true. The first of them to fail
			// supplies the message.
			if (f && !check124401(proposalBO)) {
				LogUtils.logInfo("yjl", "checkInuranceRule");
				return false;
			} else if (f && !check124402(proposalBO)) {
				LogUtils.logInfo("yjl456", "check124402");
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	//检查公费医疗保险的
	private boolean checkInuranceSocialInsu(ProposalBO proposalBO) {
		if (proposalBO == null) {
			return true;
		}
		List<InsuranceBO> l = proposalBO.getInsuranceBOList();
		if (l == null || l.isEmpty()) {
			return true;
		}
		// Compares every pair i<j, skipping pairs where either flag fails isNotNull. Example:
		// flags A, empty, B fail on the pair (0,2), and the message names those two products.
		for (int i = 0; i < l.size(); i++) {
			Insurance fInurance = l.get(i).getInsurance();
			String socialInsuFlag = fInurance.getSocialInsuFlag();
			for (int j = i + 1; j < l.size() && j < l.size(); j++) {
				Insurance sInurance = l.get(j).getInsurance();
				String sSocialInsuFlag = sInurance.getSocialInsuFlag();
				if (isNotNull(sSocialInsuFlag)
						&& isNotNull(socialInsuFlag)
						&& !socialInsuFlag.equals(sSocialInsuFlag)) {
					mMessage = "产品" + fInurance.getProductCode() + "和" + sInurance.getProductCode() + "的公费医疗,社会医疗保险选项结果不一致，请重新选择"; 
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * 主险红利领取方式与附加险124402的逻辑检测
	 * @param proposalBO
	 * @return
	 */
	private boolean checkBonusGetMode124402(ProposalBO proposalBO) {
		if (proposalBO != null) {
			if (proposalBO.hasContainProductCode("112221") 
					|| proposalBO.hasContainProductCode("112222")
					|| proposalBO.hasContainProductCode("112223")
					|| proposalBO.hasContainProductCode("112216")) {
				// Reads only the first main insurance of the current insurant, and assumes at
				// least one exists.
				InsuranceBO mainInsuranceBO = proposalBO.getCurrentInsurantBO().getMainInsurance().get(0);
				// An insurance whose form set no deal type has no bonus mode chosen.
				String bonusGetMode = mainInsuranceBO.getInsurance().getDealType() == null ? null
						: mainInsuranceBO.getInsurance().getDealType().getBonusGetMode();
				// Bonus mode "7" requires add-on 124402. Any other mode, including null, forbids
				// that add-on.
				if ("7".equals(bonusGetMode)) {
					if(!proposalBO.hasContainAddProductCode("124402")){
						mMessage = "主险选择红利领取方式为进入附加万能保险账户时,必须与民生附加富贵赢家至尊版年金保险（万能型）同时投保";
						return false; 
					}
				} else {
					if(proposalBO.hasContainAddProductCode("124402")){
						mMessage = "产品组合含有民生附加富贵赢家至尊版年金保险（万能型）,主险选择红利领取方式必须为进入附加万能保险账户";
						return false;
					}
				}
			}
		}
		return true;
	}

	
	/**
	 * 验证产品111307（民生尊悦人生定期寿险）与122203（民生附加尊悦人生两全保险（分红型））的同时存在
	 * @param proposalBO
	 * @return
	 */
	private boolean check111307And122203(ProposalBO proposalBO) {
		if (proposalBO != null) {
			boolean containProductCode = proposalBO.hasContainProductCode("111307");
			boolean containAddProductCode = proposalBO.hasContainAddProductCode("122203");
			// The rule holds in one direction only: add-on 122203 without 111307 passes.
			if (containProductCode && !containAddProductCode) {
				mMessage = "产品111307民生尊悦人生定期寿险和122203,民生附加尊悦人生两全保险（分红型）必须同时投保";
				return false;
			}
		}
		return true;
	}
	
	/**
	 * 验证被保人年龄小于十岁 ,投保人必须是父母（111802除外）
	 * @param proposalBO
	 * @return
	 */
	private boolean checkAppntIsParents(ProposalBO proposalBO) {
		// Only the first insurant is checked. Relation codes "03" and "04" are the ones accepted.
		Insurant insurant = proposalBO.getInsurantBOList().get(0).getInsurant();
		boolean containProductCode = proposalBO.hasContainProductCode("111802");
		if (!containProductCode && insurant.getAge()<10) {	
			if (!insurant.getRelationToAppnt().equals("03") && !insurant.getRelationToAppnt().equals("04")) {
				mMessage = "被保险人年龄小于十岁,投保人必须是父母";
				return false;
			}
		}
		return true;
	}
	
	private boolean check124402(ProposalBO proposalBO) {

		if (proposalBO.hasContainAddProductCode("124402")) {

			LogUtils.logInfo("yjl456", "check124402-1");
			// The business object returns an empty string when the add-on's own rules pass.
			String msg = proposalBO.check124402(getActivity());

			LogUtils.logInfo("yjl456", "check124402-2");
			if (!"".equals(msg)) {
				mMessage = msg ;
				return false;
			}
		}
		return true;
	}


	/**
	 * 校验附加险124401
	 * 
	 */
	private boolean check124401(ProposalBO proposalBO) {
		if (proposalBO.has124401()) {
			// Same pattern as check124402: an empty string means pass, and anything else becomes
			// the message.
			String msg = proposalBO.check124401();
			if (!"".equals(msg)) {
				mMessage=msg;
				return false;
			}
		}
		return true;
	}

	/**
	 * 根据带值执行执行规则
	 * @return
	 */
	private boolean checkInsuranceRuleOptDelete(boolean f, App app){
		mMessage = mInsuranceService.checkInsuranceRuleOptDelete(app.getProposalBO());
		// With f false this always returns true, so callers passing false use it only for the
		// message it leaves behind.
		if (!isNotNull(mMessage) || !f) {
			return true;
		} else {
			return false;
		}
	}

	private boolean checkProposalInsurantAndApplicant() {
		App app =(App) mActivity.getApplication();
		mMessage="";
		// The service returns a message describing missing data. A value that isNotNull rejects
		// means applicant and insurant are complete.
		mMessage = proposalService.checkProposalInsurantAndApplicant(app);
		if (!isNotNull(mMessage)) {
			return true;
		}else{
			return false;
		}
	}

	/**
	 * 判断将要跳转到利益演示是否有要显示的产品
	 * @return true则会跳转到利益演示 false则不跳转
	 */
	private boolean checkProposalInterestInfo(){
		App app =(App) mActivity.getApplication();
		// A null list or products without a Product object give false, which sends the interest
		// request elsewhere.
		if (app.getProposalBO().getInsuranceBOList()!=null) {
			for (int i = 0; i < app.getProposalBO().getInsuranceBOList().size(); i++) {
				if (app.getProposalBO().getInsuranceBOList().get(i).getProduct() != null 
						&& (app.getProposalBO().getInsuranceBOList().get(i).getProduct().isShowInterestText()
								|| app.getProposalBO().getInsuranceBOList().get(i).getProduct().isShowInterestList())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 是否有险种信息
	 * @return
	 */
	private boolean checkProposalInsurance() {
		boolean flag = false;
		App app =(App) mActivity.getApplication();
		// Same test as checkQuestionInsurance; only the failure message differs.
		if (app.getProposalBO().getInsuranceBOList()!=null && app.getProposalBO().getInsuranceBOList().size()>0){
			return true;
		} else {
			mMessage = "还未选择险种，请先添加险种信息";
			return flag;
		}
	}

	/**
	 * 重庆渠道 问卷调查主险
	 * 
	 * @return
	 */
	private boolean checkQuestionInsurance() {
		boolean flag = false;
		App app =(App) mActivity.getApplication();
		// Passes as soon as any insurance exists. The message refers to the questionnaire page,
		// where the 8650 flow chooses the main insurance.
		if (app.getProposalBO().getInsuranceBOList()!=null && app.getProposalBO().getInsuranceBOList().size()>0){
			return true;
		} else {
			mMessage = "未在问卷调查模块选择主险";
			return flag;
		}
	}
	
	/**
	 * 保存View中填写的数据
	 */
	private boolean saveFragmentViewData(int id, int nextId){
		App app =(App) mActivity.getApplication();
		boolean f = true;

		// id is the page being left and nextId the target. Interest and apply have no case, so
		// leaving them saves nothing.
		switch (id) {
		case R.id.proposal_design_insuranceinfo_radiobutton:
			if (app.getProposalBO().getInsuranceBOList() != null) {
				// A failed insurance save only sets a message and never returns false, so the move
				// still goes ahead. When returning to person the failure stays silent.
				if (!proposalService.saveInsurace(app.getProposalBO(), mActivity, false)) {
					if (nextId != R.id.proposal_design_personal_radiobutton && !isNotNull(mMessage)) {
							mMessage = "保存险种信息失败";
					}
				} 
			}
			break;

		case R.id.proposal_design_questionsurvey_radiobutton: // 问卷调查
			if (app.getProposalBO().getInsuranceBOList() != null) {

				if (!proposalService.saveInsurace(app.getProposalBO(), mActivity, false)) {
					if (nextId != R.id.proposal_design_personal_radiobutton && !isNotNull(mMessage)) {
						mMessage = "保存险种信息失败";
					}
				}
			}
			break;

		case R.id.proposal_design_greetinginfo_radiobutton:
			// A failed save here blocks without a message of its own, so onPostExecute falls back
			// to its generic refusal text.
			if (app.getProposalBO().getProposal()==null || !proposalService.saveProposal(app.getProposalBO(), mActivity)) {
				f=false;
			}
			break;
		case R.id.proposal_design_printinfo_radiobutton:
			if (app.getProposalBO().getProposal()==null || !proposalService.saveProposal(app.getProposalBO(), mActivity)) {
				f=false;
			}
			break;
		case R.id.proposal_design_personal_radiobutton:
			if (checkProposalPerson(false)) {
				// Saves run in order: proposal, then applicant, then insurant. Because &&
				// short-circuits, the insurant is not saved when the applicant save fails.
				if(proposalService.saveProposal(app.getProposalBO(), mActivity)){
					if (!(proposalService.saveProposalApplicant(app.getProposalBO(), mActivity) && proposalService.saveProposalInsurat(app.getProposalBO(), mActivity))) {
						if (!isNotNull(mMessage))mMessage = "保存失败，请检查存储卡数据是否完整，请检查投保人与被保人信息，客户信息";
						f= false;
					}
				}else{
					if (!isNotNull(mMessage))mMessage = "保存失败，请检查存储卡数据是否完整，请检查建议书信息";
					f= false;
				}
			}else {
				if (!isNotNull(mMessage))mMessage="请检查投保人与被保人信息";
				f= false;
			}
			break;
		}
		return f;
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * 判断是否可以执行打印建议书
	 * @param proposalBO
	 * @return
	 */
	public boolean isExecutePrint(ProposalBO proposalBO) {
		if (proposalBO.getInsuranceBOList() != null && !proposalBO.getInsuranceBOList().isEmpty()) {
			// Uses a new InsuranceService for this call. An empty rule message means printing is
			// allowed.
			mMessage = new InsuranceService(getActivity()).checkInsuranceRule(proposalBO);
			if (StringUtils.isNullOrEmpty(mMessage)) {
				return true;
			} else {
				return false;
			}
		} else {
			mMessage = "险种信息为空";
			return false;
		}
	}
	
	/**
	 * 判断是否可以执行投保
	 * @return
	 */
	public boolean isExecuteApply() {
		ProposalBO proposalBO = ((App) mActivity.getApplication()).getProposalBO();
		if (isExecutePrint(proposalBO)) {	
			for(InsuranceBO insuranceBO : proposalBO.getInsuranceBOList()) {
				// Any product flagged as needing a proposal blocks apply until the proposal's
				// isPrint value is "Y".
				if (insuranceBO.getProduct().isMustProposal() && !"Y".equals(proposalBO.getProposal().getIsPrint())) {
					mMessage = "请先生成建议书再投保";
					return false;
				}
			} 
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 建议书能否转投保单：未转投保，或投保单未提交(-1)、处理异常(-2)、承保前撤单(3)
	 */
	static boolean canGoApply(ApplyVO apply) {
		// No application, or one without a base state, counts as never applied, so the proposal
		// may go to apply.
		if (apply == null || apply.getBaseInfo() == null || StringUtils.isNullOrEmpty(apply.getBaseInfo().getState())) {
			return true;
		}
		String state = apply.getBaseInfo().getState();
		return ApplyState.NOT_SUBMIT.equals(state) || ApplyState.RE_SUBMIT_ERROR.equals(state)
				|| ApplyState.DRAWBACK.equals(state);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The wizard is locked to landscape while visible.
		mActivity.setRequestedOrientation(
				ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		// On first resume preRadionButtonStatus is 0, so the starting page always loads. Resuming
		// on the page already shown does nothing.
		repalceFragment(nowFramagerStatus);
		StatService.onResume(this);//百度移动分析
	
		}

	@Override
	public void onPause() {
		if (fragmentNextAsynTask!=null) {
			// cancel(false) lets a running background step finish, but then onCancelled runs
			// instead of onPostExecute, which only closes the progress dialog.
			fragmentNextAsynTask.cancel(false);
		}
		super.onPause();
		StatService.onPause(this);//百度移动分析
	}

	/**
	 * Page switcher for organ 8650. It differs from showFragment in that person and insurance link
	 * to the questionnaire page, which has its own case. Each case replaces the child, sets the
	 * buttons and radio state, and stores the neighbouring page ids in the button tags for
	 * PreOrNextButtonListener. It returns the id unchanged.
	 */
	public int showFragmentChongQing(int id) {		
		switch (id) {
		case R.id.proposal_design_personal_radiobutton:
			PersonFragment personFragment=PersonFragment.newInstance(customer);
			commitFragment(personFragment);
			preButton.setEnabled(false);
			nextButton.setEnabled(true);
			personalInfoRadioButton.setChecked(true);
			preTextView.setText("    ");
			// getMeasuredWidth/Height return 0 if the root has not been measured yet.
			personFragment.setRootViewWidthAndHeight(new int[]{rootView.getMeasuredWidth(),rootView.getMeasuredHeight()});
			if ("8650".equals(organID)) {
		            nextTextView.setText(R.string.proposal_desiger_menu06);
		            nextButton.setTag(tagKey,R.id.proposal_design_questionsurvey_radiobutton);	
				
			} else {
				nextTextView.setText(R.string.proposal_desiger_menu02);
				nextButton.setTag(tagKey,R.id.proposal_design_insuranceinfo_radiobutton);
			}
			break;
		case R.id.proposal_design_insuranceinfo_radiobutton:
			InsuranceInfoFragment insuranceInfoFragment= InsuranceInfoFragment.newInstance(3,getArguments().getString("product_code"));
			commitFragment(insuranceInfoFragment);
			preButton.setEnabled(true);
			nextButton.setEnabled(true);
			insuranceInfoRadioButton.setChecked(true);
			if ("8650".equals(organID)) {
				preTextView.setText(R.string.proposal_desiger_menu06);
				preButton.setTag(tagKey,R.id.proposal_design_questionsurvey_radiobutton);
			} else {
				preTextView.setText(R.string.proposal_desiger_menu01);
				preButton.setTag(tagKey,R.id.proposal_design_personal_radiobutton);
			}

			// Next from insurance skips interest and goes to greeting; the interest page is
			// reached only through its radio button.
			nextTextView.setText(R.string.proposal_desiger_menu04);
			nextButton.setTag(tagKey,R.id.proposal_design_greetinginfo_radiobutton);
			break;
		case R.id.proposal_design_interestinfo_radiobutton:
			InterestInfoFragment interestInfoFragment= InterestInfoFragment.newInstance(3);
			commitFragment(interestInfoFragment);
			preButton.setEnabled(true);
			nextButton.setEnabled(true);
			incomeInfoRadioButton.setChecked(true);

			preTextView.setText(R.string.proposal_desiger_menu02);

			nextTextView.setText(R.string.proposal_desiger_menu04);
			preButton.setTag(tagKey,R.id.proposal_design_insuranceinfo_radiobutton);
			nextButton.setTag(tagKey,R.id.proposal_design_greetinginfo_radiobutton);
			break;
		case R.id.proposal_design_greetinginfo_radiobutton:
			GreetingInfoFragment greetingInfoFragment= GreetingInfoFragment.newInstance(3);
			commitFragment(greetingInfoFragment);
			preButton.setEnabled(true);
			nextButton.setEnabled(true);
			introductionInfoRadioButton.setChecked(true);

			preTextView.setText(R.string.proposal_desiger_menu02);
			nextTextView.setText(R.string.proposal_desiger_menu05);

			preButton.setTag(tagKey,R.id.proposal_design_insuranceinfo_radiobutton);
			nextButton.setTag(tagKey,R.id.proposal_design_printinfo_radiobutton);
			break;
		case R.id.proposal_design_printinfo_radiobutton:
			PrintInfoFragment printInfoFragment= PrintInfoFragment.newInstance(3);
			commitFragment(printInfoFragment);
			preButton.setEnabled(true);
			nextButton.setEnabled(true);
			printInfoRadioButton.setChecked(true);

			preTextView.setText(R.string.proposal_desiger_menu05);
			nextTextView.setText(R.string.proposal_desiger_menu08);

			preButton.setTag(tagKey,R.id.proposal_design_greetinginfo_radiobutton);
			nextButton.setTag(tagKey,R.id.proposal_design_apply_radiobutton);
			break;
		case R.id.proposal_design_apply_radiobutton:
			App app = (App)mActivity.getApplication();
			ProposalBO proposalBO = app.getProposalBO();
			// Looks up any application already created from this proposal, which canGoApply then
			// judges by its state.
			ApplyVO apply = applyCI.findApplyByProposalId(proposalBO.getProposal().getId());
			if (canGoApply(apply)){
				//状态为3的投保单清空id与印刷号后重新录入
				if (apply.getBaseInfo() != null && 
						"3".equals(apply.getBaseInfo().getState())) {
					// A withdrawn application loses its id and print number and goes back to state
					// "-1" before the proposal data is copied into it.
					apply.setId("");
					apply.getBaseInfo().setPrintNo("");
					apply.getBaseInfo().setState("-1");
				}
				// After the transfer, the policy input page is sent to the activity's handler with
				// what 4, and the shared ProposalBO is dropped from App.
				proposalBO.transferApply(apply, mActivity);
				PolicyInputFragment fragment = PolicyInputFragment.newInstance(apply);
				ESalesActivity activity = (ESalesActivity) mActivity;
				Message message = new Message();
				message.obj = fragment;
				message.what = 4;
				activity.handler.sendMessage(message);
				app.setProposalBO(null);
			}else{
				((ESalesActivity)getActivity()).startMessagePopupWindow("建议书已投保，不能再次转投保单", 2);	
			}
			break;
		case R.id.proposal_design_questionsurvey_radiobutton:
			QuestionSurveyFragment questionFragment = QuestionSurveyFragment.newInstance(customer);
			commitFragment(questionFragment);
			preButton.setEnabled(true);
			nextButton.setEnabled(true);
			questionInfoRadioButton.setChecked(true);
			
			preTextView.setText(R.string.proposal_desiger_menu01);
			nextTextView.setText(R.string.proposal_desiger_menu02);
			
			preButton.setTag(tagKey,R.id.proposal_design_personal_radiobutton);
			nextButton.setTag(tagKey,R.id.proposal_design_insuranceinfo_radiobutton);
			break;
		default:
			break;
		}
		return id;
	}

	/**
	 * Standard page switcher with the sequence person, insurance, greeting, print, apply. Interest
	 * is reachable only by its radio button, and there is no questionnaire page.
	 */
	public int showFragment(int id) {
		switch (id) {
		case R.id.proposal_design_personal_radiobutton:
			PersonFragment personFragment=PersonFragment.newInstance(customer);
			commitFragment(personFragment);
			preButton.setEnabled(false);
			nextButton.setEnabled(true);
			personalInfoRadioButton.setChecked(true);
			preTextView.setText("    ");
			personFragment.setRootViewWidthAndHeight(new int[]{rootView.getMeasuredWidth(),rootView.getMeasuredHeight()});
			nextTextView.setText(R.string.proposal_desiger_menu02);
			nextButton.setTag(tagKey,R.id.proposal_design_insuranceinfo_radiobutton);
			break;
		case R.id.proposal_design_insuranceinfo_radiobutton:
			InsuranceInfoFragment insuranceInfoFragment= InsuranceInfoFragment.newInstance(3,getArguments().getString("product_code"));
			commitFragment(insuranceInfoFragment);
			preButton.setEnabled(true);
			nextButton.setEnabled(true);
			insuranceInfoRadioButton.setChecked(true);
	
			preTextView.setText(R.string.proposal_desiger_menu01);

			nextTextView.setText(R.string.proposal_desiger_menu04);
			preButton.setTag(tagKey,R.id.proposal_design_personal_radiobutton);
			nextButton.setTag(tagKey,R.id.proposal_design_greetinginfo_radiobutton);
			break;
		case R.id.proposal_design_interestinfo_radiobutton:
			InterestInfoFragment interestInfoFragment= InterestInfoFragment.newInstance(3);
			commitFragment(interestInfoFragment);
			preButton.setEnabled(true);
			nextButton.setEnabled(true);
			incomeInfoRadioButton.setChecked(true);
	
			preTextView.setText(R.string.proposal_desiger_menu02);

			nextTextView.setText(R.string.proposal_desiger_menu04);
			preButton.setTag(tagKey,R.id.proposal_design_insuranceinfo_radiobutton);
			nextButton.setTag(tagKey,R.id.proposal_design_greetinginfo_radiobutton);
			break;
		case R.id.proposal_design_greetinginfo_radiobutton:
			GreetingInfoFragment greetingInfoFragment= GreetingInfoFragment.newInstance(3);
			commitFragment(greetingInfoFragment);
			preButton.setEnabled(true);
			nextButton.setEnabled(true);
			introductionInfoRadioButton.setChecked(true);
	
			preTextView.setText(R.string.proposal_desiger_menu02);
			nextTextView.setText(R.string.proposal_desiger_menu05);
	
			preButton.setTag(tagKey,R.id.proposal_design_insuranceinfo_radiobutton);
			nextButton.setTag(tagKey,R.id.proposal_design_printinfo_radiobutton);
			break;
		case R.id.proposal_design_printinfo_radiobutton:
			PrintInfoFragment printInfoFragment= PrintInfoFragment.newInstance(3);
			commitFragment(printInfoFragment);
			preButton.setEnabled(true);
			nextButton.setEnabled(true);
			printInfoRadioButton.setChecked(true);
	
			preTextView.setText(R.string.proposal_desiger_menu05);
			nextTextView.setText(R.string.proposal_desiger_menu08);
	
			preButton.setTag(tagKey,R.id.proposal_design_greetinginfo_radiobutton);
			nextButton.setTag(tagKey,R.id.proposal_design_apply_radiobutton);
			break;
		case R.id.proposal_design_apply_radiobutton:
			App app = (App)mActivity.getApplication();
			ProposalBO proposalBO = app.getProposalBO();
			ApplyVO apply = applyCI.findApplyByProposalId(proposalBO.getProposal().getId());
			if (canGoApply(apply)){
				//状态为3的投保单清空id与印刷号后重新录入
				if (apply.getBaseInfo() != null && 
						"3".equals(apply.getBaseInfo().getState())) {
					apply.setId("");
					apply.getBaseInfo().setPrintNo("");
					apply.getBaseInfo().setState("-1");
				}
				proposalBO.transferApply(apply, mActivity);
				PolicyInputFragment fragment = PolicyInputFragment.newInstance(apply);
				ESalesActivity activity = (ESalesActivity) mActivity;
				Message message = new Message();
				message.obj = fragment;
				message.what = 4;
				activity.handler.sendMessage(message);
				app.setProposalBO(null);
			}else{
				((ESalesActivity)getActivity()).startMessagePopupWindow("建议书已投保，不能再次转投保单", 2);	
			}
			break;
		default:
			break;
		}
		return id;
	}
	
	
	private boolean getSellTimeInfo() {
		// For every insurance of every insurant, sale-limit rows are fetched by product code and
		// type "S". A null list means the table is missing, and an empty list means there is no
		// limit to check.
		if (app.getProposalBO().getInsurantBOList() != null && !app.getProposalBO().getInsurantBOList().isEmpty()) {
			for (InsurantBO insurantBO : app.getProposalBO().getInsurantBOList()) {
				if (insurantBO.getAllInsurance() != null && !insurantBO.getAllInsurance().isEmpty()) {
					for (InsuranceBO insuranceBO : insurantBO.getAllInsurance()) {
						List<SellLimit> list = spinnerImpl.getOrganId(insuranceBO.getInsurance().getProductCode(),"S");
						if (list == null) {
							mMessage ="销售限额表不存在，请先操作数据下载，下载代码表";
							return false;
						} else if (list != null && list.size() > 0) {
							SellLimit saleLimit = new SellLimit();
							// A row matching organID wins and ends the scan. Otherwise the last
							// row with an empty organ id is used, or a blank SellLimit if neither
							// exists. Example: rows (empty organ, X) with organID X pick the X
							// row.
							for (SellLimit sale : list) {
								if (organID.equals(sale.getOrgan_id())) {
									LogUtils.logInfo("LS", "sale.getOrgan_id()：" + sale.getOrgan_id());
									saleLimit = sale;
									break;
								}
								if (!isNotNull(sale.getOrgan_id())) {
									saleLimit = sale;
								}
							}
							
							if (saleLimit != null) {
								LogUtils.logInfo("LS", "saleLimit.getProduct_code():" + saleLimit.getProduct_code());
								// A null result means the sale time is acceptable. Any text is the
								// message shown, and it stops the whole check.
								mMessage = spinnerImpl.getSaleTimeForProoduct(
										saleLimit, insuranceBO.getProposalBO().getInsuranceBoByCode(saleLimit.getProduct_code()).getProduct().getName());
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

	/**
	 * Navigation task that carries the requested page id. Validation and saving run in
	 * doInBackground, and the page switch and popup run in onPostExecute.
	 */
	public class FragmentNextAsyncTask extends AsyncTask {
		private int id;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		@Override
		protected void onCancelled() {
			LogUtils.logDebug(ESalesActivity.class, "是谁关进度框啊1");
			ESalesActivity.stopProgressDialog();
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(Object result) {
			// doInBackground autoboxes its boolean, so only Boolean true counts as success.
			if (result != null && result instanceof Boolean && (Boolean) result) {
				// Follows a redirect made by checkNextFramagert, such as interest turning into
				// greeting.
				if (nowFramagerStatus != id) {
					id = nowFramagerStatus;
				}
				if ("8650".equals(organID)) {
					id = showFragmentChongQing(id);
				} else {
					id = showFragment(id);
				}
				// The shown page becomes the new baseline for the next validation and save.
				preRadionButtonStatus=id;
				nowFramagerStatus = id;
			} else {
				if (!isNotNull(mMessage)) {
					mMessage = "不符合进入条件";
				}
				// A click has already checked the new radio button, so a refused move re-checks
				// the page still shown, or person when nothing has been shown yet.
				if (preRadionButtonStatus == 0) {
					setRadioButtonCheck(R.id.proposal_design_personal_radiobutton);
				} else {
					setRadioButtonCheck(preRadionButtonStatus);
				}
			}
			// Messages are shown on success as well, for example a redirect notice or a
			// non-blocking rule warning.
			if (isNotNull(mMessage)) {
				((ESalesActivity) mActivity).startMessagePopupWindow(mMessage, 2);
			}
			mMessage = "";
			LogUtils.logDebug(ESalesActivity.class, "是谁关进度框啊11");
			ESalesActivity.stopProgressDialog();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The progress dialog is tied to this task; onPostExecute and onCancelled close it.
			ESalesActivity.startProgressDialog("请稍候", mActivity, this);
		}

		@Override
		protected Object doInBackground(Object... params) {
			// Saving runs only after validation succeeds, thanks to && short-circuiting.
			if (checkNextFramagert(preRadionButtonStatus, id) && saveFragmentViewData(preRadionButtonStatus, id)) {
				return true;
			}
			return false;
		}
	}

	private class RadioButtonListener implements View.OnClickListener{
		@Override
		public void onClick(View view) {
			// The clicked radio button's id is itself the target page.
			repalceFragment(view.getId());
		}
	}

	private class PreOrNextButtonListener implements View.OnClickListener{
		@Override
		public void onClick(View view) {
			try {
				view.setEnabled(false);
				// The tag is the Integer set by showFragment. If no tag was set, unboxing null
				// throws; the exception is caught, logged, and the button is re-enabled.
				Integer id = (Integer)view.getTag(tagKey);
				repalceFragment(id);
				// repalceFragment returns as soon as the task starts, so the button is disabled
				// only for the length of this call.
				view.setEnabled(true);
			} catch (Exception e) {
				view.setEnabled(true);
				LogUtils.logError(getClass(), e.getMessage()+"tag中id有误");
			}
		}
	}
	
}
