/*
 * Array arithmetic behind the child-education and retirement figures: element-wise sums of yearly
 * amounts, running balances that shrink year by year, and the year ranges used to size them. All
 * methods are static and keep no state. Only getYears reads a global, the retirement age stored in
 * App.analysisVO.
 */
package com.cyderia.esales.client.analysis.service;

import com.cyderia.esales.client.App;
import com.cyderia.esales.client.pub.utils.LogUtils;

import java.util.List;

public class AnalysisChildEducateService {

	/**
	 * 合并子女教育金金额
	 * 
	 * @param list
	 * @return double[]
	 */
	public static double[] merge(List<List<Double>> list) {
		// Adds the lists element by element, padding shorter ones with zero, so the result is as
		// long as the longest list; [[1,2,3],[4,5]] gives [5,7,3]. An empty outer list yields
		// null.
		if (list.size() != 0) {
			int maxLen = list.get(0).size();
			int count = list.size();

			int[] arrLen = new int[count];

			for (int i = 0; i < count - 1; i++) {

				arrLen[i] = list.get(i).size();
				if (maxLen < list.get(i + 1).size()) {
					maxLen = list.get(i + 1).size();
				}
			}
			arrLen[count - 1] = list.get(count - 1).size();

			double[] ds = new double[maxLen];

			for (int i = 0; i < maxLen; i++) {
				Double tempD = 0.0;
				for (int j = 0; j < count; j++) {

					if (i < arrLen[j]) {
						tempD += list.get(j).get(i);
					}

				}

				ds[i] = tempD;

			}

			return ds;
		} else {
			return null;
		}

	}

	public static double[] prepareChartDatas(double[] arrA, double[] arrB) {
		// When one array is null or empty, the other is returned as it is; when both are, null is
		// returned. Otherwise the arrays are summed with zero padding: [1,2] and [3] give [4,2].
		if (arrB == null || arrB.length == 0 || arrA == null || arrA.length == 0) {
			if (arrB != null && arrB.length != 0 && (arrA == null || arrA.length == 0)) {
				return arrB;
			} else if (arrA != null && arrA.length != 0 && (arrB == null || arrB.length==0)) {
				return arrA;
			}
			return null;
		}

		int count = arrA.length > arrB.length ? arrA.length : arrB.length;
		double[] ds = new double[count];

		for (int i = 0; i < count; i++) {

			ds[i] = (i < arrA.length ? arrA[i] : 0)
					+ (i < arrB.length ? arrB[i] : 0);
		}

		return ds;

	}

	/**
	 * 计算应准备和保险额
	 * 
	 * @param total
	 * @param arrA
	 * @return
	 */
	public static double[] shouldPrepareDatas(double total,
			double[] arrA) {

		int count = arrA.length;
		double tempRet = total;
		double ds[] = new double[count];
		if (count == 0) {

			return ds;
		}
		// Each entry is the total minus all earlier amounts: total 100 with [10,20,30] gives
		// [100,90,70]. The last amount is never subtracted.
		ds[0] = total;
		for (int i = 1; i < count; i++) {
			tempRet = tempRet - arrA[i - 1];
			ds[i] = tempRet;
		}

		return ds;
	}

	/**
	 * 已拥有保障额与持续学费保障
	 * 
	 * @param hasStore
	 * @param eveyStore
	 * @param eduEnsure
	 * @return
	 */
	public static double[] getTotalHasStore(double hasStore, double eveyStore,
			double[] eduEnsure) {

		int len = eduEnsure.length;
		double[] arr = new double[len];

		double eduTotal = 0;

		for (int i = 0; i < len; i++) {

			eduTotal = eduTotal + eduEnsure[i];

		}
		// The start balance covers the held amount, all education costs and one yearly amount per
		// year, and each step removes one year's pair. With 50, 10 and [5,5] the total is 80 and
		// the result is [80,65]. eduEnsure must not be empty, because arr[0] is always written.
		double total = hasStore + eduTotal + len * eveyStore;

		double cur = total;

		arr[0] = cur;
		for (int i = 1; i < len; i++) {

			cur = cur - eveyStore - eduEnsure[i - 1];

			arr[i] = cur;
		}

		return arr;
	}

	
	// 持续子女教育费金额（总和）
	public static double getEduTotal(double[] eduEnsure) {

		int len = eduEnsure.length;
		double eduTotal = 0;

		for (int i = 0; i < len; i++) {

			eduTotal = eduTotal + eduEnsure[i];

		}
		return eduTotal;
	}

	
	/**
	 * 
	 * 获得对应的年份, 分别对应: 左区间距离，总区间距离，右区间距离，审评分析时长
	 * 
	 * @param selfCurAge  
	 * 				计划人当前年龄
	 * @param selfRetierAge  
	 * 				计划人退休年龄
	 * @param partnerCurAge 
	 *             计划人配偶当前年龄，若为0，则表示没有填写配偶年龄
	 * @param partnerRetierAge
	 *            计划人配偶退休年龄
	 * @return 元素数为4的数组，分别对应: 左区间距离，总区间距离，右区间距离，审评分析时长
	 */
	public static int[] getYears(int selfCurAge, int selfRetierAge,
			int partnerCurAge, int partnerRetierAge) {

		LogUtils.logError("getYears age:", "selfCurAge:"+selfCurAge+
				"  selfRetierAge:"+selfRetierAge+
				"  partnerCurAge:"+partnerCurAge+
				"  partnerRetierAge:"+partnerRetierAge);
		
		
		// 默认80岁
		int year = (80 - App.analysisVO.getRetireVO().getReShouldPrepareVO()
				.getSelfRetierAge() + 1)
				- (selfRetierAge > selfCurAge ? (selfRetierAge - App.analysisVO
						.getRetireVO().getReShouldPrepareVO().getSelfRetierAge())
						: 0);

		int left = 0;

		int right = 0;

		// 左区间距离
		// 如果拥有配偶
		if (partnerCurAge > 0) {
			
			LogUtils.logError("year:", "year:"+year);
			
			
			// left is how much longer the planner works than the partner. Both branches compute
			// selfGap - partnerGap; the second covers a partner already past retirement. Gaps of
			// 30 and 27 give 3.
			if (selfRetierAge > selfCurAge
					&& (selfRetierAge - selfCurAge) > (partnerRetierAge - partnerCurAge)
					&& (partnerRetierAge - partnerCurAge) >= 0) {

				left = selfRetierAge - selfCurAge
						- (partnerRetierAge - partnerCurAge);

			}

			if (selfRetierAge > selfCurAge
					&& (selfRetierAge - selfCurAge) > (partnerRetierAge - partnerCurAge)
					&& (partnerRetierAge - partnerCurAge) < 0) {

				left = left+(selfRetierAge - selfCurAge)
						- (partnerRetierAge - partnerCurAge);

			}

			// right is the planner's age lead over a younger partner, so ages 30 and 28 give 2.
			// Without a partner, both left and right stay 0.
			if (partnerCurAge < selfCurAge) {

				right = (selfCurAge - partnerCurAge);

			}

			if(right<=0){
				
				right = 0;
			}
			if(left<=0){
				left = 0;
			}
			
		}

		int[] years = { left, year, right, left + year + right };

		LogUtils.logError("left:right:", "left:"+left+" right:"+right);
		
		
		return years;

	}

}
