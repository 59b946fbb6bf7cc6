/*
 * JSON envelope holding a version, a digest, and encrypted data with its key and certificate
 * serial. TermSrc defaults to PAD.
 */
package cn.org.bjca.anysign.android.R2.api.beans.serialize;

import com.google.gson.annotations.Expose;

public class AnySignRoot implements ISerializableObj {
	@Expose
	public String Version;
	@Expose
	public Digest Digest;
	@Expose
	public String EncData;
	@Expose
	public String EncKey;
	@Expose
	public String EncCertSN;
	@Expose
	public String TermSrc = "PAD";

	@Override
	public String getJsonStr() {
		// getClass() makes Gson use the runtime type, so @Expose fields declared in a subclass are
		// written as well.
		return GsonUtil.getInstance().getJsonStr(this, AnySignRoot.this.getClass());
	}

	@Override
	public void parseJsonStr(String originJson) {

	}

}
