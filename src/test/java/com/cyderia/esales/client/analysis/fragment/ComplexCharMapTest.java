/*
 * Drives the complex analysis page under Robolectric and checks the numbers behind its 图D chart.
 * Each test builds a family through AnalysisScreens and then writes family-cost and retirement VOs
 * into the shared App.analysisVO. Only after that does chartD show the page and click the button,
 * so the page computes from those values. The ComputeDataVO comes back as the "chart_bo" extra of
 * the detail Intent, and its yearly arrays are indexed from the customer's own age. The PDF test
 * reuses the couple setup, adds an empty medical VO and reads the generated file's text with
 * iText.
 */
package com.cyderia.esales.client.analysis.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.cyderia.esales.client.App;
import com.cyderia.esales.client.ESalesActivity;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.analysis.AnalysisScreens;
import com.cyderia.esales.client.analysis.activity.DComlexChartActivity;
import com.cyderia.esales.client.analysis.vo.ChildMarryFee;
import com.cyderia.esales.client.analysis.vo.ComputeDataVO;
import com.cyderia.esales.client.analysis.vo.FamilyEnsureVO;
import com.cyderia.esales.client.analysis.vo.MedicalHeavyDiseaseVO1;
import com.cyderia.esales.client.analysis.vo.MedicalNormalDiseaseVO1;
import com.cyderia.esales.client.analysis.vo.MedicalVO1;
import com.cyderia.esales.client.analysis.vo.OtherPerMonthFee;
import com.cyderia.esales.client.analysis.vo.RetirePartnerHasPreparedVO;
import com.cyderia.esales.client.analysis.vo.RetireSelfHasPreparedVO;
import com.cyderia.esales.client.analysis.vo.RetireSelfShouldPrepareVO;
import com.cyderia.esales.client.analysis.vo.RetireShouldPrepareVO;
import com.cyderia.esales.client.analysis.vo.RetireVO;
import com.cyderia.esales.client.pub.Env;
import com.itextpdf.text.pdf.PdfReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The complex analysis of a single customer of 50 earning 200,000 a year and living on 5,000 a
 * month, who retires at 60 on 60,000 a year (to 80) with a social pension of 3,000 a month. The
 * yearly arrays run from 50 to 80 in 万元.
 */
@RunWith(RobolectricTestRunner.class)
public class ComplexCharMapTest {

	/** Family costs: living on 5,000 a month on his income of 200,000 a year. */
	private static void livingOnHisIncome() {
		// Rent, parents' support, spouse income and the extra-fee lists are all zero or empty, so
		// living is the only yearly cost: 5,000 × 12 = 60,000, which is 6.0 in 万元 in the chart
		// arrays.
		FamilyEnsureVO family = new FamilyEnsureVO();
		family.setPerMonthLiveFee(5000.0);
		family.setPerMonthRentFee(0.0);
		family.setSelfParentKeepFee(0.0);
		family.setMateParentKeepFee(0.0);
		family.setSelfYearIncome(200000.0);
		family.setMateYearIncome(0.0);
		family.setOtherPerMonthFeeVo(new ArrayList<OtherPerMonthFee>());
		family.setChildMarryFeeVo(new ArrayList<ChildMarryFee>());
		App.analysisVO.setFamilyEnsure(family);
	}

