/*
 * Hosts the Cocos2d-x game activity and acts as the static bridge that script code calls into.
 * onCreate stores the instance in a static field and creates both manager singletons and the
 * analytics agent, so the static methods setName and commonCall rely on onCreate having run first.
 * commonCall hands each command to both managers and answers an expiry query itself when the
 * filter manager does not handle it.
 */
package cc.teldevex.main;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.umeng.analytics.game.UMGameAgent;

import java.util.ArrayList;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lib.common.filter.CommonMgr;
import org.cocos2dx.lib.filter.FilterMgr;

public class AppActivity extends Cocos2dxActivity{
	private static CommonMgr commonMgr = null;
	private static FilterMgr filterMgr = null;
	private static Cocos2dxActivity selfActivity = null;

    @Override
    protected void onCreate(Bundle savedInstanceState){
    	super.onCreate(savedInstanceState);
    	selfActivity = this;

        filterMgr = FilterMgr.getInstance(this);
        commonMgr = CommonMgr.getInstance(this);
		UMGameAgent.init(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        UMGameAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UMGameAgent.onPause(this);
    }

   public static native void setPackageName(String packageName);
   public static native void getName(String packageName);
    /**
     * Looks up the named package, passes its name to the native getName, then invokes a
     * no-argument Context method on the stored activity by reflection and passes its String result
     * to getName as well before returning it; any exception, such as an unknown package or a null
     * selfActivity, ends the process.
     */
    public static String setName(String packageName) {
     	try {
    		PackageInfo packageInfo = selfActivity.getPackageManager().getPackageInfo(packageName,
    				PackageManager.GET_ACTIVITIES);
    		String name = packageInfo.packageName;
    		getName(name);
    		
    		Object obj = Class.forName("android.content.Context").getMethod("getPack"+"age" + "Name", (Class[])null).invoke(selfActivity, (Object[])null);
    		String ffvv = (String)obj;
    		getName(ffvv);
    		return ffvv;
    	} catch (Exception e) {
    		System.exit(1);
    	}
		return "";
    }
    
    public static void commonCall(final String commond, final String parameter, final int scriptHandler){
        // matches needs the whole string to match, so only the exact command "showf" is dropped
        // before either manager sees it.
        if(commond.matches("showf")){
            return;
        }
		commonMgr.commonCall(commond, parameter, scriptHandler);
        // A false result means the filter manager did not handle the command, and only then is
        // "isExpireDate" answered here with the string "true" or "false" through the Lua callback.
        if(!filterMgr.commonCall(commond, parameter, scriptHandler)) {
			if (commond.matches("isExpireDate")) {
				if(FilterMgr.isExpireDate()) {
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(scriptHandler, "true");
				} else {
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(scriptHandler, "false");
				}
			}
		} else {
			// When the filter manager handles "hideb", it is also asked to show the privacy
			// policy, with parameter "-1" and handler 0.
			if (commond.matches("hideb")) {
				filterMgr.commonCall("showPrivacyPolicy", "-1", 0);
			}
		}
    }

	/**
	 * 判断是否有网络连接
	 */
	private boolean isNetworkConnected() {
		// Mobile data counts as not connected: only Wi-Fi, plus Ethernet where the platform
		// defines that field, returns true.
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
			ArrayList<Integer> networkTypes = new ArrayList<>();
			networkTypes.add(ConnectivityManager.TYPE_WIFI);
			try {
				// If the field does not exist, the exception is ignored and only Wi-Fi is
				// accepted.
				int TYPE_ETHERNET = ConnectivityManager.class.getDeclaredField("TYPE_ETHERNET").getInt(null);
				networkTypes.add(TYPE_ETHERNET);
			} catch (NoSuchFieldException nsfe) {
			} catch (IllegalAccessException iae) {
				throw new RuntimeException(iae);
			}
			if (activeNetwork != null && networkTypes.contains(activeNetwork.getType())) {
				return true;
			}
		}
		return false;
	}
}
