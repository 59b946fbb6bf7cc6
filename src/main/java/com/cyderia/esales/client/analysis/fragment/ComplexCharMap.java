/*
 * Builds four achartengine charts from one ComputeDataVO and shows them as one page of the
 * analysis flow. onCreateView inflates the layout, binds the four chart containers, fetches the
 * data from ChartService, draws three stacked bar charts and one smoothed line chart, and wires
 * the previous and next buttons. Those buttons hand a new fragment to ESalesActivity's handler
 * with code 300. Tapping a chart container opens a detail activity that receives the same data
 * object. Each onResume saves a snapshot of a layout as a JPEG on the first layout pass that
 * follows it.
 */
package com.cyderia.esales.client.analysis.fragment;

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

import com.cyderia.esales.client.ESalesActivity;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.analysis.activity.AComlexChartActivity;
import com.cyderia.esales.client.analysis.activity.BComlexChartActivity;
import com.cyderia.esales.client.analysis.activity.CComlexChartActivity;
import com.cyderia.esales.client.analysis.activity.DComlexChartActivity;
import com.cyderia.esales.client.analysis.fragment.family_ensure.GenericAChartFragment;
import com.cyderia.esales.client.analysis.fragment.retire.RetirePartnerHasPreparedFragment;
import com.cyderia.esales.client.analysis.service.ChartService;
import com.cyderia.esales.client.analysis.vo.ComputeDataVO;
import com.cyderia.esales.client.pub.Env;
import com.cyderia.esales.client.pub.utils.ImageUtil;
import com.cyderia.esales.client.pub.utils.LogUtils;

import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.chart.PointStyle;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 *         描述：综合Achart统计图
 */
public class ComplexCharMap extends GenericAChartFragment {
    /**
     * Root of the inflated layout; onResume posts to it and watches its view tree, so the snapshot
     * waits until layout has run.
     */
    private RelativeLayout root;
    /**
     * Used only as the source view for the JPEG snapshot in onResume.
     */
    private LinearLayout ll_chart;
    /**
     * Every show method reassigns this, so after onCreateView it holds the line chart from
     * showDComplex; each chart view also stays referenced by its container.
     */
    private GraphicalView gv;
    /**
     * Each container receives one chart view and also acts as the click target for that chart's
     * detail screen.
     */
    private LinearLayout createChartA,createChartB,createChartC,createChartD;
    /**
     * Set once in onCreateView and shared by all four show methods and by the detail intents.
     */
    private ComputeDataVO dataVO;
    private ChartService charService;
    private View view;

    /**
     * Series titles for the bar charts; each title array has as many entries as its color array,
     * and position i names the series drawn in color i.
     */
    String[] atitles = new String[] { "子女教育", "其他", "父母孝养金", "住房费用", "生活费用" };
    int[] acolors =new int[] {
            Color.parseColor("#9ab8a2"),Color.parseColor("#91a1d4"),Color.parseColor("#ffa800"),
            Color.parseColor("#1fb551"),Color.parseColor("#8960e7") };

    String[] btitles = new String[] { "子女教育", "其他", "父母孝养金", "住房费用", "生活费用" };
    int[] bcolors =new int[] {
            Color.parseColor("#9ab8a2"),Color.parseColor("#91a1d4"),Color.parseColor("#ffa800"),
            Color.parseColor("#1fb551"),Color.parseColor("#8960e7") };

    String[] ctitles = new String[] { "个人保险", "资产", "其他给付", "其他收入", "年收入" };
    int[] ccolors =new int[] { Color.parseColor("#4caf31"),Color.parseColor("#db8ce2"),
            Color.parseColor("#11baac"), Color.parseColor("#1d827a"),
            Color.parseColor("#ef3b6a") };

    /**
     * Three titles for the line chart, matched by position to the three series of getCD_values and
     * to dcolors.
     */
    String[] dtitles = new String[] { "应备费用", "已备费用", "不足费用" };
    int[] dcolors =new int[] { Color.parseColor("#ff68dd"), Color.parseColor("#3f65ec"),
            Color.parseColor("#75d1d2") };

    public ComplexCharMap() {

    }

    public static ComplexCharMap newInstance(){
        ComplexCharMap fragment = new ComplexCharMap();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // With a null parent the view is returned unattached, and the XML root's layout attributes
        // have no parent to resolve against.
        view = inflater.inflate(R.layout.analysis_achart_map,null);
        // Must run before the show methods, because they add chart views to the containers it
        // looks up.
        initWidget();
        charService = new ChartService();
        // dataVO has to be filled before any show method reads its series lists.
        dataVO = charService.setData();
        showAComplex();
        showBComplex();
        showCComplex();
        showDComplex();
        preButtonDataSet();
        nextBtn();
        return view;
    }

