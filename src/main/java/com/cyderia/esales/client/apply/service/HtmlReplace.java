/*
 * Builds text from a template file by filling $name$ markers, and separately replaces one marker
 * in given content. rgModel reads the whole file in 1024*1600-byte chunks, decoding each with
 * Cst.CHARSET. It then repeatedly asks StringUtils for the next marker and replaces it with its
 * value from the map. A marker with no map value becomes an empty string.
 */
package com.cyderia.esales.client.apply.service;

import com.cyderia.esales.client.pub.Cst;
import com.cyderia.esales.client.pub.utils.StringUtils;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;

public class HtmlReplace {
	static public String rgModel(String inputPath, HashMap<String, String> data) throws Exception {
		String sourname = inputPath;
		String sourcecontent = "";
		
		/******
		 *read file begin
		 ******/
		try {
			@SuppressWarnings("resource")
			InputStream ins = new FileInputStream(sourname);  
			byte[] b = new byte[1024*1600];
			int n;
			try {
				while((n=ins.read(b, 0, b.length)) != -1) {
					sourcecontent += new String(b, 0, n, Cst.CHARSET);
				}
			} finally {
				ins.close();
			}
			System.out.println("读取模板文件结束");
		} catch(Exception e) {
			e.printStackTrace();
			throw e;
		}
		/******
		 *read file end
		 ******/
		
		/************
		 *替换 $标记$ 开始
		 ***********/
		try {
			String markersign ;
			String newsign;
			// The loop ends only when findStrBySplit returns an empty string.
			while(true){
				markersign=StringUtils.findStrBySplit(sourcecontent, 2, "$");
				System.out.println("------------"+markersign);
				if(markersign.equals("")) break;
				newsign = data.get(markersign);
				newsign = (newsign == null ? "" : newsign); //空 替换 markersign
				sourcecontent = StringUtils.replaceEx(sourcecontent, "$"+markersign+"$", newsign);
			}
		} catch(Exception e) {
			e.printStackTrace();
			throw e;
		}
		/************
		 *替换 $标记$ 结束
		 ***********/
		return sourcecontent;
	}
	
	/**
	 * Replaces every literal $markersign$ in content with replacecontent through String.replace,
	 * with no map involved.
	 */
	static public String replaceRTF(String content, String markersign, String replacecontent) {
		String sign = "$" + markersign + "$";
		String target = content.replace(sign, replacecontent);
		System.out.println(sign);
		System.out.println(target);
		
		return target;
	}
	
	
	
	
}
