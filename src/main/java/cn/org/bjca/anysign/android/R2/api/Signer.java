package cn.org.bjca.anysign.android.R2.api;

import cn.org.bjca.anysign.android.R2.api.exceptions.BadFormatException;

/**
 * 签名人为一个身份标识元组，本标识元组包含签名人的姓名和证件号码。
 */
public class Signer {
	
	@com.google.gson.annotations.Expose
	protected String UName;
	
	@com.google.gson.annotations.Expose
	protected String IDNumber;
	

	/**
	 * A signer object constructor
	 * @param sName the signer's name
	 * @param id the signer's id number
	 * @throws BadFormatException 
	 */
	public Signer(String sName,String id) throws BadFormatException{
		// Both name and id number are required and must not be empty.
		if(sName == null || sName.length() == 0 || id==null || id.length() == 0){
			throw new BadFormatException("parameter name and id could not be null or empty");
		}
		this.UName = sName;
		this.IDNumber = id;
	}
	
	/**
	 * Returns the signer's id number<br>
	 */
	public String getSignerId(){
		return IDNumber;
	}
	
	/**
	 * 返回签名人名称<br>
	 */
	public String getSignerName() {
		return UName;
	}
	
}
