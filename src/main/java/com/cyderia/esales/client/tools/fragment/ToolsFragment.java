/*
 * Hosts the tools screen. Installed tools appear as a grid, a child fragment inside
 * R.id.tools_fragement, and the server's tool list appears in a ListView; a toggle flips between
 * them with a 3D rotation. init shows the local grid first. Unchecking the toggle fetches the
 * server list through RequestTask, parses it into data and redraws the list. While started, the
 * fragment registers an App download observer whose events pass through hander, which either shows
 * a message dialog or sets a "flag" on matching server rows. onStart and onStop rely on app, which
 * onCreateView sets.
 */
package com.cyderia.esales.client.tools.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.ToggleButton;

import com.cyderia.esales.client.App;
import com.cyderia.esales.client.ESalesActivity;
import com.cyderia.esales.client.GenericFragment;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.news.service.Rotate3dAnimation;
import com.cyderia.esales.client.pub.Env;
import com.cyderia.esales.client.pub.RequestListener;
import com.cyderia.esales.client.pub.RequestTask;
import com.cyderia.esales.client.pub.net.PubURL;
import com.cyderia.esales.client.pub.utils.JsonUtils;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.system.model.DownloadRecord;
import com.cyderia.esales.client.system.utils.Tool;
import com.cyderia.esales.client.system.watched.Watcher;
import com.cyderia.esales.client.tools.adapter.ToolsAdapter;
import com.cyderia.esales.client.tools.model.Tools;
import com.cyderia.esales.client.tools.response.ToolsResponse;
import com.cyderia.esales.client.tools.service.ToolsService;
import com.cyderia.esales.client.view.MessageDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ToolsFragment extends GenericFragment {

	/**
	 * Created after init, and used only by hander to show download messages.
	 */
	private MessageDialog messageDialog;
	private App app;
	private RequestTask requestTask;
	private View view;
	private ToggleButton toggleButton;
	private ListView listView;
	private ToolsService toolsService;
	private RelativeLayout relativeLayout;
	/**
	 * Server tool rows, keyed "name", "desc", "size", "version" and later "flag"; null until the
	 * first successful server response.
	 */
	private List<Map<String, Object>> data;

	List<Map<String, Object>> lstImageItem;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With no parent container the fragment has no view, and init and the dialog are skipped.
		if (container == null) {
			return null;
		}
		app = (App) getActivity().getApplication();

		this.view = inflater.inflate(R.layout.tools_main, null);

		init();

		messageDialog = new MessageDialog(getActivity());

		return this.view;
	}

	private void init() {

		relativeLayout = (RelativeLayout) view
				.findViewById(R.id.tools_fragement);
		toolsService = new ToolsService(getActivity());
		listView = (ListView) view.findViewById(R.id.tools_listview);
		// The local grid is shown first; the toggle listener attached next drives every later
		// switch.
		initLocal();
		initToggleButton();

	}

	private void initToggleButton() {
		toggleButton = (ToggleButton) view.findViewById(R.id.tools_toggleButton);
		toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Clicks stay blocked until the rotation finishes; the posted runnable in rotation
				// re-enables them, and so does the offline branch below.
				toggleButton.setClickable(false);
				if (isChecked) {
					// Checked means the local view: the list rotates out to -90 degrees, then the
					// container rotates in with the grid.
					rotation(0.0f, -90.0f, R.id.tools_fragement);
				} else {
					// Unchecked means the server list, which is requested only when the device is
					// connected.
					if (Tool.isConnect(getActivity())) {
						initServer();
						rotation(0.0f, 90.0f, R.id.tools_listview);
					} else {
						// The listener is detached while the toggle is forced back to checked, so
						// reverting it does not re-enter this method and start a rotation.
						buttonView.setOnCheckedChangeListener(null);
						toggleButton.setChecked(true);
						buttonView.setOnCheckedChangeListener(this);
						toggleButton.setClickable(true);
						((ESalesActivity) getActivity())
						.startMessagePopupWindow(
								"无网络连接，请先检查网络",
								2);
					}

				}
			}

		});
	}

	private void initServer() {

		requestTask = new RequestTask(this.getActivity(),
				new RequestListener() {

					@Override
					public void responseResult(String str) {

						ToolsResponse resp = (ToolsResponse) JsonUtils.json2Obj(
								ToolsResponse.class, str);
						// A non-null response whose errorCode is not "200" counts as an error. A
						// null response or code "200" goes to the else branch, where the raw
						// string is parsed into rows.
						if (resp != null && !resp.errorCode.equals("200")) {

							StringBuffer strBuffer = new StringBuffer("");
							// Message lines are joined without separators, so ["a", "b"] shows
							// "ab". With no message list, nothing is shown and the list stays
							// unchanged.
							if (resp.errorMessage != null) {
								for (String strs : resp.errorMessage) {
									strBuffer.append(strs);
								}
								((ESalesActivity) getActivity())
										.startMessagePopupWindow(strBuffer
												.toString(),
												2);
								return;
							}

						} else {

							data = toolsService.parseObj2List(str);
							flushListView();
						}

					}

					@Override
					public void responseException(String errorMessage) {
						((ESalesActivity) getActivity())
								.startMessagePopupWindow(errorMessage,
										2);
					}
				}, true, null, "");

		// The agent code and password come from app, so an agent must be set on app before the
		// list is requested.
		PubURL pubURL = new PubURL();
		pubURL.setUrl("http://esales.example:8080/toolsController.do");
		Map<String, String> postData = new HashMap<String, String>();
		postData.put("method", "queryTools");
		postData.put("agentCode", app.getAgent().getAgentCode());
		postData.put("pwd", app.getAgent().getPassword());
		postData.put("clientType", "01");
		pubURL.setPostData(postData);
		requestTask.execute(new PubURL[] { pubURL });
	}

	public void initLocal() {

		// A non-empty local list puts a fresh grid fragment into the container; a null or empty
		// list shows a popup and leaves the container as it was.
		List<Tools> tools = toolsService.findAllTools();
		if (tools != null && !tools.isEmpty()) {
			fragmentToAll(new UserAdviceFragmentGridview());
		} else {
			doValidateFalse("本地没有应用！！！");
		}

	}

	/**
	 * Builds one SimpleAdapter row per tool. The folder is Env.TOOLS_APP_PATH + name + "/". The
	 * icon is a logo.jpg found under that folder when the file exists, otherwise the default
	 * drawable, which is also used on any exception. ItemFullPath joins folder and entry, so name
	 * "Calc" and entry "index.html" give TOOLS_APP_PATH + "Calc/index.html".
	 */
	private SimpleAdapter getAdapter(List<Tools> tools) {
		lstImageItem = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < tools.size(); i++) {
			Tools tool = tools.get(i);
			String filePath = Env.TOOLS_APP_PATH + tool.getName() + "/";

			HashMap<String, Object> map = new HashMap<String, Object>();
			try {
				map.put("filePath", filePath);
				map.put("version", tool.getVersion());
				String filename = com.cyderia.esales.client.pub.utils.Tools.findFile(new File(filePath),
						"logo.jpg");
				if (filename != null) {
					File file = new File(filename);
					if (file.exists()) {
						map.put("ItemImage", filename);
					} else {
						map.put("ItemImage", R.drawable.knowledge_dvd_01);
					}
				} else {
					map.put("ItemImage", R.drawable.knowledge_dvd_01);
				}
			} catch (Exception e) {
				map.put("ItemImage", R.drawable.knowledge_dvd_01);
			}

			map.put("ItemText", tool.getName());
			map.put("ItemFullPath", filePath + tool.getEntry());
			lstImageItem.add(map);
		}

		SimpleAdapter saImageItems = new SimpleAdapter(this.getActivity(),
				lstImageItem,
				R.layout.knowledge_item,
				new String[] { "ItemImage", "ItemText", "ItemFullPath" },
				new int[] { R.id.item_image, R.id.item_text, R.id.item_full_path });
		return saImageItems;

	}

	// Flips between the local tools view and the server list with a 3D rotation.
	private void rotation(final float start, final float end,
			final int viewId) {
		// The pivot is the container's centre, so 800x600 pixels gives (400, 300); both halves of
		// the flip use it.
		final float centerX = relativeLayout.getWidth() / 2.0f;
		final float centerY = relativeLayout.getHeight() / 2.0f;
		Rotate3dAnimation rotation = new Rotate3dAnimation(start, end, centerX,
				centerY, 2.0f * 1000, true);
		// The outgoing half takes 800 ms, accelerating; the incoming half set up in onAnimationEnd
		// takes 500 ms, decelerating from plus or minus 90 degrees back to 0.
		rotation.setDuration(800);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The view swap and the second animation are posted to the container's queue, so
				// they run after this animation callback returns.
				relativeLayout.post(new Runnable() {
					@Override
					public void run() {

						if (viewId == R.id.tools_fragement) {
							listView.setVisibility(View.GONE);
							relativeLayout.setVisibility(View.VISIBLE);
							Rotate3dAnimation rotatiomAnimation = new Rotate3dAnimation(
									90, 0, centerX, centerY, 2.0f * 1000, false);
							rotatiomAnimation.setDuration(500);
							rotatiomAnimation
									.setInterpolator(new DecelerateInterpolator());
							relativeLayout.startAnimation(rotatiomAnimation);
							// The grid is also committed by initLocal below, which runs first
							// because this runnable is only posted.
							fragmentToAll(new UserAdviceFragmentGridview());
						}
						if (viewId == R.id.tools_listview) {
							relativeLayout.setVisibility(View.GONE);
							listView.setVisibility(View.VISIBLE);
							Rotate3dAnimation rotatiomAnimation = new Rotate3dAnimation(
									-90, 0, centerX, centerY, 2.0f * 1000, false);
							rotatiomAnimation.setDuration(500);
							rotatiomAnimation
									.setInterpolator(new DecelerateInterpolator());
							listView.startAnimation(rotatiomAnimation);
						}
						toggleButton.setClickable(true);

					}
				});
				if (viewId == R.id.tools_fragement) {
					initLocal();
				}
			}
		});
		if (viewId == R.id.tools_fragement) {
			// Towards local: the list rotates out, and the hidden container is shown only by the
			// posted runnable.
			listView.startAnimation(rotation);
		}
		if (viewId == R.id.tools_listview) {
			// Towards server: the container is made visible and the list hidden first, so the
			// container rotates out and the runnable then reveals the list.
			relativeLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			relativeLayout.startAnimation(rotation);
		}

	}

	@Override
	public void onStop() {
		try {
			LogUtils.logInfo("yjl", "tools-onStop()");
			// Unregistering stops download events from reaching hander once the fragment stops;
			// any failure is only logged.
			app.setToolsDownloadObserver(null);
		} catch (Exception e) {
			LogUtils.logError(ToolsFragment.class, e.getMessage());
		}

		super.onStop();
	}

	@Override
	public void onStart() {
		LogUtils.logInfo("yjl", "tools-onStart()");
		// Both observers are set again on every start: the general one is cleared and this
		// fragment's tools observer is registered.
		app.setDownloadObserver(null);
		app.setToolsDownloadObserver(mToolsObserver);
		super.onStart();
	}

	/**
	 * Callbacks only package the DownloadRecord into a Message, code 3 for a change and 2 for a
	 * notify, and leave all view work to hander.
	 */
	private App.DownlaodDataObserver mToolsObserver = new App.DownlaodDataObserver() {

		@Override
		public void onChange(DownloadRecord downloadRecord) {
			Message msg = hander.obtainMessage();
			msg.what = 3;
			msg.getData().putSerializable("entry", downloadRecord);
			hander.sendMessage(msg);

		}

		@Override
		public void onNotify(Watcher watcher) {
			Message msg = hander.obtainMessage();
			msg.what = 2;
			msg.getData().putSerializable("entry", watcher.getDownloadRecord());
			hander.sendMessage(msg);
		}

	};

	/**
	 * Built without a Looper argument, so it handles messages on the thread that constructed the
	 * fragment.
	 */
	private Handler hander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			DownloadRecord downloadRecord;
			switch (msg.what) {
			case 2:
				downloadRecord = (DownloadRecord) msg.getData().getSerializable(
						"entry");
				if (downloadRecord != null) {
					// Prefixing "" turns a null message into the text "null" rather than failing.
					messageDialog.show("" + downloadRecord.getMessage(),
							2);
				}

				break;
			case 3:
				Class<Tools> c = Tools.class;
				downloadRecord = (DownloadRecord) msg.getData().getSerializable(
						"entry");

				// Marking needs the server list; before the first successful response data is null
				// and the event is dropped.
				if (downloadRecord != null && data != null && !data.isEmpty()) {
					Tools tools = (Tools) JsonUtils.json2Obj(c,
							downloadRecord.getRelationRecord());
					for (Map<String, Object> map : data) {
						// Every row whose name equals the downloaded tool's name gets flag 1,
						// which ToolsAdapter receives on the redraw below.
						if (map.get("name").equals(tools.getName())) {
							map.put("flag", 1);
						}
					}
					LogUtils.logDebug("yjl", "flag:" + data.get(0).get("flag"));
					flushListView();

				}
				break;
			}
		}
	};

	public void flushListView() {
		// A new adapter is built on every refresh over the shared data list.
		ToolsAdapter adapter = new ToolsAdapter(getActivity(), data,
				R.layout.tools_item, new String[] { "name", "desc", "size",
						"version" }, new int[] { R.id.tools_name,
						R.id.tools_desc, R.id.tools_size, R.id.tools_version });
		listView.setAdapter(adapter);
	}

	protected void doValidateFalse(String message) {
		((ESalesActivity) getActivity()).startMessagePopupWindow(message,
				2);
	}

	/**
	 * Replaces the child fragment with a fade and no back stack entry, so Back does not return to
	 * the previous child.
	 */
	public void fragmentToAll(Fragment fragment) {
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction proposalFragmentTransaction = fragmentManager
				.beginTransaction();
		proposalFragmentTransaction.disallowAddToBackStack();
		proposalFragmentTransaction.replace(R.id.tools_fragement, fragment);
		proposalFragmentTransaction
				.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		proposalFragmentTransaction.commit();
	}

	/**
	 * Any item tap opens a fresh local grid, whatever the position tapped.
	 */
	private class ItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0,
				View view,
				int arg2,
				long arg3
		) {

			fragmentToAll(new UserAdviceFragmentGridview());
		}
	}

}
