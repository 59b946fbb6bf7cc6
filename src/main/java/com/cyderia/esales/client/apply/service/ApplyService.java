/*
 * Manages insurance applications on an Android device. It converts form maps and ApplyVO objects
 * to and from T_APPLY rows, where the whole VO is kept as JSON in APPLY_DETAIL. When an
 * application is saved, the applicant and insurant data is copied back into the customer records.
 * Beneficiary shares are checked per grade, and a finished application is submitted with its
 * zipped images. A typical path is: the page builds an ApplyVO, insertOrUpdate calls
 * apply2ApplyModel to give it an id and serialize it, and findApplyById or findApplyByProposalId
 * later parses that JSON back. The context must be an Activity, and the service must be created on
 * a thread that has a Looper, because the error Handler field binds to the thread that constructs
 * it. The public flag isBnfIdTypeisIdCard is shared state that only checkBnfRelation writes.
 */
package com.cyderia.esales.client.apply.service;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.cyderia.esales.client.App;
import com.cyderia.esales.client.apply.dao.impl.ApplyDaoImpl;
import com.cyderia.esales.client.apply.dao.impl.BankDaoImpl;
import com.cyderia.esales.client.apply.fragment.SubmitPolicyFragment;
import com.cyderia.esales.client.apply.model.Apply;
import com.cyderia.esales.client.apply.response.ApplyResponse;
import com.cyderia.esales.client.apply.vo.Applicant;
import com.cyderia.esales.client.apply.vo.ApplyVO;
import com.cyderia.esales.client.apply.vo.BaseCustomer;
import com.cyderia.esales.client.apply.vo.BaseInfo;
import com.cyderia.esales.client.apply.vo.Beneficiary;
import com.cyderia.esales.client.apply.vo.Insurant;
import com.cyderia.esales.client.apply.vo.Insured;
import com.cyderia.esales.client.customer.CustomerCI;
import com.cyderia.esales.client.customer.model.Customer;
import com.cyderia.esales.client.customer.model.CustomerBank;
import com.cyderia.esales.client.customer.model.CustomerFamily;
import com.cyderia.esales.client.customer.model.Occupation;
import com.cyderia.esales.client.product.model.Product;
import com.cyderia.esales.client.product.model.SimpleProduct;
import com.cyderia.esales.client.product.service.ProductPool;
import com.cyderia.esales.client.proposal.ProposalCI;
import com.cyderia.esales.client.proposal.model.Insurance;
import com.cyderia.esales.client.proposal.model.Proposal;
import com.cyderia.esales.client.pub.Env;
import com.cyderia.esales.client.pub.GenericService;
import com.cyderia.esales.client.pub.PageBean;
import com.cyderia.esales.client.pub.RequestListener;
import com.cyderia.esales.client.pub.RequestTask;
import com.cyderia.esales.client.pub.code.CodeTable;
import com.cyderia.esales.client.pub.cst.SexCst;
import com.cyderia.esales.client.pub.net.PubURL;
import com.cyderia.esales.client.pub.service.OccupationService;
import com.cyderia.esales.client.pub.service.SpinnerService;
import com.cyderia.esales.client.pub.utils.AntZip;
import com.cyderia.esales.client.pub.utils.CodeUtils;
import com.cyderia.esales.client.pub.utils.DES;
import com.cyderia.esales.client.pub.utils.DateUtils;
import com.cyderia.esales.client.pub.utils.ImageUtil;
import com.cyderia.esales.client.pub.utils.JsonUtils;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.pub.utils.StringUtils;
import com.cyderia.esales.client.system.exception.NetException;
import com.cyderia.esales.client.view.ErrorMessageDialog;
import com.cyderia.esales.client.view.ItemView;
import com.cyderia.fileexplorer.util.AbortionFlag;
import com.cyderia.fileexplorer.util.Util;

