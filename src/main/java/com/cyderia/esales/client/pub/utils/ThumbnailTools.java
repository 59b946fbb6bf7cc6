/*
 * Makes small PNG thumbnails of local image files and keeps them in two places: as files in the
 * app cache directory, and as soft-referenced bitmaps in the shared loadedPhotoFile map.
 * loadBitmap answers from the map, or else starts a thread that calls loadImageFromUrl. That call
 * gets or builds the cache file through getCoverImagePath and createThumbnail, and the result
 * reaches the callback through a Handler. loadThumbnailBitmaps builds thumbnails for each file in
 * a folder under Env.IMAGES.
 */
package com.cyderia.esales.client.pub.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.cyderia.esales.client.pub.Env;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThumbnailTools {


	/**
	 * 内存缓存
	 */
	public static Map<String,SoftReference<Bitmap>> loadedPhotoFile= Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());

	/**
	 * 图片加载回调
	 *
	 */
	public   interface ImageCallback {
		/**
		 * Runs on the thread that called loadBitmap; the bitmap is null if loading failed.
		 */
		public void imageLoaded(Bitmap imageDrawable, ImageView imageView,String imageUrl);
	}

	/**
	 * 加载图片（图片URL）
	 * @param context
	 * @param imageUrl
	 * @param imageView
	 * @param imageCallback
	 * @return
	 */
	public Bitmap loadBitmap(final Context context,final String imageUrl,final ImageView imageView, final ImageCallback imageCallback) {  
		//如果缓存过就会从缓存中取出数据  
		if(loadedPhotoFile.containsKey(imageUrl)){ 
			// A key can be present while its bitmap has been collected or was null, and then the
			// code falls through and loads it again.
			SoftReference<Bitmap> softReference= loadedPhotoFile.get(imageUrl);
			Bitmap bitmap= softReference==null?null:softReference.get(); 
			if(bitmap!=null){
				return bitmap;  
			}
		}
		// The no-argument Handler binds to the calling thread's Looper, so loadBitmap must be
		// called from a thread that has one, normally the UI thread.
		final Handler  handler = new Handler() {  
			@Override  
			public void handleMessage(Message message) {  
				imageCallback.imageLoaded((Bitmap) message.obj, imageView,imageUrl);  
			}  
		};  
		//建立新一个新的线程加载图片  
		new Thread() {  
			@Override  
			public void run() {  
				Bitmap bitmap=   loadImageFromUrl(context,imageUrl);;  
				// A failed load is cached too, as a soft reference to null, which the check above
				// treats as a miss.
				loadedPhotoFile.put(imageUrl, new SoftReference<Bitmap>(bitmap));  
				Message message = handler.obtainMessage(0,bitmap);  
				handler.sendMessage(message);  
			}  
		}.start();  
		// Null here means the bitmap will arrive later through imageCallback, not that loading
		// failed.
		return null;  
	}  


	/**
	 * Being static synchronized, loads from all loader threads run one at a time on the class
	 * lock. Returns null when no thumbnail file can be found or made, or when decoding throws.
	 */
	public synchronized static  Bitmap loadImageFromUrl(Context context,String url){  
		BufferedInputStream in=null;  
		Bitmap bitmap=null;  
		try {  
			File coverImage=getCoverImagePath(context, url);
			if(coverImage!=null&&coverImage.exists()){
				in = new BufferedInputStream(new FileInputStream(coverImage));     
				try {    
					BitmapFactory.Options newOpts = new BitmapFactory.Options();    
					newOpts.inJustDecodeBounds = false;   
					float ww=0;
					//缩放比列（数值越大，显示越模糊）
					int be=(int)(newOpts.outHeight/ww);    
					if(be <=0)  be=0;    
					newOpts.inSampleSize = be; 
					bitmap = BitmapFactory.decodeStream(in, null, newOpts);    
				}catch(OutOfMemoryError error){
					for(int i=0;i<loadedPhotoFile.keySet().toArray().length;i++){
						if(loadedPhotoFile.containsKey(loadedPhotoFile.keySet().toArray()[i])){
							Bitmap oldBitmap=loadedPhotoFile.get(loadedPhotoFile.keySet().toArray()[i]).get();
							if(oldBitmap!=null){
								oldBitmap.recycle();
							}
							loadedPhotoFile.remove(loadedPhotoFile.keySet().toArray()[i]);
						}
					}
				}
			}
		} catch(NullPointerException e){
			bitmap=null;
		}catch(FileNotFoundException e){
			bitmap=null;
		}
		catch (Exception e) {  
			bitmap=null;
		} finally {
			if(in!=null){
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
		return bitmap;  
	}  



	/**
	 * 获取封面文件
	 * @param context
	 * @param fileUrl
	 * @return
	 */
	public static File getCoverImagePath(Context context,String fileUrl){  
		// Returns the cache file for fileUrl, writing a 138 by 150 PNG thumbnail there first if
		// none exists. Returns null for a null path or when that step throws.
		if (fileUrl == null)  
			return null;  
		String suffix = "";  
		if (fileUrl != null && fileUrl.length() != 0) { 
			// The cache file name is the whole path, URL-encoded into one name, so /a/x.png and
			// /b/x.png get cache files of their own.
			suffix = Uri.encode(fileUrl); 
		}
		String filaName = context.getCacheDir() + "/" + suffix;  
		File file = new File(filaName);  
		// An existing file is returned as it is, so a changed source image keeps its old
		// thumbnail.
		if (!file.exists()){
			try {
				Bitmap bit=createThumbnail(context, fileUrl, 138, 150);
				FileOutputStream out=new FileOutputStream(file);
				try {
					bit.compress(Bitmap.CompressFormat.PNG, 100, out);
				} finally {
					out.close();
				}
			}catch (Exception e) {  
				return null;  
			}
		} 
		return file;  
	}  

	/**
	 * 读取流
	 * @param inStream
	 * @return
	 * @throws Exception
	 */
	public static byte[] readInputStream(InputStream inStream) throws Exception {  
		// Reads the whole stream in 1024-byte chunks and closes both streams; an empty stream
		// gives a zero-length array.
		ByteArrayOutputStream outSteam = new ByteArrayOutputStream();  
		byte[] buffer = new byte[1024];  
		int len = 0;  
		while ((len = inStream.read(buffer)) != -1) {  
			outSteam.write(buffer, 0, len);  
		}  
		outSteam.close();  
		inStream.close();  
		return outSteam.toByteArray();  
	} 


	/**
	 * Decodes the file at half size, then crops and scales it to exactly width by height.
	 */
	public  static Bitmap createThumbnail(Context context,String url2,int width,int height){
		LogUtils.logDebug(ThumbnailTools.class,"url2==="+url2);
		Bitmap btimap=getBitmap(context,url2); 
		btimap =ThumbnailUtils.extractThumbnail(btimap, width,height);
		LogUtils.logDebug(ThumbnailTools.class,"btimap==="+btimap);
		return btimap; 
	}


	public static Bitmap getBitmap(Context context,String url){
		BitmapFactory.Options options=new BitmapFactory.Options();
		// A sample size of 2 halves each side, so a 2000 by 1500 image decodes as 1000 by 750.
		options.inSampleSize = 2;
		Bitmap bitmap = BitmapFactory.decodeFile(url, options);
		return bitmap;
	}

	/**
	 * 生成执行缩略图资源
	 * @param applyId
	 * @param tag
	 * @return
	 */
	public static List<Map<String,Bitmap>> loadThumbnailBitmaps(Context context,String applyId,String tag,int width,int height){
		// Each list entry is a one-entry map from a file's absolute path to its thumbnail, in
		// listFiles order.
		List<Map<String,Bitmap>> data=new ArrayList<Map<String,Bitmap>>();
		LogUtils.logDebug(ThumbnailTools.class,Env.IMAGES+applyId+File.separator+tag); 
		File image=new File(Env.IMAGES+applyId+File.separator+tag);

		if(image.exists()){
			File[] images=image.listFiles();
			if(images!=null&&images.length>0){
				for(int i=0;i<images.length;i++){
					Map<String,Bitmap> map=new HashMap<String, Bitmap>();
					String url=images[i].getAbsolutePath();
					Bitmap btimap=createThumbnail(context,url,width,height);
					map.put(url,btimap);
					data.add(map);
				}
			}else{
				return data;
			}
		}else{
			// A missing folder is created, and the list returned is empty.
			image.mkdirs();
		}
		return data;
	}
}
