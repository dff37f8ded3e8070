package com.xh.vo.messages;

import java.math.BigDecimal;

// 一条消息
public class MessageContent {

	// 消息ID
	private BigDecimal messageId;

	// 内容
	private String content;

	// 发送时间
	private String sendTime;

	// 阅读状态：0 未读，1 已读
	private String readStatus;

	/**
	 * @return the messageId
	 */
	public BigDecimal getMessageId() {
		return messageId;
	}

	/**
	 * @return the content
	 */
	public String getContent() {
		return content;
	}

	/**
	 * @return the sendTime
	 */
	public String getSendTime() {
		return sendTime;
	}

	/**
	 * @return the readStatus
	 */
	public String getReadStatus() {
		return readStatus;
	}

}
