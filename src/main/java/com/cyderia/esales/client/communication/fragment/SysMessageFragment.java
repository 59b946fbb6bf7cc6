/*
 * Shows system messages in a pull-to-refresh list whose rows are maps held in one shared list,
 * filled from SysMessageService through one shared QueryForm. The radio buttons pick the read
 * filter "N", "Y" or "Q", the search button adds a keyword, and pulling loads rows before or after
 * the current ones by receive time. Tapping a row marks it read and opens the content activity. A
 * sideways swipe within one row opens a popup that posts message 1 to the handler, which shows the
 * delete dialog; message 0 redraws the adapter.
 */
package com.cyderia.esales.client.communication.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cyderia.esales.client.App;
import com.cyderia.esales.client.GenericFragment;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.communication.activity.SysMessageBaseAdapter;
import com.cyderia.esales.client.communication.activity.SysMessageContentAcitvity;
import com.cyderia.esales.client.communication.form.QueryForm;
import com.cyderia.esales.client.communication.service.SysMessageService;
import com.cyderia.esales.client.communication.view.MessagePop;
import com.cyderia.esales.client.pub.cst.PopupDialogMessageCst;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.view.PullListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 系统消息列表
 */
public class SysMessageFragment extends GenericFragment {
	private SysMessageService msgService;// 系统消息Servie对象

	private Activity currentActivity;// 当前Activity对象

	private PullListView messageList;// 系统消息列表对象

	private RadioButton unReadBut;// 未读对象

	private RadioButton readBut;// 已读对象

	private RadioButton allBut;// 状态集合对象

	private Button clearRead;// 清空已读对象

	private Button searchBut;// 搜索按钮对象

	private EditText keyWordsEdit;// 关键字查询编辑对象

	private SysMessageBaseAdapter messageAdapter;

	private MessagePop pop = null;

	private Handler mHandler;

	// 列表选中的selectId
	private long selectedId;

	// 列表选中的position
	private long selectedPosition;

	/**
	 * Passed to SysMessageBaseAdapter with the message_item layout; these are keys of each row
	 * map.
	 */
	private String[] flag = new String[] { "has_read", "title", "digest",
			"release_time", "release_user", "release_organ" };

	/**
	 * After init, every change clears and refills this same object or removes from it, then
	 * notifies the adapter; it is never reassigned outside init.
	 */
	private List<Map<String, String>> list = new ArrayList<Map<String, String>>();

	/**
	 * Shared by every query; each query path calls clear() first and then sets only the fields it
	 * needs.
	 */
	private QueryForm form = new QueryForm();

	private App app;

	public static boolean isdel = false ;
	
