/*
 * Builds and shows four children's education charts from the shared App.analysisVO: yearly fees,
 * cumulative fees to prepare, prepared funds and the gap between them. initChartRowOne picks the
 * customers whose relation code marks them as children and pairs each with the next entry of the
 * education prepared list. It scales every amount by 1/10000 before charting and wraps each
 * chart's data in a ChildEducationBO that its click listener hands to the details activity.
 * onResume saves the whole chart area to the SD card after the first layout pass. The two side
 * buttons move to the previous or next step by posting fragments to the host activity's handler.
 */
package com.cyderia.esales.client.analysis.fragment.children_edu;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.achart.demo.ComparisonChart;
import com.cyderia.esales.client.App;
import com.cyderia.esales.client.ESalesActivity;
import com.cyderia.esales.client.GenericFragment;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.analysis.activity.ChildEducationChartDetails;
import com.cyderia.esales.client.analysis.bo.ChildEducationBO;
import com.cyderia.esales.client.analysis.fragment.RecommendInsuranceFragment;
import com.cyderia.esales.client.analysis.service.AnalysisChildEducateService;
import com.cyderia.esales.client.analysis.vo.ChildEducationPrepared;
import com.cyderia.esales.client.pub.Env;
import com.cyderia.esales.client.pub.utils.ImageUtil;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.pub.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Owns the views of the four charts; bo4 is kept as a field because the next-step button passes it
 * on to RecommendInsuranceFragment.
 */
public class ChildEducationChartFragment extends GenericFragment implements View.OnClickListener {

	private ComparisonChart barChart;
	private View view;
	private LinearLayout ll_chart;
	private LinearLayout chart1;
	private RelativeLayout root;
	private ChildEducationBO bo4;
	

