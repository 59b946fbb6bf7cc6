/*
 * Tests WorkXml.Prase, which reads an XML template stream and a map of values and writes a PDF to
 * the path given under "document". setUp must copy a CJK font to Env.TEMPLATE_FONTS_PATH and
 * create the PDF directory before any Prase call. Each test reads the written file back with
 * iText's PdfReader and text extractor. The default-template test checks placeholders filled from
 * the map and chapters dropped by the print options. The inline-template test checks that a hidden
 * chapter keeps its page break and that the pageSize attribute applies.
 */
package com.cyderia.esales.client.proposal.itext.sax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyderia.esales.client.proposal.bo.PrintOptionsBO;
import com.cyderia.esales.client.proposal.itext.TableHeadData;
import com.cyderia.esales.client.proposal.itext.bo.PDFInsurantBO;
import com.cyderia.esales.client.proposal.model.Proposal;
import com.cyderia.esales.client.pub.Env;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The proposal PDF from the class-path template: the template font is the Debian CJK font that
 * the server stand-in ships as fonts/simsun.ttc.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkXmlTest {

	/**
	 * Both tests write and read back the same P1.pdf, overwriting it each time.
	 */
	private String pdf;

	@Before
	public void setUp() throws Exception {
		File font = new File(Env.TEMPLATE_FONTS_PATH);
		font.getParentFile().mkdirs();
		Files.copy(Paths.get("/usr/share/fonts/truetype/wqy/wqy-microhei.ttc"), font.toPath(), StandardCopyOption.REPLACE_EXISTING);
		new File(Env.PROPOSAL_PDF_PATH).mkdirs();
		pdf = Env.PROPOSAL_PDF_PATH + "P1.pdf";
	}

	/**
	 * Builds one table cell of width one column that spans colspan of the table's columns.
	 */
	private static TableHeadData cell(String data, int colspan) {
		TableHeadData t = new TableHeadData();
		t.setData(data);
		t.setAlign(1);
		t.setColumns(1);
		t.setColspan(colspan);
		return t;
	}

	private static String text(PdfReader reader) throws Exception {
		StringBuilder sb = new StringBuilder();
		// iText numbers pages from 1, so the loop runs up to and including getNumberOfPages; a
		// newline separates the pages' texts.
		for (int i = 1; i <= reader.getNumberOfPages(); i++) {
			sb.append(PdfTextExtractor.getTextFromPage(reader, i)).append('\n');
		}
		return sb.toString();
	}

	@Test
	public void defaultTemplateWritesApplicantAndFirstYearPremium() throws Exception {
		Proposal proposal = new Proposal();
		// The print options chosen here decide which template chapters PrintOptionsBO lets
		// through; only two are picked.
		proposal.setPrintOptions("02,05");
		TableHeadData insuranceTable = new TableHeadData();
		insuranceTable.setColumns(2);
		List<TableHeadData> cells = new ArrayList<TableHeadData>();
		cells.add(cell("险种名称", 1));
		cells.add(cell("保费", 1));
		cells.add(cell("终身寿险", 1));
		cells.add(cell("1234.5元", 1));
		// A colspan of 2 stretches the total across both columns of the two-column table.
		cells.add(cell("首年保费合计:1234.5元", 2));
		insuranceTable.setHeaderData(cells);
		PDFInsurantBO insurant = new PDFInsurantBO();
		insurant.setCustomerName("李四(先生)");
		insurant.setInsuranceTable(insuranceTable);
		List<PDFInsurantBO> list = new ArrayList<PDFInsurantBO>();
		list.add(insurant);
		Map<String, Object> map = new HashMap<String, Object>();
		// The keys are the names the template refers to; "document" is where Prase writes the PDF.
		map.put("document", pdf);
		map.put("proposalID", "P1");
		map.put("customerName", "张三先生");
		map.put("foreWord", "感谢您的信任");
		map.put("printOptions", new PrintOptionsBO(proposal));
		map.put("list", list);

		// The default template is loaded from the test class path, not from a file on disk.
		new WorkXml().Prase(getClass().getClassLoader().getResourceAsStream("template/default.xml"), map);

		PdfReader reader = new PdfReader(pdf);
		String text = text(reader);
		assertTrue(text, text.contains("尊敬的张三先生"));
		assertTrue(text, text.contains("李四(先生)"));
		assertTrue(text, text.contains("首年保费合计:1234.5元"));
		// cover (01), company (03), epilogue (09) and benefit (06/07) pages are not chosen
		assertFalse(text, text.contains("结束语"));
		// Two chosen options give two pages.
		assertEquals(2, reader.getNumberOfPages());
		// the template asks for A4
		assertEquals(PageSize.A4.getWidth(), reader.getPageSize(1).getWidth(), 0.5f);
	}

	@Test
	public void hiddenChapterKeepsItsPageBreakAndPageSizeApplies() throws Exception {
		// A three-chapter template in which chapter TWO is shown only if ${two} is true and asks
		// to start a new page.
		String template = "<itext pageSize=\"A5\">"
				+ "<charpter text=\"ONE\" loading=\"20\"><paragraph text=\"first\" /></charpter>"
				+ "<charpter text=\"TWO\" nextPage=\"yes\" isShow=\"${two}\" loading=\"20\"><paragraph text=\"hidden\" /></charpter>"
				+ "<charpter text=\"THREE\" loading=\"20\"><paragraph text=\"third\" /></charpter>"
				+ "</itext>";
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("document", pdf);
		// Boolean.FALSE hides chapter TWO.
		map.put("two", Boolean.FALSE);

		new WorkXml().Prase(new ByteArrayInputStream(template.getBytes(StandardCharsets.UTF_8)), map);

		PdfReader reader = new PdfReader(pdf);
		// Two pages mean TWO's content is dropped but its nextPage break still pushes THREE onto
		// page 2.
		assertEquals(2, reader.getNumberOfPages());
		assertTrue(PdfTextExtractor.getTextFromPage(reader, 1).contains("first"));
		assertFalse(text(reader).contains("hidden"));
		assertTrue(PdfTextExtractor.getTextFromPage(reader, 2).contains("third"));
		// The template's pageSize="A5" sets the page width, compared within half a point.
		assertEquals(PageSize.A5.getWidth(), reader.getPageSize(1).getWidth(), 0.5f);
	}
}
