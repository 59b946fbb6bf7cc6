package cn.org.bjca.anysign.android.R2.api.core.draw;

/**
 * 手写版画绘制风格
 */
public enum DrawMode {
	/**
	 * 直接描绘路径
	 */
	PAINT,
	/**
	 * 在描绘路径两侧填充背景色
	 */
	AAROUND;
}
