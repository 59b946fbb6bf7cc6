/*
 * Holds one flat record of text values: identity fields such as agentcode and name, groups of
 * coded amount fields, totals, a creation date and time, and a result with its message. It also
 * holds two nested commission lists. Every field is a String with a bare getter and setter, so no
 * value is checked, parsed or defaulted, and any unset field reads as null. The nested lists hang
 * off cylists and xylists, which are themselves null until set, so a reader goes two levels deep
 * with a null check at each level.
 */
package com.cyderia.esales.client.schedule.response;

public class WageResponseVo {
	
	/**
	 * The getters below list branchtype before agentcode, so accessor order does not follow field
	 * order.
	 */
	private String agentcode;
	
	private String name;
	
	private String branchtype;
	
	private String agentgrade;
	
	private String indexcalno;
	
	private String branchattr;
	
	/**
	 * The coded fields from f04 to k11 are independent strings, and setting one never changes
	 * another.
	 */
	private String f04;
	private String f05;
	private String f07;
	private String f10;
	private String f11;
	private String w07;
	private String f09;
	
	private String f17;
	
	private String f24;
	private String f13;
	private String f14;
	private String f15;
	private String f16;
	private String w01;
	private String w02;
	private String w03;
	private String w04;
	private String f30;
	private String k12;
	private String f18;
	private String f19;
	private String f21;
	private String w09;
	private String f27;
	private String k13;
	private String k15;
	private String k04;
	private String f28;
	private String f29;
	private String w10;
	private String k11;
	
	/**
	 * currmoney and lastmoney are text, so comparing or adding them needs parsing. Plain string
	 * comparison would order "100" before "20".
	 */
	private String currmoney;
	private String lastmoney;
	
	/**
	 * This second group of coded fields is independent of the first group and of each other.
	 */
	private String k0102;
	private String f23;
	private String k03;
	private String f20;
	private String k05;
	private String k21;
	private String w06;
	
	/**
	 * Nothing in this class derives one field from another. sumMoney is stored as given and is not
	 * summed from currmoney, lastmoney or any coded field.
	 */
	private String sumMoney;
	
	/**
	 * zuf04, buf04, quf04 and zjf04 are four separate strings, and this class never fills any of
	 * them from f04.
	 */
	private String zuf04;
	private String buf04;
	private String quf04;
	private String zjf04;
	
	/**
	 * Date and time are stored as two separate strings with no format enforced, so combining or
	 * parsing them is left to the caller.
	 */
	private String makeDate;
	private String makeTime;
	/**
	 * result and infomation are set independently, so a reader may see a result with a null
	 * message or the reverse.
	 */
	private String result;
	private String infomation;
	
	
	/**
	 * Holds the wrapper for F_CommissionVo rows. It is null until setCylists is called, and even
	 * then getCylists().getCommissionList() can still return null.
	 */
	private F_CommissionWrapperVO cylists;
	
	/**
	 * Holds the wrapper for S_CommissionVo rows. It has the same two-level null behaviour as
	 * cylists.
	 */
	private S_CommissionWrapperVO xylists;
	
	/**
	 * f19Y and k04Y are fields apart from f19 and k04, and this class does not keep them in step.
	 */
	private String f19Y;
	
	private String k04Y;

	

	public String getBranchtype() {
		return branchtype;
	}

	public void setBranchtype(String branchtype) {
		this.branchtype = branchtype;
	}

	public String getAgentcode() {
		return agentcode;
	}

