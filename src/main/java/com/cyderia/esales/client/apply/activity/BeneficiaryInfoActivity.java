/*
 * Shows a right-docked form for one beneficiary, fills it from an incoming Beneficiary when one is
 * passed, and on confirm returns a new Beneficiary built from the widgets. onCreate calls
 * initWindow, which sets the layout and calls initWidget, which calls initSpinner. Every widget
 * field is bound by that chain, which must finish before setBeneficiaryWidget writes into them.
 * The three address check boxes are kept mutually exclusive by the click listener.
 * isModifBeneficiary and isAppnt carry state from the incoming extras through to the result.
 */
package com.cyderia.esales.client.apply.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cyderia.esales.client.ESalesActivity;
import com.cyderia.esales.client.GenericActivity;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.apply.fragment.PolicyInfoFragment;
import com.cyderia.esales.client.apply.vo.Beneficiary;
import com.cyderia.esales.client.pub.Cst;
import com.cyderia.esales.client.pub.service.SpinnerService;
import com.cyderia.esales.client.pub.utils.DateUtils;
import com.cyderia.esales.client.pub.utils.IDCardUtils;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.view.DateDialog;
import com.cyderia.esales.client.view.Spinner;

import java.util.Date;

public class BeneficiaryInfoActivity extends GenericActivity {

