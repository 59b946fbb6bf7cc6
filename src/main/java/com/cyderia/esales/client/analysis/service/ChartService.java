/*
 * Builds the yearly series behind a family-protection analysis, all read from the shared
 * App.analysisVO. initCstData derives the age window, one entry per year from the current age
 * through 80, and every other method sizes its arrays from it. The A methods lay out each year's
 * expenses. The B methods turn them into the total still needed from each year to the end. The C
 * methods do the same for income, benefits, assets, insurance and the retirement funds built by
 * the getRetire methods; setData runs them all, stores the results on one ComputeDataVO and adds a
 * needs-minus-resources gap series.
 */
package com.cyderia.esales.client.analysis.service;

import com.cyderia.esales.client.App;
import com.cyderia.esales.client.analysis.vo.Assets;
import com.cyderia.esales.client.analysis.vo.ChildEducationPrepared;
import com.cyderia.esales.client.analysis.vo.ChildMarryFee;
import com.cyderia.esales.client.analysis.vo.ComputeDataVO;
import com.cyderia.esales.client.analysis.vo.CustomerVO;
import com.cyderia.esales.client.analysis.vo.FamilyEnsureVO;
import com.cyderia.esales.client.analysis.vo.HasPutInsure;
import com.cyderia.esales.client.analysis.vo.OtherBenefit;
import com.cyderia.esales.client.analysis.vo.OtherPerMonthFee;
import com.cyderia.esales.client.analysis.vo.Project;
import com.cyderia.esales.client.customer.model.Customer;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.pub.utils.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The class has no fields: every method reads App.analysisVO afresh and rebuilds its arrays from
 * scratch, so results follow whatever inputs that shared object holds at call time.
 */
public class ChartService {

	/**
	 * 拿到家庭客户信息
	 */
	public ComputeDataVO initCstData () {
		// Everything below depends on the family-ensure input; without it the method logs and
		// returns null instead of a ComputeDataVO.
		if (App.analysisVO.getFamilyEnsure() != null) {
			FamilyEnsureVO fVO = App.analysisVO.getFamilyEnsure(); // 用于获取客户输入信息 
			ComputeDataVO computeVo = new ComputeDataVO();
			List<CustomerVO> customerList = App.analysisVO.getCustomerList();
			// Sets the retirement age from the relation codes: 55 for "02", 60 for "01", and other
			// codes leave it unset. If several customers match, the last one in the list decides.
			for (CustomerVO cVO : customerList) {
				String relation = cVO.getRelationToSelf();
				if (relation.equals("02")) {
					int retiredAge = 55;
					computeVo.setRetiredAge(retiredAge);
				} else {
					if (relation.equals("01")) {
						int retiredAge = 60;
						computeVo.setRetiredAge(retiredAge);
					}
				}
			}
			int mateAge = App.analysisVO.getMateAge();
			int age = App.analysisVO.getCustomerAge();
			// Only when there are children: their ages are sorted ascending so index 0 holds the
			// youngest, e.g. ages 12, 4 and 9 give 4.
			if (App.analysisVO.getChildrenList().size() > 0 && App.analysisVO.getChildrenList() != null) {
				List<com.cyderia.esales.client.customer.model.Customer> childrenList = App.analysisVO.getChildrenList();
				int listSize = childrenList.size();
				int[] childrenAges = new int[childrenList.size()];
				for (int i = 0; i < listSize; i++) {
					childrenAges[i] = childrenList.get(i).getAge();
				}
				Arrays.sort(childrenAges);
				int childAge = childrenAges[0];
				computeVo.setChildAge(childAge);
			}
			int childSelfAge = fVO.getChildSelfelpAge();
			// For age 35 this yields 7.
			int ageMargin = (int) Math.ceil((80 - age) / 6);
			// One entry per year from the current age through age 80 inclusive: age 35 gives 46
			// entries. Every A, B and C array is sized from this value.
			int length = 80 - age + 1;
			//数据传值
			computeVo.setAgeMargin(ageMargin);
			computeVo.setAge(age);
			computeVo.setMateAge(mateAge);
			computeVo.setChildSelfAge(childSelfAge);
			computeVo.setLength(length);
			return computeVo;
		} else {
			LogUtils.logError("ChartService.class", "getComplexA:App.analysisVO.getFamilyEnsure is null !");
		}
		return null;
	}

	//获取子女教育需求值；
	public double[] getChildrenValue() {
		double[] arrC = null;
		double arrA = 0;
		double arrB = 0;
		if (App.analysisVO != null) {
			int customerSize = App.analysisVO.getCustomerList().size();
			List<List<Double>> list = new ArrayList<List<Double>>();
			List<List<Double>> listSpos = new ArrayList<List<Double>>();
			// cur indexes the education-prepared list separately from the customer list: the n-th
			// customer with relation "05" or "06" is paired with the n-th prepared entry, so both
			// lists must keep the same order and the prepared list needs at least that many
			// entries.
			int cur = 0;
			for (int i = 0; i < customerSize; i++) {
				String relation = App.analysisVO.getCustomerList().get(i).getRelationToSelf();
				if("05".equals(relation) || "06".equals(relation)) {
					ChildEducationPrepared prepared = App.analysisVO.getChildEducation().getEducationPreparedList().get(cur);
					arrA += (Double.parseDouble(StringUtils.isNullOrEmpty(prepared.getDoctorSchoolFee()) ? "0": prepared.getDoctorSchoolFee())
							+ Double.parseDouble(StringUtils.isNullOrEmpty(prepared.getPreschoolSchoolFee()) ? "0": prepared.getPreschoolSchoolFee())
							+ Double.parseDouble(StringUtils.isNullOrEmpty(prepared.getKindergartenSchoolFee()) ? "0"
									: prepared.getKindergartenSchoolFee())
							+ Double.parseDouble(StringUtils.isNullOrEmpty(prepared.getGradeSchoolFee()) ? "0": prepared.getGradeSchoolFee())
							+ Double.parseDouble(StringUtils.isNullOrEmpty(prepared.getJuniorSchollFee()) ? "0": prepared.getJuniorSchollFee())
							+ Double.parseDouble(StringUtils.isNullOrEmpty(prepared.getHighSchoolFee()) ? "0": prepared.getHighSchoolFee())
							+ Double.parseDouble(StringUtils.isNullOrEmpty(prepared.getUniversityShoolFee()) ? "0": prepared.getUniversityShoolFee())
							+ Double.parseDouble(StringUtils.isNullOrEmpty(prepared.getPostgraduateSchoolFee()) ? "0"
									: prepared.getPostgraduateSchoolFee()));

					arrB += (Double.parseDouble(StringUtils.isNullOrEmpty(prepared.getDoctorSponsorFee()) ? "0": prepared.getDoctorSponsorFee())
							+ Double.parseDouble(StringUtils.isNullOrEmpty(prepared.getPreschoolSponsorFee()) ? "0": prepared.getPreschoolSponsorFee())
							+ Double.parseDouble(StringUtils.isNullOrEmpty(prepared.getKindergartenSponsorFee()) ? "0"
									: prepared.getKindergartenSponsorFee())
							+ Double.parseDouble(StringUtils.isNullOrEmpty(prepared.getGradeSponsorFee()) ? "0": prepared.getGradeSponsorFee())
							+ Double.parseDouble(StringUtils.isNullOrEmpty(prepared.getJuniorSponsorFee()) ? "0": prepared.getJuniorSponsorFee())
							+ Double.parseDouble(StringUtils.isNullOrEmpty(prepared.getHighSponsorFee()) ? "0": prepared.getHighSponsorFee())
							+ Double.parseDouble(StringUtils.isNullOrEmpty(prepared.getUniversitySponsorFee()) ? "0": prepared.getUniversitySponsorFee())
							+ Double.parseDouble(StringUtils.isNullOrEmpty(prepared.getPostgraduateSponsorFee()) ? "0"
									: prepared.getPostgraduateSponsorFee()));

					String childName = App.analysisVO.getChildEducation().getEducationPreparedList().get(cur).getChildName();
					// Yearly cost data and sponsor data are kept as two parallel lists of lists,
					// one inner list per child, in the same child order.
					list.add(App.analysisVO.getChildEducation().getEducationPreparedList().get(cur).getEveryYearData());
					listSpos.add(App.analysisVO.getChildEducation().getEducationPreparedList().get(cur).getEveryYearSponsorData());
					cur++;
				}
			}

			// Each value is divided by 10000, the same scale the A, B and C methods use for their
			// output, so the callers add the returned array to their series without further
			// scaling.
			List<List<Double>> list03 = new ArrayList<>();
			for (int k = 0; k <  list.size(); k++) {
				int size = list.get(k).size();
				List<Double> list02 = new ArrayList<>();
				for (int m = 0; m < size; m++) {
					list02.add(((Double) list.get(k).get(m)).doubleValue() / 10000);
				}
				list03.add(list02);
			}

			List<List<Double>> list003 = new ArrayList<>();
			for (int k = 0; k <  listSpos.size(); k++) {
				int size = listSpos.get(k).size();
				List<Double> list002 = new ArrayList<>();
				for (int m = 0; m < size; m++) {
					list002.add(listSpos.get(k).get(m).doubleValue() / 10000);
				}
				list003.add(list002);
			}
			// merge is applied separately to the cost lists and the sponsor lists, and
			// prepareChartDatas combines the two merged arrays into the array returned here.
			double[] arrA1 = AnalysisChildEducateService.merge(list03);
			double[] arrB1 = AnalysisChildEducateService.merge(list003);
			arrC = AnalysisChildEducateService.prepareChartDatas(arrA1, arrB1);
			return arrC;
		}
		return arrC;
	}

