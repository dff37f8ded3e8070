/*
 * Holds a single MessageInfos reference, null until setMessage is called.
 */
package com.xh.vo.messageinfo;

public class MessageInfoc {
	private MessageInfos message;

	public MessageInfos getMessage() {
		return message;
	}

	public void setMessage(MessageInfos message) {
		this.message = message;
	}
	
}
