/*
 * Builds a greeting once per instance: the constructor's init appends a time-of-day greeting, then
 * any lunar and solar festival names, each followed by a comma. Subclasses only report a message
 * type. init appends without clearing, so calling it again repeats the text.
 */
package com.obvivex.siri.bi;

import android.text.format.Time;

import com.obvivex.siri.utils.Lunar;

import java.util.Date;

public abstract  class SrifiBI {
	
	public static final int text=0;
	public static final int sound=1;
	public StringBuffer messageBuffer=new StringBuffer("");
	
	public SrifiBI(){
		init();
	}
	
	public void init(){
		messageBuffer.append(getSystemTime()).append(",");
		Lunar lunar = new Lunar(new Date());
		if(lunar.isLFestival()){
			messageBuffer.append(lunar.getLFestivalName()).append(",");
		}
		if(lunar.isSFestival()){
			messageBuffer.append(lunar.getSFestivalName()).append(",");
		}
	}

	public abstract int getMessageType();
	
	public String getSystemTime(){
		Time systemTime=new Time();
		systemTime.setToNow();
		int currentHour=systemTime.hour;
		// Hours 0–5, 6–11, 12–13, 14–17 and 18–23 pick the five greetings in order, so hour 13
		// gives the noon one.
		if(0<=currentHour&&currentHour<6){
			return "深夜了，注意身体";
		}else if(6<=currentHour&&currentHour<12){
			return "上午好";
		}else if(12<=currentHour&&currentHour<14){
			return "中午好";
		}else if(14<=currentHour&&currentHour<18){
			return "下午好";
		}else{
			return "晚上好";
		}
	}
	
	public String getMessage(){
		return messageBuffer.toString();
	}
	
}
