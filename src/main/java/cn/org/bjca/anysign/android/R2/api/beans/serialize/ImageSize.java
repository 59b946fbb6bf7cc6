/*
 * Width and height with a unit string that defaults to dp, written to JSON through the exposed
 * fields.
 */
package cn.org.bjca.anysign.android.R2.api.beans.serialize;

import com.google.gson.annotations.Expose;

import cn.org.bjca.anysign.android.R2.api.config.ConfigManager;

public class ImageSize{
	@Expose
	public String Unit = "dp";
	@Expose
	public int Width;
	@Expose
	public int Height;
	
	public ImageSize(int width,int height){
		Width = width;
		Height = height;
	}
	
	public void set(int width,int height){
		Width = width;
		Height = height;
	}
	
	/**
	 * Passes each pixel value through cfgManager's pixelToDp or pixelToPt to match the current
	 * Unit. Any other Unit leaves Width and Height unchanged, and with dp or pt a null cfgManager
	 * throws NullPointerException.
	 */
	public void set(ConfigManager cfgManager,int width,int height){
		if("dp".equals(Unit)){
			Width = cfgManager.pixelToDp(width);
			Height = cfgManager.pixelToDp(height);
		}else if("pt".equals(Unit)){
			Width = cfgManager.pixelToPt(width);
			Height = cfgManager.pixelToPt(height);
		}
	}
}
