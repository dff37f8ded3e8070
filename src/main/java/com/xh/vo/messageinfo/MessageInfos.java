package com.xh.vo.messageinfo;

// 消息详情
public class MessageInfos {

	// 内容
	private String content;

	// 发送时间
	private String sendTime;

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

}
