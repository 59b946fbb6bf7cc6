package com.cyderia.esales.client.apply.view;

/**
 * 告知中的换行。
 */
public class InputLine extends Input {
}