	/**
	 * 对于A值的计算；
	 * @return List double[]
	 *         包含合计及各项累加值的五个数组
	 **/

	public List<double[]> getAComValues (double[] arr_retire, int parentRetirdAge) {
		if (App.analysisVO.getFamilyEnsure() != null) {
			FamilyEnsureVO fVO = App.analysisVO.getFamilyEnsure(); // 用于获取客户输入信息
			// This ComputeDataVO is built only for the age window and child ages; it is not the
			// object setData returns.
			ComputeDataVO Avo = initCstData();
			int length = Avo.getLength() ;
			double[] CA_d1 = new double[length];
			double[] CA_d2 = new double[length];
			double[] CA_d3 = new double[length];
			double[] CA_d4 = new double[length];
			double[] CA_value1 = new double[length];
			double[] CA_value2 = new double[length];
			double[] CA_value3 = new double[length];
			double[] CA_value4 = new double[length];
			List<double[]> CA_values = new ArrayList<>();
			//月度生活基本支出
			double perMonthLiveFee = fVO.getPerMonthLiveFee();
			//月度租金房款
			double perMonthRentFee = fVO.getPerMonthRentFee();
			//预计租房时间
			float estimateRentTime = fVO.getEstimateRentTime();
			//月度父母赡养费(本方)
			double selfParentKeepFee = fVO.getSelfParentKeepFee();
			//月度父母赡养费(配偶)
			double mateParentKeepFee = fVO.getMateParentKeepFee();
			//其他月度支出
			double otherPerMonthFee = 0;
			// Other monthly fees are summed into one monthly figure, e.g. 500 and 300 give 800,
			// which becomes 9600 a year below.
			List<OtherPerMonthFee> otherPerMonthFeeList = fVO.getOtherPerMonthFeeVo();
			for (int j = 0; j < otherPerMonthFeeList.size(); j++) {
				otherPerMonthFee += otherPerMonthFeeList.get(j).getOtherFee();
			}
			// Each i is a year offset from the current age, so index i corresponds to age age + i.
			for (int i = 0; i < length; i++) {
				if (i <= Avo.getChildSelfAge() - Avo.getChildAge()) {
					CA_d1[i] = 12 * perMonthLiveFee;
				} else {
					CA_d1[i] = 12 * perMonthLiveFee;
				}
				// estimateRentTime is a float compared with the int index, so 3.5 years of rent
				// covers indices 0 to 3, four yearly payments.
				if (i < estimateRentTime) {
					CA_d2[i] = 12 * perMonthRentFee;
				} else {
					CA_d2[i] = 0;
				}
				// Parent support is paid up to and including the year the customer turns 60: age
				// 35 gives indices 0 through 25.
				if (i <= 60 - Avo.getAge()) {
					CA_d3[i] = 12 * selfParentKeepFee + 12 * mateParentKeepFee;
				} else {
					CA_d3[i] = 0;
				}
				LogUtils.logError(getClass(),"退休年龄:" + parentRetirdAge);
				// Before the retirement offset (parentRetirdAge minus current age) the other
				// monthly fees apply; from the offset on, the year's value is read from arr_retire
				// counted from its start. With age 35 and parentRetirdAge 60, indices 0 to 24 use
				// 12 × other fees and index 25 takes arr_retire[0].
				if (i < (parentRetirdAge - Avo.getAge() ) && parentRetirdAge - Avo.getAge() > 0) {
					CA_d4[i] = 12 * otherPerMonthFee;
				} else {
					// Years past the end of arr_retire get zero instead of reading beyond the
					// array.
					if (arr_retire.length > (i-( parentRetirdAge - Avo.getAge()) )) {
						CA_d4[i] = arr_retire[i - (parentRetirdAge - Avo.getAge())];
					}else{CA_d4[i] = 0;}
				}
				//子女婚嫁费用
				List<ChildMarryFee> childMarryFeeVo = fVO.getChildMarryFeeVo();
				List<com.cyderia.esales.client.customer.model.Customer> childrenList = App.analysisVO.getChildrenList();
				// With no marriage entries the rest of this iteration is skipped; the four values
				// for the year are already set above.
				if (childMarryFeeVo.size() == 0) {
					continue;
				}
				for (int k = 0; k < childMarryFeeVo.size(); k++) {
					double marryFee = childMarryFeeVo.get(k).getMarryFee();
					for (int q = 0; q < childrenList.size(); q++) {
						// Marriage entries are matched to children by comparing the entry name
						// with the child's real name, so a name that matches no child adds
						// nothing, and a child named in two entries gets both fees.
						if (childMarryFeeVo.get(k).getName().equals(childrenList.get(q).getRealName())) {
							// The cost is added in the year of the marriage: the marriage age minus
							// the child's current age. For a child of 5 marrying at 28, that is
							// index 23.
							if (i == childMarryFeeVo.get(k).getMarryAge() - childrenList.get(q).getAge()) {
								// The marriage fee is multiplied by 10000 to put it on the same
								// footing as the other raw yearly amounts before the final
								// division by 10000.
								CA_d4[i] = CA_d4[i] + childMarryFeeVo.get(k).getMarryFee()*10000;
							}
						}
					}
				}
			}
			// The education array may be null or a different length from the window; it is copied
			// into a window-sized array, cut off at length and left as zeros beyond its own end.
			double[] childrenEdu =  getChildrenValue();
			double[] copyChildrenEdu = new double[length];
			for (int j = 0; j < copyChildrenEdu.length ; j++) {
				if (null != childrenEdu) {
					if (j < childrenEdu.length) {
						copyChildrenEdu[j] = childrenEdu[j];
					}else{copyChildrenEdu[j] = 0;}
				}
			}
			//四个项目
			for (int i = 0; i < length; i++) {
				CA_value2[i] = (CA_d1[i] + CA_d2[i]) / 10000;
				CA_value3[i] = (CA_d1[i] + CA_d2[i] + CA_d3[i]) / 10000;
				CA_value4[i] = (CA_d1[i] + CA_d2[i] + CA_d3[i] + CA_d4[i]) / 10000;
				copyChildrenEdu[i] = (CA_d1[i] + CA_d2[i] + CA_d3[i] + CA_d4[i]) / 10000 + copyChildrenEdu[i];
				CA_value1[i] = CA_d1[i] / 10000;
			}
			// Order runs from the largest total down to living costs alone, so index 0 is the
			// overall yearly total.
			CA_values.add(copyChildrenEdu);
			CA_values.add(CA_value4);
			CA_values.add(CA_value3);
			CA_values.add(CA_value2);
			CA_values.add(CA_value1);
			return CA_values;
		} else {
			LogUtils.logError("ChartService.class", "getComplexA:App.analysisVO.getFamilyEnsure is null !");
		}
		return null;
	}

