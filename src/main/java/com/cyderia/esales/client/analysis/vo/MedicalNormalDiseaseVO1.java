/*
 * Holds two lists for normal-disease medical planning, one of items already prepared and one of
 * items still to prepare. It has plain accessors and no logic.
 */
package com.cyderia.esales.client.analysis.vo;

import java.util.List;

public class MedicalNormalDiseaseVO1 {
    private List<MedicalNormalDiseaseHasPrepareVO> hasPrepareVOs;
    private List<MedicalNormalDiseaseShouldPrepareVO> shouldPrepareVOs;

    public List<MedicalNormalDiseaseShouldPrepareVO> getShouldPrepareVOs() {
        return shouldPrepareVOs;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through here.
     */
    public void setShouldPrepareVOs(List<MedicalNormalDiseaseShouldPrepareVO> shouldPrepareVOs) {
        this.shouldPrepareVOs = shouldPrepareVOs;
    }

    public List<MedicalNormalDiseaseHasPrepareVO> getHasPrepareVOs() {
        return hasPrepareVOs;
    }

    public void setHasPrepareVOs(List<MedicalNormalDiseaseHasPrepareVO> hasPrepareVOs) {
        this.hasPrepareVOs = hasPrepareVOs;
    }
}
