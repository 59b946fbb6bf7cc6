/*
 * Form-level JSON record with WONo and WOHash, sync and unit flags, a digest algorithm defaulting
 * to SHA1, a flow id, a channel, and the cachet, data and signature lists. getJsonStr serializes
 * it through GsonUtil, which writes unset lists and strings as JSON null.
 */
package cn.org.bjca.anysign.android.R2.api.beans.serialize;

import com.google.gson.annotations.Expose;

import cn.org.bjca.anysign.android.R2.api.CachetObj;
import cn.org.bjca.anysign.android.R2.api.DataObj;
import cn.org.bjca.anysign.android.R2.api.SignatureObj;

import java.util.ArrayList;

public class FormInfo implements ISerializableObj{
	@Expose
	public String WONo = null;
	@Expose
	public String WOHash = null;
	@Expose
	public ExtInfo ExtInfo;
	@Expose
	public boolean IsSync = false;
	@Expose
	public boolean IsUnit = false;
	@Expose
	public String EncAlg = "SHA1";
	@Expose
	public String FlowID = 	"";
	@Expose
	public ArrayList<CachetObj>    CachetArray; 
	@Expose
	public ArrayList<DataObj>      DataArray;
	@Expose
	public ArrayList<SignatureObj> USignArray;
	@Expose
	public String Channel = "";
	
	@Override
	public String getJsonStr() {
		return GsonUtil.getInstance().getJsonStr(this, FormInfo.this.getClass());
	}

	@Override
	public void parseJsonStr(String originJson) {
		
	}
}
