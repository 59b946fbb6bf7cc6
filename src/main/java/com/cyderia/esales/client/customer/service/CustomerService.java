/*
 * Stores, looks up and sends customer records for the signed-in agent: customers, their family
 * relations and their bank accounts, all kept in local tables reached through three DAO objects
 * and hand-built SQL. findCustomers and nextPage page through a filtered list, sharing the filter
 * object, the PageBean and the page counter held in fields, so findCustomers must run with isSlip
 * false before nextPage is used. Saving first looks for a duplicate by name, birthday, sex,
 * occupation and ID document within the agent, then updates or inserts. The find methods that take
 * a date range collect rows updated in that range, together with linked relatives. A static
 * Context, reset by every constructor and by queryCustomers, serves the code-table lookups and
 * dialogs, including those of the static object2Map.
 */
package com.cyderia.esales.client.customer.service;

import android.app.Activity;
import android.content.Context;
import android.database.DatabaseUtils;

import com.cyderia.esales.client.App;
import com.cyderia.esales.client.customer.activity.CustomerDetailActivity;
import com.cyderia.esales.client.customer.dao.impl.CustomerBankDaoImpl;
import com.cyderia.esales.client.customer.dao.impl.CustomerDaoImpl;
import com.cyderia.esales.client.customer.dao.impl.CustomerFamilyDaoImpl;
import com.cyderia.esales.client.customer.model.Customer;
import com.cyderia.esales.client.customer.model.CustomerBank;
import com.cyderia.esales.client.customer.model.CustomerFamily;
import com.cyderia.esales.client.customer.vo.CustomerManageVO;
import com.cyderia.esales.client.pub.GenericService;
import com.cyderia.esales.client.pub.PageBean;
import com.cyderia.esales.client.pub.RequestListener;
import com.cyderia.esales.client.pub.RequestTask;
import com.cyderia.esales.client.pub.code.CodeTable;
import com.cyderia.esales.client.pub.cst.SexCst;
import com.cyderia.esales.client.pub.net.PubURL;
import com.cyderia.esales.client.pub.service.SpinnerService;
import com.cyderia.esales.client.pub.utils.CodeUtils;
import com.cyderia.esales.client.pub.utils.DateUtils;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.pub.utils.StringUtils;
import com.cyderia.esales.client.schedule.service.JobActivityService;
import com.cyderia.esales.client.system.dialog.UploadDialog;
import com.cyderia.esales.client.system.exception.NetException;
import com.cyderia.esales.client.view.ErrorMessageDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 
 * ClassName:CustomerService:
 * 客户服务
 */
public class CustomerService extends GenericService{

	/**
	 * customerImpl:客户dao 
	 */
	private CustomerDaoImpl customerImpl;
	/**
	 * customerFamilyDaoImpl:客户家庭关系dao 
	 */
    private CustomerFamilyDaoImpl customerFamilyDaoImpl;
	
	/**
	 * The context must be an Activity: it is cast to Activity here to reach the App, and again
	 * whenever CodeUtils.getCode is called, so any other Context type throws ClassCastException.
	 */
	public CustomerService(Context context) {
		super(context);
		this.customerImpl = new CustomerDaoImpl(context);
		this.customerFamilyDaoImpl = new CustomerFamilyDaoImpl(context);
		this.customerBankDaoImpl = new CustomerBankDaoImpl(context);
		this.jobActivityService = new JobActivityService(context);
		this.app = (App)((Activity) context).getApplication();
		this.spinnerService = new SpinnerService(context);
		//保存上下文
		CustomerService.context = context;
	}

	/** 
	 * 客户service:客户信息列表查询  
	 * @return
	 */
	public List<Map<String, String>> findCustomers(CustomerManageVO customerVO){

		// 翻页时条件已调整过, 不再加一天
		if(isNotNull(customerVO.getStartAge()) && !customerVO.getIsSlip()){
			// The VO is changed in place, so the shifted start date stays in it for later pages;
			// nextPage sets isSlip to true so the shift is not applied a second time. The shifted
			// value becomes the strict BIRTHDAY < bound in appendSql, so the day given by the user
			// is still included.
			String startAge = DateUtils.addDay(customerVO.getStartAge(), 1);
			customerVO.setStartAge(startAge);
		}
		// Same one-day shift for the upper birthday bound, which appendSql also uses as a strict
		// less-than, so a birthday on the chosen end day still matches.
		if( isNotNull(customerVO.getEndBir()) && !customerVO.getIsSlip()){
			String endBir = DateUtils.addDay(customerVO.getEndBir(), 1);;
			customerVO.setEndBir(endBir);
		}
		// Kept so nextPage can run the same query again with the same filters.
		this.customerVO = customerVO;
		// A fresh search (not a page turn) goes back to page 1 and counts the matching rows again,
		// so the PageBean always reflects the current filters.
		if(!customerVO.getIsSlip()){
			currentPage = 1;
			StringBuffer sqlCondition = new StringBuffer("select count(1) from T_CUSTOMER");
			// The count query goes through the same WHERE builder as the row query, so the total
			// and the rows always apply the same filters.
			String countSql = getSelectCountSql(customerVO, sqlCondition.toString());
			int totalCount = customerImpl.findRecordTotalCount(countSql.toString());
			LogUtils.logDebug(CustomerService.class, "totalCount"+totalCount);
			// Ten rows per page; the total count decides when hasMore turns false.
			page = new PageBean(10, currentPage, totalCount);
		}
		// On a page turn, nextPage has already raised currentPage, and that value is copied into
		// the PageBean here before the LIMIT offset is read from it.
		page.setCurrentPage(currentPage);
		StringBuffer selectSqlStr = new StringBuffer();
		selectSqlStr.append("select * from T_CUSTOMER ");	
		
		// With isPaging false the whole matching set comes back in one list, newest update first;
		// the PageBean is still built but not used for a LIMIT.
		String selectSql = getSelectSql(customerVO,selectSqlStr.toString(),customerVO.getIsPaging());
		LogUtils.logDebug(CustomerService.class, "selectSql"+selectSql);
		List<Map<String, String>> list = customerImpl.query2MapList(selectSql, null);
		if(list != null && !list.isEmpty()){
			for(Map<String, String> customerMap: list){
				// Each row map is rewritten for display: the sex code and the customer type code
				// are replaced by their code-table descriptions, and an "age" entry is added from
				// the birthday. Empty or missing values are left as they are.
				String sex = customerMap.get("sex");
				if(sex != null && !sex.equals("")){
					String sexName = CodeTable.getCodeDescByCode(context, sex, "sex");
					LogUtils.logDebug(CustomerService.class, "sexName is: "+sexName);
					customerMap.put("sex", sexName);
				}
				String customerType = customerMap.get("type");
				if(customerType != null && !customerType.equals("")){
					String customerTypeName = CodeTable.getCodeDescByCode(context, customerType, "customertype");
					LogUtils.logDebug(CustomerService.class, "customerTypeName is: "+customerTypeName);
					customerMap.put("type", customerTypeName);
				}
				String birthday = customerMap.get("birthday");
				if(birthday != null && !birthday.equals("")){
					// Age is counted from the stored birthday up to the current date; rows with no
					// birthday get no "age" key.
					customerMap.put("age", String.valueOf(
							DateUtils.getAge(DateUtils.parseDate(birthday),
									DateUtils.getCurrentDate())));
				}
			}		
		}
		LogUtils.logDebug(CustomerService.class, "list.size()"+list.size());
		return list;
	}
	
