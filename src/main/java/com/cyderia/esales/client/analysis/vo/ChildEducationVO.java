/*
 * Holds the education fund plan for children: saved and per-year amounts, one amount per school
 * stage as numeric text, and a list of per-child ChildEducationPrepared entries. The stage setters
 * build everyYearData as a per-year series. setPreschoolEduValue clears the series and then adds
 * one entry, and every later stage setter appends its value once per year of that stage. The
 * setters therefore have to run preschool first, then the later stages in order, or the series is
 * wiped or out of order.
 */
package com.cyderia.esales.client.analysis.vo;

import com.cyderia.esales.client.pub.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @classname 子女教育金规划需求分析
 * @remark 需求分析中的子女教育金规划模块
 */
public class ChildEducationVO implements Serializable {
    //每年的数据
    private List<Double> everyYearData = new ArrayList<Double>();
    /**
     * Returned as stored; nothing in this class derives it from the stage amounts.
     */
    public String getEstimateTotalEduFee() {
        return estimateTotalEduFee;
    }

    public void setEstimateTotalEduFee(String estimateTotalEduFee) {
        this.estimateTotalEduFee = estimateTotalEduFee;
    }

    //预计教育缴费总额
    private String estimateTotalEduFee;

    /**
     * Returns the live list, so callers see later appends.
     */
    public List<Double> getEveryYearData() {
        return everyYearData;
    }

    /**
     * Replaces the list object. The stage setters then append to the new list, and
     * setPreschoolEduValue clears it.
     */
    public void setEveryYearData(List<Double> everyYearData) {
        this.everyYearData = everyYearData;
    }

    /**
     * One ChildEducationPrepared entry per child.
     */
    public List<ChildEducationPrepared> getEducationPreparedList() {
        return educationPreparedList;
    }

    public void setEducationPreparedList(List<ChildEducationPrepared> educationPreparedList) {
        this.educationPreparedList = educationPreparedList;
    }

    //子女列表
    private List<ChildEducationPrepared> educationPreparedList;
   //子女已经储蓄的教育基金
    private String alredyEduValue;
    //子女预计每年教育基金
    private String estimatePerYearEduValue;
    //子女准备上学教育基金
    private String preschoolEduValue;
    //子女准备上幼儿园的教育基金
    private String kindergartenEduValue;
    //子女准备上小学教育基金
    private String gradeEduValue;
    //子女准备上初中教育基金
    private String juniorEduValue;
    //子女准备上高中/中专教育基金
    private String highEduValue;
    //子女准备上大学教育基金
    private String universityEduValue;
    //子女准备上硕士研究生教育基金
    private String postgraduateEduValue;
    //子女准备上博士研究生教育基金
    private String doctorEduValue;
    //子女教育总储蓄
    private String totalEduValue;

    public String getAlredyEduValue() {
        return alredyEduValue;
    }

    public void setAlredyEduValue(String alredyEduValue) {
        this.alredyEduValue = alredyEduValue;
    }

    public String getEstimatePerYearEduValue() {
        return estimatePerYearEduValue;
    }

    public void setEstimatePerYearEduValue(String estimatePerYearEduValue) {
        this.estimatePerYearEduValue = estimatePerYearEduValue;
    }

    public String getPreschoolEduValue() {
        return preschoolEduValue;
    }

    /**
     * Starts a new series. The list is cleared even when the value is empty, in which case no
     * preschool entry is added.
     */
    public void setPreschoolEduValue(String preschoolEduValue) {
        this.preschoolEduValue = preschoolEduValue;
        everyYearData.clear();
        setListData(this.everyYearData,preschoolEduValue,1);
    }

    public String getKindergartenEduValue() {
        return kindergartenEduValue;
    }

    public void setKindergartenEduValue(String kindergartenEduValue) {
        this.kindergartenEduValue = kindergartenEduValue;
        // Kindergarten adds 2 entries. After preschool "5000" and kindergarten "6000", the list is
        // [5000.0, 6000.0, 6000.0].
        setListData(this.everyYearData,kindergartenEduValue,2);
    }

    public String getGradeEduValue() {
        return gradeEduValue;
    }

    public void setGradeEduValue(String gradeEduValue) {
        this.gradeEduValue = gradeEduValue;
        // Grade school adds 6 entries.
        setListData(this.everyYearData,gradeEduValue,6);
    }

    public String getJuniorEduValue() {
        return juniorEduValue;
    }

    public void setJuniorEduValue(String juniorEduValue) {
        this.juniorEduValue = juniorEduValue;
        // Junior school adds 3 entries.
        setListData(this.everyYearData,juniorEduValue,3);
    }

    public String getHighEduValue() {
        return highEduValue;
    }

    public void setHighEduValue(String highEduValue) {
        this.highEduValue = highEduValue;
        // High school adds 3 entries.
        setListData(this.everyYearData,highEduValue,3);
    }

    public String getUniversityEduValue() {
        return universityEduValue;
    }

    public void setUniversityEduValue(String universityEduValue) {
        this.universityEduValue = universityEduValue;
        // University adds 4 entries. With all stages set in order, its entries sit at indices 15
        // to 18.
        setListData(this.everyYearData,universityEduValue,4);
    }

    public String getPostgraduateEduValue() {
        return postgraduateEduValue;
    }

    public void setPostgraduateEduValue(String postgraduateEduValue) {
        this.postgraduateEduValue = postgraduateEduValue;
        // Postgraduate study adds 3 entries.
        setListData(this.everyYearData,postgraduateEduValue,3);
    }

    public String getDoctorEduValue() {
        return doctorEduValue;
    }

    public void setDoctorEduValue(String doctorEduValue) {
        this.doctorEduValue = doctorEduValue;
        // Doctoral study adds 2 entries, at indices 22 and 23 when every stage is set. A skipped
        // stage shifts all later entries toward the front.
        setListData(this.everyYearData,doctorEduValue,2);
    }

    public String getTotalEduValue() {
        return totalEduValue;
    }

    /**
     * Stored as given; it is not the sum of everyYearData.
     */
    public void setTotalEduValue(String totalEduValue) {
        this.totalEduValue = totalEduValue;
    }

    /**
     * Appends the parsed value year times; for example, "12000" with year 6 adds six entries of
     * 12000.0. Null or empty text adds nothing, and non-numeric text throws NumberFormatException
     * after the caller has already stored the field.
     */
    private void setListData(List<Double> data,String preschoolSchoolFee,int year){
        if (!StringUtils.isNullOrEmpty(preschoolSchoolFee)){
            Double everydata = Double.parseDouble(preschoolSchoolFee);
            for (int i=0;i<year;i++){
                data.add(everydata);
            }
        }
    }
}
