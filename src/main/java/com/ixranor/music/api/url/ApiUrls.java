/*
 * Builds the request addresses the client sends to its server. Almost every static method joins
 * HOST, a fixed path and a query made from its arguments. Some keys are read from shared static
 * state at call time: AppData.userId, AppData.channel and PromoConfig.bizType. HOST is read once
 * from a system property when the class initializes, while phoneByImsiUrl and vipHelpUrl read
 * their own properties on every call. Free text goes through StringUtils.urlEncode in most
 * builders, or through the private encodeParam in updateInfoParams and scoreWallUrl; other values
 * are appended as they come. No method writes shared state, so the builders can be called in any
 * order.
 */
package com.ixranor.music.api.url;

import com.ixranor.a.util.StringUtils;
import com.ixranor.data.AppData;
import com.ixranor.data.PromoConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 接口地址总汇
 */
public final class ApiUrls {

    /**
     * This is the base for every builder below except phoneByImsiUrl and vipHelpUrl, which return
     * fixed addresses of their own. The public field EXTRACT_ZIP_URL below holds a complete literal
     * and does not follow a change here. Arguments are added with StringBuffer.append or string concatenation,
     * so a null String or Integer appears in the query as the text "null". Values that do not pass
     * through an encoder are sent exactly as given.
     */
    private static final String HOST = System.getProperty("music.api.host", "https://www.musicclub.example:9443/client");

    /**
     * Each buffer's size argument is this value plus a per-method offset, for example 36 + 80 =
     * 116 in shareDetailUrl. It is a fixed number and is not computed from HOST. The buffer is a
     * StringBuffer, which grows as text is appended, so the number affects only the starting
     * allocation and never the URL that comes out.
     */
    public static final int BASE_LENGTH = 36;

    /**
     * 号码地址页面
     */
    public static String TELE_ADDRESS_URL = HOST + "/fx/teleAdress.html";
    /**
     * 解析zip下载包
     */
    public static String EXTRACT_ZIP_URL = "https://www.musicclub.example:9443/client/fx/extractZip.html";

    /**
     * 分享详情url
     *
     * @return
     */
    public static String shareDetailUrl() {
        // Takes no input and reads only HOST, so every call in one run returns equal text. The +80
        // offset only sizes the buffer.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 80)
                .append(HOST).append("/share/shareDetail.do").toString();
    }

    /**
     * 获取验证码
     *
     * @return
     */
    public static String captchaUrl(String phone) {
        // The query is built by string concatenation inside the single append, giving
        // HOST/activityKit/sendCaptchar.do?phone= followed by phone. phone is not encoded, so any
        // space or & in it reaches the URL unchanged.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 100)
                .append(HOST).append("/activityKit/sendCaptchar.do?phone=" + phone).toString();
    }

    /**
     * 查询兑换列表
     *
     * @return
     */
    public static String changelistUrl() {
        // Fixed address with no query. prizelistUrl below uses the same downloadForgifts path
        // prefix with a different action.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 100)
                .append(HOST).append("/downloadForgifts/queryChangelist.do").toString();
    }

    /**
     * 保存去使用流量的点击
     *
     * @return
     */
    public static String saveGotoUseFlowUrl(String userId) {
        // userId is appended after the literal key and is the whole query. The +160 offset is
        // larger than most here but does not change the result.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 160)
                .append(HOST).append("/gg/saveGotoUseFlow.do?userId=").append(userId).toString();
    }

    /**
     * 手机兑奖单
     *
     * @return
     */
    public static String prizelistUrl() {
        // Fixed address with no query; shares the downloadForgifts prefix with changelistUrl.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 100)
                .append(HOST).append("/downloadForgifts/queryPrizelist.do").toString();
    }

    /**
     * 流量魔盒中间页购买日志
     *
     * @return
     */
    public static String flowBoxPurchaseLogUrl(String orderId) {
        // orderId comes from the argument, but userId is read from the static AppData.userId at
        // the moment of the call. The value sent is therefore whatever was stored there last, not
        // a value the caller passes.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 30)
                .append(HOST).append("/musicBoxInterface/saveFlowBoxPurchaseLog.do?orderId=")
                .append(orderId).append("&userId=").append(AppData.userId).toString();
    }

    /**
     * 查询活动类型
     *
     * @return
     */
    public static String activityTypeUrl() {
        // Fixed address with no query. activityByTypeUrl, further down, queries activities of one
        // type id under the same activityKit area.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 100)
                .append(HOST).append("/activityKit/getActivityType.do").toString();
    }

    /**
     * Form-encodes one value with URLEncoder in UTF-8. Spaces become + and reserved or non-ASCII
     * characters become %XX byte escapes, so "a b&c" yields "a+b%26c". A null param is handed
     * straight to URLEncoder.encode, which throws NullPointerException instead of returning, so
     * both callers need non-null text.
     */
    private static String encodeParam(String param) {
        // Starts as the empty string so that a non-null String is still returned when encoding
        // fails.
        String result = "";
        try {
            result = URLEncoder.encode(param, "utf-8");
        } catch (UnsupportedEncodingException e) {
            // Only prints the trace and does not rethrow. A failed encoding therefore returns the
            // empty string, and callers cannot tell it apart from empty input.
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 音乐魔盒确认下单
     *
     * @return
     */
    public static String confirmBoxUrl() {
        // The query has only userId, taken from AppData.userId rather than from an argument, so
        // two calls return different text if that field changes between them.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 50)
                .append(HOST).append("/user/confirmBox.do?userId=").append(AppData.userId).toString();
    }

    /**
     * 客户端激活
     *
     * @return
     */
    public static String activateUrl() {
        // Fixed address with no query; the path ends in activatenew.do.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 20)
                .append(HOST).append("/sys/activatenew.do").toString();
    }

    /**
     * 业务详情
     *
     * @return
     */
    public static String yeWuDetailUrl(int id) {
        // id is an int appended as decimal text, so 0 and negative values are sent as they are.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 30)
                .append(HOST).append("/yewu/yeWuDetail.do?id=").append(id).toString();
    }

    /**
     * 可兑换礼包列表
     *
     * @return
     */
    public static String giftListUrl(int start, int count) {
        // start and count are ints sent in that order. myGiftListUrl pages a different list with
        // the same two keys.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 40)
                .append(HOST).append("/gift/getGiftList.do?start=").append(start).append("&count=")
                .append(count).toString();
    }

    /**
     * 聊天记录查询
     *
     * @return
     */
    public static String chatLogUrl(int type, int start, int count) {
        // type, start and count are ints appended in that order. isNewDataUrl and addCommentUrl
        // send their first argument under the same type key on other chatLog paths.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 50)
                .append(HOST).append("/chatLog/queryChatLog.do?type=")
                .append(type).append("&start=").append(start).append("&count=").append(count).toString();
    }

    /**
     * 查询广告列表
     *
     * @return
     */
    public static String adsListUrl(int type, String qz_name) {
        // type is sent under pageId and qz_name under userId, so the parameter names do not match
        // the keys on the wire. pageClickUrl also sends qz_name as userId.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 30)
                .append(HOST).append("/gg/newQueryGglist.do?pageId=")
                .append(type).append("&userId=").append(qz_name).toString();
    }

    /**
     * 动态或系统消息接口
     *
     * @return
     */
    public static String messageListUrl(int visWhere, String userId, int start, int count) {
        // Only a visWhere of exactly 1 selects the dynamic feed, which is scoped by userId. 0, 2,
        // negatives and every other value take the system-message branch.
        if (visWhere == 1) {
            // The dynamic branch: userId 42, start 0 and count 20 give
            // HOST/msg/dynamic.do?userId=42&start=0&count=20.
            return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 40)
                    .append(HOST).append("/msg/dynamic.do?userId=")
                    .append(userId).append("&start=").append(start).append("&count=").append(count).toString();
        } else {
            // This branch does not use userId at all. For example visWhere 0, start 20 and count
            // 10 give HOST/msg/new/systemmsg.do?start=20&count=10, and the path has an extra new
            // segment that the dynamic branch lacks.
            return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 40)
                    .append(HOST).append("/msg/new/systemmsg.do?start=")
                    .append(start).append("&count=").append(count).toString();
        }

    }

    /**
     * 用户发现bug
     *
     * @return
     */
    public static String findBugUrl(int type, String content, int versionCode, String clientAndroid, String model, String mobileCompany, String systemVersion) {
        // Of the seven arguments only content passes through StringUtils.urlEncode. clientAndroid
        // is sent under the key screenSize, model under mobileMode and mobileCompany under
        // company, so the parameter names do not match the wire keys. type and versionCode are
        // ints appended as decimal text.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 50)
                .append(HOST).append("/user/getUserFindBug.do?type=")
                .append(type).append("&content=")
                .append(StringUtils.urlEncode(content))
                .append("&versionCode=")
                .append(versionCode)
                .append("&screenSize=")
                .append(clientAndroid)
                .append("&mobileMode=")
                .append(model)
                .append("&company=")
                .append(mobileCompany)
                .append("&systemVersion=")
                .append(systemVersion)
                .toString();
    }

    /**
     * 电台里发表动态
     *
     * @return
     */
    public static String addBroadcastUrl(int qzId, String content, String qz_name) {
        // content.length() and qz_name.length() are evaluated to size the buffer before anything
        // is appended. A null content or qz_name therefore throws NullPointerException here,
        // whereas builders that only append would write the text null. qz_name is sent, encoded,
        // under nickName.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + content.length() + qz_name.length() + 50)
                .append(HOST).append("/circle/addBroadcast.do?qzId=")
                .append(qzId).append("&content=")
                .append(StringUtils.urlEncode(content)).append("&nickName=")
                .append(StringUtils.urlEncode(qz_name)).toString();
    }

