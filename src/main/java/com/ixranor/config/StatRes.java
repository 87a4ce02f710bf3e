/*
 * Holds the client's configurable texts, share messages, image paths, flags and SMS-parsing
 * patterns as mutable static fields that start with built-in defaults. initRes overwrites most of
 * them from a server-supplied MapBean and turns relative image paths into absolute ones under
 * Urls.HOST. The getter methods then fill the ##1## and ##2## placeholders in whichever template
 * text is current. A getter called before initRes therefore builds its text from the defaults, and
 * one called after it uses the server values.
 */
package com.ixranor.config;

import com.ixranor.common.log.Logs;
import com.ixranor.common.useful.StringUtil;
import com.ixranor.music.http.bean.MapBean;
import com.ixranor.music.http.config.Urls;

public class StatRes {
	
	public static int remind_days = 30;
	/**
	 * Regex for a decimal number such as "12.5"; both sides of the dot use *, so either side may
	 * be empty.
	 */
	public static final String check_flow_pattern = "\\d*\\.\\d*";
	public static String gift_url = "/image/iphone4s.jpg";
	public static String port_num = "10001,118114";
	public static String egame_port_num = "10659811";
	public static String share_activity = "亲，天翼3G俱乐部第二轮送可乐活动启动了，我刚拿到了4瓶可乐！同时还获得了“天翼流量盛宴—给你一个暖love love的冬天”的电影票、旅游券、购物卡抽奖资格！听说当月流量1.88G以上的用户还将获赠costa咖啡券一张呢！优惠多多！惊喜连连！你也赶快来参与吧！邀请人：##1##，##2##";
	public static String share_content = "亲，天翼3G俱乐部第二轮送可乐活动启动了，我刚拿到了4瓶可乐！同时还获得了“天翼流量盛宴—给你一个暖love love的冬天”的电影票、旅游券、购物卡抽奖资格！听说当月流量1.88G以上的用户还将获赠costa咖啡券一张呢！优惠多多！惊喜连连！你也赶快来参与吧！";
	public static String share_circle_name = "天翼3G俱乐部活动专区";
	public static String share_circle_id = "335";
	public static String wakeup = "您已经很长时间没有登录过客户端，新加入了很多朋友，赶紧去看看他们～～～";
	
	public static String share = "亲，天翼3G俱乐部第二轮送可乐活动启动了，我刚拿到了4瓶可乐！同时还获得了“天翼流量盛宴—给你一个暖love love的冬天”的电影票、旅游券、购物卡抽奖资格！听说当月流量1.88G以上的用户还将获赠costa咖啡券一张呢！优惠多多！惊喜连连！你也赶快来参与吧！邀请人：##1##，##2##";
	public static String share_order_activity = "亲，天翼3G俱乐部第二轮送可乐活动启动了，我刚拿到了4瓶可乐！同时还获得了“天翼流量盛宴—给你一个暖love love的冬天”的电影票、旅游券、购物卡抽奖资格！听说当月流量1.88G以上的用户还将获赠costa咖啡券一张呢！优惠多多！惊喜连连！你也赶快来参与吧！邀请人：##1##，##2##";
	public static String share_order_cirle_activity = "轻轻松松就能领取银币！这种赠送活动真的太给力了！我订购##1##已经拿到银币了！要不你也来试试！";
	public static String share_order_name = "业务订购分享";
	public static String share_order_id = "107";
	public static String share_weibo = "花几秒钟玩一下幸运19、砸一下金蛋，没准iphone4s、电影票、充值卡就送你了 ！玩的不过瘾还可以听音乐、与好友分享音乐、参与精彩活动呢！说不定还能收获意外的惊喜大礼！别hold了！都赶快来试试吧！http://url.cn/3PtIO3";
	
	public static String wait_tip = "请稍候...";
	public static String tian_yi = "您非电信天翼用户，或者当前不是使用电信卡联网，不支持此功能。";
	public static String download_net_tip = "只有使用手机3G网络下载完成##1##。";
	public static String download_retry_net_tip = "检测到您当前的网络发生变化，温馨提醒您只有使用手机3G网络下载完成##1##，您确定要下载？";
	public static String bugcommit_title = "请提交您发现的问题或建议，一经采纳，将获得银币返还！";
	public static int app_type = 1;
	public static int app_type_two = 4;
	public static int app_enable_waps = 0;
	public static String ward_act_1 = "订购有奖需要用户成功订购七彩铃音或任一流量包以获得抽奖资格。";
	public static String ward_act_2 = "1、当月流量>1G：电影票抽奖资格；<br />2、当月流量>1.88G：电影票抽奖资格+一张costa咖啡券；<br />3、当月流量>1.88G的后付费用户：电影票抽奖资格+costa咖啡券+享受次月25日到月底期间限时免费上网优惠。";
	public static String ward_act_3 = "每月25日到月底期间完成任务即可获得次月抽奖资格，其中当月新入网的后付费用户还可享受当月25日到月底期间限时免费上网优惠。";
	public static String ward_banner = "/ads/index_three1.jpg";
	
