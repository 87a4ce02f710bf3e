/*
 * Wraps the music service's HTTP API as static calls. Each method takes or builds a URL and sends
 * it either through the private execute helper (a GET with retries) or through HttpPoster (one
 * POST). It then packs the status code with the raw body, or with a JsonParser result, into an
 * ApiResult, a SongListResult or a Song. getMsisdn instead pulls an msisdn element out of a markup
 * body with regular expressions. The two login methods also write the login URL to a per-day log
 * file before sending it.
 */
package com.ixranor.music.api;

import com.ixranor.http.HttpGeter;
import com.ixranor.http.HttpPoster;
import com.ixranor.http.HttpResult;
import com.ixranor.http.NetConfig;
import com.ixranor.common.log.Logger;
import com.ixranor.a.util.StringUtils;
import com.ixranor.music.api.parse.ApiResult;
import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.music.api.parse.JsonParser;
import com.ixranor.music.api.parse.SongListResult;
import com.ixranor.music.api.url.ApiUrls;
import com.ixranor.music.app.coca.FileLog;
import com.ixranor.music.app.player.entity.Song;
import com.ixranor.music.app.trafficbank.util.AppLogger;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * MusicAPI接口类
 * @ClassName: MusicApi
 * @Description: 现阶段通过http方式访问并实现请求结果的解析采用json
 */
public final class MusicApi 
{	
	public static final  HashMap cache = null;
	
	
	/**
	 * 查询用户手机号码
	 * @param imsi
	 * @return
	 */
	public static ApiResult getMsisdn(String imsi) {
		ApiResult result = new ApiResult();
		// The code starts as the HTTP status. The message stays unset, so getMessage gives "",
		// unless a non-blank msisdn value is found. Any exception on the way, including one from
		// building the URL, turns the code into 404.
		try {
			String url = ApiUrls.phoneByImsiUrl(imsi);
			// A retries value of 0 makes execute send up to four GET requests.
			HttpResult rs = execute(url, 0);
			result.setCode(rs.getStatusCode());
			if(result.getCode() == 200) {
				String content = rs.getContent();
				// Matches either a paired element `<msisdn ...>...</msisdn>` or a self-closing
				// `<msisdn .../>`. The reluctant .*? stops at the first closing tag. Because .
				// does not match line breaks by default, the element must sit on one line to be
				// found.
				Pattern p = Pattern.compile(new StringBuilder("<").append("msisdn").append("[^>]*?((>.*?</").append("msisdn").append(">)|(/>))").toString());
				Matcher m = p.matcher(content);	
	 			
	 			List source = new ArrayList();
	 			while(m.find()) {
	 				source.add(m.group());
	 			}
	 			
	 			String[] rlt = (String[]) source.toArray(new String[source.size()]);
	 			source.clear();
	 			if(rlt != null && rlt.length > 0) {
		 			// Only the first match is used. The inner pattern takes the text between the
		 			// first '>' and the next '<', so "<msisdn>123</msisdn>" gives "123". A
		 			// self-closing match has no such text and leaves result_ empty.
		 			String match = rlt[0];
		 			Pattern rp = Pattern.compile(">([^<>]*)<");
	 				Matcher rm = rp.matcher(match);
	 				String result_ = "";
	 				if(rm.find()) {
	 					result_ = rm.group(1);
	 				}
	 				if(!StringUtils.isBlank(result_))
	 					result.setMessage(result_);
	 			}
			}		
		} catch(Exception e) {
			result.setCode(404);
			Logger.logErrorWithException("Circle", e.getMessage(), e);
		}
		return result;
	}
	
	
	/**
	 * 请求url并返回代码和刷新结果
	 * @param url String    api请求地址
	 * @return ApiResult
	 */
	public static ApiResult fetch(String url, int retries)
	{
		// The caller's retries go straight to execute: 0 means up to four attempts, and n > 0
		// means up to n + 1. The raw body is returned unparsed in message.
		HttpResult rs = execute(url, retries);
		ApiResult result = new ApiResult();
		result.setCode(rs.getStatusCode());
		result.setMessage(rs.getContent());
		return result;
	}
	
