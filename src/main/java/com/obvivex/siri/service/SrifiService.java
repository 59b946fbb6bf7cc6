/*
 * Keeps a draggable overlay in a system window and shows prompt messages in it when the prompt
 * broadcast arrives. onCreate loads sounds, inflates the overlay, registers the receiver and adds
 * the overlay hidden. The receiver throttles each prompt by id, using the last shown time stored
 * in the "schedule_file" preferences. newShow fills the overlay, then posts to the handler, which
 * attaches the panel's tap-to-hide listener. The overlay position lives in wmParams and is saved
 * to the "wmParams" preferences by anim_start, anim_close and onDestroy, then read back by
 * createView.
 */
package com.obvivex.siri.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyderia.esales.client.R;
import com.cyderia.esales.client.pub.utils.DateUtils;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.obvivex.siri.view.GifView;

import java.util.HashMap;

public class SrifiService extends Service {
	
	/**
	 * Prompt broadcasts carry the extras message, imageID, gifID, unit, number and id, which the
	 * receiver reads.
	 */
	public final static  String INTENT_PROMPT_ACTION      = "com.obvivex.siri.service.SrifiService.regards";
	public final static  String INTENT_SRIFI_ACTION    = "com.obvivex.siri.service.SrifiService";
	private  LinearLayout promptLayout;
	WindowManager wm = null;  
    WindowManager.LayoutParams wmParams = null;  
	private GifView gifView;
	SrifiBroadcastReciver receiver;
	View view;
	// 声明SoundPool的引用  
    SoundPool soundPool;  
    // 声明HashMap来存放声音  
    HashMap<Integer, Integer> soundPoolMap;  
	/**
	 * spin_state holds one of these values; anim_start, anim_close, anim1 and anim2 each set it.
	 */
	private int SPIN_ON=0,SPIN_OFF=1,SPIN_LIST_ON=2,SPIN_LIST_OFF=3;
	int state,spin_state;
	/**
	 * Touch offset inside the view at ACTION_DOWN, subtracted from the raw screen position so the
	 * view keeps its place under the finger while dragged.
	 */
	private float mTouchStartX,mTouchStartY;
	private float x,y;
	/**
	 * Each message only re-attaches the click listener that toggles the text panel; promptLayout
	 * must already be assigned by newShow.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// setOnClickListener replaces any earlier listener, so repeated prompts leave just one
			// listener.
			promptLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Tapping the visible panel stops and hides any GIF, then hides the panel and
					// the whole overlay until the next newShow.
					if(promptLayout.getVisibility()==View.VISIBLE){
						if(gifView!=null){
							gifView.stop();
							gifView.setVisibility(View.GONE);
						}
						promptLayout.setVisibility(View.GONE);
						view.setVisibility(View.GONE);
					}else{
						promptLayout.setVisibility(View.VISIBLE);
					}
				}
			});

		}
	};
	
	@Override  
    public void onCreate() {  
		LogUtils.logInfo("FloatService", "onCreate");
		initSounds();
        super.onCreate();  
        // Inflated with no parent because it is attached straight to the window manager with
        // wmParams in createView.
        view = LayoutInflater.from(this).inflate(R.layout.floating_small, null);  
        wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE); 
        StartImagineInit();
        receiver=new SrifiBroadcastReciver();
    	IntentFilter intentFilter=new IntentFilter();
    	intentFilter.addAction("ACTION_SPIN_RUNNING");
    	intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
    	intentFilter.addAction(Intent.ACTION_SCREEN_ON);
    	intentFilter.addAction(INTENT_PROMPT_ACTION);
        // From API 33 a non-exported registration keeps other apps from delivering to this
        // receiver, while system broadcasts such as screen on and off still arrive.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        	registerReceiver(receiver,intentFilter,Context.RECEIVER_NOT_EXPORTED);
        } else {
        	registerReceiver(receiver,intentFilter);
        }
        // createView needs view and wm, which are assigned above.
        createView();
    }  	
	
    public void StartImagineInit(){
    	spin_state=SPIN_OFF;
    }
    
    
    private class SrifiBroadcastReciver extends BroadcastReceiver {  
            
        @Override  
        public void onReceive(Context context, Intent intent) {  
        	// Extras are read for every action; missing ints default to 0 and missing strings to
        	// null.
        	String action=intent.getAction();
        	String message=intent.getStringExtra("message");
        	int imageID=intent.getIntExtra("imageID", 0);
        	int gifID=intent.getIntExtra("gifID",0);
        	String unit = intent.getStringExtra("unit");
        	int number = intent.getIntExtra("number", 0);
        	String id = intent.getStringExtra("id");
        	LogUtils.logInfo("ON", "进入工作日志传入的值是message="+message);
        	// Spin and screen-off broadcasts are ignored, and screen-on is only logged.
        	if(action.equals("ACTION_SPIN_RUNNING")||action.equals(Intent.ACTION_SCREEN_OFF)){
        		// 不处理
        	}else if(action.equals(Intent.ACTION_SCREEN_ON)){
        		LogUtils.logInfo("ON", "SCREEN_ON");
        	}else if(action.equals(INTENT_PROMPT_ACTION)){
        			LogUtils.logDebug(getClass(), "-------------广播执行到了这里");
        		SharedPreferences preferences = getSharedPreferences("schedule_file", Context.MODE_PRIVATE);
        		SharedPreferences.Editor editor = preferences.edit();
        		String nowDate=preferences.getString(id, "");
        		
        		// An empty stored value means this id has never been shown. Otherwise, a non-empty
        		// unit with a nonzero number goes through the interval check, a unit with number 0
        		// is dropped, and no unit means the prompt shows every time.
        		if("".equals(nowDate)){//第一次显示
        			// The first show records the current time before displaying, so later prompts
        			// for this id are measured from now.
        			editor.putString(id, DateUtils.formatDate(DateUtils.getCurrentDate(), "yyyy-MM-dd HH:mm:ss"));//记录现在的时间
    				editor.commit();
    				newShow(id, message, imageID,gifID);
            		LogUtils.logDebug(getClass(), "第一次显示记录时间"+preferences.getString(id, ""));
        		}else if(unit!=null && !"".equals(unit)){
        			//限制显示次数，对比时间
        			if(!"".equals(unit) && number!=0){
	            		LogUtils.logDebug(getClass(), "需要限制显示次数");
	            		LogUtils.logDebug(getClass(), "记录的时间为"+preferences.getString(id, "")
	            											+"对比的时间为："+DateUtils.getCurrentDate());
	            		LogUtils.logDebug(getClass(),"比较结果为"+DateUtils.calInterval(DateUtils.parseDate( nowDate, "yyyy-MM-dd HH:mm:ss"), DateUtils.getCurrentDate(), unit)
	            						+"======="+number);
	            		// Shows again once DateUtils.calInterval from the stored time to now, in
	            		// the given unit, reaches number; with number 3 a result of 2 is skipped
	            		// and 3 shows.
	            		if(DateUtils.calInterval(DateUtils.parseDate(nowDate, "yyyy-MM-dd HH:mm:ss"), DateUtils.getCurrentDate(), unit)>=number){
	            			// Only the timestamp reset depends on id; the prompt below shows
	            			// either way.
	            			if(!(id==null)&&!"".equals(id)){
	            				LogUtils.logDebug(getClass(), "验证的时候没有储存id");
	            				editor.putString(id, DateUtils.formatDate(DateUtils.getCurrentDate(), "yyyy-MM-dd HH:mm:ss"));//重新设置当前时间
		        				editor.commit();
	            			}
            				newShow(id, message, imageID,gifID);
            				LogUtils.logDebug(getClass(), "说明限制显示次数已过期，重新显示了一遍，并且重新设置当前时间为："+preferences.getString(id, ""));
	            		}else{
	            			LogUtils.logDebug(getClass(), "不满足显示条件，文件中的时间为："+preferences.getString(id, ""));
	            		}
        			}
        		}else{//未传单位时不限制显示次数
        			// The timestamp is not refreshed here, so the stored first-show time stays as
        			// is.
        			newShow(id, message, imageID,gifID);
        		}
        	}
        }
	}
	private void createView() {
		// wmParams is built only on the first call, and later calls from anim_start reuse it.
		// Saved coordinates are therefore read only when this service instance first creates the
		// view.
		if (wmParams == null) {
			wmParams = new WindowManager.LayoutParams();
			// From Android O, overlays over other apps must use TYPE_APPLICATION_OVERLAY; older
			// versions use TYPE_PHONE.
			wmParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;   //悬浮窗需要设置成这个type
			wmParams.flags |= 8;  
			// Top-left gravity makes x and y absolute screen offsets, matching the raw touch
			// coordinates used in updateViewPosition.
			wmParams.gravity = Gravity.LEFT | Gravity.TOP ;   
			SharedPreferences preferences=getSharedPreferences("wmParams", Context.MODE_PRIVATE);
			// Falls back to (100, 50) when no position has been saved.
			wmParams.x=preferences.getInt("wmParamsX", 100);
			wmParams.y=preferences.getInt("wmParamsY", 50);
			wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
			wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
			wmParams.format=PixelFormat.RGBA_8888;
		}
		// addView fails if the view is already attached, so anim_start removes the old view and
		// inflates a new one before calling here.
		wm.addView(view, wmParams);  
		view.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
					// Raw coordinates are relative to the screen, while getX and getY at
					// ACTION_DOWN are relative to the view.
					x = event.getRawX(); 
					y = event.getRawY(); 
					LogUtils.logInfo("currP", "currX"+x +"====currY"+y);
					// Example: pressing 20,10 inside the view and moving to raw 220,310 places the
					// window at 200,300, so the grab point stays under the finger.
					switch (event.getAction()) { 
					case MotionEvent.ACTION_DOWN: 
						state=MotionEvent.ACTION_DOWN;
						mTouchStartX =  event.getX();
						mTouchStartY = event.getY();
						LogUtils.logInfo("startP", "startX"+mTouchStartX+"====startY"+mTouchStartY);
						break;
					case MotionEvent.ACTION_MOVE:
						state=MotionEvent.ACTION_MOVE;
						updateViewPosition();
						break;
					case MotionEvent.ACTION_UP:
						state=MotionEvent.ACTION_UP; 
						updateViewPosition();
						mTouchStartX=mTouchStartY=0;
						break;
					}
				// Returning true consumes ACTION_DOWN, so the later MOVE and UP events keep coming
				// to this listener.
				return true;  
			}
		});
			// The overlay starts hidden, and newShow makes it visible.
			view.setVisibility(View.GONE);
	}
	
	public void anim1(){
		spin_state=SPIN_LIST_ON;
	}
	
	public void anim2(){
		spin_state=SPIN_LIST_OFF;
		// Fades the spin_start child using the alpha animation resource.
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.alpha);
		view.findViewById(R.id.spin_start).startAnimation(animation);
	}
	
    public void initSounds() {  
        soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);  
        soundPoolMap = new HashMap<Integer, Integer>();  
        // Keys 1 and 2 are the only sounds playSound can find; any other key gets null from the
        // map, which fails when unboxed.
        soundPoolMap.put(1, soundPool.load(this, R.raw.effect, 1));  
        soundPoolMap.put(2, soundPool.load(this, R.raw.bird, 1));  
    }  
    
    public void playSound(int sound, int loop) {  
        AudioManager mgr = (AudioManager)this  
                .getSystemService(Context.AUDIO_SERVICE);  
        float streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);  
        float streamVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);  
        // The volume is the music stream's current level as a fraction of its maximum; for
        // example, 6 of 15 plays both channels at 0.4.
        float volume = streamVolumeCurrent / streamVolumeMax;  
        soundPool.play(soundPoolMap.get(sound), volume, volume, 1, loop, 1f);  
    }  
	
	public void anim_start(){
		spin_state=SPIN_ON;
		SharedPreferences preferences=getSharedPreferences("wmParams", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor= preferences.edit();
		// Stores x shifted left by 90 but leaves wmParams unchanged, so the re-added view appears
		// at its current spot. The shifted value is only read when wmParams is next built from
		// scratch.
		editor.putInt("wmParamsX", wmParams.x-90);
		editor.putInt("wmParamsY", wmParams.y);
		editor.commit();
		wm.removeView(view);
		view = LayoutInflater.from(this).inflate(R.layout.floating_small, null);
		createView();
	}
	
	public void anim_close(){
		spin_state = SPIN_OFF;
		SharedPreferences preferences=getSharedPreferences("wmParams", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor= preferences.edit();
		// Stores x shifted right by 90 and removes the view without adding it back.
		editor.putInt("wmParamsX", wmParams.x+90);
		editor.putInt("wmParamsY", wmParams.y);
		editor.commit();
		wm.removeView(view);
	}
	
    public void newShow(String id, String message,int imageID, int gifID){
    	// Looked up on every call because anim_start can replace view with a freshly inflated one.
    	promptLayout = (LinearLayout) view.findViewById(R.id.srifi_relativelayout);
		view.setVisibility(View.VISIBLE);
		promptLayout.setVisibility(View.VISIBLE);
		// An imageID of 0, the default when the extra is missing, clears the background.
		view.findViewById(R.id.spin_start).setBackgroundResource(imageID);
		TextView textview=(TextView) view.findViewById(R.id.srifi_textview);
		// The GIF is only set when gifID is nonzero; otherwise any GifView left from an earlier
		// prompt keeps its state.
		if(gifID!=0){
			gifView =(GifView) view.findViewById(R.id.srifi_imageview);
			gifView.setGifSrc(gifID);
			gifView.setVisibility(View.VISIBLE);
		}
		textview.setText(message);
		// The handler attaches the click listener after promptLayout has been set above.
		handler.sendEmptyMessage(0);
		// Marks spin_state as SPIN_LIST_ON after the content is shown.
		anim1();
    }
	
	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service can only be started, not bound.
		return null;
	}
	
	private void updateViewPosition() { 
		// Uses the x and y stored by the touch listener, minus the ACTION_DOWN offset.
		wmParams.x = (int) (x - mTouchStartX); 
		wmParams.y = (int) (y - mTouchStartY); 
		wm.updateViewLayout(view, wmParams); 
	} 
	
	@Override  
	public void onStart(Intent intent, int startId) {  
		LogUtils.logInfo("dsa", "onStart");
		super.onStart(intent, startId);  
	}  	
	
	
	@Override  
	public void onDestroy() {  
		// The receiver is unregistered first, so no prompt can reach newShow while the view is
		// being removed. The final position is then saved without the ±90 shift.
		unregisterReceiver(receiver);
		SharedPreferences preferences=getSharedPreferences("wmParams", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor= preferences.edit();
		editor.putInt("wmParamsX", wmParams.x);
		editor.putInt("wmParamsY", wmParams.y);
		editor.commit();
		LogUtils.logInfo("dsa", "onDestroy");
		wm.removeView(view);  
		super.onDestroy();  
	}  		
}
