/*
 * Singleton that forwards ad requests to banner, interstitial and splash ad adapters. Callers pass
 * a request type to commonCall, which posts it to a Handler. The Handler replays the request into
 * handleMsg on the thread that first called getInstance. handleMsg does nothing unless the date
 * gate in isExpireDate passed when the instance was created. The ration for each ad comes from
 * AdConfig, and the adapter class is looked up by network type in AdRegistry and built by
 * reflection. The failure callbacks schedule a delayed retry with the next ration. The splash path
 * reads manifest meta-data, then shows a splash ad or switches to the next activity after a pause.
 */
package org.cocos2dx.lib.filter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import java.lang.reflect.Constructor;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.cocos2dx.lib.adapters.AdBannerAdapter;
import org.cocos2dx.lib.adapters.AdInstlAdapter;
import org.cocos2dx.lib.adapters.AdSplashAdapter;

public class FilterMgr {

	/**
	 * Guards moveToNextDelay so only one delayed activity switch is pending at a time across all
	 * callers; it is cleared by the background thread after the switch.
	 */
	private static boolean changingActivity;

	private static FilterMgr instance = null;

	private Activity activity = null;
	private RelativeLayout bannerLayout = null;

	private Handler handler = null;
	private AdConfig adConfig = null;
	/**
	 * Captured once at creation from isExpireDate; when false, adConfig is never set and handleMsg
	 * ignores every message.
	 */
	private Boolean dateFlag = true;

	/**
	 * Remembered from the last "showb" request so a retry after a banner failure reuses the same
	 * position.
	 */
	private String bannerPosKey = "";

	/**
	 * Set by showSplash just before it posts "showSplashAd", so showSplashAd reads them from this
	 * shared instance.
	 */
	private Class<Activity> splashNextClass = null;
	private RelativeLayout splashAdLayout = null;

	private AdBannerAdapter bannerAdapter = null;
	private AdInstlAdapter instlAdapter = null;
	private AdSplashAdapter splashAdapter = null;

	private AlertDialog.Builder quitAlert = null;

	private FilterMgr() {
	}

