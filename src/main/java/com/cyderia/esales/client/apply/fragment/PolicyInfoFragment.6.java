package com.cyderia.esales.client.apply.fragment;

import android.content.Intent;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;
import com.cyderia.esales.client.GenericFragment;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.apply.activity.BeneficiaryInfoActivity;
import com.cyderia.esales.client.apply.vo.Applicant;
import com.cyderia.esales.client.apply.vo.Beneficiary;
import com.cyderia.esales.client.view.DateDialog;
import com.cyderia.esales.client.view.MultiCheckBox;

public class PolicyInfoFragment extends GenericFragment {
	private DateDialog dateDialog;
	private TextView insurantIdEndDate;

	/**
	 * The name hides android.text.TextWatcher inside this class, which is why the interface is
	 * written fully qualified.
	 */
	private class TextWatcher implements android.text.TextWatcher {
		private MultiCheckBox multiCheckBox;

		public TextWatcher(MultiCheckBox multiCheckBox) {
			this.multiCheckBox = multiCheckBox;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			String premStr = s.toString();
			try {
				// A premium that parses to exactly zero disables the box and clears its selection.
				// Any other value, or text failing isNotNull, re-enables it.
				if (isNotNull(premStr) && 0 == Double.valueOf(premStr)) {
					multiCheckBox.setEnabled(false);
					multiCheckBox.setCheck(null);
				} else {
					multiCheckBox.setEnabled(true);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	private class ViewOnClickListener implements View.OnClickListener {
		Intent intent;

		// Request codes: 110 for the first beneficiary, 111 for the second
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 受益人
			case R.id.beneficiary_add:
				// The request code comes back with the result and tells which of the two
				// beneficiary slots to fill.
				addBeneficiary(110);
				break;
			case R.id.beneficiarysame2application:
				same2Application(110);
				break;
			case R.id.beneficiary_add2:
				addBeneficiary(111);
				break;
			case R.id.beneficiarysame2application2:
				same2Application(111);
				break;
			case R.id.applicant_enddate:
				// The view id is passed so the dialog knows which field receives the picked date.
				dateDialog.show(R.id.applicant_enddate);
				break;
			case R.id.insurantIdEndDate:
				dateDialog.show(R.id.insurantIdEndDate);
				break;
			default:
				break;
			}
			// Clears the field so it does not keep the last launched Intent between clicks.
			intent = null;
		}

		private void addBeneficiary(int beneficiaryLevel) {
			intent = new Intent(getActivity(), BeneficiaryInfoActivity.class);
			
			startActivityForResult(intent, beneficiaryLevel);
		}

		private void same2Application(int beneficiaryLevel) {
			Applicant applicant = getApplicantObj();
			// Without applicant data nothing is launched, so the click does nothing.
			if (applicant != null) {
				Beneficiary beneficiary = new Beneficiary();
				beneficiary.setAddress(applicant.getPostalAddress());
				beneficiary.setRealName(applicant.getRealName());
				beneficiary.setSex(applicant.getSex());
				beneficiary.setBirthday(applicant.getBirthday());
				beneficiary.setIdType(applicant.getIdNo());
				beneficiary.setIdEndDate(applicant.getIdEndDate());
				beneficiary.setIdNo(applicant.getIdNo());
				beneficiary.setIdType(applicant.getIdType());
				beneficiary.setIdEndDate(applicant.getIdEndDate());
				beneficiary.setRelationToInsured(applicant.getRelationToMainInsured());
				beneficiary.setAddress("1");//标示是投保人地址
				beneficiary.setAppnt(true);//标示投保人
				Intent intent = new Intent(getActivity(), BeneficiaryInfoActivity.class);
				intent.putExtra("beneficiary", beneficiary);//传投保人信息
				// This extra marks the launch as prefilled from the applicant rather than entered
				// by hand.
				intent.putExtra("same2Application", "same2Application");//post标示

				startActivityForResult(intent, beneficiaryLevel);
			}
		}

	}

	static class ViewHolder {
		RadioButton bank;
		Button bankDeleteBtn;
	}
	


}
