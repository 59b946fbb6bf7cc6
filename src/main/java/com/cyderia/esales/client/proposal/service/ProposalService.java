/*
 * Saves and reloads insurance proposals in the local SQL store: one proposal row plus its
 * applicant, insured persons, product rows and questionnaire, each handled by its own DAO built in
 * the constructor from the same Context. The save methods take a ProposalBO, copy the proposal id
 * onto each child model, stamp create and update times, then check for an existing row with a
 * select and either insert or update. The proposal must be saved first, because the child saves
 * read its id at the moment they run. The read methods rebuild a ProposalBO from those tables, and
 * the list queries build SQL text with quote-doubled literals. The check methods and validate gate
 * the saves with presence rules, XML validator files and a set of regional age rules.
 */
package com.cyderia.esales.client.proposal.service;

import android.app.Activity;
import android.content.Context;

import com.cyderia.esales.client.App;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.customer.CustomerCI;
import com.cyderia.esales.client.customer.model.Customer;
import com.cyderia.esales.client.customer.model.Occupation;
import com.cyderia.esales.client.login.model.Agent;
import com.cyderia.esales.client.product.model.SimpleProduct;
import com.cyderia.esales.client.product.service.ProductPool;
import com.cyderia.esales.client.proposal.bo.ApplicantBO;
import com.cyderia.esales.client.proposal.bo.InsuranceBO;
import com.cyderia.esales.client.proposal.bo.InsurantBO;
import com.cyderia.esales.client.proposal.bo.ProposalBO;
import com.cyderia.esales.client.proposal.bo.QuestionSurveyBO;
import com.cyderia.esales.client.proposal.dao.impl.ApplicantDaoImpl;
import com.cyderia.esales.client.proposal.dao.impl.InsuranceDaoImpl;
import com.cyderia.esales.client.proposal.dao.impl.InsurantDaoImpl;
import com.cyderia.esales.client.proposal.dao.impl.ProposalDaoImpl;
import com.cyderia.esales.client.proposal.dao.impl.QuestionSurveyDaoImpl;
import com.cyderia.esales.client.proposal.model.Applicant;
import com.cyderia.esales.client.proposal.model.BaseInsured;
import com.cyderia.esales.client.proposal.model.Insurance;
import com.cyderia.esales.client.proposal.model.Insurant;
import com.cyderia.esales.client.proposal.model.Proposal;
import com.cyderia.esales.client.proposal.model.QuestionSurvey;
import com.cyderia.esales.client.pub.GenericService;
import com.cyderia.esales.client.pub.net.StringUtil;
import com.cyderia.esales.client.pub.utils.CodeUtils;
import com.cyderia.esales.client.pub.utils.DateUtils;
import com.cyderia.esales.client.pub.utils.JsonUtils;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.pub.utils.StringUtils;
import com.cyderia.esales.client.pub.validator.ValidationException;
import com.cyderia.esales.client.pub.validator.ValidationMessageWrapper;
import com.cyderia.esales.client.pub.validator.ValidatorUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class ProposalService extends GenericService {
    /**
     * Log tag used by saveCustomer. It holds the class's toString form, such as "class
     * com.cyderia...ProposalService", not the simple class name.
     */
    private String TAG_LOG = ProposalService.class.toString();
    private ProposalDaoImpl proposalDao;
    private ApplicantDaoImpl applicantDao;
    private InsurantDaoImpl insurantDao;
    private InsuranceDaoImpl insuranceDao;
    private QuestionSurveyDaoImpl questionSurveyDao;

    /**
     * All five DAOs are created eagerly from the same Context, so every public method can use them
     * as soon as the service is constructed.
     */
    public ProposalService(Context context) {
        super(context);
        this.proposalDao = new ProposalDaoImpl(context);
        this.applicantDao = new ApplicantDaoImpl(context);
        this.insurantDao = new InsurantDaoImpl(context);
        this.insuranceDao = new InsuranceDaoImpl(context);
        this.questionSurveyDao = new QuestionSurveyDaoImpl(context);
    }

    //保存投保人的告知信息
    public boolean saveQuestionInfo(ProposalBO proposalBO, Activity activity) {
        // The questionnaire is stored by inserting the proposal row itself. insertProposal
        // generates the id when it is missing, and no existence check is made, unlike
        // saveProposal.
        return this.insertProposal(proposalBO, activity);
    }

    //保存投保单的信息
    public boolean saveProposal(ProposalBO proposalBO, Activity activity) {
        // A null or empty title becomes a single space. checkProposalTitle then sees a non-empty
        // title, and the TITLE LIKE filter in the paged list query can match the row, which a null
        // TITLE never would.
        if (proposalBO.getProposal().getTitle() == null || "".equals(proposalBO.getProposal().getTitle())) {
            proposalBO.getProposal().setTitle(" ");
        }
        // With an id, a select decides the path: no row yet means the caller-given id is inserted,
        // otherwise the row is updated. With no id, insertProposal generates one. A false result
        // from the DAO on either path falls through to the final false.
        if (proposalBO.getProposal().getId() != null) {
            String id = proposalBO.getProposal().getId();
            // The id is a text key, so it is quoted and its single quotes are doubled; for example
            // O'1 becomes 'O''1'.
            String sql = "select *  from T_PROPOSAL where  ID='" + escapeSqlLiteral(id) + "'";
            boolean isExist = proposalDao.isExist(sql, null);
            if (!isExist) {
                if (this.insertProposal(proposalBO, activity)) {
                    return true;
                }
            } else {
                if (this.updateProposal(proposalBO.getProposal())) {
                    return true;
                }
            }
        } else {
            if (this.insertProposal(proposalBO, activity)) {
                return true;
            }
        }
        return false;
    }

    //保存险种信息
    public boolean saveInsurace(ProposalBO proposalBO, Activity activity, boolean resetPrintFlag) {
        //保存险种信息
        for (int i = 0; i < proposalBO.getInsuranceBOList().size(); i++) {
            // Each product row takes the proposal's id. The proposal must already have been saved
            // or given an id, or the rows are linked to null.
            proposalBO.getInsuranceBOList().get(i).getInsurance().setProposalId(proposalBO.getProposal().getId());
            // The numeric id is concatenated without quotes. A new product with a null id gives
            // "id=null", which matches no row in SQL, so it goes down the insert path.
            String sql = "select * from T_PROPOSAL_PRODUCT where  id=" + proposalBO.getInsuranceBOList().get(i).getInsurance().getId();
            // ProductDetail is cleared before serialising, so the JSON snapshot of the Insurance
            // does not nest the previous snapshot inside itself.
            proposalBO.getInsuranceBOList().get(i).getInsurance().setProductDetail("");
            try {
                proposalBO.getInsuranceBOList().get(i).getInsurance().setProductDetail(JsonUtils.obj2Json(proposalBO.getInsuranceBOList().get(i).getInsurance()));
            } catch (Exception e) {
                // When serialisation fails, the detail stays empty. findProposalBO then cannot
                // parse it and falls back to the plain table row for this product.
                proposalBO.getInsuranceBOList().get(i).getInsurance().setProductDetail("");
                LogUtils.logDebug(ProposalService.class, "" + e.getMessage());
            }
            boolean isExist = insuranceDao.isExist(sql, null);
            if (!isExist) {
                // Create and update times are set only on insert. An existing row keeps its
                // original create time.
                proposalBO.getInsuranceBOList().get(i).getInsurance().setCreateTime(DateUtils.formatTime(new Date(), "yyyy-MM-dd HH:mm:ss"));
                proposalBO.getInsuranceBOList().get(i).getInsurance().setUpdateTime(DateUtils.formatTime(new Date(), "yyyy-MM-dd HH:mm:ss"));
                // The generated key is written back onto the model, so a later save of the same
                // ProposalBO finds the row and updates it. A non-positive key stops the loop with
                // false, leaving earlier products already saved.
                Long id = insuranceDao.insert(proposalBO.getInsuranceBOList().get(i).getInsurance());
                if (id > 0) {
                    proposalBO.getInsuranceBOList().get(i).getInsurance().setId(id);
                } else {
                    return false;
                }
            } else {
                proposalBO.getInsuranceBOList().get(i).getInsurance().setUpdateTime(DateUtils.formatTime(new Date(), "yyyy-MM-dd HH:mm:ss"));
                // The update result is not checked. Only a failed insert makes this method return
                // false.
                insuranceDao.update(proposalBO.getInsuranceBOList().get(i).getInsurance());
            }

        }
        // When resetPrintFlag is set, the proposal is marked isPrint "N" and saved again. The
        // outcome of that save does not change the return value.
        if (resetPrintFlag) {
            proposalBO.getProposal().setIsPrint("N");
            this.saveProposal(proposalBO, activity);
        }
        return true;
    }


    //新增投保单的基本信息
    private boolean insertProposal(ProposalBO proposalBO, Activity activity) {
        // The code and id are both filled from CodeUtils.getCode(activity) only when the id is
        // null or empty. A proposal that already has an id keeps its existing code.
        Proposal proposal = proposalBO.getProposal();
        if (StringUtils.isNullOrEmpty(proposal.getId())) {
            proposal.setCode(CodeUtils.getCode(activity));
            proposal.setId(CodeUtils.getCode(activity));
        }
        //设置创建和更新的时间
        proposal.setCreateTime(DateUtils.formatTime(new Date(), "yyyy-MM-dd HH:mm:ss"));
        proposal.setUpdateTime(DateUtils.formatTime(new Date(), "yyyy-MM-dd HH:mm:ss"));
        //保存投保单的信息
        if (proposalDao.insert(proposal) > 0) {
            return true;
        }
        return false;
    }

    /**
     * Refreshes UPDATE_TIME before the update. That column orders the paged list and picks the
     * latest proposal in findProposalListWithUpdateTime.
     */
    public boolean updateProposal(Proposal proposal) {
        proposal.setUpdateTime(DateUtils.formatTime(new Date(), "yyyy-MM-dd HH:mm:ss"));
        return proposalDao.update(proposal);
    }

    //新增客户人员信息
    public String saveCustomer(BaseInsured baseInsured, Activity activity) {
        // Copies the personal fields shared by applicants and insureds into a new Customer and
        // passes it to CustomerCI.saveOrUpdateProposalCustomer. The returned id is what the
        // applicant and insured saves store as customerId.
        CustomerCI customerCI = new CustomerCI(activity);
        Customer customer = new Customer();
        customer.setRealName(baseInsured.getRealName());
        customer.setBirthday(baseInsured.getBirthday());
        customer.setSex(baseInsured.getSex());
        customer.setOccupationCode(baseInsured.getOccupationCode());
        customer.setPluralityOccupationCode(baseInsured.getPluralityOccupationCode());
        // An existing customer id is passed on, so CustomerCI receives the record to update
        // instead of a customer with no id.
        if (!StringUtils.isNullOrEmpty(baseInsured.getCustomerId())) {
            customer.setId(baseInsured.getCustomerId());
        }
        LogUtils.logDebug(TAG_LOG, "customerCI==" + baseInsured.getCustomerId());
        String id = customerCI.saveOrUpdateProposalCustomer(customer);
        LogUtils.logDebug(TAG_LOG, "customerCI===---" + id);
        return id;
    }


    /**
     * Builds a fresh CustomerCI on the context it is given, not on the service's own context, and
     * returns its occupation lookup for the code.
     */
    public Occupation findOccupationCode(String code, Context context) {
        CustomerCI customerCI = new CustomerCI(context);
        return customerCI.findOccupationByCode(code);
    }


    //保存投保人
    public boolean saveProposalApplicant(ProposalBO proposalBO, Activity activity) {

        // The applicant is linked to the proposal id. Its customer record is saved before the
        // applicant row on both paths, so customerId is always set before the row is written.
        Applicant applicant = proposalBO.getApplicantBO().getApplicant();
        applicant.setProposalId(proposalBO.getProposal().getId());
        //检查改投保单下的投保人是否存在
        String sql = "select * from T_PROPOSAL_APPNT where  ID=" + applicant.getId();
        boolean isExist = applicantDao.isExist(sql, null);
        if (!isExist) {
            String customerID = saveCustomer(applicant, activity);
            applicant.setCustomerId(customerID);
            applicant.setUpdateTime(DateUtils.formatTime(new Date(), "yyyy-MM-dd HH:mm:ss"));
            applicant.setCreateTime(DateUtils.formatTime(new Date(), "yyyy-MM-dd HH:mm:ss"));
            // The generated key is written back, so the next call with the same ProposalBO takes
            // the update path. A non-positive key falls through to false.
            Long id = applicantDao.insert(applicant);
            if (id > 0) {
                applicant.setId(id);
                return true;
            }
        } else {
            String customerID = saveCustomer(applicant, activity);
            applicant.setCustomerId(customerID);
            applicant.setUpdateTime(DateUtils.formatTime(new Date(), "yyyy-MM-dd HH:mm:ss"));
            if (applicantDao.update(applicant)) {
                return true;
            }

        }
        return false;
    }

    //保存问卷调查信息
    public boolean saveQuestionSurvey(ProposalBO proposalBO, Activity activity) {
        // Returns false when the survey model is null, as well as when the insert or update fails.
        QuestionSurvey questionSurvey = proposalBO.getQuestionSurveyBO().getQuestionSurvey();
        if (questionSurvey != null) {
            questionSurvey.setProposalId(proposalBO.getProposal().getId());
            // As with the applicant, a survey with a null id produces "ID=null", finds no row and
            // is inserted.
            String sql = "select * from T_QUESTION_SURVEY where  ID=" + questionSurvey.getId();
            boolean isExist = questionSurveyDao.isExist(sql, null);
            if (!isExist) {
                questionSurvey.setUpdateTime(DateUtils.formatTime(new Date(), "yyyy-MM-dd HH:mm:ss"));
                questionSurvey.setCreateTime(DateUtils.formatTime(new Date(), "yyyy-MM-dd HH:mm:ss"));
                // The new key is stored on the model so that repeated saves update the same survey
                // row.
                Long id = questionSurveyDao.insert(questionSurvey);
                if (id > 0) {
                    questionSurvey.setId(id);
                    return true;
                }
            } else {
                questionSurvey.setUpdateTime(DateUtils.formatTime(new Date(), "yyyy-MM-dd HH:mm:ss"));
                if (questionSurveyDao.update(questionSurvey)) {
                    return true;
                }

            }
        }
        return false;
    }

    //保存被保险人
    public boolean saveProposalInsurat(ProposalBO proposalBO, Activity activity) {
        // Insureds are saved in list order. For each one, the proposal id is set, the customer is
        // saved, then the row is inserted or updated. A failed insert returns false at once, and
        // update results are not checked.
        for (int i = 0; i < proposalBO.getInsurantBOList().size(); i++) {
            Insurant insurant = proposalBO.getInsurantBOList().get(i).getInsurant();
            insurant.setProposalId(proposalBO.getProposal().getId());
            //检查改投保单下的被保险人是否存在
            String sql = "select * from T_PROPOSAL_INSURANT where ID=" + insurant.getId();
            boolean isExist = insurantDao.isExist(sql, null);
            if (!isExist) {
                String customerID = saveCustomer(insurant, activity);
                insurant.setCustomerId(customerID);
                insurant.setUpdateTime(DateUtils.formatTime(new Date(), "yyyy-MM-dd HH:mm:ss"));
                insurant.setCreateTime(DateUtils.formatTime(new Date(), "yyyy-MM-dd HH:mm:ss"));
                // The generated key is written back so that a later save of this insured updates
                // its row.
                Long id = insurantDao.insert(insurant);
                if (id > 0) {
                    insurant.setId(id);
                } else {
                    return false;
                }
            } else {
                String customerID = saveCustomer(insurant, activity);
                insurant.setCustomerId(customerID);
                insurant.setUpdateTime(DateUtils.formatTime(new Date(), "yyyy-MM-dd HH:mm:ss"));
                insurantDao.update(insurant);
            }

        }
        // This clears the print flag only on the in-memory proposal. A later saveProposal or
        // updateProposal writes it to the table.
        proposalBO.getProposal().setIsPrint("N");
        return true;
    }

    //转义SQL字符串常量中的单引号
    private static String escapeSqlLiteral(String value) {
        // Doubling a single quote is how SQL writes a quote inside a string literal. A null value
        // stays null, and Java concatenation then places the four letters null inside the quotes.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * 拼接列表的字段,如果有提示显示，如果没有就不显示
     *
     * @param pTitle       投保单名字
     * @param beginDate    开始时间
     * @param endDate      结束时间
     * @param applinatname 投保人或被保险人姓名
     * @param offest       分页偏移量
     * @param agentCode    代理人编码
     */
    public List<Map<String, String>> findProposalList(String pTitle, String beginDate, String endDate, String applinatname, int offest, String agentCode) {

        // Joins each proposal to its applicant, product and insured rows. The left joins keep
        // proposals that have no children, and the group by on T_PROPOSAL.ID reduces the joined
        // rows to one per proposal, so each child column comes from one of that proposal's joined
        // rows.
        StringBuffer hql = new StringBuffer();
        hql.append("select  distinct T_PROPOSAL.ID, T_PROPOSAL.CODE,T_PROPOSAL.TITLE,T_PROPOSAL.UPDATE_TIME,tpin.REAL_NAME as appnt_name,tpin.BIRTHDAY as appnt_birthday,pappnt.BIRTHDAY  as insurant_birthday,pappnt.REAL_NAME  as insurant_name,pappnt.ID  as insurant_id"
                + ",tproduct.ID as product_id,tproduct.PRODUCT_CODE"
                + " from T_PROPOSAL "
                + " left join T_PROPOSAL_APPNT tpin on T_PROPOSAL.ID=tpin.PROPOSAL_ID "
                + " left join T_PROPOSAL_PRODUCT tproduct on T_PROPOSAL.ID=tproduct.PROPOSAL_ID "
                + " left join T_PROPOSAL_INSURANT pappnt on T_PROPOSAL.ID=pappnt.PROPOSAL_ID "
                + " ");

        hql.append("where");
        // The title filter is always applied. An empty pTitle gives LIKE '%%', which matches every
        // non-null title.
        hql.append(" T_PROPOSAL.TITLE like '%" + escapeSqlLiteral(pTitle) + "%' ");
        //如果查询条件不输入任何文字，表示查询所有，包括投保人和被保险人
        if (!StringUtil.isEmpty(applinatname)) {
            // A name matches if it appears in the applicant's name or any insured's name. The
            // parentheses keep the OR inside the surrounding AND chain.
            hql.append(" and  ( ");
            hql.append(" tpin.REAL_NAME like '%" + escapeSqlLiteral(applinatname) + "%' ");
            hql.append(" or pappnt.REAL_NAME like '%" + escapeSqlLiteral(applinatname) + "%' ");
            hql.append(" ) ");

        }
        hql.append(" and ");
        // Results are always limited to the given agent's proposals.
        hql.append(" T_PROPOSAL.AGENT_CODE= '" + escapeSqlLiteral(agentCode) + "'");
        if (!StringUtil.isEmpty(beginDate)) {
            // beginDate is inclusive and compared as text against the stored yyyy-MM-dd HH:mm:ss
            // times.
            hql.append(" and T_PROPOSAL.CREATE_TIME >='" + escapeSqlLiteral(beginDate) + "'");
        }
        if (!StringUtil.isEmpty(endDate)) {
            // The bound is the day after endDate with a strict less-than, so records stamped at
            // any hour of endDate itself are included.
            hql.append(" and  T_PROPOSAL.CREATE_TIME <'" + escapeSqlLiteral(String.valueOf(DateUtils.addDay(endDate, 1))) + "' ");
        }
        hql.append(" group by T_PROPOSAL.ID ");
        hql.append(" order  by  T_PROPOSAL.UPDATE_TIME  desc ");
        // Pages are fixed at 10 rows, and offest is the number of rows to skip; for example, 20
        // fetches the third page.
        hql.append("limit 10 offset " + offest);
        String sql = hql.toString();

        // Each row comes back as a map, and the post-processing below reads it with lowercase keys
        // such as update_time and id.
        List<Map<String, String>> list = proposalDao.query2MapList(sql, null);
        for (Map<String, String> map : list) {
            if (map.containsKey("update_time")) {
                try {
                    // Shortens update_time to yyyy-MM-dd for display. The age calculations below
                    // re-parse this shortened value, not the full time.
                    map.put("update_time", DateUtils.formatDate(DateUtils.parseDate(map.get("update_time")), "yyyy-MM-dd"));
                } catch (Exception e) {
                    LogUtils.logError(ProposalService.class, e.getMessage() + "");
                }
            }
            if (map.containsKey("insurant_birthday")) {
                // Ages are measured at the proposal's last update, not today. A missing or
                // unparseable date leaves age 0, which is still written as "0".
                int age = 0;
                try {

                    age = DateUtils.getAge(DateUtils.parseDate(map.get("insurant_birthday")), DateUtils.parseDate(map.get("update_time")));
                } catch (Exception e) {

                }
                map.put("insurant_age", age + "");
            }
            if (map.containsKey("appnt_birthday")) {
                int age = 0;
                try {
                    age = DateUtils.getAge(DateUtils.parseDate(map.get("appnt_birthday")), DateUtils.parseDate(map.get("update_time")));
                } catch (Exception e) {

                }
                map.put("appnt_age", age + "");
            }

            // Per row, extra queries fetch every product and insured of the proposal and overwrite
            // the single values from the join. For products with codes A and B the cell becomes
            // A\B, since the Java literal "\\" is one backslash.
            String id = map.get("id");
            List<Insurance> insurList = getInsuranceList(id);
            // If the product query throws, the list is null and the joined product_code is kept as
            // it is.
            if (insurList != null) {
                StringBuffer strBuffer = new StringBuffer("");
                int i = 0;
                for (Insurance insur : insurList) {
                    strBuffer.append(insur.getProductCode());
                    if (i < insurList.size() - 1) {
                        strBuffer.append("\\");
                    }
                    i++;
                }
                map.put("product_code", strBuffer.toString());
            }
            List<Insurant> insuratnList = getInsurantList(id);
            if (insuratnList != null) {
                StringBuffer strBufferRealName = new StringBuffer("");
                StringBuffer strBufferAge = new StringBuffer("");
                // Names and ages are built in step with the same separator, so the n-th age
                // belongs to the n-th name. With no insureds, both become empty strings and
                // replace the joined values.
                int i = 0;
                for (Insurant insur : insuratnList) {
                    strBufferRealName.append(insur.getRealName());
                    int age = 0;
                    try {
                        // An insured's age is measured at the proposal's update date. A parse
                        // failure leaves 0 for that insured only.
                        age = DateUtils.getAge(DateUtils.parseDate(insur.getBirthday()), DateUtils.parseDate(map.get("update_time")));
                    } catch (Exception e) {

                    }
                    strBufferAge.append(age);
                    if (i < insuratnList.size() - 1) {
                        strBufferRealName.append("\\");
                        strBufferAge.append("\\");
                    }
                    i++;
                }

                map.put("insurant_name", strBufferRealName.toString());
                map.put("insurant_age", strBufferAge.toString());
            }

        }
        return list;

    }

    /**
     * Unlike the paged overload, both dates are required here, and there is no title, name or
     * paging filter. startDate is inclusive, the next-day bound covers all of endDate, and rows
     * are mapped directly to Proposal objects.
     */
    public List<Proposal> findProposalList(String agentCode, String startDate, String endDate) {

        StringBuffer hql = new StringBuffer();
        hql.append("select  * from T_PROPOSAL  ");
        hql.append("where");
        hql.append(" T_PROPOSAL.AGENT_CODE= '" + escapeSqlLiteral(agentCode) + "'");
        hql.append(" and T_PROPOSAL.CREATE_TIME >='" + escapeSqlLiteral(startDate) + "'");
        hql.append(" and  T_PROPOSAL.CREATE_TIME <'" + escapeSqlLiteral(String.valueOf(DateUtils.addDay(endDate, 1))) + "' ");


        String sql = hql.toString();

        List<Proposal> list = proposalDao.rawQuery(sql, null);


        return list;

    }

    /**
     * 获取最新的一条保单
     */
    public ProposalBO findProposalListWithUpdateTime(Activity activity, String agentCode, String startDate, String endDate) {

        // Finds the proposal most recently updated in the window. startDate is exclusive here (a
        // strict greater-than), and rows are sorted newest first so that only the first one is
        // used.
        StringBuffer hql = new StringBuffer();
        hql.append("select  * from T_PROPOSAL  ");
        hql.append("where");
        hql.append(" T_PROPOSAL.AGENT_CODE= '" + escapeSqlLiteral(agentCode) + "'");
        hql.append(" and T_PROPOSAL.UPDATE_TIME >'" + escapeSqlLiteral(startDate) + "'");
        hql.append(" and  T_PROPOSAL.UPDATE_TIME <'" + escapeSqlLiteral(String.valueOf(DateUtils.addDay(endDate, 1))) + "' ");
        hql.append(" ORDER BY T_PROPOSAL.UPDATE_TIME DESC ");

        String sql = hql.toString();

        List<Proposal> list = proposalDao.rawQuery(sql, null);

        ProposalBO proposalBO = null;

        // Returns null when nothing matched, when the first row has no id, or when findProposalBO
        // cannot load it. Otherwise it returns the fully assembled ProposalBO.
        if (list != null && !list.isEmpty()) {
            Proposal proposal = list.get(0);
            proposalBO = new ProposalBO();
            String proposalID = proposal.getId();
            if (proposal != null && !StringUtils.isNullOrEmpty(proposalID)) {

                if (!findProposalBO(proposalID, proposalBO, activity)) {
                    proposalBO = null;
                }
            } else {
                proposalBO = null;
            }
        }

        return proposalBO;

    }

    /**
     * Returns the product rows of the agent's proposals created in the window, selected through a
     * subquery on proposal ids. Here the upper bound is less-than-or-equal against the day after
     * endDate.
     */
    public List<Insurance> findProposalInsuranceList(String agentCode, String startDate, String endDate) {

        StringBuffer hql = new StringBuffer();
        hql.append("select  * from T_PROPOSAL_PRODUCT  ");
        hql.append("where PROPOSAL_ID in (");
        hql.append("select  ID from T_PROPOSAL  ");
        hql.append("where");
        hql.append(" T_PROPOSAL.AGENT_CODE= '" + escapeSqlLiteral(agentCode) + "'");
        hql.append(" and T_PROPOSAL.CREATE_TIME >='" + escapeSqlLiteral(startDate) + "'");
        hql.append(" and  T_PROPOSAL.CREATE_TIME <='" + escapeSqlLiteral(String.valueOf(DateUtils.addDay(endDate, 1))) + "' )");

        String sql = hql.toString();

        List<Insurance> list = insuranceDao.rawQuery(sql, null);


        return list;

    }

    /**
     * Returns the applicant rows of the agent's proposals created from startDate up to, but not
     * including, the day after endDate, selected through a subquery on proposal ids.
     */
    public List<Applicant> findProposalApplicantList(String agentCode, String startDate, String endDate) {

        StringBuffer hql = new StringBuffer();
        hql.append("select  * from T_PROPOSAL_APPNT  ");
        hql.append("where PROPOSAL_ID in (");
        hql.append("select  ID from T_PROPOSAL  ");
        hql.append("where");
        hql.append(" T_PROPOSAL.AGENT_CODE= '" + escapeSqlLiteral(agentCode) + "'");
        hql.append(" and T_PROPOSAL.CREATE_TIME >='" + escapeSqlLiteral(startDate) + "'");
        hql.append(" and  T_PROPOSAL.CREATE_TIME <'" + escapeSqlLiteral(String.valueOf(DateUtils.addDay(endDate, 1))) + "' )");

        String sql = hql.toString();

        List<Applicant> list = applicantDao.rawQuery(sql, null);


        return list;

    }


    /**
     * Returns the insured rows for the same window as the applicant query, also through a subquery
     * on proposal ids.
     */
    public List<Insurant> findProposalInsurantList(String agentCode, String startDate, String endDate) {

        StringBuffer hql = new StringBuffer();
        hql.append("select  * from T_PROPOSAL_INSURANT  ");
        hql.append("where PROPOSAL_ID in (");
        hql.append("select  ID from T_PROPOSAL  ");
        hql.append("where");
        hql.append(" T_PROPOSAL.AGENT_CODE= '" + escapeSqlLiteral(agentCode) + "'");
        hql.append(" and T_PROPOSAL.CREATE_TIME >='" + escapeSqlLiteral(startDate) + "'");
        hql.append(" and  T_PROPOSAL.CREATE_TIME <'" + escapeSqlLiteral(String.valueOf(DateUtils.addDay(endDate, 1))) + "' )");

        String sql = hql.toString();

        List<Insurant> list = insurantDao.rawQuery(sql, null);


        return list;

    }


    /**
     * Child rows are removed before the proposal row: the applicant, then the insureds, then the
     * products. Each child delete catches its own errors, so the result is true only when the
     * final proposal delete reports at least one row removed.
     */
    public boolean deleteProposalList(String proposalID) {
        boolean result = false;
        try {
            this.deleteApplicatByProposalID(proposalID);
            this.deleteInsurantList(proposalID);
            this.deleteInsuranceList(proposalID);
            int count = proposalDao.delete(proposalID);
            if (count > 0) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    //根据另外一个表的PROPOSTALID来删除列表
    private boolean deleteApplicatByProposalID(String proposalID) {
        boolean result = false;
        try {
            // Removes every applicant row of the proposal with raw SQL. True means only that no
            // exception was thrown, not that any rows existed.
            String sql = "delete from T_PROPOSAL_APPNT where PROPOSAL_ID='" + escapeSqlLiteral(proposalID) + "'";
            insuranceDao.execSql(sql, null);
            result = true;
        } catch (Exception e) {
        }
        return result;
    }

    public boolean deleteInsurantList(String proposalID) {
        boolean result = false;
        try {
            // Removes all insured rows of the proposal. True means the statement ran without an
            // exception, even if nothing was deleted.
            String sql = "delete from T_PROPOSAL_INSURANT where PROPOSAL_ID='" + escapeSqlLiteral(proposalID) + "'";
            insurantDao.execSql(sql, null);
            result = true;
        } catch (Exception e) {
        }
        return result;
    }

    public boolean deleteInsuranceList(String proposalID) {
        boolean result = false;
        try {
            // Removes all product rows of the proposal. As with the other child deletes, true does
            // not mean rows existed.
            String sql = "delete  from T_PROPOSAL_PRODUCT where PROPOSAL_ID='" + escapeSqlLiteral(proposalID) + "'";
            insuranceDao.execSql(sql, null);
            result = true;
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Fills the caller's ProposalBO in place and returns false only when the proposal row is not
     * found. A missing applicant or survey leaves its BO attached without a model.
     */
    public boolean findProposalBO(String proposalID, ProposalBO proposalBO, Activity activity) {
        Proposal proposal = getProposal(proposalID);
        if (proposal != null) {
            proposalBO.setProposal(proposal);

            ApplicantBO applicantBO = new ApplicantBO();
            Applicant applicant = getApplicat(proposalID);
            if (applicant != null) {
                applicantBO.setApplicant(getApplicat(proposalID));
            }

            QuestionSurveyBO questionSurveyBO = new QuestionSurveyBO();
            QuestionSurvey questionSurvey = getQuestionSurvey(proposalID);
            if (questionSurvey != null) {
                questionSurveyBO.setQuestionSurvey(questionSurvey);
            }


            List<Insurant> insurants = getInsurantList(proposalID);
            List<InsurantBO> insurantBOList = new ArrayList<InsurantBO>();
            // Each child BO gets a back reference to the parent ProposalBO.
            for (Insurant insurant : insurants) {
                InsurantBO insurantBO = new InsurantBO();
                insurantBO.setInsurant(insurant);
                insurantBO.setProposalBO(proposalBO);
                insurantBOList.add(insurantBO);
            }
            proposalBO.setInsurantBOList(insurantBOList);
            // The rule checks of the list and the wizard read the current insured, as the insurance page sets it.
            if (!insurantBOList.isEmpty()) {
                proposalBO.setCurrentInsurantBO(insurantBOList.get(0));
            }
            List<Insurance> insurances = getInsuranceList(proposalID);
            List<InsuranceBO> insuranceBOList = new ArrayList<InsuranceBO>();
            for (Insurance insurance : insurances) {
                InsuranceBO insuranceBO = new InsuranceBO(activity);
                Insurance newInsurance = null;
                try {
                    // ProductDetail holds the full Insurance JSON written by saveInsurace. If
                    // parsing fails, including for an empty detail, the catch uses the plain table
                    // row instead.
                    newInsurance = (Insurance) JsonUtils.json2Obj(Insurance.class, insurance.getProductDetail());
                    //把数据库中险种记录的ID设置进去
                    newInsurance.setId(insurance.getId());
                } catch (Exception e) {
                    newInsurance = insurance;

                }
                insuranceBO.setInsurance(newInsurance);
                insuranceBO.setProposalBO(proposalBO);
                // The product definition is looked up by the product code stored in the row, not
                // by the code in the parsed JSON.
                insuranceBO.setProduct(ProductPool.getProductDetailByID(insurance.getProductCode()));
                insuranceBOList.add(insuranceBO);
            }
            proposalBO.setInsuranceBOList(insuranceBOList);

            // The applicant and survey BOs are attached last, even when their models were not
            // found.
            proposalBO.setApplicantBO(applicantBO);
            proposalBO.setQuestionSurveyBO(questionSurveyBO);
            return true;
        } else {
            return false;
        }
    }

    public Proposal getProposal(String proposalID) {
        Proposal proposal = null;
        try {
            // Any DAO exception gives null, which findProposalBO treats as a missing proposal.
            proposal = proposalDao.get(proposalID);
        } catch (Exception e) {
        }
        return proposal;
    }

    public Applicant getApplicat(String proposalID) {
        Applicant applicant = null;
        try {
            String sql = "select * from T_PROPOSAL_APPNT where PROPOSAL_ID='" + escapeSqlLiteral(proposalID) + "'";
            List<Applicant> list = applicantDao.rawQuery(sql, null);
            // When several applicant rows share the proposal id, only the first one returned is
            // used.
            applicant = list.isEmpty() ? null : list.get(0);
        } catch (Exception e) {

        }
        return applicant;
    }

    public QuestionSurvey getQuestionSurvey(String proposalID) {
        QuestionSurvey survey = null;
        try {
            String sql = "select * from T_QUESTION_SURVEY where PROPOSAL_ID='" + escapeSqlLiteral(proposalID) + "'";
            List<QuestionSurvey> list = questionSurveyDao.rawQuery(sql, null);
            // Only the first survey row of the proposal is used. An exception gives null.
            survey = list.isEmpty() ? null : list.get(0);
        } catch (Exception e) {

        }
        return survey;
    }


    public List<Insurant> getInsurantList(String proposalID) {
        List<Insurant> list = null;
        try {
            String sql = "select * from T_PROPOSAL_INSURANT where PROPOSAL_ID='" + escapeSqlLiteral(proposalID) + "'";
            // The list stays null if the query throws. Callers such as findProposalList check for
            // null before using it.
            list = insurantDao.rawQuery(sql, null);
        } catch (Exception e) {
        }
        return list;
    }

    public List<Insurance> getInsuranceList(String proposalID) {
        List<Insurance> list = null;
        try {
            String sql = "select * from T_PROPOSAL_PRODUCT where PROPOSAL_ID='" + escapeSqlLiteral(proposalID) + "'";
            // Returns null if the query throws, in which case findProposalList keeps the joined
            // product code.
            list = insuranceDao.rawQuery(sql, null);
        } catch (Exception e) {
        }
        return list;
    }

    public boolean deleteApplicant(Long applicantID) {
        boolean result = false;
        try {
            // Deletes by row id. A null Long throws on longValue, which is caught and gives false.
            int count = applicantDao.delete(applicantID.longValue());
            if (count > 0) {
                result = true;
            }
        } catch (Exception e) {
        }
        return result;
    }

    public boolean deleteInsurant(Long insurantID) {
        boolean result = false;
        try {
            // The result is true only when at least one insured row was removed. A null id is
            // caught and gives false.
            int count = insurantDao.delete(insurantID.longValue());
            if (count > 0) {
                result = true;
            }
        } catch (Exception e) {
        }
        return result;
    }

    public boolean deleteInsurance(int insuranceID) {
        boolean result = false;
        try {
            // Takes an int row id, unlike the Long ids of the applicant and insured deletes.
            // Exceptions are printed and give false.
            int count = insuranceDao.delete(insuranceID);
            if (count > 0) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public boolean checkSaveProposalApplicant(ProposalBO proposalBO, Activity activity) {
        // The check gates the save, but the save's own result is not checked. True means only that
        // checkProposalApplicant passed.
        if (!this.checkProposalApplicant(proposalBO)) {
            return false;
        } else {
            this.saveProposalApplicant(proposalBO, activity);
            return true;
        }
    }

    public boolean checkSaveQuestionSurvey(ProposalBO proposalBO, Activity activity) {
        // True means the survey model was present; whether its save succeeded is not reported.
        if (!this.checkQuestionSurvey(proposalBO)) {
            return false;
        } else {
            this.saveQuestionSurvey(proposalBO, activity);
            return true;
        }
    }

    public boolean checkSaveProposalInsurant(ProposalBO proposalBO, Activity activity) {
        // True means the first insured passed checkProposalInsurant; whether the rows were saved
        // is not reported.
        if (!this.checkProposalInsurant(proposalBO)) {
            return false;
        } else {
            this.saveProposalInsurat(proposalBO, activity);
            return true;
        }
    }

    public String checkProposalInsurantAndApplicant(App app) {
        String mMessage = null;
        // Returns the first failing message, or null when every check passes. The checks run in
        // order: applicant present with a relation, first insured present with a relation, the
        // applicant XML rules, the insured XML rules, then the relation consistency check. Only
        // the first insured is validated.
        if (app.getProposalBO() != null && this.checkProposalApplicant(app.getProposalBO())) {
            //获取到投保人,校验被保人是否合法
            if (app.getProposalBO() != null && this.checkProposalInsurant(app.getProposalBO())) {
                mMessage = this.validate("validators/Proposal-Applicant-validation.xml", app.getProposalBO().getApplicantBO().getApplicant());
                if (!isNotNull(mMessage)) {
                    mMessage = this.validate("validators/Proposal-Insurant-validation.xml", app.getProposalBO().getInsurantBOList().get(0).getInsurant());
                    if (!isNotNull(mMessage)) {
                        RelationInsurantValidator relationValidator = new RelationInsurantValidator(app);
                        // Runs only after both XML validations return no message. A failed
                        // relation check gives the personal06 resource message.
                        if (!relationValidator.validatoRelation(app.getProposalBO().getApplicantBO(), app.getProposalBO().getInsurantBOList().get(0))) {
                            mMessage = context.getResources().getString(R.string.pd_showmessage_personal06);
                        } else {
                            mMessage = null;
                        }

                    }
                }
            } else {
                mMessage = context.getResources().getString(R.string.pd_showmessage_personal03);
            }
        } else {
            mMessage = "投保人信息，投保人关系不能为空";
        }
        return mMessage;
    }


    public boolean checkProposalApplicant(ProposalBO proposalBO) {
        // The applicant counts as present only when its relation to the first insured is non-null.
        // An empty string passes this check.
        if (proposalBO != null && proposalBO.getApplicantBO() != null && proposalBO.getApplicantBO().getApplicant() != null && proposalBO.getApplicantBO().getApplicant().getRelationToFirstInsurant() != null) {
            return true;
        }
        return false;
    }

    public boolean checkQuestionSurvey(ProposalBO proposalBO) {
        if (proposalBO != null && proposalBO.getQuestionSurveyBO() != null && proposalBO.getQuestionSurveyBO().getQuestionSurvey() != null) {
            return true;
        }
        return false;
    }

    public boolean checkProposalTitle(ProposalBO proposalBO) {
        // Requires a non-null, non-empty title. A single-space title, which saveProposal stores
        // for a blank title, passes.
        if (proposalBO != null && proposalBO.getProposal().getTitle() != null && !proposalBO.getProposal().getTitle().equals("")) {
            return true;
        }
        return false;
    }

    public boolean checkProposalInsurant(ProposalBO proposalBO) {
        boolean result = false;
        // Requires an applicant BO as well, plus a non-null, non-empty relation to the applicant
        // on the first insured. Later insureds are not examined.
        if (proposalBO.getApplicantBO() != null && proposalBO.getInsurantBOList() != null && proposalBO.getInsurantBOList().size() != 0 && proposalBO.getInsurantBOList().get(0).getInsurant() != null) {
            if (proposalBO.getInsurantBOList().get(0).getInsurant().getRelationToAppnt() != null && !proposalBO.getInsurantBOList().get(0).getInsurant().getRelationToAppnt().equals("")) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Joins all invalid messages with no separator, so messages A and B give AB. Returns null when
     * the object is valid or the message list is empty, and the exception message with a prefix
     * when validation itself throws.
     */
    public String validate(String validator, Object object) {
        try {
            ValidationMessageWrapper vmw = ValidatorUtils.validate(validator, object);
            if (!vmw.isValid()) {
                List<String> msgList = vmw.getInvalidMessages();
                if (msgList != null && !msgList.isEmpty()) {
                    StringBuffer buffer = new StringBuffer();
                    for (String msgStr : msgList) {
                        buffer.append(msgStr);
                    }
                    return buffer.toString();
                }

            }
        } catch (ValidationException e) {

            return "ValidationException:" + e.getMessage();
        }
        return null;
    }


    public String checkShangHaiRequirement(Agent agent, List<InsuranceBO> insuranceList, int appntAge) {
        // Only the first four characters of the agent's organ id are compared. An id shorter than
        // four characters makes substring throw.
        String organIdSub = agent.getOrganId().substring(0, 4);
        LogUtils.logError("agentcode---4", organIdSub);
        if ("8631".equals(organIdSub)) {
            String agentOrg = agent.getBranchType();
            // The rules apply only to branch types "1" and "4". Any other agent gets null, meaning
            // no restriction.
            if ("1".equals(agentOrg) || "4".equals(agentOrg)) {
                Insurance mainInsurance = null;
                StringBuffer risktypeBuf = new StringBuffer();
                for (InsuranceBO insuranceBO : insuranceList) {
                    //收集险种类型，并找出主险
                    SimpleProduct product = ProductPool.getSimpleProductByID(insuranceBO.getInsurance().getProductCode());
                    String risktype = product.getRisktype();

                    // Only risktypes 0, 2 and 4 are appended, in product order, so the later
                    // contains checks ask whether any product has that type. For example, products
                    // of types 2, 1 and 0 give "20".
                    if (risktype != null && ("0".equals(risktype) || "2".equals(risktype) || "4".equals(risktype))) {
                        risktypeBuf.append(risktype);
                    }
                    // If more than one product is marked main, the last one in the list is used.
                    if (insuranceBO.isMain()) {
                        mainInsurance = insuranceBO.getInsurance();
                    }
                }
                String risktypeMixed = risktypeBuf.toString();
                LogUtils.logError("risktypeMixed", "risktypeMixed>>>>>>>>>>>" + risktypeMixed);
                // Without a main product, none of the rules can run, so null is returned.
                if (mainInsurance == null) {
                    return null;
                }
                //对66周岁及以上的投保人，交费方式只能为趸交。
                if (appntAge >= 66 && !"0".equals(mainInsurance.getPayIntv())) {
                    return "根据上海地区监管规定，66周岁及以上的投保人，交费方式不为趸缴的，不能投保投。";
                }

                // The remaining rules apply only when the main product's term flag is Y with more
                // than one year, or is A. InsuYears must parse as an integer when the flag is Y.
                if ((("Y".equals(mainInsurance.getInsuYearsFlag()) && Integer.valueOf(mainInsurance.getInsuYears()) > 1)
                        || "A".equals(mainInsurance.getInsuYearsFlag()))) {
                    //如果60岁及以上（含)，不能投保投连险
                    if (appntAge >= 60 && risktypeMixed.contains("0")) {
                        return "根据上海地区监管规定，投保人年龄在60周岁（含）及以上的，不能投保投连险。";
                    } else if (appntAge > 65 && "0".equals(mainInsurance.getPayIntv()) && (risktypeMixed.contains("2") || risktypeMixed.contains("4"))) {
                        return "根据上海地区监管规定，投保分红险/万能险趸交产品投保人年龄应小于等于65周岁。";
                    } else if (appntAge > 60 && "12".equals(mainInsurance.getPayIntv()) && (risktypeMixed.contains("2") || risktypeMixed.contains("4"))) {
                        return "根据上海地区监管规定，投保分红险/万能险期交产品投保人年龄应小于等于60周岁。";
                    } else if ((appntAge >= 60 && appntAge <= 65) && "12".equals(mainInsurance.getPayIntv())) {
                        int expirationAge = 0;
                        if ("A".equals(mainInsurance.getPayEndYearFlag())) {
                            LogUtils.logError("SHRequirementCst", mainInsurance.getInsuYears());
                            expirationAge = Integer.valueOf(mainInsurance.getPayEndYear());
                        } else if ("Y".equals(mainInsurance.getPayEndYearFlag())) {
                            expirationAge = Integer.valueOf(mainInsurance.getPayEndYear()) + appntAge;
                        }
                        if (expirationAge >= 70) {
                            return "根据上海地区监管规定，60-65周岁的投保人产品缴费期满年龄应小于70周岁。";
                        }
                    }
                }
            }
        }
        // Null means no regional rule blocked the proposal.
        return null;
    }
}
