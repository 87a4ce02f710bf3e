package com.ixranor.music.api.parse;

/**
 * 登录结果中各模型的解析
 */
public final class ModelParser {

	/**
	 * 解析用户基本信息(basicInfo 字段的 JSON 对象); 不是 JSON 对象时返回 null
	 */
	public static JsonMap parseBasicInfo(String source) {
		return JsonParser.parseObject(source);
	}
}
