/*
 * Base class for tabbed screens built on TabActivity, carrying the same popup, validation and
 * spinner helpers as GenericActivity. A failed validate call goes through doValidateFalse to a
 * popup anchored at touchView, which is created on first use. Subclasses may override
 * doValidateFalse to show failures another way.
 */
package com.cyderia.esales.client;

import android.app.TabActivity;
import android.view.View;
import android.widget.Spinner;

import com.cyderia.esales.client.pub.validator.ValidationException;
import com.cyderia.esales.client.pub.validator.ValidationMessageWrapper;
import com.cyderia.esales.client.pub.validator.ValidatorUtils;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.view.BaseItem;
import com.cyderia.esales.client.view.MessagePopupWindow;

import java.util.List;

/**
 * 带选项卡界面的基类，与 GenericActivity 提供相同的辅助方法。
 */
@SuppressWarnings("deprecation")
public class GenericTabActivity extends TabActivity {

	/**
	 * Created on the first message and reused for the rest of the activity's life.
	 */
	protected MessagePopupWindow messeagePopupWindow;

	public boolean isNotNull(String str) {
		return str != null && !"".equals(str.trim());
	}

	public void startMessagePopupWindow(View view, String message, int errorType) {
		if (messeagePopupWindow == null) {
			messeagePopupWindow = new MessagePopupWindow(this);
		}
		messeagePopupWindow.showAsDropDown(view, message, errorType);
	}

	public void startMessagePopupWindow(View view, List<String> message, int errorType) {
		if (messeagePopupWindow == null) {
			messeagePopupWindow = new MessagePopupWindow(this);
		}
		messeagePopupWindow.showAsDropDown(view, message, errorType);
	}

	public void stopMessagePopupWindow() {
		if (messeagePopupWindow != null) {
			messeagePopupWindow.stop();
		}
	}

	public boolean validate(String validatorConfigXml, Object object, View touchView) {
		try {
			ValidationMessageWrapper vmw = ValidatorUtils.validate(validatorConfigXml, object);
			// A null result counts as valid.
			if (vmw != null && !vmw.isValid()) {
				doValidateFalse(vmw, touchView);
				return false;
			}
			return true;
		} catch (ValidationException e) {
			// A configuration error is logged and the check fails with no popup.
			LogUtils.logError(GenericTabActivity.class, e.getMessage());
			return false;
		}
	}

	protected void doValidateFalse(ValidationMessageWrapper vmw, View touchView) {
		startMessagePopupWindow(touchView, vmw.getInvalidMessages(), 2);
	}

	public String getSpinnerKey(Spinner spinner) {
		Object item = spinner.getSelectedItem();
		if (item == null) {
			return null;
		}
		return item instanceof BaseItem ? ((BaseItem) item).getKey() : item.toString();
	}

	/**
	 * 下拉框选中项的显示值
	 */
	public String getSpinnerValues(Spinner spinner) {
		Object item = spinner.getSelectedItem();
		if (item == null) {
			return null;
		}
		// Non-BaseItem entries fall back to toString, so for them key and value are the same
		// string.
		return item instanceof BaseItem ? ((BaseItem) item).getValue() : item.toString();
	}
}
