/*
 * Pairs the VO1 heavy-disease and normal-disease data. Unlike MedicalVO, this class is not
 * Serializable.
 */
package com.cyderia.esales.client.analysis.vo;

public class MedicalVO1 {
    /**
     * The accessor names match MedicalVO, but the types differ, so one class cannot stand in for
     * the other.
     */
    private MedicalHeavyDiseaseVO1 heavyDiseaseVO;
    private MedicalNormalDiseaseVO1 normalDiseaseVO;

    public MedicalHeavyDiseaseVO1 getHeavyDiseaseVO() {
        return heavyDiseaseVO;
    }

    public void setHeavyDiseaseVO(MedicalHeavyDiseaseVO1 heavyDiseaseVO) {
        this.heavyDiseaseVO = heavyDiseaseVO;
    }

    public MedicalNormalDiseaseVO1 getNormalDiseaseVO() {
        return normalDiseaseVO;
    }

    public void setNormalDiseaseVO(MedicalNormalDiseaseVO1 normalDiseaseVO) {
        this.normalDiseaseVO = normalDiseaseVO;
    }
}
