/*
 * Builds the URLs the client sends to its server. A few fixed page and download links are kept as
 * constants, and static methods each return one endpoint URL with its query string. Nearly every
 * builder starts from HOST, which is read once from the system property music.urls.host when the
 * class loads, then appends a path and name=value pairs in a fixed order. No method keeps state
 * between calls: values come from the arguments and from static fields of Constant, StatRes and
 * HttpUtils, read at call time. In most builders, free-text fields go through StringUtil.encode
 * while ids and codes are appended as given.
 */
package com.ixranor.music.http.config;

import com.ixranor.common.encrypt.MD5;
import com.ixranor.common.http.HttpUtils;
import com.ixranor.common.useful.StringUtil;
import com.ixranor.config.Constant;
import com.ixranor.config.StatRes;

/**
 * Every member is static and nothing in the class creates an instance, so callers use each builder
 * as Urls.name(...). A null String or Integer argument that is appended directly ends up in the
 * URL as the four letters null, because StringBuffer.append writes null that way instead of
 * throwing.
 */
public class Urls {
	/**
	 * Query parameter name for the page size. Builders that reference PAGESIZE produce count=N,
	 * but many others write the literal count= themselves, so changing this constant only affects
	 * the builders that use it.
	 */
	private final static String PAGESIZE = "count";
	/**
	 * Query parameter name for the offset of the first item. Like PAGESIZE, it is shared only by
	 * builders that reference INDEX; the literal start= written elsewhere does not depend on it.
	 */
	private final static String INDEX = "start";

	/**
	 * Resolved once during class initialisation. A music.urls.host value set after Urls is first
	 * touched changes neither HOST nor any constant built from it. Builders append paths such as
	 * /user/dologout.do directly after HOST, so a configured host must not end with a slash.
	 */
	public final static String HOST = System.getProperty("music.urls.host", "http://203.0.113.10:8989/client");
	/**
	 * Computed at the same moment as HOST. Almost every builder adds it to a per-endpoint margin
	 * to form the number passed to StringUtil.getBuffer.
	 */
	public final static int HOST_SIZE = HOST.length();

	/**
	 * RES_HOST, LISTEN, DOWNLOADURL_SHARE and JFSTORE are absolute links that do not start from
	 * HOST, so they stay the same whatever music.urls.host holds.
	 */
	public final static String RES_HOST = "http://www.musicclub.example/res";
	public final static String LISTEN = "http://wap.cnrvoice.com/chinamobile/fs/dx.html";
	/**
	 * Joined to HOST by plain concatenation at class load, giving HOST followed by
	 * /software/client.apk. It is fixed for the life of the process, like every final constant
	 * derived from HOST.
	 */
	public final static String SOFTWARE = HOST
			+ "/software/client.apk";
	/**
	 * Ends in code=, so callers append the code value to this string themselves; nothing in this
	 * class adds or encodes it.
	 */
	public final static String DOWNLOADURL = HOST + "/d.do?code=";
	public final static String DOWNLOADURL_SHARE = "http://www.musicclub.example/club/client.apk";
	//疯狂猜拳说明
	public final static String FRT_HELP = HOST + "/fruitMachine/help.do";
	//一猜19说明
	public final static String INTRODUCEWEB = HOST + "/bet19/help.do";
	//一猜19
	public final static String TRENDWEB = HOST + "/analy/bet19.do";
	//兑换详情
	public final static String EXCHANGEPROCESS = HOST + "/gift/help.do";
	//铃声DIY详情
	public final static String RING_DIY = HOST + "/ringdiy/detail.do";
	//幸运砸金蛋
	public final static String EGGHELPDAY = HOST + "/egg/helpDay.do";
	//超级蛋说明
	public final static String EGGHELPSPE = HOST + "/egg/specialHelp.do";
	//领奖处
	public final static String WARD_HELP = HOST + "/yewu/helpChong3.do";
	//爱豆说明
	public final static String HELPWEB = HOST + "/score/help.do";
	//用户助手详情
	public final static String YUDAN_HELP = HOST
			+ "/home/help.wap?file=yudanHelp";
	//应用墙
	public final static String MUSICBAG = HOST
			+ "/analy/appwall.do";
	//音乐百宝箱下载帮助
	public final static String MUSICBAGDOWNLOADHELP = HOST
			+ "/downloadMusic/kelehelp.do";
	
	//一购说明
	public final static String YIGOU_HELP = HOST + "/yigou/help.do";
	//积分商城
	public final static String JFSTORE = "http://gd.189.cn/store/index.jsp";
	// 可乐活动页面
	public static String COCA_OFFICEADDRESS = HOST
			+ "/fx/teleAdress.html";
	/**
	 * Unlike the other HOST-derived links, this field and COCA_OFFICEADDRESS are not final. Other
	 * code can therefore replace them after class load, and readers get whatever was last assigned
	 * rather than a value fixed at start-up.
	 */
	public static String COCA_EXTRACTZIPTIP_URL = HOST
			+ "/fx/extractZip.html";

	//=====================客户端本身需要的接口
	//客户端获取视频、音乐、台V等ap下载地址
	public static String getTianYiClientUrl(int type){
		// Maps a type code to one APK file under HOST/software, testing the codes in the order
		// written. Codes 1 to 7 and 11 to 19 each have their own file. For example, type 2 yields
		// HOST + /software/app_imusic.apk and type 19 yields HOST + /software/app_xxt.apk.
		if(type == 5){
			return StringUtil.getBuffer(HOST_SIZE + 20).append(HOST).append("/software/app_film.apk")
					.toString();
		}else if(type == 2){
			return StringUtil.getBuffer(HOST_SIZE + 20).append(HOST).append("/software/app_imusic.apk")
					.toString();
		}else if(type == 6){
			return StringUtil.getBuffer(HOST_SIZE + 20).append(HOST).append("/software/app_pad.apk")
					.toString();
		}else if(type == 7){
			return StringUtil.getBuffer(HOST_SIZE + 20).append(HOST).append("/software/app_qiyi.apk")
					.toString();
		}else if(type == 3){
			return StringUtil.getBuffer(HOST_SIZE + 20).append(HOST).append("/software/app_train.apk")
					.toString();
		}else if(type == 4){
			return StringUtil.getBuffer(HOST_SIZE + 20).append(HOST).append("/software/app_trunk.apk")
					.toString();
		}else if(type == 1){
			return StringUtil.getBuffer(HOST_SIZE + 20).append(HOST).append("/software/app_vedio.apk")
					.toString();
		}else if(type == 11){
			return StringUtil.getBuffer(HOST_SIZE + 20).append(HOST).append("/software/app_yitv.apk")
					.toString();
		}else if(type == 12){
			return StringUtil.getBuffer(HOST_SIZE + 20).append(HOST).append("/software/app_haobai.apk")
					.toString();
		}else if(type == 13){
			return StringUtil.getBuffer(HOST_SIZE + 20).append(HOST).append("/software/app_daohang.apk")
					.toString();
		}else if(type == 14){
			return StringUtil.getBuffer(HOST_SIZE + 20).append(HOST).append("/software/app_space.apk")
					.toString();
		}else if(type == 15){
			return StringUtil.getBuffer(HOST_SIZE + 20).append(HOST).append("/software/app_read.apk")
					.toString();
		}else if(type == 16){
			return StringUtil.getBuffer(HOST_SIZE + 20).append(HOST).append("/software/app_health.apk")
					.toString();
		}else if(type == 17){
			return StringUtil.getBuffer(HOST_SIZE + 20).append(HOST).append("/software/app_dm.apk")
					.toString();
		}else if(type == 18){
			return StringUtil.getBuffer(HOST_SIZE + 20).append(HOST).append("/software/app_egame.apk")
					.toString();
		}else if(type == 19){
			return StringUtil.getBuffer(HOST_SIZE + 20).append(HOST).append("/software/app_xxt.apk")
					.toString();
		}
		// Reached by every unlisted code, such as 0, 8, 9, 10, any negative value or anything from
		// 20 up. Callers must check for null before treating the result as a URL.
		return null;
	}
	//版本判断
	public static String versionCheck(int num){
		// The version number is written as a decimal int, so num 230 gives
		// getUserVersion.do?version=230.
		return StringUtil.getBuffer(HOST_SIZE + 30).append(HOST).append("/user/getUserVersion.do?version=")
				.append(num).toString();
	}
	//获取任务列表
	public static String taskList(){
		return StringUtil.getBuffer(HOST_SIZE + 25).append(HOST).append("/task/queryTaskInfo.do")
				.toString();
	}
	
	//获取新的任务列表
	public static String newTaskList(){
		// Differs from taskList only in the path segment queryTasksInfo versus queryTaskInfo.
		// Neither URL carries any parameter.
		return StringUtil.getBuffer(HOST_SIZE + 25).append(HOST).append("/task/queryTasksInfo.do")
				.toString();
	}
	//执行任务
	public static String getTask(String url){
		// taskUrl is appended exactly as received. If the caller passes a full URL, its own ? and
		// & characters must already be escaped; otherwise they split into extra parameters of this
		// request instead of staying inside taskUrl.
		return StringUtil.getBuffer(HOST_SIZE + 40).append(HOST).append("/task/chooseTask.do?taskUrl=")
				.append(url).toString();
	}
	//获取执行任务的扣费信息
	public static String getTaskPay(String url){
		// Has the same shape and the same taskUrl requirement as getTask, but targets
		// getTaskValue.do.
		return StringUtil.getBuffer(HOST_SIZE + 40).append(HOST).append("/task/getTaskValue.do?taskUrl=")
				.append(url).toString();
	}
	//换活动，返回有效得积分活动
	public static String changeTask(){
		return StringUtil.getBuffer(HOST_SIZE + 20).append(HOST).append("/task/changeTask.do")
				.toString();
	}
	//获取挽留的窗体所需要的数据
	public static String wakeUp(){
		return StringUtil.getBuffer(HOST_SIZE + 30).append(HOST).append("/userWarn/userWarnData.do")
				.toString();
	}
	//推送消息的接口
	public static String notificationPush(){
		return StringUtil.getBuffer(HOST_SIZE + 20).append(HOST).append("/userPush/message.do")
				.toString();
	}
	//清算补查  regularId 是 本地清算记录的list 中的id-regularId
	public static String clsSubScore(int regularId){
		// regularId is written as a decimal int, so 15 gives operatescore.do?regularId=15.
		return StringUtil.getBuffer(HOST_SIZE + 40).append(HOST).append("/score/operatescore.do?regularId=")
				.append(regularId).toString();
	}
	//用户提交bug
	public static String submitBug(int type,String result,int version,String screenSize,String mobileMode,String company,String systemVersion){
		// Only the content text passes through StringUtil.encode. The screen size, model, company
		// and system version are appended raw, so a & or = inside them would start a new
		// parameter. version is sent as versionCode.
		return StringUtil.getBuffer(HOST_SIZE + 50).append(HOST).append("/user/getUserFindBug.do?type=")
				.append(type).append("&content=").append(StringUtil.encode(result))
				.append("&versionCode=").append(version).append("&screenSize=")
				.append(screenSize).append("&mobileMode=").append(mobileMode)
				.append("&company=").append(company).append("&systemVersion=")
				.append(systemVersion).toString();
	}
	//问题反馈  app 内错误的记录反馈
	public static String submitErrorLog(int type,int version,String screenSize,String mobileMode,String company,String systemVersion){
		// Sends the same device fields, in the same order, as submitBug, but has no content
		// parameter and uses uploadErrorLog.do.
		return StringUtil.getBuffer(HOST_SIZE + 60).append(HOST).append("/resource/uploadErrorLog.do?type=")
				.append(type).append("&versionCode=").append(version)
				.append("&screenSize=").append(screenSize).append("&mobileMode=")
				.append(mobileMode).append("&company=").append(company)
				.append("&systemVersion=").append(systemVersion).toString();
	}

