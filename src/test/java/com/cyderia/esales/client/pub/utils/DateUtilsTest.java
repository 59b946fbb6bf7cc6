/*
 * Checks that DateUtils.getAge adds a year only on the birthday itself, so the day before still
 * gives the lower age.
 */
package com.cyderia.esales.client.pub.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DateUtilsTest {

	@Test
	public void ageGoesUpOnTheBirthday() {
		assertEquals(29, DateUtils.getAge("1990-06-15", "2020-06-14"));
		assertEquals(30, DateUtils.getAge("1990-06-15", "2020-06-15"));
	}
}
