/*
 * Default TextInterface implementation that builds an insurance's benefit-description text from
 * its product's template file and stores the text back on the InsuranceBO. execute calls
 * getTextInterestInfo, which loads the template through ProductTextXmlHelper in getInterestInfo
 * and then passes it to expressionHandle. expressionHandle first substitutes variables with
 * ComputeHelper, then evaluates each @{expression,precision} block with ExpressionTools. Last, it
 * swaps each #{id} marker for the text of the matching attached insurance, found by
 * getReferenceInfo.
 */
package com.cyderia.esales.client.proposal.textinterest;

import com.cyderia.esales.client.proposal.bo.InsuranceBO;
import com.cyderia.esales.client.proposal.compute.ComputeHelper;
import com.cyderia.esales.client.pub.ExpressionTools;
import com.cyderia.esales.client.pub.utils.LogUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 生成利益说明类 默认实现类
 * 
 */
public class BaseText implements TextInterface {

	/**
	 * Class.toString() includes the "class " prefix before the qualified name.
	 */
	private String LOG_TAG = BaseText.class.toString();
	@Override
	public void execute(InsuranceBO insuranceBO) throws Exception {
		// A null InsuranceBO is ignored, and no text is set.
		if (insuranceBO != null) {
			insuranceBO.setInterestText(getTextInterestInfo(insuranceBO));
		}

	}

	/**
	 * 生成利益说明
	 */
	private String getTextInterestInfo(InsuranceBO insuranceBO) {
		// Stays empty when the product does not show interest text.
		String tipInfo = "";
		// 如果有利益说明模板
		if (insuranceBO.getProduct().isShowInterestText()) {
			tipInfo = this.getInterestInfo(insuranceBO.getProduct()
					.getTipFilePath());
			// 数据处理
			tipInfo = expressionHandle(insuranceBO, tipInfo);
		}
		LogUtils.logDebug(LOG_TAG,"getTextInterestInfo tipInfo is:   "+tipInfo);
		return tipInfo;
	}

	/**
	 * 取出利益说明
	 */
	public String getInterestInfo(String tipFile) {
		String interestInfo = "";
		// Any failure reading the template is logged and yields an empty string, which
		// expressionHandle then returns unchanged.
		try {
			ProductTextXmlHelper productTextXmlHelper = new ProductTextXmlHelper(
					tipFile);
			interestInfo = productTextXmlHelper.getInterestText();
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.logError(LOG_TAG,"getInterestInfo error: "+e.getMessage());
		}
		LogUtils.logDebug(LOG_TAG,"getInterestInfo interestInfo is:   "+interestInfo);
		return interestInfo;
	}

	/**
	 * 变量处理
	 */
	private String expressionHandle(InsuranceBO insuranceBO, String originalInfo) {
		// Null or empty templates are returned as they are, without substitution.
		if (originalInfo == null || originalInfo.equals("")) {
			return originalInfo;
		}
		String tipInfo = originalInfo;
		// 首先将变量值替换出来
		tipInfo = ComputeHelper.replaceVariableValue(tipInfo, insuranceBO);

		// 取出表达式
		Pattern pattern = Pattern
				.compile("[@][{](.*?)[}]");
		// The pattern is lazy, so each match ends at the first "}". The matcher walks the string
		// as it stood before the loop, while replace() rewrites every occurrence of the matched
		// text in tipInfo.
		Matcher matcher = pattern.matcher(tipInfo);
		while (matcher.find()) {
			// 假设表达式为@{GA24MI7REXP,2}或者@{SUM($IP07S@{GR24MI7REXP,2}*10,$IP07B),3}
			String expression = matcher.group(0);
			// 取出来表达式
			expression = expression.substring(2,
					expression.length() - 1);// 表达式或GA24MI7REXP,2或者为SUM($IP07S@{GR24MI7REXP,2}*10,$IP07B),3
			// Precision defaults to 0 when the expression has no trailing ",digits".
			int number = 0;
			// 精度
			Pattern patterns = Pattern
					.compile("[,]([0-9]+)$");
			Matcher matchers = patterns.matcher(expression);
			// 精度取自当前表达式末尾 "," 之后的数字。
			if (matchers.find()) {
				String accuracy = matchers.group(1);// 表达式的线数字精度
				number = Integer.parseInt(accuracy);
				// Strips the comma and digits: "X,12" gives accuracy "12" and substring(0, 4 - 2 -
				// 1), which is "X".
				expression = expression.substring(0,
						expression.length() - accuracy.length() - 1);
			}
			// 表达式计算执行
			String expressionValue = ExpressionTools.executeMathExp(expression,
					number);
			tipInfo = tipInfo.replace(matcher.group(0),
					expressionValue);

		}
		// 取出#{GA21MAX077}√或者#{GA21MAXLRM1}√,根据附加险的ID号，查询利益说明
		pattern = Pattern.compile("[#][{](.*?)[}]");
		// #{...} markers are resolved only after the @{...} blocks are evaluated. An ID with no
		// matching attached insurance is replaced with an empty string.
		matcher = pattern.matcher(tipInfo);
		while (matcher.find()) {
			// 取出附加险ID
			String expression = matcher.group(0);
			expression = expression.substring(2,
					expression.length() - 1);
			String expressionValue = getReferenceInfo(insuranceBO, expression);
			tipInfo = tipInfo.replace(matcher.group(0), expressionValue);
		}

		return tipInfo;
	}

	/**
	 * 取出附加险的利益说明
	 */
	public String getReferenceInfo(InsuranceBO insuranceBO, String expression) {
		String referenceInfo = "";
		InsuranceBO referenceIns = null;
		// Only the direct attached-insurance list is searched. Null entries are skipped, and the
		// first product whose ID equals the marker wins.
		if (insuranceBO.hasChild()) {
			List<InsuranceBO> additionalInsuranceList = insuranceBO
					.getAddInsurance();
			for (InsuranceBO addIns : additionalInsuranceList) {
				if (addIns != null
						&& expression.equals(addIns.getProduct().getId())) {
					referenceIns = addIns;
					break;
				}
			}
		}
		if (referenceIns != null) {
			// The attached insurance's own text is regenerated before it is read.
			referenceIns.initInterestText(false);//生成附加险利益说明 
			referenceInfo = referenceIns.getInterestTextIncludeAdd();
		}
		return referenceInfo;
	}
}
