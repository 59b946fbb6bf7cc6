/*
 * Mutable pair of strings, a real name and analysisCategoty, both null until their setters run;
 * nothing here checks or formats them.
 */
package com.cyderia.esales.client.analysis.vo;

public class AnalysisManageVO {
    private String realName;
    private String analysisCategoty;

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getAnalysisCategoty() {
        return analysisCategoty;
    }

    public void setAnalysisCategoty(String analysisCategoty) {
        this.analysisCategoty = analysisCategoty;
    }
}
