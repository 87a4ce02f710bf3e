package com.ixranor.music.app.player.entity;

/**
 * 本地消息(旧版数据访问层使用): serverId 即服务端消息Id, statu 即状态
 */
public class Message extends MessageEntity {

	public String getServerId() {
		return getMsgId();
	}

	public void setServerId(String serverId) {
		setMsgId(serverId);
	}

	public int getStatu() {
		return getStatus();
	}

	public void setStatu(int statu) {
		setStatus(statu);
	}
}
