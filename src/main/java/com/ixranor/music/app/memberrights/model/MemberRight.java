package com.ixranor.music.app.memberrights.model;

/**
 * 权益类型（侧边菜单、标签页的一项）：编号、标题，以及网络图片地址或本地图片资源。
 * 排序号（order）界面不用，不保存。
 */
public class MemberRight {

	private final long id;
	private final String title;
	private final String imageUrl;
	private final int imageResId;
	/** 来源标记：为 true 时按编号加载筛选后的权益 */
	private boolean filtered;

	/** 图片来自网络 */
	public MemberRight(long id, String title, int order, String imageUrl) {
		this.id = id;
		this.title = title;
		this.imageUrl = imageUrl;
		this.imageResId = 0;
	}

	/** 图片来自本地资源 */
	public MemberRight(long id, String title, int order, int imageResId) {
		this.id = id;
		this.title = title;
		this.imageUrl = null;
		this.imageResId = imageResId;
	}

	public long getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	/** 网络图片地址，使用本地资源时为 null */
	public String getImageUrl() {
		return imageUrl;
	}

	public int getImageResId() {
		return imageResId;
	}

	/** 接口的 source 为 "1" 时置位 */
	public void setSourceFlag(boolean flag) {
		this.filtered = flag;
	}

	public boolean isFiltered() {
		return filtered;
	}
}