	/**
	 * A值，明细项目值
	 **/
	public List<double[]> getAComItems (double[] arr_retire, int parentRetirdAge) {
		if (App.analysisVO.getFamilyEnsure() != null) {
			FamilyEnsureVO fVO = App.analysisVO.getFamilyEnsure(); // 用于获取客户输入信息
			ComputeDataVO Avo = initCstData();
			int length = Avo.getLength();
			double[] CA_d1 = new double[length];
			double[] CA_d2 = new double[length];
			double[] CA_d3 = new double[length];
			double[] CA_d4 = new double[length];
			List<double[]> CA_tableItems = new ArrayList<>();
			//月度生活基本支出
			double perMonthLiveFee = fVO.getPerMonthLiveFee();
			//月度租金房款
			double perMonthRentFee = fVO.getPerMonthRentFee();
			//预计租房时间
			float estimateRentTime = fVO.getEstimateRentTime();
			//月度父母赡养费（本方）
			double selfParentKeepFee = fVO.getSelfParentKeepFee();
			//月度父母赡养费（配偶）
			double mateParentKeepFee = fVO.getMateParentKeepFee();
			//其他月度支出
			double otherPerMonthFee = 0;
			List<OtherPerMonthFee> otherPerMonthFeeList = fVO.getOtherPerMonthFeeVo();
			for (int j = 0; j < otherPerMonthFeeList.size(); j++) {
				otherPerMonthFee += otherPerMonthFeeList.get(j).getOtherFee();
			}
			for (int i = 0; i < length; i++) {
				if (i <= Avo.getChildSelfAge() - Avo.getChildAge()) {
					// Scaling happens per item here rather than after summing, so each returned
					// array is already in the reduced unit.
					CA_d1[i] = 12 * perMonthLiveFee / 10000;
				} else {
					CA_d1[i] = 12 * perMonthLiveFee / 10000;
				}
				if (i < estimateRentTime) {
					CA_d2[i] = 12 * perMonthRentFee / 10000;
				} else {
					CA_d2[i] = 0;
				}
				if (i <= 60 - Avo.getAge()) {
					CA_d3[i] = (12 * selfParentKeepFee + 12 * mateParentKeepFee) / 10000;
				} else {
					CA_d3[i] = 0;
				}
				LogUtils.logError(getClass(), "退休年龄:" + parentRetirdAge);
				// Here the other-fee phase runs through the year the customer turns 60, and
				// retirement values start only once i reaches the parentRetirdAge offset. With age
				// 35 and parentRetirdAge 60, indices 0 to 25 use other fees and index 26 reads
				// arr_retire[1].
				if (i <= 60 - App.analysisVO.getCustomerAge()) {
					CA_d4[i] = 12 * otherPerMonthFee / 10000;

				}else{
					if (arr_retire.length > (i-( parentRetirdAge - Avo.getAge()) ) && i >= parentRetirdAge - Avo.getAge()) {
						CA_d4[i] = arr_retire[i - (parentRetirdAge - Avo.getAge())]/10000;
					}else{CA_d4[i] = 0;}
				}
				//子女婚嫁费用
				List<ChildMarryFee> childMarryFeeVo = fVO.getChildMarryFeeVo();
				List<com.cyderia.esales.client.customer.model.Customer> childrenList = App.
						analysisVO.getChildrenList();
				if (childMarryFeeVo.size() == 0) {
					continue;
				}
				for (int k = 0; k < childMarryFeeVo.size(); k++) {
					for (int q = 0; q < childrenList.size(); q++) {
						if (childMarryFeeVo.get(k).getName().equals(childrenList.get(q).getRealName())) {
							if (i == childMarryFeeVo.get(k).getMarryAge() - childrenList.get(q).getAge()) {
								// No factor of 10000 is applied because these items are already in
								// the reduced unit, which is the unit the marriage fee is entered
								// in.
								CA_d4[i] = CA_d4[i] + childMarryFeeVo.get(k).getMarryFee();

							}
						}
					}
				}
			}
			// Education comes already scaled from getChildrenValue, so it is copied without
			// division and zero-padded to the window.
			double[] childrenEdu =  getChildrenValue();
			double[] copyChildrenEdu = new double[length];
			for (int j = 0; j < copyChildrenEdu.length ; j++) {
				if (null != childrenEdu) {
					if (j < childrenEdu.length) {
						copyChildrenEdu[j] = childrenEdu[j];
					}
				}else{copyChildrenEdu[j] = 0;}
			}
			CA_tableItems.add(CA_d1);
			CA_tableItems.add(CA_d2);
			CA_tableItems.add(CA_d3);
			CA_tableItems.add(CA_d4);
			CA_tableItems.add(copyChildrenEdu);
			Avo.setCA_tableItems(CA_tableItems);
			return CA_tableItems;
		} else {
			LogUtils.logError("ChartService.class", "getComplexA:App.analysisVO.getFamilyEnsure is null !");
		}
		return null;
	}

	/**
	 * 得到B数据
	 **/
	public List<double[]> getBComValues (double[] arr_retire, int parentRetirdAge) {
		if (App.analysisVO.getFamilyEnsure() != null) {
			FamilyEnsureVO fVO = App.analysisVO.getFamilyEnsure(); // 用于获取客户输入信息
			ComputeDataVO Avo = initCstData();
			int length = Avo.getLength();
			double[] CA_d1 = new double[length];
			double[] CA_d2 = new double[length];
			double[] CA_d3 = new double[length];
			double[] CA_d4 = new double[length];
			double[] CB_d1 = new double[length];
			double[] CB_d2 = new double[length];
			double[] CB_d3 = new double[length];
			double[] CB_d4 = new double[length];
			double[] CB_d5 = new double[length];
			double[] CB_value1 = new double[length];
			double[] CB_value2 = new double[length];
			double[] CB_value3 = new double[length];
			double[] CB_value4 = new double[length];
			double[] CB_value5 = new double[length];
			List<double[]> CB_values = new ArrayList<>();
			//月度生活基本支出
			double perMonthLiveFee = fVO.getPerMonthLiveFee();
			//月度租金房款
			double perMonthRentFee = fVO.getPerMonthRentFee();
			//预计租房时间
			float estimateRentTime = fVO.getEstimateRentTime();
			//月度父母赡养费(本方)
			double selfParentKeepFee = fVO.getSelfParentKeepFee();
			//月度父母赡养费(配偶)
			double mateParentKeepFee = fVO.getMateParentKeepFee();
			//其他月度支出
			double otherPerMonthFee = 0;
			List<OtherPerMonthFee> otherPerMonthFeeList = fVO.getOtherPerMonthFeeVo();
			for (int j = 0; j < otherPerMonthFeeList.size(); j++) {
				otherPerMonthFee += otherPerMonthFeeList.get(j).getOtherFee();
			}
			for (int i = 0; i < length; i++) {
				if (i <= Avo.getChildSelfAge() - Avo.getChildAge()) {
					CA_d1[i] = 12 * perMonthLiveFee;
				} else {
					CA_d1[i] = 12 * perMonthLiveFee;
				}
				if (i < estimateRentTime) {
					CA_d2[i] = 12 * perMonthRentFee;
				} else {
					CA_d2[i] = 0;
				}
				if (i <= 60 - Avo.getAge()) {
					CA_d3[i] = 12 * selfParentKeepFee + 12 * mateParentKeepFee;
				} else {
					CA_d3[i] = 0;
				}
				LogUtils.logError(getClass(), "退休年龄:" + parentRetirdAge);
				if (i <= 60 - App.analysisVO.getCustomerAge()) {
					CA_d4[i] = 12 * otherPerMonthFee;
				} else {
					if (arr_retire.length > (i-( parentRetirdAge - Avo.getAge()) ) && i >= parentRetirdAge - Avo.getAge()) {
						CA_d4[i] =arr_retire[i - (parentRetirdAge - Avo.getAge())];
					}else{CA_d4[i] = 0;}

				}
				//子女婚嫁费用
				List<ChildMarryFee> childMarryFeeVo = fVO.getChildMarryFeeVo();
				List<com.cyderia.esales.client.customer.model.Customer> childrenList = App.
						analysisVO.getChildrenList();
				if (childMarryFeeVo.size() == 0) {
					continue;
				}
				for (int k = 0; k < childMarryFeeVo.size(); k++) {
					double marryFee = childMarryFeeVo.get(k).getMarryFee();
					for (int q = 0; q < childrenList.size(); q++) {
						if (childMarryFeeVo.get(k).getName().equals(childrenList.get(q).getRealName())) {
							if (i == childMarryFeeVo.get(k).getMarryAge() - childrenList.get(q).getAge()) {
								CA_d4[i] = CA_d4[i] + childMarryFeeVo.get(k).getMarryFee()*10000;
							}
						}
					}
				}
			}

			double[] childrenEdu =  getChildrenValue();
			double[] copyChildrenEdu = new double[length];
			for (int j = 0; j < copyChildrenEdu.length ; j++) {
				if (null != childrenEdu) {
					if (j < childrenEdu.length) {
						copyChildrenEdu[j] = childrenEdu[j];
					}
				} else {
					copyChildrenEdu[j] = 0;
				}
				LogUtils.logError(getClass(), "子女教育1:" +copyChildrenEdu[j]);
			}

			// Suffix sums: CB_dX[i] is the sum of CA_dX from year i to the last year. With living
			// costs of 36000 a year over 46 years, CB_d1[0] is 1656000 and CB_d1[45] is 36000.
			for (int i = 0; i < length; i++) {
				for (int j = i; j < length; j++) {
					CB_d1[i] = CB_d1[i] + CA_d1[j];
					CB_d2[i] = CB_d2[i] + CA_d2[j];
					CB_d3[i] = CB_d3[i] + CA_d3[j];
					CB_d4[i] = CB_d4[i] + CA_d4[j];
					CB_d5[i] = CB_d5[i] + copyChildrenEdu[j];
					LogUtils.logError(getClass(), "子女教育2:" +copyChildrenEdu[j]);
				}
			}

			for (int i = 0; i < length; i++) {
				CB_value2[i] = (CB_d1[i] + CB_d2[i]) / 10000;
				CB_value3[i] = (CB_d1[i] + CB_d2[i] + CB_d3[i]) / 10000;
				CB_value4[i] = (CB_d1[i] + CB_d2[i] + CB_d3[i] + CB_d4[i]) / 10000;
				// Education sums are added after the division because their inputs were already
				// scaled by getChildrenValue.
				CB_value5[i] = (CB_d1[i] + CB_d2[i] + CB_d3[i] + CB_d4[i]) / 10000 + CB_d5[i];
				CB_value1[i] = CB_d1[i] / 10000;
			}
			// Index 0 holds the total of remaining needs; setData reads it as the need side of the
			// gap.
			CB_values.add(CB_value5);
			CB_values.add(CB_value4);
			CB_values.add(CB_value3);
			CB_values.add(CB_value2);
			CB_values.add(CB_value1);
			return CB_values;
		} else {
			LogUtils.logError("ChartService.class", "getComplexA:App.analysisVO.getFamilyEnsure is null !");
		}
		return null;
	}

