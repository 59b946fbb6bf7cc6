package cn.org.bjca.anysign.android.R2.api.core.location;

import android.location.Location;

/**
 * 经纬度获取回调接口
 * 
 * 此接口的用户可在结果，异常，超时时做相应处理
 */
public interface LocationCallback {
	
	/**
	 * 单次查询完成后的定位结果回调接口
	 * 
	 * 此方法会在获取成功时触发
	 * 
	 * @param loc 定位报文
	 * @see Location
	 */
	public void onLocation(Location loc);

	/**
	 * 查询超时后的回调方法
	 * 
	 * 此方法会在查询超过timeout毫秒后触发
	 */
	public void onTimeout();
	
	/**
	 * 定位提供者被禁用时的回调方法
	 * 
	 * @param msg 被禁用的定位提供者名称
	 */
	public void onProviderError(String msg);	
}
