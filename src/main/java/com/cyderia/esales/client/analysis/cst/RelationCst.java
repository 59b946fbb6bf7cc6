/*
 * String codes for the son and daughter relations.
 */
package com.cyderia.esales.client.analysis.cst;

public class RelationCst {

    public static final String SON="05";
    public static final String DAUGHTER="06";
}
