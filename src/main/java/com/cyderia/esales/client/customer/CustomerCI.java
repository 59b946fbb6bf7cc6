package com.cyderia.esales.client.customer;

import android.content.Context;

import com.cyderia.esales.client.analysis.vo.CustomerVO;
import com.cyderia.esales.client.customer.model.Customer;
import com.cyderia.esales.client.customer.model.CustomerBank;
import com.cyderia.esales.client.customer.model.CustomerFamily;
import com.cyderia.esales.client.customer.model.Occupation;
import com.cyderia.esales.client.customer.service.CustomerService;
import com.cyderia.esales.client.pub.service.OccupationService;
import com.cyderia.esales.client.pub.utils.LogUtils;

import java.util.Iterator;
import java.util.List;

public class CustomerCI {
	
	private CustomerService cService;
	private OccupationService occService;
	/**
	 * The no-argument form leaves both services null; only findOccupationByCode with a Context
	 * recovers, and every other method throws.
	 */
	public CustomerCI(){
	}
	public CustomerCI(Context context){
		cService=new CustomerService(context);
		occService=new OccupationService(context);
	}
	
	/**
	 * 描述：保存或更新客户信息<br>
	 * <br>
	 * @param customer
	 * @return customerID
	 */
	public String saveOrUpdateAnalysisCustomer(CustomerVO customer){
		// A CustomerVO is passed where a Customer is expected, so analysis customers follow the
		// proposal save path.
		return saveOrUpdateProposalCustomer(customer);
	}
	
	/**
	 * 描述：保存或更新家庭成员信息，推导并保存双向关系<br>
	 * <br>
	 * @param customerID
	 * @param voList
	 */
	public void saveOrUpdateCustomerFamilyAnalysis(String customerID,List<CustomerVO> voList){
		// Throws if voList is null; nothing is saved when customerID fails isNotNull or the list
		// is empty.
		if(cService.isNotNull(customerID)&&voList.size()>0){
			Iterator<CustomerVO> cIt=voList.iterator();
			while(cIt.hasNext()){
				CustomerVO  cusvo= cIt.next();
				String code=cusvo.getRelationToSelf();
				LogUtils.logDebug(CustomerCI.class, "CustomerCI code>>>>"+code);
				CustomerFamily cusF1=new CustomerFamily();
				cusF1.setFirstCustomerId(customerID);
				cusF1.setSecondCustomerId(cusvo.getId());
				cusF1.setRelation(code);
				String secondSex=cusvo.getSex();//被投人的性别
				CustomerFamily cusF2=new CustomerFamily();
				cusF2.setFirstCustomerId(cusvo.getId());
				cusF2.setSecondCustomerId(customerID);
				//推导后的反转关系
				String reverseCode=cService.getReverseCode(code,secondSex);
				LogUtils.logDebug(CustomerCI.class, "reverseCode==="+reverseCode);
				// Both directions are saved only together; if no reverse code can be derived,
				// neither row is written, so the pair stays symmetric.
				if(cService.isNotNull(reverseCode)){
					//如果反转关系能够推导出来,则保存
					//投被表
					saveOrUpdateCustomerFamilySystem(cusF1);
					//被投表
					cusF2.setRelation(reverseCode);
					// The reverse row swaps first and second ids so the relation can be looked up
					// from either customer.
					saveOrUpdateCustomerFamilySystem(cusF2);
					LogUtils.logDebug(CustomerCI.class, "关系以保存");
				}
			}
		}
	}
	
	
	/**
	 * 描述：保存或更新客户信息<br>
	 * <br>
	 * @param acustomer
	 * @return customerID
	 */
	public String saveOrUpdateProposalCustomer(Customer acustomer){
		// Returns the id from the service, which the caller needs to link family rows through
		// saveOrUpdateCustomerFamilyAnalysis.
		String customerID=cService.saveOrUpdateProposalCustomer(acustomer);
		return customerID;
	}
	
	/**
	 * 描述：保存或更新客户信息<br>
	 * <br>
	 * @param acustomer
	 */
	public void saveOrUpdateCustomerSystem(Customer acustomer){
		cService.saveOrUpdateCustomerSystem(acustomer);

	}
	
	
	/**
	 * 描述：保存客户关系<br>
	 * <br>
	 * @param acustomerFamily
	 */
	public void saveOrUpdateCustomerFamilySystem(CustomerFamily acustomerFamily){
		// Each call stores one direction only; the caller must save the reverse row to keep both
		// sides.
		cService.saveOrUpdateCustomerFamilySystem(acustomerFamily);
	}
	

	/**
	 * 描述：保存或更新客户银行信息<br>
	 * <br>
	 * @param customerBank
	 */
	public void saveOrUpdateCustomerBankSystem(CustomerBank  customerBank){
		cService.saveOrUpdateCustomerBankSystem(customerBank);
	}
	/**
	 * 描述：查询客户银行信息<br>
	 * <br>
	 * @param customerID
	 * @return List<CustomerBank>
	 */

	public List<CustomerBank> findCustomerBank(String customerID){
		
		return cService.findCustomerBank(customerID);
	}
	/**
	 * 描述：删除客户银行信息<br>
	 * <br>
	 * @param customerBank
	 */
	public void deleteCustomerBank(CustomerBank customerBank){
		cService.deleteCustomerBank(customerBank);
	}
	