	public static int showAds =0;
	public static int showPush = 2;
	public static int showDianPush = 2;
	
	public static String order_msg_tips_new = "此业务资费##1##元/月，确认订购后电信系统会下发业务订购短信提示，请留意查收短信。";
	public static int bizType = 1;
	
	public static String activity_ward_url1 = "/business/ywdzlyh1.jpg";
	public static String activity_ward_url2 = "/business/LLB-450x125.jpg";
	
	public static String yigou_no_money = "";
	public static String yigou_no_money_action = "";
	
	// 查询流量相关短信过滤关键字
	public static String check_flow_sms_pattern = "(总上网流量为|已使用量)(.*?)(M|K|m|k)";
	/**
	 * As in the first pattern, group 2 is the lazily matched text between the keyword and the
	 * unit; this pattern and pattern3 need an M followed by B or a full-width comma or full stop,
	 * and initRes does not assign either of them, so both keep these defaults.
	 */
	public static String check_flow_sms_pattern2 = "(总上网流量流量|当前已使用流量)(.*?)M[B，。]";
	public static String check_flow_sms_pattern3 = "(总上网流量为|当前已使用流量)(.*?)M[B，。]";
	public static String CheckFlow_action = "com.ixranor.checkuseflow";
	
	//分享文案
	public static String member_signed_share_content = "哇咔咔！我刚刚参与签到送Q币活动获得了5个Q币，只要短信分享5个广州电信号码即可轻松获赠Q币！别在一旁羡慕嫉妒恨了，赶快一起来参与吧！";
	public static String member_order_share_content = "哇咔咔！在天翼3G俱乐部成为流量会员不但可免费领取5Q币、贴膜、爱奇艺会员，还可以享受价值430元的商家礼包和每天参与幸运大转盘抽奖！心动了吧！赶快成为会员吧！";
	public static String business_order_share_content = "嗨喽哇！我刚在天翼3G俱乐部订购20元流量加餐包不但获得了2万银币，还获赠了Q币，感觉太爽了！一起来试试吧！";
	public static String member_coca_share = "快叫上好友一起来参加天翼3G俱乐部可乐畅饮活动吧！最高可免费领取一箱可乐！同时参与流量大比拼活动还有机会获得价值200元的京东商城购物券和COSTA咖啡券！不管你信不信！反正我信了！";
	/**
	 * initRes does not assign this field or member_flowdonation_share, so loading server data
	 * leaves them as written here.
	 */
	public static String member_flowdown_share = "我刚在天翼3G俱乐部#流量换饮料，清凉过暑假#活动中拿到可乐了,小伙伴们还等什么！爽玩多款游戏，更能获取可乐、王老吉等清凉饮品，你也快来参与吧！客户端下载";
	public static String member_flowdonation_share = "流量也可以存储和捐赠啦！我刚在天翼3G俱乐部参与了流量捐赠活动！现在不仅能和小伙伴们分享流量，还能把流量存储起来以后用，赠人流量，手有余香！你们也来试试吧！客户端下载";
			
	
	/**
	 * Builds the invite link Urls.HOST + "/d.do?code=" + token, so token "abc" gives
	 * HOST/d.do?code=abc, then puts Constant.USER_ID at ##1## and the link at ##2##. replaceAll
	 * reads its replacement as regex replacement text, so a $ or backslash in the user id or link
	 * is taken as a group reference or escape instead of being copied.
	 */
	public static String getShareOrderActivity(String name,String token)
	{
		String url = Urls.HOST+"/d.do?code="+token;
		return share_order_activity.replaceAll("##1##", Constant.USER_ID).replaceAll("##2##", url);
	}
	/**
	 * Same user-id and invite-link substitution as getShareOrderActivity, applied to
	 * share_activity, so the output changes once initRes has stored the server text.
	 */
	public static String getShareActivity(String token)
	{
		String url = Urls.HOST+"/d.do?code="+token;
		return share_activity.replaceAll("##1##", Constant.USER_ID).replaceAll("##2##", url);
	}
	