	public void setAgentcode(String agentcode) {
		this.agentcode = agentcode;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIndexcalno() {
		return indexcalno;
	}

	public void setIndexcalno(String indexcalno) {
		this.indexcalno = indexcalno;
	}

	public String getAgentgrade() {
		return agentgrade;
	}

	public void setAgentgrade(String agentgrade) {
		this.agentgrade = agentgrade;
	}

	public String getBranchattr() {
		return branchattr;
	}

	public void setBranchattr(String branchattr) {
		this.branchattr = branchattr;
	}

	public String getF04() {
		return f04;
	}

	public void setF04(String f04) {
		this.f04 = f04;
	}

	public String getF05() {
		return f05;
	}

	public void setF05(String f05) {
		this.f05 = f05;
	}

	public String getF07() {
		return f07;
	}

	public void setF07(String f07) {
		this.f07 = f07;
	}

	public String getF10() {
		return f10;
	}

	public void setF10(String f10) {
		this.f10 = f10;
	}

	public String getF11() {
		return f11;
	}

	public void setF11(String f11) {
		this.f11 = f11;
	}

	public String getW07() {
		return w07;
	}

	public void setW07(String w07) {
		this.w07 = w07;
	}

	public String getF09() {
		return f09;
	}

	public void setF09(String f09) {
		this.f09 = f09;
	}

	public String getF17() {
		return f17;
	}

	public void setF17(String f17) {
		this.f17 = f17;
	}

	public String getF24() {
		return f24;
	}

	public void setF24(String f24) {
		this.f24 = f24;
	}

	public String getF13() {
		return f13;
	}

	public void setF13(String f13) {
		this.f13 = f13;
	}

	public String getF14() {
		return f14;
	}

	public void setF14(String f14) {
		this.f14 = f14;
	}

	public String getF15() {
		return f15;
	}

	public void setF15(String f15) {
		this.f15 = f15;
	}

	public String getF16() {
		return f16;
	}

	public void setF16(String f16) {
		this.f16 = f16;
	}

	public String getW01() {
		return w01;
	}

	public void setW01(String w01) {
		this.w01 = w01;
	}

	public String getW02() {
		return w02;
	}

	public void setW02(String w02) {
		this.w02 = w02;
	}

	public String getW03() {
		return w03;
	}

	public void setW03(String w03) {
		this.w03 = w03;
	}

	public String getW04() {
		return w04;
	}

	public void setW04(String w04) {
		this.w04 = w04;
	}

	public String getF30() {
		return f30;
	}

	public void setF30(String f30) {
		this.f30 = f30;
	}

	public String getK12() {
		return k12;
	}

	public void setK12(String k12) {
		this.k12 = k12;
	}

	public String getF18() {
		return f18;
	}

	public void setF18(String f18) {
		this.f18 = f18;
	}

	public String getF19() {
		return f19;
	}

	public void setF19(String f19) {
		this.f19 = f19;
	}

	public String getF21() {
		return f21;
	}

	public void setF21(String f21) {
		this.f21 = f21;
	}

	public String getW09() {
		return w09;
	}

	public void setW09(String w09) {
		this.w09 = w09;
	}

	public String getF27() {
		return f27;
	}

	public void setF27(String f27) {
		this.f27 = f27;
	}

	public String getK13() {
		return k13;
	}

	public void setK13(String k13) {
		this.k13 = k13;
	}

	public String getK15() {
		return k15;
	}

	public void setK15(String k15) {
		this.k15 = k15;
	}

	public String getK04() {
		return k04;
	}

	public void setK04(String k04) {
		this.k04 = k04;
	}

	public String getF28() {
		return f28;
	}

	public void setF28(String f28) {
		this.f28 = f28;
	}

	public String getF29() {
		return f29;
	}

	public void setF29(String f29) {
		this.f29 = f29;
	}

	public String getW10() {
		return w10;
	}

	public void setW10(String w10) {
		this.w10 = w10;
	}

	public String getK11() {
		return k11;
	}

	public void setK11(String k11) {
		this.k11 = k11;
	}

	public String getCurrmoney() {
		return currmoney;
	}

	public void setCurrmoney(String currmoney) {
		this.currmoney = currmoney;
	}

	public String getLastmoney() {
		return lastmoney;
	}

	public void setLastmoney(String lastmoney) {
		this.lastmoney = lastmoney;
	}

	public String getK0102() {
		return k0102;
	}

	public void setK0102(String k0102) {
		this.k0102 = k0102;
	}

	public String getF23() {
		return f23;
	}

	public void setF23(String f23) {
		this.f23 = f23;
	}

	public String getK03() {
		return k03;
	}

	public void setK03(String k03) {
		this.k03 = k03;
	}

	public String getF20() {
		return f20;
	}

	public void setF20(String f20) {
		this.f20 = f20;
	}

	public String getK05() {
		return k05;
	}

	public void setK05(String k05) {
		this.k05 = k05;
	}

	public String getK21() {
		return k21;
	}

	public void setK21(String k21) {
		this.k21 = k21;
	}

	public String getW06() {
		return w06;
	}

	public void setW06(String w06) {
		this.w06 = w06;
	}

	/**
	 * Returns the stored text unchanged, with no total computed on read.
	 */
	public String getSumMoney() {
		return sumMoney;
	}

	public void setSumMoney(String sumMoney) {
		this.sumMoney = sumMoney;
	}

	public String getZuf04() {
		return zuf04;
	}

	public void setZuf04(String zuf04) {
		this.zuf04 = zuf04;
	}

	public String getBuf04() {
		return buf04;
	}

	public void setBuf04(String buf04) {
		this.buf04 = buf04;
	}

	public String getQuf04() {
		return quf04;
	}

	public void setQuf04(String quf04) {
		this.quf04 = quf04;
	}

	public String getZjf04() {
		return zjf04;
	}

	public void setZjf04(String zjf04) {
		this.zjf04 = zjf04;
	}

	public String getMakeDate() {
		return makeDate;
	}

	public void setMakeDate(String makeDate) {
		this.makeDate = makeDate;
	}

	public String getMakeTime() {
		return makeTime;
	}

	public void setMakeTime(String makeTime) {
		this.makeTime = makeTime;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getInfomation() {
		return infomation;
	}

	public void setInfomation(String infomation) {
		this.infomation = infomation;
	}

	/**
	 * Returns the stored wrapper itself, so rows added through it change this object.
	 */
	public F_CommissionWrapperVO getCylists() {
		return cylists;
	}

	public void setCylists(F_CommissionWrapperVO cylists) {
		this.cylists = cylists;
	}

	public S_CommissionWrapperVO getXylists() {
		return xylists;
	}

	public void setXylists(S_CommissionWrapperVO xylists) {
		this.xylists = xylists;
	}

	public String getF19Y() {
		return f19Y;
	}

	/**
	 * The parameter f19y differs from the field f19Y only in case, which Java treats as distinct
	 * names, so the assignment needs no this.
	 */
	public void setF19Y(String f19y) {
		f19Y = f19y;
	}

	/**
	 * java.beans.Introspector reports this pair as the property k04Y, because K04Y has a digit
	 * after its first capital and is decapitalised to k04Y.
	 */
	public String getK04Y() {
		return k04Y;
	}

	/**
	 * This setter uses the same case-only distinction as setF19Y, with k04y as the parameter and
	 * k04Y as the field.
	 */
	public void setK04Y(String k04y) {
		k04Y = k04y;
	}
	
	
	
	
	
	
}
