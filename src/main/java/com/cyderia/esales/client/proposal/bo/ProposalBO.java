/*
 * Holds the business state of one insurance proposal (applicant, insurants, a flat list of
 * insurance items, a questionnaire and the Proposal record) and answers queries and runs checks
 * over it. Lookups by product scan insuranceBOList, matching either the product id or the
 * insurance's product code, and return "0", true, false, -1 or null when nothing matches.
 * transferApply copies the proposal into an ApplyVO. It pulls extra applicant and insurant details
 * from the customer store through CustomerCI and merges them with insureds already on the form.
 * check124401 and check124402 validate withdrawal, top-up and annuity settings by simulating a
 * yearly account value from the first insurant's first main insurance, and check124402 also reads
 * yearly rates from the product database through ComputeDaoImpl. The check methods read index 0 of
 * insurantBOList and of its main-insurance list, so both must be non-empty.
 */
package com.cyderia.esales.client.proposal.bo;

import android.app.Activity;
import android.content.Context;

import com.cyderia.esales.client.apply.vo.Applicant;
import com.cyderia.esales.client.apply.vo.ApplyVO;
import com.cyderia.esales.client.apply.vo.BaseInfo;
import com.cyderia.esales.client.apply.vo.Insurant;
import com.cyderia.esales.client.apply.vo.Insured;
import com.cyderia.esales.client.customer.CustomerCI;
import com.cyderia.esales.client.customer.model.Customer;
import com.cyderia.esales.client.proposal.dao.impl.ComputeDaoImpl;
import com.cyderia.esales.client.proposal.model.ComputeResult;
import com.cyderia.esales.client.proposal.model.DealType;
import com.cyderia.esales.client.proposal.model.Insurance;
import com.cyderia.esales.client.proposal.model.Proposal;
import com.cyderia.esales.client.pub.utils.DateUtils;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.pub.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Most product queries read the flat insuranceBOList. The has112102, has111602, has124401 and
 * has124402 checks instead walk the insurant → main insurance → add insurance tree reached through
 * insurantBOList.
 */