	//根据圈子id获取圈子的信息
	public static String Circle(String circleId){
		return StringUtil.getBuffer(HOST_SIZE + 30).append(HOST).append("/circle/queryCircleInfoById.do?id=")
				.append(circleId).toString();
	}
	// 退出圈子
	public static String exitCircle(String snsId) {
		// This one-argument overload sends only id to /circle/exitCircle.do. The two-argument
		// exitCircle further down targets /user/getOutCycle.do with userId and snsId, so which
		// overload a caller picks decides the server path.
		return StringUtil.getBuffer(HOST_SIZE + 25)
		.append(HOST).append("/circle/exitCircle.do?id=")
				.append(snsId).toString();
	}
	// 加入圈子
	public static String joinCircle(String snsId) {
		// Uses the same /circle/joinCircle.do path as the two-argument joinCircle, which also
		// sends userId. This overload sends only the circle id.
		return StringUtil.getBuffer(HOST_SIZE + 25)
		.append(HOST).append("/circle/joinCircle.do?id=")
				.append(snsId).toString();
	}
	//检查用户是否是圈子的成员
	public static String isInCircle(String snsId){
		return StringUtil.getBuffer(HOST_SIZE + 20).append(HOST).append("/circle/isJoin.do?id=")
				.append(snsId).toString();
	}
	//获取用户信息根据id
	public static String queryUserInfo(String userId) {
		return StringUtil.getBuffer(HOST_SIZE + 30)
				.append(HOST).append("/user/queryinfo.do?userId=")
				.append(userId).toString();
	}
	// 发送添加好友消息
	public static String sendAddFriend(String toUserId,String my_name,String other_name) {
		// Parameter names and values are appended as separate pieces, giving
		// FORWARDUSERID=id&from_name=...&to_name=.... Both display names pass through
		// StringUtil.encode, but the target id does not.
		return StringUtil.getBuffer(HOST_SIZE + 60)
				.append(HOST)
				.append("/msg/new/invitefriends.do?")
				.append("FORWARDUSERID").append("=")
				.append(toUserId).append("&")
				.append("from_name").append("=")
				.append(StringUtil.encode(my_name)).append("&")
				.append("to_name").append("=")
				.append(StringUtil.encode(other_name)).toString();
	}
	//处理添加好友的消息
	public static String agreeOrRefuseFriend(String msgId,boolean agree){
		// StringBuffer.append(boolean) writes the words true or false, so agree=false yields
		// result=false after the msgId.
		return StringUtil.getBuffer(HOST_SIZE + 40)
		.append(HOST)
		.append("/msg/new/addfriends.do?msgId=")
		.append(msgId).append("&")
		.append("result=")
		.append(agree).toString();
	}
	//处理被邀请加入圈子的消息
	public static String agreeOrRefuseCircle(String msgId,boolean agree){
		// Renders true/false the same way as agreeOrRefuseFriend, but on the circle-invitation
		// endpoint joinCircleByMsg.do.
		return StringUtil.getBuffer(HOST_SIZE + 40)
		.append(HOST)
		.append("/msg/new/joinCircleByMsg.do?msgId=")
		.append(msgId).append("&")
		.append("result=")
		.append(agree).toString();
	}
	// 删除好友
	public static String deleteFriend(String userId, String fid) {
		return StringUtil.getBuffer(HOST_SIZE + 30)
		.append(HOST)
		.append("/user/delfriend.do?userId=")
				.append(userId).append("&friend=").append(fid).toString();
	}
	// 邀请好友
	public static String inviteFriend(String formImsidn,String toImsidn,String randomCode,String inviteType){
		// All four values, including randomCode and inviteType, are appended without encoding. A
		// null formImsidn, for instance, is sent as imsidn=null.
		return StringUtil.getBuffer(HOST_SIZE + 150)
		.append(HOST)
		.append("/user/getInviteFriends.do?")
		.append("imsidn").append("=").append(formImsidn).append("&")
		.append("toimsidn").append("=").append(toImsidn).append("&")
		.append("randomCode").append("=").append(randomCode)
		.append("&inviteType=").append(inviteType)
		.toString();
	}
	// 发送搭讪消息
	public static String sendAction(String toUser, String content,
			String my_name, String other_name, String actionId) {

		// Has the same layout as sendAddFriend plus CONTENT and ACTIONID. CONTENT and both names
		// are encoded; the target id and actionId are sent raw, with ACTIONID last.
		return StringUtil.getBuffer(HOST_SIZE + 60)
				.append(HOST)
				.append("/msg/new/sayHello.do?")
				.append("FORWARDUSERID").append("=").append(toUser).append("&")
				.append("CONTENT").append("=").append(StringUtil.encode(content)).append("&")
				.append("from_name").append("=").append(StringUtil.encode(my_name)).append("&")
				.append("to_name").append("=").append(StringUtil.encode(other_name)).append("&")
				.append("ACTIONID").append("=").append(actionId).toString();
	}
	//用户的所有未读消息数
	public static String getNewMsgCount(){
		return StringUtil.getBuffer(HOST_SIZE + 34)
				.append(HOST)
				.append("/msg/new/unreadMessageCount.do")
				.toString();
	}
	//用户圈子的新动态数量，用于显示圈子的NEW
	public static String getNewAllDynamicCount(int id){
		return StringUtil.getBuffer(HOST_SIZE + 30)
		.append(HOST)
		.append("/msg/getNewDynamicCount.do?id=")
				.append(id).toString();
	}
	//好友聊天记录,分页
		public static String getMsnList(String toUserId,int index, int pageSize) {

			// Writes the literal start instead of INDEX, which has the same text today, and uses
			// PAGESIZE for the count. Editing INDEX would therefore not affect this query.
			return StringUtil.getBuffer(HOST_SIZE + 40).append(HOST)
					.append("/msg/new/queryirendMsgList.do?")
					.append("FORWARDUSERID").append("=").append(toUserId)
					.append("&").append("start").append("=")
					.append(index).append("&").append(PAGESIZE).append("=")
					.append(pageSize).toString();
		}
	//删除和某一个好友的聊天记录
	public static String deleteSessionById(String myId,String friendId) {

		// Both ids go under ID and friend. deleteMessageById below builds the identical query on
		// deleteMegById.do, so only the path separates the two operations.
		return StringUtil.getBuffer(HOST_SIZE + 40).append(HOST).append("/msg/new/deleteSessionByUser.do?ID=").append(myId).append("&")
				.append("friend=").append(friendId).toString();
	}
	//删除单条聊天记录
	public static String deleteMessageById(String myId,String friendId) {

		return StringUtil.getBuffer(HOST_SIZE + 40).append(HOST).append("/msg/new/deleteMegById.do?ID=").append(myId).append("&")
				.append("friend=").append(friendId).toString();
	}
	//一猜19的页面
	public static String getActivity19List(int index, int pageSize) {

		// Produces the same path and query as actives19home for the same index and pageSize; only
		// the getBuffer margin differs.
		return StringUtil.getBuffer(HOST_SIZE + 40).append(HOST)
				.append("/bet19/bet19list.do?")
				.append(INDEX).append("=").append(index).append("&")
				.append(PAGESIZE).append("=").append(pageSize).toString();
	}
	//一猜19的奖池
	public static String getActivity19Odds(int version){
		// version is the int round number sent as betversion. getActivity19Record below sends it
		// the same way but to betInfo.do.
		return StringUtil.getBuffer(HOST_SIZE + 40).append(HOST)
				.append("/bet19/betwkjInfo.do?betversion=")
				.append(version).toString();
	}
	//一猜19的参与记录
	public static String getActivity19Record(int version){
		return StringUtil.getBuffer(HOST_SIZE + 30)
		.append(HOST)
		.append("/bet19/betInfo.do?")
		.append("betversion").append("=").append(version).toString();
	}
	//兑换商品列表分页接口
	public static String getExchangeList(int index, int pageSize) {
		// A paged list that uses INDEX and PAGESIZE. For example, index 20 and pageSize 10 give
		// getGiftList.do?start=20&count=10.
		return StringUtil.getBuffer(HOST_SIZE + 40).append(HOST)
				.append("/gift/getGiftList.do?")
				.append(INDEX).append("=").append(index).append("&")
				.append(PAGESIZE).append("=").append(pageSize).toString();
	}
	//兑换商品并填写地址
	public static String doExchange(String giftId, String userName,
			String imsidn, String address, Integer code, String userId,
			String AuthCode,String qqNumber,String lottery_type) {

		// Only userName and address are encoded; every other field, including AuthCode and
		// qqNumber, is appended raw. code is an Integer, so a null code is written as code=null
		// rather than causing an exception.
		return StringUtil.getBuffer(HOST_SIZE + 100).append(HOST)
				.append("/gift/giftConvert.do?")
				.append("giftId").append("=").append(giftId).append("&")
				.append("userName").append("=").append(StringUtil.encode(userName)).append("&")
				.append("imsidn").append("=").append(imsidn).append("&")
				.append("address").append("=").append(StringUtil.encode(address)).append("&")
				.append("code").append("=").append(code).append("&")
				.append("userId").append("=").append(userId).append("&")
				.append("AuthCode").append("=").append(AuthCode).append("&")
				.append("qqNumber").append("=").append(qqNumber).append("&")
				.append("lottery_type").append("=").append(lottery_type)
				.toString();
	}
	//领奖处兑换页面
	public static String doWardExchange(String userName,
			String imsidn, String address, Integer code, String userId,
			String AuthCode,String qqNumber) {
		// Reuses the doExchange inputs under different parameter names: imsidn becomes phone, code
		// becomes postcode and AuthCode becomes auth. The URL carries no giftId or lottery_type,
		// and it goes to prizedInfo.do under /orderbus.
		return StringUtil.getBuffer(HOST_SIZE + 100).append(HOST)
				.append("/orderbus/prizedInfo.do?")
				.append("user_name").append("=").append(StringUtil.encode(userName)).append("&")
				.append("phone").append("=").append(imsidn).append("&")
				.append("address").append("=").append(StringUtil.encode(address)).append("&")
				.append("postcode").append("=").append(code).append("&")
				.append("userId").append("=").append(userId).append("&")
				.append("auth").append("=").append(AuthCode).append("&")
				.append("qqNumber").append("=").append(qqNumber)
				.toString();
	}
	//兑换商品详情
	public static String getExchangeDetail(String giftId) {
		return StringUtil.getBuffer(HOST_SIZE + 40).append(HOST)
				.append("/gift/giftDetailByGiftId.do?giftId=")
				.append(giftId).toString();
	}
	//获取验证码
	public static String doSendCode(String PhoneNumber) {
		return StringUtil.getBuffer(HOST_SIZE + 40).append(HOST)
				.append("/home/getAuthCode.do?userPhone=")
				.append(PhoneNumber).toString();
	}
	//发送广东号码验证码
	public static String doSendGzCode(String imsidn) {
		return StringUtil.getBuffer(HOST_SIZE + 40).append(HOST)
				.append("/sms/sendCodeInGz.do?imsidn=")
				.append(imsidn).toString();
	}
	//订票
	public static String orderTicket(String imsidn, String code, int num) {
		// code is sent unencoded, and num is written as a decimal int, in the order imsidn, code,
		// num.
		return StringUtil.getBuffer(HOST_SIZE + 40).append(HOST)
				.append("/home/orderTicket.do?imsidn=").append(imsidn)
				.append("&code=").append(code)
				.append("&num=").append(num).toString();
	}
	//我的兑换列表
	public static String getMyExchangeList(int index, int pageSize) {
		return StringUtil.getBuffer(HOST_SIZE + 40).append(HOST)
				.append("/gift/getMyGiftList.do?")
				.append(INDEX).append("=").append(index).append("&")
				.append(PAGESIZE).append("=").append(pageSize).toString();
	}
	//我的兑换详情
	public static String getMeExchangeDetail(String giftNumber) {
		return StringUtil.getBuffer(HOST_SIZE + 30).append(HOST)
				.append("/gift/giftDetailByGiftNum.do?giftNumber=")
				.append(giftNumber).toString();
	}
	//好友的新动态数量
	public static String getNewFriendDynamicCount(int id) {
		return StringUtil.getBuffer(HOST_SIZE + 30).append(HOST)
				.append("/msg/getFirendNewDynamicCount.do?id=")
				.append(id).toString();
	}
	//用户积分
	public static String getTickets() {
		return StringUtil.getBuffer(HOST_SIZE + 30).append(HOST)
				.append("/score/queryScoreByUser.do").toString();
	}
	/**
	 * Takes no arguments. This method and the two 230 home feeds after it differ only in path, so
	 * the server decides their content from the request alone.
	 */
	public static String getBroadCastCycle230() {
		return StringUtil.getBuffer(HOST_SIZE + 30).append(HOST)
				.append("/index/broadCastCycle230.do").toString();
	}
	public static String getYule230() {
		return StringUtil.getBuffer(HOST_SIZE + 20).append(HOST)
				.append("/index/yule230.do").toString();
	}
	public static String getGift230() {
		return StringUtil.getBuffer(HOST_SIZE + 20).append(HOST)
				.append("/index/gifts230.do").toString();
	}
	//用户等级
	public static String getPay() {
		return StringUtil.getBuffer(HOST_SIZE + 20).append(HOST)
				.append("/user/getUserGrade.do").toString();
	}
	/**
	 * str is sent as SN without encoding, directly after the path prizes/score.do.
	 */
	public static String getExcharge(String str) {
		return StringUtil.getBuffer(HOST_SIZE + 40).append(HOST)
				.append("/prizes/score.do?SN=")
				.append(str).toString();
	}
	//圈子的成员列表
	public static String cicleUserList(int circleId, int index, int pageSize) {
		// The circle id is sent under qzId, ahead of the INDEX and PAGESIZE paging pair.
		return StringUtil.getBuffer(HOST_SIZE + 40).append(HOST)
				.append("/sns/querFriendBycircle.do?")
				.append("qzId=").append(circleId).append("&")
				.append(INDEX).append("=").append(index).append("&")
				.append(PAGESIZE).append("=").append(pageSize).toString();
	}
	//邀请好友加入圈子
	public static String circleInvite(String inviteUserId, String inviteUserName,
			String circleId, String circleName, String myName) {
		// The circle id is sent as MESSAGE_OBJECT_ID and its name as OBJECT_NAME. The three text
		// values (my name, the invitee's name and the circle name) are encoded; both ids go in
		// raw.
		return StringUtil.getBuffer(HOST_SIZE + 70).append(HOST)
				.append("/msg/new/yaoqingCycle.do?")
				.append("FORWARDUSERID").append("=").append(inviteUserId).append("&")
				.append("MESSAGE_OBJECT_ID").append("=").append(circleId).append("&")
				.append("from_name").append("=").append(StringUtil.encode(myName)).append("&")
				.append("to_name").append("=").append(StringUtil.encode(inviteUserName)).append("&")
				.append("OBJECT_NAME").append("=").append(StringUtil.encode(circleName)).toString();
	}
	//在圈子中发广播
	public static String circleAddBroadcast(int snsId, String content, String nickName) {
		// content.length() and nickName.length() run before anything is appended, so a null
		// content or nickName throws NullPointerException instead of producing a URL with null in
		// it. snsId is sent as qzId.
		return StringUtil.getBuffer(HOST_SIZE + content.length() + nickName.length() + 50)
				.append(HOST)
				.append("/circle/addBroadcast.do?")
				.append("qzId=").append(snsId)
				.append("&content=").append(StringUtil.encode(content))
				.append("&nickName=").append(StringUtil.encode(nickName)).toString();
	}
	//点歌
	public static String requestSong(String toUsers, String myName, String toName,
			String musicId, String musicName) {
		// toUsers is written under FORWARDUSERID exactly as given. musicId is also raw, while both
		// names and musicName are encoded.
		return StringUtil.getBuffer(HOST_SIZE + 60).append(HOST)
				.append("/msg/new/thesong.do")
				.append("?FORWARDUSERID=").append(toUsers).append("&")
				.append("from_name=").append(StringUtil.encode(myName)).append("&")
				.append("to_name=").append(StringUtil.encode(toName)).append("&")
				.append("music_id=").append(musicId).append("&")
				.append("music_name=").append(StringUtil.encode(musicName)).toString();
	}
	//好友列表
	public static String friendList(String userId, int index, int pageSize) {
		return StringUtil.getBuffer(HOST_SIZE + 40).append(HOST)
				.append("/Star/queryFriendList.do?userId=").append(userId).append("&")
				.append(INDEX).append("=").append(index).append("&")
				.append(PAGESIZE).append("=").append(pageSize).toString();
	}
	//不在我圈子中的好友
	public static String friendsNotInMyCircle(String id) {
		return StringUtil.getBuffer(HOST_SIZE + 30).append(HOST)
				.append("/circle/notInfirends.do?ID=")
				.append(id).toString();
	}
	//在线好友数量
	public static String friendOnlineCount(String userId) {
		return StringUtil.getBuffer(HOST_SIZE + 30).append(HOST)
				.append("/user/getUserFriendsOnline.do?userId=")
				.append(userId).toString();
	}
	//所有用户列表
	public static String friendAllList(int index, int pageSize) {
		return StringUtil.getBuffer(HOST_SIZE + 30).append(HOST)
				.append("/user/getallUserList.do").append("?")
				.append(INDEX).append("=").append(index).append("&")
				.append(PAGESIZE).append("=").append(pageSize).toString();
	}
	//搜索用户
	public static String friendSearchList(String nickName, String province, String city,
			String phone, String sex, int index, int pageSize) {
		// The search fields are appended exactly as passed, with no StringUtil.encode call, so
		// callers wanting escaped text must encode it first. The paging pair is spelled start and
		// count literally rather than through INDEX and PAGESIZE.
		return StringUtil.getBuffer(HOST_SIZE + 80).append(HOST)
				.append("/user/searchuser.do?")
				.append("nick_name=").append(nickName)
				.append("&province=").append(province)
				.append("&city=").append(city)
				.append("&phone=").append(phone)
				.append("&sex=").append(sex)
				.append("&start=").append(index)
				.append("&count=").append(pageSize).toString();
	}
	//修改密码
	public static String updatePass(String oldPass, String newPass) {
		// Both passwords pass through StringUtil.encode and are placed in the query as oldPas and
		// newPas.
		return StringUtil.getBuffer(HOST_SIZE + 40).append(HOST)
				.append("/user/modifypwd.do?oldPas=").append(StringUtil.encode(oldPass))
				.append("&newPas=").append(StringUtil.encode(newPass)).toString();
	}
	//修改用户资料，返回地址和提交的参数
	public static String[] updateInfo(String nickName, int sex, String email, String address,
			String province, String city, String company, String school, String birthday, String info) {
		// Builds the form fields separately from the URL. Every text field except birthday is
		// encoded, and sex is written as the int given. The result reads
		// nickName=..&sex=1&email=.. in this fixed order, with info last.
		StringBuffer buffer = StringUtil.getBuffer(100)
				.append("nickName=").append(StringUtil.encode(nickName))
				.append("&sex=").append(sex)
				.append("&email=").append(StringUtil.encode(email))
				.append("&address=").append(StringUtil.encode(address))
				.append("&province=").append(StringUtil.encode(province))
				.append("&city=").append(StringUtil.encode(city))
				.append("&company=").append(StringUtil.encode(company))
				.append("&school=").append(StringUtil.encode(school))
				.append("&birthday=").append(birthday)
				.append("&info=").append(StringUtil.encode(info));
		// Returns two elements. Index 0 is the bare updateInfo.do URL with no query string, and
		// index 1 holds all the fields, so they reach the server only if the caller sends element
		// 1 along with the URL.
		return new String[]{
				StringUtil.getBuffer(HOST_SIZE + 20).append(HOST).append("/user/updateInfo.do").toString(),
				buffer.toString()};
	}
	//根据IMSI获取手机号码
	public static String getMobileByImsi(String imsi) {
		// Unlike HOST, music.phone.host is read on every call, so setting it at runtime affects
		// the next URL. Its default carries no path, and this method appends
		// /sns-client/login/getphone itself. It is the one builder here that calls getBuffer with
		// no number.
		return StringUtil.getBuffer()
				.append(System.getProperty("music.phone.host", "http://203.0.113.20:8080")).append("/sns-client/login/getphone?IMSI=")
				.append(imsi).toString();
	}
	public static String isSendedRecord() {
		return StringUtil.getBuffer(HOST_SIZE + 25).append(HOST)
				.append("/user/queryPhoneByMsg.do").toString();
	}
	//歌词
	public static String playLyric(int musicId) {
		return StringUtil.getBuffer(HOST_SIZE + 30).append(HOST)
				.append("/music/querLrcByMusicId.wap?musicId=")
				.append(musicId).toString();
	}
	//播放
	public static String play(int musicId) {
		return StringUtil.getBuffer(HOST_SIZE + 30).append(HOST)
				.append("/music/play.wap?musicId=")
				.append(musicId).toString();
	}
	//同城商品的详细情况
	public static String getYiGouDetail(int currentId) {
		return StringUtil.getBuffer(HOST_SIZE + 30).append(HOST)
				.append("/yigou/productDetail.do?")
				.append("id").append("=").append(currentId).toString();
	}
	//一购商品订购
	public static String buyProd(int change_id, String userName, String imsidn,
			String userId, String code, int type) {
		// change_type is always 1 whatever the arguments. Only userName is encoded, and userId is
		// appended last even though it is the fourth parameter.
		return StringUtil.getBuffer(HOST_SIZE + 70).append(HOST)
				.append("/yigou/dgProduct230.do?")
				.append("change_id").append("=").append(change_id).append("&")
				.append("userName").append("=").append(StringUtil.encode(userName)).append("&")
				.append("imsidn").append("=").append(imsidn).append("&")
				.append("change_type").append("=").append(1).append("&")
				.append("code").append("=").append(code).append("&")
				.append("type").append("=").append(type).append("&")
				.append("userId").append("=").append(userId).toString();
	}
	//领奖处的详细情况
	public static String getYeWuDetail(int currentId){
		return StringUtil.getBuffer(HOST_SIZE + 30).append(HOST)
				.append("/yewu/yeWuDetail.do?")
				.append("id").append("=").append(currentId).toString();
	}
	public static String getAds(int pageId) {
		return StringUtil.getBuffer(HOST_SIZE + 30).append(HOST)
				.append("/gg/queryGglist.do?").append("pageId").append("=")
				.append(pageId).toString();
	}
	//疯狂猜拳的获得结果
	public static String getResult(String postData, int rate) {

		// postData is appended directly after the rate value with no separator. It must therefore
		// begin with & to form new parameters: rate 3 with postData &a=1 gives rate=3&a=1, while
		// postData a=1 would give rate=3a=1.
		return StringUtil.getBuffer(HOST_SIZE + 30).append(HOST)
				.append("/fruitMachine/run230.do?")
				.append("rate").append("=").append(rate).append(postData)
				.toString();
	}

