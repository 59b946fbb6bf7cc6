/*
 * Stores and reads news rows in the local T_NEWS table through a NewsDaoImpl built from the same
 * Context. addData writes a NewsResponse into the table, stamping each item with the current time
 * and, for most types, a pinned flag of 'Y' or 'N'. getData, getNewsTop and getNews read the rows
 * of one type back as lists of string maps. getList skips the database and turns a NewsResponse
 * straight into such maps, pinned items first. Every query joins the type string into the SQL text
 * and runs with no bind arguments.
 */
package com.cyderia.esales.client.news.service;

import android.content.Context;

import com.cyderia.esales.client.news.dao.impl.NewsDaoImpl;
import com.cyderia.esales.client.news.model.News;
import com.cyderia.esales.client.news.response.NewsResponse;
import com.cyderia.esales.client.pub.GenericService;
import com.cyderia.esales.client.pub.utils.DateUtils;
import com.cyderia.esales.client.pub.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsService extends GenericService {

    private NewsDaoImpl newsDao;

    public NewsService(Context context){
        super(context);
        newsDao = new NewsDaoImpl(context);
    }

    /**
     * Passes null as the bind arguments, so the SQL must already hold every value it compares
     * against.
     */
    public List<Map<String, String>> query(String sql){
        List<Map<String, String>> news_list = newsDao.query2MapList(sql, null);
        return news_list;
    }

    /**
     * 删除指定类型的信息
     */
    public void delData(String news_type){
        // Removes every row of the given type, pinned or not.
        String sql="delete from T_NEWS where NEWS_TYPE = '"+news_type+"'";
        newsDao.execSql(sql, null);
    }
    
    /**
     * 按id删除信息
     */
    public void delNewsData(Integer... id){
        // Hands the ids straight to the DAO; called with no ids, Java still passes an empty array
        // to delete.
        newsDao.delete(id);
    }
    
    public List<Map<String, String>> getData(String news_type){
        // Returns pinned and unpinned rows of the type together, newest RELEASE_TIME first, while
        // getNewsTop and getNews each return only one of the two groups.
        String sql = "select * from T_NEWS where NEWS_TYPE = '"+news_type+"'order by RELEASE_TIME desc";
        List<Map<String, String>> news_list = query(sql);
        return news_list;
    }
    
    public List<Map<String, String>> getNewsTop(String newsType){
        // Higher NEWS_LEVEL comes first; rows with an equal level fall back to newest RELEASE_TIME
        // first.
        String sql = "select * from T_NEWS where IS_TOP = 'Y' and NEWS_TYPE = '"+newsType+"'order by NEWS_LEVEL desc,RELEASE_TIME desc";
        List<Map<String, String>> newsTopList = query(sql);
        return newsTopList;
    }
    
    public List<Map<String, String>> getNews(String newsType){
        // Together with getNewsTop this covers every row of the type whose IS_TOP is 'Y' or 'N'.
        String sql = "select * from T_NEWS where IS_TOP = 'N' and NEWS_TYPE = '"+newsType+"'order by RELEASE_TIME desc";
        List<Map<String, String>> newsList = query(sql);
        return newsList;
    }
    
    public void addData(NewsResponse newsResponse,String newsType){
        Long messageLong;
        // For type "03" only newsList is stored: topNewsList is ignored and is_top stays as each
        // item arrived, so those rows need not carry 'Y' or 'N'.
        if(newsType.equals("03")){//不添加是否是置顶的属性
            if(newsResponse.getNewsList() != null){//添加非置顶的数据
                for (News news: newsResponse.getNewsList()) {
                    // The current date is read once per item, so items in a long list can get
                    // slightly different receive times.
                    news.setReceiveTime(DateUtils.formatDate(DateUtils.getCurrentDate()));
                    // The result of insert is only logged, not checked, so the loop carries on
                    // whatever insert returns.
                    messageLong = newsDao.insert(news);
                    LogUtils.logDebug(getClass(), "---向数据库插入返回的值==="+news.getId()+"-----------是否成功===="+messageLong);
                }
            }
            
        }else{
            if(newsResponse.getNewsList() != null){//添加非置顶的数据
                for (News news: newsResponse.getNewsList()) {
                    news.setReceiveTime(DateUtils.formatDate(DateUtils.getCurrentDate()));
                    // Every newsList item is marked unpinned before insert, replacing any flag it
                    // arrived with.
                    news.setIs_top('N');
                    messageLong = newsDao.insert(news);
                    LogUtils.logDebug(getClass(), "---向数据库插入返回的值==="+news.getId()+"-----------是否成功===="+messageLong);
                }
            }
            if(newsResponse.getTopNewsList() != null){//添加置顶的数据
                for (News news: newsResponse.getTopNewsList()) {
                    news.setReceiveTime(DateUtils.formatDate(DateUtils.getCurrentDate()));
                    // topNewsList items become pinned; unlike the loop above, the insert result
                    // here is not logged.
                    news.setIs_top('Y');
                    newsDao.insert(news);
                }
            }
        }
    }

    // 返回置顶数据在前、非置顶数据在后的列表
    public List<Map<String,String>> getList(NewsResponse newsResponse){
        // Unpinned maps collect here so that they can be appended after the pinned ones at the
        // end.
        List<Map<String,String>> list = new ArrayList<Map<String,String>>();
        List<Map<String,String>> topList = new ArrayList<Map<String,String>>();
        List<Map<String,String>> maps = null;
        if(newsResponse.getNewsList() != null){
            for (News news: newsResponse.getNewsList()) {
                // These setters change the News objects held by the response, yet the receive time
                // is never copied into the map.
                news.setReceiveTime(DateUtils.formatDate(DateUtils.getCurrentDate()));
                news.setIs_top('N');
                Map<String,String> map = new HashMap<String,String>();
                LogUtils.logDebug(getClass(), news.getId()+"---------------list里面的 ");
                LogUtils.logDebug(getClass(),news.getId().toString() );
                // A null id throws NullPointerException here, which ends the whole conversion.
                map.put("id", news.getId().toString());
                map.put("title", news.getTitle());
                map.put("digest", news.getDigest());
                map.put("content", news.getContent());
                map.put("release_time", news.getReleaseTime());
                map.put("release_user", news.getReleaseUser());
                map.put("release_organ", news.getReleaseOrgan());
                // Appending the char to an empty string yields a one-letter String such as "N".
                map.put("is_top", news.getIs_top()+"");
                list.add(map);
            }
        }
        if(newsResponse.getTopNewsList() != null){//添加置顶的数据
            for (News news: newsResponse.getTopNewsList()) {
                news.setReceiveTime(DateUtils.formatDate(DateUtils.getCurrentDate()));
                news.setIs_top('Y');
                Map<String,String> map = new HashMap<String,String>();
                LogUtils.logDebug(getClass(), news.getId()+"==================toplist里面的");
                map.put("id", news.getId().toString());
                map.put("title", news.getTitle());
                map.put("digest", news.getDigest());
                map.put("content", news.getContent());
                map.put("release_time", news.getReleaseTime());
                map.put("release_user", news.getReleaseUser());
                map.put("release_organ", news.getReleaseOrgan());
                map.put("is_top", news.getIs_top()+"");
                topList.add(map);
            }
        }
        // Example: two pinned and three unpinned items give a five-map list with the two pinned
        // maps first, each group kept in response order.
        topList.addAll(list);
        maps = topList;
        return maps;
    }
    
    /**
     * 查询数据库中数据的总条数
     */
    public int findRecordTotalCount() {
        // Counts rows of every type, pinned or not.
        String sql = "select count(*) from T_NEWS";
        return newsDao.findRecordTotalCount(sql);
    }
    
    public int getNewsTopCount() {
        // Counts pinned rows (IS_TOP = 'Y').
        String sql = "select count(*) from T_NEWS where IS_TOP = 'Y'";
        // Spans every NEWS_TYPE, whereas getNewsTop is limited to one type.
        return newsDao.findRecordTotalCount(sql);
    }
}