	/** The page's 图D button: the detail page it starts, with the chart data. */
	private static Intent chartD(ESalesActivity activity) {
		// Shows the page, clicks 图D and takes the Intent that click queued; checking the component
		// here makes a wrong target fail before any extra is read.
		AnalysisScreens.show(activity, ComplexCharMap.newInstance());
		AnalysisScreens.click(activity, R.id.create_chart_d);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(DComlexChartActivity.class.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void chartsNeedsWithTheRetirementCostsAgainstIncomeAndPension() throws Exception {
		ESalesActivity activity = AnalysisScreens.mainScreen();
		AnalysisScreens.family(activity, "05", new Object[] { "00", "李明", "0", 50 });
		livingOnHisIncome();
		RetireSelfShouldPrepareVO cost = new RetireSelfShouldPrepareVO();
		cost.setEveryYearFee(60000);
		cost.setStartAge(60);
		cost.setEndAge(80);
		RetireShouldPrepareVO should = new RetireShouldPrepareVO();
		should.setSelfRetierAge(60);
		should.setSelfShouldPrepareVOs(Arrays.asList(cost));
		RetireSelfHasPreparedVO pension = new RetireSelfHasPreparedVO();
		pension.setSocialType("每月领取");
		pension.setSocialFee(3000);
		RetireVO retire = new RetireVO();
		retire.setReShouldPrepareVO(should);
		retire.setSelfHasPreparedVO(pension);
		App.analysisVO.setRetireVO(retire);
		Intent intent = chartD(activity);
		ComputeDataVO vo = (ComputeDataVO) intent.getSerializableExtra("chart_bo");
		// Ages 50 to 80 inclusive give 31 yearly entries.
		assertEquals(31, vo.getLength());
		// Index 9 is age 59, before retirement, so only the 6.0 of living appears.
		assertEquals(6.0, vo.getCA_values().get(1)[9], 1e-9); // living only
		// Index 10 is age 60: 6.0 living plus 60,000 / 10,000 = 6.0 retirement cost.
		assertEquals(12.0, vo.getCA_values().get(1)[10], 1e-9); // living + the retirement cost from 60
		// needs summed from 50: 31 years of living + the retirement costs after 60 (20 years)
		assertEquals(306.0, vo.getCB_values().get(0)[0], 1e-9);
		// prepared at 50: the income of 31 years; from 60 the pension still to come (21 years)
		assertEquals(620.0, vo.getCC_values().get(0)[0], 1e-9);
		// At index 10 (age 60) this series holds only the pension still to come, with no income:
		// 3,000 × 12 = 3.6 a year for the 21 years from 60 to 80, 21 × 3.6 = 75.6. The 306.0 above
		// is 31 × 6 living plus 20 × 6 retirement cost.
		assertEquals(75.6, vo.getCC_values().get(0)[10], 1e-9);
		// Series 2 of the D values is needs minus prepared. At 60 the needs are 306 − 10 × 6 =
		// 246, since ten years of living have passed, and 246 − 75.6 = 170.4.
		assertEquals(246.0 - 75.6, vo.getCD_values().get(2)[10], 1e-9);

		// Starting the detail activity with the same Intent and idling the main looper runs its
		// queued work, so complex_4.jpg is checked only after that.
		Robolectric.buildActivity(DComlexChartActivity.class, intent).setup();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(new File(Env.ANALYSIS_CHART_PATH + "complex/complex_4.jpg").length() > 0);
		assertTrue(AnalysisScreens.awaitSnapshot(activity, "complex/complex.jpg").length() > 0);
	}

	/**
	 * A couple of 45 and 40 who retire at 60 and 63, on social pensions of 3,000 and 2,000 a month:
	 * hers starts eight years after his, when he is 68. They have no child.
	 */
	private static ESalesActivity aCouple() throws Exception {
		// Returns the activity with App.analysisVO already filled. Only the retirement ages are
		// set, no cost rows, so the yearly costs come from livingOnHisIncome alone.
		ESalesActivity activity = AnalysisScreens.mainScreen();
		AnalysisScreens.family(activity, "05", new Object[] { "00", "李明", "0", 45 },
				new Object[] { "02", "王芳", "1", 40 });
		livingOnHisIncome();
		RetireShouldPrepareVO should = new RetireShouldPrepareVO();
		should.setSelfRetierAge(60);
		should.setPartnerRetierAge(63);
		RetireSelfHasPreparedVO his = new RetireSelfHasPreparedVO();
		his.setSocialType("每月领取");
		his.setSocialFee(3000);
		RetirePartnerHasPreparedVO hers = new RetirePartnerHasPreparedVO();
		hers.setSocialType("每月领取");
		hers.setSocialFee(2000);
		RetireVO retire = new RetireVO();
		retire.setReShouldPrepareVO(should);
		retire.setSelfHasPreparedVO(his);
		retire.setPartnerHasPreparedVO(hers);
		App.analysisVO.setRetireVO(retire);
		return activity;
	}

	@Test
	public void addsTheSpousesPensionFromTheYearSheRetires() throws Exception {
		// Index i is his age 45 + i, so index 35 is his 80.
		ComputeDataVO vo = (ComputeDataVO) chartD(aCouple()).getSerializableExtra("chart_bo");
		double[] pensions = vo.getCC_values().get(4); // from his 45, in 万元: the pensions still to come
		// Index 15 is his 60: his own 21 years to 80 at 3.6 (3,000 × 12 / 10,000) each.
		assertEquals(21 * 3.6, pensions[15], 1e-9);
		// Index 22 is his 67, with 14 years of his left (67 to 80) and hers not yet started.
		assertEquals(14 * 3.6, pensions[22], 1e-9);
		// Index 23 is his 68 and her 63: 13 years of his remain, and hers counts 18 years at 2.4
		// (2,000 × 12 / 10,000), from her 63 to her 80.
		assertEquals(13 * 3.6 + 18 * 2.4, pensions[23], 1e-9);
		// to his 80, when hers has six years to go
		assertEquals(3.6 + 6 * 2.4, pensions[35], 1e-9);
	}

	/** 生成PDF for the childless couple: the PDF has no 子女教育 section. */
	@Test
	public void printsTheChildlessCouplesPdf() throws Exception {
		// Called first, as in every PDF test in this suite, before the family is built.
		AnalysisScreens.pdfData();
		ESalesActivity activity = aCouple();
		// Empty heavy and normal disease VOs are set on App.analysisVO; the assertion below
		// expects the PDF's 医疗保障 heading to appear.
		MedicalVO1 medical = new MedicalVO1();
		medical.setHeavyDiseaseVO(new MedicalHeavyDiseaseVO1());
		medical.setNormalDiseaseVO(new MedicalNormalDiseaseVO1());
		App.analysisVO.setMedical(medical);
		AnalysisScreens.show(activity, RecommendInsuranceFragment.newInstance());
		AnalysisScreens.click(activity, R.id.createPdfBtn_analysis);

		// The PDF is found by its path, ANALYSIS_PDF_PATH plus the analysis id plus ".pdf", and
		// read back with iText.
		PdfReader reader = new PdfReader(Env.ANALYSIS_PDF_PATH + App.analysisVO.getId() + ".pdf");
		String all = AnalysisScreens.pdfText(reader);
		assertTrue(all.contains("医疗保障"));
		// The couple has no child, so 子女教育 must not appear anywhere in the text.
		assertFalse(all.contains("子女教育"));
	}
}
