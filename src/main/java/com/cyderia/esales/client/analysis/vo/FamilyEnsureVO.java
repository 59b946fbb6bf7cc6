/*
 * Gathers every value entered on the family-protection page into one serializable object, with
 * separate self and mate versions of incomes, insurance, assets and benefits. Each setter stores
 * the given reference and each getter returns it unchanged, so lists are shared with the caller
 * rather than copied. Boxed Double fields stay null until set, while the int fields
 * childSelfelpAge and estimateRentTime default to 0. The nested ComputeDataVO holds projection
 * figures alongside the raw inputs.
 */
package com.cyderia.esales.client.analysis.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 家庭保障专用vo
 * 用以传递前台页面的全部录入数据
 *
 *
 */
public class FamilyEnsureVO implements Serializable{

	/**
	 * Changing this value makes earlier serialized instances fail to load.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Kept as one nested object, so its figures are read and written through ComputeDataVO's own
	 * accessors.
	 */
	private ComputeDataVO computeDataVO;//需求预计的数据
	/**
	 * No size limit is enforced here; the list holds whatever entries the caller supplies.
	 */
	private List<ParentInfo> parentInfoList;//父母信息1、父母信息2  泛型：ParentInfo即父母信息
	/**
	 * Each self and mate list is a separate reference, so filling one never affects the other.
	 */
	private List<Project> selfOtherIncomeList;//我的其他收入项目，泛型：Project即收入项目
	private List<Project> mateOtherIncomeList;//配偶其他收入项目，泛型：Project即收入项目
	private List<HasPutInsure> selfHasPutInsureList;//我已有的保障，泛型：HasPutInsure即已有保障
	private List<HasPutInsure> mateHasPutInsureList;//配偶已有的保障，泛型：HasPutInsure即已有保障
	private List<Assets> selfAssetsList;//我自己的资产，泛型：Assets即已有资产
	private List<Assets> mateAssetsList;//配偶的资产，泛型：Assets即已有资产
	private List<OtherBenefit> selfOtherBenefit;//我的其他收益，泛型：OtherBenefit即其他收益
	private List<OtherBenefit> mateOtherBenefit;//配偶其他收益，泛型：OtherBenefit即其他收益

	/**
	 * These are boxed Doubles, so an empty entry stays null instead of reading as 0. Arithmetic on
	 * them has to check for null first, because unboxing null throws NullPointerException.
	 */
	private Double selfYearIncome;//每年收入（自己）
	private Double mateYearIncome;//每年收入（配偶）
	
	private Double selfParentKeepFee;//赡养父母费用（自己）
	private Double mateParentKeepFee;//赡养父母费用（配偶）
	
	private List<ChildMarryFee> childMarryFeeVo;//子女结婚费Vo，泛型：ChildMarryFee即子女结婚费
	/**
	 * Holds OtherPerMonthFee entries and is null until set.
	 */
	private List<OtherPerMonthFee> otherPerMonthFeeVo;

	/**
	 * List of loans, each a Loan with its own amount, term and rate fields.
	 */
	private List<Loan> loanVO;

