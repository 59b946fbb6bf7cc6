/*
 * Constants for the analysis screens and their PDF output: Chinese title texts for each data item
 * and report section, intent or bundle keys, status codes for PDF creation, unit labels, family
 * relation labels, insurance kind codes and default ages and amounts. The class has no behaviour,
 * so callers only compare against or display these values.
 */
package com.cyderia.esales.client.analysis.cst;

/**
 * 生成PDF中的文字标题
 */
public class AnalysisCst {

	/**
	 * Item titles, split into self and spouse where both apply, printed beside each figure in the
	 * PDF.
	 */
	public static final String TITLE_ASSETS_SELF="本人资产";
	public static final String TITLE_ASSETS_MATE="配偶资产";
	public static final String TITLE_HASPUT_INSURANCE_SELF="本人已投险种";
	public static final String TITLE_HASPUT_INSURANCE_MATE="配偶已投险种";
	public static final String TITLE_MATE_INCOME_YEAR="配偶年收入";
	public static final String TITLE_OTHER_INCOME_MATE="配偶其他收入";
	public static final String TITLE_R_SELF_AGE="本人预计退休年龄";
	public static final String TITLE_R_MATE_AGE="配偶预计退休年龄";
	public static final String TITLE_RENT_FEE="租房费用";
	public static final String TITLE_LIVE_FEE="生活费用";
	public static final String TITLE_OTHER_FEE="其他费用";
    public static final String TITLE_LOAN_FEE="贷款费用";
    public static final String TITLE_SCHOOL_FEE="学费";
    public static final String TITLE_SPONSOR_FEE="赞助费";
    public static final String TITLE_MARRY_FEE="子女婚嫁费用";
    public static final String TITLE_PARENT_FEE="父母孝养金";
    public static final String TITLE_PRE_EDUVALUE="储蓄教育金";
    public static final String TITLE_CHILD_INSURANCE_VALUE = "保险教育金";
    public static final String TITLE_M_NORMAL_Y="普通疾病应备费用";
    public static final String TITLE_M_NORMAL_HAS="普通疾病已备费用";
    public static final String TITLE_M_HEAVY_Y="重大疾病应备费用";
    public static final String TITLE_M_HEAVY_HAS="重大疾病已备费用";
    public static final String TITLE_R_SELF_Y="本人应备费用";
    public static final String TITLE_R_MATE_Y="配偶应备费用";
    public static final String TITLE_R_SELF_HAS="本人已备费用";
    public static final String TITLE_R_MATE_HAS="配偶已备费用";

    /**
     * These three are keys for passing objects between screens; RECOMMEND_INSURANCE and
     * ANALYSIS_CATEGORY below use the same strings as the matching AnalysisColumnName fields.
     */
    public static final String RECOMMEND_INSURANCE="recommend_insurance";
    public static final String DOCUMENT="document";
    public static final String CHART_BO="chart_bo";


    /**
     * Four consecutive codes, 10001 to 10004, one for each chart A to D, so any two of them can be
     * told apart.
     */
    public static final int FROM_CHART_A=10001;
    public static final int FROM_CHART_B=10002;
    public static final int FROM_CHART_C=10003;
    public static final int FROM_CHART_D=10004;
    public static final String ANALYSIS_VO="analysis_vo";

    /**
     * Section headings: Z is basic family data and A to D are family protection, child education,
     * medical cover and retirement, in that order.
     */
    public static final String ZTITLE="家庭基本资料";
    public static final String ATITLE="家庭保障";
    public static final String BTITLE="子女教育";
    public static final String CTITLE="医疗保障";
    public static final String DTITLE="退休养老";

    //各图表的已备/应备费用标题
    public static final String APTITLE="已备费用";
    public static final String ASTITLE="应备费用";
    public static final String BPTITLE="已备费用";
    public static final String BSTITLE="应备费用";
    public static final String CPTITLE="已备费用";
    public static final String CSTITLE="应备费用";
    public static final String DPTITLE="已备费用";
    public static final String DSTITLE="应备费用";