	public static String getHomeData() {
		return StringUtil.getBuffer(HOST_SIZE + 15).append(HOST)
				.append("/index/3g230.do").toString();
	}

	public static String getCanActive() {
		return StringUtil.getBuffer(HOST_SIZE + 20).append(HOST)
				.append("/sys/activatenew.do").toString();
	}

	//get  根据圈子id 获取圈子的信息以及广播列表
	public static String getCircleMain(String snsId,int pageSize) {
		// Sends the circle id as qzId and only the page size; there is no start offset in this
		// query.
		return StringUtil.getBuffer(HOST_SIZE + 40).append(HOST)
				.append("/newCycle/cycleInfo.do?qzId=")
				.append(snsId).append("&").append(PAGESIZE).append("=")
				.append(pageSize).toString();
	}

	//get 根据圈子消息id，获取圈子消息的评论信息
	public static String getCircleCommentList(int msgId, int index, int pageSize) {
		// msgId is sent as broadcastId, followed by the INDEX and PAGESIZE paging pair.
		return StringUtil.getBuffer(HOST_SIZE + 70).append(HOST)
				.append("/newCycle/queryCommentListByBroadcastId.do?broadcastId=")
				.append(msgId).append("&").append(INDEX).append("=")
				.append(index).append("&").append(PAGESIZE).append("=")
				.append(pageSize).toString();
	}
	// 创建圈子
	public static String getCircleCreateCircle(String userId, int snsId,
			String name, String label, String desc) {

		// The int snsId is sent as id and desc as info. name, label and desc are encoded, but
		// userId is not.
		return StringUtil.getBuffer(HOST_SIZE + 50).append(HOST)
				.append("/circle/makeCircle.do?")
				.append("userId=").append(userId).append("&")
				.append("id=").append(snsId).append("&")
				.append("name=").append(StringUtil.encode(name)).append("&")
				.append("label=").append(StringUtil.encode(label)).append("&")
				.append("info=").append(StringUtil.encode(desc)).toString();
	}
	//添加圈子广播评论
	public static String getCircleAddComment(int msgId, String content) {
		// msgId is sent under the name boroadcastId, spelled unlike the broadcastId used by
		// getCircleCommentList and getCircleTopicDetail. content is encoded.
		return StringUtil.getBuffer(HOST_SIZE + 50).append(HOST)
				.append("/circle/addBroadcastComment.do?boroadcastId=").append(msgId)
				.append("&content=").append(StringUtil.encode(content)).toString();
	}

