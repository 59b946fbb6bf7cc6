/*
 * Builds the retirement-planning chart screen from the shared App.analysisVO and draws four charts
 * once, when the view is created: the required expense for each year, its running total, the
 * stacked funds already prepared (the partner's added when present), and a chart comparing the
 * required and prepared totals. Every amount is divided by 10,000 before charting, so the charts
 * show units of ten thousand. Clicking a chart container opens a detail activity with that chart's
 * ChildEducationBO and image name. The two navigation buttons post a new fragment to the host
 * activity's handler. On each resume, the chart area is saved as an image after its first layout
 * pass.
 */
package com.cyderia.esales.client.analysis.fragment.retire;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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
import com.cyderia.esales.client.pub.Env;
import com.cyderia.esales.client.pub.utils.ImageUtil;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.pub.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 养老保险图表
 */
public class RetireChartFragment extends GenericFragment implements View.OnClickListener{
	
	/**
	 * Inflated root view; initWidget and initChartRowOne look up their children through it, so it
	 * must be set first.
	 */
	private View view;
	
	/**
	 * Shared chart builder for the first three charts; the comparison chart uses its own
	 * ComparisonChart instance.
	 */
	private ComparisonChart barChart;
	
	/**
	 * Outer layout whose measured size is passed to the detail screen and whose layout observer
	 * triggers the screenshot in onResume.
	 */
	private RelativeLayout root;
	
	/**
	 * Container that is rendered to an image file on the first layout after resume.
	 */
	private LinearLayout ll_chart;
	

 
	
	/**
	 * Takes no arguments; all chart data comes from App.analysisVO, not from a Bundle.
	 */
	public static RetireChartFragment newInstance() {
		RetireChartFragment f = new RetireChartFragment();
		return f;
	}
	/**
	 * Inflates without a parent container, then wires the buttons and builds every chart
	 * synchronously before returning the view.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		view= inflater.inflate(R.layout.analysis_design_childeducation_chart, null);
		
		initWidget();
		
		initChartRowOne();
		
		return view;
	}
	
	/**
	 * Caches root and ll_chart for later use, and routes both arrow buttons to this fragment's
	 * onClick switch.
	 */
	private void initWidget() { 
		root = (RelativeLayout) view.findViewById(R.id.root);
		ll_chart=(LinearLayout) view.findViewById(R.id.ll_chart);
		
		View back_right = view.findViewById(R.id.analysis_design_child_right);
		back_right.setOnClickListener(this);
		
		View back_left = view.findViewById(R.id.analysis_design_child_left);
		back_left.setOnClickListener(this);
	} 
	
