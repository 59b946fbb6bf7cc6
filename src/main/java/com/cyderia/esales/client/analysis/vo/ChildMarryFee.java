/*
 * Holds one child's wedding-cost entry: a name, the age at marriage and the fee. marryFee is a
 * boxed Double that stays null until set, while marryAge reads 0 until set.
 */
package com.cyderia.esales.client.analysis.vo;

import java.io.Serializable;

/**
 * 子女结婚费
 *
 *
 */
public class ChildMarryFee implements Serializable{

	private String name;
	private int marryAge;
	private Double marryFee;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getMarryAge() {
		return marryAge;
	}

	public void setMarryAge(int marryAge) {
		this.marryAge = marryAge;
	}

	public Double getMarryFee() {
		return marryFee;
	}

	public void setMarryFee(Double marryFee) {
		this.marryFee = marryFee;
	}

}
