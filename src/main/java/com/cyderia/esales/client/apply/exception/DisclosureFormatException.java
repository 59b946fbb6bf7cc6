/*
 * An unchecked exception that collects the names of missing attributes one at a time and appends
 * them to the message from getMessage.
 */
package com.cyderia.esales.client.apply.exception;

import java.util.ArrayList;
import java.util.List;

public class DisclosureFormatException extends UnsupportedOperationException {
	private static final long serialVersionUID = 1L;

	List<String> mMissingAttrs;

	/**
	 * The list is created lazily, so an exception with no added names keeps a null list and
	 * getMessage falls back to the plain message.
	 */
	public void addAbsentAttributeName(String aName) {
		if (mMissingAttrs == null) {
			mMissingAttrs = new ArrayList<String>();
		}
		mMissingAttrs.add(aName);
	}

	@Override
	public String getMessage() {

		String sMessage = null;

		if (mMissingAttrs == null) {
			sMessage = super.getMessage();
		} else {
			// Every name is preceded by a comma, including the first; adding "a" and then "b"
			// gives the base message followed by "This element need follow attributes:,a,b".
			sMessage = super.getMessage() + "This element need follow attributes:";
			for (String aname : mMissingAttrs) {
				sMessage += "," + aname;
			}
		}
		return sMessage;
	}
}
