/*
 * Exercises the hand-off from a saved proposal to an application on a Robolectric activity. Each
 * test saves a proposal with product 112223 through ProposalManagementFragmentTest.save. It then
 * starts the transfer either from the management table's row pop-up or from the wizard's print
 * page. assertApplyShown checks that PolicyInputFragment fills R.id.main_center and that ApplyCI
 * finds the stored application by proposal id, with the same applicant and product. The wizard
 * test also binds a real PDFService, because applying from there is refused until a PDF has been
 * written.
 */
package com.cyderia.esales.client.proposal.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.view.View;
import android.widget.EditText;

import com.cyderia.esales.client.App;
import com.cyderia.esales.client.ESalesActivity;
import com.cyderia.esales.client.JobScreens;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.apply.ApplyCI;
import com.cyderia.esales.client.apply.ApplyScreens;
import com.cyderia.esales.client.apply.fragment.PolicyInputFragment;
import com.cyderia.esales.client.apply.vo.ApplyVO;
import com.cyderia.esales.client.proposal.model.Proposal;
import com.cyderia.esales.client.proposal.service.ProposalService;
import com.cyderia.esales.client.proposal.itext.service.PDFService;
import com.cyderia.esales.client.proposal.view.table.ProposalManagementTable;
import com.cyderia.esales.client.pub.Env;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

/**
 * Proposal to application: the list pop-up's "转投保" and the wizard's last step (after the proposal
 * is printed on its print page) hand the filled application to the policy input screen, which stores it.
 */
@RunWith(RobolectricTestRunner.class)
public class ProposalTransferApplyTest {

	/**
	 * Rebuilt by setUp before every test, after the apply screens have been installed.
	 */
	private ESalesActivity activity;

	@Before
	public void setUp() throws Exception {
		ApplyScreens.install();
		activity = JobScreens.mainScreen();
	}

	/** Saves a proposal as printed (the products must have their proposal printed before applying). */
	private void savePrinted(String id, String title, String name) {
		// Product 112223 is the code assertApplyShown later expects on the application's first
		// insurance.
		ProposalManagementFragmentTest.save(activity, id, title, name, "112223");
		ProposalService service = new ProposalService(activity);
		Proposal proposal = service.getProposal(id);
		// Setting the print flag and writing the row back marks the proposal printed without
		// producing a PDF, which the wizard test does by actually printing.
		proposal.setIsPrint("Y");
		assertTrue(service.updateProposal(proposal));
	}

	/** The policy input screen is shown on the proposal's application: applicant and product arrived. */
	private void assertApplyShown(String proposalId, String name) {
		// The message lists the latest pop-up's texts, so a failure shows what the app displayed
		// in place of the policy screen.
		assertTrue(JobScreens.texts(shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView()),
				activity.getFragmentManager().findFragmentById(R.id.main_center) instanceof PolicyInputFragment);
		// Reading the application back by proposal id proves it was stored as well as shown.
		ApplyVO apply = new ApplyCI(activity).findApplyByProposalId(proposalId);
		assertEquals(name, apply.getApplicant().getRealName());
		// Holds only if the transfer keeps the single saved product as the first insured's first
		// insurance.
		assertEquals("112223", apply.getInsuredList().get(0).getInsuranceList().get(0).getProductCode());
	}

	@Test
	public void listPopupTurnsProposalIntoApplication() {
		savePrinted("PT1", "养老计划", "王五");
		JobScreens.openMenu(activity, "建议书管理");
		((EditText) activity.findViewById(R.id.pm_proposal_title)).setText("养老计划");
		activity.findViewById(R.id.pm_proposal_button_query).performClick();
		JobScreens.settle();
		ProposalManagementTable table = (ProposalManagementTable) activity.findViewById(R.id.pm_table);
		// The title filter leaves the saved proposal as row 0; clicking its column 2 opens the row
		// pop-up that holds proposal_apply.
		table.onClick(table.lView, 0, 2, 0, 0);
		shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.proposal_apply).performClick();
		JobScreens.settle();
		assertApplyShown("PT1", "王五");
	}

	@Test
	public void wizardPrintsThenAppliesFromPrintPage() throws Exception {
		// The PDF template needs a CJK font at Env.TEMPLATE_FONTS_PATH, so a system font is copied
		// there, replacing any earlier copy, after creating the parent directory.
		File font = new File(Env.TEMPLATE_FONTS_PATH);
		font.getParentFile().mkdirs();
		Files.copy(Paths.get("/usr/share/fonts/truetype/wqy/wqy-microhei.ttc"), font.toPath(), StandardCopyOption.REPLACE_EXISTING);
		// Unlike savePrinted, the print flag is left unset here, so the first "next" must be
		// refused.
		ProposalManagementFragmentTest.save(activity, "PT2", "教育计划", "赵六", "112223");
		ProposalManagementFragmentTest.openInWizard(activity, "PT2");
		activity.findViewById(R.id.proposal_design_printinfo_radiobutton).performClick();
		JobScreens.settle();
		// not printed yet: applying is refused
		activity.findViewById(R.id.pd_nextbutton).performClick();
		JobScreens.settle();
		String popup = JobScreens.texts(shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView());
		assertTrue(popup, popup.contains("请先生成建议书再投保"));
		// After the refusal the wizard stays on the design screen instead of moving to policy
		// input.
		assertTrue(activity.getFragmentManager().findFragmentById(R.id.main_center) instanceof ProposalDesignFragment);

		// print: confirm, the service the system binds writes the PDF
		PDFService pdfService = Robolectric.buildService(PDFService.class).create().get();
		// Robolectric starts no service on bindService; registering this component with the
		// created service's binder hands that binder to the activity's bind call, so printing runs
		// in the test process.
		shadowOf(activity.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(activity, PDFService.class), pdfService.onBind(null));
		activity.findViewById(R.id.print_pdf).performClick();
		// Printing asks for confirmation first; the PDF is written only after OK.
		ShadowDialog.getLatestDialog().findViewById(R.id.message_dialog_ok).performClick();
		JobScreens.settle();
		// The file is named after the proposal id; a non-zero length shows content was written,
		// not just an empty file created.
		assertTrue(new File(Env.PROPOSAL_PDF_PATH + "PT2.pdf").length() > 0);
		// The open-PDF button appearing shows the page registered the finished print.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.open_print_pdf).getVisibility());

		// The same "next" button that was refused before now proceeds, because the proposal has
		// been printed.
		activity.findViewById(R.id.pd_nextbutton).performClick();
		JobScreens.settle();
		assertApplyShown("PT2", "赵六");
	}
}
