/*
 * Groups retirement data in three parts: what self and partner already have, and the
 * should-prepare object whose getArr_self builds the yearly series.
 */
package com.cyderia.esales.client.analysis.vo;

public class RetireVO {
    private RetirePartnerHasPreparedVO partnerHasPreparedVO;
    /**
     * Getting this object does not run its calculation; call getArr_self on it before reading its
     * total or startX.
     */
    private RetireShouldPrepareVO reShouldPrepareVO;
    private RetireSelfHasPreparedVO selfHasPreparedVO;

    public RetireSelfHasPreparedVO getSelfHasPreparedVO() {
        return selfHasPreparedVO;
    }

    public void setSelfHasPreparedVO(RetireSelfHasPreparedVO selfHasPreparedVO) {
        this.selfHasPreparedVO = selfHasPreparedVO;
    }

    public RetirePartnerHasPreparedVO getPartnerHasPreparedVO() {
        return partnerHasPreparedVO;
    }

    public void setPartnerHasPreparedVO(RetirePartnerHasPreparedVO partnerHasPreparedVO) {
        this.partnerHasPreparedVO = partnerHasPreparedVO;
    }

    public RetireShouldPrepareVO getReShouldPrepareVO() {
        return reShouldPrepareVO;
    }

    public void setReShouldPrepareVO(RetireShouldPrepareVO reShouldPrepareVO) {
        this.reShouldPrepareVO = reShouldPrepareVO;
    }

}
