/*
 * MoveTable subclass that adds no behavior; its constructor only passes context and attributes to
 * the parent.
 */
package com.cyderia.esales.client.apply.view;

import android.content.Context;
import android.util.AttributeSet;

import com.cyderia.esales.client.view.table.MoveTable;

public class CommitedPolicyTable extends MoveTable {

	public CommitedPolicyTable(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