	/**
	 * 根据职业代码查询职业
	 * @param code
	 * @return
	 */
	public Occupation findOccupationByCode(String code){
		return occService.findOccupationByCode(code);
	}
	public Occupation findOccupationByCode(String code,Context context){
		// Creates the occupation service lazily, so this overload also works on an instance built
		// without a Context.
		if(occService==null)occService=new OccupationService(context);
		return occService.findOccupationByCode(code);
	}
	
	
	
	
	/**
	 * 描述：根据id查询客户信息<br>
	 * <br>
	 * @param customerID
	 * @return
	 */
	public Customer findCustomer(String customerID){
		return cService.findCustomerById(customerID);
	}
	/**
	 * 描述：查询客户的信息<br>
	 * <br>
	 * @param modifyTime
	 * @param createTime
	 * @param agentCode
	 * @return List<Customer>
	 */
	public List<Customer> findCustomerList(String modifyTime,String createTime,String agentCode) {
	
		return cService.findCustomer(modifyTime,createTime,agentCode);
	}
	/**
	 * 描述:查询客户的家庭关系的信息<br>
	 * <br>
	 * @param modifyTime
	 * @param createTime
	 * @param agentCode
	 * @return List<CustomerFamily>
	 */
	public List<CustomerFamily> findCustomerFamily(String modifyTime,String createTime,String agentCode){
	
		return cService.findCustomerFamily(modifyTime,createTime,agentCode);
	}
	/**
	 * 描述:查询满足提案要求的客户的的信息<br>
	 * <br>
	 * @param modifyTime
	 * @param createTime
	 * @param agentCode
	 * @return List<Customer>
	 */
	public List<Customer> findCustomerListRelationPropoosal(String modifyTime,String createTime,String agentCode) {
		return cService.findCustomerRelationProposal(modifyTime,createTime, agentCode);
	}
	/**
	 * 描述:满足提案要求的客户的家庭关系的信息<br>
	 * <br>
	 * @param modifyTime
	 * @param createTime
	 * @param agentCode
	 * @return List<CustomerFamily>
	 */
	public List<CustomerFamily> findCustomerFamilyRelationProposal(String modifyTime,String createTime,String agentCode){
		return cService.findCustomerFamilyRelationProposal(modifyTime,createTime, agentCode);
	}
	/**
	 * 描述:查询客户的银行信息<br>
	 * <br>
	 * @param modifyTime
	 * @param createTime
	 * @param agentCode
	 * @return List<CustomerBank>
	 */
	public List<CustomerBank> findCustomerBank(String modifyTime,String createTime,String agentCode){
		
		return cService.findCustomerBank(modifyTime, createTime,agentCode);
	}
	
	
	
	
	/**
	 * 描述:满足拜访日志提交时关联客户的客户信息<br>
	 * <br>
	 * @param modifyTime
	 * @param createTime
	 * @param agentCode
	 * @return List<Customer>
	 */
	public List<Customer> findCustomerListRelationJobRecord(String modifyTime,String createTime,String agentCode) {
		return cService.findCustomerRelationJobRecord(modifyTime,createTime, agentCode);
	}
	/**
	 * 描述:满足拜访日志提交时关联客户家庭关系的信息<br>
	 * <br>
	 * @param modifyTime
	 * @param createTime
	 * @param agentCode
	 * @return List<CustomerFamily>
	 */
	public List<CustomerFamily> findCustomerFamilyRelationJobRecord(String modifyTime,String createTime,String agentCode){
		return cService.findCustomerFamilyRelationJobRecord(modifyTime,createTime, agentCode);
	}
	/**
	 * 描述:查询拜访日志关联的客户信息<br>
	 * <br>
	 * @param proposalID
	 * @return List<Customer>
	 */
	public List<Customer> findCustomerListRelationJobRecord(String proposalID) {
		return cService.findCustomerRelationJobRecord(proposalID);
	}
	/**
	 * 描述:查询拜访日志关联的客户家庭关系的信息<br>
	 * <br>
	 * @param proposalID
	 * @return List<CustomerFamily>
	 */
	public List<CustomerFamily> findCustomerFamilyRelationJobRecord(String proposalID){
		return cService.findCustomerFamilyRelationJobRecord(proposalID);
	}
	
	/**
	 * 描述:更新客户信息<br>
	 * <br>
	 * @param customer
	 * @return
	 */
	public boolean updateCustomer(Customer customer){
		// A null customer returns false without calling the service.
		if(customer==null)return false;
		return cService.update(customer);
	}
	
	/**
	 * @param agentCode
	 * @param proposalId
	 * @return
	 */
	public List<Customer> findCustomerRelationApply(String agentCode,String proposalId){
		return cService.findCustomerRelationApply(agentCode,proposalId);
	}
	
	/**
	 * @param agentCode
	 * @param proposalId
	 * @return
	 */
	public List<CustomerFamily> findCustomerFamilyRelationApply(String agentCode,String proposalId){
		return cService.findCustomerFamilyRelationApply(agentCode,proposalId);
	}
}
