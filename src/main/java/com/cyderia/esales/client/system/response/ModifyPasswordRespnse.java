package com.cyderia.esales.client.system.response;

import com.cyderia.esales.client.pub.BaseResponse;

/**
 * 修改密码返回
 */
public class ModifyPasswordRespnse extends BaseResponse {

}
