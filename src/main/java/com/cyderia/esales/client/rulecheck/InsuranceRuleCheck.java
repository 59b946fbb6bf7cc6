/*
 * Checks insurance products. checkInsurRules merges public-rule and init-data-rule results for one
 * InsuranceBO and tags each message with the product id. checkInsuranceList filters candidate
 * products by sale period, the agent's organ, sales limits, channel and rule checks. During its
 * rule check each candidate is temporarily added to the proposal's insurance list, and the
 * products that remain are returned sorted by id. The agent comes from the JSON stored under
 * "login_tag" in the "login" shared preferences.
 */
package com.cyderia.esales.client.rulecheck;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyderia.esales.client.login.model.Agent;
import com.cyderia.esales.client.login.response.LoginResponse;
import com.cyderia.esales.client.product.model.Item;
import com.cyderia.esales.client.product.model.Product;
import com.cyderia.esales.client.product.model.Rule;
import com.cyderia.esales.client.product.model.SimpleProduct;
import com.cyderia.esales.client.product.service.ProductPool;
import com.cyderia.esales.client.proposal.bo.InsuranceBO;
import com.cyderia.esales.client.proposal.bo.ProposalBO;
import com.cyderia.esales.client.proposal.dao.impl.SaleLimitDaoImpl;
import com.cyderia.esales.client.proposal.model.Insurance;
import com.cyderia.esales.client.pub.utils.DateUtils;
import com.cyderia.esales.client.pub.utils.JsonUtils;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.pub.utils.SortList;
import com.cyderia.esales.client.view.SellLimit;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class InsuranceRuleCheck extends BaseRuleCheck {

	/**
	 * Recreated for each candidate that reaches the sales-limit check.
	 */
	private SaleLimitDaoImpl spinnerImpl;
	private String LOG_TAG = InsuranceRuleCheck.class.toString();

	/**
	 * Public-rule messages come first and data-rule messages are appended to the same list; for
	 * product id "P1", the message "too old" becomes "[P1]too old".
	 */
	public MessageWrapper checkInsurRules(InsuranceBO insuranceBO,
			List<Rule> publicInsurRuleList, List<Rule> initDataRuleList) {
        MessageWrapper mw = new MessageWrapper();
        List<Message> msgList = execute(insuranceBO,publicInsurRuleList).getMsgList();
        List<Message> msgList1 = checkDataRuleList(insuranceBO, initDataRuleList);
        if(msgList != null){
            if(msgList1 != null){
                msgList.addAll(msgList1);
            }
        }else{
            msgList = msgList1;
        }
        mw.setMsgList(msgList);
        for(Message msg:(mw.getMsgList())){
            msg.setMsg("["+insuranceBO.getProduct().getId()+"]"+msg.getMsg());
        }
        
		return mw;
	}

	@Override
	public MessageWrapper execute(Object insuranceBO, List<Rule> ruleList) {
		MessageWrapper mw = new MessageWrapper();
        mw.setMsgList(checkRuleList(insuranceBO, ruleList));
        return mw;
	}

	@Override
	protected String getExeObjectName() {
		return "insuranceBO";
	}

	/**
	 * Returns null for a null or empty input list; otherwise it returns a new list of the
	 * candidates that passed, which may be empty.
	 */
	public List<SimpleProduct> checkInsuranceList(
			List<SimpleProduct> mainInsuranceList, ProposalBO proposalBO,
			String mainProductCode, Context context) {
		if(mainInsuranceList != null && !mainInsuranceList.isEmpty() ){
			List<SimpleProduct> result = new ArrayList<SimpleProduct>();
			for(SimpleProduct simpleProduct :mainInsuranceList){
				// A product is skipped before its begin date or after its end date, and a null or
				// empty date leaves that side open.
				String beginDate = simpleProduct.getBeginDate();
				String endDate = simpleProduct.getEndDate();
				String channels = simpleProduct.getChannel();
				String organs = simpleProduct.getOrgans();
				//判断当前产品是否在上市时段内；
				if((beginDate != null && !beginDate.equals("") && DateUtils.getCurrentDate().before(DateUtils.parseDate(beginDate)))
						|| (endDate != null && !endDate.equals("") && DateUtils.getCurrentDate().after(DateUtils.parseDate(endDate)))){
					continue;
				}
				
				Agent agent = null;
				// Read again for each product; a missing key, blank value or failed parse leaves
				// agent null.
				SharedPreferences loginsp = context.getSharedPreferences("login", Context.MODE_PRIVATE);
				if(loginsp.contains("login_tag")){
					String agentinfo = loginsp.getString("login_tag", "");
					if(!"".equals(agentinfo)){
						LoginResponse response = (LoginResponse) JsonUtils.json2Obj(LoginResponse.class, agentinfo);
						if(response != null){
							agent = response.getAgentInfo();
						}
						
					}
				}
				
				//判断当前产品是否包含当前登录人所属的机构编码
				if(organs != null && !organs.equals("")){
					// Organs are matched by prefix: with organs "86,87" an agent organ "8601"
					// passes through "86", while a missing agent or organ id skips the product.
					if(agent == null || agent.getOrganId().equals("")){
						continue;
					}
					String[] organArr = organs.split(",");
					boolean check = false;
					for(int i = 0 ; i < organArr.length ; i ++){
						String organId = organArr[i];
						if(agent.getOrganId().startsWith(organId)){
							check = true;
							break;
						}
					}
					if(!check){
						continue;
					}
				}

				/**
				 * 当前产品是否在销售限额内
				 */
				if (agent != null && !agent.getOrganId().equals("")) {
					// The channel check, the rule check and adding to the result all sit inside
					// this block, so a product is only ever added when the agent has a non-empty
					// organ id.
					spinnerImpl = new SaleLimitDaoImpl(context);
					List<SellLimit> sellLimitList = spinnerImpl
							.getOrganId(simpleProduct.getId(), "D");
					if (sellLimitList == null) {
						LogUtils.logInfo("LS", "销售限额表不存在，请下载");
					}
					if (sellLimitList != null && sellLimitList.size() > 0) {
						SellLimit saleLimit = new SellLimit();
						LogUtils.logInfo("LS", "sellLimitList.size()==========="
								+ sellLimitList.size());
						// The first row whose organ id prefixes the agent's wins and ends the
						// loop; before that, each row with a blank organ id is taken as a
						// fallback. If nothing matches, saleLimit stays a fresh SellLimit and is
						// still checked.
						for (SellLimit sale : sellLimitList) {
							if (sale.getOrgan_id() != null
									&& agent.getOrganId().startsWith(
									sale.getOrgan_id())) {
								saleLimit = sale;
								break;
							}
							if (sale.getOrgan_id() == null
									|| "".equals(sale.getOrgan_id().trim())) {
								saleLimit = sale;
							}
						}
						if (saleLimit != null) {
							String mMessage = spinnerImpl
									.getSaleTimeForProoduct(saleLimit, null);
							LogUtils.logInfo("LS", "mMessage==========" + mMessage);
							// A non-null message from the sale-time check excludes the product.
							if (mMessage != null) {
								continue;
							}
						}
					}
					//判断当前产品是否包含当前登录人所属的渠道编码
					if(channels != null && !channels.equals("")){
						// Unlike organs, channels need an exact match between the agent's branch
						// type and one listed code.
						if(agent == null || agent.getBranchType().equals("")){
							continue;
						}
						String[] channelArr = channels.split(",");
						boolean check = false;
						for(int i = 0 ; i < channelArr.length ; i ++){
							String channel = channelArr[i];
							if(agent.getBranchType().equals(channel)){
								check = true;
								break;
							}
						}
						if(!check){
							continue;
						}
					}
				
					//将此产品添加到proposalBO，然后校验当前和主险的规则；
					InsuranceBO insuranceBO = new InsuranceBO(context);
					Insurance insurance = new Insurance();
					insurance.setInsurantSeq(proposalBO.getCurrentInsurantBO().getInsurant().getSeq());
					insuranceBO.setInsurance(insurance);
					insuranceBO.setProposalBO(proposalBO);
					Product product = new Product();
					ProductPool.transferProduct(simpleProduct, product);
					insuranceBO.setProduct(product);
					proposalBO.getInsuranceBOList().add(insuranceBO);
					Map<String, Item> checkMap;
					// With a main product code the candidate is checked as an additional product
					// against the add-check ids; without one, it is checked against the main-check
					// ids.
					if(mainProductCode != null && !mainProductCode.equals("")){
						checkMap = ProductPool.getAddCheckMap();
						insurance.setMainProductCode(mainProductCode);
					}else{
						checkMap = ProductPool.getMainCheckMap();
					}
					List<Rule> mainCheckRuleList = null;
					if(checkMap != null && !checkMap.isEmpty()){
						mainCheckRuleList = new ArrayList<Rule>();
						for(String key : checkMap.keySet()){
							// The product's own rule wins over a public rule with the same id, and
							// ids found in neither are dropped.
							Rule rule = product.getInsurRuleByID(key);
							if (rule==null){
								rule = ProductPool.getPublicRuleByID(key);
							}
							if(rule != null){
								mainCheckRuleList.add(rule);
							}
						}
					}
					MessageWrapper mw = execute(insuranceBO, mainCheckRuleList);
					// The wrapper is stored on every checked product, but only products whose
					// wrapper is null or valid are kept.
					simpleProduct.setMessageWrapper(mw);
					if(mw == null || mw.isValid()){
						result.add(simpleProduct);
					}else{
						LogUtils.logDebug(LOG_TAG, mw.getInvalidMessages());
					}
					LogUtils.logDebug(LOG_TAG, "proposalBO.getInsuranceBOList().size()="+proposalBO.getInsuranceBOList().size());
					proposalBO.getInsuranceBOList().remove(insuranceBO);
				}
			}
			// Sorted in place by getId in ascending order when there is more than one product.
			if(result != null && result.size() > 1){
			SortList<SimpleProduct> sortList = new SortList<SimpleProduct>();
			sortList.sort(result, "getId", "asc");
			}
			
			return result;
		}
		
		return null;
	}
}
