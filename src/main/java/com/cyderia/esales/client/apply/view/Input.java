/*
 * Base element with a type and a string value; type defaults to 0 and is never set here.
 */
package com.cyderia.esales.client.apply.view;

/**
 * 告知中的一个元素。type：0 文字，1 输入框，2 换行，3 单选/多选，4 多行输入。
 * 整个告知以 JSON 交给告知页面，字段名即页面读取的键。
 */
public abstract class Input {
	public int type;
	private String value;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
