package com.cyderia.esales.client.apply.fragment;

import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import com.cyderia.esales.client.GenericFragment;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.apply.view.DisclosureList;
import com.cyderia.esales.client.apply.vo.ApplyVO;
import com.cyderia.esales.client.apply.vo.DisclosureItem;
import com.cyderia.esales.client.apply.vo.DisclosureRebuildItem;
import com.cyderia.esales.client.apply.vo.Impart;
import com.cyderia.esales.client.pub.utils.DateUtils;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.view.MultiCheckBox;
import com.cyderia.esales.client.view.Spinner;
import java.util.ArrayList;
import java.util.List;

public class PolicyInfoFragment extends GenericFragment{

	public View applicantInfo;

	private ApplyVO apply;

	private String organID;

	private DisclosureList applicantDisclosureListView;
	private DisclosureList clientDisclosureListView;
	private DisclosureList insurantDisclosureListView;
	private DisclosureList userDisclosureListView;

	/* ------ 投保人信息（START）------ */
	/** 国家 */
	private Spinner et_applicantHomeCountry;
	
	private EditText applicantHomeZipCode;
	private EditText applicantPostalZipCode;

	/** 投保人住所地（国家、省市、地址）*/
	private Spinner et_applicantCommunicationCountry;
	private Spinner applicantHomeProvince;
	private Spinner applicantHomeCity;
	private Spinner applicantHomeRoadSpinner;
	private EditText applicantHomeRoad;
	private Spinner applicantHomeVillageSpinner;
	private EditText applicantHomeVillage;
	private EditText applicantHomeAddress_Shanxi;
	private EditText applicantHomeAddress;
	/** 投保人通讯地址（国家，省市，地址）*/
	private Spinner applicantPostalProvince;
	private Spinner applicantPostalCity;
	private EditText applicantRoad;
	private Spinner applicantRoadSpinner;
	private EditText applicantVillage;
	private Spinner applicantVillageSpinner;
	private EditText applicantCommunicationAddress_Shanxi;
	private EditText applicantPostalAddress;
	private CheckBox sameToApplicantPostalAddress;
	private EditText applicantIncomeOther;
	private EditText applicantWorkUnit;
	private TextView applicantOccupation;
	private TextView applicantOccupationType;
	private TextView applicantOccupationCode;
	private TextView applicantPartTimeJob;
	private TextView applicantPartTimeJobType;
	private TextView applicantPartTimeJobCode;
	private EditText applicantIdNo;
	private TextView applicantIdEndDate;
	private TextView applicantName;
	private EditText applicantEmail;
	private EditText applicantMobile;
	private EditText applicantQq;
	private EditText applicantMsn;
	private EditText applicantWeiboNo;
	/** 个人收入来源 */
	private MultiCheckBox applicantIncomeWay;

	private RadioButton applicantMan;
	private RadioButton applicantWoman;
	private EditText applicantIncome;
	private TextView applicantBirthday;
	private CheckBox applicantIsLong;
	private LinearLayout applicantPhone;