	/**
	 * Inflates only when a container is given; with a null container this returns null and init
	 * never runs, so every view field stays null.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = null;
		if (container != null) {
			view = inflater.inflate(R.layout.message, null); // 加载布局
			this.view = view;
			currentActivity = getActivity();
			init(view);
		}
		return view;
	}

	protected void init(View view) {
		app = (App) currentActivity.getApplication();
		msgService = new SysMessageService(app);
		// Must run before the listeners below are attached, because it looks up the buttons, edit
		// field and list view that they use.
		initMenu(view);
		pop = new MessagePop(currentActivity, R.id.message_root);
		form.setAgentCode(app.getAgent().getAgentCode());
		// This first load filters only by agent code; it is the one place the list field is
		// reassigned, before the adapter is built on it.
		list = msgService.querySysMessage(form);
		messageAdapter = new SysMessageBaseAdapter(currentActivity, list,
				R.layout.message_item, flag);
		messageList.setAdapter(messageAdapter);

		// 通过handler响应事件
		mHandler = new Handler(){
			public void handleMessage(Message msg){
				switch(msg.what){
				case 0:
					messageAdapter.notifyDataSetChanged();
					break;
				case 1:
					//删除Dialog
					showDeleteDialog(selectedId,selectedPosition);
					break;
				default:
					break;
				}
			}
		};
		// 选中未读单选按钮时加载未读消息
		unReadBut.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if (unReadBut.isChecked()) {
					String keyWord = keyWordsEdit.getText().toString();
					checkRead("N", keyWord);
				}
			}
		});
		readBut.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (readBut.isChecked()) {
					String keyWord = keyWordsEdit.getText().toString();
					checkRead("Y", keyWord);
				}

			}
		});
		allBut.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (allBut.isChecked()) {
					String keyWord = keyWordsEdit.getText().toString();
					checkRead("Q", keyWord);
				}

			}
		});
		// 控制删除已读按钮
		clearRead.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				showDeleteAllDialog();
			}
		});
		// 查询按钮
		searchBut.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String keyWord = keyWordsEdit.getText().toString();
				search(keyWord);
				messageAdapter.notifyDataSetChanged();
			}
		});

		messageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// List positions are one ahead of list indexes, so position 0 is ignored and
				// position p uses row p-1; tapping position 3 opens row 2.
				if (arg2 - 1 < 0) {
					return;
				}
				// 选中当前点击的item
				messageAdapter.setSelectItem(arg2 - 1);
				// 修改已读状态
				String id = list.get(arg2 - 1).get("id");
				// The row map is set to read before the service update, so the redrawn row shows
				// as read at once.
				list.get(arg2 - 1).put("has_read", "Y");
				messageAdapter.notifyDataSetChanged();
				msgService.updateStatus2Readed(id);
				LogUtils.logDebug(SysMessageFragment.class,
						(String) list.get(arg2 - 1).get("title") + "--"
								+ (arg2 - 1));
				// 跳转到内容的界面
				Intent intent = new Intent(currentActivity,SysMessageContentAcitvity.class);
				intent.putExtra("ID", id);
				// 跳转到内容界面
				startActivityForResult(intent, 1);
			}
		});

		// x and y keep the ACTION_DOWN point across calls so the later ACTION_UP can be compared
		// with it.
		messageList.setOnTouchListener(new View.OnTouchListener() {

			float x = 0;

			float y = 0;

			float ux = 0;

			float uy = 0;

			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					x = event.getX();
					y = event.getY();
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					ux = event.getX();
					uy = event.getY();
					int downPosition = messageList.pointToPosition((int) x,
							(int) y);
					int upPosition = messageList.pointToPosition((int) ux,
							(int) uy);
					// 同一行内横向滑动时弹出删除菜单
					if ((downPosition == upPosition) && Math.abs(x - ux) > 10) {
						// pointToPosition gives a negative value when the point is on no row;
						// returning true then consumes the up event.
						if (downPosition < 0) {
							return true;
						}
						// The same one-position shift as item clicks, with a bound check so a
						// position past the last row is ignored.
						if (list != null && downPosition - 1 >= 0
								&& list.size() > downPosition - 1) {
							messageAdapter.setSelectItem(downPosition - 1);
							messageAdapter.notifyDataSetChanged();
							// Long.valueOf throws NumberFormatException when the row has no "id"
							// or it is not numeric.
							selectedId = Long.valueOf(list.get(downPosition - 1)
									.get("id"));
							selectedPosition = downPosition - 1;
							// Both selected values are stored before the popup opens, because the
							// handler reads them when the popup sends message 1.
							pop.showAsDropDown(messageList, mHandler, x, y);
						}
						// Returning false leaves the up event to the list view's own handling.
						return false;
					}

				}
				return false;
			}

		});

		Bundle extras = getArguments();
		if(extras != null){
			String loadNotReadMsg = extras.getString("loadNotReadMsg") ;
			// Checking the unread button fires its listener, which loads unread messages with the
			// current keyword.
			if(isNotNull(loadNotReadMsg) && "loadNotReadMsg".equals(loadNotReadMsg)){
				unReadBut.setChecked(true);
			}
		}
	}

	/**
	 * 展示确认删除已读消息Dialog
	 * 
	 */
	public void showDeleteAllDialog() {
		final AlertDialog dlg = new AlertDialog.Builder(currentActivity)
				.create();
		// show() runs before the window content is replaced, because AlertDialog builds its own
		// content when first shown and would cover the custom layout.
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.message_dialog);
		TextView textView = (TextView) window
				.findViewById(R.id.message_dialog_centerText);
		TextView taxtViewTitle = (TextView) window
				.findViewById(R.id.message_dialog_title);
		taxtViewTitle.setText(PopupDialogMessageCst.CLEAR_MESSAGE_HASREAD);
		textView.setText("确定清空所有已读短消息？");
		Button ok = (Button) window.findViewById(R.id.message_dialog_ok);
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				msgService.deleteReadedMsgs();
				form.clear();
				list.clear();
				// After read messages are deleted, only unread ones are queried back, so the list
				// matches the unread button checked below.
				form.setHasRead("N");
				list.addAll(msgService.querySysMessage(form));
				mHandler.sendEmptyMessage(0);
				// Checking unread fires its listener, which runs checkRead and loads the list
				// again, this time with the keyword.
				unReadBut.setChecked(true);
				readBut.setChecked(false);
				allBut.setChecked(false);
				dlg.cancel();
			}
		});
		Button cancel = (Button) window.findViewById(R.id.message_dialog_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dlg.cancel();
			}
		});
	}

	/**
	 * 展示确认删除短信息Dialog
	 * 
	 * @param sqlId
	 * @param listId
	 */
	public void showDeleteDialog(final long sqlId, final long listId) {
		final AlertDialog dlg = new AlertDialog.Builder(currentActivity)
				.create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.message_dialog);
		TextView textView = (TextView) window
				.findViewById(R.id.message_dialog_centerText);
		TextView textViewtitle = (TextView) window
				.findViewById(R.id.message_dialog_title);
		textViewtitle.setText(PopupDialogMessageCst.DELETE_MESSAGE);
		textView.setText("确定删除这条短消息？");
		Button ok = (Button) window.findViewById(R.id.message_dialog_ok);
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 删除list中的选中item
				list.remove((int) listId);
				// 删除系统消息
				msgService.delMessage(sqlId);
				// 通知list刷新
				mHandler.sendEmptyMessage(0);

				dlg.cancel();
			}
		});

		Button cancel = (Button) window.findViewById(R.id.message_dialog_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.cancel();
			}
		});
	}

	/**
	 * 根据是否已读进行list加载的数据
	 * 
	 * @param hasReaded
	 * @param keyWord
	 */
	private void checkRead(String hasReaded, String keyWord) {
		// Each call replaces the msgService field with a new instance.
		App app = (App) currentActivity.getApplication();
		msgService = new SysMessageService(app);
		form.clear();
		list.clear();
		form.setKey(keyWord);
		form.setHasRead(hasReaded);
		LogUtils.logDebug(getClass(), "返回的list" + list);
		list.addAll(msgService.querySysMessage(form));
		messageAdapter.notifyDataSetChanged();
	}

	/**
	 * 初始化控件对象,并添加相应的事件
	 * 
	 * @param view
	 */
	private void initMenu(View view) {
		keyWordsEdit = (EditText) view.findViewById(R.id.message_skyWordEdit);
		unReadBut = (RadioButton) view.findViewById(R.id.message_Rd1);
		readBut = (RadioButton) view.findViewById(R.id.message_Rd2);
		allBut = (RadioButton) view.findViewById(R.id.message_Rd3);
		clearRead = (Button) view.findViewById(R.id.message_clearMessage);
		searchBut = (Button) view.findViewById(R.id.message_searchBut);
		messageList = (PullListView) view.findViewById(R.id.message_listView);
		messageList.setIsTop(false);
		messageList.setonRefreshListener(new PullListView.OnRefreshListener() {
			@Override
			public void onRefresh(final boolean isTop) {
				// doInBackground only waits one second; the query itself runs in onPostExecute.
				new AsyncTask<Void, Void, Void>() {
					@Override
					protected Void doInBackground(Void... params) {
						try {
							Thread.sleep(1000);
						} catch (Exception e) {
							e.printStackTrace();
						}
						return null;
					}
					@Override
					protected void onPostExecute(Void result) {
						// The list the adapter shows is changed on the UI thread, then the adapter is
						// notified.
						if (isTop) {
							LogUtils.logDebug(getClass(),"执行到了滑动加载下滑");
							scroll("DOWN") ;
						} else {
							LogUtils.logDebug(getClass(),"执行到了滑动加载上滑");
							scroll("UP") ;
						}
						messageAdapter.notifyDataSetChanged();
						// Called after the adapter is notified, so the list stops its refresh
						// state with the new rows in place.
						messageList.onRefreshComplete();
					}
				}.execute();
			}
		});
	}

	/**
	 * 根据滑动加载加载数据
	 * @param scrollWay
	 */
	private void scroll(String scrollWay){
		String keyWord = keyWordsEdit.getText().toString();
		// Anchor time: "UP" uses the last row's receive_time, "DOWN" the first row's; an empty
		// list leaves it null.
		String receiveTime = null ;
		if(list!= null && !list.isEmpty()){
			if("UP".equals(scrollWay))
				receiveTime = list.get(list.size()-1).get("receive_time");
			else 
				receiveTime = list.get(0).get("receive_time");
		}
		form.clear();
		form.setKey(keyWord);
		form.setScollWay(scrollWay);
		form.setReceiveTime(receiveTime);
		// Keeps the current radio filter: unread "N", read "Y", otherwise "Q".
		if (unReadBut.isChecked()) {
			form.setHasRead("N");
		} else if (readBut.isChecked()) {
			form.setHasRead("Y");
		} else {
			form.setHasRead("Q");
		}
		List<Map<String, String>> queryList = msgService.querySysMessage(form) ;
		// "UP" appends the new rows after the old ones; "DOWN" puts them first, e.g. old [C,D] and
		// new [A,B] give [A,B,C,D].
		if("UP".equals(scrollWay))
			list.addAll(queryList);
		else {
			// Adds to the list the service returned, so that list must accept additions.
			queryList.addAll(list);
			list.clear();
			list.addAll(queryList);
		}
	}
	/**
	 * 搜索功能，用于根据查询条件进行查询list中的item显示
	 * @param keyWord
	 */
	private void search(String keyWord) {
		// Replaces the list with rows for the keyword and the checked filter; the caller notifies
		// the adapter afterwards.
		form.clear();
		form.setKey(keyWord);
		if (unReadBut.isChecked()) {
			form.setHasRead("N");
		} else if (readBut.isChecked()) {
			form.setHasRead("Y");
		} else {
			form.setHasRead("Q");
		}
		list.clear();
		list.addAll(msgService.querySysMessage(form));
	}

}
