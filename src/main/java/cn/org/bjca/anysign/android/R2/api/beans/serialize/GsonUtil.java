/*
 * Lazily created shared wrapper around one Gson that writes only fields marked @Expose and keeps
 * null fields as JSON null. getInstance must run before any serialization, because the constructor
 * is what assigns the static gson field.
 */
package cn.org.bjca.anysign.android.R2.api.beans.serialize;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

public class GsonUtil {
	private static Gson gson;
	private static GsonUtil instance;

	private GsonUtil() {
		gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().serializeNulls().create();
	}

	public static final GsonUtil getInstance() {
		synchronized (GsonUtil.class) {
			if (instance == null) {
				instance = new GsonUtil();
			}
		}
		return instance;
	}

	public final String getJsonStr(Object object, Type type) {
		return gson.toJson(object, type);
	}

	public final Object parseJsonStr(String json, Type type) {
		return gson.fromJson(json, type);
	}
}
