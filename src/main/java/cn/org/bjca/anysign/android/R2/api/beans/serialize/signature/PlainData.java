/*
 * Bundles a CertOID and a P10Data for JSON output through GsonUtil. It passes its runtime class,
 * so a subclass is serialized with its own fields.
 */
package cn.org.bjca.anysign.android.R2.api.beans.serialize.signature;

import com.google.gson.annotations.Expose;

import cn.org.bjca.anysign.android.R2.api.beans.serialize.GsonUtil;
import cn.org.bjca.anysign.android.R2.api.beans.serialize.ISerializableObj;

public class PlainData implements ISerializableObj {
	@Expose
	public CertOID CertOID;

	@Expose
	public P10Data P10Data;

	@Override
	public String getJsonStr() {
		return GsonUtil.getInstance().getJsonStr(this, getClass());
	}

	/**
	 * Empty: parsing a string leaves both fields unchanged.
	 */
	@Override
	public void parseJsonStr(String jsonStr) {

	}
	
}
