package com.cyderia.esales.client.apply.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import com.cyderia.esales.client.GenericFragment;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.apply.vo.ApplyVO;
import com.cyderia.esales.client.pub.adapter.ArrayAdapter;
import com.cyderia.esales.client.pub.service.PlaceSpinnerService;
import com.cyderia.esales.client.pub.service.SpinnerService;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.view.Spinner;
import java.util.List;

public class PolicyInfoFragment extends GenericFragment {
	
	
	public View applicantInfo;
	
	private Spinner applicantIdType;
	private TextView applicantIdEndDate;
	private CheckBox applicantIsLong;
	private Spinner applicantNativePlace;
	private Spinner applicantMaritalStatus;
	private Spinner applicantRelation;
	private Spinner applicantRgtProvince;
	private Spinner applicantRgtCity;
	private Spinner applicantWeiboType;
	private Spinner applicantHomeProvince;
	private Spinner applicantHomeCity;
	private EditText applicantHomeAddress;
	private Spinner applicantPostalProvince;
	private Spinner applicantPostalCity;
	private EditText applicantPostalAddress;
	private CheckBox sameToApplicantPostalAddress;

	private Spinner et_applicantHomeCountry;
	
	private Spinner et_applicantCommunicationCountry;
	
	private SpinnerService spinnerService;

	private ApplyVO apply;
	private PlaceSpinnerService placeService;
	private String organID;
	private List<String> sp_Roadlist;
	private List<String> sp_Villagelist;
	private Spinner applicantRoadSpinner;
	private EditText applicantRoad;
	private Spinner applicantVillageSpinner;
	private EditText applicantVillage;
	private EditText applicantCommunicationAddress_Shanxi;// 山西通讯地址合并
	
	private Spinner applicantHomeRoadSpinner;
	private EditText applicantHomeRoad;
	private Spinner applicantHomeVillageSpinner;
	private EditText applicantHomeVillage;
	private EditText applicantHomeAddress_Shanxi;// 山西家庭地址合并

