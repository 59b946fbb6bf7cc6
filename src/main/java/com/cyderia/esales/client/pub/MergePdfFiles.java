/*
 * Joins PDFs in array order into one output file using iText's PdfCopy. It copies every page of
 * each reader and releases the reader before opening the next one. Any failure is logged and
 * reported as false rather than thrown.
 */
package com.cyderia.esales.client.pub;

import com.cyderia.esales.client.pub.utils.LogUtils;
import com.itextpdf.text.Document;
import com.itextpdf.text.pdf.PdfCopy;
import com.itextpdf.text.pdf.PdfReader;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Joins PDF files, in order, into one.
 */
public class MergePdfFiles {

	/** Copies every page of the files (null entries are skipped) into out; false on failure. */
	public static boolean mergePdfFiles(String[] files, String out) {
		Document document = null;
		try {
			// Creates the output directory first, because FileOutputStream fails if the parent
			// directory is missing.
			File parent = new File(out).getParentFile();
			if (parent != null) {
				parent.mkdirs();
			}
			document = new Document();
			PdfCopy copy = new PdfCopy(document, new FileOutputStream(out));
			document.open();
			for (String file : files) {
				if (file == null) {
					continue;
				}
				PdfReader reader = new PdfReader(file);
				// iText numbers pages from 1, so a 3-page file copies pages 1, 2 and 3.
				for (int page = 1; page <= reader.getNumberOfPages(); page++) {
					copy.addPage(copy.getImportedPage(reader, page));
				}
				// freeReader flushes what was taken from this reader, so it can be closed before
				// the next file is read.
				copy.freeReader(reader);
				reader.close();
			}
			return true;
		} catch (Exception e) {
			LogUtils.logError(MergePdfFiles.class, "mergePdfFiles: " + e.getMessage());
			return false;
		} finally {
			// Closing the document writes the rest of the PDF. If that close throws, this return
			// replaces an earlier true with false.
			if (document != null && document.isOpen()) {
				try {
					document.close();
				} catch (RuntimeException e) {
					LogUtils.logError(MergePdfFiles.class, "mergePdfFiles: " + e.getMessage());
					return false;
				}
			}
		}
	}
}
