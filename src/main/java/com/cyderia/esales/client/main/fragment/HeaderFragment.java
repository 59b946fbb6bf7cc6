/*
 * Builds the side menu and header buttons of the main screen and swaps the page shown in the
 * R.id.main_center container. The menu groups and children come from the login record saved in
 * SharedPreferences, and the first four characters of the agent's organ id choose which menu table
 * is used. A menu click passes its label text to showDetails, which calls one show* method, and
 * each show* method calls commitFragment. showFragment is the entry point for any fragment: it
 * first moves the menu highlight through getFragment or getFragmentTianjin into
 * showSelectedBackgroup, then commits. preShowId, preGroupPosition and the adapter's previous
 * group and child positions are shared by all of these and decide which backgrounds get reset.
 * onCreateView must run first, because the other public methods use menu, view, sysMessage and
 * headerMessage.
 */
package com.cyderia.esales.client.main.fragment;

import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ExpandableListView.OnGroupExpandListener;
import android.widget.RadioButton;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.cyderia.esales.client.App;
import com.cyderia.esales.client.ESalesActivity;
import com.cyderia.esales.client.GenericFragment;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.analysis.fragment.AnalysisGalleryListFragment;
import com.cyderia.esales.client.analysis.fragment.AnalysisManagementFragment;
import com.cyderia.esales.client.analysis.fragment.ComplexCharMap;
import com.cyderia.esales.client.analysis.fragment.RecommendInsuranceFragment;
import com.cyderia.esales.client.analysis.fragment.children_edu.ChildEducationChartFragment;
import com.cyderia.esales.client.analysis.fragment.children_edu.ChildEducationFragment;
import com.cyderia.esales.client.analysis.fragment.children_edu.ChildEducationPreparedFragment;
import com.cyderia.esales.client.analysis.fragment.family_ensure.EnsureAchartMap;
import com.cyderia.esales.client.analysis.fragment.family_ensure.FamilyEnsureFragment_1;
import com.cyderia.esales.client.analysis.fragment.family_ensure.FamilyEnsureFragment_2;
import com.cyderia.esales.client.analysis.fragment.family_ensure.FamilyEnsureFragment_3;
import com.cyderia.esales.client.analysis.fragment.family_ensure.FamilyEnsureFragment_4;
import com.cyderia.esales.client.analysis.fragment.family_ensure.FamilyEnsureFragment_page1;
import com.cyderia.esales.client.analysis.fragment.family_ensure.FamilyEnsureFragment_page2;
import com.cyderia.esales.client.analysis.fragment.family_ensure.FamilyEnsureFragment_page3;
import com.cyderia.esales.client.analysis.fragment.family_ensure.FamilyEnsureFragment_page4;
import com.cyderia.esales.client.analysis.fragment.medical.MedicalChartFragment;
import com.cyderia.esales.client.analysis.fragment.medical.MedicalCridicalHasPrepareFragment;
import com.cyderia.esales.client.analysis.fragment.medical.MedicalCridicalShouldPrepareFragment;
import com.cyderia.esales.client.analysis.fragment.medical.MedicalNormalHasPrepareFragment;
import com.cyderia.esales.client.analysis.fragment.medical.MedicalNormalShouldPrepareFragment;
import com.cyderia.esales.client.analysis.fragment.retire.RetireChartFragment;
import com.cyderia.esales.client.analysis.fragment.retire.RetirePartnerHasPreparedFragment;
import com.cyderia.esales.client.analysis.fragment.retire.RetirePartnerShouldPrepareFragment;
import com.cyderia.esales.client.analysis.fragment.retire.RetireSelfHasPreparedFragment;
import com.cyderia.esales.client.analysis.fragment.retire.RetireSelfShouldPrepareFragment;
import com.cyderia.esales.client.apply.fragment.ApplyUncommittedFragment;
import com.cyderia.esales.client.apply.fragment.CardActivateFragment;
import com.cyderia.esales.client.apply.fragment.PolicySubmitedFragment;
import com.cyderia.esales.client.communication.fragment.SysMessageFragment;
import com.cyderia.esales.client.customer.fragment.CustomerManageFragment;
import com.cyderia.esales.client.knowledge.fragment.KnowledgeFragment;
import com.cyderia.esales.client.login.model.Agent;
import com.cyderia.esales.client.login.response.LoginResponse;
import com.cyderia.esales.client.main.ExpandableListAdapter;
import com.cyderia.esales.client.news.fragment.NewsCenterFragment;
import com.cyderia.esales.client.proposal.fragment.ProposalDesignFragment;
import com.cyderia.esales.client.proposal.fragment.ProposalManagementFragment;
import com.cyderia.esales.client.pub.utils.JsonUtils;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.schedule.fragment.CommissionDetailsFragment;
import com.cyderia.esales.client.schedule.fragment.ScheduleFragment;
import com.cyderia.esales.client.schedule.fragment.ScheduleReviewFragment;
import com.cyderia.esales.client.tools.fragment.ToolsFragment;
import com.cyderia.esales.client.uploadproposal.fragment.UploadProposalFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: HeaderFragment
 * @Description: 系统顶部布局界面
 */
