/*
 * Reads and deletes saved analyses for list and detail views. Queries go through AnalysisDaoImpl,
 * and coded columns are replaced by their descriptions from CodeTable. A single record is rebuilt
 * from its stored JSON, and its customers are refreshed from the current customer records through
 * CustomerCI.
 */
package com.cyderia.esales.client.analysis.service;

import android.content.Context;

import com.cyderia.esales.client.analysis.dao.impl.AnalysisDaoImpl;
import com.cyderia.esales.client.analysis.model.Analysis;
import com.cyderia.esales.client.analysis.vo.AnalysisVO;
import com.cyderia.esales.client.analysis.vo.CustomerVO;
import com.cyderia.esales.client.customer.CustomerCI;
import com.cyderia.esales.client.customer.model.Customer;
import com.cyderia.esales.client.pub.GenericService;
import com.cyderia.esales.client.pub.code.CodeTable;
import com.cyderia.esales.client.pub.net.StringUtil;
import com.cyderia.esales.client.pub.utils.JsonUtils;
import com.cyderia.esales.client.pub.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class AnalysisManageService extends GenericService {

	private  AnalysisDaoImpl dao;
	private CustomerCI customerCI;

	/**
	 * 初始化
	 */
	public AnalysisManageService(Context context) {
		super(context);
		dao = new AnalysisDaoImpl(context);
		customerCI = new CustomerCI(context);
	}

	/**
	 * 推荐的投保列表
	 * @param accName
	 * @param analysisCategory
	 * @return
	 */
	public List<Map<String, String>> findAnalysisList(String accName,
			String analysisCategory, int offest, String agentCode) {
		// Lists one page of the agent's analyses joined with their customers, newest update first.
		// The name and category filters match any substring.
		StringBuffer hql = new StringBuffer();
		hql.append("select a.ID,REAL_NAME,SEX,BIRTHDAY,RECOMMEND_INSURANCE,ANALYSIS_CATEGORY from T_ANALYSIS a,T_CUSTOMER c ");
		hql.append(" where a.CUSTOMER_ID = c.ID");
		
		hql.append(" and a.AGENT_CODE = ?");

		// 查询条件以绑定参数传入
		List<String> args = new ArrayList<String>();
		args.add(agentCode);

		if (!StringUtil.isEmpty(accName)) {
			hql.append(" and  c.REAL_NAME like ?  ");
			args.add("%" + accName + "%");
		}
		
		if (!StringUtil.isEmpty(analysisCategory)) {
			hql.append(" and a.ANALYSIS_CATEGORY like ?  ");
			args.add("%" + analysisCategory + "%");
		}
		
		hql.append(" order  by  a.UPDATE_TIME  desc ");
		
		 // A page holds 10 rows, so an offset of 20 returns rows 21 to 30. The offset is an int,
		 // so it is concatenated into the SQL rather than bound.
		 hql.append(" limit 10 offset "+offest);
		String sql = hql.toString();

		List<Map<String, String>>  list =  dao.query2MapList(sql,
				args.isEmpty() ? null : args.toArray(new String[args.size()]));
		
		if(list!=null&&!list.isEmpty()){
			
			for(Map<String,String> map:list){
				
				// The keys read here are lower-case, so a code is replaced only if query2MapList
				// names columns in lower case. Empty or missing codes are left unchanged.
				String sex = map.get("sex");
				
				if(sex!=null&&!sex.equals("")){
					
					String sexName =  CodeTable.getCodeDescByCode(context,sex,"sex");
					
					map.put("sex", sexName);
				}
				
					
				
				
				String aCategory = map.get("analysis_category");
				
				if(aCategory!=null&&!aCategory.equals("")){
					
					String mCategory =  CodeTable.getCodeDescByCode(context,aCategory,"analysistype");
					
					map.put("analysis_category", mCategory);
				}
				
				
			}
		}
		
		
		
		
		return list;
	}

	/**
	 * 通过主键id删除审视分析
	 * 
	 * @param id
	 *            主键id
	 * @return true:删除成功
	 */
	public boolean deleteItemByID(String id) {
		boolean z = false;

		try {

			if (isNotNull(id)) {

				int num = dao.delete(id);

				// Any non-negative result from dao.delete counts as success, 0 included. An id
				// that isNotNull rejects, or a thrown exception, gives false.
				if (num >= 0) {
					z = true;
				}

			}

		} catch (Exception e) {
			e.printStackTrace();

		}
		return z;
	}

	/**
	 * 通过主键id获取审视分析对象值
	 * 
	 * @param id
	 *            主键id
	 * @return AnalysisVO值对象
	 */
	public AnalysisVO findAnalysisVOById(String id) {
		// An empty AnalysisVO, not null, is returned when the id is rejected or no row is found.
		AnalysisVO analysisVO = new AnalysisVO();
		if (isNotNull(id)) {
			Analysis analysis = dao.get(id);
			if (analysis != null) {
				try {

					analysisVO = AnalysisModel2AnalysisVO(analysis);

					List<CustomerVO> customerList = analysisVO
							.getCustomerList();

					if (customerList != null && !customerList.isEmpty()) {
						List<CustomerVO> tempCustomerList = new ArrayList<CustomerVO>();
						// Customer details are refreshed from the customer records; only the
						// stored relationToSelf is kept. Customers that are no longer found are
						// dropped from the list.
						for (CustomerVO customer : customerList) {
							
							Customer temp = customerCI.findCustomer(customer.getId());
							
							
							if(temp!=null){
								CustomerVO customerVO = new CustomerVO();
								customerVO.setId(temp.getId());
								customerVO.setRealName(temp.getRealName());
								customerVO.setBirthday(temp.getBirthday());
								customerVO.setOccupationCode(temp.getOccupationCode());
								customerVO.setSex(temp.getSex());
								customerVO.setRelationToSelf(customer.getRelationToSelf());
								tempCustomerList.add(customerVO);
								
							}
							
						}
						analysisVO.setCustomerList(tempCustomerList);
					}

				} catch (JSONException e) {

					e.printStackTrace();
				}
			}
		}
		return analysisVO;
	}

	/**
	 * 将审视分析实体渲信息解析到虚拟对象中
	 * 
	 * @param analysis
	 *            审视分析实体
	 * @return 审视分析对象
	 */
	public AnalysisVO AnalysisModel2AnalysisVO(Analysis analysis)
			throws JSONException {
		AnalysisVO analysisVO = null;
		// Returns null for a null entity or an empty detail; otherwise the whole VO is rebuilt
		// from the JSON in ANALYSIS_DETAIL.
		if(analysis!=null&&isNotNull(analysis.getAnalysisDetail())){
			
			
			analysisVO  = (AnalysisVO) JsonUtils.json2Obj(AnalysisVO.class,
					analysis.getAnalysisDetail());
			
			
		}
		
		
		
		return analysisVO;
	}

	/**
	 * 获取推荐投保列表
	 * 
	 * @return List<Map<String, String>>
	 */
	public List<Map<String, String>> findRecInsuranceList(String agentCode) {
		StringBuffer hql = new StringBuffer();
		// Returns every product row of every analysis the agent owns, with no paging. The agent
		// code is bound as the only parameter.
		hql.append("select a.ID,ANALYSIS_ID,PRODUCT_NAME,PRODUCT_CODE,PRODUCT_TYPE,PRIORITY from T_ANALYSIS_PRODUCT a,T_ANALYSIS c ");
		hql.append(" where a.ANALYSIS_ID = c.ID");
		// Results are ordered by product priority.
		hql.append(" and c.AGENT_CODE = ?");
		hql.append(" order  by  a.PRIORITY");
		
		
		String sql = hql.toString();
		
		LogUtils.logError("~~~~sql~~~~~~", sql);
		
		List<Map<String, String>> list = dao
				.query2MapList(sql, new String[] { agentCode });
		return list;
	}
}
