/*
 * Base class for the pages hosted in ESalesActivity, carrying GenericActivity's helpers over to a
 * fragment. Values are read under the fragment's own view field, and prompts and validation popups
 * are forwarded to the host activity. loadAgent and checkAppData restore App's shared state after
 * the process was recreated, reading the agent back from the saved login JSON. Because of the
 * casts to GenericActivity, ESalesActivity and App, these helpers work only while the fragment is
 * attached to such an activity.
 */
package com.cyderia.esales.client;

import android.content.Context;
import android.app.Fragment;
import android.content.SharedPreferences;
import android.view.Display;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyderia.esales.client.login.model.Agent;
import com.cyderia.esales.client.login.response.LoginResponse;
import com.cyderia.esales.client.proposal.bo.ProposalBO;
import com.cyderia.esales.client.pub.utils.JsonUtils;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.pub.validator.ValidationException;
import com.cyderia.esales.client.pub.validator.ValidationMessageWrapper;
import com.cyderia.esales.client.pub.validator.ValidatorUtils;
import com.cyderia.esales.client.view.BaseItem;

/**
 * 主界面（ESalesActivity）中各页面的基类。
 */
public class GenericFragment extends Fragment {

	/**
	 * Root of the page layout. Subclasses must assign it before calling getEditTextValue or
	 * getTextViewValue, which look up ids under it.
	 */
	protected View view;

	public boolean isNotNull(String str) {
		return str != null && !"".equals(str.trim());
	}

	public String getSpinnerKey(Spinner spinner) {
		Object item = spinner.getSelectedItem();
		if (item == null) {
			return null;
		}
		return item instanceof BaseItem ? ((BaseItem) item).getKey() : item.toString();
	}

	public String getSpinnerValues(Spinner spinner) {
		Object item = spinner.getSelectedItem();
		if (item == null) {
			return null;
		}
		// Like getSpinnerKey, but a BaseItem gives its value instead of its key.
		return item instanceof BaseItem ? ((BaseItem) item).getValue() : item.toString();
	}

	public String getEditTextValue(int id) {
		return ((EditText) view.findViewById(id)).getText().toString();
	}

	public String getTextViewValue(int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/**
	 * 交给提示机器人显示一条提示，见 GenericActivity.showMessage
	 */
	public void showMessage(String id, String message, int imageID, int gifID, int number, String unit) {
		((GenericActivity) getActivity()).showMessage(id, message, imageID, gifID, number, unit);
	}

	/**
	 * 判断是否是华为平板（1920*1128）
	 */
	@SuppressWarnings("deprecation")
	public boolean isHuaWeiPad() {
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		// Exact pixel match in the current orientation; any other size, including 1128 by 1920,
		// gives false.
		return display.getWidth() == 1920 && display.getHeight() == 1128;
	}

	/**
	 * 从本地保存的登录信息中读取代理人并放入 App
	 */
	public Agent loadAgent() {
		// agent stays null unless saved JSON converts to a LoginResponse. That result, null
		// included, always replaces App's agent, so an earlier agent is cleared.
		Agent agent = null;
		SharedPreferences loginsp = getActivity().getSharedPreferences("login", Context.MODE_PRIVATE);
		// The empty default means nothing was saved.
		String agentInfo = loginsp.getString("login_tag", "");
		if (isNotNull(agentInfo)) {
			LoginResponse loginResponse = (LoginResponse) JsonUtils.json2Obj(LoginResponse.class, agentInfo);
			if (loginResponse != null) {
				agent = loginResponse.getAgentInfo();
			}
		}
		((App) getActivity().getApplication()).setAgent(agent);
		return agent;
	}

	/**
	 * 建议书各页面使用前确保 App 中有代理人和建议书（进程被回收后重建时二者为空）
	 */
	public void checkAppData() {
		App app = (App) getActivity().getApplication();
		// Only refills what is missing, so an agent or proposal already in App is kept.
		if (app.getAgent() == null) {
			loadAgent();
		}
		if (app.getProposalBO() == null) {
			// The new ProposalBO starts empty, which keeps the proposal pages from finding null.
			app.setProposalBO(new ProposalBO());
		}
	}

	/**
	 * 按校验配置校验对象，不通过时弹出提示
	 */
	public boolean validate(String validatorConfigXml, Object object) {
		try {
			ValidationMessageWrapper vmw = ValidatorUtils.validate(validatorConfigXml, object);
			// A null wrapper counts as valid.
			if (vmw != null && !vmw.isValid()) {
				doValidateFalse(vmw);
				return false;
			}
			return true;
		} catch (ValidationException e) {
			// A configuration error is logged and returned as a failure, without a popup.
			LogUtils.logError(GenericFragment.class, e.getMessage());
			return false;
		}
	}

	/**
	 * Shows the messages in the host's popup; throws ClassCastException if the host is not an
	 * ESalesActivity.
	 */
	protected void doValidateFalse(ValidationMessageWrapper vmw) {
		((ESalesActivity) getActivity()).startMessagePopupWindow(vmw.getInvalidMessages(), 2);
	}
}
