/*
 * Hands out message sources by type, but every type, unknown values included, gets the one
 * SrifiBIText built when this class loads. Its greeting therefore reflects load time rather than
 * call time.
 */
package com.obvivex.siri.bi;

import com.obvivex.siri.bi.impl.SrifiBIText;

public class SrifiBIFactory {
	
	public static final int SRIFIBI_MES_TEXT                   =1;
	public static final int SRIFIBI_MES_SOUND                  =2;
	public static final int SRIFIBI_MES_ANIM                   =3;
	private static SrifiBI srifiBIText                         =new SrifiBIText();
	
	public static SrifiBI getSrifiBIInstensce(int messagetype){
		SrifiBI pSrifiBI = null;
		switch(messagetype){
		case SRIFIBI_MES_TEXT:
			pSrifiBI=srifiBIText;
			break;
		case SRIFIBI_MES_SOUND:
			pSrifiBI=srifiBIText;
			break;
		case SRIFIBI_MES_ANIM:
			pSrifiBI=srifiBIText;
			break;
		default:
			pSrifiBI=srifiBIText;
			break;
		}
		return pSrifiBI;
	}
}
