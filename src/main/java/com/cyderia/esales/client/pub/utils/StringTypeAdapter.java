/*
 * Converts String values for Gson and replaces each double quote with &quot; when reading and when
 * writing JSON. When reading, it rejects anything that is not a JSON primitive.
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

public class StringTypeAdapter implements JsonSerializer<String>,
	JsonDeserializer<String> {

	public String deserialize(JsonElement json, Type typeOfT,
			JsonDeserializationContext context) throws JsonParseException {
		if (!(json instanceof JsonPrimitive)) {
			throw new JsonParseException("The date should be a string value");
		}
		String str=null;
		// Only a non-empty string is kept and escaped; an empty one comes back as null, not as an
		// empty string.
		if(json.getAsString()!=null&&!json.getAsString().equals("")){
			str=json.getAsString();
		// Each double quote becomes &quot;, so a value like a"b is read as a&quot;b.
		while(str.indexOf("\"")!=-1){
		    str=str.replace("\"","&quot;");	
		}
		}else{
			str=null;
		}

		return str;
	}

	public JsonElement serialize(String src, Type typeOfSrc,
			JsonSerializationContext context) {
		while(src.indexOf("\"")!=-1){
		    src=src.replace("\"","&quot;");	
		}
		return new JsonPrimitive(src);
	}

}