	private Double perMonthLiveFee;//每月生活费
	private Double lastFeeSelf;//身后费用（自己）
	private Double lastFeeMate;//身后费用（配偶）
	/**
	 * Stored as given with no range check, so nothing here fixes whether it is a fraction or a
	 * percentage.
	 */
	private Double otherPeopleLiveFeeProportion;//其他人生活费比例
	private Double childLiveFeeProportion;//子女生活费比例
	/**
	 * Primitive int, so an unset value reads as 0 and cannot be told apart from an entered age of
	 * 0.
	 */
	private int childSelfelpAge;//子女独立年龄

	
	public Double getPerMonthLiveFee() {
		return perMonthLiveFee;
	}
	public void setPerMonthLiveFee(Double perMonthLiveFee) {
		this.perMonthLiveFee = perMonthLiveFee;
	}
	public Double getLastFeeSelf() {
		return lastFeeSelf;
	}
	public void setLastFeeSelf(Double lastFeeSelf) {
		this.lastFeeSelf = lastFeeSelf;
	}
	public Double getLastFeeMate() {
		return lastFeeMate;
	}
	public void setLastFeeMate(Double lastFeeMate) {
		this.lastFeeMate = lastFeeMate;
	}
	public Double getOtherPeopleLiveFeeProportion() {
		return otherPeopleLiveFeeProportion;
	}
	public void setOtherPeopleLiveFeeProportion(Double otherPeopleLiveFeeProportion) {
		this.otherPeopleLiveFeeProportion = otherPeopleLiveFeeProportion;
	}
	public Double getChildLiveFeeProportion() {
		return childLiveFeeProportion;
	}
	public void setChildLiveFeeProportion(Double childLiveFeeProportion) {
		this.childLiveFeeProportion = childLiveFeeProportion;
	}
	public int getChildSelfelpAge() {
		return childSelfelpAge;
	}
	public void setChildSelfelpAge(int childSelfelpAge) {
		this.childSelfelpAge = childSelfelpAge;
	}
	/**
	 * Declared between accessor groups rather than with the other fields. Like them it is a boxed
	 * Double that starts as null.
	 */
	private Double perMonthRentFee;//每月租房费
	public Double getPerMonthRentFee() {
		return perMonthRentFee;
	}
	public void setPerMonthRentFee(Double perMonthRentFee) {
		this.perMonthRentFee = perMonthRentFee;
	}
	/**
	 * Whole years only, since the field is an int; an unset term reads as 0.
	 */
	private int estimateRentTime;//租房预计年限（数值 单位：年）
	public int getEstimateRentTime() {
		return estimateRentTime;
	}
	public void setEstimateRentTime(int estimateRentTime) {
		this.estimateRentTime = estimateRentTime;
	}
	public List<Loan> getLoanVO() {
		return loanVO;
	}
	public void setLoanVO(List<Loan> loanVO) {
		this.loanVO = loanVO;
	}
	public Double getSelfParentKeepFee() {
		return selfParentKeepFee;
	}
	public void setSelfParentKeepFee(Double selfParentKeepFee) {
		this.selfParentKeepFee = selfParentKeepFee;
	}
	public Double getMateParentKeepFee() {
		return mateParentKeepFee;
	}
	public void setMateParentKeepFee(Double mateParentKeepFee) {
		this.mateParentKeepFee = mateParentKeepFee;
	}
	public List<ChildMarryFee> getChildMarryFeeVo() {
		return childMarryFeeVo;
	}
	public void setChildMarryFeeVo(List<ChildMarryFee> childMarryFeeVo) {
		this.childMarryFeeVo = childMarryFeeVo;
	}
	public List<OtherPerMonthFee> getOtherPerMonthFeeVo() {
		return otherPerMonthFeeVo;
	}
	public void setOtherPerMonthFeeVo(List<OtherPerMonthFee> otherPerMonthFeeVo) {
		this.otherPerMonthFeeVo = otherPerMonthFeeVo;
	}
	public Double getSelfYearIncome() {
		return selfYearIncome;
	}
	public void setSelfYearIncome(Double selfYearIncome) {
		this.selfYearIncome = selfYearIncome;
	}
	public Double getMateYearIncome() {
		return mateYearIncome;
	}
	public void setMateYearIncome(Double mateYearIncome) {
		this.mateYearIncome = mateYearIncome;
	}
	public List<Project> getSelfOtherIncomeList() {
		return selfOtherIncomeList;
	}
	public void setSelfOtherIncomeList(List<Project> selfOtherIncomeList) {
		this.selfOtherIncomeList = selfOtherIncomeList;
	}
	public List<Project> getMateOtherIncomeList() {
		return mateOtherIncomeList;
	}
	public void setMateOtherIncomeList(List<Project> mateOtherIncomeList) {
		this.mateOtherIncomeList = mateOtherIncomeList;
	}
	public List<HasPutInsure> getSelfHasPutInsureList() {
		return selfHasPutInsureList;
	}
	public void setSelfHasPutInsureList(List<HasPutInsure> selfHasPutInsureList) {
		this.selfHasPutInsureList = selfHasPutInsureList;
	}
	public List<HasPutInsure> getMateHasPutInsureList() {
		return mateHasPutInsureList;
	}
	public void setMateHasPutInsureList(List<HasPutInsure> mateHasPutInsureList) {
		this.mateHasPutInsureList = mateHasPutInsureList;
	}
	public List<Assets> getSelfAssetsList() {
		return selfAssetsList;
	}
	public void setSelfAssetsList(List<Assets> selfAssetsList) {
		this.selfAssetsList = selfAssetsList;
	}
	public List<Assets> getMateAssetsList() {
		return mateAssetsList;
	}
	public void setMateAssetsList(List<Assets> mateAssetsList) {
		this.mateAssetsList = mateAssetsList;
	}
	public List<OtherBenefit> getSelfOtherBenefit() {
		return selfOtherBenefit;
	}
	public void setSelfOtherBenefit(List<OtherBenefit> selfOtherBenefit) {
		this.selfOtherBenefit = selfOtherBenefit;
	}
	public List<OtherBenefit> getMateOtherBenefit() {
		return mateOtherBenefit;
	}
	public void setMateOtherBenefit(List<OtherBenefit> mateOtherBenefit) {
		this.mateOtherBenefit = mateOtherBenefit;
	}
	public ComputeDataVO getComputeDataVO() {
		return computeDataVO;
	}
	/**
	 * Replaces the nested projection object wholesale; after setting null, getComputeDataVO
	 * returns null.
	 */
	public void setComputeDataVO(ComputeDataVO computeDataVO) {
		this.computeDataVO = computeDataVO;
	}
	public List<ParentInfo> getParentInfoList() {
		return parentInfoList;
	}
	public void setParentInfoList(List<ParentInfo> parentInfoList) {
		this.parentInfoList = parentInfoList;
	}

}
