/*
 * Holds the app's promotion texts, image paths, phone numbers, flags and SMS regex patterns as
 * mutable static fields with built-in defaults, which loadConfig overwrites from a server JSON
 * map. Several templates contain ##1## and ##2## placeholders. The build methods fill them with
 * the current AppData.userId, an invitation link based on the music.wwwclub.host system property,
 * a fee, or one of two fixed phrases. The builders read the fields at call time, so messages built
 * before loadConfig runs use the defaults and later ones use the server text. Nothing synchronizes
 * the shared fields.
 */
package com.ixranor.data;

import com.ixranor.common.log.Logger;
import com.ixranor.a.util.StringUtils;
import com.ixranor.music.api.parse.JsonMap;

/**
 * The class is final and has only static members, so every value is one global copy shared by all
 * callers.
 */
public final class PromoConfig {

	public static int remindDays = 30;
	public static String giftUrl = "/image/iphone4s.jpg";
	/**
	 * Holds several numbers in one string, separated by commas.
	 */
	public static String portNum = "10001,118114";
	public static String smsNumber = "10659811";
	
	/**
	 * In buildShareActivityMessage, ##1## becomes AppData.userId and ##2## the invitation link,
	 * with every occurrence of each replaced.
	 */
	public static String shareActivityText = "亲，天翼3G俱乐部第二轮送可乐活动启动了，我刚拿到了4瓶可乐！同时还获得了“天翼流量盛宴—给你一个暖love love的冬天”的电影票、旅游券、购物卡抽奖资格！听说当月流量1.88G以上的用户还将获赠costa咖啡券一张呢！优惠多多！惊喜连连！你也赶快来参与吧！邀请人：##1##，##2##";
	public static String shareContent = "亲，天翼3G俱乐部第二轮送可乐活动启动了，我刚拿到了4瓶可乐！同时还获得了“天翼流量盛宴—给你一个暖love love的冬天”的电影票、旅游券、购物卡抽奖资格！听说当月流量1.88G以上的用户还将获赠costa咖啡券一张呢！优惠多多！惊喜连连！你也赶快来参与吧！";
	public static String shareCircleName = "天翼3G俱乐部活动专区";
	public static String shareCircleId = "335";
	public static String wakeupText = "您已经很长时间没有登录过客户端，新加入了很多朋友，赶紧去看看他们～～～";
	/**
	 * buildShareMessage fills this template's placeholders the same way buildShareActivityMessage
	 * fills shareActivityText's.
	 */
	public static String shareText = "亲，天翼3G俱乐部第二轮送可乐活动启动了，我刚拿到了4瓶可乐！同时还获得了“天翼流量盛宴—给你一个暖love love的冬天”的电影票、旅游券、购物卡抽奖资格！听说当月流量1.88G以上的用户还将获赠costa咖啡券一张呢！优惠多多！惊喜连连！你也赶快来参与吧！邀请人：##1##，##2##";
	/**
	 * buildOrderShareMessage fills ##1## and ##2## the same way the other share builders do.
	 */
	public static String shareOrderActivityText = "亲，天翼3G俱乐部第二轮送可乐活动启动了，我刚拿到了4瓶可乐！同时还获得了“天翼流量盛宴—给你一个暖love love的冬天”的电影票、旅游券、购物卡抽奖资格！听说当月流量1.88G以上的用户还将获赠costa咖啡券一张呢！优惠多多！惊喜连连！你也赶快来参与吧！邀请人：##1##，##2##";
	public static String shareOrderCircleActivityText = "轻轻松松就能领取银币！这种赠送活动真的太给力了！我订购##1##已经拿到银币了！要不你也来试试！";
	public static String shareOrderName = "业务订购分享";
	public static String shareOrderId = "107";
	public static String shareWeiboText = "花几秒钟玩一下幸运19、砸一下金蛋，没准iphone4s、电影票、充值卡就送你了 ！玩的不过瘾还可以听音乐、与好友分享音乐、参与精彩活动呢！说不定还能收获意外的惊喜大礼！别hold了！都赶快来试试吧！http://url.cn/3PtIO3";
	public static String waitTip = "请稍候...";
	public static String tianYiTip = "您非电信天翼用户，或者当前不是使用电信卡联网，不支持此功能。";
	/**
	 * ##1## receives one of two fixed phrases chosen by the task flag in buildDownloadNetTip.
	 */
	public static String downloadNetTip = "只有使用手机3G网络下载完成##1##。";
	public static String downloadRetryNetTip = "检测到您当前的网络发生变化，温馨提醒您只有使用手机3G网络下载完成##1##，您确定要下载？";
	public static String bugCommitTitle = "请提交您发现的问题或建议，一经采纳，将获得银币返还！";
	public static int appType = 1;
	public static int appTypeTwo = 4;
	public static int appEnableWaps = 0;
	public static String wardAct1 = "订购有奖需要用户成功订购七彩铃音或任一流量包以获得抽奖资格。";
	public static String wardAct2 = "1、当月流量>1G：电影票抽奖资格；<br />2、当月流量>1.88G：电影票抽奖资格+一张costa咖啡券；<br />3、当月流量>1.88G的后付费用户：电影票抽奖资格+costa咖啡券+享受次月25日到月底期间限时免费上网优惠。";
	public static String wardAct3 = "每月25日到月底期间完成任务即可获得次月抽奖资格，其中当月新入网的后付费用户还可享受当月25日到月底期间限时免费上网优惠。";
	public static String wardBanner = "/ads/index_three1.jpg";
	public static int initialState = 0;
	public static int defaultCount = 2;
	public static int defaultLevel = 2;
	/**
	 * buildOrderTip replaces ##1## literally with the fee, so "5" yields "此业务资费5元/月…".
	 */
	public static String orderMsgTips = "此业务资费##1##元/月，确认订购后电信系统会下发业务订购短信提示，请留意查收短信。";
	public static int bizType = 1;
	public static String activityWardUrl1 = "/business/ywdzlyh1.jpg";
	public static String activityWardUrl2 = "/business/LLB-450x125.jpg";
	public static String yigouNoMoneyText = "";
	public static String emptyText = "";
	/**
	 * Group 2 lazily captures the text between either label and the first unit letter M or K, in
	 * either case.
	 */
	public static String checkFlowSmsPattern = "(总上网流量为|已使用量)(.*?)(M|K|m|k)";
	/**
	 * This pattern and the next require an M followed by B or by a full-width comma or full stop,
	 * rather than accepting K.
	 */
	public static String checkFlowPatternAlt = "(总上网流量流量|当前已使用流量)(.*?)M[B，。]";
	public static String checkFlowPatternAlt2 = "(总上网流量为|当前已使用流量)(.*?)M[B，。]";
	public static String checkFlowDetailPattern = "手机上网国内流量.*?实际使用：(.*?)M[B，。]";
	public static String checkFlowPackage = "com.ixranor.checkuseflow";
	
