/*
 * Holds the display values for one insured person's section of a proposal PDF: name variants, age,
 * sex, occupation type, product names, interest text and tips, and several TableHeadData tables.
 * It is a plain mutable bean with no logic, so every field starts as null and keeps whatever a
 * caller last set. Code that builds the PDF fills it through the setters and reads it back through
 * the getters.
 */
package com.cyderia.esales.client.proposal.itext.bo;

import com.cyderia.esales.client.proposal.itext.TableHeadData;

public class PDFInsurantBO {
	
	private String customerName;
	
	/**
	 * age is kept as text, not a number, so the setter does no range or format check and any
	 * string, including null, is stored as given.
	 */
	private String age;
	private String occupationType;
	/**
	 * Each TableHeadData field is held by reference: a setter keeps the caller's own object and
	 * its getter returns that same object. Changes made to the object after it was set therefore
	 * show through here.
	 */
	private TableHeadData insuranceTable;
	private TableHeadData interestTable;
	/**
	 * interestTableH, interestTableL and interestTableM are three separate slots beside
	 * interestTable; nothing in this class links them or chooses among them, so callers decide
	 * which one to fill and read.
	 */
	private TableHeadData interestTableH;
	private TableHeadData interestTableL;
	private TableHeadData interestTableM;

	private String interestText;
	private String interestTip;
	private String interestTipOfChild;
	/**
	 * customerNameNoBrackets is set on its own and is not derived from customerName here, so the
	 * two can disagree if only one of them is updated.
	 */
	private String customerNameNoBrackets;
	
	private String sex;
	private String insuranceName;
	
	private String insuranceNameOfChild;
	
	
	public String getInterestTipOfChild() {
		return interestTipOfChild;
	}
	public void setInterestTipOfChild(String interestTipOfChild) {
		this.interestTipOfChild = interestTipOfChild;
	}
	public String getInsuranceNameOfChild() {
		return insuranceNameOfChild;
	}
	public void setInsuranceNameOfChild(String insuranceNameOfChild) {
		this.insuranceNameOfChild = insuranceNameOfChild;
	}
	public TableHeadData getInterestTableH() {
		return interestTableH;
	}
	public void setInterestTableH(TableHeadData interestTableH) {
		this.interestTableH = interestTableH;
	}
	public TableHeadData getInterestTableM() {
		return interestTableM;
	}
	public void setInterestTableM(TableHeadData interestTableM) {
		this.interestTableM = interestTableM;
	}
	public TableHeadData getInterestTableL() {
		return interestTableL;
	}
	public void setInterestTableL(TableHeadData interestTableL) {
		this.interestTableL = interestTableL;
	}
	public String getInsuranceName() {
		return insuranceName;
	}
	public void setInsuranceName(String insuranceName) {
		this.insuranceName = insuranceName;
	}
	public String getInterestTip() {
		return interestTip;
	}
	public void setInterestTip(String interestTip) {
		this.interestTip = interestTip;
	}
	public String getCustomerName() {
		return customerName;
	}
	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}
	public String getCustomerNameNoBrackets() {
		return customerNameNoBrackets;
	}
	public void setCustomerNameNoBrackets(String customerNameNoBrackets) {
		this.customerNameNoBrackets = customerNameNoBrackets;
	}
	public String getAge() {
		return age;
	}
	public void setAge(String age) {
		this.age = age;
	}
	public String getOccupationType() {
		return occupationType;
	}
	public void setOccupationType(String occupationType) {
		this.occupationType = occupationType;
	}
	public String getInterestText() {
		return interestText;
	}
	public void setInterestText(String interestText) {
		this.interestText = interestText;
	}
	public TableHeadData getInterestTable() {
		return interestTable;
	}
	public void setInterestTable(TableHeadData interestTable) {
		this.interestTable = interestTable;
	}
	public TableHeadData getInsuranceTable() {
		return insuranceTable;
	}
	public void setInsuranceTable(TableHeadData insuranceTable) {
		this.insuranceTable = insuranceTable;
	}

	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	
}
