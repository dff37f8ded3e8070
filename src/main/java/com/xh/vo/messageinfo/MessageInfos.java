package com.xh.vo.messageinfo;

import java.math.BigDecimal;

// 消息详情
public class MessageInfos {

	// 消息ID
	private BigDecimal messageId;

	// 内容
	private String content;

	// 发送时间
	private String sendTime;

	/**
	 * @return the messageId
	 */
	public BigDecimal getMessageId() {
		return messageId;
	}

	/**
	 * @param messageId
	 *            the messageId to set
	 */
	public void setMessageId(BigDecimal messageId) {
		this.messageId = messageId;
	}

	/**
	 * @return the content
	 */
	public String getContent() {
		return content;
	}

	/**
	 * @param content
	 *            the content to set
	 */
	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * @return the sendTime
	 */
	public String getSendTime() {
		return sendTime;
	}

	/**
	 * @param sendTime
	 *            the sendTime to set
	 */
	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}

}