    //保存到本地的PDF路径名称
    public static final String SAVE_PDF_PATH="path"; 
    /**
     * PDF progress codes run START 1, CREATING 2, OK 3, ERROR 4; OK below is also 1, so the two
     * sets should not be compared in one switch.
     */
    public final static int CREATE_PDF_OK=3;
    public final static int CREATE_PDF_ERROR=4;
    // 正在生成PDF
    public final static int CREATING_PDF=2;        
    //开始生成PDF
    public final static int START_CREATE_PDF=1;

    public static final int OK=1;
    public static final int FAIL=2;

    //上一页传入
    public static final String FROMWHERE="fromWhere";
    /**
     * Same key string as AnalysisColumnName.ANALYSIS_CATEGORY.
     */
    public static final String ANALYSIS_CATEGORY="analysis_category";
    //table照片传入的参数
    public static final String INDEX="index";
    public static final String PIC_NAME="picName";
    //对象名称

    public static final String ANALYSIS_OBJ="analysisObj";
    /**
     * Unit suffixes added after displayed numbers: yuan, ten-thousand yuan, day, year, age and
     * yuan per month.
     */
    public static final String YUAN="元";
    public static final String WAN_YUAN="万元";
    public static final String DAY="天";
    public static final String YEAR="年";
    public static final String AGE="岁";
    public static final String YUAN_PERMONTH="元/月";

    public static final String REAL_NAME="real_name";
    public static final String BIRTHDAY="birthday";
    public static final String SEX="sex";


    /**
     * Both store sizes are 100; OFFSET 0 is the starting position.
     */
    public  static final int ANALYSIS_PRE_STORE=100;
    public  static final int ANALYSIS_HAS_STORE=100;
    public  static final int ANALYSIS_PAGE=300;
    public  static final int OFFSET=0;
    
    public static final String FAMILY_ENSUREVO="Family_EnsureVO";

    /**
     * Family relation labels, with separate words for the parents of each spouse.
     */
    public static final String MOTHER = "母亲";
    public static final String Y_MOTHER = "岳母";
    public static final String FATHER = "父亲";
    public static final String Y_FATHER = "岳父";
    public static final String P_MOTHER = "婆婆";
    public static final String G_FATHER = "公公";
    public static final String CHILDREN = "子女";
    public static final String SELF = "本人";
    public static final String MATE = "配偶";

    //子女保教育金的险种编号
    public static final String CHILD_EDU_TYPE = "02";
    //重大疾病险种编号
    public static final String COMPLEX_TYPE="05";
    //医疗险种编号
    public static final String MEDICAL_TYPE = "03";
    //退休养老险种编号
    public static final String RETIRED_TYPE="04";
    //家庭保障险种编号
    public static final String FAMILU_ENSURE_TYPE = "01";
    
  //    预计寿命
    public static final int END_AGE=80;
    //老人供养寿命
    public static final int PARENT_KEPP_YEAR=60;
    //退休年龄
    public static final int RETIRE_AGE_MALE=60;
    /**
     * Default retirement ages differ by sex: 60 for men and 55 for women.
     */
    public static final int RETIRE_AGE_FEMALE=55;
    //生活费
    public static final int PERMONTHLIVEFEE=50;
	/**
	 * Yuan in one wan, so an amount is converted by division, for example 50000 / 10000 = 5 wan
	 * yuan.
	 */
	public static final  int WANGYUAN = 10000; 

	
	//一次性领取 每月领取 年限领取 领取终身   
	public final static String RETIRE_TYPE_ONCE="一次性领取";
	/**
	 * Pension payout styles: lump sum, monthly, monthly for a fixed number of years, and monthly
	 * for life.
	 */
	public final static String RETIRE_TYPE_PERMONTH="每月领取";
	public final static String RETIRE_TYPE_PERMONTH_YEAR="年限领取";
	public final static String RETIRE_TYPE_PERMONTH_LIFE="领取终身";
	/**
	 * Loan repayment methods: equal principal, then equal instalments of principal plus interest.
	 */
	public final static String REPAY_TYPE1="等额本金";
	public final static String REPAY_TYPE2="等额本息";
}