import java.io.File;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class ApplyService extends GenericService {
	private App app;
	private ApplyDaoImpl applyDaoImpl;
	private SpinnerService spinnerService;
	/**
	 * Column names passed with every query2MapList call in the two paged list queries below.
	 */
	private final String[] column = { "main_product_amount",
			"sum_prem" };
	private ProposalCI proposalCI;
	private CustomerCI customerCI;
	private BankDaoImpl bankImpl;
	/**
	 * Kept for code-table lookups, new ids and dialogs, all of which need the Activity given to
	 * the constructor.
	 */
	private Context context;
	// 是否为身份证
	public boolean isBnfIdTypeisIdCard = false;

	public ApplyService(Context context) {
		super(context);
		// The cast throws ClassCastException unless the context is an Activity, so a plain
		// application or service context cannot create this class.
		app = (App) ((Activity) context).getApplication();
		applyDaoImpl = new ApplyDaoImpl(context);
		spinnerService = new SpinnerService(context);
		customerCI = new CustomerCI(context);
		proposalCI = new ProposalCI();
		bankImpl = new BankDaoImpl(context);
		this.context = context;
	}
	
	
	/**
	 * 受益人数据库查询对象转换为页面展示信息
	 * @param beneficiaryList
	 * @return
	 */
	public List<Map<String,String>> beneficiaryObj2List(List<Beneficiary> beneficiaryList){
		// A null or empty input gives an empty, mutable list rather than null, so callers can bind
		// it straight to a list view.
		List<Map<String,String>> list = new ArrayList<Map<String,String>>();
		if(beneficiaryList == null || beneficiaryList.isEmpty()){
			return list;
		}else{
			for(Beneficiary beneficiary : beneficiaryList){
				Map<String,String> map = new HashMap<String,String>();
				map.put("real_name", beneficiary.getRealName());
				// The sex key is only written when a code is present, so a map for a beneficiary
				// without a sex code has no "sex" entry at all.
				if(beneficiary.getSex() != null && !beneficiary.getSex().equals("")){
					String sexName = CodeTable.getCodeDescByCode(context,
							beneficiary.getSex(), "sex");//性别
					map.put("sex",sexName); 
				}
				map.put("birthday", beneficiary.getBirthday());
				// The id type and the relation are turned into display text through the code
				// table, so these entries hold descriptions, not the stored codes.
				map.put("id_type",CodeTable.getCodeDescByCode(context, beneficiary.getIdType(), "idtype"));//证件类型
				map.put("id_no", beneficiary.getIdNo()); 
				map.put("id_end_date", beneficiary.getIdEndDate());
				map.put("relation_to_insured",CodeTable.getCodeDescByCode(context, beneficiary.getRelationToInsured(), "relation")); 
				map.put("bnfLot", beneficiary.getBnfLot()); 
				map.put("bnf_grade", beneficiary.getBnfGrade()); 
				// Address codes "1" and "2" become fixed texts meaning "same as the applicant's
				// address" and "same as the insured's address"; any other value is shown exactly
				// as stored.
				if("1".equals(beneficiary.getAddress())){
					map.put("address", "同投保人地址");
				}else if("2".equals(beneficiary.getAddress())){
					map.put("address", "同被保人地址");
				}else{
					map.put("address", beneficiary.getAddress());
				}
				list.add(map);
			}
		}
		return list;
	}
	
	/**
	 * 将页面取到的受益人数据封装成受益人对象
	 * @param map
	 * @return
	 */
	public Beneficiary map2BeneficiaryObj(Map<String,String> map){
		// Returns null for a null or empty map. Otherwise it reads only the eight keys set below,
		// using the same key names that beneficiaryObj2List writes.
		Beneficiary beneficiary = null;
		if(map != null && !map.isEmpty()){
			beneficiary = new Beneficiary();
			beneficiary.setRealName(map.get("real_name"));
			beneficiary.setIdType(map.get("id_type"));
			beneficiary.setIdNo(map.get("id_no"));
			beneficiary.setIdEndDate(map.get("id_end_date"));
			beneficiary.setRelationToInsured(map.get("relation_to_insured"));
			beneficiary.setBnfLot(map.get("bnfLot"));
			beneficiary.setBnfGrade(map.get("bnf_grade"));
			beneficiary.setAddress(map.get("address"));
		}
		return beneficiary;
	}
	
	/**
	 * 险种数据库查询对象转换为页面展示信息
	 * @param insuranceList
	 * @return
	 */
	public List<Map<String,String>> insuranceObj2List(List<Insurance> insuranceList){
		// Only a null list returns early. An empty list simply yields an empty result.
		List<Map<String,String>> list = new ArrayList<Map<String,String>>();
		if(insuranceList == null ){
			return list;
		}
		Map<String,String> map = null;
		for(Insurance insurance : insuranceList){
			map = new HashMap<String, String>();
			// The product definition supplies the display name and the labels for the payment and
			// insurance periods. Entries whose product code is unknown to ProductPool are skipped
			// and add no row.
			Product product = ProductPool.getProductDetailByID(insurance.getProductCode());
			if(insurance == null || product == null)
				continue;
			map.put("product_code", insurance.getProductCode());
			map.put("insurant_name", product.getName());
			map.put("multi", insurance.getMulti());
			LogUtils.logError("insurance.getProductCode()==", insurance.getProductCode());
			// A unit count (multi) takes priority: multi "2" shows as "2份". Without it, the
			// job-adjusted amount is shown, and the two listed product codes get a per-day unit
			// ("元/天") instead of a plain one.
			if(!StringUtils.isNullOrEmpty(insurance.getMulti())){
				map.put("amount", insurance.getMulti()+"份");
			}else{
				if(insurance.getProductCode().equals("121704") || insurance.getProductCode().equals("121713"))
					map.put("amount", insurance.getAmountWithJob()+"元/天");
				else
					map.put("amount", insurance.getAmountWithJob()+"元");
			}
			
			
			// An empty premium is shown as "0 元" with a space, while a real value such as "350"
			// becomes "350元". The job surcharge below follows the same pattern.
			if(StringUtils.isNullOrEmpty(insurance.getPremWithJob())){
				map.put("prem", "0 元");
			}else{
				map.put("prem", insurance.getPremWithJob()+"元");
			}
			if(StringUtils.isNullOrEmpty(insurance.getJobAddFeeWithJob())){
				map.put("jobAddFee","0 元");
			}else {
				map.put("jobAddFee",insurance.getJobAddFeeWithJob()+"元");
			} 

			LogUtils.logError(getClass(),"insurance.getPayEndYear()---insurance.getPayIntv()"+insurance.getPayEndYear()+"---"+insurance.getPayIntv());
			//缴费期间
			if(insurance.getPayEndYear().equals("1000"))
				map.put("payEndYear", "一次交清");
			else
				map.put("payEndYear", product.getItemValueByKey("payEndYear", insurance.getPayEndYear(),insurance.getPayEndYearFlag()));
			//缴费方式
			if(insurance.getPayIntv().equals("0"))
				map.put("payIntv", "一次交清");
			else
				map.put("payIntv", product.getItemValueByKey("payIntv", insurance.getPayIntv(),null));//缴费方式
			//保险期间
			map.put("insuYears", product.getItemValueByKey("insuYears", insurance.getInsuYears(),insurance.getInsuYearsFlag()));
			list.add(map);
		}
		return list;
	}
	
	/**
	 * 根据状态 查询投保单列表
	 * @param pageBean
	 * @return
	 */
	public List<Map<String,String>> findApplyListByState(PageBean pageBean) {
		// Lists the logged-in agent's applications in states -1 or -2, newest update first. LIMIT
		// uses SQLite's offset,count form, so startNum 20 with pageSize 10 returns rows 21 to 30.
		String sql = "select * from T_APPLY where AGENT_CODE = '"+app.getAgent().getAgentCode()+"' and STATE in ('-1','-2') order by UPDATE_TIME desc LIMIT "+pageBean.getStartNum()+","+pageBean.getPageSize();
		LogUtils.logDebug(ApplyService.class, "sql>>>"+sql);
		return applyDaoImpl.query2MapList(sql, column);
	}
	
	/**
	 * 根据状态 查询投保单列表
	 * 
	 * @param pageBean
	 * @return
	 */
	public List<Map<String, String>> findApplyListByStateSubmit(
			PageBean pageBean) {

		// Returns the complement of findApplyListByState: every other state for the same agent,
		// with the same ordering and paging.
		String sql = "select * from T_APPLY where AGENT_CODE = '"
				+ app.getAgent().getAgentCode()
				+ "' and STATE not in ('-1','-2') order by UPDATE_TIME desc LIMIT "
				+ pageBean.getStartNum() + "," + pageBean.getPageSize();
		LogUtils.logDebug(ApplyService.class, "sql>>>" + sql);
		return applyDaoImpl.query2MapList(sql, column);
	}
	
	/**
	 * 查询所有记录数
	 * @param applyStatus 状态
	 * @return
	 */
	public int findRecordTotalCount(String applyStatus) {
		// Counts only rows whose STATE equals applyStatus exactly, for the current agent.
		String sql = "select * from T_APPLY where AGENT_CODE = '" + app.getAgent().getAgentCode() +"' and STATE = '"+applyStatus+"'";
		return applyDaoImpl.findRecordTotalCount(sql);
	}
	
	/**
	 * 根据建议书ID查询投保单的构建对象
	 * @param proposalId
	 * @return
	 */
	public ApplyVO findApplyByProposalId(String proposalId){
		// Always returns a non-null ApplyVO. When nothing matches, the VO is empty and its id
		// stays null, which is what the log check below relies on.
		ApplyVO apply = new ApplyVO();
		if(isNotNull(proposalId)){
			String sql = "select * from T_APPLY where PROPOSAL_ID = '"+proposalId+"' order by UPDATE_TIME desc";
			LogUtils.logDebug(ApplyService.class, "findApplyByProposalId>>>"+sql);
			List<Apply> applyModelList = applyDaoImpl.rawQuery(sql,null);
			if(applyModelList != null && !applyModelList.isEmpty()){
				// Several applications can point to the same proposal; because of the ordering,
				// the most recently updated one is used.
				Apply applyModel = applyModelList.get(0);//取第一条
				apply = applyModel2Apply(applyModel);
			}
		}
		if(apply.getId()!=null){
			LogUtils.logDebug(ApplyService.class, "findApplyByProposalId  applyId >>>"+apply.getId());
		}
		return apply;
	}
	
	/**
	 * 数据库对象转换为ApplyVO对象，并按建议书更新时间重新计算年龄
	 * @param applyModel 数据库对象
	 * @return VO对象
	 */
	public ApplyVO applyModel2Apply(Apply applyModel){
		// Gives an empty VO for a null row. A row without JSON gives a VO holding only the row id.
		ApplyVO apply = new ApplyVO();
		if(applyModel != null){
			String applyDetail = applyModel.getApplyDetail();
			if(isNotNull(applyDetail)){
				apply = (ApplyVO) JsonUtils.json2Obj(ApplyVO.class, applyDetail);
				// Ages are recomputed against the proposal's update time instead of the current
				// date, so a reopened application keeps the age the proposal was priced at. This
				// needs the proposal to exist and at least one insured entry.
				Proposal proposals = findProposalById(apply.getProposalId());
				
				String proposalUpdateTime = proposals.getUpdateTime();
			 	String birthdays = apply.getApplicant().getBirthday();
				int age = DateUtils.getAge(birthdays,proposalUpdateTime);
				apply.getApplicant().setAge(age);
				int insurantAge = DateUtils.getAge(apply.getInsuredList().get(0).getInsurant().getBirthday(),proposalUpdateTime);
				apply.getInsuredList().get(0).getInsurant().setAge(insurantAge);
			}
			// The id comes from the row rather than the JSON, so the VO always carries the key
			// used for later updates.
			apply.setId(applyModel.getId());
		}
		return apply;
	}
	
	/**
	 * ApplyVO对象转换为数据库对象
	 * @param apply VO对象
	 * @return 数据库对象
	 */
	public Apply apply2ApplyModel(ApplyVO apply){
		Apply applyModel = new Apply();
		if(apply != null){
			// A VO without an id gets a new one here, written back into the VO before
			// serialization so the stored JSON carries it too. isNew then tells insertOrUpdate
			// whether to insert or update.
			if(apply.getId() == null || apply.getId().equals("")){
				apply.setId(CodeUtils.getCode((Activity) context));//投保单id
				applyModel.setNew(true);
			}else{
				applyModel.setNew(false);
			}
			applyModel.setProposalId(apply.getProposalId());
			applyModel.setId(apply.getId());
			applyModel.setSubmitTime(apply.getSubmitTime());
			BaseInfo baseInfo = apply.getBaseInfo();
			if(baseInfo != null){
				applyModel.setState(baseInfo.getState());
				applyModel.setAgentCode(baseInfo.getAgentCode());
				applyModel.setPrintNo(baseInfo.getPrintNo());
				applyModel.setApplyNo(baseInfo.getApplyNo());
				applyModel.setApplyDate(baseInfo.getApplyDate());
			}
			applyModel.setApplicantName(apply.getApplicant().getRealName());
			applyModel.setInsurantName(apply.getInsuredList().get(0).getInsurant().getRealName());
			List<Insurance> insuranceList = apply.getInsuredList().get(0).getInsuranceList();
			double sumAmount = 0;
			double sumPrem = 0;
			// Sums across the first insured's products. For example, a main product with premium
			// 1000, amount 100000 and job surcharge 50, plus a rider with premium 200 and amount
			// 20000, gives sumPrem 1250.0 and sumAmount 120000.0.
			for(Insurance insurance : insuranceList){
				String productCode = insurance.getProductCode();
				SimpleProduct product = ProductPool.getSimpleProductByID(productCode);
				if(product != null){
					// The main-product columns are filled from the product ProductPool marks as
					// main; if several qualify, the last one in the list wins.
					if(product.isMain()){
						applyModel.setMainProductCode(productCode);
						applyModel.setMainProductName(product.getName());
						applyModel.setMainProductAmount(insurance.getAmountWithJob());
						applyModel.setMainProductPrem(insurance.getPremWithJob());
					}
					try {
						double jobAddFee = 0 ;
						if(isNotNull(insurance.getJobAddFeeWithJob())){
							jobAddFee = Double.valueOf(insurance.getJobAddFeeWithJob());
						}
						// When a premium fails to parse, the catch skips that product entirely.
						// When only its amount fails to parse, its premium has already been added
						// to sumPrem.
						sumPrem = Double.valueOf(insurance.getPremWithJob())+sumPrem+jobAddFee;
						sumAmount += Double.valueOf(insurance.getAmountWithJob());
					} catch (Exception e) {
						e.printStackTrace();
						LogUtils.logDebug(ApplyService.class, "转换数据出错！！！");
					}
				}
			}
			// String.valueOf on a double always includes a decimal part, so the stored totals look
			// like "1250.0".
			applyModel.setSumAmount(String.valueOf(sumAmount));
			applyModel.setSumPrem(String.valueOf(sumPrem));
			try {
				// If serialization fails, the error is only logged and the model is returned
				// without APPLY_DETAIL.
				String applyJson = JsonUtils.obj2Json(apply);
				LogUtils.logDebug(ApplyService.class, "applyJson>>>"+applyJson);
				applyModel.setApplyDetail(applyJson);
			} catch (JSONException e) {
				e.printStackTrace();
				LogUtils.logDebug(ApplyService.class, "转换错误");
			}
		}
		return applyModel;
	
	}
	
	
	/**
	 * 根据投保单ID查询投保单对象
	 * @param applyId 投保单号
	 * @return VO对象
	 */
	public ApplyVO findApplyById(String applyId){
		// Never returns null. A missing row, empty JSON or a failed parse all give an empty
		// ApplyVO.
		ApplyVO apply = new ApplyVO();
		Apply applyModel = applyDaoImpl.get(applyId);
		if(applyModel != null){
			if(isNotNull(applyModel.getApplyDetail())){
				apply = (ApplyVO) JsonUtils.json2Obj(ApplyVO.class, applyModel.getApplyDetail());
				if(apply == null){
					apply = new ApplyVO();
				}
			}
		}
	
		return apply;
	}
	
	/**
	 * 根据印刷号查询投保单详情--PDF预览
	 * @param printNo 印刷号
	 * @return VO对象
	 */
	public ApplyVO findApplyDetailByPrintNo(String printNo){
		// Unlike findApplyById, this returns null when no row has the print number or its JSON is
		// empty. When several rows match, the first one the query returns is used.
		ApplyVO apply = null;
		String sql = "select * from T_APPLY where PRINT_NO = '"+printNo+"'";
		List<Apply> applyList = applyDaoImpl.rawQuery(sql, null);
		if(applyList != null && !applyList.isEmpty()){
			Apply applyModel = applyList.get(0);
			if(applyModel != null && isNotNull(applyModel.getApplyDetail())){
				apply = (ApplyVO) JsonUtils.json2Obj(ApplyVO.class, applyModel.getApplyDetail());
			}
		}
		return apply;
	}

	/**
	 * 更新投保单信息
	 * @param apply 投保单对象
	 * @return
	 */
	public String insertOrUpdate(ApplyVO apply) {
		// The result codes are: "1" updated, "2" update failed, "3" inserted, "4" insert failed or
		// one of the linked customers not found.
		String resultStr = "";
		Customer applicantCustomer = applicant2Customer(apply.getApplicant());
		Customer insurantCustomer = insurant2Customer(apply.getInsuredList().get(0).getInsurant());
		
		// Both customer records must exist before anything is written. The customer updates run
		// first and their results are only logged, so they do not affect the returned code.
		if(applicantCustomer!=null&&insurantCustomer!=null){
			boolean insSu = customerCI.updateCustomer(insurantCustomer);
			boolean appSu = customerCI.updateCustomer(applicantCustomer);
			LogUtils.logDebug(ApplyService.class, "appSu>>>"+appSu+"     insSu>>>"+insSu);
			// This must run after the customer sync and before the isNew check, because it may
			// assign a new id to the VO and decides between insert and update.
			Apply applyModel = apply2ApplyModel(apply);
			//更新银行信息
			CustomerBank customerBank = new CustomerBank();
			// The applicant's bank record is saved only when both the bank code and the account
			// number are non-empty. A failure there is logged and does not stop the application
			// save.
			if(apply.getBaseInfo().getBankCode()!=null && !apply.getBaseInfo().getBankCode().equals("") && apply.getBaseInfo().getBankAccNo()!=null && !apply.getBaseInfo().getBankAccNo().equals("")){
				customerBank.setCustomerId(applicantCustomer.getId());
				customerBank.setBankCode(apply.getBaseInfo().getBankCode());
				customerBank.setBankAccNo(apply.getBaseInfo().getBankAccNo());
				customerBank.setBankName(bankImpl.findBankShortName(apply.getBaseInfo().getBankCode()));
				customerBank.setIsValid("Y");
				try{
					customerCI.saveOrUpdateCustomerBankSystem(customerBank);
				}catch (Exception ex){
					LogUtils.logError(getClass(),"saveOrUpdateCustomerBankSystem--->"+ex.getMessage());
				}
			}
			
			LogUtils.logDebug(ApplyService.class, "getApplyDetail>>>"+applyModel.getApplyDetail());
			if(applyModel.isNew()){//新数据，保存
				// The creation time is set only for new rows; updates refresh only UPDATE_TIME.
				applyModel.setCreateTime(DateUtils.formatTime(new Date()));
				applyModel.setUpdateTime(DateUtils.formatTime(new Date()));
				long saveFlag = applyDaoImpl.insert(applyModel);//返回-1 保存失败
				if(saveFlag != -1){
					resultStr = "3";//3 保存成功
					LogUtils.logDebug(ApplyService.class, "保存成功");
				}else{
					resultStr = "4";//4 保存失败
					LogUtils.logDebug(ApplyService.class, "保存失败");
				}
			}else{//老数据，更新
				applyModel.setUpdateTime(DateUtils.formatTime(new Date()));
				// update leaves null columns as stored, so the numbers that a "-5" reply takes away
				// from the application are written here as the application has them
				boolean isUpdateSuccess = applyDaoImpl.update(applyModel) && applyDaoImpl.execSql(
						"update T_APPLY set PRINT_NO = ?, APPLY_NO = ? where ID = ?",
						new Object[] { applyModel.getPrintNo(), applyModel.getApplyNo(), applyModel.getId() });
				if(isUpdateSuccess){
					resultStr = "1";//1 更新成功
					LogUtils.logDebug(ApplyService.class, "更新成功");
				}else{
					resultStr = "2";//2 更新失败
					LogUtils.logDebug(ApplyService.class, "更新失败");
				}
			}
		}else{
			LogUtils.logDebug(ApplyService.class, "保存失败,请检查数据库是否存在");
			resultStr = "4";//4 保存失败
		}
		return resultStr;
	}
	
	/**
	 * 投保页面“投保人数据转换为客户数据”
	 * @param applicant
	 * @return
	 */
	private Customer applicant2Customer(Applicant applicant){
		Customer customer = null;
		LogUtils.logDebug(ApplyService.class, "applicant.getCustomerId()>>>>"+applicant.getCustomerId());
		// Returns null when the applicant's customer id has no record. Otherwise it changes and
		// returns the loaded customer; nothing is persisted here, insertOrUpdate does that.
		customer = customerCI.findCustomer(applicant.getCustomerId());
		//如果客户不为空，数据同步到客户
		if(customer != null){
			LogUtils.logDebug(ApplyService.class, "customer is not null");
			//电子邮件，QQ号，MSN号，微博号，微博类型，证件号码，有效期限，国籍代码，籍贯代码，婚姻状况
			customer.setEmail(applicant.getEmail());
			customer.setQq(applicant.getQq());
			customer.setMsn(applicant.getMsn());
			customer.setWeiboNo(applicant.getWeiboNo());
			customer.setWeiboType(applicant.getWeiboType());
			customer.setIdType(applicant.getIdType());
			customer.setIdNo(applicant.getIdNo());
			customer.setIdEndDate(applicant.getIdEndDate());
			customer.setNativePlace(applicant.getNativePlace());
			customer.setRgtProvince(applicant.getRgtProvince());
			customer.setRgtCity(applicant.getRgtCity());
			customer.setMarriStatus(applicant.getMarriage());
			//通讯地址0-单位,1-家庭
			String address = customer.getMailingAddress();
			customer.setHomeProvince(applicant.getHomeProvince());
			customer.setHomeCity(applicant.getHomeCity());
			customer.setHomeZipCode(applicant.getHomeZipCode());
			customer.setHomeAddress(applicant.getHomeAddress());
			customer.setHomeCounty(applicant.getHomeCounty());
			customer.setMobile(applicant.getMobile());
			customer.setIncomeWay(applicant.getIncomeWay());
			customer.setOtherIncomeWay(applicant.getOtherIncomeWay());
			/*
			 * 家庭地址与通讯地址不一致时，通讯地址改为单位
			 */
			if("1".equals(address) && isNotNull(applicant.getHomeProvince()) && isNotNull(applicant.getHomeCity()) && isNotNull(applicant.getHomeCounty())&& isNotNull(applicant.getHomeAddress())){
				if(isNotNull(applicant.getPostalAddress()) && isNotNull(applicant.getPostalCity()) && isNotNull(applicant.getPostalCounty())
						&& isNotNull(applicant.getPostalProvince()) ){
					if(!applicant.getHomeProvince().equals(applicant.getPostalProvince()) || 
							!applicant.getHomeCity().equals(applicant.getPostalCity()) || 
							!applicant.getHomeCounty().equals(applicant.getPostalCounty()) || 
							!applicant.getHomeAddress().equals(applicant.getPostalAddress())){
						customer.setMailingAddress("0");
						address = "0";
					}
				}
			}
			if("0".equals(address)){//单位地址赋值
				customer.setCompanyProvince(applicant.getPostalProvince());
				customer.setCompanyCity(applicant.getPostalCity());
				customer.setCompanyZipCode(applicant.getPostalZipCode());
				customer.setCompanyAddress(applicant.getPostalAddress());
				customer.setCompanyCounty(applicant.getPostalCounty());
				customer.setCompanyPhone(applicant.getPhone());
			}else{//家庭地址赋值
				// With the flag still "1", the postal fields replace the home fields set a few
				// lines above, so the postal address becomes the stored home address.
				customer.setHomeProvince(applicant.getPostalProvince());
				customer.setHomeCity(applicant.getPostalCity());
				customer.setHomeZipCode(applicant.getPostalZipCode());
				customer.setHomeAddress(applicant.getPostalAddress());
				customer.setHomeCounty(applicant.getPostalCounty());
				customer.setHomePhone(applicant.getPhone());
			}
			
			if(isNotNull(applicant.getIncome())){
				// Float.valueOf throws NumberFormatException for non-numeric income text, and that
				// exception propagates out of insertOrUpdate.
				Float income = Float.valueOf(applicant.getIncome());
				customer.setIncome(income);
			}
			customer.setWorkUnit(applicant.getGrpName());
		}else{
			LogUtils.logDebug(ApplyService.class, "customer is null");
		}
		return customer;
	}
	
	/**
	 * 被保人页面“被保人数据转换为客户数据”
	 * @param insurant
	 * @return
	 */
	private Customer insurant2Customer(Insurant insurant){
		Customer customer = null;
		// Returns null when the insurant has no matching customer. Unlike the applicant case, the
		// mailing flag is never changed here.
		customer = customerCI.findCustomer(insurant.getCustomerId());
		if(customer != null){
			//电子邮件，QQ号，MSN号，微博号，微博类型，证件号码，有效期限，国籍代码，籍贯代码，婚姻状况
			customer.setEmail(insurant.getEmail());
			customer.setQq(insurant.getQq());
			customer.setMsn(insurant.getMsn());
			customer.setWeiboNo(insurant.getWeiboNo());
			customer.setWeiboType(insurant.getWeiboType());
			customer.setIdType(insurant.getIdType());
			customer.setIdNo(insurant.getIdNo());
			customer.setIdEndDate(insurant.getIdEndDate());
			customer.setNativePlace(insurant.getNativePlace());
			customer.setRgtProvince(insurant.getRgtProvince());
			customer.setRgtCity(insurant.getRgtCity());
			customer.setMarriStatus(insurant.getMarriage());
			//家庭地址信息
			customer.setHomeProvince(insurant.getHomeProvince());
			customer.setHomeCity(insurant.getHomeCity());
			customer.setHomeCounty(insurant.getHomeCounty());
			customer.setHomeZipCode(insurant.getHomeZipCode());
			customer.setHomeAddress(insurant.getHomeAddress());
			customer.setMobile(insurant.getMobile());
			customer.setIncomeWay(insurant.getIncomeWay());
			customer.setOtherIncomeWay(insurant.getOtherIncomeWay());
			//通讯地址0公司1家庭
			String address = customer.getMailingAddress();
			// The phone goes to the company or home phone according to the stored mailing flag.
			// With an empty flag, the phone is not stored.
			if(isNotNull(address)){
				if("0".equals(address)){
					customer.setCompanyPhone(insurant.getPhone());
				}else{
					LogUtils.logDebug(ApplyService.class, "设置家庭地址为邮寄地址");
					LogUtils.logDebug(ApplyService.class, "设置家庭地址为邮寄地址");
					customer.setHomePhone(insurant.getPhone());
					LogUtils.logDebug(ApplyService.class, "设置家庭地址为邮寄地址"+customer.getHomeAddress());
				}
			}
			if(isNotNull(insurant.getIncome())){
				Float income = Float.valueOf(insurant.getIncome());
				customer.setIncome(income);
			}
			customer.setWorkUnit(insurant.getGrpName());
		}
		return customer;
	}
	
	/**
	 * applicant2Insurant, applicant中的信息复制到insurant
	 * @param applicant
	 * @param insurant
	 * @return
	 */
	public Insurant application2Insurant(Applicant applicant, Insurant insurant){
		// Changes the given insurant in place and returns the same object. The applicant's postal
		// address fields become the insurant's home address.
		insurant.setRealName(applicant.getRealName());
		insurant.setBirthday(applicant.getBirthday());
		insurant.setEmail(applicant.getEmail());
		insurant.setGrpName(applicant.getGrpName());
		insurant.setHomeAddress(applicant.getPostalAddress());
		insurant.setHomeCounty(applicant.getPostalCounty());
		insurant.setHomeCity(applicant.getPostalCity());
		insurant.setHomeProvince(applicant.getPostalProvince());
		insurant.setHomeZipCode(applicant.getPostalZipCode());
		insurant.setIdEndDate(applicant.getIdEndDate());
		insurant.setIdNo(applicant.getIdNo());
		insurant.setIdType(applicant.getIdType());
		insurant.setIncome(applicant.getIncome());
		insurant.setIncomeWay(applicant.getIncomeWay());
		insurant.setMarriage(applicant.getMarriage());
		insurant.setMobile(applicant.getMobile());
		insurant.setNativePlace(applicant.getNativePlace());
		insurant.setOccupationCode(applicant.getOccupationCode());
		insurant.setPhone(applicant.getPhone());
		insurant.setPluralityOccupationCode(applicant.getPluralityOccupationCode());
		insurant.setRgtCity(applicant.getRgtCity());
		insurant.setRgtProvince(applicant.getRgtProvince());
		insurant.setSex(applicant.getSex());
		insurant.setSocialInsuFlag(applicant.getSocialInsuFlag());
		insurant.setOtherIncomeWay(applicant.getOtherIncomeWay());
		insurant.setQq(applicant.getQq());
		insurant.setMsn(applicant.getMsn());
		insurant.setWeiboNo(applicant.getWeiboNo());
		insurant.setWeiboType(applicant.getWeiboType());
		return insurant;
	}


	/**
	 * 检查受益人份额
	 * @param beneficiaryList
	 * @return
	 */
	public String checkBeneficiary(List<Beneficiary> beneficiaryList) {
		String resultStr = null;
		String lot = null;
		Float floatLot = null;
		float dieBnfLot;
		float surviveBnfLot;
		float dieBnfFlag;
		float surviveBnfFlag;
		// The grades come from the "bnfgrade" spinner. Beneficiaries whose grade is not in that
		// list are never counted.
		List<ItemView> bnfGradeList = spinnerService.getContent("bnfgrade");
		for(ItemView item : bnfGradeList){
			LogUtils.logDebug(ApplyService.class, "item>>>"+item.getKey());
			dieBnfLot = 0;
			surviveBnfLot = 0;
			dieBnfFlag = 0;
			surviveBnfFlag = 0;
			for(Beneficiary beneficiary : beneficiaryList){
				LogUtils.logDebug(ApplyService.class, "beneficiary>>>"+beneficiary.getBnfType());
				if("1".equals(beneficiary.getBnfType())){//身故受益人
					if(item.getKey().equals(beneficiary.getBnfGrade())){
						lot = beneficiary.getBnfLot();
						LogUtils.logDebug(ApplyService.class, "身故受益人中 getBnfLot >>>>"+lot);
						// Shares are stored as text such as "60%": the percent sign is replaced
						// and the text trimmed, so "60%" becomes 60.
						lot = lot.replace("%", " ");
						floatLot = Float.valueOf(lot.trim());
						dieBnfLot += floatLot.floatValue();
						LogUtils.logDebug(ApplyService.class, "身故受益人中 lot>>>>"+lot);
						dieBnfFlag++;
					}
				}else if("2".equals(beneficiary.getBnfType())){//除身故保险金以外的其他保险金受益人
					if(item.getKey().equals(beneficiary.getBnfGrade())){
						lot = beneficiary.getBnfLot();
						LogUtils.logDebug(ApplyService.class, "除身故保险金以外的其他保险金受益人中 getBnfLot >>>>"+lot);
						lot = lot.replace("%", " ");
						floatLot = Float.valueOf(lot.trim());
						surviveBnfLot += floatLot.floatValue();
						LogUtils.logDebug(ApplyService.class, "除身故保险金以外的其他保险金受益人中 lot>>>>"+lot);
						surviveBnfFlag++;
					}
				}else{
					LogUtils.logDebug(ApplyService.class, "受益人类别错误");
				}
			}
			LogUtils.logDebug(ApplyService.class, "dieBnfLot>>>"+ dieBnfLot);
			// Every grade that has beneficiaries must total exactly 100. For example, "60%" plus
			// "40%" passes, while three shares of "33.3%" give 99.9 and fail. Grades with no
			// beneficiaries are not checked.
			if(dieBnfFlag != 0 && dieBnfLot != 100){
				// The first failing grade ends the check, with death beneficiaries checked before
				// the others at each grade. null means all grades passed.
				return resultStr = "身故受益人中受益顺序为"+item.getKey()+"的受益人受益比例之和不为100%";
			}
			
			LogUtils.logDebug(ApplyService.class, "surviveBnfLot>>>"+surviveBnfLot);
			if(surviveBnfFlag != 0 && surviveBnfLot != 100){
				return resultStr = "除身故保险金以外的其他保险金受益人中受益顺序为"+item.getKey()+"的受益人受益比例之和不为100%";
			}
		}
		return resultStr;
	}


	/**
	 * 更新投保单状态
	 * @param applyNO  投保单号
	 * @param state 状态
	 * @return
	 */
	public boolean updateApplyModel(String applyNO, String state){
		boolean isSuccess = false;
		// Updates every row with this application number, not a single row by id, and returns
		// whether execSql reported success.
		String sql = "update T_APPLY set STATE = '"+state+"' where APPLY_NO = '"+applyNO+"'";
		isSuccess = applyDaoImpl.execSql(sql, null);
		return isSuccess;
	}
	
	
	/**
	 * 删除投保单-物理删除
	 * @param applyId 投保单号
	 * @return
	 */
	public boolean deleteApply(String applyId){
		// Returns true only when exactly one row was deleted.
		int flag = applyDaoImpl.delete(applyId);
		if(flag == 1){
			return true;
		}else 
			return false;
	}

	/**
	 * 获取身故/除身故外的其他保险金
	 * @param beneficiaryList
	 * @param bnfType
	 * @return
	 */
	public List<Beneficiary> getBeneficiaryList(List<Beneficiary> beneficiaryList, String bnfType){
		List<Beneficiary> list = new ArrayList<Beneficiary>();
		for(Beneficiary beneficiary : beneficiaryList){
			// bnfType is the receiver of equals, so it must not be null, while beneficiaries with
			// a null type are simply left out.
			if(bnfType.equals(beneficiary.getBnfType())){
				list.add(beneficiary);
			}
		}
		return list;
	}
	/**
	 * 图片处理并打包压缩，返回压缩文件路径
	 * @return
	 */
	public String doImagesZip(String applyId){
		String imagePath = null;
		// Expects the layout IMAGES/applyId/subfolder/files. Only files one level down are
		// visited; files directly under the application folder are not recompressed.
		File file = new File(Env.IMAGES+applyId);
		
		LogUtils.logDebug(ApplyService.class, "file.getAbsolutePath()>>"+file.getAbsolutePath());
		if(file.exists()){
			File[] childFiles = file.listFiles();
			if(childFiles != null && childFiles.length != 0){
				boolean isdoZip = false;
				for(File child : childFiles){
					File[] childListFiles = child.listFiles();
					if(childListFiles != null && childListFiles.length > 0){
						for(File newChild : childListFiles){
							// Pictures are recompressed in place before zipping, so the original
							// files on disk are replaced.
							if(Util.isPicture(newChild)){
								LogUtils.logDebug(ApplyService.class, "isPicture>>>>");
								handlePhoto(newChild);
							}
						}
						// Any non-empty subfolder, even one without pictures, is enough to trigger
						// zipping.
						isdoZip = true;
					}
				}
				/*
				 * 只有子目录中存在文件时，才打包压缩
				 */
				LogUtils.logDebug(ApplyService.class, "isdoZip>>>"+isdoZip);
				if(isdoZip){
					AntZip antZip = new AntZip();
					imagePath = Env.IMAGES+applyId+".zip";
					LogUtils.logDebug(ApplyService.class, "压缩路径imagePath>>>"+imagePath);
					// Returns the zip path on success. It returns null when the folder is missing
					// or empty, when no subfolder has files, or when zipping fails.
					boolean isSuccess = antZip.doZip(file.getAbsolutePath(), imagePath);
					if(!isSuccess) {
						LogUtils.logDebug(ApplyService.class, "压缩图像失败");
					return null;
					}
				}
			}
		}
		
		return imagePath;
	}
	
	/**
	 * 提交投保单
	 * @param apply 投保单对象
	 * @return
	 */
	public ApplyResponse commitApply(ApplyVO apply){
		// Returns the parsed server response, or null when any step throws. In that case the
		// exception is sent to errorMessageHandler so the dialog is built on the handler's thread.
		ApplyResponse resp = null;
	    //申请书报文
		Apply applyModel = apply2ApplyModel(apply);
		try {
			String applyInfo = JsonUtils.obj2Json(applyModel);
			LogUtils.logDebug(SubmitPolicyFragment.class, "applyInfo>>>"+applyInfo);
			
			//报价单报文
			String proposalId = apply.getProposalId();
			Proposal proposal = proposalCI.findAllProposalInfoById(context, proposalId);
			
			//客户报文
			List<Customer> customerList = customerCI.findCustomerRelationApply(app.getAgent().getAgentCode(),proposalId); 
			//客户家属报文
			List<CustomerFamily> customerFamilyList = customerCI.findCustomerFamilyRelationApply(app.getAgent().getAgentCode(),proposalId); 
			
			String proposalJson = JsonUtils.obj2Json(proposal);
			LogUtils.logDebug(SubmitPolicyFragment.class, "proposalJson>>>"+proposalJson);
			
			String customerListJson = JsonUtils.obj2Json(customerList);
			LogUtils.logDebug(SubmitPolicyFragment.class, "customerListJson>>>"+customerListJson);
			
			String customerFamilyListJson = JsonUtils.obj2Json(customerFamilyList);
			
			
			Map<String, String> params = new HashMap<String, String>();
			// Only these two credentials are DES-encrypted; the JSON payloads are sent as
			// produced.
			params.put("agentCode", DES.encryptDES(app.getAgent().getAgentCode()));
			params.put("pwd", DES.encryptDES(app.getAgent().getPassword()));
			params.put("applyInfo", applyInfo);
			params.put("clientType", "01");
			params.put("proposalInfo", proposalJson);
			params.put("customerList", customerListJson);
			params.put("customerFamilyList", customerFamilyListJson);
			
			
			String applyId = apply.getId();
			//将保险单挑选挪到投保件的上传目录
			File destinationDir = new File(Env.IMAGES+applyId+"/"+Env.APPLY_PROPOSAL_PDF_DIR);
			File srcFile = new File(Env.PROPOSAL_PDF_PATH+apply.getProposalId()+".pdf");
			if(srcFile.exists()){
				if(!destinationDir.exists())
					destinationDir.mkdirs();
				Util.setPasteSrcFile(srcFile,0);
				Util.paste(0, destinationDir,new AbortionFlag());
			}
			// Recompresses the pictures and builds the zip; the returned path may be null and is
			// passed on to the upload unchecked.
			String imagePath = doImagesZip(applyId);
			LogUtils.logDebug(SubmitPolicyFragment.class, "imagePath>>>"+imagePath);
			LogUtils.logDebug(SubmitPolicyFragment.class, "提交投保单");
		
			SubmitApplyService submitApplyService = new SubmitApplyService();
			String returnContent = submitApplyService.submitApply("http://esales.example:8080/applyController.do?method=newbiz",imagePath,""+applyId +".zip", params);
			LogUtils.logError(SubmitPolicyFragment.class, "returnContent >>> "+returnContent);
			resp = (ApplyResponse) JsonUtils.json2Obj(ApplyResponse.class, returnContent);
			
		} catch (Exception e) {
			Message msg = new Message();
			msg.obj = e;
			errorMessageHandler.sendMessage(msg);
			e.printStackTrace();
		}
		return resp;
	}


	//错误信息处理
	private Handler errorMessageHandler = new Handler(){
		// Runs on the thread whose Looper was current when the service was created, so dialogs for
		// failures in commitApply are built there rather than on the calling thread.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Exception e = (Exception)msg.obj;
			handleException(e, "提交投保单出错，请重试");
		}
	};
	/**
	 * 处理异常为统一的对话框显示
	 * @param message
	 */
	public void handleException(Exception e, String message){
		// Picks the dialog title and text by exception type. The message argument is used only in
		// the fallback branch for other exception types.
		ErrorMessageDialog messageDialog = null;
		if(e instanceof NetException){
			messageDialog = new ErrorMessageDialog(context, "网络异常");
			messageDialog.setMessage("网络不可用，请检查");
		}else if(e instanceof ConnectException){
			messageDialog = new ErrorMessageDialog(context, "连接异常");
			messageDialog.setMessage("网络不可用，请检查");
		}else if(e instanceof SocketTimeoutException){
			messageDialog = new ErrorMessageDialog(context, "连接超时");
			messageDialog.setMessage("请求服务超时");
		}else{
			messageDialog = new ErrorMessageDialog(context, "其他异常");
			messageDialog.setMessage(message);
		}
	}
	
	/**
	 *	发送请求
	 */
	public void request(String printNo, RequestListener requestListener, String method)
			throws Exception{
		// Sends an asynchronous request to the application controller. The method parameter
		// selects the server action, and the result reaches requestListener through RequestTask.
		PubURL pubUrl = new PubURL();
		pubUrl.setUrl("http://esales.example:8080/applyController.do");
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("agentCode", app.getAgent().getAgentCode());
		params.put("pwd", app.getAgent().getPassword());
		params.put("method", method);
		params.put("clientType", "01");
		params.put("printNo", printNo);
		LogUtils.logVerbose("printNo------------->", printNo);
		pubUrl.setPostData(params);
		new RequestTask(context, requestListener, true, null, null)
				.execute(pubUrl);
	}
	
	/**
	 * Sends a payment request for the application with this print number, using the given bank
	 * code and account number. It works like request, with the method fixed to "payment".
	 */
	public void payment(String printNo, String bankCode,String bankAccNo, RequestListener requestListener)
			throws Exception{
		PubURL pubUrl = new PubURL();
		pubUrl.setUrl("http://esales.example:8080/applyController.do");
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("agentCode", app.getAgent().getAgentCode());
		params.put("pwd", app.getAgent().getPassword());
		params.put("method", "payment");
		params.put("clientType", "01");
		params.put("bankCode", bankCode);
		params.put("bankAccNo", bankAccNo);
		params.put("printNo", printNo);
		LogUtils.logVerbose("printNo------------->", printNo);
		pubUrl.setPostData(params);
		new RequestTask(context, requestListener, true, null, null)
				.execute(pubUrl);
	}
	
	/**
	 *	发送请求
	 */
	public void mergeCustomer(String printNo, RequestListener requestListener, String answers){
		// Like request, with the method fixed to "mergeCustomer" and the answers text added to the
		// posted parameters.
		PubURL pubUrl = new PubURL();
		pubUrl.setUrl("http://esales.example:8080/applyController.do");
		
		Map<String, String> params = new HashMap<String, String>();
		LogUtils.logDebug(ApplyService.class, "getAgentCode>>>"+app.getAgent().getAgentCode());
		params.put("agentCode", app.getAgent().getAgentCode());
		params.put("pwd", app.getAgent().getPassword());
		params.put("method", "mergeCustomer");
		params.put("clientType", "01");
		params.put("printNo", printNo);
		params.put("answers", answers);
		pubUrl.setPostData(params);
		new RequestTask(context, requestListener, true, null, null)
				.execute(pubUrl);
	}
	
	/**
	 *	发送请求
	 */
	public void queryApplyList(RequestListener requestListener, int pageNo, String state, String printNo,String applyStartDate,String applyEndDate){
		// Pages the server-side application list by state. The print number and date filters are
		// sent only when non-empty, so an empty filter means no restriction.
		PubURL pubUrl = new PubURL();
		pubUrl.setUrl("http://esales.example:8080/applyController.do");
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("agentCode", app.getAgent().getAgentCode());
		params.put("pwd", app.getAgent().getPassword());
		params.put("method", "queryApplyList");
		params.put("clientType", "01");
		params.put("state", state);
		params.put("pageNo",String.valueOf(pageNo));
		if(isNotNull(printNo)){
			params.put("printNo", printNo);
		}
		if(isNotNull(applyStartDate)){
			params.put("applyStartDate", applyStartDate);
		}
		if(isNotNull(applyEndDate)){
			params.put("applyEndDate", applyEndDate);
		}
		pubUrl.setPostData(params);
		new RequestTask(context, requestListener, true, null, null)
				.execute(pubUrl);
	}

	/**
	 * 是否有产品说明 是否有提示，告知
	 * 
	 * @param apply
	 */
	public boolean isHasProductSpec(ApplyVO apply) {
		// True as soon as one product has a product specification. Every product code must be
		// known to ProductPool, because its result is used without a null check.
		List<Insurance> insuranceList = apply.getInsuredList().get(0).getInsuranceList();
		for (Insurance insurance : insuranceList) {
			String productCode = insurance.getProductCode();
			SimpleProduct simpleProduct = ProductPool.getSimpleProductByID(productCode);
			if (simpleProduct.isHasProductSpec()) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 是否为受益人，如果有则必须有一个受益人
	 * 
	 * @param apply
	 */
	public boolean isHasBnf(ApplyVO apply) {
		// Unlike isHasProductSpec, this skips products missing from ProductPool, so an unknown
		// code counts as having no beneficiary requirement.
		List<Insurance> insuranceList = apply.getInsuredList().get(0).getInsuranceList();
		for (Insurance insurance : insuranceList) {
			String productCode = insurance.getProductCode();
			SimpleProduct simpleProduct = ProductPool.getSimpleProductByID(productCode);
			if (simpleProduct != null && simpleProduct.isHasBnf()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 是否有投保人告知书
	 * 
	 * @param apply
	 */
	public boolean isHasAppntImpart(ApplyVO apply) {
		// When the applicant is the insured (relation "00"), unSync is false and the result is
		// always false. Otherwise the result is true if any product needs an applicant
		// declaration.
		boolean unSync = true;// 投保人与被保人是否不同
		boolean needShow = false;
		List<Insurance> insuranceList = apply.getInsuredList().get(0).getInsuranceList();
		if(this.isSelf2Insurant(apply)){
			unSync = false;
		}
		for (Insurance insurance : insuranceList) {
			SimpleProduct simpleProduct = ProductPool.getSimpleProductByID(insurance.getProductCode());
			// 投保人与被保人不同并且该险种有投保人告知时返回存在true
			if ((unSync && simpleProduct.isHasAppntImpart()) ) {
				needShow = true;
				return needShow;
			}
		}
		return needShow;
	}
	
	/**
	 * 根据Id 查询Proposal实体
	 * 
	 * @param proposalId
	 * @return
	 */
	public Proposal findProposalById(String proposalId) {
		Proposal proposal = proposalCI.findProposalById(context, proposalId);
		return proposal;
	}
	
	/**检查投保单所需文件是否存在
	 * 
	 * @param imagePath
	 * @param limitFileNum
	 * @return
	 */
	public boolean isFileExist(String[] imagePath, int limitFileNum) {
		// Checks the paths in order and stops at the first missing one. For example, if the first
		// path is missing and the second has enough files, the result is still false.
		boolean checkFlag = false;
		String parentPath = Env.IMAGES;
		for (String type : imagePath) {
			File file = new File(parentPath + type);
			if (!file.exists()) {//根目录或子文件夹不存在时
				break;
			}
			// Counts every entry in the folder, subfolders included. limitFileNum 0 passes for any
			// existing folder.
			if (file.listFiles().length >= limitFileNum) {//文件数量达到要求
				checkFlag = true;
				break;
			}
		}

		return checkFlag;
	}
	
	/**
	 * Unlike isFileExist, missing paths are skipped, so any single existing folder with at least
	 * limitFileNum entries gives true.
	 */
	public boolean isOneFileExist(String[] imagePath, int limitFileNum) {
		boolean checkFlag = false;
		String parentPath = Env.IMAGES;
		for (String type : imagePath) {
			File file = new File(parentPath + type);
			if (file.exists()) {// 根目录或子文件夹存在时
				if (file.listFiles().length >= limitFileNum) {// 文件数量达到要求
					checkFlag = true;
					break;
				}
			}
		}

		return checkFlag;
	}
	
	/**
	 * 根据投保人和被保人的关系判断 是否为本人
	 * 
	 * @param apply
	 * @return
	 */
	public boolean isSelf2Insurant(ApplyVO apply){
		// "00" is the relation code for the applicant being the insured person; any other value,
		// null included, gives false.
		String relation = apply.getApplicant().getRelationToMainInsured();
		if("00".equals(relation)){
			return true;
		}else 
			return false;
	}
	
	/**
	 * 判断是否为身份证类型
	 * 
	 * @param customer
	 * @return
	 */
	public boolean isIdCard(BaseCustomer customer){
		String idType = customer.getIdType();
		if("0".equals(idType)){
			return true;
		}else 
			return false;
	}
	
	/**
	 * 判断是否为出生证明类型
	 * 
	 * @param customer
	 * @return
	 */
	public boolean isBirthCard(BaseCustomer customer){
		String idType = customer.getIdType();
		if("7".equals(idType)){
			return true;
		}else 
			return false;
	}
	
	/**
	 * 判断是否为户口本类型
	 * 
	 * @param customer
	 * @return
	 */
	public boolean isHouseHoldCard(BaseCustomer customer){
		String idType = customer.getIdType();
		if("4".equals(idType)){
			return true;
		}else 
			return false;
	}
	
	/**
	 * 判断受益人是否为被保人本人
	 * 
	 * @param beneficiary
	 * @return
	 */
	public boolean isBnfSame2Insurant(Beneficiary beneficiary){
		String relationToInsured = beneficiary.getRelationToInsured();
			// Uses the same "00" self code as isSelf2Insurant, applied here to the beneficiary's
			// relation to the insured.
			if("00".equals(relationToInsured)){
				return true;
		}else 
			return false;
	}
	
	/**
	 * 检查与被保人关系
	 * 
	 * @param applyVO
	 * @return
	 */
	public Beneficiary checkBnfRelation(ApplyVO applyVO){
		// Walks every insured's beneficiaries and returns the first whose relation is not one of
		// "01" to "06", which also catches "00" and empty values. Returns null when all pass.
		String relation="";
		for(Insured insured : applyVO.getInsuredList()){
			if(insured.getBeneficiaryList()==null)
				continue;
			for(Beneficiary beneficiary : insured.getBeneficiaryList()){
				relation=beneficiary.getRelationToInsured();
				if(!("03".equals(relation) || "04".equals(relation) || "01".equals(relation)||
						"02".equals(relation) || "05".equals(relation)|| "06".equals(relation))){
					// Sets the public flag for the caller to read after this call. When null is
					// returned, the flag keeps its value from the previous call.
					if("0".equals(beneficiary.getIdType())){
						isBnfIdTypeisIdCard =true;
					}else{
						isBnfIdTypeisIdCard = false;
					}
					return beneficiary;
				}
			}
		}
		return null;
	}
	
	/**
	 * 获取页面加载数据
	 * @param applyVO
	 * @return
	 */
	public HashMap<String, String> getHtmlData(ApplyVO applyVO) {
		HashMap<String, String> data = new HashMap<String, String>();
		Applicant applicant = applyVO.getApplicant();
		data.put("applicantName", applicant.getRealName());
		// The applicant's sex is converted through SexCst, but the insurant's sex below is stored
		// as the raw code.
		data.put("applicantSex", SexCst.getSexMale(applicant.getSex()));
		// The birthday and id end date must be three dash-separated parts, year first. A value
		// with fewer parts throws ArrayIndexOutOfBoundsException.
		String[] birthday = applicant.getBirthday().split("-");
		data.put("applicantBirthdayY", birthday[0]);
		data.put("applicantBirthdayM", birthday[1]);
		data.put("applicantBirthdayD", birthday[2]);
		data.put("applicantRelation", applicant.getRelationToMainInsured());
		data.put("applicantIdType", applicant.getIdType());
		data.put("applicantIdNo", applicant.getIdNo());
		String[] idEndDate = applicant.getIdEndDate().split("-");
		data.put("applicantIdEndDateY", idEndDate[0]);
		data.put("applicantIdEndDateM", idEndDate[1]);
		data.put("applicantIdEndDateD", idEndDate[2]);
		data.put("applicantNativePlace", applicant.getNativePlace());
		data.put("applicantRgtProvince", applicant.getRgtProvince());
		data.put("applicantMarriage", applicant.getMarriage());
		data.put("applicantIncome", applicant.getIncome());
		data.put("applicantIncomeWay", applicant.getIncomeWay());
		data.put("applicantGrpName", applicant.getGrpName());
		OccupationService occupationService = new OccupationService(
				context);
		String occupationCode = applicant.getOccupationCode();
		Occupation occupation = occupationService.findOccupationByCode(occupationCode);
		// The occupation keys are added only when the code resolves, so the page must handle them
		// being absent. The part-time occupation adds only a name.
		if(occupation != null){
			data.put("applicantOccupationName", occupation.getName());
			data.put("applicantOccupationCode", occupationCode);
		}
		occupation = occupationService.findOccupationByCode(applicant.getPluralityOccupationCode());
		if(occupation != null){
			data.put("applicantPartTimeOccupationName", occupation.getName());
		}
		data.put("applicantMobile", applicant.getMobile());
		data.put("applicantPhone", applicant.getPhone());
		data.put("applicantEmail", applicant.getEmail());
		data.put("applicantPostalAddress", applicant.getPostalAddress());
		data.put("applicantPostalZipCode", applicant.getPostalZipCode());
		data.put("applicantHomeAddress", applicant.getHomeAddress());
		data.put("applicantHomeZipCode", applicant.getHomeZipCode());
		// 被保人
		Insurant insurant = applyVO.getInsuredList().get(0).getInsurant();
		data.put("insurantName", insurant.getRealName());
		data.put("insurantSex", insurant.getSex());
		String[] insurantBirthday = insurant.getBirthday().split("-");
		data.put("insurantBirthdayY", insurantBirthday[0]);
		data.put("insurantBirthdayM", insurantBirthday[1]);
		data.put("insurantBirthdayD", insurantBirthday[2]);
		data.put("insurantRelation", insurant.getRelationToMainInsured());
		data.put("insurantIdType", insurant.getIdType());
		data.put("insurantIdNo", insurant.getIdNo());
		String[] insurantIdEndDate = insurant.getIdEndDate().split("-");
		data.put("insurantIdEndDateY", insurantIdEndDate[0]);
		data.put("insurantIdEndDateM", insurantIdEndDate[1]);
		data.put("insurantIdEndDateD", insurantIdEndDate[2]);
		data.put("insurantNativePlace", insurant.getNativePlace());
		data.put("insurantRgtProvince", insurant.getRgtProvince());
		data.put("insurantMarriage", insurant.getMarriage());
		data.put("insurantIncome", insurant.getIncome());
		data.put("insurantIncomeWay", insurant.getIncomeWay());
		data.put("insurantGrpName", insurant.getGrpName());
		occupationCode = insurant.getOccupationCode();
		occupation = occupationService.findOccupationByCode(occupationCode);
		if(occupation != null){
			data.put("insurantOccupationName", occupation.getName());
			data.put("insurantOccupationCode", occupationCode);
		}
		occupation = occupationService.findOccupationByCode(insurant.getPluralityOccupationCode());
		if(occupation != null){
			data.put("insurantPartTimeOccupationName", occupation.getName());
		}
		data.put("insurantMobile", insurant.getMobile());
		data.put("insurantPhone", insurant.getPhone());
		data.put("insurantEmail", insurant.getEmail());
		data.put("insurantHomeAddress", insurant.getHomeAddress());
		data.put("insurantHomeZipCode", insurant.getHomeZipCode());
		return data;
	}
	
	/**
	 * 处理图片，进行压缩
	 * 
	 * @param file
	 */
	public void handlePhoto(File file) {
		// Passes 98 to ImageUtil.transImage, which works on the file at its absolute path.
		ImageUtil.transImage(file.getAbsolutePath(), 98);
	}

	/**
	 * 与投保人数据同步
	 * */
	public ApplyVO synchronousData(ApplyVO apply){
		Applicant appnt = apply.getApplicant();
		BaseInfo  baseInfo = apply.getBaseInfo();
		List<Beneficiary> bnfList = apply.getInsuredList().get(0).getBeneficiaryList();
		List<Beneficiary> bnfListTemp = new ArrayList<Beneficiary>();
		
		// Pay mode "0" makes the applicant the holder of both the first-payment and renewal
		// accounts.
		String payMode = baseInfo.getPayMode();
		if(isNotNull(payMode)){
			if("0".equals(payMode)){
				baseInfo.setAccName(appnt.getRealName());
				baseInfo.setRenewAccName(appnt.getRealName());
				apply.setBaseInfo(baseInfo);
			}
		}
		LogUtils.logDebug(this.getClass(),"bnf.isAppnt()>>>>11");
		// Beneficiaries flagged as the applicant are refreshed from the applicant's current data.
		// The list is then replaced by a new list holding the same objects; a null list becomes an
		// empty one.
		if(bnfList != null && bnfList.size() > 0){//投保单中存在受益人，首先判断是否是投保人
			LogUtils.logDebug(this.getClass(),"bnf.isAppnt()>>>>22");
			for (Beneficiary bnf : bnfList) {			
				LogUtils.logDebug(this.getClass(),"bnf.isAppnt()>>>>33");
				LogUtils.logDebug(this.getClass(),"bnf.isAppnt()>>>>" + bnf.isAppnt());
				LogUtils.logDebug(this.getClass(),"bnf.isAppnt()>>>>"+(!bnf.getRealName().equals(appnt.getRealName())
							|| !bnf.getIdNo().equals(appnt.getIdNo()) || !bnf.getIdType().equals(appnt.getIdType())));
				updateBnfData(appnt, bnf);
				bnfListTemp.add(bnf);
			}
		}
		apply.getInsuredList().get(0).setBeneficiaryList(bnfListTemp);
		return apply;
	}

	/**
	 * 更新受益人
	 * @param appnt
	 * @param bnf
	 */
	private void updateBnfData(Applicant appnt, Beneficiary bnf) {
		// Syncs only beneficiaries marked as the applicant when their name, id number, id type or
		// relation differs. Any other beneficiary is left untouched.
		if(bnf.isAppnt() && (!bnf.getRealName().equals(appnt.getRealName())
					|| !bnf.getIdNo().equals(appnt.getIdNo()) || !bnf.getIdType().equals(appnt.getIdType())
					|| !bnf.getRelationToInsured().equals(appnt.getRelationToMainInsured()))){//与投保人信息不一致
				LogUtils.logDebug(this.getClass(),"需要同步。。。。");
				// Address code "1" is shown by beneficiaryObj2List as "same as the applicant's
				// address", so the synced beneficiary follows the applicant's address.
				bnf.setAddress("1");
				bnf.setIdEndDate(appnt.getIdEndDate());
				bnf.setRealName(appnt.getRealName());
				bnf.setIdNo(appnt.getIdNo());
				bnf.setIdType(appnt.getIdType());
				bnf.setRelationToInsured(appnt.getRelationToMainInsured());
			}
	}
	
	/**
	 * 受益人与投保人数据同步
	 * */
	public List<Beneficiary> synchronousBnfData(Applicant appnt,List<Beneficiary> bnfList){
		// Does the same beneficiary sync as synchronousData without touching base info, and always
		// returns a new non-null list.
		List<Beneficiary> bnfListTemp = new ArrayList<Beneficiary>();
		LogUtils.logDebug(this.getClass(),"bnf.isAppnt()>>>>11");
		if(bnfList != null && bnfList.size() > 0){//投保单中存在受益人，首先判断是否是投保人
			LogUtils.logDebug(this.getClass(),"bnf.isAppnt()>>>>22");
			for (Beneficiary bnf : bnfList) {			
				LogUtils.logError(this.getClass(),"bnf.isAppnt()>>>>33");
				LogUtils.logError(this.getClass(),"bnf.isAppnt()>>>>" + bnf.isAppnt());
				LogUtils.logError(this.getClass(),"bnf.isAppnt()>>>>"+(!bnf.getRealName().equals(appnt.getRealName())
							|| !bnf.getIdNo().equals(appnt.getIdNo()) || !bnf.getIdType().equals(appnt.getIdType())));
				updateBnfData(appnt, bnf);
				bnfListTemp.add(bnf);
			}
			return bnfListTemp;
		}
		return bnfListTemp;
	}
	
	public void deleteAllFile(String id){
		// Deletes only the "04" and "05" subfolders of the application's image folder; any other
		// subfolders and the zip file stay.
		String image = Env.IMAGES + id + File.separator+"04"+File.separator;
		File file = new File(image);
		String imageInsure = Env.IMAGES + id + File.separator+"05"+File.separator;
		File fileInsure = new File(imageInsure);
		Util.delete(file);
		Util.delete(fileInsure);
	}
}
