/*
 * Maps one row of T_PROPOSAL_INSURANT. It inherits the shared person columns and age helpers from
 * BaseInsured and adds a sequence number, two relation codes and a detail string.
 */
package com.cyderia.esales.client.proposal.model;

import com.cyderia.esales.client.pub.db.ahibernate.annotation.Column;
import com.cyderia.esales.client.pub.db.ahibernate.annotation.Table;

/**
 * Insurant模型
 *
 */
@Table(name = "T_PROPOSAL_INSURANT")
public class Insurant extends BaseInsured {

    private static final long serialVersionUID = 1L;

    /** 序列号 */
    @Column(name = "SEQ")
    private String seq;

    /** 与投保人关系 */
    @Column(name = "RELATION_TO_APPNT")
    private String relationToAppnt;

    /** 与第一被保人关系 */
    @Column(name = "RELATION_TO_FIRST_INSURANT")
    private String relationToFirstInsurant;

    /** 被保人大字段包 */
    @Column(name = "INSURANT_DETAIL")
    private String insurantDetail = "";

    public Insurant() {
        super();
    }

    public String getSeq() {
        return seq;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }

    public String getRelationToAppnt() {
        return relationToAppnt;
    }

    public void setRelationToAppnt(String relationToAppnt) {
        this.relationToAppnt = relationToAppnt;
    }

    /**
     * Uses the same RELATION_TO_FIRST_INSURANT column name as Applicant, each within its own
     * table.
     */
    public String getRelationToFirstInsurant() {
        return relationToFirstInsurant;
    }

    public void setRelationToFirstInsurant(String relationToFirstInsurant) {
        this.relationToFirstInsurant = relationToFirstInsurant;
    }

    /**
     * insurantDetail starts as an empty string, so a new Insurant returns "" here rather than null
     * until set otherwise.
     */
    public String getInsurantDetail() {
        return insurantDetail;
    }

    public void setInsurantDetail(String insurantDetail) {
        this.insurantDetail = insurantDetail;
    }
}
