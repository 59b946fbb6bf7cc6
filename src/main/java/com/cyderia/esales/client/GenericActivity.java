/*
 * Base class for the client's screens, providing shared helpers. It creates a message popup on
 * first use and anchors it to a view. It validates objects against a named validator configuration
 * and shows failures in that popup. It also reads spinner and text field values, sends prompt
 * broadcasts and closes the task. validate reports a failure through doValidateFalse, which calls
 * startMessagePopupWindow, so overriding doValidateFalse changes how failures are shown.
 */
package com.cyderia.esales.client;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyderia.esales.client.pub.cst.SrifiCst;
import com.cyderia.esales.client.pub.validator.ValidationException;
import com.cyderia.esales.client.pub.validator.ValidationMessageWrapper;
import com.cyderia.esales.client.pub.validator.ValidatorUtils;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.view.BaseItem;
import com.cyderia.esales.client.view.MessagePopupWindow;

import java.util.List;

/**
 * 所有界面的基类：消息气泡、校验、下拉框取值、提示机器人和退出。
 */
public class GenericActivity extends Activity {

	/**
	 * Created on first use and reused, so one popup serves every message of this screen.
	 */
	protected MessagePopupWindow messeagePopupWindow;

	public boolean isNotNull(String str) {
		// Strings of only spaces count as empty; for example "  " gives false.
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

	/**
	 * 按校验配置校验对象，不通过时在 touchView 处提示
	 */
	public boolean validate(String validatorConfigXml, Object object, View touchView) {
		try {
			ValidationMessageWrapper vmw = ValidatorUtils.validate(validatorConfigXml, object);
			// A null wrapper counts as a pass; only a wrapper that reports invalid fails the
			// check.
			if (vmw != null && !vmw.isValid()) {
				doValidateFalse(vmw, touchView);
				return false;
			}
			return true;
		} catch (ValidationException e) {
			// A configuration error is logged and counted as a failure, with no popup shown.
			LogUtils.logError(GenericActivity.class, e.getMessage());
			return false;
		}
	}

	protected void doValidateFalse(ValidationMessageWrapper vmw, View touchView) {
		startMessagePopupWindow(touchView, vmw.getInvalidMessages(), 2);
	}

	/**
	 * 下拉框选中项的键
	 */
	public String getSpinnerKey(Spinner spinner) {
		Object item = spinner.getSelectedItem();
		if (item == null) {
			return null;
		}
		// A BaseItem gives its key; any other item gives its toString, so a plain String item
		// returns itself.
		return item instanceof BaseItem ? ((BaseItem) item).getKey() : item.toString();
	}

	public String getEditTextValue(Activity activity, int id) {
		// Throws NullPointerException if the activity has no view with this id, and
		// ClassCastException if that view is not an EditText.
		return ((EditText) activity.findViewById(id)).getText().toString();
	}

	public String getTextViewValue(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * 交给提示机器人（SrifiService）显示一条提示；unit 与 number 限制同一 id 的显示间隔，如 "D" 与 1 为一天一次。
	 */
	public void showMessage(String id, String message, int imageID, int gifID, int number, String unit) {
		Intent intent = new Intent(SrifiCst.INTENT_PROMPT_ACTION);
		// setPackage limits delivery to receivers inside this app.
		intent.setPackage(getPackageName());
		intent.putExtra("id", id);
		intent.putExtra("message", message);
		intent.putExtra("imageID", imageID);
		intent.putExtra("gifID", gifID);
		intent.putExtra("number", number);
		intent.putExtra("unit", unit);
		// Delivery is asynchronous, so this returns before the prompt appears.
		sendBroadcast(intent);
	}

	/**
	 * 退出应用：关闭本任务中的全部界面
	 */
	public void exit() {
		// Finishes this activity and those below it in the task that share its affinity; other
		// tasks are left alone.
		finishAffinity();
	}
}
