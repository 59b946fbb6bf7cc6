/*
 * Each node stores its alignment, column count, colspan, height, text, direction and column widths
 * as set. No check ties them together; for example, columns and the length of widths are never
 * compared. headerData links a node to its child cells, forming the tree.
 */
package com.cyderia.esales.client.proposal.itext;

import java.util.List;

/**
 * 表格数据：根节点为表格，子节点为单元格；有子节点的单元格生成嵌套表格
 */
public class TableHeadData {
    private int align;
    private int columns;
    private int colspan;
    private int rows;
    private float hight;
    private String data;
    //方向 "1"横向 "2"纵向；未设置时为纵向，与Chapter的默认一致
    private String type = "2";
    /**
     * The array passed in is kept as is, not copied, so later writes to that array change this
     * node too.
     */
    private float[] widths;
    /**
     * Stays null until setHeaderData is called, so readers must handle both null and an empty list
     * for a cell without children.
     */
    private List<TableHeadData> headerData;

    public TableHeadData() {
    }

    public int getAlign() {
        return align;
    }

    public void setAlign(int align) {
        this.align = align;
    }

    public int getColumns() {
        return columns;
    }

    public void setColumns(int columns) {
        this.columns = columns;
    }

    public int getColspan() {
        return colspan;
    }

    public void setColspan(int colspan) {
        this.colspan = colspan;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public float getHight() {
        return hight;
    }

    public void setHight(float hight) {
        this.hight = hight;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public float[] getWidths() {
        return widths;
    }

    public void setWidths(float[] widths) {
        this.widths = widths;
    }

    public List<TableHeadData> getHeaderData() {
        return headerData;
    }

    public void setHeaderData(List<TableHeadData> headerData) {
        this.headerData = headerData;
    }
}
