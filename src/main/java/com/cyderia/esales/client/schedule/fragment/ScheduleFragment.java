/*
 * Runs the agent's daily work log screen: a header record (morning plan, afternoon plan,
 * briefings, approval opinion, state) with a table of activities, plus a second panel that
 * searches stored logs. setJobRecord loads the log for a date from JobRecordService and fills the
 * header and activity table. insertJob copies the widgets back and stores them. The commit button
 * also posts the record, its activities and linked customers to the server, then stores what comes
 * back and reloads. jobActivityList is the in-memory activity list shared by the table, the detail
 * screen's result, the Handler behind the modify/delete popup, and saving. position and isModify
 * carry the row being edited from the Handler to onActivityResult. The two panels are swapped with
 * a two-stage 3D rotation.
 */
package com.cyderia.esales.client.schedule.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.cyderia.esales.client.pub.Cst;
import com.cyderia.esales.client.App;
import com.cyderia.esales.client.ESalesActivity;
import com.cyderia.esales.client.GenericActivity;
import com.cyderia.esales.client.GenericFragment;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.customer.CustomerCI;
import com.cyderia.esales.client.customer.model.Customer;
import com.cyderia.esales.client.customer.model.CustomerFamily;
import com.cyderia.esales.client.login.model.Agent;
import com.cyderia.esales.client.news.service.Rotate3dAnimation;
import com.cyderia.esales.client.pub.RequestListener;
import com.cyderia.esales.client.pub.RequestTask;
import com.cyderia.esales.client.pub.net.PubURL;
import com.cyderia.esales.client.pub.service.SpinnerService;
import com.cyderia.esales.client.pub.utils.DateUtils;
import com.cyderia.esales.client.pub.utils.JsonUtils;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.schedule.activity.ScheduleDetailActivity;
import com.cyderia.esales.client.schedule.model.JobActivity;
import com.cyderia.esales.client.schedule.model.JobRecord;
import com.cyderia.esales.client.schedule.response.RecordResponse;
import com.cyderia.esales.client.schedule.service.AnalyseThread;
import com.cyderia.esales.client.schedule.service.JobRecordService;
import com.cyderia.esales.client.schedule.view.MultiChoiceSpinner;
import com.cyderia.esales.client.schedule.view.ScheduleTable;
import com.cyderia.esales.client.schedule.vo.ScheduleVO;
import com.cyderia.esales.client.view.DateDialog;
import com.cyderia.esales.client.view.ModifAndDeletePop;
import com.cyderia.esales.client.view.Spinner;
import com.cyderia.esales.client.view.table.OnTableClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Every widget field is assigned in initWidget during onCreateView, so the listeners, Handler and
 * helper methods below assume the view has been created.
 */
public class ScheduleFragment extends GenericFragment {
	private View view;
	private App app;
	private TextView dateTx, agentCode;
	private MultiChoiceSpinner visitContent;
	private EditText morningPlan, afternoonPlan, briefings,customerName, approveOpinion;
	private Spinner state;
	private TextView textCount;
	private  RelativeLayout scheduleAdd;
	private  LinearLayout scheduleQuery;
	private DateDialog dateDialog;
	private TextView startDate, endDate;
	private Button backButton, queryButton;
	private ScheduleTable sTable,queryTable;
	private SpinnerService spinnerService;
	/**
	 * enableOrDisable only acts when its flag differs from this value. That is why setJobRecord
	 * sets it to false before asking to enable. It also decides whether a gesture on an activity
	 * row opens the modify/delete popup.
	 */
	private boolean isEnable = true;// 判断编辑操作是否可用
	private JobRecord jobRecord = new JobRecord();
	private List<JobActivity> jobActivityList = new ArrayList<JobActivity>();
	/**
	 * Set both by the focus listener and by the text watchers. showPrompt compares it with the 20,
	 * 50 and 100 character thresholds.
	 */
	private int num = 0;// 当前输入的字数
	/**
	 * Set to true by the Handler before an existing row is opened for editing. onActivityResult
	 * then replaces the row at position instead of appending a new one, and resets the flag.
	 */
	private boolean isModify = false;
	/**
	 * Written by the Handler from msg.arg1 and read later by onActivityResult. It stays valid only
	 * while the list is not reordered in between.
	 */
	private int position;// 表示在集合中改变的位置
	private ModifAndDeletePop mdPop;
	/**
	 * Id of the last text box that gained focus. It stays 0 until one does, so showPrompt shows
	 * nothing before the first focus.
	 */
	private int viewId = 0;
	private JobRecordService recordService;

