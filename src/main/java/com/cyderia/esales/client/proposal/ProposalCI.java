/*
 * Gives callers one entry point for proposal data: each method builds a fresh service on the given
 * Context or Activity and delegates to it, and nothing is kept between calls. Lookups that
 * assemble a ProposalBO fill a new instance in place and rely on the service's boolean result.
 * saveProposal writes the proposal's parts in a fixed sequence. isExecuteApply combines the
 * service rule check with the proposal's print flag to decide whether a proposal may proceed.
 */
package com.cyderia.esales.client.proposal;

import android.app.Activity;
import android.content.Context;

import com.cyderia.esales.client.apply.vo.ApplyVO;
import com.cyderia.esales.client.proposal.bo.InsuranceBO;
import com.cyderia.esales.client.proposal.bo.ProposalBO;
import com.cyderia.esales.client.proposal.model.Applicant;
import com.cyderia.esales.client.proposal.model.BaseContent;
import com.cyderia.esales.client.proposal.model.Greeting;
import com.cyderia.esales.client.proposal.model.Insurance;
import com.cyderia.esales.client.proposal.model.Insurant;
import com.cyderia.esales.client.proposal.model.Proposal;
import com.cyderia.esales.client.proposal.model.ProposalCover;
import com.cyderia.esales.client.proposal.service.BaseContentServcie;
import com.cyderia.esales.client.proposal.service.GreetingService;
import com.cyderia.esales.client.proposal.service.InsuranceService;
import com.cyderia.esales.client.proposal.service.PrintInfoService;
import com.cyderia.esales.client.proposal.service.ProposalService;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.pub.utils.StringUtils;

import java.util.List;

public class ProposalCI {
	
	/**
	 * 贺函下载
	 * 
	 * @param context
	 * @param greetingList
	 * @return
	 */
	public boolean commintGreeting(Context context,List<Greeting> greetingList){
		// A new service is created on every call. The boolean result is passed through unchanged.
		GreetingService greetingService = new GreetingService(context);
		return greetingService.downloadGreeting(greetingList);
	}
	
	
	/**
	 * 公司简介
	 * 基本信息维护
	 * @param context
	 * @param baseContentList
	 * @return
	 */
	public boolean commintBaseContext(Context context,List<BaseContent> baseContentList){
		BaseContentServcie service = new BaseContentServcie(context);
		return service.CommintUpdateContent(baseContentList);
	}
	
	
	/**
	 * 下载封面信息
	 * 
	 * @param mContext
	 * @param coverList
	 * @return
	 */
	public boolean commitCoverList(Context mContext, List<ProposalCover> coverList) {
		PrintInfoService service = new PrintInfoService(mContext);
		return service.downloadCoverList(coverList);
	}
	
	
	
