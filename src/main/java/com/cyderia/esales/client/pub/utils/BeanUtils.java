/*
 * Reads and writes JavaBean properties by name through reflection, accepting dotted paths such as
 * 'a.b' that walk nested beans one segment at a time. Accessors are found by capitalising the name
 * into getX or isX. A setter is accepted only if its single parameter type equals that getter's
 * return type, so a property with no getter cannot be written. Values are passed through convert
 * first, which turns strings and string arrays into the setter's parameter type or into null.
 */
package com.cyderia.esales.client.pub.utils;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Date;

/**
 * 
 *          bean set 或 get
 */
public class BeanUtils {

    /**
     * 为bean 设置属性值
     */
    public static void setPropertyValue(Object bean, String name, Object value)
            throws Exception
    {
        // For 'address.city' the segment 'address' is read, or created if null, and 'city' is then
        // set on it by a recursive call; a name without a dot is set directly.
        int i = name.indexOf("."); // 含有点时递归处理子属性
        if (i == -1) {
            Method setMethod = getPropertyWriteMethod(bean.getClass(), name);
            // Properties without a matching setter are skipped without error. convert may yield
            // null, and invoking a primitive-typed setter with null throws
            // IllegalArgumentException, which propagates to the caller.
            if ( setMethod != null && Modifier.isPublic(setMethod.getModifiers())) {
                Class[] types = setMethod.getParameterTypes();
                Object[] param = {convert(types[0], value)};
                setMethod.invoke(bean, param);
            }
        } else {
            String child_name = name.substring(0, i);
            Object child_bean = getPropertyValue(bean, child_name);
            if (child_bean == null) { // 为null，则按默认构造函数生成子对象
                Method getReadMethod = getPropertyReadMethod(bean.getClass(), child_name);
                if (getReadMethod != null) {
                    //使用默认的构造器创建对象,若无构造器则抛出相应的异常
                    child_bean = getReadMethod.getReturnType().newInstance();
                    // The new child is stored on the parent before the recursive call, so the
                    // parent holds the object that receives the nested value.
                    setPropertyValue(bean, child_name, child_bean);
                }
            }
            setPropertyValue(child_bean, name.substring(i + 1, name.length()), value);
        }
    }

    /**
     * 从bean获取属性值
     */
    public static Object getPropertyValue(Object bean, String name) throws NoSuchFieldException {
    	Object ret = null;
    	// A null bean, including a null intermediate in a dotted path, yields null rather than an
    	// exception.
    	if(bean == null) return ret;
    	try {
    		int i = name.indexOf("."); 
            if (i != -1) {
                String child_name = name.substring(0, i);
                
                Object child_bean = getPropertyValue(bean, child_name);
                
                if (child_bean != null) {
                	
                    ret = getPropertyValue(child_bean, name.substring(i + 1, name.length()));         
                }
            } else { // 不需要递归.						
				Method method = getPropertyReadMethod(bean.getClass(),name);
				if ( method != null && Modifier.isPublic(method.getModifiers()) ) {
					ret = method.invoke(bean, null);
				} else {
					// A missing getter is reported as NoSuchFieldException and rethrown below. Any
					// other exception in this block, such as one raised while invoking the getter,
					// is swallowed and null is returned.
					throw new NoSuchFieldException();
				}
       	} 
    	} catch( NoSuchFieldException ex) { 
    		throw ex;
    	} catch (Exception e) { 
    		
    	}
        
		return ret;
    }

