package com.cyderia.esales.client.apply.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import com.cyderia.esales.client.GenericFragment;
import com.cyderia.esales.client.apply.vo.Applicant;
import com.cyderia.esales.client.apply.vo.ApplyVO;
import com.cyderia.esales.client.customer.model.Occupation;
import com.cyderia.esales.client.pub.service.OccupationService;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.view.MultiCheckBox;
import com.cyderia.esales.client.view.Spinner;

public class PolicyInfoFragment extends GenericFragment {
	private ApplyVO apply;
	private OccupationService occupationService;
	private Spinner et_applicantCommunicationCountry;
	private Spinner et_applicantHomeCountry;
	/*-----------------------投保人----------------------*/
	private EditText applicantIdNo, applicantMobile, applicantPostalAddress, applicantHomeAddress,
			applicantPostalZipCode, applicantHomeZipCode, applicantIncome, applicantEmail, applicantQq, applicantMsn,
			applicantIncomeOther, applicantRoad, applicantVillage, applicantCommunicationAddress_Shanxi,
			applicantHomeRoad, applicantHomeVillage, applicantHomeAddress_Shanxi, applicantWeiboNo;
	private EditText applicantWorkUnit;
	private TextView applicantOccupation, applicantOccupationCode, applicantOccupationType;
	private TextView applicantPartTimeJob, applicantPartTimeJobCode, applicantPartTimeJobType;
	private RadioButton applicantMan, applicantWoman;
	private MultiCheckBox applicantIncomeWay;
	private Spinner applicantPostalProvince, applicantPostalCity, applicantIdType, applicantRelation,
			applicantNativePlace, applicantMaritalStatus, applicantHomeProvince, applicantHomeCity, applicantRgtCity,
			applicantRgtProvince, applicantWeiboType, applicantRoadSpinner, applicantVillageSpinner,
			applicantHomeRoadSpinner, applicantHomeVillageSpinner;
	private TextView applicantName, applicantBirthday, applicantIdEndDate;
	public View applicantInfo;
	private LinearLayout applicantPhone;
	private String organID;
	/**
	 * 投保人界面参数设置
	 */
	private void setApplicantWidgetValue() {
		// Fills the applicant widgets from apply; a null apply or applicant leaves the screen as
		// it is.
		if (apply != null) {
			Applicant applicant = apply.getApplicant();
			if (applicant != null) {
				if (isNotNull(applicant.getRealName())) {
					applicantName.setText(applicant.getRealName());
				}
				// Sex "1" selects woman; any other non-empty value selects man, matching the
				// "1"/"0" written in getApplicantObj.
				if (isNotNull(applicant.getSex())) {
					if (applicant.getSex().equals("1"))
						applicantWoman.setChecked(true);
					else
						applicantMan.setChecked(true);
					if (isNotNull(applicant.getBirthday())) {
						applicantBirthday.setText(applicant.getBirthday());
					}
					if (isNotNull(applicant.getOccupationCode())) {
						applicantBirthday.setText(applicant.getBirthday());
					}
				}
				applicantRelation.setSelection(applicant.getRelationToMainInsured());
				if (isNotNull(applicant.getOccupationCode())) {
					Occupation occupation = occupationService.findOccupationByCode(applicant.getOccupationCode());
					if (occupation != null) {
						applicantOccupationCode.setText(occupation.getCode());
						applicantOccupation.setText(occupation.getName());
						applicantOccupationType.setText(occupation.getType());
					}
				}
				if (isNotNull(applicant.getPluralityOccupationCode())) {
					Occupation occupation = occupationService.findOccupationByCode(applicant
							.getPluralityOccupationCode());
					if (occupation != null) {
						applicantPartTimeJobCode.setText(occupation.getCode());
						applicantPartTimeJob.setText(occupation.getName());
						applicantPartTimeJobType.setText(occupation.getType());
					}
				}
				applicantIdType.setSelection(applicant.getIdType());
				if (isNotNull(applicant.getIdNo())) {
					applicantIdNo.setText(applicant.getIdNo());
				}
				if (isNotNull(applicant.getIdEndDate())) {
					applicantIdEndDate.setText(applicant.getIdEndDate());
				}
				LogUtils.logDebug(getClass(), "applicant.getNativePlace()>>>" + applicant.getNativePlace());
				applicantNativePlace.setSelection(applicant.getNativePlace());
				applicantMaritalStatus.setSelection(applicant.getMarriage());
				if (isNotNull(applicant.getGrpName())) {
					applicantWorkUnit.setText(applicant.getGrpName());
				}
				// This repeats the part-time lookup above and writes the same name again.
				if (isNotNull(applicant.getPluralityOccupationCode())) {
					Occupation occupation = occupationService.findOccupationByCode(applicant
							.getPluralityOccupationCode());
					if (occupation != null) {
						applicantPartTimeJob.setText(occupation.getName());
					}
				}
				if (isNotNull(applicant.getMobile())) {
					applicantMobile.setText(applicant.getMobile());
				}
				if (isNotNull(applicant.getPhone())) {
					setPhone(applicantPhone, applicant.getPhone());
				}
				applicantPostalProvince.setSelection(applicant.getPostalProvince());
				
				// 山西省内地址的适配
				if ("8614".equals(organID)) {
					// -----------------------------------------------通讯地址-----------------------------
					String posalAddress = applicant.getPostalAddress();
					int i;
					// Addresses without the separator, such as those saved under another organ,
					// leave the Shanxi widgets untouched rather than being split.
					if (isNotNull(posalAddress) && posalAddress.contains("@%@")) {
						String strPosal[] = posalAddress.split("@%@");
						// 地级市
						if (strPosal.length > 1) {// 防止数组越界
							// The saved form is road text, road spinner item, village text,
							// village spinner item, detail text, each followed by the separator,
							// so a filled address splits into five parts. Only length > 1 is
							// checked, so a string with two to three parts throws here at
							// strPosal[2] or strPosal[3].
							applicantRoad.setText(strPosal[0]);
							SpinnerAdapter apsAdapter = applicantRoadSpinner.getAdapter();
							int PoaslNum = apsAdapter.getCount();
							// Spinner items are matched by their toString text against the stored
							// item, so renaming adapter entries leaves old saved addresses
							// unselected; no match keeps the current selection.
							for (i = 0; i < PoaslNum; i++) {
								if (strPosal[1].equals(apsAdapter.getItem(i).toString())) {
									applicantRoadSpinner.setSelection(i, true);
									break;
								}
							}
							applicantVillage.setText(strPosal[2]);
							// 区县
							SpinnerAdapter apsAdapterVillage = applicantVillageSpinner.getAdapter();
							int PosalVillage = apsAdapterVillage.getCount();
							for (i = 0; i < PosalVillage; i++) {
								if (strPosal[3].equals(apsAdapterVillage.getItem(i).toString())) {
									applicantVillageSpinner.setSelection(i, true);
									break;
								}
							}
							// The detail part is optional on reload, since split removes a
							// trailing empty detail field.
							if (strPosal.length > 4)
								applicantCommunicationAddress_Shanxi.setText(strPosal[4]);
						}
					}
					// -----------------------------------------------家庭地址-----------------------------
					String HomeAddress = applicant.getHomeAddress();
					// The home address is decoded with the same five-part layout as the postal
					// address.
					if (isNotNull(HomeAddress) && HomeAddress.contains("@%@")) {
						String strHome[] = HomeAddress.split("@%@");
						// 地级市
						if (strHome.length > 1) {// 防止数组越界
							applicantHomeRoad.setText(strHome[0]);
							SpinnerAdapter RoadHomeAdapter = applicantHomeRoadSpinner.getAdapter();
							int homeNum = RoadHomeAdapter.getCount();
							for (i = 0; i < homeNum; i++) {
								if (strHome[1].equals(RoadHomeAdapter.getItem(i).toString())) {
									applicantHomeRoadSpinner.setSelection(i, true);
									break;
								}
							}
							applicantHomeVillage.setText(strHome[2]);
							// 区县
							SpinnerAdapter HomeVillageAdapter = applicantHomeVillageSpinner.getAdapter();
							int HomeVillage = HomeVillageAdapter.getCount();
							for (i = 0; i < HomeVillage; i++) {
								if (strHome[3].equals(HomeVillageAdapter.getItem(i).toString())) {
									applicantHomeVillageSpinner.setSelection(i, true);
									break;
								}
							}
							if (strHome.length > 4)
								applicantHomeAddress_Shanxi.setText(strHome[4]);
						}
					}
				} else {
					applicantPostalAddress.setText(applicant.getPostalAddress());
					applicantHomeAddress.setText(applicant.getHomeAddress());
				}

				et_applicantCommunicationCountry.setSelectionValue(applicant.getPostalCounty());
				applicantPostalZipCode.setText(applicant.getPostalZipCode());
				applicantHomeProvince.setSelection(applicant.getHomeProvince());
				applicantHomeCity.setSelection(applicant.getHomeCity());
				et_applicantHomeCountry.setSelectionValue(applicant.getHomeCounty());
				applicantHomeZipCode.setText(applicant.getHomeZipCode());
				if (isNotNull(applicant.getIncome())) {
					applicantIncome.setText(applicant.getIncome());
				}
				applicantRgtProvince.setSelection(applicant.getRgtProvince());
				applicantRgtCity.setSelection(applicant.getRgtCity());
				applicantIncomeWay.setCheck(applicant.getIncomeWay());
				// The other-income text is shown only when the "other" box is checked after
				// setCheck, so setCheck must run first.
				String incomeWay = apply.getApplicant().getOtherIncomeWay();
				if (applicantIncomeWay.isOtherChecked() && isNotNull(incomeWay)) {
					applicantIncomeOther.setText(incomeWay);
				}
			}
			// These lines sit outside the applicant null check, so a null applicant with a
			// non-null apply throws here.
			if (isNotNull(applicant.getEmail())) {
				applicantEmail.setText(applicant.getEmail());
			}
			if (isNotNull(applicant.getQq())) {
				applicantQq.setText(applicant.getQq());
			}
			if (isNotNull(applicant.getMsn())) {
				applicantMsn.setText(applicant.getMsn());
			}
			if (isNotNull(applicant.getWeiboNo())) {
				applicantWeiboNo.setText(applicant.getWeiboNo());
			}

			applicantWeiboType.setSelection(applicant.getWeiboType());
		}
	}

