/*
 * Adds a text size, which stays 0 until setTextSize is called.
 */
package com.cyderia.esales.client.apply.view;

/**
 * 告知文字。
 */
public class InputText extends Input {
	private int textSize;

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}
}