public class HeaderFragment extends GenericFragment {

	/**
	 * Map key for a group's label in groupData; the adapter binds it to R.id.esales_menu_parent.
	 */
	private static final String NAME = "NAME";
	/**
	 * Created in setExAdapter; it also keeps the previously selected group and child positions
	 * that the click handlers read and update.
	 */
	private ExpandableListAdapter mAdapter;
	/**
	 * The four drawables are selected/default backgrounds: the menu_01/menu_02 pair for groups and
	 * the menu_item_02/menu_item_01 pair for children.
	 */
	private Drawable mMenuBackGroundDefaunt;
	private Drawable mMenuBackGroundSelect;
	private Drawable mMenuItemBackGroundDefaut;
	private Drawable mMenuItemBackGroundSelect;
	private ExpandableListView menu;
	/**
	 * Trimmed label of the page last shown; showDetails skips navigation when the new label equals
	 * it.
	 */
	private String preShowId = "a";
	/**
	 * Holds the untrimmed label. Child labels are padded with spaces in setExAdapter, so they
	 * never equal the trimmed preShowId, and clicking the same child again reloads its page;
	 * unpadded group labels are deduplicated.
	 */
	private String currentId = "b";
	/**
	 * Index of the currently expanded group, or -1 for none; the expand handler and
	 * showSelectedBackgroup collapse it when another group opens.
	 */
	private int preGroupPosition = -1;
	private RadioButton sysMessage;
	private TextView headerMessage;// Header中不可用时的提示text
	/**
	 * Set by setExAdapter only when a logged-in agent is found; stays null otherwise, which makes
	 * showFragment use the default mapping.
	 */
	private String organId = null;// 机构id
	/**
	 * Root view is kept so commitFragment and setMenuUneable can look up the header radio buttons
	 * later.
	 */
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.header, null);
		mMenuBackGroundDefaunt = getResources().getDrawable(R.drawable.menu_02);
		mMenuBackGroundSelect = getResources().getDrawable(R.drawable.menu_01);
		mMenuItemBackGroundSelect = getResources().getDrawable(R.drawable.menu_item_02);
		mMenuItemBackGroundDefaut = getResources().getDrawable(R.drawable.menu_item_01);
		menu = (ExpandableListView) view.findViewById(R.id.main_menu);
		// The adapter must exist before the next line, which highlights group 0 through it.
		setExAdapter(menu);
		// Marks group 0 as selected in both the adapter and preGroupPosition, so the first click
		// on another group resets this background.
		mAdapter.getGroupView(0, false, null, null).setBackgroundDrawable(mMenuBackGroundSelect);
		mAdapter.setmPreGroupPosition(0);
		preGroupPosition = 0;
		// Keeps at most one group expanded: opening a different group collapses the one recorded
		// in preGroupPosition.
		menu.setOnGroupExpandListener(new OnGroupExpandListener() {
			public void onGroupExpand(int groupPosition) {
				menu.setSelected(true);
				if (preGroupPosition != -1) {
					if (preGroupPosition != groupPosition) {
						// 如果两次所点击的不是同一个group 然后再进行收缩
						menu.collapseGroup(preGroupPosition);
					}
				}
				preGroupPosition = groupPosition;
			}
		});
		// Returning true consumes the click, so the list does not toggle the group by itself;
		// expandGroup is called explicitly, and a group click therefore never collapses its group.
		menu.setOnGroupClickListener(new OnGroupClickListener() {
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				TextView parentTx = (TextView) v.findViewById(R.id.esales_menu_parent);
				if (parentTx != null) {
					String tag = parentTx.getText().toString();
					// Only these three group labels navigate on a group click; any other group
					// only expands.
					if (tag.equals("客户管理") || tag.equals("主页") || tag.equals("上传建议书")) {
						showDetails(parentTx.getText().toString());
					}
				}
				menu.expandGroup(groupPosition);// 展开被选的group
				// When the selection moves to another group, the old group's background and the
				// old child's background both go back to default.
				if (mAdapter.getmPreGroupPosition() != groupPosition) {
					// 都不是同一个group传入
					if (mAdapter.preGroupView() != null) {
						// 设置上次被选择的group
						mAdapter.preGroupView().setBackgroundDrawable(mMenuBackGroundDefaunt);
					}
					if (mAdapter.getmPreGroupPosition() != groupPosition) {
						if (mAdapter.preChildView() != null) {
							// 改变了group 之前所选的Child 背景改变书
							mAdapter.preChildView().setBackgroundDrawable(mMenuItemBackGroundDefaut);
						}
					}
				}
				// The clicked group is highlighted and recorded as the adapter's selected group,
				// even if it was already selected.
				v.setBackgroundDrawable(mMenuBackGroundSelect);
				mAdapter.setmPreGroupPosition(groupPosition);
				preGroupPosition = groupPosition;
				return true;
			}
		});
		// Navigates by the child's label text, which carries the five leading spaces added in
		// setExAdapter; showDetails trims them before matching.
		menu.setOnChildClickListener(new OnChildClickListener() {
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
				long id) {

				TextView itemId = (TextView) v.findViewById(R.id.esales_child_name);
				if (itemId != null) {
					LogUtils.logError("tag", itemId.getText().toString());
					showDetails(itemId.getText().toString());
					// The previous child is reset only when the selection moves; clicking the same
					// child in the same group keeps its highlight. The group position was already
					// updated by the group click handler.
					if (mAdapter.getmPreChildPosition() != childPosition
						|| mAdapter.getmPreGroupPosition() != groupPosition) {
						// 如果是同一个Child 再次单击 就不再换背景
						if (mAdapter.preChildView() != null) {
							mAdapter.preChildView().setBackgroundDrawable(mMenuItemBackGroundDefaut);
						}
					}
					// Only the child position is stored here; the adapter's group position still
					// comes from the last group click.
					mAdapter.setmPreChildPosition(childPosition);
					v.setBackgroundDrawable(mMenuItemBackGroundSelect);
				}
				return false;
			}
		});
		// All four header buttons share ButListener, which dispatches on the view id.
		view.findViewById(R.id.header_knowledge).setOnClickListener(new ButListener());
		view.findViewById(R.id.header_news).setOnClickListener(new ButListener());
		view.findViewById(R.id.header_3).setOnClickListener(new ButListener());
		sysMessage = (RadioButton) view.findViewById(R.id.header_communication);
		sysMessage.setOnClickListener(new ButListener());
		headerMessage = (TextView) view.findViewById(R.id.header_message);
		// Default text of the lock notice; it becomes visible only through setMenuUneable(false).
		headerMessage
				.setText("您有重要资料需要更新，系统菜单锁定，更新后才能使用。请手动点击下方红色按钮后，在弹出的窗口中选择\"数据下载\"，开始更新，谢谢");
		return view;
	}

	/**
	 * Each header button opens a new fragment through showFragment, so the menu highlight is
	 * cleared first; these types match no branch in getFragment or getFragmentTianjin.
	 */
	private class ButListener implements OnClickListener {
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.header_knowledge :
					showFragment(new KnowledgeFragment());
					break;
				case R.id.header_news :
					showFragment(new NewsCenterFragment());
					break;
				case R.id.header_3 :
					showFragment(new ToolsFragment());
					break;
				case R.id.header_communication :
					showFragment(new SysMessageFragment());
					break;
			}
		}
	}

	/**
	 * Sends the fragment to the activity's handler and also replaces the center container here.
	 * getActivity() must be an ESalesActivity or the cast throws.
	 */
	private void commitFragment(GenericFragment fragment) {
		LogUtils.logDebug(ESalesActivity.class, fragment);
		ESalesActivity activity = (ESalesActivity) getActivity();
		// The fragment goes in obj with what 3; any change must be made together with the handler
		// in ESalesActivity that reads this message.
		Message message = new Message();
		message.obj = fragment;
		message.what = 3;
		activity.handler.sendMessage(message);

		// Unchecks every header radio button except the one whose fragment type is being shown, so
		// a menu page leaves all four unchecked.
		if (!(fragment instanceof KnowledgeFragment)) {
			((RadioButton) view.findViewById(R.id.header_knowledge)).setChecked(false);
		}
		if (!(fragment instanceof NewsCenterFragment)) {
			((RadioButton) view.findViewById(R.id.header_news)).setChecked(false);
		}
		if (!(fragment instanceof ToolsFragment))
			((RadioButton) view.findViewById(R.id.header_3)).setChecked(false);
		if (!(fragment instanceof SysMessageFragment))
			((RadioButton) view.findViewById(R.id.header_communication)).setChecked(false);
		// replace removes whatever fragment is in main_center; the fade transition is only visual.
		FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.main_center, fragment);
		fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		fragmentTransaction.commit();
	}

	/**
	 * Dispatches a menu label to its page. For example, a group click on "主页" gives s = "主页"; if
	 * preShowId differs, showMainPageF runs, and preShowId becomes "主页", so a second click on that
	 * group does nothing.
	 */
	public void showDetails(String itemId) {
		if (itemId != null) {
			currentId = itemId;
			String s = itemId.trim();
			if (!currentId.equals(preShowId)) {

				// MENU_TAG[0] and MENU_TAG[1] are tested with separate ifs before the else-if
				// chain that starts at MENU_TAG[2]; a label matches at most one entry.
				if (Menus.MENU_TAG[0].equals(s))
					showAnalysisDesign();
				if (Menus.MENU_TAG[1].equals(s))
					showAnalysisManagement();

				if (Menus.MENU_TAG[2].equals(s))
					showProposalDesign();
				else if (Menus.MENU_TAG[3].equals(s))
					showProposalManagement();
				else if (Menus.MENU_TAG[4].equals(s)) {
					showApplyUncommitFragment();
				} else if (Menus.MENU_TAG[5].equals(s))
					showPolicySubmitedFragment();

				else if (Menus.MENU_TAG[6].equals(s)) {
					showScheduleFragment();
				} else if (Menus.MENU_TAG[7].equals(s)) {
					showScheduleReviewFragment();
				} else if (Menus.MENU_TAG[8].equals(s)) {
					showCardActivateFragment();
				} else if (Menus.MENU_TAG[9].equals(s)) {
					showCommissionFragment();
				} else if ("客户管理".equals(s))
					showCustomerF();
				else if ("主页".equals(s))
					showMainPageF();
				else if ("上传建议书".equals(s))
					PreservationServices();
			}
			// preShowId is updated even when no label matched, so an unknown label also blocks an
			// immediate repeat of itself.
			preShowId = s;
		}
	}

	/**
	 * Finds the group whose label equals tag exactly and the child whose trimmed label equals
	 * childTag, then collapses the old group, expands the new one and moves both highlights. An
	 * empty tag finds no group, so position stays -1 and the else branch clears all highlights.
	 */
	private void showSelectedBackgroup(String childTag, String tag) {
		int position = -1;
		int childposition = -1;
		for (int i = 0; i < mAdapter.getGroupCount(); i++) {
			String ptag = ((TextView) mAdapter.getGroupView(i, false, null, null)
					.findViewById(R.id.esales_menu_parent)).getText().toString();
			if (ptag.toString().equals(tag))
				position = i;
			// childposition keeps the last match found across all groups, and it is later applied
			// to the group at position.
			for (int j = 0; j < mAdapter.getChildrenCount(i); j++) {
				String ctag = ((TextView) mAdapter.getChildView(i, j, false, null, null)
						.findViewById(R.id.esales_child_name)).getText().toString();
				LogUtils.logDebug("frist  page  ", "position:" + position + "  ctag:" + ctag + "  childTag:"
					+ childTag);
				LogUtils.logDebug("frist  page  ", childTag + "childTag==" + (ctag.equals(childTag))
					+ "=ctag.equals(childTag)");
				// Child labels carry leading spaces, so they are trimmed before comparing; with
				// childTag empty, only a blank child label would match.
				if (ctag != null && ctag.trim().equals(childTag)) {
					childposition = j;
				}
			}
		}
		menu.setSelected(true);
		// With position -1 this always collapses the open group, so an unrelated page leaves the
		// menu fully collapsed.
		if (preGroupPosition != -1) {
			if (preGroupPosition != position) {
				// 如果两次所点击的不是同一个group 然后再进行收缩
				menu.collapseGroup(preGroupPosition);
			}
		}
		LogUtils.logDebug("frist  page  ", position + "position==" + childposition + "===childposition");
		if (position > -1) {
			menu.expandGroup(position);// 展开被选的group
			// The adapter's previous group position may be -1 after an earlier unmatched call, so
			// it is checked before use.
			if (mAdapter.getmPreGroupPosition() > -1)
				mAdapter.getGroupView(mAdapter.getmPreGroupPosition(), false, null, null)
						.setBackgroundDrawable(mMenuBackGroundDefaunt);
			mAdapter.getGroupView(position, false, null, null).setBackgroundDrawable(mMenuBackGroundSelect);
			// The bounds check drops a stale child index: if the previous group has 2 children and
			// the stored child position is 3, no reset is attempted.
			if (mAdapter.getmPreGroupPosition() > -1 && mAdapter.getmPreChildPosition() > -1
				&& mAdapter.getmPreChildPosition() < mAdapter.getChildrenCount(mAdapter.getmPreGroupPosition()))
				mAdapter.getChildView(mAdapter.getmPreGroupPosition(), mAdapter.getmPreChildPosition(), false, null,
					null).setBackgroundDrawable(mMenuItemBackGroundDefaut);
			if (childposition > -1)
				mAdapter.getChildView(position, childposition, false, null, null).setBackgroundDrawable(
					mMenuItemBackGroundSelect);
			// childposition may be -1, meaning no child is highlighted in the new group.
			mAdapter.setmPreChildPosition(childposition);
			mAdapter.setmPreGroupPosition(position);
		} else {
			// No group matched: old highlights are cleared and both adapter positions become -1.
			if (mAdapter.getmPreGroupPosition() > -1) {
				mAdapter.getGroupView(mAdapter.getmPreGroupPosition(), false, null, null).setBackgroundDrawable(
					mMenuBackGroundDefaunt);
				if (mAdapter.getmPreChildPosition() > -1
					&& mAdapter.getmPreChildPosition() < mAdapter.getChildrenCount(mAdapter.getmPreGroupPosition()))
					mAdapter.getChildView(mAdapter.getmPreGroupPosition(), mAdapter.getmPreChildPosition(), false,
						null, null).setBackgroundDrawable(mMenuItemBackGroundDefaut);
			}
			mAdapter.setmPreChildPosition(childposition);
			mAdapter.setmPreGroupPosition(position);
		}
		// After an unmatched call this is -1, so the next expand collapses nothing.
		preGroupPosition = position;
	}

	/**
	 * Public entry used by the header buttons and by other screens. Organ id "8612" selects the
	 * MenusTianjin mapping; any other value, including null, uses the Menus mapping.
	 */
	public void showFragment(GenericFragment fragment) {
		if ("8612".equals(organId)) {
			getFragmentTianjin(fragment);
		} else {
			getFragment(fragment);
		}
		LogUtils.logDebug("headerFragment==showFragment", fragment);
		commitFragment(fragment);
	}

	private void showAnalysisManagement() {
		commitFragment(AnalysisManagementFragment.newInstance());
	}

	private void showAnalysisDesign() {
		// Resets the static App.analysisVO before the analysis gallery is opened from the menu.
		App.analysisVO = null;
		commitFragment(AnalysisGalleryListFragment.newInstance());
	}

	private void showProposalDesign() {
		commitFragment(ProposalDesignFragment.newInstance(null, 0));
	}

	private void showScheduleFragment() {
		commitFragment(ScheduleFragment.newInstance());
	}

	private void showScheduleReviewFragment() {
		commitFragment(ScheduleReviewFragment.newInstance());
	}

	private void showCommissionFragment() {
		commitFragment(CommissionDetailsFragment.newInstance());
	}

	private void showProposalManagement() {
		commitFragment(ProposalManagementFragment.newInstance());
	}

	private void showApplyUncommitFragment() {
		commitFragment(ApplyUncommittedFragment.newInstance());
	}

	private void showCardActivateFragment() {
		commitFragment(CardActivateFragment.newInstance());
	}

	private void showPolicySubmitedFragment() {
		commitFragment(PolicySubmitedFragment.newInstance());
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	// 显示主页面
	public void showMainPageF() {
		commitFragment(EsalesMainPageF.newInstance());
	}

	/**
	 * 进入保费服务（此处就是上传建议书）
	 */
	public void PreservationServices() {
		commitFragment(UploadProposalFragment.newInstance());
	}

	// 显示客户管理页面
	private void showCustomerF() {
		commitFragment(CustomerManageFragment.newInstance());
	}

	/**
	 * Fills the menu from the saved login record. Without "login_tag", or with no agent or agent
	 * code, both lists stay empty and the menu shows nothing. A non-null organ id with at least
	 * four characters is needed for substring(0, 4).
	 */
	private void setExAdapter(ExpandableListView exView) {
		List<Map<String, Object>> groupData = new ArrayList<Map<String, Object>>();
		List<List<Map<String, Object>>> childData = new ArrayList<List<Map<String, Object>>>();
		SharedPreferences loginsp = getActivity().getSharedPreferences("login", Context.MODE_PRIVATE);
		if (loginsp.contains("login_tag")) {
			Agent user = loadAgent(loginsp);
			if (user != null && user.getAgentCode() != null) {
				organId = user.getOrganId().toString().substring(0, 4);
				// Three layouts: "8612" uses every MenusTianjin group; an organ id outside the
				// eleven listed codes gets Menus without its last group; the listed codes get
				// every Menus group. For example "8644" shows all groups, "8650" shows
				// PARENT.length - 1.
				if (organId.equals("8612")) {
					// Maps each group label to its String[] of child labels; every PARENT label
					// needs an entry, because values.length is read directly.
					Map<String, Object> map = MenusTianjin.getMap();
					for (int i = 0; i < MenusTianjin.PARENT.length; i++) {
						Map<String, Object> curGroupMap = new HashMap<String, Object>();
						curGroupMap.put(NAME, MenusTianjin.PARENT[i]);
						groupData.add(curGroupMap);
						String[] values = (String[]) map.get(MenusTianjin.PARENT[i]);
						List<Map<String, Object>> children = new ArrayList<Map<String, Object>>();
						for (int j = 0; j < values.length; j++) {
							Map<String, Object> curChildMap = new HashMap<String, Object>();
							children.add(curChildMap);
							// The five-space indent is part of the label text, which is why
							// showDetails and showSelectedBackgroup trim before matching.
							curChildMap.put("child_name", "     " + values[j]);
						}
						childData.add(children);
					}
				} else if (!organId.equals("8613") && !organId.equals("8692") && !organId.equals("8614")
					&& !organId.equals("8623") && !organId.equals("8633") && !organId.equals("8637")
					&& !organId.equals("8641") && !organId.equals("8642") && !organId.equals("8651")
					&& !organId.equals("8644") && !organId.equals("8615")) {
					// 以上机构之外不显示最后一个菜单
					Map<String, Object> map = Menus.getMap();
					// The loop bound drops the last group in Menus.PARENT for these organ ids.
					for (int i = 0; i < Menus.PARENT.length - 1; i++) {
						Map<String, Object> curGroupMap = new HashMap<String, Object>();
						curGroupMap.put(NAME, Menus.PARENT[i]);
						groupData.add(curGroupMap);
						String[] values = (String[]) map.get(Menus.PARENT[i]);
						List<Map<String, Object>> children = new ArrayList<Map<String, Object>>();
						for (int j = 0; j < values.length; j++) {
							Map<String, Object> curChildMap = new HashMap<String, Object>();
							children.add(curChildMap);
							curChildMap.put("child_name", "     " + values[j]);
						}
						childData.add(children);
					}
				} else {
					Map<String, Object> map = Menus.getMap();
					for (int i = 0; i < Menus.PARENT.length; i++) {
						Map<String, Object> curGroupMap = new HashMap<String, Object>();
						curGroupMap.put(NAME, Menus.PARENT[i]);
						groupData.add(curGroupMap);
						String[] values = (String[]) map.get(Menus.PARENT[i]);
						List<Map<String, Object>> children = new ArrayList<Map<String, Object>>();
						for (int j = 0; j < values.length; j++) {
							Map<String, Object> curChildMap = new HashMap<String, Object>();
							children.add(curChildMap);
							curChildMap.put("child_name", "     " + values[j]);
						}
						childData.add(children);
					}
				}
			}
		}
		// The from/to arrays bind NAME to the group TextView and "child_name" to the child
		// TextView.
		mAdapter = new ExpandableListAdapter(getActivity(), groupData, R.layout.esales_menu_parent_item,
			new String[]{NAME}, new int[]{R.id.esales_menu_parent}, childData, R.layout.esales_menu_child_item,
			new String[]{"child_name"}, new int[]{R.id.esales_child_name});
		exView.setAdapter(mAdapter);
	}

	/**
	 * Opens the system message page with a "loadNotReadMsg" argument through commitFragment
	 * directly, so the menu highlight is left as it was.
	 */
	public void showNotReadSysMessages() {
		SysMessageFragment fragment = new SysMessageFragment();
		Bundle arg = new Bundle();
		arg.putString("loadNotReadMsg", "loadNotReadMsg");
		fragment.setArguments(arg);
		commitFragment(fragment);
		// commitFragment does not uncheck header_communication for a SysMessageFragment, and this
		// call checks it explicitly.
		sysMessage.setChecked(true);
	}

	/**
	 * 设置该界面的menu是否可用
	 * 
	 */
	public void setMenuUneable(boolean isEnabled) {
		// true enables the menu and all four header buttons and hides the lock notice; false
		// disables them and shows the notice.
		menu.setEnabled(isEnabled);
		view.findViewById(R.id.header_knowledge).setEnabled(isEnabled);
		view.findViewById(R.id.header_news).setEnabled(isEnabled);
		view.findViewById(R.id.header_3).setEnabled(isEnabled);
		sysMessage.setEnabled(isEnabled);
		if (!isEnabled)
			headerMessage.setVisibility(View.VISIBLE);
		else
			headerMessage.setVisibility(View.GONE);

	}

	public void setHeaderMessageText(String msg) {
		// Replaces the lock notice text; visibility is controlled only by setMenuUneable.
		headerMessage.setText(msg);
	}

	/**
	 * 统计模块
	 */
	@Override
	public void onResume() {
		super.onResume();
		// StatService.onResume here pairs with StatService.onPause in onPause to record this
		// page's visible time.
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	// 获取登录人信息
	private Agent loadAgent(SharedPreferences loginsp) {
		// Returns null when no login string is stored, when it fails isNotNull, or when it parses
		// to a null LoginResponse.
		Agent agent = null;
		// 查看本地存放的用户登录返回信息
		String agentInfo = loginsp.getString("login_tag", "");
		if (isNotNull(agentInfo)) {
			LogUtils.logDebug("LoginActivity loadAgent method>>", "from SharedPreferences agent string is >>>"
				+ agentInfo);
			// 解析本地存放的登录用户信息
			LoginResponse loginResponse = (LoginResponse) JsonUtils.json2Obj(LoginResponse.class, agentInfo);
			if (loginResponse != null) {
				agent = loginResponse.getAgentInfo();
			}
		}
		return agent;
	}

	/**
	 * Translates a fragment type into the group and child labels to highlight, then sets preShowId
	 * to the group label, so clicking that group next does not reload it. Example: EsalesMainPageF
	 * highlights MenusTianjin.PARENT[0] with no child.
	 */
	private void getFragmentTianjin(GenericFragment fragment) {
		if (fragment instanceof EsalesMainPageF) {
			showSelectedBackgroup("", MenusTianjin.PARENT[0]);
			preShowId = MenusTianjin.PARENT[0];
		} else if (fragment instanceof AnalysisGalleryListFragment) {
			showSelectedBackgroup(MenusTianjin.MENU_TAG[0], MenusTianjin.PARENT[1]);
			preShowId = MenusTianjin.PARENT[1];
		} else if (fragment instanceof AnalysisManagementFragment) {
			showSelectedBackgroup(MenusTianjin.MENU_TAG[1], MenusTianjin.PARENT[1]);
			preShowId = MenusTianjin.PARENT[1];
		} else if (fragment instanceof CustomerManageFragment) {
			showSelectedBackgroup("", MenusTianjin.PARENT[2]);
			preShowId = MenusTianjin.PARENT[2];
		} else if (fragment instanceof ProposalDesignFragment) {
			showSelectedBackgroup(MenusTianjin.MENU_TAG[2], MenusTianjin.PARENT[3]);
			preShowId = MenusTianjin.PARENT[3];
		} else if (fragment instanceof ProposalManagementFragment) {
			showSelectedBackgroup(MenusTianjin.MENU_TAG[3], MenusTianjin.PARENT[3]);
			preShowId = MenusTianjin.PARENT[3];
		} else if (fragment instanceof ApplyUncommittedFragment) {
			showSelectedBackgroup(MenusTianjin.MENU_TAG[4], MenusTianjin.PARENT[4]);
			preShowId = MenusTianjin.PARENT[4];
		} else if (fragment instanceof PolicySubmitedFragment) {
			showSelectedBackgroup(MenusTianjin.MENU_TAG[5], MenusTianjin.PARENT[4]);
			preShowId = MenusTianjin.PARENT[4];
		} else if (fragment instanceof UploadProposalFragment) {
			// This branch uses Menus.PARENT[5] instead of a MenusTianjin entry.
			showSelectedBackgroup("", Menus.PARENT[5]);
			preShowId = Menus.PARENT[5];
		} else if (fragment instanceof ScheduleFragment) {
			showSelectedBackgroup(MenusTianjin.MENU_TAG[6], MenusTianjin.PARENT[5]);
			preShowId = MenusTianjin.PARENT[5];
		} else if (fragment instanceof ScheduleReviewFragment) {
			showSelectedBackgroup(MenusTianjin.MENU_TAG[7], MenusTianjin.PARENT[5]);
			preShowId = MenusTianjin.PARENT[5];
		} else if (fragment instanceof CommissionDetailsFragment) {
			showSelectedBackgroup(MenusTianjin.MENU_TAG[9], MenusTianjin.PARENT[5]);
			preShowId = MenusTianjin.PARENT[5];
		} else if (fragment instanceof ComplexCharMap || fragment instanceof AnalysisGalleryListFragment
			|| fragment instanceof FamilyEnsureFragment_1 || fragment instanceof FamilyEnsureFragment_2
			|| fragment instanceof FamilyEnsureFragment_3 || fragment instanceof FamilyEnsureFragment_4
			|| fragment instanceof FamilyEnsureFragment_page1 || fragment instanceof FamilyEnsureFragment_page2
			|| fragment instanceof FamilyEnsureFragment_page3 || fragment instanceof FamilyEnsureFragment_page4
			|| fragment instanceof EnsureAchartMap || fragment instanceof ChildEducationChartFragment
			|| fragment instanceof ChildEducationFragment || fragment instanceof ChildEducationPreparedFragment
			|| fragment instanceof AnalysisGalleryListFragment || fragment instanceof MedicalChartFragment
			|| fragment instanceof MedicalCridicalHasPrepareFragment
			|| fragment instanceof MedicalCridicalShouldPrepareFragment
			|| fragment instanceof MedicalNormalHasPrepareFragment
			|| fragment instanceof MedicalNormalShouldPrepareFragment
			|| fragment instanceof RecommendInsuranceFragment
			|| fragment instanceof RetirePartnerHasPreparedFragment
			|| fragment instanceof RetirePartnerShouldPrepareFragment
			|| fragment instanceof RetireSelfHasPreparedFragment
			|| fragment instanceof RetireSelfShouldPrepareFragment || fragment instanceof RetireChartFragment) {
			showSelectedBackgroup(MenusTianjin.MENU_TAG[0], MenusTianjin.PARENT[1]);
			preShowId = MenusTianjin.PARENT[1];
		} else {
			// Fragments outside the menu clear the highlight, and the empty preShowId lets any
			// next menu label navigate.
			preShowId = "";
			showSelectedBackgroup("", "");
		}
	}

	/**
	 * Same mapping as getFragmentTianjin, but indexed into Menus; here the analysis screens
	 * highlight under Menus.PARENT[1], the same group used for CustomerManageFragment.
	 */
	private void getFragment(GenericFragment fragment) {
		if (fragment instanceof EsalesMainPageF) {
			showSelectedBackgroup("", Menus.PARENT[0]);
			preShowId = Menus.PARENT[0];
		} else if (fragment instanceof CustomerManageFragment) {
			showSelectedBackgroup("", Menus.PARENT[1]);
			preShowId = Menus.PARENT[1];
		} else if (fragment instanceof UploadProposalFragment) {
			showSelectedBackgroup("", Menus.PARENT[5]);
			preShowId = Menus.PARENT[5];
		} else if (fragment instanceof ProposalDesignFragment) {
			showSelectedBackgroup(Menus.MENU_TAG[2], Menus.PARENT[2]);
			preShowId = Menus.PARENT[2];
		} else if (fragment instanceof ProposalManagementFragment) {
			showSelectedBackgroup(Menus.MENU_TAG[3], Menus.PARENT[2]);
			preShowId = Menus.PARENT[2];
		} else if (fragment instanceof ApplyUncommittedFragment) {
			showSelectedBackgroup(Menus.MENU_TAG[4], Menus.PARENT[3]);
			preShowId = Menus.PARENT[3];
		} else if (fragment instanceof PolicySubmitedFragment) {
			showSelectedBackgroup(Menus.MENU_TAG[5], Menus.PARENT[3]);
			preShowId = Menus.PARENT[3];
		} else if (fragment instanceof ScheduleFragment) {
			showSelectedBackgroup(Menus.MENU_TAG[6], Menus.PARENT[4]);
			preShowId = Menus.PARENT[4];
		} else if (fragment instanceof ScheduleReviewFragment) {
			showSelectedBackgroup(Menus.MENU_TAG[7], Menus.PARENT[4]);
			preShowId = Menus.PARENT[4];
		} else if (fragment instanceof CommissionDetailsFragment) {
			showSelectedBackgroup(Menus.MENU_TAG[9], Menus.PARENT[4]);
			preShowId = Menus.PARENT[4];
		} else if (fragment instanceof ComplexCharMap || fragment instanceof AnalysisGalleryListFragment
			|| fragment instanceof FamilyEnsureFragment_1 || fragment instanceof FamilyEnsureFragment_2
			|| fragment instanceof FamilyEnsureFragment_3 || fragment instanceof FamilyEnsureFragment_4
			|| fragment instanceof FamilyEnsureFragment_page1 || fragment instanceof FamilyEnsureFragment_page2
			|| fragment instanceof FamilyEnsureFragment_page3 || fragment instanceof FamilyEnsureFragment_page4
			|| fragment instanceof EnsureAchartMap || fragment instanceof ChildEducationChartFragment
			|| fragment instanceof ChildEducationFragment || fragment instanceof ChildEducationPreparedFragment
			|| fragment instanceof AnalysisGalleryListFragment || fragment instanceof MedicalChartFragment
			|| fragment instanceof MedicalCridicalHasPrepareFragment
			|| fragment instanceof MedicalCridicalShouldPrepareFragment
			|| fragment instanceof MedicalNormalHasPrepareFragment
			|| fragment instanceof MedicalNormalShouldPrepareFragment
			|| fragment instanceof RecommendInsuranceFragment
			|| fragment instanceof RetirePartnerHasPreparedFragment
			|| fragment instanceof RetirePartnerShouldPrepareFragment
			|| fragment instanceof RetireSelfHasPreparedFragment
			|| fragment instanceof RetireSelfShouldPrepareFragment || fragment instanceof RetireChartFragment) {
			showSelectedBackgroup(Menus.MENU_TAG[0], Menus.PARENT[1]);
			preShowId = Menus.PARENT[1];
		} else {
			// Unknown types, such as the header pages, clear every highlight and reset preShowId.
			preShowId = "";
			showSelectedBackgroup("", "");
		}
	}
}