	/**
	 * 计划书数据组装
	 * 
	 * @param activity
	 * @param proposalID
	 * @return
	 */
	public ProposalBO findProposalBO(Activity activity,String proposalID){
		// The service fills this object in place. Returning null when it reports false keeps a
		// partly filled object from reaching the caller.
		ProposalBO proposalBO = new ProposalBO();
		ProposalService service = new ProposalService(activity);
		if(service.findProposalBO(proposalID, proposalBO,activity)){
			return proposalBO;
		}
		return null;
	}
	 /**
     * Find Proposal List
     * 
     * @param context
     * @param startdate
     * @param enddate
     * @param agentcode
     * @return
     */
	public List<Proposal> findProposalList(Context context,String startdate, String enddate,String agentcode){
		ProposalService service = new ProposalService(context);
		// The argument order changes here: the service takes agentcode first, then the start and
		// end dates.
		return service.findProposalList(agentcode, startdate, enddate);
	}
	
	
	/**
	 * 入库
	 * 
	 * @param activity
	 * @param proposalBO
	 */
	public void saveProposal(Activity activity,ProposalBO proposalBO){
		// The same ProposalBO is written in order: proposal, applicant, insurants, insurances
		// (with false as the flag), then the question survey.
		ProposalService service = new ProposalService(activity);
		service.saveProposal(proposalBO,activity);
		service.saveProposalApplicant(proposalBO,activity);
		service.saveProposalInsurat(proposalBO,activity);
		service.saveInsurace(proposalBO,activity,false);
		service.saveQuestionSurvey(proposalBO, activity);
	}
	
	
	/**
	 * 获得险种列表
	 * 
	 * @param context
	 * @param proposalID
	 * @return
	 */
	public List<Insurance> findProposalInsuranceList(Context context,String proposalID){
		ProposalService service = new ProposalService(context);
		return service.getInsuranceList(proposalID);
	}
	
	
	/**
	 * 获得投保人信息
	 * 
	 * @param context
	 * @param proposalID
	 * @return
	 */
	public Applicant findProposalApplicantList(Context context,String proposalID){
		ProposalService service = new ProposalService(context);
		return service.getApplicat(proposalID);
	}
	
	
	/**
	 * 获得被保人信息
	 * 
	 * @param context
	 * @param proposalID
	 * @return
	 */
	public List<Insurant> findProposalInsurantList(Context context,String proposalID){
		ProposalService service = new ProposalService(context);
		return service.getInsurantList(proposalID);
	}
	
	
	/**
	 * 计划书转投保
	 * 
	 * @param apply
	 * @param activity
	 */
	public void transferApply(ApplyVO apply,Activity activity){
		ProposalBO proposalBO = new ProposalBO();
		// A missing proposal id ends the transfer with only a debug log. The void return gives the
		// caller no sign that nothing happened.
		if(apply.getProposalId() == null){
			LogUtils.logDebug(ProposalCI.class, "ProposalCI apply.getProposalId IS NULL !!!");
			return;
		}
		ProposalService service = new ProposalService(activity);
		// proposalBO.transferApply runs only when the lookup filled the object. Otherwise the
		// failure is only logged.
		if(service.findProposalBO(apply.getProposalId(), proposalBO,activity)){
			proposalBO.transferApply(apply,activity);
		}else{
			LogUtils.logDebug(ProposalCI.class, "ProposalCI init  proposal wrong!!!");
		}
	}
	
	
	/**
	 * 检查险种是否需要打印
	 * 
	 * @param proposalBO
	 * @param context
	 * @return
	 */
	private boolean isExecutePrint(ProposalBO proposalBO,Context context) {
		// Returns true only when there is at least one insurance and checkInsuranceRule returns
		// null or an empty message. Any non-empty message, or a null or empty list, gives false.
		boolean isNeedPrint = false;
		List<InsuranceBO> insuracneList = proposalBO.getInsuranceBOList();
		if(insuracneList == null || insuracneList.isEmpty()){
			return isNeedPrint;
		}
		InsuranceService service = new InsuranceService(context);
		String mMessage = service.checkInsuranceRule(proposalBO);
		if(StringUtils.isNullOrEmpty(mMessage)){
			isNeedPrint = true;
		}
		return isNeedPrint;
	}
	
	
	/**
	 * 判断计划书是否已打印，险种是否需要打印计划书
	 * 
	 * @param activity
	 * @param proposalId
	 * @return
	 */
	public boolean isExecuteApply(Activity activity,String proposalId){
		boolean result = false;
		ProposalBO proposalBO =  new ProposalBO();
		ProposalService proposalService = new ProposalService(activity);
		// The lookup's boolean result is not checked here. The decision below rests on the
		// insurance list and the rule check.
		proposalService.findProposalBO(proposalId, proposalBO, activity);
		
		if(isExecutePrint(proposalBO,activity)){
			LogUtils.logDebug(ProposalCI.class, "proposal Is Print>>>>"+ proposalBO.getProposal().getIsPrint());
			List<InsuranceBO> insuranceBOList = proposalBO.getInsuranceBOList();
			
			// The print flag belongs to the proposal, so the outcome depends on whether any
			// insurance is mustProposal. For example, two insurances, one of them mustProposal,
			// with isPrint "N" give false; with isPrint "Y" they give true.
			for (InsuranceBO insurance : insuranceBOList) {
				if (insurance.getProduct().isMustProposal()) {
					LogUtils.logDebug(ProposalCI.class, "proposal Is isMustProposal");
					// A null print flag counts as not printed, so it blocks the transfer here
					// once a must-print insurance is found.
					if(!"Y".equals(proposalBO.getProposal().getIsPrint())){
						LogUtils.logDebug(ProposalCI.class, "proposal need print");
						return result;
					}
				}
			}
			
			LogUtils.logDebug(ProposalCI.class, "proposal is not need print");
			// Reached when no insurance requires a printed proposal, or when the proposal is
			// already marked "Y".
			result = true;
			
		}
		return result;
	}
	
	/**
	 * 根据proposalid查找proposal
	 * 
	 * @param context
	 * @param proposalId
	 * @return
	 */
	public Proposal findProposalById(Context context, String proposalId) {
		ProposalService proposalService = new ProposalService(context);
		// Loads only the proposal row itself. Use findAllProposalInfoById to also populate the
		// applicant, insurants, insurances and survey.
		Proposal proposal = proposalService.getProposal(proposalId);
		return proposal;
	}
	
	/**
	 * 根据proposalid查找proposal,同时查出其包含的所有信息
	 * 
	 * @param context
	 * @param proposalId
	 * @return
	 */
	public Proposal findAllProposalInfoById(Context context, String proposalId) {
		ProposalService proposalService = new ProposalService(context);
		Proposal proposal = proposalService.getProposal(proposalId);
		// Related data is loaded only for a found proposal, and the lookups write the proposal's
		// public fields directly. A missing proposal is returned as null.
		if(proposal != null){
			proposal.applicant = proposalService.getApplicat(proposalId);
			proposal.insurantList = proposalService.getInsurantList(proposalId);
			proposal.insuranceList = proposalService.getInsuranceList(proposalId);
			proposal.questionSurvey = proposalService.getQuestionSurvey(proposalId);
		}
		return proposal;
	}
}
