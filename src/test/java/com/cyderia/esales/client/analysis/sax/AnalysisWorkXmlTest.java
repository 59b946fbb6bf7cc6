/*
 * Writes a solid blue JPEG chart into the child_edu folder under the chart path. It then builds a
 * two-column family table and runs AnalysisWorkXml.Prase over the class-path template, passing a
 * map with the output path, the titles, the chart path and a one-item BO list. Finally it reopens
 * the written PDF with iText and counts the image draw operators over every page. It expects at
 * least two pages and exactly one image drawn.
 */
package com.cyderia.esales.client.analysis.sax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.cyderia.esales.client.analysis.bo.AnalysisPDFBO;
import com.cyderia.esales.client.proposal.itext.TableHeadData;
import com.cyderia.esales.client.pub.Env;
import com.itextpdf.text.pdf.PdfReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The analysis PDF written from the class-path template default2.xml. */
@RunWith(RobolectricTestRunner.class)
public class AnalysisWorkXmlTest {

	@Test
	public void writesPdfWithTheSavedChartOfTheCurrentKindOnce() throws Exception {
		// The chart is saved in the child_edu folder of the chart path, and the same file path is
		// handed to the writer below as Cchartz.
		File chartDir = new File(Env.ANALYSIS_CHART_PATH + "child_edu/");
		chartDir.mkdirs();
		Bitmap chart = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
		chart.eraseColor(Color.BLUE);
		File chartFile = new File(chartDir, "child_edu.jpg");
		FileOutputStream jpg = new FileOutputStream(chartFile);
		chart.compress(Bitmap.CompressFormat.JPEG, 90, jpg);
		jpg.close();

		TableHeadData table = new TableHeadData();
		table.setColumns(2);
		table.setWidths(new float[] { 100F, 100F });
		ArrayList<TableHeadData> cells = new ArrayList<TableHeadData>();
		// Four one-column cells in a two-column table make one header row and one data row: Name,
		// Age, then Li, 8.
		for (String text : new String[] { "Name", "Age", "Li", "8" }) {
			TableHeadData cell = new TableHeadData();
			cell.setData(text);
			cell.setColumns(1);
			cell.setColspan(1);
			cells.add(cell);
		}
		table.setHeaderData(cells);
		AnalysisPDFBO bo = new AnalysisPDFBO();
		bo.setFamilyTable(table);
		ArrayList<AnalysisPDFBO> list = new ArrayList<AnalysisPDFBO>();
		list.add(bo);

		File pdf = new File(Env.ANALYSIS_PDF_PATH, "A1.pdf");
		// The PDF folder may not exist yet in a fresh run, so it is created before the writer
		// opens the file.
		pdf.getParentFile().mkdirs();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("document", pdf.getPath());
		map.put("customerName", "Li");
		map.put("ztitle", "Family");
		map.put("btitle", "Education");
		map.put("Cchartz", chartFile.getPath());
		map.put("list", list);

		new AnalysisWorkXml().Prase(getClass().getClassLoader().getResourceAsStream("template/default2.xml"), map);

		PdfReader reader = new PdfReader(pdf.getPath());
		int draws = 0;
		for (int i = 1; i <= reader.getNumberOfPages(); i++) {
			// Each page's content stream is read as ISO-8859-1 so every byte maps to one char;
			// each match of an image name followed by Do is one XObject paint, so a document that
			// places a single chart counts 1.
			Matcher m = Pattern.compile("/img\\d+ Do").matcher(new String(reader.getPageContent(i), "ISO-8859-1"));
			while (m.find()) {
				draws++;
			}
		}
		assertTrue(reader.getNumberOfPages() >= 2);
		// only the whole child-education chart is named: the template's other charts are left
		// out, not replaced by the last image loaded
		assertEquals(1, draws);
	}
}