	/**
	 * B值，明细
	 **/
	public List<double[]> getBComItems (double[] arr_retire, int parentRetirdAge) {
		List<double[]> CB_tableItems = new ArrayList<>();
		if (App.analysisVO.getFamilyEnsure() != null) {
			FamilyEnsureVO fVO = App.analysisVO.getFamilyEnsure(); // 用于获取客户输入信息
			ComputeDataVO Avo = initCstData();
			int length = Avo.getLength();
			double[] CA_d1 = new double[length];
			double[] CA_d2 = new double[length];
			double[] CA_d3 = new double[length];
			double[] CA_d4 = new double[length];
			double[] CB_d1 = new double[length];
			double[] CB_d2 = new double[length];
			double[] CB_d3 = new double[length];
			double[] CB_d4 = new double[length];
			double[] CB_d5 = new double[length];
			//月度生活基本支出
			double perMonthLiveFee = fVO.getPerMonthLiveFee();
			//月度租金房款
			double perMonthRentFee = fVO.getPerMonthRentFee();
			//预计租房时间
			float estimateRentTime = fVO.getEstimateRentTime();
			//月度父母赡养费(本方)
			double selfParentKeepFee = fVO.getSelfParentKeepFee();
			//月度父母赡养费(配偶)
			double mateParentKeepFee = fVO.getMateParentKeepFee();
			//其他月度支出
			double otherPerMonthFee = 0;
			List<OtherPerMonthFee> otherPerMonthFeeList = fVO.getOtherPerMonthFeeVo();
			for (int j = 0; j < otherPerMonthFeeList.size(); j++) {
				otherPerMonthFee += otherPerMonthFeeList.get(j).getOtherFee();
			}

			for (int i = 0; i < length; i++) {
				if (i <= Avo.getChildSelfAge() - Avo.getChildAge()) {
					CA_d1[i] = 12 * perMonthLiveFee;
				} else {
					CA_d1[i] = 12 * perMonthLiveFee;
				}
				if (i < estimateRentTime) {
					CA_d2[i] = 12 * perMonthRentFee;
				} else {
					CA_d2[i] = 0;
				}
				if (i <= 60 - Avo.getAge()) {
					CA_d3[i] = 12 * selfParentKeepFee + 12 * mateParentKeepFee;
				} else {
					CA_d3[i] = 0;
				}
				if (i <= 60 - App.analysisVO.getCustomerAge()) {
					CA_d4[i] = 12 * otherPerMonthFee;
				} else {
					if (arr_retire.length > (i-( parentRetirdAge - Avo.getAge()) ) && i >= parentRetirdAge - Avo.getAge()) {
						CA_d4[i] =arr_retire[i - (parentRetirdAge - Avo.getAge())];
					}else{CA_d4[i] = 0;}

				}
				//子女婚嫁费用
				List<ChildMarryFee> childMarryFeeVo = fVO.getChildMarryFeeVo();
				List<com.cyderia.esales.client.customer.model.Customer> childrenList = App.
						analysisVO.getChildrenList();
				if (childMarryFeeVo.size() == 0) {
					continue;
				}
				for (int k = 0; k < childMarryFeeVo.size(); k++) {
					double marryFee = childMarryFeeVo.get(k).getMarryFee();
					for (int q = 0; q < childrenList.size(); q++) {
						if (childMarryFeeVo.get(k).getName().equals(childrenList.get(q).getRealName())) {
							if (i == childMarryFeeVo.get(k).getMarryAge() - childrenList.get(q).getAge()) {
								CA_d4[i] = CA_d4[i] + childMarryFeeVo.get(k).getMarryFee()*10000;
							}
						}
					}
				}
			}
			double[] childrenEdu =  getChildrenValue();
			double[] copyChildrenEdu = new double[length];
			for (int j = 0; j < copyChildrenEdu.length ; j++) {
				if (null != childrenEdu) {
					if (j < childrenEdu.length) {

						copyChildrenEdu[j] = childrenEdu[j];
					}
				} else {
					copyChildrenEdu[j] = 0;
				}

			}

			// Each CB entry adds every later yearly value, so the first entry is the whole
			// remaining need and the last is that final year alone.
			for (int i = 0; i < length; i++) {
				for (int j = i; j < length; j++) {

					CB_d1[i] = CB_d1[i] + CA_d1[j] / 10000;
					CB_d2[i] = CB_d2[i] + CA_d2[j] / 10000;
					CB_d3[i] = CB_d3[i] + CA_d3[j] / 10000;
					CB_d4[i] = CB_d4[i] + CA_d4[j] / 10000;
					CB_d5[i] = CB_d5[i] + copyChildrenEdu[j];
				}
			}
			CB_tableItems.add(CB_d1);
			CB_tableItems.add(CB_d2);
			CB_tableItems.add(CB_d3);
			CB_tableItems.add(CB_d4);
			CB_tableItems.add(CB_d5);
			return CB_tableItems;
		} else {
			LogUtils.logError("ChartService.class", "getComplexA:App.analysisVO.getFamilyEnsure is null !");
		}
		return null;
	}
	
	/**
	 * 算出应有退休准备金
	 *
	 **/
	public double[] getRetireShouldData () {
		double[] a1 = AnalysisChildEducateService.shouldPrepareDatas(
				App.analysisVO.getRetireVO().getReShouldPrepareVO().getTotal(), App.analysisVO.getRetireVO()
						.getReShouldPrepareVO().getArr_self());
		return a1;
	}

