/*
 * Builds an education-fund input screen with one row of sixteen fee fields for each customer whose
 * relation code is "05" or "06", and pre-fills the rows from the shared App.analysisVO. Each row
 * has eight self-prepared school-fee fields and eight "zz" sponsor-fee fields. The back, left and
 * right clicks all call saveDatas first. saveDatas rebuilds the saved list from the rows, sums
 * every field into one total, and persists through AnalysisDesignService only when that total is
 * nonzero. Screen changes go through commitFragment, which posts the next fragment to the
 * activity's handler. initWidget reads App.analysisVO without a null check, so it must be set
 * before onCreateView runs.
 */
package com.cyderia.esales.client.analysis.fragment.children_edu;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyderia.esales.client.App;
import com.cyderia.esales.client.ESalesActivity;
import com.cyderia.esales.client.GenericFragment;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.analysis.fragment.AnalysisGalleryListFragment;
import com.cyderia.esales.client.analysis.fragment.family_ensure.FamilyEnsureFragment_page4;
import com.cyderia.esales.client.analysis.service.AnalysisDesignService;
import com.cyderia.esales.client.analysis.vo.AnalysisVO;
import com.cyderia.esales.client.analysis.vo.ChildEducationPrepared;
import com.cyderia.esales.client.analysis.vo.ChildEducationVO;
import com.cyderia.esales.client.analysis.vo.CustomerVO;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.pub.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

//教育金的需求
public class ChildEducationFragment extends GenericFragment implements OnClickListener{
	
	/**
	 * Kept from onCreateView so initWidget can inflate one extra row per child customer.
	 */
	private LayoutInflater myinflater;
	
	/**
	 * Holds the per-child rows; saveDatas reads its children by index, so the row order is the
	 * order initWidget added them.
	 */
	private LinearLayout ll_shouldprepare_view;
	/**
	 * Root of the inflated layout; initWidget, backToHome and saveDatas all look up widgets
	 * through it.
	 */
	private View view;
	
	/**
	 * Takes no arguments; all the data the screen shows comes from the static App.analysisVO.
	 */
	public static ChildEducationFragment newInstance(){
		ChildEducationFragment childEducationFragment = new ChildEducationFragment();
		return childEducationFragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		myinflater = inflater;
		view = inflater.inflate(R.layout.analysis_design_childeducation_input, null);
		// initWidget and backToHome both search the view assigned just above, so they must run
		// after the inflate.
		initWidget();
		backToHome();
		return view;
	}
	
