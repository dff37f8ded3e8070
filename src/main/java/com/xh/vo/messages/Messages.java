package com.xh.vo.messages;

import java.util.List;

// 消息列表vo
public class Messages {

	// 消息
	private List<MessageContent> messages;

	/**
	 * @return the messages
	 */
	public List<MessageContent> getMessages() {
		return messages;
	}

}
