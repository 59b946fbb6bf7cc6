package com.cyderia.esales.client.apply.fragment;

/**
 * 客户银行账户列表的适配器。PolicyInfoFragment 只声明了这一类型的字段，未曾使用；
 * 银行账户的列表由 apply.adapter.ApplyRepaymentBankAdapter 完成。
 */
class CustomerBankAdapter {
}
