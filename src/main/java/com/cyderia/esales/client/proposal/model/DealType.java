/*
 * Bundles a set of string settings with a string-to-string map and is the type held in
 * Insurance.dealType. Unlike the other models here, it has no Table or Column annotations and does
 * not extend BaseModel. Several fields begin with "get", so their accessors read as getGetYears,
 * getGetYear and so on, while the bean property names stay getYears, getYear.
 */
package com.cyderia.esales.client.proposal.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class DealType implements Serializable {

    private static final long serialVersionUID = 1L;

    private String liveGetMode;

    private String bonusGetMode;

    private String getDutyKind;

    private String getYearKind;

    private String typeToRisk;

    private String getYears;

    private String getYear;

    private String getYearFlag;

    private String endYear;

    private String beginYear;
    
    private String getPartMoney;
    
	/**
	 * Starts as an empty HashMap, so getPartReceiveMap never returns null unless setPartReceiveMap
	 * is given null.
	 */
	private Map<String, String> partReceiveMap = new HashMap<String, String>();


	public DealType() {
    }

	/**
	 * Returns the live map, so entries a caller puts into it change this object directly.
	 */
	public Map<String, String> getPartReceiveMap() {
		return partReceiveMap;
	}

	/**
	 * Keeps the passed reference itself, so later changes to the caller's map show up here too.
	 */
	public void setPartReceiveMap(Map<String, String> partReceiveMap) {
		this.partReceiveMap = partReceiveMap;
	}

	public String getGetPartMoney() {
		return getPartMoney;
	}

	public void setGetPartMoney(String getPartMoney) {
		this.getPartMoney = getPartMoney;
	}

	public String getBeginYear() {
		return beginYear;
	}

	public void setBeginYear(String beginYear) {
		this.beginYear = beginYear;
	}

	public String getEndYear() {
		return endYear;
	}

	public void setEndYear(String endYear) {
		this.endYear = endYear;
	}

	public String getTypeToRisk() {
		return typeToRisk;
	}

	public void setTypeToRisk(String typeToRisk) {
		this.typeToRisk = typeToRisk;
	}

	public String getGetYearFlag() {
		return getYearFlag;
	}

	public void setGetYearFlag(String getYearFlag) {
		this.getYearFlag = getYearFlag;
	}

	public String getGetYear() {
		return getYear;
	}

	public void setGetYear(String getYear) {
		this.getYear = getYear;
	}

	public String getGetYears() {
		return getYears;
	}

	public void setGetYears(String getYears) {
		this.getYears = getYears;
	}

	public String getGetYearKind() {
		return getYearKind;
	}

	public void setGetYearKind(String getYearKind) {
		this.getYearKind = getYearKind;
	}

	public String getGetDutyKind() {
		return getDutyKind;
	}

	public void setGetDutyKind(String getDutyKind) {
		this.getDutyKind = getDutyKind;
	}

    public String getLiveGetMode() {
        return liveGetMode;
    }

    public void setLiveGetMode(String liveGetMode) {
        this.liveGetMode = liveGetMode;
    }

    public String getBonusGetMode() {
        return bonusGetMode;
    }

    public void setBonusGetMode(String bonusGetMode) {
        this.bonusGetMode = bonusGetMode;
    }

}
