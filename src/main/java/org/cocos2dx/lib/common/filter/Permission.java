/*
 * Static helpers for runtime permissions: building the rows of a permission explanation panel,
 * listing the permissions asked for on first launch, turning a pending list into a request array,
 * issuing the request and reading the grant results. showPermissionLayout pairs the i-th entry of
 * the first-launch list with the i-th title and description, so the order of those arrays must
 * follow getFirstOpenPermission. Requests and checks do nothing below Android M (API 23), where
 * permissions are granted at install time.
 */
package org.cocos2dx.lib.common.filter;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.lib.commonfilter.R;

public class Permission {
	
	private static LinearLayout permissionTips;
	
	// 权限提示图标集
	private static int[] icons = {
		R.drawable.phone,
		R.drawable.store,
		R.drawable.location,
	};
	
	// 权限提示文字集
	private static String[] titles = {
		"电话权限",
		"文件存储",
		"位置权限",
		"录音权限"
	};
	
	// 权限详细说明
	private static String[] descs = {
		"用于确认您的身份，以方便我们能为您提供一致的服务。",
		"用于储存您在产品使用过程中产生的数据。",
		"用于进行个性化推荐、促销活动服务。",
		"采集用户的发音并播放，增强用户对文字以及数字的理解",
	};
	
	// 显示权限的提示框
	public static void showPermissionLayout(Activity activity, LinearLayout parent) {
		// One params object is shared by every row: wrap-content size with a 15-pixel bottom
		// margin between rows.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.bottomMargin = 15;
		List permissions = getFirstOpenPermissionList();
		for (int i=0;i<permissions.size();i++) {
			// Inflated with no root, so the row's own layout params are replaced by layoutParams
			// when it is added to parent.
			LinearLayout layout = (LinearLayout) LinearLayout.inflate(activity, R.layout.permission_single, null);
			parent.addView(layout, layoutParams);
			ImageView logo = layout.findViewById(R.id.logo);
			TextView title = layout.findViewById(R.id.title);
			TextView desc = layout.findViewById(R.id.desc);
			title.setText(titles[i]);
			desc.setText(descs[i]);
			// The icon is chosen by permission name while title and description come by position:
			// with the current list, row 0 (phone state) gets the phone icon and first title, row
			// 1 (external-storage write) gets the store icon and second title.
			String permission = (String) permissions.get(i);
			if (permission.contains(Manifest.permission.READ_PHONE_STATE)) {
				logo.setImageResource(R.drawable.phone);
			}
			else if (permission.contains(Manifest.permission.ACCESS_FINE_LOCATION)
					|| permission.contains(Manifest.permission.ACCESS_COARSE_LOCATION)) {
				logo.setImageResource(R.drawable.location);
			}
			else if (permission.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)
					|| permission.contains(Manifest.permission.READ_EXTERNAL_STORAGE)) {
				logo.setImageResource(R.drawable.store);
			}
			else if (permission.contains(Manifest.permission.RECORD_AUDIO)) {
				logo.setImageResource(R.drawable.audio);
			}
		}		
	}
	
	// 将待申请的权限转为数组，无需申请时返回 null
	public static String[] checkPermissionGranted(Activity activity, List<String> permissions) {
		// Returns null below M or for an empty list, which requestPermission skips; otherwise,
		// e.g., a list of two names becomes a two-element array in the same order.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return null;
		if (permissions.size() == 0) return null;
		String[] array = new String[permissions.size()];
		permissions.toArray(array);
		return array;
	}
	
	// 检测权限状态
	private static List checkPermissionExists(Activity activity) {
		// Collects permissions that are requested but not yet granted, starting from the
		// first-launch list as a fallback and replacing it with the manifest's requested
		// permissions when the package lookup succeeds; a failed lookup is swallowed and the
		// fallback is kept.
		List missingPermission = new ArrayList();
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return missingPermission;
		}		
		PackageManager pm = activity.getPackageManager();
		String packageName = activity.getPackageName();
		String[] applicationPermissions = getFirstOpenPermission();
		try {
			PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
			applicationPermissions = packageInfo.requestedPermissions;
		}catch( Exception ex){
		}
		
		List requestPermissionsList = Arrays.asList(applicationPermissions);
		
		if (requestPermissionsList.contains(Manifest.permission.READ_PHONE_STATE)) {
			if (activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
				missingPermission.add(Manifest.permission.READ_PHONE_STATE);	
			}
		}
		// For location and for storage the else-if adds at most one of each pair: the fine (or
		// write) permission is checked first, and the coarse (or read) one is considered only when
		// the first is not both requested and missing.
		if (requestPermissionsList.contains(Manifest.permission.ACCESS_FINE_LOCATION)
				&& activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			missingPermission.add(Manifest.permission.ACCESS_FINE_LOCATION);	
		}
		else if (requestPermissionsList.contains(Manifest.permission.ACCESS_COARSE_LOCATION)
				&& activity.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			missingPermission.add(Manifest.permission.ACCESS_COARSE_LOCATION);	
		}
		if (requestPermissionsList.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)
				&& activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			missingPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);	
		}
		else if (requestPermissionsList.contains(Manifest.permission.READ_EXTERNAL_STORAGE)
				&& activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			missingPermission.add(Manifest.permission.READ_EXTERNAL_STORAGE);	
		}
		if (requestPermissionsList.contains(Manifest.permission.RECORD_AUDIO)) {
			if (activity.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
				missingPermission.add(Manifest.permission.RECORD_AUDIO);	
			}
		}
		
		return missingPermission;
	}
	
	/**
	 * Copies getFirstOpenPermission into a new list; each call builds a fresh array and list, so
	 * callers may change the result freely.
	 */
	public static List getFirstOpenPermissionList() {
		List list = new ArrayList();
		String[] firstOpen = getFirstOpenPermission();
		for (int i=0;i<firstOpen.length;i++) {
			list.add(firstOpen[i]);
		}
		return list;
	}
	
	// 第一次开启程序需要申请的权限
	public static String[] getFirstOpenPermission() {
		String[] permissions = new String[] {
				Manifest.permission.READ_PHONE_STATE,				
				Manifest.permission.WRITE_EXTERNAL_STORAGE,				
			};
		return permissions;
	}
	
	// 申请权限
	public static void requestPermission(Activity activity, String[] permissions) {
	    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && permissions != null)
	    {
	    	// This request code is what the activity's onRequestPermissionsResult receives for the
	    	// request.
	    	int requestCode = 1024;
	    	activity.requestPermissions(permissions, requestCode);
	    }	
	}
	
	/**
	 * Returns false at the first PERMISSION_DENIED entry; an empty results array counts as all
	 * granted.
	 */
	public static boolean hasAllPermissionsGranted(int[] grantResults) {
	    for (int grantResult : grantResults) {
	        if (grantResult == PackageManager.PERMISSION_DENIED) {
	            return false;
	        }
	    }
	    return true;
	}
	
}
