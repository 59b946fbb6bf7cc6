package cn.org.bjca.anysign.android.R2.api;

public enum MassInputType {
	/**
	 * Default mode.
	 */
	Scrollable,// 默认
	/**
	 * One item per page; this and Scrollable are both paged.
	 */
	Normal,// 一页一个数据（这两种都是分页）
	TwoScreen, // 双屏手写
	WhiteBoard;

}
