/*
 * Builds the family-protection analysis page by projecting yearly money figures for every age from
 * the customer's current age to 80 and drawing four aChartEngine charts from them. onCreateView
 * runs initWidget, initCstData and computeDataCA in that order. initCstData fixes the ages and
 * sizes every array to length = 80 - age + 1, and computeDataCA needs that before it writes any
 * index. Chart A shows each year's required costs, B the costs still to come after each year, C
 * the resources prepared from each year on, and D the required and prepared totals and their
 * difference. All results are gathered in a ComputeDataVO stored back on the FamilyEnsureVO.
 * Tapping a chart opens its detail activity, and the page buttons hand fragments to the host
 * activity's handler.
 */
package com.cyderia.esales.client.analysis.fragment.family_ensure;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cyderia.esales.client.App;
import com.cyderia.esales.client.ESalesActivity;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.analysis.activity.FamilyEnsureA_ChartDetailActivity;
import com.cyderia.esales.client.analysis.activity.FamilyEnsureB_ChartDetailActivity;
import com.cyderia.esales.client.analysis.activity.FamilyEnsureC_ChartDetailActivity;
import com.cyderia.esales.client.analysis.activity.FamilyEnsureD_ChartDetailActivity;
import com.cyderia.esales.client.analysis.fragment.RecommendInsuranceFragment;
import com.cyderia.esales.client.analysis.vo.Assets;
import com.cyderia.esales.client.analysis.vo.ChildMarryFee;
import com.cyderia.esales.client.analysis.vo.ComputeDataVO;
import com.cyderia.esales.client.analysis.vo.CustomerVO;
import com.cyderia.esales.client.analysis.vo.FamilyEnsureVO;
import com.cyderia.esales.client.analysis.vo.HasPutInsure;
import com.cyderia.esales.client.analysis.vo.Loan;
import com.cyderia.esales.client.analysis.vo.OtherBenefit;
import com.cyderia.esales.client.analysis.vo.OtherPerMonthFee;
import com.cyderia.esales.client.analysis.vo.Project;
import com.cyderia.esales.client.customer.model.Customer;
import com.cyderia.esales.client.pub.Env;
import com.cyderia.esales.client.pub.utils.ImageUtil;
import com.cyderia.esales.client.pub.utils.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.chart.PointStyle;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class EnsureAchartMap extends GenericAChartFragment {
	/**
	 * Holds the chart view created most recently; it is reassigned for each of the four charts
	 * after the previous one has been added to its container.
	 */
	private GraphicalView gv;
	private LinearLayout createChartA;
	private LinearLayout createChartB;
	private LinearLayout createChartC;
	private LinearLayout createChartD;
	private RelativeLayout root;
	private LinearLayout ll_chart;
	/**
	 * Input data shared with the rest of the analysis flow; computeDataCA reads it and finally
	 * stores the ComputeDataVO on it.
	 */
	private FamilyEnsureVO fVO;
	private RelativeLayout charRoot;

	public static EnsureAchartMap newInstance(){
		EnsureAchartMap f = new EnsureAchartMap();
		return f;
	}
	private View view ;
	/**
	 * Inflates the layout and reads the FamilyEnsureVO before anything else, because initCstData
	 * and computeDataCA both read fVO and the views found by initWidget.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.analysis_achart_map, null);
		fVO = App.analysisVO.getFamilyEnsure();

		initWidget();

		initCstData();

		computeDataCA();

		preButtonDataSet();

		nextBtn();

		return view;
	}

	/**
	 * Clicking next posts a new RecommendInsuranceFragment to the host activity with the same
	 * flag, 300, that the previous button uses.
	 */
	private void nextBtn() {
		view.findViewById(R.id.nextPageBtn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				RecommendInsuranceFragment fragment = RecommendInsuranceFragment.newInstance();
				commitFragment(fragment, 300);
			}			
		});

	}

	/**
	 * Clicking previous posts a new FamilyEnsureFragment_page4 through commitFragment rather than
	 * replacing the fragment here.
	 */
	private void preButtonDataSet() {
		view.findViewById(R.id.prePageBtn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				FamilyEnsureFragment_page4 fragment = FamilyEnsureFragment_page4.newInstance();
				commitFragment(fragment, 300);
			}
		});
	}
	/** 家庭保险 每年生活费用。        A模块 */
	private double[] CA_d1;
	/** 家庭保险 每年住房费用。        A模块 */
	private double[] CA_d2;
	/** 家庭保险 每年父母孝养金。        A模块 */
	private double[] CA_d3;
	/** 家庭保险 每年其他费用（含子女婚嫁费）。        A模块 */
	private double[] CA_d4;
	/** 家庭保险 房贷1每年还款。        A模块 */
	private double[] CA_loan1;
	/** 家庭保险 房贷2每年还款。        A模块 */
	private double[] CA_loan2;
	/** 家庭保险 房贷3每年还款。        A模块 */
	private double[] CA_loan3;
	/** 家庭保险 汽车贷每年还款。        A模块 */
	private double[] CA_loan4;
	/** 家庭保险 其他贷款每年还款。        A模块 */
	private double[] CA_loan5;
	/** 家庭保险 CA_d1（万元）。 */
	private double[] CA_value1;
	/** 家庭保险 CA_d1至CA_d2之和（万元）。*/
	private double[] CA_value2;
	/** 家庭保险 CA_d1至CA_d3之和（万元）。*/
	private double[] CA_value3;
	/** 家庭保险 CA_d1至CA_d4之和（万元）。*/
	private double[] CA_value4;
	/**
	 * Computed in initCstData as the integer quotient (80 - age) / 6 and only passed on through
	 * computeVo.
	 */
	private int ageMargin;
	private int age;
	private int childAge;
	private int childSelfAge;
	private int selfRetiredAge;
	/**
	 * Set by initCstData to the number of yearly slots, where index i stands for age + i;
	 * computeDataCA later reuses it for the D chart's series renderer count.
	 */
	private int length;
	private int mateAge;
	/**
	 * Never assigned in this class, so computeVo receives the int default of 0.
	 */
	private int mateSex;
	private int retiredAge;

	/** 家庭保险 生活费用累计。     */
	private double[] CB_d1;
	/** 家庭保险 住房费用累计。 */
	private double[] CB_d2;
	/** 家庭保险 父母孝养金累计。 */
	private double[] CB_d3;
	/** 家庭保险 其他费用累计。 */
	private double[] CB_d4;
	/** 房贷1累计。 */
	private double[] CB_loan1;
	private double[] CB_loan2;
	private double[] CB_loan3;
	private double[] CB_loan4;
	private double[] CB_loan5;
	/**
	 * B chart stack heights in ten-thousands, built like the CA_value arrays but from the CB sums.
	 */
	private double[] CB_value1;
	private double[] CB_value2;
	private double[] CB_value3;
	private double[] CB_value4;
	/**
	 * Sum of all nine B rows for each index, in plain units, kept as the last row of the B table.
	 */
	private double[] CB_total;

	/** 家庭保险 年收入累计。    C模块 */
	private double[] CC_d1;
	/** 其他收入累计。 */
	private double[] CC_d2;
	/** 其他给付累计。 */
	private double[] CC_d3;
	/** 资产。 */
	private double[] CC_d4;
	/** 已备保险 */
	private double[] CC_d5;

	/**
	 * C chart stack heights in ten-thousands; CC_value1 is income alone and each higher number
	 * adds the next C row.
	 */
	private double[] CC_value1;
	private double[] CC_value2;
	private double[] CC_value3;
	private double[] CC_value4;
	/** 已备 */
	private double[] CC_value5;
	/**
	 * Same sum as CC_value5; it becomes the prepared line of the D chart.
	 */
	private double[] CC_total;

	/** 家庭保险 应备费用。        D模块 */
	private double[] CD_value1;
	/** 家庭保险 已备费用。                 D模块 */
	private double[] CD_value2;
	/** 家庭保险 不足费用。 */
	private double[] CD_value3;

	/**
	 * Total of all B rows, loans included, divided by 10000; it becomes the required line of the D
	 * chart.
	 */
	private double[] CD_total;

	private double mChildMarryFee;
	/**
	 * Each chart list pairs with a title array below by position, so the order of the add calls
	 * must match the title order.
	 */
	private List<double[]> CA_values = new ArrayList<double[]>();
	private List<double[]> CA_tableItems = new ArrayList<double[]>(); 

	private List<double[]> CB_values = new ArrayList<double[]>();
	private List<double[]> CB_tableItems = new ArrayList<double[]>();

	private List<double[]> CC_values = new ArrayList<double[]>();
	private List<double[]> CC_tableItems = new ArrayList<double[]>();

	private List<double[]> CD_values = new ArrayList<double[]>();

	/**
	 * Titles and colours are parallel arrays; the first title labels the first series, which in A
	 * and B is the full four-part sum.
	 */
	String[] atitles = new String[]{ "其他","父母孝养金" ,"住房费用", "生活费用"};
	int[] acolors = new int[]{Color.parseColor("#91a1d4"),Color.parseColor("#ffa800"),Color.parseColor("#1fb551"),Color.parseColor("#8960e7")};

	String[] btitles = new String[]{ "其他","父母孝养金" ,"住房费用", "生活费用"};
	int[] bcolors = new int[]{Color.parseColor("#91a1d4"),Color.parseColor("#ffa800"),Color.parseColor("#1fb551"),Color.parseColor("#8960e7")};

	/**
	 * Five entries, matching the five arrays added to CC_values from CC_value5 down to CC_value1.
	 */
	String[] ctitles = new String[]{ "个人保险-人寿" , "资产","其他给付","其他收入" ,"年收入"};
	int[] ccolors = new int[]{Color.parseColor("#4caf31"),Color.parseColor("#db8ce2"),Color.parseColor("#11baac"),Color.parseColor("#1d827a"),Color.parseColor("#ef3b6a")};

	String[] dtitles = new String[]{"应备费用","已备费用","不足费用"};
	int[] dcolors = {Color.parseColor("#ff68dd"),Color.parseColor("#3f65ec"),Color.parseColor("#75d1d2")};


	/**
	 * Created in initCstData, filled step by step in computeDataCA, and attached to fVO at the
	 * end.
	 */
	private ComputeDataVO computeVo;
	/**
	 *      A、B、C、D 各部分计算、展示数据
	 */
	@SuppressLint("UseSparseArrays")
	private void computeDataCA(){
		// When fVO is null nothing is computed and no chart is drawn, so the four containers stay
		// empty.
		if(fVO!=null){

			double perMonthLiveFee = fVO.getPerMonthLiveFee(); //家庭月生活费
			double perMonthRentFee = fVO.getPerMonthRentFee(); //房租
			float estimateRentTime = fVO.getEstimateRentTime();//预计租房时间
			double selfParentKeepFee = fVO.getSelfParentKeepFee();//本人父母孝养
			double mateParentKeepFee=fVO.getMateParentKeepFee();

			// All other monthly fees are added into one figure, which is later charged for twelve
			// months a year.
			double otherPerMonthFee=0;
			List<OtherPerMonthFee> otherPerMonthFeeList = fVO.getOtherPerMonthFeeVo();
			for (int j = 0; j < otherPerMonthFeeList.size(); j++) {
				otherPerMonthFee+=otherPerMonthFeeList.get(j).getOtherFee();
			}

			double loanValue1=0;//房贷1
			double  loanValue2=0;//房贷2
			double  loanValue3=0;//房贷3
			double  loanValue4=0;//汽车贷
			double  loanValue5=0;//其他贷款

			int payYear1=0;//剩余贷款年限
			int payYear2=0;//剩余贷款年限
			int payYear3=0;//剩余贷款年限
			int payYear4=0;//剩余贷款年限
			int payYear5=0;//剩余贷款年限

			// Only the last loan of each type counts, because each case assigns rather than adds.
			// parseInt throws NumberFormatException on a type that is not an integer, and unknown
			// numbers are ignored. Example: 3000 a month with loanYear 20 and repaymentYear 5
			// gives 36000 a year for payYear 15.
			List<Loan> loanList = fVO.getLoanVO();
			for (int j = 0; j < loanList.size(); j++) {
				//贷款类型
				int type = Integer.parseInt(loanList.get(j).getLoanType());
				switch (type) {
				case 1:
					loanValue1 = loanList.get(j).getLoanRepaymentPerMonth()*12;
					payYear1= loanList.get(j).getLoanYear()-loanList.get(j).getLoanRepaymentYear();
					LogUtils.logError(getClass(), "loanValue1 is "+loanValue1);
					break;
				case 2:
					loanValue2 = loanList.get(j).getLoanRepaymentPerMonth()*12;
					payYear2= loanList.get(j).getLoanYear()-loanList.get(j).getLoanRepaymentYear();
					LogUtils.logError(getClass(), "loanValue2 is "+loanValue2);
					break;
				case 3:
					loanValue3 = loanList.get(j).getLoanRepaymentPerMonth()*12;
					payYear3= loanList.get(j).getLoanYear()-loanList.get(j).getLoanRepaymentYear();
					LogUtils.logError(getClass(), "loanValue3 is "+loanValue3);
					break;
				case 4:
					loanValue4 = loanList.get(j).getLoanRepaymentPerMonth()*12;
					payYear4= loanList.get(j).getLoanYear()-loanList.get(j).getLoanRepaymentYear();
					LogUtils.logError(getClass(), "loanValue4 is "+loanValue4);
					break;
				case 5:
					loanValue5 = loanList.get(j).getLoanRepaymentPerMonth()*12;
					payYear5= loanList.get(j).getLoanYear()-loanList.get(j).getLoanRepaymentYear();
					LogUtils.logError(getClass(), "loanValue5 is "+loanValue5);
					break;
				default:
					break;
				}
			}
			double selfYearIncome = fVO.getSelfYearIncome();//本人年收入
			LogUtils.logError(getClass(), "本人年收入selfYearIncome"+selfYearIncome);
			double mateYearIncome = fVO.getMateYearIncome();//配偶年收入
			LogUtils.logError(getClass(), "配偶年收入mateYearIncome"+mateYearIncome);

			//本人其他收入:每一岁的年收入
			Map<Integer,Double> selfOtherIncome_map = new HashMap<Integer, Double>();
			if(fVO.getSelfOtherIncomeList()!=null&&fVO.getSelfOtherIncomeList().size()>0){
				List<Project> selfOtherIncomeList = fVO.getSelfOtherIncomeList();
				int selfStartAge,selfEndAge;
				for (int j = 0; j < selfOtherIncomeList.size(); j++) {
					selfStartAge = selfOtherIncomeList.get(j).getProjectStartAge(); 
					selfEndAge = selfOtherIncomeList.get(j).getProjectEndAge();
					for (int i = selfStartAge; i < selfEndAge; i++) {
						if(selfOtherIncome_map.containsKey(i)){							
							Double d = selfOtherIncome_map.get(i);
							d += selfOtherIncomeList.get(j).getProjectFee()*12;
							selfOtherIncome_map.put(i,d);
						}else{
							selfOtherIncome_map.put(i,selfOtherIncomeList.get(j).getProjectFee()*12);
						}
					}
				}
			}
			// Same age-keyed layout for the spouse; an empty list leaves the map empty, just like
			// the size check above.
			Map<Integer,Double> mateOtherIncome_map = new HashMap<Integer, Double>();
			if(fVO.getMateOtherIncomeList()!=null){
				List<Project> mateOtherIncomeList = fVO.getMateOtherIncomeList();
				for (int j = 0; j < mateOtherIncomeList.size(); j++) {
					int mateStartAge = mateOtherIncomeList.get(j).getProjectStartAge(); 
					int mateEndAge = mateOtherIncomeList.get(j).getProjectEndAge();
					for (int i = mateStartAge; i < mateEndAge; i++) {
						if(mateOtherIncome_map.containsKey(i)){
							Double d = mateOtherIncome_map.get(i);
							d += mateOtherIncomeList.get(j).getProjectFee()*12;
							mateOtherIncome_map.put(i,d);
						}else{
							mateOtherIncome_map.put(i,mateOtherIncomeList.get(j).getProjectFee()*12);
						}
					}
				}
			}
			//本人其他给付：每一岁 
			double []selfOtherBenefit= new double[length];
			List<OtherBenefit> list = null;
			if(fVO.getSelfOtherBenefit()!=null){
				list=fVO.getSelfOtherBenefit();
				for (int j = 0; j < list.size(); j++) {
					for (int i = 0; i < selfOtherBenefit.length; i++) {
						if(i<(selfRetiredAge-age)){
							selfOtherBenefit[i]+=list.get(j).getCompanyPension()+list.get(j).getWillsValue();//本人企业养老金
						}else{
							selfOtherBenefit[i]+=list.get(j).getWillsValue();//本人遗嘱给付
						}
					}
				}
			}
			//配偶其他给付：每一岁
			double []mateOtherBenefit= new double[length];
			// The spouse uses retiredAge and measures it against mateAge.
			if(fVO.getMateOtherBenefit()!=null){
				list=fVO.getMateOtherBenefit();
				for (int j = 0; j < list.size(); j++) {
					for (int i = 0; i < mateOtherBenefit.length; i++) {
						if(i<(retiredAge-mateAge)){
							mateOtherBenefit[i]+=list.get(j).getCompanyPension()+list.get(j).getWillsValue();//配偶企业养老金
						}else{
							mateOtherBenefit[i]+=list.get(j).getWillsValue();//配偶遗嘱给付
						}

					}
				}
			}

			//本人资产 每一岁
			double []selfAssets= new double[length];
			List<Assets> list1 = null;
			if(fVO.getSelfAssetsList()!=null){
				list1=fVO.getSelfAssetsList();
				for (int j = 0; j < list1.size(); j++) {
					for (int i = 0; i < selfAssets.length; i++) {
						selfAssets[i]+=list1.get(j).getAssetsValue();
					}
				}
			}
			//配偶资产 每一岁
			double []mateAssets= new double[length];
			if(fVO.getMateAssetsList()!=null){
				list1=fVO.getMateAssetsList();
				for (int j = 0; j < list1.size(); j++) {
					for (int i = 0; i < mateAssets.length; i++) {
						mateAssets[i]+=list1.get(j).getAssetsValue();
					}
				}
			}
			//本人的已备保险 每一岁
			double []selfHasPutInsure= new double[length];
			List<HasPutInsure> list2 = null;
			if(fVO.getSelfHasPutInsureList()!=null){
				list2=fVO.getSelfHasPutInsureList();
				for (int j = 0; j < list2.size(); j++) {
					int expireAge = list2.get(j).getExpireAge();//到期年龄
					for (int i = 0; i < selfHasPutInsure.length; i++) {
						if(i<(expireAge-age)){
							selfHasPutInsure[i]+=list2.get(j).getAmount();
						}
					}
				}
			}
			//配偶的已备保险 每一岁
			double []mateHasPutInsure= new double[length];
			if(fVO.getMateHasPutInsureList()!=null){
				list2=fVO.getMateHasPutInsureList();
				for (int j = 0; j < list2.size(); j++) {
					int expireAge = list2.get(j).getExpireAge();//到期年龄
					for (int i = 0; i < mateHasPutInsure.length; i++) {
						// A mateAge of -1 skips every policy, so the spouse adds no prepared
						// insurance.
						if(mateAge==-1){

						}else{
							if(i<(expireAge-mateAge)){
								mateHasPutInsure[i]+=list2.get(j).getAmount();
							}
						}
					}
				}
			}

			// One pass fills all yearly A rows and the per-year C rows for index i, that is for
			// the customer's age + i.
			for (int i = 0; i < length; i++) {
				if (i<childSelfAge-childAge) {
					CA_d1[i]=12*perMonthLiveFee;
				}else {
					CA_d1[i]=12*perMonthLiveFee ;
				}
				// A float comparison that excludes the boundary. Rent runs for indexes 0 up to, but
				// not including, estimateRentTime.
				if (i<estimateRentTime) {
					CA_d2[i]=12*perMonthRentFee;

				}else {
					CA_d2[i]=0;

				}
				// The boundary is included: with age 40, parent support is charged at offsets 0 to
				// 20, covering ages 40 to 60.
				if(i<=60-age){
					CA_d3[i]=12*selfParentKeepFee+12*mateParentKeepFee;
				}else{
					CA_d3[i]=0;
				}
				// Other monthly fees share the same age-60 cutoff. Marriage fees below are added
				// on top, even after that cutoff.
				if(i<=60-age){
					CA_d4[i]=12*otherPerMonthFee;
				}else {
					CA_d4[i] =0;
				}
				List<ChildMarryFee> childMarryFeeVo = fVO.getChildMarryFeeVo();
				List<Customer> childrenList = App.analysisVO.getChildrenList();
				// A marriage fee is matched to a child by comparing its name with the child's real
				// name and is added once, at offset marryAge minus the child's current age. It is
				// multiplied by 10000, the same factor by which every figure is later divided for
				// the charts.
				if(childMarryFeeVo.size()!=0){
					for (int k = 0; k < childMarryFeeVo.size(); k++) {
						for (int q = 0; q < childrenList.size(); q++) {
							if (childMarryFeeVo.get(k).getName().equals(childrenList.get(q).getRealName())) {
								if (i==(childMarryFeeVo.get(k).getMarryAge()-childrenList.get(q).getAge())) {
									CA_d4[i] +=childMarryFeeVo.get(k).getMarryFee()*10000;
								}
							}
						}
					}
				}
				// The comparison excludes the boundary, so a loan fills payYear yearly slots
				// starting at index 0. A payYear of 0 fills no slot.
				if (i<payYear1) {
					CA_loan1[i]=loanValue1;
				}
				if (i<payYear2) {
					CA_loan2[i]=loanValue2;
				}
				if (i<payYear3) {
					CA_loan3[i]=loanValue3;
				}
				if (i<payYear4) {
					CA_loan4[i]=loanValue4;
				}
				if (i<payYear5) {
					CA_loan5[i]=loanValue5;
				}
				// C模块中 每项费用赋值计算
				LogUtils.logError(getClass(), "retiredAge:"+retiredAge);
				LogUtils.logError(getClass(), "mateAge:"+mateAge);
				// Spouse income counts only for a positive mateAge and for offsets below
				// retiredAge - mateAge.
				if(mateAge>0){
					if(i<(retiredAge-mateAge)){
						CC_d1[i]+=mateYearIncome;//配偶年收入
						LogUtils.logError(getClass(), "配偶年收入"+CC_d1[i]);
					}
				}

				LogUtils.logError(getClass(), "selfRetiredAge:"+selfRetiredAge);
				LogUtils.logError(getClass(), "age:"+age);
				// Own income fills offsets 0 up to selfRetiredAge - age - 1. When the customer is
				// already past that age, nothing is added.
				if(selfRetiredAge-age>=0){
					if(i<(selfRetiredAge-age)){
						CC_d1[i]+=selfYearIncome;//本人年收入
						LogUtils.logError(getClass(), "本人年收入"+CC_d1[i]);
					}
				}

				// The income maps are keyed by age, so offset i is looked up at age + i for the
				// customer and at mateAge + i for the spouse.
				if(selfOtherIncome_map.containsKey(age+i)){
					CC_d2[i]+=selfOtherIncome_map.get(age+i);//本人其他收入
				}
				if(mateOtherIncome_map.containsKey(mateAge+i)){
					CC_d2[i]+=mateOtherIncome_map.get(mateAge+i);//配偶其他收入
				}
				// These three C rows are assigned rather than added to, since each index is
				// written once in this pass.
				CC_d3[i]=selfOtherBenefit[i]+mateOtherBenefit[i];//其他给付
				CC_d4[i]=selfAssets[i]+mateAssets[i];//资产总和
				CC_d5[i]=selfHasPutInsure[i]+mateHasPutInsure[i];//已备保险总和
			}

			// Each value array is a running total of the rows below it, divided by 10000. Example:
			// living 60000 and rent 24000 give CA_value1 6 and CA_value2 8.4, so the taller series
			// covers the shorter one in the stacked bars.
			for (int i = 0; i < length; i++) {
				CA_value2[i]=(CA_d1[i]+CA_d2[i])/10000;
				CA_value3[i]=(CA_d1[i]+CA_d2[i]+CA_d3[i])/10000;
				CA_value4[i]=(CA_d1[i]+CA_d2[i]+CA_d3[i]+CA_d4[i])/10000;
				CA_value1[i]=CA_d1[i]/10000;
			}

			// Added from the largest sum down so that they pair with atitles, whose first entry
			// labels the sum that includes other costs.
			CA_values.add(CA_value4);
			CA_values.add(CA_value3);
			CA_values.add(CA_value2);
			CA_values.add(CA_value1);
			computeVo.setCA_values(CA_values);

			// The table keeps the plain-unit rows, loans included, while the chart values above
			// leave out the loans.
			CA_tableItems.add(CA_d1);
			CA_tableItems.add(CA_d2);
			CA_tableItems.add(CA_d3);
			CA_tableItems.add(CA_d4);
			CA_tableItems.add(CA_loan1);
			CA_tableItems.add(CA_loan2);
			CA_tableItems.add(CA_loan3);
			CA_tableItems.add(CA_loan4);
			CA_tableItems.add(CA_loan5);
			computeVo.setCA_tableItems(CA_tableItems);


			/*
			 * 加载A表图
			 */
			XYMultipleSeriesRenderer rendererA = buildBarRenderer(acolors);
			setChartSettings(rendererA, CA_values, age, "个别年度应备费用");
			gv = ChartFactory.getBarChartView(getActivity(), buildBarDataset(atitles, CA_values), rendererA, BarChart.Type.STACKED);
			createChartA.addView(gv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			/*
			 * B模块计算、展示
			 */

			for (int i = 0; i < length; i++) {
				for (int j = i + 1; j < length; j++) {
					CB_d1[i] += CA_d1[j];
					CB_d2[i] += CA_d2[j];
					CB_d3[i] += CA_d3[j];
					CB_d4[i] += CA_d4[j];
					CB_loan1[i] += CA_loan1[j];
					CB_loan2[i] += CA_loan2[j];
					CB_loan3[i] += CA_loan3[j];
					CB_loan4[i] += CA_loan4[j];
					CB_loan5[i] += CA_loan5[j];
				}
			}

			// D's required total includes the five loan rows, which the B chart values leave out.
			for (int i = 0; i < length; i++) {
				CB_value2[i]=(CB_d1[i]+CB_d2[i])/10000;
				CB_value3[i]=(CB_d1[i]+CB_d2[i]+CB_d3[i])/10000;
				CB_value4[i]=(CB_d1[i]+CB_d2[i]+CB_d3[i]+CB_d4[i])/10000;
				CB_value1[i]=CB_d1[i]/10000;
				CB_total[i]=CB_d1[i]+CB_d2[i]+CB_d3[i]+CB_d4[i]+CB_loan1[i]+CB_loan2[i]+CB_loan3[i]+CB_loan4[i]+CB_loan5[i];
				CD_total[i]=(CB_d1[i]+CB_d2[i]+CB_d3[i]+CB_d4[i]+CB_loan1[i]+CB_loan2[i]+CB_loan3[i]+CB_loan4[i]+CB_loan5[i])/10000;
			}

			CB_values.add(CB_value4);
			CB_values.add(CB_value3);
			CB_values.add(CB_value2);
			CB_values.add(CB_value1);
			computeVo.setCB_values(CB_values);

			CB_tableItems.add(CB_d1);
			CB_tableItems.add(CB_d2);
			CB_tableItems.add(CB_d3);
			CB_tableItems.add(CB_d4);
			CB_tableItems.add(CB_loan1);
			CB_tableItems.add(CB_loan2);
			CB_tableItems.add(CB_loan3);
			CB_tableItems.add(CB_loan4);
			CB_tableItems.add(CB_loan5);
			CB_tableItems.add(CB_total);
			computeVo.setCB_tableItems(CB_tableItems);


			/*
			 * 展示B表数据
			 */

			XYMultipleSeriesRenderer rendererB = buildBarRenderer(bcolors);
			setChartSettings(rendererB, CB_values, age, "应备费用累计");
			gv = ChartFactory.getBarChartView(getActivity(), buildBarDataset(btitles, CB_values), rendererB, BarChart.Type.STACKED);
			createChartB.addView(gv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			/*
			 * C部分 计算、展示数据
			 */
			for (int i = 0; i < length; i++) {
				for (int j = i + 1; j < length; j++) {
					CC_d1[i] += CC_d1[j];
					CC_d2[i] += CC_d2[j];
					CC_d3[i] += CC_d3[j];
					CC_d5[i] += CC_d5[j];				
				}
			}


			// The bound 80 - age + 1 equals length as it was set in initCstData, so every index is
			// filled.
			for (int i = 0; i < (80-age+1); i++) {
				CC_value2[i]=(CC_d1[i]+CC_d2[i])/10000;
				CC_value3[i]=(CC_d1[i]+CC_d2[i]+CC_d3[i])/10000;
				CC_value4[i]=(CC_d1[i]+CC_d2[i]+CC_d3[i]+CC_d4[i])/10000;
				CC_value5[i]=(CC_d1[i]+CC_d2[i]+CC_d3[i]+CC_d4[i]+CC_d5[i])/10000;
				CC_total[i]=(CC_d1[i]+CC_d2[i]+CC_d3[i]+CC_d4[i]+CC_d5[i])/10000;
				CC_value1[i]=CC_d1[i]/10000;
			}

			// Added from the largest sum down to match ctitles, whose first title labels the sum
			// that includes prepared insurance.
			CC_values.add(CC_value5);
			CC_values.add(CC_value4);
			CC_values.add(CC_value3);
			CC_values.add(CC_value2);
			CC_values.add(CC_value1);

			computeVo.setCC_values(CC_values);

			CC_tableItems.add(CC_d1);
			CC_tableItems.add(CC_d2);
			CC_tableItems.add(CC_d3);
			CC_tableItems.add(CC_d4);
			CC_tableItems.add(CC_d5);
			computeVo.setCC_tableItems(CC_tableItems);

			/*
			 * 展示C表数据
			 */
			XYMultipleSeriesRenderer rendererC = buildBarRenderer(ccolors);
			setChartSettings(rendererC, CC_values, age, "已备费用累计");
			gv = ChartFactory.getBarChartView(getActivity(), buildBarDataset(ctitles, CC_values), rendererC, BarChart.Type.STACKED);
			createChartC.addView(gv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			/*
			 *  D模块数据、计算 
			 */
			CD_value1 = CD_total;
			CD_value2 = CC_total;
			CD_values.add(CD_value1);
			CD_values.add(CD_value2);
			// A positive difference is the shortfall: a required 120 against a prepared 80 gives
			// 40 (ten-thousands).
			for (int i = 0; i < length; i++) {
				CD_value3[i] = CD_values.get(0)[i] - CD_values.get(1)[i];
			}
			CD_values.add(CD_value3);

			computeVo.setCD_values(CD_values);
			/*
			 * D表图展示、 
			 */
			PointStyle[] styles = new PointStyle[]{PointStyle.POINT, PointStyle.POINT, PointStyle.POINT};
			XYMultipleSeriesRenderer rendererD = buildRenderer(dcolors, styles);
			// Passes the larger of the two first-index values, truncated to int, and the last
			// difference value minus 50 as the numeric chart bounds.
			setChartSettings(rendererD, "费用差额图", "年龄", "费用（/万元）", age, CD_value1[0] > CD_value2[0] ? (int) CD_value1[0] : (int) CD_value2[0], (int) CD_value3[length - 1] - 50);
			// From here on, length no longer counts years; it holds the number of series renderers
			// used by the styling loop below.
			length = rendererD.getSeriesRendererCount();
			// Positions 0 and size + 1 get empty labels. A position i in between shows age + (i -
			// 1) * 5 only while age + i * 5 is below 90. With age 40, positions 1 to 9 show 40, 45
			// and so on up to 80, and from position 10 on none are added.
			for (int i = 0; i < CD_values.get(0).length + 2; i++) {
				if(i == 0 || i == CD_values.get(0).length + 1 ){
					rendererD.addXTextLabel(i, "");
				}else{
					if(age + i * 5 < 90){
						rendererD.addXTextLabel(i, age + (i - 1) * 5 + "");
					}
				}
			}
			for (int i = 0; i < length; i++) {
				XYSeriesRenderer seriesRenderer = (XYSeriesRenderer) rendererD.getSeriesRendererAt(i);
				// Only the last series, the difference, gets a fill out to the chart bounds; every
				// series gets the same line width and hides its values.
				if (i == length - 1) {
					XYSeriesRenderer.FillOutsideLine fill = new XYSeriesRenderer.FillOutsideLine(XYSeriesRenderer.FillOutsideLine.Type.BOUNDS_ALL);
					fill.setColor(Color.parseColor("#7f00ff00"));
					seriesRenderer.addFillOutsideLine(fill);
				}
				seriesRenderer.setLineWidth((float) 2.5);
				seriesRenderer.setDisplayChartValues(false);

				seriesRenderer.setChartValuesTextSize((float) 10);
			}

			// Draws the three D series as smoothed lines with a smoothness of 0.5, built with the
			// same dataset helper as the bar charts.
			gv = ChartFactory.getCubeLineChartView(getActivity(), buildBarDataset(dtitles, CD_values),rendererD, (float) 0.5);
			createChartD.addView(gv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			// Attached last, after every set call, so the detail activities find all lists filled.
			fVO.setComputeDataVO(computeVo);

		}
	}

	/**
	 * Reads ages from App.analysisVO and fVO, then sizes every array. It must run before
	 * computeDataCA, which writes into these arrays by index.
	 */
	private void initCstData() {
		App.analysisVO.getSex();//客户性别


		computeVo = new ComputeDataVO();

		//遍历客户列表，找出本人，并赋本人退休年龄
		List<CustomerVO> cst_list = App.analysisVO.getCustomerList();
		String relationToSelf;
		// Each customer with one of the three relation codes overwrites both retirement ages, so
		// the last match in the list wins. With no match, both stay 0.
		for (CustomerVO cvo : cst_list) {
			relationToSelf = cvo.getRelationToSelf();
			if(relationToSelf.equals("02")){//丈夫
				retiredAge = 55;
				selfRetiredAge = 60;
			}else if(relationToSelf.equals("01")){//妻子
				retiredAge = 60;
				selfRetiredAge = 55;
			}else if(relationToSelf.equals("00")){//被展业人
				retiredAge = 60;
				selfRetiredAge = 55;
			}
		}
		mateAge = App.analysisVO.getMateAge();//配偶年龄
		//被展业人年龄
		age = App.analysisVO.getCustomerAge();
		//最幼子女  自立年龄  子女自立年龄===index 
		childSelfAge= fVO.getChildSelfelpAge(); 

		//最幼子女年龄 没有子女时用子女自立年龄代替
		if(App.analysisVO.getChildrenList() !=null && App.analysisVO.getChildrenList().size()>0){
			LogUtils.logError(getClass(), "有几个子女?" + App.analysisVO.getChildrenList().size());
			List<Customer> cvo = App.analysisVO.getChildrenList();
			int mlist_size= cvo.size();
			int mAge[] = new int[cvo.size()];
			for (int i = 0; i < mlist_size; i++) {
				mAge[i] = cvo.get(i).getAge();
			} 
			Arrays.sort(mAge);
			childAge = mAge[0];
		}else {
			LogUtils.logError(getClass(), "没有子女" + childAge+childSelfAge);
			childAge = childSelfAge;
		}

		LogUtils.logError(getClass(), "本人姓名："+App.analysisVO.getCustomerName());
		LogUtils.logError(getClass(), "本人年龄："+App.analysisVO.getCustomerAge());
		LogUtils.logError(getClass(), "本人退休年龄："+selfRetiredAge);
		LogUtils.logError(getClass(), "配偶年龄："+mateAge);
		LogUtils.logError(getClass(), "配偶退休年龄："+retiredAge);
		LogUtils.logError(getClass(), "最幼子女年龄："+childAge);

		/**
		 *   以下为客户年龄数据
		 * 	 用来初始化 数组默认大小
		 */
		ageMargin = (int) Math.ceil((80 - age) / 6);
		// Example: age 40 gives 41 slots, index 0 for age 40 through index 40 for age 80. An age
		// above 81 makes the size negative, and array creation then throws
		// NegativeArraySizeException.
		length = 80 - age + 1;

		computeVo.setAgeMargin(ageMargin);
		computeVo.setAge(age);
		computeVo.setMateAge(mateAge);
		computeVo.setMateSex(mateSex);
		computeVo.setChildAge(childAge);
		computeVo.setChildSelfAge(childSelfAge);
		computeVo.setRetiredAge(retiredAge);
		computeVo.setLength(length);

		/**
		 * 第一部分A数组初始化
		 * 
		 */
		CA_d1 = new double[length];
		CA_d2 = new double[length];
		CA_d3 = new double[length];
		CA_d4 = new double[length];
		CA_loan1 = new double[length];
		CA_loan2 = new double[length];
		CA_loan3 = new double[length];
		CA_loan4 = new double[length];
		CA_loan5 = new double[length];
		CA_value1 = new double[length];
		CA_value2 = new double[length];
		CA_value3 = new double[length];
		CA_value4 = new double[length];
		/**
		 * 第二部分B数组初始化
		 */

		CB_d1 = new double[length];
		CB_d2 = new double[length];
		CB_d3 = new double[length];
		CB_d4 = new double[length];
		CB_loan1 = new double[length];
		CB_loan2 = new double[length];
		CB_loan3 = new double[length];
		CB_loan4 = new double[length];
		CB_loan5 = new double[length];
		CB_value1 = new double[length];
		CB_value2 = new double[length];
		CB_value3 = new double[length];
		CB_value4 = new double[length];
		CB_total = new double[length];
		CD_total = new double[length];
		/**
		 * 第三部分C数组初始化
		 */

		CC_d1 = new double[length];
		CC_d2 = new double[length];
		CC_d3 = new double[length];
		CC_d4 = new double[length];
		CC_d5 = new double[length];

		CC_value1 = new double[length];
		CC_value2 = new double[length];
		CC_value3 = new double[length];
		CC_value4 = new double[length];
		CC_value5 = new double[length];

		CC_total = new double[length];

		/**
		 * 第四部分D数组初始化
		 */
		CD_value1 = new double[length];
		CD_value2 = new double[length];
		CD_value3 = new double[length];
	}
	/**
	 * Finds the chart containers and gives each one its own click listener; root and charRoot are
	 * looked up by the same id.
	 */
	private void initWidget() {
		root = (RelativeLayout) view.findViewById(R.id.analysis_charmap_root);

		// This layout is the view that onResume saves as an image.
		ll_chart = (LinearLayout) view.findViewById(R.id.nouse_layout);
		createChartA = (LinearLayout) view.findViewById(R.id.create_chart_a);
		createChartB = (LinearLayout) view.findViewById(R.id.create_chart_b);
		createChartC = (LinearLayout) view.findViewById(R.id.create_chart_c);
		createChartD = (LinearLayout) view.findViewById(R.id.create_chart_d);

		createChartA.setOnClickListener(new mClickListener());
		createChartB.setOnClickListener(new mClickListener());
		createChartC.setOnClickListener(new mClickListener());
		createChartD.setOnClickListener(new mClickListener());

		charRoot = (RelativeLayout) view.findViewById(R.id.analysis_charmap_root);
	}



	// 创建一个Bitmap
	public static Bitmap getBitmapFromView(View view) {
		// Renders a laid-out view to an ARGB_8888 bitmap: first the view's background, or white
		// when it has none, then the view itself. Bitmap.createBitmap throws when the view's width
		// or height is zero, so the view must already be measured.
		Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(),
				view.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(returnedBitmap);

		Drawable bgDrawable =view.getBackground();
		if (bgDrawable!=null) 
			bgDrawable.draw(canvas);
		else 
			canvas.drawColor(Color.WHITE);
		view.draw(canvas);

		return returnedBitmap;
	}


	/**
	 * Hands the fragment to the host's handler as message.obj, with the flag as message.what. The
	 * host must be an ESalesActivity, or the cast throws ClassCastException.
	 */
	private void commitFragment(Fragment fragment, int flag) {
		ESalesActivity activity = (ESalesActivity) getActivity();
		Message message = new Message();
		message.obj = fragment;
		message.what = flag;
		activity.handler.sendMessage(message);
	}


	/**
	 * Registers a one-shot layout listener. On the first global layout it saves ll_chart as a JPEG
	 * under the analysis chart path and returns. On the next layout it removes itself, if the
	 * observer is still alive.
	 */
	@Override
	public void onResume() {
		new Thread(){
			public void run() {
				root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					boolean isFirst = true;
					@SuppressWarnings("deprecation")
					@Override
					public void onGlobalLayout() {
						if (isFirst) {
							ImageUtil.savaBitmapToSd(getActivity(), ll_chart, Env.ANALYSIS_CHART_PATH+"family_ensure/", "family_ensure".replace("/", "")+".jpg");
							isFirst = false;
							LogUtils.logError(getClass(), "savaBitmapToSdcard ......");
							return;
						}
						if (root.getViewTreeObserver().isAlive()) {
							LogUtils.logError(getClass(),"removeGlobalOnLayoutListener ....1..");
							root.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						}
					}
				});
			}
		}.start();

		super.onResume();
	}


	/**
	 * Maps each chart container's id to a code, and showDetailActivity maps that code to the
	 * matching detail activity.
	 */
	public class mClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.create_chart_a:
				showDetailActivity(10001);

				break;
			case R.id.create_chart_b:
				showDetailActivity(10002);

				break;
			case R.id.create_chart_c:
				showDetailActivity(10003);
				break;


			case R.id.create_chart_d:
				showDetailActivity(10004);
				break;

			default:
				break;
			}
		}

		/**
		 * Passes charRoot's measured size as the width and height extras, which are zero until the
		 * layout has been measured.
		 */
		private void showDetailActivity(int fromWhere){
			LogUtils.logDebug(" charRoot.getMeasuredWidth()", " charRoot.getMeasuredWidth()>>"+charRoot.getMeasuredWidth());
			Intent intent = new Intent();
			intent.putExtra("width", charRoot.getMeasuredWidth());
			intent.putExtra("height", charRoot.getMeasuredHeight());
			switch (fromWhere) {
			case 10001:
				intent.setClass(getActivity(), FamilyEnsureA_ChartDetailActivity.class);
				break;

			case  10002:
				intent.setClass(getActivity(), FamilyEnsureB_ChartDetailActivity.class);
				break;

			case  10003:
				intent.setClass(getActivity(), FamilyEnsureC_ChartDetailActivity.class);
				break;

			case  10004:
				intent.setClass(getActivity(), FamilyEnsureD_ChartDetailActivity.class);
				break;
			}

			startActivity(intent);
		}
	}

}
