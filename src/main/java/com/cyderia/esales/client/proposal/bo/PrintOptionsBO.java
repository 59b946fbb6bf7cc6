/*
 * Turns two-digit print option codes into one boolean flag per printable section. Codes come
 * either from the proposal's comma-separated printOptions or from the values of a map. The mapping
 * is: 01 cover, 02 greeting, 03 company, 04 articlehead, 05 insurance, 06 inerests, 07
 * inseretable, 08 toast, 09 articleend and 10 person. Unknown codes are ignored, construction only
 * switches flags on, and the setters can change any flag afterwards.
 */
package com.cyderia.esales.client.proposal.bo;

import com.cyderia.esales.client.proposal.model.Proposal;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.pub.utils.StringUtils;

import java.util.Iterator;
import java.util.Map;

public class PrintOptionsBO {
	/**
	 * Every flag starts false, so a code absent from the input leaves its section off.
	 */
	private boolean insuranceOption = false;
	private boolean inerestsOption = false;
	private boolean inseretableOption = false;
	private boolean toastOption = false;
	private boolean personOption = false;
	private boolean articleendOption = false;
	private boolean articleheadOption = false;
	
	
	private boolean coverOption = false;
	private boolean greetingOption = false;
	private boolean companyOption = false;


	
	public PrintOptionsBO(Proposal proposal) {
		LogUtils.logDebug(PrintOptionsBO.class, "proposal.getPrintOptions()-------------------"+proposal.getPrintOptions());
		try {
			// Any exception while splitting or in init is only logged. Flags set by earlier ids
			// stay on, and the remaining ids are skipped.
			String[] ids = StringUtils.split(proposal.getPrintOptions(), ",");
			int length = ids.length;
			for (int i = 0; i < length; i++) {
				init(ids[i]);
			}
		} catch (Exception e) {
			LogUtils.logError(PrintOptionsBO.class, e.getMessage());
		}
	}
	
	/**
	 * Only the map values are read and the keys are ignored. Unlike the other constructor, an
	 * exception here, such as from a null value, is not caught.
	 */
	public PrintOptionsBO(Map<String, String> printOptionsMap)
	{
		Iterator<Map.Entry<String, String>> printOptionsIt = printOptionsMap.entrySet().iterator();
		while(printOptionsIt.hasNext())
		{
			String id = printOptionsIt.next().getValue();
			init(id);
		}
	}
	private void init(String id)
	{
		LogUtils.logDebug(PrintOptionsBO.class, "id="+id);
		// Each check is independent and uses exact equals with no trimming in this class, so an id
		// like " 05" sets nothing. Repeated ids just set the same flag again.
		if (id.equals("01")) {
			coverOption = true;
			LogUtils.logDebug(PrintOptionsBO.class, "coverOption----------------------------");
		}
		if (id.equals("02")) {
			greetingOption = true;
			LogUtils.logDebug(PrintOptionsBO.class, "greetingOption----------------------------");
		}
		if (id.equals("03")) {
			companyOption = true;
			LogUtils.logDebug(PrintOptionsBO.class, "companyprofileOption----------------------------");
		}
		if (id.equals("05")) {
			insuranceOption = true;
			LogUtils.logDebug(PrintOptionsBO.class, "insuranceOption----------------------------");
		}
		if (id.equals("06")) {
			inerestsOption = true;
			LogUtils.logDebug(PrintOptionsBO.class, "inerestsOption----------------------------");
		}
		if (id.equals("07")) {
			inseretableOption = true;
			LogUtils.logDebug(PrintOptionsBO.class, "inseretableOption----------------------------");
		}
		if (id.equals("08")) {
			toastOption = true;
			LogUtils.logDebug(PrintOptionsBO.class, "toastOption----------------------------");
		}
		if (id.equals("10")) {
			personOption = true;
			LogUtils.logDebug(PrintOptionsBO.class, "personOption----------------------------");
		}
		if (id.equals("09")) {
			articleendOption = true;
			LogUtils.logDebug(PrintOptionsBO.class, "articleendOption----------------------------");
		}
		if (id.equals("04")) {
			articleheadOption = true;
			LogUtils.logDebug(PrintOptionsBO.class, "articleheadOption----------------------------");
		}
		if (id.equals("01")) {
			coverOption = true;
			LogUtils.logDebug(PrintOptionsBO.class, "coverOption----------------------------");
		}
	}

	public boolean isInsuranceOption() {
		return insuranceOption;
	}

	public boolean isInerestsOption() {
		return inerestsOption;
	}

	public boolean isInseretableOption() {
		return inseretableOption;
	}

	public boolean isToastOption() {
		return toastOption;
	}

	public boolean isPersonOption() {
		return personOption;
	}

	public boolean isArticleendOption() {
		return articleendOption;
	}

	public boolean isArticleheadOption() {
		return articleheadOption;
	}

	public boolean isCoverOption() {
		return coverOption;
	}

	public void setCoverOption(boolean coverOption) {
		this.coverOption = coverOption;
	}
	public boolean isGreetingOption() {
		return greetingOption;
	}

	public void setGreetingOption(boolean greetingOption) {
		this.greetingOption = greetingOption;
	}
	
	public boolean isCompanyOption() {
		return companyOption;
	}

	public void setCompanyOption(boolean companyOption) {
		this.companyOption = companyOption;
	}
	
	public void setInsuranceOption(boolean insuranceOption) {
		this.insuranceOption = insuranceOption;
	}

	public void setInerestsOption(boolean inerestsOption) {
		this.inerestsOption = inerestsOption;
	}

	public void setInseretableOption(boolean inseretableOption) {
		this.inseretableOption = inseretableOption;
	}

	public void setToastOption(boolean toastOption) {
		this.toastOption = toastOption;
	}

	public void setPersonOption(boolean personOption) {
		this.personOption = personOption;
	}

	public void setArticleendOption(boolean articleendOption) {
		this.articleendOption = articleendOption;
	}

	public void setArticleheadOption(boolean articleheadOption) {
		this.articleheadOption = articleheadOption;
	}
}