	//圈子主题
	public static String getCircleTopic(String snsId, int index, int pageSize) {
		// Uses the same paging pair as the other lists, after qzId, on
		// queryBroadcastListByQzId.do.
		return StringUtil.getBuffer(HOST_SIZE + 60).append(HOST)
				.append("/newCycle/queryBroadcastListByQzId.do?qzId=").append(snsId)
				.append("&").append(INDEX).append("=").append(index).append("&").append(PAGESIZE).append("=").append(pageSize).toString();
	}
	//圈子主题详情
	public static String getCircleTopicDetail(int msgId, int pageSize) {
		// Sends the broadcast id and the page size but no start offset, like getCircleMain.
		return StringUtil.getBuffer(HOST_SIZE + 50).append(HOST)
				.append("/newCycle/cycleBroadcastInfo.do?broadcastId=").append(msgId)
				.append("&").append(PAGESIZE).append("=").append(pageSize).toString();
	}

	//用户所在圈子的广播列表
	public static String getBroadcastsByUserId(int index,
			int pageSize) {
		return StringUtil.getBuffer(HOST_SIZE + 40)
				.append(HOST)
				.append("/circle/queryBroadcastListByUsersCycle.do?")
				.append(INDEX).append("=").append(index).append("&")
				.append(PAGESIZE).append("=").append(pageSize).toString();
	}

	//用户所在圈子的动态
	public static String getDynamicsByUserId(int index,
			int pageSize) {
		return StringUtil.getBuffer(HOST_SIZE + 40)
				.append(HOST)
				.append("/msg/getCycleDynamicinfoByUserId.do?")
				.append(INDEX).append("=").append(index).append("&")
				.append(PAGESIZE).append("=").append(pageSize).toString();
	}
	// 根据圈子的标签查询圈子
	public static String getCirclesByLabel(String circleName,int index,int pageSize) {
		// The label is encoded before paging is added. The argument is named circleName, but it is
		// sent as label.
		return StringUtil.getBuffer(HOST_SIZE + 30).append(HOST)
				.append("/circle/queryCycleBylabel.do?label=")
				.append(StringUtil.encode(circleName)).append("&")
				.append(INDEX).append("=").append(index).append("&")
				.append(PAGESIZE).append("=").append(pageSize)
				.toString();
	}
	// 获取圈子的标签
	public static String getCircleLabels(int pageSize) {
		return StringUtil.getBuffer(HOST_SIZE + 25).append(HOST)
				.append("/cycleflag/randomFlag.do?")
				.append(PAGESIZE).append("=").append(pageSize).toString();
	}
	// 获取圈子推荐标签
	public static String getCircleRecommendLabels(int pageSize) {
		return StringUtil.getBuffer(HOST_SIZE + 30).append(HOST)
				.append("/cycleflag/queryRankingList.do?")
				.append(PAGESIZE).append("=").append(pageSize).toString();
	}
	// 统计流量
	public static String getTrafficStat(long all3g, long allwifi) {
		// Negative or zero counters are clamped to 0 before being written, so all3g -5 and allwifi
		// 1200 give gprs=0&wifi=1200. The ternary's type is long, so large byte counts are written
		// in full.
		return StringUtil.getBuffer(HOST_SIZE + 30).append(HOST)
				.append("/statistics/trafficStat230.do?")
				.append("gprs=").append(all3g <= 0 ? 0 : all3g).append("&")
				.append("wifi=").append(allwifi <= 0 ? 0 : allwifi).toString();
	}
	// 验证码注册
	public static String getActivate(String imsi, String other) {
		// other is appended right after the imsidn value with no separator, so it must start with
		// & to add parameters. For example, imsi 123 and other &code=9 give imsidn=123&code=9.
		return StringUtil.getBuffer(HOST_SIZE + 40).append(HOST)
				.append("/user/activateBusAndRegisterUser.do?")
				.append("imsidn=").append(imsi).append(other).toString();
	}

	//登录
	/**
	 * 登录接口  dologinNew
	 * @param imsi
	 * @param version
	 * @param size
	 * @param model
	 * @param mCom
	 * @param sVersion
	 * @param imei
	 * @param inviteId 邀请人的用户id
	 * @return
	 */
	public static String login(String imsi,int version,String size,String model,String mCom,String sVersion,String imei,String inviteId){
		// n is always 1 and application always 91. version goes out as clientVersion and mCom as
		// mobileCompany. inviteId is appended raw, so a null inviter is sent as
		// inviterUserid=null.
		return StringUtil.getBuffer(HOST_SIZE + 70).append(HOST).append("/user/dologinNew.do?imsi=")
				.append(imsi).append("&n=").append(1).append("&clientVersion=")
				.append(version).append("&screenSize=").append(size)
				.append("&mobileMode=").append(model).append("&mobileCompany=")
				.append(mCom).append("&systemVersion=").append(sVersion)
				.append("&imei=").append(imei)
				.append("&application=").append("91")
				.append("&inviterUserid=")
				.append(inviteId).toString();
	}
	/**
	 * Short overload on the same dologinNew.do path. other is sent as inviterUserid, and the
	 * device fields, n and clientVersion are omitted.
	 */
	public static String login(String imsi, String other) {
		return StringUtil.getBuffer(HOST_SIZE + 50)
				.append(HOST)
				.append("/user/dologinNew.do?imsi=")
				.append(imsi).append("&application=")
				.append("91").append("&inviterUserid=")
				.append(other).toString();
	}

	// 登出
	public static String logout() {
		return StringUtil.getBuffer(HOST_SIZE + 20).append(HOST).append("/user/dologout.do")
				.toString();
	}

	// 19首页
	public static String actives19home(int index, int pageSize) {
		return StringUtil.getBuffer(HOST_SIZE + 30).append(HOST)
				.append("/bet19/bet19list.do?")
				.append(INDEX).append("=").append(index).append("&")
				.append(PAGESIZE).append("=").append(pageSize).toString();
	}

	// 19我的
	public static String actives19my(int index, int pageSize) {
		// Has the same paging layout as actives19home on bet19mylist.do.
		return StringUtil.getBuffer(HOST_SIZE + 30).append(HOST)
				.append("/bet19/bet19mylist.do?")
				.append(INDEX).append("=").append(index).append("&")
				.append(PAGESIZE).append("=").append(pageSize).toString();
	}
	//19模式列表
	public static String actives19auto(){
		return StringUtil.getBuffer(HOST_SIZE + 30).append(HOST)
				.append("/bet19Mode/queryMode.do").toString();
	}
	//19top three
	public static String actives19Top3(){
		return StringUtil.getBuffer(HOST_SIZE + 20).append(HOST)
		.append("/bet19/getTop3.do").toString();
	}
	//19模式详情
	public static String actives19BetModeDetail(String modeId){
		// The mode id is appended raw as mode_id. The start, stop and delete builders that follow
		// use the same single parameter on their own paths.
		return StringUtil.getBuffer(HOST_SIZE + 40).append(HOST)
		.append("/bet19Mode/QueryModedetail.do?")
		.append("mode_id=").append(modeId).toString();
	}
	//19开启自动投注模式
	public static String actives19startAuto(String modeId){
		return StringUtil.getBuffer(HOST_SIZE + 40).append(HOST)
		.append("/bet19Mode/startModeAuto.do?")
		.append("mode_id=").append(modeId).toString();
	}
	//19结束自动投注模式
	public static String actives19stopAuto(String modeId){
		return StringUtil.getBuffer(HOST_SIZE + 40).append(HOST)
		.append("/bet19Mode/stopModeAuto.do?")
		.append("mode_id=").append(modeId).toString();
	}
	//19删除模式
	public static String actives19deleteAuto(String modeId){
		return StringUtil.getBuffer(HOST_SIZE + 40).append(HOST)
		.append("/bet19Mode/deleteMode.do?")
		.append("mode_id=").append(modeId).toString();
	}
	// 19投注
	public static String actives19chipin(String version, String jsonData) {
		// jsonData is appended without encoding, so its braces, quotes and commas travel as given.
		// version here is a String, whereas getActivity19Odds takes betversion as an int.
		return StringUtil.getBuffer(HOST_SIZE + 40)
				.append(HOST)
				.append("/bet19/partakein.do?")
				.append("betversion=").append(version).append("&bets=")
				.append(jsonData).toString();
	}
	//19投注添加模式
	public static String actives19addmode(String name,String jsonData){
		// Shares mode.do with actives19managemode. The mode_id parameter, present only there, is
		// what separates editing a mode from adding one. The name is encoded; jsonData is sent raw
		// as num_and_score.
		return StringUtil.getBuffer(HOST_SIZE + 50)
		.append(HOST)
		.append("/bet19Mode/mode.do?")
		.append("mode_name=").append(StringUtil.encode(name)).append("&")
		.append("num_and_score=").append(jsonData).toString();
	}
	//19投注模式管理，更改模式
	public static String actives19managemode(String name,String mode_id,String jsonData){
		return StringUtil.getBuffer(HOST_SIZE + 50)
		.append(HOST)
		.append("/bet19Mode/mode.do?")
		.append("mode_name=").append(StringUtil.encode(name)).append("&")
		.append("mode_id=").append(mode_id).append("&")
		.append("num_and_score=").append(jsonData).toString();
	}
	public static String musicInfo(int id) {
		return StringUtil.getBuffer(HOST_SIZE + 40).append(HOST)
				.append("/music/queryMusicInfoByMusicId.wap?musicId=")
				.append(id).toString();
	}

	// 上传图片
	public static String uploadIcon() {
		return StringUtil.getBuffer(HOST_SIZE + 20)
				.append(HOST).append("/picture/upPicture.do").toString();
	}

	//用户金币排行（总）
	public static String meAllMoneySort(int count) {
		// count is sent through PAGESIZE, and there is no start offset.
		return StringUtil.getBuffer(HOST_SIZE + 30)
				.append(HOST)
				.append("/user/sortByMoney.do?")
				.append(PAGESIZE).append("=").append(count).toString();
	}
	//朋友的第一次的跳转
	public static String queryMainPage(){
		// Uses 3g220.do, while getHomeData further up uses 3g230.do. The two are separate
		// endpoints, even though neither takes parameters.
		return StringUtil.getBuffer(HOST_SIZE + 20)
				.append(HOST)
				.append("/index/3g220.do").toString();
	}
	//我的圈子
	public static String queryMyCircleList(){
		return StringUtil.getBuffer(HOST_SIZE + 25)
				.append(HOST)
				.append("/circle/queryMyCircleList.do").toString();
	}
	//随便逛逛
	public static String changeUser(int index,int count){
		// Writes start and count literally rather than through INDEX and PAGESIZE.
		return StringUtil.getBuffer(HOST_SIZE + 35)
				.append(HOST)
				.append("/newCycle/changeUser.do")
				.append("?start=").append(index)
				.append("&count=").append(count).toString();
	}
	
	
	//用户金币排行(每周)
	public static String meWeekMoneySort() {
		return StringUtil.getBuffer(HOST_SIZE + 20)
				.append(HOST)
				.append("/sc/querySCOfWeek.do").toString();
	}
	//用户金币排行(每天)
	public static String meDateMoneySort() {
		return StringUtil.getBuffer(HOST_SIZE + 20)
				.append(HOST)
				.append("/sc/querySCOfDate.do").toString();
	}
	/*
	 * itype是类型 1：动态 其他：系统消息
	 */
	public static String meMessage(int itype, String user, int index,
			int pageSize) {
		// An itype of 1 selects the dynamic feed, which includes the user as userId ahead of the
		// paging pair.
		if (itype == 1) {
			return StringUtil.getBuffer(HOST_SIZE + 40)
					.append(HOST)
					.append("/msg/dynamic.do?userId=").append(user)
					.append("&").append(INDEX).append("=").append(index)
					.append("&").append(PAGESIZE).append("=").append(pageSize).toString();
		} else {
			// Any itype other than 1 lands here, on the system-message list. The user argument is
			// not part of this URL.
			return StringUtil.getBuffer(HOST_SIZE + 40).append(HOST)
					.append("/msg/new/systemmsg.do?")
					.append(INDEX).append("=").append(index).append("&")
					.append(PAGESIZE).append("=").append(pageSize).toString();
		}
	}