	/**
	 * The filters of the last search, shared by findCustomers and nextPage; null until
	 * findCustomers has run once.
	 */
	private CustomerManageVO customerVO;
	/**
	 * Page state built by a non-paging call to findCustomers and read by getSelectSql for the
	 * LIMIT clause.
	 */
	private PageBean page;
	/**
	 * Number of the page most recently loaded; set back to 1 by every fresh search.
	 */
	private int currentPage = 1;

	/**
	 * Loads the page after the last one, or returns null when nothing has been searched yet or
	 * hasMore reports no more rows.
	 */
	public List<Map<String, String>> nextPage(){
		if(customerVO!= null){
			customerVO.setIsSlip(true);
			LogUtils.logDebug(CustomerService.class, "page.hasMore()"+page.hasMore());
			if(page.hasMore()){
				// The post-increment passes the old number to the PageBean and then raises the
				// counter; findCustomers then sets the raised number. Trace: after the first
				// search currentPage is 1, this line sets page 1, currentPage becomes 2, and the
				// query is built for page 2.
				page.setCurrentPage(currentPage++);
				return findCustomers(customerVO);
			}else{
				return null;
			}
		}else{
			return null;
		}
	
	}

	/** 
	 * 保存或更新客户
	 * @param customer
	 * @return
	 */
	public String saveOrUpdate(Customer customer){
		
		// A match on the identifying fields of another record for the same agent takes priority
		// over any id the caller put on the customer.
		String customerId = checkIsExist(customer);
		// Agent code and a newly generated code are written on every save, so an update also
		// receives a new code value.
		customer.setAgentCode(app.getAgent().getAgentCode());
		customer.setCode(CodeUtils.getCode((Activity) context));
		// No duplicate found: the customer is stored as type "02". Without an id a new one is
		// generated and inserted; with an id the stored row is updated if it exists, and otherwise
		// inserted under that id.
		if(StringUtils.isNullOrEmpty(customerId)){
			customer.setType("02");//保存的客户类型为准客户
			if(StringUtils.isNullOrEmpty(customer.getId())){
				customerId = CodeUtils.getCode((Activity) context);
				customer.setId(customerId);
					if(!saveCustomer(customer)){
						LogUtils.logDebug(CustomerService.class, " customerId>>>"+ customerId);
						customerId = null;
					}	
			}else{
				// Checking existence first lets a caller-supplied id from elsewhere be inserted as
				// a new row instead of failing as an update.
				if(customerImpl.get(customer.getId())!=null){
					customerId = customer.getId();
					if(!update(customer)){
						customerId = null;
					}
				}else{
					customerId = customer.getId();
					if(!saveCustomer(customer)){
						customerId = null;
					}	
				}
			}
		}else{
			// A duplicate was found, so its id replaces the caller's and that row is overwritten
			// with the incoming data.
			customer.setId(customerId);
			if(!update(customer)){
				customerId = null;
			}
			LogUtils.logDebug(CustomerDetailActivity.class, "customerId>>"+ customer.getId());
		}
		// Returns the id of the row written, or null when the insert or update reports failure.
		return customerId;
	}
	
	/** 
	 * 保存新增的客户
	 * @param customer
	 * @return
	 */
	private boolean saveCustomer(Customer customer){

		// New rows start with state "1"; list queries require STATE = '1', and deleteCustomer sets
		// "0" to hide a row.
		customer.setState("1");//保存的新客户，状态为有效
		//设置客户插入表的时间
		customer.setCreateTime(DateUtils.formatDate(DateUtils.getCurrentDate(),
				"yyyy-MM-dd HH:mm:ss"));
		//设置客户更新时间
		customer.setUpdateTime(DateUtils.formatDate(DateUtils.getCurrentDate(),
				"yyyy-MM-dd HH:mm:ss"));
		// Success is judged by the insert result being greater than zero; zero or a negative value
		// counts as failure.
		long customerId = customerImpl.insert(customer);
		LogUtils.logDebug(getClass(), "customerId" + customerId);
		if (customerId > 0) {
			return true;
		}
		return false;
	}

	/**
	 * 根据客户信息判断是否存在相同客户
	 * @param c 客户信息对象
	 * @return  存在相同客户时返回其 id
	 */
	private String checkIsExist(Customer c){	
		// Matches within the current agent only. A null field is matched with "is null", so a null
		// value matches only a stored null and never a filled column. STATE is not in the
		// condition, so rows with state "0" can match too.
		String isExistSql = "select ID from T_CUSTOMER where AGENT_CODE = "+quote(app.getAgent().getAgentCode())+" and ";
		StringBuffer sb = new StringBuffer(isExistSql);
		if(c.getRealName() == null){
			sb.append("REAL_NAME is null");
		}else{
			sb.append("REAL_NAME = "+quote(c.getRealName()));
		}
		if(c.getBirthday() == null){
			sb.append(" and BIRTHDAY is null");
		}else{
			sb.append(" and BIRTHDAY = "+quote(c.getBirthday()));
		}
		if(c.getSex() == null){
			sb.append(" and SEX is null");
		}else{
			sb.append(" and SEX = "+quote(c.getSex()));
		}
		if(c.getOccupationCode() == null){
			sb.append(" and OCCUPATION_CODE is null");
		}else{
			sb.append(" and OCCUPATION_CODE = "+quote(c.getOccupationCode()));
		}
		if(c.getIdType() == null){
			sb.append(" and IDTYPE is null");
		}else{
			sb.append(" and IDTYPE = "+quote(c.getIdType()));
		}
		if(c.getIdNo() == null){
			sb.append(" and IDNO is null");
		}else{
			sb.append(" and IDNO = "+quote(c.getIdNo()));
		}
		isExistSql = sb.toString();
		LogUtils.logDebug(getClass(), "isExistSql:" + isExistSql);
		// The DAO returns the ID found for this query; an empty or null result means no duplicate,
		// which callers test with StringUtils.isNullOrEmpty.
		String checkId = customerImpl.checkIsExist(isExistSql, null);;
		LogUtils.logDebug(getClass(), "checkId" + checkId);
		return checkId;
	}
	
	
	/** 
	 * 添加客户关系
	 * @param cf
	 * @return
	 */
	public long saveRelation(CustomerFamily cf){
		
		//设置个人信息插入表的时间
		cf.setCreateTime(DateUtils.formatDate(DateUtils.getCurrentDate(),
				"yyyy-MM-dd HH:mm:ss"));
		//设置个人信息更新时间
		cf.setUpdateTime(DateUtils.formatDate(DateUtils.getCurrentDate(),
				"yyyy-MM-dd HH:mm:ss"));
		
		// The relation row always receives a newly generated id, replacing any id already on the
		// object.
		cf.setId(CodeUtils.getCode((Activity) context));
		// Returns whatever the DAO insert reports for the new relation row.
		long id = customerFamilyDaoImpl.insert(cf);
		LogUtils.logDebug(getClass(), "CustomerFamily" + id);
		return id;
		
	}
	
