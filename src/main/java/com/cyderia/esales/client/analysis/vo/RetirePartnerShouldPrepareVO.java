/*
 * Holds one cost item: a project name, a yearly fee and a start and end age, from which getTotal
 * derives the total.
 */
package com.cyderia.esales.client.analysis.vo;

public class RetirePartnerShouldPrepareVO {
    private String project;
    private double everyYearFee;
    private int startAge;
    private int endAge;

    public String getProject() {
        return project;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public double getEveryYearFee() {
        return everyYearFee;
    }

    public void setEveryYearFee(double everyYearFee) {
        this.everyYearFee = everyYearFee;
    }

    public int getStartAge() {
        return startAge;
    }

    public void setStartAge(int startAge) {
        this.startAge = startAge;
    }

    public int getEndAge() {
        return endAge;
    }

    public void setEndAge(int endAge) {
        this.endAge = endAge;
    }

    /** The yearly fee over the inclusive age range. */
    public double getTotal() {
        // Both ages count, so 12000 a year from 60 to 64 gives 12000 × 5 = 60000; equal ages give
        // one year.
        return everyYearFee * (endAge - startAge + 1);
    }
}