	//user的未读系统消息数量
	public static String meUnreadMessageCount(String user) {
		return StringUtil.getBuffer(HOST_SIZE + 40).append(HOST).append("/msg/new/nureadsystemmsgcount.do")
				.toString();
	}
	//所有的圈子列表，有分页的
	public static String allCircle(int index, int pageSize) {

		// A paged list of all circles with no user filter.
		return StringUtil.getBuffer(HOST_SIZE + 40).append(HOST)
				.append("/circle/getCycleAll.do?")
				.append(INDEX).append("=").append(index).append("&")
				.append(PAGESIZE).append("=").append(pageSize).toString();
	}
	

	//用户圈子
	public static String meCircle(String user, int index, int pageSize) {
		// Builds the same queryCircleList.do query as getNewfriendCircles. This one reads the
		// parameter names from INDEX and PAGESIZE, while that one spells start and count.
		return StringUtil.getBuffer(HOST_SIZE + 40)
				.append(HOST)
				.append("/circle/queryCircleList.do?")
				.append("userId=").append(user).append("&")
				.append(INDEX).append("=").append(index).append("&")
				.append(PAGESIZE).append("=").append(pageSize).toString();
	}

	// 发送消息
	public static String sendMessage(String toUser, String content,
			String userName, String otherName) {
		// CONTENT and both names are encoded, while the target user id is raw. The parameter order
		// is fixed: FORWARDUSERID, CONTENT, from_name, to_name.
		return StringUtil.getBuffer(HOST_SIZE + 80).append(HOST)
				.append("/msg/new/sendmsg.do?")
				.append("FORWARDUSERID=").append(toUser).append("&")
				.append("CONTENT=").append(StringUtil.encode(content)).append("&")
				.append("from_name=").append(StringUtil.encode(userName)).append("&")
				.append("to_name=").append(StringUtil.encode(otherName)).toString();
	}

	// ---***好友加圈子***--

	// 加圈子
	public static String joinCircle(String user, String msnSendId) {
		// Unlike the one-argument joinCircle, this sends the user as userId and the circle as id.
		return StringUtil.getBuffer(HOST_SIZE + 35).append(HOST)
				.append("/circle/joinCircle.do?")
				.append("userId=").append(user).append("&")
				.append("id=").append(msnSendId).toString();
	}

	// 退出圈子
	public static String exitCircle(String user, String msnSendId) {
		// Goes to /user/getOutCycle.do with snsId, not to the /circle/exitCircle.do used by the
		// one-argument overload.
		return StringUtil.getBuffer(HOST_SIZE + 40).append(HOST)
				.append("/user/getOutCycle.do?")
				.append("userId=").append(user).append("&")
				.append("snsId=").append(msnSendId).toString();
	}

	// 朋友的动态
	public static String friendDynamic(String user, int index, int pageSize) {
		return StringUtil.getBuffer(HOST_SIZE + 40)
				.append(HOST)
				.append("/user/getFriendDynamic.do?userId=")
				.append(user).append("&")
				.append(INDEX).append("=").append(index).append("&")
				.append(PAGESIZE).append("=").append(pageSize).toString();
	}

	// 页面访问统计
	public static String getStatistics(int pageId) {
		// pageId is written as a decimal int on statisticsAction.do.
		return StringUtil.getBuffer(HOST_SIZE + 40)
				.append(HOST)
				.append("/statistics/statisticsAction.do")
				.append("?pageId=").append(pageId).toString();
	}

	// 上传推送的token
	public static String sendToken(String token) {
		return StringUtil.getBuffer(HOST_SIZE + 40).append(HOST).append("")
				.append("?token=").append(token).toString();
	}

	/**
	 * The user id is sent under lowercase userid. The offset is written as the literal start,
	 * while the size name comes from PAGESIZE.
	 */
	public static String getConsumption(String userId, int index, int pageSize) {
		return StringUtil.getBuffer(HOST_SIZE + 40)
				.append(HOST)
				.append("/sc/querySCOfInfo.do")
				.append("?userid=").append(userId)
				.append("&").append("start=").append(index).append("&")
				.append(PAGESIZE).append("=").append(pageSize).toString();
	}
	// 获取交友中的标签
	public static String getNewfriendTags(String userId) {
		return StringUtil.getBuffer(HOST_SIZE + 30)
				.append(HOST).append("/newCycle/userFlag.do")
				.append("?userId=").append(userId).toString();
	}

	// 朋友的圈子(信息和列表)
	public static String getNewfriendCircles(String userId, int index,
			int pageSize) {
		// Takes the same three values as getNewfriendTopics, getNewfriendDynamics and
		// getNewfriendFans, and only the path differs among them.
		return StringUtil.getBuffer(HOST_SIZE + 40)
		.append(HOST)
		.append("/circle/queryCircleList.do?")
				.append("userId=").append(userId).append("&")
				.append("start=").append(index).append("&")
				.append("count=").append(pageSize).toString();
	}

	// 朋友的话题
	public static String getNewfriendTopics(String userId, int index,
			int pageSize) {
		return StringUtil.getBuffer(HOST_SIZE + 40)
		.append(HOST).append("/newCycle/userCycleMsg.do")
				.append("?userId=").append(userId).append("&")
				.append("start=").append(index).append("&")
				.append("count=").append(pageSize).toString();
	}

	// 朋友的动态
	public static String getNewfriendDynamics(String userId, int index,
			int pageSize) {
		return StringUtil.getBuffer(HOST_SIZE + 40)
		.append(HOST).append("/newCycle/userDynamic.do")
				.append("?userId=").append(userId).append("&")
				.append("start=").append(index).append("&")
				.append("count=").append(pageSize).toString();
	}

	// 朋友的粉丝
	public static String getNewfriendFans(String userId, int index, int pageSize) {
		// Uses the same /Star/queryFriendList.do path as friendList, with the same userId, start
		// and count fields.
		return StringUtil.getBuffer(HOST_SIZE + 40)
		.append(HOST).append("/Star/queryFriendList.do")
				.append("?userId=").append(userId).append("&")
				.append("start=").append(index).append("&")
				.append("count=").append(pageSize).toString();
	}

	// 疯狂砸金蛋
	public static String doHitEgg(int type, int rateValue, int money, int Id,
			String auth) {
		// type becomes productType, money becomes score and Id becomes productId. auth is appended
		// raw as the last parameter.
		return StringUtil.getBuffer(HOST_SIZE + 60).append(HOST).append("/egg/hitEggs.do")
				.append("?productType=").append(type).append("&rate_value=").append(rateValue)
				.append("&score=").append(money).append("&productId=").append(Id)
				.append("&auth=").append(auth).toString();
	}
	// 疯狂砸金蛋
	public static String getEggNew(int type, int value, String auth) {
		// Uses the same productType, auth and rate_value names as doHitEgg, but here auth is
		// written before rate_value.
		return StringUtil.getBuffer(HOST_SIZE + 60).append(HOST).append("/egg/hitEggsInfo.do")
				.append("?productType=").append(type).append("&auth=").append(auth)
				.append("&rate_value=").append(value).toString();

	}
	// 恭喜中奖排行榜
	public static String getEggWinList(int index, int pageSize) {
		// Writes start and count literally for the winners list.
		return StringUtil.getBuffer(HOST_SIZE + 40)
				.append(HOST)
				.append("/egg/detailUserProduct.do")
				.append("?start=").append(index)
				.append("&count=").append(pageSize).toString();
	}

	//================活动===========================
	public static String activityList(int index, int pageSize){
		return StringUtil.getBuffer(HOST_SIZE + 40).append(HOST)
				.append("/activity/queryActivityList.do?")
				.append(INDEX).append("=").append(index).append("&")
				.append(PAGESIZE).append("=").append(pageSize).toString();
	}
	//  **************百宝箱***************
	// 音乐百宝箱
	public static String downloadMusic(int index, int pageSize) {
		// This and downloadMusicNew differ only in path, queryAllMusic.do versus
		// queryAllMusicNew.do.
		return StringUtil.getBuffer(HOST_SIZE + 40)
				.append(HOST)
				.append("/downloadMusic/queryAllMusic.do?")
				.append(INDEX).append("=").append(index).append("&")
				.append(PAGESIZE).append("=").append(pageSize).toString();
	}
	// 音乐百宝箱
	public static String downloadMusicNew(int index, int pageSize) {
		return StringUtil.getBuffer(HOST_SIZE + 40)
				.append(HOST)
				.append("/downloadMusic/queryAllMusicNew.do?")
				.append(INDEX).append("=").append(index).append("&")
				.append(PAGESIZE).append("=").append(pageSize).toString();
	}
	//下载数目
	public static String downloadSize(){
		return StringUtil.getBuffer(HOST_SIZE + 40)
				.append(HOST)
				.append("/downloadMusic/downloadSizeNew.do").toString();
	}

	/**
	 * The id is sent as id. downloadMusicInfoNew below differs only by the New suffix in its path.
	 */
	public static String downloadMusicInfo(int id) {
		return StringUtil.getBuffer(HOST_SIZE + 40).append(HOST)
				.append("/downloadMusic/queryMusicOfId.do?")
				.append("id=").append(id).toString();
	}
	public static String downloadMusicInfoNew(int id) {
		return StringUtil.getBuffer(HOST_SIZE + 40).append(HOST)
				.append("/downloadMusic/queryMusicOfIdNew.do?")
				.append("id=").append(id).toString();
	}

	/**
	 * HttpUtils.NET_TYPE is read when the method runs, so the URL reflects its value at that
	 * moment. downType and fileName are appended raw.
	 */
	public static String downloadMusicBag(String downType, String fileName) {
		return StringUtil.getBuffer(HOST_SIZE + 40)
				.append(HOST)
				.append("/sys/download.do?")
				.append("downtype=").append(downType).append("&")
				.append("filename=").append(fileName).append("&")
				.append("netType=").append(HttpUtils.NET_TYPE).toString();
	}
	/**
	 * Has the same parameters as downloadMusicBag, but targets downloadnew.do.
	 */
	public static String downloadMusicBagNew(String downType, String fileName) {
		return StringUtil.getBuffer(HOST_SIZE + 50)
				.append(HOST)
				.append("/sys/downloadnew.do?")
				.append("downtype=").append(downType).append("&")
				.append("filename=").append(fileName).append("&")
				.append("netType=").append(HttpUtils.NET_TYPE).toString();
	}

	/**
	 * 开始下载
	 * 
	 * @return
	 */
	public static String downloadBegin() {
		// The only parameter is the current HttpUtils.NET_TYPE.
		return StringUtil.getBuffer(HOST_SIZE + 40).append(HOST)
				.append("/sys/isGzUserPhone.do?")
				.append("netType=").append(HttpUtils.NET_TYPE).toString();
	}
	/**
	 * 下载完成记录
	 * @param netType 下载完成时的网络类型
	 * @param changeNetType 下载过程中切换过的网络类型
	 */
	public static String downloadEnd(int id,String netType,String changeNetType) {
		// auth is built by joining Constant.USER_ID as text, the id, a fixed string and netType,
		// with no separators, then passing the result to MD5.getMD5Str. With USER_ID rendered as
		// 42, id 7 and netType wifi, the input is 42, then 7, then the fixed string, then wifi.
		String str = MD5.getMD5Str(String.valueOf(Constant.USER_ID)+id+"AUTH_SALT_PLACEHOLDER"+netType);
		// changedNetType is left empty when changeNetType is null or is the literal text null. Any
		// other value is sent as given, and the digest goes last as auth.
		return StringUtil.getBuffer(HOST_SIZE + 80).append(HOST)
				.append("/downloadMusic/downloadEnd.do?")
				.append("musicBagId=").append(id).append("&")
				.append("finishNetType=").append(netType).append("&")
				.append("changedNetType=").append(changeNetType==null || changeNetType.equals("null")?"":changeNetType).append("&")
				.append("auth=").append(str).toString();
	}
	/**
	 * 下载完成记录
	 * @param netType 下载完成时的网络类型
	 * @param changeNetType 下载过程中切换过的网络类型
	 */
	public static String downloadEndNew(int id,String netType,String changeNetType) {
		// Uses the same auth recipe and the same null handling as downloadEnd, so both endpoints
		// get the same digest for the same user, id and netType. Only the path differs.
		String str = MD5.getMD5Str(String.valueOf(Constant.USER_ID)+id+"AUTH_SALT_PLACEHOLDER"+netType);
		return StringUtil.getBuffer(HOST_SIZE + 80).append(HOST)
				.append("/downloadMusic/downloadEndNew.do?")
				.append("musicBagId=").append(id).append("&")
				.append("finishNetType=").append(netType).append("&")
				.append("changedNetType=").append(changeNetType==null || changeNetType.equals("null")?"":changeNetType).append("&")
				.append("auth=").append(str).toString();
	}

