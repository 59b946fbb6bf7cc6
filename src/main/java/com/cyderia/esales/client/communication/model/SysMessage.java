/*
 * Maps one row of T_SYS_MESSAGE for the annotation-based persistence layer. Every time value is a
 * string, so ordering by release_time or receive_time compares text. A new object starts unread
 * because hasRead defaults to N until set.
 */
package com.cyderia.esales.client.communication.model;

import com.cyderia.esales.client.pub.db.ahibernate.annotation.Column;
import com.cyderia.esales.client.pub.db.ahibernate.annotation.Table;

/**
 * 系统消息。列名为小写，查询结果的Map键即为这些列名（has_read、receive_time …）。
 */
@Table(name = "T_SYS_MESSAGE")
public class SysMessage {

	/**
	 * Boxed id, so it stays null until assigned.
	 */
	@Column(name = "id")
	private Long id;

	@Column(name = "agent_code")
	private String agentCode;

	@Column(name = "title")
	private String title;

	@Column(name = "content")
	private String content;

	@Column(name = "digest")
	private String digest;

	@Column(name = "release_organ")
	private String releaseOrgan;

	/**
	 * Text timestamp, so any sorting or comparison on it follows string order.
	 */
	@Column(name = "release_time")
	private String releaseTime;

	@Column(name = "release_user")
	private String releaseUser;

	/**
	 * The field name differs from its column, so queries and result maps must use receive_time,
	 * not messageReceiveDate.
	 */
	@Column(name = "receive_time")
	private String messageReceiveDate;

	/** 阅读标志 Y/N，新消息为未读 */
	@Column(name = "has_read")
	private String hasRead = "N";

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getAgentCode() {
		return agentCode;
	}

	public void setAgentCode(String agentCode) {
		this.agentCode = agentCode;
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

	public String getMessageReceiveDate() {
		return messageReceiveDate;
	}

	public void setMessageReceiveDate(String messageReceiveDate) {
		this.messageReceiveDate = messageReceiveDate;
	}

	public String getHasRead() {
		return hasRead;
	}

	/**
	 * Takes any string. Only Y and N match the read-flag convention, and passing null replaces the
	 * N default.
	 */
	public void setHasRead(String hasRead) {
		this.hasRead = hasRead;
	}
}