	/**
	 * 请求url,并返回解析后的数
	 * @param url String    请求地址
	 * @return ApiResult
	 */
	public static ApiResult fetchParsed(String url)
	{
		// Uses one retry, so at most two requests. data is null when the body is not a JSON
		// object, because parseObject returns null on a JSONException.
		HttpResult rs = execute(url, 1);
		ApiResult result = new ApiResult();
		result.setCode(rs.getStatusCode());
		result.setData(JsonParser.parseObject(rs.getContent()));
		return result;
	}
	
	public static ApiResult loginWithCredentials(String MSISDN, int ACCTYPE, String UID, String VIP, String VIP_BEGIN, String VIP_END, String UNAME, String PICURL, int DOWNABLE){
		String at = ApiUrls.loginUrl(MSISDN, ACCTYPE, UID, VIP, VIP_BEGIN, VIP_END, UNAME, PICURL, DOWNABLE);		
		
		AppLogger.writeLog("Login", at);
		// The day stamp uses the default time zone and locale. A URL shorter than 44 characters
		// makes substring throw before any request is sent.
		DateFormat df_day = new SimpleDateFormat("yyyy-MM-dd");
		String logDay = df_day.format(new Date());
		// 登录地址去掉前44个字符后写入当日登录日志
		FileLog.write("login."+logDay+".log",at.substring(44, at.length()));
		
		// A retries value of 0 allows up to four attempts. data is null if the body is not a JSON
		// object.
		HttpResult rs = execute(at, 0);		
		ApiResult result = new ApiResult();
		result.setCode(rs.getStatusCode());
		JsonMap data = JsonParser.parseObject(rs.getContent());
		result.setData(data);		
		return result;
	}
	
	/**
	 * 通过Token登录系统
	 * @return ApiResult
	 */
	public static ApiResult loginWithToken(String bid, String token)
	{
		// Same flow as loginWithCredentials without the AppLogger entry. The URL built here must
		// also be at least 44 characters long for the substring below.
		String at = ApiUrls.loginNewUrl(bid, token);
		DateFormat df_day = new SimpleDateFormat("yyyy-MM-dd");
		String logDay = df_day.format(new Date());
		
		FileLog.write("login."+logDay+".log",at.substring(44, at.length()));
		
		HttpResult rs = execute(at, 0);
		ApiResult result = new ApiResult();
		result.setCode(rs.getStatusCode());
		JsonMap data = JsonParser.parseObject(rs.getContent());
		result.setData(data);		
		return result;
	}
	
	/**
	 * 
	 * getLyric(获取歌词)
	 * @param ID
	 * @return
	 */
	public static String getLyric(int ID) {
		String url = ApiUrls.buildMusicUrl(ID); // 构造URL
		
		HttpResult res = execute(url, 1); // 执行请求
		
		// Returns "" and never null when the last of up to two attempts is not 200, when the body
		// is not a JSON object, or when lyric is missing or blank. The URL comes from the same
		// ApiUrls.buildMusicUrl that JsonParser uses for a song's play URL.
		if(res.getStatusCode() == 200) {
			JsonMap mp = JsonParser.parseObject(res.getContent()); // 解析结果
			if(mp != null) {
				String lyric = mp.getString("lyric");
				if(StringUtils.isBlank(lyric)) {
					lyric= "";
				}
				
				return lyric;
			}
		}
		
		return ""; // 因没有结果而返回空字符串
	}

	/**
	 * 请求url并返回代码和刷新结果
	 * @param url String    api请求地址
	 * @return ApiResult
	 */
	public static ApiResult fetchRaw(String url)
	{
		// Same as fetch with retries fixed at 1, so at most two requests.
		HttpResult rs = execute(url, 1);
		ApiResult result = new ApiResult();
		result.setCode(rs.getStatusCode());
		result.setMessage(rs.getContent());
		return result;
	}
	