	/** 
	 * 删除客户关系
	 * @param customerId
	 * @return
	 */
	public boolean deleteRelation(String customerId){
		// Removes every relation where the customer is on either side, so nothing is left that
		// points to it.
		String sql = "delete from t_customer_family where SECOND_CUSTOMER_ID = "+quote(customerId)+" or FIRST_CUSTOMER_ID = "+quote(customerId);
		LogUtils.logDebug(CustomerService.class, "deleteRelation sql >>>" + sql);
		return customerFamilyDaoImpl.execSql(sql, null);
		
	}
	
	/**
	 * 
	 * update:(更新客户对象) 
	 *
	 * @param entity
	 * @return
	 */
	public boolean update(Customer entity) {
		//设置客户更新时间
		entity.setUpdateTime(DateUtils.formatTime(new Date()));
		// Only the update time is refreshed here; the stored state and type are whatever the
		// entity carries.
		return customerImpl.update(entity);
	}

	/**
	 * 
	 * delete:(删除客户) 
	 *
	 * @param customerId
	 * @return
	 */

	public boolean deleteCustomer(String customerId) {
		// Deletion is a soft delete: the row stays in T_CUSTOMER with state "0", which the list
		// filter in appendSql excludes.
		Customer customr = customerImpl.get(customerId);
		customr.setState("0");//删除客户时，将状态更改为无效
		return update(customr);
	}
	
	/**
	 * 
	 * findCustomerById:(根据客户ID获取客户对象) 
	 *
	 * @param customerId
	 * @return Customer
	 */
	
	public Customer findCustomerById(String customerId){
		Customer customer = null;
		// When isNotNull rejects the id, null is returned without querying.
		if(isNotNull(customerId)){
			customer = customerImpl.findCustomerById(customerId);
		}
		return customer;
	}
	
	/** 客户service:客户信息列表查询sql  
	 * @return
	 */
	private String getSelectSql(CustomerManageVO customerVO,String sql,boolean isPaging) {
		// The row query is the base SQL plus the same WHERE clause used for counting, followed by
		// an ORDER BY and, for paging, a LIMIT.
		StringBuffer sb = new StringBuffer();
		String countSql = getSelectCountSql(customerVO, sql);
		LogUtils.logDebug(CustomerService.class, "countSql"+countSql);
		sb.append(countSql);
		if(isPaging){
			// The VO's order expression comes first and update time breaks ties; "desc" applies
			// only to update_time. The LIMIT uses MySQL/SQLite "offset,count" form, both taken
			// from the PageBean.
			sb.append(" order by " + customerVO.getOrder()+", update_time " +" desc ");
			sb.append(" limit "+page.getStartNum()+","+page.getPageSize());
		}else{
			sb.append(" order by  update_time " +" desc ");
		}
		LogUtils.logDebug(getClass(), "getSelectSql:" + sb.toString());
		return sb.toString();
	}

	/** 客户service:客户信息列表查询条件sql  
	 * @param customerVO 
	 * @param sql 
	 * @return
	 */
	private String getSelectCountSql(CustomerManageVO customerVO, String sql) {
		
		// Reads the filter values off the VO and hands them to appendSql, which extends the given
		// base SQL in place.
		StringBuffer sb = new StringBuffer(sql);
		String name =customerVO.getRealName();
		String sex = customerVO.getSex();
		String mobile = customerVO.getMobile();
		String idType = customerVO.getIdType();
		String type = customerVO.getType();
		String customerSource = customerVO.getSource();
		String startAge = customerVO.getStartAge();
		String endAge =customerVO.getEndAge();
		float endIncome = customerVO.getEndIncome();
		float startIncome = customerVO.getStartIncome();
		String startBir = customerVO.getStartBir();
		String endBir = customerVO.getEndBir();
		appendSql(sb, name, sex, mobile, idType, type, customerSource,
				startAge, endAge, endIncome, startIncome, startBir, endBir);
		return sb.toString();
	}


	/**
	 * Every clause added here ends with " and ", so the string always ends in one "and", which the
	 * last step removes. The agent and STATE = '1' filters are always present.
	 */
	private void appendSql(StringBuffer sb, String name, String sex,
			String mobile, String idType, String type, String customerSource,
			String startAge, String endAge, float endIncome, float startIncome,
			String startBir, String endBir) {
		//只查询当前代理人信息
		sb.append(" where AGENT_CODE = "+quote(app.getAgent().getAgentCode())+" and STATE = '1' and ");
		// Name filters match any substring; the percent signs are added before quoting so they end
		// up inside the SQL string literal.
		if( isNotNull( name ) ){
			sb.append(" REAL_NAME like "+quote("%"+name+"%"));
			sb.append(" and ");
		}
		append(sb, sex, "SEX");
		append(sb, mobile, "MOBILE");
		append(sb, idType, "IDTYPE");
		append(sb, type, "TYPE");
		append(sb, customerSource, "SOURCE");

		// The age bounds already arrive as dates: startAge is the exclusive upper birthday limit
		// and endAge the inclusive lower one. When either age bound is set, the birthday bounds
		// are ignored.
		if( isNotNull(startAge ) && isNotNull(endAge) ){
			String birSql = "BIRTHDAY < "+quote(startAge) + 
					"and BIRTHDAY >= "+quote(endAge);
			sb.append(birSql);
			sb.append(" and ");
		}else if( isNotNull(startAge ) || isNotNull(endAge) ){
			if(isNotNull(startAge )){
				String birSql = "BIRTHDAY < "+quote(startAge);
				sb.append(birSql);
				sb.append(" and ");
			}
			if( isNotNull(endAge) ){
				String birSql =" BIRTHDAY >= "+quote(endAge);
				sb.append(birSql);
				sb.append(" and ");
			}

		}else{

			// Birthday bounds apply only when both age bounds are empty: start inclusive, end
			// exclusive.
			if(isNotNull(startBir ) && isNotNull(endBir) ){
				String birSql =" BIRTHDAY >= "+quote(startBir)+" and BIRTHDAY< "+quote(endBir);
				sb.append(birSql);
				sb.append(" and ");
			}else if( isNotNull(startBir ) || isNotNull(endBir) ){
				if(isNotNull(endBir )){
					String birSql = "BIRTHDAY < "+quote(endBir) ;
					sb.append(birSql);
					sb.append(" and ");
				}
				if( isNotNull(startBir) ){
					String birSql = " BIRTHDAY >= "+quote(startBir);
					sb.append(birSql);
					sb.append(" and ");
				}
			}
		}

		// -1 marks an income bound as unset, and the filter is added only when both bounds are
		// set; one bound on its own has no effect.
		if(endIncome != -1 && startIncome != -1){
			String inComeSql = "INCOME <= '"+endIncome+"' and INCOME >= '"+startIncome+"'";
			sb.append(inComeSql);
			sb.append(" and ");
		}
		
		//去掉末尾多余的 and
		int location = sb.lastIndexOf("and");
		// Trace with only a name "Li": the buffer ends "... STATE = '1' and  REAL_NAME like '%Li%'
		// and ", and the final "and" is cut. With no optional filters the "and" after STATE = '1'
		// is the one removed.
		sb.delete(location, location+3);
		
	}

