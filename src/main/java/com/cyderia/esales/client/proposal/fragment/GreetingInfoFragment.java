/*
 * Lets the user pick an opening and a closing greeting for the current proposal and shows the
 * chosen text. onCreateView inflates the layout and keeps the activity. initWedget then finds the
 * two spinners, and initData fills them from GreetingService, attaches the listener and preselects
 * the entries whose ids the proposal already holds. The listener copies the picked greeting's
 * content into a text field and writes its id back to the proposal held by the App, which is the
 * state this screen shares with the rest of the app.
 */
package com.cyderia.esales.client.proposal.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import com.cyderia.esales.client.App;
import com.cyderia.esales.client.ESalesActivity;
import com.cyderia.esales.client.GenericFragment;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.proposal.model.Greeting;
import com.cyderia.esales.client.proposal.service.GreetingService;
import com.cyderia.esales.client.pub.adapter.ArrayAdapter;

import java.util.List;

public class GreetingInfoFragment extends GenericFragment {
	private Spinner startIntroductionSpiner;
	private Spinner endIntroductionSpinner;
	private Activity activity;
	private GreetingService greetingService;
	private View view;
	private String mMessage;
   
    /**
     * Stores the index under the key "index" in the fragment arguments; nothing in this class
     * reads it back.
     */
    public static GreetingInfoFragment newInstance(int index) {
        GreetingInfoFragment f = new GreetingInfoFragment();
        Bundle args = new Bundle();
        args.putInt("index", index);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkAppData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Without a container, null is returned and none of the view fields are set.
        View v = null;
        if (container != null) {
        	view = inflater.inflate(R.layout.pd_greetinginfo, null);
            // The activity must be stored before initWedget, because initData builds the service
            // from it and reads the App through it.
            activity = getActivity();
            initWedget(view);
            v =view;
        }
        return v;
    }
    private void initWedget(View view){
    	endIntroductionSpinner = (Spinner) view.findViewById(R.id.pd_greetinginfo_end);
		startIntroductionSpiner = (Spinner) view.findViewById(R.id.pd_greetinginfo_start);
    	initData();
    }
    private void initData(){
    	greetingService = new GreetingService(activity);
    	// The argument "0" fills the opening spinner and "1" the closing one, matching the type
    	// value the listener checks.
    	setSpinnerContent(startIntroductionSpiner, greetingService.getSpinnerContent("0"));
    	setSpinnerContent(endIntroductionSpinner, greetingService.getSpinnerContent("1"));
    	// Listeners are attached before the preselection below, so a selection made there reaches
    	// the listener that copies text and id.
    	startIntroductionSpiner.setOnItemSelectedListener(new GreetingOnItemSelectListener());
    	endIntroductionSpinner.setOnItemSelectedListener(new GreetingOnItemSelectListener());
    	
    	// Compares the stored foreword id with every Greeting id in the adapter. The loop does not
    	// stop at a match, so when two entries share the id the later one is selected. With no
    	// proposal or no stored id, the spinner keeps its default entry.
    	if(startIntroductionSpiner.getAdapter()!=null&&((App) activity.getApplication()).getProposalBO().getProposal()!=null&&((App) activity.getApplication()).getProposalBO().getProposal().getForeWordID()!=null){
    		for(int i = 0 ; i <startIntroductionSpiner.getAdapter().getCount();i++){
    			if(startIntroductionSpiner.getAdapter().getItem(i)!=null&&startIntroductionSpiner.getAdapter().getItem(i) instanceof Greeting){
    				Greeting businessType = (Greeting) startIntroductionSpiner.getAdapter().getItem(i);
    				if(((App) activity.getApplication()).getProposalBO().getProposal().getForeWordID().equals(businessType.getId())){
    					startIntroductionSpiner.setSelection(i);
    				}
    			}
    		}
    	}
    	// Same matching for the closing spinner, against the stored epilogue id.
    	if(endIntroductionSpinner.getAdapter()!=null&&((App) activity.getApplication()).getProposalBO().getProposal()!=null&&((App) activity.getApplication()).getProposalBO().getProposal().getEpiLogueID()!=null){
    		for(int i = 0 ; i <endIntroductionSpinner.getAdapter().getCount();i++){
    			if(endIntroductionSpinner.getAdapter().getItem(i)!=null&&endIntroductionSpinner.getAdapter().getItem(i) instanceof Greeting){
    				Greeting businessType = (Greeting) endIntroductionSpinner.getAdapter().getItem(i);
    				if(((App) activity.getApplication()).getProposalBO().getProposal().getEpiLogueID().equals(businessType.getId())){
    					endIntroductionSpinner.setSelection(i);
    				}
    			}
    		}
    	}
    }

    @Override
    public void onSaveInstanceState(Bundle out) {
        super.onSaveInstanceState(out);
    }
	/**
	 * A null list leaves the spinner without an adapter, and the preselection loop then skips
	 * that spinner.
	 */
	private void setSpinnerContent(Spinner spinner, List<Greeting> list) {
		if (list != null) {
			ArrayAdapter<Greeting> adapter = new ArrayAdapter<Greeting>(activity,
					R.layout.simple_spinner_item, list,true);
			spinner.setAdapter(adapter);
		}
	}
	/**
	 * Looks the field up in the inflated layout, so onCreateView must have set view first.
	 */
	private void setEditTextValue(int id, String value) {
		EditText editText = (EditText) view.findViewById(id);
		editText.setText(value);
	}
    
    private class GreetingOnItemSelectListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// The branch depends on the greeting's own type, not on which spinner fired. Type "1"
			// fills the closing field and the epilogue id; any other type fills the opening field
			// and the foreword id.
			if(arg0.getAdapter().getItem(arg2)!=null&&arg0.getAdapter().getItem(arg2) instanceof Greeting){
				Greeting greeting = (Greeting) arg0.getAdapter().getItem(arg2);
				App app = (App) activity.getApplication();
				if(app.getProposalBO()!=null){
					if (greeting.getType().equals("1")) {
						setEditTextValue(R.id.pd_greetinginfo_end_edit,greeting.getContent());
						if (app.getProposalBO().getProposal() != null) {
							app.getProposalBO().getProposal().setEpiLogueID(greeting.getId());
						}
					} else {
						setEditTextValue(R.id.pd_greetinginfo_start_edit,greeting.getContent());
						if (app.getProposalBO().getProposal() != null) {
							app.getProposalBO().getProposal().setForeWordID(greeting.getId());
						}
					}
				}else{
					// With no proposal business object nothing is stored. A popup with the app
					// name string is shown instead, which needs the host to be an ESalesActivity
					// for the cast.
					mMessage=activity.getResources().getString(R.string.app_name);
					((ESalesActivity) activity).startMessagePopupWindow(mMessage,2);
				}
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
			
		}
    	
    }
    
}