	public static String shareFriendsText = "在天翼3G俱乐部一键分享即可获赠2000银币！这感觉实在倍儿棒了!你也赶快来分享吧！下载地址：http://www.download.example/club/client.apk 【广州天翼3G俱乐部】";
	public static String joinMemberText = "现成为流量会员或音乐会员,并登陆天翼3G俱乐部，即可在幸运大转盘赢取惊喜大礼！不管你信不信，反正我信了！下载地址：http://www.download.example/club/client.apk【广州天翼3G俱乐部】";
	public static String noFlowPromoText = "当初没流量了想开通个加餐包玩玩，没想到送了我Q币还送我金币！优惠尽在天翼3G俱乐部啊！下载地址http://www.download.example/club/client.apk 【广州天翼3G俱乐部】";
	public static String multiTaskPromoText = "多种业务任君选择！神马复杂的指令都是浮云，订购只需轻松一点！还有金币送喔，兑换丰厚大礼！快来天翼3G俱乐部看看吧！http://www.download.example/club/client.apk 【广州天翼3G俱乐部】";
	public static String gameShareText = "天翼3G俱乐部能消耗流量、增值业务，还能玩游戏，赢大奖！真的是实惠方便炫翻天！快跟我一起嗨翻天吧~下载地址：http://www.download.example/club/client.apk 【广州天翼3G俱乐部】";
	public static String qqFlowPromoText = "在天翼3G俱乐部订购QQ定向流量包即可领取QQ绿钻,还有最高达1G流量任你耍!我们QQ控的春天来了!快来瞧瞧吧!下载地址：http://www.download.example/club/client.apk 【广州天翼3G俱乐部】";
	public static String baiduMapPromoText = "百度地图在手，世界我有！前1000名在天翼3G俱乐部下载还送5元！详情猛戳：http://www.download.example/club/client.apk 【广州天翼3G俱乐部】";
	public static String flowSharePromoText = "亲~我流量不够用了，送点儿给我吧！点击  http://www.download.example/club/client.apk  ，安装”天翼3G俱乐部“，在首页参加”流量财富宝“活动就可以把流量送给我啦！（安卓用户专享优惠）【广州天翼3G俱乐部】";
	public static String flowCanShareText = "流量也可以消耗、捐赠、兑换了！你还在为流量清零担忧吗？你想与好友分享流量吗？通过天翼3G俱乐部流量财富宝即可满足你的所有需求！信不信随你！反正我信了！下载地址：http://www.download.example/club/client.apk 【广州天翼3G俱乐部】";
	public static String drinkPromoText = "我的流量不仅能上网，还能换饮料呢！太逆天啦！想喝你也可以喔，快来天翼3G俱乐部换取吧！下载地址：http://www.download.example/club/client.apk 【广州天翼3G俱乐部】";
	public static String drinkPromoTextAlt = "我的流量不仅能上网，还能换饮料呢！太逆天啦！想喝你也可以喔，快来天翼3G俱乐部换取吧！下载地址：http://www.download.example/club/client.apk 【广州天翼3G俱乐部】";
	public static String gameDownloadText = "天翼3G俱乐部的幸运19游戏，紧张刺激好玩，还能赢取银币换取丰厚奖品，快来一起乐乐吧！下载地址：http://www.download.example/club/client.apk【天翼3G俱乐部】";
	public static String shareFlowText = "流量也可以消耗和分享啦！我刚在天翼3G俱乐部参与了流量分享活动！现在不仅能和小伙伴们分享流量，还能把流量消耗起来以后用，赠人流量，手留余香！你们也来试试吧！客户端下载 【广州天翼3G俱乐部】";
	public static String musicMemberText = "哇噻~我刚成为音乐会员，就有机会秒杀活动赢取超级惊喜大礼，礼品多到无法直视啊！快来天翼3G俱乐部抢吧！下载地址：http://www.download.example/club/client.apk 【广州天翼3G俱乐部】";
	
