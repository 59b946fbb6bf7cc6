/*
 * Fieldless type, so Gson writes an instance as an empty object.
 */
package cn.org.bjca.anysign.android.R2.api.beans.serialize.signature;

public class FaceFeature{
	
}
