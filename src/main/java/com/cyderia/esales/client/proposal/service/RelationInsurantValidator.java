/*
 * Checks that an applicant's relation code to the first insured agrees with the applicant's sex
 * code and the two ages, and, for code "00", that both records describe the same customer.
 * validatoRelation runs a rule for each relation code, then the sex table for codes "15" to "18"
 * through checkRelation. It then either compares the two full records with computeBaseInsurant or
 * compares customer IDs with computeStringId. Each rule returns false at its first failure.
 * validatoRelationSex applies a sex-only version of the same table to a CustomerVO's
 * relation-to-self code.
 */
package com.cyderia.esales.client.proposal.service;

import android.content.Context;

import com.cyderia.esales.client.analysis.vo.CustomerVO;
import com.cyderia.esales.client.proposal.bo.ApplicantBO;
import com.cyderia.esales.client.proposal.bo.InsurantBO;
import com.cyderia.esales.client.proposal.model.Applicant;
import com.cyderia.esales.client.proposal.model.Insurant;
import com.cyderia.esales.client.pub.GenericService;
import com.cyderia.esales.client.pub.utils.LogUtils;

/**
 * 校验关系（父子、母子、夫妻等）
 *
 */
public class RelationInsurantValidator extends GenericService {

    public RelationInsurantValidator(Context context) {
        super(context);
    }

    /**
     * 校验投保人与被保人之间的关系
     */
    public boolean validatoRelation(ApplicantBO applicant, InsurantBO insurant) {
        // Debug output only. "03".equals tolerates a null relation code, so this runs safely
        // before the null check below.
        LogUtils.logDebug("validatoRelation", "validatoRelation------------------------"
                + "03".equals(applicant.getApplicant().getRelationToFirstInsurant()));
        // A null relation code skips every rule, and the method returns true.
        if (applicant.getApplicant().getRelationToFirstInsurant() != null) {
            // Each branch needs a given applicant sex code plus an age order. For "06" and "05"
            // the insured must not be younger: applicant 40 and insured 10 gives 10 < 40, so the
            // method returns false, while insured 60 passes.
            if (applicant.getApplicant().getRelationToFirstInsurant()
                    .equals("06")) {
                if (!applicant.getApplicant().getSex().equals("1"))
                    return false;
                if (insurant.getAge() < applicant.getAge())
                    return false;
            }

            else if (applicant.getApplicant().getRelationToFirstInsurant()
                    .equals("05")) {
                if (!applicant.getApplicant().getSex().equals("0"))
                    return false;
                if (insurant.getAge() < applicant.getAge())
                    return false;
            } else if (applicant.getApplicant().getRelationToFirstInsurant()
                    .equals("03")) {
                // For "03" a wrong sex code and an insured older than the applicant share one
                // condition, so the debug line below logs either failure.
                if (!applicant.getApplicant().getSex().equals("0")
                        || insurant.getAge() > applicant.getAge()) {
                    LogUtils.logDebug("applicantBO.getApplicant().getSex().equals(SexCst.MALE)", "applicantBO.getApplicant().getSex().equals(SexCst.MALE)"
                            + insurant.getAge());
                    return false;
                }
            } else if (applicant.getApplicant().getRelationToFirstInsurant()
                    .equals("04")) {
                // "04" mirrors "03" but needs applicant sex code "1". An insured older than the
                // applicant fails.
                if (!applicant.getApplicant().getSex().equals("1"))
                    return false;
                if (insurant.getAge() > applicant.getAge())
                    return false;
            } else if (applicant.getApplicant().getRelationToFirstInsurant()
                    .equals("01")) {
                // For "01" and "02" only the two sex codes are checked, not ages. "01" needs
                // applicant "0" and insured "1", and "02" the reverse.
                if (!(applicant.getApplicant().getSex().equals("0") && insurant
                        .getInsurant().getSex().equals("1")))
                    return false;

            } else if (applicant.getApplicant().getRelationToFirstInsurant()
                    .equals("02")) {
                if (!(applicant.getApplicant().getSex().equals("1") && insurant
                        .getInsurant().getSex().equals("0")))
                    return false;
            }

            /**
             * 校验关系对应的投保人性别
             */
            if (!(checkRelation(applicant, "15", "0") && checkRelation(
                    applicant, "16", "1")
                    && checkRelation(applicant, "17", "0") && checkRelation(
                        applicant, "18", "1"))) {
                // Reached when a code from "15" to "18" comes with the wrong applicant sex code.
                // Codes outside that table pass all four checkRelation calls.
                return false;
            }

            // Code "00" requires both records to match field by field. Any other code instead
            // checks whether the two share a customer ID.
            if (applicant.getApplicant().getRelationToFirstInsurant()
                    .equals("00")) {
                // 查看客户相同
                if (!computeBaseInsurant(applicant.getApplicant(),
                        insurant.getInsurant())) {
                    return false;
                }

            } else {
                if (this.computeStringId(applicant.getApplicant()
                        .getCustomerId(), insurant.getInsurant()
                        .getCustomerId())) {
                    LogUtils.logDebug("validatoRelation", "validatoRelation--------------id  相同----------");
                    // This changes the passed insured model. A customer ID matching the
                    // applicant's under any relation other than "00" is blanked, and validation
                    // still returns true.
                    insurant.getInsurant().setCustomerId("");
                }
            }

        }
        return true;
    }

