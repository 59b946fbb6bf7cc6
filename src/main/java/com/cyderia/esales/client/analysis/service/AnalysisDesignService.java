/*
 * Saves analysis data for the current agent. insertOrUpdateAnalysis converts an AnalysisVO into an
 * Analysis row, storing the whole VO as JSON. It then inserts or updates the row depending on
 * whether the VO already had an id. Saving customers and family is handed to CustomerCI.
 */
package com.cyderia.esales.client.analysis.service;

import android.app.Activity;
import android.content.Context;

import com.cyderia.esales.client.App;
import com.cyderia.esales.client.analysis.dao.impl.AnalysisDaoImpl;
import com.cyderia.esales.client.analysis.model.Analysis;
import com.cyderia.esales.client.analysis.vo.AnalysisVO;
import com.cyderia.esales.client.analysis.vo.CustomerVO;
import com.cyderia.esales.client.customer.CustomerCI;
import com.cyderia.esales.client.pub.GenericService;
import com.cyderia.esales.client.pub.utils.CodeUtils;
import com.cyderia.esales.client.pub.utils.DateUtils;
import com.cyderia.esales.client.pub.utils.JsonUtils;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.pub.utils.StringUtils;

import java.util.Date;
import java.util.List;

import org.json.JSONException;

/**
 * 审视分析服务类
 */
public class AnalysisDesignService extends GenericService {

	private AnalysisDaoImpl dao;

	private String agentCode;
	private CustomerCI customerCI;

	/**
	 * 构造函数
	 * @param context 活动
	 */
	public AnalysisDesignService(Context context) {
		// The context must be an Activity whose application is App, or the casts fail. The agent's
		// code is read once, here.
		super(context);
		dao = new AnalysisDaoImpl(context);
		App app = (App) ((Activity) context).getApplication();
		agentCode = app.getAgent().getAgentCode();
		customerCI = new CustomerCI();
	}

	/**
	 * 将AnalysisVO转成Analysis对象
	 * @param analysisVO 分析虚拟对象
	 * @return Analysis
	 */
	private Analysis AnalysisVO2AnalysisModel(AnalysisVO analysisVO)
			throws JSONException {
		Analysis analysis = null;

		if (analysisVO != null) {
			// 审视分析大情况下有一个客户ID即可
			String customerId = analysisVO.getCustomerId();
			// Without a customer id no row is built and null is returned.
			if (StringUtils.isNullOrEmpty(customerId)) {
				return null;
			}
			analysis = new Analysis();

			if (analysisVO.getId() != null
					&& !analysisVO.getId().equals("")) {
				analysis.setNew(false);
			} else {
				// The new id is written back onto the VO before it is serialized below. The stored
				// JSON and the caller's VO then both carry it, so a later save of the same VO
				// becomes an update.
				analysisVO.setId(CodeUtils.getCode((Activity) context));
				analysis.setNew(true);
			}

			analysis.setId(analysisVO.getId());
			analysis.setCustomerId(analysisVO.getCustomerId());
			analysis.setAnalysisDetail(JsonUtils.obj2Json(analysisVO));
			analysis.setInsuranceCode(analysisVO.getInsuranceCode());
			analysis.setRecommendInsurance(analysisVO.getRecommendInsurance());
			analysis.setAnalysisCategory(analysisVO.getAnalysisCategory());
			// The agent code comes from the global App.analysisVO, not from the VO being saved.
			analysis.setAgentCode(App.analysisVO.getAgentCode());
		}

		return analysis;
	}

	/**
	 * 插入或者更新保存AnalysisVO
	 * @param analysisVO 分析虚拟对象
	 * @return 分析ID
	 */
	public String insertOrUpdateAnalysis(AnalysisVO analysisVO) {
		String analysisId = null;
		Analysis analysis = null;
		try {
			analysis = AnalysisVO2AnalysisModel(analysisVO);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		analysisId = analysis.getId();
		// The choice between insert and update follows the isNew flag set during conversion; the
		// table is not queried. The DAO's result is not returned.
		if (!analysis.isNew()) {
			uodateAnalysis(analysis);
		} else {
			insertAnalysis(analysis);
		}
		return analysisId;
	}
	
	/**
	 * 判断该行数据是否存在
	 * @param analysis 分析对象
	 * @return true，存在，false，不存在
	 */
	public boolean checkIsExitByID(Analysis analysis){
		boolean isExist = false;
		StringBuffer hql = new StringBuffer();
		hql.append("select ID from T_ANALYSIS where ID= ?");
		String sql = hql.toString();
		String[] args = new String[] { String.valueOf(analysis.getId()) };
		// The log line runs the existence query as well, so each call queries the table twice.
		LogUtils.logError(getClass(), "sql is :"+sql+"and isExist is :"+dao.isExist(sql, args));
		isExist = dao.isExist(sql, args);
		return isExist;
	}

	/**
	 * 保存分析对象
	 * @param analysis
	 */
	private boolean insertAnalysis(Analysis analysis) {
		// Both timestamps get the same formatted time. The insert succeeds when dao.insert returns
		// a positive number.
		analysis.setCreateTime(DateUtils.formatTime(new Date()));
		analysis.setUpdateTime(DateUtils.formatTime(new Date()));
		return dao.insert(analysis) > 0;
	}

	/**
	 * 更新分析对象
	 * @param analysis
	 */
	private boolean uodateAnalysis(Analysis analysis) {
		// Only the update time is refreshed; the create time keeps whatever value the object
		// already holds.
		analysis.setUpdateTime(DateUtils.formatTime(new Date()));

		return dao.update(analysis);
	}
	
	/**
	 * 保存或更新客户与其家庭信息列表到审视分析中
	 * @param customerId 客户ID
	 * @param familyList 家庭信息列表
	 */
	public void saveOrUpdateCustomerFamilyAnalysis(String customerId,
			List<CustomerVO> familyList){
		
		customerCI.saveOrUpdateCustomerFamilyAnalysis(customerId, familyList);
		
	}
	
	/**
	 * 保存或更新客户与其家庭信息到审视分析中
	 * @param customer 客户信息
	 */
	public String saveOrUpdateAnalysisCustomer(CustomerVO customer){
		return customerCI.saveOrUpdateAnalysisCustomer(customer);
	}

	/**
	 * 根据提案id获取对应的AnalysisVO
	 * 
	 * @param id
	 *            提案id
	 * @return
	 */
	public AnalysisVO findApplyByProposalId(String id) {
		return findApplyByProposalId(id);
	}

}
