/*
 * Maps one T_NEWS row onto a bean through the Table and Column annotations. Release and receive
 * times are kept as plain strings, the id as a nullable Long, and the top flag as a single char.
 * Type and level are free strings, so this class does not enforce which codes are valid.
 */
package com.cyderia.esales.client.news.model;

import com.cyderia.esales.client.pub.db.ahibernate.annotation.Column;
import com.cyderia.esales.client.pub.db.ahibernate.annotation.Table;

/**
 * 新闻、公告。列名为小写，查询结果的Map键即为这些列名（is_top、release_time …）。
 */
@Table(name = "T_NEWS")
public class News {

	/**
	 * A Long rather than a long, so the id can be null, as it is on a new News until setId is
	 * called.
	 */
	@Column(name = "id")
	private Long id;

	@Column(name = "title")
	private String title;

	@Column(name = "content")
	private String content;

	@Column(name = "digest")
	private String digest;

	@Column(name = "release_organ")
	private String releaseOrgan;

	/**
	 * Times are stored as text with no format check. Sorting them as strings matches time order
	 * only if every writer uses the same fixed-width format.
	 */
	@Column(name = "release_time")
	private String releaseTime;

	@Column(name = "release_user")
	private String releaseUser;

	@Column(name = "receive_time")
	private String receiveTime;

	/** 是否置顶 Y/N */
	@Column(name = "is_top")
	private char is_top;

	/** 01 公司新闻，03 公告通知 */
	@Column(name = "news_type")
	private String newsType;

	@Column(name = "news_level")
	private String newsLevel;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDigest() {
		return digest;
	}

	public void setDigest(String digest) {
		this.digest = digest;
	}

	public String getReleaseOrgan() {
		return releaseOrgan;
	}

	public void setReleaseOrgan(String releaseOrgan) {
		this.releaseOrgan = releaseOrgan;
	}

	public String getReleaseTime() {
		return releaseTime;
	}

	public void setReleaseTime(String releaseTime) {
		this.releaseTime = releaseTime;
	}

	public String getReleaseUser() {
		return releaseUser;
	}

	public void setReleaseUser(String releaseUser) {
		this.releaseUser = releaseUser;
	}

	public String getReceiveTime() {
		return receiveTime;
	}

	public void setReceiveTime(String receiveTime) {
		this.receiveTime = receiveTime;
	}

	public char getIs_top() {
		return is_top;
	}

	public void setIs_top(char is_top) {
		this.is_top = is_top;
	}

	public String getNewsType() {
		return newsType;
	}

	public void setNewsType(String newsType) {
		this.newsType = newsType;
	}

	public String getNewsLevel() {
		return newsLevel;
	}

	public void setNewsLevel(String newsLevel) {
		this.newsLevel = newsLevel;
	}
}