	/**
	 * object is encoded, and oper is sent under the name check.
	 */
	public static String getColeType(String object, int oper) {
		return StringUtil.getBuffer(HOST_SIZE + 40)
				.append(HOST)
				.append("/downloadMusic/feward.do?")
				.append("object=").append(StringUtil.encode(object)).append("&")
				.append("check=").append(oper).toString();
	}

	//====== *******应用百宝箱********
	//应用下载回执
	public static String downloadApp(String id, String version, String packageName, String action, int score) {
		// Only action is encoded. id, version and packageName go in raw, and score is written as
		// an int.
		return StringUtil.getBuffer(HOST_SIZE + 60).append(HOST).append("/downloadAppWall/saveAppWall.do?")
				.append("app_id=").append(id).append("&")
				.append("app_version=").append(version).append("&")
				.append("app_package=").append(packageName).append("&")
				.append("app_action=").append(StringUtil.encode(action)).append("&")
				.append("score=").append(score).toString();
	}
	//已安装应用
	public static String installApp(String packageName) {
		return StringUtil.getBuffer(HOST_SIZE + 50).append(HOST).append("/downloadAppWall/updateAppWall.do?")
				.append("app_package=").append(packageName).toString();
	}

	//幸运砸金蛋中奖记录
	public static String breakEggRecord(int start, int pageSize) {
		// Writes start and count literally for the big-prize list.
		return StringUtil.getBuffer(HOST_SIZE + 40).append(HOST)
				.append("/egg/bigPrizeList.do?")
				.append("start=").append(start)
				.append("&count=").append(pageSize).toString();
	}

	// ************ //领奖处  **************************************
	public static String orderCheckCode(String imsi, String businessId) {
		// imsi is sent as imsidn, together with the raw businessId.
		return StringUtil.getBuffer(HOST_SIZE + 50)
				.append(HOST)
				.append("/orderbus/validataNumber.do?")
				.append("imsidn=").append(imsi).append("&")
				.append("businessId=").append(businessId).toString();
	}

	//增加应用百宝箱帐户积分
	public static String addAppWallAccount(String random,String signStr,int creditPoint,String platform) {
		// random is converted by StringUtil.toInt before it is written, so the URL carries that
		// method's int result, not the original text. signStr and platform are appended raw.
		return StringUtil.getBuffer(HOST_SIZE + 60)
				.append(HOST).append("/downloadAppWall/appWall.do")
				.append("?").append("random").append("=").append(StringUtil.toInt(random))
				.append("&").append("sign").append("=").append(signStr)
				.append("&").append("score").append("=").append(creditPoint)//积分
				.append("&").append("platform").append("=").append(platform).toString();
	}
	
	//一猜19 讨论
	public static String getActive19DiscussMainList(int type, int page,int count){
		// The page argument is sent under start, followed by count.
		return  StringUtil.getBuffer(HOST_SIZE + 50)
		.append(HOST).append("/chatLog/queryChatLog.do?")
				.append("type=").append(type)
				.append("&start=").append(page).append("&count=").append(count).toString();
	}
	//一猜19，讨论区发送讨论内容
	public static String getActive19DiscussSendMsg(int type,String content){
		// content is encoded and type is an int; the path has the 227 suffix.
		return StringUtil.getBuffer(HOST_SIZE + 80)
		.append(HOST).append("/chatLog/addComment227.do?")
		.append("type=").append(type).append("&")
		.append("content=").append(StringUtil.encode(content)).toString();
	}
	//一猜19讨论区，是否有新数据
	public static String getIsNewData(int type,int commentId){
		// commentId is written as a decimal int after type.
		return StringUtil.getBuffer(HOST_SIZE + 40)
		.append(HOST).append("/chatLog/isNewData.do?")
		.append("type=").append(type).append("&")
		.append("commentId=").append(commentId).toString();
	}
	//同城购详情列表
	public static String getMyYiGou(int index, int pageSize) {
		return StringUtil.getBuffer(HOST_SIZE + 40).append(HOST).append("/yigou/dgProductLogs230.do?")
				.append("start=").append(index).append("&count=")
				.append(pageSize).toString();
	}
	//删除领奖处领取的商品
	public static String deleteMyBusiness(String id){
		return StringUtil.getBuffer(HOST_SIZE + 40).append(HOST).append("/orderbus/deleteBusiness.do?").append("id=")
				.append(id).toString();
	}
	//分享统计
		public static String shareToUs(String imsi, int version, String size, String model,
				String mCom, String sVersion,int isNewUser,int index,int pageSize) {
			// Sends the same device fields as the long login overload, but without imei or an
			// inviter. It adds isNewUser plus start and count, and likewise fixes n at 1 and
			// application at 91.
			return StringUtil.getBuffer(HOST_SIZE + 90).append(HOST)
					.append("/index/share.do?imsi=").append(imsi).append("&n=").append(1)
					.append("&clientVersion=").append(version).append("&screenSize=")
					.append(size).append("&mobileMode=").append(model)
					.append("&mobileCompany=").append(mCom).append("&systemVersion=")
					.append(sVersion).append("&application=").append("91")
					.append("&isNewUser=").append(isNewUser).append("&start=").append(index)
					.append("&count=").append(pageSize).toString();
		}

		//分享统计
		public static String shareToUs(String imsi,int isNewUser,int index,int pageSize) {
			// Short overload on the same share.do path, keeping only imsi, application, isNewUser
			// and paging.
			return StringUtil.getBuffer(HOST_SIZE + 50).append(HOST)
					.append("/index/share.do?imsi=").append(imsi)
					.append("&application=").append("91")
					.append("&isNewUser=").append(isNewUser).append("&start=").append(index)
					.append("&count=").append(pageSize).toString();
		}
	//=========================同城特卖====================
	//校验工号
		public static String checkStaffNum(String staffNum) {
			// The staff number is passed in and sent raw as sale_id.
			return StringUtil.getBuffer(HOST_SIZE + 40).append(HOST)
					.append("/tjdjt/salelogin.do?").append("sale_id=").append(staffNum).toString();
		}
	//记录某个商品-某个工号
		public static String recordStaffNum(int busnessId) {
			// sale_id is taken from Constant.OPERATOR_ID at call time, not from an argument, so it
			// carries whatever that field held when the URL is built.
			return StringUtil.getBuffer(HOST_SIZE + 40)
					.append(HOST).append("/tjdjt/insertViewLog.do?")
					.append("sale_id=").append(Constant.OPERATOR_ID)
					.append("&business_id=").append(busnessId).toString();
		}
	//得到特卖营业厅的商品列表
		public static String getOrderList(int typeId,int index,int pageSize){
			return StringUtil.getBuffer(HOST_SIZE + 50)
			.append(HOST).append("/orderbus/businessByType.wap?")
			.append("busType=").append(typeId)
			.append("&start=").append(index)
			.append("&count=").append(pageSize).toString();
		}
	//發送特卖营业厅的中奖记录到服务器
		public static String sendOrderInfo(String orderId,String orderName,String code,String isWard,String phone,String yzm){
			// orderName and code are encoded. phone and yzm go in raw, with yzm sent as code and
			// code sent as msgcode. operate_id comes from Constant.OPERATOR_ID.
			return StringUtil.getBuffer(HOST_SIZE + 50)
			.append(HOST).append("/orderbus/msgCode228.do?")
			.append("business_id=").append(orderId)
			.append("&business_name=").append(StringUtil.encode(orderName))
			.append("&msgcode=").append(StringUtil.encode(code))
			.append("&isWard=").append(isWard)
			.append("&phone=").append(phone)
			.append("&code=").append(yzm)
			.append("&operate_id=").append(Constant.OPERATOR_ID).toString();
		}
	//得到领用电话的状态
		public static String getWard(String businessId){
			return StringUtil.getBuffer(HOST_SIZE + 40).append(HOST).append("/orderbus/getWard.do?business_id=")
			.append(businessId).toString();
		}
	//领奖处列表
		public static String wardList(){
			return StringUtil.getBuffer(HOST_SIZE + 24).append(HOST).append("/orderbus/wardHome.do")
					.toString();
		}
		//中奖记录
		public static String wardRecord(){
			return StringUtil.getBuffer(HOST_SIZE + 25).append(HOST).append("/orderbus/prizedNotice.do")
					.toString();
		}
		//领奖处领奖，按日或按周
		public static String dealWard(String code,boolean day){
			// day true selects dealWard.do, and false selects dealWardWeek.do; in both cases code
			// is the only parameter.
			if(day){
				return StringUtil.getBuffer(HOST_SIZE + 30).append(HOST).append("/orderbus/dealWard.do")
				.append("?code=")
				.append(code).toString();
			}else{
				return StringUtil.getBuffer(HOST_SIZE + 30).append(HOST).append("/orderbus/dealWardWeek.do")
				.append("?code=")
				.append(code).toString();
			}
		}
		//领取流量奖品
		public static String dealFlowWard(String code,boolean day,float rate){
			// rate is multiplied by 1000 and cast to int, which drops the fraction. For example,
			// 1.25f gives gprs=1250, and 0.0009f gives 0.
			if(day){
				return StringUtil.getBuffer(HOST_SIZE + 30).append(HOST).append("/orderbus/dealWardFlowRate.do")
				.append("?code=")
				.append(code).append("&gprs=").append((int)(rate*1000)).toString();
			}else{
				return StringUtil.getBuffer(HOST_SIZE + 30).append(HOST).append("/orderbus/dealWardFlowRate.do")
				.append("?code=")
				.append(code).append("&gprs=").append((int)(rate*1000)).toString();
			}
		}
	//    发送领奖领取的成功信息给服务器，服务器发送短信
		public static String sendSuccOrderInfo(String content,String time){
			// Both the content and the time text are encoded.
			return StringUtil.getBuffer(HOST_SIZE + 100).append(HOST).append("/orderbus/msgSucCode.do?")
					.append("msgcontent=").append(StringUtil.encode(content))
					.append("&time=").append(StringUtil.encode(time)).toString();
		}
	//一购的主接口，返回数据广东和全国的列表，直接显示
		public static String getYiGou(){
			return StringUtil.getBuffer(HOST_SIZE + 20).append(HOST).append("/yigou/index230.do").toString();
		}
		//娱乐的主接口
		public static String getEntertainment(){
			return StringUtil.getBuffer(HOST_SIZE + 25).append(HOST).append("/index/indexyule230.do").toString();
		}
		//一购的主接口,在线购
		public static String getYiGouList(int index, int pageSize) {
			return StringUtil.getBuffer(HOST_SIZE + 30).append(HOST).append("/yigou/products230.do?")
					.append("start=").append(index).append("&count=").append(pageSize).toString();
		}
		//一购的分类列表
		public static String getProductList(int index, int pageSize) {
			return StringUtil.getBuffer(HOST_SIZE + 30).append(HOST).append("/yigou/productTypes230.do?")
					.append("start=").append(index).append("&count=").append(pageSize).toString();
		}
		//一购的主接口,分类
		public static String getYiGouListById(String typeId, int index, int pageSize) {
			// typeId is appended raw as a String, ahead of start and count.
			return StringUtil.getBuffer(HOST_SIZE + 30).append(HOST).append("/yigou/productByTypes230.do?")
					.append("typeId=").append(typeId).append("&start=").append(index)
					.append("&count=").append(pageSize).toString();
		}
		//我邀请的好友列表
		public static String getMeInviteList(int index, int pageSize) {
			return StringUtil.getBuffer(HOST_SIZE + 30).append(HOST)
					.append("/user/invitedFriends.do?")
					.append("start=").append(index)
					.append("&count=").append(pageSize).toString();
		}
		/**
		 * The id is sent as invitee_userid, ahead of start and count.
		 */
		public static String getMeInviteById(String id, int index, int pageSize) {
			return StringUtil.getBuffer(HOST_SIZE + 30).append(HOST)
					.append("/user/invitedFriendInfo.do?")
					.append("invitee_userid=").append(id).append("&start=").append(index)
					.append("&count=").append(pageSize).toString();
		}
		//********************我的添加的圈子，圈子通知***************************************
		public static String getMyAddBraodcast(int index, int pageSize) {
			return StringUtil.getBuffer(HOST_SIZE + 30).append(HOST)
					.append("/circle/queryMyBroadcastLists.do?")
					.append("start=").append(index)
					.append("&count=").append(pageSize).toString();
		}

