/*
 * Fills every family protection page for a couple of 35 and 33 with a son of 5, then checks the
 * chart page's ComputeDataVO. The next() helper asserts the exact class of each following page, so
 * any refused input stops the walk at that page. The first test checks the stored yearly, summed
 * and difference series against hand-worked numbers. The second builds the PDF from the
 * recommendation page and compares its text and embedded image streams with the chart snapshot and
 * a detail page's image. fillThePages takes the will amount typed on the last input page, "" in
 * one test and "5000" in the other.
 */
package com.cyderia.esales.client.analysis.fragment.family_ensure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import com.cyderia.esales.client.App;
import com.cyderia.esales.client.ESalesActivity;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.analysis.AnalysisScreens;
import com.cyderia.esales.client.analysis.activity.FamilyEnsureA_ChartDetailActivity;
import com.cyderia.esales.client.analysis.activity.FamilyEnsureB_ChartDetailActivity;
import com.cyderia.esales.client.analysis.fragment.RecommendInsuranceFragment;
import com.cyderia.esales.client.analysis.vo.ComputeDataVO;
import com.cyderia.esales.client.pub.Env;
import com.cyderia.esales.client.view.ItemView;
import com.itextpdf.text.pdf.PRStream;
import com.itextpdf.text.pdf.PdfObject;
import com.itextpdf.text.pdf.PdfReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * Family protection from the first input page to the charts of a couple (35 and 33) with a
 * son of 5: each page saves App.analysisVO, and the chart page computes the yearly (A), summed
 * needed (B) and summed prepared (C) costs and their difference (D), in 万元.
 */
@RunWith(RobolectricTestRunner.class)
public class EnsureAchartMapTest {

	/**
	 * Shared by the type, next and fillThePages helpers, and assigned in fillThePages.
	 */
	private ESalesActivity activity;

