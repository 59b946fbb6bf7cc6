/*
 * Adds length and inputType; inputType changes only through setEditInputType, which has no
 * matching getter.
 */
package com.cyderia.esales.client.apply.view;

/**
 * 告知输入框，length 为长度，inputType 为键盘类型（android InputType）。
 */
public class InputEdit extends Input {
	public int length;
	private int inputType;

	public void setEditInputType(int inputType) {
		this.inputType = inputType;
	}
}