	//算出有效退休准备金
	public double[] getRetireHasPrepareData () {

			// Builds the yearly value of social pension, company pension and monthly savings
			// already prepared, for the customer and, when recorded, the spouse. As used here,
			// years[3] is the array length, years[0] the index where the customer's payouts begin
			// and years[1] their count.
			int[] years = AnalysisChildEducateService.getYears(App.analysisVO.getCustomerAge(),
					App.analysisVO.getRetireVO().getReShouldPrepareVO().getSelfRetierAge(), App.analysisVO.getMateAge(),
					App.analysisVO.getRetireVO().getReShouldPrepareVO().getPartnerRetierAge());

			double[] arr_self_so = new double[years[3]];
			double[] arr_self_co = new double[years[3]];
			double[] arr_self_peryear = new double[years[3]];

			//先把本人的数据算好，然后加上配偶的；若本人无配偶则直接返回算好的数据
			if (App.analysisVO.getRetireVO().getSelfHasPreparedVO().getSocialType() != null&& App.analysisVO.getRetireVO().getSelfHasPreparedVO().getSocialType().equals("一次性领取")) {
				// These writes rely on years[0] + years[1] not exceeding years[3].
				for (int i = 0; i < years[1]; i++) {
					arr_self_so[years[0] + i] = App.analysisVO.getRetireVO().getSelfHasPreparedVO().getSocialFee();
				}
			}else if (App.analysisVO.getRetireVO().getSelfHasPreparedVO().getSocialType() != null&&
						App.analysisVO.getRetireVO().getSelfHasPreparedVO().getSocialType().equals("每月领取")) {
				double peryear = App.analysisVO.getRetireVO().getSelfHasPreparedVO().getSocialFee() * 12;
				for (int i = 0; i < years[1]; i++) {
					arr_self_so[years[0] + i] = (years[1] - i) * peryear;
				}
			}

				if (App.analysisVO.getRetireVO().getSelfHasPreparedVO().getCompanyType() != null&&App.analysisVO.getRetireVO().getSelfHasPreparedVO().getCompanyType().equals("一次性领取")) {
						for (int j = 0; j < years[1]; j++) {
							arr_self_co[years[0] + j] = App.analysisVO.getRetireVO().getSelfHasPreparedVO().getCompanyFee();
						}
					}else if (App.analysisVO.getRetireVO().getSelfHasPreparedVO().getCompanyType() != null&&App.analysisVO.getRetireVO().getSelfHasPreparedVO().getCompanyType().equals("每月领取")) {
						double peryear = App.analysisVO.getRetireVO().getSelfHasPreparedVO().getCompanyFee() * 12;
								for (int m = 0; m < years[1]; m++) {
									arr_self_co[years[0] + m] = (years[1] - m) * peryear;
								}
							}

							// The per-month savings are always given the declining remaining-value
							// shape, whatever the social and company types are.
							double self_per = App.analysisVO.getRetireVO().getSelfHasPreparedVO().getPerMonthFee() * 12;
							for (int n = 0; n < years[1];n++) {
								arr_self_peryear[years[0] + n] = (years[1] - n) * self_per;
							}

							// Years before payouts start take the value of the first payout year,
							// so each series is flat until retirement and then declines; max1
							// equals that first value for the per-month savings.
							if (years[0] > 0) {
								double max1 = self_per * years[1];
								for (int count = 0; count < years[0]; count++) {
									arr_self_peryear[count] = max1;
									arr_self_co[count] = arr_self_co[years[0]];
									arr_self_so[count] = arr_self_so[years[0]];
								}
							}


							double[] arr_retire = new double[years[3]];

							// The spouse is included only when a spouse name is recorded and the
							// spouse's prepared data exists; otherwise only the customer's three
							// series are summed.
							if (!StringUtils.isNullOrEmpty(App.analysisVO.getMateName()) && App.analysisVO.getRetireVO().getPartnerHasPreparedVO() != null) {
								//配偶的退休期数由80-配偶退休年龄+1算出；
								int size = 80 - App.analysisVO.getRetireVO().getReShouldPrepareVO().getPartnerRetierAge() + 1;

								double[] arr_part_so = new double[size];
								if (App.analysisVO.getRetireVO().getPartnerHasPreparedVO().getSocialType() != null&& App.analysisVO.getRetireVO().getPartnerHasPreparedVO().getSocialType().equals("一次性领取")) {
									for (int count = 0; count < size; count++) {
										arr_part_so[count] = App.analysisVO.getRetireVO().getPartnerHasPreparedVO().getSocialFee();
									}
								}else if (App.analysisVO.getRetireVO().getPartnerHasPreparedVO().getSocialType() != null&&
													App.analysisVO.getRetireVO().getPartnerHasPreparedVO().getSocialType().equals("每月领取")) {
									double peryear = App.analysisVO.getRetireVO().getPartnerHasPreparedVO().getSocialFee() * 12;
									for (int j = 0; j < size; j++) {
										arr_part_so[j] = (size - j) * peryear;
									}
								}


								double[] arr_part_co = new double[size];
								if (App.analysisVO.getRetireVO().getPartnerHasPreparedVO().getCompanyType() != null&& App.analysisVO.getRetireVO().getPartnerHasPreparedVO().getCompanyType().equals("一次性领取")) {
									for (int i2 = 0; i2 < size; i2++) {
										arr_part_co[i2] = App.analysisVO.getRetireVO().getPartnerHasPreparedVO().getCompanyFee();
									}
								}else if (App.analysisVO.getRetireVO().getPartnerHasPreparedVO().getCompanyType() != null&&
										App.analysisVO.getRetireVO().getPartnerHasPreparedVO().getCompanyType().equals("每月领取")) {
									double peryear = App.analysisVO.getRetireVO().getPartnerHasPreparedVO().getCompanyFee() * 12;
									for (int j = 0; j < size; j++) {
										arr_part_co[j] = (size - j) * peryear;
									}
								}

								double[] arr_part_peryear = new double[size];
								double part_per = App.analysisVO.getRetireVO().getPartnerHasPreparedVO().getPerMonthFee() * 12;
								// Counting down from size gives the same declining remaining value
								// as the other monthly cases: index 0 holds size × yearly amount
								// and the last index one year's amount.
								for (int i2 = size; i2 > 0; i2--) {
									arr_part_peryear[size - i2] = i2 * part_per;
								}

								// When the customer's payouts start after index 0, the spouse's
								// series is added index for index from 0, limited to its own
								// length size.
								if (years[0] > 0) {    //先退休
									for (int j = 0; j < years[3]; j++) {
										if (j < size) {                //还有效的期数
											arr_self_so[j] += arr_part_so[j];
											arr_self_co[j] += arr_part_co[j];
											arr_self_peryear[j] += arr_part_peryear[j];
										}
										arr_retire[j] = arr_self_so[j] + arr_self_co[j] + arr_self_peryear[j];
									}
									return arr_retire;
								} else {
									// Otherwise the spouse series is shifted by the difference in
									// years until retirement: a spouse retiring in 10 years and a
									// customer in 5 give count 5, so spouse entry j lands at index
									// j + 5. Negative target positions are skipped.
									int count = App.analysisVO.getRetireVO().getReShouldPrepareVO().getPartnerRetierAge() - App.analysisVO.getMateAge() - (App.analysisVO.getRetireVO().getReShouldPrepareVO().getSelfRetierAge() - App.analysisVO.getCustomerAge());
									for (int j = 0; j < years[3]; j++) {
										if (j < size && j + count >= 0) {
											arr_self_so[j + count] = arr_self_so[j + count] + arr_part_so[j];
											arr_self_co[j + count] = arr_self_co[j + count] + arr_part_co[j];
											arr_self_peryear[j + count] = arr_self_peryear[j + count] + arr_part_peryear[j];
										}
										arr_retire[j] = arr_self_so[j] + arr_self_co[j] + arr_self_peryear[j];
									}
									return arr_retire;
								}
							} else {    //无配偶
								for (int i = 0; i < years[3]; i++) {
									arr_retire[i] = arr_self_so[i] + arr_self_co[i] + arr_self_peryear[i];
								}

								return arr_retire;
							}


	}

	//拿到住房公积金数

	public double[] getRetireHasPrepareHasStoreData () {
		// Same layout as getRetireHasPrepareData for the stored amount from getHasStore: one flat
		// value in every year up to the end of the customer's payouts, with the spouse's flat
		// value merged in by the same alignment rules.
		int[] years = AnalysisChildEducateService.getYears(App.analysisVO.getCustomerAge(),
				App.analysisVO.getRetireVO().getReShouldPrepareVO().getSelfRetierAge(), App.analysisVO.getMateAge(),
				App.analysisVO.getRetireVO().getReShouldPrepareVO().getPartnerRetierAge());
		double[] arr_self_store = new double[years[3]];
		double self_store = App.analysisVO.getRetireVO().getSelfHasPreparedVO().getHasStore();
		for (int i = 0; i < years[1]; i++) {
			arr_self_store[years[0] + i] = self_store;
		}

		if (years[0] > 0) {
			for (int i = 0; i < years[0]; i++) {
				arr_self_store[i] = self_store;
			}
		}


		if (!StringUtils.isNullOrEmpty(App.analysisVO.getMateName()) && App.analysisVO.getRetireVO().getPartnerHasPreparedVO() != null) {
			//配偶的退休期数由80-配偶退休年龄+1算出；
			int size = 80 - App.analysisVO.getRetireVO().getReShouldPrepareVO().getPartnerRetierAge() + 1;
			double[] arr_part_store = new double[size];
			double part_store = App.analysisVO.getRetireVO().getPartnerHasPreparedVO().getHasStore();
			// Fills all size entries with the spouse's stored amount; the loop direction has no
			// effect on the result.
			for (int i = size; i > 0; i--) {
				arr_part_store[i - 1] = part_store;
			}
			if (years[0] > 0) {    //先退休
				for (int j = 0; j < years[3]; j++) {
					if (j < size) {                //还有效的期数
						arr_self_store[j] += arr_part_store[j];
					}
				}
				return arr_self_store;
			} else {
				// Same shift as in getRetireHasPrepareData: count is the spouse's years to
				// retirement minus the customer's.
				int count = App.analysisVO.getRetireVO().getReShouldPrepareVO().getPartnerRetierAge() - App.analysisVO.getMateAge() - (App.analysisVO.getRetireVO().getReShouldPrepareVO().getSelfRetierAge() - App.analysisVO.getCustomerAge());
				for (int j = 0; j < years[3]; j++) {
					if (j < size && j + count >= 0) {
						arr_self_store[j + count] = arr_self_store[j + count] + arr_part_store[j];
					}
				}
				return arr_self_store;
			}
		} else {    //无配偶
			return arr_self_store;
		}


	}

