/*
 * Shows the user agreement or the privacy policy in a WebView with JavaScript enabled, chosen by
 * the "tag" string extra: a tag containing "user" loads the user URL, one containing "policy"
 * loads the privacy URL with the encoded app name added as a name query parameter. The action-bar
 * Home item and the Back or Home keys close the screen.
 */
package org.cocos2dx.lib.common.filter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.webkit.WebView;

import org.cocos2dx.lib.commonfilter.R;

public class PolicyActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_policy);
	
        getActionBar().setTitle("");
        
        String userUrl = CommonMgr.getCompanyUserUrl(this);
        String privacyUrl = CommonMgr.getCompanyPolicyUrl(this);
        
        String appName = CommonMgr.appName(this);
        
        // The '?' is appended directly, so this expects the privacy base URL to carry no query of
        // its own; Uri.encode escapes spaces and non-ASCII letters in the name.
        privacyUrl += "?name="+Uri.encode(appName);
        
        Intent intent = getIntent();
        String tag = intent.getStringExtra("tag");
        
        
        String url = "";
        // Checked with contains in this order, so a tag holding both words opens the user page.
        if(tag.contains("user"))
        {
        	url = userUrl;
        }
        else if(tag.contains("policy"))
        {
        	url = privacyUrl;
        }
         
        WebView webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);// 启用 JavaScript
        webView.loadUrl(url);
	}
	
    @Override
    public boolean onOptionsItemSelected(MenuItem curItem) {
        switch (curItem.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(curItem);
    }
    
    @Override 
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
		 if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
			 finish() ;
			 System.out.println("on key down back");
			  return true;
		 }
		 return super.onKeyDown(keyCode, event);
	 }
}