	/**
	 * Adds an equality test for one column when the value passes isNotNull, ending with " and "
	 * like the other clauses.
	 */
	private void append(StringBuffer sb, String text, String column) {
		if(isNotNull(text)){
			sb.append(" ");
			sb.append(column+"= ");
			sb.append(quote(text));
			sb.append(" ");
			sb.append(" and ");
		}
	}

	/**
	 * String.valueOf turns null into the text "null", so a null value is quoted as that literal.
	 * sqlEscapeString wraps the text in single quotes and doubles inner quotes, so O'Neil becomes
	 * 'O''Neil'.
	 */
	private static String quote(Object value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}
	private JobActivityService jobActivityService;
	/**
	 * Returns the job-activity records JobActivityService finds for this id; isStartActivity
	 * relies on it.
	 */
	public List<Map<String, String>> queryRecord(String id){
		return jobActivityService.queryRecord(id);
	}
	/**
	 * Copies only birthday, name, sex, occupation and second occupation; every other field of the
	 * target stays as it was.
	 */
	private void transferCustomer(Customer customer,Customer newCustomer){
		newCustomer.setBirthday(customer.getBirthday());
		newCustomer.setRealName(customer.getRealName());
		newCustomer.setSex(customer.getSex());
		newCustomer.setOccupationCode(customer.getOccupationCode());
		newCustomer.setPluralityOccupationCode(customer.getPluralityOccupationCode());
	}
	/** 
	 * saveOrUpdateProposalCustomer:(建议书模块保存客户信息). 
	 * @param customer
	 * @return 返回客户表的id,如果为null,则保存失败
	 */
	public String saveOrUpdateProposalCustomer(Customer customer){
		// Returns null unless one of the branches finds or writes a row.
		String customerId = null;
		LogUtils.logDebug("saveOrUpdateProposalCustomer","to be saved customer id is: "+customer.getId());
		// Case with an id: the stored row takes the five fields from the proposal form, is checked
		// for a duplicate, and is then updated.
		if(isNotNull(customer.getId())){//修改客户记录
			Customer newCustomer = customerImpl.get(customer.getId());
			if(newCustomer != null){//更新客户信息
				transferCustomer(customer,newCustomer);
				// The check runs on the merged record, so it can return the stored row's own id or
				// another matching row's id; the stored row is updated in both cases.
				customerId = checkIsExist(newCustomer);
				LogUtils.logDebug(CustomerService.class, " 建议书保存的 兼职代码2>>>>"+newCustomer.getPluralityOccupationCode());
				if(!StringUtils.isNullOrEmpty(customerId)){//别的界面已经新增了一个相同的客户
					LogUtils.logDebug("saveOrUpdateProposalCustomer","new customer has exist,no save");
					update(newCustomer);
				}else{//不存在相同的客户，保存建议书界面保存的客户
					customerId = newCustomer.getId();
					update(newCustomer);
				}
			}else{//客户记录不存在，按原ID新保存一条记录
				// The id points to no stored row, so a new record is built under that id with the
				// current agent code and the copied fields.
				newCustomer = new Customer();
				newCustomer.setId(customer.getId());
				newCustomer.setAgentCode(app.getAgent().getAgentCode());
				transferCustomer(customer,newCustomer);
				LogUtils.logDebug(CustomerService.class, " 建议书保存的 兼职代码1>>>>"+newCustomer.getPluralityOccupationCode());
				// If an identical customer already exists, its id is returned and nothing is
				// inserted.
				customerId = checkIsExist(newCustomer);
				if(!StringUtils.isNullOrEmpty(customerId)){//如果已存在该客户，则不管
					
				}else{
					// Insert with state "1" and timestamps; null on failure.
					customerId = saveCustomer(newCustomer) ? newCustomer.getId() : null;
				}
			}
			
		}else{//新增客户记录，先查询是否存在正常客户，若存在，则直接修改，否则新插入
			// Case without an id: the form data is stored as type "02" unless a matching customer
			// exists, in which case that row receives the copied fields instead.
			customer.setType("02");//客户类型设置为准客户
			customerId = checkIsExist(customer);
			if(!StringUtils.isNullOrEmpty(customerId)){//存在正常客户，则直接修改
				// Only the five copied fields reach the existing row; the type just set on the
				// incoming customer is not carried over.
				Customer newCustomer = customerImpl.get(customerId);
				transferCustomer(customer,newCustomer);
				LogUtils.logDebug(CustomerService.class, " 建议书保存的 兼职代码3>>>>"+newCustomer.getPluralityOccupationCode());
				customerId = newCustomer.getId();
				update(newCustomer);
			}else{//不存在该客户，新保存一个客户
				// A new row gets two separately generated values, one for the id and one for the
				// code.
				customer.setId(CodeUtils.getCode((Activity) context));
				customer.setAgentCode(app.getAgent().getAgentCode());
				customer.setCode(CodeUtils.getCode((Activity) context));
				if(saveCustomer(customer)){
					customerId = customer.getId();
				}
			}
		}
		return customerId;
	}
	/**
	 * 判断是否已经保存过
	 * @param customer
	 * @return true 已经存在 false 不存在
	 */
	public boolean checkIsExitByID(Customer customer){
		// Existence by primary key only, unlike checkIsExist, which compares the identifying
		// fields.
		String sql = "select ID from T_CUSTOMER where  ID="+quote(customer.getId());
		return customerImpl.isExist(sql, null);
	}
	/**
	 * 判断是否已经保存过
	 * @param customerFamily
	 * @return true 已经存在 false 不存在
	 */
	public boolean checkIsExitByID(CustomerFamily customerFamily){
		// Same key-only check for a relation row.
		String sql = "select ID from T_CUSTOMER_FAMILY where ID= "+quote(customerFamily.getId());
		return customerFamilyDaoImpl.isExist(sql, null);
	}
	/**
	 * 判断是否已经保存过
	 * @param customerBank
	 * @return true 已经存在 false 不存在
	 */
	public boolean checkIsExitByPK(CustomerBank customerBank){
		// A bank row is identified by customer id, bank code and account number together.
		String sql = "select CUSTOMER_ID from T_CUSTOMER_BANK where CUSTOMER_ID= "+quote(customerBank.getCustomerId());
		sql += " and BANK_CODE = ";
		sql += quote(customerBank.getBankCode());
		sql += " and BANK_ACC_NO = ";
		sql += quote(customerBank.getBankAccNo());
		return customerBankDaoImpl.isExist(sql, null);
	}
	/**
	 * 更新或者插入Customer
	 * @param customer
	 */
	public void saveOrUpdateCustomerSystem(Customer customer){
		// Writes the record as given, keyed by id, with no duplicate check and no timestamp
		// change; only a new row has its type forced to "02".
		if(checkIsExitByID(customer)){
			customerImpl.update(customer);
		}else{
			customer.setType("02");//保存的客户类型为准客户
			customerImpl.insert(customer);
		}
	}
	