	//算出商业保险退休准备金
	public double[] getRetireHasPrepareBussinessData () {


		// Builds the yearly commercial-insurance retirement value for the customer and spouse,
		// using the same years array as the other retirement methods.
		int[] years = AnalysisChildEducateService.getYears(App.analysisVO.getCustomerAge(),
				App.analysisVO.getRetireVO().getReShouldPrepareVO().getSelfRetierAge(), App.analysisVO.getMateAge(),
				App.analysisVO.getRetireVO().getReShouldPrepareVO().getPartnerRetierAge());

		double[] arr_self_bu = new double[years[3]];

		// Payouts can start after retirement: year_bu is the start age minus the retirement age,
		// so retiring at 60 with payouts from 65 puts the first payout at index years[0] + 5.
		int year_bu = App.analysisVO.getRetireVO().getSelfHasPreparedVO().getStartAge() - App.analysisVO.getRetireVO().getReShouldPrepareVO().getSelfRetierAge();
		if (App.analysisVO.getRetireVO().getSelfHasPreparedVO().getBussinessType() != null&& App.analysisVO.getRetireVO().getSelfHasPreparedVO().getBussinessType().equals("一次性领取")) {
			// The lump sum fills from the payout start to the end of the customer's payout span,
			// years[1] - year_bu entries.
			int count = years[1] - year_bu;
			for (int i = 0; i < count; i++) {
				arr_self_bu[years[0] + i + year_bu] = App.analysisVO.getRetireVO().getSelfHasPreparedVO().getBussinessFee();
			}
		}else if (App.analysisVO.getRetireVO().getSelfHasPreparedVO().getBussinessType() != null&&
							App.analysisVO.getRetireVO().getSelfHasPreparedVO().getBussinessType().equals("每月领取")) {
			double peryear = App.analysisVO.getRetireVO().getSelfHasPreparedVO().getBussinessFee() * 12;
			int year= 0;
			// For the fixed-term monthly type (年限领取) payouts last the stated number of years;
			// otherwise they run to the end of the payout span. Each year holds the remaining
			// value, (year - j) × 12 × monthly fee.
			if(App.analysisVO.getRetireVO().getSelfHasPreparedVO().getBussinessPerMonthType().equals("年限领取")){
				year = App.analysisVO.getRetireVO().getSelfHasPreparedVO().getYears();
			}else{
				year = years[1] - year_bu;
			}

			for (int j = 0; j < year; j++) {
				arr_self_bu[years[0] + j + year_bu] = (year - j) * peryear;
			}
		}



		// Every index before the payout start takes the first payout value, so the curve stays
		// flat until payouts begin.
		if (years[0] >= 0) {
			for (int j = 0; j < (years[0] + year_bu); j++) {
				arr_self_bu[j] = arr_self_bu[years[0] + year_bu];
			}
		}

		if (!StringUtils.isNullOrEmpty(App.analysisVO.getMateName()) && App.analysisVO.getRetireVO().getPartnerHasPreparedVO() != null) {
			//配偶的退休期数由80-配偶退休年龄+1算出；
			int size = 80 - App.analysisVO.getRetireVO().getReShouldPrepareVO().getPartnerRetierAge() + 1;
			double[] arr_part_bu = new double[size];
			int year_part_bu = App.analysisVO.getRetireVO().getPartnerHasPreparedVO().getStartAge() - App.analysisVO.getRetireVO().getReShouldPrepareVO().getPartnerRetierAge();
			if (App.analysisVO.getRetireVO().getPartnerHasPreparedVO().getBussinessType() != null&& App.analysisVO.getRetireVO().getPartnerHasPreparedVO().getBussinessType().equals("一次性领取")) {
				// A spouse start age earlier than the spouse's retirement age is clamped to offset
				// 0, in both payout types.
				if (year_part_bu < 0) {
					year_part_bu = 0;
				}
				int count = size - year_part_bu;
				for (int j = 0; j < count; j++) {
					arr_part_bu[j + year_part_bu] = App.analysisVO.getRetireVO().getPartnerHasPreparedVO().getBussinessFee();
				}
			}else if (App.analysisVO.getRetireVO().getPartnerHasPreparedVO().getBussinessType() != null&&
								App.analysisVO.getRetireVO().getPartnerHasPreparedVO().getBussinessType().equals("每月领取")) {
				double peryear = App.analysisVO.getRetireVO().getPartnerHasPreparedVO().getBussinessFee() * 12;
				if (year_part_bu < 0) {
					year_part_bu = 0;
				}

				int year = 0;
				if(App.analysisVO.getRetireVO().getPartnerHasPreparedVO().getBussinessPerMonthType().equals("年限领取")){
					year = App.analysisVO.getRetireVO().getPartnerHasPreparedVO().getYears();
				}else{
					year = size - year_part_bu;
				}
				// The loop also stops at size, so a fixed term longer than the spouse's span is
				// cut off there.
				for (int j = 0; j < year && j + year_part_bu < size; j++) {
					arr_part_bu[j + year_part_bu] = (year - j) * peryear;
				}

				// Backfills the years before the spouse's payout start with the first payout
				// value; this step sits in the monthly branch only.
				for (int j = 0; j < year_part_bu; j++) {
					arr_part_bu[j] = arr_part_bu[year_part_bu];
				}
			}


			if (years[0] > 0) {    //先退休
				for (int j = 0; j < years[3]; j++) {
					if (j < size) {                //还有效的期数
						arr_self_bu[j] += arr_part_bu[j];
					}
				}
				return arr_self_bu;
			} else {
				// count is the spouse's years to retirement minus the customer's. When it is
				// positive, every index of the customer's series first gets the spouse's
				// first-year value, then spouse entry j is added at j + count, bounded on both
				// sides by the array.
				int count = App.analysisVO.getRetireVO().getReShouldPrepareVO().getPartnerRetierAge() - App.analysisVO.getMateAge() - (App.analysisVO.getRetireVO().getReShouldPrepareVO().getSelfRetierAge() - App.analysisVO.getCustomerAge());
				for (int j = 0; j < years[3]; j++) {
					if (count > 0) {
						arr_self_bu[j] += arr_part_bu[0];
					}
					if (j < size && j + count >= 0 && j + count < arr_self_bu.length) {
						arr_self_bu[j + count] = arr_self_bu[j + count] + arr_part_bu[j];
					}
				}
				return arr_self_bu;
			}
		} else {    //无配偶
			return arr_self_bu;
		}


	}

	//传值
	public double[] getRetiedShoudPerYearData() {
		// Returns the required per-year retirement amounts held on the shared retirement object;
		// setData passes them as arr_retire to the A and B methods.
		return App.analysisVO.getRetireVO().getReShouldPrepareVO().getArr_self();
	}


