/*
 * A PullBaseTable that only forwards its Context to the base constructor and adds no behaviour.
 */
package com.cyderia.esales.client.analysis.view;

import android.content.Context;

import com.cyderia.esales.client.view.table.PullBaseTable;

public class AnalysisCustomerTable extends PullBaseTable {
	
	public AnalysisCustomerTable(Context context) {
		super(context);
	}

	
	
	
}
