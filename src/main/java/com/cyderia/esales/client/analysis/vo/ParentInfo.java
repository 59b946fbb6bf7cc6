/*
 * Empty Serializable type with no fields, so instances carry no state.
 */
package com.cyderia.esales.client.analysis.vo;

import java.io.Serializable;

public class ParentInfo implements Serializable {
}
