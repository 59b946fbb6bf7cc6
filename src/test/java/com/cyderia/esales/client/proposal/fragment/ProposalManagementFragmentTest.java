/*
 * Each test starts from install, which lays products, code tables and occupations into Env.DB_PATH
 * and deletes esales.sqlite. setUp also copies a font for PDF output. Proposals are saved straight
 * through ProposalService rather than through the wizard's screens. The list is opened from the
 * menu and searched by filling its fields and pressing query. It is driven through
 * ProposalManagementTable's lView and listitem and through the row's pop-up. Before each pop on
 * proposal_pdf the tests call serviceOnBind, which registers a freshly built PDFService for the
 * bind the pop-up makes. GreetingPrintInfoFragmentTest reuses the static helpers install, save,
 * openInWizard, text and assertShownToAViewer.
 */
package com.cyderia.esales.client.proposal.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import android.os.Message;
import com.cyderia.esales.client.App;
import com.cyderia.esales.client.ESalesActivity;
import com.cyderia.esales.client.JobScreens;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.apply.fragment.PolicyInputFragment;
import com.cyderia.esales.client.product.model.Attribute;
import com.cyderia.esales.client.product.service.ProductPool;
import com.cyderia.esales.client.product.service.ProductTestData;
import com.cyderia.esales.client.proposal.bo.ApplicantBO;
import com.cyderia.esales.client.proposal.bo.InsuranceBO;
import com.cyderia.esales.client.proposal.bo.ProposalBO;
import com.cyderia.esales.client.proposal.itext.service.PDFService;
import com.cyderia.esales.client.proposal.model.Applicant;
import com.cyderia.esales.client.proposal.model.Insurance;
import com.cyderia.esales.client.proposal.model.Insurant;
import com.cyderia.esales.client.proposal.service.ProposalService;
import com.cyderia.esales.client.proposal.view.table.ProposalManagementTable;
import com.cyderia.esales.client.pub.Env;
import com.cyderia.esales.client.pub.InterpreterWrapper;
import com.cyderia.esales.client.pub.utils.DateUtils;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The proposal list from the main screen's menu: saved proposals found by title, applicant and dates, ten a page, the row's pop-up
 * printing the PDF through PDFService and showing it, opening the proposal in the wizard and deleting it.
 */
@RunWith(RobolectricTestRunner.class)
public class ProposalManagementFragmentTest {

	/**
	 * The folder of code-table SQL dumps held by the download stub. install turns two of them into
	 * sqlite files.
	 */
	private static final String CODES = "stubs/server/data/download/updateCodeTable/";

	private ESalesActivity activity;
	private ProposalService service;

	/** Products, code tables and occupations as the data download installs them, and no saved proposal. */
	static void install() throws Exception {
		// Product data goes in first, then both dumps are converted. Deleting esales.sqlite means
		// no proposal saved by a previous run is found. The delete's result is ignored, so a
		// missing file is not an error.
		ProductTestData.install();
		ProductTestData.sqlToDb(new File(CODES + "t_code.sql"), new File(Env.DB_PATH + "t_code.sqlite"));
		ProductTestData.sqlToDb(new File(CODES + "T_OCCUPATION.sql"), new File(Env.DB_PATH + "T_OCCUPATION.sqlite"));
		new File(Env.DB_PATH + "esales.sqlite").delete();
	}

	/** Loads the saved proposal into the app and shows the design wizard on it, as the list's 修改 does. */
	static ProposalBO openInWizard(ESalesActivity activity, String id) {
		ProposalBO proposalBO = new ProposalBO();
		// The test fails here unless findProposalBO reports that it filled proposalBO from the
		// saved rows.
		assertTrue(new ProposalService(activity).findProposalBO(id, proposalBO, activity));
		((App) activity.getApplication()).setProposalBO(proposalBO);
		Message message = new Message();
		message.what = 4;
		message.obj = ProposalDesignFragment.newInstance(null, 0);
		// The handler is sent what 4 with a ProposalDesignFragment as obj. After settle runs it,
		// the wizard works on the BO set on App just above, so that BO must be set first.
		activity.handler.sendMessage(message);
		JobScreens.settle();
		return proposalBO;
	}

	@Before
	public void setUp() throws Exception {
		install();
		File font = new File(Env.TEMPLATE_FONTS_PATH);
		// The parent folder is created first, because Files.copy does not create missing
		// directories.
		font.getParentFile().mkdirs();
		Files.copy(Paths.get("/usr/share/fonts/truetype/wqy/wqy-microhei.ttc"), font.toPath(), StandardCopyOption.REPLACE_EXISTING);
		activity = JobScreens.mainScreen();
		service = new ProposalService(activity);
	}