    private TextView bnfBirthday;
    private RadioButton man;
    private RadioButton woman;
    private Spinner idType;
    private EditText idNo;
    private TextView idEndDate;
    private CheckBox isLong;
    private Spinner relation;
    private EditText bnfLot;
    private Spinner bnfGrade;
    private CheckBox appntAddressRB;
    private CheckBox insurantAddressRB;
    private CheckBox otherAddressRB;
    private SpinnerService spinnerService;
    private DateDialog dateDialog;
    private Beneficiary beneficiary;
    private EditText name;
    private EditText otherAddress;
    /**
     * True only when a beneficiary extra arrives without a "same2Application" extra; it is
     * returned to the caller as "is_modif_beneficiary".
     */
    private boolean isModifBeneficiary = false;
    /**
     * Copied from the incoming beneficiary and written onto the built object only when true, so a
     * false value is never set explicitly.
     */
    private boolean isAppnt = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates the layout and binds every widget, so it must run before setBeneficiaryWidget
        // below.
        initWindow(0, 0);
        Intent intent = getIntent();
        beneficiary = (Beneficiary) intent.getSerializableExtra("beneficiary");
        String same2Application = intent.getStringExtra("same2Application");
        if (beneficiary != null) {
            isAppnt = beneficiary.isAppnt();
            // Only the presence of the extra matters; its string value is never read.
            if (same2Application == null)
                isModifBeneficiary = true;
            setBeneficiaryWidget(beneficiary);
        }
        LogUtils.logDebug(ESalesActivity.class, "是谁关进度框啊4");
        // Dismisses the progress dialog held statically by ESalesActivity once the form is ready.
        ESalesActivity.stopProgressDialog();
    }

    private void initWindow(int width, int height) {
        Window window = getWindow();
        WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
        p.y = -19;
        window.setAttributes(p);
        window.setGravity(Gravity.RIGHT);
        window.setWindowAnimations(R.style.newsContentAnim);
        setContentView(R.layout.apply_uncommit_beneficiary_add);
        initWidget();
    }

    private void initWidget() {
    	dateDialog = new DateDialog(this);
    	dateDialog.setListener(new DateSetListener());
        appntAddressRB = (CheckBox) findViewById(R.id.beneficiary_same2applicant);
        insurantAddressRB = (CheckBox) findViewById(R.id.beneficiary_same2insurant);
        otherAddressRB = (CheckBox) findViewById(R.id.beneficiary_other_address);

        insurantAddressRB.setOnClickListener(new ViewClickListener());
        appntAddressRB.setOnClickListener(new ViewClickListener());
        otherAddressRB.setOnClickListener(new ViewClickListener());

        spinnerService = new SpinnerService(this);

        findViewById(R.id.apply_uncommit_policy_info03_sure).setOnClickListener(new ViewClickListener());
        name = (EditText) findViewById(R.id.beneficiary_name);
        idNo = (EditText) findViewById(R.id.beneficiary_idno);
        bnfLot = (EditText) findViewById(R.id.beneficiary_bnfLot);
        otherAddress = (EditText) findViewById(R.id.beneficiary_other_address_value);
        idEndDate = (TextView) findViewById(R.id.beneficiary_id_enddate);
        idEndDate.setOnClickListener(new ViewClickListener());

        bnfBirthday = (TextView) findViewById(R.id.bnf_birthday);
        bnfBirthday.setOnClickListener(new ViewClickListener());

        man = (RadioButton) findViewById(R.id.bnf_sex_man);
        woman = (RadioButton) findViewById(R.id.bnf_sex_woman);
        isLong = (CheckBox) findViewById(R.id.beneficiary_isLong);
        // When checked, the end date is derived as the birthday read from the ID number plus
        // Cst.ID_END_DATE_INTERVAL years, and the field is locked. If no birthday can be read, or
        // the formatted date is empty, the box is unchecked again and a popup is shown. Unchecking
        // re-enables and clears the end date; the setChecked(false) calls here re-enter this
        // listener with false and clear it a second time.
        isLong.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        	
        	@Override
        	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					String idNoStr = idNo.getText().toString();
					Date birthday = IDCardUtils.getBirthdayFromIdNo(idNoStr);
					if (birthday != null) {
						String endDate = DateUtils.formatDate(DateUtils
								.addYear(birthday, Cst.ID_END_DATE_INTERVAL));
						if (isNotNull(endDate)) {
							idEndDate.setText(endDate);
							idEndDate.setEnabled(false);
						} else {
							idEndDate.setEnabled(true);
							isLong.setChecked(false);
							idEndDate.setText("");
							startMessagePopupWindow(isLong, "身份证输入有误，请检查", 2);
						}
					} else {
						idEndDate.setEnabled(true);
						isLong.setChecked(false);
						idEndDate.setText("");
						startMessagePopupWindow(isLong, "身份证有误，请检查", 2);
					}
				} else {
					idEndDate.setEnabled(true);
					idEndDate.setText("");
				}
        	}
		});

        // The idType listener set up there uses idEndDate and isLong, which are bound above.
        initSpinner();
    }

    private void initSpinner() {
        idType = (Spinner) findViewById(R.id.beneficiaryInfo_idType);
        spinnerService.setSpinnerContent(idType, "idtype");
        idType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent,
                                       View view,
                                       int position,
                                       long id) {
                onIdTypeItemSelected(idType, idEndDate, isLong);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        relation = (Spinner) findViewById(R.id.beneficiaryInfo_relation);
        // Fills the relation spinner from the "relation" list, passing the code "00" to hideItems.
        spinnerService.hideItems(relation, "relation", "00");
        bnfGrade = (Spinner) findViewById(R.id.beneficiaryInfo_order);
        spinnerService.setSpinnerContent(bnfGrade, "bnfgrade");
    }

    /**
     * Builds a fresh Beneficiary from the current widget values; the object received in onCreate
     * is not modified. Sex is "0" when man is checked and "1" otherwise, including when neither
     * button is checked.
     */
    private Beneficiary getBeneficiaryObj() {
        Beneficiary beneficiary = new Beneficiary();
        beneficiary.setRealName(name.getText().toString());
        if (man.isChecked()) {
            beneficiary.setSex("0");
        } else {
            beneficiary.setSex("1");
        }
        beneficiary.setBirthday(bnfBirthday.getText().toString());
        beneficiary.setIdType(getSpinnerKey(idType));
        beneficiary.setIdNo(idNo.getText().toString());
        beneficiary.setIdEndDate(idEndDate.getText().toString());
        beneficiary.setRelationToInsured(getSpinnerKey(relation));
        beneficiary.setBnfLot(bnfLot.getText().toString());
        beneficiary.setBnfGrade(getSpinnerKey(bnfGrade));
        if (isAppnt) {
            beneficiary.setAppnt(isAppnt);
        }
        // Address encoding shared with setBeneficiaryWidget: "1" means same as applicant, "2" same
        // as insured, and anything else is the literal address text.
        int checkId = getCheckedRadioButtonId();
        // -1 covers both the "other" box and no box checked at all; in the second case
        // otherAddress is stored as it stands, which is empty after setChecked cleared it.
        if (checkId == -1) {
            beneficiary.setAddress(otherAddress.getText().toString());
        } else if (checkId == R.id.beneficiary_same2applicant) {
            beneficiary.setAddress("1");
        } else {
            beneficiary.setAddress("2");
        }
        return beneficiary;
    }

    @SuppressWarnings("deprecation")
    private void setBeneficiaryWidget(Beneficiary beneficiary) {
        if (isNotNull(beneficiary.getRealName()))
            name.setText(beneficiary.getRealName());
        String sex = beneficiary.getSex();
        if ("0".equals(sex)) {
            man.setChecked(true);
        } else {
            woman.setChecked(true);
        }
        if (isNotNull(beneficiary.getBirthday())) {
            bnfBirthday.setText(beneficiary.getBirthday());
        }
        if (isNotNull(beneficiary.getIdType())) {
            idType.setSelection(beneficiary.getIdType());
        }
        if (isNotNull(beneficiary.getIdNo())) {
            idNo.setText(beneficiary.getIdNo());
        }
        if (isNotNull(beneficiary.getRelationToInsured())) {
            relation.setSelection(beneficiary.getRelationToInsured());
        }
        if (isNotNull(beneficiary.getBnfLot())) {
            bnfLot.setText(beneficiary.getBnfLot());
        }
        if (isNotNull(beneficiary.getBnfGrade())) {
            bnfGrade.setSelection(beneficiary.getBnfGrade());
        }
        if (isNotNull(beneficiary.getIdEndDate())) {
            idEndDate.setText(beneficiary.getIdEndDate());
            Date birthday = IDCardUtils.getBirthdayFromIdNo(beneficiary.getIdNo());
            
            if (birthday != null) {
				DateUtils.isLong(beneficiary.getIdEndDate(), DateUtils.formatDate(birthday));
			}
        }
        String address = beneficiary.getAddress();
        if(isNotNull(address)){
        	// "1" checks the applicant box and "2" the insured box. Any other non-empty value, for
        	// example "12 Park Road", checks the other box, puts the text into otherAddress and
        	// enables it.
        	if (address.equals("1") || address.equals("2")) {
        		if (address.equals("1")) {
        			appntAddressRB.setChecked(true);
        		}else {
        			insurantAddressRB.setChecked(true);
        		}
        	}else {
        		otherAddressRB.setChecked(true);
        		otherAddress.setText(address);
        		otherAddress.setEnabled(true);
        	}
        }
    }

    /**
     * 身份证类型选择后事件
     *
     * @param idType
     * @param idEndDate
     * @param isLong
     */
    private void onIdTypeItemSelected(Spinner idType, TextView idEndDate, CheckBox isLong) {
    	// Codes "0", "1", "2" and "H" enable the end date, and only "0" also enables the long-term
    	// box. Any other non-empty code disables both, unchecks the box and clears the date. An
    	// empty key leaves the widgets unchanged.
    	String idTypeTag = getSpinnerKey(idType);
    	LogUtils.logDebug(PolicyInfoFragment.class, "idTypeTag" + idTypeTag);
    	if (isNotNull(idTypeTag)) {
    		if (idTypeTag.equals("2") || idTypeTag.equals("1") || idTypeTag.equals("H") || idTypeTag.equals("0")) {
    			idEndDate.setEnabled(true);
    			if (idTypeTag.equals("0")) {
					isLong.setEnabled(true);
				}else {
					isLong.setEnabled(false);
				}
    			LogUtils.logDebug(PolicyInfoFragment.class, "idEndDate  isLong 可用");
    		} else {
    			idEndDate.setEnabled(false);
    			isLong.setEnabled(false);
    			if (isLong.isChecked()) {
    				isLong.setChecked(false);
				}
    			idEndDate.setText("");
    		}
		}
    }

    private class DateSetListener implements DateDialog.OnSetListener{

		@Override
		public void onSetDate(String date, int widgetId) {
			// Routes the picked date by the widget id given to dateDialog.show; any id other than
			// the birthday's goes to the end date.
			if(R.id.bnf_birthday == widgetId){
                bnfBirthday.setText(date);
            }else {
                idEndDate.setText(date);
            }
		}
    	
    }
    /**
     * Each clickable view gets its own instance, and all of them dispatch on the clicked view's
     * id.
     */
    private class ViewClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bnf_birthday:
                    dateDialog.show(R.id.bnf_birthday);
                    break;
                case R.id.beneficiary_id_enddate:
                    dateDialog.show(R.id.beneficiary_id_enddate);
                    break;
                case R.id.beneficiary_same2applicant:
                    LogUtils.logDebug(BeneficiaryInfoActivity.class, "same2applicant");
                    // Clearing the other two boxes makes the three check boxes behave like one
                    // radio group. The clicked box keeps whatever toggled state the click gave it.
                    insurantAddressRB.setChecked(false);
                    otherAddressRB.setChecked(false);
                    setChecked(appntAddressRB);
                    break;
                case R.id.beneficiary_same2insurant:
                    LogUtils.logDebug(BeneficiaryInfoActivity.class, "same2insurant");
                    appntAddressRB.setChecked(false);
                    otherAddressRB.setChecked(false);
                    setChecked(insurantAddressRB);
                    break;
                case R.id.beneficiary_other_address:
                    LogUtils.logDebug(BeneficiaryInfoActivity.class, "_other_address");
                    appntAddressRB.setChecked(false);
                    insurantAddressRB.setChecked(false);
                    setChecked(otherAddressRB);
                    break;
                case R.id.apply_uncommit_policy_info03_sure:
                    // Confirm path: the end-date checks run first, and any break before validate
                    // leaves the activity open with a popup.
                    Intent intent = new Intent();
                    Beneficiary beneficiary = getBeneficiaryObj();
                    // 校验有效期
                    if (isNotNull(beneficiary.getIdEndDate())) {
                        Date idEndDate = DateUtils.parseDate(beneficiary.getIdEndDate());
                        // 判断证件是否过期
                        if (!DateUtils.compareDate(idEndDate, DateUtils.getCurrentDate())) {
                            startMessagePopupWindow(v, "身故受益人有效证件已过期", 2);
                            break;
                        } else {
                            // 如果没有过期，判断有效期是否超过100年
                            if (!DateUtils.compareDate(DateUtils.addYear(DateUtils.getCurrentDate(), 100), idEndDate)) {
                                startMessagePopupWindow(v, "身故受益人证件有效期输入有误，请重新确认", 2);
                                break;
                            }
                        }
                    }
                    // Only a beneficiary that passes the XML rules is returned with RESULT_OK,
                    // together with the modify flag, before the activity finishes.
                    if (validate("validators/Apply-Beneficiary-validation.xml", beneficiary, v)) {
                        intent.putExtra("beneficiary", beneficiary);
                        intent.putExtra("is_modif_beneficiary", isModifBeneficiary);
                        BeneficiaryInfoActivity.this.setResult(RESULT_OK, intent);
                        finish();
                    }
                    break;
            }
        }

        /**
         * Only the "other" box enables the address text. Choosing either other box also empties
         * it, so stale text cannot later be stored as the address.
         */
        private void setChecked(CheckBox checkBox) {
            if (R.id.beneficiary_other_address == checkBox.getId()) {
                LogUtils.logDebug(BeneficiaryInfoActivity.class, "_other_address222");
                otherAddress.setEnabled(true);
            } else {
                LogUtils.logDebug(BeneficiaryInfoActivity.class, "_other_address333");
                otherAddress.setEnabled(false);
                otherAddress.setText("");
            }
        }
    }

    /**
     * 触摸点在窗口左侧之外时关闭
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Coordinates are relative to the right-docked window, so a negative x means a touch to
        // its left. The event is still dispatched after finish is called.
        if (ev.getX() < 0) {
            this.finish();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The "other" box is not consulted, so -1 stands for both "other" and no selection.
     */
    private int getCheckedRadioButtonId() {
        int checkId = -1;
        if (appntAddressRB.isChecked()) {
            checkId = R.id.beneficiary_same2applicant;
        } else if (insurantAddressRB.isChecked()) {
            checkId = R.id.beneficiary_same2insurant;
        }
        return checkId;
    }
}
