/*
 * Pairs the list of cost rows needed for medical and critical-illness cover with the list of
 * commercial insurance already prepared. Both lists are null until set and are stored and returned
 * by reference, not copied.
 */
package com.cyderia.esales.client.analysis.vo;

import java.util.List;

/**
 * 医疗以及重疾
 *
 *
 */
public class MedicalHeavyDiseaseVO1 {
	
	//费用（应有）
	private List<MedicalHeavyDiseaseShouldPrepareVO> shouldPrepareVOs;
	//已准备商业保险（已有）
	private List<MedicalHeavyDiseaseHasPrepareVO> hasPrepareVOs;

	public List<MedicalHeavyDiseaseShouldPrepareVO> getShouldPrepareVOs() {
		return shouldPrepareVOs;
	}

	public void setShouldPrepareVOs(
			List<MedicalHeavyDiseaseShouldPrepareVO> shouldPrepareVOs) {
		this.shouldPrepareVOs = shouldPrepareVOs;
	}

	public List<MedicalHeavyDiseaseHasPrepareVO> getHasPrepareVOs() {
		return hasPrepareVOs;
	}

	public void setHasPrepareVOs(
			List<MedicalHeavyDiseaseHasPrepareVO> hasPrepareVOs) {
		this.hasPrepareVOs = hasPrepareVOs;
	}

}
