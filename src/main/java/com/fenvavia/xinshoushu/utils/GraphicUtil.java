/*
 * Java entry points into native image routines in "AnySign": in-place blurring and smoothing of
 * bitmaps, geometric measures for strokes, and face detection and recognition. The public wrappers
 * SmoothBitmap and doFaceDetect check their arguments in Java before calling their private
 * natives, so those natives never receive a null or invalid bitmap. The other natives are called
 * directly with whatever the caller passes.
 */
package com.fenvavia.xinshoushu.utils;

import android.graphics.Bitmap;
import android.graphics.Rect;

public class GraphicUtil {
	static{
        try {
            System.loadLibrary("AnySign");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
	public static void SmoothBitmap(Bitmap bmp){
		// A null, zero-width or zero-height bitmap returns at once, without calling native code.
		if(bmp == null || bmp.getWidth() == 0 || bmp.getHeight() == 0){
			return;
		}
		nSmoothBmp(bmp);
	}
	/****************************************************************
	faces: 需要传入空的Rect数组，数组要求不为空，大小要大于等于1,否则会返回错误
	face_percentage: 人脸所占的比例，范围在0.0～1.0之间，结果中大于该比例的就会返回
	return:人脸个数
    ****************************************************************/
	public static int doFaceDetect(Bitmap bmp, Rect[] faces, float face_percentage){
		// A recycled bitmap or a percentage outside 0.0 to 1.0 returns 0, the same result as
		// finding no faces.
		if(bmp == null || bmp.isRecycled() || faces == null || face_percentage < 0.0f || face_percentage > 1.0f){
			return 0;
		}
		//检查是否需要初始化一下faces对象
		int size = faces.length;
		// Null entries are filled with new Rect objects so that every slot handed to native code
		// is a real object; existing entries are passed on unchanged.
		for(int i = 0; i < size; i++){
			if(faces[i] == null){
				faces[i] = new Rect();
			}
		}
		return nDoFaceDetect(bmp, faces, face_percentage);
	}
	

	
	/**
	 * Changes input in place. GlassDrawable calls it on a mutable ARGB_8888 copy with both radii
	 * set to 21.
	 */
	public native static void gBlur(Bitmap input, int widthRadius, int heightRadius);
	/*****************************************************************
	***计算两点的距离
    ******************************************************************/
	public native static double calculateDistance(float x0, float y0, float x1, float y1);			//计算距离
	
	public native static float calJoinedVelocity(float pVel1, float pVel2);		//计算velocity的变化
	
	public native static int nBezierLength(float x0, float y0, float x1, float y1, float x2, float y2); //计算Bezier曲线的长度
	/*******************************************************************
	***人脸检测与识别
	********************************************************************/
	public native static boolean openFaceRecognizer(String path);
	public native static boolean openFaceDetector(String path);
	public native static boolean releaseFaceDetector();
	public native static void releaseFaceRecognizer();
	public native static boolean trainFaceRecognizer(Bitmap images[], int labels[]); //开始训练脸部数据
	public native static void recognizeFace(Bitmap bmp, int labels[]);			//bmp 待识别的图像，labels用于存储识别出的脸部结果
	private native static void nSmoothBmp(Bitmap bmp);
	private native static int nDoFaceDetect(Bitmap bmp,  Rect[] faces, float face_percentage);

}
