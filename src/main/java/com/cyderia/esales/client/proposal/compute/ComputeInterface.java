package com.cyderia.esales.client.proposal.compute;

import android.content.Context;

import com.cyderia.esales.client.proposal.bo.InsuranceBO;

/**
 * 保险计算策略接口类
 *
 */
public interface ComputeInterface {
    /**
     * 入口方法
     * @param insuranceBO 当前投保险种对象
     * @param context
     */
    public void execute(InsuranceBO insuranceBO, Context context) throws Exception;

    /**
     * 计算保费
     * @param insuranceBO 当前投保险种对象
     * @param context
     * @return
     */
    public boolean computePrem(InsuranceBO insuranceBO, Context context);

    /**
     * 计算保额
     *
     *
     * @param insuranceBO 当前投保险种对象
     * @param context
     * @return
     */
    public boolean computeAmount(InsuranceBO insuranceBO, Context context);

    /**
     * 计算带日程表的保费（日程表金额变化）
     * @param insuranceBO 当前投保险种对象
     * @param context
     * @return
     */
    public boolean computePremWithJob(InsuranceBO insuranceBO, Context context);

    /**
     * 计算带日程表的保额（日程表金额变化）
     * @param insuranceBO 当前投保险种对象
     * @param context
     * @return
     */
    public boolean computeAmountWithJob(InsuranceBO insuranceBO, Context context);

    /**
     * 计算日程表的附加费用（日程表金额变化）
     * @param insuranceBO 当前投保险种对象
     * @param context
     * @return
     */
    public boolean computeJobAddFee(InsuranceBO insuranceBO, Context context);

    /**
     * 计算日程表的附加费用（日程表金额变化）（意外险优惠后保费）
     * @param insuranceBO 当前投保险种对象
     * @param context
     * @return
     */
    public boolean computeJobAddFeeWithJob(InsuranceBO insuranceBO, Context context);

}
