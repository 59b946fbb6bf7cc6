/*
 * Chapter-level Section that carries a single number and reports itself as a non-nestable iText
 * CHAPTER. Besides its title and number it holds a page size picked from a short name such as "a4"
 * or "b5", a string type that defaults to "2", and a show flag that defaults to true. This class
 * only stores those three values; it never reads them itself.
 */
package com.cyderia.esales.client.proposal.itext;

import com.itextpdf.text.Element;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.Section;

import java.util.ArrayList;

public class Chapter extends Section{
	private static final long serialVersionUID = 1791000695779357361L;
	/**
	 * Null until setPageSize matches a name; public, so it can also be assigned directly.
	 */
	public Rectangle pageSize;

	private String type = "2";
	public String getType() {
    	return this.type;
    }
    
    public void setType(String type) {
    	this.type = type;
    }
	private boolean isShow=true;
	public boolean isShow() {
		return isShow;
	}

	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}
	public Rectangle getPageSize(){
		return pageSize;
	}
    /**
     * Only the first two characters count, case-insensitively: "A4" and "a4x" both give A4. Any
     * first character other than 'a' selects the B series, so "c5" gives B5. A non-digit second
     * character leaves the earlier size unchanged. A one-character string throws
     * StringIndexOutOfBoundsException, and null throws NullPointerException.
     */
    public void setPageSize(String pgSize) {
    	String tag = pgSize.toLowerCase();
    	
    	if (tag.charAt(0) == 'a') {
			
		
		    switch (tag.charAt(1)) {
		    case '0':
		    	this.pageSize = PageSize.A0;
		        break;
		    case '1':
		    	this.pageSize = PageSize.A1;
		        break;
		    case '2':
		    	this.pageSize = PageSize.A2;
		
		        break;
		    case '3':
		    	this.pageSize = PageSize.A3;
		
		        break;
		    case '4':
		    	this.pageSize = PageSize.A4;
		
		        break;
		    case '5':
		    	this.pageSize = PageSize.A5;
		
		        break;
		    case '6':
		    	this.pageSize = PageSize.A6;
		
		        break;
		    case '7':
		    	this.pageSize = PageSize.A7;
		
		        break;
		    case '8':
		    	this.pageSize = PageSize.A8;
		
		        break;
		    case '9':
		    	this.pageSize = PageSize.A9;
		
		        break;
		    default:
		        break;
		    }
		}else {
			switch (tag.charAt(1)) {
		    case '0':
		    	this.pageSize = PageSize.B0;
		        break;
		    case '1':
		    	this.pageSize = PageSize.B1;
		        break;
		    case '2':
		    	this.pageSize = PageSize.B2;
		
		        break;
		    case '3':
		    	this.pageSize = PageSize.B3;
		
		        break;
		    case '4':
		    	this.pageSize = PageSize.B4;
		
		        break;
		    case '5':
		    	this.pageSize = PageSize.B5;
		
		        break;
		    case '6':
		    	this.pageSize = PageSize.B6;
		
		        break;
		    case '7':
		    	this.pageSize = PageSize.B7;
		
		        break;
		    case '8':
		    	this.pageSize = PageSize.B8;
		
		        break;
		    case '9':
		    	this.pageSize = PageSize.B9;
		
		        break;
		    default:
		        break;
		    }
		}
    }
    /**
     * Constructs a Chapter-object.
     *
     * @param number		the Chapternumber
     */
    public Chapter(int number) {
		// Passes a null title and depth 1 to Section, then replaces the number list with just this
		// chapter's number; this form always starts a new page.
		super(null, 1);
		this.numbers = new ArrayList<Integer>();
		numbers.add(Integer.valueOf(number));
		this.triggerNewPage = true;
    }

    /**
     * Constructs a Chapter-object.
     *
     * @param title	the Chaptertitle
     * @param number	the Chapternumber
     */
    public Chapter(Paragraph title, int number, boolean triggerNewPage) {
		// Same set-up with a title and a page break chosen by the caller.
		super(title, 1);
		this.numbers = new ArrayList<Integer>();
		numbers.add(Integer.valueOf(number));
		this.triggerNewPage = triggerNewPage;
    }

    /**
     * Constructs a Chapter-object.
     *
     * @param title	the Chaptertitle (as a String)
     * @param number	the Chapternumber
     */
    public Chapter(String title, int number, boolean triggerNewPage) {
		// Wraps the text in a plain Paragraph and delegates.
		this(new Paragraph(title), number, triggerNewPage);
    }

    /**
     * Gets the type of the text element.
     *
     * @return	a type
     */

    @Override
	public int type() {
		return Element.CHAPTER;
    }

    /**
     * Checks if this object is a chapter or a section.
     *
     * @return	false
     */

    @Override
	public boolean isNestable() {
		// Returning false keeps the chapter from being added inside another section.
		return false;
    }

}
