/*
 * Lets the user see and manage medical cover for serious-disease and ordinary medical needs. It
 * reads the shared App.analysisVO and builds one pie chart per medical section: prepared cover,
 * required cover, and either the shortfall or the surplus. prepareDatas turns each section's lists
 * into a three-entry map rounded to two decimals. initChartRowOne draws only the sections that
 * have non-zero amounts. onResume saves the drawn chart area to an image file. The two side
 * buttons hand a new fragment to the host activity's handler.
 */
package com.cyderia.esales.client.analysis.fragment.medical;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.achart.demo.ComparisonChart;
import com.cyderia.esales.client.App;
import com.cyderia.esales.client.ESalesActivity;
import com.cyderia.esales.client.GenericFragment;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.analysis.activity.ChildEducationChartDetails;
import com.cyderia.esales.client.analysis.bo.ChildEducationBO;
import com.cyderia.esales.client.analysis.fragment.RecommendInsuranceFragment;
import com.cyderia.esales.client.analysis.vo.MedicalHeavyDiseaseHasPrepareVO;
import com.cyderia.esales.client.analysis.vo.MedicalHeavyDiseaseShouldPrepareVO;
import com.cyderia.esales.client.analysis.vo.MedicalHeavyDiseaseVO1;
import com.cyderia.esales.client.analysis.vo.MedicalNormalDiseaseHasPrepareVO;
import com.cyderia.esales.client.analysis.vo.MedicalNormalDiseaseShouldPrepareVO;
import com.cyderia.esales.client.analysis.vo.MedicalNormalDiseaseVO1;
import com.cyderia.esales.client.pub.Env;
import com.cyderia.esales.client.pub.utils.ImageUtil;
import com.cyderia.esales.client.pub.utils.LogUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class MedicalChartFragment extends GenericFragment implements
		View.OnClickListener {

	private ComparisonChart barChart;
	private View view;
	private LinearLayout ll_chart;
	private RelativeLayout root;

	public static MedicalChartFragment newInstance() {
		MedicalChartFragment f = new MedicalChartFragment();

		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, and stored in the field before initWidget, which looks up
		// every child through it.
		view = inflater.inflate(R.layout.analysis_design_childeducation_chart,
				null);
		initWidget();
		return view;
	}

	private void initWidget() {

		ll_chart = (LinearLayout) view.findViewById(R.id.ll_chart);

		initChartRowOne();


		view.findViewById(R.id.analysis_design_child_right).setOnClickListener(
				this);
		view.findViewById(R.id.analysis_design_child_left).setOnClickListener(
				this);

		root = (RelativeLayout) view.findViewById(R.id.root);

	}

	/**
	 * Puts up to two pie charts side by side in one stretched table row: the serious-disease map
	 * first, then the ordinary-medical map.
	 */
	private void initChartRowOne() {
		barChart = new ComparisonChart();
		TableLayout tableLayout = new TableLayout(getActivity());
		tableLayout.setStretchAllColumns(true);
		TableRow tableRow = new TableRow(getActivity());

		List<LinkedHashMap<String, Double>> datas = prepareDatas();
		// Three colors, one for each of the three entries that a non-empty map from prepareDatas
		// holds.
		int[] colors = { Color.parseColor("#f6ff00"),
				Color.parseColor("#2ad50e"), Color.parseColor("#de7cd4") };

		// Both maps are read with get() and unboxed, so an empty map (no analysis data or no
		// heavy-disease VO) is skipped first; prepareDatas fills both keys only when the
		// matching VO exists.
		if (!datas.get(0).isEmpty() && (datas.get(0).get("已备费用") != 0 || datas.get(0).get("应备费用") != 0))
			tableRow.addView(barChart.getPieChartView(getActivity(),
					datas.get(0), "重大疾病", colors, MyclickListenerImpl(null)));
		// Same test for the ordinary-medical map at index 1. A section whose prepared and required
		// amounts are both 0 gets no chart.
		if (!datas.get(1).isEmpty() && (datas.get(1).get("已备费用") != 0 || datas.get(1).get("应备费用") != 0))
			tableRow.addView(barChart.getPieChartView(getActivity(),
					datas.get(1), "普通医疗", colors, MyclickListenerImpl(null)));

		// The table is attached only when at least one chart was added, so with no data ll_chart
		// stays empty.
		if (tableRow.getChildCount() > 0) {
			tableLayout.addView(tableRow);
			ll_chart.addView(tableLayout);
		}
	}


	/**
	 * Always returns exactly two maps: index 0 for serious disease and index 1 for ordinary
	 * medical. A map stays empty when there is no analysis, no medical VO, or no VO for that
	 * section.
	 */
	private List<LinkedHashMap<String, Double>> prepareDatas() {

		List<LinkedHashMap<String, Double>> list = new ArrayList<LinkedHashMap<String, Double>>();

		LinkedHashMap<String, Double> arr1 = new LinkedHashMap();
		LinkedHashMap<String, Double> arr2 = new LinkedHashMap();

		if (App.analysisVO == null || App.analysisVO.getMedical()==null) {
			list.add(arr1);
			list.add(arr2);
			return list;
		}

		MedicalHeavyDiseaseVO1 heavyVO = App.analysisVO.getMedical()
				.getHeavyDiseaseVO();
		// total1 sums the prepared entries and total10 sums the required entries.
		double total1 = 0;
		double total10 = 0;

		double cha = 0;
		if (heavyVO != null) {
			List<MedicalHeavyDiseaseHasPrepareVO> list_has = heavyVO
					.getHasPrepareVOs();
			if (list_has != null && list_has.size() > 0) {
				for (int i = 0, len = list_has.size(); i < len; i++) {
					total1 += list_has.get(i).getTotal();
				}
			}
			List<MedicalHeavyDiseaseShouldPrepareVO> list_sh = heavyVO
					.getShouldPrepareVOs();
			if (list_sh != null && list_sh.size() > 0) {
				for (int i = 0, len = list_sh.size(); i < len; i++) {
					total10 += list_sh.get(i).getTotal();
				}
			}
			double total02 = getDecimalPoint(total10, 2);
			double total01 = getDecimalPoint(total1, 2);
			// The two totals are rounded first, then their difference is rounded again. Example:
			// required 800.00 minus prepared 500.00 gives 300.00.
			cha = total02 - total01;
			cha = getDecimalPoint(cha, 2);
			// A difference of 0 or more is stored under "差额". A negative one is stored as a
			// positive value under "盈余", so prepared 900 against required 800 stores 100.00 there.
			if (cha >= 0)
				arr1.put("差额", cha);
			else
				arr1.put("盈余", -cha);
			// LinkedHashMap keeps insertion order: the difference or surplus first, then "已备费用",
			// then "应备费用".
			arr1.put("已备费用", total01);
			arr1.put("应备费用", total02);
			LogUtils.logInfo("MedicalChartFragment--prepareDatas arr1",
					"差额:" + cha + " 已备费用:" + total1 + " 应备费用:" + total10);
		}

		// The locals are reused for the ordinary-medical section, so they are reset first to keep
		// serious-disease sums out of it.
		total1 = 0;
		total10 = 0;
		cha = 0;
		MedicalNormalDiseaseVO1 normalVO = App.analysisVO.getMedical()
				.getNormalDiseaseVO();
		if (normalVO != null) {
			List<MedicalNormalDiseaseHasPrepareVO> list_has = normalVO
					.getHasPrepareVOs();
			if (list_has != null && list_has.size() > 0) {
				for (int i = 0, len = list_has.size(); i < len; i++) {
					total1 += list_has.get(i).getTotal();
				}
			}
			List<MedicalNormalDiseaseShouldPrepareVO> list_sh = normalVO
					.getShouldPrepareVOs();
			if (list_sh != null && list_sh.size() > 0) {
				for (int i = 0, len = list_sh.size(); i < len; i++) {
					total10 += list_sh.get(i).getTotal();
				}
			}
			double total02 = getDecimalPoint(total10, 2);
			double total01 = getDecimalPoint(total1, 2);
			cha = total02 - total01;
			cha = getDecimalPoint(cha, 2);
			if (cha >= 0)
				arr2.put("差额", cha);
			else
				arr2.put("盈余", -cha);
			arr2.put("已备费用", total01);
			arr2.put("应备费用", total02);
			LogUtils.logInfo("MedicalChartFragment--prepareDatas arr2",
					"差额:" + cha + " 已备费用:" + total1 + " 应备费用:" + total10);
		}

		list.add(arr1);
		list.add(arr2);

		return list;
	}

	/**
	 * Rounds half-up to the given scale. A null value gives 0.0. Going through Double.toString
	 * keeps the printed digits, so 1234.565 becomes "1234.565" and rounds to 1234.57.
	 */
	private double getDecimalPoint(Double v, int scale) {
		BigDecimal b = null;
		if (v == null)
			b = new BigDecimal("0.0");
		else
			b = new BigDecimal(Double.toString(v));
		BigDecimal one = new BigDecimal("1");
		// Dividing by one at the given scale is what applies the rounding.
		double ret = b.divide(one, scale, BigDecimal.ROUND_HALF_UP)
				.doubleValue();
		return ret;
	}


	/**
	 * Builds the chart click callback. Each click logs a line and opens the detail screen for the
	 * given business object.
	 */
	private ComparisonChart.IMyClickListioner MyclickListenerImpl(
			final ChildEducationBO childEducationBO) {
		ComparisonChart.IMyClickListioner clickListioner = new ComparisonChart.IMyClickListioner() {
			@Override
			public void setMyOnClickListener() {
				Log.i("~~~~~~~~~~~~~MyclickListenerImpl",
						"MyclickListenerImpl");
				showCustomerDetail(childEducationBO);
			}
		};
		return clickListioner;
	}

	private void showCustomerDetail(ChildEducationBO childEducationBO) {
		Intent intent = new Intent(getActivity(), ChildEducationChartDetails.class);
		// The detail activity receives the measured width and height of the chart container's
		// parent.
		intent.putExtra("width", ((View) ll_chart.getParent())
				.getMeasuredWidth());
		intent.putExtra("height",
				((View) ll_chart.getParent()).getMeasuredHeight());
		// Both charts here are built with a null object, so for them no bundle is attached.
		if (childEducationBO != null) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("chart_bo", childEducationBO);
			intent.putExtras(bundle);
		}
		startActivity(intent);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.analysis_design_child_right:
			RecommendInsuranceFragment pdfF = RecommendInsuranceFragment
					.newInstance();
			commitFragment(pdfF);

			break;
		case R.id.analysis_design_child_left:

			MedicalNormalHasPrepareFragment preparedFragment = MedicalNormalHasPrepareFragment
					.newInstance();
			commitFragment(preparedFragment);

			break;

		default:
			break;
		}

	}

	/**
	 * Wraps the fragment in a message with what set to 300 and posts it to the host activity's
	 * handler. The handler then decides what to do with it.
	 */
	private void commitFragment(Fragment fragment) {
		ESalesActivity activity = (ESalesActivity) getActivity();

		Message message = new Message();
		message.obj = fragment;
		message.what = 300;

		activity.handler.sendMessage(message);
	}

	@Override
	public void onResume() {

		// A global-layout listener on the root view is registered from a new thread.
		new Thread() {
			public void run() {
				root.getViewTreeObserver().addOnGlobalLayoutListener(
						new ViewTreeObserver.OnGlobalLayoutListener() {
							boolean isFirst = true;

							// The first layout pass after registration saves ll_chart to
							// "medical_ensure.jpg" in the "medical_ensure/" folder under the chart
							// path. The next pass removes the listener while the observer is still
							// alive.
							public void onGlobalLayout() {
								if (isFirst) {
									ImageUtil.savaBitmapToSd(getActivity(),
											ll_chart, Env.ANALYSIS_CHART_PATH
													+ "medical_ensure/",
											"medical_ensure/".replace("/", "")
													+ ".jpg");
									isFirst = false;
									LogUtils.logError(getClass(),
											"savaBitmapToSdcard ......");

								} else {
									if (root.getViewTreeObserver().isAlive()) {
										LogUtils.logError(getClass(),
												"removeGlobalOnLayoutListener ....1..");
										root.getViewTreeObserver()
												.removeGlobalOnLayoutListener(
														this);
									}
								}
							}
						});
			}
		}.start();

		// super.onResume runs after the thread is started.
		super.onResume();
	}

}