	/**
	 * Each chart section feeds the next one. The cumulative chart is derived from the first
	 * chart's series, the comparison chart reuses that series and the stacked total, and it also
	 * takes bo3's x range.
	 */
	private void initChartRowOne() {
		barChart = new ComparisonChart();
		LinearLayout chart1 = (LinearLayout) view.findViewById(R.id.chart_a);
		LinearLayout chart2 = (LinearLayout) view.findViewById(R.id.chart_b);
		LinearLayout chart3 = (LinearLayout) view.findViewById(R.id.chart_c);
		LinearLayout chart4 = (LinearLayout) view.findViewById(R.id.chart_d); 

		//<!--------------------个别年度应备费用图start------------------>
		
		String[] titles = { "退休后费用" };
		List<double[]> values = new ArrayList<double[]>();
		if (App.analysisVO!=null) {
			 
			// Per-year required amounts for the customer; their length sets the x range of the
			// first chart, which runs from startX to startX plus length.
			double[] rawArr = App.analysisVO.getRetireVO().getReShouldPrepareVO().getArr_self();
			//单位换算  以万为单位
			double[] arr = new double[rawArr.length];
			for (int i = 0; i < rawArr.length; i++) {
				// Converts to ten-thousands, e.g. 250000 becomes 25.0.
				arr[i] = rawArr[i] / 10000.00;
			}
			
			if (arr == null) {
				arr = new double[1];
			}
			values.add(arr);
		}

		// The early return below skips all four charts; nothing after it checks App.analysisVO for
		// null again.
		int[] colors = { Color.parseColor("#fc7701") };
		// Without analysis data there is nothing to chart.
		if (App.analysisVO == null) {
			return;
		}
		// The same list is passed as both the values and the component values, since this chart
		// has a single series.
		ChildEducationBO bo = new ChildEducationBO(0, 1, "个别年度应备费用图", titles, values, values,
				App.analysisVO.getRetireVO().getReShouldPrepareVO().getStartX(), 
			App.analysisVO.getRetireVO().getReShouldPrepareVO().getStartX()+values.get(0).length, 100, colors);
		chart1.addView(barChart.getBarChartView(getActivity(), "个别年度应备费用图", titles, values,
				bo.getMinX(), bo.getMaxX(), 100, colors, null));
		// The replace turns the prefix into "retire_ensure_", giving the image name
		// "retire_ensure_1.jpg"; the other charts use 2, 3 and 4.
		chart1.setOnClickListener(new MyClickListner(bo, "retire_ensure/".replace("/", "_") + "1.jpg"));
		//<!--------------------个别年度应备费用图end------------------>
		
		//<!--------------------应备费用累计图start------------------>
		String[] titles1 = new String[1];
		titles1[0] = "退休后费用";
		List<double[]> values1 = new ArrayList<double[]>();
		// Builds the cumulative series from the total (in ten-thousands) and the per-year series
		// of chart 1; its first element becomes this chart's y maximum below.
		double[] arr_shouldPrepareTotal = AnalysisChildEducateService.shouldPrepareDatas((double)(App.analysisVO.getRetireVO().getReShouldPrepareVO().getTotal()/10000.00), values.get(0));
		
		values1.add(arr_shouldPrepareTotal);
		
		int[] colors1 = new int[1];
		colors1[0] = Color.parseColor("#fc7701");
		
		// values1 always holds one array at this point, so maxY is the first cumulative value
		// truncated to int, e.g. 120.7 gives 120.
		ChildEducationBO bo1 = new ChildEducationBO(0, 1, "应备费用累计图", titles1, values1, values1, bo.getMinX(), bo.getMaxX(), 
				values1.isEmpty() ? 10000 :(int) values1.get(0)[0], colors1);
		chart2.addView(barChart.getBarChartView(getActivity(), "应备费用累计图", titles1, values1, bo1.getMinX(), bo1.getMaxX(), bo1.getMaxY(), colors1, null));
		chart2.setOnClickListener(new MyClickListner(bo1, "retire_ensure/".replace("/", "_") + "2.jpg"));
		//<!--------------------应备费用累计图end------------------>
		
		//<!--------------------已备费用累计图start------------------>
		String[] titles3 = new String[5];
		titles3[0] = "社会养老";
		titles3[1] = "公司退休金";
		titles3[2] = "商业养老保险";
		titles3[3] = "退休每月预计收入";
		titles3[4] = "养老自备储蓄金";
		List<double[]> values3 = new ArrayList<double[]>();
	 
		List<double[]> covalues3 = new ArrayList<double[]>();
		ChildEducationBO bo3 = null;
		// years from the service is used by index: years[0] is the offset where the customer's
		// payout entries start, years[1] is how many payout entries are written from there,
		// years[2] widens the x maximum, and years[3] is the length of every per-year array.
		if (App.analysisVO!=null && App.analysisVO.getRetireVO()!=null) {
			//1、获取退休前 已有资产的年份数组
			int[] years = AnalysisChildEducateService.getYears(App.analysisVO.getCustomerAge(), App.analysisVO.getRetireVO()
					.getReShouldPrepareVO().getSelfRetierAge(), App.analysisVO.getMateAge(), App.analysisVO.getRetireVO()
					.getReShouldPrepareVO().getPartnerRetierAge());
			//5、社会养老
			double[] arr_self_so = new double[years[3]];
			// Lump-sum type: each of the years[1] entries from years[0] holds the same fee in
			// ten-thousands. Any other or null type leaves the series at zero.
			if (App.analysisVO.getRetireVO().getSelfHasPreparedVO().getSocialType() != null && App.analysisVO.getRetireVO().getSelfHasPreparedVO().getSocialType().equals("一次性领取")) {
				for(int i=0;i<years[1];i++){
					arr_self_so[years[0] + i] = (double)(App.analysisVO.getRetireVO().getSelfHasPreparedVO().getSocialFee()/10000.00);
				}
			} else if (App.analysisVO.getRetireVO().getSelfHasPreparedVO().getSocialType() != null && App.analysisVO.getRetireVO().getSelfHasPreparedVO().getSocialType().equals("每月领取")) {
				// Monthly type: the yearly amount is fee × 12 / 10000.
				double peryear = (double)(App.analysisVO.getRetireVO().getSelfHasPreparedVO().getSocialFee()*12.00/10000.00);
				for(int i=0;i<years[1];i++){
					
					// Each entry holds what remains to be received, e.g. fee 3000 and years[1] =
					// 20 gives peryear 3.6, entry 0 = 72.0 and the last entry = 3.6.
					arr_self_so[years[0] + i] = peryear*(double)(years[1]-i);
				}
			}
			//6、公司退休金
			double[] arr_self_co = new double[years[3]];
			if (App.analysisVO.getRetireVO().getSelfHasPreparedVO().getCompanyType() != null && App.analysisVO.getRetireVO().getSelfHasPreparedVO().getCompanyType().equals("一次性领取")) {
				for(int i=0;i<years[1];i++){
					arr_self_co[years[0] + i] = (double)(App.analysisVO.getRetireVO().getSelfHasPreparedVO().getCompanyFee()/10000.00);
				}
			} else if (App.analysisVO.getRetireVO().getSelfHasPreparedVO().getCompanyType() != null && App.analysisVO.getRetireVO().getSelfHasPreparedVO().getCompanyType().equals("每月领取")) {
				double peryear = (double)(App.analysisVO.getRetireVO().getSelfHasPreparedVO().getCompanyFee()*12.00/10000.00);
				for(int i=0;i<years[1];i++){
					arr_self_co[years[0] + i] = (double)(years[1]-i)*peryear;
				}
			}
			//7、商业养老保险
			double[] arr_self_bu = new double[years[3]];
			//名下商业养老保险开始领取年龄
			int year_bu = App.analysisVO.getRetireVO().getSelfHasPreparedVO().getStartAge() - App.analysisVO.getRetireVO().getReShouldPrepareVO().getSelfRetierAge();
			if(year_bu<0){
				year_bu=0;
			}
			if (App.analysisVO.getRetireVO().getSelfHasPreparedVO().getBussinessType() != null && App.analysisVO.getRetireVO().getSelfHasPreparedVO().getBussinessType().equals("一次性领取")) {
				 
				// year_bu is payout start age minus retirement age, at least 0; a start age past
				// retirement shortens count and shifts the writes right.
				int count = years[1]-year_bu;
			 	for(int i=0; i<count;i++){
			 		arr_self_bu[years[0]+i+year_bu] = (double)(App.analysisVO.getRetireVO().getSelfHasPreparedVO().getBussinessFee()/10000.00);
			 	}
			} else if (App.analysisVO.getRetireVO().getSelfHasPreparedVO().getBussinessType() != null && App.analysisVO.getRetireVO().getSelfHasPreparedVO().getBussinessType().equals("每月领取")) {
				double peryear = (double)(App.analysisVO.getRetireVO().getSelfHasPreparedVO().getBussinessFee()*12.00/10000.00);
				
				int year = 0;
				// getBussinessPerMonthType is called without a null check on this path. "年限领取"
				// selects a fixed number of payout years; otherwise payments run from the start
				// year to the end of the payout span.
				if(App.analysisVO.getRetireVO().getSelfHasPreparedVO().getBussinessPerMonthType().equals("年限领取")){
					year=App.analysisVO.getRetireVO().getSelfHasPreparedVO().getYears();
				}else{ 
					 year = years[1]-year_bu;
				}
				for(int i=0;i<year && years[0]+i+year_bu<years[3];i++){
					// With a fixed payout span the series covers only "year" entries from the
					// start year on; entries past the array end are skipped.
					arr_self_bu[years[0]+i+year_bu] = (double)(year-i)*peryear;
				}
			}
			
			//2、退休每月预计收入
			//已知 退休前每月收入/退休前几个月的之和，退休后平均每月费用系统自动计算
 			double[] arr_self_peryear = new double[years[3]];
			// Yearly income in ten-thousands, e.g. 5000 per month gives 6.0.
			double self_per = (double)(App.analysisVO.getRetireVO().getSelfHasPreparedVO().getPerMonthFee()*12.00/10000.00);
			//3、养老自备储蓄
			//已知 金额 
 			double[] arr_self_store = new double[years[3]];
			double self_store = (double)(App.analysisVO.getRetireVO().getSelfHasPreparedVO().getHasStore()/10000.00);
			
			// Income is stored as the remaining total, as with the monthly pensions; the savings
			// stay constant across all payout entries.
			for(int i=0;i<years[1];i++){
				arr_self_peryear[years[0]+i] = (years[1]-i)*self_per;
				arr_self_store[years[0]+i] = self_store;
			}
  
 			//退休前已积累
			if(years[0]>=0){
				// Equals the income series' first payout entry, (years[1] - 0) × self_per, so the
				// years before retirement show the full amount still to be received.
				double max1 = (double)(years[1]*self_per);
				// The loop runs to years[0]+year_bu so the commercial series is filled up to its
				// first payout year, while the other series stop at years[0].
				for(int i=0;i<(years[0]+year_bu);i++){
 					// The years before the payout offset copy the value at years[0], keeping each
 					// series flat until retirement.
 					if(i<years[0]){
 						arr_self_peryear[i] = max1;
 						arr_self_store[i] = self_store;
 						
 						arr_self_co[i] = arr_self_co[years[0]];
 						arr_self_so[i] = arr_self_so[years[0]];
 					}
 					// Copies the value at the first commercial payout year, e.g. years[0] = 25 and
 					// year_bu = 5 fill indexes 0–29 from index 30.
 					arr_self_bu[i] = arr_self_bu[years[0]+year_bu];
 				}
 			}
			
			// Stacked cumulative series for the bar chart: each one adds its own component to the
			// series below it.
			double[] arr_per = new double[years[3]];
			double[] arr_so = new double[years[3]];
			double[] arr_co = new double[years[3]];
			double[] arr_bu = new double[years[3]];
			 
			 
			//已累计 = 期初已有金额 + 每年增加金额
			//配偶没有，那么没有后面的arr_part_XXX计算
			if(!StringUtils.isNullOrEmpty(App.analysisVO.getMateName()) && App.analysisVO.getRetireVO().getPartnerHasPreparedVO() != null)
			{
				//10、5、社会养老
				int size = 80 - App.analysisVO.getRetireVO().getReShouldPrepareVO().getPartnerRetierAge()+1;
				// size counts the partner's years from retirement age through 80 inclusive, e.g. a
				// retirement age of 55 gives 26. Partner arrays start at index 0, not at years[0].
				double[] arr_part_so = new double[size];
				if (App.analysisVO.getRetireVO().getPartnerHasPreparedVO() != null && App.analysisVO.getRetireVO().getPartnerHasPreparedVO().getSocialType() != null && App.analysisVO.getRetireVO().getPartnerHasPreparedVO().getSocialType().equals("一次性领取")) {
					for(int i=0;i<size;i++){
						arr_part_so[i] = (double)(App.analysisVO.getRetireVO().getPartnerHasPreparedVO().getSocialFee()/10000.00);
					}
				} else if (App.analysisVO.getRetireVO().getPartnerHasPreparedVO() != null && App.analysisVO.getRetireVO().getPartnerHasPreparedVO().getSocialType() != null && App.analysisVO.getRetireVO().getPartnerHasPreparedVO().getSocialType().equals("每月领取")) {
					double peryear = (double)(App.analysisVO.getRetireVO().getPartnerHasPreparedVO().getSocialFee()*12.00/10000.00);

					for(int i=0;i<size;i++){
						// Same remaining-total pattern as the customer's, counted over size
						// entries, e.g. size 26 gives entry 0 = 26 × peryear.
						arr_part_so[i] = (double)(size-i)*peryear;
					}
				}
				//11、6、公司退休金
				double[] arr_part_co = new double[size];
				if (App.analysisVO.getRetireVO().getPartnerHasPreparedVO().getCompanyType() != null && App.analysisVO.getRetireVO().getPartnerHasPreparedVO().getCompanyType().equals("一次性领取")) {
					for(int i=0;i<size;i++){
						arr_part_co[i] = (double)(App.analysisVO.getRetireVO().getPartnerHasPreparedVO().getCompanyFee()/10000.00);
					}
				} else if (App.analysisVO.getRetireVO().getPartnerHasPreparedVO() != null && App.analysisVO.getRetireVO().getPartnerHasPreparedVO().getCompanyType() != null && App.analysisVO.getRetireVO().getPartnerHasPreparedVO().getCompanyType().equals("每月领取")) {
					double peryear = (double)(App.analysisVO.getRetireVO().getPartnerHasPreparedVO().getCompanyFee()*12.00/10000.00);
					for(int i=0;i<size;i++){
						arr_part_co[i] = (double)(size-i)*peryear;
					}
				}
				//12、商业养老保险
				double[] arr_part_bu = new double[size];
				//名下商业养老保险开始领取年龄-配偶退役年龄
				int year_part_bu = App.analysisVO.getRetireVO().getPartnerHasPreparedVO().getStartAge() - App.analysisVO.getRetireVO().getReShouldPrepareVO().getPartnerRetierAge();
				if (App.analysisVO.getRetireVO().getPartnerHasPreparedVO().getBussinessType() != null && App.analysisVO.getRetireVO().getPartnerHasPreparedVO().getBussinessType().equals("一次性领取")) {
					 				
					if(year_part_bu<0){
						year_part_bu=0;
					}
					// Lump-sum commercial pay fills from year_part_bu to the end of the array; the
					// entries before it stay zero, unlike the monthly branch.
					int count = size-year_part_bu;
				 	for(int i=0; i<count;i++){
				 		arr_part_bu[i+year_part_bu] = (double)(App.analysisVO.getRetireVO().getPartnerHasPreparedVO().getBussinessFee()/10000.00);
				 	}
				} else if (App.analysisVO.getRetireVO().getPartnerHasPreparedVO().getBussinessType() != null && App.analysisVO.getRetireVO().getPartnerHasPreparedVO().getBussinessType().equals("每月领取")) {
					double peryear = (double)(App.analysisVO.getRetireVO().getPartnerHasPreparedVO().getBussinessFee()*12.00/10000.00);

					if(year_part_bu<0){
						year_part_bu=0;
					}
					int year = 0;
					if(App.analysisVO.getRetireVO().getPartnerHasPreparedVO().getBussinessPerMonthType().equals("年限领取")){
						year=App.analysisVO.getRetireVO().getPartnerHasPreparedVO().getYears();
					}else{
						 year = size-year_part_bu;
					}
					// The second bound stops a fixed payout span from writing past the partner
					// array.
					for(int i=0; i<year && i+year_part_bu<size;i++){
						arr_part_bu[i+year_part_bu] = (double)(year-i)*peryear;
					}
					
					// The entries before the payout start take the first payout value, so the
					// curve is flat before the start.
					for(int i=0;i< year_part_bu;i++){
	 					arr_part_bu[i] = arr_part_bu[year_part_bu];
	 				}
					
				}
				
				//8、退休每月预计收入
				//已知 退休前每月收入/退休前几个月的之和，退休后平均每月费用系统自动计算
	 			double[] arr_part_peryear = new double[size];
				double part_per = (double)(App.analysisVO.getRetireVO().getPartnerHasPreparedVO().getPerMonthFee()*12.00/10000.00);
				//9、养老自备储蓄
				//已知 金额 
	 			double[] arr_part_store = new double[size];
				double part_store = (double)(App.analysisVO.getRetireVO().getPartnerHasPreparedVO().getHasStore()/10000.00);
				
				// Index size - i gets i × part_per, so index 0 holds size × part_per and the last
				// holds part_per; the savings fill every index.
				for(int i=size;i>0;i--){
					arr_part_peryear[size-i] = i*part_per;
					arr_part_store[i-1] = part_store;
				}
				//退休前已积累
				//1、退休后可领数
				if(years[0]>=0){  
 					// Partner amounts are added into the customer's arrays index by index,
 					// aligning partner index 0 with customer index 0; only the first size indexes
 					// receive them.
 					for(int i=0;i<years[3];i++){
 						if(i<size){
 							// Adding into arr_self_* also changes the component series later put
 							// into covalues3, so those components include the partner.
 							arr_self_so[i] = arr_self_so[i]+arr_part_so[i];
 							arr_self_co[i] = arr_self_co[i]+arr_part_co[i];
 							LogUtils.logError("arr_self_bu"+ i, arr_self_bu[i] + "~~" + arr_part_bu[i]);
 							arr_self_bu[i] = arr_self_bu[i]+arr_part_bu[i];
 							arr_self_peryear[i] = arr_self_peryear[i]+arr_part_peryear[i];
 							arr_self_store[i] = arr_self_store[i]+arr_part_store[i];
 							
 						}
 				
 						//已累计
						arr_per[i] = arr_self_store[i]+arr_self_peryear[i];
						// Stacking order: per = savings + income, bu = commercial + per, co =
						// company + bu, so = social + co. For example 10, 30, 5, 8 and 20 give 40,
						// 45, 53 and 73.
						arr_bu[i] = arr_self_bu[i]+arr_per[i];
						arr_co[i] = arr_self_co[i]+arr_bu[i];
						arr_so[i] = arr_self_so[i]+arr_co[i];	
						
						LogUtils.logError("datas" + i, "arr_bu:" + arr_bu[i]);
	 				}
 				} 
			}
			else {

				for(int i=0;i<years[3];i++){
 
					//已累计
					arr_per[i] = arr_self_store[i]+arr_self_peryear[i];
					arr_bu[i] = arr_self_bu[i]+arr_per[i];
					arr_co[i] = arr_self_co[i]+arr_bu[i];
					arr_so[i] = arr_self_so[i]+arr_co[i];	
				}
			}
			
			// values3 holds the stacked totals (largest first) for drawing, and covalues3 holds
			// the individual components in the same title order.
			values3.add(arr_so);
			values3.add(arr_co);
			values3.add(arr_bu);
			values3.add(arr_per);
			values3.add(arr_self_store);
			
			covalues3.add(arr_self_so);
			covalues3.add(arr_self_co);
			covalues3.add(arr_self_bu);
			covalues3.add(arr_self_peryear);
			covalues3.add(arr_self_store);
			
			
			int[] colors3 = new int[5];
			colors3[0] = Color.parseColor("#53a0b6");
			colors3[1] = Color.parseColor("#8fbd04");
			colors3[2] = Color.parseColor("#b383d1");
			colors3[3] = Color.parseColor("#c2bd71");
			colors3[4] = Color.parseColor("#c28468");
			
			if (values3==null || values3.isEmpty()) {
				values3.add(new double[1]);
				values3.add(new double[1]);
				values3.add(new double[1]);
			}
			
			// The x axis starts at the retirement age minus the years[0] offset (e.g. 60 − 25 =
			// 35) and ends at 80, or at years[2] + 80 when years[2] is positive.
			bo3 = new ChildEducationBO(0, 1, "已备费用累计图", titles3, values3, covalues3, years[0] > 0 ? App.analysisVO.getRetireVO().getReShouldPrepareVO().getSelfRetierAge() - years[0] : App.analysisVO.getRetireVO().getReShouldPrepareVO().getSelfRetierAge() ,
					years[2] > 0 ? years[2]+80 : 80, 
					100, colors3);
			chart3.addView(barChart.getBarChartView(getActivity(), "已备费用累计图", titles3, values3, bo3.getMinX(), bo3.getMaxX(), 100, colors3, null));
			chart3.setOnClickListener(new MyClickListner(bo3, "retire_ensure/".replace("/", "_") + "3.jpg"));
		}
		//<!--------------------已备费用累计图end------------------>
		 
		//<!--------------------费用差额图start------------------>
		ComparisonChart chart = new ComparisonChart();
		String[] titles4 = new String[3];
		titles4[0] = "应备费用累计";
		titles4[1] = "已备费用累计";
		titles4[2] = "差额";
		List<double[]> values4 = new ArrayList<double[]>(); 
		// Compares the required cumulative series with the stacked prepared total (arr_so, the
		// first list entry).
		values4.add(values1.get(0));
		if (values3 != null && !values3.isEmpty()) {
			values4.add(values3.get(0));
		} else {
			values4.add(new double[values1.get(0).length]);
		}
		int[] colors4 = new int[3];
		colors4[0] = Color.parseColor("#ff68dd");
		colors4[1] = Color.parseColor("#3f65ec");
		colors4[2] = Color.parseColor("#75d1d2");
		
		// The y maximum is the larger first value of the two series, truncated to int, e.g. 120.7
		// against 73.0 gives 120.
		int max = 0;
		if (values4 != null && !values4.isEmpty() && values4.size()!=0) {
			if (values4.get(0)[0] > values4.get(1)[0]) {
				max = (int) values4.get(0)[0];
			} else {
				max = (int) values4.get(1)[0];
			}
		}
		
		// Reuses bo3's x range, so this depends on the stacked chart having been built above.
		ChildEducationBO bo4 = new ChildEducationBO(0, 2, "费用差额图", titles4, values4, values4, bo3.getMinX(), bo3.getMaxX(), max, colors4);
		chart4.addView(chart.getChartView(getActivity(), "费用差额图", titles4, values4, bo4.getMinX(), bo4.getMaxX(), bo4.getMaxY(), colors4, null));
		chart4.setOnClickListener(new MyClickListner(bo4, "retire_ensure/".replace("/", "_") + "4.jpg"));
		//<!--------------------费用差额图end------------------>
	}
	
	
	
	
	/**
	 * Binds one chart's data object and image name to its container so a click opens the matching
	 * detail screen.
	 */
	class MyClickListner implements View.OnClickListener {
		
