/*
 * Names the table of an entity class. Only annotated classes get a CREATE TABLE from BaseDBHelper,
 * and only they can be written by BaseDaoImpl.
 */
package com.cyderia.esales.client.pub.db.ahibernate.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 实体对应的表名
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Table {
	String name();
}