	private void type(int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * Clicks next, then requires the page shown to be exactly the given class, not a subclass.
	 */
	private void next(Class<?> page) {
		AnalysisScreens.click(activity, R.id.nextPageBtn);
		assertEquals(page, AnalysisScreens.page(activity).getClass());
	}

	/**
	 * Each next() call both moves on and proves that the previous page accepted its input.
	 */
	private void fillThePages(String wills) throws Exception {
		activity = AnalysisScreens.mainScreen();
		AnalysisScreens.family(activity, "01", new Object[] { "00", "李明", "0", 35 },
				new Object[] { "02", "王芳", "1", 33 }, new Object[] { "05", "李小明", "0", 5 });
		AnalysisScreens.show(activity, FamilyEnsureFragment_1.newInstance());
		type(R.id.editexte_1, "5000");
		type(R.id.editexte_4, "22");
		next(FamilyEnsureFragment_2.class);
		type(R.id.editexte_5, "2000");
		type(R.id.editexte_6, "3");
		type(R.id.editexte_7, "1000");
		type(R.id.editexte_8, "500");
		next(FamilyEnsureFragment_3.class);
		// an interest-free loan of 10万 over 10 years, paid in equal instalments
		type(R.id.loanTotalValue, "10");
		type(R.id.loanYear, "10");
		type(R.id.loanRepaymentYear, "0");
		type(R.id.loanRate, "0");
		((Spinner) activity.findViewById(R.id.loan_category)).setSelection(1);
		Spinner repayment = (Spinner) activity.findViewById(R.id.loan_repaymentType);
		// The repayment type is picked by its label rather than by position, so reordering the
		// spinner's items does not change the test.
		for (int i = 0; i < repayment.getCount(); i++) {
			if ("等额本息".equals(((ItemView) repayment.getItemAtPosition(i)).getValue())) {
				repayment.setSelection(i);
			}
		}
		// Idling runs the spinner selection callback, which fills the monthly repayment field
		// before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		// 100,000 / 120 = 833.33 when rounded to two places.
		assertEquals("833.33", ((EditText) activity.findViewById(R.id.loanRepaymentPerMonth)).getText().toString());
		next(FamilyEnsureFragment_4.class);
		// The first added row is prefilled with the family's son, so only his marriage age and fee
		// are typed.
		ViewGroup child = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.add_view)).getChildAt(0);
		assertEquals("李小明", ((EditText) child.findViewById(R.id.addview_child_name)).getText().toString());
		((EditText) child.findViewById(R.id.addview_child_marryage)).setText("28");
		((EditText) child.findViewById(R.id.addview_child_marryfee)).setText("10");
		next(FamilyEnsureFragment_page1.class);
		type(R.id.editexte_page1_1, "20");
		type(R.id.editexte_page1_2, "10");
		next(FamilyEnsureFragment_page2.class);
		next(FamilyEnsureFragment_page3.class);
		next(FamilyEnsureFragment_page4.class);
		type(R.id.analysis_willsValue_self, wills);
		next(EnsureAchartMap.class);
	}

	@Test
	public void pagesSaveTheInputAndTheChartPageComputesNeedsAgainstIncome() throws Exception {
		fillThePages("");
		assertEquals(1, AnalysisScreens.analyses().size());
		// The saved record's third column holds the serialized VO, with his year income stored as
		// 200000 from the 20 typed in 万元.
		assertTrue(AnalysisScreens.analyses().get(0)[2].contains("\"selfYearIncome\":200000"));
		ComputeDataVO vo = App.analysisVO.getFamilyEnsure().getComputeDataVO();
		// 46 years run from his 35 to 80 inclusive.
		assertEquals(46, vo.getLength());
		double[] living = vo.getCA_values().get(3), rent = vo.getCA_values().get(2),
				parents = vo.getCA_values().get(1), all = vo.getCA_values().get(0);
		assertEquals(6.0, living[0], 1e-9);
		// The A series are stacked, each including the ones below it: rent[2] is 6.0 living +
		// 2,000 × 12 = 2.4.
		assertEquals(8.4, rent[2], 1e-9); // rent for years 0..2
		assertEquals(6.0, rent[3], 1e-9);
		// Parents add 1,000 × 12 = 1.2 and 500 × 12 = 0.6 on top of 8.4, giving 10.2.
		assertEquals(10.2, parents[0], 1e-9);
		assertEquals(6.0, parents[26], 1e-9); // parents supported until 60
		// Index 23 is his 58 and the son's 28: 6.0 living + 1.8 parents + 10 wedding = 17.8. The
		// loan's 1.0 a year ended after index 9.
		assertEquals(17.8, all[23], 1e-9); // the son's wedding (10万 at 28)
		// B: costs of the years after this one; C: his income until 60, hers until 55
		assertEquals(329.8, vo.getCB_values().get(0)[0], 1e-9);
		// His (60 − 35) × 20 = 500 plus her (55 − 33) × 10 = 220 gives 720.
		assertEquals(720.0, vo.getCC_values().get(0)[0], 1e-9);
		// D series 2 is B − C; here it is negative, −390.2, because income exceeds the summed
		// needs.
		assertEquals(329.8 - 720.0, vo.getCD_values().get(2)[0], 1e-9);

		assertTrue(AnalysisScreens.awaitSnapshot(activity, "family_ensure/family_ensure.jpg").length() > 0);
		AnalysisScreens.click(activity, R.id.create_chart_a);
		assertEquals(FamilyEnsureA_ChartDetailActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	/** The PDF of that analysis, made from the recommendation page. */
	@Test
	public void thePdfShowsBothIncomesTheFeeInItsUnitAndTheWholeChartPage() throws Exception {
		AnalysisScreens.pdfData();
		fillThePages("5000");
		// The chart page snapshot is kept as a file so its bytes can be matched against the PDF's
		// streams.
		File chart = AnalysisScreens.awaitSnapshot(activity, "family_ensure/family_ensure.jpg");
		AnalysisScreens.click(activity, R.id.create_chart_b);
		// Running the B detail activity and idling writes family_ensure_2.jpg, so the PDF check
		// below can show that the detail image is never embedded.
		Robolectric.buildActivity(FamilyEnsureB_ChartDetailActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
		shadowOf(Looper.getMainLooper()).idle();
		File detail = new File(Env.ANALYSIS_CHART_PATH + "family_ensure/family_ensure_2.jpg");
		assertTrue(detail.length() > 0);
		next(RecommendInsuranceFragment.class);
		AnalysisScreens.click(activity, R.id.createPdfBtn_analysis);

		PdfReader reader = new PdfReader(Env.ANALYSIS_PDF_PATH + App.analysisVO.getId() + ".pdf");
		String all = AnalysisScreens.pdfText(reader);
		// A limit of −1 keeps trailing empty pieces, so a length of 2 means the heading occurs
		// exactly once.
		String[] incomes = all.split("本人年收入", -1);
		assertEquals(2, incomes.length);
		assertEquals(2, incomes[1].split("配偶年收入", -1).length);
		// The text after his heading lists 20.0 and 10.0, his and her incomes typed on page1.
		assertTrue(incomes[1].contains("20.0万元 10.0万元"));
		assertTrue(all.contains("李小明 28岁 10.0万元"));
		assertTrue(all.contains("公司抚恤金\n0.5万元 0.0万元")); // 遗嘱津贴 of 5,000
		// the whole chart page goes in, whichever detail pages were opened
		byte[] page = Files.readAllBytes(chart.toPath()), b = Files.readAllBytes(detail.toPath());
		// Object numbers start at 1 because xref entry 0 is never a real object. Only raw stream
		// bytes identical to a file count, so the chart page must be embedded once and the detail
		// image not at all.
		int pages = 0, details = 0;
		for (int i = 1; i < reader.getXrefSize(); i++) {
			PdfObject o = reader.getPdfObject(i);
			if (o instanceof PRStream) {
				byte[] raw = PdfReader.getStreamBytesRaw((PRStream) o);
				pages += Arrays.equals(page, raw) ? 1 : 0;
				details += Arrays.equals(b, raw) ? 1 : 0;
			}
		}
		assertEquals(1, pages);
		assertEquals(0, details);
	}
}