	/**
	 * 请求url,并返回解析后的数据
	 * @param url String
	 * @param retries int
	 * @return ApiResult
	 */
	public static ApiResult fetchParsedWithRetry(String url, int retries)
	{
		// Same as fetchParsed, but the caller's retries count applies, with 0 meaning up to four
		// attempts.
		HttpResult rs = execute(url, retries);
		ApiResult result = new ApiResult();
		result.setCode(rs.getStatusCode());
		result.setData(JsonParser.parseObject(rs.getContent()));
		return result;
	}

	/**
	 * post一个form
	 * @param url String
	 * @param content String
	 * @return ApiResult
	 */
	public static ApiResult postForm(String url, String content)
	{
		NetConfig.getHttpPoster();
		HashMap currentCache = cache;
		// One POST with no retry. The status and raw body are returned whatever the status is.
		HttpResult rs = HttpPoster.post(url, content);
		ApiResult result = new ApiResult();
		result.setCode(rs.getStatusCode());
		result.setMessage(rs.getContent());
		return result;
	}
	
	/**
	 * post一个form,并返回解析后的数据
	 * @param url String
	 * @param content String
	 * @return ApiResult
	 */
	public static ApiResult postFormParsed(String url, String content)
	{
		NetConfig.getHttpPoster();
		HashMap currentCache = cache;
		// One POST with no retry, as in postForm. data is null when the body is not a JSON object.
		HttpResult rs = HttpPoster.post(url, content);
		ApiResult result = new ApiResult();
		result.setCode(rs.getStatusCode());
		result.setData(JsonParser.parseObject(rs.getContent()));
		return result;
	}
	
	/**
	 * 获取列表
	 * @param url String
	 * @return SongListResult
	 */
	public static SongListResult getSongList(String url)
	{
		HttpResult rs = execute(url, 1);
		SongListResult result = new SongListResult();
		result.setCode(rs.getStatusCode());
		// parseArrayList never returns null. If the body is not a JSON array, or any element is
		// not an object, songs is an empty list.
		result.setSongs(JsonParser.parseArrayList(rs.getContent()));
		return result;
	}
	
	/**
	 * 获取歌曲详情
	 * @param url String
	 * @return Song
	 */
	public static Song getSong(String url)
	{
		HttpResult rs = execute(url, 1);
		// No status check is made, so any body that parses as a JSON object becomes a Song. A
		// blank or unparseable body gives null.
		return JsonParser.parseSong(rs.getContent());
	}
	
	/**
	 * 执行请求
	 * @param url String
	 * @param retries int
	 * @return HttpResult
	 */
	private static HttpResult execute(String url, int retries)
	{
		// 在请求前取得cache
		NetConfig.getCrashHandler();
		HashMap currentCache = cache;
		
		// One request is always sent first. Each loop pass then returns on 200 or sends another
		// request, and after the loop the last response is returned even if it failed. Total
		// attempts are 1 + times2retry: retries 0 becomes 3, giving up to 4; retries 1 gives up to
		// 2; a negative value skips the loop, giving a single request. Attempts follow each other
		// with no delay.
		HttpResult rs =  HttpGeter.fetchResponse(url, 0);
		int times2retry = retries == 0 ? 3 : retries;
		for(int i = 1; i<= times2retry; i++)
		{	
			// 成功的话则返回结果
			if(rs.getStatusCode()== 200)
				return rs;
			else
			{
				// 失败的话则重新请求
				NetConfig.getCrashHandler();
				currentCache = cache;
				rs =  HttpGeter.fetchResponse(url, 0);
			}
		}
		return rs;
	}
	
	/**
	 * 清除缓存
	 * @param cacheName String
	 */
	public static void clearCache(String cacheName)
	{
		NetConfig.getCrashHandler();
		HttpGeter.fetchStatusCode(cacheName, cache);
	}
}
