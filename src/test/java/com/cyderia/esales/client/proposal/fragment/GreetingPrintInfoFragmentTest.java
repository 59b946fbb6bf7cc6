/*
 * Installs product and code data, commits the greeting list read from the download stub, saves
 * proposal PG1 and opens it in the design wizard. The test then walks the greeting page and the
 * print page. Each page change through pd_nextbutton or pd_prebutton is expected to save the
 * proposal, so the assertions read it back through ProposalService. The last part places the PDF
 * template and a font where Env expects them and binds a Robolectric-built PDFService to the
 * application. It then prints and checks the extracted text and the intent handed to a viewer. The
 * helpers all share the activity field, which the test sets before any of them is called.
 */
package com.cyderia.esales.client.proposal.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.cyderia.esales.client.App;
import com.cyderia.esales.client.ESalesActivity;
import com.cyderia.esales.client.JobScreens;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.proposal.ProposalCI;
import com.cyderia.esales.client.proposal.itext.service.PDFService;
import com.cyderia.esales.client.proposal.model.Greeting;
import com.cyderia.esales.client.proposal.model.Proposal;
import com.cyderia.esales.client.proposal.service.ProposalService;
import com.cyderia.esales.client.pub.Env;
import com.cyderia.esales.client.pub.utils.JsonUtils;
import com.cyderia.esales.client.system.response.GreetingResponse;
import com.cyderia.esales.client.view.ItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.HashSet;

/**
 * The wizard's greeting and print pages on a saved proposal: the chosen foreword and epilogue,
 * print items, benefit interval and title land on the proposal and are saved with it, and the
 * PDF printed there holds the ticked items.
 */
@RunWith(RobolectricTestRunner.class)
public class GreetingPrintInfoFragmentTest {

	/**
	 * Set at the start of the test. click, select and text all look views up in it, so calling
	 * them before it is set throws NullPointerException.
	 */
	private ESalesActivity activity;

	private void click(int id) {
		activity.findViewById(id).performClick();
		// Every click is followed by JobScreens.settle, as each step in these tests is, before
		// anything on screen is read.
		JobScreens.settle();
	}