		//********************我加入的圈子，圈子通知***************************************
		public static String getMyJoinBraodcast(int index, int pageSize) {
			return StringUtil.getBuffer(HOST_SIZE + 40).append(HOST)
					.append("/circle/queryMyJoininBroadcastLists.do?")
					.append("start=").append(index)
					.append("&count=").append(pageSize).toString();
		}
		//********************上传流量***************************************
			public static String uploadFlow(String flow) {
				// flow is sent raw as gprs.
				return StringUtil.getBuffer(HOST_SIZE + 40).append(HOST)
						.append("/downloadMusic/flowRateLog.do?")
						.append("gprs=").append(flow).toString();
			}
		//******************** 随机电台  **************************
		//随机电台类别
			public static String homeRandListenCategory() {
				return StringUtil.getBuffer(HOST_SIZE + 20).append(HOST).append("/cate/queryCateList.wap")
						.toString();
			}
			//随机电台歌曲列表
			public static String homeRandListen(int cateid,int index,int pageSize) {
				// A cateid of zero or less writes an empty value, as in &cateid=, while 7 writes
				// &cateid=7. The ternary mixes int and String, so StringBuffer.append(Object)
				// receives either an Integer or the empty string.
				return StringUtil.getBuffer(HOST_SIZE + 40).append(HOST).append("/cate/queryMusicList.wap").append("?")
						.append("start").append("=").append(index).append("&")
						.append(PAGESIZE).append("=").append(pageSize).append("&cateid=")
						.append(cateid > 0 ? cateid : "").toString();
			}
			//游戏歌曲列表
			public static String gameSongList() {
				return StringUtil.getBuffer(HOST_SIZE + 20).append(HOST).append("/music/getRandMusicList.wap")
						.toString();
			}
			//排行榜列表
			public static String rankList() {
				return StringUtil.getBuffer(HOST_SIZE + 20).append(HOST).append("/billboard/queryBillboardList.wap")
						.toString();
			}
			//排行榜列表详情
			public static String songListById(String id,int index,int pageSize) {
				// The list id is sent as billboardId, followed by start and count.
				return StringUtil.getBuffer(HOST_SIZE + 30).append(HOST).append("/billboard/queryBillboardDetail.wap?")
						.append("billboardId=").append(id)
						.append("&start=").append(index).append("&count=").append(pageSize).toString();
			}

			//彩铃部分
			//彩铃订购
		public static String orderCrbt(String key,String imsi,String ringId,String musicId,String musicName){
			// type=1&isDefault=1 is fixed text, and sale_id comes from Constant.OPERATOR_ID. Only
			// musicName is encoded; key, imsidn, ringId and musicId are raw.
			return StringUtil.getBuffer(HOST_SIZE + 80).append(HOST)
					.append("/order/ordercrbt.wap?")
					.append("key=").append(key).append("&")
					.append("imsidn=").append(imsi).append("&")
					.append("ringId=").append(ringId).append("&")
					.append("type=1&isDefault=1").append("&")
					.append("musicId=").append(musicId).append("&")
					.append("musicName=").append(StringUtil.encode(musicName))
					//sale_id=工号
					.append("&sale_id=").append(Constant.OPERATOR_ID).toString();
		}
	//点击彩铃订购时，获取验证码
		public static String getCode(String imsi){
			// Sends only imsidn to sendKey.wap.
			return StringUtil.getBuffer(HOST_SIZE + 30).append(HOST)
						    .append("/order/sendKey.wap?")
					.append("imsidn=").append(imsi).toString();
		}
		//检测是不是彩铃用户！
		public static String isCbrtUser(String imsi){
			return StringUtil.getBuffer(HOST_SIZE + 30).append(HOST)
			.append("/order/isCbrtUser.wap?")
			.append("imsidn=").append(imsi).toString();
		}
//在点击彩铃得时候，调用，通过音乐id获取ringId
		public static String getRingIdByMusicId(int musicId){
			// biztype comes from StatRes.bizType at call time, after the int musicId.
			return StringUtil.getBuffer(HOST_SIZE + 30).append(HOST)
			.append("/order/queryCbrtInfo.wap?")
			.append("musicId=").append(musicId).append("&")
			.append("biztype=").append(StatRes.bizType).toString();
		}

		//开通彩铃
		public static String openCrbt(String code,String imsi){
			// code is sent under the name key, before imsidn.
			return StringUtil.getBuffer(HOST_SIZE + 30).append(HOST)
					.append("/order/openCrbt.wap?")
					.append("key=").append(code).append("&imsidn=").append(imsi).toString();
		}

// 会员中心
	public static String getMemeberInfo(String userid){
		return StringUtil.getBuffer(HOST_SIZE + 30).append(HOST)
				.append("/memberinfo/getInfobyid.do?")
				.append("userid=").append(userid).toString();
	}

// 	权益的详情
	public static String getRightsDetail(String qbId,String userid){
		// qbId is sent as id, followed by userid.
		return StringUtil.getBuffer(HOST_SIZE + 40).append(HOST).append("/memberinfo/memberProductDetail.do?id=")
				.append(qbId).append("&userid=").append(userid)
				.toString();
	}
	// 	权益的列表
	public static String getRightsList(String userid,int type){
		// The int type is written first as ptype, then userid.
		return StringUtil.getBuffer(HOST_SIZE + 30).append(HOST).append("/memberinfo/getmpInfoList.do?ptype=")
				.append(type)
				.append("&userid=").append(userid)
				.toString();
	}

	//权益获取验证码
	public static String getRightsCode(String phone,String userid,int type,String mpid){
		// phone is sent as imsidn and mpid as proid; type is an int.
		return StringUtil.getBuffer(HOST_SIZE + 40).append(HOST).append("/memberinfo/sendRzCode.do?imsidn=")
				.append(phone).append("&userid=").append(userid)
				.append("&type=").append(type)
				.append("&proid=").append(mpid)
				.toString();
	}
	//权益提交验证码
	public static String submitRightsCode(String phone,String code,String mpid,String userid,String type){
		// Here mpid keeps its own name and the String type goes out as ptype. phone is sent as
		// mobile and code as rzcode.
		return StringUtil.getBuffer(HOST_SIZE + 40).append(HOST).append("/memberinfo/yzCodeinfo.do?mobile=")
		.append(phone).append("&rzcode=").append(code)
		.append("&mpid=").append(mpid).append("&userid=").append(userid).append("&ptype=")
		.append(type)
		.toString();
	}
	//权益爱奇艺提交验证码
	public static String submitQiqiyiRights(String phone,String code,String mpid,String userid){
		// Takes the same inputs as submitRightsCode minus type, but sends mpid as proid.
		return StringUtil.getBuffer(HOST_SIZE + 40).append(HOST).append("/memberinfo/aiqiyiOrder.do?mobile=")
				.append(phone).append("&rzcode=").append(code)
				.append("&proid=").append(mpid).append("&userid=")
				.append(userid)
				.toString();
	}
	//权益校验流量的验证信息
	public static String submitNetCode(String phone,String code,String userid){
		return StringUtil.getBuffer(HOST_SIZE + 40).append(HOST).append("/memberinfo/rzcode.do?mobile=")
				.append(phone).append("&rzcode=").append(code)
				.append("&userid=").append(userid)
				.toString();
	}	
	
	//权益校验流量的验证信息2
	public static String submitNetCodeEX(String phone,String code,String userid,String qq,String orderNetType){
		// Extends the rzcode.do check with qq and ordernettype, all appended raw.
		return StringUtil.getBuffer(HOST_SIZE + 40).append(HOST).append("/memberinfo/rzcodefornetflow.do?mobile=")
				.append(phone).append("&rzcode=").append(code)
				.append("&userid=").append(userid).append("&qq=")
				.append(qq).append("&ordernettype=")
				.append(orderNetType)			
				.toString();
	}

	public static String getMusicBox(String id) {
		return StringUtil.getBuffer(HOST_SIZE + 30).append(HOST).append("/musicBoxInterface/queryMusicBoxInfoBySize.do?id=")
				.append(id).toString();
	}
	//权益提交购买音乐信息接口
	public static String submitMusicCode(){
		return StringUtil.getBuffer(HOST_SIZE + 30).append(HOST).append("/musicBoxInterface/saveMusicBoxPurchase.do")
				.toString();
	}
	public static String updateMusicPurchase(){
		return StringUtil.getBuffer(HOST_SIZE + 30).append(HOST).append("/musicBoxInterface//updateMusicBoxPurchase.do")
				.toString();
	}
	//权益帮助页面
	public static String getHelpPage(){
		// Returns a fixed absolute link that does not depend on HOST.
		return "http://www.musicclub.example/help/viphelp.htm";
	}

	//权益提交qq号码信息接口
	public static String getQQForNet(String phone,String rzcode,String userid,String mpid,String qq){
		// The values go out in the order mobile, rzcode, userid, mpid, qq.
		return StringUtil.getBuffer(HOST_SIZE + 50).append(HOST).append("/memberinfo/qqyzCodeinfo.do?mobile=")
				.append(phone).append("&rzcode=").append(rzcode)
				.append("&userid=").append(userid).append("&mpid=")
				.append(mpid).append("&qq=")
				.append(qq)
				.toString();
	}
	//权益提交淘宝币信息接口
	public static String getTaoBao(String phone,String rzcode,String userid,String mpid,String qq){
		// The final argument, although named qq, is sent as num, and mpid is sent as proid.
		return StringUtil.getBuffer(HOST_SIZE + 50).append(HOST).append("/memberinfo/taojbOrder.do?mobile=")
				.append(phone).append("&rzcode=").append(rzcode)
				.append("&userid=").append(userid).append("&proid=")
				.append(mpid).append("&num=")
				.append(qq)
				.toString();
	}
//	验证权益权限
	public static String yzUserRights(String phone,String userid,String mpid,String type){
		// mpid is sent as qbid here, whereas the two validators below send it as proid; type goes
		// out as p_type.
		return StringUtil.getBuffer(HOST_SIZE + 50).append(HOST).append("/memberinfo/qbinfoyz.do?mobile=")
				.append(phone).append("&userid=").append(userid)
				.append("&qbid=").append(mpid).append("&p_type=")
				.append(type)
				.toString();
	}
//	验证爱奇艺权益权限
	public static String yzQiYiRights(String phone,String userid,String mpid,String type){
		return StringUtil.getBuffer(HOST_SIZE + 50).append(HOST).append("/memberinfo/aiqiyiYz.do?mobile=")
				.append(phone).append("&userid=").append(userid)
				.append("&proid=").append(mpid).append("&p_type=")
				.append(type)
				.toString();
	}
//	校验音乐功能
	public static String yzMusicUser(String phone,String userid,String mpid,String type){
		return StringUtil.getBuffer(HOST_SIZE + 50).append(HOST).append("/memberinfo/taojbYz.do?mobile=")
				.append(phone).append("&userid=").append(userid)
				.append("&proid=").append(mpid).append("&p_type=")
				.append(type)
				.toString();
	}
	
