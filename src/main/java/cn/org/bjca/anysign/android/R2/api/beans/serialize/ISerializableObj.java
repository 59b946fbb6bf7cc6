/*
 * Contract for objects that render themselves as a JSON string and accept a JSON string back.
 */
package cn.org.bjca.anysign.android.R2.api.beans.serialize;

public interface ISerializableObj {
	String getJsonStr();
	void parseJsonStr(String originJson);
}
