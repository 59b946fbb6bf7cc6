/*
 * Plain holder for the settings of one generated PDF. It keeps the margins (each defaults to 50),
 * metadata strings, two boolean flags, the page-event objects to attach, a page size, a type
 * string and the array of PageElement items for the body. Each getter returns its field exactly as
 * set, with no checks or copies, so arrays and event objects are shared with the caller. Fields
 * that are never set stay null or false.
 */
package com.cyderia.esales.client.proposal.itext;

import com.itextpdf.text.Rectangle;

public class DocumentObject {
	//默认左右边距和上下边距均为50
	private int leftMarin=50;//左边距
	private int topMarin=50;//上边距
	private int rightMarin=50;//右边距
	private int bottomMarin=50;//下边距
	private String title;//标题
	private String subject;//主题
	private String author;//作者
	private String creator;//创建者
	private String keywords;//关键字
	/**
	 * producer and creationDate are on/off flags, not the values themselves.
	 */
	private boolean producer;//生产者
	private boolean creationDate;//创建日期
	
	/**
	 * Page events: Head_foot draws header and footer tables, and Bottom_PageNumber draws centred
	 * page numbers.
	 */
	private Head_foot headfoot;
	private Bottom_PageNumber bpnumber;
	private FPage fpage;
	
	private Rectangle pagesize;
	private String type;
	/**
	 * Body content in order; each entry wraps one iText Element.
	 */
	private PageElement[] pageElement;
	public PageElement[] getPageElement() {
		return pageElement;
	}
	/**
	 * Stores the array reference itself, so later changes made through the caller's array show up
	 * here.
	 */
	public void setPageElement(PageElement[] pageElement) {
		this.pageElement = pageElement;
	}
	public Rectangle getPagesize() {
		return pagesize;
	}
	public void setPagesize(Rectangle pagesize) {
		this.pagesize = pagesize;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public int getLeftMarin() {
		return leftMarin;
	}
	public void setLeftMarin(int leftMarin) {
		this.leftMarin = leftMarin;
	}
	public int getTopMarin() {
		return topMarin;
	}
	public void setTopMarin(int topMarin) {
		this.topMarin = topMarin;
	}
	public int getRightMarin() {
		return rightMarin;
	}
	public void setRightMarin(int rightMarin) {
		this.rightMarin = rightMarin;
	}
	public int getBottomMarin() {
		return bottomMarin;
	}
	public void setBottomMarin(int bottomMarin) {
		this.bottomMarin = bottomMarin;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getSubject() {
		return subject;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public String getAuthor() {
		return author;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public String getCreator() {
		return creator;
	}
	public void setCreator(String creator) {
		this.creator = creator;
	}
	public String getKeywords() {
		return keywords;
	}
	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}
	public boolean isProducer() {
		return producer;
	}
	public void setProducer(boolean producer) {
		this.producer = producer;
	}
	public boolean isCreationDate() {
		return creationDate;
	}
	public void setCreationDate(boolean creationDate) {
		this.creationDate = creationDate;
	}
	public Head_foot getHeadfoot() {
		return headfoot;
	}
	public void setHeadfoot(Head_foot headfoot) {
		this.headfoot = headfoot;
	}
	public Bottom_PageNumber getBpnumber() {
		return bpnumber;
	}
	public void setBpnumber(Bottom_PageNumber bpnumber) {
		this.bpnumber = bpnumber;
	}
	public FPage getFpage() {
		return fpage;
	}
	public void setFpage(FPage fpage) {
		this.fpage = fpage;
	}
	
	
	
}