	/**
	 * Looks up every applicant spinner and field in applicantInfo, fills their lists and wires the
	 * cascades province to city to county. applicantInfo, spinnerService, placeService and apply
	 * must be set before this runs, and so must organID and the road and village lists when
	 * organID is "8614".
	 */
	private void initApplicantSpinner() {

		applicantIdType = (Spinner) applicantInfo.findViewById(R.id.applicant_idtype);
		// Items "7" and "9" are removed from the id type list, so neither can be picked here.
		spinnerService.hideItems(applicantIdType, "idtype", "7,9");
		applicantIdType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The true flag and the end date and long-term controls go to the shared handler
				// on every id type change. applicantIdEndDate and applicantIsLong are not looked
				// up in this method, so they must be assigned elsewhere before a selection fires.
				onIdTypeItemSelected(applicantIdType, applicantIdEndDate, applicantIsLong, true);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {	}
		});

		applicantNativePlace = (Spinner) applicantInfo.findViewById(R.id.applicant_nativePlace);
		spinnerService.setSpinnerContent(applicantNativePlace, "nativeplace");
		applicantNativePlace.setSelection("CHN");
        
		applicantRelation = (Spinner) applicantInfo.findViewById(R.id.applicant_relation);
		// Relation is filled with its list but the user cannot change it.
		applicantRelation.setEnabled(false);
		spinnerService.setSpinnerContent(applicantRelation, "relation");
                
		applicantRgtProvince = (Spinner) applicantInfo.findViewById(R.id.applicant_house_hold_province);
		// The level code is "01" for province lists, "02" for city lists and "03" for county
		// lists. The last argument is the parent code. With null, the lists are filled before any
		// parent is chosen.
		placeService.setSpinnerContent(applicantRgtProvince, "01",null);
		applicantRgtCity = (Spinner) applicantInfo.findViewById(R.id.applicant_house_hold_city);
		placeService.setSpinnerContent(applicantRgtCity, "02",null);
		applicantRgtProvince.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> paramAdapterView,
					View paramView, int paramInt, long paramLong) {
				String provinceCode = getSpinnerKey(applicantRgtProvince);
				// Refills the city list for the chosen province, then restores the saved city.
				// Loading the list must come first, or the saved city may not be in it.
				placeService.setSpinnerContent(applicantRgtCity, "02",provinceCode);
				applicantRgtCity.setSelection(apply.getApplicant().getRgtCity());
			}

			@Override
			public void onNothingSelected(AdapterView<?> paramAdapterView) {
			}
		});

		applicantMaritalStatus = (Spinner) applicantInfo.findViewById(R.id.applicant_marital_status);
		spinnerService.setSpinnerContent(applicantMaritalStatus, "marriage");

        
		applicantHomeProvince = (Spinner) applicantInfo.findViewById(R.id.insurant_homeProvince);
		placeService.setSpinnerContent(applicantHomeProvince, "01",null);
		applicantHomeCity = (Spinner) applicantInfo.findViewById(R.id.insurant_homeCity);
		placeService.setSpinnerContent(applicantHomeCity, "02",null);

		
        et_applicantHomeCountry = (Spinner) applicantInfo.findViewById(R.id.applicantHomeCountry);
        placeService.setSpinnerContent(et_applicantHomeCountry, "03",null);
        
		applicantHomeProvince.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> paramAdapterView,
					View paramView, int paramInt, long paramLong) {
				String provinceCode = getSpinnerKey(applicantHomeProvince);
				placeService.setSpinnerContent(applicantHomeCity, "02",provinceCode);
				// The saved home city is applied first. When the same-as-postal box is ticked, the
				// postal city then replaces it, so this order decides which value wins.
				applicantHomeCity.setSelection(apply.getApplicant().getHomeCity());
				// 同通讯地址
				if (sameToApplicantPostalAddress.isChecked()) {
					applicantHomeCity.setSelection(apply.getApplicant().getPostalCity());
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> paramAdapterView) {
			}
		});
		
		applicantHomeCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				LogUtils.logDebug(PolicyInfoFragment.class, "getSpinnerKey(applicantHomeCity)>>>"+getSpinnerKey(applicantPostalCity));
				String cityCode = getSpinnerKey(applicantHomeCity);
				// A home city change reloads the county list for that city, so a county picked
				// under another city does not stay selected.
				placeService.setSpinnerContent(et_applicantHomeCountry, "03",cityCode);
				// Unlike the province and city spinners, counties are matched by value through
				// setSelectionValue. The postal county replaces the home county only when the
				// same-as-postal box is ticked.
				et_applicantHomeCountry.setSelectionValue(apply.getApplicant().getHomeCounty());	
				// 同通讯地址
				if (sameToApplicantPostalAddress.isChecked()) {
					et_applicantHomeCountry.setSelectionValue(apply.getApplicant().getPostalCounty());
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		// Empty listener. Picking a county has no further effect.
		et_applicantHomeCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		applicantPostalProvince = (Spinner) applicantInfo.findViewById(R.id.applicant_postalProvince);
		placeService.setSpinnerContent(applicantPostalProvince, "01",null);
		applicantPostalCity = (Spinner) applicantInfo.findViewById(R.id.applicant_postalCity);
		placeService.setSpinnerContent(applicantPostalCity, "02",null);
		
		et_applicantCommunicationCountry = (Spinner) applicantInfo.findViewById(R.id.applicantCommunicationCountry);
		placeService.setSpinnerContent(et_applicantCommunicationCountry, "03",null);
		
		
		applicantPostalProvince.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> paramAdapterView,
					View paramView, int paramInt, long paramLong) {
				String provinceCode = getSpinnerKey(applicantPostalProvince);
				placeService.setSpinnerContent(applicantPostalCity, "02",provinceCode);
				applicantPostalCity.setSelection(apply.getApplicant().getPostalCity());
			}

			@Override
			public void onNothingSelected(AdapterView<?> paramAdapterView) {
			}
		});
		
		applicantPostalCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				String cityCode = getSpinnerKey(applicantPostalCity);
				placeService.setSpinnerContent(et_applicantCommunicationCountry, "03",cityCode);
				// The postal chain has no same-as check, so it always restores the saved postal
				// county.
				et_applicantCommunicationCountry.setSelectionValue(apply.getApplicant().getPostalCounty());
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		et_applicantCommunicationCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		applicantWeiboType = (Spinner) applicantInfo.findViewById(R.id.applicantWeiBoType);
		spinnerService.setSpinnerContent(applicantWeiboType, "weibotype");
		
		// Only organID "8614" gets the split road and village inputs and the merged address
		// fields. In that branch applicantPostalAddress and applicantHomeAddress are never looked
		// up, and in the other branch the road and village views are never looked up. Code using
		// either set must check the same condition first.
		if("8614".equals(organID)){
			// 山西保单增强要素

			applicantRoadSpinner = (Spinner) applicantInfo.findViewById(R.id.applicantRoadSpinner);
			applicantVillageSpinner = (Spinner) applicantInfo.findViewById(R.id.applicantVillageSpinner);
			applicantRoad = (EditText) applicantInfo.findViewById(R.id.applicantRoad);
			applicantVillage = (EditText) applicantInfo.findViewById(R.id.applicantVillage);
			applicantCommunicationAddress_Shanxi = (EditText) applicantInfo.findViewById(R.id.applicantCommunicationAddress_Shanxi);
			// sp_Roadlist and sp_Villagelist back these adapters and must be filled before this
			// point.
			ArrayAdapter adapter = new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_item, sp_Roadlist);
			applicantRoadSpinner.setAdapter(adapter);
			ArrayAdapter adapterVillage = new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_item, sp_Villagelist);
			applicantVillageSpinner.setAdapter(adapterVillage);
			
			applicantHomeRoadSpinner = (Spinner) applicantInfo.findViewById(R.id.applicantHomeRoadSpinner);
			applicantHomeVillageSpinner = (Spinner) applicantInfo.findViewById(R.id.applicantHomeVillageSpinner);
			applicantHomeRoad = (EditText) applicantInfo.findViewById(R.id.applicantHomeRoad);
			applicantHomeVillage = (EditText) applicantInfo.findViewById(R.id.applicantHomeVillage);
			applicantHomeAddress_Shanxi = (EditText) applicantInfo.findViewById(R.id.applicantHomeAddress_Shanxi);
			
			// The home spinners reuse the communication adapters. Both pairs show the same lists,
			// and any change to one list shows in both.
			applicantHomeRoadSpinner.setAdapter(adapter);
			applicantHomeVillageSpinner.setAdapter(adapterVillage);
			
			
		}else{
			applicantPostalAddress = (EditText) applicantInfo.findViewById(R.id.applicantCommunicationAddress);
			applicantHomeAddress = (EditText) applicantInfo.findViewById(R.id.applicantHomeAddress);
		}
	}

	
}
