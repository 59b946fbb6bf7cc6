/*
 * Collects the 27 TableHeadData tables of one analysis PDF in a mutable holder: each table is
 * stored through its setter and read back through the matching getter. No field is initialized and
 * no setter checks its argument, so a table that is never set reads back as null, and setting one
 * field never touches another. Each setter keeps the very object it receives, so changes made to
 * that TableHeadData afterwards are seen whenever it is read.
 */
package com.cyderia.esales.client.analysis.bo;

import com.cyderia.esales.client.proposal.itext.TableHeadData;

/**
 * The tables of one analysis PDF. The template names them as ${familyTable} and so on; the
 * handler reads them through the getters declared here.
 */
public class AnalysisPDFBO {
	/**
	 * Family overview table, the only one with no topic group or self/mate pair.
	 */
	private TableHeadData familyTable;
	/**
	 * From here to otherFeeTable come the household expense tables, each set and read on its own.
	 */
	private TableHeadData liveFeeTable;
	private TableHeadData parentKeepFeeTable;
	private TableHeadData rentFeeTable;
	/**
	 * The loan table sits among the expense tables and follows the same null-until-set rule.
	 */
	private TableHeadData loanTable;
	private TableHeadData childMarryFeeTable;
	private TableHeadData otherFeeTable;
	/**
	 * The mate's income tables have no self counterpart among these fields.
	 */
	private TableHeadData mateYearIncomeTable;
	private TableHeadData mateOtherIncomeTable;
	/**
	 * From here to mateOtherBenifitTable the fields come in self/mate pairs; each half is
	 * separate, so setting one leaves the other null.
	 */
	private TableHeadData selfHasInsuranceTable;
	private TableHeadData mateHasInsuranceTable;
	private TableHeadData selfAssetsTable;
	private TableHeadData mateAssetsTable;
	private TableHeadData selfOtherBenifitTable;
	private TableHeadData mateOtherBenifitTable;
	/**
	 * The four child tables are held independently, like all the others.
	 */
	private TableHeadData childPreSchoolFeeTable;
	private TableHeadData childPreSponsorFeeTable;
	private TableHeadData childHasPreFeeTable;
	private TableHeadData childInsuranceTable;
	/**
	 * The medical tables are told apart only by their suffix 1 to 4, and the getter and setter
	 * names carry the same suffix, so keep field, getter and setter suffixes in step when adding
	 * or renaming one.
	 */
	private TableHeadData medicalTable1;
	private TableHeadData medicalTable2;
	private TableHeadData medicalTable3;
	private TableHeadData medicalTable4;
	/**
	 * Retirement tables follow the same 1 to 4 numbering as the medical ones.
	 */
	private TableHeadData retireTable1;
	private TableHeadData retireTable2;
	private TableHeadData retireTable3;
	private TableHeadData retireTable4;

	/**
	 * Returns the stored reference itself, not a copy, so the reader sees the same TableHeadData
	 * object that was set.
	 */
	public TableHeadData getFamilyTable() {
		return familyTable;
	}

	/**
	 * Passing null clears the table, and a later getFamilyTable then returns null.
	 */
	public void setFamilyTable(TableHeadData familyTable) {
		this.familyTable = familyTable;
	}

	public TableHeadData getLiveFeeTable() {
		return liveFeeTable;
	}

	public void setLiveFeeTable(TableHeadData liveFeeTable) {
		this.liveFeeTable = liveFeeTable;
	}

	public TableHeadData getParentKeepFeeTable() {
		return parentKeepFeeTable;
	}

	public void setParentKeepFeeTable(TableHeadData parentKeepFeeTable) {
		this.parentKeepFeeTable = parentKeepFeeTable;
	}

	public TableHeadData getRentFeeTable() {
		return rentFeeTable;
	}

	public void setRentFeeTable(TableHeadData rentFeeTable) {
		this.rentFeeTable = rentFeeTable;
	}

	public TableHeadData getLoanTable() {
		return loanTable;
	}

	public void setLoanTable(TableHeadData loanTable) {
		this.loanTable = loanTable;
	}

	public TableHeadData getChildMarryFeeTable() {
		return childMarryFeeTable;
	}

	public void setChildMarryFeeTable(TableHeadData childMarryFeeTable) {
		this.childMarryFeeTable = childMarryFeeTable;
	}

	public TableHeadData getOtherFeeTable() {
		return otherFeeTable;
	}

	public void setOtherFeeTable(TableHeadData otherFeeTable) {
		this.otherFeeTable = otherFeeTable;
	}

	public TableHeadData getMateYearIncomeTable() {
		return mateYearIncomeTable;
	}

	public void setMateYearIncomeTable(TableHeadData mateYearIncomeTable) {
		this.mateYearIncomeTable = mateYearIncomeTable;
	}

