/*
 * Carries a time-tag id and text marked with @FieldMarker for persistence, and a Position enum
 * choosing whether the tag is printed above, below or to the right of the signature image.
 */
package cn.org.bjca.anysign.android.R2.api;

import persistence.serialize.annotation.field.FieldMarker;

/**
 * 
 * 签署时间标签类
 * 
 */
public class TimeTag {

	/**
	 * 设置时间标签的位置
	 */
	public enum Position {
		/** 将时间标签印刷在签名图片之上 */
		above_sign_img,
		/** 将时间标签印刷在签名图片之下 */
		below_sign_img, 
		/** 将时间标签印刷在签名图片的右侧 */
		to_right_of_sign_img
	}

	/**
	 * 持久化时所需要序列化的 时间标签ID。
	 *  */
	@FieldMarker
	private int timeTagId;
	
	/**
	 * 持久化时所需要序列化的 时间标签文本。
	 *  */
	@FieldMarker
	private String timeTagText;
	
	public TimeTag(TimeTag.Position tagPosition,
			String timeTagText){
		//按位置分支，各分支暂无处理
		switch(tagPosition){
		case above_sign_img:
			break;
		case below_sign_img:
			break;
		case to_right_of_sign_img:
			break;
		}
	}
}
