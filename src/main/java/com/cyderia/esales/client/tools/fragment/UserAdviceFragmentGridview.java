/*
 * Shows the installed tools as an icon grid and lets the user open or delete them. onCreateView
 * loads every tool from ToolsService, and getAdapter builds the rows into lstImageItem, which the
 * click listener also reads by position. A long press reveals a delete badge that opens a confirm
 * dialog; confirming removes the tool record, rebuilds the grid and deletes the tool folder. Taps
 * on three known tool names either start PlaySWFActivity or replace this fragment in
 * R.id.tools_fragement with a query page.
 */
package com.cyderia.esales.client.tools.fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.cyderia.esales.client.GenericFragment;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.pub.Env;
import com.cyderia.esales.client.pub.cst.PopupDialogMessageCst;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.tools.activity.PlaySWFActivity;
import com.cyderia.esales.client.tools.model.Tools;
import com.cyderia.esales.client.tools.service.ToolsService;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserAdviceFragmentGridview extends GenericFragment {

	/**
	 * Rows backing the current adapter, rebuilt on each getAdapter call, so grid positions index
	 * straight into it.
	 */
	List<Map<String, Object>> lstImageItem;
	private GridView gridview;
	private ToolsService toolsService;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.advicegridview, null);
		gridview = (GridView) view.findViewById(R.id.tools_gridview);
		toolsService = new ToolsService(getActivity());
		List<Tools> tools = toolsService.findAllTools();
		initGridView(tools);
		return view;
	}

	private void initGridView(List<Tools> tools) {
		LogUtils.logDebug(this.getClass(), "filePath  is: " + tools.size());
		gridview.setAdapter(getAdapter(tools));
		gridview.setOnItemClickListener(new ItemClickListener());
		gridview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> adapterView,
					View view, int position, long arg3) {
				// The icon keeps shaking and the delete badge stays visible until a plain tap on
				// the special tool clears them, or until the grid is rebuilt.
				ImageView iv = (ImageView) view.findViewById(R.id.item_image);
				final Animation shake = AnimationUtils.loadAnimation(
						getActivity(), R.anim.image_rotate);
				iv.setAnimation(shake);
				final String name = (String) ((Map) adapterView.getItemAtPosition(position)).get("ItemText");
				final String path = (String) ((Map) adapterView.getItemAtPosition(position)).get("filePath");
				final String version = (String) ((Map) adapterView.getItemAtPosition(position)).get("version");
				view.findViewById(R.id.item_pre_del).setVisibility(View.VISIBLE);
				// The badge listener captures this row's name, version and folder, so the dialog
				// deletes the tool that was long-pressed.
				view.findViewById(R.id.item_pre_del).setOnClickListener( new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						showTipDialog(name, version,path);	
					}
				});
				
				// Returning true consumes the long press, so no item click follows it.
				return true;
			}
		});
	}
	
	public void showTipDialog(String name, String version,String path) {
		final String name1 = name;
		final String version1 = version;
		final String path1 = path;
		final AlertDialog dlg = new AlertDialog.Builder(getActivity()).create();
		// setContentView is applied to the window after show(), so the custom message_dialog
		// layout supplies the title, the text and both buttons.
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.message_dialog);

		TextView textView = (TextView) window
				.findViewById(R.id.message_dialog_centerText);
		TextView textViewtitle = (TextView) window.findViewById(R.id.message_dialog_title);
		textViewtitle.setText(PopupDialogMessageCst.DELETE_TOOL);
		textView.setText("确定要删除此工具吗？");

		Button ok = (Button) window.findViewById(R.id.message_dialog_ok);
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dlg.isShowing()) {
					dlg.dismiss();
				}
				// Only a successful record deletion changes anything: the grid is rebuilt from the
				// refreshed list, then the folder is removed if it exists. On failure, the grid
				// and the files stay as they were.
				if( toolsService.deleteTool(name1, version1)){
					File file = new File(path1);
					List<Tools> tools = toolsService.findAllTools();
					initGridView( tools);
					if(file.exists()){
						com.cyderia.esales.client.pub.utils.Tools.delete(file);
					}
				}

			}
		});

		Button cancel = (Button) window
				.findViewById(R.id.message_dialog_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.cancel();

			}
		});

	}

	/**
	 * Uses the same row mapping as the tools screen: the folder is Env.TOOLS_APP_PATH plus name,
	 * the icon is logo.jpg under it when present (else the default drawable), and ItemFullPath is
	 * folder plus entry.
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

	private class ItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0,
				View view,
				int arg2,
				long arg3
		) {
			// arg2 indexes lstImageItem directly, which matches the adapter because both use the
			// same list.
			String name = (String) lstImageItem.get(arg2).get("ItemText");
			// Names are matched exactly; only three are handled, and any other name ignores the
			// tap.
			if (name != "" && name.equals("少儿教育金计算器")) {
				Intent intent = new Intent(getActivity(), PlaySWFActivity.class);
				// A tap while the delete badge is visible hides the badge and stops the shake
				// instead of launching the tool.
				if (!view.findViewById(R.id.item_pre_del).isShown()) {
					LogUtils.logDebug(this.getClass(), "ItemClickListener  is: ");
					RelativeLayout r = (RelativeLayout) view;
					TextView filePathView = (TextView) r
							.findViewById(R.id.item_full_path);
					// The launch path comes from the row's item_full_path text, which the adapter
					// filled from ItemFullPath.
					String filePath = filePathView.getText().toString();
					intent.putExtra("filePath", filePath);
					startActivity(intent);
				} else {
					view.findViewById(R.id.item_pre_del).setVisibility(
							View.GONE);
					view.findViewById(R.id.item_image).clearAnimation();
				}
			}
			else if(name != "" && name.equals("险种搭配查询")){
				fragmentToAll(new ProfenceFragment());
			}
			else if(name != "" && name.equals("职业类别查询")){
				fragmentToAll(new WorkProfenceFragment());
			}
		}
	}

	/**
	 * Replaces the container this grid itself sits in, so the new fragment takes its place with a
	 * fade and no back stack entry.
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

}
