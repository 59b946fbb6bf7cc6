/*
 * Holds the server endpoints the client calls. Nearly all of them share one host and port and
 * differ only in the controller .do path, to which the method query parameter named in URLParams
 * is appended to pick the action. Several names point at the same address, so changing one
 * constant does not move the others.
 */
package com.cyderia.esales.client.pub.cst;

/**
 * <URL静态类>
 */
public class URLCst {

    /**
     * BASE URL
     */
    public static final String BASE_URL = "http://app-server.example:8080/";

    /**
     * BASE SYSTEM URL
     */
    public static final String BASE_SYSTEM_URL = "http://app-server.example:8080/systemController.do";
    /**
     * This is the only address that uses https and a separate host and port, so changing the
     * shared server address above leaves it untouched.
     */
    public static final String CARD_ACTIVATE_URL = "https://10.0.22.117:7002/public/cardPolicy/index.jsp";

    /**
     * BASE LOGIN URL
     */
    public static final String BASE_LOGIN_URL = "http://app-server.example:8080/agentController.do";

    /**
     * BASE POLICY URL
     */
    public static final String BASE_POLICY_URL = "http://app-server.example:8080/policyController.do";

    /**
     * BASE PROPOSAL URL
     */
    public static final String BASE_PROPOSAL_URL = "http://app-server.example:8080/proposalController.do";

    /**
     * BASE SCHEDULE REVIEW URL
     */
    public static final String BASE_SCHEDULE_REVIEW_URL = "http://app-server.example:8080/sellController.do";

    /**
     * BASE UPLOADJOBRECORD URL
     */
    public static final String BASE_JOBRECORD_URL = "http://app-server.example:8080/sellController.do";

    /**
     * BASE CUSTOMER URL
     */
    public static final String BASE_CUSTOMER_URL = "http://app-server.example:8080/customerController.do";

    /**
     * BASE COMMISSION URL
     */
    public static final String BASE_COMMISSION_URL = "http://app-server.example:8080/esales_salaryController.do";

    /**
     * BASE NEWCONTENT URL
     */
    public static final String BASE_NEWCONTENT_URL = "http://app-server.example:8080/newsController.do";

    /**
     * BASE TOOLS URL
     */
    public static final String BASE_TOOLS_URL = "http://app-server.example:8080/toolsController.do";
    /**
     * These three already carry a query string, so any further parameters must be joined with &
     * rather than ?.
     */
    public static final String BASE_COMMIT_APPLY_URL = "http://app-server.example:8080/applyController.do?method=newbiz";
    public static final String BASE_COMMIT_APPLY_URL2 = "http://app-server.example:8080/proposalController.do?method=uploadProposalsFile";
    public static final String BASE_UPLOAD_ERROR_MSG = "http://app-server.example:8080/uploadMsg.do?method=uploadErrorMessages";
    /**
     * AGENT HEAD URL
     */
    public static final String AGENT_HEAD_URL = "http://imgstatic.baidu.com/img/image/shouye/qingchun0816.jpg";

    /**
     * This is the apply controller without a preset method, unlike BASE_COMMIT_APPLY_URL, which
     * fixes method=newbiz.
     */
    public static final String BASE_APPLY_URL = "http://app-server.example:8080/applyController.do";

    /**
     * Holds the same address as BASE_APPLY_URL, so edit both together or they will diverge.
     */
    public static final String BASE_URL_LHW = "http://app-server.example:8080/applyController.do";


}