	/**C值**/
	public List<double[]> getCComValues() {
		// Builds five stacked resource series over the age window: income, other income, other
		// benefits, assets and existing insurance. From the retirement start on, income, assets
		// and insurance are replaced by the results of the three getRetire methods.
		if (App.analysisVO.getFamilyEnsure() != null) {
			FamilyEnsureVO fVO = App.analysisVO.getFamilyEnsure(); // 用于获取客户输入信息
			ComputeDataVO Avo = initCstData();
			int length = Avo.getLength();
			int age = Avo.getAge();
			int mateAge = Avo.getMateAge();
			List<double[]> CC_values = new ArrayList<double[]>();
			double[] CC_value1 = new double[length];
			double[] CC_value2 = new double[length];
			double[] CC_value3 = new double[length];
			double[] CC_value4 = new double[length];
			double[] CC_value5 = new double[length];
			double[] CC_d1 = new double[length];
			double[] CC_d2 = new double[length];
			double[] CC_d3 = new double[length];
			double[] CC_d4 = new double[length];
			double[] CC_d5 = new double[length];
			//本方现阶段收入保障
			double selfYearIncome = fVO.getSelfYearIncome();
			//配偶现阶段收入保障
			double mateYearIncome = fVO.getMateYearIncome();
			//本方其他收入保障
			Map<Integer,Double> selfOtherIncome_map = new HashMap<Integer, Double>();
			// Each income project adds 12 × monthly fee to every age from its start age up to but
			// not including its end age, and overlapping projects add up. A 1000-a-month project
			// from 40 to 45 gives keys 40 to 44, each 12000.
			if (fVO.getSelfOtherIncomeList() != null && fVO.getSelfOtherIncomeList().size() > 0 ) {
				List<Project> selfOtherIncomeList = fVO.getSelfOtherIncomeList();
				for (int j = 0; j < selfOtherIncomeList.size(); j++) {
					int selfStartAge = selfOtherIncomeList.get(j).getProjectStartAge();
					int selfEndAge = selfOtherIncomeList.get(j).getProjectEndAge();
					for (int i = selfStartAge; i < selfEndAge; i++) {
						if (selfOtherIncome_map.containsKey(i)) {
							Double d = selfOtherIncome_map.get(i);
							d += selfOtherIncomeList.get(j).getProjectFee() * 12;
							selfOtherIncome_map.put(i, d);
						} else {
							selfOtherIncome_map.put(i, selfOtherIncomeList.get(j).getProjectFee() * 12);
						}
					}

				}
			}
			//配偶其他收入保障
			Map<Integer,Double> mateOtherIncome_map = new HashMap<Integer, Double>();
			if (fVO.getMateOtherIncomeList() != null) {
				List<Project> mateOtherIncomeList = fVO.getMateOtherIncomeList();
				for (int j = 0; j < mateOtherIncomeList.size(); j++) {
					int mateStartAge = mateOtherIncomeList.get(j).getProjectStartAge();
					int mateEndAge = mateOtherIncomeList.get(j).getProjectEndAge();
					for (int i = mateStartAge; i < mateEndAge; i++) {
						if (mateOtherIncome_map.containsKey(i)) {
							Double d = mateOtherIncome_map.get(i);
							d += mateOtherIncomeList.get(j).getProjectFee() * 12;
							mateOtherIncome_map.put(i, d);
						} else {
							mateOtherIncome_map.put(i, mateOtherIncomeList.get(j).getProjectFee() * 12);
						}
					}
				}
			}
			//本方其他保障权益
			double[] selfOtherBenefit = new double[length];
			if (fVO.getSelfOtherBenefit() != null) {
				List<OtherBenefit> list = fVO.getSelfOtherBenefit();
				for (int j = 0; j < list.size(); j++) {
					for (int i = 0; i < selfOtherBenefit.length; i++ ) {
						// Company pension counts only while i < 60 - age, the years before the
						// customer turns 60; the wills value counts in every year. Each benefit
						// entry is added on top of the previous ones.
						if (i < 60 - age) {
							selfOtherBenefit[i] = selfOtherBenefit[i] + list.get(j).getCompanyPension() + list.get(j).getWillsValue();
						} else {
							selfOtherBenefit[i] = selfOtherBenefit[i] + list.get(j).getWillsValue();
						}
					}
				}
			}
			//配偶其他保障权益
			double[] mateOtherBenefit = new double[length];
			if (fVO.getMateOtherBenefit() != null) {
				List<OtherBenefit> list = fVO.getMateOtherBenefit();
				for (int j = 0; j < list.size(); j++) {
					for (int i = 0; i < mateOtherBenefit.length; i++ ) {
						// The spouse pension cut-off is measured against the spouse's age.
						if (i < 55 - mateAge) {
							mateOtherBenefit[i] = mateOtherBenefit[i] + list.get(j).getCompanyPension() + list.get(j).getWillsValue();
						} else {
							mateOtherBenefit[i] = mateOtherBenefit[i] + list.get(j).getWillsValue();
						}
					}
				}
			}
			//本方其他资产
			double[] selfAssets = new double[length];
			if (fVO.getSelfAssetsList() != null) {
				List<Assets> list = fVO.getSelfAssetsList();
				for (int j = 0; j < list.size(); j++) {
					// Asset values are added to every year unchanged; this series is not summed
					// over later years below.
					for (int i = 0; i < selfAssets.length; i++) {
						selfAssets[i] = selfAssets[i] + list.get(j).getAssetsValue();
					}
				}
			}
			//配偶其他资产
			double[] mateAssets = new double[length];
			if (fVO.getMateAssetsList() != null) {
				List<Assets> list = fVO.getMateAssetsList();
				for (int j = 0; j < list.size(); j++) {
					for (int i = 0; i < mateAssets.length; i++) {
						mateAssets[i] = mateAssets[i] + list.get(j).getAssetsValue();
					}
				}
			}
			//本方已投保
			double[] selfHasPutInsure = new double[length];
			if (fVO.getSelfHasPutInsureList() != null) {
				List<HasPutInsure> list = fVO.getSelfHasPutInsureList();
				for (int j = 0; j < list.size(); j++) {
					int expireAge = list.get(j).getExpireAge();
					for (int i = 0; i < selfHasPutInsure.length; i++) {
						// Insurance amounts count in each year before the policy's expiry age: age
						// 35 with expiry at 70 covers indices 0 to 34.
						if (i < expireAge - age) {
							selfHasPutInsure[i] = selfHasPutInsure[i] + list.get(j).getAmount();
						}
					}
				}
			}
			//配偶已投保
			double[] mateHasPutInsure = new double[length];
			if (fVO.getMateHasPutInsureList() != null) {
				List<HasPutInsure> list = fVO.getMateHasPutInsureList();
				for (int j = 0; j < list.size(); j++) {
					int expireAge = list.get(j).getExpireAge();
					for (int i = 0; i < mateHasPutInsure.length; i++) {
						// A mateAge of -1 marks no spouse, so spouse insurance stays zero; the
						// same marker decides below whether the spouse's income is included.
						if (mateAge != -1) {
							if (i < expireAge - mateAge) {
								mateHasPutInsure[i] = mateHasPutInsure[i] + list.get(j).getAmount();
							}
						}
					}
				}
			}
			//五个项目
			for (int i = 0; i < length; i++) {
				if (App.analysisVO.getMateAge() != -1) {
					CC_d1[i] = mateYearIncome + selfYearIncome;
				} else {
					CC_d1[i] = selfYearIncome;
				}
				if (selfOtherIncome_map.containsKey(age + i)) {
					CC_d2[i] = CC_d2[i] + selfOtherIncome_map.get(age + i);
				}
				// The maps are keyed by age, so year i is looked up at the customer's age + i and
				// the spouse's age + i respectively.
				if (mateOtherIncome_map.containsKey(mateAge + i)) {
					CC_d2[i] = CC_d2[i] + mateOtherIncome_map.get(mateAge + i);
				}
				CC_d3[i] = selfOtherBenefit[i] + mateOtherBenefit[i];
				CC_d4[i] = selfAssets[i] + mateAssets[i];
				CC_d5[i] = selfHasPutInsure[i] + mateHasPutInsure[i];
			}
			//汇总
			for (int i = 0; i < length; i++) {
				// Turns income, other income, benefits and insurance into totals from each year to
				// the end. Ascending i matters: entries after i still hold raw yearly values when
				// added, while running i downward would add values already summed. Assets stay
				// yearly.
				for (int j = i + 1; j < length; j++) {
					CC_d1[i] = CC_d1[i] + CC_d1[j];
					CC_d2[i] = CC_d2[i] + CC_d2[j];
					CC_d3[i] = CC_d3[i] + CC_d3[j];
					CC_d5[i] = CC_d5[i] + CC_d5[j];
				}
			}
			//set入准备金
			int startAge = App.analysisVO.getRetireVO().getReShouldPrepareVO().getStartX();

			double[] cc_d1 = new double[length];
			double[] temp1 = getRetireHasPrepareData();
			double[] cc_d4 = new double[length];
			double[] temp4 = getRetireHasPrepareHasStoreData();
			double[] cc_d5 = new double[length];
			double[] temp5 = getRetireHasPrepareBussinessData();

			// Each preparation array is cut off or zero-padded to the window length, so the reads
			// below stay inside these copies.
			for (int j = 0; j < length ; j++) {
				if (j < temp1.length) {
					cc_d1[j] = temp1[j];
				}  else {
					cc_d1[j] = 0;
				}
				if (j < temp4.length) {
					cc_d4[j] = temp4[j];
				}  else {
					cc_d4[j] = 0;
				}
				if (j < temp5.length) {
					cc_d5[j] = temp5[j];
				}  else {
					cc_d5[j] = 0;
				}
			}

			for (int i = 0; i < length; i++) {
				// From the retirement offset on, income, assets and insurance are replaced by the
				// prepared pension and savings, stored amount and commercial insurance, shifted so
				// that the first prepared value lands at the offset. With age 35 and startX 60,
				// index 25 takes prepared entry 0.
				if (i>=startAge-age && i - (startAge-age) < length) {
					CC_d1[i] = cc_d1[i - (startAge-age)];
					CC_d4[i] = cc_d4[i - (startAge-age)];
					CC_d5[i] = cc_d5[i - (startAge-age)];
				}
			}
			// The bound 80 - age + 1 equals length, so every year is filled.
			for (int i = 0; i < (80 - age + 1); i++) {
				CC_value2[i] = (CC_d1[i] + CC_d2[i]) / 10000;
				CC_value3[i] = (CC_d1[i] + CC_d2[i] + CC_d3[i]) / 10000;
				CC_value4[i] = (CC_d1[i] + CC_d2[i] + CC_d3[i] + CC_d4[i]) / 10000;
				CC_value5[i] = (CC_d1[i] + CC_d2[i] + CC_d3[i] + CC_d4[i] + CC_d5[i]) / 10000;
				CC_value1[i] = CC_d1[i] / 10000;
			}
			// Index 0 is the total of resources, read by setData as the resource side of the gap.
			CC_values.add(CC_value5);
			CC_values.add(CC_value4);
			CC_values.add(CC_value3);
			CC_values.add(CC_value2);
			CC_values.add(CC_value1);
			return CC_values;
		} else {
			LogUtils.logError("ChartService.class", "getComplexA:App.analysisVO.getFamilyEnsure is null !");
		}
		return null;
	}

