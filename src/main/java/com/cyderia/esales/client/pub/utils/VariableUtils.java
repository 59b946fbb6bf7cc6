/*
 * Fills ${name} placeholders in a string with property values of an object, using an empty string
 * where a value is null or the field is missing.
 */
package com.cyderia.esales.client.pub.utils;

import com.cyderia.esales.client.pub.validator.ValidatorUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 动态变量替换
 *
 */
public class VariableUtils {
	
	/**
	 * 校验后台实体取值格式：${type}
	 * @param express
	 * @return
	 */
	public static String replaceVariable(String express,Object object){
		Pattern p = Pattern.compile("[$][{](.*?)[}]");  
	    Matcher m = p.matcher(express);  
	    while(m.find()){   
	        String findExpress=m.group(0);
	        // Strips the leading ${ and the trailing }, so ${user.name} gives user.name.
	        String name = findExpress.substring(2,findExpress.length()-1);
	        Object value=null;
			try {
				LogUtils.logDebug(ValidatorUtils.class, "replaceVariable name is:"+name);
				value = BeanUtils.getPropertyValue(object,name);
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}
	        // replace swaps every copy of the placeholder, so a repeated ${id} is filled in one
	        // pass.
	        express=express.replace(findExpress,(value==null?"":value.toString()));
	    }
		return express;
	}
}
