/*
 * Looks up product data in ProductPool and runs product rules on insurance business objects
 * through InsuranceRuleCheck and a script interpreter wrapper. For each insurance,
 * checkDataInsurance first applies the form attributes' initial-value rules, then the cascade
 * rules and the premium, amount and job fee computations, and only then checks the full rule set.
 * checkInsuranceRule gathers the resulting messages for a whole proposal.
 * checkInsuranceRuleOptDelete does the same but also deletes failing insurances, and those coded
 * 124401 or 124402 when the proposal checks return text, from both the proposal and storage, and
 * then checks again. Rule results are written back into the insurance model by field name through
 * evalSet.
 */
package com.cyderia.esales.client.proposal.service;

import android.content.Context;

import bsh.EvalError;

import com.cyderia.esales.client.product.model.Attribute;
import com.cyderia.esales.client.product.model.Item;
import com.cyderia.esales.client.product.model.Product;
import com.cyderia.esales.client.product.model.ProductType;
import com.cyderia.esales.client.product.model.Rule;
import com.cyderia.esales.client.product.model.SimpleProduct;
import com.cyderia.esales.client.product.service.ProductPool;
import com.cyderia.esales.client.proposal.bo.InsuranceBO;
import com.cyderia.esales.client.proposal.bo.InsurantBO;
import com.cyderia.esales.client.proposal.bo.ProposalBO;
import com.cyderia.esales.client.pub.InterpreterWrapper;
import com.cyderia.esales.client.pub.ViewCst;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.pub.utils.StringUtils;
import com.cyderia.esales.client.rulecheck.InsuranceRuleCheck;
import com.cyderia.esales.client.rulecheck.Message;
import com.cyderia.esales.client.rulecheck.MessageWrapper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class InsuranceService {
	private Context context;
	private ProposalService mProposalService;
	/**
	 * Runs the rules themselves; this class prepares their inputs and writes their results back.
	 */
	private InsuranceRuleCheck insuranceRuleCheck;
	public InsuranceService(Context context){
		this.context=context;
		// Used by checkInsuranceRuleOptDelete to delete stored insurances by id.
		mProposalService=new ProposalService(context);
		insuranceRuleCheck=new InsuranceRuleCheck();
	}
	/**
	 * 获取险种大类下的子险种
	 * @param String typeid
	 * @return 子险种列表
	 */
	public List<SimpleProduct> getInsuranceSimpleProduct(String typeid){
		return ProductPool.getProudctsByType(typeid);
	}
	/**
	 * 获取整个产品包大类
	 * @param 
	 * @return 子险种列表
	 */
	public List<ProductType> getInsuranceProductType(){
		List<ProductType> list=new ArrayList<ProductType>();
		// Copies every product type in ProductPool.productTypeMap into a new list, in the map's
		// iteration order.
		Iterator<Map.Entry<String, ProductType>> iterator = ProductPool.productTypeMap.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, ProductType> entry = iterator.next();
			ProductType pt = entry.getValue();
			list.add(pt);
		}
		return list;
	}
	/**
	 * 获取大类下子险种
	 * @param Map<String,String> mapsimpleproduct
	 * @return 子险种列表
	 */
	private List<SimpleProduct> getInsuranceProductType(
			Map<String, String> mapsimpleproduct) {
		// Only the map values are used and the keys are ignored; the values are passed as a list
		// to ProductPool.getProudctsByType.
		List<String> list=new ArrayList<String>();
		Iterator<Map.Entry<String, String>> iterator = mapsimpleproduct.entrySet().iterator();
		
		while (iterator.hasNext()) {
			Map.Entry<String, String> entry = iterator.next();
			list.add(entry.getValue());
		}
		return ProductPool.getProudctsByType(list);
	}
	
	/**
	 * 获取界面的product
	 * @param String typeid
	 * @return 
	 */
	public Product getInsuranceProduct(String typeid){
		return ProductPool.getProductDetailByID(typeid);
	}
	
	/**
	 * 获取simpleProduct附加险列表
	 * listSimpleProduct 
	 * @param typeid
	 * @return type
	 */
	public List<SimpleProduct> getAddInsuranceProduct(String typeid){
		return ProductPool.getProductDetailByID(typeid).getAdditionInsurance();
	}
	
	/**
	 * 险种规则校验
	 * listSimpleProduct 被投保人现有险种列表
	 */
	public List<SimpleProduct> checkSimpleProduct(Map<String, String> mapsimpleproduct,ProposalBO proposalBO,String InsurantId){
		// Returns null rather than an empty list when the rule check throws, so callers must
		// handle null.
		List<SimpleProduct> list=null;
		try{
		list=insuranceRuleCheck.checkInsuranceList(getInsuranceProductType(mapsimpleproduct), proposalBO,InsurantId,context);
		}catch (Exception e) {
			e.printStackTrace();
          //捕获异常记录下来
			LogUtils.logError(InsuranceService.class,"list<simpleProduct>  init  is null"+e.getMessage());
		 }
		return list;
	}
	
	/**
	 * 险种规则校验
	 * listSimpleProduct 若已经选择过产品，传进来的整个产品列表，以做过滤规则
	 */
	public List<SimpleProduct> checkSimpleProduct(List<SimpleProduct> listSimpleProduct,ProposalBO proposalBO,String InsurantId){
		// Has the same null-on-exception result as the map overload, but the exception is only
		// logged, with no stack trace.
		List<SimpleProduct> list=null;
		try{
		list=insuranceRuleCheck.checkInsuranceList(listSimpleProduct, proposalBO,InsurantId,context);
		}catch (Exception e) {
          //捕获异常记录下来
			LogUtils.logError(InsuranceService.class,"list<simpleProduct>  init  is null");
		 }
		return list;
	}
	
	/**
	 * 获取规则检验错误信息或返回值
	 * insuranceBO insuranceBO
	 * rule rule
	 */
	public Message checkProductInsuranceRule(InsuranceBO insuranceBO,Rule rule){
		Message msg=insuranceRuleCheck.checkRule(rule, insuranceBO);
		return msg;
	}
	/**
	 * 获取界面所有的rule，联动
	 * insuranceBO insuranceBO
	 *
	 * @return type
	 */
	public MessageWrapper checkCurrentInsuranceRule(InsuranceBO insuranceBO){
		MessageWrapper messageWrapper = new MessageWrapper();
		try {
			// Input rules come from the product's insure rule map and init rules from its
			// data-init rule map; if a lookup or the check throws, the empty wrapper created above
			// is returned.
			messageWrapper=insuranceRuleCheck.checkInsurRules(insuranceBO,getDataRuleList(insuranceBO),getDataInitRuleList(insuranceBO));
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.logError(InsuranceService.class, ""+e.getMessage());
		}
		return messageWrapper;
	}
	/**
	 * 获取界面所有的rule，不联动
	 * insuranceBO insuranceBO
	 *
	 * @return type
	 */
	public List<Rule> getDataInitRuleList(InsuranceBO insuranceBO){
		List<Rule> list=new ArrayList<Rule>();
		// A null rule map gives an empty list rather than an error.
		if(insuranceBO.getProduct().getDataInitRuleMap()!=null){
		Iterator<Map.Entry<String,Rule>> iterator = insuranceBO.getProduct().getDataInitRuleMap().entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, Rule> entry = iterator.next();
			list.add(entry.getValue());
		}
		}
		return list;
	}
	/**
	 * 获取界面所有的rule，联动
	 * insuranceBO insuranceBO
	 *
	 * @return type
	 */
	public List<Rule> getDataRuleList(InsuranceBO insuranceBO){
		List<Rule> list=new ArrayList<Rule>();
		if(insuranceBO.getProduct().getInsureRuleMap()!=null){
		Iterator<Map.Entry<String, Rule>> iterator = insuranceBO.getProduct().getInsureRuleMap().entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, Rule> entry = iterator.next();
			list.add(entry.getValue());
		}
		}
		return list;
	}
	/**
	 * 设置规则的默认值
	 * String id,规则校验返回结果
	 */
	private void initDataRuleInsuranceBO(String id,String type,InsuranceBO insuranceBO){
		// A null value is skipped, so a missing rule result leaves the field as it was; evaluation
		// errors are logged and ignored.
		if(type!=null){
		InterpreterWrapper inWrapper = new InterpreterWrapper();
		try {
			inWrapper.evalSet(id,type, insuranceBO.getInsurance());
		} catch (EvalError e) {
			//记录错误
			LogUtils.logError(InsuranceService.class,"initI insuranceBO"+e.getMessage());
		}
		}
	}
	/**
	 * 设置级联的初始化，将返回值赋给用户
	 * insuranceBO insuranceBO
	 *attribute attribute
      rule rule
	 * @return
	 */
	public void initCheckDataInsuranceBO(InsuranceBO insuranceBO,Attribute attribute,Rule rule){
		Message message=checkProductInsuranceRule(insuranceBO,rule);
		// Nothing changes when the rule gives no message or no return value; edit attributes take
		// the value as is, and select attributes treat it as the list of allowed items.
		if(message!=null&&message.getReturnValue()!=null){
			if(attribute.getType().equals(ViewCst.EDITTYPE)){
				initDataRuleInsuranceBO(attribute.getId(),message.getReturnValue(),insuranceBO);
			}else if(attribute.getType().equals(ViewCst.SELECTYPE)){
				String data=message.getReturnValue();
				// The value is a comma-separated list of entries, each either "id:flag" or a bare
				// "id"; for example, "A:1,B" yields entry A with flag 1 and entry B with no flag.
				String str[]=data.split(",");
				List<Item> list=new ArrayList<Item>();
				String oriValue="";
				String oriValueFlag="";
				InterpreterWrapper inWrapper=new InterpreterWrapper();
				try {
					// The current selection and its flag are read first so the selection can be
					// kept if it is still allowed.
					oriValue= inWrapper.evalGet(attribute.getId(), insuranceBO.getInsurance());
					oriValueFlag= inWrapper.evalGet(attribute.getId()+"Flag", insuranceBO.getInsurance());
				} catch (EvalError e1) {
					LogUtils.logError(getClass(),"get oriValue error"+e1.getMessage());
				}
				LogUtils.logDebug(getClass(), "linearItem.getAttribute().getId() oriValue is: "+oriValue);
				LogUtils.logDebug(getClass(), "linearItem.getAttribute().getId() oriValueFlag is: "+oriValueFlag);
				boolean containOriValue=false;
				for(int y=0;y<str.length;y++){
					for(int j=0;j<attribute.getItemList().size();j++){
						String[] value=str[y].split(":");
						if(value!=null&&value.length>1){
						String flagid=value[0];
						String flag=value[1];
						// An "id:flag" entry matches an item only when both the item's id and its
						// flag equal the entry; for example, "A:1" matches item A with flag 1 but
						// not item A with flag 2.
						if(attribute.getItemList().get(j).getId().equals(flagid)&&attribute.getItemList().get(j).getFlag()!=null&&attribute.getItemList().get(j).getFlag().equals(flag)){
								list.add(attribute.getItemList().get(j));
								//匹配oriValue
								if(flagid.equals(oriValue)&&flag.equals(oriValueFlag)&&!containOriValue){//找到匹配项
									containOriValue=true;
									try {
										inWrapper.evalSet(attribute.getId(), flagid, insuranceBO.getInsurance());
										inWrapper.evalSet(attribute.getId()+"Flag",flag,insuranceBO.getInsurance());
									} catch (EvalError e) {
										LogUtils.logError(getClass(),"init insuranceBO"+e.getMessage());
									}
								}
						}
						}else if(value!=null&&value.length==1){
							String flagid=value[0];
							// A bare id entry is matched on id alone, and once the current value
							// has been found, no more bare-id items are added.
							if(attribute.getItemList().get(j).getId().equals(flagid)&&!containOriValue){
								list.add(attribute.getItemList().get(j));
								//匹配oriValue
								if(flagid.equals(oriValue)){//找到匹配项
									containOriValue=true;
										try {
											inWrapper.evalSet(attribute.getId(), flagid, insuranceBO.getInsurance());
										} catch (EvalError e) {
											LogUtils.logError(getClass(), "init insuranceBO" + e.getMessage());
										}
								}
							}
						
						}
					}
				
				}
				// When no item is allowed, the field and its Flag field are both cleared to null.
				if(list==null||list.isEmpty()){
					try {
						inWrapper.evalSet(attribute.getId(), null, insuranceBO.getInsurance());
						inWrapper.evalSet(attribute.getId()+"Flag",null,insuranceBO.getInsurance());
					} catch (EvalError e) {
						LogUtils.logError(getClass(), "init insuranceBO" + e.getMessage());
					}
				}else if(!containOriValue){
					String flagid=list.get(0).getId();
					String flag=list.get(0).getFlag();
					if(flag!=null&&!flag.equals("")){
						try {
							inWrapper.evalSet(attribute.getId(), flagid, insuranceBO.getInsurance());
							inWrapper.evalSet(attribute.getId()+"Flag",flag,insuranceBO.getInsurance());
						} catch (EvalError e) {
							LogUtils.logError(getClass(),"init insuranceBO"+e.getMessage());
						}
					}else{
						try {
							inWrapper.evalSet(attribute.getId(), flagid, insuranceBO.getInsurance());
						} catch (EvalError e) {
							LogUtils.logError(getClass(),"init insuranceBO"+e.getMessage());
						}
					}
				}
			}
			
		}
	}
	/**
	 * 设置级联的初始化，将初始化返回值赋给用户的级联项
	 * insuranceBO insuranceBO
	 *attribute attribute
	   rule rule
	 * @return
	 */
	public void initCheckCaseDataInsuranceBO(InsuranceBO insuranceBO,Attribute attribute,List<Attribute> list,Rule rule){
		// Each comma-separated entry is a data-init rule id; dropping its first 11 characters and
		// lowercasing the next one gives the attribute id, so each entry must be at least 12
		// characters long; for example, an entry whose text after the eleventh character is
		// "Amount" maps to attribute "amount".
		if(attribute.getInitCascadeDataRule()!=null){
			String []itemids=attribute.getInitCascadeDataRule().split(",");
			for(int i=0;i<itemids.length;i++){
				String str=itemids[i].substring(11);
				Attribute caseAttribute=insuranceBO.getProduct().getFormAttributeByID(str.substring(0, 1).toLowerCase()+str.substring(1));
				// Each cascaded attribute is then set from its own data-init rule, which is looked
				// up by the full entry.
				initCheckDataInsuranceBO(insuranceBO,caseAttribute,insuranceBO.getProduct().getDataInitRuleByID(itemids[i]));
			}
		}
	}
	/**
	 * 设置  不是级联项的初始化:包含级联和非级联   初始化了 自动计算标准保费，自动计算基本保额，自动计算基本保额
	 * insuranceBO insuranceBO
	 *attribute attribute
	   rule rule
	 * @return
	 */
	private void initAttributeDataRule(List<Attribute> attributeList,InsuranceBO insuranceBO,boolean bo){
		if(attributeList!=null){
			for(Attribute attribute:attributeList){
				// The true pass only applies each attribute's own initial-value rule; the false
				// pass applies cascades and then reruns any computation the attribute is flagged
				// for.
				if(bo){
					initCheckDataInsuranceBO(insuranceBO,attribute,insuranceBO.getProduct().getDataInitRuleByID(attribute.getInitDataRule()));
				}else{
					initCheckCaseDataInsuranceBO(insuranceBO,attribute,attributeList,insuranceBO.getProduct().getDataInitRuleByID(attribute.getInitDataRule()));
					// Computations run after the cascade so that they see the values it wrote.
					if(attribute.isComputePrem())
						insuranceBO.computePrem(context);
					if(attribute.isComputeAmount())
						insuranceBO.computeAmount(context);
					if(attribute.isComputeJobAddFee())
						insuranceBO.computeJobAddFee(context);
				}
			}
		}
	}
	/**
	 * 规则检验所有的
	 * insuranceBO insuranceBO
	 revalidate null
	 * @return
	 */
	private MessageWrapper checkDataInsurance(InsuranceBO insuranceBO){
		/**
		 * 联动初始化
		 */
		initAttributeDataRule(insuranceBO.getProduct().getFormAttributeList(),insuranceBO,true);
		/**
		 * 自动计算初始化
		 */
		initAttributeDataRule(insuranceBO.getProduct().getFormAttributeList(),insuranceBO,false);
		LogUtils.logDebug(getClass(), "begin check insurance rules:  "+insuranceBO.getInsurance().getProductCode());
		// Both initialisation passes finish before the rule check, so the rules judge the
		// initialised and recomputed values.
		return checkCurrentInsuranceRule(insuranceBO);
	}
	
	/**
	 * 验证级联
	 * bo 前台界面级联时，才验证
	 * @param insuranceBO
	 * @param bo
	 * @return
	 */
	public List<MessageWrapper> checkDataCascadeInsurance(InsuranceBO insuranceBO,boolean bo){
		List<MessageWrapper> messageWrapper=new ArrayList<MessageWrapper>();
		// bo only decides whether this insurance itself is checked; a main insurance's add-ons are
		// checked either way.
		if(bo){
			messageWrapper.add(checkDataInsurance(insuranceBO));
		}
		if(insuranceBO.isMain()){
			List<InsuranceBO> insuraceBOlist=insuranceBO.getAddInsurance();
			if(insuraceBOlist!=null){
				for(InsuranceBO insuranceAddBO:insuraceBOlist){
					// Add-ons with product code 121517 are not checked here.
					if(!"121517".equals(insuranceAddBO.getInsurance().getProductCode()))
					messageWrapper.add(checkDataInsurance(insuranceAddBO));
				}
			}
		}
		return messageWrapper;
	}
	
	/**
	 * 获得最终的错误返回信息
	 * messageWrapper messageWrapper
	 * revalidate null
	 * @return null:无错；!null:返回校验结果
	 */
	public String getMessageInsuraceRule(MessageWrapper messageWrapper){
		StringBuffer strBuffer=new StringBuffer("");
		if(messageWrapper!=null){
		// Returns null when the wrapper is null, valid, or has no message list; otherwise it
		// returns each message followed by a comma, so ["a","b"] gives "a,b,".
		if(!messageWrapper.isValid()){
			if(messageWrapper.getInvalidMessages()!=null){
				for(String str:messageWrapper.getInvalidMessages()){
					strBuffer.append(str);
					strBuffer.append(",");
				}
				return strBuffer.toString();
			}
		}
		}
		return null;
	}
	
	/**
	 * 规则校验
	 * 产品在保存时候验证；
	 * 保存时校验，验证现有产品；
	 * @return
	 */
	public String checkInsuranceRuleOptDelete(ProposalBO proposalBO){
		StringBuffer msgBuffer = new StringBuffer("");
		List<MessageWrapper> messageWrapperList = new ArrayList<MessageWrapper>();
		if (proposalBO != null) {
			// Collects the insurances whose check failed; it is declared outside the insurant
			// loop, so it keeps failures from earlier insurants while later ones are processed.
			LinkedList<InsuranceBO> insuranceBOList = new LinkedList<InsuranceBO>();
			if (proposalBO.getInsurantBOList() != null && !proposalBO.getInsurantBOList().isEmpty()) {
				for (InsurantBO insurBO : proposalBO.getInsurantBOList()) {
					if (insurBO.getAllInsurance() != null) {
						for (InsuranceBO insuranceBO : insurBO.getAllInsurance()) {



							// This is the same per-insurance check as in checkInsuranceRule, and
							// setComputeInterest(false) is called after each check.
							MessageWrapper messageWrapper = checkDataInsurance(insuranceBO);
							messageWrapperList.add(messageWrapper);
							String msg = getMessageInsuraceRule(messageWrapper);
							if (!StringUtils.isNullOrEmpty(msg)) {
								msgBuffer.append(msg);
								msgBuffer.append(",");
								// 校验失败的险种放进list中
								insuranceBOList.add(insuranceBO);
							}
							// 最后更新险种保费
							insuranceBO.setComputeInterest(false);
						}
						LogUtils.logInfo("yjl456","checkInsuranceRuleOptDelete");

						// check124401 runs on the whole proposal; a non-empty result removes each
						// 124401 insurance of this insurant from the proposal list and from
						// storage.
						if (proposalBO.has124401()) {

							String msg = proposalBO.check124401();
							for (InsuranceBO insuranceBO : insurBO.getAllInsurance()) {
								insuranceBO.setComputeInterest(false);
								LogUtils.logInfo("yjl" ,"code:"+ insuranceBO.getInsurance().getProductCode());
								LogUtils.logInfo("yjl","amount:"+ insuranceBO.getInsurance().getAmountWithJob());
								if (!"".equals(msg)) {
									if ("124401".equals(insuranceBO.getInsurance().getProductCode())) {
										mProposalService.deleteInsurance(insuranceBO.getInsurance().getId().intValue());
										proposalBO.getInsuranceBOList().remove(insuranceBO);
									}
								}
							}
						}

						// The same rule applies to code 124402, whose check also takes the
						// context.
						if (proposalBO.hasContainAddProductCode("124402")) {
							LogUtils.logInfo("yjl456","check124402--1:");
								String msg = proposalBO.check124402(context);
							LogUtils.logInfo("yjl456","check124402--2:"+ msg );

							for (InsuranceBO insuranceBO : insurBO.getAllInsurance()) {
									insuranceBO.setComputeInterest(false);
								LogUtils.logInfo("yjl456" ,"code:"+ insuranceBO.getInsurance().getProductCode());
								LogUtils.logInfo("yjl456","amount:"+ insuranceBO.getInsurance().getAmountWithJob());

								if (!"".equals(msg)) {
									if ("124402".equals(insuranceBO.getInsurance().getProductCode())) {//若为本产品124402
										mProposalService.deleteInsurance(insuranceBO.getInsurance().getId().intValue());
										proposalBO.getInsuranceBOList().remove(insuranceBO);
									}
								}
							}
						}
						// 删除校验失败的险种，主险连同其附加险一起删除
						for(int j=0;j<insuranceBOList.size();j++){
							InsuranceBO insbo=insuranceBOList.get(j);
							if(insbo.isMain()){
								if(insbo.getAddInsurance()!=null&&!insbo.getAddInsurance().isEmpty()){
									for(InsuranceBO insuranceBO:insuranceBOList.get(j).getAddInsurance()){
										proposalBO.getInsuranceBOList().remove(insuranceBO);
										try{
											mProposalService.deleteInsurance(insuranceBO.getInsurance().getId().intValue());
										}catch (Exception e){
										}
									}

								}
							}
							proposalBO.getInsuranceBOList().remove(insbo);
							try{
								mProposalService.deleteInsurance(insbo.getInsurance().getId().intValue());

							}catch (Exception e){}
						}

					}
				}
				// The proposal is checked again after the deletions, but that result is not
				// returned, so the returned text holds only messages from the first pass.
				checkInsuranceRule(proposalBO);
			}
		}
		return msgBuffer.toString();
	}
	
	/**
	 * 规则校验
	 * 产品在保存时候验证；
	 * 保存时校验，验证现有产品；
	 * @return
	 */
	public String checkInsuranceRule(ProposalBO proposalBO){
		StringBuffer msgBuffer=new StringBuffer("");
		List<MessageWrapper> messageWrapperList=new ArrayList<MessageWrapper>();
		if(proposalBO!=null&&proposalBO.getInsurantBOList()!=null&&!proposalBO.getInsurantBOList().isEmpty()){
			for(InsurantBO insurBO:proposalBO.getInsurantBOList()){
				if(insurBO.getAllInsurance()!=null){
					for(InsuranceBO insuranceBO:insurBO.getAllInsurance()){
						// Each insurance is initialised before it is checked, which may change its
						// field values before the messages are read.
						MessageWrapper messageWrapper=checkDataInsurance(insuranceBO);
						messageWrapperList.add(messageWrapper);
						String msg=getMessageInsuraceRule(messageWrapper);
						// Each message string already ends with a comma and another comma is
						// appended here, so messages "a" and "b" from one insurance give "a,b,,".
						if(!StringUtils.isNullOrEmpty(msg)){
							msgBuffer.append(msg);
							msgBuffer.append(",");
						}
						//最后更新险种保费
						insuranceBO.setComputeInterest(false);
					}
				}
			}			
		}
		// Returns an empty string, not null, when nothing failed or the proposal has no insurants.
		return msgBuffer.toString();
	}

	
	
	
	
	
	
	
}