	/** Selects the spinner entry whose id/key is key. */
	private void select(int spinnerId, String key) {
		Spinner spinner = (Spinner) activity.findViewById(spinnerId);
		for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
			Object item = spinner.getAdapter().getItem(i);
			// && binds tighter than ||, so each half is a type test plus its own key test. A
			// Greeting matches by its id turned into a string, and an ItemView matches by its key.
			// Other item types never match and leave the selection as it was.
			if (item instanceof Greeting && key.equals(String.valueOf(((Greeting) item).getId()))
					|| item instanceof ItemView && key.equals(((ItemView) item).getKey())) {
				// The loop does not stop at a match, so if two entries share a key the last one is
				// selected. Passing false selects it without animation.
				spinner.setSelection(i, false);
			}
		}
		JobScreens.settle();
	}

	private String text(int id) {
		return ((EditText) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void greetingsAndPrintSettingsAreKeptOnTheProposal() throws Exception {
		ProposalManagementFragmentTest.install();
		activity = JobScreens.mainScreen();
		// the greetings as the data download stores them
		String greetings = new String(Files.readAllBytes(Paths.get("stubs/server/data/download/updateGreeting/greetings.json")), "UTF-8");
		assertTrue(new ProposalCI().commintGreeting(activity,
				((GreetingResponse) JsonUtils.json2Obj(GreetingResponse.class, "{greetingList:" + greetings + "}")).greetingList));
		ProposalManagementFragmentTest.save(activity, "PG1", "养老计划", "王五", "112223");
		ProposalService service = new ProposalService(activity);
		ProposalManagementFragmentTest.openInWizard(activity, "PG1");
		App app = (App) activity.getApplication();

		click(R.id.proposal_design_greetinginfo_radiobutton);
		select(R.id.pd_greetinginfo_start, "2");
		select(R.id.pd_greetinginfo_end, "4");
		// The field's text is passed as the failure message, so a mismatch prints the whole
		// foreword.
		assertTrue(text(R.id.pd_greetinginfo_start_edit), text(R.id.pd_greetinginfo_start_edit).startsWith("尊敬的客户：爱是责任"));
		assertEquals("感谢您的信任，我将竭诚为您提供专业、周到的服务。", text(R.id.pd_greetinginfo_end_edit));
		// Before any save, the choice already sits on the proposal held by App. The database copy
		// is checked only after the page change.
		assertEquals(Long.valueOf(2), app.getProposalBO().getProposal().getForeWordID());

		// the wizard saves the proposal on leaving the page
		click(R.id.pd_nextbutton);
		// Confirms that the wizard moved to PrintInfoFragment, so the save made on leaving the
		// page has run before getProposal reads it.
		assertTrue(activity.getFragmentManager().findFragmentById(R.id.proposal_design_fragment) instanceof PrintInfoFragment);
		Proposal saved = service.getProposal("PG1");
		assertEquals(Long.valueOf(2), saved.getForeWordID());
		assertEquals(Long.valueOf(4), saved.getEpiLogueID());

		// print items, benefit interval and title
		((CheckBox) activity.findViewById(R.id.proposal_print_checkbox).findViewWithTag("08")).performClick();
		select(R.id.pd_printinfo_interets_interval, "5");
		((EditText) activity.findViewById(R.id.pd_personal_proposal_title)).setText("王五的养老计划");
		click(R.id.pd_prebutton);
		saved = service.getProposal("PG1");
		// Compared as sets because the test fixes no order in the stored string. "02" and "05"
		// come from save, and "08" is the box ticked above.
		assertEquals(new HashSet<String>(Arrays.asList("02", "05", "08")),
				new HashSet<String>(Arrays.asList(saved.getPrintOptions().split(","))));
		assertEquals(Integer.valueOf(5), saved.getPrintInterval());
		assertEquals("王五的养老计划", saved.getTitle());
		// back on the greeting page, the saved choice is shown again
		assertEquals(Long.valueOf(2), ((Greeting) ((Spinner) activity.findViewById(R.id.pd_greetinginfo_start)).getSelectedItem()).getId());

		// printed with 前言, 利益说明 and 投保人信息 ticked as well, from the product's template as the download lays it out
		click(R.id.pd_nextbutton);
		// These three tags are ticked on top of the "02", "05" and "08" already saved, so the PDF
		// holds all six sections.
		for (String option : new String[] { "04", "06", "10" }) {
			((CheckBox) activity.findViewById(R.id.proposal_print_checkbox).findViewWithTag(option)).performClick();
		}
		new File(Env.PDF_TEMPLATE_PATH).mkdirs();
		new File(Env.TEMPLATE_FONTS_PATH).getParentFile().mkdirs();
		// The template and the font are copied into Env's folders with REPLACE_EXISTING so that a
		// rerun overwrites them. The font comes from the host's system folder, and the copy throws
		// NoSuchFileException where that file is absent.
		Files.copy(Paths.get("stubs/server/data/download/downloadTemplate/pdf/proposal.xml"), Paths.get(Env.PDF_TEMPLATE_PATH + "proposal.xml"), StandardCopyOption.REPLACE_EXISTING);
		Files.copy(Paths.get("/usr/share/fonts/truetype/wqy/wqy-microhei.ttc"), Paths.get(Env.TEMPLATE_FONTS_PATH), StandardCopyOption.REPLACE_EXISTING);
		// Robolectric builds and creates the service. Its binder is registered for PDFService's
		// component so that the print's bindService call connects to this instance.
		PDFService pdfService = Robolectric.buildService(PDFService.class).create().get();
		shadowOf(activity.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(activity, PDFService.class), pdfService.onBind(null));
		click(R.id.print_pdf);
		// The print shows a dialog, and its OK button is pressed before settling so that the PDF
		// gets written.
		ShadowDialog.getLatestDialog().findViewById(R.id.message_dialog_ok).performClick();
		JobScreens.settle();
		// The text is extracted page by page by the iText helper in
		// ProposalManagementFragmentTest, and the whole text is used as the failure message below.
		String pdf = ProposalManagementFragmentTest.text(Env.PROPOSAL_PDF_PATH + "PG1.pdf");
		assertTrue(pdf, pdf.contains("前言") && pdf.contains("为王五先生设计保险计划"));
		assertTrue(pdf, pdf.contains("投保人：王五"));
		assertTrue(pdf, pdf.contains("祝福语") && pdf.contains("衷心祝愿王五先生及家人"));
		// the product's benefit text
		assertTrue(pdf, pdf.contains("领取生存金10000元的5%"));
		// the page's open button lends it to a PDF viewer
		click(R.id.open_print_pdf);
		ProposalManagementFragmentTest.assertShownToAViewer(activity, "PG1.pdf");
	}
}