	/**
	 * 更新或者插入CustomerFamily
	 * @param customerFamily
	 */
	public void saveOrUpdateCustomerFamilySystem(CustomerFamily customerFamily){
		// Insert-or-update keyed on the relation id, writing the object as given.
		if(checkIsExitByID(customerFamily)){
			customerFamilyDaoImpl.update(customerFamily);
		}else{
			customerFamilyDaoImpl.insert(customerFamily);
		}
	}
	/**
	 * DAO for T_CUSTOMER_BANK rows, used through isExist, insert, execSql and rawQuery.
	 */
	private CustomerBankDaoImpl customerBankDaoImpl;
	/**
	 * 更新或者插入CustomerBank
	 * @param customerBank
	 */
	public void saveOrUpdateCustomerBankSystem(CustomerBank customerBank){
		// An existing bank row gets only its bank name and valid flag updated; writing is_valid
		// here can turn a row marked 'N' by deleteCustomerBank back on.
		if(checkIsExitByPK(customerBank)){
			String sql = "update t_customer_bank set bank_name =";
			sql += quote(customerBank.getBankName());
			sql += ",is_valid = ";
			sql += quote(customerBank.getIsValid());
			sql += " where customer_id = ";
			sql += quote(customerBank.getCustomerId());
			sql += " and bank_code = ";
			sql += quote(customerBank.getBankCode());
			sql += " and bank_acc_no = ";
			sql += quote(customerBank.getBankAccNo());
			customerBankDaoImpl.execSql(sql, null);
		}else{
			customerBankDaoImpl.insert(customerBank);
		}
	}

	/**
	 * Adding a day to endDate makes the strict UPDATE_TIME < bound cover the whole end day. The
	 * result holds the agent's customers updated in the range, plus every customer linked to them
	 * as the second side of a family relation, whatever that relative's update time or agent.
	 */
	public List<Customer> findCustomer(String beginDate, String endDate,String agentCode) {
		
		endDate = DateUtils.addDay(endDate,1);  
		StringBuffer sql = new StringBuffer("select * from T_CUSTOMER where ID in (");
		sql.append("select ID from T_CUSTOMER where AGENT_CODE = " +quote(agentCode) + " and  UPDATE_TIME>" +quote(beginDate)+ " and  UPDATE_TIME<" +quote(endDate)+")");
		sql.append("or ID in (select SECOND_CUSTOMER_ID from T_CUSTOMER_FAMILY where FIRST_CUSTOMER_ID in ");
		sql.append("  (select ID from T_CUSTOMER where AGENT_CODE = " +quote(agentCode) + " and  UPDATE_TIME>" +quote(beginDate)+ " and  UPDATE_TIME<" +quote(endDate)+"))");
		
		List<Customer> customerList = new ArrayList<Customer>();
		LogUtils.logDebug(UploadDialog.class, "CUSTOMERLIST sql>>>>>"+sql);
		customerList = customerImpl.rawQuery(sql.toString(),null);
		return customerList;
	}
	/**
	 * Relation rows whose first customer belongs to the agent and was updated in the range; the
	 * same customers as the first part of findCustomer.
	 */
	public List<CustomerFamily> findCustomerFamily(String beginDate, String endDate,String ageCode) {
		endDate = DateUtils.addDay(endDate,1);
		StringBuffer sql = new StringBuffer();
		sql.append("select * from T_CUSTOMER_FAMILY where FIRST_CUSTOMER_ID in ");
		sql.append("  (select ID from T_CUSTOMER where AGENT_CODE = " +quote(ageCode) + " and  UPDATE_TIME>" +quote(beginDate)+ " and  UPDATE_TIME<" +quote(endDate)+")");
		
		LogUtils.logDebug(UploadDialog.class, "T_CUSTOMER_FAMILYLIST sql>>>>>"+sql);
		return customerFamilyDaoImpl.rawQuery(sql.toString(),null);
	}
	
	/**
	 * Customers who are applicants or insureds on the agent's proposals updated in the range, plus
	 * the second-side relatives of those customers. The end date again gets one day added for the
	 * strict bound.
	 */
	public List<Customer> findCustomerRelationProposal(String beginDate, String endDate,
			String agentCode) {
		//查询建议书关联的客户信息
		endDate = DateUtils.addDay(endDate,1);  
		StringBuffer sql = new StringBuffer("select * from T_CUSTOMER where ID in ");
		sql.append(" ( select CUSTOMER_ID from T_PROPOSAL_APPNT where PROPOSAL_ID  in ( " );
		sql.append("select PROPOSAL_ID from T_PROPOSAL  where  AGENT_CODE = " +quote(agentCode) + " and  UPDATE_TIME>" +quote(beginDate)+ " and  UPDATE_TIME<" +quote(endDate)+"))");
		sql.append(" or ID in ( select CUSTOMER_ID from T_PROPOSAL_INSURANT where PROPOSAL_ID  in ( " );
		sql.append("select PROPOSAL_ID from T_PROPOSAL  where  AGENT_CODE = " +quote(agentCode) + " and  UPDATE_TIME>" +quote(beginDate)+ " and  UPDATE_TIME<" +quote(endDate)+"))");
		sql.append(" or ID in (select SECOND_CUSTOMER_ID from T_CUSTOMER_FAMILY where FIRST_CUSTOMER_ID in (");
		sql.append("select CUSTOMER_ID from T_PROPOSAL_APPNT where PROPOSAL_ID  in ( " );
		sql.append("select PROPOSAL_ID from T_PROPOSAL  where  AGENT_CODE = " +quote(agentCode) + " and  UPDATE_TIME>" +quote(beginDate)+ " and  UPDATE_TIME<" +quote(endDate)+"))");
		sql.append(" or FIRST_CUSTOMER_ID in ( select CUSTOMER_ID from T_PROPOSAL_INSURANT where PROPOSAL_ID  in ( " );
		sql.append("select PROPOSAL_ID from T_PROPOSAL  where  AGENT_CODE = " +quote(agentCode) + " and  UPDATE_TIME>" +quote(beginDate)+ " and  UPDATE_TIME<" +quote(endDate)+")))");

		List<Customer> customerList = new ArrayList<Customer>();
		customerList = customerImpl.rawQuery(sql.toString(),null);
		return customerList;
	}
	
