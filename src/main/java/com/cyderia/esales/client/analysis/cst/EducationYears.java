/*
 * Years for each schooling stage from preschool to doctorate; adding stages gives a span, for
 * example 6 + 3 + 3 = 12 years through high school.
 */
package com.cyderia.esales.client.analysis.cst;

public class EducationYears {
  public static final int PRESCHOOL_YEAR=1;
  public static final int KINDERGARTEN_YEAR=2;
  public static final int GRADESCHOOL_YEAR=6;
  public static final int JUNIORSCHOOL_YEAR=3;
  public static final int HIGH_YEAR=3;
  public static final int UNIVERSITY_YEAR=4;
  public static final int POSTGRADUATE_YEAR=3;
  public static final int DOCTOR_YEAR=2;
}