	private ProposalBO save(String id, String title, String name) {
		// The short form always uses product 112223 and this test's activity.
		return save(activity, id, title, name, "112223");
	}

	/** Saves a proposal as the wizard does: the applicant insures himself with product for 10000, premium computed. */
	static ProposalBO save(ESalesActivity activity, String id, String title, String name, String product) {
		ProposalService service = new ProposalService(activity);
		// The proposal comes from ProductTestData with an insurant list. Its first insurant's
		// birthday is copied to the applicant, so both share name, birthday, occupation and
		// relation "00".
		ProposalBO proposalBO = ProductTestData.proposal(30, "0");
		proposalBO.getProposal().setId(id);
		proposalBO.getProposal().setTitle(title);
		proposalBO.getProposal().setAgentCode("8611000001");
		proposalBO.getProposal().setPrintOptions("02,05");
		proposalBO.getProposal().setPrintInterval(1);
		// These are the starting values the tests compare against. The greeting test expects
		// "02,05" plus its ticked boxes, and the print tests expect "N" to turn into "Y" only when
		// a PDF is written.
		proposalBO.getProposal().setIsPrint("N");
		Insurant insurant = proposalBO.getInsurantBOList().get(0).getInsurant();
		insurant.setRealName(name);
		insurant.setOccupationCode("0001001");
		insurant.setRelationToAppnt("00");
		Applicant applicant = new Applicant();
		applicant.setRealName(name);
		applicant.setSex("0");
		applicant.setBirthday(insurant.getBirthday());
		applicant.setOccupationCode("0001001");
		applicant.setRelationToFirstInsurant("00");
		ApplicantBO applicantBO = new ApplicantBO();
		applicantBO.setApplicant(applicant);
		proposalBO.setApplicantBO(applicantBO);
		InsuranceBO main = ProductTestData.add(activity, proposalBO, product, null, "10000", "10", "20");
		main.getInsurance().setSeq("1");
		// The main insurance is added with amount 10000 and seq "1". computePrem has to succeed
		// before saving, so the stored premium is the computed one.
		assertTrue(main.computePrem(activity));
		assertTrue(service.saveProposal(proposalBO, activity));
		assertTrue(service.saveProposalApplicant(proposalBO, activity));
		assertTrue(service.saveProposalInsurat(proposalBO, activity));
		// The proposal row, the applicant, the insurants and the insurances are written in this
		// order. Each call is asserted, so a failed write stops the test here rather than showing
		// up later as a missing row.
		assertTrue(service.saveInsurace(proposalBO, activity, false));
		return proposalBO;
	}

	private ProposalManagementTable search(String title) {
		((EditText) activity.findViewById(R.id.pm_proposal_title)).setText(title);
		// Only the title is set here. The applicant and date fields keep whatever the test entered
		// earlier, so they filter as well.
		activity.findViewById(R.id.pm_proposal_button_query).performClick();
		JobScreens.settle();
		return (ProposalManagementTable) activity.findViewById(R.id.pm_table);
	}

	/** Picks the day so many days from today in the field's date dialog and returns it as the field shows it. */
	private String date(int field, int days) {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, days);
		activity.findViewById(field).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((DatePicker) dialog.findViewById(R.id.datePicker)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		dialog.findViewById(R.id.date_dialog_ok).performClick();
		return DateUtils.formatDate(day.getTime());
	}

