/*
 * Checks a remote update service for a newer build and, when one is found, offers a dialog to
 * update through a web page or the app market. checkUpdate runs requestConfig on a background
 * thread, which stores the reply's version code, notes and optional url in fields. If the version
 * is newer, it passes "showUpdate" to CommonMgr.commonCall, and showUpdate then reads those same
 * fields to build its text.
 */
package org.cocos2dx.lib.common.filter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class AppUpdate {
	
	private static AppUpdate instance = null;
	
	private Thread httpThread = null;
	
	private int newVCode = 0;
	
	private String content1 = "";
	private String content2 = "";
	/**
	 * Target of the web-update button: it starts as the store page built in getInstance and is
	 * replaced only by a server url that passes isWebUrl.
	 */
	private String updateUrl = "";
	
	private AppUpdate(){
		
	}
	
	public static AppUpdate getInstance(){
		if(instance == null){
			instance = new AppUpdate();
			instance.updateUrl = CommonConstants.YYBUrl + CommonMgr.getInstance().getActivity().getPackageName();
		}
		
		return instance;
	}
	
	public void checkUpdate(){
		// Only the first call starts a request, because httpThread is never cleared and later
		// calls on the same instance do nothing.
		if(httpThread == null){
			httpThread = new Thread(new Runnable() {		
				@Override
				public void run() {
					requestConfig();
				}
			});
			httpThread.start();
		}
	}
	
	public void requestConfig(){
		HttpURLConnection conn = null;
		try {
			String params = "?pkgname=" 
								+ CommonMgr.getInstance().getActivity().getPackageName()
								+ "&location=" + "china_cfg";
			URL url = new URL(CommonConstants.updateUrl + params);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(CommonConstants.mTimeOut);
			conn.setReadTimeout(CommonConstants.mTimeOut);
			conn.connect();
			int code = conn.getResponseCode();

			// A status other than 200 skips parsing and leaves the fields from any earlier reply
			// unchanged.
			if (code == HttpURLConnection.HTTP_OK) {
				// 获取服务器信息
				StringBuilder sVal = new StringBuilder();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(conn.getInputStream(), CommonConstants.NetEncoding));
				String line;
				while ((line = reader.readLine()) != null) {
					sVal.append(line);
				}
				reader.close();
				
				String info = sVal.toString();
				JSONObject jsonObject = new JSONObject(info);
				newVCode = jsonObject.optInt("vcode");
				content1 = jsonObject.optString("content1");
				content2 = jsonObject.optString("content2");
				String up_url = jsonObject.optString("url");
				
				// optString returns "" for a missing key, so emptiness decides the case. If both
				// notes are empty, a fixed default note fills content1. If only content2 has text,
				// for example content1 "" and content2 "Fix", it moves up to give content1 "Fix"
				// and content2 "".
				if((content1 == null || content1.matches("")) && (content2 == null || content2.matches(""))){
					content1 = "优化游戏体验。";
					content2 = "";
				}
				else if((content1 == null || content1.matches("")) && (content2 != null && !content2.matches(""))){
					content1 = content2;
					content2 = "";
				}
								
				if(!up_url.matches("") && isWebUrl(up_url)) {updateUrl = up_url;}
				
				int vCode = CommonMgr.getInstance().getVersionCode();
				// The prompt appears only when the server build is strictly newer, for example
				// vcode 12 against an installed 11; an equal code shows nothing.
				if(newVCode > vCode){
					CommonMgr.getInstance().commonCall("showUpdate",
	                		   "",
	                		   0);
				}
			}
			
			conn.disconnect();

		} catch (Exception e) {
			e.printStackTrace();
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
	
	/**
	 * An empty note is left out, so content1 "A" and content2 "" give the header plus "1.A" only.
	 */
	public void showUpdate(){
		String msg = "发现新版本软件，是否现在更新？\n\n";
		
		if(!content1.matches("")){
			msg += ("更新说明： \n1." + content1);
		}
		if(!content2.matches("")){
			msg += ("\n2." + content2);
		}
		
		final AlertDialog.Builder builder = new AlertDialog.Builder(
				 						CommonMgr.getInstance().getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		builder.setMessage(msg);
		builder.setPositiveButton("网页更新", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				System.out.println("web market ");
				AppUpdate.getInstance().openWebView();
			}
		});
		
		builder.setNegativeButton("市场更新", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				System.out.println("open market");
				CommonMgr.getInstance().openMarket();
			}
		});
		
		Dialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();	
	}
	
	private static boolean isWebUrl(String value){
		if(value == null || value.length() == 0){
			return false;
		}
		Uri uri = Uri.parse(value);
		String scheme = uri.getScheme();
		String host = uri.getHost();
		return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
				&& host != null && host.length() > 0;
	}
	
	private void openWebView(){
		Activity mActivity = CommonMgr.getInstance().getActivity();
		Uri uri = Uri.parse(updateUrl);
		Intent findMyAppInStoreIntent = new Intent(
				Intent.ACTION_VIEW,
                uri);
		findMyAppInStoreIntent.setData(uri);
		mActivity.startActivity(findMyAppInStoreIntent);
	}
}
