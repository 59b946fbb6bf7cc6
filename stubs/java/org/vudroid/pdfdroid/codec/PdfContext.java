/*
 * Stand-in for the vudroid PDF viewer library (org.vudroid.*): its native PDF codec context. Here
 * the file is read with iText, and a page is its text as iText extracts it.
 */
package org.vudroid.pdfdroid.codec;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class PdfContext {
    private PdfReader reader;

    /** Opens the PDF file; a file that is not a PDF throws IOException. */
    public void openDocument(File file) throws IOException {
        reader = new PdfReader(new FileInputStream(file));
    }

    public int getPageCount() {
        return reader == null ? 0 : reader.getNumberOfPages();
    }

    /** The text of one page (from 0). */
    public String pageText(int index) throws IOException {
        return PdfTextExtractor.getTextFromPage(reader, index + 1);
    }

    /** Closes the open file. */
    public void recycle() {
        if (reader != null) {
            reader.close();
            reader = null;
        }
    }
}
