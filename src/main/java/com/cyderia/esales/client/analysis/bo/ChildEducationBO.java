/*
 * Serializable bundle of one chart's settings, filled once through the constructor and read
 * through getters.
 */
package com.cyderia.esales.client.analysis.bo;

import java.io.Serializable;
import java.util.List;

/**
 * One chart of the child-education or retirement pages, handed to the chart detail screen.
 */
public class ChildEducationBO implements Serializable {
	/**
	 * Fixed serial version, so a serialized instance stays readable while the field layout is
	 * unchanged.
	 */
	private static final long serialVersionUID = 1L;
	/** 1 child education, 0 retirement */
	private int kind;
	/** 1 bar chart, 2 difference chart */
	private int chartStyle;
	private String title;
	private String[] titles;
	private List<double[]> values;
	private List<double[]> covalues;
	private int minX;
	private int maxX;
	private int maxY;
	private int[] colors;

	/**
	 * Stores every argument as given, with no checks or copies, so the caller's arrays and lists
	 * are shared with this object. values and covalues must be serializable List types such as
	 * ArrayList, or serializing the object throws NotSerializableException.
	 */
	public ChildEducationBO(int kind, int chartStyle, String title, String[] titles, List<double[]> values,
			List<double[]> covalues, int minX, int maxX, int maxY, int[] colors) {
		this.kind = kind;
		this.chartStyle = chartStyle;
		this.title = title;
		this.titles = titles;
		this.values = values;
		this.covalues = covalues;
		this.minX = minX;
		this.maxX = maxX;
		this.maxY = maxY;
		this.colors = colors;
	}

	public int getChartStyle() {
		return chartStyle;
	}

	public String getTitle() {
		return title;
	}

	public String[] getTitles() {
		return titles;
	}

	public List<double[]> getValues() {
		return values;
	}

	public int getMinX() {
		return minX;
	}

	public int getMaxX() {
		return maxX;
	}

	public int getMaxY() {
		return maxY;
	}

	public int[] getColors() {
		return colors;
	}
}
