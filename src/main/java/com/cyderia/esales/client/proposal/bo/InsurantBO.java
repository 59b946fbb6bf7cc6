/*
 * Links one Insurant to its owning ProposalBO and selects that proposal's insurances by matching
 * each insurance's insurantSeq to this insurant's seq. The selected insurances feed the premium
 * totals, which parse premium strings and round the sum through NumberUtils. setProposalBO and
 * setInsurant must be called before the list methods, and getObjectValue exposes the insurant's
 * real name through ObjectAdapter.
 */
package com.cyderia.esales.client.proposal.bo;

import com.cyderia.esales.client.proposal.model.Insurance;
import com.cyderia.esales.client.proposal.model.Insurant;
import com.cyderia.esales.client.pub.adapter.ObjectAdapter;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.pub.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

public class InsurantBO extends BaseInsuredBO implements ObjectAdapter{

	private ProposalBO proposalBO;

	public ProposalBO getProposalBO() {
		return proposalBO;
	}

	public void setProposalBO(ProposalBO proposalBO) {
		this.proposalBO = proposalBO;
	}
	
	public void setInsurant(Insurant insurant) {
		this.setBaseInsured(insurant);
	}

	public Insurant getInsurant() {
		return (Insurant) this.getBaseInsured();
	}
	
	/**
	 *  查出此被保人下的所有主险.
	 * 
	 * @return
	 */
	public List<InsuranceBO> getMainInsurance() {
		// Unlike getAllInsurance, nothing guards against a null proposalBO or a null list here.
		// The insurant and its seq must also be non-null, because equals is called on the seq.
		List<InsuranceBO> list = proposalBO.getInsuranceBOList();
		List<InsuranceBO> InsuracneBOlist = new ArrayList<InsuranceBO>();
		String insurantSeq = this.getInsurant().getSeq();
		for (InsuranceBO i : list) 
			if ((insurantSeq.equals(i.getInsurance().getInsurantSeq()))	
					&& i.isMain()) 
				InsuracneBOlist.add(i);
		
		return InsuracneBOlist;
	}
	
	/**
	 * 获取所有险种，包括主险，附加险
	 * 
	 * @return
	 */
	public List<InsuranceBO> getAllInsurance() {
		List<InsuranceBO> InsuracneBOlist = new ArrayList<InsuranceBO>();
		// An unset proposalBO or a null or empty insurance list yields a new empty list rather
		// than null.
		if ( (this.proposalBO == null) 
				|| (this.proposalBO!=null && this.proposalBO.getInsuranceBOList() == null)
				|| (this.proposalBO!=null && this.proposalBO.getInsuranceBOList()!=null && this.proposalBO.getInsuranceBOList().isEmpty()) )
			return InsuracneBOlist;
		List<InsuranceBO> list = proposalBO.getInsuranceBOList();
		LogUtils.logDebug("insurantBO", "proposalInsuranceBOList=="+ list.size());
		String insurantSeq = this.getInsurant().getSeq();
		if (list != null && !list.isEmpty()) {
			for (InsuranceBO i : list) {
				LogUtils.logDebug("insurantBO", "insurantSeq"+insurantSeq+"insuranceBO.getInsurance().getSeq()"+i.getInsurance().getInsurantSeq());
				if ( (insurantSeq.equals(i.getInsurance().getInsurantSeq())))
					InsuracneBOlist.add(i);
			}
		}
		return InsuracneBOlist;
	}
	
	
	/**
	 * 根据该被保人，获得所有产品
	 * 
	 * @return
	 */
	public List<Insurance> getAllInsuranceProduct() {
		List<Insurance> insuracnelist = new ArrayList<Insurance>();
		// Only the list is guarded here, so proposalBO itself must already be set.
		if ((this.proposalBO.getInsuranceBOList() == null)
				|| (this.proposalBO.getInsuranceBOList()!=null && this.proposalBO.getInsuranceBOList().isEmpty()))
			return insuracnelist;
		List<InsuranceBO> list = proposalBO.getInsuranceBOList();
		LogUtils.logDebug("insurantBO", "proposalInsuranceBOList=="+ list.size());
		String insurantSeq = this.getInsurant().getSeq();
		if (list != null && !list.isEmpty()) {
			for (InsuranceBO i : list) {
				if ((insurantSeq.equals(i.getInsurance().getInsurantSeq())))
					insuracnelist.add(i.getInsurance());
			}
		}
		return insuracnelist;
	}
	
	/**
	 * 该被保人下所有险种的保费合计
	 * 
	 * @return
	 */
	public String getAllInsurancePrem() {
		List<InsuranceBO> list = this.getAllInsurance();
		double amount = 0, amount1 = 0;
		// Each premium is parsed separately, and an unparsable or null value counts as 0. For
		// example, "100.5", "abc" and "20" sum to 120.5 before rounding to 2 places.
		for (InsuranceBO i : list) {
			try {
				amount1 = Double.valueOf(i.getInsurance().getPrem());
			} catch (Exception e) {
				amount1 = 0;
			}
			amount += amount1;
		}
	    String result = NumberUtils.round2str(amount, 2);
		return result;
	}
	/**
	 * 该被保人下所有险种含职业加费的保费合计
	 * 
	 * @return
	 */
	public String getAllInsurancePremWithJob() {
		List<InsuranceBO> list = this.getAllInsurance();
		double amount = 0,amount2 = 0, amount1 = 0;
		// For each insurance, premWithJob and jobAddFeeWithJob are both added, and each defaults
		// to 0 on its own. For example, "200" plus "15" contributes 215.
		for (InsuranceBO i : list) {
			try {
				amount1 = Double.valueOf(i.getInsurance().getPremWithJob());
			} catch (Exception e) {
				amount1 = 0;
			}
			amount += amount1;
			try {
				amount2 = Double.valueOf(i.getInsurance().getJobAddFeeWithJob());
			} catch (Exception e) {
				amount2 = 0;
			}
			amount += amount2;
		}
	    String result = NumberUtils.round2str(amount, 2);
		return result;
	}
	
	@Override
	public String getObjectValue() {
		return getInsurant().getRealName();
	}
	
	/**
	 * 判断主险中是否有112404且其带有附加险124201
	 * 
	 * @return
	 */
	public boolean has112404And124201()
	{
		// True only when one of this insurant's main insurances has product code "112404" and
		// has124201AddInsurance returns true for it.
		if(this.getMainInsurance() == null 
				|| this.getMainInsurance().isEmpty())
			return false;
		for(InsuranceBO i:this.getMainInsurance())
		{
			if("112404".equals(i.getInsurance().getProductCode())
					&& i.has124201AddInsurance())
				return true;
		}
		return false;
	}
}
