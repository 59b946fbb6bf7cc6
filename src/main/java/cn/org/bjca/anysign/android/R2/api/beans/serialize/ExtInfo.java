/*
 * Java-Serializable extra info whose fields lack @Expose, so GsonUtil output leaves them out.
 */
package cn.org.bjca.anysign.android.R2.api.beans.serialize;

import java.io.Serializable;

public class ExtInfo implements Serializable{
	private static final long serialVersionUID = -6700258764804884759L;
	public String Default1 = "1386655344912";
	public String EMail;
}