		ChildEducationBO childEducationBO;
		String picName;
		
		public MyClickListner(ChildEducationBO childEducationBO,String picName) {
			this.childEducationBO = childEducationBO;
			this.picName=picName;
		}

		public void onClick(View v) {
			LogUtils.logError("MyClickListner", "MyClickListner");
			
			showCustomerDetail(childEducationBO,picName);
		}
		
		
	}
	
	
	
	
	
	/**
	 * 打开图表详情
	 */
	private void showCustomerDetail(ChildEducationBO childEducationBO,String picName) {
		// The detail activity receives the image name, root's measured size and, when present, the
		// serialized data object under "chart_bo".
		Intent intent = new Intent(getActivity(), ChildEducationChartDetails.class);
		intent.putExtra("picName", picName);
		
		// The measured size is zero until root has been laid out.
		intent.putExtra("width", root.getMeasuredWidth());
		intent.putExtra("height", root.getMeasuredHeight());
		if(childEducationBO != null){
			Bundle bundle = new Bundle();
			bundle.putSerializable("chart_bo", childEducationBO);
			intent.putExtras(bundle);
		}
		startActivity(intent); 
	}
	
	
	
	
	
	
	
	
	/**
	 * The right arrow moves forward to insurance recommendations; the left arrow goes back to the
	 * partner's prepared-funds screen.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.analysis_design_child_right:
			//保险推荐
				RecommendInsuranceFragment pdfF = RecommendInsuranceFragment.newInstance();
				commitFragment(pdfF);
				break;
			case R.id.analysis_design_child_left: 
			//返回配偶已备费用
				RetirePartnerHasPreparedFragment  childEducationFragment = RetirePartnerHasPreparedFragment.newInstance();
				commitFragment(childEducationFragment);
				break;
		}
	}
	
	/**
	 * The host activity must be an ESalesActivity, because the cast fails otherwise. The fragment
	 * is handed to its handler as message code 300.
	 */
	private void commitFragment(Fragment fragment) {
		ESalesActivity activity = (ESalesActivity) getActivity();
		Message message = new Message();
		message.obj = fragment;
		message.what = 300;
		activity.handler.sendMessage(message);
	}
	
	/**
	 * Each resume starts a thread that registers a new layout listener on root, so the image is
	 * saved again after every resume.
	 */
	@Override
	public void onResume() {
		
		//保存截图
		new Thread() {
			@Override
			public void run() {
				
				//通过此方法可以获得所有component的当前的可见状态
				root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					boolean isFirst =true; 
					@SuppressWarnings("deprecation")
					public void onGlobalLayout() {
						// On the first layout callback the chart container is saved as
						// "retire_ensure.jpg" under the analysis chart path. The next callback
						// unregisters the listener while the observer is still alive.
						if (isFirst) {
							ImageUtil.savaBitmapToSd(getActivity(), ll_chart, Env.ANALYSIS_CHART_PATH + "retire_ensure/", "retire_ensure/".replace("/", "") + ".jpg");
							isFirst=false;
							LogUtils.logError(getClass(), "savaBitmapToSdcard ......");
						}else{
							if(root.getViewTreeObserver().isAlive()){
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
}
