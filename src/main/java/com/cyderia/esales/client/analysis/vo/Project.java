/*
 * Describes one named cost item for a people type, with a fee and a start and end age.
 */
package com.cyderia.esales.client.analysis.vo;

import java.io.Serializable;

public class Project implements Serializable {
    private String peopleType;
    private String projectName;
    /**
     * The fee is a nullable Double, while the ages are primitive ints that default to 0, so an
     * unset age cannot be told from age 0.
     */
    private Double projectFee;
    /**
     * Nothing here checks that the start age is at or below the end age.
     */
    private int projectStartAge;
    private int projectEndAge;

    public String getPeopleType() {
        return peopleType;
    }

    public void setPeopleType(String peopleType) {
        this.peopleType = peopleType;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public Double getProjectFee() {
        return projectFee;
    }

    public void setProjectFee(Double projectFee) {
        this.projectFee = projectFee;
    }

    public int getProjectStartAge() {
        return projectStartAge;
    }

    public void setProjectStartAge(int projectStartAge) {
        this.projectStartAge = projectStartAge;
    }

    public int getProjectEndAge() {
        return projectEndAge;
    }

    public void setProjectEndAge(int projectEndAge) {
        this.projectEndAge = projectEndAge;
    }
}
