/*
 * Helps the job screen tests drive the app the way an agent does. login must come first: it stores
 * the agent and sends every later AsyncTask to the shared paused executor. mainScreen starts the
 * activity offline, then puts the network back and forgets the services started so far. openMenu
 * taps an entry by its label. settle runs queued tasks and main-looper messages by turns until
 * neither has work left. texts and fillInsuranceDialog read and fill views by the same rules as
 * the agent's taps.
 */
package com.cyderia.esales.client;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyderia.esales.client.login.response.LoginResponse;
import com.cyderia.esales.client.product.model.Item;
import com.cyderia.esales.client.pub.utils.JsonUtils;
import com.cyderia.esales.client.pub.utils.PasswordEncoder;
import com.cyderia.esales.client.view.LinearLayoutItem;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * For the screen tests of the jobs: logs a stand-in agent in as LoginActivity stores it, opens the
 * main screen offline (so that its start-up calls stay out) and then goes online; AsyncTasks run on
 * a paused executor that {@link #settle()} drains together with the main looper.
 */
public class JobScreens {

	/**
	 * One executor is shared by every test; tasks wait in it until settle() calls runAll().
	 */
	public static final PausedExecutorService BACKGROUND = new PausedExecutorService();

	/** Stores the agent's login answer ("login_tag") and sets it on App. */
	public static App login(String agentCode, String password, String organId) {
		App app = (App) RuntimeEnvironment.getApplication();
		String json = "{errorCode:'200',agentInfo:{agentCode:'" + agentCode + "',agentName:'张三',password:'"
				+ PasswordEncoder.encode(password) + "',organId:'" + organId + "',branchType:'1'}}";
		app.getSharedPreferences("login", 0).edit().putString("login_tag", json).commit();
		app.setAgent(((LoginResponse) JsonUtils.json2Obj(LoginResponse.class, json)).getAgentInfo());
		// From here on, every AsyncTask queues on BACKGROUND instead of running at once.
		ShadowPausedAsyncTask.overrideExecutor(BACKGROUND);
		return app;
	}

	/** The main screen of the agent 8611000001 (organ 86110100), online once it has started. */
	public static ESalesActivity mainScreen() {
		App app = login("8611000001", "111111", "86110100");
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Saves the current network so that it can be put back once start-up has run offline.
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		ESalesActivity activity = Robolectric.buildActivity(ESalesActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(cm).setActiveNetworkInfo(online);
		// Clears the services started during start-up, so a test only sees the ones its own taps
		// start.
		shadowOf(app).clearStartedServices();
		return activity;
	}

	/** Taps the menu entry with the given label, as the agent does, and returns the page shown. */
	public static android.app.Fragment openMenu(ESalesActivity activity, String label) {
		ExpandableListView menu = (ExpandableListView) activity.findViewById(R.id.main_menu);
		ExpandableListAdapter adapter = menu.getExpandableListAdapter();
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			// Each group view is built from the adapter rather than taken from the list's
			// children, so groups that are not on screen are found too.
			View group = adapter.getGroupView(g, false, null, menu);
			// The label is compared after trimming, and a group match is tried before that group's
			// children.
			if (label.equals(texts(group.findViewById(R.id.esales_menu_parent)).trim())) {
				// Clicks at the group's flat list position, as a real tap would, so the list's own
				// click handling runs.
				menu.performItemClick(group, menu.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g)),
						adapter.getGroupId(g));
				settle();
				return activity.getFragmentManager().findFragmentById(R.id.main_center);
			}
			for (int c = 0; c < adapter.getChildrenCount(g); c++) {
				View child = adapter.getChildView(g, c, false, null, menu);
				if (label.equals(texts(child.findViewById(R.id.esales_child_name)).trim())) {
					// The group is expanded first so that the child has a place in the flat list
					// before its position is asked for.
					menu.expandGroup(g);
					int flat = menu.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
					menu.performItemClick(child, flat, adapter.getChildId(g, c));
					settle();
					return activity.getFragmentManager().findFragmentById(R.id.main_center);
				}
			}
		}
		// An unknown label fails the test at once instead of returning a null page.
		throw new AssertionError("no menu entry " + label);
	}

	/** Runs queued AsyncTasks and main-looper messages until neither has more. */
	public static void settle() {
		// Idles the main looper, then runs every queued task, and repeats while any task ran: a
		// task's result posted to the main thread may queue another task. For example, A runs, its
		// result starts B, the next round runs B, and a round that runs nothing ends the loop.
		do {
			shadowOf(Looper.getMainLooper()).idle();
		} while (BACKGROUND.runAll() > 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** All texts under v, joined. */
	public static String texts(View v) {
		// A TextView gives just its text; a ViewGroup gives each child's text followed by '|', so
		// two labels "a" and "b" give "a|b|"; any other view gives "".
		if (v instanceof TextView) {
			return ((TextView) v).getText().toString();
		}
		StringBuilder sb = new StringBuilder();
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				sb.append(texts(((ViewGroup) v).getChildAt(i))).append('|');
			}
		}
		return sb.toString();
	}

	/** Takes the first option of each pick list left empty, types the amount, prices it and presses OK. */
	public static void fillInsuranceDialog(Dialog dialog, String amount) {
		ViewGroup rows = (ViewGroup) dialog.findViewById(R.id.insurance_dialog_linearLayout);
		for (int i = 0; i < rows.getChildCount(); i++) {
			LinearLayoutItem row = (LinearLayoutItem) rows.getChildAt(i);
			Spinner select = (Spinner) row.findViewById(R.id.view_item_spinner_select);
			// Moves the selection forward from the first option until the selected item is an
			// Item; a pick list already holding an Item is left as it is, and rows without a
			// spinner are skipped.
			for (int j = 0; select != null && !(select.getSelectedItem() instanceof Item); j++) {
				select.setSelection(j, false);
			}
			// Settles after each row, because a selection can change the rows that follow.
			settle();
			// Only the row named 基本保额 or 保额 gets the amount, and tapping its image starts the
			// pricing.
			if ("基本保额".equals(row.getAttribute().getName()) || "保额".equals(row.getAttribute().getName())) {
				((EditText) row.findViewById(R.id.view_item_edittext_edit)).setText(amount);
				row.findViewById(R.id.view_item_edittext_image).performClick();
			}
		}
		// OK is pressed only after every row is filled, then settle runs whatever the dialog
		// starts.
		dialog.findViewById(R.id.insurance_dialog_ok).performClick();
		settle();
	}
}
