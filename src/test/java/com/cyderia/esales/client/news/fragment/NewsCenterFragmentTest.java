/*
 * Opens the news screen from the main screen's header button against the running server. It then
 * checks both what NewsService reads back from T_NEWS and the rows the news list shows. Company
 * news, type "01", is cleared first, so the counts reflect only this fetch.
 */
package com.cyderia.esales.client.news.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyderia.esales.client.ESalesActivity;
import com.cyderia.esales.client.JobScreens;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.news.service.NewsService;

import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.EsalesServer;

/**
 * The news screen from the header button: company news fetched by queryNews, stored in T_NEWS as
 * pinned and other items, and a tapped row opening its item.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsCenterFragmentTest {

	@BeforeClass
	public static void startServer() throws Exception {
		EsalesServer.ensureRunning();
	}

	@Test
	public void newsComeFromTheServerAreStoredAndATapOpensTheTappedItem() {
		ESalesActivity activity = JobScreens.mainScreen();
		NewsService newsService = new NewsService(activity);
		newsService.delData("01");

		activity.findViewById(R.id.header_news).performClick();
		JobScreens.settle();

		List<Map<String, String>> pinned = newsService.getNewsTop("01");
		assertEquals(1, pinned.size());
		assertEquals("公司新闻第11期", pinned.get(0).get("title"));
		List<Map<String, String>> others = newsService.getNews("01");
		assertEquals(10, others.size());
		assertEquals("公司新闻第10期", others.get(0).get("title"));

		// the first row is the list's pull-down hint; the pinned item comes next
		ListView list = (ListView) activity.findViewById(R.id.news_listView);
		ListAdapter adapter = list.getAdapter();
		// One hint row, one pinned item and ten others make 12 rows.
		assertEquals(1 + 11, adapter.getCount());
		// Position 2 is the first unpinned item, whose title the opened dialog must show.
		list.performItemClick(adapter.getView(2, null, list), 2, adapter.getItemId(2));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("公司新闻第10期",
				((TextView) dialog.getWindow().findViewById(R.id.news_content_title)).getText().toString());
	}
}
