/*
 * Describes one full PDF page: an optional background Image and a list of MuiltText areas placed
 * on it, with flags for showing the page and for a page break. It fills iText's Element contract
 * with fixed values: process returns false, type 0 and getChunks null. Its content is reached only
 * through the getters.
 */
package com.cyderia.esales.client.proposal.itext;

import com.itextpdf.text.Chunk;
import com.itextpdf.text.Element;
import com.itextpdf.text.ElementListener;
import com.itextpdf.text.Image;

import java.util.ArrayList;
import java.util.List;

/**
 * 整页（封面）：一张背景图片加上若干绝对定位的多栏文本
 */
public class FPage implements Element{
    /**
     * A new FPage defaults to shown and with no page break until the setters say otherwise.
     */
    private boolean nextPage = false;
    private boolean isShow = true;
    private Image image;
    /**
     * Areas are kept in the order they were added, and getMuiltText hands back this live list.
     */
    private List<MuiltText> muiltText = new ArrayList<MuiltText>();

    public FPage() {
    }

    public boolean isNextPage() {
        return nextPage;
    }

    public void setNextPage(boolean nextPage) {
        this.nextPage = nextPage;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean isShow) {
        this.isShow = isShow;
    }

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public void addMuiltText(MuiltText text) {
        muiltText.add(text);
    }

    public List<MuiltText> getMuiltText() {
        return muiltText;
    }

    @Override
    public boolean process(ElementListener listener) {
        return false;
    }

    @Override
    public int type() {
        return 0;
    }

    @Override
    public boolean isContent() {
        return false;
    }

    @Override
    public boolean isNestable() {
        return false;
    }

    @Override
    public List<Chunk> getChunks() {
        return null;
    }
}