    /**
     * 上传客户端错误日志
     *
     * @return
     */
    public static String errorLogUrl(int versionCode, String clientAndroid, String model, String mobileCompany, String systemVersion) {
        // type is fixed at 4 in the path literal, unlike findBugUrl, which takes it as an
        // argument. The device fields use the same key mapping as findBugUrl, with clientAndroid
        // as screenSize and model as mobileMode, and none of them is encoded.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 60)
                .append(HOST).append("/resource/uploadErrorLog.do?type=4")
                .append("&versionCode=").append(versionCode).append("&screenSize=").
                append(clientAndroid).append("&mobileMode=").append(model).
                append("&company=").append(mobileCompany).append("&systemVersion=").
                append(systemVersion).toString();
    }

    /**
     * 优惠券详情接口
     *
     * @return
     */
    public static String couponDetailUrl(long couponType) {
        // couponType is a long joined by string concatenation, so 12 gives couponType=12, a
        // negative value keeps its minus sign and values beyond int range are sent in full.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 20)
                .append(HOST).append("/coupon/couponDetailed.do?couponType=" + couponType).toString();
    }

    /**
     * 客户端升级
     *
     * @return
     */
    public static String updateUrl(String updateVersion) {
        // updateVersion is sent under the short key uv and is not encoded.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 30)
                .append(HOST).append("/update.do?uv=").append(updateVersion).toString();
    }

    /**
     * 水果机
     */
    public static String fruitMachineUrl(String action, int moneyType) {
        // action is appended directly after the rate digits with no separator, so it has to start
        // with & to form a new key. moneyType 2 with action "&type=1" gives rate=2&type=1, while
        // action "x" would give rate=2x.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 30)
                .append(HOST).append("/fruitMachine/run230.do?rate=").append(moneyType).append(action).toString();
    }

    /**
     * 好友消息列表
     *
     * @return
     */
    public static String friendMsgListUrl(String userid, int start, int count) {
        // userid is sent under the uppercase key FORWARDUSERID, the same key that sendMsgUrl,
        // sayHelloUrl and songShareUrl use.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 40)
                .append(HOST).append("/msg/new/queryirendMsgList.do?FORWARDUSERID=")
                .append(userid).append("&start=").append(start).append("&count=").append(count).toString();
    }

    /**
     * 获取分享列表
     *
     * @return
     */
    public static String shareListUrl(String imsi, int type, int start, int count) {
        // type becomes isNewUser and application is fixed at 91 in the literal. shareIndexUrl
        // builds the same path with extra device fields.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 50)
                .append(HOST).append("/index/share.do?imsi=").append(imsi)
                .append("&application=91&isNewUser=").append(type)
                .append("&start=").append(start)
                .append("&count=").append(count).toString();
    }

    /**
     * 获取分享列表（带客户端信息）
     *
     * @return
     */
    public static String shareIndexUrl(String imsi, int clientVersion, String screenSize, String mobileMode, String mobileCompany, String systemVersion, int type, int start, int count) {
        // Same path as shareListUrl. n=1 and five device fields are inserted between imsi and
        // application, then the same isNewUser, start and count keys follow. None of the device
        // strings is encoded.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 90)
                .append(HOST).append("/index/share.do?imsi=").append(imsi)
                .append("&n=1&clientVersion=").append(clientVersion)
                .append("&screenSize=").append(screenSize)
                .append("&mobileMode=").append(mobileMode)
                .append("&mobileCompany=").append(mobileCompany)
                .append("&systemVersion=").append(systemVersion)
                .append("&application=91&isNewUser=").append(type)
                .append("&start=").append(start)
                .append("&count=").append(count).toString();
    }

    /**
     * 登录
     *
     * @return
     */
    public static String loginUrl(
            String imsi, int clientVersion, String screenSize, String mobileMode, String mobileCompany, String systemVersion,
            String sign, String userId, int model) {
        // sign is sent as imei, userId as inviterUserid and model as agree_status. requestId is
        // the current time in milliseconds taken while building, so calls made in different
        // milliseconds give different URLs even with equal arguments. deviceType is always
        // android. loginNewUrl posts to the same path with only imsi and inviterUserid.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 70)
                .append(HOST).append("/user/dologinNew.do?imsi=")
                .append(imsi).append("&n=1&clientVersion=").append(clientVersion)
                .append("&screenSize=").append(screenSize)
                .append("&mobileMode=").append(mobileMode)
                .append("&mobileCompany=").append(mobileCompany)
                .append("&systemVersion=").append(systemVersion)
                .append("&imei=").append(sign)
                .append("&application=91&inviterUserid=").append(userId)
                .append("&agree_status=").append(model).append("&requestId=" + System.currentTimeMillis())
                .append("&deviceType=android")
                .toString();
    }

    /**
     * 上传用户流量值
     *
     * @return
     */
    public static String uploadFlowUrl(String userId, long flow) {
        // flow is a long, so large byte counts beyond int range, such as 5000000000, are sent
        // intact.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 100)
                .append(HOST).append("/user/uploadUserFlowValue.do?userId=")
                .append(userId).append("&flow=").append(flow).toString();
    }

    /**
     * 激活业务并注册用户
     *
     * @return
     */
    public static String activateBusUrl(String imsidn, String test) {
        // test is appended right after the imsidn value with no key of its own. Any further key
        // therefore has to be written inside test with its leading &. With test empty the query
        // holds only imsidn.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 40)
                .append(HOST).append("/user/activateBusAndRegisterUser.do?imsidn=").append(imsidn)
                .append(test).toString();
    }

    /**
     * 发送认证码接口
     *
     * @return
     */
    public static String sendRzCodeUrl(String imsidn, String userid, int type, String content) {
        // content is sent under proid, not under a content key. type is an int, and imsidn and
        // userid are appended as given.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 40)
                .append(HOST).append("/memberinfo/sendRzCode.do?imsidn=").append(imsidn)
                .append("&userid=").append(userid).append("&type=").append(type)
                .append("&proid=").append(content).toString();
    }

    /**
     * 保存模式
     *
     * @return
     */
    public static String modeUrl(String mode_name, String period, String num_and_score) {
        // period is sent as mode_id. mode_name and num_and_score ("3,50|7,20") are encoded.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 50)
                .append(HOST).append("/bet19Mode/mode.do?mode_name=")
                .append(StringUtils.urlEncode(mode_name)).append("&mode_id=").append(period)
                .append("&num_and_score=").append(StringUtils.urlEncode(num_and_score)).toString();
    }

    /**
     * 中奖信息录入
     *
     * @return
     */
    public static String prizedInfoUrl(String user_name, String phone, String address, Integer postcode, String userId, String auth, String qqNumber) {
        // user_name and address are encoded; phone, userId, auth and qqNumber are not. postcode is
        // an Integer appended through its string form, so 100080 is sent as postcode=100080.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 100)
                .append(HOST).append("/orderbus/prizedInfo.do?user_name=")
                .append(StringUtils.urlEncode(user_name)).append("&phone=").append(phone)
                .append("&address=").append(StringUtils.urlEncode(address)).append("&postcode=")
                .append(postcode).append("&userId=").append(userId).append("&auth=")
                .append(auth).append("&qqNumber=").append(qqNumber).toString();
    }

    /**
     * 单独发送消息接口
     *
     * @return
     */
    public static String sendMsgUrl(String userid, String msg, String qz_name, String targetName) {
        // The message and both display names are encoded, while userid is not. from_name carries
        // qz_name and to_name carries targetName, and CONTENT carries msg.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 80)
                .append(HOST).append("/msg/new/sendmsg.do?FORWARDUSERID=")
                .append(userid).append("&CONTENT=").append(StringUtils.urlEncode(msg))
                .append("&from_name=").append(StringUtils.urlEncode(qz_name))
                .append("&to_name=").append(StringUtils.urlEncode(targetName)).toString();
    }

    /**
     * 保存应用墙记录
     *
     * @return
     */
    public static String appWallUrl(String app_id, String app_version, String app_package, String app_action, int score) {
        // Only app_action is encoded. app_id, app_version and app_package go out raw, and score is
        // an int.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 60)
                .append(HOST).append("/downloadAppWall/saveAppWall.do?app_id=").append(app_id)
                .append("&app_version=").append(app_version).append("&app_package=").append(app_package)
                .append("&app_action=").append(StringUtils.urlEncode(app_action)).append("&score=")
                .append(score).toString();
    }

    /**
     * 礼包兑换
     *
     * @return
     */
    public static String exchangeUrl(String giftId, String user_name, String phone, String flow_zslx, Integer flow_id, String userId, String auth, String qqNumber, String prod_meal_id) {
        // The parameter names differ from the keys. phone goes as imsidn, flow_zslx as address,
        // flow_id as code, auth as AuthCode and prod_meal_id as lottery_type. Only user_name and
        // flow_zslx are encoded.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 100)
                .append(HOST).append("/gift/giftConvert.do?giftId=").append(giftId)
                .append("&userName=").append(StringUtils.urlEncode(user_name))
                .append("&imsidn=").append(phone).append("&address=")
                .append(StringUtils.urlEncode(flow_zslx)).append("&code=").append(flow_id)
                .append("&userId=").append(userId).append("&AuthCode=")
                .append(auth).append("&qqNumber=").append(qqNumber).append("&lottery_type=").append(prod_meal_id).toString();
    }

    /**
     * 打招呼接口
     *
     * @return
     */
    public static String sayHelloUrl(String userid, String msg, String qz_name, String targetName, String msgType) {
        // Same fields as sendMsgUrl on a sayHello path, plus msgType sent under ACTIONID,
        // unencoded, as the last key.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 60)
                .append(HOST).append("/msg/new/sayHello.do?FORWARDUSERID=")
                .append(userid).append("&CONTENT=").append(StringUtils.urlEncode(msg))
                .append("&from_name=").append(StringUtils.urlEncode(qz_name)).append("&to_name=")
                .append(StringUtils.urlEncode(targetName)).append("&ACTIONID=").append(msgType).toString();
    }

