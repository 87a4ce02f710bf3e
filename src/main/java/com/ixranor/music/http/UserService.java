/*
 * Sends the app's HTTP requests with one shared header map and turns each returned ResBean into a
 * result object. The GET helpers go through getter, which repeats a request until it gets status
 * 200 or runs out of retries. POSTs and the two no-response sends make a single attempt. Each path
 * passes the URL length, plus the response and form lengths where present, to MusicApp.add.
 * Results carry the HTTP status beside raw text, a parsed map, a list of maps or songs from
 * JsonParse; only getMobileByImsi and getLyric check the status before parsing.
 */
package com.ixranor.music.http;

import com.ixranor.common.http.HttpUtils;
import com.ixranor.common.http.ResBean;
import com.ixranor.common.log.Logs;
import com.ixranor.common.useful.StringUtil;
import com.ixranor.config.Channel;
import com.ixranor.config.Constant;
import com.ixranor.music.MusicApp;
import com.ixranor.music.app.player.entity.Song;
import com.ixranor.music.http.bean.JsonParse;
import com.ixranor.music.http.bean.MapBean;
import com.ixranor.music.http.bean.ResResult;
import com.ixranor.music.http.bean.ResResultList;
import com.ixranor.music.http.bean.ResResults;
import com.ixranor.music.http.config.Urls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserService {
    /**
     * Retry count that getter uses when a caller passes 0.
     */
    private static final int DEFAULT_TRY_NUM = 3;// 重试次数

    /**
     * Sent with every request here; the map is static, so all callers and threads share one
     * instance.
     */
    public static final HashMap<String, String> headers = new HashMap<String, String>(2);// http
                                                                                         // 的请求头
    static {
        // Filled once at class load from Constant and Channel; initHeaders puts the same four
        // entries again so later values are picked up.
        headers.put("userId", Constant.USER_ID);
        headers.put("imsidn", Constant.MSISDN);
        headers.put("phonebymsg", Constant.PHONE_BY_MSG ? 1 + "" : 0 + "");
        headers.put("city", Channel.getCity());
    }

    public static void initHeaders() {
        // Cleared and refilled in place, so later requests, including those that read the public
        // field, see the new values.
        headers.clear();
        headers.put("userId", Constant.USER_ID);
        headers.put("imsidn", Constant.MSISDN);
        headers.put("phonebymsg", Constant.PHONE_BY_MSG ? 1 + "" : 0 + "");
        headers.put("city", Channel.getCity());
    }

    /**
     * 解析，获取标签内的所有元素
     * @param tagName
     *            标签内容，如 ppms:Data
     * @param xml
     * @return
     */
    private static String[] getElementsByTag(String tagName, String xml) {
        // Matches either a whole element <tag ...>...</tag> with the shortest possible body, or a
        // self-closing <tag .../>. Without DOTALL the dot does not match line breaks, so an
        // element whose body spans lines is not found. No match gives an empty array.
        Pattern p = Pattern.compile("<" + tagName + "[^>]*?((>.*?</" + tagName + ">)|(/>))");
        Matcher m = p.matcher(xml);
        ArrayList<String> al = new ArrayList<String>();
        while (m.find()) {
            al.add(m.group());
        }
        String arr[] = al.toArray(new String[al.size()]);
        al.clear();
        return arr;
    }

    /**
     * 获取元素内容
     * 
     * @param elementString
     * @return
     */
    private static String getElementText(String elementString) {
        // Takes the first run of text between a > and the next <: "<msisdn>123</msisdn>" gives
        // "123", but "<a><b>x</b></a>" gives "" from the empty gap between <a> and <b>, and a lone
        // self-closing element gives "".
        Pattern p = Pattern.compile(">([^<>]*)<");
        Matcher m = p.matcher(elementString);
        return m.find() ? m.group(1) : "";
    }

    public static ResResult getMobileByImsi(String imsi) {
        ResResult result = new ResResult();
        try {
            // Passing 0 allows up to DEFAULT_TRY_NUM retries.
            ResBean rs = getter(Urls.getMobileByImsi(imsi), 0);
            result.setStatus(rs.getStatus());
            if (result.getStatus() == 200) {
                String content = rs.getData();
                // If the body has no msisdn element, indexing [0] throws and the catch below turns
                // that into status 404. An empty value leaves the content unset.
                String mobile = getElementText(getElementsByTag("msisdn", content)[0]);
                if (!StringUtil.isEmpty(mobile)) {
                    result.setContent(mobile);
                }
            }
        } catch (Exception e) {
            // Any exception thrown above becomes status 404 instead of propagating.
            result.setStatus(404);
            Logs.e("Circle", e.getMessage(), e);
        }
        return result;
    }

    public static String getLyric(int musicId) {
        ResBean rs = getter(Urls.playLyric(musicId), 1);
        // Returns "" when the status is not 200 or parsing gives null, and also when the lyric
        // value counts as empty to StringUtil.isEmpty.
        if (rs.getStatus() == 200) {
            MapBean result = JsonParse.parseToObjMap(rs.getData());
            if (result != null) {
                String s = result.get("lyric");
                if (StringUtil.isEmpty(s)) {
                    s = "";
                }
                return s;
            }
        }
        return "";
    }

    public static Song getSong(String url) {
        ResBean rs = getter(url, 1);
        // Parses the body without checking the status, so a failed request still reaches JsonParse
        // with whatever data the ResBean holds.
        return JsonParse.parseToSong(rs.getData());
    }

    public static ResResult getContent(String url) {
        ResBean rs = getter(url, 1);
        ResResult result = new ResResult();
        result.setStatus(rs.getStatus());
        result.setContent(rs.getData());
        return result;
    }

    /**
     * 获取 http 请求的返回数据，并根据 tryNum
     * 值决定当失败时重试的次数，tryNum 为 0 时使用 DEFAULT_TRY_NUM
     * 
     * @param url
     * @param tryNum
     * @return
     */
    public static ResResult getContent(String url, int tryNum) {
        ResBean rs = getter(url, tryNum);
        ResResult result = new ResResult();
        result.setStatus(rs.getStatus());
        result.setContent(rs.getData());
        return result;
    }

    public static ResResultList queryMainPage() {
        // Keeps the raw body as content inside a list-type result, with one retry.
        ResBean rs = getter(Urls.queryMainPage(), 1);
        ResResultList result = new ResResultList();
        result.setStatus(rs.getStatus());
        result.setContent(rs.getData());
        return result;
    }

    /**
     * @param imsi
     * @param clientVersion
     *            客户端版本号
     * @param screenSize
     * @param mobileMode
     * @param company
     * @param systemVersion
     * @param imei
     * @return 客户端请求登录
     */
    public static ResResult login(String imsi, int clientVersion, String screenSize,
            String mobileMode, String company, String systemVersion, String imei, String inviteId,
            int tryNum) {
        String url = Urls.login(imsi, clientVersion, screenSize, mobileMode, company,
                systemVersion, imei, inviteId);
        ResBean rs = getter(url, tryNum);
        ResResult result = new ResResult();
        result.setStatus(rs.getStatus());
        // The status is set beside the parsed map but is not checked before parsing.
        result.setResultMap(JsonParse.parseToObjMap(rs.getData()));
        return result;
    }

    public static ResResult login(String imsi, String inviteId, int tryNum) {
        String url = Urls.login(imsi, inviteId);
        ResBean rs = getter(url, tryNum);
        ResResult result = new ResResult();
        result.setStatus(rs.getStatus());
        result.setResultMap(JsonParse.parseToObjMap(rs.getData()));
        return result;
    }

    public static ResResultList getResult(String url) {
        // Fixed at one retry, so at most two requests; the overload below lets the caller choose.
        ResBean rs = getter(url, 1);
        ResResultList result = new ResResultList();
        result.setStatus(rs.getStatus());
        result.setResultMaps(JsonParse.parseToListMap(rs.getData()));
        return result;
    }

    public static ResResults<Song> getMusicResult(String url) {
        ResBean rs = getter(url, 1);
        ResResults<Song> result = new ResResults<Song>();
        result.setStatus(rs.getStatus());
        result.setResults(JsonParse.parseToListSong(rs.getData()));
        return result;
    }

    public static ResResultList getResult(String url, int tryNum) {
        ResBean rs = getter(url, tryNum);
        ResResultList result = new ResResultList();
        result.setStatus(rs.getStatus());
        result.setResultMaps(JsonParse.parseToListMap(rs.getData()));
        return result;
    }

    public static ResResult getObjResult(String url) {
        ResBean rs = getter(url, 1);
        ResResult result = new ResResult();
        result.setStatus(rs.getStatus());
        result.setResultMap(JsonParse.parseToObjMap(rs.getData()));
        return result;
    }

    public static ResResult getObjResult(String url, int tryNum) {
        ResBean rs = getter(url, tryNum);
        ResResult result = new ResResult();
        result.setStatus(rs.getStatus());
        result.setResultMap(JsonParse.parseToObjMap(rs.getData()));
        return result;
    }

    public static Integer getCollectStatus(String url) {
        ResBean rs = getter(url, 1);
        // The status is not checked; the body alone decides the returned number.
        Integer result = StringUtil.toInt(rs.getData());
        return result;
    }

    /**
     * 获取 http 请求的返回数据，并根据 tryNum
     * 值决定当失败时重试的次数，tryNum 为 0 时使用 DEFAULT_TRY_NUM
     * 
     * @param url
     * @param tryNum
     * @return
     */
    private static ResBean getter(String url, int tryNum) {
        // The first request runs unconditionally. The loop then retries only while the status is
        // not 200, up to tryNum more requests: tryNum 1 allows 2 requests in all, and tryNum 0
        // becomes 3 and allows 4.
        ResBean rs = HttpUtils.getHttpGeter().getStream(url, headers);
        tryNum = tryNum == 0 ? DEFAULT_TRY_NUM : tryNum;
        for (int num = 1; num <= tryNum; num++) {
            if (rs.getStatus() != 200) {
                rs = HttpUtils.getHttpGeter().getStream(url, headers);
            } else {
                break;
            }
        }
        // Only the last response's length plus the URL length goes to MusicApp.add; earlier failed
        // attempts are not counted.
        MusicApp.add(rs.getLen() + url.length());
        return rs;
    }

    public static void sendVisitPageId(String url) {
        // No retry and no response data kept; only the URL length is passed to MusicApp.add.
        HttpUtils.getHttpGeter().getStreamNoRespData(url, headers);
        int aa = url.length();
        MusicApp.add(aa);
    }

    public static void sendSocketToken(String url) {
        HttpUtils.getHttpGeter().getStreamNoRespData(url, headers);
        int aa = url.length();
        MusicApp.add(aa);
    }

    /**
     * @param url
     * @param requestParas
     *            一般表单的参数。格式为 name1=value1&name2=value2
     * @return
     */
    public static ResResult postContent(String url, String requestParas) {
        // One attempt only; the response, URL and, when non-empty, form lengths are each passed to
        // MusicApp.add.
        ResBean rs = HttpUtils.getHttpPoster().postStreamByForm(url, headers, requestParas);
        MusicApp.add(rs.getLen() + url.length());
        if (!StringUtil.isEmpty(requestParas)) {
            MusicApp.add(requestParas.length());
        }
        ResResult result = new ResResult();
        result.setStatus(rs.getStatus());
        result.setContent(rs.getData());
        return result;
    }

    public static ResResult postResResult(String url, String requestParas) {
        ResBean rs = HttpUtils.getHttpPoster().postStreamByForm(url, headers, requestParas);
        MusicApp.add(rs.getLen() + url.length());
        if (!StringUtil.isEmpty(requestParas)) {
            MusicApp.add(requestParas.length());
        }
        ResResult result = new ResResult();
        result.setStatus(rs.getStatus());
        // Same POST as postContent, but the body is parsed as a JSON map instead of being kept as
        // text.
        result.setResultMap(JsonParse.parseToObjMap(rs.getData()));
        return result;
    }

}
