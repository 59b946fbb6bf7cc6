/*
 * Builds and commits a signing session on SignatureAPI for one application. It creates the API,
 * sets the template with the application id, then adds four signature boxes for the applicant and
 * first insured, a copied-statement box and four face-checked photo slots, and finally calls
 * commit. Each control is added in its own try block with an empty catch, so a failure in one
 * drops only that control and the rest still register. The API lives in a static field that each
 * call replaces, and the committed instance is returned.
 */
package com.cyderia.esales.client.apply;

import android.app.Activity;

import cn.org.bjca.anysign.android.R2.api.MassInputType;
import cn.org.bjca.anysign.android.R2.api.PhotoObj;
import cn.org.bjca.anysign.android.R2.api.SignRule;
import cn.org.bjca.anysign.android.R2.api.SignatureAPI;
import cn.org.bjca.anysign.android.R2.api.SignatureObj;
import cn.org.bjca.anysign.android.R2.api.Signer;

import com.cyderia.esales.client.R;
import com.cyderia.esales.client.apply.vo.ApplyVO;
import com.cyderia.esales.client.apply.vo.Insured;

import java.io.InputStream;

public class ElectSignture {
    private static SignatureAPI api;
    private static InputStream resourceByte;
    private static byte[] bTemplate = null;

    /**
     * The contract receipt parameter is not read here. Only the applicant and the first insured in
     * the application become signers.
     */
    public static SignatureAPI init_api(Activity activity, ApplyVO apply,String contractReceipt) {
        try {
            // If this constructor throws, api keeps whatever an earlier call stored, or null on
            // the first call, and every later step uses that value.
            api = new SignatureAPI(activity, null, "88888888");
            resourceByte = activity.getResources().openRawResource(R.raw.test);
            bTemplate = new byte[resourceByte.available()];
            resourceByte.read(bTemplate);
            // A null application still gets a template, with null ids, but each signer lookup
            // below then throws, so all signature controls are skipped and only the photo slots
            // are added.
            if(apply == null){
                api.setTemplate(12, new byte[]{111}, null, null);
            }else {
                api.setTemplate(12, new byte[]{111}, apply.getId(), apply.getId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //投保人签字框
        try {
            SignRule signRule = SignRule.getInstance(SignRule.SignRuleType.TYPE_USE_SERVER_SIDE_CONFIG);//规则,TYPE_USE_SERVER_SIDE_CONFIG类型将规则配置到服务器
            signRule.setServerConfigRule("1141");//服务器配置规则名
            // The ids used in this method are all different: 20 to 23 for signature boxes, 30 for
            // the statement and 53 to 56 for photos.
            SignatureObj signatureObj = new SignatureObj(20, signRule, "投保人签字框", 0, 2);
            signatureObj.nessesary = false;//控件非必要，未输入时也可提交
            signatureObj.IsTSS = false;
            signatureObj.single_height = 150f;//签名框高
            signatureObj.single_width = 150f;//签名框宽
            // A null applicant throws here, and the empty catch drops this box without any
            // message.
            signatureObj.Signer = new Signer(apply.getApplicant().getRealName(), apply.getApplicant().getIdNo());//签名者信息
            api.addSignatureObj(signatureObj);
        }catch (Exception e){
        }
        //投保人签字框
        try {
            SignRule signRule = SignRule.getInstance(SignRule.SignRuleType.TYPE_USE_SERVER_SIDE_CONFIG);//规则,TYPE_USE_SERVER_SIDE_CONFIG类型将规则配置到服务器
            signRule.setServerConfigRule("1131");//服务器配置规则名
            // Same as the previous box except for id 21 and rule 1131.
            SignatureObj signatureObj = new SignatureObj(21, signRule, "投保人签字框", 0, 2);
            signatureObj.nessesary = false;//控件非必要，未输入时也可提交
            signatureObj.IsTSS = false;
            signatureObj.single_height = 150f;//签名框高
            signatureObj.single_width = 150f;//签名框宽
            signatureObj.Signer = new Signer(apply.getApplicant().getRealName(), apply.getApplicant().getIdNo());//签名者信息
            api.addSignatureObj(signatureObj);
        }catch (Exception e){
        }
        //被保人签字框
        try {
            SignRule signRule = SignRule.getInstance(SignRule.SignRuleType.TYPE_USE_SERVER_SIDE_CONFIG);//规则,TYPE_USE_SERVER_SIDE_CONFIG类型将规则配置到服务器
            signRule.setServerConfigRule("1132");//服务器配置规则名
            SignatureObj signatureObj = new SignatureObj(22, signRule, "被保人/法定监护人签字框", 0, 8);
            signatureObj.nessesary = false;//控件非必要，未输入时也可提交
            signatureObj.IsTSS = false;
            signatureObj.single_height = 150f;//签名框高
            signatureObj.single_width = 150f;//签名框宽
            // Only the first insured signs; an empty list throws here and the box is left out, and
            // any further insureds get no box.
            signatureObj.Signer = new Signer(apply.getInsuredList().get(0).getInsurant().getRealName(), apply.getInsuredList().get(0).getInsurant().getIdNo());
            api.addSignatureObj(signatureObj);
        }catch (Exception e){
        }
        try {
            SignRule signRule = SignRule.getInstance(SignRule.SignRuleType.TYPE_USE_SERVER_SIDE_CONFIG);//规则,TYPE_USE_SERVER_SIDE_CONFIG类型将规则配置到服务器
            signRule.setServerConfigRule("1122");//服务器配置规则名
            // A fourth applicant box with id 23 and rule 1122; it has no label comment above it,
            // unlike the others.
            SignatureObj signatureObj = new SignatureObj(23, signRule, "投保人签字框", 0, 2);
            signatureObj.nessesary = false;//控件非必要，未输入时也可提交
            signatureObj.IsTSS = false;
            signatureObj.single_height = 150f;//签名框高
            signatureObj.single_width = 150f;//签名框宽
            signatureObj.Signer = new Signer(apply.getApplicant().getRealName(), apply.getApplicant().getIdNo());//签名者信息
            api.addSignatureObj(signatureObj);
        }catch (Exception e){
        }
        //投保人抄录声明
        try {
            SignRule signRule = SignRule.getInstance(SignRule.SignRuleType.TYPE_USE_SERVER_SIDE_CONFIG);//规则,TYPE_USE_SERVER_SIDE_CONFIG类型将规则配置到服务器
            signRule.setServerConfigRule("1130");//服务器配置规则名
            // This three-argument form takes the statement text that the applicant copies out, in
            // place of a box label.
            SignatureObj signatureObj = new SignatureObj(30, signRule, "本人已阅读保险条款、产品说明书和投保提示书，了解本产品的特点和保单利益的不确定性。");
            signatureObj.nessesary = false;//控件非必要，未输入时也可提交
            signatureObj.Signer = new Signer(apply.getApplicant().getRealName(), apply.getApplicant().getIdNo());//签名者信息
            signatureObj.mass_dlg_type = MassInputType.Scrollable;
            // Eleven characters per row at 60 by 60 each makes each row 660 units wide.
            signatureObj.mass_words_in_single_line = 11;
            signatureObj.mass_word_height = 60;
            signatureObj.mass_word_width = 60;
            signatureObj.single_height = 150f;//签名框高
            signatureObj.single_width = 150f;//签名框宽
            api.addSignatureObj(signatureObj);
        }catch (Exception e){
        }
        //照片控件 连续拍几张照片 约定这个区间
        for (int i = 53; i < 57; ++i) {
            try {
                PhotoObj pObj = new PhotoObj(i, false);
                pObj.openFaceDetection = true;//是否做脸部识别
                pObj.forceRejectWhenNoFaces = true;//没脸拍摄，是否拒绝
                pObj.nessesary = false;//控件非必要，未输入时也可提交
                pObj.useFrontCam = true;// true：打开前置摄像头 false 打开后置摄像头
                pObj.rejectInform = "未检测到人脸！ ";//未检测到人脸时的提示
                api.addPhotoObj(pObj);
            }catch (Exception e){
            }
        }
        // Unlike the adds above, commit is not inside a try block, so an exception here reaches
        // the caller.
        api.commit();//api初始化完成
        return api;
    }
}
