/*
 * Read-only row of a name and six amounts; with no constructor or setters, the fields stay null
 * and 0.0 unless filled from outside this class.
 */
package com.cyderia.esales.client.analysis.bo;

/**
 * One row of the chart table: a name and the amounts at six ages.
 */
public class AcharTableBO {
	private String name;
	private double age1;
	private double age2;
	private double age3;
	private double age4;
	private double age5;
	private double age6;

	public String getName() {
		return name;
	}

	public double getAge1() {
		return age1;
	}

	public double getAge2() {
		return age2;
	}

	public double getAge3() {
		return age3;
	}

	public double getAge4() {
		return age4;
	}

	public double getAge5() {
		return age5;
	}

	public double getAge6() {
		return age6;
	}
}
