/*
 * Carries one block of text together with its font, alignment, font size, width and height, two
 * factors for those (both default to 1) and a show flag. It implements iText Element only so it
 * can be passed where Elements are expected. process returns false, type returns 0, it is neither
 * content nor nestable, and getChunks returns null. Whatever lays it out must therefore read its
 * fields directly.
 */
package com.cyderia.esales.client.proposal.itext;

import com.itextpdf.text.Chunk;
import com.itextpdf.text.Element;
import com.itextpdf.text.ElementListener;
import com.itextpdf.text.Font;

import java.util.List;

public class MuiltTextItem implements Element{
    private String text;
    private Font simsun;
    private int align;
    /**
     * Defaults to true, unlike the numeric fields, which start at 0.
     */
    private boolean isShow=true;
    //宽度
    private float withdType = 1;
  //高度
    private float heightType = 1;
    public MuiltTextItem() {
    }

    private float withd;
    private float height;
    private int fontSize;
    public float getWithdType() {
        return withdType;
    }

    public void setWithdType(float withdType) {
        this.withdType = withdType;
    }

    public void setHeightType(float heightType) {
        this.heightType = heightType;
    }
    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public float getWithd() {
        return withd;
    }

    public void setWithd(float withd) {
        this.withd = withd;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getHeightType() {
        return heightType;
    }

    public int getAlign() {
        return align;
    }

    public void setAlign(int align) {
        this.align = align;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Font getSimsun() {
        return simsun;
    }

    public void setSimsun(Font simsun) {
        this.simsun = simsun;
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
    public List<com.itextpdf.text.Chunk> getChunks() {
        // Returns null rather than an empty list, so callers must check before iterating.
        return null;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean isShow) {
        this.isShow = isShow;
    }

}
