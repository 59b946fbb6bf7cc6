/*
 * Exercises NewsService on a plain Application with no screen. news() builds one item's JSON and
 * response() wraps top and other items into a NewsResponse. Each test stores that answer with
 * addData and reads it back through getNewsTop, getNews and getData. setUp deletes types "01" and
 * "03", so counts start from zero.
 */
package com.cyderia.esales.client.news.service;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.cyderia.esales.client.news.response.NewsResponse;
import com.cyderia.esales.client.pub.utils.JsonUtils;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * News (T_NEWS): a queryNews answer stored and read back split into pinned and other items.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewsServiceTest {

	private NewsService service;

	@Before
	public void setUp() {
		service = new NewsService(RuntimeEnvironment.getApplication());
		service.delData("01");
		service.delData("03");
	}

	private static String news(int id, String type, String title, String releaseTime, String isTop) {
		return "{id:" + id + ",newsType:'" + type + "',title:'" + title + "',content:'<p>" + title + "</p>',digest:'摘要',releaseOrgan:'总公司',"
				+ "releaseTime:'" + releaseTime + "',releaseUser:'管理员',newsLevel:'1',is_top:'" + isTop + "'}";
	}

	private static NewsResponse response(String top, String others) {
		return (NewsResponse) JsonUtils.json2Obj(NewsResponse.class, "{errorCode:'200',pageNo:'1',topNewsList:[" + top
				+ "],newsList:[" + others + "]}");
	}

	@Test
	public void companyNewsAreStoredAndSplitIntoPinnedAndOthers() {
		NewsResponse r = response(news(1, "01", "置顶", "2024-01-01", "N"),
				news(2, "01", "旧闻", "2024-01-02", "Y") + "," + news(3, "01", "新闻", "2024-01-03", "Y"));

		// Read before storing: the top-list item comes first with is_top "Y" even though its JSON
		// says "N", and list items get "N" though theirs say "Y".
		List<Map<String, String>> shown = service.getList(r);
		assertEquals("置顶", shown.get(0).get("title"));
		assertEquals("Y", shown.get(0).get("is_top"));
		assertEquals("N", shown.get(1).get("is_top"));

		service.addData(r, "01");
		List<Map<String, String>> pinned = service.getNewsTop("01");
		assertEquals(1, pinned.size());
		assertEquals("置顶", pinned.get(0).get("title"));
		List<Map<String, String>> others = service.getNews("01");
		assertEquals(2, others.size());
		// Other items come newest release first, the 2024-01-03 item before the 2024-01-02 one.
		assertEquals("新闻", others.get(0).get("title"));
		assertEquals("N", others.get(0).get("is_top"));
		// Three rows: one pinned item plus two others.
		assertEquals(3, service.findRecordTotalCount());
	}

	@Test
	public void noticesKeepTheirPinFlagAndIgnoreTheTopList() {
		service.addData(response(news(7, "03", "不存", "2024-01-01", "Y"), news(8, "03", "公告", "2024-01-02", "Y")), "03");
		// For type "03" the top-list item is not stored; only the newsList item is.
		List<Map<String, String>> notices = service.getData("03");
		assertEquals(1, notices.size());
		assertEquals("Y", notices.get(0).get("is_top"));
		// The notice keeps its own "Y" flag and so counts as pinned.
		assertEquals(1, service.getNewsTopCount());
	}
}
