/*
 * Holds one benefit item's id, optional display style and list of per-year values, plus the digit
 * and offset settings that compute code sets next to those values.
 */
package com.cyderia.esales.client.proposal.compute;

import java.util.ArrayList;
import java.util.List;

/**
 * 利益项目，保存某一计算项目的利益数据
 *
 */
public class Interest {
	
	/**
	 * Stays 0 unless the three-argument constructor or setDigit sets it.
	 */
	private int digit = 0;
	
	/**
	 * Starts at 1; Compute_124401 sets each table it fills to its own offset.
	 */
	private int offset = 1;

	/**
	 * 利益项目样式
	 */
	private InterestStyle interestStyle;
	
	/**
	 * 利益项目编号
	 */
	private String id;
	
	/**
	 * 利益数据
	 */
	private List<Object> interestDataList;
	
	/**
	 * Takes the id from the style, so the style must not be null.
	 */
	public Interest(InterestStyle interestStyle){
		this.interestStyle = interestStyle;
		this.id = interestStyle.getId();
		interestDataList = new ArrayList<Object>();
	}
	
	public Interest(String id){
		this.id = id;
		interestDataList = new ArrayList<Object>();
	}
	
	public Interest(String id, int digit, int offset){
		this.digit = digit;
		this.id = id;
		this.offset = offset;
		interestDataList = new ArrayList<Object>();
	}
	
	public InterestStyle getInterestStyle() {
		return interestStyle;
	}

	public void setInterestStyle(InterestStyle interestStyle) {
		this.interestStyle = interestStyle;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Returns the list itself, so compute methods append rows to it directly and cast its entries
	 * back to BigDecimal.
	 */
	public List<Object> getInterestDataList() {
		return interestDataList;
	}

	public void setInterestDataList(List<Object> interestDataList) {
		this.interestDataList = interestDataList;
	}

	public int getDigit() {
		return digit;
	}

	public void setDigit(int digit) {
		this.digit = digit;
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

}