	/**
	 * Uses literal replace, so the price string goes into the fee slot exactly as given, for
	 * example "5", and every ##1## in the template is replaced.
	 */
	public static String getOrderMsgTip(String price)
	{
		return order_msg_tips_new.replace("##1##", price);
	}
	public static String getShareOrderCircleActivity(String name)
	{
		return share_order_cirle_activity.replaceAll("##1##", name);
	}
	/**
	 * Applies the same user-id and invite-link substitution to the general share template.
	 */
	public static String getShareMsg(String token)
	{
		String url = Urls.HOST+"/d.do?code="+token;
		return share.replaceAll("##1##", Constant.USER_ID).replaceAll("##2##", url);
	}
	/**
	 * Does nothing when data is null, so the defaults stay. Otherwise each assigned field takes
	 * whatever MapBean returns for its key, with no fallback to the default value; bizType is the
	 * only field given a correction.
	 */
	public static void initRes(MapBean data) {
		if (data != null) {
			remind_days = data.getInt("remind_days");
			share_content = data.get("share_content");
			port_num = data.get("port_num");
			gift_url = data.get("gift_url");
			// A non-empty path not starting with "http" is treated as relative to the server, so
			// "/image/a.jpg" becomes Urls.HOST + "/image/a.jpg". An empty value stays empty
			// instead of turning into the bare host.
			if(!StringUtil.isEmpty(gift_url) && !gift_url.startsWith("http"))
			{
				gift_url = Urls.HOST+gift_url;
			}
			share_circle_name = data.get("share_circle_name");
			share_circle_id = data.get("share_circle_id");
			wakeup = data.get("wakeup");
			share = data.get("share");
			// The server text is stored as it is; getShareActivity fills in the link with the
			// token.
			share_activity = data.get("share_activity");
			share_weibo = data.get("share_weibo");
			share_order_activity = data.get("share_order_activity");
			share_order_cirle_activity = data.get("share_order_cirle_activity");
			share_order_name = data.get("share_order_name");
			share_order_id = data.get("share_order_id");
			wait_tip = data.get("wait_tip");
			tian_yi = data.get("tian_yi");
			download_net_tip = data.get("download_net_tip");
			download_retry_net_tip = data.get("download_retry_net_tip");
			bugcommit_title = data.get("bugcommit_title");
			yigou_no_money = data.get("yigou_no_money");
			app_type = data.getInt("app_type");
			app_type_two = data.getInt("app_type_two");
			app_enable_waps = data.getInt("app_enable_waps");
			// Only the first SMS flow pattern comes from the server, and it is written to the log
			// under the tag Stat.
			check_flow_sms_pattern = data.get("check_flow_sms_pattern");
			Logs.i("Stat", check_flow_sms_pattern);
			order_msg_tips_new = data.get("order_msg_tips_new");
			
			activity_ward_url1 = data.get("activity_ward_url1");
			if(!StringUtil.isEmpty(activity_ward_url1) && !activity_ward_url1.startsWith("http"))
			{
				activity_ward_url1 = Urls.HOST+activity_ward_url1;
			}
			activity_ward_url2 = data.get("activity_ward_url2");
			if(!StringUtil.isEmpty(activity_ward_url2) && !activity_ward_url2.startsWith("http"))
			{
				activity_ward_url2 = Urls.HOST+activity_ward_url2;
			}
			bizType = data.getInt("bizType");
			// A server bizType of 0 is changed to 1, which matches the built-in default, so 0 is
			// never kept.
			if(bizType==0){
				bizType=1;
			}
			ward_act_1 = data.get("ward_act_1");
			ward_act_2 = data.get("ward_act_2");
			ward_act_3 = data.get("ward_act_3");
			ward_banner = data.get("ward_banner");
			if(!StringUtil.isEmpty(ward_banner) && !ward_banner.startsWith("http"))
			{
				ward_banner = Urls.HOST+ward_banner;
			}
			
			// Three server keys differ from the field names: member_signed_share fills the signed
			// text, member_register_share fills member_order_share_content, and member_order_share
			// fills business_order_share_content.
			member_signed_share_content = data.get("member_signed_share");
			member_order_share_content = data.get("member_register_share");
			business_order_share_content = data.get("member_order_share");
			member_coca_share = data.get("member_coca_share");
		}
	}
	
	/**
	 * Fills ##1## in download_net_tip with one of two fixed phrases chosen by isTask. The
	 * surrounding text depends on whether initRes has replaced the template.
	 */
	public static String getDownloadNettip(boolean isTask)
	{
		return isTask?download_net_tip.replaceAll("##1##", "做任务才有效"):download_net_tip.replaceAll("##1##", "才能拿可乐");
	}
	
	/**
	 * Makes the same isTask choice as getDownloadNettip, applied to the prompt shown after a
	 * network change is detected.
	 */
	public static String getDownloadRetryNettip(boolean isTask)
	{
		return isTask?download_retry_net_tip.replaceAll("##1##", "做任务才有效"):download_retry_net_tip.replaceAll("##1##", "才能拿可乐");
	}
	
	
	
}
