/*
 * Wraps one Insurance record and its Product inside a ProposalBO, and acts as the
 * AttributeContainer that the product's attributes resolve against. Main and rider links are not
 * stored. getParent, hasChild and getAddInsurance rediscover them on each call by scanning the
 * proposal's insurance list by product code. Premium, amount and benefit figures come from
 * executors that LoadClassHelper picks by product id and that are cached on first use. The
 * Interest series of a main insurance and its riders are then merged by style id and index for
 * display, while the other helpers filter comma-separated "value:flag" period lists. Insurance and
 * proposalBO must be set before most methods, which dereference them unchecked.
 */
package com.cyderia.esales.client.proposal.bo;

import android.content.Context;

import com.cyderia.esales.client.product.model.Attribute;
import com.cyderia.esales.client.product.model.AttributeContainer;
import com.cyderia.esales.client.product.model.Item;
import com.cyderia.esales.client.product.model.Product;
import com.cyderia.esales.client.product.model.Rule;
import com.cyderia.esales.client.product.service.ProductPool;
import com.cyderia.esales.client.proposal.LoadClassHelper;
import com.cyderia.esales.client.proposal.compute.ComputeCst;
import com.cyderia.esales.client.proposal.compute.ComputeInterface;
import com.cyderia.esales.client.proposal.compute.Interest;
import com.cyderia.esales.client.proposal.compute.InterestStyle;
import com.cyderia.esales.client.proposal.model.Insurance;
import com.cyderia.esales.client.proposal.textinterest.TextInterface;
import com.cyderia.esales.client.pub.InterpreterWrapper;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.pub.utils.NumberUtils;
import com.cyderia.esales.client.rulecheck.InsuranceRuleCheck;
import com.cyderia.esales.client.rulecheck.Message;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class InsuranceBO implements AttributeContainer, Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Instance tag for LogUtils calls; Class.toString yields "class " followed by the fully
	 * qualified name.
	 */
	private String LOG_TAG = InsuranceBO.class.toString();

	/**
	 * Cached product; getProduct reloads it from ProductPool whenever it is null or has a null or
	 * empty id.
	 */
	private Product product;
	private Insurance insurance;
	/**
	 * Interest series of this insurance, looked up by id; getInterest with crt true creates the
	 * list on first use and appends new entries.
	 */
	private List<Interest> interestList;//利益集合
	/**
	 * Loaded by the first compute* call that finds it null and reused afterwards; the choice
	 * depends on product id and isMult.
	 */
	private ComputeInterface computeInstance;//保费保额计算类
	/**
	 * Reused across initInterestText calls unless a forced reset reloads it.
	 */
	private TextInterface textInstance;//文本演示类
	private boolean isComputeInterest = false;//是否计算利益
	
	/**
	 * Owner proposal; getParent, hasChild, getAddInsurance and getInsurantBO read its lists, so it
	 * must be set before they run.
	 */
	private ProposalBO proposalBO;
	
	private String interestText;
	/**
	 * Read by getInterestStyleIncludeAdd and getInterestStyleExcludeAdd, where a rider's array is
	 * merged after the main one.
	 */
	private InterestStyle[] interestStyles;//产品对应利益展示列表
	private String interestTip;
	
	/**
	 * Pay-end value that getPayPeriodYear counts as a single one-year payment and that
	 * computeInsuYearsByParentPayEndYear rewrites as "1".
	 */
	private static String PAY_INTV_ONE = "1000";
	
	/**
	 * Kept so the argument-free computeAndReturn* methods can pass a context to the executor.
	 */
	private Context context;//上下文
	
	private String interestinfoBtnState;//投保建议书“演示”按钮的状态
	
	public String getInterestinfoBtnState() {
		return interestinfoBtnState;
	}

	public void setInterestinfoBtnState(String interestinfoBtnState) {
		this.interestinfoBtnState = interestinfoBtnState;
	}

	public boolean isComputeInterest() {
		return isComputeInterest;
	}

	public void setComputeInterest(boolean isComputeInterest) {
		this.isComputeInterest = isComputeInterest;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * Only the context is set here; insurance, proposalBO and usually product must be supplied
	 * through setters before relation or compute methods are called.
	 */
	public InsuranceBO(Context context) {
		super();
		this.context = context;
	}

	public Insurance getInsurance() {
		return insurance;
	}

	public void setInsurance(Insurance insurance) {
		this.insurance = insurance;
	}

	public ProposalBO getProposalBO() {
		return proposalBO;
	}

	public void setProposalBO(ProposalBO proposalBO) {
		this.proposalBO = proposalBO;
	}

	/**
	 * 获取产品。如果已设置，则优先返回已设置的产品<br>
	 * <br> 如果未设置，则从ProductPool中根据insurance的productId重新获取
	 */
	public Product getProduct() {
		// A product with a null or empty id counts as missing, so it is fetched again by the
		// insurance's product code; this needs insurance already set.
		if (product == null || product.getId() == null || product.getId().equals("")){
			setProduct(ProductPool.getProductDetailByID(getInsurance().getProductCode()));
		}
		return product;
	}


	/**
	 * Binds every form attribute, every computed attribute, and the interest data style, data and
	 * tip to this instance as their AttributeContainer, so a product taken from the pool resolves
	 * against this insurance; a null product is stored without binding.
	 */
	public void setProduct(Product product) {
		this.product = product;
		if (product != null){
			if ( product.getFormAttributeList() != null && !product.getFormAttributeList().isEmpty()){
				for (Attribute attri:product.getFormAttributeList()){
					attri.setContainer(this);
				}
			}
			// The computed attributes are a map, so only its values are bound.
			if ( product.getComputeAttribute() != null && !product.getComputeAttribute().isEmpty()){
				for (Attribute attri:product.getComputeAttribute().values()){
					attri.setContainer(this);
				}
			}
			if (product.getInterestDataStyle() != null){
				product.getInterestDataStyle().setContainer(this);
			}
			if (product.getInterestData() != null){
				product.getInterestData().setContainer(this);
			}
			if (product.getInterestTip() != null){
				product.getInterestTip().setContainer(this);
			}
		}
	}


	public void setInterestText(String interestText) {
		this.interestText = interestText;
	}

	public String getInterestText() {
		return interestText;
	}


	public InterestStyle[] getInterestStyles() {
		return interestStyles;
	}


	public void setInterestStyles(InterestStyle[] interestStyles) {
		this.interestStyles = interestStyles;
	}
	

	public String getInterestTip() {
		return interestTip;
	}


	public void setInterestTip(String interestTip) {
		this.interestTip = interestTip;
	}

	/**
	 * Returns null when the main product code is null or empty, which is how a main insurance is
	 * recognised; otherwise it returns the first proposal entry whose product code equals it, or
	 * null if none does. Example: a rider with main code "X" resolves to the entry whose product
	 * code is "X".
	 */
	public InsuranceBO getParent(){
		String mainProductId = this.getInsurance().getMainProductCode();
		InsuranceBO result = null;
		if (mainProductId == null || mainProductId.equals("")){
			result = null;
		}else{
			List<InsuranceBO> list = this.proposalBO.getInsuranceBOList();
			for(InsuranceBO insurance:list){
				if (mainProductId.equals(insurance.getInsurance().getProductCode())){
					result =  insurance;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * 判断当前保险是否主险
	 * @return 是主险则返回true
	 */
	public boolean isMain(){
		// Delegates to the product, so it may trigger the ProductPool reload done in getProduct.
		return this.getProduct().isMain();
	}

	/**
	 * 判断当前保险是否附加险
	 * @return 是附加险则返回true
	 */
	public boolean isAdd(){
		return this.getProduct().isAdd();
	}
	
	/**
	 * 判断当前保险是否附加万能险
	 * @return 是附加万能险则返回true
	 */
	public boolean isMult(){
		return this.getProduct().isMult();
	}

	/**
	 * 是否有附加险。<br>
	 * 只有主险或者万能险会有附加险
	 * @return 有附加险则返回true
	 */
	public boolean hasChild(){
		// Only a main or isMult insurance can have children. It scans the whole proposal for
		// riders whose parent's product code equals this one and stops at the first match. Every
		// rider in the list needs its parent present, since getParent's result is dereferenced
		// directly.
		boolean result = false;
		if (isMain() || isMult()){
			String thisProdId = this.getInsurance().getProductCode();
			InsuranceBO insuranceBO = null;
			LogUtils.logDebug(LOG_TAG,"proposalBO"+proposalBO);
			List<InsuranceBO> list = this.proposalBO.getInsuranceBOList();
			for(Iterator<InsuranceBO> iter = list.iterator();iter.hasNext();){
				insuranceBO = iter.next();
				if (insuranceBO.isAdd()){
					if(insuranceBO.getParent().getInsurance().getProductCode().equals(thisProdId)){
						result = true;
						break;
					}
				}
			}
		}else{
			result = false;
		}
		return result;

	}

	/**
	 * 获取所有附加险
	 * @return 附加险列表
	 */
	public List<InsuranceBO> getAddInsurance(){
		// Returns null, not an empty list, when there are no riders, so callers test for null.
		// Otherwise riders come in proposal-list order, found by the same parent-code test as
		// hasChild.
		List<InsuranceBO> result = null;
		if (hasChild()){
			result = new ArrayList<InsuranceBO>();
			String thisProdId = this.getInsurance().getProductCode();
			List<InsuranceBO> list = this.proposalBO.getInsuranceBOList();
			InsuranceBO insuranceBO = null;
			for(Iterator<InsuranceBO> iter = list.iterator();iter.hasNext();){
				insuranceBO = iter.next();
				if (insuranceBO.isAdd()){
					if(insuranceBO.getParent().getInsurance().getProductCode().equals(thisProdId)){
						result.add(insuranceBO);
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * 获取保险期的年数
	 * @param insuYears 保险期
	 * @param insuYearsFlag 保险期标识
	 * @return 保险期年数
	 */
	public int getPolicyPeriodYear(String insuYears,String insuYearsFlag){
		// Converts a term into a year count. An empty or null term gives 0, and flag "A" means
		// "until age", so the insured's age is subtracted. Example: "60" with "A" for an insured
		// aged 35 gives 25, and "20" with any other flag gives 20. A non-numeric term makes
		// Integer.parseInt throw NumberFormatException.
		int result = 0;
		if (insuYears!= null && !insuYears.equals("")){
			if ("A".equals(insuYearsFlag)){
				// The "A" case needs getInsurantBO to find the insured, which requires proposalBO
				// and a matching insurantSeq.
				result = Integer.parseInt(insuYears) - this.getInsurantBO().getAge();//保至某年龄：减去被保人年龄
			}else {
				result = Integer.parseInt(insuYears);
			}
		}
		return result;
	}
	
	/**
	 * 获取缴费期的年数
	 * @param payEndYear 缴费期
	 * @param payEndYearFlag 缴费期标识
	 * @return 缴费期年数
	 */
	public int getPayPeriodYear(String payEndYear,String payEndYearFlag){
		LogUtils.logDebug(LOG_TAG,"getPayPeriodYear  payEndYear is: "+payEndYear);
		LogUtils.logDebug(LOG_TAG,"getPayPeriodYear  payEndYearFlag is: "+payEndYearFlag);
		int result = 0;
		// Unlike getPolicyPeriodYear, the flag must also be present; a null or empty flag yields
		// 0.
		if (payEndYear!= null && !payEndYear.equals("") && payEndYearFlag != null && !payEndYearFlag.equals("")){
			// Single payment is checked before the flag, so "1000" counts as 1 year whatever the
			// flag is.
			if (PAY_INTV_ONE.equals(payEndYear)) {
				result = 1;	//趸缴，缴费期限是1年
			}else if ("A".equals(payEndYearFlag)){
				// Example: "60" with "A" for an insured aged 40 gives 20 payment years.
				result = Integer.parseInt(payEndYear) - this.getInsurantBO().getAge();//缴至某年龄：减去被保人年龄
			}else {
				result = Integer.parseInt(payEndYear);
			}
		}
		return result;
	}

	/**
	 * Shortcut that creates and registers an empty Interest when the id is not present yet.
	 */
	public Interest getInterest(String interestId){
		return getInterest(interestId,true);
	}


	/**
	 * Linear search returning the first entry whose id equals interestId. With crt false a miss
	 * returns null and leaves the list untouched; with crt true a new Interest is appended and the
	 * list is created if needed.
	 */
	public Interest getInterest(String interestId,boolean crt){
		Interest interest = null;
		if (this.getInterestList() != null && this.getInterestList().size() > 0){
			Iterator<Interest> iter = this.getInterestList().iterator();
			while(iter.hasNext()){
				Interest current = iter.next();
				if (current.getId() != null && current.getId().equals(interestId)){
					return current;
				}
			}
		}
		if (crt){
			if (this.getInterestList() == null){
				this.setInterestList(new ArrayList<Interest>());
			}
			interest = new Interest(interestId);
			interestList.add(interest);
		}
		return interest;
	}
	
	/**
	 * Replaces any entry with the same id; the new one always goes to the end, so the replaced
	 * entry's position is not kept.
	 */
	public void addInterest(Interest interest){
		Interest tmp = getInterest(interest.getId(),false);
		if (tmp != null){
			interestList.remove(tmp);
		}
		interestList.add(interest);
	}
	
	/**
	 * Does nothing when no interest has that id.
	 */
	public void removeInterest(String id){
		Interest tmp = getInterest(id,false);
		if (tmp != null){
			interestList.remove(tmp);
		}
	}

	/**
	 * Matches the insurance's insurantSeq against each insurant's seq and returns the first hit or
	 * null. The seq must be non-null, because equals is called on it.
	 */
	public InsurantBO getInsurantBO() {
		List<InsurantBO> list = this.proposalBO.getInsurantBOList();
		String insurantId = this.getInsurance().getInsurantSeq();
		InsurantBO insurantBO = null;
		for(Iterator<InsurantBO> iter = list.iterator();iter.hasNext();){
			insurantBO = iter.next();
			if (insurantId.equals(insurantBO.getInsurant().getSeq())){
				return insurantBO;
			}
		}
		return null;
	}

	public List<Interest> getInterestList() {
		return interestList;
	}

	public void setInterestList(List<Interest> interestList) {
		this.interestList = interestList;
	}

	/**
	 * 计算方法入口
	 * @param context 上下文
	 */
	public void compute(Context context) {
		//加载ComputeInstance
		if (computeInstance == null){
			try {
				// The executor is chosen by product id together with the isMult flag.
				computeInstance = LoadClassHelper.getComputeExecutor(this.getProduct().getId(), isMult());
			} catch (Exception e) {
				e.printStackTrace();
				LogUtils.logError(LOG_TAG,"compute LoadClassHelper.getComputeExecutor error: "+e.getMessage());
			}
		}
		//调用计算方法
		try {
			computeInstance.execute(this,context);
		}catch (Exception e){
			e.printStackTrace();
			LogUtils.logError(LOG_TAG,"compute computeInstance.execute error: "+e.getMessage());
		}
	}

	/**
	 * 利益文本生成方法入口
	 * @param isForceReset 是否强制重新加载textInstance
	 */
	public void initInterestText(boolean isForceReset) {
		//加载textInstance
		if ( isForceReset || textInstance == null){
			try {
				textInstance = LoadClassHelper.getTextExecutor(this.getProduct().getId());
			} catch (Exception e) {
				e.printStackTrace();
				LogUtils.logError(LOG_TAG,"compute LoadClassHelper.getTextExecutor error: "+e.getMessage());
			}
		}
		//调用文本生成方法
		try {
			textInstance.execute(this);
		}catch (Exception e){
			e.printStackTrace();
			LogUtils.logError(LOG_TAG,"compute textInstance.execute error: "+e.getMessage());
		}
		// The hasChild check is needed because getAddInsurance returns null when there are no
		// riders.
		if (isMain() || isMult()){
			if (hasChild()){
				List<InsuranceBO> addList = this.getAddInsurance();
				for (InsuranceBO addInsuranceBO:addList){
					addInsuranceBO.initInterestText(false);
				}
			}
		}
	}


	
	
	@Override
	public String toString() {
		// Shows the product name; getProduct may first reload the product from ProductPool.
		return this.getProduct()!=null?this.getProduct().getName():super.toString();
	}
	
	/**
	 * 获得利益文本，包含所有附加险的利益文本
	 * @return String
	 */
	public String getInterestTextIncludeAdd(){
		StringBuilder  intrestTextAll = new StringBuilder("");
		// A rider reports only its own text, with null read as empty.
		if(this.isAdd()){//如果是附加险
			intrestTextAll.append(interestText==null?"":interestText);
			return intrestTextAll.toString();
		}else{
			// Rider texts are appended after the main text, leaving out 124201; a rider without
			// text adds nothing.
			intrestTextAll.append(interestText==null?"":interestText);//主险文本
			// Null when there are no riders, hence the null and empty check.
			List<InsuranceBO> addInsurance = this.getAddInsurance();
			if(null != addInsurance && !addInsurance.isEmpty()){
				for(InsuranceBO thisInsuranceBO : addInsurance){
					if(!"124201".equals(thisInsuranceBO.getInsurance().getProductCode())){
						intrestTextAll.append(thisInsuranceBO.getInterestText()==null?"":thisInsuranceBO.getInterestText());//附加险文本
					}
				}
			}
			return  intrestTextAll.toString();
		}
	}

	/**
	 * 保费计算
	 *
	 * @param context
	 * @return 计算结果
	 */
	public boolean computePrem(Context context) {
		boolean result = false;
		if (computeInstance == null){
			try {
				computeInstance = LoadClassHelper.getComputeExecutor(this.getProduct().getId(), isMult());
			} catch (Exception e) {
				LogUtils.logError(LOG_TAG,"computePremium LoadClassHelper.getComputeExecutor error: "+e.getMessage());
				return result;
			}
		}
		try {
			result = computeInstance.computePrem(this,context);
		}catch (Throwable e){
			e.printStackTrace();
		}
		return result;
	}


	/**
	 * 职业加费后，保费计算
	 *
	 * @param context
	 * @return 计算结果
	 */
	public boolean computePremWithJob(Context context) {
		boolean result = false;
		if (computeInstance == null){
			try {
				computeInstance = LoadClassHelper.getComputeExecutor(this.getProduct().getId(), isMult());
			} catch (Exception e) {
				LogUtils.logError(LOG_TAG,"computePremium LoadClassHelper.getComputeExecutor error: "+e.getMessage());
				return result;
			}
		}
		try {
			result = computeInstance.computePremWithJob(this,context);
		}catch (Throwable e){
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Same pattern for the amount; a load failure returns false before the call.
	 */
	public boolean computeAmount(Context context) {
		boolean result = false;
		if (computeInstance == null){
			try {
				computeInstance = LoadClassHelper.getComputeExecutor(this.getProduct().getId(), isMult());
			} catch (Exception e) {
				LogUtils.logError(LOG_TAG,"computeRisk LoadClassHelper.getComputeExecutor error: "+e.getMessage());
				return result;
			}
		}
		try {
			result = computeInstance.computeAmount(this,context);
		}catch (Throwable e){
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Same pattern, delegating to computeAmountWithJob.
	 */
	public boolean computeAmountWithJob(Context context) {
		boolean result = false;
		if (computeInstance == null){
			try {
				computeInstance = LoadClassHelper.getComputeExecutor(this.getProduct().getId(), isMult());
			} catch (Exception e) {
				LogUtils.logError(LOG_TAG,"computeRisk LoadClassHelper.getComputeExecutor error: "+e.getMessage());
				return result;
			}
		}
		try {
			result = computeInstance.computeAmountWithJob(this,context);
		}catch (Throwable e){
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Same pattern, delegating to computeJobAddFee.
	 */
	public boolean computeJobAddFee(Context context) {
		boolean result = false;
		if (computeInstance == null){
			try {
				computeInstance = LoadClassHelper.getComputeExecutor(this.getProduct().getId(), isMult());
			} catch (Exception e) {
				LogUtils.logError(LOG_TAG,"computeRisk LoadClassHelper.getComputeExecutor error: "+e.getMessage());
				return result;
			}
		}
		try {
			result = computeInstance.computeJobAddFee(this,context);
		}catch (Throwable e){
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Same pattern, delegating to computeJobAddFeeWithJob.
	 */
	public boolean computeJobAddFeeWithJob(Context context) {
		boolean result = false;
		if (computeInstance == null){
			try {
				computeInstance = LoadClassHelper.getComputeExecutor(this.getProduct().getId(), isMult());
			} catch (Exception e) {
				LogUtils.logError(LOG_TAG,"computeRisk LoadClassHelper.getComputeExecutor error: "+e.getMessage());
				return result;
			}
		}
		try {
			result = computeInstance.computeJobAddFeeWithJob(this,context);
		}catch (Throwable e){
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 判断确认产品是否在允许的缴费方式内
	 * @param codeRanges 允许的缴费方式集合
	 * @return 判断结果
	 */
	public boolean inPayIntv(String codeRanges){
		boolean result = false;
		if (codeRanges != null && !codeRanges.equals("")){
			result = contains(codeRanges.split(","),this.getInsurance().getPayIntv());
		}
		return result;
	}

	/**
	 * 判断数组中是否包含特定code
	 * @param container 数组
	 * @param code 特定code
	 * @return 判断结果
	 */
	private boolean contains(String[] container, String code){
		boolean result = false;
		if (container == null || container.length == 0){
			result = false;
		}else{
			for (int i = 0; i < container.length; i++){
				if (container[i] != null && container[i].equals(code)){
					result = true;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * 获取与最大保险年龄相匹配的保险期限
	 * @param maxAge 最大保险年龄
	 * @param maxAgeFlag 最大保险年龄标识
	 * @return 与最大保险年龄相匹配的保险期限
	 */
	public String getInsuYearsRangeByAge(String maxAge,String maxAgeFlag){
		LogUtils.logDebug(LOG_TAG,"getInsuYearsRangeByAge maxInsuYears is:" + maxAge);
		StringBuffer result = new StringBuffer("");
		Attribute insuYearsAttr = this.getProduct().getFormAttributeByID("insuYears");
		int maxPeriodYear = getPolicyPeriodYear(maxAge, maxAgeFlag);
		int tmpPeriodYear = 0;
		for(Item i:insuYearsAttr.getItemList()){
			String tmpIdValue = i.getId();
			tmpPeriodYear = getPolicyPeriodYear(i.getId(), i.getFlag());
			if (tmpPeriodYear <= maxPeriodYear){
				if (result.length() == 0){
					result.append(tmpIdValue);
				}else{
					result.append(",").append(tmpIdValue);
				}
			}
		}
		return result.toString();
	}

	/**
	 * 获取与主险或附加万能险相匹配的缴费期间
	 * @param periodRanges 缴费期限集合
	 * @return 与主险或附加万能险相匹配的缴费期限
	 */
	public String getPayEndYearRangeByParent(String periodRanges){
		// Main and isMult insurances are not limited by a parent and get the list unchanged.
		if (this.isMain() || this.isMult()){
			return periodRanges;
		}else{
			String parentPeriod = this.getParent().getInsurance().getPayEndYear();
			String parentPeriodFlag = this.getParent().getInsurance().getPayEndYearFlag();
			LogUtils.logDebug(LOG_TAG,"getPeriodRange periodRanges is:" + periodRanges);
			LogUtils.logDebug(LOG_TAG,"getPeriodRange parentPeriod is:" + parentPeriod);
			LogUtils.logDebug(LOG_TAG,"getPeriodRange parentPeriodFlag is:" + parentPeriodFlag);
			StringBuffer result = new StringBuffer("");
			// Each entry has the form "value:flag" and must contain a colon, because index 1 of
			// the split is read.
			String[] pr = periodRanges.split(",");
			String[] cpr = null;
			String tmpRange = null;
			// With no parent pay period there is nothing to compare against, so no option is
			// allowed.
			if (parentPeriod == null || parentPeriod.equals("")){
				return "";
			}
			int parentPeriodYears = getPayPeriodYear(parentPeriod, parentPeriodFlag);
			int childPeriodYears = 0;
			for (int i = 0; i < pr.length; i++){
				tmpRange = pr[i];
				cpr = tmpRange.split(":");
				childPeriodYears = getPayPeriodYear(cpr[0], cpr[1]);
				// Keeps options no longer than the parent's payment. Example: parent "20"/"Y" is
				// 20 years; for "10:Y,30:Y,1000:Y", 10 is kept, 30 dropped, and 1000 counts as 1
				// year and is kept, giving "10:Y,1000:Y".
				if (childPeriodYears <= parentPeriodYears){
					if (result.length() == 0){
						result.append(tmpRange);
					}else{
						result.append(",").append(tmpRange);
					}
				}
			}
			return result.toString();
		}
	}

	/**
	 * 获取与主险或附加万能险相匹配的险种期限
	 * @param periodRanges 险种期限集合
	 * @return 与主险或附加万能险相匹配的险种期限
	 */
	public String getInsuYearsRangeByParent(String periodRanges){
		// Same filtering as getPayEndYearRangeByParent, but on insurance periods, converted by
		// getPolicyPeriodYear instead.
		if (this.isMain() || this.isMult()){
			return periodRanges;
		}else{
			String parentPeriod = this.getParent().getInsurance().getInsuYears();
			String parentPeriodFlag = this.getParent().getInsurance().getInsuYearsFlag();
			LogUtils.logDebug(LOG_TAG,"getPeriodRange periodRanges is:" + periodRanges);
			LogUtils.logDebug(LOG_TAG,"getPeriodRange parentPeriod is:" + parentPeriod);
			LogUtils.logDebug(LOG_TAG,"getPeriodRange parentPeriodFlag is:" + parentPeriodFlag);
			StringBuffer result = new StringBuffer("");
			String[] pr = periodRanges.split(",");
			String[] cpr = null;
			String tmpRange = null;
			if (parentPeriod == null || parentPeriod.equals("")){
				return "";
			}
			int parentPeriodYears = getPolicyPeriodYear(parentPeriod, parentPeriodFlag);
			int childPeriodYears = 0;
			for (int i = 0; i < pr.length; i++){
				tmpRange = pr[i];
				cpr = tmpRange.split(":");
				childPeriodYears = getPolicyPeriodYear(cpr[0], cpr[1]);
				// Example: parent insurance "30"/"Y" gives 30 years; "20:Y,60:A" for an insured
				// aged 25 keeps "20:Y" and drops "60:A" (35 years).
				if (childPeriodYears <= parentPeriodYears){
					if (result.length() == 0){
						result.append(tmpRange);
					}else{
						result.append(",").append(tmpRange);
					}
				}
			}
			return result.toString();
		}
	}

	/**
	 * 获取与保险期间相匹配的缴费期限
	 * @param payEndYears 缴费期限集合
	 * @param periodRanges 最大保险期间
	 * @return 与保险期间相匹配的缴费期限
	 */
	public String getPayEndYearsRangeByInsuYears(String payEndYears,String periodRanges){
		// The cap is this insurance's own period; without both period and flag no payment option
		// is allowed.
		String insuYears = this.getInsurance().getInsuYears();
		String insuYearsFlag = this.getInsurance().getInsuYearsFlag();
		if (insuYears == null || insuYears.equals("") || insuYearsFlag == null || insuYearsFlag.equals("")){
			return "";
		}else{
			LogUtils.logDebug(LOG_TAG,"getPeriodRange periodRanges is:" + payEndYears);
			LogUtils.logDebug(LOG_TAG,"getPeriodRange insuYears is:" + insuYears);
			LogUtils.logDebug(LOG_TAG,"getPeriodRange insuYearsFlag is:" + insuYearsFlag);
			StringBuffer result = new StringBuffer("");
			// Here cpr holds the payment candidates, while pr is reused first for the optional cap
			// and then for each candidate's split.
			String[] cpr = payEndYears.split(",");
			String[] pr = null;
			String tmpRange = null;
			int parentPeriodYears = getPolicyPeriodYear(insuYears, insuYearsFlag);
			//如果险种被保险人年龄大于产品被保险人年龄，依据产品被保险人年龄计算险种年期
			if(periodRanges != null && !periodRanges.equals(""))
			{
				// periodRanges is a single "value:flag" pair, and the smaller of the two caps
				// wins. Example: own "30"/"Y" is 30; "70:A" for an insured aged 45 is 25; the cap
				// becomes 25, so "10:Y,20:Y,30:Y" yields "10:Y,20:Y".
				pr = periodRanges.split(":");
				int parentPeriodYears2 = getPolicyPeriodYear(pr[0], pr[1]);
				parentPeriodYears = parentPeriodYears>parentPeriodYears2?parentPeriodYears2:parentPeriodYears;
			}
			int childPeriodYears = 0;
			for (int i = 0; i < cpr.length; i++){
				tmpRange = cpr[i];
				pr = tmpRange.split(":");
				childPeriodYears = getPayPeriodYear(pr[0], pr[1]);
				if (childPeriodYears <= parentPeriodYears){
					if (result.length() == 0){
						result.append(tmpRange);
					}else{
						result.append(",").append(tmpRange);
					}
				}
			}
			return result.toString();
		}
	}

	/**
	 * 获取两个集合中相匹配的险种期限
	 * @param periodRange1 理论险种期限集合
	 * @param periodRange2 实际险种期限集合
	 * @return 两个集合中相匹配的险种期限
	 */
	public String getPeriodRangeIntersection(String periodRange1,String periodRange2){
		// Either side null or empty gives "".
		if (periodRange1 == null || periodRange1.equals("")
				|| periodRange2 == null || periodRange2.equals("")){
			return "";
		}else{
			LogUtils.logDebug(LOG_TAG,"getPeriodRangeIntersection periodRange1 is:" + periodRange1);
			LogUtils.logDebug(LOG_TAG,"getPeriodRangeIntersection periodRange2 is:" + periodRange2);
			StringBuffer result = new StringBuffer("");
			String[] pr1 = periodRange1.split(",");
			String[] pr2 = periodRange2.split(",");
			String tmpRange = null;
			// Keeps the order of the first list and exact-matches each entry against the second.
			// Example: "10:Y,20:Y,30:Y" with "20:Y,30:Y,40:Y" gives "20:Y,30:Y". A value repeated
			// in the first list appears repeated in the result.
			for (int i = 0; i < pr1.length; i++){
				tmpRange = pr1[i];
				if (contains(pr2, tmpRange)){
					if (result.length() == 0){
						result.append(tmpRange);
					}else{
						result.append(",").append(tmpRange);
					}
				}
			}
			return result.toString();
		}
	}

	/**
	 * 判断产品是否父产品
	 * @param productId 产品ID
	 * @return 产品是否为父产品
	 */
	public boolean isParentInsurance(String productId){
		InsuranceBO parent = getParent();
		// Compares the parent's product id, not the product code stored on the insurance; false
		// when there is no parent.
		if (parent != null && parent.getProduct().getId().equals(productId)){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * 获取最大满期年龄(投保人)
	 * @return 投保人满期年龄
	 */
	public int getExpireAppntAge(){
		// Applicant age plus the insurance period in years. With flag "A" the years are counted
		// from the insured's age. Example: applicant 40, insured 10 and "60"/"A" give 40 + 50 =
		// 90.
		return this.getProposalBO().getApplicantBO().getAge() + getPolicyPeriodYear(this.getInsurance().getInsuYears(), this.getInsurance().getInsuYearsFlag());
	}

	/**
	 * 获取最大满期年龄(被保人)
	 * @return 被保人满期年龄
	 */
	public int getExpireInsurantAge(){
		// Insured age plus period years. With flag "A" this equals the target age: for example
		// "60"/"A" gives 60 whatever the age.
		return this.getInsurantBO().getAge() + getPolicyPeriodYear(this.getInsurance().getInsuYears(), this.getInsurance().getInsuYearsFlag());
	}
	
	/**
	 * 计算保障额度，默认为0
	 * @return double 保障额度
	 */
	public double computeHospitalRiskAmount(){
		// Returns the constant 0, like the other compute/sum risk amount methods below.
		return 0;
	}
	
	/**
	 * 累计保障额度，默认为0
	 * @return double 保障额度
	 */
	public double sumHospitalRiskAmount(){
		return 0;
	}
	
	/**
	 * 计算保障额度，默认为0
	 * @return double 保障额度
	 */
	public double computeLifeRiskAmount(){
		return 0;
	}
	
	/**
	 * 累计保障额度，默认为0
	 * @return double 保障额度
	 */
	public double sumLifeRiskAmount(){
		return 0;
	}
	
	/**
	 * 计算保障额度，默认为0
	 * @return double 保障额度
	 */
	public double computeSuddRiskAmount(){
		return 0;
	}
	
	/**
	 * 累计保障额度，默认为0
	 * @return double 保障额度
	 */
	public double sumSuddRiskAmount(){
		return 0;
	}
	
	/**
	 * 计算保障额度，默认为0
	 * @return double 保障额度
	 */
	public double computeDiseaRiskAmount(){
		return 0;
	}
	
	/**
	 * 累计保障额度，默认为0
	 * @return double 保障额度
	 */
	public double sumDiseaRiskAmount(){
		return 0;
	}
	
	/**
	 * 获取该险种包含的附加险所对应的computerInterestStyle集合
	 * @return InterestStyle[]
	 */
	public InterestStyle[]  getInterestStyleIncludeAdd(){
	    // Without riders the own array is returned as is, possibly null. With riders, own styles
	    // come first and each rider's styles follow in getAddInsurance order, deduplicated by id
	    // so the first occurrence wins.
	    if(this.hasChild()){
			ArrayList<InterestStyle> sumInterestStyle = new  ArrayList<InterestStyle>();
			Map<String,String> isMap = new HashMap<String,String>();
			InterestStyle [] is = this.getInterestStyles();
			if (is != null &&  is.length > 0){
				LogUtils.logDebug(LOG_TAG,"getInterestDataStyle length is: " + is.length);
				for (int i = 0; i < is.length; i++){
					// isMap records seen ids. An id is marked before the product-specific
					// exclusions, so an excluded own style also blocks a rider style with the same
					// id.
					if (isMap.get(is[i].getId()) == null
							|| isMap.get(is[i].getId()).equals("")){
						isMap.put(is[i].getId(), "Y");
						// For own product 112222, or 112223, in a proposal where has124401 holds,
						// the listed cumulative survival styles are left out of the result.
						if ("112222".equals(getInsurance().getProductCode())
								&& getProposalBO().has124401()
								&& is[i].getId().equals("computeSumSurviveValueByYear")) {
							//不需要按保单年度累计生存金
						} else if ("112223".equals(getInsurance().getProductCode())
								&& getProposalBO().has124401()
								&& (is[i].getId().equals("computeSumSurviveValueByYear") || is[i].getId().equals("computeSumBirthdayValue"))) {
							//不需要按保单年度累计生存金 , 不需要累计被保险人生日的生存金
						} else {
							sumInterestStyle.add(is[i]);

						}

					}
				}
			}
			List<InsuranceBO> addInsuranceBOList = this.getAddInsurance();
			if(null != addInsuranceBOList && !addInsuranceBOList.isEmpty()){
				for(InsuranceBO thisInsuranceBO : addInsuranceBOList){
					// Rider 124201 is skipped before deduplication, so its ids never enter isMap
					// and never block anything.
					if("124201".equals(thisInsuranceBO.getInsurance().getProductCode())){
						//该附加险不参与累计
						continue;
					}
					InterestStyle []  cis = thisInsuranceBO.getInterestStyles();
					if (cis != null &&  cis.length > 0){
						LogUtils.logDebug(LOG_TAG,"getChildInterestDataStyle length is: " + cis.length);
						for (int j = 0; j < cis.length; j++){
							if (isMap.get(cis[j].getId()) == null
									|| isMap.get(cis[j].getId()).equals("")){
								isMap.put(cis[j].getId(), "Y");
								// For main 111401 with rider 124402, the listed M and H styles of
								// that rider are dropped and only a log line is written; ids not
								// named here, such as the L series, are added.
								if ("111401".equals(this.getInsurance().getProductCode())
											&& "124402".equals(thisInsuranceBO.getInsurance().getProductCode())
											&& (cis[j].getId().equals("computeIntoM")
											|| cis[j].getId().equals("computePremM")
											|| cis[j].getId().equals("computeSumPremM")
											|| cis[j].getId().equals("computeInitM")
											|| cis[j].getId().equals("computeAccountValueM")
											|| cis[j].getId().equals("computePartReceiveM")
											|| cis[j].getId().equals("computeYearValueReceiveML")
											|| cis[j].getId().equals("computeAccountValueML")
											|| cis[j].getId().equals("computeCashValueML")
											|| cis[j].getId().equals("computeDieML")
											|| cis[j].getId().equals("computeExpireValueML")
											|| cis[j].getId().equals("computeYearValueReceiveMM")
											|| cis[j].getId().equals("computeAccountValueMM")
											|| cis[j].getId().equals("computeCashValueMM")
											|| cis[j].getId().equals("computeDieMM")
											|| cis[j].getId().equals("computeExpireValueMM")
											|| cis[j].getId().equals("computeYearValueReceiveMH")
											|| cis[j].getId().equals("computeAccountValueMH")
											|| cis[j].getId().equals("computeCashValueMH")
											|| cis[j].getId().equals("computeDieMH")
											|| cis[j].getId().equals("computeExpireValueMH")
											|| cis[j].getId().equals("computeSurviveSumValueM")
											|| cis[j].getId().equals("computeIntoH")
											|| cis[j].getId().equals("computePremH")
											|| cis[j].getId().equals("computeSumPremH")
											|| cis[j].getId().equals("computeInitH")
											|| cis[j].getId().equals("computeAccountValueH")
											|| cis[j].getId().equals("computePartReceiveH")
											|| cis[j].getId().equals("computeYearValueReceiveHL")
											|| cis[j].getId().equals("computeAccountValueHL")
											|| cis[j].getId().equals("computeCashValueHL")
											|| cis[j].getId().equals("computeDieHL")
											|| cis[j].getId().equals("computeExpireValueHL")
											|| cis[j].getId().equals("computeYearValueReceiveHM")
											|| cis[j].getId().equals("computeAccountValueHM")
											|| cis[j].getId().equals("computeCashValueHM")
											|| cis[j].getId().equals("computeDieHM")
											|| cis[j].getId().equals("computeExpireValueHM")
											|| cis[j].getId().equals("computeYearValueReceiveHH")
											|| cis[j].getId().equals("computeAccountValueHH")
											|| cis[j].getId().equals("computeCashValueHH")
											|| cis[j].getId().equals("computeDieHH")
											|| cis[j].getId().equals("computeExpireValueHH")
											|| cis[j].getId().equals("computeSurviveSumValueH"))){
										LogUtils.logInfo("LS", "this.getInsurance().getProductCode()");
								}else{
										sumInterestStyle.add(cis[j]);
									}
							}

						}
					}

				}

			}
			// toArray with a sized array returns that array filled in list order.
			return sumInterestStyle.toArray(new InterestStyle[sumInterestStyle.size()]);
		}else{
			return this.getInterestStyles();
		}

	}
	
	/**
	 * 获取该险种包含的附加险所对应的computerInterestStyle集合，排除指定产品代码的附加险
	 * @param productCode 需排除的附加险产品代码
	 * @return InterestStyle[]
	 */
	public InterestStyle[]  getInterestStyleExcludeAdd(String productCode){
	    // Same merge as getInterestStyleIncludeAdd, except that the rider to skip is the given
	    // productCode, and there is no 111401/124402 filter; productCode must be non-null.
	    if(this.hasChild()){
			ArrayList<InterestStyle> sumInterestStyle = new  ArrayList<InterestStyle>();
			Map<String,String> isMap = new HashMap<String,String>();
			InterestStyle [] is = this.getInterestStyles();
			if (is != null &&  is.length > 0){
				LogUtils.logDebug(LOG_TAG,"getInterestDataStyle length is: " + is.length);
				for (int i = 0; i < is.length; i++){
					if (isMap.get(is[i].getId()) == null
							|| isMap.get(is[i].getId()).equals("")){
						isMap.put(is[i].getId(), "Y");
						if ("112222".equals(getInsurance().getProductCode())
								&& getProposalBO().has124401()
								&& is[i].getId().equals("computeSumSurviveValueByYear")) {
							//不需要按保单年度累计生存金
						} else if ("112223".equals(getInsurance().getProductCode())
								&& getProposalBO().has124401()
								&& (is[i].getId().equals("computeSumSurviveValueByYear") || is[i].getId().equals("computeSumBirthdayValue"))) {
							//不需要按保单年度累计生存金 , 不需要累计被保险人生日的生存金
						} else {
							sumInterestStyle.add(is[i]);
						}
					}
				}
			}
			List<InsuranceBO> addInsuranceBOList = this.getAddInsurance();
			if(null != addInsuranceBOList && !addInsuranceBOList.isEmpty()){
				for(InsuranceBO thisInsuranceBO : addInsuranceBOList){
					if(productCode.equals(thisInsuranceBO.getInsurance().getProductCode())){
						continue;
					}
					InterestStyle []  cis = thisInsuranceBO.getInterestStyles();
					if (cis != null &&  cis.length > 0){
						LogUtils.logDebug(LOG_TAG,"getChildInterestDataStyle length is: " + cis.length);
						for (int j = 0; j < cis.length; j++){
							if (isMap.get(cis[j].getId()) == null
									|| isMap.get(cis[j].getId()).equals("")){
								isMap.put(cis[j].getId(), "Y");
								sumInterestStyle.add(cis[j]);
							}
						}
					}

				}

			}
			return sumInterestStyle.toArray(new InterestStyle[sumInterestStyle.size()]);
		}else{
			return this.getInterestStyles();
		}

	}
	
	/**
	 * 构建包含附加险的interestMap
	 * @param interestStyles  利益展示列表
	 * @return Map<String,Interest>
	 */
	public Map<String,Interest> getInterestMapIncludeAdd(InterestStyle[] interestStyles) {
		// Returns null for a null or empty style array. Otherwise each style gets a fresh Interest
		// whose data list holds, for every index below the longest series, the string sum of that
		// style's values across this insurance and its riders except 124201. Styles with a
		// repeated id overwrite earlier map entries.
		LogUtils.logDebug(LOG_TAG, "interestStyles length is: " +  (interestStyles == null ? 0 : interestStyles.length));
		if (interestStyles == null || interestStyles.length == 0) {
			return null;
		}
		Map<String,Interest> interestMap = new HashMap<String,Interest>();
		// Computed once and passed to every sum, where it decides between plain and offset-shifted
		// indexing.
		int interestOffsetDiff = this.getInterestOffsetDiff();
		int dataSize = this.getMaxDataSize();
		for (int i = 0; i < interestStyles.length; i++){
			List<Interest> interestList = this.getSameInterest(interestStyles[i].getId());
			Interest tmpInterest = new Interest(interestStyles[i]);
			for (int j = 0 ; j < dataSize; j++){
				tmpInterest.getInterestDataList().add(sumInterestValue(interestList,j,interestStyles[i].getId(),interestOffsetDiff));
			}
			interestMap.put(tmpInterest.getId(), tmpInterest);
		}
		return interestMap;
	}

	/**
	 * 获得包含附加险的每个Interest下InterestDataList的最大值
	 * @return int
	 */
	private int getMaxDataSize(){
		int result = 0;
		if (this.getInterestList() != null && !this.getInterestList().isEmpty()){
			Interest tmpInterest = null;
			for (Iterator<Interest> iter = this.getInterestList().iterator();iter.hasNext();){
				tmpInterest = iter.next();
				if (tmpInterest != null && tmpInterest.getInterestDataList() != null){
					if (result < tmpInterest.getInterestDataList().size()){
						result =  tmpInterest.getInterestDataList().size();
					}
				}
			}
			if (this.hasChild()){
				List<InsuranceBO> addInsurance = this.getAddInsurance();
				InsuranceBO tmpInsuranceBO = null;
				for(Iterator<InsuranceBO>iter = addInsurance.iterator();iter.hasNext();){
					tmpInsuranceBO =  iter.next();
					if (tmpInsuranceBO.getInterestList() != null && !tmpInsuranceBO.getInterestList().isEmpty()){
						for (Iterator<Interest> iter2 = tmpInsuranceBO.getInterestList().iterator();iter2.hasNext();){
							tmpInterest = iter2.next();
							if (result < tmpInterest.getInterestDataList().size()){
								result =  tmpInterest.getInterestDataList().size();
							}
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * 根据index计算interestList中每个Interest的InterestDataList的第index个值相加求和
	 * @param interestList 利益集合
	 * @param index 求和index
	 * @param interestId 利益id
	 * @return String
	 */
	private String sumInterestValue(List<Interest> interestList,int index,String interestId,int interestOffsetDiff){
		// Both result and tmp start from the library zero constant, and result serves only as the
		// zero to compare the final sum against.
		BigDecimal result = new BigDecimal(ComputeCst.ZERO_INTEREST);

		if (interestList != null && interestList.size() > 0){
			BigDecimal tmp = new BigDecimal(ComputeCst.ZERO_INTEREST);
			// Rounding precision comes from the first interest only and is applied to the whole
			// sum.
			int digit = interestList.get(0).getDigit();
			// A substring test on a comma-joined string: any id that occurs inside it matches.
			// Matching ids return the first series' raw value at index, without summing, and index
			// must lie within that list.
			if ("computePolicyYear,computeInsurantAge".contains(interestId)){
				return interestList.get(0).getInterestDataList().get(index).toString();
			}else{
				int dataSize;
				int newIndex;
				for (Iterator<Interest> iter = interestList.iterator();iter.hasNext();){
					Interest currentInterest = iter.next();
					if (currentInterest != null
							&& currentInterest.getInterestDataList() != null
							&& !currentInterest.getInterestDataList().isEmpty()){
						dataSize = currentInterest.getInterestDataList().size();
						// Plain indexing applies when offsets all agree, or for the per-year
						// premium ids, but only when the proposal does not contain product 111401;
						// otherwise the offset-shifted branch below is used.
						if ((interestOffsetDiff == 0 || "computePremByYear,computeSumPremByYear,computePremByYearWithJobAddFee,computeSumPremByYearWithJobAddFee".contains(interestId)) && !proposalBO.hasContainProductCode("111401")){
							//当两个利益集合的offset差值为0时，直接按index相加
							//按年保费类利益，直接相加
							if (index < dataSize){
								// Past a series' end, computeSum* ids carry the last value forward
								// so a running total stays in the sum, while other ids contribute
								// nothing.
								tmp = tmp.add((BigDecimal) currentInterest.getInterestDataList().get(index));
							}else if (interestId.startsWith("computeSum")){
								tmp = tmp.add((BigDecimal) currentInterest.getInterestDataList().get(dataSize - 1));
							}						
						}else{
							//当两个利益集合的offset差值不为0时，按新的index进行相应的相加
							newIndex =  index - currentInterest.getOffset();
							if (newIndex >= 0){
								if (newIndex < dataSize){
									tmp = tmp.add((BigDecimal) currentInterest.getInterestDataList().get(newIndex));
								}else if (interestId.startsWith("computeSum")){
									tmp = tmp.add((BigDecimal) currentInterest.getInterestDataList().get(dataSize - 1));
								}
							}
						}
					}
				}
				// compareTo ignores scale, so any zero sum returns the zero string constant; other
				// sums are rounded to digit places by NumberUtils.round2str.
				if (tmp != null && tmp.compareTo(result) != 0){
					return NumberUtils.round2str(tmp, digit);
				}else{
					return ComputeCst.ZERO_INTEREST_TO_STRING;
				}
			}

		}else{
			return ComputeCst.ZERO_INTEREST_TO_STRING;
		}

	}

	/**
	 * 获取现所有险种的同类型利益集合
	 * @param interestStyleId 利益id
	 * @return List<Interest>
	 */
	private List<Interest> getSameInterest(String interestStyleId){
		// Collects this insurance's interest with the given id, then the same-id interests of each
		// rider except 124201. It returns an empty list when this insurance has no interests,
		// since the rider lookup sits inside that check.
		List<Interest> iList = new ArrayList<Interest>();
		if (this.getInterestMap() != null){
			Interest tmp = this.getInterestMap().get(interestStyleId);
			if (tmp != null){
				iList.add(tmp);
			}
			if (hasChild()) {
				List<InsuranceBO> addInsuranceBOList = this.getAddInsurance();
				for (InsuranceBO thisInsuranceBO : addInsuranceBOList) {
					if ("124201".equals(thisInsuranceBO.getInsurance().getProductCode())){
						//该附加险不参与累计
						continue;
					}
					List<Interest> childInterestList = thisInsuranceBO.getSameInterest(interestStyleId);
					if (childInterestList != null && childInterestList.size() > 0) {
						iList.addAll(childInterestList);
					}
				}
			}
		}
		return iList;
	}

	/**
	 * 求包含附加险的所有险种下利益Interest的offset的差值
	 * @return int
	 */
	public int getInterestOffsetDiff(){
		// Both bounds start at 1, so 1 always takes part. Example: offsets 1, 1 and 3 give 2, but
		// offsets all equal to 2 give 2 − 1 = 1, not 0. Riders are included without excluding
		// 124201.
		int minOffset = 1;
		int maxOffset = 1;
		List<Interest> allInterest = new ArrayList<Interest>();
		if (this.getInterestList() != null && !this.getInterestList().isEmpty()){
			allInterest.addAll(this.getInterestList());
		}
		if(this.hasChild()){
			List<InsuranceBO> addInsurance = this.getAddInsurance();
			InsuranceBO tmpInsuranceBO = null;
			for(Iterator<InsuranceBO> iter = addInsurance.iterator();iter.hasNext();){
				tmpInsuranceBO = iter.next();
				if (tmpInsuranceBO.getInterestList() != null && !tmpInsuranceBO.getInterestList().isEmpty()){
					allInterest.addAll(tmpInsuranceBO.getInterestList());
				}
			}
		}
		for (Interest interest:allInterest){
			if (minOffset > interest.getOffset()){
				minOffset = interest.getOffset();
			}
			if (maxOffset < interest.getOffset()){
				maxOffset = interest.getOffset();
			}
		}
		return maxOffset - minOffset;
	}

	/**
	 * 获得当前险种的map型利益集合
	 * @return Map<String,Interest>
	 */
	public Map<String,Interest> getInterestMap() {
		// Built fresh on each call. Null when there are no interests, and for a repeated id the
		// later entry wins.
		if (this.getInterestList() == null || this.getInterestList().isEmpty()){
			return null;
		}else{
			Map<String,Interest> map = new HashMap<String,Interest>();
			Interest tmp = null;
			for (Iterator<Interest> iter = this.getInterestList().iterator();iter.hasNext();){
				tmp = iter.next();
				if (tmp != null){
					map.put(tmp.getId(), tmp);
				}
			}
			return map;
		}
	}

	/**
	 * 根据父险种的缴费期限计算得到的保险期限
	 * @return 保险期限（带标识，如10:A）
	 */
	public String computeInsuYearsByParentPayEndYear(){
		// For a rider, returns the parent's payment period as "value:flag", mapping single payment
		// to one year. Example: parent "1000" with flag "Y" gives "1:Y", parent "20"/"Y" gives
		// "20:Y". Non-riders get "".
		if(isAdd()){
			String parentPayEndYear = getParent().getInsurance().getPayEndYear();
			String parentPayEndYearFlag = getParent().getInsurance().getPayEndYearFlag();
			if (PAY_INTV_ONE.equals(parentPayEndYear)) {
				parentPayEndYear = "1";
			}
			return parentPayEndYear + ":" + parentPayEndYearFlag;
		}
		return "";
	}

	/**
	 * 获取保费总和
	 * @return 保费总和
	 */
	public String getSumPrem(){
		// Total premium is the periodic premium times the payment years, rounded to 0 digits.
		// Example: prem "1200.5" with "20"/"Y" gives 24010, and single payment multiplies by 1.
		Double prem = Double.valueOf(getInsurance().getPrem());
		LogUtils.logDebug(LOG_TAG,"getSumPrem prem is:" + prem);
		String payEndYear = getInsurance().getPayEndYear();
		LogUtils.logDebug(LOG_TAG,"getSumPrem payEndYear is:" + payEndYear);
		String payEndYearFlag = getInsurance().getPayEndYearFlag();
		LogUtils.logDebug(LOG_TAG,"getSumPrem payEndYearFlag is:" + payEndYearFlag);
		return NumberUtils.round2str(prem * getPayPeriodYear(payEndYear, payEndYearFlag),0);
	}

	/**
	 * 获取职业加费后保费总和
	 * @return 保费总和
	 */
	public String getSumPremWithJob(){
		// Same total as getSumPrem but from the job-loaded premium; the log lines reuse
		// getSumPrem's labels.
		Double prem = Double.valueOf(getInsurance().getPremWithJob());
		LogUtils.logDebug(LOG_TAG,"getSumPrem prem is:" + prem);
		String payEndYear = getInsurance().getPayEndYear();
		LogUtils.logDebug(LOG_TAG,"getSumPrem payEndYear is:" + payEndYear);
		String payEndYearFlag = getInsurance().getPayEndYearFlag();
		LogUtils.logDebug(LOG_TAG,"getSumPrem payEndYearFlag is:" + payEndYearFlag);
		return NumberUtils.round2str(prem * getPayPeriodYear(payEndYear, payEndYearFlag),0);
	}

	/**
	 * 重新计算保费后返回保费
	 * @return prem 保费
	 */
	public String computeAndReturnPrem(){
		// Uses the stored context and ignores computePrem's boolean, so after a failed computation
		// the previously stored premium is returned.
		computePrem(context);
		return this.getInsurance().getPrem();
	}

	/**
	 * 重新计算职业加费后保费后返回
	 * @return prem 保费
	 */
	public String computeAndReturnPremWithJob(){
		// Same as computeAndReturnPrem for the job-loaded premium.
		computePremWithJob(context);
		return this.getInsurance().getPremWithJob();
	}

	/**
	 * 重新计算保额后返回保额
	 * @return amount 保额
	 */
	public String computeAndReturnAmount(){
		// Same pattern for the amount, returning whatever amount the insurance holds after the
		// call.
		computeAmount(context);
		return this.getInsurance().getAmount();
	}

	/**
	 * 重新计算职业加费后保额后返回
	 * @return amount 保额
	 */
	public String computeAndReturnAmountWithJob(){
		// Same pattern for the job-loaded amount.
		computeAmountWithJob(context);
		return this.getInsurance().getAmountWithJob();
	}

 	/**
	 * 判断param描述的规则的结果是否为true
	 * @param attribute 属性
	 * @param param 判断规则的ID或者ruleCode
	 */
	@Override
	public boolean isTrue(Attribute attribute,String param){
		boolean result = false;
		// A null attribute or empty param gives false.
		if (attribute == null || param == null || param.equals("")){
			result = false;
		}else{
			try{
				InterpreterWrapper iw = new InterpreterWrapper();
				// The interpreter's answer is read as follows: null, empty or "true" gives true,
				// "false" gives false, and anything else is taken as the id of one of the
				// product's no-check rules.
				String resultCode = iw.evalGet(param, attribute);
				if (resultCode == null || resultCode.equals("") || resultCode.equals("true")){
					result = true;
				}else if (resultCode.equals("false")){
					result = false;
				}else{

					// The named rule is run through InsuranceRuleCheck against this insurance and
					// its message's validity decides. A missing rule or a null message gives true.
					Rule noCheckRule = this.getProduct().getNoCheckRuleByID(resultCode);
					if (noCheckRule != null){
						InsuranceRuleCheck irc = new InsuranceRuleCheck();
						Message msg = irc.checkRule(noCheckRule,this);
						if (msg != null){
							result = msg.isValid();
						}else{
							result = true;
						}
					}else{
						result = true;
					}

				}
			}catch(Exception e){
				//错误情况下，判断规则出错，统一处理为true
				result = true;
			}
		}
		return result;
	}
	/**
	 * 判断是否是本人
	 */
	public boolean isSamePeople()
	{
			// Depends on proposalBO, its applicant BO and applicant being set.
			return this.getProposalBO().getApplicantBO().getApplicant().getRelationToFirstInsurant().equals("00");
	}
	
	/**
	 * 取被保险人名下首个带社保标识的险种的社保标识，没有则默认都可选
	 */
	public String getInsurantSocialInsuFlag()
	{
		// Walks the insured's insurances in order. It skips any whose record is null, whose
		// social-insurance flag is null, or whose insurantSeq is empty, and the first remaining
		// one supplies the flag. With none left, the default "Y,N" is returned.
		String flag = "Y,N";//默认都可选
		
		InsurantBO insurantBo = this.getInsurantBO();

		List<InsuranceBO> insuranceList = insurantBo.getAllInsurance();
		if (insuranceList != null && !insuranceList.isEmpty()){
			Iterator<InsuranceBO> iter = insuranceList.iterator();
			while (iter.hasNext()){
				InsuranceBO insuranceBO = iter.next();
				if (insuranceBO.getInsurance() == null || insuranceBO.getInsurance().getSocialInsuFlag() == null || insuranceBO.getInsurance().getInsurantSeq().equals("")){
					//不加了，继续找下一个
				}else{//否则，按该险种是否社保，来判断该被保险人为社保
					flag = insuranceBO.getInsurance().getSocialInsuFlag();
					break;
				}
			}
		}
			
		
		return flag;
	}
	
	/**
	 * 利率计算-方式1
	 * 累加前面各期的值（保持保额或本金不变），例本金为P，利率是 R，x 为期数
	 * @param interestId 利益
	 * @param i 期数
	 * @param rate 利率
	 * 
	 * @return BigDecimal
	 */
	public BigDecimal sumInterestWithRate1(String interestId,int i,double rate){
		// Sums value[k] × (1 + rate × (i − k)) over k below both i and the list size. Example:
		// values 100 and 100, i = 2 and rate 0.05 give 100 × 1.10 + 100 × 1.05 = 215. A missing or
		// empty series gives 0, and the lookup never creates an Interest.
		Interest interest = this.getInterest(interestId, false);
		BigDecimal bDecimal;
		if (interest != null && interest.getInterestDataList() != null && !interest.getInterestDataList().isEmpty())
		{
			bDecimal = new BigDecimal(0);
			for (int index = 0; index < i && index < interest.getInterestDataList().size(); index ++) 
			{				
				// new BigDecimal(double) keeps the exact binary value of rate, so products carry
				// its full binary expansion rather than the decimal literal.
				BigDecimal temp = new BigDecimal(rate);
				temp = temp.multiply(new BigDecimal(i - index));
				temp = temp.add(new BigDecimal(1));
				bDecimal = bDecimal.add(((BigDecimal) interest.getInterestDataList().get(index)).multiply(temp));
			}					
		}
		else 
		{
			bDecimal = new BigDecimal(0);
		}
		return bDecimal;
	}	
	
	/**
	 * 利率计算-方式2
	 * 把本金滚存计息累加，例本金为P，利率是 R，x 为期数
	 * @param interestId 利益
	 * @param i 期数
	 * @param rate 利率
	 * 
	 * @return BigDecimal
	 */
	public BigDecimal sumInterestWithRate2(String interestId,int i,double rate){
		// Compounds each value for the periods remaining: value[k] × (1 + rate)^(i − k), summed
		// over k below i and the list size. Example: 100 and 100 with i = 2 and rate 0.05 give
		// 110.25 + 105 = 215.25.
		Interest interest = this.getInterest(interestId, false);
		BigDecimal bDecimal;
		if (interest != null && interest.getInterestDataList() != null && !interest.getInterestDataList().isEmpty())
		{
			bDecimal = new BigDecimal(0);
			for (int index = 0; index < i && index < interest.getInterestDataList().size(); index ++) 
			{				
				BigDecimal temp = new BigDecimal(rate);
				temp = temp.add(new BigDecimal(1));
				BigDecimal divedead = (BigDecimal) interest.getInterestDataList().get(index);
				// Repeated multiplication rather than pow keeps the compounding in BigDecimal.
				for (int j = 0; j < i - index; j ++) 
				{
					divedead = divedead.multiply(temp);
				}				
				bDecimal = bDecimal.add(divedead);
			}					
		}
		else 
		{
			bDecimal = new BigDecimal(0);
		}
		return bDecimal;
	}
	
	//利率累计-复利
	public BigDecimal interestCompoundWithRate(int year,double rate,double amout){
		// Computed in double and then converted, so the BigDecimal holds the double's binary
		// value. Example: 1000 at 0.03 for 2 years is about 1060.9.
		BigDecimal bgReturn = new BigDecimal(amout*Math.pow(1+rate, year));
		return bgReturn;
	}
	
	/**
	 * 利率计算-方式3
	 * 本金滚存计息累加，次年本金=本年本金*（1+利率），例本金为P，利率是 R，逐年滚存计息，x 为期数
	 * @param year 期数
	 * @param rate 利率
	 * @param amout 本金
	 * 
	 * @return BigDecimal
	 */
	public BigDecimal interestCompoundWithRate3(int year,double rate,double amout){
		BigDecimal bgReturn = null;
		// Same amount × (1 + rate)^year formula as interestCompoundWithRate.
		bgReturn = new BigDecimal(amout*Math.pow(1+rate, year));
		return bgReturn;
	}
	
	/**
	 * 利率计算-方式1，没有利率：累加前面各期的值。例本金为A，年金交5年，3年后累加前2年+现在的值
	 * @param interestId 利益
	 * @param i 期数
	 * 
	 * @return BigDecimal
	 */
	public BigDecimal sumInterestNoRate(String interestId,int i){
		// Adds the first i values, or fewer if the list is shorter. Example: 100, 200 and 300 with
		// i = 2 give 300; a missing series gives 0.
		Interest interest = this.getInterest(interestId, false);
		BigDecimal bDecimal;
		if (interest != null && interest.getInterestDataList() != null && !interest.getInterestDataList().isEmpty())
		{
			bDecimal = new BigDecimal(0);
			for (int index = 0; index < i && index < interest.getInterestDataList().size(); index ++) 
			{				
				bDecimal = bDecimal.add(((BigDecimal)interest.getInterestDataList().get(index)));
			}					
		}
		else
		{
			bDecimal = new BigDecimal(0);
		}
		return bDecimal;
	}

	/**
	 * Static form of getPayPeriodYear that takes the age as an argument instead of looking up the
	 * insured, so it needs no proposal.
	 */
	public static int getPayPeriodYear(String payEndYear, String payEndYearFlag, int age){
		int result = 0;
		if (payEndYear != null && !payEndYear.equals("")
				&& payEndYearFlag != null && !payEndYearFlag.equals("")){
			if (PAY_INTV_ONE.equals(payEndYear)) {
				result = 1;    //趸缴，缴费期限是1年
			} else if ("A".equals(payEndYearFlag)) {
				result = Integer.parseInt(payEndYear) - age;    //缴至某年龄
			} else {
				result = Integer.parseInt(payEndYear);
			}
		}
		return result;
	}

	/**
	 * 判断是否存在124201这款产品
	 * return boolean(true/false)
	 * */
	public boolean has124201AddInsurance() {
		// True only when this insurance has a rider with product code 124201.
		if( this.hasChild() ) {
			List<InsuranceBO> addInsuranceBOList = this.getAddInsurance();
			if (addInsuranceBOList != null && !addInsuranceBOList.isEmpty() ){
				for(InsuranceBO thisInsuranceBO : addInsuranceBOList){
					if("124201".equals(thisInsuranceBO.getInsurance().getProductCode())){
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * 124402附加险的利益展示字段
	 * @param interestStyles 利益展示列表
	 * @param step 按钮状态（1/2/3）
	 */
	public InterestStyle[] getShowInterestStyleOf124402(InterestStyle[] interestStyles, int step) {
		// First filters the given styles: cumulative bonus styles are always dropped, and only the
		// chosen step's bonus is kept, so step 2 drops computeBonusL and computeBonusH. It then
		// appends the rider 124402 styles named in the step's list. A step outside 1–3 keeps all
		// three bonus styles and appends nothing.
		List<InterestStyle> listStyle = new ArrayList<InterestStyle>();
		List<String> addShow = new ArrayList<String>();
		for (int n = 0; n < interestStyles.length; n += 1) {
			if (  !"computeSumBonusL".equals(interestStyles[n].getId())
				&&!"computeSumBonusM".equals(interestStyles[n].getId())
				&&!"computeSumBonusH".equals(interestStyles[n].getId())) {//不显示累积红利
				//不处理没点击的
				if (step == 1 && ("computeBonusM".equals(interestStyles[n].getId()) || "computeBonusH".equals(interestStyles[n].getId()))) {//按钮1,不需要展示按钮2/3
				} else if (step==2 && ("computeBonusL".equals(interestStyles[n].getId()) || "computeBonusH".equals(interestStyles[n].getId()))) {//2，不需要展示按钮1/3
				} else if (step == 3 && ("computeBonusL".equals(interestStyles[n].getId()) || "computeBonusM".equals(interestStyles[n].getId()))) {
				} else {
					listStyle.add(interestStyles[n]);
				}
			}
		}
		if (step == 1) {
			addShow.add("computeIntoL");
			addShow.add("computePremL");
			addShow.add("computeSumPremL");
			addShow.add("computeInitL");
			addShow.add("computeAccountValueL");
			addShow.add("computePartReceiveL");
			addShow.add("computeYearValueReceiveLL");
			addShow.add("computeAccountValueLL");
			addShow.add("computeCashValueLL");
			addShow.add("computeDieLL");
			addShow.add("computeExpireValueLL");
			addShow.add("computeYearValueReceiveLM");
			addShow.add("computeAccountValueLM");
			addShow.add("computeCashValueLM");
			addShow.add("computeDieLM");
			addShow.add("computeExpireValueLM");
			addShow.add("computeYearValueReceiveLH");
			addShow.add("computeAccountValueLH");
			addShow.add("computeCashValueLH");
			addShow.add("computeDieLH");
			addShow.add("computeExpireValueLH");
			addShow.add("computeSurviveSumValueL");
		} else if (step == 2) {
			addShow.add("computeIntoM");
			addShow.add("computePremM");
			addShow.add("computeSumPremM");
			addShow.add("computeInitM");
			addShow.add("computeAccountValueM");
			addShow.add("computePartReceiveM");
			addShow.add("computeYearValueReceiveML");
			addShow.add("computeAccountValueML");
			addShow.add("computeCashValueML");
			addShow.add("computeDieML");
			addShow.add("computeExpireValueML");
			addShow.add("computeYearValueReceiveMM");
			addShow.add("computeAccountValueMM");
			addShow.add("computeCashValueMM");
			addShow.add("computeDieMM");
			addShow.add("computeExpireValueMM");
			addShow.add("computeYearValueReceiveMH");
			addShow.add("computeAccountValueMH");
			addShow.add("computeCashValueMH");
			addShow.add("computeDieMH");
			addShow.add("computeExpireValueMH");
			addShow.add("computeSurviveSumValueM");
		} else if (step == 3) {
			addShow.add("computeIntoH");
			addShow.add("computePremH");
			addShow.add("computeSumPremH");
			addShow.add("computeInitH");
			addShow.add("computeAccountValueH");
			addShow.add("computePartReceiveH");
			addShow.add("computeYearValueReceiveHL");
			addShow.add("computeAccountValueHL");
			addShow.add("computeCashValueHL");
			addShow.add("computeDieHL");
			addShow.add("computeExpireValueHL");
			addShow.add("computeYearValueReceiveHM");
			addShow.add("computeAccountValueHM");
			addShow.add("computeCashValueHM");
			addShow.add("computeDieHM");
			addShow.add("computeExpireValueHM");
			addShow.add("computeYearValueReceiveHH");
			addShow.add("computeAccountValueHH");
			addShow.add("computeCashValueHH");
			addShow.add("computeDieHH");
			addShow.add("computeExpireValueHH");
			addShow.add("computeSurviveSumValueH");
		}
		// getAddInsurance reruns the full scan on each call, and the loop adds rider styles after
		// the filtered given ones, in the rider's own order.
		if (this.getAddInsurance() != null && !this.getAddInsurance().isEmpty()) {
			Iterator<InsuranceBO> iterator = this.getAddInsurance().iterator();
			while (iterator.hasNext()) {
				InsuranceBO insuranceBO = iterator.next();
				if ("124402".equals(insuranceBO.getInsurance().getProductCode())) {
					InterestStyle []  cis = insuranceBO.getInterestStyles();
					if (cis != null &&  cis.length > 0){
						LogUtils.logDebug(LOG_TAG,"getChildInterestDataStyle length is: " + cis.length);
						for (int j = 0; j < cis.length; j++){
							if (addShow.contains(cis[j].getId())) {
								listStyle.add(cis[j]);
							}
						}
					}

				}
			}
		}
		InterestStyle[] result = listStyle.toArray(new InterestStyle[listStyle.size()]);
		return result;
	}

	/**
	 * 124201产品的利益展示字段
	 */
	public InterestStyle[] getShowInterestStyleOf124201(InterestStyle[] interestStyles, int step){
		// Whitelist filter that keeps input order: four ids are always shown, and steps 1 and 2
		// add their own sets, while any other step shows only the four.
		List<InterestStyle> listStyle = new ArrayList<InterestStyle>();
		List<String> addShow = new ArrayList<String>();
		addShow.add("computePolicyYear");//保单年度
		addShow.add("computeInsurantAge");
		addShow.add("computePremByYearWithJobAddFee");
		addShow.add("computeSumPremByYearWithJobAddFee");
		if (step == 1) {
			addShow.add("computeSurviveValue");//生存金
			addShow.add("computeSumSurviveValueByYear");//按年累计生存金
			addShow.add("computeBirthdayValue");//被保人生日的生存金
			addShow.add("computeSumBirthdayValue");//累计被保人生日的生存金
			addShow.add("computeExpireValue");//满期金
			addShow.add("computeDieValue");
			addShow.add("computeDieSudden");
			addShow.add("computeDieTraffic");
			addShow.add("computeDieAirPlane");

			addShow.add("computeCashValueWithSurvive");
			addShow.add("computeBonusL");
			addShow.add("computeBonusM");
			addShow.add("computeBonusH");
			addShow.add("computeSumBonusL");
		} else if (step == 2) {
			addShow.add("computeAccountValue");
			addShow.add("computeAccountValueL");
			addShow.add("computeCashValueL");
			addShow.add("computeDieL");
			addShow.add("computeExpireValueL");
			addShow.add("computeAccountValueM");
			addShow.add("computeCashValueM");
			addShow.add("computeDieM");
			addShow.add("computeExpireValueM");
		}
		 for (InterestStyle style : interestStyles) {
			// Logs every input style id at info level.
			LogUtils.logInfo("dbg123","style:"+style.getId());
			if (addShow.contains(style.getId())) {
				listStyle.add(style);
			}
		 }
		 InterestStyle[] result = listStyle.toArray(new InterestStyle[listStyle.size()]);
		 return result;
	}


	/**
	 * 112102产品的利益展示字段
	 * @param interestStyles 利益展示列表
	 * @param step 按钮状态（1/2/3）
	 */
	public InterestStyle[] getShowInterestStyleOf112102(InterestStyle[] interestStyles, int step){
		// Eight ids are always kept, and step 1, 2 or 3 adds its nine L, M or H ids; the input
		// order is preserved.
		List<InterestStyle> listStyle = new ArrayList<InterestStyle>();
		List<String> addShow = new ArrayList<String>();
		addShow.add("computePolicyYear");//保单年度
		addShow.add("computeInsurantAge");//保险年龄
		addShow.add("computePremByYearWithJobAddFee");
		addShow.add("computeSumPremByYearWithJobAddFee");
		addShow.add("computeLightDisease");
		addShow.add("computeDiseaseOrDisability");
		addShow.add("computeDieSudden");
		addShow.add("computeCashValue");
		if (step == 1) {
			addShow.add("computeBonusL");
			addShow.add("computeSumBonusL");
			addShow.add("computeSumBonusCashValueL");
			addShow.add("computeCareL");
			addShow.add("computeSpecialBonusL");
			addShow.add("computeLightDiseaseL");
			addShow.add("computeDiseaseOrDisabilityL");
			addShow.add("computeDieSuddenL");
			addShow.add("computeSurrenderL");
		} else if (step == 2) {
			addShow.add("computeBonusM");
			addShow.add("computeSumBonusM");
			addShow.add("computeSumBonusCashValueM");
			addShow.add("computeCareM");
			addShow.add("computeSpecialBonusM");
			addShow.add("computeLightDiseaseM");
			addShow.add("computeDiseaseOrDisabilityM");
			addShow.add("computeDieSuddenM");
			addShow.add("computeSurrenderM");
		}  else if (step == 3) {
			addShow.add("computeBonusH");
			addShow.add("computeSumBonusH");
			addShow.add("computeSumBonusCashValueH");
			addShow.add("computeCareH");
			addShow.add("computeSpecialBonusH");
			addShow.add("computeLightDiseaseH");
			addShow.add("computeDiseaseOrDisabilityH");
			addShow.add("computeDieSuddenH");
			addShow.add("computeSurrenderH");
		}
		for (InterestStyle style : interestStyles) {
			if (addShow.contains(style.getId())) {
				listStyle.add(style);
			}
		}
		InterestStyle[] result = listStyle.toArray(new InterestStyle[listStyle.size()]);
		return result;
	}

	/**
	 * 按按钮状态筛选利益展示字段
	 *
	 * @param interestStyles 利益展示列表
	 * @param step 按钮状态（1/2/3）
	 * @param hasRedress 为true时额外展示computePremByYearWithJobAddFee124201
	 */
	public InterestStyle[] getShowInterestStyle(InterestStyle[] interestStyles, int step, boolean hasRedress) {
		// Whitelist filter keeping input order. Policy year and insured age are always shown, step
		// 1, 2 or 3 adds the matching L, M or H series, and any other step shows only those two
		// plus the optional extra id.
		List<InterestStyle> listStyle = new ArrayList<InterestStyle>();
		List<String> addShow = new ArrayList<String>();
		addShow.add("computePolicyYear");
		addShow.add("computeInsurantAge");
		if (hasRedress) {
			addShow.add("computePremByYearWithJobAddFee124201");
		}
		if(step == 1) {
			addShow.add("computeIntoL");
			addShow.add("computePremL");
			addShow.add("computeSumPremL");
			addShow.add("computeInitL");
			addShow.add("computeAccountValueL");
			addShow.add("computeGetPartMoneyL");
			addShow.add("computeAccountValueLL");
			addShow.add("computeSumDieLL");
			addShow.add("computeAviationAccidentLL");
			addShow.add("computeSumExpirationLL");
			addShow.add("computeSumSurrenderLL");
			addShow.add("computeAccountValueLM");
			addShow.add("computeSumDieLM");
			addShow.add("computeAviationAccidentLM");
			addShow.add("computeSumExpirationLM");
			addShow.add("computeSumSurrenderLM");
			addShow.add("computeAccountValueLH");
			addShow.add("computeSumDieLH");
			addShow.add("computeAviationAccidentLH");
			addShow.add("computeSumExpirationLH");
			addShow.add("computeSumSurrenderLH");
		}else if(step == 2) {
			addShow.add("computeIntoM");
			addShow.add("computePremM");
			addShow.add("computeSumPremM");
			addShow.add("computeInitM");
			addShow.add("computeAccountValueM");
			addShow.add("computeGetPartMoneyM");
			addShow.add("computeAccountValueML");
			addShow.add("computeSumDieML");
			addShow.add("computeAviationAccidentML");
			addShow.add("computeSumExpirationML");
			addShow.add("computeSumSurrenderML");
			addShow.add("computeAccountValueMM");
			addShow.add("computeSumDieMM");
			addShow.add("computeAviationAccidentMM");
			addShow.add("computeSumExpirationMM");
			addShow.add("computeSumSurrenderMM");
			addShow.add("computeAccountValueMH");
			addShow.add("computeSumDieMH");
			addShow.add("computeAviationAccidentMH");
			addShow.add("computeSumExpirationMH");
			addShow.add("computeSumSurrenderMH");
		}else if(step == 3) {
			addShow.add("computeIntoH");
			addShow.add("computePremH");
			addShow.add("computeSumPremH");
			addShow.add("computeInitH");
			addShow.add("computeAccountValueH");
			addShow.add("computeGetPartMoneyH");
			addShow.add("computeAccountValueHL");
			addShow.add("computeSumDieHL");
			addShow.add("computeAviationAccidentHL");
			addShow.add("computeSumExpirationHL");
			addShow.add("computeSumSurrenderHL");
			addShow.add("computeAccountValueHM");
			addShow.add("computeSumDieHM");
			addShow.add("computeAviationAccidentHM");
			addShow.add("computeSumExpirationHM");
			addShow.add("computeSumSurrenderHM");
			addShow.add("computeAccountValueHH");
			addShow.add("computeSumDieHH");
			addShow.add("computeAviationAccidentHH");
			addShow.add("computeSumExpirationHH");
			addShow.add("computeSumSurrenderHH");
		}
		for(InterestStyle style : interestStyles) {
			if(addShow.contains(style.getId())) {
				listStyle.add(style);
			}
		}
		InterestStyle[] result = listStyle.toArray(new InterestStyle[listStyle.size()]);
		return result;
	}
}
