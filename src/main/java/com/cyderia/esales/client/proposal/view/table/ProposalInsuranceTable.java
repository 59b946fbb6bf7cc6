/*
 * Lists the insurance products of a proposal in a PullBaseTable, one row per InsuranceBO, with
 * eight text columns. The constructor sets the row layout and binds an adapter to the inherited
 * listitem list. addMapObjectList then refills listitem and notifies the adapter. For each product
 * it turns the amount, premium, extra fee, payment period, payment interval and coverage term into
 * display text, with special cases keyed on product id.
 */
package com.cyderia.esales.client.proposal.view.table;

import android.content.Context;
import android.util.AttributeSet;

import com.cyderia.esales.client.R;
import com.cyderia.esales.client.proposal.bo.InsuranceBO;
import com.cyderia.esales.client.pub.adapter.TextViewAdapter;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.pub.utils.StringUtils;
import com.cyderia.esales.client.view.table.PullBaseTable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProposalInsuranceTable extends PullBaseTable {

	public TextViewAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(TextViewAdapter adapter) {
		this.adapter = adapter;
	}

	public ProposalInsuranceTable(Context context,AttributeSet attrs) {
		super(context, attrs);
		// setAdapter reads listItemLayout and calls lView.setAdapter, so the layout is set first
		// and the adapter is created last.
		listItemLayout = R.layout.insurance_table_item;
		paddingLeft = 0;
		initTableWidget(false);
		setAdapter();
	}
		
	private void setAdapter() {
		// Keys and view ids pair by position. The "multi" value stored in each row is not among
		// these keys, so it is never displayed.
		adapter = new TextViewAdapter(context, listItemLayout, listitem,
				new String[] {"product_code","insurant_name", "amount","prem","add_prem","payEndYear","payIntv","insuYears"},
				new int[] {R.id.insurance_item1,R.id.insurance_item2, R.id.insurance_item3, R.id.insurance_item4,R.id.insurance_item5,R.id.insurance_item6,R.id.insurance_item7,R.id.insurance_item8});
		lView.setAdapter(adapter);
	}

	/**
	 * Replaces all rows with the given list; a null list leaves the table empty.
	 */
	public void addMapObjectList(List<InsuranceBO> list) {
		isShowDetails=false;
		listitem.clear();
		if(list !=null){
			for(int i=0;i<list.size();i++){
				Map<String,String> map = new HashMap<String,String>();
				InsuranceBO insuranceBO = list.get(i);
				map.put("product_code", insuranceBO.getInsurance().getProductCode());
				map.put("insurant_name", insuranceBO.getProduct().getName());
				map.put("multi", insuranceBO.getInsurance().getMulti());
				// For products 112219 and 111802 with a non-empty multi value, the amount shows
				// that count followed by "份" instead of a money amount.
				if(!StringUtils.isNullOrEmpty(insuranceBO.getInsurance().getMulti())&&(insuranceBO.getProduct().getId().equals("112219")||insuranceBO.getProduct().getId().equals("111802"))){
					map.put("amount", insuranceBO.getInsurance().getMulti()+"份");
					LogUtils.logError("test", "it`s work !");
				}else if(insuranceBO.getProduct().getId().equals("121704")||insuranceBO.getProduct().getId().equals("121713")){
					map.put("amount", insuranceBO.getInsurance().getAmountWithJob()+"元/天");
					}else if(insuranceBO.getProduct().getId().equals("111602")){
						String str = "";
						// The amount string chooses the plan label: "30000" gives 计划一, "75000"
						// gives 计划二, and any other value gives 计划三.
						if(insuranceBO.getInsurance().getAmountWithJob().equals("30000")){
							str = "计划一";
						}else if(insuranceBO.getInsurance().getAmountWithJob().equals("75000")){
							str = "计划二";
						}else{
							str = "计划三";
						}
						map.put("amount", str);
					}else{
						map.put("amount", insuranceBO.getInsurance().getAmountWithJob()+"元");
					}
					// A null or empty premium is shown as "0元", and the same rule applies to the
					// extra fee below.
					String prem = "0";
					if(insuranceBO.getInsurance().getPremWithJob() !=null && !"".equals(insuranceBO.getInsurance().getPremWithJob())){
						prem =insuranceBO.getInsurance().getPremWithJob();
					}
					map.put("prem",prem+"元");
					String add_prem = "0";
					if(insuranceBO.getInsurance().getJobAddFeeWithJob()!=null && !"".equals(insuranceBO.getInsurance().getJobAddFeeWithJob())){
						add_prem =insuranceBO.getInsurance().getJobAddFeeWithJob();
					}
					LogUtils.logInfo("qmz789", "insuranceBO.getInsurance().getJobAddFeeWithJob():"+insuranceBO.getInsurance().getJobAddFeeWithJob());
					map.put("add_prem", add_prem+"元");
					String payIntv =  insuranceBO.getProduct().getItemValueByKey("payIntv", insuranceBO.getInsurance().getPayIntv(), null);
					// The single-payment label "趸交" is displayed as "一次交清".
					if(payIntv != null && payIntv.trim().equals("趸交")){
						payIntv = "一次交清";
					}
					// For products 124401 and 124402, a non-null payment interval is blanked, and
					// so is the payment period below.
					if(payIntv != null && (insuranceBO.getProduct().getId().equals("124401")||insuranceBO.getProduct().getId().equals("124402"))){
						payIntv = "";
					}
					map.put("payIntv", payIntv);
					String payYear =  insuranceBO.getProduct().getItemValueByKey("payEndYear", insuranceBO.getInsurance().getPayEndYear(), insuranceBO.getInsurance().getPayEndYearFlag());
					if(payYear != null && payYear.trim().equals("趸交")){
						payYear = "一次交清";
					}
					if(payYear != null && (insuranceBO.getProduct().getId().equals("124401")||insuranceBO.getProduct().getId().equals("124402"))){
						payYear = "";
					}
					map.put("payEndYear", payYear);
					map.put("insuYears", insuranceBO.getProduct().getItemValueByKey("insuYears", insuranceBO.getInsurance().getInsuYears(), insuranceBO.getInsurance().getInsuYearsFlag()));
				listitem.add(map);
			}
		}
		// The adapter is notified once after the whole list is rebuilt, including when the list is
		// null.
		adapter.notifyDataSetChanged();
	}
}
