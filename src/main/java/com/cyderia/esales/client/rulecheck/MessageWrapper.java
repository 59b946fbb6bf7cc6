/*
 * Holds the messages of one rule check and derives an overall result from them. The check passes
 * when no message is invalid, and the texts of the failed messages are gathered in list order.
 */
package com.cyderia.esales.client.rulecheck;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of a rule check.
 */
public class MessageWrapper {

	private List<Message> msgList;

	public List<Message> getMsgList() {
		return msgList;
	}

	public void setMsgList(List<Message> msgList) {
		this.msgList = msgList;
	}

	/** Valid when no message is invalid (a null or empty list is valid). */
	public boolean isValid() {
		if (msgList != null) {
			for (Message msg : msgList) {
				if (!msg.isValid()) {
					return false;
				}
			}
		}
		return true;
	}

	/** The texts of the invalid messages; null when everything passed. */
	public List<String> getInvalidMessages() {
		// Returning null here also covers a null list, so the loop below only runs on a non-null
		// list that holds at least one failure.
		if (isValid()) {
			return null;
		}
		List<String> invalidMessages = new ArrayList<String>();
		for (Message msg : msgList) {
			if (!msg.isValid()) {
				// A failed message with a null text adds null to the result.
				invalidMessages.add(msg.getMsg());
			}
		}
		return invalidMessages;
	}
}