	/**
	 * Relation rows whose first customer is an applicant or insured on the agent's proposals
	 * updated in the range; pairs with findCustomerRelationProposal.
	 */
	public List<CustomerFamily> findCustomerFamilyRelationProposal(String beginDate, String endDate,String agentCode) {
		endDate = DateUtils.addDay(endDate,1);
		//查询建议书关联的客户关系信息
		StringBuffer sql = new StringBuffer();
		sql.append("select * from T_CUSTOMER_FAMILY where FIRST_CUSTOMER_ID in (");
		sql.append("select CUSTOMER_ID from T_PROPOSAL_APPNT where PROPOSAL_ID  in ( " );
		sql.append("select PROPOSAL_ID from T_PROPOSAL  where  AGENT_CODE = " +quote(agentCode) + " and  UPDATE_TIME>" +quote(beginDate)+ " and  UPDATE_TIME<" +quote(endDate)+"))");
		sql.append(" or FIRST_CUSTOMER_ID in ( select CUSTOMER_ID from T_PROPOSAL_INSURANT where PROPOSAL_ID  in ( " );
		sql.append("select PROPOSAL_ID from T_PROPOSAL  where  AGENT_CODE = " +quote(agentCode) + " and  UPDATE_TIME>" +quote(beginDate)+ " and  UPDATE_TIME<" +quote(endDate)+"))");

		List<CustomerFamily> customerList = new ArrayList<CustomerFamily>();
		customerList = customerFamilyDaoImpl.rawQuery(sql.toString(),null);
		return customerList;
	}
	
	/**
	 * Bank rows for the same set of customers that findCustomer returns: the agent's customers
	 * updated in the range and their second-side relatives.
	 */
	public List<CustomerBank> findCustomerBank(String beginDate, String endDate,String agentCode) {
		
		endDate = DateUtils.addDay(endDate,1);
		StringBuffer sql = new StringBuffer();
		sql.append("select * from T_CUSTOMER_BANK where CUSTOMER_ID in (");
		sql.append("select ID from T_CUSTOMER where AGENT_CODE = " +quote(agentCode) + " and  UPDATE_TIME>" +quote(beginDate)+ " and  UPDATE_TIME<" +quote(endDate)+")");
		sql.append("or CUSTOMER_ID in (select SECOND_CUSTOMER_ID from T_CUSTOMER_FAMILY where FIRST_CUSTOMER_ID in ");
		sql.append("  (select ID from T_CUSTOMER where AGENT_CODE = " +quote(agentCode) + " and  UPDATE_TIME>" +quote(beginDate)+ " and  UPDATE_TIME<" +quote(endDate)+"))");

		LogUtils.logDebug(UploadDialog.class, "T_CUSTOMER_BANK LIST sql>>>>>"+sql);
		return customerBankDaoImpl.rawQuery(sql.toString(),null);
	}
	
	/**
	 * Rows marked 'N' by deleteCustomerBank are left out, so only valid accounts are listed.
	 */
	public List<CustomerBank> findCustomerBank(String customerId) {
		
		StringBuffer sql = new StringBuffer();
		sql.append("select * from T_CUSTOMER_BANK where CUSTOMER_ID = ");
		sql.append(quote(customerId));
		sql.append(" and is_valid = 'Y'");
		LogUtils.logDebug(getClass(), "T_CUSTOMER_BANK sql>>>>>"+sql);
		return customerBankDaoImpl.rawQuery(sql.toString(),null);
	}
	
	/**
	 * Soft delete: the row stays but is_valid becomes 'N', which hides it from
	 * findCustomerBank(String).
	 */
	public void deleteCustomerBank(CustomerBank customerBank){
		StringBuffer sql = new StringBuffer();
		sql.append("update T_CUSTOMER_BANK set is_valid = 'N'  where CUSTOMER_ID = ");
		sql.append(quote(customerBank.getCustomerId()));
		sql.append(" and BANK_CODE = ");
		sql.append(quote(customerBank.getBankCode()));
		sql.append(" and BANK_ACC_NO = ");
		sql.append(quote(customerBank.getBankAccNo()));
		LogUtils.logDebug(getClass(), "T_CUSTOMER_BANK sql>>>>>"+sql);
		customerBankDaoImpl.execSql(sql.toString(),null);
	}

		
	/**
	 * Customers linked through T_JOB_ACTIVITY to the agent's job records updated in the range,
	 * plus their second-side relatives.
	 */
	public List<Customer> findCustomerRelationJobRecord(String beginDate, String endDate,
			String agentCode) {
		
		endDate = DateUtils.addDay(endDate,1);  
		//查询小记关联的客户信息
		StringBuffer sql = new StringBuffer("select * from T_CUSTOMER where ID in (");
		sql.append("select CUSTOMER_ID from T_JOB_ACTIVITY where RECORD_ID  in  (select ID from   T_JOB_RECORD where  ");
		sql.append(" AGENT_CODE = " +quote(agentCode) + " and  UPDATE_TIME>" +quote(beginDate)+ " and  UPDATE_TIME<" +quote(endDate)+"))");
		sql.append("or ID in (select SECOND_CUSTOMER_ID from T_CUSTOMER_FAMILY where FIRST_CUSTOMER_ID in (");
		sql.append("select CUSTOMER_ID from T_JOB_ACTIVITY where RECORD_ID  in  (select ID from   T_JOB_RECORD where  ");
		sql.append(" AGENT_CODE = " +quote(agentCode) + " and  UPDATE_TIME>" +quote(beginDate)+ " and  UPDATE_TIME<" +quote(endDate)+")))");
		
		List<Customer> customerList = new ArrayList<Customer>();
		customerList = customerImpl.rawQuery(sql.toString(),null);
		return customerList;
	}
	
