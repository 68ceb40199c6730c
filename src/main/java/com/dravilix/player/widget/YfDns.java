package com.dravilix.player.widget;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.dravilix.player.utils.Log;
import com.dravilix.player.utils.HttpUtil;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YfDns {

	private static final String TAG = "Yf_DNS";
	/**
	 * Message codes for EventHandler; the public codes below travel as arg1 to onFailed, next to
	 * the failure codes HttpUtil reports.
	 */
	private static final int ON_SUCCESS = 0;
	private static final int ON_FAILED = 1;
	private static final int ON_ERROR = 2;

	public static final int PARSER_ERROR = -201;
	public static final int INVALID_URL_ERROR = -202;
	public static final int DNS_TIME_OUT = -203;
	private static final String RTMP = "rtmp://";
	private static final String HTTP = "http://";
	private static final String BASE_URL = "http://httpdns.example/d/10086";
	private static final String BASE_URL_IP = "http://203.0.113.21/d/10086";
	private static final String KEY_HOST = "host";
	private static final String KEY_APP = "app";
	private static final String KEY_STREAM = "stream";
	private static final String KEY_PATH = "path";
	
	private JSONArray ipsArray;
	private String host;
	private String finalIp;
	private String finalUrl;
	/**
	 * Overwritten by every analyseUrl call, so cached URLs use the scheme of the URL parsed last.
	 */
	private String protocolHead = RTMP;//默认是rtmp
	
	/**
	 * A Handler built without a Looper binds to the creating thread's Looper, so that thread must
	 * have one; the timeout runs there.
	 */
	private Handler timeHandler = new Handler();
	
	/**
	 * Set true when each request starts and false by EventHandler after it delivers an event, so a
	 * later success or timeout for that request is dropped.
	 */
	private boolean handleResponse = true;
	private YfDnsCallback mCallback;
	private final ExecutorService executor = Executors.newCachedThreadPool();
	private static YfDns mInstance;
	
	private EventHandler mEventHandler = new EventHandler();
	
	
	private YfDns(){
		
	}
	
	public YfDns(YfDnsCallback mCallback) {
		super();
		this.setmCallback(mCallback);
	}
	
	/**
	 * Replaces the callback on every call, so a lookup still pending goes to the newest caller's
	 * callback.
	 */
	public static YfDns getInstance(YfDnsCallback mCallback){
		if(mInstance == null){
			mInstance = new YfDns();
		}
		mInstance.setmCallback(mCallback);
		return mInstance;
	}

	public void setmCallback(YfDnsCallback mCallback) {
		this.mCallback = mCallback;
	}

	public void getYfDnsUrl(final String url){
		// Default timeout of 2000 ms.
		getYfDnsUrl(url, 2000);
	}
	
	public void getYfDnsUrl(final String url, int timeMs){
		handleResponse = true;
		executor.execute(new Runnable() {
			
			@Override
			public void run() {
				HashMap<String, String> params = getParams(url);
				if(params != null){
					// isIP is false here, so a failure is reported directly and no fallback
					// request is made.
					getUrlAsync(params, null, false, BASE_URL);
				}else{
					postEvent(ON_FAILED, INVALID_URL_ERROR, 0, null);
				}
			}
		});
		// Cancels the previous request's pending timeout so that only the newest timer runs.
		timeHandler.removeCallbacksAndMessages(null);
		// The timer is not cancelled when a result arrives. Example: with timeMs 2000 and a reply
		// at 500 ms, the success is delivered and the timeout at 2000 ms is dropped by the
		// handleResponse check.
		timeHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				//超时回调
				postEvent(ON_FAILED, DNS_TIME_OUT, 0, null);
			}
		}, timeMs);
	}
	
	public String getCacheDnsUrl(String url){//如果已经解析过,那么直接从内存中拿取
		if(ipsArray != null && finalIp != null){
			HashMap<String, String> params = getParams(url);
			if(params == null){
				return url;
			}
			String s = protocolHead + finalIp + "/" + params.get(KEY_HOST) + "/" + params.get(KEY_APP) + "/" + params.get(KEY_PATH);
			Log.d(TAG, "final cache dns url:" + s);
			return s;
		}else{
			return url;
		}
	}
	
	/**
	 * With isIP true the request goes to url, and any failure retries once against baseUrl with
	 * isIP false, where failures are reported.
	 */
	private void getUrlAsync(final HashMap<String, String> paramsMap, final String url, final boolean isIP, final String baseUrl){
		HttpUtil.get(appendUrl(isIP ? url : baseUrl, paramsMap), new HttpUtil.HttpCallback() {
			
			@Override
			public void onSuccess(String response) {
				Log.d(TAG, "http get success:" + response);
				try {
					// Cleared before parsing, so a malformed reply or an empty ips array leaves it
					// null, sends the failure branch and also turns off getCacheDnsUrl.
					finalIp = null;
					JSONObject jsonObject = new JSONObject(response);
					host = jsonObject.getString("host");
					ipsArray = jsonObject.getJSONArray("ips");
					if(ipsArray != null && ipsArray.length() > 0){
						finalIp = ipsArray.getString(0);//默认取第一个
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if(finalIp != null){
					finalUrl = protocolHead + finalIp + "/" + paramsMap.get(KEY_HOST) + "/" + paramsMap.get(KEY_APP) + "/" + paramsMap.get(KEY_PATH);
					Log.d(TAG, "finalUrl:" + finalUrl);
					postEvent(ON_SUCCESS, 0, 0, finalUrl);
				}else{
					if(isIP){
						getUrlAsync(paramsMap, null, false, baseUrl);
					}else{
						postEvent(ON_FAILED, PARSER_ERROR, 0, null);
					}
				}
			}
			
			@Override
			public void onFailed(int code) {
				Log.d(TAG, "http get failed:" + code);
				if(!isIP){
					postEvent(ON_FAILED, code, 0, null);//请求失败,回调yfDns失败
				}else{
					getUrlAsync(paramsMap, null, false, baseUrl);
				}
			}
			
			@Override
			public void onError(Exception e) {
				Log.d(TAG, "http get error:" + e);
				if(!isIP){
					postEvent(ON_ERROR, 0, 0, e);
				}else{
					getUrlAsync(paramsMap, null, false, baseUrl);
				}
			}
		});
	}
	
	/**
	 * Passes each result to EventHandler, so callbacks run on the thread that created this object
	 * rather than on HttpUtil's.
	 */
	private void postEvent(int what, int arg1, int arg2, Object obj){
		if(mEventHandler != null){
			mEventHandler.sendMessage(mEventHandler.obtainMessage(what, arg1, arg2, obj));
		}
	}
	
	@SuppressLint("HandlerLeak")
	private class EventHandler extends Handler{

		@Override
		public void handleMessage(Message msg) {
			if(!handleResponse){//如果超时或者响应结果了,那么直接返回
				return;
			}
			// With no callback the event is dropped but the flag stays true, so a later event can
			// still be delivered.
			if(mCallback == null){//没有监听到,直接返回
				return;
			}
			// Closed before dispatch, so exactly this event answers the current request.
			handleResponse = false;
			switch (msg.what) {
			case ON_SUCCESS:
				if(mCallback != null){
					mCallback.onSuccess((String)msg.obj);
				}
				break;
			case ON_FAILED:
				if(mCallback != null){
					mCallback.onFailed(msg.arg1);
				}
				break;
			case ON_ERROR:
				if(mCallback != null){
					mCallback.onError((Exception)msg.obj);
				}
				break;
			default:
				break;
			}
		}
		
	}
	
	public HashMap<String, String> getParams(String url){
		HashMap<String, String> paramsMap = null;
		String[] infos = analyseUrl(url);
		if(infos != null){
			paramsMap = new HashMap<String, String>();
			for (int i = 0; i < infos.length; i++) {
				Log.d(TAG, "Params:" + i + "," + infos[i]);
				if(i == 0){
					paramsMap.put(KEY_HOST, infos[0]);
				}
				if(i == 1){
					paramsMap.put(KEY_APP, infos[1]);
				}else if(i == 2){
					StringBuilder streamsSB = new StringBuilder();//拼凑多级目录的情况
					streamsSB.append(infos[2]);
					for(int j = 3; j < infos.length; j++){
						streamsSB.append("/").append(infos[j]);
					}
					String streams = streamsSB.toString();
					paramsMap.put(KEY_PATH, streams);
					if(streams.contains("?")){//如果有'?',表示有其他参数,那么stream应该以'?'前为准
						paramsMap.put(KEY_STREAM, streams.split("\\?")[0]);
					}else{
						paramsMap.put(KEY_STREAM, streams);
					}
					// Index 2 has already joined every remaining segment, so the loop ends.
					break;
				}
			}
		}
		return paramsMap;
	}
	
	/**
	 * Example: {host=h, app=a, stream=s, path=s} becomes "?host=h&app=a&stream=s" after url, with
	 * path skipped. HashMap order decides the order of the parameters.
	 */
	private String appendUrl(String url, HashMap<String, String> map){
		if (map != null) {
			StringBuffer sb = null;
			for (String key : map.keySet()) {
				if(KEY_PATH.equals(key)){//过滤path, 不需要作为参数传递了
					continue;
				}
				String value = map.get(key);
				if (sb == null) {
					sb = new StringBuffer();
					sb.append("?");
				} else {
					sb.append("&");
				}
				sb.append(key);
				sb.append("=");
				sb.append(value);
			}
			if (sb != null) {
				url += sb.toString();
			}
		}
		return url;
	}
	
	private String[] analyseUrl(String url){
		String[] rtmpInfs = url.split(RTMP);//rtmp的解析
		if(rtmpInfs.length > 1 && rtmpInfs[1] != null){
			Log.d(TAG, "body ur:" + rtmpInfs[1]);
			protocolHead = RTMP;
			return rtmpInfs[1].split("/");
		}else{
			String[] httpInfs = url.split(HTTP);//http的解析
			if(httpInfs.length > 1 && httpInfs[1] != null){
				Log.d(TAG, "body ur:" + httpInfs[1]);
				protocolHead = HTTP;
				return httpInfs[1].split("/");
			}
		}
		return null;
	}
	
	
	
	/**
	 * After each getYfDnsUrl call, receives the first event on EventHandler's thread: success with
	 * the built URL, failure with a code, or an exception.
	 */
	public interface YfDnsCallback{
		public void onSuccess(String response);
		public void onError(Exception e);
		public void onFailed(int code);
	}
	
}
