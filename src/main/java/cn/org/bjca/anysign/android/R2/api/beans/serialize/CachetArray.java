/*
 * Gson-exposed wrapper type that declares a list of CachetObj items, with a constructor taking
 * such a list.
 */
package cn.org.bjca.anysign.android.R2.api.beans.serialize;

import com.google.gson.annotations.Expose;

import cn.org.bjca.anysign.android.R2.api.CachetObj;

import java.util.ArrayList;

public class CachetArray {
	@Expose
	private ArrayList<CachetObj> cachetObjs;
	
	public CachetArray(ArrayList<CachetObj> cachetObjs){
		
	}
}
