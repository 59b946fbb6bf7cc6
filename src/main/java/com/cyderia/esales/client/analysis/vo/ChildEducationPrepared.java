/*
 * Holds one child's education costs per school stage as numeric text, and turns each stage into a
 * per-year series while it is set. Each school-fee setter appends the fee once for every year of
 * its stage to everyYearData. Each sponsor-fee setter appends the fee divided by the stage's years
 * to everyYearSponsorData. The lists are never cleared, so the order of setter calls fixes the
 * order of entries, and calling a setter again appends again.
 */
package com.cyderia.esales.client.analysis.vo;

import com.cyderia.esales.client.pub.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 每年缴费实体类
 */
public class ChildEducationPrepared implements Serializable{
    private String childName;
    /**
     * Primitive, so it is 0 until set.
     */
    private int childAge;
    /**
     * Fee fields hold numeric text; the setters parse it with Double.parseDouble.
     */
    private String preschoolSchoolFee;
    private String preschoolSponsorFee;
    private String kindergartenSchoolFee;
    private String kindergartenSponsorFee;
    private String gradeSchoolFee;
    private String gradeSponsorFee;
    private String juniorSchollFee;
    private String juniorSponsorFee;
    private String highSchoolFee;
    private String highSponsorFee;
    private String universityShoolFee;
    private String universitySponsorFee;
    private String postgraduateSchoolFee;
    private String postgraduateSponsorFee;
    private String doctorSchoolFee;
    private String doctorSponsorFee;

    public int getChildAge() {
        return childAge;
    }

