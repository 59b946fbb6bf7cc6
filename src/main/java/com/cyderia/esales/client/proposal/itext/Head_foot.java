/*
 * Page event that, from the second page on, draws an optional header table above the top margin
 * and an optional footer table below the bottom margin. When a footer is set, it also draws a
 * "第N页" page label. The tables come from the constructor or setters and are reused on every page,
 * so they must be set before pages are finished. The label font comes from getFont, which loads a
 * base font through XmlConast on each call.
 */
package com.cyderia.esales.client.proposal.itext;

import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.ExceptionConverter;
import com.itextpdf.text.Font;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.ColumnText;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfTemplate;
import com.itextpdf.text.pdf.PdfWriter;
import com.cyderia.esales.client.proposal.itext.sax.XmlConast;

public class Head_foot extends PdfPageEventHelper {
	private PdfPTable head = null;
	private PdfPTable foot = null;


	public Head_foot(){

    }
    public Head_foot(PdfPTable head){
        this.head = head;

    }
    public PdfPTable getFoot() {
		return foot;
	}

	public void setFoot(PdfPTable foot) {
		this.foot = foot;
	}

    public void setHeader( PdfPTable head){
        this.head = head;
    }
    public PdfTemplate tpl;
    public BaseFont bf;
    public void onEndPage(PdfWriter writer,Document document) {

      try {
          Rectangle page = document.getPageSize();
          // head (not drawn on the first page)
          if(head !=null){
              if(writer.getPageNumber() == 1){

              }else {
                  // The table spans the content area, page width minus both margins, and this
                  // width must be set before its rows are written.
                  head.setTotalWidth(page.getWidth() - document.leftMargin() - document.rightMargin());
                  // Rows 0 to -1 mean all rows; the y value is the table's top edge, chosen so its
                  // bottom sits 10 units above the top margin line.
                  head.writeSelectedRows(0, -1, document.leftMargin(),
                          (page.getHeight() - document.topMargin() + head.getTotalHeight()+10), writer.getDirectContent());
              }
          }
          
          // foot and page number (not drawn on the first page)
          if (foot!=null) {
            if(writer.getPageNumber() == 1){

                }else {
                    foot.setTotalWidth(page.getWidth() - document.leftMargin() - document.rightMargin());
                    // Top edge 20 units below the bottom margin, so with a margin of 50 the table
                    // starts at y 30.
                    foot.writeSelectedRows(0, -1, document.leftMargin(),
                      document.bottomMargin()-20, writer.getDirectContent());
               	// x is the content width, right minus left: on a 595-wide page with 50 margins
               	// that is 545 - 50 = 495; y is fixed 10 units above the page bottom.
               	ColumnText.showTextAligned(writer.getDirectContent(),
                            Element.ALIGN_BASELINE, new Phrase(
                                    " 第"+writer.getPageNumber()+"页",getFont()),
                            document.right() - document.left(),10 , 0);
            }
          }
      }
      catch(Exception e) {
          throw new ExceptionConverter(e);
      }
    }
    
  //添加字体
    public Font getFont(){
		// Identity-H encoding lets the Chinese label text be encoded; the font is size 10, normal
		// style.
		BaseFont simsunBaseFont = XmlConast.getBaseFont(BaseFont.IDENTITY_H, false);
		//字体对象，将字体放入字体对象
		Font simsun = new Font(simsunBaseFont, 10,Font.NORMAL);
		return simsun;
	}

}
