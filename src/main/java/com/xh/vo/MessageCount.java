package com.xh.vo;

// 未读消息数vo
public class MessageCount {

	// 未读消息数
	private int messageCount;

	/**
	 * @return the messageCount
	 */
	public int getMessageCount() {
		return messageCount;
	}

}