	/* ------ 投保人信息（END）------ */

	
	/**
	 * 投保人收入来源选项控制
	 */
	private class ApplicantIncomeCheckBoxListener implements MultiCheckBox.CheckBoxCheckedChangeListener{

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			String other = (String) buttonView.getTag();
			if("7".equals(other)){
				if(isChecked){
					applicantIncomeOther.setVisibility(View.VISIBLE);
				}else{
					// Clears the text before hiding it, so a value typed earlier is not kept once
					// the option is unchecked.
					applicantIncomeOther.setText("");
					applicantIncomeOther.setVisibility(View.INVISIBLE);
				}
			}

		}

	}
	
	
	
	/**
	 * textver state改变监听。
	 * <p><p>如果为0，checkbox为disable状态，不为0，checkbox为Enabled状态。</p></p>
	 * 
	 */
	private class TextWatcher implements android.text.TextWatcher{

		private MultiCheckBox multiCheckBox;
		
		public TextWatcher(MultiCheckBox multiCheckBox) {
			this.multiCheckBox = multiCheckBox;
		}
		
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable editable) {
			String text = editable.toString();
			try {
				// A value that is not a number, such as "abc" or a lone ".", makes Double.valueOf
				// throw. The exception is only printed, so the checkboxes keep whatever state they
				// had before.
				if(isNotNull(text) && Double.valueOf(text) == 0D){
					multiCheckBox.setEnabled(false);
					multiCheckBox.setCheck(null);
				}else{
					multiCheckBox.setEnabled(true);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}	

	private List<DisclosureRebuildItem> mDataCache;

	/**
	 * 告知重构，value以/分开
	 */
	public void recoverDisclosureData(List<Impart> impartList){

		mDataCache = new ArrayList<DisclosureRebuildItem>();

		if(impartList != null && (!impartList.isEmpty())){
			for(Impart impart : impartList){
				DisclosureRebuildItem vo = new DisclosureRebuildItem();
				vo.setVersion(impart.getImpartVersion());
				vo.setId(impart.getImpartCode());
				vo.setWhether(impart.getImpartFlag());

				vo.rebuildStrings = new ArrayList<String>();
				String content = impart.getImpartContent();
				
				
				// An empty or null content yields no strings. Text without "/" is kept whole as
				// one entry, and "a/b" becomes ["a", "b"]. split drops trailing empty parts, so
				// "a/b/" also gives two entries.
				if(isNotNull(content)){
					if(content.contains("/")){
						String[] contents = content.split("/");
						for(String str : contents){
							vo.rebuildStrings.add(str);
							LogUtils.logDebug(PolicyInfoFragment.class,"\u544a\u77e5>>" + str);
						}
					}else{
						vo.rebuildStrings.add(content);
					}
				}
				mDataCache.add(vo);
			}
		}
	}

	/**
	 * Collects each disclosure list into the apply object, tagged with its customer type: insurant
	 * "0", applicant "1", agent "2", client "3". A list whose view is null leaves the matching
	 * field on the apply object unchanged.
	 */
	private void setImpartValuesList(){

		setInsurantImpartList();

		setApplicantImpartList();

		setUserImpartList();

		setClientImpartList();
	}

	/**
	 * 客户告知信息
	 */
	private void setClientImpartList() {
		if(clientDisclosureListView != null)
		{
			List<Impart> clientImpart = getValuesList(clientDisclosureListView,"3");
			apply.setClientImpartList(clientImpart);
		}
	}
	/**
	 * 业代告知信息
	 */
	private void setUserImpartList() {
		if(userDisclosureListView != null)
		{
			List<Impart> userImpart = getValuesList(userDisclosureListView,"2");
			apply.setAgentImpartList(userImpart);
		}
	}

	/**
	 * 投保人告知信息
	 */
	private void setApplicantImpartList() {
		if(applicantDisclosureListView != null)
		{
			List<Impart> applicantImpart = getValuesList(applicantDisclosureListView,"1");
			apply.setAppntImpartList(applicantImpart);
		}
		
	}
	
	/**
	 * 被保人告知信息
	 */
	private void setInsurantImpartList() {
		if(insurantDisclosureListView != null)
		{
			List<Impart> insurantImpart = getValuesList(insurantDisclosureListView,"0");
			apply.setInsurantImpartList(insurantImpart);
		}
		
	}

	/** 
	 * 将数据从webview的disclosurelistview中取出
	 * @param disclosureListView
	 */
	private List<Impart>  getValuesList(DisclosureList disclosureListView,String impartType){
		List<Impart> impartList = new ArrayList<Impart>();
		if(disclosureListView != null){
			List<DisclosureItem> disclosureItemList = disclosureListView.getDisclosureItems();
			for(DisclosureItem disclosureItem : disclosureItemList)
			{
				Impart impart = new Impart();
				impart.setImpartFlag(disclosureItem.getWhether());
				LogUtils.logDebug(PolicyInfoFragment.class,"disclosureItem.getWhether()>>>>"+disclosureItem.getWhether());
				impart.setImpartCode(disclosureItem.getId());
				impart.setImpartVersion(disclosureItem.getVersion());
				impart.setImpartContent(disclosureItem.getContent());
				LogUtils.logDebug(PolicyInfoFragment.class,"disclosureItem.getContent()>>>>"+disclosureItem.getContent());
				impart.setCustomerType(impartType);
				
				LogUtils.logDebug(PolicyInfoFragment.class,"impartId" + disclosureItem.getId() + "--" + disclosureItem.getVersion());
				
				impartList.add(impart);
			}
			return impartList;
		}else{
			return impartList;
		}
	}



	/**
	 * 初始化投保人信息控件
	 * 
	 */
	private void initApplicantInfoWidget(){
		
		if(applicantInfo != null){	
			initApplicantSpinner();
			applicantName = (TextView)applicantInfo.findViewById(R.id.applicant_name);
			applicantMan =  (RadioButton)applicantInfo.findViewById(R.id.applicant_sex_man);
			applicantWoman =  (RadioButton)applicantInfo.findViewById(R.id.applicant_sex_woman);
			applicantIdNo = (EditText) applicantInfo.findViewById(R.id.applicantIdNo);
			applicantIdEndDate = (TextView)applicantInfo.findViewById(R.id.applicant_enddate);
			applicantIdEndDate.setOnClickListener(new ViewOnClickListener());
			applicantBirthday = (TextView)applicantInfo.findViewById(R.id.applicantBirthday);
			applicantIncome = (EditText)applicantInfo.findViewById(R.id.applicantincome);
			//投保人年收入确定checkbox是否可用
			applicantIncome.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(View view, boolean hasFocus) {
					// A new watcher is created on every focus change. The remove call on focus
					// loss is given this new instance, not the one added on focus gain, so earlier
					// watchers stay attached.
					TextWatcher textWatcher = new TextWatcher(applicantIncomeWay);
					if(hasFocus){
						applicantIncome.addTextChangedListener(textWatcher);
						LogUtils.logDebug(PolicyInfoFragment.class,"applicantIncome addTextChangedListener");
					}else{
						applicantIncome.removeTextChangedListener(textWatcher);
						LogUtils.logDebug(PolicyInfoFragment.class,"applicantIncome removeTextChangedListener");
					}
				}
			});
			
			applicantWorkUnit = (EditText)applicantInfo.findViewById(R.id.applicantWorkUnit);
			applicantOccupation = (TextView)applicantInfo.findViewById(R.id.applicantOccupation);
			applicantOccupationType = (TextView)applicantInfo.findViewById(R.id.applicantOccupationType);
			applicantOccupationCode = (TextView)applicantInfo.findViewById(R.id.applicantOccupationCode);
			applicantPartTimeJob = (TextView)applicantInfo.findViewById(R.id.applicantPartTimeJob);
			applicantPartTimeJobType = (TextView)applicantInfo.findViewById(R.id.applicantPartTimeJobType);
			applicantPartTimeJobCode = (TextView)applicantInfo.findViewById(R.id.applicantPartTimeJobCode);
			applicantMobile = (EditText)applicantInfo.findViewById(R.id.applicantMobile);
			applicantPhone = (LinearLayout)applicantInfo.findViewById(R.id.applicantPhone);
			applicantPostalZipCode = (EditText)applicantInfo.findViewById(R.id.applicantCommunicationZipCode);
			applicantHomeZipCode = (EditText)applicantInfo.findViewById(R.id.applicantHomeZipCode);
			applicantIncomeOther = (EditText) applicantInfo.findViewById(R.id.applicantIncomeOther);
			applicantIncomeWay = (MultiCheckBox) applicantInfo.findViewById(R.id.applicant_incomeWay);
			applicantIncomeWay.setCheckBoxListener(new ApplicantIncomeCheckBoxListener());
			sameToApplicantPostalAddress = (CheckBox)applicantInfo.findViewById(R.id.sameToApplicantPostalAddress);
			sameToApplicantPostalAddress.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Checking the box copies the postal address into the home address fields. If
					// every postal part is empty, the box is unchecked again and nothing is
					// copied.
					if(isChecked){
						String province = getSpinnerKey(applicantPostalProvince);
						String city = getSpinnerKey(applicantPostalCity);
						String country = getSpinnerValues(et_applicantCommunicationCountry);
						 String address;
							 // 陕西和单位省外 投保人信息的住所地填写内容处理
							if("8614".equals(organID)){
								
								StringBuffer sbPosalAddress = new StringBuffer();
								sbPosalAddress.append(applicantRoad.getText().toString()+"@%@");
								sbPosalAddress.append(applicantRoadSpinner.getSelectedItem().toString()+"@%@");
								sbPosalAddress.append(applicantVillage.getText().toString()+"@%@");
								sbPosalAddress.append(applicantVillageSpinner.getSelectedItem().toString()+"@%@");
								sbPosalAddress.append(applicantCommunicationAddress_Shanxi.getText().toString()+"@%@");							
								
								// If nothing was entered and both spinners still show "请选择", the
								// joined string is dropped and the address becomes empty. This
								// keeps a string made only of separators from counting as data in
								// the check below.
								if(isNotNull(applicantRoad.getText().toString())||
										!applicantRoadSpinner.getSelectedItem().toString().equals("请选择")||
										isNotNull(applicantVillage.getText().toString())||
										!applicantVillageSpinner.getSelectedItem().toString().equals("请选择")||
										isNotNull(applicantCommunicationAddress_Shanxi.getText().toString())){}else{
									sbPosalAddress =new StringBuffer("");
									LogUtils.logInfo("LS","通讯地址未空字符串");
								}
								
								address = sbPosalAddress.toString();
							}
							else{
								address = applicantPostalAddress.getText().toString();
							}
						String zipCode = applicantPostalZipCode.getText().toString();
						if(isNotNull(province) || isNotNull(city) || isNotNull(country) || isNotNull(address) || isNotNull(zipCode) ){
							applicantHomeProvince.setSelection(province);
							applicantHomeCity.setSelection(city);
							
							 // 陕西和单位省外 投保人信息的住所地填写内容处理
							if("8614".equals(organID)){
								
								// Splits the stored address back into the home fields. It reads
								// parts 0 to 3 once there are at least 2 parts, so a string with
								// only 2 or 3 parts would index past the end.
								if(isNotNull(address)){
									if(address.contains("@%@")){
										String[] strHome = address.split("@%@");
										//字符串不完整不处理
										if(strHome.length>1){
											applicantHomeRoad.setText(strHome[0]);
										
											SpinnerAdapter RoadHomeAdapter = applicantHomeRoadSpinner.getAdapter();
											int homeNum = RoadHomeAdapter.getCount();
											// Selects the spinner row whose text equals the stored
											// value. If no row matches, the current selection
											// stays.
											for(int i = 0; i < homeNum; i++){
												if(strHome[1].equals(RoadHomeAdapter.getItem(i).toString())){
													applicantHomeRoadSpinner.setSelection(i,true);
													break;
												}
											}
											
											applicantHomeVillage.setText(strHome[2]);
											SpinnerAdapter HomeVillageAdapter = applicantHomeVillageSpinner.getAdapter();
											int HomeVillage = HomeVillageAdapter.getCount();
											for(int i = 0; i < HomeVillage; i++){
												if(strHome[3].equals(HomeVillageAdapter.getItem(i).toString())){
													applicantHomeVillageSpinner.setSelection(i,true);
													break;
												}
											}
											
											// 省外增加“其他”字段
											if(strHome.length>4){
												applicantHomeAddress_Shanxi.setText(strHome[4]);
											}
										}
										
									}

									
								}
							}
							else{
								applicantHomeAddress.setText(address);
							}
							
							et_applicantHomeCountry.setSelectionValue(country);
						
							
							applicantHomeZipCode.setText(zipCode);
						}else{
							sameToApplicantPostalAddress.setChecked(false);
						}
					}else{
						// Unchecking the box resets every home-address field and spinner to empty
						// or to its first row, whatever the user typed there.
						applicantHomeProvince.setSelection(0);
						applicantHomeCity.setSelection(0);
						
						if("8614".equals(organID)){
							applicantHomeRoad.setText("");
							applicantHomeVillage.setText("");
							
							applicantHomeAddress_Shanxi.setText("");

							applicantHomeRoadSpinner.setSelection(0);
							applicantHomeVillageSpinner.setSelection(0);
						}
						else{
							applicantHomeAddress.setText("");
						}
						et_applicantHomeCountry.setSelection(0);
						applicantHomeZipCode.setText("");
					}
				}

			});
			
			applicantIsLong = (CheckBox) applicantInfo.findViewById(R.id.applicant_enddate_isLong);
			applicantIsLong.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// "Long-term" sets the ID end date to the birthday plus 100 years and locks
					// the field. For example 1980-05-01 becomes 2080-05-01. With no birthday, or a
					// date that does not format, the box stays checked but the field is left as it
					// is.
					if(applicantIsLong.isChecked()){
						String bitthday = applicantBirthday.getText().toString();
						if(isNotNull(bitthday)){
							String text = DateUtils.formatDate(DateUtils.addYear(DateUtils.parseDate(bitthday), 100));
							if(isNotNull(text)){
								applicantIdEndDate.setText(text);
								applicantIdEndDate.setEnabled(false);
							}
						}
					}else{
						// Unchecking always clears the end date and unlocks it for manual entry.
						applicantIdEndDate.setText("");
						applicantIdEndDate.setEnabled(true);
					}
				}
			});

			applicantEmail = (EditText) applicantInfo.findViewById(R.id.applicantEmail);
			applicantQq = (EditText) applicantInfo.findViewById(R.id.applicantQq);
			applicantMsn = (EditText) applicantInfo.findViewById(R.id.applicantMsn);
			applicantWeiboNo = (EditText) applicantInfo.findViewById(R.id.applicantWeiBoNo);
			// Fills the widgets only after every view lookup and listener above is in place.
			setApplicantWidgetValue();
		}
	}
	
	/**
	 * 键盘打开
	 * 
	 * ***/
	private void openSoftKeyBoard(WebView wView,int keyBoardType){
		LogUtils.logDebug(PolicyInfoFragment.class,"keyBoardType open1");
		LogUtils.logDebug(PolicyInfoFragment.class,"keyBoardType open2");
		InputMethodManager inputManager = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(wView, 0);
	}
	
}
