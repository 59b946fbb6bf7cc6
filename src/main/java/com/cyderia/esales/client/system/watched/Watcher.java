/*
 * Contract for one download job: it supplies the request URL and a kept download record, handles
 * progress, applies the finished payload, takes back and resource paths, and reports the stored
 * update time.
 */
package com.cyderia.esales.client.system.watched;

import com.cyderia.esales.client.pub.net.PubURL;
import com.cyderia.esales.client.system.model.DownloadRecord;

public interface Watcher {

	public PubURL getPubURL();

	public DownloadRecord getDownloadRecord();

	public void onLoadingUpdate();

	public boolean loadedUpdate(String loadedJson);
	
	public void setBackPath(String path);
	
	public void setType(String type);
	
	public void setResPath(String path);
	
	public void setRequestTime(String time);
	
	public Class getResponseClass();

	public String getUpdateTime();

	public boolean isNewDownLoad();

}
