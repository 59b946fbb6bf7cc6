package com.cyderia.esales.client.apply.view;

/**
 * 告知中的多行输入。
 */
public class InputArea extends Input {
}