    public void setChildAge(int childAge) {
        this.childAge = childAge;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<Double> getEveryYearData() {
        return everyYearData;
    }

    public List<Double> getEveryYearSponsorData() {
        return everyYearSponsorData;
    }

    /**
     * With every school fee set once, this holds 1+2+6+3+3+4+3+2 = 24 entries, one per school
     * year.
     */
    private List<Double> everyYearData = new ArrayList<Double>();
    private List<Double> everyYearSponsorData = new ArrayList<Double>();
    /**
     * Stored as given; it is not computed from the two lists.
     */
    private String estimateTotalEduFee;


    public String getPreschoolSchoolFee() {
        return preschoolSchoolFee;
    }

    /**
     * Preschool counts as 1 year. The field is assigned before parsing, so a NumberFormatException
     * leaves the field updated but the list unchanged.
     */
    public void setPreschoolSchoolFee(String preschoolSchoolFee) {
        this.preschoolSchoolFee = preschoolSchoolFee;
        setListData(this.everyYearData,preschoolSchoolFee,1);
    }

    public String getPreschoolSponsorFee() {
        return preschoolSponsorFee;
    }

    public void setPreschoolSponsorFee(String preschoolSponsorFee) {
        this.preschoolSponsorFee = preschoolSponsorFee;
        // Preschool sponsorship over 1 year, so the whole amount is appended once.
        setSponsorListData(this.everyYearSponsorData,preschoolSponsorFee,1);
    }

    public String getKindergartenSchoolFee() {
        return kindergartenSchoolFee;
    }

    public void setKindergartenSchoolFee(String kindergartenSchoolFee) {
        this.kindergartenSchoolFee = kindergartenSchoolFee;
        // Kindergarten spans 2 years, so the fee is appended twice.
        setListData(this.everyYearData,kindergartenSchoolFee,2);
    }

    public String getKindergartenSponsorFee() {
        return kindergartenSponsorFee;
    }

    public void setKindergartenSponsorFee(String kindergartenSponsorFee) {
        this.kindergartenSponsorFee = kindergartenSponsorFee;
        // For example, "4000" over 2 years appends 2000.0 twice.
        setSponsorListData(everyYearSponsorData,this.kindergartenSponsorFee,2);
    }

    public String getGradeSchoolFee() {
        return gradeSchoolFee;
    }

    public void setGradeSchoolFee(String gradeSchoolFee) {
        this.gradeSchoolFee = gradeSchoolFee;
        // Grade school spans 6 years.
        setListData(this.everyYearData,gradeSchoolFee,6);
    }

    public String getGradeSponsorFee() {
        return gradeSponsorFee;
    }

    public void setGradeSponsorFee(String gradeSponsorFee) {
        this.gradeSponsorFee = gradeSponsorFee;
        // "6000" over 6 years appends 1000.0 six times.
        setSponsorListData(this.everyYearSponsorData,this.gradeSponsorFee,6);
    }

    public String getJuniorSchollFee() {
        return juniorSchollFee;
    }

    public void setJuniorSchollFee(String juniorSchollFee) {
        this.juniorSchollFee = juniorSchollFee;
        // Junior school spans 3 years.
        setListData(this.everyYearData,juniorSchollFee,3);
    }

    public String getJuniorSponsorFee() {
        return juniorSponsorFee;
    }

    public void setJuniorSponsorFee(String juniorSponsorFee) {
        this.juniorSponsorFee = juniorSponsorFee;
        setSponsorListData(this.everyYearSponsorData,juniorSponsorFee,3);
    }

    public String getHighSchoolFee() {
        return highSchoolFee;
    }

    public void setHighSchoolFee(String highSchoolFee) {
        this.highSchoolFee = highSchoolFee;
        // High school spans 3 years.
        setListData(this.everyYearData,highSchoolFee,3);
    }

    public String getHighSponsorFee() {
        return highSponsorFee;
    }

    public void setHighSponsorFee(String highSponsorFee) {
        this.highSponsorFee = highSponsorFee;
        setSponsorListData(this.everyYearSponsorData,highSponsorFee,3);
    }

    public String getUniversityShoolFee() {
        return universityShoolFee;
    }

    public void setUniversityShoolFee(String universityShoolFee) {
        this.universityShoolFee = universityShoolFee;
        // University spans 4 years.
        setListData(this.everyYearData,this.universityShoolFee,4);
    }

    public String getUniversitySponsorFee() {
        return universitySponsorFee;
    }

    public void setUniversitySponsorFee(String universitySponsorFee) {
        this.universitySponsorFee = universitySponsorFee;
        // "8000" over 4 years appends 2000.0 four times.
        setSponsorListData(this.everyYearSponsorData,this.universitySponsorFee,4);
    }

    public String getPostgraduateSchoolFee() {
        return postgraduateSchoolFee;
    }

    public void setPostgraduateSchoolFee(String postgraduateSchoolFee) {
        this.postgraduateSchoolFee = postgraduateSchoolFee;
        // Postgraduate study spans 3 years.
        setListData(this.everyYearData,this.postgraduateSchoolFee,3);
    }

    public String getPostgraduateSponsorFee() {
        return postgraduateSponsorFee;
    }

    public void setPostgraduateSponsorFee(String postgraduateSponsorFee) {
        this.postgraduateSponsorFee = postgraduateSponsorFee;
        setSponsorListData(this.everyYearSponsorData,this.postgraduateSponsorFee,3);
    }

    public String getDoctorSchoolFee() {
        return doctorSchoolFee;
    }

    public void setDoctorSchoolFee(String doctorSchoolFee) {
        this.doctorSchoolFee = doctorSchoolFee;
        // Doctoral study spans 2 years.
        setListData(this.everyYearData,this.doctorSchoolFee,2);
    }

    public String getDoctorSponsorFee() {
        return doctorSponsorFee;
    }

    public void setDoctorSponsorFee(String doctorSponsorFee) {
        this.doctorSponsorFee = doctorSponsorFee;
        setSponsorListData(this.everyYearSponsorData,this.doctorSponsorFee,2);
    }


    public String getEstimateTotalEduFee() {
        return estimateTotalEduFee;
    }

    public void setEstimateTotalEduFee(String estimateTotalEduFee) {
        this.estimateTotalEduFee = estimateTotalEduFee;
    }


    public String getChildName() {
        return childName;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }


    /**
     * Spreads a total over the stage. For example, "3000" with year 3 appends 1000.0 three times,
     * so the entries sum back to the total. Null or empty text adds nothing. The year values
     * passed in are 1 to 6, so the division is never by zero.
     */
    private void setSponsorListData(List<Double> data,String preschoolSchoolFee,int year){
        if (!StringUtils.isNullOrEmpty(preschoolSchoolFee)){
            Double everydata = Double.parseDouble(preschoolSchoolFee)/year;
            for (int i=0;i<year;i++){
                data.add(everydata);
            }
        }
    }
    /**
     * Repeats the per-year fee unchanged. For example, "3000" with year 3 appends 3000.0 three
     * times, a stage total of 9000. Null or empty text adds nothing.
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
