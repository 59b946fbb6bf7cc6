/*
 * Icon codes for prompt dialogs: 1 info, 2 warning, 3 error. The lowercase names are still
 * constants.
 */
package com.cyderia.esales.client.pub.cst;

public class PopMessageCst {

    /********************提示弹出框信息使用的图标***********************/
    //info:感叹号【i】
    //warning:警告三角①
    //error:错误叉×

    /**
     * 提示弹出框信息使用的图标---info
     */
    public static final int info = 1;    
    
    /**
     * 提示弹出框信息使用的图标---warning
     */
    public static final int warning = 2;
    
    /**
     * 提示弹出框信息使用的图标---error
     */
    public static final int error = 3;
}