	/**
	 * Creates the fragment with no arguments; all state is built in onCreateView.
	 */
	public static ScheduleFragment newInstance() {
		ScheduleFragment f = new ScheduleFragment();
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// When container is null nothing is inflated, null is returned and the widget fields stay
		// unset.
		View v = null;
		if (container != null) {
			view = inflater.inflate(R.layout.schedule_main, null);
			super.view = view;
			initWidget(view);
			// The record date starts at today's date. setJobRecord(null) hands a null date to the
			// record service for the initial load.
			String currentDate = DateUtils.formatDate(DateUtils.getCurrentDate());
			dateTx.setText(currentDate);
			this.setJobRecord(null); 
			this.showMessage("schedule_main","成功从好的习惯开始，好的习惯从记录工作日志开始", R.drawable.bq_03, R.raw.bq01, 1, "D");
			v = view;
		}
		return v;
	}
	
	/**
	 * 初始化工作日志控件
	 * 
	 * @param parent
	 */
	private void initWidget(View parent) {
		// Helpers are built before the views that use them. The date dialog reports each chosen
		// date back through DateSetListener, keyed by the view id passed to show.
		visitContent = (MultiChoiceSpinner) parent.findViewById(R.id.schedule_query_visit_content);
		mdPop = new ModifAndDeletePop(getActivity(), "删除活动", "确定删除活动吗？");
		spinnerService = new SpinnerService(getActivity());
		app = (App) getActivity().getApplication();
		dateDialog = new DateDialog(getActivity());
		dateDialog.setListener(new DateSetListener());
		recordService = new JobRecordService(getActivity());
		dateTx = (TextView) parent.findViewById(R.id.schedule_recordDate);
		dateTx.setOnClickListener(new ViewClickListener());
		agentCode = (TextView) parent.findViewById(R.id.schedule_agentCode);
		Agent agent = app.getAgent();
		// If the application holds no agent, loadAgent is called. The next line then reads the
		// agent again, so it relies on loadAgent having set one.
		if (agent == null) {
			loadAgent();
		}
		agentCode.setText(app.getAgent().getAgentCode());
		morningPlan = (EditText) parent.findViewById(R.id.schedule_morningPlan);
		afternoonPlan = (EditText) parent.findViewById(R.id.schedule_afternoonPlan);
		briefings = (EditText) parent.findViewById(R.id.schedule_briefings);
		//给三个输入框设置焦点监听
		morningPlan.setOnFocusChangeListener(new editTextFocusChangeListener());
		afternoonPlan.setOnFocusChangeListener(new editTextFocusChangeListener());
		briefings.setOnFocusChangeListener(new editTextFocusChangeListener());
		textCount = (TextView) parent.findViewById(R.id.editText_count);
		approveOpinion = (EditText) parent.findViewById(R.id.schedule_approveOpinion);
		state = (Spinner) parent.findViewById(R.id.schedule_state);
		// The state spinner is filled from the "jobrecordstate" list and preselected to "01", the
		// same state setJobRecord gives a new record.
		spinnerService.setSpinnerContent(state, "jobrecordstate");
		state.setSelection("01");
		parent.findViewById(R.id.schedule_add).setOnClickListener(new ViewClickListener());
		parent.findViewById(R.id.schedule_save).setOnClickListener(new ViewClickListener());
		parent.findViewById(R.id.schedule_commit).setOnClickListener(new ViewClickListener());
		// sTable lists the current day's activities, and a scroll gesture on a row opens the
		// modify/delete popup. queryTable shows search results, and its listener ignores every
		// gesture.
		sTable = (ScheduleTable) parent.findViewById(R.id.schedule_table);
		sTable.setListener(new TableClickListener());
		queryTable = (ScheduleTable) parent.findViewById(R.id.schedule_table_query);
		queryTable.setListener(new TableClickListener1());
		customerName=(EditText) parent.findViewById(R.id.schedule_query_name);
		startDate = (TextView) parent.findViewById(R.id.schedule_start_date);
		startDate.setOnClickListener(new ViewClickListener());
		// The query range defaults to the first and last day of the current week.
		startDate.setText(DateUtils.getFirstDayOfWeek());
		endDate = (TextView) parent.findViewById(R.id.schedule_end_date);
		endDate.setText(DateUtils.getLastDayOfWeek());
		endDate.setOnClickListener(new ViewClickListener());
		scheduleQuery = (LinearLayout) parent.findViewById(R.id.schedule_query_root);
		scheduleAdd = (RelativeLayout) parent.findViewById(R.id.schedule_add_root);
		// Touching the add panel shows the prompt for the last focused box. Returning true
		// consumes the touch.
		scheduleAdd.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				showPrompt();
				return true;
			}
		});
		//给查询按钮添加监听
		parent.findViewById(R.id.schedule_query_query).setOnClickListener(new ViewClickListener());
		//返回按钮添加点击事件
		backButton=(Button) parent.findViewById(R.id.schedule_backButton);
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// rotation first turns the query panel from 0 to -90 degrees. It then shows the
				// add panel and turns it in from 90 to 0.
				rotation(0.0f, -90.0f, R.id.schedule_add_root);
				backButton.setVisibility(View.GONE);
			}
		});
		//查询按钮添加点击事件
		queryButton=(Button) parent.findViewById(R.id.schedule_queryButton);
		queryButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showPrompt();
				// The add panel turns from 0 to 90 degrees, then the query panel is shown and
				// turns in from -90 to 0.
				rotation(0.0f, 90.0f, R.id.schedule_query_root);
				backButton.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * 从本地查询
	 */
	private void setQueryTableAdapter(){
		// The query fields are checked against the XML validation rules, and only valid input
		// becomes SQL. A null result is treated as a missing data file and shown as a popup; an
		// empty list is still shown in the table.
		ScheduleVO vo = getScheduleVoObj();
		if (validate("validators/JobRecord-query-validation.xml", vo)) {
			String sql = recordService.getSql(vo);
			LogUtils.logDebug(ScheduleFragment.class, "delete:" + sql);
			List<Map<String, String>> fList = recordService.findJobRecordByRequirement(sql);
			if (fList != null) {
				// Every setAdapter call in this fragment sets isFrist to true first.
				queryTable.isFrist = true;
				queryTable.setAdapter(fList);
			}else{
				((ESalesActivity)getActivity()).startMessagePopupWindow(
						"请检查sdcard上的数据文件是否存在", 3);
			}
		}
	}
	
	/**
	 * 启动活动详情界面
	 */
	private void startScheduleDetailActivity(JobActivity job) {
		// A null job opens a blank detail screen for a new activity. Either way the result returns
		// to onActivityResult under REQUESTCODE_SCHEDULE.
		Intent intent = new Intent(getActivity(), ScheduleDetailActivity.class);
		if (job != null) {
			intent.putExtra("jobActivity", job);
		}
		startActivityForResult(intent, Cst.REQUESTCODE_SCHEDULE);
	}

	/**
	 * 获得查询的vo对象
	 * 
	 * @return
	 */
	private ScheduleVO getScheduleVoObj() {
		// The dates are taken as the displayed text. The visit content is the key of the
		// multi-choice spinner's selection.
		ScheduleVO vo = new ScheduleVO();
		String name = customerName.getText().toString();
		String sDate = startDate.getText().toString();
		String eDate = endDate.getText().toString();
		vo.setCustomerName(name);
		vo.setStartDate(sDate);
		vo.setEndDate(eDate);
		String key =visitContent.getSpinnerKey();
		vo.setVisitContent(key);
		return vo;
	}

	/**
	 * 设置工作日志表头所有的内容
	 * 
	 * @param recordDate
	 *            工作日志日期
	 */
	private void setJobRecord(String recordDate) {
		// Replaces the shared jobRecord. A date with no stored record gets a fresh record in state
		// "01".
		jobRecord = recordService.findJobRecord(recordDate);
		if (jobRecord == null) {
			LogUtils.logDebug(ScheduleFragment.class, "jobRecord is null ");
			jobRecord = new JobRecord();
			jobRecord.setState("01");
		}
		morningPlan.setText(jobRecord.getMorningPlan());
		afternoonPlan.setText(jobRecord.getAfternoonPlan());
		briefings.setText(jobRecord.getBriefings());
		approveOpinion.setText(jobRecord.getApproveOpinion());
		if (isNotNull(jobRecord.getState()))
			state.setSelection(jobRecord.getState());
		// State "03" or "04" locks the form. The "false" flag only takes effect while isEnable is
		// true, so a form that is already locked stays as it is.
		if (isNotNull(jobRecord.getState())
				&& (jobRecord.getState().equals("03") || jobRecord.getState().equals("04"))) {
			enableOrDisable("false");
		} else {
			// Forcing isEnable to false makes the enable branch run whatever the previous state
			// was. For example, after a locked date is shown and a date in state "01" is then
			// picked, the widgets become editable again.
			isEnable = false;
			enableOrDisable("");
		}
		
		String recordId = jobRecord.getId();
		// The activity list and table are replaced only when the service returns a list. On null
		// they keep their previous contents.
		List<JobActivity> existActivity = recordService.findJobActivityByRecordId(recordId);
		if (existActivity != null) {
			jobActivityList.clear();
			jobActivityList.addAll(existActivity);
			sTable.isFrist = true;
			sTable.setAdapter(recordService.obj2List(existActivity));
		}
	}

	/**
	 * 保存工作日志
	 * 
	 * @param isToast
	 *            是否提醒
	 */
	private void insertJob(boolean isToast) {
		// The current jobRecord keeps its id, so the store call below updates the same record when
		// one already exists.
		jobRecord.setRecordDate(dateTx.getText().toString());
		jobRecord.setAgentCode(agentCode.getText().toString());
		jobRecord.setMorningPlan(morningPlan.getText().toString());
		jobRecord.setAfternoonPlan(afternoonPlan.getText().toString());
		jobRecord.setBriefings(briefings.getText().toString());
		jobRecord.setApproveOpinion(approveOpinion.getText().toString());
		String key = getSpinnerKey(state);
		LogUtils.logDebug(ScheduleFragment.class, "spinner key >>>" +key);
		if (!isNotNull(key)) {
			jobRecord.setState(key);
		} else {
			jobRecord.setState("02");
		}
		// A non-empty returned id means the store succeeded. The activities are then read back
		// from storage so the list and table show the stored rows. isToast only controls the
		// result popup; commit passes false so that only the server's outcome is shown.
		String recordId = recordService.insertOrUpdate(jobRecord, jobActivityList);
		if (isNotNull(recordId)) {
			LogUtils.logDebug(ScheduleFragment.class, "isToalst  fff is  true?:"+isToast);
			if (isToast){
				LogUtils.logDebug(ScheduleFragment.class, "isToalst  is  true?:"+isToast);
				((ESalesActivity)getActivity()).startMessagePopupWindow(view.findViewById(R.id.schedule_commit),"更新成功", 2);
			}
			List<JobActivity> existActivity = recordService.findJobActivityByRecordId(recordId);
			jobActivityList.clear();
			jobActivityList.addAll(existActivity);
			sTable.isFrist = true;
			sTable.setAdapter(recordService.obj2List(existActivity));
		} else {
			if (isToast){
				((ESalesActivity)getActivity()).startMessagePopupWindow(view.findViewById(R.id.schedule_commit),"更新失败", 2);
			}
		}
	}

	/**
	 * 使界面可编辑和不可编辑保存工作日志变成不可用
	 */
	private void enableOrDisable(String flag) {
		// An empty flag means enable and any other flag means disable. Each branch runs only on a
		// real change of isEnable. The approval opinion, the state spinner and the record date are
		// never touched, so another date can still be picked while the form is locked.
		if (flag.equals("") && isEnable == false) {
			isEnable = true;
			view.findViewById(R.id.schedule_add).setEnabled(true);
			view.findViewById(R.id.schedule_save).setEnabled(true);
			view.findViewById(R.id.schedule_commit).setEnabled(true);
			agentCode.setEnabled(true);

			// Touch focus is restored together with enabled, so the boxes can take focus and input
			// again.
			morningPlan.setFocusableInTouchMode(true);
			afternoonPlan.setFocusableInTouchMode(true);
			briefings.setFocusableInTouchMode(true);
			morningPlan.setEnabled(true);
			afternoonPlan.setEnabled(true);
			briefings.setEnabled(true);
			sTable.setEnabled(true);

		} else if (isEnable == true) {
			isEnable = false;
			view.findViewById(R.id.schedule_add).setEnabled(false);
			view.findViewById(R.id.schedule_save).setEnabled(false);
			view.findViewById(R.id.schedule_commit).setEnabled(false);
			agentCode.setEnabled(false);
			morningPlan.setFocusableInTouchMode(false);
			morningPlan.setEnabled(false);
			afternoonPlan.setFocusableInTouchMode(false);
			afternoonPlan.setEnabled(false);
			briefings.setFocusableInTouchMode(false);
			briefings.setEnabled(false);
			sTable.setEnabled(false);

		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not checked. Any REQUESTCODE_SCHEDULE result that carries data is applied.
		super.onActivityResult(requestCode, resultCode, data);
		LogUtils.logDebug(ScheduleFragment.class, "onActivityResult");
		if (requestCode == Cst.REQUESTCODE_SCHEDULE && data != null) {
			JobActivity jobActivity = (JobActivity) data.getSerializableExtra("jobActivity");
			if (jobActivity != null) {
				LogUtils.logDebug(ScheduleFragment.class, "jobActivity.getId()" + jobActivity.getId());
				// An activity without an id has not been stored yet. It replaces the row at
				// position when editing, and otherwise it is appended.
				if (!isNotNull(jobActivity.getId())) {
					if (isModify) {
						jobActivityList.remove(position);
						jobActivityList.add(position, jobActivity);
						isModify = false;
					} else {
						jobActivityList.add(jobActivity);
					}
					LogUtils.logDebug(ScheduleFragment.class, jobActivityList.size());
				} else {
					// An activity that already has an id is always treated as an edit of the row
					// at position.
					jobActivityList.remove(position);
					jobActivityList.add(position, jobActivity);
					isModify = false;
				}
				sTable.isFrist = true;
				// Only the in-memory list and the table change here. Storage is updated on the
				// next save or commit.
				sTable.setAdapter((recordService.obj2List(jobActivityList)));
			}
		}
	}


	/**
	 * 匿名Handle内部类,Handle.what = 0:打开活动详情进行修改; Handle.what = 1:删除活动
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String itemId = (String) msg.obj;
			// position is kept in the field so that onActivityResult can put the edited activity
			// back in the same row.
			position = msg.arg1;
			LogUtils.logDebug(ScheduleFragment.class, "position" + position);
			if (msg.what == 0) {
				isModify = true;
				JobActivity job = jobActivityList.get(position);
				LogUtils.logDebug(ScheduleFragment.class, "job.getId()" + job.getId());
				startScheduleDetailActivity(job);
			} else if (msg.what == 1) {
				// 删除活动
				if (isNotNull(itemId)) {
					LogUtils.logDebug(ScheduleFragment.class, "jobActivity itemId " + itemId);
					// A stored activity is deleted from storage first. Its row is removed only
					// when the service returns 1, so a failed delete leaves the table unchanged.
					int flag = recordService.deleteJobActivityByJobActivityId(itemId);
					if (flag == 1) {
						setTableAdapter();
					}
				} else {
					// A row with no stored id exists only in memory, so it is simply removed from
					// the list.
					setTableAdapter();
					LogUtils.logDebug(ScheduleFragment.class, "itemId is null");
				}
			}
		}

		/**
		 * 删除活动在内存里的数据
		 */
		private void setTableAdapter() {
			// Removes by index, using the row saved from the message.
			jobActivityList.remove(position);
			sTable.isFrist = true;
			sTable.setAdapter(recordService.obj2List(jobActivityList));
		}
	};
	
	/**
	 * Stage one turns the panel being hidden from start to end over 800 ms, accelerating, around
	 * the center of scheduleAdd with depth 2000. The viewId parameter names the panel to show and
	 * shadows the field used by showPrompt.
	 */
	private void rotation(float start, float end, final int viewId) {
		final float centerX = (float) (scheduleAdd.getWidth() / 2.0);
		final float centerY = (float) (scheduleAdd.getHeight() / 2.0);
		final Rotate3dAnimation rotation = new Rotate3dAnimation(start, end, centerX, centerY, 2000.0f, true);
		rotation.setDuration(800);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				// 第一段旋转结束后，切换显示的界面并播放第二段旋转
				scheduleAdd.post(new Runnable() {

					@Override
					public void run() {
						if (viewId == R.id.schedule_add_root) {
							scheduleQuery.setVisibility(View.GONE);
							scheduleAdd.setVisibility(View.VISIBLE);
							Rotate3dAnimation rotatiomAnimation = new Rotate3dAnimation(90, 0, centerX, centerY, 2000.0f, false);
							rotatiomAnimation.setDuration(500);
							rotatiomAnimation.setInterpolator(new DecelerateInterpolator());
							scheduleAdd.startAnimation(rotatiomAnimation);
						}

						if (viewId == R.id.schedule_query_root) {
							scheduleAdd.setVisibility(View.GONE);
							scheduleQuery.setVisibility(View.VISIBLE);
							Rotate3dAnimation rotatiomAnimation = new Rotate3dAnimation(-90, 0, centerX, centerY, 2000.0f, false);
							rotatiomAnimation.setDuration(500);
							rotatiomAnimation.setInterpolator(new DecelerateInterpolator());
							scheduleQuery.startAnimation(rotatiomAnimation);
						}

					}
				});
			}
		});

		// Visibility is set before starting, so the panel being animated out is the one on screen
		// while stage one plays.
		if (viewId == R.id.schedule_query_root) {
			scheduleAdd.setVisibility(View.VISIBLE);
			scheduleQuery.setVisibility(View.GONE);
			scheduleAdd.startAnimation(rotation);
		} else if (viewId == R.id.schedule_add_root) {
			scheduleAdd.setVisibility(View.GONE);
			scheduleQuery.setVisibility(View.VISIBLE);
			scheduleQuery.startAnimation(rotation);
		}

	}

	/**
	 * 提示信息
	 */
	private void showPrompt() {
		// Picks the prompt from the last focused box. The plans prompt shows at 20 characters or
		// fewer. The briefings box has one message at 50 or fewer and another at 100 or more, so a
		// length of 75 shows nothing.
		switch (viewId) {
		case R.id.schedule_morningPlan:
			if(num<=20)
			this.showMessage("schedule_am_plan", "计划你的工作，工作你的计划，请详细记录，勤于计划，收获财富",
					R.drawable.bq_02, R.raw.bq02, 5, "S");
			break;
		case R.id.schedule_afternoonPlan:
			if(num<=20)
			this.showMessage("schedule_pm_plan", "计划你的工作，工作你的计划，请详细记录，勤于计划，收获财富",
					R.drawable.bq_02, R.raw.bq02, 5, "S");
			break;
		case R.id.schedule_briefings:
			if (num<=50) {
				this.showMessage("schedule_briefings","晨夕会议:\n点滴的收获累积起来等于成功，多记录些今日的收获吧",
						R.drawable.bq_02, R.raw.bq04, 5, "S");
			}
			if (num>=100) {
				this.showMessage("schedule_briefings", "晨夕会议:\n点滴的收获累积起来等于成功，今日的收获不少，持续加油哦",
										R.drawable.bq_03, R.raw.bq15, 5, "S");
			}
			break;
		default:
			break;
		}

	}
	/**
	 * 输入文字个数统计
	 */
	private class EditTextWordLimit implements TextWatcher
    {
		/**
		 * temp keeps the text object seen before the change. onTextChanged reads its length again
		 * to get the new count.
		 */
		private CharSequence temp; 
        @Override
        public void afterTextChanged(Editable s)
        {
        }
        
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
            temp = s;
            num = s.length();
            
        }
        
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {

            num = temp.length();
            textCount.setVisibility(View.VISIBLE);
            // The label shows the smallest tier that fits the count: 15 shows "/20", 40 shows
            // "/50", 80 shows "/100" and 250 shows "/300". Above 300 the label is not updated.
            if (num<=20) {
				textCount.setText("字数统计："+num+"/20");
			} else if(num<=50){
				textCount.setText("字数统计："+num+"/50");
			} else if(num>50&&num<=100){
				textCount.setText("字数统计："+num+"/100");
			} else if(num>100&&num<=300){
				textCount.setText("字数统计："+num+"/300");
			}

        }
    }
	/**
	 * When a box gains focus, watchers are attached to all three boxes, and the box's id and
	 * current length are recorded. When it loses focus, the counter is hidden and the prompt for
	 * the box just left is shown.
	 */
	private class editTextFocusChangeListener implements View.OnFocusChangeListener{

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			LogUtils.logDebug(getClass(), "点击了");
			if (hasFocus) {
				LogUtils.logDebug(getClass(), "设置了监听");
				morningPlan.addTextChangedListener(new EditTextWordLimit());
				afternoonPlan.addTextChangedListener(new EditTextWordLimit());
				briefings.addTextChangedListener(new EditTextWordLimit());
				viewId=v.getId();
				num=((EditText)v).getText().length();
				LogUtils.logDebug(ScheduleFragment.class,"得到的全局变量忠和的数字为"+num);
			} else {
				LogUtils.logDebug(getClass(), "取消了监听");
				morningPlan.removeTextChangedListener(new EditTextWordLimit());
				afternoonPlan.removeTextChangedListener(new EditTextWordLimit());
				briefings.removeTextChangedListener(new EditTextWordLimit());
				textCount.setVisibility(View.GONE);
				showPrompt();
			}
		}
		
	}
	/**
	 * One listener class serves every button and date label, dispatching on the clicked view's id.
	 */
	private class ViewClickListener implements View.OnClickListener {

		@Override
		public void onClick(View paramView) {
			switch (paramView.getId()) {
			case R.id.schedule_recordDate:
				dateDialog.show(R.id.schedule_recordDate);
				break;
			case R.id.schedule_add:
				showPrompt();
				isModify = false;
				startScheduleDetailActivity(null);
				break;
			case R.id.schedule_save:
				// The log is stored with a popup, then reloaded for the displayed date, so the
				// header and lock state match the stored record.
				showPrompt();
				insertJob(true);
				setJobRecord(dateTx.getText().toString());
				break;
			case R.id.schedule_commit:
				// The log is stored locally first without a popup. A log already in state "03" or
				// "04", or one with no activities, stops here and no request is sent.
				showPrompt();
				insertJob(false);
				if (jobRecord.getState() != null && (jobRecord.getState().equals("03") || jobRecord.getState().equals("04"))) {
					((ESalesActivity)getActivity()).startMessagePopupWindow( "工作日志不能重复提交", 2);
					break;
				}
				if (jobActivityList.isEmpty()) {
					((ESalesActivity)getActivity()).startMessagePopupWindow( paramView, "请填写活动记录", 2);
					break;
				}

				// A response with errorCode "200" counts as success. Any other response that has
				// error messages joins them with commas, so ["a","b"] becomes "a,b,". A null
				// response with no messages shows nothing.
				RequestTask requestTask = new RequestTask(getActivity(), new RequestListener() {
					@Override
					public void responseResult(String result) {
						LogUtils.logDebug(getClass(),  "----" + result);
						RecordResponse recordResponse = (RecordResponse) JsonUtils.json2Obj(RecordResponse.class,result);
						if (recordResponse != null && recordResponse.errorCode.equals("200")) {
							// recordResponse是服务器传过来的参数
							// 保存顾客和顾客连系人的信息
							CustomerCI customerCI = new CustomerCI(getActivity());
							if (recordResponse.customerList != null) {
								for (Customer customer : recordResponse.customerList) {
									customerCI.saveOrUpdateCustomerSystem(customer);
								}
							}

							if (recordResponse.customerFamilyList != null) {
								for (CustomerFamily customerFamily : recordResponse.customerFamilyList) {
									customerCI.saveOrUpdateCustomerFamilySystem(customerFamily);
								}
							}
							// 服务器传的保存了jobRecord
							if (recordResponse.jobRecord != null) {
								// The server's record replaces the local one. When none is
								// returned, the local record is kept, with its activity list
								// attached further below.
								jobRecord = recordResponse.jobRecord;
							}
							LogUtils.logDebug(getClass(),
									"----jobRecord =======================" + jobRecord.getState());
							// The record is stored with the activity list it carries, then
							// reloaded for the displayed date so the header and lock state reflect
							// the server's answer.
							recordService.insertOrUpdate(jobRecord, jobRecord.jobActivityList);
							setJobRecord(dateTx.getText().toString());// 设置表头
							((ESalesActivity)getActivity()).startMessagePopupWindow(view.findViewById(R.id.schedule_commit),"提交成功", 3);
						} else if (recordResponse != null && recordResponse.errorMessage != null) {
							 StringBuffer messages = new StringBuffer("");
							 for (String msg : recordResponse.errorMessage) {
								 messages.append(msg + ",");
							 }
							 ((ESalesActivity)getActivity()).startMessagePopupWindow(view.findViewById(R.id.schedule_commit), messages.toString(), 2);
					     }
					}

					@Override
					public void responseException(String errorMessage) {
						((ESalesActivity)getActivity()).startMessagePopupWindow(view.findViewById(R.id.schedule_commit),
									errorMessage, 2);
					}
				}, true, null, "");
				PubURL pubURl = new PubURL();
				Map<String, String> postData = new HashMap<String, String>();
				postData.put("method", "submitJobRecord");
				// The agent's code and password from the application are sent as post fields
				// alongside the method name.
				postData.put("agentCode", app.getAgent().getAgentCode());
				postData.put("pwd", app.getAgent().getPassword());

				// Attaching the list makes the activities part of the serialized jobRecord.
				jobRecord.jobActivityList = jobActivityList;
				// 从数据库查找与工作日志关联的顾客信息
				CustomerCI customerCI = new CustomerCI(getActivity());
				List<CustomerFamily> familyList = new ArrayList<CustomerFamily>();
				List<Customer> customerList = new ArrayList<Customer>();
				// Customers and family members linked to this record's id are looked up locally
				// and sent with it.
				familyList = customerCI.findCustomerFamilyRelationJobRecord(jobRecord.getId());
				customerList = customerCI.findCustomerListRelationJobRecord(jobRecord.getId());
				// If serialization fails, the trace is printed and the request is still sent with
				// whatever fields were already added.
				try {
					postData.put("customerList", JsonUtils.obj2Json(customerList));
					postData.put("customerFamilyList", JsonUtils.obj2Json(familyList));
					postData.put("jobRecord", JsonUtils.obj2Json(jobRecord));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// 要连接的URL
				pubURl.setUrl("http://esales.example:8080/sellController.do");
				pubURl.setPostData(postData);
				// The outcome arrives in the listener above, not in this method.
				requestTask.execute(pubURl);
				break;
			case R.id.schedule_start_date:
				dateDialog.show(R.id.schedule_start_date);
				break;
			case R.id.schedule_end_date:
				dateDialog.show(R.id.schedule_end_date);
				break;
			case R.id.schedule_query_query:
				setQueryTableAdapter();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * constant is the view id that was passed to dateDialog.show. Changing the record date reloads
	 * that day's log; changing a query date only updates its text.
	 */
	private class DateSetListener implements DateDialog.OnSetListener {

		@Override
		public void onSetDate(String date, int constant) {
			switch (constant) {
			case R.id.schedule_recordDate:
				dateTx.setText(date);
				ScheduleFragment.this.setJobRecord(date);
				break;
			case R.id.schedule_start_date:
				startDate.setText(date);
				break;
			case R.id.schedule_end_date:
				endDate.setText(date);
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Only the scroll gesture on an activity row does anything, and only while the form is
	 * editable. The Handler goes to the popup so that the user's choice returns as a message.
	 */
	private class TableClickListener implements OnTableClickListener {
		@Override
		public void onTableLongClick(View v, String id, int position) {

		}

		@Override
		public void onTableClick(View v, String id, int position) {

		}

		@Override
		public void onScrollListener(View v, String id, int position, float x, float y) {
			if (isEnable) {
				LogUtils.logDebug(ScheduleFragment.class, "id:" + id);
				mdPop.showAsDropDown(v, handler, id, position, x, y);
			}
		}
	}

	/**
	 * The query table's gestures all do nothing.
	 */
	private class TableClickListener1 implements OnTableClickListener {
		@Override
		public void onTableLongClick(View v, String id, int position) {

		}

		@Override
		public void onTableClick(View v, String id, int position) {

		}

		@Override
		public void onScrollListener(View v, String id, int position, float x, float y) {
		}
	}
	@Override
	public void onResume() {
		// A new AnalyseThread is started on every resume, before super.onResume. The page
		// statistics start and end calls are paired between onResume and onPause.
		AnalyseThread jobAnalyseThread = new AnalyseThread((GenericActivity) getActivity());
		jobAnalyseThread.start();

		super.onResume();
		StatService.onPageStart(getActivity(), getClass().getName());
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPageEnd(getActivity(), getClass().getName());
	}

}
