package com.cyderia.esales.client.pub.validator;

import com.cyderia.esales.client.pub.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * this class is used for validation message packaging.
 */
public class ValidationMessageWrapper {
	private List<ValidationMessage> msgList;

	/**
	 * get the validation message.
	 * 
	 * @return msgList
	 */
	public List<ValidationMessage> getMsgList() {
		return this.msgList;
	}

	/**
	 * set the validation message.
	 * 
	 * @param msgList
	 */
	public void setMsgList(List<ValidationMessage> msgList) {
		this.msgList = msgList;
	}

	/**
	 * check the result passed or not.
	 * 
	 * @return result
	 */
	public boolean isValid() {
		// Null or empty list counts as valid; one failing message makes the whole result invalid.
		boolean result = true;
		if (msgList != null && !msgList.isEmpty()) {
			for (ValidationMessage msg : msgList) {
				if (!msg.isValid()) {
					result = false;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * get the failed validation message.
	 * 
	 * @return invalidMessageList. the failed validation message.
	 */
	public List<String> getInvalidMessages() {
		// Returns null, not an empty list, when everything passed.
		List<String> invalidMessageList = null;
		if (!isValid()) {
			if (msgList != null && !msgList.isEmpty()) {
				invalidMessageList = new ArrayList<String>();
				for (ValidationMessage msg : msgList) {
					if (!msg.isValid()) {
						LogUtils.logDebug(ValidationMessageWrapper.class,
								"message is: " + msg.getMessage());
						invalidMessageList.add(msg.getMessage());
					}
				}
			}
		}
		return invalidMessageList;
	}
}
