/*
 * Shows a locally stored HTML tool page in a WebView, and returns to the tool grid when the back
 * label is tapped. It extends the grid fragment but overrides view creation entirely, so only the
 * fragment swap is reused. Both directions replace the contents of R.id.tools_fragement without a
 * back stack entry, so only one of the two views sits in that container at a time.
 */
package com.cyderia.esales.client.tools.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.cyderia.esales.client.R;
import com.cyderia.esales.client.pub.Env;
import com.cyderia.esales.client.pub.utils.LogUtils;

public class ProfenceFragment extends UserAdviceFragmentGridview{
	WebView mWebView;
	TextView bt_back;
	 @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                             Bundle savedInstanceState) {
	        View view = null;
	        // Any failure while inflating or wiring the views is only printed; view is then
	        // returned as null or partly set up.
	        try{
	        	view= inflater.inflate(R.layout.tools_profence, null);
	        	mWebView = (WebView)view.findViewById(R.id.cordovaWebView1);
	        	bt_back=(TextView)view.findViewById(R.id.bt_back);
	        	 // The configured page path is loaded as a file URL; when it is missing, a fixed
	        	 // fallback page on external storage is loaded instead.
	        	 String url =Env.DEFAULT_STORAGE_DIRECTORY_PROFENCE;
	        	 System.out.println(url);
	        	 
	        	 if(url!=null&&""!=url){
	        		 LogUtils.logInfo("yjl", "url:" + url);
		        	   mWebView.loadUrl("file://"+url);
	        	 }else{
	        		 mWebView.loadUrl("file:///mnt/sdcard/.insurance_esales/data/tools/app/险种搭配查询/isures/index.html");
	        	 }
				mWebView.getSettings();
				mWebView.getSettings().setJavaScriptEnabled(true);
				mWebView.getSettings().setDefaultTextEncodingName("utf-8");
				bt_back.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						System.out.println("diandiandiandian++++++++++++");
						// A new grid instance is created, so the tool list is read again from the
						// service.
						fragmentToAll(new UserAdviceFragmentGridview());
						
					}
				});
					
	        }catch(Exception e){
	        	e.printStackTrace();
	        }
	       
	        
	        return view;
	    }
	 @Override
	 public void fragmentToAll(Fragment fragment) {
			FragmentManager fragmentManager = getFragmentManager();
	        FragmentTransaction proposalFragmentTransaction = fragmentManager
					.beginTransaction();
			proposalFragmentTransaction
					.disallowAddToBackStack();
			proposalFragmentTransaction.replace(
					R.id.tools_fragement, fragment);
			proposalFragmentTransaction
					.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			proposalFragmentTransaction.commit();
		}
}
