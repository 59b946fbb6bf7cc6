/*
 * Maps one row of T_OCCUPATION: code, name, category, work type and name, a medical rate, per-risk
 * eligibility grades and a table version, each bound to its column by @Column. compareTo orders
 * two occupations by the numeric value of their category. A category of "-1" goes after every
 * other number. A blank category on the argument always gives 1, and a blank only on this side
 * gives -1.
 */
package com.cyderia.esales.client.customer.model;

import com.cyderia.esales.client.pub.db.ahibernate.annotation.Column;
import com.cyderia.esales.client.pub.db.ahibernate.annotation.Table;

import java.io.Serializable;

@Table(name = "T_OCCUPATION")
public class Occupation implements Serializable {
	/**职业代码.*/
	@Column(name = "OCCUPATION_CODE")
	private String code;
	
	/**职业名称.*/
	@Column(name = "OCCUPATION_NAME")
	private String name;
	
	/**职业类别.*/
	@Column(name = "OCCUPATION_TYPE")
	private String type;
	
	@Column(name = "WORK_TYPE")
	private String workType;
	
	@Column(name = "WORK_NAME")
	private String workName;
	
	/**医疗附加险扣费比例.*/
	@Column(name = "MED_RATE")
	private Double medRate;
	
	/**猝死险职业等级（0为不能承保，1、2、3、4、5为可承保）.*/
	@Column(name = "SUDD_RISK")
	private String suddRisk;
	
	/**特定疾病险职业等级（0为不能承保，1为可承保）.*/
	@Column(name = "DISEA_RISK")
	private String diseaRisk;
	
	/**住院津贴险职业等级（0为不能承保，1为可承保）.*/
	@Column(name = "HOSIP_RISK")
	private String hospRisk;
	
	/**职业信息表版本.*/
	@Column(name = "OCCUPATION_VER")
	private String version;
	
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getWorkType() {
		return workType;
	}
	public void setWorkType(String workType) {
		this.workType = workType;
	}
	public String getWorkName() {
		return workName;
	}
	public void setWorkName(String workName) {
		this.workName = workName;
	}
	public Double getMedRate() {
		return medRate;
	}
	public void setMedRate(Double medRate) {
		this.medRate = medRate;
	}
	public String getSuddRisk() {
		return suddRisk;
	}
	public void setSuddRisk(String suddRisk) {
		this.suddRisk = suddRisk;
	}
	public String getDiseaRisk() {
		return diseaRisk;
	}
	public void setDiseaRisk(String diseaRisk) {
		this.diseaRisk = diseaRisk;
	}
	public String getHospRisk() {
		return hospRisk;
	}
	public void setHospRisk(String hospRisk) {
		this.hospRisk = hospRisk;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	
	/**
	 * Returns -1, 0 or 1 from the Integer values of type; the class does not declare Comparable. A
	 * non-numeric type makes Integer.parseInt throw NumberFormatException.
	 */
	public int compareTo(Occupation o) {
		int compare = 1;
		
		if (o == null || (o.getType() == null || o.getType().equals("")))
			return compare;
		
		if (this.getType() == null || this.getType().equals("")){
			compare = -1;
		} else {
			// Equal numbers give 0, so "-1" against "-1" counts as a tie.
			if(Integer.parseInt(this.getType()) == Integer.parseInt(o.getType())){
				compare = 0;
			} else {
				// Example: this "2" and other "5" gives -1; this "5" and other "-1" gives -1; this
				// "-1" and other "5" keeps the starting 1; this "5" and other "2" also keeps 1.
				if(!"-1".equals(this.getType())){
					if("-1".equals(o.getType())){
						compare = -1;
					}else{
						if(Integer.parseInt(this.getType())<=Integer.parseInt(o.getType())){
							compare = -1;
						}
					}
				}
			}
			
		}
		return compare;
	}
}