	/**
	 * Relation rows whose first customer is linked to the agent's job records updated in the
	 * range.
	 */
	public List<CustomerFamily> findCustomerFamilyRelationJobRecord(String beginDate, String endDate,String agentCode) {
		
		endDate = DateUtils.addDay(endDate,1);
		//查询小记关联的客户关系信息
		StringBuffer sql = new StringBuffer();
		sql.append("select * from T_CUSTOMER_FAMILY where FIRST_CUSTOMER_ID in (");
		sql.append("select CUSTOMER_ID from T_JOB_ACTIVITY where RECORD_ID  in  (select ID from   T_JOB_RECORD where  ");
		sql.append(" AGENT_CODE = " +quote(agentCode) + " and  UPDATE_TIME>" +quote(beginDate)+ " and  UPDATE_TIME<" +quote(endDate)+"))");
		
		List<CustomerFamily> customerList = new ArrayList<CustomerFamily>();
		customerList = customerFamilyDaoImpl.rawQuery(sql.toString(),null);
		return customerList;
	}
	
	
	/**
	 * Same customer set as the date-range version, restricted to one job record by its id and not
	 * filtered by agent.
	 */
	public List<Customer> findCustomerRelationJobRecord(String recordID) {
		
		//查询小记关联的客户信息
		StringBuffer sql = new StringBuffer("select * from T_CUSTOMER where ID in (");
		sql.append("select CUSTOMER_ID from T_JOB_ACTIVITY where RECORD_ID  in  (select ID from   T_JOB_RECORD where  ");
		sql.append(" ID = " +quote(recordID)+ "))");
		sql.append("or ID in (select SECOND_CUSTOMER_ID from T_CUSTOMER_FAMILY where FIRST_CUSTOMER_ID in (");
		sql.append("select CUSTOMER_ID from T_JOB_ACTIVITY where RECORD_ID  in  (select ID from   T_JOB_RECORD where  ");
		sql.append(" ID = " +quote(recordID)+ ")))");
		
		List<Customer> customerList = new ArrayList<Customer>();
		customerList = customerImpl.rawQuery(sql.toString(),null);
		return customerList;
	}
	
	/**
	 * Relation rows for the customers linked to one job record.
	 */
	public List<CustomerFamily> findCustomerFamilyRelationJobRecord(String recordID) {
		
		//查询小记关联的客户关系信息
		StringBuffer sql = new StringBuffer();
		sql.append("select * from T_CUSTOMER_FAMILY where FIRST_CUSTOMER_ID in (");
		sql.append("select CUSTOMER_ID from T_JOB_ACTIVITY where RECORD_ID  in  (select ID from   T_JOB_RECORD where  ");
		sql.append(" ID = " +quote(recordID) + "))");
		
		List<CustomerFamily> customerList = new ArrayList<CustomerFamily>();
		customerList = customerFamilyDaoImpl.rawQuery(sql.toString(),null);
		return customerList;
	}
	
	
	/**
	 * findCustomerFamilyByCustomerId:根据客户id查询客户关系表，只查询ID，姓名，性别，生日，关系.
	 * 返回list<Map>
	 */
	public List<Map<String, String>> findCustomerFamilyByCustomerId(String customerId){
		// Lists the relatives of one customer: each relation row where it is the first side,
		// joined to the relative's own row. getRelationValue reads the results back under
		// lowercase keys.
		String sql = "select tc.[ID],tc.[REAL_NAME],tc.[SEX],tc.[BIRTHDAY],tcf.[RELATION] from t_customer tc,t_customer_family tcf where tcf.[SECOND_CUSTOMER_ID] = tc.[ID] and tcf.[FIRST_CUSTOMER_ID] = "+quote(customerId);
		LogUtils.logDebug(CustomerService.class, "findCustomerFamilyByCustomerId sql >>>" + sql);
		return customerFamilyDaoImpl.query2MapList(sql, null);
		
	}
	
	/**
	 * getRelationValue:获取客户关系代码对应的关系值. 
	 *
	 * @param list
	 * @return
	 */
	public List<Map<String, String>> getRelationValue(List<Map<String, String>> list){
		// A null input gives an empty list, never null; each row is copied to a new map, and the
		// input maps are left unchanged.
		List<Map<String, String>> data = new ArrayList<Map<String, String>>();
		if(list != null ){
			for(Map<String, String> map : list){
				Map<String, String> newMap = new HashMap<String,String>();
				LogUtils.logDebug(CustomerService.class, "containsKey>>>>"+map.containsKey("id"));
				newMap.put("id", map.get("id"));
				newMap.put("real_name", map.get("real_name"));
				// Sex goes through SexCst and relation through the code table, so the output holds
				// display text, not codes.
				newMap.put("sex",SexCst.getSexMale(map.get("sex")));
				newMap.put("birthday", map.get("birthday"));
				newMap.put("relation",CodeTable.getCodeDescByCode(context, map.get("relation"), "relation"));
				data.add(newMap);
			}
			return data;
		}else{
			return data;
		}
	}

	/**
	 * Customers on one proposal, as applicant or insured, plus their second-side relatives; the
	 * rows are selected by proposal id alone, and the SQL is written to the error log.
	 */
	public List<Customer> findCustomerRelationApply(String agentCode, String proposalId) {
		//查询建议书关联的客户信息
		StringBuffer sql = new StringBuffer("select * from T_CUSTOMER where ID in (");
		sql.append("select CUSTOMER_ID from T_PROPOSAL_APPNT where PROPOSAL_ID  = " + quote(proposalId) +")");
		sql.append("  or ID in ( select CUSTOMER_ID from T_PROPOSAL_INSURANT where PROPOSAL_ID = " + quote(proposalId) +" )");
		sql.append(" or ID in (select SECOND_CUSTOMER_ID from T_CUSTOMER_FAMILY where FIRST_CUSTOMER_ID in (");
		sql.append("select CUSTOMER_ID from T_PROPOSAL_APPNT where PROPOSAL_ID  =  "+quote(proposalId) +")");
		sql.append(" or FIRST_CUSTOMER_ID in ( select CUSTOMER_ID from T_PROPOSAL_INSURANT where PROPOSAL_ID  =  " + quote(proposalId) +"))");
		LogUtils.logError(CustomerService.class, sql.toString());
		List<Customer> customerList = new ArrayList<Customer>();
		customerList = customerImpl.rawQuery(sql.toString(),null);
		return customerList;
		
	}

	/**
	 * Relation rows whose first customer is an applicant or insured on that one proposal.
	 */
	public List<CustomerFamily> findCustomerFamilyRelationApply(String agentCode, String proposalId) {
		//查询建议书关联的客户关系信息
		StringBuffer sql = new StringBuffer();
		sql.append("select * from T_CUSTOMER_FAMILY where FIRST_CUSTOMER_ID in (");
		sql.append("select CUSTOMER_ID from T_PROPOSAL_APPNT where PROPOSAL_ID = " +quote(proposalId)+")");
		sql.append(" or FIRST_CUSTOMER_ID in ( select CUSTOMER_ID from T_PROPOSAL_INSURANT where PROPOSAL_ID = " +quote(proposalId)+")");
		
		List<CustomerFamily> customerList = new ArrayList<CustomerFamily>();
		customerList = customerFamilyDaoImpl.rawQuery(sql.toString(),null);
		LogUtils.logError("findCustomerFamilyRelationApply sql ::", sql);
		return customerList;
	}