	/** Scrolls to the list's bottom and pulls it up there, which loads the next page. */
	private static void pullUp(ProposalManagementTable table) {
		// setSelection(size - 1), which is 9 on a full first page, scrolls to the last row. The
		// following drag from y 400 up to y 0 is the pull-up that loads the next page.
		table.lView.setSelection(table.listitem.size() - 1);
		JobScreens.settle();
		table.lView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 400, 0));
		table.lView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 0, 0));
		JobScreens.settle();
	}

	/** Swipes the row open and presses the pop-up's button. */
	private void pop(ProposalManagementTable table, int row, int button) {
		table.onClick(table.lView, row, 2, 0, 0);
		// table.onClick opens the row's pop-up. The pop-up is found as the latest popup window
		// recorded by the application's shadow, and the button is pressed inside it.
		shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(button).performClick();
		JobScreens.settle();
	}

	static String text(String pdf) throws Exception {
		PdfReader reader = new PdfReader(pdf);
		StringBuilder sb = new StringBuilder();
		// iText numbers pages from 1, hence the bounds. A newline separates the pages so that text
		// does not run across a page break.
		for (int i = 1; i <= reader.getNumberOfPages(); i++) {
			sb.append(PdfTextExtractor.getTextFromPage(reader, i)).append('\n');
		}
		return sb.toString();
	}

	/** The service the system creates when the pop-up binds it. */
	private void serviceOnBind() {
		// The service is built anew for each call. The tests call this before every pop on
		// proposal_pdf, so every print binds to a freshly created service.
		PDFService pdfService = Robolectric.buildService(PDFService.class).create().get();
		shadowOf(activity.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(activity, PDFService.class), pdfService.onBind(null));
	}

	@Test
	public void printFromListWritesPdfWithApplicantAndPremiumAndMarksPrintedOnlyWhenWritten() throws Exception {
		save("PM1", "养老计划", "王五");
		save("PM2", "养老计划二", "赵六");
		JobScreens.openMenu(activity, "建议书管理");
		ProposalManagementTable table = search("养老");
		assertEquals(2, table.listitem.size());
		// The search's order is not asserted, so the row holding PM1 is looked up and the other
		// row is 1 - row.
		int row = "PM1".equals(table.listitem.get(0).get("id")) ? 0 : 1;

		serviceOnBind();
		pop(table, row, R.id.proposal_pdf);
		String text = text(Env.PROPOSAL_PDF_PATH + "PM1.pdf");
		assertTrue(text, text.contains("尊敬的王五先生"));
		// This total is the premium computePrem worked out in save for 112223 at 10000.
		assertTrue(text, text.contains("首年保费合计:920.00元"));
		assertEquals("Y", service.getProposal("PM1").getIsPrint());
		// the finished PDF is shown: lent to the viewer as a content URI that it may read
		assertShownToAViewer(activity, "PM1.pdf");

		// no PDF can be written where the folder is taken by a file
		File folder = new File(Env.PROPOSAL_PDF_PATH);
		File aside = new File(folder.getPath() + ".aside");
		// The output folder is moved aside and a plain file takes its name, so no PDF can be
		// written there. The finally block deletes the file and moves the folder back, so the
		// later steps find it again.
		assertTrue(folder.renameTo(aside));
		try {
			assertTrue(folder.createNewFile());
			serviceOnBind();
			pop(table, 1 - row, R.id.proposal_pdf);
			// A print that fails leaves PM2's isPrint at "N" and starts no viewer.
			assertEquals("N", service.getProposal("PM2").getIsPrint());
			assertNull(shadowOf(activity).getNextStartedActivity());
		} finally {
			folder.delete();
			aside.renameTo(folder);
		}

		// with no PDF viewer installed, the list says so
		shadowOf(activity.getApplication()).checkActivities(true);
		serviceOnBind();
		pop(table, row, R.id.proposal_pdf);
		assertTrue(JobScreens.texts(shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView()).contains("未找到可打开PDF的应用"));
	}

	static void assertShownToAViewer(ESalesActivity activity, String pdf) throws Exception {
		Intent shown = shadowOf(activity).getNextStartedActivity();
		assertEquals("application/pdf", shown.getType());
		assertEquals("content", shown.getData().getScheme());
		assertTrue((shown.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		try (InputStream in = activity.getContentResolver().openInputStream(shown.getData())) {
			// The bytes read through the content resolver must equal the file on disk, which shows
			// that the URI leads to the PDF just written. InputStream.readAllBytes needs Java 9 or
			// later.
			assertArrayEquals(Files.readAllBytes(Paths.get(Env.PROPOSAL_PDF_PATH + pdf)), in.readAllBytes());
		}
	}

	@Test
	public void listSearchesByTitleOpensAndDeletesFromThePopup() {
		save("PM1", "养老计划", "王五");
		save("PM2", "教育计划", "赵六");
		// Nine more proposals, PM3 to PM11, make eleven in all: one full page of 10 plus one row
		// for the next page.
		for (int i = 3; i <= 11; i++) {
			save("PM" + i, "保障计划", "孙七");
		}
		JobScreens.openMenu(activity, "建议书管理");
		// a page holds 10; pulling up at the bottom adds the eleventh, and no row twice
		ProposalManagementTable table = search("");
		assertEquals(10, table.listitem.size());
		pullUp(table);
		Set<String> ids = new HashSet<String>();
		for (Map<String, String> row : table.listitem) {
			ids.add(row.get("id"));
		}
		assertEquals(11, table.listitem.size());
		// The set has as many ids as there are rows, so the second page added no row already
		// shown.
		assertEquals(11, ids.size());

		EditText applicant = (EditText) activity.findViewById(R.id.pm_proposal_applicant_name);
		applicant.setText("王五");
		// The applicant name filters on its own here with an empty title. It is cleared afterwards
		// so that later searches filter by title only.
		table = search("");
		assertEquals(1, table.listitem.size());
		assertEquals("PM1", table.listitem.get(0).get("id"));
		applicant.setText("");

		table = search("教育");
		assertEquals(1, table.listitem.size());
		assertEquals("赵六", table.listitem.get(0).get("appnt_name"));

		pop(table, 0, R.id.proposal_delete);
		Dialog confirm = ShadowDialog.getLatestDialog();
		// Deleting asks for confirmation, and only after OK is the row gone from both the table
		// and the database.
		confirm.findViewById(R.id.message_dialog_ok).performClick();
		JobScreens.settle();
		assertEquals(0, table.listitem.size());
		assertNull(service.getProposal("PM2"));

		// made today: none from tomorrow on; an end day before the begin day is refused; the whole end day counts
		String tomorrow = date(R.id.pm_proposal_end_date, 1);
		// Both ends tomorrow: the proposals were saved today, so none match.
		date(R.id.pm_proposal_begin_date, 1);
		assertEquals(0, search("养老").listitem.size());
		date(R.id.pm_proposal_end_date, -1);
		// An end day of yesterday, before the begin day, is refused, and the field keeps tomorrow.
		assertEquals(tomorrow, ((TextView) activity.findViewById(R.id.pm_proposal_end_date)).getText().toString());
		date(R.id.pm_proposal_begin_date, 0);
		date(R.id.pm_proposal_end_date, 0);
		table = search("养老");
		// Begin and end both today find PM1, saved earlier today, so the end day is counted to its
		// last moment.
		assertEquals(1, table.listitem.size());
		pop(table, 0, R.id.proposal_modif);
		assertTrue(activity.getFragmentManager().findFragmentById(R.id.main_center) instanceof ProposalDesignFragment);
		assertEquals("PM1", ((App) activity.getApplication()).getProposalBO().getProposal().getId());
		// The 修改 button loads PM1 into App and shows ProposalDesignFragment with the personal name
		// field filled in.
		assertEquals("王五", ((EditText) activity.findViewById(R.id.pd_personal_realName)).getText().toString());
	}

	@Test
	public void bonusModeFromTheInsuranceFormSurvivesTheListsPrintAndTransfer() throws Exception {
		ProposalBO proposalBO = save("PM1", "年金计划", "王五");
		// the insurance as the insurance form fills it for 112222: each field by its attribute id, no deal type beforehand
		Insurance insurance = proposalBO.getInsuranceBOList().get(0).getInsurance();
		insurance.setProductCode("112222");
		insurance.setDealType(null);
		// The saved 112223 insurance is switched to 112222 with no deal type, and the product
		// detail is swapped to match.
		proposalBO.getInsuranceBOList().get(0).setProduct(ProductPool.getProductDetailByID("112222"));
		for (Attribute attribute : proposalBO.getInsuranceBOList().get(0).getProduct().getFormAttributeList()) {
			if ("select".equals(attribute.getType())) {
				// For each select attribute on the form, InterpreterWrapper.evalSet sets the first
				// item's id into the field named by the attribute id.
				new InterpreterWrapper().evalSet(attribute.getId(), attribute.getItemList().get(0).getId(), insurance);
			}
		}
		assertTrue(proposalBO.getInsuranceBOList().get(0).computePrem(activity));
		// Only the insurances are saved again. The proposal, applicant and insurant rows stay as
		// save wrote them.
		assertTrue(service.saveInsurace(proposalBO, activity, false));
		JobScreens.openMenu(activity, "建议书管理");
		ProposalManagementTable table = search("年金");

		serviceOnBind();
		pop(table, 0, R.id.proposal_pdf);
		assertEquals("Y", service.getProposal("PM1").getIsPrint());
		String text = text(Env.PROPOSAL_PDF_PATH + "PM1.pdf");
		// The extracted line must show this product's name, amount and premium of 1220.00 in one
		// run, as the PDF lays out its insurance table.
		assertTrue(text, text.contains("年金保险（甲款） 10000元 10年 5年 1220.00元"));
		// The same row's apply button leaves the list and shows PolicyInputFragment in
		// main_center.
		pop(table, 0, R.id.proposal_apply);
		assertTrue(activity.getFragmentManager().findFragmentById(R.id.main_center) instanceof PolicyInputFragment);
	}
}
