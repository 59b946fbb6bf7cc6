package lib.json.core;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Maps objects to JSON and back for the session buffer. Every field is written except transient
 * ones and those holding platform objects (bitmaps, contexts, views) or callbacks (interfaces),
 * which cannot be stored.
 */
public class JsonMapper {

	private final Gson gson = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
		@Override
		public boolean shouldSkipField(FieldAttributes f) {
			Class<?> type = f.getDeclaredClass();
			return type.getName().startsWith("android.") || type.getName().startsWith("java.lang.ref.")
					|| (type.isInterface() && !type.getName().startsWith("java.util."));
		}

		@Override
		public boolean shouldSkipClass(Class<?> clazz) {
			return false;
		}
	}).create();

	public String toJson(Object obj) {
		return gson.toJson(obj);
	}

	public <T> T fromJson(String json, Class<T> type) {
		return gson.fromJson(json, type);
	}
}
