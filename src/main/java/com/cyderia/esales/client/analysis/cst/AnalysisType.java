/*
 * String codes for the four analysis kinds: medical cover, family protection, child education and
 * retirement pension.
 */
package com.cyderia.esales.client.analysis.cst;

public class AnalysisType {
	public static final String MEDICAL="medical";//医疗保障
	public static final String FAMILYENSURE="familyEnsure";//家庭保障
	public static final String CHILDEDUCATION="childEducation";//子女教育
	public static final String RETIREDPENSION="retiredPension";//退休养老
}