    /**
     * 查询用户
     *
     * @return
     */
    public static String searchUserUrl(String nickName, String province,
                                       String city, String phone, String sex, int start, int count) {
        // Here phone is encoded while nickName, province and city are appended raw, the reverse of
        // most builders that encode free text. sex is a String, start and count are ints.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 80)
                .append(HOST).append("/user/searchuser.do?nick_name=")
                .append(nickName).append("&province=")
                .append(province)
                .append("&city=").append(city)
                .append("&phone=").append(StringUtils.urlEncode(phone)).append("&sex=")
                .append(sex).append("&start=").append(start)
                .append("&count=").append(count).toString();
    }


    /**
     * 免费下载静默充值
     *
     * @return
     */
    public static String flowDonationDownloadUrl(String userId, String mobile, String filze, String filename, String netType,
                                                 long flow, String packAgeId, String downType, String imsi) {
        // filze is sent as fileSize, netType as net_type and packAgeId as packageId, and flow is a
        // long. flowDonationDownloadStateUrl targets the same path with the same leading keys.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 100)
                .append(HOST).append("/flowGift/newFlowDonationDownload.do?userId=").append(userId)
                .append("&phone=").append(mobile).append("&fileSize=").append(filze)
                .append("&fileName=").append(filename).append("&net_type=").append(netType).
                        append("&flow=").append(flow).append("&packageId=").append(packAgeId).
                        append("&downType=").append(downType).append("&imsi=").append(imsi).toString();
    }

    /**
     * 免流下载静默充值状态重发
     *
     * @return
     */
    public static String flowDonationDownloadStateUrl(String userId, String mobile, String filze, String filename, String netType,
                                                      long flow, String packAgeId, String downType, String imsi, long diff, int state) {
        // For equal shared arguments this produces the text of flowDonationDownloadUrl followed by
        // &diff= and &state=, so both go to one path and differ only by these two trailing keys.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 100)
                .append(HOST).append("/flowGift/newFlowDonationDownload.do?userId=").append(userId)
                .append("&phone=").append(mobile).append("&fileSize=").append(filze)
                .append("&fileName=").append(filename).append("&net_type=").append(netType).
                        append("&flow=").append(flow).append("&packageId=").append(packAgeId).
                        append("&downType=").append(downType).append("&imsi=").append(imsi).append("&diff=").
                        append(diff).append("&state=").append(state).toString();
    }

    /**
     * 普通用户短信服务链接地址
     *
     * @return
     */
    public static String msgCodeUrl(String business_id, String business_name, String msgcode, String isWard, String phone, String content) {
        // business_name and msgcode are encoded. content is sent as code and isWard as given.
        // operate_id is read from the static AppData.channel at call time, so it reflects whatever
        // channel value is set when the URL is built.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 50)
                .append(HOST).append("/orderbus/msgCode228.do?business_id=").append(business_id)
                .append("&business_name=").append(StringUtils.urlEncode(business_name)).append("&msgcode=")
                .append(StringUtils.urlEncode(msgcode)).append("&isWard=")
                .append(isWard).append("&phone=")
                .append(phone).append("&code=").append(content).append("&operate_id=").append(AppData.channel)
                .toString();
    }