    public static Method getPropertyReadMethod( Class clazz, String type ) {
    	Method method = null;
    	try {
    		// Only the first character is upper-cased, so 'name' becomes 'getName', then 'isName'.
    		// An empty name throws StringIndexOutOfBoundsException here, and it is not caught.
    		String newtype = new StringBuilder().append(type.substring(0,1).toUpperCase()).append(type.substring(1,type.length())).toString();
    		try {
    			method = clazz.getMethod("get" +newtype, null);
    		} catch ( NoSuchMethodException e) {
    			// Reached only when no public getX exists; if isX is also absent, the outer catch
    			// leaves the method null.
    			method = clazz.getMethod("is" + newtype, null);
    		}
    	} catch ( NoSuchMethodException e ) {
    		 
    	}
		return method;
    } 
	public static Method getPropertyWriteMethod( Class clazz, String type ) {
		Method method = null;
		Method read = getPropertyReadMethod(clazz,type);
		if ( read != null ) {
			try {
				// Looks up setX taking exactly the getter's return type. A setter declared with
				// another parameter type, or any lookup failure, gives null.
				Class[] args = new Class[1];
				args[0] = read.getReturnType();				
				method = clazz.getMethod("set" + new StringBuilder().append(type.substring(0,1).toUpperCase()).append(type.substring(1,type.length())).toString(), args);
			} catch (Exception e ) {
				 
			} 
		}
		return method;
	} 
    /**
     * 类型转换
     * @param type 目标类型
     * @param value 待转换的值，
     */
    public static Object convert(Class type, Object value) {
        Object ret = null;

        if (value == null) {
            ret = null;
        } else {            
            try {
				// isInstance runs first, so a value already of the target type, including a
				// String[] for String[], is returned unchanged. Primitive targets never match here
				// because isInstance is false for primitive classes, so an Integer for int goes
				// through toString and Tools.toInteger.
				if (type.isInstance(value)) {
				    ret = value; // 类型相同，不做任何转换
				} else if (type.equals(String.class)) {
				    ret = value.toString();
				} else if (type.equals(Integer.class)) {
				    ret = new Integer(Tools.toInteger(value.toString()));
				} else if (type.equals(Long.class)) {
				    ret = new Long(Tools.toLong(value.toString()));
				} else if (type.equals(Float.class)) {
				    ret = new Float(Tools.toFloat(value.toString()));
				} else if (type.equals(Double.class)) {
				    ret = new Double(Tools.toDouble(value.toString()));
				} else if (type.equals(int.class)) {
				    ret = new Integer(Tools.toInteger(value.toString()));
				} else if (type.equals(long.class)) {
				    ret = new Long(Tools.toLong(value.toString()));
				} else if (type.equals(float.class)) {
				    ret = new Float(Tools.toFloat(value.toString()));
				} else if (type.equals(double.class)) {
				    ret = new Double(Tools.toDouble(value.toString()));
				} else if (type.equals(BigDecimal.class)) {
				    ret = Tools.toBigDecimal(value.toString());
				} else if (type.equals(Timestamp.class)) {
				    ret = Tools.toTimestamp(value.toString());
				} else if (type.equals(Date.class)) {
				    ret = Tools.toDate(value.toString());
				} else if (type.equals(boolean.class)) {
				    // Only the exact string 'true' gives true, while 'TRUE' or '1' give false. The
				    // wrapper Boolean has no branch and falls to null unless the value already is
				    // a Boolean.
				    ret = new Boolean("true".equals(value.toString()));
				} else if (type.equals(String[].class)) {
				    // A single non-array value is wrapped as a one-element array.
				    ret = new String[]{value.toString()};
				} else if (type.equals(int[].class)) {
				    ret = null;
				    // Numeric, date and BigDecimal array targets are filled only from a String[],
				    // element by element; any other input leaves null.
				    if (value.getClass().equals(String[].class)) {
				        String[] svalue = (String[]) value;
				        int[] ivalue = new int[svalue.length];
				        for (int i = 0; i < ivalue.length; i++) {
				            ivalue[i] = Tools.toInteger(svalue[i]);
				        }
				        ret = ivalue;
				    }
				} else if (type.equals(long[].class)) {
				    ret = null;
				    if (value.getClass().equals(String[].class)) {
				        String[] svalue = (String[]) value;
				        long[] lvalue = new long[svalue.length];
				        for (int i = 0; i < lvalue.length; i++) {
				            lvalue[i] = Tools.toLong(svalue[i]);
				        }
				        ret = lvalue;
				    }
				} else if (type.equals(float[].class)) {
				    ret = null;
				    if (value.getClass().equals(String[].class)) {
				        String[] svalue = (String[]) value;
				        float[] fvalue = new float[svalue.length];
				        for (int i = 0; i < fvalue.length; i++) {
				            fvalue[i] = Tools.toFloat(svalue[i]);
				        }
				        ret = fvalue;
				    }
				} else if (type.equals(double[].class)) {
				    ret = null;
				    if (value.getClass().equals(String[].class)) {
				        String[] svalue = (String[]) value;
				        double[] dvalue = new double[svalue.length];
				        for (int i = 0; i < dvalue.length; i++) {
				            dvalue[i] = Tools.toDouble(svalue[i]);
				        }
				        ret = dvalue;
				    }
				} else if (type.equals(Integer[].class)) {
				    ret = null;
				    if (value.getClass().equals(String[].class)) {
				        String[] svalue = (String[]) value;
				        Integer[] ivalue = new Integer[svalue.length];
				        for (int i = 0; i < ivalue.length; i++) {
				            ivalue[i] = new Integer(Tools.toInteger(svalue[i]));
				        }
				        ret = ivalue;
				    }
				} else if (type.equals(Long[].class)) {
				    ret = null;
				    if (value.getClass().equals(String[].class)) {
				        String[] svalue = (String[]) value;
				        Long[] ivalue = new Long[svalue.length];
				        for (int i = 0; i < ivalue.length; i++) {
				            ivalue[i] = new Long(Tools.toLong(svalue[i]));
				        }
				        ret = ivalue;
				    }
				} else if (type.equals(Float[].class)) {
				    ret = null;
				    if (value.getClass().equals(String[].class)) {
				        String[] svalue = (String[]) value;
				        Float[] fvalue = new Float[svalue.length];
				        for (int i = 0; i < fvalue.length; i++) {
				            fvalue[i] = new Float(Tools.toFloat(svalue[i]));
				        }
				        ret = fvalue;
				    }
				} else if (type.equals(Double[].class)) {
				    ret = null;
				    if (value.getClass().equals(String[].class)) {
				        String[] svalue = (String[]) value;
				        Double[] dvalue = new Double[svalue.length];
				        for (int i = 0; i < dvalue.length; i++) {
				            dvalue[i] = new Double(Tools.toDouble(svalue[i]));
				        }
				        ret = dvalue;
				    }
				} else if (type.equals(Date[].class)) {
				    ret = null;
				    if (value.getClass().equals(String[].class)) {
				        String[] svalue = (String[]) value;
				        Date[] dvalue = new Date[svalue.length];
				        for (int i = 0; i < dvalue.length; i++) {
				            dvalue[i] = Tools.toDate(svalue[i]);
				        }
				        ret = dvalue;
				    }
				} else if (type.equals(BigDecimal[].class)) {
				    ret = null;
				    if (value.getClass().equals(String[].class)) {
				        String[] svalue = (String[]) value;
				        BigDecimal[] fvalue = new BigDecimal[svalue.length];
				        for (int i = 0; i < fvalue.length; i++) {
				            fvalue[i] = Tools.toBigDecimal(svalue[i]);
				        }
				        ret = fvalue;
				    }
				} else {
				    // Unlisted target types produce null.
				    ret = null;
				}
			} catch (Exception e) {
				// Any parse failure in the Tools conversions is swallowed and the whole result
				// becomes null, so callers cannot tell bad input from a null value.
				ret = null;
			} 


        }
        return ret;
    }
    

	 
}
