/*
 * Contract for classes that generate and store an insurance's benefit-description text.
 */
package com.cyderia.esales.client.proposal.textinterest;

import com.cyderia.esales.client.proposal.bo.InsuranceBO;

/**
 * 生成利益说明接口类
 * 
 */
public interface TextInterface {
	void execute(InsuranceBO insuranceBO) throws Exception;

}
