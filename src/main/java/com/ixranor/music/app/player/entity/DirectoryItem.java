package com.ixranor.music.app.player.entity;

/**
 * 扫描目录列表中的一项
 */
public class DirectoryItem {

	private String name;
	private boolean checked;

	public DirectoryItem(String name, boolean checked) {
		this.name = name;
		this.checked = checked;
	}

	public String getName() {
		return name;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
