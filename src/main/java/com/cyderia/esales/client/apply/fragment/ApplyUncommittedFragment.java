/*
 * Shows a paged table of uncommitted applications loaded from ApplyService, and a pull on the list
 * loads the next page. Swiping a row opens ModifAndDeletePop, which posts back to the handler.
 * Message 0 runs PolicyInputTask, which validates the linked proposal in the background and then
 * opens PolicyInputFragment or a dialog offering to go back to the proposal. Message 1 deletes the
 * application and removes its row. From that dialog, confirming loads the proposal into a
 * ProposalBO and sends a ProposalDesignFragment to the activity's handler as message 4.
 */
package com.cyderia.esales.client.apply.fragment;

import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.cyderia.esales.client.App;
import com.cyderia.esales.client.ESalesActivity;
import com.cyderia.esales.client.GenericFragment;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.apply.service.ApplyService;
import com.cyderia.esales.client.apply.view.UncommittedTable;
import com.cyderia.esales.client.apply.vo.Applicant;
import com.cyderia.esales.client.apply.vo.ApplyVO;
import com.cyderia.esales.client.apply.vo.Insurant;
import com.cyderia.esales.client.apply.vo.Insured;
import com.cyderia.esales.client.proposal.ProposalCI;
import com.cyderia.esales.client.proposal.bo.ProposalBO;
import com.cyderia.esales.client.proposal.fragment.ProposalDesignFragment;
import com.cyderia.esales.client.proposal.model.Proposal;
import com.cyderia.esales.client.proposal.service.ProposalService;
import com.cyderia.esales.client.pub.PageBean;
import com.cyderia.esales.client.pub.utils.DateUtils;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.view.ModifAndDeletePop;
import com.cyderia.esales.client.view.PullListView;
import com.cyderia.esales.client.view.table.OnTableClickListener;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class ApplyUncommittedFragment extends GenericFragment {
	private UncommittedTable uncommittedTable ;
	private ModifAndDeletePop MDPop;
	private ApplyService applyService;
	private PageBean pageBean;
	private ProposalCI proposalCI;
	
	public static ApplyUncommittedFragment newInstance() {
		ApplyUncommittedFragment proposalDesignFragment = new ApplyUncommittedFragment();
		return proposalDesignFragment;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = null;
		// When container is null, nothing is inflated and none of the fields is set, so the
		// fragment shows no view.
		if (container != null) {
			
			view = inflater.inflate(R.layout.apply_unsubmitted, null);
			applyService = new ApplyService(getActivity());
			// The record total comes from findRecordTotalCount with "-1"; the PageBean holds it so
			// that hasMore can tell when paging ends.
			pageBean = new PageBean(10, 1, applyService.findRecordTotalCount("-1"));
			proposalCI = new ProposalCI();
			initWedget(view);
		}
		return view;
	}
	
	private void initWedget(View view) {
		MDPop = new ModifAndDeletePop(getActivity(),"删除投保单","确定删除选中投保单吗？");
		MDPop.setBtText("投保单录入");
		uncommittedTable = (UncommittedTable) view.findViewById(R.id.apply_uncommittedTable);
		uncommittedTable.isShowDetails = false;
		uncommittedTable.setListener(new TableClickListener());
		uncommittedTable.lView.setonRefreshListener(new RefreshListener());
		
		List<Map<String, String>> list = applyService.findApplyListByState(pageBean);
		
		if(list != null) {
			// isFrist is set only before this first load; the refresh path leaves it unchanged
			// when it adds later pages.
			uncommittedTable.isFrist = true;
			uncommittedTable.setAdapter(list);
		}
		
		
	}
	
	
	private class TableClickListener implements OnTableClickListener{

		@Override
		public void onTableClick(View view, String fristId, int index) {
		} 

		@Override
		public void onTableLongClick(View view, String fristId, int index) {		
		}

		@Override
		public void onScrollListener(View view,String id,int index,float x,float y) {
			// The popup receives the handler together with the row id and index. The handler later
			// reads msg.obj as the application id and msg.arg1 as the row index.
			MDPop.showAsDropDown(view,handler,id,index,x,y);
		}
		
	}
	
	private class RefreshListener implements PullListView.OnRefreshListener{

		@Override
		public void onRefresh(boolean isTopRefresh) {
			// The page number is advanced only while hasMore is true. onRefreshComplete runs after
			// every pull, so the indicator stops even when there is nothing more to load.
			if(pageBean.hasMore()) {
				int p = pageBean.getCurrentPage();
				pageBean.setCurrentPage(++p);
				List<Map<String, String>> list = applyService.findApplyListByState(pageBean);
				if(list != null) {
					uncommittedTable.setAdapter(list);
				}
				uncommittedTable.lView.onRefreshComplete();
			}
			uncommittedTable.lView.onRefreshComplete();	
		}
		
	}
	
	
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String id = (String)msg.obj;
			switch(msg.what) {
			case 0 :
				PolicyInputTask task = new PolicyInputTask();
				task.execute(id);
				break;
			case 1 : 
				// The row is removed only after the database delete succeeds. arg1 must be the
				// row's position in listitem, or the wrong row disappears.
				boolean bool= applyService.deleteApply(id);
				if(bool) {
					uncommittedTable.listitem.remove(msg.arg1);
					uncommittedTable.adapter.notifyDataSetChanged();
				}
				
				break;
			}
		}	
	};
	
	private void showPolicyInputFragment(ApplyVO apply) {
		PolicyInputFragment fragment = PolicyInputFragment.newInstance(apply);
		commitFragment(fragment);
	}

	private void commitFragment(GenericFragment fragment) {
        FragmentTransaction fragmentTransaction = getFragmentManager()
                .beginTransaction();
        // Replaces whatever fragment currently fills main_center.
        fragmentTransaction.replace(R.id.main_center, fragment);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        fragmentTransaction.commit();
    }
	
	public void showBackToProposalDialog(final ApplyVO apply,String msg) {
        final AlertDialog dlg = new AlertDialog.Builder(getActivity()).create();
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.message_dialog);
        TextView textView = (TextView)window.findViewById(R.id.message_dialog_centerText);
        TextView textView1 = (TextView)window.findViewById(R.id.message_dialog_title);
        textView1.setText("转到建议书");
        textView.setText(msg);
        Button ok = (Button)window.findViewById(R.id.message_dialog_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
            	ProposalBO proposalBO = new ProposalBO();
            	Context appContext = getActivity().getApplicationContext();
            	ProposalService proposalService = new ProposalService(appContext);
            	App app = (App)getActivity().getApplication();
            	ESalesActivity main = (ESalesActivity) getActivity();
            	// findProposalBO fills the new proposalBO in place, and the switch happens only
            	// when it reports success. In both cases the dialog is cancelled afterwards.
            	if(proposalService.findProposalBO(apply.getProposalId(), proposalBO, getActivity())) {
            		GenericFragment proposalDesignFragment = ProposalDesignFragment.newInstance(null, 0);
            		Message message = new Message();
            		message.obj = proposalDesignFragment;
            		message.what = 4;
            		main.handler.sendMessage(message);  
            		// sendMessage only queues the message on the main looper, and this click also
            		// runs on that thread. The ProposalBO is therefore already stored in App when
            		// the activity handles message 4.
            		app.setProposalBO(proposalBO);
            	}
            	dlg.cancel();
            }
        });
        Button cancel = (Button)window.findViewById(R.id.message_dialog_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                
                dlg.cancel();
            }
        });
        
    }
	
	/**
	 * Shows a progress dialog, then in the background loads the application, checks its proposal
	 * and transfers it. Back on the UI thread it opens the input page or the back-to-proposal
	 * dialog.
	 */
	private class PolicyInputTask extends AsyncTask<String, Void, Boolean> {
		ApplyVO apply = null;
		private String message = null;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			ESalesActivity.startProgressDialog(null,getActivity(),null);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			LogUtils.logDebug(ESalesActivity.class, "是谁关进度框啊7");
			ESalesActivity.stopProgressDialog();
			
			// Success needs both a true result and a loaded application. Every other outcome shows
			// the dialog, using the default text when checkProposal set no message.
			if(result && apply != null) {
				showPolicyInputFragment(apply);
			} else { 
				if(!isNotNull(message)) message ="建议书已修改不能进行投保单录入，请到建议书完善";
				showBackToProposalDialog(apply,message);
				message = null;
			}
		}

		@Override
		protected Boolean doInBackground(String... params) {
			boolean flag = false;
			
			apply = applyService.findApplyById(params[0]);
			String proposalId = apply.getProposalId();
			LogUtils.logDebug(ApplyUncommittedFragment.class, "apply proposalId is  "+proposalId);
			// An empty proposal id skips every check and returns false, which leads to the dialog
			// with the default message.
			if(isNotNull(proposalId)) { 
				boolean f = checkProposal(apply);
				if(f){
				boolean bool = proposalCI.isExecuteApply(getActivity(),proposalId);
				if(bool) {
					// The application is transferred only when isExecuteApply allows it, and the
					// App's cached ProposalBO is then cleared.
					proposalCI.transferApply(apply, getActivity());
					((App)getActivity().getApplication()).setProposalBO(null);
					flag = true;
				}
				}
			}
			return flag;
		}
		/**
		 * Stops at the first failing rule and stores its text in message for onPostExecute. The
		 * rules are a proposal updated more than 7 days ago, a changed applicant age (checked only
		 * when isHasAppntImpart holds), or a changed age for any insured. For example, a proposal
		 * updated 8 days ago gives diffDays 8, which is above 7 and fails, while 7 days passes.
		 */
		private boolean checkProposal(ApplyVO apply){
			Date currentDate = new Date();
			Proposal proposal = applyService.findProposalById(apply.getProposalId());
			// The proposal's update time, not a creation time, is what the 7-day rule measures.
			String proposalCreateTime = proposal.getUpdateTime();
			Date proposalCreateDate = DateUtils.parseDate(proposalCreateTime);
			int diffDays = DateUtils.getAgeByDay(proposalCreateDate, currentDate);
			if(diffDays > 7){
				message = "建议书创建已超过7天，请重新制作建议书";
				return false;
			}
			if(applyService.isHasAppntImpart(apply)){
				Applicant applicant = apply.getApplicant();
				String appntBirth = applicant.getBirthday();
				Date appntBirthDate = DateUtils.parseDate(appntBirth);
				int appntAge = DateUtils.getAge(appntBirthDate, currentDate);
				int oldAppntAge = applicant.getAge();
				// The age recomputed from the birthday today must equal the age stored with the
				// applicant, so a birthday passed since then fails the check.
				if(appntAge != oldAppntAge){
					message =  "投保人年龄有变化，请到建议书完善";
					return false;
				}
			}
			List<Insured> insuredList = apply.getInsuredList();
			// Insured persons are checked in list order, and the message names the first one whose
			// recomputed age differs from the stored age.
			for(Insured insured : insuredList){
				
				Insurant insurant = insured.getInsurant();
				String birth = insurant.getBirthday();
				Date birthDate = DateUtils.parseDate(birth);
				
				int age = DateUtils.getAge(birthDate, currentDate);
				int oldAge = insurant.getAge();
				if(age != oldAge){
					message =  "被保人"+insurant.getRealName()+"的年龄有变化，请到建议书完善";
					return false;

				}

			}
			return true;
		}
		
		
	}
}