	public TableHeadData getMateOtherIncomeTable() {
		return mateOtherIncomeTable;
	}

	public void setMateOtherIncomeTable(TableHeadData mateOtherIncomeTable) {
		this.mateOtherIncomeTable = mateOtherIncomeTable;
	}

	public TableHeadData getSelfHasInsuranceTable() {
		return selfHasInsuranceTable;
	}

	public void setSelfHasInsuranceTable(TableHeadData selfHasInsuranceTable) {
		this.selfHasInsuranceTable = selfHasInsuranceTable;
	}

	public TableHeadData getMateHasInsuranceTable() {
		return mateHasInsuranceTable;
	}

	public void setMateHasInsuranceTable(TableHeadData mateHasInsuranceTable) {
		this.mateHasInsuranceTable = mateHasInsuranceTable;
	}

	public TableHeadData getSelfAssetsTable() {
		return selfAssetsTable;
	}

	public void setSelfAssetsTable(TableHeadData selfAssetsTable) {
		this.selfAssetsTable = selfAssetsTable;
	}

	public TableHeadData getMateAssetsTable() {
		return mateAssetsTable;
	}

	public void setMateAssetsTable(TableHeadData mateAssetsTable) {
		this.mateAssetsTable = mateAssetsTable;
	}

	public TableHeadData getSelfOtherBenifitTable() {
		return selfOtherBenifitTable;
	}

	public void setSelfOtherBenifitTable(TableHeadData selfOtherBenifitTable) {
		this.selfOtherBenifitTable = selfOtherBenifitTable;
	}

	public TableHeadData getMateOtherBenifitTable() {
		return mateOtherBenifitTable;
	}

	public void setMateOtherBenifitTable(TableHeadData mateOtherBenifitTable) {
		this.mateOtherBenifitTable = mateOtherBenifitTable;
	}

	public TableHeadData getChildPreSchoolFeeTable() {
		return childPreSchoolFeeTable;
	}

	public void setChildPreSchoolFeeTable(TableHeadData childPreSchoolFeeTable) {
		this.childPreSchoolFeeTable = childPreSchoolFeeTable;
	}

	public TableHeadData getChildPreSponsorFeeTable() {
		return childPreSponsorFeeTable;
	}

	public void setChildPreSponsorFeeTable(TableHeadData childPreSponsorFeeTable) {
		this.childPreSponsorFeeTable = childPreSponsorFeeTable;
	}

	public TableHeadData getChildHasPreFeeTable() {
		return childHasPreFeeTable;
	}

	public void setChildHasPreFeeTable(TableHeadData childHasPreFeeTable) {
		this.childHasPreFeeTable = childHasPreFeeTable;
	}

	public TableHeadData getChildInsuranceTable() {
		return childInsuranceTable;
	}

	public void setChildInsuranceTable(TableHeadData childInsuranceTable) {
		this.childInsuranceTable = childInsuranceTable;
	}

	public TableHeadData getMedicalTable1() {
		return medicalTable1;
	}

	public void setMedicalTable1(TableHeadData medicalTable1) {
		this.medicalTable1 = medicalTable1;
	}

	public TableHeadData getMedicalTable2() {
		return medicalTable2;
	}

	public void setMedicalTable2(TableHeadData medicalTable2) {
		this.medicalTable2 = medicalTable2;
	}

	public TableHeadData getMedicalTable3() {
		return medicalTable3;
	}

	public void setMedicalTable3(TableHeadData medicalTable3) {
		this.medicalTable3 = medicalTable3;
	}

	public TableHeadData getMedicalTable4() {
		return medicalTable4;
	}

	public void setMedicalTable4(TableHeadData medicalTable4) {
		this.medicalTable4 = medicalTable4;
	}

	/**
	 * Returns null until setRetireTable1 has been called with a table.
	 */
	public TableHeadData getRetireTable1() {
		return retireTable1;
	}

	public void setRetireTable1(TableHeadData retireTable1) {
		this.retireTable1 = retireTable1;
	}

	public TableHeadData getRetireTable2() {
		return retireTable2;
	}

	public void setRetireTable2(TableHeadData retireTable2) {
		this.retireTable2 = retireTable2;
	}

	public TableHeadData getRetireTable3() {
		return retireTable3;
	}

	public void setRetireTable3(TableHeadData retireTable3) {
		this.retireTable3 = retireTable3;
	}

	public TableHeadData getRetireTable4() {
		return retireTable4;
	}

	/**
	 * Last table setter; like all the others it returns nothing, so calls cannot be chained.
	 */
	public void setRetireTable4(TableHeadData retireTable4) {
		this.retireTable4 = retireTable4;
	}
}
