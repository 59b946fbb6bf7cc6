/*
 * Gson-exposed wrapper type that declares a list of DataObj items, with a constructor taking such
 * a list.
 */
package cn.org.bjca.anysign.android.R2.api.beans.serialize;

import com.google.gson.annotations.Expose;

import cn.org.bjca.anysign.android.R2.api.DataObj;

import java.util.ArrayList;

public class DataArray {
	@Expose
	private ArrayList<DataObj> dataObjs;
	
	public DataArray(ArrayList<DataObj> dataObjs){
		
	}
}
