package com.ixranor.music.app.orderbusiness;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.Toast;

import com.ixranor.a.util.StringUtils;
import com.ixranor.data.AppData;
import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.parse.ApiResult;
import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.music.api.parse.JsonParser;
import com.ixranor.music.api.parse.SongListResult;
import com.ixranor.music.api.url.ApiUrls;
import com.ixranor.music.app.me.DownloadManagerActivity;
import com.ixranor.utils.ui.UiHelper;

import java.util.List;

/**
 * 业务自定义页面向音乐平台提供服务的方法类，其作用相当于网页中 PC浏览器向Web服务提供的Http请求方式
 * 
 */
final class OrderBridge {
	final OrderBusinessDetail detail;

	OrderBridge(OrderBusinessDetail detail) {
		this.detail = detail;
	}

	// 执行服务请求业务流程
	// flowId 告诉后台要执行哪条流程编号
	// nodeId 要执行流程上的哪个节点
	// activityId 要代入到要执行的节点中的参数
	public void actionExecute(String flowId, String nodeId, String activityId) {
		SongListResult songr = MusicApi.getSongList(ApiUrls.nodeInfoUrl(flowId, nodeId, activityId));
		
		if (songr.getCode() == 200) {
			List<JsonMap> songs = songr.getSongs();
			
			if (songs.size() > 0) {
				JsonMap fi = songs.get(0);
				// 确定下一个节点中是否需要页面展示
				List<JsonMap> nodetypes = JsonParser.parseArrayList(fi.getString("node_forms"));
				boolean isshow = false;
				for (JsonMap sn : nodetypes) {
					if (sn.getBoolean("visible") == true) {
						isshow = true;
						break;
					}
				}
				if (isshow) {// 如果需要用页面展示服务器回送的数据
					UiHelper.openCustomDialog(OrderBusinessDetail.instance, fi,flowId, detail.orderId);// 显示展示页
				} else
				// 不需要展示界面
				{
					StringBuffer sbf = StringUtils.newStringBuffer();
					for (JsonMap sn : nodetypes) {
						String reg_code = sn.getString("reg_code");
						// 从客户端匹配服务器传送过来的数据
						String content = "";
						if (reg_code.equals("userId")) {
							content = AppData.userId;// 拼装上用户UserId
						}
						if (reg_code.equals("activityId")) {
							content = activityId;
						}
						if (reg_code.equals("nodeId")) {
							content = fi.getString("id");
						}
						// 组装要传递的数据
						if (StringUtils.isBlank(sbf.toString())) {
							sbf = sbf.append(reg_code).append("=").append(content);
						} else {
							sbf.append("&").append(reg_code).append("=").append(content);
						}
					}
					ApiResult apir = MusicApi.postFormParsed("" + fi.getString("server_url"),sbf.toString());
					if (apir.getCode() == 200) {
						boolean success = apir.getData().getBoolean("status");
						if (success) {// 如果业务流程执行成功
							Message msg = new Message();
							msg.what = 2;// 激活消息处理器
							Bundle bundle = new Bundle();
							
							JsonMap jmap=JsonParser.parseObject(apir.getData().getString("data"));
							
							String tick_code = jmap.getString("tick_code");
							String tick_password = jmap.getString("tick_password");
							bundle.putString("tick_code", tick_code);
							bundle.putString("tick_password", tick_password);
							msg.setData(bundle);// 包装需要展示的结果到msg中
							detail.handler.sendMessage(msg);
						} else {
							// 执行失败
							Toast.makeText(detail, apir.getData().getString("msg"), 1).show();
						}

					}

				}

			}
		}
	}

	// 调用业务的分享功能
	public void businessShare(String title, String content, String imgUrl) {
		if (OrderBusinessDetail.instance != null) {
			UiHelper.shareDefault(OrderBusinessDetail.instance, "");
		}
	}
	
	/**
	 * 文件下载（提供给H5业务）
	 * @param name
	 * @param sourceUrl
	 * @param imgUrl
	 * @param fileName
	 */
	public void downloadFile(String name, String sourceUrl,String imgUrl,String fileName){
		Intent intent=new Intent(detail,DownloadManagerActivity.class);
		intent.putExtra("id", name);
		intent.putExtra("name", fileName);
		intent.putExtra("sourceUrl", sourceUrl);
		intent.putExtra("imgUrl", imgUrl);
		detail.startActivity(intent);
	}
	
	// 输出普通弹出框，提供给H5页面链接的展示
	public void showDialog(String content, String title) {
		if (StringUtils.isBlank(content)) {
			content = "";
		}
		
		com.ixranor.utils.ui.DialogUtils.showTitledMessageDialog(detail, title, content);
	}
}
