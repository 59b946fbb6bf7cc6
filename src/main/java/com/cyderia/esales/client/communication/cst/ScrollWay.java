package com.cyderia.esales.client.communication.cst;

/**
 * 滚动方式
 */
public class ScrollWay {
	/**上滚屏*/
	public static final String UP = "UP";
	/**下滚屏*/
	public static final String DOWN = "DOWN";
}
