/*
 * A plain holder for a request's URL and field map, which PubHttpRequest reads when it builds the
 * request.
 */
package com.cyderia.esales.client.pub.net;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A request: the address and the form fields posted to it (a mutable map, never null).
 */
public class PubURL implements Serializable {

	private static final long serialVersionUID = 1L;

	private String url;

	private Map<String, String> postData = new HashMap<String, String>();

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Map<String, String> getPostData() {
		return postData;
	}

	public void setPostData(Map<String, String> postData) {
		// Replaces the map itself, so later puts through getPostData write into the caller's map.
		this.postData = postData;
	}
}
