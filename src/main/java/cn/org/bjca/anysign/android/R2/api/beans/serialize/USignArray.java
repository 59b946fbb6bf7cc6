package cn.org.bjca.anysign.android.R2.api.beans.serialize;

import com.google.gson.annotations.Expose;

import cn.org.bjca.anysign.android.R2.api.SignatureObj;

import java.util.ArrayList;

/**
 * The constructor does not store its argument, so signatureObjs stays null.
 */
public class USignArray {
	@Expose
	private ArrayList<SignatureObj> signatureObjs;
	
	public USignArray(ArrayList<SignatureObj> signatureObjs){
		
	}
}
