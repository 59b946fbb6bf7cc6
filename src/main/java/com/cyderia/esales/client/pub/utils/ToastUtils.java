/*
 * Shows a long toast with the given message unless the private isOpen switch is off.
 */
package com.cyderia.esales.client.pub.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示（弹出框）
 *
 */
public class ToastUtils {
	
	private static boolean isOpen=true;
	
	
	public static void show(Context context,String message){
		if(isOpen){
			Toast.makeText(context, message, Toast.LENGTH_LONG).show();
		}
	}
	
	
}
