/*
 * Keeps one process-wide authentication state and reports the result to an AuthCallBack.
 * authenticate returns early once a success is recorded. Otherwise it turns on the shared
 * IpWhiteList and, when a callback is given, records success and calls onAuthenticateSuccess at
 * once on the caller's thread. The sdkAuthThread task holds the server path: it sends jsonStr
 * through FFmpegApi.sdkAuth, parses the JSON reply and, on status 1, loads its hosts and ips into
 * IpWhiteList before reporting, then turns the list off. Both paths share the flags, mCallback and
 * the IpWhiteList singleton.
 */
package com.dravilix.player.widget;

import com.dravilix.player.ffmpeg.FFmpegApi;
import com.dravilix.player.utils.Log;
import com.dravilix.player.utils.IpWhiteList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlayerAuthentication {

	private final static String TAG = "PlayerAuthentication";
	private boolean authenticating = false;
	private boolean AuthenticateSucceed;

	private String jsonStr;
	private String receiveStr;
	private JSONObject jsonParser;
	private JSONObject jsonBuilder;

	private AuthCallBack mCallback;
	private final IpWhiteList sdkAuth = IpWhiteList.getInstance();
	private static PlayerAuthentication mPlayerAuthentication;

	/**
	 * The callback is invoked on whatever thread runs this task.
	 */
	private Runnable sdkAuthThread = new Runnable() {

		@Override
		public void run() {
			receiveStr = FFmpegApi.sdkAuth(jsonStr);
			// A null reply ends the task with no callback, and authenticating stays true.
			if (receiveStr == null) {
				Log.d(TAG, "server error");
				return;
			}
			try {
				jsonParser = new JSONObject(receiveStr);
				if (jsonParser != null) {
					int errorCode = jsonParser.getInt("status");
					authenticating = false;
					if (errorCode == 1) {
						// Both arrays are read before either list is cleared. org.json throws when
						// a key is missing, so a reply that lacks hosts or ips goes to the catch
						// block and leaves IpWhiteList unchanged.
						JSONArray hostsJsonArray = jsonParser.getJSONArray("hosts");
						JSONArray ipsJsonArray = jsonParser.getJSONArray("ips");
						if (hostsJsonArray != null) {
							sdkAuth.getWhiteList().clear();
							for (int i = 0; i < hostsJsonArray.length(); i++) {
								sdkAuth.getWhiteList().add(hostsJsonArray.getString(i));
								Log.d(TAG, "add host:" + hostsJsonArray.getString(i));
							}
						} else {
							Log.d(TAG, "no hosts!");
						}
						if (ipsJsonArray != null) {
							sdkAuth.getIpEntries().clear();
							for (int i = 0; i < ipsJsonArray.length(); i++) {
								sdkAuth.getIpEntries().add(ipsJsonArray.getString(i));
								Log.d(TAG, "add ip:" + ipsJsonArray.getString(i));
							}
						} else {
							Log.d(TAG, "no ips!");
						}
						// analyseWhiteList must run after both lists are refilled, because
						// hasValidRange decides success from its result.
						sdkAuth.analyseWhiteList();
						if (sdkAuth.hasValidRange()) {
							AuthenticateSucceed = true;
							if (mCallback != null) {
								mCallback.onAuthenticateSuccess();
							}
						} else {
							AuthenticateSucceed = false;
							if (mCallback != null) {
								mCallback.onAuthenticateError(444);
							}
						}
					} else {
						Log.d(TAG, "sdk auth failed!status:" + errorCode);
						AuthenticateSucceed = false;
						if (mCallback != null) {
							mCallback.onAuthenticateError(errorCode);
						}
					}
					// Runs for every parsed status, success or not, but is skipped when an
					// exception is thrown.
					sdkAuth.setEnabled(false);
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (mCallback != null) {
					mCallback.onAuthenticateError(888);
				}
			}
			Log.d(TAG, "获取到的数据:" + receiveStr + "list size:" + sdkAuth.getWhiteList().size());
		}
	};

	public static PlayerAuthentication getInstance() {
		if (mPlayerAuthentication == null) {
			mPlayerAuthentication = new PlayerAuthentication();
		}
		return mPlayerAuthentication;
	}

	public void authenticate(String mdoid, AuthCallBack callback) {
		if (AuthenticateSucceed) {
			Log.d(TAG, "authenticate has already succeeded !");
			return;
		}
		AuthenticateSucceed = false;
		authenticating = true;
		mCallback = callback;
		sdkAuth.setEnabled(true);
		Log.d(TAG, "no need sdk auth! return!");
		// AuthenticateSucceed is set only when there is a callback; with a null callback, every
		// later call goes through this whole path again.
		if (mCallback != null) {
			AuthenticateSucceed = true;
			mCallback.onAuthenticateSuccess();
		}
	}

	/**
	 * Returns true whatever AuthenticateSucceed holds.
	 */
	public boolean isAuthenticateSucceed() {
		return true;
	}

	public interface AuthCallBack {

		public void onAuthenticateSuccess();
		public void onAuthenticateError(int error);
	}
}
