/*
 * A button that reads a tool's name and version from TextViews in its parent view when clicked,
 * then asks the download service to fetch that tool. Both constructors install the click handler
 * through hook, so the behaviour is the same with or without a style attribute. The request sends
 * the button's tag, which must be a String of tool JSON, as POST data along with the name and
 * version.
 */
package com.cyderia.esales.client.tools.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cyderia.esales.client.R;
import com.cyderia.esales.client.pub.net.PubURL;
import com.cyderia.esales.client.pub.utils.LogUtils;

public class ToolsButton extends Button{

	private Context context;
	
	public ToolsButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
		hook();
	}

	public ToolsButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LogUtils.logDebug(this.getClass(),"--------------ToolsButton  is  start  init----------------");
		hook();
	}
	
	
	private void hook(){
		setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					LogUtils.logDebug(this.getClass(),"--------------ToolsButton  点击事件----------------");
					
					// The parent view must contain views with the ids tools_name and
					// tools_version. Otherwise findViewById returns null and reading their text
					// throws.
					View tempView = (View)v.getParent();
					
				    TextView codeTx =(TextView)tempView.findViewById(R.id.tools_name);
		    	    String name=codeTx.getText().toString();
		    	    
		    	    TextView versionText =(TextView)tempView.findViewById(R.id.tools_version);
		    	    String version=versionText.getText().toString();
		    	    
		    	    
		    	    LogUtils.logDebug(ToolsButton.class,"name"+name);
		    	    
						Intent intent = new Intent();
						intent.setAction("com.cyderia.esales.client.system.download.DownloadService");
						intent.setPackage(context.getPackageName()); // 隐式 Service Intent 须指定包名
						intent.putExtra("opt_type", "08");
						intent.putExtra("opt_kind", "0");
						
						PubURL pubUrl = new PubURL();
						pubUrl.setUrl("http://app-server.example:8080/toolsController.do");
						// The tag is cast to String, so a tag of any other type throws
						// ClassCastException, and a missing tag sends null.
						String josntools =(String)ToolsButton.this.getTag();
						LogUtils.logDebug(this.getClass(),"--------------ToolsButton  点击事件--------josntools--------"+josntools);
				    	pubUrl.getPostData().put("josntools",josntools);		
				    	pubUrl.getPostData().put("name",name);		
				    	pubUrl.getPostData().put("version",version);		
				   
				    	intent.putExtra("pubURL",pubUrl);
				    	// The PubURL, with its post data, travels to the service as the "pubURL"
				    	// extra.
				    	context.startService(intent);
					
					
				}
		});
	}
	
	 public void setBg(){
		 this.setBackgroundResource(R.drawable.tools_dow_02);
	  }
}
