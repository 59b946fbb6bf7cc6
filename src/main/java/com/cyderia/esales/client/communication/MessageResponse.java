/*
 * Holds the list field that JSON message payloads are parsed into.
 */
package com.cyderia.esales.client.communication;

import com.cyderia.esales.client.communication.model.SysMessage;

import java.util.List;

/**
 * 系统消息接收列表
 */
public class MessageResponse {
	public List<SysMessage> list;
}
