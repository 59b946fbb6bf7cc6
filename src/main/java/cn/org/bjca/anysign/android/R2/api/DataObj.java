/*
 * Holds one data item identified by Cid, with its content in Data, a mime type in Format and an
 * OwnerCid linking it to another item. The Expose-annotated fields are what Gson writes when told
 * to skip fields without the annotation. evidenceType, evidenceIndex and the public flags stay out
 * of that output.
 */
package cn.org.bjca.anysign.android.R2.api;

import cn.org.bjca.anysign.android.R2.api.beans.serialize.template.PDFCrdRule;

public class DataObj implements Cloneable {
	protected static final int TYPE_PHOTO = 1;
	protected static final int TYPE_AUDIO = 2;
	protected static final int TYPE_VIDEO = 3;	
	@com.google.gson.annotations.Expose
	public int Cid;
	@com.google.gson.annotations.Expose
	public String Name;
	//mime type
	@com.google.gson.annotations.Expose
	public String Format;
	@com.google.gson.annotations.Expose
	protected String PointHash;
	
	protected int evidenceType = TYPE_PHOTO;//1:photo; 2:audio; 3:video
	protected int evidenceIndex = 0;// media文件资源上已有同类型文件数目，如有     photo1，width=600，则已有同类型的文件
	@com.google.gson.annotations.Expose
	protected int OwnerCid = 0;
	@com.google.gson.annotations.Expose
	protected String Data = null;

	/**
	 * 地理信息定位
	 */
	public boolean geoEnabled = false;
	/**
	 * 是否必须采集
	 */
	public boolean nessesary = false;
	
	@com.google.gson.annotations.Expose
	protected PDFCrdRule PDFCrdRule;
	
	/**
	 * 数据对象是否直接编码到 dataGram中， 
	 */
	public boolean encodeToDataGram = false;
	/**
	 * 数据在指定编码/加密后是否直接保存到location flash， 否则将上层返回的内容直接写入location flash
	 */
	public boolean saveContentToRom = false;

	/**
	 * @param cid
	 * @param content
	 * @param format
	 * @param nessesary
	 * @param encodeToDataGram
	 */
	protected DataObj(int cid, String content, String format, boolean nessesary, boolean encodeToDataGram) {
		// The format argument is stored in Name; Format stays null here and is set by subclasses
		// such as PhotoObj.
		this.Cid = cid;
		this.Data = content;
		this.Name = format;
		this.nessesary = nessesary;
		this.encodeToDataGram = encodeToDataGram;
	}
	protected DataObj() {
		super();
	}
	/**
	 * Data stays null until content is set later.
	 */
	public DataObj(int cid, boolean encodeToDataGram) {
		super();
		this.Cid = cid;
		this.encodeToDataGram = encodeToDataGram;
	}

	public String getData() {
		return Data;
	}
}