	/**
	 * Saves with isJump false, so an all-empty form neither shows the error popup nor blocks the
	 * return. It then goes back to the gallery list whatever saveDatas returned; the category is
	 * read here only for logging.
	 */
	private void backToHome() {
		view.findViewById(R.id.iv_back).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				saveDatas(false);
				String type = App.analysisVO.getAnalysisCategory();
				LogUtils.logError(getClass(), "分析类型:"+type);
				AnalysisGalleryListFragment analysisGalleryListFragment = AnalysisGalleryListFragment.newInstance();
				commitFragment(analysisGalleryListFragment);
				AnalysisGalleryListFragment.inden = 1;
			}
		});
	}
	
	/**
	 * Pairs child customers with saved entries by position. The n-th customer coded "05" or "06"
	 * takes the n-th saved entry, and that entry fills the fields only if its child name matches
	 * the customer's real name. Example: customers [self "01", A "05", B "06"] and a saved list
	 * [B]. A takes index 0, which is B, so the names differ and A's row stays empty, and cur
	 * becomes 1. B then gets no entry because cur equals size.
	 */
	private void initWidget() {
		TextView tv = (TextView) view.findViewById(R.id.tv_title);
		tv.getPaint().setFakeBoldText(true);
		
		view.findViewById(R.id.analysis_design_child_left).setOnClickListener(this);
		view.findViewById(R.id.analysis_design_child_right).setOnClickListener(this);
		
		ll_shouldprepare_view = (LinearLayout) view.findViewById(R.id.ll_table);
		// Both App.analysisVO and its customer list are dereferenced directly here, so neither may
		// be null.
		int customerSize = App.analysisVO.getCustomerList().size();
		int cur = 0;
		for (int i = 0; i < customerSize ; i++) {
			CustomerVO customer = App.analysisVO.getCustomerList().get(i);
			ChildEducationPrepared childEducationPrepared = null;
			
			String relation = customer.getRelationToSelf();
			LogUtils.logError("relation~~~", relation);
			LogUtils.logError("getRealName~~~", customer.getRealName());
			// 只针对 05,06有教育金需求
			List<ChildEducationPrepared> educationPrepareds = null;
			// size stays 0 when there is no child education data or no saved list, which leaves
			// every row empty.
			int size = 0;
			if(App.analysisVO.getChildEducation() != null &&
					App.analysisVO.getChildEducation().getEducationPreparedList() != null &&
							!App.analysisVO.getChildEducation().getEducationPreparedList().isEmpty()){
				educationPrepareds = App.analysisVO.getChildEducation().getEducationPreparedList();
				size = educationPrepareds.size();
			}
			
			if("05".equals(relation) || "06".equals(relation)) {
				if(educationPrepareds != null && !educationPrepareds.isEmpty()) {
					// cur advances only when an entry is taken, and this guard prevents a read
					// past the end when there are more child customers than saved entries.
					if(cur < size){
						childEducationPrepared = App.analysisVO.getChildEducation().getEducationPreparedList().get(cur);
						++ cur;
					}
				}
				// A row is added for every "05"/"06" customer, even without saved data, so the row
				// count equals the number of such customers.
				View prepare_view = myinflater.inflate(R.layout.analysis_design_childeducation_shouldprepare_view, null);
				((TextView)prepare_view.findViewById(R.id.tv_child_name)).setText(customer.getRealName());
				((TextView)prepare_view.findViewById(R.id.tv_child_age)).setText(customer.getAge()+"");
				// The name check stops an entry paired by position from filling the wrong child's
				// row.
				if(childEducationPrepared != null && childEducationPrepared.getChildName().equals(customer.getRealName())){
					//已有的
					((EditText)prepare_view.findViewById(R.id.et_prescholl)).setText(childEducationPrepared.getPreschoolSchoolFee());
					((EditText)prepare_view.findViewById(R.id.et_kindergarten)).setText(childEducationPrepared.getKindergartenSchoolFee());
					((EditText)prepare_view.findViewById(R.id.et_primary)).setText(childEducationPrepared.getGradeSchoolFee());
					((EditText)prepare_view.findViewById(R.id.et_junior)).setText(childEducationPrepared.getJuniorSchollFee());
					((EditText)prepare_view.findViewById(R.id.et_high)).setText(childEducationPrepared.getHighSchoolFee());
					((EditText)prepare_view.findViewById(R.id.et_university)).setText(childEducationPrepared.getUniversityShoolFee());
					((EditText)prepare_view.findViewById(R.id.et_postgraduate)).setText(childEducationPrepared.getPostgraduateSchoolFee());
					((EditText)prepare_view.findViewById(R.id.et_doctor)).setText(childEducationPrepared.getDoctorSchoolFee());
					
					((EditText)prepare_view.findViewById(R.id.et_zz_preschool)).setText(childEducationPrepared.getPreschoolSponsorFee());
					((EditText)prepare_view.findViewById(R.id.et_zz_kindergarten)).setText(childEducationPrepared.getKindergartenSponsorFee());
					((EditText)prepare_view.findViewById(R.id.et_zz_primary)).setText(childEducationPrepared.getGradeSponsorFee());
					((EditText)prepare_view.findViewById(R.id.et_zz_junior)).setText(childEducationPrepared.getJuniorSponsorFee());
					((EditText)prepare_view.findViewById(R.id.et_zz_high)).setText(childEducationPrepared.getHighSponsorFee());
					((EditText)prepare_view.findViewById(R.id.et_zz_university)).setText(childEducationPrepared.getUniversitySponsorFee());
					((EditText)prepare_view.findViewById(R.id.et_zz_postgraduate)).setText(childEducationPrepared.getPostgraduateSponsorFee());
					((EditText)prepare_view.findViewById(R.id.et_zz_doctor)).setText(childEducationPrepared.getDoctorSponsorFee());
				}
				ll_shouldprepare_view.addView(prepare_view);
			}
		}
	}
	
	/**
	 * Wraps the target fragment in a Message with what 300 and sends it to the activity's handler,
	 * which carries out the switch. getActivity() must be an ESalesActivity, or the cast throws.
	 */
	private void commitFragment(Fragment fragment) {
		ESalesActivity activity = (ESalesActivity) getActivity();
		Message message = new Message();
		message.obj = fragment;
		message.what = 300;
		activity.handler.sendMessage(message);
	}

	/**
	 * Right moves forward only when saveDatas(true) reports a nonzero total. Left saves without
	 * checking the result, then goes to FamilyEnsureFragment_page4 when the category is "05" and
	 * to the gallery list otherwise.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.analysis_design_child_right:
			if(saveDatas(true)){
				ChildEducationPreparedFragment childEducationPreparedFragment = ChildEducationPreparedFragment.newInstance();
				commitFragment(childEducationPreparedFragment);
			}
			break;
		case R.id.analysis_design_child_left:
			saveDatas(false);
			String type = App.analysisVO.getAnalysisCategory();
			LogUtils.logError(getClass(), "分析类型:"+type);
			if(type.equals("05")){
				FamilyEnsureFragment_page4 fragment = FamilyEnsureFragment_page4.newInstance();
				commitFragment(fragment);
			}else{
				AnalysisGalleryListFragment analysisGalleryListFragment = AnalysisGalleryListFragment.newInstance();
				commitFragment(analysisGalleryListFragment);
			}
			break;
		}
	}
	
	/**
	 * Creates App.analysisVO and its child education object if either is missing, then replaces
	 * the saved list with one entry per row. It adds all sixteen fields of every row into one int
	 * total. It returns true only when that total is nonzero and insertOrUpdateAnalysis has been
	 * called.
	 */
	private boolean saveDatas(boolean isJump){
		boolean isSave = false;
		if (null == App.analysisVO) {
			App.analysisVO = new AnalysisVO();
		}
		if(null == App.analysisVO.getChildEducation()){
			App.analysisVO.setChildEducation(new ChildEducationVO());
		}
		ChildEducationVO childEducationVO = App.analysisVO.getChildEducation();
		
		List<ChildEducationPrepared> prepareds = new ArrayList<ChildEducationPrepared>();
		int count = ll_shouldprepare_view.getChildCount();
		// One holder is reused for all rows; its fields are overwritten on each pass and read only
		// within that pass.
		ViewHolder viewHolder = new ViewHolder();
		int total = 0;
		for (int i = 0; i < count; i++) {
			ChildEducationPrepared prepared = new ChildEducationPrepared();
			prepared.setChildName(((TextView)ll_shouldprepare_view.getChildAt(i).findViewById(R.id.tv_child_name)).getText().toString());
			View v = ll_shouldprepare_view.getChildAt(i);
			viewHolder.prescholl = (EditText) v.findViewById(R.id.et_prescholl);
			// Each field gets a tag made of its id name plus the row index, for example
			// "et_prescholl0" for the first row; nothing in this class reads these tags back.
			viewHolder.prescholl.setTag("et_prescholl"+i);
			viewHolder.kindergarten = (EditText) v.findViewById(R.id.et_kindergarten);
			viewHolder.kindergarten.setTag("et_kindergarten"+i);
			viewHolder.primary = (EditText) v.findViewById(R.id.et_primary);
			viewHolder.primary.setTag("et_primary"+i);
			viewHolder.junior = (EditText) v.findViewById(R.id.et_junior);
			viewHolder.junior.setTag("et_junior"+i);
			viewHolder.high = (EditText) v.findViewById(R.id.et_high);
			viewHolder.high.setTag("et_high"+i);
			viewHolder.university = (EditText) v.findViewById(R.id.et_university);
			viewHolder.university.setTag("et_university"+i);
			viewHolder.postgraduate = (EditText) v.findViewById(R.id.et_postgraduate);
			viewHolder.postgraduate.setTag("et_postgraduate"+i);
			viewHolder.doctor = (EditText) v.findViewById(R.id.et_doctor);
			viewHolder.doctor.setTag("et_doctor"+i);
			
			viewHolder.et11 = (EditText) v.findViewById(R.id.et_zz_preschool);
			viewHolder.et11.setTag("et_zz_preschool"+i);
			viewHolder.et12 = (EditText) v.findViewById(R.id.et_zz_kindergarten);
			viewHolder.et12.setTag("et_zz_kindergarten"+i);
			viewHolder.et13 = (EditText) v.findViewById(R.id.et_zz_primary);
			viewHolder.et13.setTag("et_zz_primary"+i);
			viewHolder.et14 = (EditText) v.findViewById(R.id.et_zz_junior);
			viewHolder.et14.setTag("et_zz_junior"+i);
			viewHolder.et15 = (EditText) v.findViewById(R.id.et_zz_high);
			viewHolder.et15.setTag("et_zz_high"+i);
			viewHolder.et16 = (EditText) v.findViewById(R.id.et_zz_university);
			viewHolder.et16.setTag("et_zz_university"+i);
			viewHolder.et17 = (EditText) v.findViewById(R.id.et_zz_postgraduate);
			viewHolder.et17.setTag("et_zz_postgraduate"+i);
			viewHolder.et18 = (EditText) v.findViewById(R.id.et_zz_doctor);
			viewHolder.et18.setTag("et_zz_doctor"+i);
			

			viewHolder.tv = (TextView) v.findViewById(R.id.tv_child_name);
			viewHolder.age = (TextView) v.findViewById(R.id.tv_child_age);
			String preschool = viewHolder.prescholl.getText().toString();
			String kindergarten = viewHolder.kindergarten.getText().toString();
			String primary = viewHolder.primary.getText().toString();
			String junior = viewHolder.junior.getText().toString();
			String high = viewHolder.high.getText().toString();
			String university = viewHolder.university.getText().toString();
			String postgraduate = viewHolder.postgraduate.getText().toString();
			String doctor = viewHolder.doctor.getText().toString();
			
			String spreschool = viewHolder.et11.getText().toString();
			String skindergarten = viewHolder.et12.getText().toString();
			String sprimary = viewHolder.et13.getText().toString();
			String sjunior = viewHolder.et14.getText().toString();
			String shigh = viewHolder.et15.getText().toString();
			String suniversity = viewHolder.et16.getText().toString();
			String spostgraduate = viewHolder.et17.getText().toString();
			String sdoctor = viewHolder.et18.getText().toString();
			
			// The raw text is stored, blanks included, before the zero substitution below, so the
			// saved entries keep their empty fields.
			prepared.setPreschoolSchoolFee(preschool);
			prepared.setKindergartenSchoolFee(kindergarten);
			prepared.setGradeSchoolFee(primary);
			prepared.setJuniorSchollFee(junior);
			prepared.setHighSchoolFee(high);
			prepared.setUniversityShoolFee(university);
			prepared.setPostgraduateSchoolFee(postgraduate);
			prepared.setDoctorSchoolFee(doctor);
			
			prepared.setPreschoolSponsorFee(spreschool);
			prepared.setKindergartenSponsorFee(skindergarten);
			prepared.setGradeSponsorFee(sprimary);
			prepared.setJuniorSponsorFee(sjunior);
			prepared.setHighSponsorFee(shigh);
			prepared.setUniversitySponsorFee(suniversity);
			prepared.setPostgraduateSponsorFee(spostgraduate);
			prepared.setDoctorSponsorFee(sdoctor);
			
				// An empty field counts as 0, while any text that is not an integer makes
				// Integer.parseInt throw NumberFormatException. Example: row one has preschool
				// "2000" and university "50000" with everything else empty, and row two is all
				// empty. The total is 52000, so the save goes ahead even though the second child
				// entered nothing.
				preschool = StringUtils.isNullOrEmpty(preschool) ? "0" : preschool;
				total +=  Integer.parseInt(preschool);
				kindergarten = StringUtils.isNullOrEmpty(kindergarten) ? "0" : kindergarten;
				total +=  Integer.parseInt(kindergarten);
				primary = StringUtils.isNullOrEmpty(primary) ? "0" : primary;
				total +=  Integer.parseInt(primary);
				junior = StringUtils.isNullOrEmpty(junior) ? "0" : junior;
				total +=  Integer.parseInt(junior);
				high = StringUtils.isNullOrEmpty(high) ? "0" : high;
				total +=  Integer.parseInt(high);
				university = StringUtils.isNullOrEmpty(university) ? "0" : university;
				total +=  Integer.parseInt(university);
				postgraduate = StringUtils.isNullOrEmpty(postgraduate) ? "0" : postgraduate;
				total +=  Integer.parseInt(postgraduate);
				doctor = StringUtils.isNullOrEmpty(doctor) ? "0" : doctor;
				total +=  Integer.parseInt(doctor);
				
				spreschool = StringUtils.isNullOrEmpty(spreschool) ? "0" : spreschool;
				total +=  Integer.parseInt(spreschool);
				skindergarten = StringUtils.isNullOrEmpty(skindergarten) ? "0" : skindergarten;
				total +=  Integer.parseInt(skindergarten);
				sprimary = StringUtils.isNullOrEmpty(sprimary) ? "0" : sprimary;
				total +=  Integer.parseInt(sprimary);
				sjunior = StringUtils.isNullOrEmpty(sjunior) ? "0" : sjunior;
				total +=  Integer.parseInt(sjunior);
				shigh = StringUtils.isNullOrEmpty(shigh) ? "0" : shigh;
				total +=  Integer.parseInt(shigh);
				suniversity = StringUtils.isNullOrEmpty(suniversity) ? "0" : suniversity;
				total +=  Integer.parseInt(suniversity);
				spostgraduate = StringUtils.isNullOrEmpty(spostgraduate) ? "0" : spostgraduate;
				total +=  Integer.parseInt(spostgraduate);
				sdoctor = StringUtils.isNullOrEmpty(sdoctor) ? "0" : sdoctor;
				total +=  Integer.parseInt(sdoctor);
			prepared.setChildName(viewHolder.tv.getText().toString());
			// The age text comes from customer.getAge() in initWidget; a blank age would throw
			// here.
			prepared.setChildAge(Integer.parseInt(viewHolder.age.getText().toString()));
			prepareds.add(prepared);
		}
		childEducationVO.setEducationPreparedList(prepareds);
		// The combined total across all children is stored as a decimal string.
		childEducationVO.setEstimateTotalEduFee(total+"");
		// The in-memory analysis is updated before the check below, so the edits stay in
		// App.analysisVO even when nothing is persisted.
		App.analysisVO.setChildEducation(childEducationVO);
		// Only a nonzero total reaches the database; a total of 0 skips persistence.
		if(total != 0) {
			AnalysisDesignService analysisDesignService = new AnalysisDesignService(getActivity());
			analysisDesignService.insertOrUpdateAnalysis(App.analysisVO);
			isSave = true;
		}else{
			// The popup appears only for the forward button (isJump true); back and left
			// navigation skip persisting without any message.
			if(isJump)
				showErrowMessage("每个子女至少输入一项信息");
			isSave = false;
		}
		
		return isSave;
	}
	
	/**
	 * 显示错误消息提示框
	 * @param msg
	 */
	private void showErrowMessage(String msg){
		// Shows the text through the activity's popup with the argument 3; the cast requires an
		// ESalesActivity host.
		ESalesActivity myActivity = (ESalesActivity)getActivity();
		myActivity.startMessagePopupWindow(msg, 3);
	}
	
	/**
	 * Holds the widgets of one row while saveDatas reads it. et11 to et18 hold the sponsor-fee
	 * fields, from preschool through doctor, in the same order as the self-prepared fields below.
	 */
	private class ViewHolder{
		public EditText et11;
		public EditText et12;
		public EditText et13;
		public EditText et14;
		public EditText et15;
		public EditText et16;
		public EditText et17;
		public EditText et18;
		//自己准备的
		public EditText prescholl;//学龄前
		public EditText kindergarten;//幼儿园
		public EditText primary;//小学
		public EditText junior;//中学
		public EditText high;//高中
		public EditText university;//大学
		public EditText postgraduate;//研究生
		public EditText doctor;//博士
		
		//子女
		public TextView tv;
		/**
		 * Holds the age text that saveDatas parses into ChildAge.
		 */
		public TextView age;
	}

}