    /**
     * 校验关系对应的性别：关系为str时性别必须为strSEx
     */
    private boolean checkRelation(ApplicantBO applicantBO, String str,
                                  String strSEx) {

        // Returns false only when the relation equals str and the sex differs: relation "16" with
        // sex "0" fails. The relation must be non-null, which validatoRelation ensures before
        // calling.
        if (applicantBO.getApplicant().getRelationToFirstInsurant().equals(str)
                && !applicantBO.getApplicant().getSex().equals(strSEx)) {
            return false;
        }

        return true;

    }

    /**
     * 判断两个字符串是否相同
     */
    private boolean computeStringId(String str1, String str2) {
        // Unlike computeString, a null on either side, or both, counts as different here, so
        // missing IDs never trigger the ID clearing.
        if (str1 != null && str2 != null) {
            if (str1.trim().equals(str2.trim())) {
                return true;
            }
        }
        return false;

    }

    /**
     * 比较客户对象
     */
    private boolean computeBaseInsurant(Applicant applicant,
                                        Insurant insurant) {

        // Fields are compared in this order: name, sex, customer ID, occupation, birthday. The
        // first mismatch returns false, and the number in each log line marks which field failed.
        if (!computeString(applicant.getRealName(), insurant
                .getRealName())) {
            // 比较真实姓名是否相等
            LogUtils.logDebug("对像属性比较", applicant.getRealName() + "=====" + "1");
            return false;

        } else if (!computeString(applicant.getSex(), insurant
                .getSex())) {
            // 性别
            LogUtils.logDebug("对像属性比较", applicant.getSex() + "=====" + "2");
            return false;
        } else if (isNotNull(applicant.getCustomerId())
                && isNotNull(insurant.getCustomerId())
                && !computeString(applicant.getCustomerId(), insurant
                .getCustomerId())) {
            // Customer IDs only count when isNotNull accepts both, so an ID present on one side
            // only does not fail the match.
            LogUtils.logDebug("对像属性比较", insurant.getCustomerId() + "=====" + "3");
            return false;
        } else if (!computeString(applicant.getOccupationCode(), insurant
                .getOccupationCode())) {
            LogUtils.logDebug("对像属性比较", insurant.getOccupationCode() + "=====" + "4");
            return false;
        } else if (!computeString(applicant.getBirthday(), insurant
                .getBirthday())) {
            // A birthday mismatch fails without a log line.
            return false;
        }

        return true;

    }

    /**
     * 字符串比较
     */
    private boolean computeString(String str1, String str2) {

        // Two nulls are equal and one null is not. Otherwise values are compared after trimming,
        // so " Li " equals "Li".
        if (str1 == null && str2 == null) {
            return true;
        } else if (str1 != null && str2 != null) {
            if (str1.trim().equals(str2.trim())) {
                return true;
            }
        }

        return false;

    }

    /**
     * Checks only the customer's own sex code against its relation-to-self code, with no ages.
     * Both getters must return non-null, since equals is called on them.
     */
    public  boolean validatoRelationSex(CustomerVO relationCustomer){
        if(relationCustomer.getRelationToSelf().equals("06")){
            if(!relationCustomer.getSex().equals("1"))
                return false;
        }

        if(relationCustomer.getRelationToSelf().equals("05")){
            if(!relationCustomer.getSex().equals("0"))
                return false;
        }

        if(relationCustomer.getRelationToSelf().equals("03")){
            if(!relationCustomer.getSex().equals("0"))
                return false;
        }

        if(relationCustomer.getRelationToSelf().equals("04")){
            if(!relationCustomer.getSex().equals("1"))
                return false;
        }

        if(relationCustomer.getRelationToSelf().equals("01")){
            if(!relationCustomer.getSex().equals("0"))
                return false;
        }

        if(relationCustomer.getRelationToSelf().equals("02")){
            if(!relationCustomer.getSex().equals("1"))
                return false;
        }

        // The same code-to-sex table for "15" to "18" that validatoRelation uses. Codes outside it
        // pass.
        if (!(checkRelationSex(relationCustomer, "15", "0")
                && checkRelationSex(relationCustomer, "17", "0")
                && checkRelationSex(relationCustomer, "16", "1")  && checkRelationSex(relationCustomer, "18", "1"))) {
            return false;
        }

        return true;
    }

    /**
     * Fails only when the relation equals str and the sex code differs from strSEx.
     */
    private  boolean checkRelationSex(CustomerVO insurant, String str,
                                            String strSEx) {

        if (insurant.getRelationToSelf().equals(str)
                && !insurant.getSex().equals(strSEx)) {
            return false;
        }
        return true;

    }
}
