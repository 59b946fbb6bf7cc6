/*
 * Shows two pull-to-refresh lists in one layout, one fed with news type "01" and one with type
 * "03", and flips between them with a two-stage 3D rotation driven by a toggle button. Each list
 * is first filled from the local T_NEWS table through NewsService and falls back to a network
 * request when the table holds no rows of that type. A pull gesture waits one second in the
 * background, then posts a message to a main-thread Handler, which calls getNetData with query
 * type "3" for a top refresh or "2" for the next page. The response callback clears or appends to
 * the lists the adapters were built on, then notifies those adapters.
 */
package com.cyderia.esales.client.news.fragment;

import android.app.Activity;
import android.os.AsyncTask;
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
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.baidu.mobstat.StatService;
import com.cyderia.esales.client.App;
import com.cyderia.esales.client.ESalesActivity;
import com.cyderia.esales.client.GenericFragment;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.news.activity.NewsContentDialog;
import com.cyderia.esales.client.news.activity.NewsListAdapter;
import com.cyderia.esales.client.news.response.NewsResponse;
import com.cyderia.esales.client.news.service.NewsService;
import com.cyderia.esales.client.news.service.Rotate3dAnimation;
import com.cyderia.esales.client.pub.RequestListener;
import com.cyderia.esales.client.pub.RequestTask;
import com.cyderia.esales.client.pub.net.PubURL;
import com.cyderia.esales.client.pub.utils.JsonUtils;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.system.utils.Tool;
import com.cyderia.esales.client.view.MessageDialog;
import com.cyderia.esales.client.view.PullListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsCenterFragment extends GenericFragment {

	private Activity newsActivity;
	private RelativeLayout newsRoot;
	private PullListView newsListView;
	private PullListView noticeListView;
	private Button refurbishButton;
	private ToggleButton toggleButton;
	
	private App app;
	private List<Map<String, String>> newsList = new ArrayList<Map<String, String>>();
	private List<Map<String, String>> noticeList = new ArrayList<Map<String, String>>();
	private NewsService newsService;
	private NewsListAdapter newsAdapter;
	private NewsListAdapter noticeAdapter;
	private Handler myHandler;
	/**
	 * Set to 1 once the view is built; the first switch to notices raises it to 2, so the notice
	 * list is loaded only on that first switch.
	 */
	private int once;
	
	/**
	 * Message codes handled by myHandler; each must be distinct because the handler switches on
	 * msg.what.
	 */
	private final int NEWS_REFRESH = 0;
	private final int NOTICE_REFRESH = 1;
	private final int NEWS_PAGE_DOWN = 2;
	private final int NOTICE_PAGE_DOWN = 5;
	private final int NOTIFY_NEWS_LIST = 3;
	private final int NOTIFY_NOTICE_LIST = 4;
	
	/**
	 * Tracks which list is showing; the refresh button reads it to choose news type "03" or "01".
	 */
	private boolean isNotice = false;
	/**
	 * page is the page number sent in the latest request; newsPage and noticePage keep the last
	 * pageNo the server reported for each list. For example, if the server reported pageNo 2 for
	 * news, the next news page-down sends pageNo 3.
	 */
	private int page = 1;
	private int newsPage = 1;
	private int noticePage = 1;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = null;
		// With a null container no view is inflated, initialisation is skipped and null is
		// returned.
		if (container != null) {
			view = inflater.inflate(R.layout.news_center, null);
			this.view = view;
			newsActivity = getActivity();
			app = (App) newsActivity.getApplication();
			initView(view);

			// Only news is loaded at creation; notices wait for the first toggle to the notice
			// side.
			initData("01");
			
			// Arms the one-time notice load in the toggle listener.
			once = 1;
		}
		return view;
	}

	private void initView(View view) {
		
		newsRoot = (RelativeLayout) view.findViewById(R.id.news_root);
		newsListView = (PullListView) view.findViewById(R.id.news_listView);
		noticeListView = (PullListView) view.findViewById(R.id.news_notice_listView);
		refurbishButton = (Button) view.findViewById(R.id.news_button);
		toggleButton = (ToggleButton) view.findViewById(R.id.news_toggleButton);
		
		// Must exist before initData runs, since initData queries through it.
		newsService = new NewsService(newsActivity);

		//刷新按钮
		refurbishButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogUtils.logDebug(getClass(), "dianzhi  zhihou  ="+isNotice);
				// Unlike a pull refresh, the button requests a refresh with the progress indicator
				// shown.
				if (isNotice) {
					getNetData("3", "03", true);
				}else {
					getNetData("3", "01", true);
				}
			}
		});

		//toogleButton监听器
		toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton check, boolean isCheck) {
				// Blocks further toggles while the first half of the flip runs; onAnimationEnd
				// re-enables it.
				toggleButton.setClickable(false);
				if (isCheck) {
					if (newsAdapter == null) {
						initData("01");
					}
					isNotice = false;
					// Checked means news: the visible notice list turns from 0 to -90 degrees,
					// then the news list turns in from 90.
					applyRotation(0, -90, R.id.news_listView);
				}else {
					isNotice = true;
					applyRotation(0, 90, R.id.news_notice_listView);
					LogUtils.logDebug(getClass(), "判断是否需要加载数据========"+once);
					// True only on the first switch to notices after the view was created; later
					// switches show whatever noticeList already holds.
					if (once == 1) {
						once++;
						// Cached rows are tried first; a null or empty result falls back to
						// initData("03"), which fetches from the network when the table has none.
						noticeList = newsService.getData("03");
						if (noticeList == null || noticeList.isEmpty()) {
							initData("03");
						}else {
							if (noticeAdapter == null) {
								noticeAdapter = new NewsListAdapter(newsActivity, noticeList, R.layout.message_item,
										new String[] { "is_top", "title", "digest", "release_time", "release_user",
										"release_organ" });
								noticeListView.setAdapter(noticeAdapter);
							}
						}
					}
				}
			}
		});
		
		//上下滑动下拉刷新
		newsListView.setonRefreshListener(new PullListView.OnRefreshListener() {// 刷新操作

			@Override
			public void onRefresh(final boolean topZero) {// 参数为滑动状态
				new AsyncTask<Void, Void, Void>() {
					protected Void doInBackground(Void... params) {// 先到后台去执行耗时操作

						try {// 让线程睡1秒
							// Runs off the main thread; the message sent below makes the handler
							// start the request back on the main thread.
							Thread.sleep(1000);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// topZero false means the list was pulled at the bottom, so the next page
						// is requested; true means a top refresh.
						if (!topZero) {// topZero为false时滑动到了底部，加载下一页
							LogUtils.logDebug(getClass(), "滑动到了底部");
							myHandler.sendEmptyMessage(NEWS_PAGE_DOWN);
						} else {// 滑动到了顶部，刷新
							LogUtils.logDebug(getClass(), "滑动到了顶部");
							myHandler.sendEmptyMessage(NEWS_REFRESH);
						}
						return null;
					}

					protected void onPostExecute(Void params) {// 更新adapter
						// Runs once the message is posted, not when the request completes; the
						// request callback sends NOTIFY_NEWS_LIST on its own.
						newsAdapter.notifyDataSetChanged();
					}

				}.execute(new Void[] {});
			}

		});

		//上下滑动下拉刷新
		noticeListView.setonRefreshListener(new PullListView.OnRefreshListener() {// 刷新操作

			@Override
			public void onRefresh(final boolean topZero) {// 参数为滑动状态
				new AsyncTask<Void, Void, Void>() {
					protected Void doInBackground(Void... params) {// 先到后台去执行耗时操作

						try {// 让线程睡1秒
							Thread.sleep(1000);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (!topZero) {// topZero为false时滑动到了底部，加载下一页
							LogUtils.logDebug(getClass(), "滑动到了底部");
							myHandler.sendEmptyMessage(NOTICE_PAGE_DOWN);
						} else {// 滑动到了顶部，刷新
							LogUtils.logDebug(getClass(), "滑动到了顶部");
							myHandler.sendEmptyMessage(NOTICE_REFRESH);
						}
						return null;
					}

					protected void onPostExecute(Void params) {// 更新adapter
						noticeAdapter.notifyDataSetChanged();
					}

				}.execute(new Void[] {});
			}

		});

		newsListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				LogUtils.logDebug(getClass(), "点击了------" + position);
				// Shifts the clicked position down by one before using it as an index into
				// newsList, so a click at position 1 selects item 0.
				position = position - 1;
				newsAdapter.setSelectItem(position);
	            newsAdapter.notifyDataSetChanged();
				
				// The dialog is sized from the measured width and height of the root layout's
				// parent.
				NewsContentDialog newsContentDialog = new NewsContentDialog(newsActivity, newsList, position, 
						((View) newsRoot.getParent()).getMeasuredWidth(), 
						((View) newsRoot.getParent()).getMeasuredHeight(), 
						newsAdapter);
				newsContentDialog.show();
			}
			
		});
		
		noticeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				LogUtils.logDebug(getClass(), "点击了------" + position);
				// Same one-step shift as the news list, here indexing noticeList.
				position = position - 1;
				noticeAdapter.setSelectItem(position);
				noticeAdapter.notifyDataSetChanged();
				
				NewsContentDialog newsContentDialog = new NewsContentDialog(newsActivity, noticeList, position, 
						((View) newsRoot.getParent()).getMeasuredWidth(), 
						((View) newsRoot.getParent()).getMeasuredHeight(), 
						newsAdapter);
				newsContentDialog.show();
			}
		});
		
		// Created last in initView; the listeners above use it only when they fire, which is after
		// this assignment.
		myHandler = new Handler() {
			public void handleMessage(Message msg) {// 重写handlerMessage方法，针对信号返回选择执行
				// Pull gestures map to query type "2" for a page-down and "3" for a refresh, both
				// without progress; the NOTIFY codes come from the network callback.
				switch (msg.what) {
				case NEWS_PAGE_DOWN:
					getNetData("2", "01", false);
					break;
				case NOTICE_PAGE_DOWN:
					getNetData("2", "03", false);
					break;
				case NEWS_REFRESH:
					getNetData("3", "01", false);
					break;
				case NOTICE_REFRESH:
					getNetData("3", "03", false);
					break;
				case NOTIFY_NEWS_LIST:
					LogUtils.logDebug(NewsCenterFragment.class, "执行了线程里面的更新适配器");
					newsAdapter.notifyDataSetChanged();
					break;
				case NOTIFY_NOTICE_LIST:
					LogUtils.logDebug(NewsCenterFragment.class, "执行了线程里面的更新适配器");
					noticeAdapter.notifyDataSetChanged();
					break;
				}

			}
		};
	}
	
	//数据的初始化
	public void initData(String news_type) {
		// Counts rows of the requested type by building the query text from news_type.
		String sql = "select * from T_NEWS where NEWS_TYPE = '"+news_type+"'";
		LogUtils.logDebug(getClass(), "执行了数据初始化====================="+newsService.query(sql).size());
		// 判断本地数据库当中有没有数据，有就加载，没有就连网
		if (newsService.query(sql).size() <= 0) {
			LogUtils.logDebug(getClass(), "执行了数据初始化xuyao lianwang =====================");
			// 连接网络
			if (news_type.equals("01")) {
				// The adapter is not attached to the view here; getNetData's refresh branch
				// attaches it once data arrives.
				newsAdapter = new NewsListAdapter(newsActivity, newsList, R.layout.message_item,
						new String[] { "is_top", "title", "digest", "release_time", "release_user", "release_organ" });
			}else {
				noticeAdapter = new NewsListAdapter(newsActivity, noticeList, R.layout.message_item,
						new String[] { "is_top", "title", "digest", "release_time", "release_user", "release_organ" });
			}
			getNetData("3", news_type, true);
		} else {
			if (news_type.equals("01")) {
				isNotice = false;
				LogUtils.logDebug(this.getClass(), "执行了数据库公司新闻加载加载");
				// Pinned rows are added before the rest; each result is appended only when
				// non-null, and entries already in newsList are kept.
				List<Map<String, String>> newslist = newsService.getNewsTop(news_type);
				List<Map<String, String>> newslist1 = newsService.getNews(news_type);
				
				LogUtils.logDebug(this.getClass(), "添加数据库数据的时候检测======" + newslist1 + "------newstpolist.size---:"
						+ newslist.size());
				if (newslist != null) {
					newsList.addAll(newslist);
				}
				if (newslist1 != null) {
					newsList.addAll(newslist1);
				}
				newsAdapter = new NewsListAdapter(newsActivity, newsList, R.layout.message_item,
						new String[] { "is_top", "title", "digest", "release_time", "release_user", "release_organ" });
				newsListView.setAdapter(newsAdapter);
			}
			
			if(news_type.equals("03")) {
			isNotice = true;
			LogUtils.logDebug(this.getClass(), "执行了数据库通知公告加载");
			// Replaces noticeList with the table's rows, and a new adapter is built over that new
			// list.
			noticeList = newsService.getData(news_type);
			noticeAdapter = new NewsListAdapter(newsActivity, noticeList, R.layout.message_item,
					new String[] { "is_top", "title", "digest", "release_time", "release_user", "release_organ" });
			
			noticeListView.setAdapter(noticeAdapter);
			}
		}
	}
	
	/**
	 * 应用翻转效果
	 * 
	 * @param start
	 *            起始角度
	 * @param end
	 *            结束角度
	 * @param viewId
	 *            要翻转显示的列表
	 */
	private void applyRotation(float start, float end, final int viewId) {
		// 计算中心点
		final float centerX = newsListView.getWidth() / 2.0f;
		final float centerY = newsListView.getHeight() / 2.0f;

		// 构建3D旋转动画对象
		final Rotate3dAnimation rotation = new Rotate3dAnimation(start, end, centerX, centerY, 2000.0f, true);
		// 设置动画持续时间
		rotation.setDuration(800);
		// 设置插入器
		rotation.setInterpolator(new AccelerateInterpolator());
		// 设置动画的监听器
		rotation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// 动画结束后切换显示的列表，并执行后半段旋转
				newsListView.post(new Runnable() {
					@Override
					public void run() {
						if (viewId == R.id.news_listView) {
							noticeListView.setVisibility(View.GONE);
							newsListView.setVisibility(View.VISIBLE);
							// Second half for news: the news list turns from 90 back to 0 over 500
							// ms, decelerating. Switching to news thus runs notice 0 to -90, then
							// news 90 to 0.
							Rotate3dAnimation rotatiomAnimation = new Rotate3dAnimation(90, 0, centerX, centerY, 2000.0f, false);
							rotatiomAnimation.setDuration(500);
							rotatiomAnimation.setInterpolator(new DecelerateInterpolator());
							newsListView.startAnimation(rotatiomAnimation);
						}

						if (viewId == R.id.news_notice_listView) {
							newsListView.setVisibility(View.GONE);
							noticeListView.setVisibility(View.VISIBLE);
							// Mirror case for notices: the notice list comes in from -90 after the
							// news list turned to 90.
							Rotate3dAnimation rotatiomAnimation = new Rotate3dAnimation(-90, 0, centerX, centerY, 2000.0f, false);
							rotatiomAnimation.setDuration(500);
							rotatiomAnimation.setInterpolator(new DecelerateInterpolator());
							noticeListView.startAnimation(rotatiomAnimation);
						}
					}
				});

				// Re-enabled when the first half ends, before the posted second half has run.
				toggleButton.setClickable(true);
			}
		});
		// 启动动画执行
		if (viewId == R.id.news_listView) {
			noticeListView.startAnimation(rotation);
		}

		if (viewId == R.id.news_notice_listView) {
			newsListView.startAnimation(rotation);
		}
	}

	
	public void getNetData(String queryType, String newsType, boolean showProgress) {
		// 联网检测
		boolean result = false;
		result = Tool.isConnect(newsActivity);
		// Without a connection, both lists' refresh indicators are ended and a message is shown;
		// no request is sent.
		if (result == false) {
			LogUtils.logDebug(getClass(), "联网检测是否有可用网络:----------------" + Tool.isConnect(newsActivity));
			newsListView.onRefreshComplete();
			noticeListView.onRefreshComplete();
			new MessageDialog(newsActivity).show("联网获取数据失败，请检查网络设置", 2);
		} else {
			LogUtils.logDebug(getClass(), "===============联网-------" + queryType + "-----" + newsType);
			RequestTask getNews = new RequestTask(newsActivity, new RequestListener() {

				@Override
				public void responseResult(String responseText) {

					// A response counts as successful only when errorCode is "200"; any other code
					// leaves lists and indicators unchanged.
					NewsResponse newsResponse = (NewsResponse) JsonUtils.json2Obj(NewsResponse.class, responseText);
					if (newsResponse.errorCode != null && newsResponse.errorCode.equals("200")) {
						// The server's pageNo becomes the stored page for the requested type,
						// which the next page-down adds one to.
						Integer integer = new Integer(newsResponse.getPageNo());
						page = integer;
						if (newsType.equals("03")) {
							noticePage = page;
						} else {
							newsPage = page;
						}
						// A non-empty errorMessage array ends only the news list's refresh
						// indicator and leaves both lists unchanged.
						if (newsResponse.errorMessage != null && newsResponse.errorMessage.length > 0) {
							LogUtils.logDebug(getClass(), "有错误信息===============" + newsResponse.errorMessage);
							newsListView.onRefreshComplete();
						} else {
							LogUtils.logDebug(getClass(), "===============联网成功了-------");
							// Page-down appends the parsed rows to the in-memory list only; they
							// are not written to the table.
							if (queryType.equals("2")) {
								if (newsType.equals("01")) {
									LogUtils.logDebug(getClass(), "===============联网时候执行到到了下一页");
									newsList.addAll(newsService.getList(newsResponse));
									newsListView.onRefreshComplete();
									myHandler.sendEmptyMessage(NOTIFY_NEWS_LIST);
								}
								if (newsType.equals("03")) {
									LogUtils.logDebug(getClass(), "===============联网时候执行到到了下一页");
									noticeList.addAll(newsService.getList(newsResponse));
									noticeListView.onRefreshComplete();
									myHandler.sendEmptyMessage(NOTIFY_NOTICE_LIST);
								}
							}

							// Refresh clears both the list in memory and the table rows of that
							// type, refills the list, reattaches the adapter and ends the
							// indicator.
							if (queryType.equals("3")) {
								page = 1;
								LogUtils.logDebug(getClass(), "===============联网时候执行到到了刷新");
								if (newsType.equals("01")) {
									LogUtils.logDebug(this.getClass(), "==新闻中心刷新=="+newsType+"--------");
									newsList.clear();//清空内存
									newsService.delData(newsType);//清空数据库
									newsList.addAll(newsService.getList(newsResponse));
									newsListView.setAdapter(newsAdapter);
									newsListView.onRefreshComplete();
								}
								if (newsType.equals("03")) {
									LogUtils.logDebug(this.getClass(), "==通知公告=="+newsType+"--------");
									noticeList.clear();//清空内存
									newsService.delData(newsType);//清空数据库
									noticeList.addAll(newsService.getList(newsResponse));
									noticeListView.setAdapter(noticeAdapter);
									noticeListView.onRefreshComplete();
								}
								// Writes the refreshed response to the table, so the next initData
								// for this type finds rows and skips the network.
								newsService.addData(newsResponse, newsType);
							}
						}
					}
				}

				@Override
	            public void responseException(String message) {
					newsListView.onRefreshComplete();
					noticeListView.onRefreshComplete();
	                ((ESalesActivity) newsActivity).startMessagePopupWindow(message, 1);
	            }
			}, showProgress, null, null);

			// 设置Url
			PubURL pubUrl = new PubURL();
			LogUtils.logDebug(getClass(), "联网传进去的参数" + "-----" + "CLIENT_TYPE" + "---" + "01" + "---" + "QUERY_TYPE"
					+ "---" + queryType + "---" + "NEWS_TYPE" + "---" + newsType);

			//url
			pubUrl.setUrl("http://news-server.example:8080/newsController.do");
			
			//传递参数map
			Map<String, String> postData = new HashMap<String, String>();
			// The post body carries the agent's code and password from App together with the query
			// and news types.
			postData.put("method", "queryNews");
			postData.put("agentCode", app.getAgent().getAgentCode());
			postData.put("pwd", app.getAgent().getPassword());
			postData.put("clientType", "01");
			postData.put("queryType", queryType);
			postData.put("newsType", newsType);
			// Computed before execute, so the value sent is set here and the callback overwrites
			// page afterwards. A refresh always sends 1; a page-down sends the stored page for
			// that type plus one.
			if (queryType.equals("3")) {
				page = 1;
			}
			if (queryType.equals("2")) {
				page = (newsType.equals("03") ? noticePage : newsPage) + 1;
			}
			postData.put("pageNo", page + "");
			
			pubUrl.setPostData(postData);
			// The post data must be set on pubUrl before execute, since the task receives pubUrl
			// as its argument.
			getNews.execute(pubUrl);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Page timing for StatService starts here and ends in onPause, so the two calls stay
		// paired.
		StatService.onPageStart(getActivity(), getClass().getName());
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPageEnd(getActivity(), getClass().getName());
	}

}
