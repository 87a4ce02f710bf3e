package com.ixranor.image;

/**
 * 网络图片实体类
 */
public class ImageEntry {

	/**
	 * Set by the loaders to the MD5 hex of url; setUrl does not clear it, so an old key stays
	 * until reset.
	 */
	private String localPath;// 图片缓存键, 未设置时为null
	private String url; // 图片网络地址

	public ImageEntry(String url) {
		this.url = url;
	}

	public ImageEntry() {
	}

	/**
	 * 返回图片缓存键
	 * 
	 * @return
	 */
	public final String getLocalPath() {
		return localPath;
	}

	/**
	 * 设置图片缓存键
	 * 
	 * @param localPath
	 */
	public final void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	/**
	 * 返回图片网络地址
	 * 
	 * @return
	 */
	public final String getUrl() {
		return url;
	}

	/**
	 * 设置图片网络地址
	 * 
	 * @param url
	 */
	public final void setUrl(String url) {
		this.url = url;
	}

}
