/*
 * Stamps a page number, centred below the bottom content edge, on each finished page as an iText
 * page event. The pageOffset counter is shared across pages and is advanced before use, so the
 * first number drawn is pageOffset + 1. When roman is set, the number goes through romanValue and
 * is drawn in lowercase Roman numerals.
 */
package com.cyderia.esales.client.proposal.itext;

import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.ExceptionConverter;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.ColumnText;
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfWriter;

public class Bottom_PageNumber extends PdfPageEventHelper{
    public int pageOffset = 0;
    public boolean roman = false;

    /**
     * Values in ascending order, including the subtractive pairs; each entry must stay
     * index-aligned with rn_string.
     */
    private static final int rn_value[] = {
        1,4,5,9,10,40,50,90,100,400,500,900,1000
    };
    private static final String rn_string[] = {
        "I","IV","V","IX","X","XL","L","XC","C","CD","D","CM", "M"
    };
    public static String romanValue(int value){
        String romaval = "";
        int  value_left = (int) value;
        // Greedy conversion from the largest value down: 14 takes X (4 left), then IV, giving
        // "xiv"; zero or a negative number gives an empty string.
        for (int i = rn_value.length -1; i >= 0; i--){
            while (rn_value[i] <= value_left){
                romaval += rn_string[i];
                value_left -= rn_value[i];
            }
        }
        return romaval.toLowerCase();
    }

    public void onEndPage(PdfWriter writer,Document document) {
      try {
        System.out.println(writer.getPageNumber()+"writer.getPageNumber()"+"pageOffset="+pageOffset+"dd");
        // With pageOffset 0 the first page prints 1, and the field keeps the last number printed.
        int n = ++pageOffset;
        String ns;
        if (roman) {
            ns = romanValue(n);
        }else {
            ns = "" + n ;
        }

        // x is the midpoint between the content edges; y is 20 units below the bottom content
        // edge.
        ColumnText.showTextAligned(writer.getDirectContent(),
                Element.ALIGN_CENTER, new Phrase(ns),
                (document.right() + document.left()) / 2,
                document.bottom() - 20, 0);

      }        catch(Exception e) {
          throw new ExceptionConverter(e);
      }
    }
}
