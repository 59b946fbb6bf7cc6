/*
 * Gson adapter that writes a Timestamp as "yyyy-MM-dd HH:mm:ss" text in the default time zone and
 * reads the same text back. Milliseconds are dropped on writing, and an empty string is read as
 * null.
 */
package com.cyderia.esales.client.pub.utils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Reads and writes Timestamps as "yyyy-MM-dd HH:mm:ss" text.
 */
public class TimestampTypeAdapter implements JsonSerializer<Timestamp>,
	JsonDeserializer<Timestamp> {

	private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

	public Timestamp deserialize(JsonElement json, Type typeOfT,
			JsonDeserializationContext context) throws JsonParseException {
		// Numbers and booleans are also JsonPrimitives, so they pass this check and are then
		// parsed from their text.
		if (!(json instanceof JsonPrimitive)) {
			throw new JsonParseException("The date should be a string value");
		}
		String text = json.getAsString();
		if (text == null || text.equals("")) {
			return null;
		}
		try {
			// A new SimpleDateFormat is made on each call because the class is not thread-safe. It
			// is lenient, so out-of-range fields such as month 13 roll over instead of failing,
			// and any text after the seconds is ignored.
			return new Timestamp(new SimpleDateFormat(PATTERN).parse(text).getTime());
		} catch (ParseException e) {
			throw new JsonParseException(e);
		}
	}

	public JsonElement serialize(Timestamp src, Type typeOfSrc,
			JsonSerializationContext context) {
		return new JsonPrimitive(new SimpleDateFormat(PATTERN).format(src));
	}
}
