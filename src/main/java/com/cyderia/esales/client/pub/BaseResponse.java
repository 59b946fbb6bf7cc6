/*
 * Holds a server reply's error code and its error message lines as public fields.
 */
package com.cyderia.esales.client.pub;

public class BaseResponse {
    public String errorCode;    //错误代码
    public String[] errorMessage;    //错误消息
}