	/**
	 * Reads the host property on every call, so a property change takes effect at once. Without
	 * the property, the built-in default host is used.
	 */
	public static String buildOrderShareMessage(String invitation) {
		// The invitation is appended as given, without URL encoding; for an invitation of "abc"
		// the link ends in "/d.do?code=abc".
		String link = System.getProperty("music.wwwclub.host", "https://www.club.example:9443/client") + "/d.do?code=" + invitation;
		// replaceAll treats its second argument as a Matcher replacement, so a '$' or '\' in the
		// user id or the link is read as a group reference or an escape, not as plain text.
		String text = shareOrderActivityText.replaceAll("##1##", AppData.userId);
		return text.replaceAll("##2##", link);
	}
	
	public static String buildShareActivityMessage(String invitation) {
		String link = System.getProperty("music.wwwclub.host", "https://www.club.example:9443/client") + "/d.do?code=" + invitation;
		String text = shareActivityText.replaceAll("##1##", AppData.userId);
		return text.replaceAll("##2##", link);
	}
	
	public static String buildShareMessage(String invitation) {
		String link = System.getProperty("music.wwwclub.host", "https://www.club.example:9443/client") + "/d.do?code=" + invitation;
		String text = shareText.replaceAll("##1##", AppData.userId);
		return text.replaceAll("##2##", link);
	}
	
	/**
	 * With task true, ##1## becomes "做任务才有效"; with false, it becomes "才能拿可乐". Every occurrence is
	 * replaced.
	 */
	public static String buildDownloadNetTip(boolean task) {
		String tip = task ? downloadNetTip.replaceAll("##1##", "做任务才有效") : downloadNetTip.replaceAll("##1##", "才能拿可乐");
		return tip;
	}

	/**
	 * Chooses the phrase exactly as buildDownloadNetTip does, but fills the retry prompt shown
	 * after a network change.
	 */
	public static String buildDownloadRetryTip(boolean task) {
		String tip = task ? downloadRetryNetTip.replaceAll("##1##", "做任务才有效") : downloadRetryNetTip.replaceAll("##1##", "才能拿可乐");
		return tip;
	}
	
	public static String buildOrderTip(String fee) {
		// Unlike the share builders, this uses String.replace, so the fee is inserted literally
		// even if it contains '$' or '\'.
		String tip = orderMsgTips.replace("##1##", fee);
		return tip;
	}
	