    private void showDComplex() {
        // Needs at least three series: series 0 and 1 supply the first values compared below, and
        // series 2 supplies its last value.
        List<double[]> result = dataVO.getCD_values();
        int age = dataVO.getAge();// 年龄
        PointStyle[] style = new PointStyle[] { PointStyle.POINT, PointStyle.POINT,PointStyle.POINT };
        XYMultipleSeriesRenderer renderer = buildRenderer(dcolors, style);
        // Despite its name this is the number of points in series 2, used only to index that
        // series' last value.
        int minY = result.get(2).length;

        // Passes the age as the starting axis value, then the larger of the first points of series
        // 0 and 1 and the last point of series 2, both truncated to int; for example, first points
        // 120.7 and 95 give 120.
        setChartSettings(renderer, "费用差额图", "年龄(岁)", "费用（万元）", age, result.get(0)[0] > result.get(1)[0] ? (int) result.get(0)[0] : (int)result.get(1)[0],(int) result.get(2)[minY-1]);
        int length = renderer.getSeriesRendererCount();
        // For n points in series 0, label slots run from 0 to n+1: both end slots get empty
        // labels, and each slot i between them is labeled with the age (i-1)*5 years after the
        // start age.
        for (int i = 0; i < result.get(0).length+2; i++) {
            if (i == 0 || i ==result.get(0).length + 1 ) {
                renderer.addXTextLabel(i, "");
            } else if(i*5+age < 90){
                renderer.addXTextLabel(i, (i - 1) * 5 + age + "");
            }
        }
        for (int i = 0; i < length; i++) {
            XYSeriesRenderer xyseriesRenderer = (XYSeriesRenderer) renderer.getSeriesRendererAt(i);
                // Only the last series renderer gets the half-transparent green fill; its ARGB
                // string has alpha 7f.
                if(i == length-1){
                    XYSeriesRenderer.FillOutsideLine fillOutsideLine = new XYSeriesRenderer.FillOutsideLine(XYSeriesRenderer.FillOutsideLine.Type.BOUNDS_ALL);
                    fillOutsideLine.setColor(Color.parseColor("#7f00ff00"));
                    xyseriesRenderer.addFillOutsideLine(fillOutsideLine);
                }
            xyseriesRenderer.setLineWidth(2.5f);
            xyseriesRenderer.setDisplayChartValues(false);//不显示数据在图上
            xyseriesRenderer.setChartValuesTextSize(10);
        }
        // 0.5f is the cube-line smoothness handed to achartengine; the dataset pairs dtitles with
        // the result series by position.
        gv = ChartFactory.getCubeLineChartView(getActivity(), buildBarDataset(dtitles, result), renderer, 0.5f);
        createChartD.addView(gv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void showCComplex() {
        List<double[]> result = dataVO.getCC_values();
        charService.getCComValues();
        XYMultipleSeriesRenderer renderer = buildBarRenderer(ccolors);
        setChartSettings(renderer, result,dataVO.getAge(),"累计已备费用");
        gv = ChartFactory.getBarChartView(getActivity(), buildBarDataset(ctitles, result), renderer,BarChart.Type.STACKED);
        createChartC.addView(gv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void showBComplex() {
        List<double[]> result = dataVO.getCB_values();
        XYMultipleSeriesRenderer renderer = buildBarRenderer(acolors);
        setChartSettings(renderer, result,dataVO.getAge(),"累计应备费用");
        gv = ChartFactory.getBarChartView(getActivity(), buildBarDataset(atitles, result), renderer,BarChart.Type.STACKED);
        createChartB.addView(gv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * STACKED draws the five series at the same x position instead of side by side.
     */
    private void showAComplex() {
        List<double[]> result = dataVO.getCA_values();
        XYMultipleSeriesRenderer renderer = buildBarRenderer(acolors);
        setChartSettings(renderer, result,dataVO.getAge(),"个别年度应备费用");
        gv = ChartFactory.getBarChartView(getActivity(), buildBarDataset(atitles, result), renderer,BarChart.Type.STACKED);
        createChartA.addView(gv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Each tap creates a new RecommendInsuranceFragment and sends it to the activity through
     * commitFragment.
     */
    private void nextBtn() {
        view.findViewById(R.id.nextPageBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecommendInsuranceFragment fragment=RecommendInsuranceFragment.newInstance();
                commitFragment(fragment,300);
            }
        });
    }

    /**
     * The previous button goes back to RetirePartnerHasPreparedFragment the same way, also with
     * code 300.
     */
    private void preButtonDataSet() {
        view.findViewById(R.id.prePageBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RetirePartnerHasPreparedFragment fragment=RetirePartnerHasPreparedFragment.newInstance();
                commitFragment(fragment,300);
            }
        });
    }

    private void initWidget() {
        root = (RelativeLayout) view.findViewById(R.id.analysis_charmap_root);
        ll_chart = (LinearLayout) view.findViewById(R.id.nouse_layout);
        createChartA = (LinearLayout) view.findViewById(R.id.create_chart_a);
        createChartB = (LinearLayout)view.findViewById(R.id.create_chart_b);
        createChartC = (LinearLayout)view.findViewById(R.id.create_chart_c);
        createChartD = (LinearLayout)view.findViewById(R.id.create_chart_d);
        // Each container gets its own listener instance, and the listener tells them apart by view
        // id.
        createChartA.setOnClickListener(new mClickListener());
        createChartB.setOnClickListener(new mClickListener());
        createChartC.setOnClickListener(new mClickListener());
        createChartD.setOnClickListener(new mClickListener());
    }

    /**
     * The view must already be laid out with non-zero width and height, because
     * Bitmap.createBitmap rejects zero sizes. The background, or white when there is none, is
     * painted first, so the image is opaque before the view draws over it.
     */
    public static Bitmap getBitmapFromView(View view) {
        //创建一个bitmap
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view
                .getHeight(), Bitmap.Config.ARGB_8888);
        //创建一个canvas，画布，用来向bitmap里面画
        Canvas canvas = new Canvas(returnedBitmap);
        //得到它的背景drawable
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null)
            //如果有背景就把背景画在上面
            bgDrawable.draw(canvas);
        else
            //没有背景就白一下
            canvas.drawColor(Color.WHITE);
        //然后画view
        view.draw(canvas);
        return returnedBitmap;
    }
    //向ESalesActivity传送fragment
    private void commitFragment(Fragment fragment, int flag) {
        // The host must be an ESalesActivity, or the cast fails; getActivity() is also null once
        // the fragment is detached.
        ESalesActivity activity=(ESalesActivity)getActivity();
        Message message=new Message();
        message.obj=fragment;
        // flag reaches the activity's handler as Message.what, which tells it what to do with the
        // fragment in obj; both buttons here pass 300.
        message.what=flag;
        activity.handler.sendMessage(message);
    }

    /**
     * Maps the tapped container's id to a code from 10001 to 10004, and showDetailActivity maps
     * that code to a detail activity class; container A opens AComlexChartActivity and container D
     * opens DComlexChartActivity.
     */
    public class mClickListener implements android.view.View.OnClickListener{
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
            }
        }

        private void showDetailActivity(int fromWhere) {
            Intent intent = null;
            Bundle bundle = new Bundle();
            // The whole data object goes in as a Serializable extra under "chart_bo", so
            // ComputeDataVO must implement Serializable for this to compile.
            bundle.putSerializable("chart_bo", dataVO);
            switch (fromWhere) {
                case 10001:
                    intent = new Intent(getActivity(),AComlexChartActivity.class);
                    break;
                case 10002:
                    intent = new Intent(getActivity(),BComlexChartActivity.class);
                    break;
                case 10003:
                    intent = new Intent(getActivity(),CComlexChartActivity.class);
                    break;
                case 10004:
                    intent = new Intent(getActivity(),DComlexChartActivity.class);
                    break;
                default:
                    break;
            }
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }


    @Override
    public void onResume() {
        // Posting defers registration until the root's message queue runs the runnable, so the
        // listener catches the next layout pass after resuming.
        root.post(new Runnable() {
            @Override
            public void run() {
                // Registers a layout listener on the UI thread, which also runs the layout passes
                // that call it.
                root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    // Flag per listener: the first layout pass writes the snapshot and the second
                    // removes the listener, so each onResume registration saves at most one image.
                    boolean isFirst = true;

                    @Override
                    public void onGlobalLayout() {
                        if (isFirst) {
                            // Writes ll_chart as complex.jpg in the complex folder under
                            // Env.ANALYSIS_CHART_PATH.
                            ImageUtil.savaBitmapToSd(getActivity(), ll_chart,Env.ANALYSIS_CHART_PATH + "complex/", "complex" + ".jpg");
                            isFirst = false;
                            // Here this is the anonymous listener, so the log is tagged with that
                            // class and not with the fragment.
                            LogUtils.logError(this.getClass(),"savaBitmapToSdcard ......");
                        } else {
                            // isAlive is checked first because calling remove on a dead
                            // ViewTreeObserver throws IllegalStateException.
                            if (root.getViewTreeObserver().isAlive()) {
                                LogUtils.logError(this.getClass(),"removeGlobalOnLayoutListener ....1..");
                                root.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            }
                        }
                    }
                });
            }
        });
        super.onResume();
    }
}