	/**
	 * Lazily creates the instance. The no-argument Handler binds to the Looper of the calling
	 * thread, so the first call must come from a thread with a Looper. A later call with a
	 * different activity moves the banner container to it. On first creation the activity is
	 * assigned directly, so refreshActivity is skipped then.
	 */
	public static FilterMgr getInstance(Activity _activity) {
		if (instance == null) {
			instance = new FilterMgr();
			instance.activity = _activity;

			instance.handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					instance.handleMsg(msg);
				}
			};
			instance.dateFlag = isExpireDate();
			if (instance.dateFlag) {
				instance.adConfig = AdConfig.getInstance();
			}
		}
		if (instance != null && instance.activity != _activity) {
			instance.refreshActivity(_activity);
		}

		return instance;
	}

	// True once the fixed start date has passed; ads are only served after it.
	public static boolean isExpireDate() {
		Date dateNow = new Date();

		SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd",
				Locale.CHINA);
		Date dateExpire = null;
		boolean expireFlag = false;
		try {
			dateExpire = formatter.parse("2015/11/9");
			if (dateExpire.before(dateNow)) {
				expireFlag = true;
			}
		} catch (ParseException e) {
			expireFlag = true;
		}
		return expireFlag;
	}

	/**
	 * Detaches the banner container from its old parent and adds a fresh one to the new activity's
	 * content. It also drops the banner adapter, so the next "showb" builds a new one instead of
	 * reusing a view tied to the old activity.
	 */
	public void refreshActivity(Activity newActivity) {
		if (bannerLayout != null) {
			((ViewGroup) bannerLayout.getParent()).removeView(bannerLayout);
			bannerLayout = null;
		}
		activity = newActivity;
		bannerLayout = new RelativeLayout(activity);
		FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		activity.addContentView(bannerLayout, layoutParam);

		bannerAdapter = null;
	}

	public static FilterMgr getInstance() {
		return instance;
	}

	public Activity getActivity() {
		return activity;
	}

	public RelativeLayout getBannerLayout() {
		return bannerLayout;
	}

	public ViewGroup getBannerView() {
		return bannerAdapter.getBannerView();
	}

	/**
	 * Every recognised type is posted unchanged after 50 ms with what left at 0, so these messages
	 * are not cancelled by removeMessages, which matches on hash codes. String.matches needs a
	 * full match, and none of these literals contain regex metacharacters, so each acts as an
	 * exact comparison. Unknown types return false and post nothing.
	 */
	public Boolean commonCall(String msgType1, String msgType2, int value) {
		Bundle bundle = new Bundle();
		bundle.putString("msgtype1", msgType1);
		bundle.putString("msgtype2", msgType2);

		Message msg = new Message();
		msg.setData(bundle);

		if (msgType1.matches("initload")) {
			handler.sendMessageDelayed(msg, 50);
			return true;
		} else if (msgType1.matches("showb")) {
			handler.sendMessageDelayed(msg, 50);
			return true;
		} else if (msgType1.matches("hideb")) {
			handler.sendMessageDelayed(msg, 50);
			return true;
		} else if (msgType1.matches("showf")) {
			handler.sendMessageDelayed(msg, 50);
			return true;
		} else if (msgType1.matches("showSplashAd")) {
			handler.sendMessageDelayed(msg, 50);
			return true;
		} else if (msgType1.matches("openapp")) {
			handler.sendMessageDelayed(msg, 50);
			return true;
		} else if (msgType1.matches("quit")) {
			handler.sendMessageDelayed(msg, 50);
			return true;
		} else if (msgType1.matches("checkUpdate")) {
			handler.sendMessageDelayed(msg, 50);
			return true;
		} else if (msgType1.matches("showUpdate")) {
			handler.sendMessageDelayed(msg, 50);
			return true;
		} else if (msgType1.matches("checkFeedBack")) {
			handler.sendMessageDelayed(msg, 50);
			return true;
		} else if (msgType1.matches("showFeedBack")) {
			handler.sendMessageDelayed(msg, 50);
			return true;
		}
		return false;
	}

	private void handleMsg(Message msg) {
		Bundle bundle = msg.getData();
		String msgType1 = bundle.getString("msgtype1");
		String msgType2 = bundle.getString("msgtype2");

		// Checked here rather than in commonCall, so requests are still queued but dropped when
		// the gate is closed; this also keeps adConfig, which is null in that case, from being
		// read.
		if (!dateFlag) {
			return;
		}

		if (msgType1.matches("initload")) {
			initload();
		} else if (msgType1.matches("showb")) {
			bannerPosKey = msgType2;
			Ration bannerRation = adConfig.getBannerRation();
			if (bannerRation == null) {
				return;
			}
			// A ration whose key2 is exactly "false" disables the banner.
			if (!isAdShow(bannerRation.getKey2())) {
				return;
			}
			this.newBannerAdapter(bannerRation);
			this.setBannerPos(bannerPosKey);
		} else if (msgType1.matches("hideb")) {
			if (bannerAdapter != null) {
				bannerAdapter.setAdVisible(View.INVISIBLE);
			}
			// Hiding also cancels any pending banner retry, so a failure reported just before
			// hiding does not bring the banner back.
			this.removeMessages("failbannerdelay");
		} else if (msgType1.matches("showf")) {
			this.showInstlAdapter();
		} else if (msgType1.matches("showSplashAd")) {
			this.showSplashAd();
		} else if (msgType1.matches("firstloadf")) {
			this.firstloadInstlAdapter();
		} else if (msgType1.matches("failbannerdelay")) {
			this.delayFailBannerAd();
		} else if (msgType1.matches("failinstldelay")) {
			this.delayFailInstlAd();
		}
	}

	/**
	 * The two requests are queued through commonCall and arrive about 50 ms later. The banner
	 * container is created here, before any "showb" can use it. The first interstitial preload is
	 * scheduled 3 s out.
	 */
	private void initload() {
		getInstance().commonCall("checkUpdate", "", 0);
		getInstance().commonCall("checkFeedBack", "", 0);
		
		bannerLayout = new RelativeLayout(activity);
		FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		activity.addContentView(bannerLayout, layoutParam);

		this.delaySendMsg("firstloadf", 3);
	}

	/**
	 * The cast holds because the container was added with FrameLayout.LayoutParams. Any
	 * unrecognised key, including an empty one, falls back to bottom centre. For example,
	 * "topright" gives TOP|RIGHT.
	 */
	private void setBannerPos(String posStr) {
		FrameLayout.LayoutParams layoutParam = (FrameLayout.LayoutParams) bannerLayout
				.getLayoutParams();
		layoutParam.width = LayoutParams.WRAP_CONTENT;
		layoutParam.height = LayoutParams.WRAP_CONTENT;
		int gravity = 0;
		if (posStr.matches("top")) {
			gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		} else if (posStr.matches("topleft") || posStr.matches("topleaft")) {
			gravity = Gravity.TOP | Gravity.LEFT;
		} else if (posStr.matches("topright")) {
			gravity = Gravity.TOP | Gravity.RIGHT;
		} else if (posStr.matches("bottom")) {
			gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		} else if (posStr.matches("bottomleft")) {
			gravity = Gravity.BOTTOM | Gravity.LEFT;
		} else if (posStr.matches("bottomright")) {
			gravity = Gravity.BOTTOM | Gravity.RIGHT;
		} else {
			gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		}
		layoutParam.gravity = gravity;
		bannerLayout.setLayoutParams(layoutParam);

		bannerLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * The old banner is removed first, so at most one banner view stays attached. The adapter
	 * class must have a public no-argument constructor. Any exception, such as an unknown network
	 * type or a failed rotate, leaves bannerAdapter null.
	 */
	private void newBannerAdapter(Ration curRation) {
		if (curRation == null) {
			return;
		}
		this.removeBannerAdapter();
		try {
			AdRegistry adRegistry = AdRegistry.getInstance();
			Class<?> adapterClass = adRegistry.getBannerClass(curRation
					.getNetworkType());
			Constructor constructor = adapterClass.getConstructor();
			bannerAdapter = (AdBannerAdapter) constructor.newInstance();
			bannerAdapter.rotateBanner(curRation);
		} catch (Exception e) {
			bannerAdapter = null;
		}
	}

	private void removeBannerAdapter() {
		if (bannerAdapter == null) {
			return;
		}
		ViewGroup bannerView = bannerAdapter.getBannerView();
		if (bannerView != null) {
			ViewGroup contain = (ViewGroup) bannerView.getParent();
			contain.removeView(bannerView);
		}
		bannerAdapter = null;
	}

	/**
	 * A hidden banner is not retried. Because delaySendMsg cancels any pending message of the same
	 * type, several failures within 3 s lead to a single retry.
	 */
	public void failBannerAd(String desc) {
		logInfo(desc);
		if (bannerAdapter.isAdVisible() == View.INVISIBLE) {
			return;
		}
		this.delaySendMsg("failbannerdelay", 3);
	}

	/**
	 * Advances AdConfig to the next banner ration and places it at the remembered position.
	 */
	private void delayFailBannerAd() {
		Ration nextRation = adConfig.rollBannerNext();
		if (!isAdShow(nextRation.getKey2())) {
			return;
		}
		this.newBannerAdapter(nextRation);
		this.setBannerPos(bannerPosKey);
	}

	private void firstloadInstlAdapter() {
		Ration curRation = adConfig.getInstlRation();
		if (curRation == null) {
			return;
		} else if (!isAdShow(curRation.getKey3())) {
			return;
		}
		this.loadInstlAdapter(curRation);
	}

	/**
	 * Does nothing while an adapter is already held; this keeps one interstitial load in flight at
	 * a time.
	 */
	private void loadInstlAdapter(Ration curRation) {
		if (instlAdapter != null) {
			return;
		} else if (curRation == null) {
			return;
		}
		try {
			AdRegistry adRegistry = AdRegistry.getInstance();
			Class<?> adapterClass = adRegistry.getInstlClass(curRation
					.getNetworkType());
			Constructor constructor = adapterClass.getConstructor();
			instlAdapter = (AdInstlAdapter) constructor.newInstance();
			instlAdapter.loadAdInstl(curRation);
		} catch (Exception e) {
			instlAdapter = null;
		}
	}

	/**
	 * With no adapter held, this call only starts a load and shows nothing. A held adapter that is
	 * still loading is left alone. After a loaded ad is shown, the adapter is released and the
	 * next ration is preloaded.
	 */
	private void showInstlAdapter() {
		if (instlAdapter == null) {
			Ration curRation = adConfig.getInstlRation();
			if (curRation == null) {
				return;
			} else if (!isAdShow(curRation.getKey3())) {
				return;
			}
			this.loadInstlAdapter(curRation);
			return;
		} else if (instlAdapter != null && instlAdapter.isInstlLoaded()) {
			instlAdapter.showAdInstl();
			instlAdapter = null;

			Ration nextRation = adConfig.getInstlRation();
			if (!isAdShow(nextRation.getKey3())) {
				return;
			}
			this.loadInstlAdapter(nextRation);
		}
	}

	public void failInstlAd(String desc) {
		logInfo(desc);
		this.delaySendMsg("failinstldelay", 3);
	}

	/**
	 * The held adapter must be cleared first, or loadInstlAdapter would return early and the next
	 * ration would never load.
	 */
	private void delayFailInstlAd() {
		if (instlAdapter != null) {
			instlAdapter = null;
		}

		Ration nextRation = adConfig.rollInstlNext();
		if (!isAdShow(nextRation.getKey3())) {
			return;
		}
		this.loadInstlAdapter(nextRation);
	}

	/**
	 * Only the exact string "false" disables an ad; any other value, including an empty string,
	 * allows it.
	 */
	private boolean isAdShow(String nameFlag) {
		if (nameFlag.matches("false")) {
			return false;
		}
		return true;
	}

	/**
	 * The message what is the hash code of the type, so removing by type first keeps at most one
	 * pending message per type. The delay is in seconds; for example, 3 becomes 3000 ms.
	 */
	private void delaySendMsg(String msgType, int timeDelay) {
		int what = msgType.hashCode();

		Bundle bundle = new Bundle();
		bundle.putString("msgtype1", msgType);
		bundle.putString("msgtype2", "");

		Message msg = new Message();
		msg.what = what;
		msg.setData(bundle);

		this.removeMessages(msgType);
		handler.sendMessageDelayed(msg, timeDelay * 1000);
	}

	private void removeMessages(String msgType) {
		int what = msgType.hashCode();
		handler.removeMessages(what);
	}

	public static void logInfo(String info) {
		System.out.println("loginfo    " + info);
	}

	/**
	 * Meta-data values are stored with single quotes stripped. The instance is created here if
	 * needed, with this activity. The gate is re-checked directly so that, when it is closed, the
	 * app moves on after 2 s without waiting on the handler.
	 */
	public static void showSplash(Activity activity, Class nextClass) {
		AdConstants.preAppId = getMetaData(activity, "oppoappid").replace("'",
				"");
		AdConstants.preBannerId = getMetaData(activity, "oppobannerid").replace(
				"'", "");
		AdConstants.preInstlId = getMetaData(activity, "oppoinstlid").replace(
				"'", "");
		AdConstants.preSplashId = getMetaData(activity, "opposplashid").replace(
				"'", "");

		RelativeLayout adLayout = activity.findViewById(10087);
		FilterMgr filterMgr = FilterMgr.getInstance(activity);
		filterMgr.splashNextClass = nextClass;
		filterMgr.splashAdLayout = adLayout;
		if (isExpireDate()) {
			filterMgr.commonCall("showSplashAd", "", 0);
		} else {
			moveToNextDelay(activity, nextClass, 2);
		}
	}

	/**
	 * A second request while a splash adapter exists only schedules the move to the next activity.
	 * A missing ration, a key4 of exactly "false", or any reflection or show failure also falls
	 * through to a 2 s delayed move.
	 */
	private void showSplashAd() {
		if (splashAdapter != null) {
			moveToNextDelay(getInstance().getActivity(), splashNextClass, 2);
			return;
		}
		Ration curRation = adConfig.getSplashRation();
		if (curRation == null || !this.isAdShow(curRation.getKey4())) {
			moveToNextDelay(getInstance().getActivity(), splashNextClass, 2);
			return;
		}
		try {
			AdRegistry adRegistry = AdRegistry.getInstance();
			Class<?> adapterClass = adRegistry.getSplashClass(curRation
					.getNetworkType());
			Constructor constructor = adapterClass.getConstructor();
			splashAdapter = (AdSplashAdapter) constructor.newInstance();
			splashAdapter.showSplash(curRation, splashNextClass,
					splashAdLayout);
		} catch (Exception e) {
			e.printStackTrace();
			moveToNextDelay(getInstance().getActivity(), splashNextClass, 2);
		}
	}

	/**
	 * The first caller sets the flag and the rest return immediately. The switch runs after
	 * delayTime seconds on a new thread. The flag is reset only after moveToNext returns. An
	 * interrupt skips the remaining wait and switches at once.
	 */
	public static void moveToNextDelay(final Activity curActivity,
			final Class nextClass, final int delayTime) {
		if (changingActivity) {
			return;
		}
		changingActivity = true;
		new Thread(new Runnable() {
			public void run() {
				try {
					Thread.sleep(delayTime * 1000);
					moveToNext(curActivity, nextClass);
					changingActivity = false;
				} catch (InterruptedException e) {
					moveToNext(curActivity, nextClass);
					changingActivity = false;
				}
			}
		}).start();
	}

	/**
	 * Finishing the current activity after starting the next one removes the splash screen from
	 * the back stack.
	 */
	public static void moveToNext(Activity curActivity, Class nextClass) {
		System.out.println("move to next 111");
		Intent intent = new Intent(curActivity, nextClass);
		curActivity.startActivity(intent);
		curActivity.finish();
	}

	/**
	 * Application-level meta-data, when its bundle exists, replaces the activity-level value. If
	 * the tag is absent there, the exception is caught and the activity value, or the empty
	 * default, is returned.
	 */
	public static String getMetaData(Context activity, String tag) {
		String metaDataStr = "";

		String packageName = activity.getPackageName();
		String activityName = activity.getClass().getName();

		PackageManager packageManager = activity.getPackageManager();
		try {
			ActivityInfo actInfo = packageManager.getActivityInfo(
					new ComponentName(packageName, activityName),
					PackageManager.GET_META_DATA);
			Bundle bundle = actInfo.metaData;
			if (bundle != null && bundle.get(tag) != null) {
				metaDataStr = bundle.get(tag).toString();
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		try {
			ApplicationInfo appInfo = packageManager.getApplicationInfo(
					packageName, PackageManager.GET_META_DATA);
			Bundle bundle = appInfo.metaData;
			if (bundle != null) {
				metaDataStr = bundle.get(tag).toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return metaDataStr;
	}

	/**
	 * Returns false whatever the current date.
	 */
	public static boolean isGameExpireDate() {
		return false;
	}
}
