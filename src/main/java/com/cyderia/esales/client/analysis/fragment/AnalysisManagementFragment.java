/*
 * Runs the screen for managing saved analyses: a customer name and a category spinner filter a
 * table of the current agent's analyses, and the add button switches the header to the first menu.
 * A scroll on a table row opens a pop-up that is given this fragment's Handler. Messages on that
 * Handler either load the chosen record into the shared App.analysisVO and ask the activity to
 * show the gallery fragment, or delete the record through the service and then drop its table row.
 */
package com.cyderia.esales.client.analysis.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;

import com.cyderia.esales.client.App;
import com.cyderia.esales.client.ESalesActivity;
import com.cyderia.esales.client.GenericFragment;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.analysis.service.AnalysisManageService;
import com.cyderia.esales.client.analysis.view.AnalisisManageClickPop;
import com.cyderia.esales.client.analysis.view.AnalysisManagementTable;
import com.cyderia.esales.client.analysis.vo.AnalysisManageVO;
import com.cyderia.esales.client.main.fragment.HeaderFragment;
import com.cyderia.esales.client.main.fragment.Menus;
import com.cyderia.esales.client.pub.service.SpinnerService;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.view.table.OnTableClickListener;

public class AnalysisManagementFragment extends GenericFragment{

	private Button queryBtn,addyBtn;
	private Spinner analysisCategory;
	private AnalysisManagementTable aTable;
	private SpinnerService spinnerService;
	private AnalysisManageService aService;
	private AnalisisManageClickPop mPop;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = null;
		// With no container, no services or widgets are created and null is returned.
		if(null != container){	
			this.spinnerService = new SpinnerService(getActivity());
			this.aService=new AnalysisManageService(getActivity());
			this.mPop = new AnalisisManageClickPop(getActivity());
			this.view = inflater.inflate(R.layout.analysis_manage, null);
            this.view = this.view; 
			initWidget();
			view = this.view;
		}
		return view;
	}

	private void initWidget(){
		initSpinner(this.view);
		this.queryBtn = (Button) this.view.findViewById(R.id.analysis_query_button);
		// Both buttons use the same listener class, which tells them apart by view id.
		this.queryBtn.setOnClickListener(new mClickListener());
		this.addyBtn = (Button) this.view.findViewById(R.id.analysis_add_button);
		this.addyBtn.setOnClickListener(new mClickListener());
		aTable=(AnalysisManagementTable)this.view.findViewById(R.id.analysis_manage_table);
		aTable.setListener(new TableClickListener());
	}

	private void initSpinner(View view){
		analysisCategory = (Spinner) view.findViewById(R.id.analysis_category);
		// Fills the spinner with the option list stored under the "analysistype" key.
		spinnerService.setSpinnerContent(analysisCategory, "analysistype");
	}

	private AnalysisManageVO getAnalysisManageVO() {
		AnalysisManageVO analysisManageVO = new AnalysisManageVO();
		analysisManageVO.setRealName(getEditTextValue(R.id.analysis_manage_customer_name));
		analysisManageVO.setAnalysisCategoty(getSpinnerKey(analysisCategory));
		return analysisManageVO;
	}

	private class mClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			if(R.id.analysis_query_button == v.getId()){
				AnalysisManageVO vo = getAnalysisManageVO();
				if(null != vo){
					App app = (App) getActivity().getApplication();
					// The query is limited to the agent currently held by the App.
					aTable.queryAnalysisList(vo.getRealName(), vo.getAnalysisCategoty(), app.getAgent().getAgentCode());
				}
			}else if(R.id.analysis_add_button == v.getId()){
				((HeaderFragment) getFragmentManager().findFragmentById(R.id.header)).showDetails(Menus.MENU_TAG[0]);
			}
		} 

	}
	public static AnalysisManagementFragment newInstance(){
		AnalysisManagementFragment f=new AnalysisManagementFragment();
		return f;
	}
	/**
	 * The pop-up receives this Handler. what 0 opens a record and what 1 deletes one, and in both
	 * cases obj carries the record id.
	 */
	private Handler mHandler= new Handler(){   
		@Override   
		public void handleMessage(Message msg) {   
			super.handleMessage(msg);

			switch(msg.what){   
			case 0:
				//打开选中的分析记录
				String id=(String)msg.obj;
				// The loaded record is kept in the static App.analysisVO so the gallery fragment
				// can read it. The category must be a numeric string, or parseInt throws, and the
				// parsed value is only logged.
				App.analysisVO=aService.findAnalysisVOById(id);
				int analysisType=Integer.parseInt(App.analysisVO.getAnalysisCategory());
				LogUtils.logDebug(this.getClass(), "analysisType is "+analysisType);
					AnalysisGalleryListFragment f=AnalysisGalleryListFragment.newInstance();
					commitFragment(f);
				break;
			case 1:
				//删除分析记录
				if(msg.arg1!=-1){
					LogUtils.logError(this.getClass(), "msg.obj::"+msg.obj+"-------"+"msg.arg1::"+msg.arg1);
					boolean result = aService.deleteItemByID((String)msg.obj);
				    // The row leaves the table only if the database delete reported success, which
				    // keeps the table and the stored records in step.
				    if(result){
				    	aTable.deleteItem(msg.arg1);
				    }			
				}
				break;
			}
		}   
		// Hands the fragment to the activity's handler as a message with what 4, leaving the
		// activity to do the fragment swap.
		private void commitFragment(GenericFragment fragment){
			ESalesActivity activity=(ESalesActivity)getActivity();
			Message msg=new Message();
			msg.obj=fragment;
			msg.what=4;
			activity.handler.sendMessage(msg);
		}
	}; 

	private class TableClickListener implements OnTableClickListener{

		@Override
		public void onTableClick(View view, String id, int position) {
		}

		@Override
		public void onTableLongClick(View view, String id, int position) {

		}

		@Override
		public void onScrollListener(View view, String id, int position,
				float x, float y){
			// The row id and position, together with the touch point, go to the pop-up along with
			// mHandler for the open and delete messages above.
			mPop.showAsDropDown(view,mHandler, id, position,x,y);
		}
	}
}
