/*
 * Runs on a background thread to give the agent daily activity feedback. It first uses times
 * stored in the "schedule_file" preferences to decide whether to check for missing visit records.
 * Once at least 10 unanalysed visits exist, it compares proposal and policy counts from
 * JobActivityService against fixed ratios and shows a prompt for each. It then marks those
 * activities as analysed. Any analysis text it collected is published as a system message through
 * CommunicationCI and raised as a notification.
 */
package com.cyderia.esales.client.schedule.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyderia.esales.client.App;
import com.cyderia.esales.client.GenericActivity;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.communication.CommunicationCI;
import com.cyderia.esales.client.communication.model.SysMessage;
import com.cyderia.esales.client.pub.utils.DateUtils;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.obvivex.androidpn.Notifier;

public class AnalyseThread extends Thread {
	private static final String SYS_TITLE = "活动量分析提醒";
	private static final String SYS_USER = "民E天下";
	/**
	 * Supplies the preferences, the services' context, the on-screen prompts and the App that
	 * holds the logged-in agent.
	 */
	private GenericActivity activity;

	public AnalyseThread(GenericActivity activity) {
		this.activity = activity;
	}

	public void run() {
		LogUtils.logDebug(this.getClass(), "判断分析执行的位置执行到了run方法里面");
		try {
			
			// content collects only the ratio analysis texts; the missing-record reminder is never
			// added, so on its own it produces no system message.
			String content = "",date ="";
			boolean isFlag = false;
			SharedPreferences sp = this.activity.getSharedPreferences(
					"schedule_file", Context.MODE_PRIVATE);
			date = sp.getString("schedule_login", "");
			// An empty value means no time was ever stored, so the check runs; otherwise it runs
			// only when calInterval in "D" units is at least 1.
			if (date.equals("")) {
				isFlag = true;//拜访记录提醒判断
			} else if (DateUtils.calInterval(DateUtils.parseDate(date,"yyyy-MM-dd HH:mm:ss"),DateUtils.getCurrentDate(), "D") >= 1) {
				isFlag = true;
			}
			if (isFlag) {
				JobRecordService jobRecordService = new JobRecordService(
						activity,false);
				// A true result from date() for today's formatted date is the only case that shows
				// the reminder.
				if (jobRecordService.date(DateUtils.formatDate(DateUtils
						.getCurrentDate()))) {
					activity.showMessage("schedule_login","您连续两天没有拜访记录，成功之道，贵在坚持，请补齐哦……",
							R.drawable.bq_01, R.raw.bq12, 1, "D");
					// Pauses this worker thread for five seconds before the analysis prompts can
					// follow.
					sleep(5000);
				}
			}
			
			
			JobActivityService jobActivityService = new JobActivityService(activity);	
			long visitCount = jobActivityService.getVisitCount();
			LogUtils.logDebug(this.getClass(), "第一个if   ====visitCount=====:"+visitCount);
			// With fewer than 10 unanalysed visits nothing is analysed and no flags change, so the
			// counts keep building until a later run.
			if(visitCount>=10){

				// Resets isFlag and applies the same once-per-interval rule, this time keyed on
				// "visit_proposal_analyse".
				isFlag = false;
				date = sp.getString("visit_proposal_analyse", "");
				if (date.equals("")) {
					isFlag = true;
				} else if (DateUtils.calInterval(DateUtils.parseDate(date,"yyyy-MM-dd HH:mm:ss"),DateUtils.getCurrentDate(), "D") >= 1) {
					isFlag = true;
				}
				if(isFlag){

					LogUtils.logDebug(this.getClass(), "第一个if   ====visitCount=====333");
					long sendProposalCount = jobActivityService.getSendProposalCount();
					
					long sendPolicyCount = jobActivityService.getSendPolicyCount();
					// visitCount is at least 10 here, so the divisor is never zero; for example 4
					// proposals over 10 visits gives 0.4.
					double rateVisitProposal = new Double(sendProposalCount)/new Double(visitCount);
					double rateProposalPolicy = 0;
					LogUtils.logDebug(this.getClass(), "第一个if里面的   ====visitCount=====:"+visitCount
							+"------sendProposalCount-----"+sendProposalCount+"-------sendPolicyCount--------"+sendPolicyCount);
					// With no proposals the policy ratio stays 0, avoiding a division by zero.
					if(sendProposalCount != 0){
						rateProposalPolicy = new Double(sendPolicyCount) / new Double(sendProposalCount);
					}
					
					// The three bands [0.3, 0.6), below 0.3 and 0.6 or above cover every ratio, so
					// one prompt is always shown; 0.4 lands in this first band.
					if(rateVisitProposal>=0.3&&rateVisitProposal<0.6)
					{
						content = content
								+ "1、在寿险行业，平均每拜访10访，应递送3份建议书，您已高于行业平均水平，加油！";
						this.activity.showMessage("visit_proposal_analyse",
								"在寿险行业，平均每拜访10访，应递送3份建议书，您已高于行业平均水平，加油！",
								R.drawable.bq_01, R.raw.bq01, 1, "D");
					}
					else if(rateVisitProposal<0.3)
					{
						content = content
								+ "1、在寿险行业，平均每拜访10访，应递送3份建议书，您目前建议书递送不足3份，要在准主顾的筛选、需求分析、切入产品上多加训练哦！";
						this.activity.showMessage("visit_proposal_analyse",
								"在寿险行业，平均每拜访10访，应递送3份建议书，您目前建议书递送不足3份，要在准主顾的筛选、需求分析、切入产品上多加训练哦！",
								R.drawable.bq_01, R.raw.bq11, 1, "D");
						
					}
					else if(rateVisitProposal>=0.6)
					{
						LogUtils.logDebug(this.getClass(), "zhixingdao  le  cichu  ,jianyishu ");
						content = content
								+ "1、在寿险行业，平均每拜访10访，应递送3份建议书，您目前建议书递送远远超过平均值，请检测是否做好需求分析了？";
						this.activity.showMessage("visit_proposal_analyse",
								"在寿险行业，平均每拜访10访，应递送3份建议书，您目前建议书递送远远超过平均值，请检测是否做好需求分析了？",
								R.drawable.bq_01, R.raw.bq12, 1, "D");
					
					}
					// content is never empty from here on, which guarantees a system message
					// whenever the analysis ran.
					content = content + "\n";
				
					sleep(10000);
					// Policies with no proposals would leave the ratio at 0, so this case is
					// routed to the above-average prompt directly; for example 0 proposals and 2
					// policies.
					if(sendProposalCount ==0 && sendPolicyCount>0)
					{
						content = content
								+ "2、在寿险行业，平均每递送3份建议书，可签1张保单，您已高于行业平均水平，加油！";
						this.activity.showMessage("proposal_policy_analyse",
								"在寿险行业，平均每递送3份建议书，可签1张保单，您已高于行业平均水平，加油！",
								R.drawable.bq_01, R.raw.bq13, 1, "D");
					}
					else if(rateProposalPolicy >= 0.3333333333)
					{
						content = content
								+ "2、在寿险行业，平均每递送3份建议书，可签1张保单，您已高于行业平均水平，加油！";
						this.activity.showMessage("proposal_policy_analyse",
								"在寿险行业，平均每递送3份建议书，可签1张保单，您已高于行业平均水平，加油！",
								R.drawable.bq_01, R.raw.bq13, 1, "D");
					
					}
					
					else{
						// Below the ratio, a prompt appears only with more than 2 proposals; for
						// example 2 proposals and 0 policies shows nothing.
						if(sendProposalCount>2){
						content = content
								+ "在寿险行业，平均每递送3份建议书，可签1张保单，要加强产品讲解的技能哦！";
						this.activity.showMessage("proposal_policy_analyse",
								"在寿险行业，平均每递送3份建议书，可签1张保单，要加强产品讲解的技能哦！",
								R.drawable.bq_01, R.raw.bq14, 1, "D");
						}
					}
					// Runs whenever the analysis ran, so the next run counts only activities
					// recorded after this one.
					jobActivityService.updateAnalyseFlag();
				}
			}
			String message = content;

			if (message != null && !message.equals("")) {
				
				SysMessage sysMessage = new SysMessage();
				// The current millisecond time doubles as the message id.
				sysMessage.setId(System.currentTimeMillis());
				sysMessage.setAgentCode(((App)activity.getApplication()).getAgent().getAgentCode());
				sysMessage.setTitle(SYS_TITLE);
				
				sysMessage.setReleaseTime(DateUtils.formatDate(
						DateUtils.getCurrentDate(), "yyyy-MM-dd HH:mm:ss"));
				
				sysMessage.setReleaseUser(SYS_USER);
				sysMessage.setMessageReceiveDate(DateUtils.formatDate(DateUtils.getCurrentDate(), "yyyy-MM-dd HH:mm:ss"));
				sysMessage.setReleaseOrgan(SYS_USER);
				// The digest is the first 20 characters, or the whole text if it is shorter.
				int length = message.length() >= 20 ? 20 : message.length();
				sysMessage.setDigest(message.substring(0, length));
				sysMessage.setContent(message);
				
				CommunicationCI communicationCI = new CommunicationCI();
				communicationCI.releaseSysMessage(((App)activity.getApplication()), sysMessage);
				
				Notifier notifier = new Notifier(activity);
				notifier.notify(null, null, sysMessage.getTitle(), sysMessage.getDigest(), null, null);
				
			}

		} catch (Exception e) {
			// Every failure ends here, including an interrupted sleep, so the thread just logs and
			// stops.
			LogUtils.logError(this.getClass(), "活动量分析异常: " + e.getMessage());
			e.printStackTrace();
		}
	}
}