	// Overrides the defaults with server-supplied values; relative image paths are resolved against the client base URL.
	public static void loadConfig(JsonMap json) {
		// A null map leaves every default in place. Otherwise each listed field is overwritten
		// unconditionally with what the map returns. Only the URL prefixing and the bizType check
		// look at the result.
		if (json != null) {
			// The first two keys go into AppData fields, not into this class.
			AppData.displayMode = json.getInt("requestIdLog");
			AppData.maxRetries = json.getInt("errorLog");
			PromoConfig.remindDays = json.getInt("remind_days");
			PromoConfig.shareContent = json.getString("share_content");
			PromoConfig.portNum = json.getString("port_num");
			PromoConfig.giftUrl = json.getString("gift_url");
			// Blank values are left as they are. A value starting with "http" already covers both
			// http and https, so only other values get the host prefix, e.g. "/image/a.jpg"
			// becomes host + "/image/a.jpg".
			if (!StringUtils.isBlank(giftUrl))
				if (!giftUrl.startsWith("http")) giftUrl = System.getProperty("music.wwwclub.host", "https://www.club.example:9443/client") + giftUrl;
			PromoConfig.shareCircleName = json.getString("share_circle_name");
			PromoConfig.shareCircleId = json.getString("share_circle_id");
			PromoConfig.wakeupText = json.getString("wakeup");
			PromoConfig.shareText = json.getString("share");
			// The server text is stored as it is; buildShareActivityMessage fills ##2## with the
			// invitation link.
			PromoConfig.shareActivityText = json.getString("share_activity");
			PromoConfig.shareWeiboText = json.getString("share_weibo");
			PromoConfig.shareOrderActivityText = json.getString("share_order_activity");
			PromoConfig.shareOrderCircleActivityText = json.getString("share_order_cirle_activity");
			PromoConfig.shareOrderName = json.getString("share_order_name");
			PromoConfig.shareOrderId = json.getString("share_order_id");
			PromoConfig.waitTip = json.getString("wait_tip");
			PromoConfig.tianYiTip = json.getString("tian_yi");
			PromoConfig.downloadNetTip = json.getString("download_net_tip");
			PromoConfig.downloadRetryNetTip = json.getString("download_retry_net_tip");
			PromoConfig.bugCommitTitle = json.getString("bugcommit_title");
			PromoConfig.yigouNoMoneyText = json.getString("yigou_no_money");
			PromoConfig.appType = json.getInt("app_type");
			PromoConfig.appTypeTwo = json.getInt("app_type_two");
			PromoConfig.appEnableWaps = json.getInt("app_enable_waps");
			PromoConfig.checkFlowSmsPattern = json.getString("check_flow_sms_pattern");
			// Logs the pattern just loaded under the "Stat" tag.
			Logger.logInfo("Stat", checkFlowSmsPattern);
			PromoConfig.orderMsgTips = json.getString("order_msg_tips_new");
			PromoConfig.activityWardUrl1 = json.getString("activity_ward_url1");
			// Gets the same blank check and host prefixing as giftUrl.
			if (!StringUtils.isBlank(activityWardUrl1))
				if (!activityWardUrl1.startsWith("http")) 
					activityWardUrl1 = System.getProperty("music.wwwclub.host", "https://www.club.example:9443/client") + activityWardUrl1;
			PromoConfig.activityWardUrl2 = json.getString("activity_ward_url2");
			if (!StringUtils.isBlank(activityWardUrl2))
				if (!activityWardUrl2.startsWith("http")) 
					activityWardUrl2 = System.getProperty("music.wwwclub.host", "https://www.club.example:9443/client") + activityWardUrl2;
			PromoConfig.bizType = json.getInt("bizType");
			// Maps a zero bizType to 1, so after a load bizType is never 0 and matches its
			// default.
			if (PromoConfig.bizType == 0)
				PromoConfig.bizType = 1;
			PromoConfig.wardAct1 = json.getString("ward_act_1");
			PromoConfig.wardAct2 = json.getString("ward_act_2");
			PromoConfig.wardAct3 = json.getString("ward_act_3");
			PromoConfig.wardBanner = json.getString("ward_banner");
			// Gets the same blank check and host prefixing as the other image URLs.
			if (!StringUtils.isBlank(wardBanner))
				if (!wardBanner.startsWith("http")) 
					wardBanner = System.getProperty("music.wwwclub.host", "https://www.club.example:9443/client") + wardBanner;
			// Only drinkPromoText is refreshed here. drinkPromoTextAlt keeps its built-in text.
			drinkPromoText = json.getString("member_coca_share");
		}
	}

}