public class ProposalBO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 问卷调查表对象
	 */
	private QuestionSurveyBO questionSurveyBO;
	/**
	 * 投保人对象
	 */
	private ApplicantBO applicantBO;
	/**
	 * 被保人对象
	 */
	private List<InsurantBO> insurantBOList;

	/**
	 * 险种对象列表
	 */
	private List<InsuranceBO> insuranceBOList = new ArrayList<InsuranceBO>();

	/**
	 * 获取问卷调查表对象
	 *
	 * @return 问卷调查表对象
	 */
	public QuestionSurveyBO getQuestionSurveyBO() {
		return questionSurveyBO;
	}

	/**
	 * 设置问卷调查表对象
	 *
	 * @param questionSurveyBO
	 *            问卷调查表对象
	 */
	public void setQuestionSurveyBO(QuestionSurveyBO questionSurveyBO) {
		this.questionSurveyBO = questionSurveyBO;
	}

	/**
	 * 获取投保人对象
	 *
	 * @return 投保人对象
	 */
	public ApplicantBO getApplicantBO() {
		return applicantBO;
	}

	/**
	 * 设置投保人对象
	 *
	 * @param applicantBO
	 *            投保人对象
	 */
	public void setApplicantBO(ApplicantBO applicantBO) {
		this.applicantBO = applicantBO;
	}

	/**
	 * 获取被保人对象
	 *
	 * @return 被保人对象
	 */
	public List<InsurantBO> getInsurantBOList() {
		return insurantBOList;
	}

	/**
	 * 设置被保人对象
	 *
	 * @param insurantBOList
	 *            被保人对象
	 */
	public void setInsurantBOList(List<InsurantBO> insurantBOList) {
		this.insurantBOList = insurantBOList;
	}

	/**
	 * 获取险种对象列表
	 *
	 * @return 险种对象列表
	 */
	public List<InsuranceBO> getInsuranceBOList() {
		return insuranceBOList;
	}

	/**
	 * 设置险种对象列表
	 *
	 * @param insuranceBOList
	 *            险种对象列表
	 */
	public void setInsuranceBOList(List<InsuranceBO> insuranceBOList) {
		this.insuranceBOList = insuranceBOList;
	}

	/**
	 * 投保单对象
	 */
	private Proposal proposal;

	/**
	 * 被保人对象
	 */
	private InsurantBO currentInsurantBO;

	/**
	 * 获取投保单对象
	 *
	 * @return 投保单对象
	 */
	public Proposal getProposal() {
		return proposal;
	}

	/**
	 * 设置投保单对象
	 *
	 * @param proposal
	 *            投保单对象
	 */
	public void setProposal(Proposal proposal) {
		this.proposal = proposal;
	}

	/**
	 * 获取被保人对象
	 *
	 * @return 被保人对象
	 */
	public InsurantBO getCurrentInsurantBO() {
		return currentInsurantBO;
	}

	/**
	 * 设置被保人对象
	 *
	 * @param currentInsurantBO
	 *            被保人对象
	 */
	public void setCurrentInsurantBO(InsurantBO currentInsurantBO) {
		this.currentInsurantBO = currentInsurantBO;
	}

	/**
	 * 该产品是否被投保了不止一次
	 *
	 * @param prodId
	 * @return
	 */
	public boolean hasInsurance(String prodId) {
		// Counts the items whose product id equals prodId and returns true as soon as the count
		// reaches 2, so a single match still gives false. For example, ids A, B, A with prodId A
		// return true on the third item. prodId must be non-null because equals is called on it.
		if (null == getInsuranceBOList() || getInsuranceBOList().isEmpty()) {
			return false;
		}
		int i = 0;
		for (InsuranceBO insuranceBO : getInsuranceBOList()) {
			if (prodId.equals(insuranceBO.getProduct().getId())) {
				i++;
				if (i > 1) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * 获取有该责任投保产品的个数
	 * @param liabilityCode
	 * @return
	 */
	public int hasLiability(String liabilityCode){
		// Returns a count, not a flag: each item whose product liability map has a non-null,
		// non-empty value under liabilityCode adds one. A null or empty list gives 0.
		int i = 0;
		if (null == getInsuranceBOList() || getInsuranceBOList().isEmpty()) {			
			return i;
		}
		for (InsuranceBO insuranceBO : getInsuranceBOList()) {
			// An absent key and a key mapped to "" are treated the same and do not count.
			if(null!=insuranceBO.getProduct().getLiability().get(liabilityCode)&&!"".equals(insuranceBO.getProduct().getLiability().get(liabilityCode))){
				i++;
			}			
		}
		return i;
	}

	/**
	 * 通过产品代码获取险种信息对象
	 *
	 * @param productCode
	 *            产品代码
	 * @return 险种信息对象
	 */
	public InsuranceBO getInsuranceBoByCode(String productCode) {
		// Matches on the insurance's product code, not the product id, and returns the first hit.
		// When nothing matches the result is null, so callers must check it.
		for (InsuranceBO insuranceBO : getInsuranceBOList()) {
			if (productCode.equals(insuranceBO.getInsurance().getProductCode())) {
				return insuranceBO;
			}
		}
		return null;
	}

	/**
	 * 是否包含主险产品代码
	 *
	 * @param productCode
	 * @return
	 */
	public boolean hasContainProductCode(String productCode) {
		if (null == getInsuranceBOList() || getInsuranceBOList().isEmpty()) {
			return false;
		}
		// Only items flagged main are compared, so the same product id on an add item still gives
		// false.
		for (InsuranceBO insuranceBO : getInsuranceBOList()) {
			if (insuranceBO.isMain()) {
				if (insuranceBO.getProduct().getId().equals(productCode)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 是否包含区分主附险的附险
	 *
	 * @param addProductCode
	 * @return
	 */
	public boolean hasContainAddProductCode(String addProductCode) {
		if (null == getInsuranceBOList() || getInsuranceBOList().isEmpty()) {
			return false;
		}
		// Only items flagged add are compared, so a main item with this id gives false.
		for (InsuranceBO insuranceBO : getInsuranceBOList()) {
			if (insuranceBO.isAdd()) {
				if (insuranceBO.getProduct().getId().equals(addProductCode)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 取交费期间(交费期满年)
	 *
	 * @param productCode
	 * @return
	 */
	public Integer getPayEndYearByCode(String productCode) {
		if (null == getInsuranceBOList() || getInsuranceBOList().isEmpty()) {
			return -1;
		}
		// Starts at -1 and is overwritten by every matching item, so with several matches the last
		// one's pay-end year wins; -1 means no item matched.
		int payEndYear = -1;
		for (InsuranceBO insuranceBO : getInsuranceBOList()) {
			if (insuranceBO.getProduct().getId().equals(productCode)) {
				payEndYear = Integer.valueOf(insuranceBO.getInsurance().getPayEndYear());
			}
		}
		LogUtils.logInfo("yjl", "payEndYear:" + payEndYear);
		return payEndYear;
	}

	/**
	 * 主险种的个数
	 *
	 * @return
	 */
	public int hasMain() {
		if (null == getInsuranceBOList() || getInsuranceBOList().isEmpty()) {
			return 0;
		}
		// Counts the items flagged main; despite its name, the variable holds that count.
		int totalPrice = 0;
		for (InsuranceBO insuranceBO : getInsuranceBOList()) {
			if (insuranceBO.isMain()) {
				totalPrice++;
			}
		}
		return totalPrice;
	}

	/**
	 * 将建议书数据转换到投保单
	 *
	 * @param apply
	 * @param activity
	 */
	public void transferApply(ApplyVO apply, Activity activity) {

		// Gives the steps below a non-null object to fill.
		if (null == apply) {
			apply = new ApplyVO();
		}
		// 设置投保单id
		apply.setProposalId(getProposal().getId());

		// 查询对应的客户信息
		// 查询客户信息
		CustomerCI customerCI = new CustomerCI(activity);
		// Customer lookup keyed by the applicant's customer id. A null result skips every
		// customer-derived field below, so only the proposal's own fields are copied.
		Customer customer = customerCI.findCustomer(getApplicantBO().getApplicant().getCustomerId());
		// 设置投保人基本信息

		Applicant applicant = apply.getApplicant();
		// An existing applicant is updated in place, so fields that come only from the customer
		// keep their previous values when no customer is found.
		if (null == applicant) {
			applicant = new Applicant();
			apply.setApplicant(applicant);
		}
		apply.getApplicant().setBirthday(getApplicantBO().getApplicant().getBirthday());
		apply.getApplicant().setOccupationCode(getApplicantBO().getApplicant().getOccupationCode());
		apply.getApplicant().setRealName(getApplicantBO().getApplicant().getRealName());
		apply.getApplicant().setRelationToMainInsured(getApplicantBO().getApplicant().getRelationToFirstInsurant());
		apply.getApplicant().setSex(getApplicantBO().getApplicant().getSex());
		apply.getApplicant().setPluralityOccupationCode(getApplicantBO().getApplicant().getPluralityOccupationCode());
		// Age runs from the birthday copied just above to the proposal's update time, so this line
		// must follow setBirthday.
		int age = DateUtils.getAge(applicant.getBirthday(), getProposal().getUpdateTime());

		applicant.setAge(age);

		if (null != customer) {
			apply.getApplicant().setCustomerId(customer.getId());
			apply.getApplicant().setEmail(customer.getEmail());
			apply.getApplicant().setQq(customer.getQq());
			apply.getApplicant().setMsn(customer.getMsn());
			apply.getApplicant().setWeiboNo(customer.getWeiboNo());
			apply.getApplicant().setWeiboType(customer.getWeiboType());

			apply.getApplicant().setIdType(customer.getIdType());
			apply.getApplicant().setIdNo(customer.getIdNo());
			apply.getApplicant().setIdEndDate(customer.getIdEndDate());

			apply.getApplicant().setNativePlace(customer.getNativePlace());
			apply.getApplicant().setRgtProvince(customer.getRgtProvince());
			apply.getApplicant().setRgtCity(customer.getRgtCity());

			apply.getApplicant().setMarriage(customer.getMarriStatus());

			String mailingAddress = customer.getMailingAddress();
			if (!StringUtils.isNullOrEmpty(mailingAddress)) {
				// A mailingAddress of "0" selects the company address and phone for postal use,
				// and any other non-empty value selects the home ones. Null or empty leaves the
				// postal fields and phone untouched.
				if (mailingAddress.equals("0")) {
					LogUtils.logDebug(ProposalBO.class, "将客户公司地址赋给投保人的邮寄地址");
					// 设置公司地址
					apply.getApplicant().setPostalProvince(customer.getCompanyProvince());
					apply.getApplicant().setPostalCity(customer.getCompanyCity());
					apply.getApplicant().setPostalCounty(customer.getCompanyCounty());
					apply.getApplicant().setPostalAddress(customer.getCompanyAddress());
					apply.getApplicant().setPostalZipCode(customer.getCompanyZipCode());
					apply.getApplicant().setPhone(customer.getCompanyPhone());

				} else {
					LogUtils.logDebug(ProposalBO.class, "将客户家庭地址赋给投保人的邮寄地址");
					// 设置家庭地址
					apply.getApplicant().setPostalProvince(customer.getHomeProvince());
					apply.getApplicant().setPostalCity(customer.getHomeCity());
					apply.getApplicant().setPostalCounty(customer.getHomeCounty());
					apply.getApplicant().setPostalZipCode(customer.getHomeZipCode());
					apply.getApplicant().setPostalAddress(customer.getHomeAddress());
					apply.getApplicant().setPhone(customer.getHomePhone());
				}
			}

			// 设置家庭地址
			apply.getApplicant().setHomeProvince(customer.getHomeProvince());
			// The home fields are copied whatever mailingAddress says, so with "0" the applicant
			// carries both a company postal address and a home address.
			apply.getApplicant().setHomeCity(customer.getHomeCity());
			apply.getApplicant().setHomeCounty(customer.getHomeCounty());
			apply.getApplicant().setHomeZipCode(customer.getHomeZipCode());
			apply.getApplicant().setHomeAddress(customer.getHomeAddress());
			apply.getApplicant().setMobile(customer.getMobile());
			// An income of exactly 0.0 becomes an empty string, so an unset income shows blank
			// rather than "0.0". For example, 5000.0f becomes "5000.0".
			apply.getApplicant().setIncome(customer.getIncome() == 0.0f ? "" : String.valueOf(customer.getIncome()));
			apply.getApplicant().setIncomeWay(customer.getIncomeWay());
			apply.getApplicant().setOtherIncomeWay(customer.getOtherIncomeWay());
			apply.getApplicant().setGrpName(customer.getWorkUnit());
		}

		// 设置被保人信息
		// 先清空被保人
		if (null == apply.getInsuredList()) {
			apply.setInsuredList(new ArrayList<Insured>());
		}
		// Indexes the proposal insurants by id so existing insureds can be matched with a map
		// lookup.
		Map<Long, InsurantBO> insurantBOMap = new HashMap<Long, InsurantBO>();
		for (InsurantBO insurantBO : getInsurantBOList()) {
			insurantBOMap.put(insurantBO.getInsurant().getId(), insurantBO);
		}

		// Keeps only the form's insureds whose insurant id still exists in the proposal; the clear
		// below drops the rest. With duplicate ids, the later entry in each list wins.
		Map<Long, Insured> insuredMap = new HashMap<Long, Insured>();
		for (Insured insured : apply.getInsuredList()) {
			if (insurantBOMap.containsKey(insured.getInsurant().getId())) {
				insuredMap.put(insured.getInsurant().getId(), insured);
			}
		}
		// Rebuilding after the clear makes the final order follow insurantBOList, not the form's
		// previous order.
		apply.getInsuredList().clear();
		for (InsurantBO insurantBO : getInsurantBOList()) {
			// A matched insured is reused so its other form data survives, while its insurant and
			// insurance list are overwritten from the proposal.
			if (insuredMap.containsKey(insurantBO.getInsurant().getId())) {
				Insured insured = insuredMap.get(insurantBO.getInsurant().getId());
				// transfInsurant fills the existing Insurant object in place and returns that same
				// object.
				Insurant insurant = transfInsurant(insurantBO.getInsurant(), insuredMap.get(insurantBO.getInsurant().getId()).getInsurant(), activity);
				insured.setInsurant(insurant);
				insured.setInsuranceList(insurantBO.getAllInsuranceProduct());
				apply.getInsuredList().add(insured);
			} else {
				// 生成一个被保人
				Insured insured = new Insured();

				// 设置被保人基本信息
				Insurant insurant = transfInsurant(insurantBO.getInsurant(), new Insurant(), activity);

				insured.setInsuranceList(insurantBO.getAllInsuranceProduct());
				insured.setInsurant(insurant);
				apply.getInsuredList().add(insured);
			}
		}
		// 设置基本信息
		BaseInfo baseInfo = apply.getBaseInfo();
		System.out.println("111=============" + apply.getId());

		// Agent code and state "-1" are set only on a newly created BaseInfo; an existing one
		// keeps its own values.
		if (null == baseInfo) {
			baseInfo = new BaseInfo();
			// 设置业务员
			baseInfo.setAgentCode(getProposal().getAgentCode());
			// 设置投保单状态
			baseInfo.setState("-1");
		}
		// The pay interval comes from the first item with no main product code. When there is
		// none, BaseInfo keeps whatever pay interval it already had.
		String payIntv = getPayIntv(insuranceBOList);
		if (payIntv != null) {
			LogUtils.logDebug(ProposalBO.class, "已设置缴费方式》》》" + payIntv);
			baseInfo.setPayIntv(payIntv);
		}
		apply.setBaseInfo(baseInfo);

	}

	/**
	 * Writes one proposal insurant into the Insurant passed in and returns that object, so callers
	 * can pass a fresh object or one already on the form. Each call builds its own CustomerCI and
	 * looks the customer up by the insurant's customer id. A null customer leaves all contact and
	 * identity fields as they were.
	 */
	private Insurant transfInsurant(com.cyderia.esales.client.proposal.model.Insurant insurant, Insurant insuredInsurant, Activity activity) {
		insuredInsurant.setId(insurant.getId());
		insuredInsurant.setBirthday(insurant.getBirthday());
		insuredInsurant.setOccupationCode(insurant.getOccupationCode());
		insuredInsurant.setRealName(insurant.getRealName());
		insuredInsurant.setRelationToAppnt(insurant.getRelationToAppnt());
		insuredInsurant.setSex(insurant.getSex());
		// Like the applicant's age, this runs from the birthday set above to the proposal's update
		// time.
		int age = DateUtils.getAge(insuredInsurant.getBirthday(), getProposal().getUpdateTime());
		insuredInsurant.setAge(age);
		insuredInsurant.setPluralityOccupationCode(insurant.getPluralityOccupationCode());
		String customerId = insurant.getCustomerId();
		CustomerCI customerCI = new CustomerCI(activity);
		Customer customer = customerCI.findCustomer(customerId);
		if (null != customer) {
			insuredInsurant.setCustomerId(customer.getId());
			insuredInsurant.setEmail(customer.getEmail());
			insuredInsurant.setQq(customer.getQq());
			insuredInsurant.setMsn(customer.getMsn());
			insuredInsurant.setWeiboNo(customer.getWeiboNo());
			insuredInsurant.setWeiboType(customer.getWeiboType());

			insuredInsurant.setIdType(customer.getIdType());
			insuredInsurant.setIdNo(customer.getIdNo());
			insuredInsurant.setIdEndDate(customer.getIdEndDate());

			insuredInsurant.setNativePlace(customer.getNativePlace());
			insuredInsurant.setRgtProvince(customer.getRgtProvince());
			insuredInsurant.setRgtCity(customer.getRgtCity());

			insuredInsurant.setMarriage(customer.getMarriStatus());

			String mailingAddress = customer.getMailingAddress();
			if (!StringUtils.isNullOrEmpty(mailingAddress)) {
				// Unlike the applicant path, only the phone follows the mailing choice here; no
				// postal address fields are set on the insurant.
				if (mailingAddress.equals("0")) {
					LogUtils.logDebug(ProposalBO.class, "将客户公司地址赋给投保人的邮寄地址");
					// 设置公司地址

					insuredInsurant.setPhone(customer.getCompanyPhone());

				} else {
					LogUtils.logDebug(ProposalBO.class, "将客户家庭地址赋给投保人的邮寄地址");
					// 设置家庭地址

					insuredInsurant.setPhone(customer.getHomePhone());
				}
			}

			// 设置家庭地址
			insuredInsurant.setHomeProvince(customer.getHomeProvince());
			insuredInsurant.setHomeCity(customer.getHomeCity());
			insuredInsurant.setHomeCounty(customer.getHomeCounty());
			insuredInsurant.setHomeZipCode(customer.getHomeZipCode());
			insuredInsurant.setHomeAddress(customer.getHomeAddress());
			insuredInsurant.setMobile(customer.getMobile());
			// Same income rule as the applicant: exactly 0.0 becomes an empty string.
			insuredInsurant.setIncome(customer.getIncome() == 0.0f ? "" : String.valueOf(customer.getIncome()));
			insuredInsurant.setIncomeWay(customer.getIncomeWay());
			insuredInsurant.setOtherIncomeWay(customer.getOtherIncomeWay());
			insuredInsurant.setGrpName(customer.getWorkUnit());
		}
		return insuredInsurant;

	}

	/**
	 * 获取缴费方式
	 *
	 * @param insuranceList
	 * @return
	 */
	private String getPayIntv(List<InsuranceBO> insuranceList) {
		// Returns the pay interval of the first item whose main product code is null or empty. It
		// returns null when the list is null or every item names a main product.
		if (null != insuranceList) {
			for (InsuranceBO insuranceBO : insuranceList) {
				Insurance insurance = insuranceBO.getInsurance();
				if (insurance.getMainProductCode() == null || "".equals(insurance.getMainProductCode())) {
					LogUtils.logDebug(ProposalBO.class, "主险缴费方式》》》" + insurance.getPayIntv());
					return insurance.getPayIntv();
				}
			}
		}
		return null;
	}

	/**
	 * 累计已交保费
	 *
	 * @return
	 */
	public String sumPremByProductCode(String productCode) {
		// Returns the first matching item's accumulated premium. A null or empty code, a missing
		// list or no match all give the string "0".
		if (null == productCode || productCode.equals("")) {
			return "0";
		} else if (null == getInsuranceBOList() || getInsuranceBOList().isEmpty()) {
			return "0";
		} else {
			for (InsuranceBO insuranceBO : getInsuranceBOList()) {
				if (productCode.equals(insuranceBO.getProduct().getId())) {
					return insuranceBO.getSumPrem();
				}
			}
		}
		return "0";
	}
	
	/**
	 * 累计加费交保费
	 *
	 * @return
	 */
	public String sumPremWithJobByProductCode(String productCode) {
		// Same lookup by product id as above, returning the accumulated premium with job loading.
		if (null == productCode || productCode.equals("")) {
			return "0";
		} else if (null == getInsuranceBOList() || getInsuranceBOList().isEmpty()) {
			return "0";
		} else {
			for (InsuranceBO insuranceBO : getInsuranceBOList()) {
				if (productCode.equals(insuranceBO.getProduct().getId())) {
					return insuranceBO.getSumPremWithJob();
				}
			}
		}
		return "0";
	}
	/**
	 * 获取已交保费（只有主险有）
	 *
	 * @return
	 */
	public String getPremByProductCode(String productCode) {
		// Returns the insurance record's premium for the first item whose product id matches, or
		// "0" otherwise.
		if (null == productCode || productCode.equals("")) {
			return "0";
		} else if (null == getInsuranceBOList() || getInsuranceBOList().isEmpty()) {
			return "0";
		} else {
			for (InsuranceBO insuranceBO : getInsuranceBOList()) {
				if (productCode.equals(insuranceBO.getProduct().getId())) {
					return insuranceBO.getInsurance().getPrem();
				}
			}
		}
		return "0";
	}
	
	/**
	 * 获取加费交保费（只有主险有）
	 *
	 * @return
	 */
	public String getPremWithJobByProductCode(String productCode) {
		// Same as above, returning the premium with job loading from the insurance record.
		if (null == productCode || productCode.equals("")) {
			return "0";
		} else if (null == getInsuranceBOList() || getInsuranceBOList().isEmpty()) {
			return "0";
		} else {
			for (InsuranceBO insuranceBO : getInsuranceBOList()) {
				if (productCode.equals(insuranceBO.getProduct().getId())) {
					return insuranceBO.getInsurance().getPremWithJob();
				}
			}
		}
		return "0";
	}
	
	/**
	 * 获取加费（只有主险有）
	 *
	 * @return
	 */
	public String getJobAddFeeByProductCode(String productCode) {
		if (null == productCode || productCode.equals("")) {
			return "0";
		} else if (null == getInsuranceBOList() || getInsuranceBOList().isEmpty()) {
			return "0";
		} else {
			for (InsuranceBO insuranceBO : getInsuranceBOList()) {
				if (productCode.equals(insuranceBO.getProduct().getId())) {
					// A null or empty job add fee is returned as "0", so the result is never
					// blank. For example, "" gives "0" and "12.5" gives "12.5".
					return (null == insuranceBO.getInsurance().getJobAddFee() || insuranceBO.getInsurance().getJobAddFee().equals("")) ? "0"
							: insuranceBO.getInsurance().getJobAddFee();
				}
			}
		}
		return "0";
	}
	
	/**
	 * 获取静态字段加费后（只有主险有）
	 *
	 * @return
	 */
	public String getJobAddFeeWithJobByProductCode(String productCode) {
		if (null == productCode || productCode.equals("")) {
			return "0";
		} else if (null == getInsuranceBOList() || getInsuranceBOList().isEmpty()) {
			return "0";
		} else {
			for (InsuranceBO insuranceBO : getInsuranceBOList()) {
				if (productCode.equals(insuranceBO.getProduct().getId())) {
					// Same normalisation as above for the job add fee with job loading: null or ""
					// become "0".
					return (null == insuranceBO.getInsurance().getJobAddFeeWithJob() || insuranceBO.getInsurance().getJobAddFeeWithJob().equals("")) ? "0"
							: insuranceBO.getInsurance().getJobAddFeeWithJob();
				}
			}
		}
		return "0";
	}

	/**
	 * 重新计算保额
	 * 
	 * @return
	 */
	public boolean computeAmountByProductCode(String productCode) {
		// Returns true when there is nothing to recompute (blank code, empty list or no match).
		// Otherwise the first item whose insurance product code matches recomputes with its own
		// stored context, and that result is returned.
		if (null == productCode || productCode.equals("")) {
			return true;
		} else if (null == getInsuranceBOList() || getInsuranceBOList().isEmpty()) {
			return true;
		} else {
			for (InsuranceBO insuranceBO : getInsuranceBOList()) {
				// Matches on the insurance's product code; the two job add fee recomputes below
				// match on the product id instead.
				if (productCode.equals(insuranceBO.getInsurance().getProductCode())) {
					return insuranceBO.computeAmount(insuranceBO.getContext());
				}
			}
		}
		return true;
	}
	
	/**
	 * 重新计算静态保额
	 * 
	 * @return
	 */
	public boolean computeAmountWithJobByProductCode(String productCode) {
		// Same dispatch as computeAmountByProductCode, calling computeAmountWithJob.
		if (null == productCode || productCode.equals("")) {
			return true;
		} else if (null == getInsuranceBOList() || getInsuranceBOList().isEmpty()) {
			return true;
		} else {
			for (InsuranceBO insuranceBO : getInsuranceBOList()) {
				if (productCode.equals(insuranceBO.getInsurance().getProductCode())) {
					return insuranceBO.computeAmountWithJob(insuranceBO.getContext());
				}
			}
		}
		return true;
	}
	
	/**
	 * 重新计算保费
	 * 
	 * @return
	 */
	public boolean computePremByProductCode(String productCode) {
		// Same dispatch, calling computePrem on the first item whose insurance product code
		// matches.
		if (null == productCode || productCode.equals("")) {
			return true;
		} else if (null == getInsuranceBOList() || getInsuranceBOList().isEmpty()) {
			return true;
		} else {
			for (InsuranceBO insuranceBO : getInsuranceBOList()) {
				if (productCode.equals(insuranceBO.getInsurance().getProductCode())) {
					return insuranceBO.computePrem(insuranceBO.getContext());
				}
			}
		}
		return true;
	}
	
	/**
	 * 重新计算静态保费
	 * 
	 * @return
	 */
	public boolean computePremWithJobByProductCode(String productCode) {
		// Same dispatch, calling computePremWithJob.
		if (null == productCode || productCode.equals("")) {
			return true;
		} else if (null == getInsuranceBOList() || getInsuranceBOList().isEmpty()) {
			return true;
		} else {
			for (InsuranceBO insuranceBO : getInsuranceBOList()) {
				if (productCode.equals(insuranceBO.getInsurance().getProductCode())) {
					return insuranceBO.computePremWithJob(insuranceBO.getContext());
				}
			}
		}
		return true;
	}
	
	/**
	 * 重新计算加费
	 * 
	 * @return
	 */
	public boolean computeJobAddFeeByProductCode(String productCode) {
		// Blank code, empty list or no match return true, as in the other recomputes.
		if (null == productCode || productCode.equals("")) {
			return true;
		} else if (null == getInsuranceBOList() || getInsuranceBOList().isEmpty()) {
			return true;
		} else {
			for (InsuranceBO insuranceBO : getInsuranceBOList()) {
				// Matches on the product id, unlike the amount and premium recomputes above.
				if (productCode.equals(insuranceBO.getProduct().getId())) {
					return insuranceBO.computeJobAddFee(insuranceBO.getContext());
				}
			}
		}
		return true;
	}
	
	/**
	 * 重新计算静态加费
	 * 
	 * @return
	 */
	public boolean computeJobAddFeeWithJobByProductCode(String productCode) {
		if (null == productCode || productCode.equals("")) {
			return true;
		} else if (null == getInsuranceBOList() || getInsuranceBOList().isEmpty()) {
			return true;
		} else {
			for (InsuranceBO insuranceBO : getInsuranceBOList()) {
				// Matches on the product id and calls computeJobAddFeeWithJob on the first hit.
				if (productCode.equals(insuranceBO.getProduct().getId())) {
					return insuranceBO.computeJobAddFeeWithJob(insuranceBO.getContext());
				}
			}
		}
		return true;
	}
	
	
	
	/**
	 * 判断是否有加费
	 * @return
	 */
	public boolean hasJobAddFee() {
		// Returns true as soon as one insurant's total premium differs from its total premium with
		// job loading; the two values are compared with equals.
		if (null == getInsurantBOList() || getInsurantBOList().isEmpty()) {
			return false;
		} else {
			for (InsurantBO insurantBO : getInsurantBOList()) {
				if(!insurantBO.getAllInsurancePrem().equals(insurantBO.getAllInsurancePremWithJob())){
					return true;
				}
			}
		}
		return false;	
	}

	/**
	 * 判断是否有被保人同时投保112404和124201
	 * 
	 * @return
	 */
	public boolean has112404And124201() {
		// Delegates to each insurant and returns true on the first one that reports both products.
		if (null == getInsurantBOList() || getInsurantBOList().isEmpty()) {
			return false;
		} else {
			for (InsurantBO insurantBO : getInsurantBOList()) {
				if (insurantBO.has112404And124201()) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * 判断主险中是否有112102
	 * 
	 * @return
	 */
	public boolean has112102() {
		// Searches only each insurant's main insurances; an insurant with a null or empty main
		// list is skipped.
		if (null == getInsurantBOList() || getInsurantBOList().isEmpty()) {
			return false;
		} else {
			for (InsurantBO insurantBO : getInsurantBOList()) {
				if (null == insurantBO.getMainInsurance() || insurantBO.getMainInsurance().isEmpty()) {
					continue;
				}
				for (InsuranceBO insuranceBO : insurantBO.getMainInsurance()) {
					if ("112102".equals(insuranceBO.getInsurance().getProductCode())) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * 判断主险中是否有111602
	 * 
	 * @return
	 */
	public boolean has111602() {
		// Same walk as has112102, looking for a different main product code.
		if (null == getInsurantBOList() || getInsurantBOList().isEmpty()) {
			return false;
		} else {
			for (InsurantBO insurantBO : getInsurantBOList()) {
				if (null == insurantBO.getMainInsurance() || insurantBO.getMainInsurance().isEmpty()) {
					continue;
				}
				for (InsuranceBO insuranceBO : insurantBO.getMainInsurance()) {
					if ("111602".equals(insuranceBO.getInsurance().getProductCode())) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * 判断主险的附加险中是否有124401
	 * 
	 * @return
	 */
	public boolean has124401() {
		// Walks insurant → main insurance → its add insurances, so only add insurances attached
		// under a main one are seen, not the flat insuranceBOList.
		if (null == getInsurantBOList() || getInsurantBOList().isEmpty()) {
			return false;
		}
		for (InsurantBO insurantBO : getInsurantBOList()) {
			if (null == insurantBO.getMainInsurance() || insurantBO.getMainInsurance().isEmpty()) {
				continue;
			}
			for (InsuranceBO mainInsuranceBO : insurantBO.getMainInsurance()) {
				if (null == mainInsuranceBO.getAddInsurance() || mainInsuranceBO.getAddInsurance().size() <= 0) {
					continue;
				}
				for (InsuranceBO addInsuranceBO : mainInsuranceBO.getAddInsurance()) {
					if ("124401".equals(addInsuranceBO.getInsurance().getProductCode())) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * 判断主险的附加险中是否有124402
	 * 
	 * @return
	 */
	public boolean has124402() {
		// Same three-level walk as has124401, looking for 124402.
		if (null == getInsurantBOList() || getInsurantBOList().isEmpty()) {
			return false;
		}
		for (InsurantBO insurantBO : getInsurantBOList()) {
			if (null == insurantBO.getMainInsurance() || insurantBO.getMainInsurance().isEmpty()) {
				continue;
			}
			for (InsuranceBO mainInsuranceBO : insurantBO.getMainInsurance()) {
				if (null == mainInsuranceBO.getAddInsurance() || mainInsuranceBO.getAddInsurance().size() <= 0) {
					continue;
				}
				for (InsuranceBO addInsuranceBO : mainInsuranceBO.getAddInsurance()) {
					if ("124402".equals(addInsuranceBO.getInsurance().getProductCode())) {
						return true;
					}
				}

			}
		}
		return false;
	}

	/**
	 * 校验附加险124401的部分领取
	 * 
	 * @return
	 */
	public String check124401() {
		// An empty age and money with a null add insurance make the overload check every stored
		// withdrawal age and locate the 124401 item itself.
		return check124401("", "", null);
	}

	/**
	 * 校验附加险124401的部分领取
	 * 
	 * @return
	 */
	public String check124401(String partReceiveAge, String partReceiveMoney, InsuranceBO addInsuranceBO) {
		String msg = "";
		// Age and main insurance come from the first insurant and its first main insurance, so
		// both lists must be non-empty.
		int age = getInsurantBOList().get(0).getAge();
		InsuranceBO mainInsuranceBO = getInsurantBOList().get(0).getMainInsurance().get(0);
		String mainProductCode = mainInsuranceBO.getInsurance().getProductCode();

		if (null == addInsuranceBO) {
			// When no add insurance is passed, the last 124401 item in the flat list is taken, so
			// such an item must be present.
			for (int i = 0; i < getInsuranceBOList().size(); i++) {
				InsuranceBO insuranceBO = getInsuranceBOList().get(i);
				if ("124401".equals(insuranceBO.getInsurance().getProductCode())) {
					addInsuranceBO = insuranceBO;
				}
			}
		}
		DealType dealType = addInsuranceBO.getInsurance().getDealType();
		// A missing DealType is created and stored on the insurance, so later reads of the
		// withdrawal map see the same object.
		if (null == dealType) {
			dealType = new DealType();
			addInsuranceBO.getInsurance().setDealType(dealType);
		}

		Map<String, String> partReceiveMap = dealType.getPartReceiveMap();

		// With an explicit age only that age is checked; otherwise each stored withdrawal age is.
		// The allowed range is current age to 80 for 112222 and current age + 1 to 88 for 112223,
		// and other main codes get no age check. Example: age 40 on 112223 allows 41–88, so 40 is
		// rejected.
		if (!"".equals(partReceiveAge)) {
			if (("112222".equals(mainProductCode) && (Integer.valueOf(partReceiveAge) < age || Integer.valueOf(partReceiveAge) > 80))
					|| ("112223".equals(mainProductCode) && (Integer.valueOf(partReceiveAge) < age + 1 || Integer.valueOf(partReceiveAge) > 88))) {
				msg = "[124401]部分领取年龄不合法";
			}
		} else {
			// Each failing entry rewrites the same message, and the loop does not stop early.
			for (Map.Entry<String, String> entry : partReceiveMap.entrySet()) {
				if (("112222".equals(mainProductCode) && (Integer.valueOf(entry.getKey()) < age || Integer.valueOf(entry.getKey()) > 80))
						|| ("112223".equals(mainProductCode) && (Integer.valueOf(entry.getKey()) < age + 1 || Integer.valueOf(entry.getKey()) > 88))) {
					msg = "[124401]部分领取年龄不合法";
				}
			}
		}

		// dataSize is the number of years simulated, taken from the main insurance's coverage
		// term. 112222 gets one extra year because its yearAge starts at the entry age itself (i =
		// 0) instead of age + 1.
		int dataSize = addInsuranceBO.getPolicyPeriodYear(mainInsuranceBO.getInsurance().getInsuYears(), mainInsuranceBO.getInsurance().getInsuYearsFlag());
		LogUtils.logInfo("yjl", "dataSize:" + dataSize);
		int offset = 0;
		Map<Integer, String> accountValueMap = new HashMap<Integer, String>();
		double bonusL = 0.00;
		if ("112222".equals(mainProductCode)) {
			dataSize = dataSize + 1;
		}
		// The main amount with job loading is the base for every yearly bonus below.
		double mainAmount = Double.valueOf(mainInsuranceBO.getInsurance().getAmountWithJob());
		LogUtils.logInfo("yjl", "mainAmount:" + mainAmount);
		int yearAge = 0;
		for (int i = offset; i < dataSize; i++) {
			// For 112223, f is the policy year (i + 1) and yearAge the age at its end. Under entry
			// age 54, a 10% bonus comes in odd policy years after year 2 while yearAge is under
			// 55, then every year after year 2 from 55. From entry age 54 it comes every year
			// after year 2 up to 88. Example: age 40, amount 10000 and i = 2 give f = 3, yearAge
			// 43 and a bonus of 1000.
			if ("112223".equals(mainProductCode)) {
				yearAge = age + i + 1;
				int f = i + 1;
				if (age < 54 && yearAge < 55 && f % 2 == 1 && f > 2) {
					bonusL = mainAmount * 0.10;
				} else if (age < 54 && yearAge >= 55 && f > 2) {
					bonusL = mainAmount * 0.10;
				} else if (age >= 54 && yearAge >= 55 && yearAge <= 88 && f > 2) {
					bonusL = mainAmount * 0.10;
				} else {
					bonusL = 0;
				}
				// At ages 55, 66 or 77, yearAge percent of the amount is added on top, depending
				// on entry age: under 50 at all three, 50–59 at 66 and 77, 60–64 at 77 only.
				// Example: age 40, amount 10000 and yearAge 55 add 5500, giving 6500 with the 10%
				// bonus.
				if (age < 50 && (yearAge == 55 || yearAge == 66 || yearAge == 77)) {
					bonusL += yearAge * mainAmount / 100;
				} else if ((age >= 50 && age <= 59 && (yearAge == 66 || yearAge == 77))) {
					bonusL += yearAge * mainAmount / 100;
				} else if ((age >= 60 && age <= 64 && yearAge == 77)) {
					bonusL += yearAge * mainAmount / 100;
				} else {
					bonusL += 0;
				}

			} else if ("112222".equals(mainProductCode)) {
				// 112222 gets a flat 6% of the amount every year, including the first (i = 0);
				// other main codes leave bonusL and yearAge unchanged.
				bonusL = mainAmount * 0.06;
				yearAge = age + i;
			}
			double accountValue;
			// In the first year the balance is just that year's bonus, less any withdrawal at that
			// age.
			if (i == 0) {
				accountValue = bonusL;
				// An explicit partReceiveAge matching this year takes precedence over a stored
				// withdrawal for the same age. With the no-argument overload the empty age never
				// matches, so only stored withdrawals apply.
				if (partReceiveAge.equals(String.valueOf(yearAge))) {
					accountValue = accountValue - Double.valueOf(partReceiveMoney);
				} else if (partReceiveMap.containsKey(String.valueOf(yearAge))) {
					accountValue = accountValue - Double.valueOf(partReceiveMap.get(String.valueOf(yearAge)));
				}
				// Balances are stored as strings keyed by yearAge. The next year reads yearAge -
				// 1, which works because yearAge rises by exactly one per iteration.
				accountValueMap.put(yearAge, String.valueOf(accountValue));
			} else {
				double pLastAccountValue = Double.valueOf(accountValueMap.get(yearAge - 1));
				// The prior balance grows at 2.5% a year compounded monthly, a factor of about
				// 1.025288; for example, 1000 becomes about 1025.29 before this year's bonus is
				// added.
				accountValue = pLastAccountValue * Math.pow((1 + 0.025 / 12), 12) + bonusL;
				if (partReceiveAge.equals(String.valueOf(yearAge))) {
					accountValue = accountValue - Double.valueOf(partReceiveMoney);
				} else if (partReceiveMap.containsKey(String.valueOf(yearAge))) {
					accountValue = accountValue - Double.valueOf(partReceiveMap.get(String.valueOf(yearAge)));
				}
				accountValueMap.put(yearAge, String.valueOf(accountValue));
			}

			// The first year with a negative balance stops the simulation with the amount error,
			// replacing any age error set earlier.
			if (accountValue < 0) {
				msg = "[124401]部分领取金额不合法";
				break;
			}

		}
		return msg;
	}
	
	/**
	 * 校验附加险124402（部分领取、追加保费、年金及个人账户价值）
	 */
	public String check124402(Context context){
		// Passing null makes the full check locate the 124402 item in the flat list itself.
		return this.check124402(null, context);
	}

	/**
	 * 校验附加险124402（部分领取、追加保费、年金及个人账户价值）
	 * 
	 * @return
	 */
	public String check124402(InsuranceBO addInsuranceBO, Context context) {
		String msg = "";
		// As in check124401, the first insurant and its first main insurance supply the age and
		// the base figures.
		int age = getInsurantBOList().get(0).getAge();
		InsuranceBO mainInsuranceBO = getInsurantBOList().get(0).getMainInsurance().get(0);
		String mainProductCode = mainInsuranceBO.getInsurance().getProductCode();

		//找到要校验的隐身附加险对象
		if (null == addInsuranceBO) {
			// The last 124402 item in the flat list is used, so such an item must be present when
			// none is passed in.
			for (int i = 0; i < getInsuranceBOList().size(); i++) {
				InsuranceBO insuranceBO = getInsuranceBOList().get(i);
				if ("124402".equals(insuranceBO.getInsurance().getProductCode())) {
					addInsuranceBO = insuranceBO;
				}
			}
		}
		
		DealType dealType = addInsuranceBO.getInsurance().getDealType();
		// A missing DealType is created and stored on the insurance so its withdrawal map and
		// annuity age persist.
		if (null == dealType) {
			dealType = new DealType();
			addInsuranceBO.getInsurance().setDealType(dealType);
		}

		Map<String, String> partReceiveMap = dealType.getPartReceiveMap();
		Map<String, String> addPremMap = addInsuranceBO.getInsurance().getAddPremMap();
		// A missing top-up map is replaced by a local empty map that is not stored back on the
		// insurance.
		if (null == addPremMap) {
			addPremMap = new HashMap<String, String>();
		}
		// An empty stored premium counts as 0, so the later Double.valueOf calls always get
		// numeric text.
		String extraPrem = "";
		//考虑交费，借用已交保费字段来实现
		if ("".equals(addInsuranceBO.getInsurance().getPrem())) {
			extraPrem = "0";
		}else {
			extraPrem = addInsuranceBO.getInsurance().getPrem(); 
		}
		
		// getYear is the annuity start age; when it is null or empty, every annuity check below is
		// skipped.
		String getYear = dealType.getGetYear();

		// 校验部分领取
		for (Map.Entry<String, String> entry : partReceiveMap.entrySet()) {
			// An error is returned once the next entry is reached. An error from the last entry
			// stays in msg and carries into the top-up loop.
			if (!"".equals(msg)) {
				return msg;
			}
			// Each withdrawal is checked against the age-to-year range and the amount rules in
			// check124402BasePartReceive.
			msg = check124402BasePartReceive(entry.getKey(), entry.getValue());
		}
		// 校验追加保费
		double allAddPrem = 0;
		for (Map.Entry<String, String> entry : addPremMap.entrySet()) {
			if (!"".equals(msg)) {
				return msg;
			}
			msg = check124402BaseAddPrem(entry.getKey(), entry.getValue());
			// Every top-up amount is added to the total checked below, even one whose year failed
			// validation.
			allAddPrem += Double.valueOf(entry.getValue());
		}

		String mainPrem = mainInsuranceBO.getSumPremWithJob();
		// The single extra premium and the summed top-ups may each not exceed the main insurance's
		// accumulated premium with job loading. Example: a main total of 50000 with an extra
		// premium of 60000 is rejected.
		if (Double.valueOf(extraPrem) > Double.valueOf(mainPrem)) {
			msg = "[124402]趸交保费不能大于主险的累计保费";
			return msg;
		}else if (allAddPrem > Double.valueOf(mainPrem)) {
			msg = "[124402]追加保费不能大于主险的累计保费";
			return msg;
		}
		addInsuranceBO.getPayPeriodYear(mainInsuranceBO.getInsurance().getPayEndYear(), mainInsuranceBO.getInsurance().getPayEndYearFlag());
		// The number of simulated years comes from the main insurance's coverage term and flag.
		int dataSize = addInsuranceBO.getPolicyPeriodYear(mainInsuranceBO.getInsurance().getInsuYears(), mainInsuranceBO.getInsurance().getInsuYearsFlag());
		// offset turns loop index i into policy year i + offset, which is how top-up keys are
		// read. For 112222 the loop starts at the entry age, so offset is 0 and one more iteration
		// runs.
		int offset = 1;
		Map<Integer, String> accountValueMap = new HashMap<Integer, String>();
		if ("112222".equals(mainProductCode)) {
			dataSize = dataSize + 1;
			offset = 0;
		}
		double mainAmount = Double.valueOf(mainInsuranceBO.getInsurance().getAmountWithJob());
		LogUtils.logInfo("yjl", "mainAmount:" + mainAmount);
		double bonusL = 0.00;
		int yearAge = 0;
		// 上一轮循环的保单年度，111401 在更新前用它判断
		int policyYear = 0;
		// Filled from a rate table on the first iteration that needs it, then reused for every
		// later year.
		List<ComputeResult> resultList = new ArrayList<ComputeResult>();
		
		//校验年金
		if (null != getYear && !"".equals(getYear)) {
			// getYearNo is how many years from now the annuity starts; it must exceed 4 - offset
			// and be at most dataSize. Example: age 30 with offset 1 lets start age 34 (4) pass
			// and rejects 33 (3).
			int getYearNo = Integer.valueOf(getYear) - age;
			if (getYearNo <= 4 - offset || getYearNo > dataSize) {
				msg = "[124402]不符合年金申请年龄";
				return msg;
			}
		}
		double yearValue = 0.00;	
		for (int i = 0; i < dataSize; i++) {
			// The bonus is reset each year, so main codes not handled below credit nothing.
			bonusL = 0;
			// 112223
			if ("112223".equals(mainProductCode)) {
				yearAge = age + i + 1;
				int f = i + 1;
				if (age < 54 && yearAge < 55 && f % 2 == 1 && f > 2) {
					bonusL = mainAmount * 0.10;
				} else if (age < 54 && yearAge >= 55 && f > 2) {
					bonusL = mainAmount * 0.10;
				} else if (age >= 54 && yearAge >= 55 && yearAge <= 88 && f > 2) {
					bonusL = mainAmount * 0.10;
				} else {
					bonusL = 0;
				}
				if (age < 50 && (yearAge == 55 || yearAge == 66 || yearAge == 77)) {
					bonusL += yearAge * mainAmount / 100;
				} else if ((age >= 50 && age <= 59 && (yearAge == 66 || yearAge == 77))) {
					bonusL += yearAge * mainAmount / 100;
				} else if ((age >= 60 && age <= 64 && yearAge == 77)) {
					bonusL += yearAge * mainAmount / 100;
				} else {
					bonusL += 0;
				}

				// The query runs only once. Each row gives amount × rate / 1000 for one policy
				// year, ordered by polyear, and row i is read for year i, so the table must hold
				// at least dataSize rows for these parameters.
				if (resultList.size() == 0) {
					InsuranceBO insuranceBO = mainInsuranceBO;
					String sql;

					// The coverage term in the query is 88 minus the insurant's age, matching the
					// age-88 limit used in the bonus rules above.
					sql = "select polyear seq," + insuranceBO.getInsurance().getAmountWithJob() + "*hll/1000.0 value from hl_112223 "

						+ " where age=" + insuranceBO.getInsurantBO().getAge() + " and sex='" + insuranceBO.getInsurantBO().getInsurant().getSex()
						+ "' and insuyear=" + (88 - Integer.valueOf(insuranceBO.getInsurantBO().getAge())) +

						" and payendyear=" + insuranceBO.getInsurance().getPayEndYear() + " order by polyear";

					LogUtils.logInfo("yjl", "sql:" + sql);

					ComputeDaoImpl computeDao = new ComputeDaoImpl(context, insuranceBO.getProduct().getDBPath());
					resultList = computeDao.rawQuery(sql, null);
				}
				LogUtils.logInfo("yjl", "computeResultList.size():" + resultList.size());
				// The table value is added on top of the fixed 112223 bonuses computed above.
				bonusL += resultList.get(i).getValue();
			} else if ("112222".equals(mainProductCode)) {
				if (resultList.size() == 0) {
					InsuranceBO insuranceBO = mainInsuranceBO;
					String sql;

					// This table is scaled by the premium with job loading, not the amount.
					sql = "select polyear seq," + insuranceBO.getInsurance().getPremWithJob() + "*hll/1000.0 value from hl_112222 "

					+ " where age=" + insuranceBO.getInsurantBO().getAge() + " and sex='" + insuranceBO.getInsurantBO().getInsurant().getSex()
							+ "' and payendyear=" + insuranceBO.getInsurance().getPayEndYear() + " order by polyear";

					LogUtils.logInfo("yjl", "sql:" + sql);

					ComputeDaoImpl computeDao = new ComputeDaoImpl(context, insuranceBO.getProduct().getDBPath());
					resultList = computeDao.rawQuery(sql, null);
				}
				bonusL = 0;
				// Table values lag by one row: i = 0 (the entry age) takes none, i = 1 takes row
				// 0, and so on.
				if (i > 0) {
					bonusL = resultList.get(i - 1).getValue();
					LogUtils.logInfo("yjl", "seq:" + resultList.get(i - 1).getSeq() + "bonusL:" + bonusL);
				}
				// Each year also receives the flat 6% of the amount, as in check124401.
				bonusL = mainAmount * 0.06 + bonusL;
				yearAge = age + i;
			} else if ("112216".equals(mainProductCode)) {
				if (resultList.size() == 0) {
					InsuranceBO insuranceBO = mainInsuranceBO;
					String sql;

					sql = "select polyear seq," + insuranceBO.getInsurance().getAmountWithJob() + "*hll/1000.0 value from hl_112216 "

					+ " where age=" + insuranceBO.getInsurantBO().getAge() + " and sex='" + insuranceBO.getInsurantBO().getInsurant().getSex()
							+ "' and insuyear=" + insuranceBO.getInsurance().getInsuYears() + " and payendyear="
							+ insuranceBO.getInsurance().getPayEndYear() + " order by polyear";

					LogUtils.logInfo("yjl", "sql:" + sql);

					ComputeDaoImpl computeDao = new ComputeDaoImpl(context, insuranceBO.getProduct().getDBPath());
					resultList = computeDao.rawQuery(sql, null);
				}
				LogUtils.logInfo("yjl", "size:" + resultList.size());
				// Row i supplies the whole bonus, and yearAge is the age at the end of policy year
				// i + 1.
				bonusL = resultList.get(i).getValue();
				yearAge = age + i + 1;
			} else if ("112221".equals(mainProductCode)) {

				if (resultList.size() == 0) {
					InsuranceBO insuranceBO = mainInsuranceBO;
					String sql;
					sql = "select polyear seq," + insuranceBO.getInsurance().getAmountWithJob() + "*hll/1000.0 value from hl_112221 "

					+ " where age=" + insuranceBO.getInsurantBO().getAge() + " and sex='" + insuranceBO.getInsurantBO().getInsurant().getSex()
							+ "' and insuyear=" + insuranceBO.getInsurance().getInsuYears() + " and payendyear="
							+ insuranceBO.getInsurance().getPayEndYear() + " order by polyear";

					LogUtils.logInfo("yjl", "sql:" + sql);

					ComputeDaoImpl computeDao = new ComputeDaoImpl(context, insuranceBO.getProduct().getDBPath());
					resultList = computeDao.rawQuery(sql, null);
				}
				LogUtils.logInfo("yjl", "size:" + resultList.size());
				// Same pattern as 112216, reading its own table with coverage term and pay-end
				// year.
				bonusL = resultList.get(i).getValue();
				yearAge = age + i + 1;
			} else if ("111401".equals(mainProductCode)) {
				double newAmount = 0;
				// For 111401 every year earns 15% of the amount, plus another 15% once the
				// previous iteration's yearAge is at least 60 and its policy year at least 10.
				// Example: age 55 and i = 11 see yearAge 65 and policyYear 10, so the bonus is 30%
				// of the amount.
				double am = mainAmount * 0.15;
				if (yearAge >= 60 && policyYear >= 10) {
					newAmount = mainAmount * 0.15;
				}
				yearAge = age + i;
				policyYear = i;
				bonusL = am + newAmount;
			}

			double allPrem = 0;
			// The single extra premium lands in policy year 1 in both layouts: i = 1 when offset
			// is 0, and i = 0 when offset is 1.
			if (offset == 0 && i == 1 ) {
				allPrem += Double.valueOf(extraPrem);
			}else if (offset == 1 && i == 0 ) {
				allPrem += Double.valueOf(extraPrem);
			}
			// Top-ups are keyed by policy year, so for example key "3" applies at i = 2 when
			// offset is 1.
			if (addPremMap.containsKey(String.valueOf(i + offset))) {
				allPrem += Double.valueOf(addPremMap.get(String.valueOf(i + offset)));
			}
			// A 3% charge on the year's premium is taken before crediting.
			double prem = allPrem * 0.03;
			double accountValue;
			if (i == 0) {
				// In the first year the net premium grows by 3% and the bonus is added. Example: a
				// premium of 10000 gives (10000 - 300) × 1.03 = 9991 plus the bonus.
				accountValue = (allPrem - prem) * 1.03 + bonusL;
				if (partReceiveMap.containsKey(String.valueOf(yearAge))) {
					// A withdrawal is allowed only if the balance before it is at least 2000; the
					// withdrawal amount is then subtracted.
					if (accountValue < 2000) {
						msg = "[124402]部分领取个人账户不得低于2000";
						return msg;
					}
					accountValue = accountValue - Double.valueOf(partReceiveMap.get(String.valueOf(yearAge)));
				}
				LogUtils.logInfo("yjl", "premL:" + allPrem + ",initL:" + prem + ",intoL" + bonusL + ",accountValueL:" + accountValue + ",yearEndAge:" + yearAge);
				accountValueMap.put(yearAge, String.valueOf(accountValue));
			} else {
				double pLastAccountValue = Double.valueOf(accountValueMap.get(yearAge - 1));
				// In later years the previous balance plus the net premium grows by 3%, then the
				// bonus is added.
				accountValue = (pLastAccountValue + allPrem - prem) * 1.03 + bonusL;

				if (partReceiveMap.containsKey(String.valueOf(yearAge))) {
					if (accountValue < 2000) {
						msg = "[124402]部分领取个人账户不得低于2000";
						return msg;
					}
					accountValue = accountValue - Double.valueOf(partReceiveMap.get(String.valueOf(yearAge)));
					LogUtils.logInfo("yjl", "partReceiveMap.get(String.valueOf(yearEndAge)):" + partReceiveMap.get(String.valueOf(yearAge)));
					LogUtils.logInfo("yjl", "accountValueL:" + accountValue);
				}
				LogUtils.logInfo("yjl", i + "premL:" + allPrem + ",initL:" + prem + ",intoL" + bonusL + ",accountValueL:" + accountValue);
				accountValueMap.put(yearAge, String.valueOf(accountValue));
			}
			// Any negative balance after withdrawal ends the check with this message.
			if (accountValue < 0) {
				msg = "[124402]个人账户价值不能小于0";
				return msg;
			}
			// At the annuity start age the balance, after any withdrawal, must still be at least
			// 2000.
			if (String.valueOf(yearAge).equals(getYear)) {
				if (accountValue < 2000) {
					msg = "[124402]个人账户价值低于2000,不符合年金申请条件";
					return msg;
				}
			}
			if (null != getYear && !"".equals(getYear)) {
				int getYearNo = Integer.valueOf(getYear);
				// From the annuity start age onward, each year pays out 2% of the prior stored
				// balance plus net premium, grown by 3%. Example: a prior balance of 50000 with no
				// premium deducts 50000 × 1.03 × 0.02 = 1030.
				if (getYearNo <= yearAge) {
					yearValue = (Double.valueOf(accountValueMap.get(yearAge - 1)) + allPrem - prem) * 1.03 * 0.02;
					accountValue = accountValue - yearValue;
					// The stored balance is overwritten so that the next year grows from the value
					// after the annuity payment.
					accountValueMap.put(yearAge, String.valueOf(accountValue));
					if (accountValue < 0) {
						msg = "[124402]个人账户价值不能小于0";
						return msg;
					}
				}
			}
		}

		return msg;
	}

	/**
	 * 基本险种的校验-追加保费
	 *
	 * @param addPremYear
	 *            追加保费时间
	 * @param addPremMoney
	 *            追加保费金额
	 * @return String 错误信息
	 */
	public String check124402BaseAddPrem(String addPremYear, String addPremMoney) {
		// 错误信息
		StringBuilder msg = new StringBuilder();
		// Year limits come from the main insurance's coverage term, read through the main item's
		// own getPolicyPeriodYear.
		InsuranceBO mainInsuranceBO = getInsurantBOList().get(0).getMainInsurance().get(0);
		int dataSize = mainInsuranceBO.getPolicyPeriodYear(mainInsuranceBO.getInsurance().getInsuYears(), mainInsuranceBO.getInsurance().getInsuYearsFlag());
		// Only the year is checked, never the money, and an empty year passes. Example: a term of
		// 20 allows years 1–20.
		if (!"".equals(addPremYear)) {
			if (Integer.valueOf(addPremYear) < 1 || Integer.valueOf(addPremYear) > dataSize) {
				msg.append("[124402]追加保费年度不合法");
			}
		}

		return msg.toString();
	}
	
	/**
	 * 基本险种的校验-部分领取
	 *
	 * @param partReceiveAge
	 *            部分领取年度
	 * @param partReceiveMoney
	 *            部分领取面值
	 * @return String 错误信息
	 */
	public String check124402BasePartReceive(String partReceiveAge, String partReceiveMoney) {

		// 错误信息
		String msg = "";
		// 主险
		InsuranceBO insuranceBO = getInsurantBOList().get(0).getMainInsurance().get(0);
		// The withdrawal age is measured against the first insurant's current age.
		int currentAge = getInsurantBOList().get(0).getAge();
		int dataSize = insuranceBO.getPolicyPeriodYear(insuranceBO.getInsurance().getInsuYears(), insuranceBO.getInsurance().getInsuYearsFlag());
		// Turns an age into a policy year by subtracting the current age. Example: current age 30
		// and withdrawal age 35 give year 5. An empty age gives 0 and is not checked below.
		int forYear = "".equals(partReceiveAge) ? 0 : Integer.valueOf(partReceiveAge) - currentAge;
		
		// The derived year must fall within 1..dataSize. Example: age 30 with a term of 20 lets
		// ages 31–50 pass.
		if (!"".equals(partReceiveAge)) {
			if (Integer.valueOf(forYear) < 1 || Integer.valueOf(forYear) > dataSize) {
				msg = "[124402]部分领取年龄不合法";
			}
		}

		if (!"".equals(partReceiveMoney)) {
			// The money must be at least 1000 and a multiple of 100; for example, 1500 passes
			// while 1050 and 900 fail. When both checks fail, the money message replaces the age
			// message.
			if (Integer.valueOf(partReceiveMoney) < 1000 || Integer.valueOf(partReceiveMoney) % 100 != 0) {
				msg = "[124402]部分领取金额不得小于1000,且为100的整数倍";
			}
		}

		// An empty string means the withdrawal passed both checks.
		return msg;
	}

}
