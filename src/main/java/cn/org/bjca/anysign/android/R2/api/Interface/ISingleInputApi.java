package cn.org.bjca.anysign.android.R2.api.Interface;

import android.graphics.Bitmap;
import android.view.View;

import cn.org.bjca.anysign.android.R2.api.SignatureObj;

/**
 * Contract for the single handwriting input dialog: show it, read or clear the strokes, and
 * confirm or cancel.
 */
public interface ISingleInputApi {
	/**
	 * 显示手写输入对话框
	 * @param signatureObj 指定签名/批注配置参数。
	 * @throws NullPointerException 可能抛出该异常
	 * @throws IllegalStateException 可能抛出该异常，但在内部捕获
	 * @throws OutOfMemoryError 可能抛出该异常
	 * @throws RuntimeException 可定义抛出
	 */
	public void showSignatureDialog(SignatureObj.Parameters signatureObj) throws Throwable;
	
	/**
	 * 结束当前的对话框实例
	 */
	public void dismiss();
	
	/**
	 * 设置点击手写录入框上的按钮时的回调
	 * @param listener 回调接口
	 */
	public void setOnConfirmListener(OnConfirmListener listener);
	
	/**
	 * Receives recording start, stop and data events for the dialog.
	 */
	public void setRecordStatusListener(RecordStatusListener listener);
	
	/**
	 * 获取涂鸦画布的引用，请勿持久保存该引用，它将在对话框结束时失效。
	 * @return 涂鸦画布的引用
	 */
	public View getDoodleView();
	
	/**
	 * 清空所有绘制
	 */
	public void clearDrawing();
	
	/**
	 * 判断是否已绘制手写轨迹。
	 * @return 已绘制则返回true
	 */
	public boolean isDrawn();
	
	/**
	 * 获取当前的手写涂鸦。
	 * @return Bitmap格式的手写涂鸦。手写涂鸦将尽可能的填满整个长方形的画布。
	 * @throws OutOfMemoryError 可能抛出该异常
	 */
	public Bitmap getOrignalSignature() throws Throwable;
	
	/**
	 * 获得缩放后的手写涂鸦。
	 * @param scale 缩放比例的倒数。例如你想将图像缩小到原来的一半，请传入2。取值范围则相应的为(1,)。
	 * @return 成功，则返回按比例调整的高斯模糊图像。否则返回空。
	 * @throws IllegalStateException 可能抛出该异常
	 * @throws OutOfMemoryError 可能抛出该异常
	 */
	public Bitmap scaleSignature(float scale) throws Throwable;
	
	/**
	 * 接受一个参数，以支持自定义的弹出动画。
	 * @param id 代表动画资源文件的id
	 */
	public void setAnimation(int id);
	
	/**
	 * 取消签署，关闭手写签名录入框
	 */
	public void cancel();
	
	/**
	 * 确认签署，关闭手写签名录入框。
	 */
	public void confirm();
}
