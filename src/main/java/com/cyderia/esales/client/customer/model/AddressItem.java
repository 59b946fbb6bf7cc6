/*
 * Maps a PLACE_CODE column to key and a PLACE_NAME column to value, giving a code-to-name pair.
 */
package com.cyderia.esales.client.customer.model;

import com.cyderia.esales.client.pub.db.ahibernate.annotation.Column;

public class AddressItem {
    @Column(name = "PLACE_CODE")
    private String key;
    @Column(name = "PLACE_NAME")
    private String value;
}