	//流量统计 增加一条流量记录
	public static String getFlowRecordData(String userId,String flow){ 
		// userId and flow are appended raw.
		String url = StringUtil.getBuffer(HOST_SIZE+15).append(HOST).append("/compusFlowStat/saveCompusFlowStat.do?userId=")
				.append(userId).append("&flow=").append(flow)
				.toString();
		return url;
	} 
	//流量统计Q币 增加一条流量记录
	public static String getCompusFlowQBiUrl(String userId,String flow,String packAgeId){ 
		// packageId is written as packAgeId, with that capital A.
		return StringUtil.getBuffer(HOST_SIZE + 15)
		.append(HOST)
		.append("/compusFlowStat/saveCompusFlowQBi.do?userId=")
		.append(userId).append("&flow=").append(flow)
		.append("&packAgeId=").append(packAgeId)
		.toString();
	}
	//获取流量统计的礼包列表
	public static String getCompusPackageListUrl(){
		return StringUtil.getBuffer(HOST_SIZE + 15).append(HOST).append("/compusFlowStat/queryCompusPackageList.do").toString();
	}
	//qbi下载流量统计接口
	public static String getCompusFlowQBiResultUrl(String userId,String filename,String fileze,String downtype,String netType,String phone){ 
		// fileze carries the file size value. filename, downtype and phone are appended raw in the
		// order shown.
		String url = StringUtil.getBuffer(HOST_SIZE + 15).append(HOST).append("/compusFlowStat/saveCompusFlowQBiResult.do?userId=")
				.append(userId).append("&filename=").append(filename).append("&fileze=").append(fileze)
				.append("&downtype=").append(downtype).append("&phone=").append(phone)
				.toString();
		return url;
	} 
	//Q币福利--每周抽奖（宽带）
	public static String getWeeklyMemberLotteryUrl(String urserId,String imsidn){
		String url = StringUtil.getBuffer(HOST_SIZE + 15)
		.append(HOST)
		.append("/memberinfo/memberlottery.do?userid=")
		.append(urserId).append("&imsidn=").append(imsidn)
		.toString();
		return url;
	}
	//Q币福利--每月抽奖（流量）
	public static String getMonthlyMemberLotteryUrl(String urserId,String imsidn){
		String url = StringUtil.getBuffer(HOST_SIZE + 15).append(HOST).append("/memberinfo/memberlottery.do?userid=")
				.append(urserId).append("&imsidn=").append(imsidn)
				.toString();
		return url;
	}
	//验证用户手机是否为广东手机号码接口
	public static String getMemberValidateUrl(String userId){
		// userId is sent in lowercase as userid.
		return StringUtil.getBuffer(HOST_SIZE + 40).append(HOST).append("/memberinfo/memberValidate.do?")
				.append("userid=").append(userId).toString();
	}
	//获取月流量套餐列表
	public static String getNetMealUrl(){
		return StringUtil.getBuffer(HOST_SIZE + 40).append(HOST).append("/memberinfo/queryGprsPackage.do").toString();
	}
	//获取音乐套餐列表
	public static String getMusicMealUrl(){
		return StringUtil.getBuffer(HOST_SIZE + 40).append(HOST).append("/memberinfo/queryMusicPackage.do").toString();
	}
	//分享预约
	public static String queryBookedRecord(){
		return StringUtil.getBuffer(HOST_SIZE + 40).append(HOST).append("/share/querySigninList.do").toString();
	}
	//保存用户的预约记录
	public static String saveBookedRecord(String userId,String content){
		// content is encoded and userId is not.
		return StringUtil.getBuffer(HOST_SIZE + 80)
		.append(HOST)
		.append("/share/createSigninRecord.do?userId=")
		.append(userId).append("&content=")
		.append(StringUtil.encode(content)).toString();
	}
	/**
	 * An inner class that holds only compile-time int constants, so callers read them as
	 * Urls.ShareType.MUSIC without any Urls instance.
	 */
	public class ShareType{
		public static final int MUSIC = 1;//音乐
		public static final int ACTIVE = 2;// 活动
		public static final int ALBUM = 3;// 专辑
		/**
		 * Takes the next number after ALBUM.
		 */
		public static final int PIC = 4;
	}
	//分享详情页面
	public static String getSharePageUrl(){
		return StringUtil.getBuffer(HOST_SIZE + 80).append(HOST).append("/share/shareDetail.do").toString();
	}
	//记录分享结果
	public static String recordShareResult(String userId,String item_id,String platform){
		// When StringUtil.isEmpty reports item_id as empty, content is sent blank; otherwise the
		// id is encoded. platform is appended raw.
		return StringUtil.getBuffer(HOST_SIZE + 160).append(HOST).append("/share/createShareLog.do")
				.append("?userId=").append(userId).append("&content=").append(StringUtil.isEmpty(item_id)?"":StringUtil.encode(item_id))
				.append("&platform=").append(platform)
				.toString();
	}
	//获取可乐活动流量排行
	public static String getCocaFlowTopTenUrl(){
		return StringUtil.getBuffer(HOST_SIZE + 160).append(HOST).append("/compusFlowStat/queryFlowTestList.do").toString();
	}
	//获取上期中奖名单
	public static String getCocaPreWinnerList(){
		return StringUtil.getBuffer(HOST_SIZE + 160).append(HOST).append("/compusFlowStat/lastWinnerList.do").toString();
	}
	//客户端获取可乐音乐礼包列表
	public static String getCocaPackageListUrl(String userId){
		return StringUtil.getBuffer(HOST_SIZE + 160).append(HOST).append("/downloadForgifts/queryPackageList.do")
				.append("?userId=").append(userId).toString();
	}
	//保存可乐活动流量
		public static String getSaveFlowStatusUrl(String userId,String flow){
			return StringUtil.getBuffer(HOST_SIZE + 160).append(HOST).append("/compusFlowStat/saveCompusFlowStatCoCa.do")
					.append("?userId=").append(userId).append("&flow=").append(flow).toString();
		}
	//客户端可乐音乐礼包下载记录
	public static String getSaveCocaDownloadCompusFlow(String userId,String filesize,String downloadType,String fileName,String netType,String phone,String packageId,String flow){
		// downtype is always the fixed text apps/ymjr_client. filesize is sent as fileze and
		// packageId as packAgeId.
		return StringUtil.getBuffer(HOST_SIZE + 160).append(HOST).append("/downloadForgifts/saveDownloadForgiftsLog.do")
				.append("?userId=").append(userId)
				.append("&fileze=").append(filesize)
				.append("&downtype=").append("apps/ymjr_client").append("")
				.append("&filename=").append(fileName)
				.append("&netType=").append(netType)
				.append("&phone=").append(phone)
				.append("&packAgeId=").append(packageId)
				.append("&flow=").append(flow)
				.toString();
	}
	//保存用户获取可乐音乐礼包的记录
	public static String getSavePackageDownloadedRecordUrl(String userId,String flow,String packageId,String mobile,String type,String packageType){
		// Sends flow, packAgeId, mobile, type and packageType raw, in that order after userId.
		return StringUtil.getBuffer(HOST_SIZE + 160).append(HOST).append("/downloadForgifts/saveDownloadForgifts.do")
				.append("?userId=").append(userId).append("&flow=").append(flow)
				.append("&packAgeId=").append(packageId)
				.append("&mobile=").append(mobile)
				.append("&type=").append(type)
				.append("&packageType=").append(packageType)
				.toString();
	}
	//Pad奖品领取接口
	public static String receiveGift(String randomCode){
		// randomCode is sent raw; getGiftInfo below uses the same parameter on queryPadWinner.do.
		return StringUtil.getBuffer(HOST_SIZE + 30).append(HOST)
				.append("/memberinfo/takePadAward.do?randomCode=")
				.append(randomCode).toString();
	}
	//Pad奖品领取状态获取
	public static String getGiftInfo(String randomCode){
		return StringUtil.getBuffer(HOST_SIZE + 30).append(HOST)
				.append("/memberinfo/queryPadWinner.do?randomCode=")
				.append(randomCode).toString();
	}
	//获取流量赠送配置数据
	public static String getFlowDonateIndexDataUrl(String userid){
		return StringUtil.getBuffer(HOST_SIZE + 30).append(HOST)
		.append("/flowGift/flowGiftIndex.do?userid=")
		.append(userid).toString();
	}
	//提交流量赠送的数据
	public static String submitFlowDonateDataUrl(String userid,String flow,String month_times,String toimsidns,int onself, String userPhone){
		// toimsidns is appended as a single raw value, so any list separators the caller puts into
		// it travel unchanged. onself is written as an int.
		return StringUtil.getBuffer(HOST_SIZE + 200).append(HOST)
		.append("/flowGift/flowGiftFinsh.do?userid=")
		.append(userid).append("&flow=").append(flow).append("&month_times=")
		.append(month_times).append("&toimsidns=").append(toimsidns).append("&onself=")
		.append(onself).append("&userPhone=").append(userPhone).toString();
	}
	//获取我的流量赠送记录 
	public static String getFlowDonateRecordUrl(String userid){
		return StringUtil.getBuffer(HOST_SIZE + 200).append(HOST)
		.append("/flowGift/queryFlowGiftDetail.do?userid=")
		.append(userid).toString();
	}
	//停止流量赠送
	public static String stopFlowDonateUrl(String userid,int status){
		// status is an int here, while submitFlowDonateResultUrl below takes it as a String.
		return StringUtil.getBuffer(HOST_SIZE + 50).append(HOST)
		.append("/flowGift/stopFlowGift.do?userid=")
		.append(userid).append("&status=").append(status).toString();
	}
	//提交用户流量赠送结果
	public static String submitFlowDonateResultUrl(String userid,String status){
		return StringUtil.getBuffer(HOST_SIZE + 50).append(HOST)
		.append("/flowGift/updateFlowStatus.do?userid=")
		.append(userid).append("&status=").append(status).toString();
	}
	//保存用户绑定的号码
	public static String saveMobileUrl(String mobile,String code,String userid){
		// mobile, code as rzcode, and userid are appended raw.
		return StringUtil.getBuffer(HOST_SIZE + 80)
		.append(HOST).append("/memberinfo/updateUserMobile.do?mobile=")
		.append(mobile).append("&rzcode=").append(code).append("&userid=")
		.append(userid).toString();
	}
	//获取当前彩铃秒杀列表
	public static String getMemberSeckillUrl(String userid){
		return StringUtil.getBuffer(HOST_SIZE + 50)
		.append(HOST).append("/user/musicSecKill.do?userid=")
		.append(userid).toString();
	}
	//获取流量赠送的下载开始记录接口
	public static String getDonateDownloadStartUrl(String userId,String phone,String filesize,String fileName,String net_type,long flow,String package_id){
		// flow is a long written in full; the other values are appended raw as net_type, fileName
		// and package_id.
		return StringUtil.getBuffer(HOST_SIZE + 100).append(HOST).append("/flowGift/flowDonationDownload.do?userid=")
		.append(userId).append("&phone=").append(phone).append("&filesize=").append(filesize).append("&fileName=").append(fileName)
		.append("&net_type=").append(net_type).append("&flow=").append(flow).append("&package_id=").append(package_id).toString();
	}
	//获取流量赠送的下载结束记录接口
	public static String getDonateDownloadFinishUrl(String userId,String flow,String package_id){
		return StringUtil.getBuffer(HOST_SIZE + 100).append(HOST).append("/flowGift/flowDonationFinish.do?userid=")
		.append(userId).append("&flow=").append(flow).append("&package_id=").append(package_id).toString();
	}
	//保存赠送和被赠送的关系
	public static String getDonateRelationUrl(String userId,String fllow_donation_finish_id,String toimsidn,int type,String pageageId){
		// pageageId is sent as package_id, and the finish id goes out under the name
		// fllow_donation_finish_id.
		return StringUtil.getBuffer(HOST_SIZE + 100).append(HOST).append("/flowGift/flowDonationRelation.do?userid=")
		.append(userId).append("&fllow_donation_finish_id=").append(fllow_donation_finish_id).append("&toimsidn=")
		.append(toimsidn).append("&type=").append(type).append("&package_id=").append(pageageId).toString();
	}
	//获取用户可用的抽奖机会
	public static String queryUserrecordlistUrl(String userId){
		return StringUtil.getBuffer(HOST_SIZE + 100).append(HOST).append("/downloadForgifts/queryUserrecordlist.do?userId=")
		.append(userId).toString();
	}
	//积分兑换----抽奖列表
	public static String queryChangeListUrl(){
		return StringUtil.getBuffer(HOST_SIZE + 100).append(HOST).append("/downloadForgifts/queryChangelist.do").toString();
	}
	//获取用户已经中奖的记录
	public static String queryPrizelistUrl(){
		return StringUtil.getBuffer(HOST_SIZE + 100).append(HOST).append("/downloadForgifts/queryPrizelist.do").toString();
	}

}
