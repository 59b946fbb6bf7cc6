package com.cyderia.esales.client.apply.view;

/**
 * 险种信息表。PolicyInfoFragment 只声明了这一类型的字段，未曾使用。
 */
public class InsuranceInfoTable {
}
