/*
 * Carries one page of news: a page number kept as a String, and two News arrays, one for pinned
 * items and one for the rest, each set and read through plain accessors.
 */
package com.cyderia.esales.client.news.response;

import com.cyderia.esales.client.news.model.News;
import com.cyderia.esales.client.pub.BaseResponse;

/**
 * 信息所返回的实体
 */
public class NewsResponse extends BaseResponse {

    private String pageNo;
    
    /**
     * Stays null when not set; NewsService checks both arrays for null before looping over them.
     */
    private News[] topNewsList;
    
    private News[] newsList;

    public String getPageNo() {
        return pageNo;
    }

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }

    public News[] getTopNewsList() {
        return topNewsList;
    }

    public void setTopNewsList(News[] topNewsList) {
        this.topNewsList = topNewsList;
    }

    public News[] getNewsList() {
        return newsList;
    }

    public void setNewsList(News[] newsList) {
        this.newsList = newsList;
    }
    
    
}
