/*
 * The radios options start null; other and isCheckBox default to false.
 */
package com.cyderia.esales.client.apply.view;

/**
 * 告知中的单选（isCheckBox 时为多选），radios 为选项，other 表示显示在标题中。
 */
public class InputRadio extends Input {
	public String[] radios;
	public boolean other;
	public boolean isCheckBox;
}
