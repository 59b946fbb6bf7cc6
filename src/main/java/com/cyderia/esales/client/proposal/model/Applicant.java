/*
 * Maps one row of T_PROPOSAL_APPNT through the Table and Column annotations. It inherits the
 * shared person columns and age helpers from BaseInsured and adds a relation code and a detail
 * string.
 */
package com.cyderia.esales.client.proposal.model;

import com.cyderia.esales.client.pub.db.ahibernate.annotation.Column;
import com.cyderia.esales.client.pub.db.ahibernate.annotation.Table;

import java.io.Serializable;

/**
 * Applicant模型
 *
 */
@Table(name = "T_PROPOSAL_APPNT")
public class Applicant extends BaseInsured implements Serializable {

    private static final long serialVersionUID = 1L;

    /**被保人关系*/
    @Column(name = "RELATION_TO_FIRST_INSURANT")
    private String relationToFirstInsurant;

    /**投保人大字段包*/
    @Column(name = "APPNT_DETAIL")
    private String appntDetail = "";

    public Applicant() {
        super();
    }

    public String getRelationToFirstInsurant() {
        return relationToFirstInsurant;
    }

    public void setRelationToFirstInsurant(String relationToFirstInsurant) {
        this.relationToFirstInsurant = relationToFirstInsurant;
    }

    /**
     * appntDetail starts as an empty string rather than null, so a fresh Applicant returns "" here
     * until a setter stores something else.
     */
    public String getAppntDetail() {
        return appntDetail;
    }

    public void setAppntDetail(String appntDetail) {
        this.appntDetail = appntDetail;
    }
}