	/**
	 * isStartActivity:判断当前客户是否开启过活动，有则true，无则false. 
	 *
	 * @param id
	 * @return
	 */
	public boolean isStartActivity(String id){
		// True when at least one job-activity record exists for the id; a null or empty list gives
		// false.
		List<Map<String, String>> list = queryRecord(id);
		if(list != null && list.size() != 0){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Looks up the reverse relation code for the given code and sex under the "relation" category
	 * in SpinnerService.
	 */
	public String getReverseCode(String code, String sex) {
		return spinnerService.getReverseCode("relation",code, sex);
	}
	
	/**
	 * Relation code lookups for getReverseCode.
	 */
	private SpinnerService spinnerService;
	/**
	 * Source of the current agent, whose code scopes every query and save, and whose password is
	 * sent by queryCustomers.
	 */
	private App app ;
	
	/**
	 * Sets the customer type to "01", the same value customers2Map gives to server-side customers,
	 * while locally saved customers start as "02".
	 */
	public boolean updateCustomerState(String customerId){
		String sql = "update t_customer set type ='01' where id = " + quote(customerId);
		LogUtils.logDebug(CustomerService.class, "deleteRelation sql >>>" + sql);
		return customerImpl.execSql(sql, null);
	}

	/**
	 * Shared by all instances and by the static object2Map; each constructor and each
	 * queryCustomers call replaces it, so the last one set is used for code-table lookups and
	 * dialogs.
	 */
	public static Context context;
	/**
	 * Asks the server for the agent's customers instead of reading local tables. The result comes
	 * back through requestListener, not as a return value.
	 */
	public void queryCustomers(Context context,CustomerManageVO customerVO,RequestListener requestListener){
		
		CustomerService.context  = context;
		// The request is a POST of form fields; "method" selects the server operation.
		PubURL pubUrl = new PubURL();
		pubUrl.setUrl("http://crm.example:8080/customerController.do");
		Map<String, String> params = new HashMap<String, String>();
		params.put("method", "queryAllCustomers");
		// The agent's code and password go with every request; filters are added only when set,
		// and the server gets the age bounds under yearStart and yearEnd.
		params.put("agentCode", app.getAgent().getAgentCode());
		params.put("pwd", app.getAgent().getPassword());
		if( isNotNull( customerVO.getStartAge() ) ){
			params.put("yearStart", customerVO.getStartAge());
		}
		if( isNotNull( customerVO.getEndAge() ) ){
			params.put("yearEnd", customerVO.getEndAge());
		}
		if(isNotNull( customerVO.getRealName() )){
			params.put( "customerName", customerVO.getRealName());
		}
		if(isNotNull( customerVO.getSex())){
			params.put("sex", customerVO.getSex());
		}
		pubUrl.setPostData(params );
		
		// The static context is replaced before the task starts, so later dialogs from
		// handleException use this caller's context.
		RequestTask task  = new RequestTask(context, requestListener,true,null,null);
		task.execute(pubUrl);
	}
	
	/**
	 * Picks a dialog title and text from the exception type; the caller's message appears only in
	 * the final fallback case. The dialogs use the static context.
	 */
	public void handleException(Exception e,String message){
		// ConnectException and SocketTimeoutException are not subclasses of each other, so the
		// order of these two tests does not change which branch runs.
		if( e instanceof NetException){
			new ErrorMessageDialog(context, "网络异常").setMessage( "网络不可用，请检查" );
		}else if(e instanceof ConnectException){
			new ErrorMessageDialog(context, "连接异常").setMessage( "网络不可用，请检查" );
		}else if(e instanceof SocketTimeoutException){
			new ErrorMessageDialog(context, "连接超时").setMessage( "请求服务超时" );
		}else{
			ErrorMessageDialog messageDialog = new ErrorMessageDialog(context, "其他异常");
			messageDialog.setMessage( message );
		}
	}
	/**
	 * customers2Map:将客户的数据转换为Map. 
	 *
	 * @param list
	 * @return
	 */
	public List<Map<String, String>> customers2Map(List<Customer> list){
		// A null or empty input returns null, not an empty list.
		if(list != null && !list.isEmpty()){
			int count = list.size();
			List<Map<String, String>> list1 = new ArrayList<Map<String,String>> ();
			for(int i = 0;i < count; i++){
				Customer customer = list.get(i);
				// Each customer object passed in is changed to type "01" before conversion, so the
				// map shows that type's description and the caller's objects keep the new type.
				customer.setType("01");
				list1.add(CustomerService.object2Map(customer));
			}
			return list1;
		}
		return null;
		
	}

	/**
	 * 将JAVA bean转换为Map
	 */
	public static Map<String, String> object2Map(Object obj){
        // Works on any bean whose declared fields each have a matching no-argument getter; the map
        // keys are the field names, with a few renamed to column-style names.
        Map<String, String> mapValue = new HashMap<String, String>();
        // getDeclaredFields returns only the fields declared in this class itself, so fields
        // inherited from a superclass are not included.
        Class<?> cls = obj.getClass();
        /**
         * 取出bean里的所有字段
         */
        Field[] fields  = cls.getDeclaredFields();
        Method method;
        Object object;
        String s;
        try{
	        for(Field field:fields){
	            String name = field.getName();
	            // The getter name is "get" plus the field name with its first letter upper-cased,
	            // so realName becomes getRealName.
	            String strGet = "get" + name.substring(0, 1).toUpperCase() + name.substring(1, name.length());
	            // A field with no such getter throws NoSuchMethodException, which ends the loop;
	            // the map then holds only the fields read before it.
	            method = cls.getDeclaredMethod(strGet);
	            object = method.invoke(obj);
	            if(object != null){
	            	s = object.toString();
	            }else{
	            	//这里将null值转为空字符串
	            	s = "";
	            }
	            
	            // realName and homeAddress are stored under real_name and home_address, the keys
	            // that the list views read.
	            if(name.equals("realName")){
	            	name = "real_name";
	            }
	            if(name.equals("sex")){
	            	if(s != null && !s.equals("")){
	            		s = CodeTable.getCodeDescByCode(context,s,"sex");
	            	}
	            	
	            }
	            // The raw birthday is stored under "birthday" first; when it is not empty the name
	            // switches to "age", so the put at the end adds the computed age as a second
	            // entry.
	            if(name.equals("birthday")){
	            	mapValue.put(name,s);
	            	if(s != null && !s.equals("")){
	            		name = "age";
		            	s = String.valueOf(
								DateUtils.getAge(DateUtils.parseDate(s),
										DateUtils.getCurrentDate()));
	            	}
	            }
	            if(name.equals("homeAddress")){
	            	name = "home_address";
	            }
	            if(name.equals("type")){
	            	if(s != null && !s.equals("")){
	            		s = CodeTable.getCodeDescByCode(context, s, "customertype");
	            	}
	            	
	            }
	            // Null values are stored as empty strings; sex and type values that are not empty
	            // are stored as code-table descriptions.
	            mapValue.put(name, s);
	        }
        }catch(Exception e){
        	// Any failure while reading the bean ends the conversion, and the map built so far is
        	// returned.
        	e.getMessage();
        }
        return mapValue;

    }
	
}
