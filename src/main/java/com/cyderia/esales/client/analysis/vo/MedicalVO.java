/*
 * Pairs heavy-disease data with normal-disease data for medical analysis. Each part stays null
 * until its setter is called.
 */
package com.cyderia.esales.client.analysis.vo;

import java.io.Serializable;

public class MedicalVO implements Serializable {
    /**
     * Serializing a MedicalVO also writes these two objects, so their classes must be Serializable
     * too, or NotSerializableException is thrown.
     */
    private HeavyDiseaseVO heavyDiseaseVO;
    private NormalDiseaseVO normalDiseaseVO;

    public HeavyDiseaseVO getHeavyDiseaseVO() {
        return heavyDiseaseVO;
    }

    public void setHeavyDiseaseVO(HeavyDiseaseVO heavyDiseaseVO) {
        this.heavyDiseaseVO = heavyDiseaseVO;
    }

    public NormalDiseaseVO getNormalDiseaseVO() {
        return normalDiseaseVO;
    }

    public void setNormalDiseaseVO(NormalDiseaseVO normalDiseaseVO) {
        this.normalDiseaseVO = normalDiseaseVO;
    }
}
