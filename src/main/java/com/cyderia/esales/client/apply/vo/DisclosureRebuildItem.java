/*
 * Extends DisclosureItem with a public string list that starts null.
 */
package com.cyderia.esales.client.apply.vo;

import java.util.List;

public class DisclosureRebuildItem extends DisclosureItem {
    public List<String> rebuildStrings;
}