	public static ChildEducationChartFragment newInstance(){
		ChildEducationChartFragment f = new ChildEducationChartFragment();
		return f;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.analysis_design_childeducation_chart,
				null);
		// The view must be inflated before initWidget runs, since every findViewById below reads
		// from it.
		initWidget();
		return view;
	}

	private void initWidget() {
		chart1 = (LinearLayout) view.findViewById(R.id.chart_a);
		root = (RelativeLayout) view.findViewById(R.id.root);
		ll_chart = (LinearLayout) view.findViewById(R.id.ll_chart);
		// Despite its name, this call fills all four charts (chart_a to chart_d), not only the
		// first row.
		initChartRowOne();
		view.findViewById(R.id.analysis_design_child_right).setOnClickListener(
				this);
		view.findViewById(R.id.analysis_design_child_left).setOnClickListener(
				this);
	}

	/**
	 * Each chart's series are built from the previous charts' arrays (arrA, arrB, arrC, values1,
	 * values3), so the four blocks must keep this order.
	 */
	private void initChartRowOne() {
		barChart = new ComparisonChart();
		// 构建柱状图数据
		String[] titles = {"赞助费", "学费" };
		List<double[]> values = new ArrayList<double[]>();
		List<double[]> covalues = new ArrayList<double[]>();
		double[] arrC = null;
		double[] arrB = null;
		double[] arrA = null;
		double educationFee = 0d;
		double sponsFee = 0d;
		// Child data is only gathered when analysisVO is set; otherwise values and covalues stay
		// empty.
		if(App.analysisVO!= null){
	        int customerSize = App.analysisVO.getCustomerList().size();
	        // 得到有哪些孩子,构建起来放到一个集合里
	        ChildEducationPrepared vo = null;
	        List<List<Double>> list =new ArrayList<List<Double>>();
	        // cur moves forward only for matching customers, so the nth child customer is paired
	        // with the nth prepared-list entry, and that list needs at least as many entries as
	        // there are child customers.
	        int cur = 0;//孩子个数的索引
	        List<List<Double>> listSpos =new ArrayList<List<Double>>();
	        for(int i=0;i<customerSize; i++ ){
	        	String relationToSelf = App.analysisVO.getCustomerList().get(i).getRelationToSelf();
	        	String child = "05";
	        	String child2 = "06";
	        	// Only relation codes "05" and "06" count as a child; every other customer is
	        	// skipped.
	        	if(child.equals(relationToSelf) || child2.equals(relationToSelf) ){
	        		vo = App.analysisVO.getChildEducation().getEducationPreparedList().get(cur);
	        		// A null or empty school fee counts as "0", and each stage's fee is multiplied
	        		// by its own fixed factor before being added. For example, a grade school fee
	        		// of "5000" adds 5000*6 = 30000, and a university fee of "8000" adds 8000*4 =
	        		// 32000, across all children.
	        		educationFee += 
	        				Double.parseDouble(StringUtils.isNullOrEmpty(vo.getDoctorSchoolFee())== true ? "0":vo.getDoctorSchoolFee())*2
	        				+
	        				Double.parseDouble(StringUtils.isNullOrEmpty(vo.getPreschoolSchoolFee())== true ? "0":vo.getPreschoolSchoolFee())*1
	        				+
	        				Double.parseDouble(StringUtils.isNullOrEmpty(vo.getKindergartenSchoolFee())== true ? "0":vo.getKindergartenSchoolFee())*2
	        				+
	        				Double.parseDouble(StringUtils.isNullOrEmpty(vo.getGradeSchoolFee())== true ? "0":vo.getGradeSchoolFee())*6
	        				+
	        				Double.parseDouble(StringUtils.isNullOrEmpty(vo.getJuniorSchollFee())== true ? "0":vo.getJuniorSchollFee())*3
	        				+
	        				Double.parseDouble(StringUtils.isNullOrEmpty(vo.getHighSchoolFee())== true ? "0":vo.getHighSchoolFee())*3
	        				+
	        				Double.parseDouble(StringUtils.isNullOrEmpty(vo.getUniversityShoolFee())== true ? "0":vo.getUniversityShoolFee())*4
	        				+
	        				Double.parseDouble(StringUtils.isNullOrEmpty(vo.getPostgraduateSchoolFee())== true ? "0":vo.getPostgraduateSchoolFee())*3
	        				;
	        		// Unlike the school fees, each sponsor fee is added once, with no factor, and
	        		// null or empty values count as 0.
	        		sponsFee += 
	        				Double.parseDouble(StringUtils.isNullOrEmpty(vo.getDoctorSponsorFee())== true ? "0":vo.getDoctorSponsorFee())
	        				+
	        				Double.parseDouble(StringUtils.isNullOrEmpty(vo.getPreschoolSponsorFee())== true ? "0":vo.getPreschoolSponsorFee())
	        				+
	        				Double.parseDouble(StringUtils.isNullOrEmpty(vo.getKindergartenSponsorFee())== true ? "0":vo.getKindergartenSponsorFee())
	        				+
	        				Double.parseDouble(StringUtils.isNullOrEmpty(vo.getGradeSponsorFee())== true ? "0":vo.getGradeSponsorFee())
	        				+
	        				Double.parseDouble(StringUtils.isNullOrEmpty(vo.getJuniorSponsorFee())== true ? "0":vo.getJuniorSponsorFee())
	        				+
	        				Double.parseDouble(StringUtils.isNullOrEmpty(vo.getHighSponsorFee())== true ? "0":vo.getHighSponsorFee())
	        				+
	        				Double.parseDouble(StringUtils.isNullOrEmpty(vo.getUniversitySponsorFee())== true ? "0":vo.getUniversitySponsorFee())
	        				+
	        				Double.parseDouble(StringUtils.isNullOrEmpty(vo.getPostgraduateSponsorFee())== true ? "0":vo.getPostgraduateSponsorFee());
	        		vo.getChildName();
	        		list.add(App.analysisVO.getChildEducation().getEducationPreparedList().get(cur).getEveryYearData());//得到每个孩子每年学费的list
	        		listSpos.add(App.analysisVO.getChildEducation().getEducationPreparedList().get(cur).getEveryYearSponsorData());//得到每个孩子每年赞助费的list
	        		cur++;
	        	}
	        }
	        //单位格式化
	        List<List<Double>> list03 = new ArrayList<List<Double>>();
	        for(int i=0;i<list.size();i++){
	        	int size = list.get(i).size();
	        	List<Double> list02= new ArrayList<Double>();
	        	for(int j=0;j<size;j++){
	        		list02.add(list.get(i).get(j) / 10000);
	        	}
	        	list03.add(list02);
	        }

	        //单位格式化
	        List<List<Double>> list003 = new ArrayList<List<Double>>();
	        for(int i=0;i<listSpos.size();i++){
	        	int size = listSpos.get(i).size();
	        	List<Double> list002= new ArrayList<Double>();
	        	for(int j=0;j<size;j++){
	        		list002.add(listSpos.get(i).get(j) / 10000);
	        	}
	        	list003.add(list002);
	        }
	        
	        // The per-child scaled series are merged into one series each, for tuition (arrA) and
	        // sponsor fees (arrB). arrC then holds their yearly totals.
	        arrA = AnalysisChildEducateService.merge(list03); //合并
	        arrB = AnalysisChildEducateService.merge(list003); //合并
	        arrC = AnalysisChildEducateService.prepareChartDatas(arrA,arrB);//学费和赞助费相加简单求和
	        
	        for(int i=0;i<arrC.length;i++){
	        	LogUtils.logError(ChildEducationChartFragment.class,"arrC" + i +":"  + arrC[i]);
	        }
	        
	        // Only values reaches the chart view; covalues is stored in the BO for the details
	        // screen. The two lists order their series differently, total then tuition versus
	        // sponsor then tuition.
	        covalues.add(arrB); // 每年的赞助费
			covalues.add(arrA); // 每年的学费
			
	        values.add(arrC); // 学费+赞助费的每年
			values.add(arrA); //每年的学费
		}
		int[] colors = {Color.parseColor("#ff9c00"), Color.parseColor("#00ff5c") };
		int year = App.analysisVO.getCustomerAge(); //客户年龄
		int minX = App.analysisVO.getCustomerAge();
		// The X axis starts at the customer's age and spans one step per yearly value. Age 30 with
		// 20 entries in arrC gives maxX = 30 + 20 - 1 = 49.
		int maxX = minX + values.get(0).length - 1; //最大X
		int maxY = 100;
		ChildEducationBO bo = new ChildEducationBO(1,1,"个别年度应备费用图",titles,values,covalues,year,maxX,maxY,colors);
		
		String yearStr = String.valueOf(App.analysisVO.getCustomerAge()); // 客户年龄
		LogUtils.logInfo("year~~~~~~~~", yearStr+"~~"+values.get(0).length);
		// This chart is drawn with a fixed Y maximum of 100, matching maxY in bo.
		chart1.addView(barChart.getBarChartView(
				getActivity(),"个别年度应备费用图",titles,values,
				bo.getMinX(),bo.getMaxX(), 100, colors, null)
				);
		// 截图名称
		String chartName = "child_edu/";
		// "child_edu/" becomes "child_edu_", so the first chart's picture name is
		// "child_edu_1.jpg"; the later charts get the suffixes 2, 3 and 4 the same way.
		String savePath = chartName.replace("/", "_");
		savePath += "1.jpg";
		chart1.setOnClickListener( new MyClickListner(bo,savePath));
		
		
		LinearLayout chart2 = (LinearLayout) view.findViewById(R.id.chart_b);
		String titles1[] = new String[]{"赞助费", "学费"};
		List<double[]> values1 = new ArrayList<double[]>();
		List<double[]> covalues1 = new ArrayList<double[]>();
		// The fee totals are divided by 10000 so they are in the same units as the scaled yearly
		// arrays they are paired with.
		double[] arr_shouldPrepareTotal = AnalysisChildEducateService.shouldPrepareDatas(((educationFee + sponsFee) / 10000), arrC);
		double[] arr_sponsFeePrepare = AnalysisChildEducateService.shouldPrepareDatas((sponsFee / 10000), arrB);
		double[] arr_educationFeePrepare = AnalysisChildEducateService.shouldPrepareDatas((educationFee / 10000), arrA);
		
		// When both totals are zero, values1 stays empty and the bounds below fall back to maxX1 =
		// age and maxY1 = 10000.
		if(educationFee != 0 || sponsFee != 0){
			values1.add(arr_shouldPrepareTotal); // 赞助费+ 学费应备费用
			values1.add(arr_educationFeePrepare); // 学费应备费用
			covalues1.add(arr_sponsFeePrepare); // 赞助费应备费用
			covalues1.add(arr_educationFeePrepare); // 学费应备费用
		}
				
		
		int[] colors1 = {Color.parseColor("#ff9c00"), Color.parseColor("#00ff5c")
				};
		int year1 = App.analysisVO.getCustomerAge();
		int minX1 = App.analysisVO.getCustomerAge();
		// Unlike chart one, maxX1 adds the full length with no -1. maxY1 takes the first element
		// of the cumulative total series, cut to an int, so a first value of 37.8 gives 37.
		int maxX1 = minX1 + (values1.isEmpty() ? 0 : values1.get(0).length);
		int maxY1 = values1.isEmpty() ? 10000 : (int)values1.get(0)[0];
		ChildEducationBO bo1 = new ChildEducationBO(1,1,"应备费用累计图",titles1,values1,covalues1,year1,maxX1,maxY1,colors1);
		//应备费用累计图
		chart2.addView(barChart.getBarChartView(
				getActivity(),"应备费用累计图",titles1,values1,
				bo1.getMinX(), bo1.getMaxX(), bo1.getMaxY(), colors1, null)
				);
		
		// 截图名称
		String chartName2 = "child_edu/";
		String savePath2 = chartName2.replace("/", "_");
		savePath2 += "2.jpg";
		chart2.setOnClickListener( new MyClickListner(bo1,savePath2));
		
		LinearLayout chart3 = (LinearLayout) view.findViewById(R.id.chart_c);
		String titles3[] = new String[]{"预计储蓄", "保险教育金", "已备储蓄"};
		List<double[]> values3 = new ArrayList<double[]>();
		List<double[]> covalues3 = new ArrayList<double[]>();

		// The prepared-funds chart only gets real data when the estimated yearly value is
		// non-null; otherwise the placeholders below are used.
		if(App.analysisVO!= null
				&& 
				App.analysisVO.getChildEducation()!= null
				&& 
				App.analysisVO.getChildEducation().getEstimatePerYearEduValue() != null){
			
			int length = App.analysisVO.getChildEducation().getEveryYearData().size();
			
			// If no yearly education data exists, the arrays are sized like the cumulative total
			// from chart two.
			length = length == 0 ? arr_shouldPrepareTotal.length : length;
			double[] arr_estimatePrepare = new double[length];
			double estimatePerYearEduValue = 0d;
			if(!StringUtils.isNullOrEmpty(App.analysisVO.getChildEducation().getEstimatePerYearEduValue())){
				// The estimate and the existing savings are multiplied by 10000 here and divided
				// by 10000 in the loop, so the arrays end up holding the values as typed.
				estimatePerYearEduValue = (Double.parseDouble((App.analysisVO.getChildEducation().getEstimatePerYearEduValue())) * 10000);
			}
			double alredyEduValue = 0d;
			double[] arr_alredyEduValuePrepare = new double[length];
			if(!StringUtils.isNullOrEmpty(App.analysisVO.getChildEducation().getAlredyEduValue()))
				alredyEduValue = (Double.parseDouble(StringUtils.isNullOrEmpty(App.analysisVO.getChildEducation().getAlredyEduValue())== true ? "0":App.analysisVO.getChildEducation().getAlredyEduValue())* 10000);
			
			//构建已存款和预计累计
			
			for(int i= length; i> 0 ; i--){
				// The estimate series counts down while the savings series is flat. With length 3,
				// an estimate of "2" and savings of "5", arr_estimatePrepare = [6, 4, 2] and
				// arr_alredyEduValuePrepare = [5, 5, 5].
				arr_estimatePrepare[length - i] = (i * estimatePerYearEduValue)/10000;
				arr_alredyEduValuePrepare[i-1] =  alredyEduValue/10000;
			}
			
			double[] arr_everyYearList = new double[length];
			List<Double> datList = App.analysisVO.getChildEducation().getEveryYearData(); //获取教育的每一年
			// Without yearly data, arr_everyYearList stays all zeros. With data, only the first
			// length entries are copied, scaled by 1/10000.
			if(datList != null && !datList.isEmpty())
				for(int i=0; i < length; i++ )
					arr_everyYearList[i] = App.analysisVO.getChildEducation().getEveryYearData().get(i) / 10000;
			
			// The cumulative amount still to prepare comes from the total of the scaled yearly
			// list together with the list itself.
			double[] arr_shouldPrepareTotals = AnalysisChildEducateService.shouldPrepareDatas( AnalysisChildEducateService.getEduTotal(arr_everyYearList), arr_everyYearList);
			
			double[] arr_estimateAndEduPrepares = new double[length];
			arr_estimateAndEduPrepares = AnalysisChildEducateService.prepareChartDatas(arr_shouldPrepareTotals,arr_alredyEduValuePrepare);	
			
			// The top series stacks estimate + amount to prepare + savings per year. The two
			// series added to values3 after it are the smaller partial stacks, so the bars layer.
			double[] arr_Estimate_alredyEduValuePrepare = AnalysisChildEducateService.prepareChartDatas(arr_estimateAndEduPrepares,arr_estimatePrepare);
			//初始化值
			values3.add(arr_Estimate_alredyEduValuePrepare);// 预计费用+ 应备费用+ 已备费用
			values3.add(arr_estimateAndEduPrepares);// 应备费用+ 已备费用
			values3.add(arr_alredyEduValuePrepare);// 已备费用
			
			covalues3.add(arr_estimatePrepare);// 预计费用
			covalues3.add(arr_shouldPrepareTotals);// 应备费用
			covalues3.add(arr_alredyEduValuePrepare);// 已备费用
		}
		int[] colors3 = {Color.parseColor("#fff000"), Color.parseColor("#93c53b"),Color.parseColor("#6888d0")
				};
		
		// If there is no data, three one-element zero series keep the chart and the [0] reads
		// below from failing.
		if(values3 == null || values3.isEmpty()){
			values3.add(new double[1]);
			values3.add(new double[1]);
			values3.add(new double[1]);
		}
		int year3 = App.analysisVO.getCustomerAge();
		int minX3 = App.analysisVO.getCustomerAge();
		// Using the placeholders gives maxX3 = age + 1 and maxY3 = 0.
		int maxX3 = minX3 + ((values3.isEmpty() || values3.size()==0) ? 0 : (values3.get(0).length));
		int maxY3 = (values3.isEmpty() || values3.size()==0) ? 10000 : (int)values3.get(0)[0];
		ChildEducationBO bo3 = new ChildEducationBO(1, 1, "已备费用累计图",
				titles3, values3, covalues3, year3, maxX3, maxY3,
				colors3);
		
		// 累计图
		chart3.addView(barChart.getBarChartView(getActivity(), "已备费用累计图",
				titles3, values3, bo3.getMinX(), bo3.getMaxX(), bo3.getMaxY(),
				colors3, null));
		
		// 截图名称
		String chartName3 = "child_edu/";
		String savePath3 = chartName3.replace("/", "_");
		savePath3 += "3.jpg";
		chart3.setOnClickListener( new MyClickListner(bo3,savePath3));
		
		// A separate ComparisonChart draws this chart through getChartView rather than the bar
		// chart view used above.
		ComparisonChart chart = new ComparisonChart();
		LinearLayout chart4 = (LinearLayout) view.findViewById(R.id.chart_d);
		// 构建柱状图数据
		String[] titles4 = new String[]{ "应备费用累计", "已备费用累计", "差额" };
		List<double[]> values4 = new ArrayList<double[]>();
		// The first series is chart two's cumulative total, or a single zero when that chart had
		// no data. The second is chart three's top stacked series.
		values4.add(values1.isEmpty() ? new double[1] : values1.get(0));
		if(values3 == null || values3.isEmpty())
			values4.add(new double[values4.get(0).length]);
		else
			values4.add(values3.get(0));

		int[] colors4 = { Color.parseColor("#ff68dd"),
				Color.parseColor("#3f65ec"), Color.parseColor("#75d1d2") };

		int maxY4 = 0;
		//得到最大Y值 
		if(values4 != null && !values4.isEmpty() && values4.size() != 0)
		if(values4.get(0)[0]>values4.get(1)[0]){
			maxY4 =(int) values4.get(0)[0];
		}else{
			maxY4 =(int)  values4.get(1)[0];
		}
		
		
		int minX4 = App.analysisVO.getCustomerAge();
		int maxX4 = App.analysisVO.getCustomerAge();
		// X spans the longer of the two series, or stays at the customer's age when maxY4 is 0.
		// Lengths 20 and 18 with age 30 give an X range of 30 to 50.
		int diff4 = maxY4 == 0 ? 0 : values4.get(0).length > values4.get(1).length ?values4.get(0).length:values4.get(1).length;
		// values4 is passed as both values and covalues, so the details screen sees the same two
		// series.
		bo4 = new ChildEducationBO(1,2,"费用差额图",titles4,values4,values4,minX4,maxX4 + diff4,maxY4,colors4);
		
		// 累计图
		chart4.addView(chart.getChartView(getActivity(), "费用差额图", titles4,
				values4, bo4.getMinX(), bo4.getMaxX(), bo4.getMaxY(),
				colors4, null));
		
		// 截图名称
		String chartName4 = "child_edu/";
		String savePath4 = chartName4.replace("/", "_");
		savePath4 += "4.jpg";
		chart4.setOnClickListener( new MyClickListner(bo4,savePath4));
		
}
	/**
	 * Sends the chart's picture name and the root view's size measured at click time to the
	 * details activity. The BO goes into the extras bundle only when it is non-null.
	 */
	private void showCustomerDetail(ChildEducationBO childEducationBO,
			String savePath) {
		Intent intent = new Intent(getActivity(),
				ChildEducationChartDetails.class);
		intent.putExtra("picName", savePath);
		intent.putExtra("width", root.getMeasuredWidth());
		intent.putExtra("height", root.getMeasuredHeight());
		if (childEducationBO != null) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("chart_bo", childEducationBO);
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	/**
	 * Ties one chart's BO and picture name to its container, so tapping a chart opens that chart's
	 * details.
	 */
	class MyClickListner implements View.OnClickListener {

		ChildEducationBO childEducationBO;
		String picName ;
		public MyClickListner(ChildEducationBO childEducationBO, String picName) {
			this.childEducationBO = childEducationBO;
			this.picName = picName;
		}
		@Override
		public void onClick(View v) {
			LogUtils.logError("MyClickListner", "MyClickListner");
			showCustomerDetail(childEducationBO, picName);
		}

	}

	/**
	 * Handles only the two side buttons. The right one sets the analysis category to "02" and
	 * moves on with bo4, which initChartRowOne must already have set. The left one returns to
	 * ChildEducationPreparedFragment.
	 */
	@Override
	public void onClick(View v) {
		LogUtils.logError("onClick", "onClick");
		switch (v.getId()) {
		case R.id.chart_a:
			LogUtils.logError("MyClickListner", "MyClickListner");
			break;
		case R.id.analysis_design_child_right:
			App.analysisVO.setAnalysisCategory("02");
			RecommendInsuranceFragment pdfF = RecommendInsuranceFragment.newInstance(bo4);
			commitFragment(pdfF);
			break;
		case R.id.analysis_design_child_left:
			ChildEducationPreparedFragment childEducationFragment = ChildEducationPreparedFragment.newInstance();
			commitFragment(childEducationFragment);
			break;
		default:
			break;
		}

	}
	
	/**
	 * Posts the fragment as message 300 to the host activity's handler, which requires the host to
	 * be an ESalesActivity.
	 */
	private void commitFragment(Fragment fragment){
		ESalesActivity activity = (ESalesActivity) getActivity();
		Message message = new Message();
		message.obj = fragment;
		message.what = 300;
		activity.handler.sendMessage(message);
	}
	
    @Override
    public void onResume() {
    	LogUtils.logError("dev", "onResume ......");
    	// The layout listener saves ll_chart once, on its first call, as "child_edu.jpg" under the
    	// chart path's "child_edu/" folder. On any later call it removes itself while the observer
    	// is alive.
    	new Thread(){
    		public void run() {
    			ViewTreeObserver observer = root.getViewTreeObserver();
    			observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
    				boolean isFirst = true;
    				@Override
    				public void onGlobalLayout() {
    					if (isFirst) {
    						ImageUtil.savaBitmapToSd(getActivity(), ll_chart, Env.ANALYSIS_CHART_PATH + "child_edu/", "child_edu/".replace("/", "") + ".jpg");
    						isFirst = false;
    						LogUtils.logError(getClass(), "savaBitmapToSdcard ......");
    					} else {
    						if (root.getViewTreeObserver().isAlive()) {
    							LogUtils.logError(getClass(), "removeGlobalOnLayoutListener ....1..");
    							root.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    						}
    					}
    				}
    			});
    		};
    	}.start();
    	super.onResume();
    }

	//初始化消息处理器
    private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			LogUtils.logError("handleMessage", "handleMessage=" + msg.what);
			switch (msg.what) {
			case 1:
				LogUtils.logError(getClass(), "正在生成需求分析文档...");
				ESalesActivity.startProgressDialog("正在生成需求分析文档...",
						getActivity(), null);
				break;
			case 3:
				LogUtils.logError(getClass(), "生成PDF成功");
				ESalesActivity.stopProgressDialog();
				break;
			default:
				break;
			}
		}
	};
}