    /**
     * Reports a finished download to newDownloadForgiftsLog.do. downtype is fixed inside the
     * literal, and filze travels under the key fileze. buildScoreReportUrl uses the same path and
     * key order and appends three more keys.
     */
    public static String downloadLogUrl(String userId, String filze, String fileName, String netType, String mobile, String packAgeId, String flow, String imsi) {
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 160)
                .append(HOST).append("/downloadForgifts/newDownloadForgiftsLog.do?userId=")
                .append(userId).append("&fileze=").append(filze).append("&downtype=apps/ymjr_client&filename=")
                .append(fileName).append("&netType=").append(netType).append
                        ("&phone=").append(mobile).append("&packAgeId=")
                .append(packAgeId).append("&flow=").append(flow).append
                        ("&imsi=").append(imsi).toString();
    }

    /**
     * 加好友
     *
     * @return
     */
    public static String addFriendsUrl(String id, boolean isAgree) {
        // isAgree is appended as the literal true or false. joinCircleUrl uses the same msgId and
        // result shape on another path.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 40)
                .append(HOST).append("/msg/new/addfriends.do?msgId=")
                .append(id).append("&result=").append(isAgree).toString();
    }

    /**
     * 冲包月：web服务和客户端接口
     *
     * @return
     */
    public static String wardFlowRateUrl(String code, boolean isWeb, float flowRate) {
        // Both arms of the conditional build the same text, so the result depends only on code and
        // flowRate. flowRate times 1000 is cast to int, which truncates toward zero: 2.5f gives
        // gprs=2500 and 0.0019f, about 1.9, gives gprs=1. Products above 2147483647 saturate at
        // that value.
        return isWeb ? StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 30)
                .append(HOST).append("/orderbus/dealWardFlowRate.do?code=").append(code).append("&gprs=").append((int) (flowRate * 1000)).toString() :
                StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 30)
                        .append(HOST).append("/orderbus/dealWardFlowRate.do?code=").append(code).append("&gprs=").append((int) (flowRate * 1000)).toString();
    }

    /**
     * 修改用户信息
     *
     * @return
     */
    public static String[] updateInfoParams(String nickName, int sex,
                                            String email, String address, String province, String city,
                                            String company, String school, String birthday, String info) {
        // Builds a form body, not a query. Each key and value goes through encodeParam, so
        // nickName "Li Ming" becomes nickName=Li+Ming; the keys are plain ASCII and come out
        // unchanged. sex is an int appended directly. Every String argument reaches URLEncoder, so
        // a null in any of them throws NullPointerException before anything is returned.
        StringBuffer params = StringUtils.newStringBufferWithCapacity(100)
                .append(encodeParam("nickName")).append("=").append(encodeParam(nickName))
                .append("&").append(encodeParam("sex")).append("=").append(sex)
                .append("&").append(encodeParam("email")).append("=").append(encodeParam(email))
                .append("&").append(encodeParam("address")).append("=").append(encodeParam(address))
                .append("&").append(encodeParam("province")).append("=").append(encodeParam(province))
                .append("&").append(encodeParam("city")).append("=").append(encodeParam(city))
                .append("&").append(encodeParam("company")).append("=").append(encodeParam(company))
                .append("&").append(encodeParam("school")).append("=").append(encodeParam(school))
                .append("&").append(encodeParam("birthday")).append("=").append(encodeParam(birthday))
                .append("&").append(encodeParam("info")).append("=").append(encodeParam(info));
        // Returns exactly two elements. Index 0 is the bare updateInfo.do address and index 1 is
        // the body built above, so a caller sends the body separately instead of appending it to
        // the address. The trailing comma in the initializer adds no third element.
        return new String[]{
                StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 20)
                        .append(HOST).append("/user/updateInfo.do").toString(),
                params.toString(),};
    }

    /**
     * 用户的流量预警
     *
     * @return
     */
    public static String userWarnDataUrl() {
        // Fixed address with no query, under the userWarn path.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 30).append(HOST).append("/userWarn/userWarnData.do").toString();
    }

    /**
     * 软件下载地址，未知类型返回null
     *
     * @return
     */
    public static String apkUrl(int appType) {
        // Matches appType against sixteen codes, 1 to 7 and 11 to 19, each tied to one file under
        // /software/. For example, 12 gives HOST/software/app_haobai.apk. The codes 8, 9 and 10,
        // zero, negatives and any other value fall through to null, so callers get null rather
        // than an address for an unknown type.
        return appType == 5
                ? StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 20).append(HOST).append("/software/app_film.apk").toString()
                : appType == 2
                ? StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 20).append(HOST).append("/software/app_imusic.apk").toString()
                : appType == 6
                ? StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 20).append(HOST).append("/software/app_pad.apk").toString()
                : appType == 7
                ? StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 20).append(HOST).append("/software/app_qiyi.apk").toString()
                : appType == 3
                ? StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 20).append(HOST).append("/software/app_train.apk").toString()
                : appType == 4
                ? StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 20).append(HOST).append("/software/app_trunk.apk").toString()
                : appType == 1
                ? StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 20).append(HOST).append("/software/app_vedio.apk").toString()
                : appType == 11
                ? StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 20).append(HOST).append("/software/app_yitv.apk").toString()
                : appType == 12
                ? StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 20).append(HOST).append("/software/app_haobai.apk").toString()
                : appType == 13
                ? StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 20).append(HOST).append("/software/app_daohang.apk").toString()
                : appType == 14
                ? StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 20).append(HOST).append("/software/app_space.apk").toString()
                : appType == 15
                ? StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 20).append(HOST).append("/software/app_read.apk").toString()
                : appType == 16
                ? StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 20).append(HOST).append("/software/app_health.apk").toString()
                : appType == 17
                ? StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 20).append(HOST).append("/software/app_dm.apk").toString()
                : appType == 18
                ? StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 20).append(HOST).append("/software/app_egame.apk").toString()
                : appType == 19
                ? StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 20).append(HOST).append("/software/app_xxt.apk").toString()
                : null;
    }

    /**
     * 我的礼包列表
     *
     * @return
     */
    public static String myGiftListUrl(int start, int count) {
        // start and count are ints sent as given. giftListUrl pages the general gift list with the
        // same two keys.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 40)
                .append(HOST).append("/gift/getMyGiftList.do?start=")
                .append(start).append("&count=").append(count).toString();
    }

    /**
     * typeId is sent as busType on a path ending in .wap rather than .do. The ? closes the path
     * literal, and busType is appended after it as a separate piece.
     */
    public static String businessByTypeUrl(int typeId, int start, int count) {
        // The parts join to HOST/orderbus/businessByType.wap?busType=3&start=0&count=10 for typeId
        // 3, start 0 and count 10.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 50)
                .append(HOST).append(
                        "/orderbus/businessByType.wap?")
                .append("busType=").append(typeId).append("&start=")
                .append(start).append("&count=").append(count).toString();
    }

    /**
     * 添加评论
     *
     * @return
     */
    public static String addCommentUrl(int visWhere, String comment) {
        // visWhere is sent as type and comment, encoded, as content. chatLogUrl and isNewDataUrl
        // use the same type key.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 80)
                .append(HOST).append("/chatLog/addComment227.do?type=").append(visWhere).append("&content=")
                .append(StringUtils.urlEncode(comment)).toString();
    }

    /**
     * 礼包详细
     *
     * @return
     */
    public static String giftDetailUrl(String giftId) {
        // Looks a gift up by giftId. giftDetailByNumUrl sends its argument under giftNumber to
        // another path.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 40)
                .append(HOST).append("/gift/giftDetailByGiftId.do?giftId=")
                .append(giftId).toString();
    }

    /**
     * 我的好友列表
     *
     * @return
     */
    public static String friendListUrl(String userId, int start, int count) {
        // userId, start and count go out on the Star path, with userId unencoded.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 40)
                .append(HOST).append("/Star/queryFriendList.do?userId=")
                .append(userId).append("&start=").append(start).append("&count=").append(count).toString();
    }

    /**
     * 删除会话
     */
    public static String deleteSessionUrl(String id, String friend) {
        // id is sent under the uppercase key ID. deleteMsgUrl uses the same two keys on
        // deleteMegById.do.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 40)
                .append(HOST).append("/msg/new/deleteSessionByUser.do?ID=")
                .append(id).append("&friend=").append(friend).toString();
    }

    /**
     * 优惠券领取接口
     *
     * @return
     */
    public static String couponReceiveUrl(String phoneNumber, String couponCode, String userId) {
        // All three values are joined into one string before the single append, which gives the
        // same text as chained appends would. None is encoded.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 20)
                .append(HOST).append("/coupon/couponReceive.do?phoneNumber=" + phoneNumber + "&couponCode=" + couponCode + "&userId=" + userId).toString();
    }

    /**
     * Like msgCodeUrl but posts to txmsgCode228.do and has no isWard or code keys. operate_id
     * again comes from AppData.channel.
     */
    public static String txMsgCodeUrl(String business_id, String business_name, String msgcode, String phone) {
        // business_name and msgcode are encoded, while business_id and phone are appended as
        // given.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 50)
                .append(HOST).append("/orderbus/txmsgCode228.do?business_id=").append(business_id).append("&business_name=")
                .append(StringUtils.urlEncode(business_name)).append("&msgcode=")
                .append(StringUtils.urlEncode(msgcode)).append("&phone=")
                .append(phone).append("&operate_id=").append(AppData.channel)
                .toString();
    }

    /**
     * 金币兑换礼包
     *
     * @return
     */
    public static String goldExchangeUrl(String giftId, String user_name, String phone, String
            flow_zslx, Integer flow_id, String userId, String auth, String qqNumber, String prod_meal_id) {
        // This uses the same key mapping as exchangeUrl but a different endpoint. Only
        // user_name and flow_zslx are encoded.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 100)
                .append(HOST).append("/gift/giftGoldCoinConvert.do?giftId=").append(giftId)
                .append("&userName=").append(StringUtils.urlEncode(user_name))
                .append("&imsidn=").append(phone).append("&address=")
                .append(StringUtils.urlEncode(flow_zslx)).append("&code=").append(flow_id)
                .append("&userId=").append(userId).append("&AuthCode=")
                .append(auth).append("&qqNumber=").append(qqNumber).append("&lottery_type=")
                .append(prod_meal_id).toString();
    }

    /**
     * 最美之歌接口
     *
     * @return
     */
    public static String songShareUrl(String forwardUserid, String fromUserName, String toUserName,
                                      String songId, String songName) {
        // fromUserName, toUserName and songName are encoded. songId goes as music_id and
        // forwardUserid as FORWARDUSERID.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 60)
                .append(HOST).append("/msg/new/thesong.do?FORWARDUSERID=")
                .append(forwardUserid).append("&from_name=").append(StringUtils.urlEncode(fromUserName))
                .append("&to_name=").append(StringUtils.urlEncode(toUserName)).append("&music_id=")
                .append(songId).append("&music_name=").append(StringUtils.urlEncode(songName)).toString();
    }

    /**
     * 保存客户端下载流量信息
     *
     * @return
     */
    public static String saveDownloadUrl(String userId, String flowcost, String gprsId, String phone, String type, String packageType) {
        // flowcost is sent as flow, gprsId as packAgeId and phone as mobile. All six values are
        // Strings appended raw.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 160)
                .append(HOST).append("/downloadForgifts/saveDownloadForgifts.do?userId=")
                .append(userId).append("&flow=")
                .append(flowcost).append("&packAgeId=")
                .append(gprsId).
                        append("&mobile=")
                .append(phone).append("&type=")
                .append(type).append("&packageType=")
                .append(packageType).toString();
    }

    /**
     * 加入圏子
     *
     * @return
     */
    public static String joinCircleUrl(String id, boolean isAgree) {
        // Same msgId and result shape as addFriendsUrl; isAgree becomes true or false.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 40)
                .append(HOST).append("/msg/new/joinCircleByMsg.do?msgId=")
                .append(id).append("&result=").append(isAgree).toString();
    }

    /**
     * 推送消息
     *
     * @return
     */
    public static String messageUrl() {
        // Fixed address with no query, under the userPush path that noticeUrl also uses.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 20).append(HOST).append("/userPush/message.do").toString();
    }

    /**
     * 查询用户版本
     *
     * @return
     */
    public static String userVersionUrl(int versionId) {
        // versionId is sent under the key version.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 30).append(HOST).append("/user/getUserVersion.do?version=")
                .append(versionId).toString();
    }

    /**
     * 用户信息列表
     * start:					开始条数
     * count:					查询条数
     */
    public static String allUserListUrl(int start, int count) {
        // The ? closes the path literal, and start is appended after it as a separate piece.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 30)
                .append(HOST).append(
                        "/user/getallUserList.do?").append("start=")
                .append(start).append("&count=")
                .append(count).toString();
    }

    /**
     * 分类下音乐列表
     *
     * @return
     */
    public static String musicListUrl(int cateId, int start, int count) {
        // The conditional mixes int and String, so the appended value is an Object. cateId 5 gives
        // &cateid=5, while 0 or any negative id gives &cateid= with an empty value. The key is
        // present in every case.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 40)
                .append(HOST).append("/cate/queryMusicList.wap?start=")
                .append(start).append("&count=").append(count).append("&cateid=").append(cateId > 0 ? cateId : "").toString();
    }


    /**
     * 获取验证码
     *
     * @return
     */
    public static String getSendCodeUrl(String userPhone) {
        // userPhone goes out unencoded. captchaUrl sends a phone under a different key to a
        // different path.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 40).
                append(HOST).append("/home/getAuthCode.do?userPhone=").append(userPhone).
                toString();
    }

    /**
     * 圈子列表
     *
     * @return
     */
    public static String circleListUrl(String userId, int start, int count) {
        // userId, start and count form the query, with userId unencoded.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 40)
                .append(HOST).append("/circle/queryCircleList.do?userId=")
                .append(userId).append("&start=").append(start).append("&count=").append(count).toString();
    }

    /**
     * 删除消息或通知
     */
    public static String deleteMsgUrl(String id, String friend) {
        // Same ID and friend keys as deleteSessionUrl, on deleteMegById.do.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 40)
                .append(HOST).append("/msg/new/deleteMegById.do?ID=")
                .append(id).append("&friend=").append(friend).toString();
    }

    /**
     * 客户端短信服务操作结果反馈地址
     *
     * @return
     */
    public static String txMsgSucUrl(String business_id, String business_name, String msgcode) {
        // The keys do not follow the parameter names. business_id is sent as userId, business_name
        // (encoded) as msgcontent and msgcode as imsidn.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 100)
                .append(HOST).append("/orderbus/txmsgSucCode.do?userId=").append(business_id).append("&msgcontent=")
                .append(StringUtils.urlEncode(business_name)).append("&imsidn=")
                .append(msgcode).toString();
    }


    /**
     * 爱奇艺下单
     *
     * @return
     */
    public static String aiqiyiOrderUrl(String imsidn, String authCode, String mpId, String userId) {
        // imsidn is sent as mobile, authCode as rzcode, mpId as proid and userId as userid.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 40).append(HOST)
                .append("/memberinfo/aiqiyiOrder.do?mobile=").append(imsidn).
                append("&rzcode=").append(authCode).append("&proid=").append(mpId).append("&userid=").append(userId)
                .toString();
    }

    /**
     * 订购彩铃
     *
     * @return
     */
    public static String crbtOrderUrl(String cp_id, String imsidn, String key, String MUSICID, String MUSICNANME) {
        // cp_id goes out as key, while the argument named key goes out as ringId. type=1 and
        // isDefault=1 are fixed, only MUSICNANME is encoded, and sale_id is read from
        // AppData.channel.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 80).append(HOST)
                .append("/order/ordercrbt.wap?key=").append(cp_id).append("&imsidn=").append(imsidn).
                append("&ringId=").append(key).append("&type=1&isDefault=1").
                        append("&musicId=").append(MUSICID).
                        append("&musicName=").append(StringUtils.urlEncode(MUSICNANME)).append("&sale_id=").append(AppData.channel).
                        toString();
    }

    /**
     * 冲包月：按月或按周
     *
     * @return
     */
    public static String wardUrl(String mpId, boolean isForMonth) {
        // true selects dealWard.do and false selects dealWardWeek.do; both send mpId as code.
        return isForMonth ? StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 30)
                .append(HOST).append("/orderbus/dealWard.do?code=").append(mpId).toString() :
                StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 30)
                        .append(HOST).append("/orderbus/dealWardWeek.do?code=").append(mpId).toString();
    }

    /**
     * 金币礼包列表
     *
     * @return
     */
    public static String goldCoinGiftListUrl() {
        // Fixed address with no query.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 40).
                append(HOST).append("/gift/getGoldCoinGiftList.do").toString();
    }

    /**
     * 积分操作
     *
     * @return
     */
    public static String operateScoreUrl(int regularId) {
        // regularId is an int sent as given.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 40).append(HOST)
                .append("/score/operatescore.do?regularId=").append(regularId).toString();
    }

    /**
     * 查询活动列表
     *
     * @return
     */
    public static String activityListUrl(int start, int count) {
        // userId is not a parameter. It is read from AppData.userId when the URL is built and
        // placed after start and count.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 40)
                .append(HOST).append("/activity/newQueryActivityList.do?start=").append(start).append("&count=")
                .append(count).append("&userId=").append(AppData.userId).toString();
    }

    /**
     * 礼包详细
     *
     * @return
     */
    public static String giftDetailByNumUrl(String giftId) {
        // Despite the parameter name, giftId is sent under giftNumber.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 30)
                .append(HOST).append("/gift/giftDetailByGiftNum.do?giftNumber=")
                .append(giftId).toString();
    }

    /**
     * 好友动态
     *
     * @return
     */
    public static String friendDynamicUrl(String userId, int start, int count) {
        // userId, start and count are appended in that order.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 40)
                .append(HOST).append("/user/getFriendDynamic.do?userId=").append(userId).append("&start=").
                append(start).append("&count=").append(count)
                .toString();
    }

    /**
     * 修改密码
     *
     * @return
     */
    public static String modifyPwdUrl(String account, String pwd) {
        // account is sent as oldPas and pwd as newPas. Both are encoded.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 40)
                .append(HOST).append("/user/modifypwd.do?oldPas=").append(StringUtils.urlEncode(account)).append("&newPas=").
                append(StringUtils.urlEncode(pwd)).toString();
    }


    /**
     * 认证码
     *
     * @return
     */
    public static String rzCodeUrl(String imsidn, String authCode, String userId) {
        // imsidn goes as mobile and authCode as rzcode. updateMobileUrl uses the same three keys
        // on another path.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 40).append(HOST)
                .append("/memberinfo/rzcode.do?mobile=").append(imsidn).
                        append("&rzcode=").append(authCode).append("&userid=").append(userId)
                .toString();
    }

    /**
     * Q币信息验证
     *
     * @return
     */
    public static String qbInfoUrl(String imsidn, String userId, String qqnumber, String type) {
        // qqnumber is sent as qbid and type as p_type.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 50).append(HOST)
                .append("/memberinfo/qbinfoyz.do?mobile=").append(imsidn).
                append("&userid=").append(userId).append("&qbid=").append(qqnumber).append("&p_type=")
                .append(type).toString();
    }

    /**
     * 验证码查询（充值信息）
     *
     * @return
     */
    public static String yzCodeInfoUrl(String imsidn, String authCode, String mpId, String userId, String type) {
        // mpId goes as mpid and type as ptype. yzCodeInfo150mUrl sends the same five keys to the
        // 150M path.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 40).append(HOST)
                .append("/memberinfo/yzCodeinfo.do?mobile=").append(imsidn).
                append("&rzcode=").append(authCode).append("&mpid=").append(mpId).append("&userid=")
                .append(userId).append("&ptype=").append(type)
                .toString();
    }

    /**
     * 查询用户积分
     *
     * @return
     */
    public static String userScoreUrl() {
        // Fixed address with no query.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 30).append(HOST).append("/score/queryScoreByUser.do").toString();
    }

    /**
     * 查询投注信息
     *
     * @return
     */
    public static String betWkjInfoUrl(int versionId) {
        // versionId is sent as betversion. betInfoUrl uses the same key on betInfo.do.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 40).append(HOST).append("/bet19/betwkjInfo.do?betversion=").append(versionId).toString();
    }

    /**
     * 是否有新的数据
     *
     * @return
     */
    public static String isNewDataUrl(int visWhere, int lastMaxId) {
        // visWhere is sent as type and lastMaxId as commentId.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 40).append(HOST).append("/chatLog/isNewData.do?type=").append(visWhere).append("&commentId=").append(lastMaxId).
                toString();
    }

    /**
     * 好友在线状态
     *
     * @return
     */
    public static String friendsOnlineUrl(String userId) {
        // userId is the whole query.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 30).append(HOST).append("/user/getUserFriendsOnline.do?userId=").append(userId).toString();
    }

    /**
     * 查询积分信息
     *
     * @return
     */
    public static String scInfoUrl(String userId, int start, int count) {
        // userId is sent under the lower-case key userid. goldCoinScInfoUrl uses the same keys on
        // the gold-coin path.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 40).
                append(HOST).append("/sc/querySCOfInfo.do?userid=").append(userId).append("&start=").append(start).append("&count=").
                append(count).
                toString();
    }

    /**
     * 登录
     * imsi:					用户身份码
     *
     * @return
     */
    public static String loginNewUrl(String imsi, String userId) {
        // A shorter form of loginUrl on the same path. It has no device fields, imei or
        // agree_status, but the same millisecond requestId and deviceType=android.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 50).append(HOST).append("/user/dologinNew.do?imsi=").append(imsi).append(
                "&application=91&inviterUserid=").append(userId).append("&requestId=" + System.currentTimeMillis()).append("&deviceType=android")
                .toString();
    }

    /**
     * 更换绑定手机号
     *
     * @return
     */
    public static String updateMobileUrl(String imsidn, String authCode, String userId) {
        // imsidn goes as mobile, authCode as rzcode and userId as userid.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 80).append(HOST)
                .append("/memberinfo/updateUserMobile.do?mobile=").append(imsidn).
                        append("&rzcode=").append(authCode).append("&userid=").append(userId)
                .toString();
    }

    /**
     * 认证码（爱奇艺）
     *
     * @return
     */
    public static String aiqiyiYzUrl(String imsidn, String userId, String mpId, String type) {
        // mpId is sent as proid and type as p_type. taojbYzUrl and yzMusic150mUserUrl send these
        // same four keys to other paths.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 50).append(HOST).append("/memberinfo/aiqiyiYz.do?mobile=").append(imsidn).
                append("&userid=").append(userId).append("&proid=").append(mpId).append("&p_type=")
                .append(type).toString();
    }

    /**
     * 验证码查询（充值信息） （150M）
     *
     * @return
     */
    public static String yzCodeInfo150mUrl(String imsidn, String authCode, String mpId, String userId, String type) {
        // Same keys and order as yzCodeInfoUrl; only the path differs.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 40).append(HOST)
                .append("/memberinfo/yzCodeinfo150M.do?mobile=").append(imsidn).
                append("&rzcode=").append(authCode).append("&mpid=").append(mpId).append("&userid=")
                .append(userId).append("&ptype=").append(type)
                .toString();
    }

    /**
     * 注销登录
     *
     * @return
     */
    public static String logoutUrl() {
        // Fixed address with no query.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 20).append(HOST).append("/user/dologout.do").
                toString();
    }


    /**
     * 投注信息
     *
     * @return
     */
    public static String betInfoUrl(int versionId) {
        // versionId is sent as betversion.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 30).append(HOST).append("/bet19/betInfo.do?betversion=").append(versionId)
                .toString();
    }

    /**
     * 被邀请的好友信息
     *
     * @return
     */
    public static String invitedFriendsUrl(int start, int count) {
        // Pages with start and count only. invitedFriendInfoUrl adds invitee_userid.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 30)
                .append(HOST).append("/user/invitedFriends.do?start=").append(start).append("&count=").
                append(count)
                .toString();


    }

    /**
     * 根据IMSI获取手机号码
     *
     * @return
     */
    public static String phoneByImsiUrl(String imsi) {
        // Does not use HOST. The music.phone.host system property is read on every call, so
        // setting it later changes the next result, and its own default stands in when it is
        // unset. The buffer is created without a size argument.
        return StringUtils.newStringBuffer().append(System.getProperty("music.phone.host", "http://203.0.113.12:8080")).append("/portal-client/u/getphone.xml?IMSI=")
                .append(imsi)
                .toString();
    }


    /**
     * 积分信息（金币）
     *
     * @return
     */
    public static String goldCoinScInfoUrl(String userId, int start, int count) {
        // userId is sent as userid, followed by start and count.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 40).
                append(HOST).append("/sc/queryGoldCoinSCOfInfo.do?userid=").append(userId).
                append("&start=").append(start).append("&count=").
                append(count).
                toString();
    }

    /**
     * 参加游戏
     *
     * @return
     */
    public static String partakeInUrl(String version, String bet) {
        // bet is sent as bets and version as betversion. bet ("3,50|7,20") is encoded: "|" may
        // not stand in a URI.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 40).append(HOST).append("/bet19/partakein.do?betversion=").append(version).append("&bets=")
                .append(StringUtils.urlEncode(bet))
                .toString();
    }

    /**
     * 免费下载静默充值完成报告
     *
     * @return
     */
    public static String flowDonationFinishUrl(String userId, String loginPhone, String packageTypeCode) {
        // loginPhone is sent under the key flow and packageTypeCode under packageId.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 100)
                .append(HOST).append("/flowGift/flowDonationFinish.do?userId=").append(userId)
                .append("&flow=").append(loginPhone).append("&packageId=").append(packageTypeCode).toString();
    }

    /**
     * 认证码（淘金币）
     *
     * @return
     */
    public static String taojbYzUrl(String mobile, String userid, String proid, String p_type) {
        // mobile, userid, proid and p_type are appended raw in that order.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 50).append(HOST).append("/memberinfo/taojbYz.do?mobile=").append(mobile).
                append("&userid=").append(userid).append("&proid=").append(proid).append("&p_type=")
                .append(p_type).toString();
    }

    /**
     * 认证码（免流量下载）
     *
     * @return
     */
    public static String netflowRzCodeUrl(String mobile, String rzcode, String userid, String qq, String ordernettype) {
        // mobile, rzcode, userid, qq and ordernettype go out in that order, and none is encoded.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 40).append(HOST)
                .append("/memberinfo/rzcodefornetflow.do?mobile=").append(mobile).
                append("&rzcode=").append(rzcode).append("&userid=").append(userid).append("&qq=").append(qq)
                .append("&ordernettype=").append(ordernettype)
                .toString();
    }

    /**
     * 查询模式
     *
     * @return
     */
    public static String queryModeUrl() {
        // Fixed address with no query.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 30).append(HOST).append("/bet19Mode/queryMode.do").toString();
    }

    /**
     * 中奖查询
     *
     * @return
     */
    public static String memberWinnerUrl(int lotteryType) {
        // lotteryType is an int sent as lottery_type.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 40).append(HOST).append("/memberinfo/memberWinnerList.do?lottery_type=").append(lotteryType)
                .toString();
    }

    /**
     * 查询本人动态
     *
     * @return
     */
    public static String myBroadcastUrl(int start, int count) {
        // start and count only. myJoinedBroadcastUrl pages a different list with the same keys.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 30)
                .append(HOST).append("/circle/queryMyBroadcastLists.do?start=").append(start).append("&count=")
                .append(count).toString();
    }

    /**
     * 单模式详情
     *
     * @return
     */
    public static String modeDetailUrl(String mode_id) {
        // mode_id is the whole query.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 40).append(HOST).append("/bet19Mode/QueryModedetail.do?mode_id=").append(mode_id)
                .toString();
    }

    /**
     * 被邀请好友
     *
     * @return
     */
    public static String invitedFriendInfoUrl(String userId, int start, int count) {
        // userId is sent as invitee_userid, followed by start and count.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 30).
                append(HOST).append("/user/invitedFriendInfo.do?invitee_userid=").append(userId).append
                ("&start=").append(start).append("&count=").append(count).toString();
    }

    /**
     * 新增模式
     *
     * @return
     */
    public static String modeByNameUrl(String mode_name, String num_and_score) {
        // This is the same endpoint as modeUrl but with no mode_id; num_and_score is encoded.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 50).append(HOST).append("/bet19Mode/mode.do?mode_name=").append(StringUtils.urlEncode(mode_name)).append
                ("&num_and_score=").append(StringUtils.urlEncode(num_and_score)).toString();
    }

    /**
     * 广告点击
     *
     * @return
     */
    public static String adsClickUrl(String adId, String userId, String pageType) {
        // Concatenation builds the whole query. adId is sent as adsId, and userId and pageType are
        // sent unencoded.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 100).append(HOST)
                .append("/gg/saveAdsClick.do?userId=" + userId + "&adsId=" + adId + "&pageType=" + pageType).toString();
    }

    /**
     * 150M音乐用户验证
     *
     * @return
     */
    public static String yzMusic150mUserUrl(String mobile, String userid, String proid, String p_type) {
        // Same four keys as taojbYzUrl, in the same order.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 50).append(HOST)
                .append("/memberinfo/yzMusic150mUser.do?mobile=").append(mobile).
                append("&userid=").append(userid).append("&proid=").append(proid).append("&p_type=")
                .append(p_type)
                .toString();
    }

    /**
     * QQ验证码信息
     *
     * @return
     */
    public static String qqYzCodeInfoUrl(String imsidn, String authCode, String userId, String mpId, String qq) {
        // authCode goes as rzcode and mpId as mpid, with qq as the last key.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 50).append(HOST).
                append("/memberinfo/qqyzCodeinfo.do?mobile=").append(imsidn).
                append("&rzcode=").append(authCode).append("&userid=").append(userId).append("&mpid=")
                .append(mpId).append("&qq=").append(qq).toString();
    }

    /**
     * 查询前三名
     *
     * @return
     */
    public static String top3Url() {
        // Fixed address with no query.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 20).append(HOST).append("/bet19/getTop3.do")
                .toString();
    }

    /**
     * 好友新动态数量
     *
     * @return
     */
    public static String friendNewDynamicCountUrl(int id) {
        // id is an int and the only key.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 30)
                .append(HOST).append("/msg/getFirendNewDynamicCount.do?id=").append(id)
                .toString();
    }

    /**
     * 查询本人参与的电台动态
     *
     * @return
     */
    public static String myJoinedBroadcastUrl(int start, int count) {
        // start and count only.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 40)
                .append(HOST).append("/circle/queryMyJoininBroadcastLists.do?start=").append(start).append("&count=")
                .append(count).toString();
    }

    /**
     * 启用模式
     *
     * @return
     */
    public static String startModeAutoUrl(String mode_id) {
        // startModeAutoUrl, stopModeAutoUrl and deleteModeUrl share the single mode_id key on
        // different bet19Mode paths.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 40)
                .append(HOST).append("/bet19Mode/startModeAuto.do?mode_id=").append(mode_id).toString();
    }

    /**
     * 公告牌详情
     *
     * @return
     */
    public static String billboardDetailUrl(String billboardId, int start, int count) {
        // billboardId is a String and start and count are ints. The ? closes the path literal.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 30).
                append(HOST).append("/billboard/queryBillboardDetail.wap?").
                append("billboardId=").append(billboardId).append("&start=").
                append(start).append("&count=").append(count).
                toString();
    }


    /**
     * 验证是否为当前手机
     *
     * @return
     */
    public static String validateNumberUrl(String imsidn, String business_id) {
        // business_id is sent as businessId.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 50).
                append(HOST).append("/orderbus/validataNumber.do?imsidn=").append(imsidn).
                append("&businessId=").append(business_id).
                toString();
    }

    /**
     * 查询节点信息
     *
     * @return
     */
    public static String nodeInfoUrl(String flow_id, String nodeId, String activityId) {
        // The argument order differs from the key order. flow_id is the first parameter but is
        // sent second, as flowId, after nodeId.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 100)
                .append(HOST).append("/activityKit/getNodeInfo.do?nodeId=" + nodeId + "&flowId=" + flow_id + "&activityId=" + activityId).toString();
    }

    /**
     * 淘金币下单及充值
     *
     * @return
     */
    public static String taojbOrderUrl(String imsidn, String code, String userId, String p_id, String p_num) {
        // code is sent as rzcode, p_id as proid and p_num as num.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 50)
                .append(HOST).append("/memberinfo/taojbOrder.do?mobile=").append(imsidn).append("&rzcode=")
                .append(code).append("&userid=").append(userId).append("&proid=").append(p_id).append("&num=").append(p_num).toString();
    }

    /**
     * 优惠券列表
     *
     * @return
     */
    public static String couponsUrl() {
        // Fixed address with no query.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 20)
                .append(HOST).append("/coupon/showCoupons.do").toString();
    }

    /**
     * 查询歌词
     *
     * @return
     */
    public static String buildMusicUrl(int musicId) {
        // Fetches lyrics by musicId on querLrcByMusicId.wap. musicInfoUrl and playUrl send the
        // same musicId key to other paths.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 30).append(HOST).append("/music/querLrcByMusicId.wap?musicId=").append(musicId)
                .toString();
    }

    /**
     * 停止模式
     *
     * @return
     */
    public static String stopModeAutoUrl(String mode_id) {
        // mode_id is the whole query.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 40)
                .append(HOST).append("/bet19Mode/stopModeAuto.do?mode_id=").append(mode_id).toString();
    }

    /**
     * 保存消息发送成功反馈
     *
     * @return
     */
    public static String msgSucUrl(String business_name, String msgcode) {
        // Both values are encoded. business_name is sent as msgcontent and msgcode as time.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 100)
                .append(HOST).append("/orderbus/msgSucCode.do?msgcontent=")
                .append(StringUtils.urlEncode(business_name)).append("&time=").append(StringUtils.urlEncode(msgcode)).toString();
    }

    /*
     * 应用下载完成报备（带应用id）
     */
    public static final String appDownFinishUrl(String app_package, String salecode, String salename) {
        // The keys follow a different order from the arguments. salecode is sent as packageName,
        // app_package as sourceUrl and salename as appId, and userId comes from AppData.userId.
        // The two-argument overload sends salename as packageName and has no appId.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 100)
                .append(HOST).append("/activityKit/appDownFinish.do?userId=")
                .append(AppData.userId).append("&packageName=").append(salecode)
                .append("&sourceUrl=").append(app_package).append("&appId=")
                .append(salename).toString();
    }


    /*
     * 用户访问流量包统计
     */
    public static String compusFlowQBiResultUrl(String userId, String filename,
                                                String filesize, String savepath, String phonenum) {
        // filesize travels as fileze and savepath as downtype. None of the values is encoded.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 15)
                .append(HOST).append("/compusFlowStat/saveCompusFlowQBiResult.do?userId=").append(userId).
                append("&filename=").append(filename).append("&fileze=").append(filesize).
                append("&downtype=").append(savepath).
                append("&phone=").append(phonenum).toString();
    }

    /**
     * 上传图片
     *
     * @return
     */
    public static String upPictureUrl() {
        // Fixed address with no query.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 20)
                .append(HOST).append("/picture/upPicture.do").toString();
    }

    /**
     * 播放音乐
     *
     * @return
     */
    public static String playUrl(int musicId) {
        // musicId is an int sent as given.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 30).
                append(HOST).append("/music/play.wap?musicId=").
                append(musicId).toString();
    }

    /**
     * 单模式删除
     *
     * @return
     */
    public static String deleteModeUrl(String mode_id) {
        // mode_id is the whole query.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 40)
                .append(HOST).append("/bet19Mode/deleteMode.do?mode_id=").append(mode_id).toString();
    }

    /**
     * 开通彩铃
     *
     * @return
     */
    public static String openCrbtUrl(String cp_id, String imsidn) {
        // cp_id is sent as key and imsidn as imsidn.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 30).append(HOST)
                .append("/order/openCrbt.wap?key=").append(cp_id).append("&imsidn=").append(imsidn).
                toString();
    }

    /**
     * 分享
     *
     * @return
     */
    public static final String shareUrl(String common_id, String numbler, String share_name, String shares_money, String common_kouling) {
        // share_name is encoded before the buffer is built. The reassignment below makes the
        // encoded text the value appended as title.
        String param = StringUtils.urlEncode(share_name);
        share_name = param;
        // common_id becomes invite_type, shares_money becomes content and common_kouling becomes
        // platform, and none of them is encoded. userId is read from AppData.userId.
        StringBuffer sb_url = StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 100)
                .append(HOST).append("/share/doShare.do?invite_type=").append(common_id).append
                        ("&userId=").append(AppData.userId).append("&title=").append(share_name).append
                        ("&content=").append(shares_money).append("&platform=").append(common_kouling);
        // toimsidn is added only when numbler is non-null and not empty. Null and the empty string
        // both leave the key out, while a string of spaces still appends it.
        if (null != numbler && !"".equals(numbler)) {
            // Because this append comes after platform, toimsidn is the last key whenever it is
            // present.
            sb_url.append("&toimsidn=").append(numbler);
        }
        // For example, numbler "abc" ends the URL with &platform=<common_kouling>&toimsidn=abc.
        return sb_url.toString();
    }


    /**
     * 查询周积分排行
     *
     * @return
     */
    public static String scOfWeekUrl() {
        // Fixed address with no query.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 20).append(HOST).append("/sc/querySCOfWeek.do")
                .toString();
    }

    /**
     * 投注列表
     *
     * @return
     */
    public static String bet19ListUrl(int start) {
        // The argument named start is sent as count, and start is fixed at 0. bet19ListUrl(20)
        // gives HOST/bet19/bet19list.do?start=0&count=20.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 30).append(HOST).append("/bet19/bet19list.do?start=0&count=").append(start)
                .toString();
    }

    /*
     * 应用安装完成
     */
    public static String appInstallFinishUrl(String salecode) {
        // salecode is sent as app_package, and userId comes from AppData.userId.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 50)
                .append(HOST).append("/activityKit/appInstallFinish.do?userId=")
                .append(AppData.userId).append("&app_package=")
                .append(salecode).toString();
    }

    /**
     * 会员商品详情
     *
     * @return
     */
    public static String memberProductDetailUrl(String id, String userid) {
        // id and userid are appended raw.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 40).append(HOST).append("/memberinfo/memberProductDetail.do?id=").append(id).
                append("&userid=").append(userid).toString();
    }

    /**
     * 查询日积分排行
     *
     * @return
     */
    public static String scOfDateUrl() {
        // Fixed address with no query.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 20).append(HOST).append("/sc/querySCOfDate.do")
                .toString();
    }

    /**
     * 我的投注列表
     *
     * @return
     */
    public static String bet19MyListUrl(int start) {
        // Same rule as bet19ListUrl: the argument becomes count and start is fixed at 0, so 15
        // gives start=0&count=15.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 30).append(HOST).append("/bet19/bet19mylist.do?start=0&count=").append(start)
                .toString();
    }

    /**
     * 销售登录
     *
     * @return
     */
    public static String saleLoginUrl(String saleId) {
        // saleId is sent as sale_id.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 40)
                .append(HOST).append("/tjdjt/salelogin.do?sale_id=").append(saleId).toString();
    }

    /**
     * 客户端耗流情况统计
     *
     * @return
     */
    public static String compusFlowStatUrl(String userId, String appType) {
        // appType is a String sent under the key flow.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 15)
                .append(HOST).append("/compusFlowStat/saveCompusFlowStat.do?userId=").append(userId).
                append("&flow=").append(appType).toString();
    }

    /**
     * 查询未读系统消息
     *
     * @return
     */
    public static String unreadSystemMsgCountUrl() {
        // Fixed address with no query.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 40)
                .append(HOST).append("/msg/new/nureadsystemmsgcount.do").toString();
    }

    /**
     * 音乐详细
     *
     * @return
     */
    public static String musicInfoUrl(int musicId) {
        // musicId is an int and the only key.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 40)
                .append(HOST).append("/music/queryMusicInfoByMusicId.wap?musicId=").append(musicId).toString();
    }

    /**
     * 保存下载包剩余流量
     *
     * @return
     */
    public static String flowRateLogUrl(String flow) {
        // flow is sent as gprs and is not encoded.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 40)
                .append(HOST).append("/downloadMusic/flowRateLog.do?gprs=").append(flow).toString();
    }

    /**
     * 会员优惠：查询中奖
     *
     * @return
     */
    public static String getDailyLotteryUrl(String userid, String imsidn) {
        // getDailyLotteryUrl and getMonthlyLotteryUrl send the same userid and imsidn keys, to
        // memberlottery.do and membermonthlottery.do.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 15).append(HOST).append("/memberinfo/memberlottery.do?userid=").append(userid).
                append("&imsidn=").append(imsidn).toString();
    }

    /**
     * 冲包月首页
     *
     * @return
     */
    public static String wardHomeUrl() {
        // Fixed address with no query.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 24)
                .append(HOST).append("/orderbus/wardHome.do").toString();
    }

    /**
     * 按金额排名
     *
     * @return
     */
    public static String sortByMoneyUrl(int start) {
        // count is fixed at 20 and the argument becomes pageIndex, so sortByMoneyUrl(3) gives
        // count=20&pageIndex=3.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 30)
                .append(HOST).append("/user/sortByMoney.do?count=20&pageIndex=").append(start).toString();
    }

    /**
     * 发送密钥
     *
     * @return
     */
    public static String cbrtStatusUrl(String imsidn) {
        // imsidn is the whole query.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 30).append(HOST).append("/order/sendKey.wap?imsidn=").append(imsidn).toString();
    }

    /**
     * 会员优惠：查询月中奖
     *
     * @return
     */
    public static String getMonthlyLotteryUrl(String userid, String imsidn) {
        // Same keys as getDailyLotteryUrl, on the monthly path.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 15).append(HOST).append("/memberinfo/membermonthlottery.do?userid=").append(userid).
                append("&imsidn=").append(imsidn).toString();
    }

    /**
     * 兑奖通知
     *
     * @return
     */
    public static String prizedNoticeUrl() {
        // Fixed address with no query.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 25)
                .append(HOST).append("/orderbus/prizedNotice.do").toString();
    }

    /**
     * 按金币排名
     *
     * @return
     */
    public static String sortGoldCoinByMoneyUrl(int start) {
        // Same rule as sortByMoneyUrl: count is fixed at 20 and start is sent as pageIndex.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 30)
                .append(HOST).append("/user/sortGoldCoinByMoney.do?count=20&pageIndex=").append(start).toString();
    }

    /**
     * 判断是否是彩铃用户
     *
     * @return
     */
    public static String isCbrtUserUrl(String imsidn) {
        // imsidn is the whole query.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 30)
                .append(HOST).append("/order/isCbrtUser.wap?imsidn=").append(imsidn).toString();
    }

    /**
     * title is encoded and sent as content, and userid is sent as userId.
     */
    public static String createSigninRecordUrl(String userid, String title) {
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 80)
                .append(HOST).append("/share/createSigninRecord.do?userId=").append(userid)
                .append("&content=").append(StringUtils.urlEncode(title)).toString();
    }

    /**
     * 查询分类列表
     *
     * @return
     */
    public static String cateListUrl() {
        // Fixed address with no query.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 20)
                .append(HOST).append("/cate/queryCateList.wap").toString();
    }

    /**
     * 页面访问统计
     *
     * @return
     */
    public static String statisticsUrl(int appType) {
        // appType is sent as pageId.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 40)
                .append(HOST).append("/statistics/statisticsAction.do?pageId=").append(appType)
                .toString();
    }

    /**
     * 根据userId查用户的基本信息
     *
     * @return
     */
    public static String infoByIdUrl(String userId) {
        // userId is sent as userid.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 30)
                .append(HOST).append("/memberinfo/getInfobyid.do?userid=").append(userId)
                .toString();
    }

    /**
     * 分享领取奖励
     *
     * @return
     */
    public static String shareDrawFareUrl(String userid, String shareType) {
        // userid is sent as userId and shareType as given.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 160)
                .append(HOST).append("/memberinfo/shareDrawFare.do?userId=").append(userid)
                .append("&shareType=").append(shareType)
                .toString();
    }

    /**
     * 查询公告牌列表
     *
     * @return
     */
    public static String billboardListUrl() {
        // Fixed address with no query.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 20).
                append(HOST).append("/billboard/queryBillboardList.wap").
                toString();
    }

    /**
     * 点击记录
     *
     * @return
     */
    public static String viewLogUrl(int businessId) {
        // sale_id comes from AppData.channel, not from an argument. businessId is an int.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 40)
                .append(HOST).append("/tjdjt/insertViewLog.do?sale_id=").append(AppData.channel)
                .append("&business_id=").append(businessId).toString();
    }

    /**
     * 查询会员商品列表
     *
     * @return
     */
    public static String mpInfoListUrl(String userId) {
        // ptype is fixed at 0 inside the literal, and userId is appended as userid.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 30).append(HOST).append
                ("/memberinfo/getmpInfoList.do?ptype=0&userid=").append(userId).
                toString();
    }

    /**
     * 页面点击
     *
     * @return
     */
    public static String pageClickUrl(String pageType, String qz_name) {
        // qz_name is sent as userId and pageType as pageId, through concatenation. adsListUrl also
        // sends qz_name under userId.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 100).append(HOST)
                .append("/gg/savePageClick.do?userId=" + qz_name + "&pageId=" + pageType).toString();
    }


    /**
     * 魔盒中间页购买日志
     *
     * @return
     */
    public static String musicBoxPurchaseUrl() {
        // Fixed address with no query.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 30).
                append(HOST).append("/musicBoxInterface/saveMusicBoxPurchase.do").
                toString();
    }

    /**
     * 查询彩铃信息
     *
     * @return
     */
    public static String cbrtInfoUrl(int musicId) {
        // biztype is read from PromoConfig.bizType at call time, so the same musicId can give
        // different URLs if that field changes.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 30).
                append(HOST).append("/order/queryCbrtInfo.wap?musicId=").
                append(musicId).append("&biztype=").append(PromoConfig.bizType)
                .toString();
    }

    /**
     * 提交QQ号码订购会员
     *
     * @return
     */
    public static String memberQqUrl(String qq) {
        // userId comes from AppData.userId after the qq value.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 40)
                .append(HOST).append("/memberinfo/orderMemberQQ.do?qq=").append(qq)
                .append("&userId=").append(AppData.userId).toString();
    }

    /**
     * 保存建议
     *
     * @return
     */
    public static String saveSuggestUrl(String userId, String content) {
        // content is encoded and appended under suggest.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 100)
                .append(HOST).append("/user/saveUserSuggest.do?userId=")
                .append(userId).append("&suggest=").append(StringUtils.urlEncode(content)).toString();
    }

    /**
     * 魔盒购买状态更新
     *
     * @return
     */
    public static String updateMusicBoxPurchaseUrl() {
        // Fixed address with no query.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 30).
                append(HOST).append("/musicBoxInterface/updateMusicBoxPurchase.do").
                toString();
    }

    /**
     * 查询魔盒信息
     *
     * @return
     */
    public static String musicBoxInfoUrl(String musicBoxId) {
        // musicBoxId is sent as id.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 30)
                .append(HOST).append("/musicBoxInterface/queryMusicBoxInfoBySize.do?id=").append(musicBoxId).toString();
    }

    /*
     * 应用下载完成报备（不带应用id）
     */
    public static final String appDownFinishUrl(String app_package, String salename) {
        // salename is sent as packageName and app_package as sourceUrl, with userId from AppData.
        // There is no appId key, unlike the three-argument overload.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 100)
                .append(HOST).append("/activityKit/appDownFinish.do?userId=")
                .append(AppData.userId).append("&packageName=").append(salename)
                .append("&sourceUrl=").append(app_package).toString();
    }

    /**
     * VIP帮助页
     */
    public static String vipHelpUrl() {
        // Reads music.musicportal.host on each call and joins the path with + instead of a buffer;
        // HOST is not used.
        return System.getProperty("music.musicportal.host", "http://www.musicportal.example") + "/help/viphelp.htm";
    }


    /**
     * 查询会员是否认证
     *
     * @return
     */

    public static String memberValidateUrl(String userId) {
        // userId is sent as userid.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 40)
                .append(HOST).append("/memberinfo/memberValidate.do?userid=").append(userId)
                .toString();
    }


    /**
     * 领取礼包
     *
     * @return
     */
    public static final String lootGiftUrl(String type, String gift_id) {
        // type is copied into gift_type. gift_type + "" then yields the same text for any non-null
        // value.
        String gift_type = type;
        // gift_id is sent as attr, and userId comes from AppData.userId.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 100)
                .append(HOST).append("/share/lootgift.do?userId=")
                .append(AppData.userId).append("&type=").append(gift_type + "")
                .append("&attr=").append(gift_id).toString();
    }

    /**
     * 查询流量包状态列表
     *
     * @return
     */
    public static String compusPackageListUrl() {
        // Fixed address with no query.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 15)
                .append(HOST).append("/compusFlowStat/queryCompusPackageList.do").
                toString();
    }

    /**
     * 查询有效流量包
     *
     * @return
     */
    public static String packageListUrl(String imsidn) {
        // imsidn is sent under the key userId.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 160)
                .
                        append(HOST).append("/downloadForgifts/queryPackageList.do?userId=").
                append(imsidn).toString();
    }

    /**
     * 积分墙选项接口
     *
     * @return
     */
    public static String scoreWallUrl(String score, String content) {
        // content goes through encodeParam, which uses URLEncoder and turns spaces into +, not
        // through StringUtils.urlEncode. A null content therefore throws NullPointerException.
        // score is raw, and userId comes from AppData.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 50).append(HOST)
                .append("/score/scoreWall.do?score=").append(score).append("&content=")
                .append(encodeParam(content)).append("&userId=").append(AppData.userId)
                .toString();
    }

    /**
     * 会员优惠：周抽奖指南
     *
     * @return
     */
    public static String weeklyLotteryIntroUrl() {
        // Fixed address with no query.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 15)
                .append(HOST).append("/memberinfo/getWeeklyMemberLotteryIntroduceUrl.do").
                toString();
    }


    /**
     * 领取iPad奖励
     *
     * @return
     */
    public static String takePadAwardUrl(String userId) {
        // userId is sent as randomCode. padWinnerUrl uses the same key on another path.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 30).append(HOST).append("/memberinfo/takePadAward.do?randomCode=").
                append(userId).
                toString();

    }


    /**
     * 会员优惠：月抽奖指南
     *
     * @return
     */
    public static String monthlyLotteryIntroUrl() {
        // Fixed address with no query.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 15)
                .append(HOST).append("/memberinfo/getMonthlyMemberLotteryIntroduceUrl.do").
                toString();
    }

    /**
     * 查询是否中奖（iPad）
     *
     * @return
     */
    public static String padWinnerUrl(String userId) {
        // userId is sent as randomCode, as in takePadAwardUrl.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 30)
                .append(HOST).append("/memberinfo/queryPadWinner.do?randomCode=").
                append(userId).
                toString();

    }

    /**
     * 查询流量包列表
     *
     * @return
     */
    public static String gprsPackageUrl() {
        // Fixed address with no query.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 40).
                append(HOST).append("/memberinfo/queryGprsPackage.do").
                toString();

    }

    /**
     * 俱乐部活动列表
     *
     * @return
     */
    public static String buildClubListUrl(String userId, String phone) {
        // phone is sent as imsidn after userId.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 50).
                append(HOST).append("/gg/queryClubList.do?userId=").append(userId).
                append("&imsidn=").append(phone).
                toString();
    }

    /**
     * 音乐秒杀
     *
     * @return
     */
    public static String musicSecKillUrl(String userId) {
        // userId is sent as userid.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 50).
                append(HOST).append("/user/musicSecKill.do?userid=").
                append(userId).
                toString();

    }

    /**
     * 查询音乐包列表
     *
     * @return
     */
    public static String musicPackageUrl() {
        // Fixed address with no query.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 40).
                append(HOST).append("/memberinfo/queryMusicPackage.do").
                toString();

    }

    /**
     * 用户记录列表
     */
    public static String userRecordListUrl(String ImsiDn) {
        // ImsiDn is concatenated in as userId.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 100).append(HOST)
                .append("/downloadForgifts/queryUserrecordlist.do?userId=" + ImsiDn)
                .toString();
    }

    /**
     * 查询签到记录
     *
     * @return
     */
    public static String signinListUrl() {
        // Fixed address with no query.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 40)
                .append(HOST).append("/share/querySigninList.do").toString();
    }

    /*
     * 通过活动类型id查询相应的活动
     */
    public static String activityByTypeUrl(String id) {
        // id is concatenated in as atypeId.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 100).append(HOST)
                .append("/activityKit/getActivityByTypeId.do?atypeId=" + id).toString();
    }

    /**
     * 每日公告
     *
     * @return
     */
    public static String noticeUrl() {
        // Fixed address with no query.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 30).append(HOST).append("/userPush/notice.do")
                .toString();
    }

    /**
     * 下载应用赚流量积分：上报本次下载的流量
     *
     * @return
     */
    public static String buildScoreReportUrl(String userId, String mobile, String filze, String fileName, String channel,
            long flow, String packAgeId, String netType, String imsi, long total, int scoreType) {
        // Same path, fixed downtype and first nine keys as downloadLogUrl, except that flow is a
        // long here instead of a String. channel, total and scoreType are then appended, so total
        // 1048576 and scoreType 2 end the query with &total=1048576&scoreType=2.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 200)
                .append(HOST).append("/downloadForgifts/newDownloadForgiftsLog.do?userId=")
                .append(userId).append("&fileze=").append(filze).append("&downtype=apps/ymjr_client&filename=")
                .append(fileName).append("&netType=").append(netType).append("&phone=").append(mobile)
                .append("&packAgeId=").append(packAgeId).append("&flow=").append(flow).append("&imsi=").append(imsi)
                .append("&channel=").append(channel).append("&total=").append(total).append("&scoreType=")
                .append(scoreType).toString();
    }

    /**
     * 跳转页面的流量消耗（BaseWebview的TrafficConsumeTask）
     */
    public static String buildTrafficConsumeUrl(String userId) {
        // userId is the whole query.
        return StringUtils.newStringBufferWithCapacity(BASE_LENGTH + 40)
                .append(HOST).append("/flowGift/consumeFlow.do?userId=").append(userId).toString();
    }
}
