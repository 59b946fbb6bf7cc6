/*
 * Keeps one template text area as floats: width, height, optional ratios, and x and y position.
 * Its MuiltTextItem entries are kept in insertion order. The position getters return ints even
 * though the setters take floats.
 */
package com.cyderia.esales.client.proposal.itext;

import java.util.ArrayList;
import java.util.List;

/**
 * 多栏文本域：一个模板区域（宽、高、位置）及其中的文字项
 */
public class MuiltText {
    private float withd;
    private float height;
    //宽度比例，0为不按比例
    private float withdType;
    //高度比例，0为不按比例
    private float heightType;
    private float locationx;
    private float locationy;
    /**
     * getList returns this live list, so items added through it or through addMuiltTextItem all
     * end up in the same area.
     */
    private List<MuiltTextItem> list = new ArrayList<MuiltTextItem>();

    public MuiltText() {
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

    public float getWithdType() {
        return withdType;
    }

    public void setWithdType(float withdType) {
        this.withdType = withdType;
    }

    public float getHeightType() {
        return heightType;
    }

    public void setHeightType(float heightType) {
        this.heightType = heightType;
    }

    /**
     * The stored float is cut to an int: 12.9 comes back as 12, and -0.5 as 0, because the cast
     * drops the fraction toward zero.
     */
    public int getLocationx() {
        return (int) locationx;
    }

    public void setLocationx(float locationx) {
        this.locationx = locationx;
    }

    public int getLocationy() {
        return (int) locationy;
    }

    public void setLocationy(float locationy) {
        this.locationy = locationy;
    }

    public void addMuiltTextItem(MuiltTextItem item) {
        list.add(item);
    }

    public List<MuiltTextItem> getList() {
        return list;
    }
}
