/*
 * Mutable wrapper holding one iText Element for a DocumentObject's page list.
 */
package com.cyderia.esales.client.proposal.itext;

import com.itextpdf.text.Element;

public class PageElement {
    //页面元素
    private Element el;

    public Element getEl() {
        return el;
    }

    public void setEl(Element el) {
        this.el = el;
    }
}
