/*
 * Concrete text-type message source; all message building is inherited.
 */
package com.obvivex.siri.bi.impl;

import com.obvivex.siri.bi.SrifiBI;

public class SrifiBIText extends SrifiBI {

	@Override
	public int getMessageType() {
		return SrifiBI.text;
	}

}