	/**C值，明细**/
	public List<double[]> getCComItems() {
		// Same computation as getCComValues, but each item is divided by 10000 at the source and
		// returned separately: income, other income, benefits, assets and insurance.
		if (App.analysisVO.getFamilyEnsure() != null) {
			FamilyEnsureVO fVO = App.analysisVO.getFamilyEnsure(); // 用于获取客户输入信息
			ComputeDataVO Avo = initCstData();
			int length = Avo.getLength();
			int age = Avo.getAge();
			int mateAge = Avo.getMateAge();
			List<double[]> CC_tableItems = new ArrayList<double[]>();
			double[] CC_d1 = new double[length];
			double[] CC_d2 = new double[length];
			double[] CC_d3 = new double[length];
			double[] CC_d4 = new double[length];
			double[] CC_d5 = new double[length];
			//本方现阶段收入保障
			double selfYearIncome = fVO.getSelfYearIncome();
			//配偶现阶段收入保障
			double mateYearIncome = fVO.getMateYearIncome();
			//本方其他收入保障
			Map<Integer,Double> selfOtherIncome_map = new HashMap<Integer, Double>();
			if (fVO.getSelfOtherIncomeList() != null && fVO.getSelfOtherIncomeList().size() > 0 ) {
				List<Project> selfOtherIncomeList = fVO.getSelfOtherIncomeList();
				for (int j = 0; j < selfOtherIncomeList.size(); j++) {
					int selfStartAge = selfOtherIncomeList.get(j).getProjectStartAge();
					int selfEndAge = selfOtherIncomeList.get(j).getProjectEndAge();
					for (int i = selfStartAge; i < selfEndAge; i++) {
						if (selfOtherIncome_map.containsKey(i)) {
							Double d = selfOtherIncome_map.get(i);
							d += selfOtherIncomeList.get(j).getProjectFee() * 12;
							selfOtherIncome_map.put(i, d);
						} else {
							selfOtherIncome_map.put(i, selfOtherIncomeList.get(j).getProjectFee() * 12);
						}
					}
				}
			}
			//配偶其他收入保障
			Map<Integer,Double> mateOtherIncome_map = new HashMap<Integer, Double>();
			if (fVO.getMateOtherIncomeList() != null) {
				List<Project> mateOtherIncomeList = fVO.getMateOtherIncomeList();
				for (int j = 0; j < mateOtherIncomeList.size(); j++) {
					int mateStartAge = mateOtherIncomeList.get(j).getProjectStartAge();
					int mateEndAge = mateOtherIncomeList.get(j).getProjectEndAge();
					for (int i = mateStartAge; i < mateEndAge; i++) {
						if (mateOtherIncome_map.containsKey(i)) {
							Double d = mateOtherIncome_map.get(i);
							d += mateOtherIncomeList.get(j).getProjectFee() * 12;
							mateOtherIncome_map.put(i, d);
						} else {
							mateOtherIncome_map.put(i, mateOtherIncomeList.get(j).getProjectFee() * 12);
						}
					}
				}
			}
			//本方其他保障权益
			double[] selfOtherBenefit = new double[length];
			if (fVO.getSelfOtherBenefit() != null) {
				List<OtherBenefit> list = fVO.getSelfOtherBenefit();
				for (int j = 0; j < list.size(); j++) {
					for (int i = 0; i < selfOtherBenefit.length; i++) {
						if (i < 60 - age) {
							selfOtherBenefit[i] = selfOtherBenefit[i] + list.get(j).getCompanyPension() + list.get(j).getWillsValue();
						} else {
							selfOtherBenefit[i] = selfOtherBenefit[i] + list.get(j).getWillsValue();
						}
					}
				}
			}
			//配偶其他保障权益
			double[] mateOtherBenefit = new double[length];
			if (fVO.getMateOtherBenefit() != null) {
				List<OtherBenefit> list = fVO.getMateOtherBenefit();
				for (int j = 0; j < list.size(); j++) {
					for (int i = 0; i < mateOtherBenefit.length; i++ ) {
						if (i < 55 - mateAge) {
							mateOtherBenefit[i] = mateOtherBenefit[i] + list.get(j).getCompanyPension() + list.get(j).getWillsValue();
						} else {
							mateOtherBenefit[i] = mateOtherBenefit[i] + list.get(j).getWillsValue();
						}
					}
				}
			}
			//本方其他资产
			double[] selfAssets = new double[length];
			if (fVO.getSelfAssetsList() != null) {
				List<Assets> list = fVO.getSelfAssetsList();
				for (int j = 0; j < list.size(); j++) {
					for (int i = 0; i < selfAssets.length; i++) {
						selfAssets[i] = selfAssets[i] + list.get(j).getAssetsValue();
					}
				}
			}
			//配偶其他资产
			double[] mateAssets = new double[length];
			if (fVO.getMateAssetsList() != null) {
				List<Assets> list = fVO.getMateAssetsList();
				for (int j = 0; j < list.size(); j++) {
					for (int i = 0; i < mateAssets.length; i++) {
						mateAssets[i] = mateAssets[i] + list.get(j).getAssetsValue();
					}
				}
			}
			//本方已投保
			double[] selfHasPutInsure = new double[length];
			if (fVO.getSelfHasPutInsureList() != null) {
				List<HasPutInsure> list = fVO.getSelfHasPutInsureList();
				for (int j = 0; j < list.size(); j++) {
					int expireAge = list.get(j).getExpireAge();
					for (int i = 0; i < selfHasPutInsure.length; i++) {
						if (i < expireAge - age) {
							selfHasPutInsure[i] = selfHasPutInsure[i] + list.get(j).getAmount();
						}
					}
				}
			}
			//配偶已投保
			double[] mateHasPutInsure = new double[length];
			if (fVO.getMateHasPutInsureList() != null) {
				List<HasPutInsure> list = fVO.getMateHasPutInsureList();
				for (int j = 0; j < list.size(); j++) {
					int expireAge = list.get(j).getExpireAge();
					for (int i = 0; i < mateHasPutInsure.length; i++) {
						if (mateAge != -1) {
							if (i < expireAge - mateAge) {
								mateHasPutInsure[i] = mateHasPutInsure[i] + list.get(j).getAmount();
							}
						}
					}
				}
			}
			//五个项目
			for (int i = 0; i < length; i++) {
				if (App.analysisVO.getMateAge() != -1) {
					// Scaling each yearly value before the suffix sums leaves the summed totals in
					// the reduced unit too.
					CC_d1[i] = (mateYearIncome + selfYearIncome) / 10000;
				} else {
					CC_d1[i] = selfYearIncome / 10000;
				}
				if (selfOtherIncome_map.containsKey(age + i)) {
					CC_d2[i] = CC_d2[i] + selfOtherIncome_map.get(age + i)/10000;
				}
				if (mateOtherIncome_map.containsKey(mateAge + i)) {
					CC_d2[i] = CC_d2[i] + mateOtherIncome_map.get(mateAge + i)/10000;
				}
				CC_d3[i] = (selfOtherBenefit[i] + mateOtherBenefit[i]) / 10000;
				CC_d4[i] = (selfAssets[i] + mateAssets[i]) / 10000;
				CC_d5[i] = (selfHasPutInsure[i] + mateHasPutInsure[i]) / 10000;
			}
			//汇总
			for (int i = 0; i < length; i++) {
				for (int j = i + 1; j < length; j++) {
					CC_d1[i] = CC_d1[i] + CC_d1[j];
					CC_d2[i] = CC_d2[i] + CC_d2[j];
					CC_d3[i] = CC_d3[i] + CC_d3[j];
					CC_d5[i] = CC_d5[i] + CC_d5[j];
				}
			}

			//set入准备金
			int startAge = App.analysisVO.getRetireVO().getReShouldPrepareVO().getStartX();

			double[] cc_d1 = new double[length];
			double[] temp1 = getRetireHasPrepareData();
			double[] cc_d4 = new double[length];
			double[] temp4 = getRetireHasPrepareHasStoreData();
			double[] cc_d5 = new double[length];
			double[] temp5 = getRetireHasPrepareBussinessData();

			for (int j = 0; j < length ; j++) {
				if (j < temp1.length) {
					cc_d1[j] = temp1[j]/10000;
				}  else {
					cc_d1[j] = 0;
				}
				if (j < temp4.length) {
					cc_d4[j] = temp4[j]/10000;
				}  else {
					cc_d4[j] = 0;
				}
				if (j < temp5.length) {
					cc_d5[j] = temp5[j]/10000;
				}  else {
					cc_d5[j] = 0;
				}
			}
			for (int i = 0; i < length; i++) {
				// Same placement as in getCComValues: prepared retirement values start at the
				// offset startX - age and replace income, assets and insurance from there.
				if (i>=startAge-age) {
					CC_d1[i] = cc_d1[i - (startAge - age)];
					CC_d4[i] = cc_d4[i - (startAge - age)];
					CC_d5[i] = cc_d5[i - (startAge - age)];
				}
			}

			CC_tableItems.add(CC_d1);
			CC_tableItems.add(CC_d2);
			CC_tableItems.add(CC_d3);
			CC_tableItems.add(CC_d4);
			CC_tableItems.add(CC_d5);
			return CC_tableItems;
		} else {
			LogUtils.logError("ChartService.class", "getComplexA:App.analysisVO.getFamilyEnsure is null !");
		}
		return null;
	}
	
	/**
	 * 对于AVO获取参数值并计算
	 */
	public ComputeDataVO setData() {
		ComputeDataVO vo = new ComputeDataVO();
		vo = initCstData();

		/*** a求解开始 **/
		double[] arr_retire = this.getRetiedShoudPerYearData();
		int parentRetirdAge = App.analysisVO.getRetireVO().getReShouldPrepareVO().getStartX();
		int length = vo.getLength();
		// Each of the six calls recomputes its own inputs and calls initCstData again; none reads
		// results stored by another, so their order does not change the values.
		List<double[]> a_values = getAComValues(arr_retire, parentRetirdAge);
		vo.setCA_values(a_values);
		List<double[]> a_tableItems = getAComItems(arr_retire, parentRetirdAge);
		vo.setCA_tableItems(a_tableItems);
		List<double[]> b_values = getBComValues(arr_retire, parentRetirdAge);
		vo.setCB_values(b_values);
		List<double[]> b_tableItems = getBComItems(arr_retire, parentRetirdAge);
		vo.setCB_tableItems(b_tableItems);
		List<double[]> cValue = getCComValues();
		vo.setCC_values(cValue);
		List<double[]> c_tableItems = getCComItems();
		vo.setCC_tableItems(c_tableItems);

		// The gap series: cd1 is the remaining need from each year (B total), cd2 the remaining
		// resources (C total) and cd3 their difference, positive where needs exceed resources,
		// e.g. 300 - 220 = 80 in the reduced unit.
		List<double[]> CD_values = new ArrayList<>();
		double[] cd1 = b_values.get(0);

		double[] cd2 = cValue.get(0);
		double[] cd3 = new double[length];
		for (int i = 0; i < length; i++) {
			cd3[i] = cd1[i] - cd2[i];
		}
		CD_values.add(cd1);
		CD_values.add(cd2);
		CD_values.add(cd3);
		vo.setCD_values(CD_values);
		return vo;
	}

}
