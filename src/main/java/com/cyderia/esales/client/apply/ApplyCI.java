/*
 * Thin pass-through over ApplyService: the constructor builds one service from the Context, and
 * each method forwards its argument and returns the service's result unchanged.
 */
package com.cyderia.esales.client.apply;

import android.content.Context;

import com.cyderia.esales.client.apply.service.ApplyService;
import com.cyderia.esales.client.apply.vo.ApplyVO;

/**
 * 投保 接口
 *
 */
public class ApplyCI {

    private ApplyService applyService;

    public ApplyCI(Context context) {
        applyService = new ApplyService(context);
    }

    public ApplyVO findApplyByProposalId(String proposalId) {
        return applyService.findApplyByProposalId(proposalId );
    }

    public boolean deleteApply(String applyId){
        return applyService.deleteApply(applyId);
    }

}
