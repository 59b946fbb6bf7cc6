/*
 * Draws one chart of a ComputeDataVO over the whole screen and saves it as an image. show packs
 * the data and display settings into the fragment's arguments and places the fragment in the
 * activity's content area. onCreateView reads them back and uses GenericAChartFragment's builders
 * to draw either stacked bars from the CA, CB or CC values or a smoothed line chart from the CD
 * values. It then hands the view to ChartDetails, which sizes it from the intent extras and saves
 * it once laid out.
 */
package com.cyderia.esales.client.analysis.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyderia.esales.client.analysis.fragment.family_ensure.GenericAChartFragment;
import com.cyderia.esales.client.analysis.vo.ComputeDataVO;

import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.chart.PointStyle;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * One chart (1..3 the stacked bars CA, CB, CC; 4 the difference line CD) of the family-protection
 * or complex results, drawn as on their chart page but over the whole screen, and saved as picName.
 */
public class AchartDetailFragment extends GenericAChartFragment {

	/**
	 * Everything goes into arguments so that a recreated fragment can read it again.
	 */
	static void show(Activity activity, ComputeDataVO vo, int chart, String picName, String title, String[] titles,
			int[] colors) {
		AchartDetailFragment fragment = new AchartDetailFragment();
		Bundle args = new Bundle();
		args.putSerializable("vo", vo);
		args.putInt("chart", chart);
		args.putString("picName", picName);
		args.putString("title", title);
		args.putStringArray("titles", titles);
		args.putIntArray("colors", colors);
		fragment.setArguments(args);
		// replace fills the activity's root content view, so the calling activity needs no layout
		// of its own.
		activity.getFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle args = getArguments();
		ComputeDataVO vo = (ComputeDataVO) args.getSerializable("vo");
		int chart = args.getInt("chart");
		String[] titles = args.getStringArray("titles");
		int[] colors = args.getIntArray("colors");
		int age = vo.getAge();
		GraphicalView gv;
		// Chart 1 picks CA and chart 2 picks CB. Any other number below 4 (0 included) falls to
		// CC, and 4 or more draws CD.
		if (chart < 4) {
			List<double[]> values = chart == 1 ? vo.getCA_values() : chart == 2 ? vo.getCB_values() : vo.getCC_values();
			XYMultipleSeriesRenderer renderer = buildBarRenderer(colors);
			setChartSettings(renderer, values, age, args.getString("title"));
			gv = ChartFactory.getBarChartView(getActivity(), buildBarDataset(titles, values), renderer, BarChart.Type.STACKED);
		} else {
			List<double[]> values = vo.getCD_values();
			// CD needs at least three series, and the third series must be non-empty.
			double[] last = values.get(2);
			XYMultipleSeriesRenderer renderer = buildRenderer(colors, new PointStyle[] { PointStyle.POINT, PointStyle.POINT, PointStyle.POINT });
			// Example: first values 120.7 and 98.2 give 120, and a last value of 300.5 gives 300 -
			// 50 = 250. Both results are truncated to int.
			setChartSettings(renderer, args.getString("title"), "年龄", "费用（万元）", age,
					(int) Math.max(values.get(0)[0], values.get(1)[0]), (int) last[last.length - 1] - 50);
			// Positions 0 and length + 1 get empty labels to pad both ends. Position i between
			// them reads age + (i - 1) * 5, so at age 30 positions 1, 2, 3 read 30, 35, 40. A
			// position is left unlabelled once age + i * 5 reaches 90, so at age 30 position 12,
			// which would read 85, stays blank.
			for (int i = 0; i < values.get(0).length + 2; i++) {
				if (i == 0 || i == values.get(0).length + 1) {
					renderer.addXTextLabel(i, "");
				} else if (age + i * 5 < 90) {
					renderer.addXTextLabel(i, age + (i - 1) * 5 + "");
				}
			}
			int count = renderer.getSeriesRendererCount();
			for (int i = 0; i < count; i++) {
				XYSeriesRenderer r = (XYSeriesRenderer) renderer.getSeriesRendererAt(i);
				// Only the last renderer gets the translucent fill; it lands on the difference
				// series when colors has three entries.
				if (i == count - 1) {
					XYSeriesRenderer.FillOutsideLine fill = new XYSeriesRenderer.FillOutsideLine(XYSeriesRenderer.FillOutsideLine.Type.BOUNDS_ALL);
					fill.setColor(Color.parseColor("#7f00ff00"));
					r.addFillOutsideLine(fill);
				}
				r.setLineWidth(2.5f);
			}
			gv = ChartFactory.getCubeLineChartView(getActivity(), buildBarDataset(titles, values), renderer, 0.5f);
		}
		// Scheduled before the view is attached; the save runs after the first layout with a
		// non-zero size.
		ChartDetails.saveWhenLaidOut(getActivity(), gv, args.getString("picName"));
		// The frame is returned instead of gv so the chart takes the width and height extras.
		return ChartDetails.sized(getActivity(), gv);
	}
}
