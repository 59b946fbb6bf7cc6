/*
 * Beneficiary table built on PullBaseTable. The first non-null list becomes the backing data and
 * binds ten map keys to item views; later lists are appended to it.
 */
package com.cyderia.esales.client.apply.view;

import android.content.Context;
import android.util.AttributeSet;

import com.cyderia.esales.client.R;
import com.cyderia.esales.client.pub.adapter.TextViewAdapter;
import com.cyderia.esales.client.view.table.PullBaseTable;

import java.util.List;
import java.util.Map;

public class BeneficiaryTable extends PullBaseTable {

	public BeneficiaryTable(Context context, AttributeSet attrs) {
		super(context, attrs);
		listItemLayout = R.layout.beneficiary_table_item;
		paddingLeft=0;
		
		initTableWidget(false);
		
	}

	/**
	 * True until the first non-null list arrives; after that setAdapter appends instead of
	 * rebuilding.
	 */
	public boolean isFrist = true; 
	
	public void setAdapter(List<Map<String, String>> list) {
		if(list!=null){
			if(isFrist){
				this.listitem = list;
				isFrist = false;
				// Keys and view ids pair by position, e.g. sex fills item9 and id_type fills
				// item2.
				adapter = new TextViewAdapter(context, listItemLayout,
						listitem, new String[] { "real_name", "sex", "birthday","id_type","id_no", "id_end_date", "relation_to_insured",
								"bnfLot", "bnf_grade","address"},
								new int[] { R.id.item1, R.id.item9 , R.id.item10, R.id.item2 , R.id.item3 ,R.id.item4 ,R.id.item5 , 
								R.id.item6 ,R.id.item7 , R.id.item8});
				
				lView.setAdapter(adapter);
			}else{
				// Appends into the list passed on the first call, so that caller's list grows too.
				this.listitem.addAll(list);
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * Needs a prior setAdapter; a position outside the list throws IndexOutOfBoundsException.
	 */
	public void deleteItem(int position){
		this.listitem.remove(position);
		adapter.notifyDataSetChanged();
	}

}
