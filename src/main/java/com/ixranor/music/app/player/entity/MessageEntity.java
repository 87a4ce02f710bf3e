package com.ixranor.music.app.player.entity;

/**
 * 本地消息(messageList 表的一行)
 */
public class MessageEntity {

	private int id;
	private String msgType;
	private String msgId;
	private String title;
	private String friendId;
	private String content;
	private int status;
	private String createTime;

	public MessageEntity() {
	}

	public MessageEntity(String msgType, String msgId, String title, String friendId, String content, String createTime) {
		this.msgType = msgType;
		this.msgId = msgId;
		this.title = title;
		this.friendId = friendId;
		this.content = content;
		this.createTime = createTime;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getMsgType() {
		return msgType;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public String getMsgId() {
		return msgId;
	}

	/** 服务端的消息编号（msgid列） */
	public String getServerId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getFriendId() {
		return friendId;
	}

	public void setFriendId(String friendId) {
		this.friendId = friendId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
