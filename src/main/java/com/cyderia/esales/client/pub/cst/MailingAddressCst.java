/*
 * Mailing address choice: "1" home, "0" company.
 */
package com.cyderia.esales.client.pub.cst;

public class MailingAddressCst {

    public static final String HOME_ADDRESS = "1";
    public static final String COMPANY_ADDRESS = "0";
}
