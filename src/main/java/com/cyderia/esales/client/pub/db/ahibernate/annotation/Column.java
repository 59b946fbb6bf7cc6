/*
 * Marks a field as a mapped column. BaseDBHelper reads it at runtime to build tables, and
 * BaseDaoImpl reads it to bind values and fill query results.
 */
package com.cyderia.esales.client.pub.db.ahibernate.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 属性对应的列名
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
	String name();
}
