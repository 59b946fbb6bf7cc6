/*
 * Customer type codes: "01" for an existing customer, "02" for a prospective one.
 */
package com.cyderia.esales.client.pub.cst;

public class CustomerTypeCst {
    
    /**
     * 客户
     */
    public static final String CUSTOMER = "01";
    
    /**
     * 潜在客户
     */
    public static final String CUSTOMER_PROSPECTIVE = "02";
}
