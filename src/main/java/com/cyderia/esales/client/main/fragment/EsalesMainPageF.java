/*
 * Main page fragment that fills a header with the greeting, lunar date, organisation, channel,
 * licence notice and agent photo from the agent held by the App. Tapping the owner line opens the
 * company introduction, and inside a configured date range the congratulation window starts. Page
 * start and end are reported to StatService on resume and pause.
 */
package com.cyderia.esales.client.main.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.cyderia.esales.client.App;
import com.cyderia.esales.client.GenericFragment;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.main.CompanyIntroductionActivity;
import com.cyderia.esales.client.main.CongratulateActivity;
import com.cyderia.esales.client.pub.Env;
import com.cyderia.esales.client.pub.code.CodeTable;
import com.cyderia.esales.client.pub.utils.ChinesCalender;
import com.cyderia.esales.client.pub.utils.DateUtils;
import com.cyderia.esales.client.pub.utils.LogUtils;

import java.io.File;
import java.util.Date;

/**
 * E行销主界面<br>
 */
public class EsalesMainPageF extends GenericFragment {

    private TextView nameView;
    private TextView agentName;
    private App app;
    public static final String[] BRANCH1 = { "个人营销", "团险", "银行保险", "收展", "联办", "中介", "其他", "电销","综拓" };
    LinearLayout rootLayout;
    private TextView mainpage_orgnize;
    private TextView mainpage_channel;
    private TextView mainpage_owner;
    private TextView mainpage_licence;
    private ImageView agent_picture;

    /**
     * Takes no arguments; all state comes from the App when the view is created.
     */
    public static EsalesMainPageF newInstance() {

        EsalesMainPageF f = new EsalesMainPageF();
        return f;
    }

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = null;
		// With no container, no view is built and null is returned, so none of the view fields are
		// set.
		if (container != null) {
			view = inflater.inflate(R.layout.esales_mainpage, null);
			// Every agent value below comes through app.getAgent(), so an agent must be set before
			// this fragment is shown.
			app = (App) getActivity().getApplication();
			rootLayout = (LinearLayout) view.findViewById(R.id.mianpage_root);
			nameView = (TextView) view.findViewById(R.id.mainpage_name);
			agentName = (TextView) view.findViewById(R.id.agent_name);
			agentName.setText(app.getAgent().getAgentName() + "你好：");
			nameView.setText("欢迎登陆示例E行销客户端，今天是" + ChinesCalender.getLunar());
			mainpage_orgnize = (TextView) view.findViewById(R.id.mainpage_orgnize);
			mainpage_orgnize.setText("所属机构：" + app.getAgent().getOrganId());
			mainpage_channel = (TextView) view.findViewById(R.id.mainpage_channel);
			// Depends on app and mainpage_channel, which is why it comes after both are assigned.
			setBranchName();
			mainpage_owner = (TextView) view.findViewById(R.id.mainpage_owner);
			Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.header_message_anim);
			// The animated owner line is also the entry point to the company introduction.
			mainpage_owner.startAnimation(animation);
			mainpage_owner.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View paramView) {

					showConpanyIntro();
				}
			});

			mainpage_licence = (TextView) view.findViewById(R.id.mainpage_licence);
			String licence = "尊敬的客户：\n       " + app.getAgent().getAgentName()
					+ "是示例人寿保险股份有限公司的专业代理人，代理人工号" + app.getAgent().getAgentCode() + "，\n"
					+"持有中国保监会颁布的《保险代理人资格证》，他将为您提供以人寿保险为主的\n综合金融业务服务，如有需要可致电示例保险热线400-000-0000咨询。";
			// On screens wider than 1024 the same notice is wrapped at different points for longer
			// lines; at 1024 or less the first wording stays.
			if (app.getScreenWidth() > 1024) {
				LogUtils.logDebug(EsalesMainPageF.class, "app.getScreenWidth()>>"+app.getScreenWidth());
				licence = "尊敬的客户：\n       " + app.getAgent().getAgentName()
						+ "是示例人寿保险股份有限公司的专业代理人，代理人工号" + app.getAgent().getAgentCode() + "，持有中国保监会颁布的《保\n" +
						"险代理人资格证》，他将为您提供以人寿保险为主的综合金融业务服务，如有需要可致电示例保险热线400-000-0000\n" +
						"咨询。";
			}
			mainpage_licence.setText(licence);
			setAgentPic(view);
			// Runs last, after the view is filled, and may start another activity right away.
			this.showCongratulateActivity();
		}
		return view;
	}
    
    /**
     * Looks for the agent code plus _160.jpg in the picture directory, so code 1001 gives
     * 1001_160.jpg; a missing file falls back to the bundled default picture.
     */
    public void setAgentPic(View view) {
		agent_picture = (ImageView) view.findViewById(R.id.agent_picture);
		File file = new File(Env.GENT_PICTURE_PATH, app.getAgent().getAgentCode() + "_160.jpg");
		if (file.exists()) {
			agent_picture.setImageURI(Uri.fromFile(file));
		} else {
			agent_picture.setImageDrawable(getResources().getDrawable(R.drawable.default_agent_picture));
		}
	}

	/**
	 * Turns the agent's branch type code into its description from the branchtype code table.
	 */
	public void setBranchName() {

		String branchType = CodeTable.getCodeDescByCode(getActivity(), app.getAgent().getBranchType(), "branchtype");
		mainpage_channel.setText("所属渠道：" + branchType);
	}
	
	/**
	 * The range bounds come from string resources, so changing the dates needs no code change.
	 */
	private void showCongratulateActivity() {
		LogUtils.logError("showCongratulateActivity", "showCongratulateActivity");
		Date congratulateStart = DateUtils.parseDate(getResources().getString(R.string.congratulate_start));
		Date congratulateEnd = DateUtils.parseDate(getResources().getString(R.string.congratulate_end));
		Date currentDate = new Date();
		// Both bounds are exclusive, so nothing shows at exactly the start or end instant, and the
		// window opens every time the view is created inside the range.
		if (currentDate.before(congratulateEnd) && currentDate.after(congratulateStart)) {
			Intent intent = new Intent(getActivity(), CongratulateActivity.class);
			startActivity(intent);
			LogUtils.logError("showCongratulateActivity", "showCongratulateActivity>>>>>");
		}

	}
	
	private void showConpanyIntro() {

		Intent intent = new Intent(getActivity(), CompanyIntroductionActivity.class);
		// Measured size of the root's parent; it would be 0 before the first layout pass, and the
		// receiving activity subtracts 80 from the width.
		intent.putExtra("width", ((View) rootLayout.getParent()).getMeasuredWidth());
		intent.putExtra("height", ((View) rootLayout.getParent()).getMeasuredHeight());
		startActivity(intent);
	}

	@Override
	public void onResume() {

		super.onResume();
		// Paired with onPageEnd in onPause under the same class name, so each visible stretch is
		// reported as one page.
		StatService.onPageStart(getActivity(), this.getClass().getName());

	}

	@Override
	public void onPause() {

		super.onPause();
		StatService.onPageEnd(getActivity(), this.getClass().getName());
	}
}