	/**
	 * 获取投保人页面的简要信息
	 */
	private Applicant getSmallApplicantObj() {
		// Reads only the name, ID and relation fields; the rest of the applicant keeps its stored
		// values.
		Applicant applicant = apply.getApplicant();
		// Before the applicant page is inflated its widgets are not bound, so the stored applicant
		// is returned unchanged.
		if (applicantInfo != null) {// 投保人页面已加载时才读取页面参数
			applicant.setRealName(applicantName.getText().toString());
			applicant.setIdType(getSpinnerKey(applicantIdType));
			applicant.setIdNo(applicantIdNo.getText().toString());
			applicant.setIdEndDate(applicantIdEndDate.getText().toString());
			applicant.setRelationToMainInsured(getSpinnerKey(applicantRelation));
		}
		return applicant;
	}

	/**
	 * 获取投保人界面相关参数
	 */
	private Applicant getApplicantObj() {
		// Writes every field on the page into the applicant held by apply and returns that same
		// object.
		Applicant applicant = apply.getApplicant();
		if (applicantInfo != null) {// 投保人页面已加载时才读取页面参数
			applicant.setRealName(applicantName.getText().toString());
			// Anything other than woman is stored as "0", so an unset radio pair saves as man.
			if (applicantWoman.isChecked()) {
				applicant.setSex("1");
			} else {
				applicant.setSex("0");
			}
			applicant.setBirthday(applicantBirthday.getText().toString());
			applicant.setRelationToMainInsured(getSpinnerKey(applicantRelation));

			applicant.setOccupationCode(applicantOccupationCode.getText().toString());
			applicant.setIdType(getSpinnerKey(applicantIdType));
			applicant.setIdNo(applicantIdNo.getText().toString());
			applicant.setIdEndDate(applicantIdEndDate.getText().toString());
			applicant.setNativePlace(getSpinnerKey(applicantNativePlace));
			applicant.setMarriage(getSpinnerKey(applicantMaritalStatus));
			applicant.setGrpName(applicantWorkUnit.getText().toString());
			applicant.setPluralityOccupationCode(applicantPartTimeJobCode.getText().toString());
			applicant.setMobile(applicantMobile.getText().toString());
			applicant.setPhone(getPhone(applicantPhone));
			applicant.setPostalProvince(getSpinnerKey(applicantPostalProvince));
			applicant.setPostalCity(getSpinnerKey(applicantPostalCity));

			// Shanxi addresses are joined as five fields, each followed by "@%@", e.g.
			// "A@%@B@%@C@%@D@%@E@%@"; split drops the trailing empty string, giving five parts for
			// setApplicantWidgetValue to read back by index.
			if ("8614".equals(organID)) {// 山西机构使用切分地址的输入

				// ------------------------------------------通讯地址-------------------------------------------
				StringBuffer sbPosalAddress = new StringBuffer();
				sbPosalAddress.append(applicantRoad.getText().toString() + "@%@");
				// getSelectedItem is called without a null check, so each Shanxi spinner needs an
				// adapter with a selected item when saving.
				sbPosalAddress.append(applicantRoadSpinner.getSelectedItem().toString() + "@%@");

				// 区县
				sbPosalAddress.append(applicantVillage.getText().toString() + "@%@");
				sbPosalAddress.append(applicantVillageSpinner.getSelectedItem().toString() + "@%@");
				sbPosalAddress.append(applicantCommunicationAddress_Shanxi.getText().toString() + "@%@");

				// -------------------------------------家庭地址---------------------------------
				StringBuffer sbHomeAddress = new StringBuffer();
				// 地级市
				sbHomeAddress.append(applicantHomeRoad.getText().toString() + "@%@");
				sbHomeAddress.append(applicantHomeRoadSpinner.getSelectedItem().toString() + "@%@");
				// 区县
				sbHomeAddress.append(applicantHomeVillage.getText().toString() + "@%@");
				sbHomeAddress.append(applicantHomeVillageSpinner.getSelectedItem().toString() + "@%@");
				sbHomeAddress.append(applicantHomeAddress_Shanxi.getText().toString() + "@%@");
				// 如果地址均为空字符串
				if ((!isNotNull((applicantHomeRoad.getText().toString()))
						&& applicantHomeRoadSpinner.getSelectedItem().toString().equals("请选择")
						&& !isNotNull((applicantHomeVillage.getText().toString()))
						&& (applicantHomeVillageSpinner.getSelectedItem().toString().equals("请选择")) && !isNotNull((applicantHomeAddress_Shanxi
						.getText().toString())))) {
					LogUtils.logInfo("LS", "=====");
					applicant.setHomeAddress("");

				} else {
					applicant.setHomeAddress(sbHomeAddress.toString());
				}
				// 如果地址均为空字符串
				if ((!isNotNull((applicantRoad.getText().toString()))
						&& applicantRoadSpinner.getSelectedItem().toString().equals("请选择")
						&& !isNotNull((applicantVillage.getText().toString()))
						&& (applicantVillageSpinner.getSelectedItem().toString().equals("请选择")) && !isNotNull((applicantCommunicationAddress_Shanxi
						.getText().toString())))) {
					applicant.setPostalAddress("");
					LogUtils.logInfo("LS", "通讯地址未空字符串");
				} else {
					applicant.setPostalAddress(sbPosalAddress.toString());
				}
				// 山西非标准模式End
			} else {
				applicant.setPostalAddress(applicantPostalAddress.getText().toString());
				applicant.setHomeAddress(applicantHomeAddress.getText().toString());
			}
			applicant.setPostalCounty(getSpinnerValues(et_applicantCommunicationCountry));
			applicant.setPostalZipCode(applicantPostalZipCode.getText().toString());
			applicant.setHomeProvince(getSpinnerKey(applicantHomeProvince));
			applicant.setHomeCity(getSpinnerKey(applicantHomeCity));
			applicant.setHomeCounty(getSpinnerValues(et_applicantHomeCountry));
			applicant.setHomeZipCode(applicantHomeZipCode.getText().toString());
			applicant.setIncome(applicantIncome.getText().toString());
			// The other-income text is saved even when the "other" box is unchecked; the reload
			// shows it only when the box is checked.
			applicant.setIncomeWay(applicantIncomeWay.getText());
			applicant.setOtherIncomeWay(applicantIncomeOther.getText().toString());
			applicant.setRgtProvince(getSpinnerKey(applicantRgtProvince));
			applicant.setRgtCity(getSpinnerKey(applicantRgtCity));
			applicant.setQq(applicantQq.getText().toString());
			applicant.setMsn(applicantMsn.getText().toString());
			applicant.setWeiboNo(applicantWeiboNo.getText().toString());
			applicant.setWeiboType(getSpinnerKey(applicantWeiboType));
			applicant.setEmail(applicantEmail.getText().toString());
			LogUtils.logDebug(PolicyInfoFragment.class, "applicant.getPhone()>>>" + applicant.getPhone());
		}
		return applicant;
	}
}
