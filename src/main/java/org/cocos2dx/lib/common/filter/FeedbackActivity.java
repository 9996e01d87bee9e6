/*
 * Shows a feedback screen with a contact mail address and a button that opens a mail chooser
 * addressed to it. onCreate picks the action-bar title from the channel meta-data value, and
 * sendMail later reuses that same title field as the mail subject, so onCreate must run before any
 * send. Back and Home key presses close the screen directly.
 */
package org.cocos2dx.lib.common.filter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import org.cocos2dx.lib.commonfilter.R;

public class FeedbackActivity extends Activity {

	String mail = "feedback@mail.example";
	String title = "用户反馈";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
        
        String umengChannel = CommonMgr.getMetaData(this,"UMENG_CHANNEL");
        System.out.println("CommonMgr  umeng channel   "+umengChannel);
        // String.matches tests the whole value against the pattern, so the title switches only
        // when the channel value equals that literal exactly; any other value keeps the default
        // title.
        if(umengChannel.matches("huawei"))
        {
        	title = "举报";
        }
        
		getActionBar().setTitle(title);
        
        String str = "\n 感谢使用我们的产品 \n\n 你可以通过以下联系方式联系到我们 \n\n  邮箱："+mail;
        
        TextView tv = findViewById(R.id.text1);
		tv.setText(str);
		
		Button btn = findViewById(R.id.button);
		btn.setOnClickListener( new View.OnClickListener(){
		    @Override  
		    public void onClick(View v) {
		    	sendMail();
		    }
		}); 
	}
	
	/**
	 * Builds an ACTION_SEND intent (recipient, one empty cc entry, subject set to the current
	 * title, empty body) and wraps it in a chooser; if no activity can handle it, a short toast
	 * asks the user to send the mail by hand.
	 */
	private void sendMail(){
		String[] tos = { mail };// 收件人邮箱地址
		String[] ccs = { "" };// 抄送人邮箱地址
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setData(Uri.parse("mailto:"+mail)); 
		// Intent.setType clears the data URI set just above, so the recipient reaches the mail app
		// only through EXTRA_EMAIL.
		intent.setType("text/plain");
		intent.putExtra(android.content.Intent.EXTRA_EMAIL, tos);// 发送邮件给谁
		intent.putExtra(android.content.Intent.EXTRA_CC, ccs);// 抄送人
		intent.putExtra(android.content.Intent.EXTRA_SUBJECT, title);// 邮件标题
		intent.putExtra(android.content.Intent.EXTRA_TEXT, "");// 邮件内容
		try {
			startActivity(Intent.createChooser(intent, "发送邮件中..."));
			System.out.println("Finished sending email...");
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(FeedbackActivity.this, "发送邮件失败，请手动发送邮件。",
					Toast.LENGTH_SHORT).show();
		}		
	}
	
	 @Override 
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
		 // Returns true after finish() to mark these keys as handled, so the superclass key
		 // handling is skipped for them.
		 if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
			  finish() ;
		
			  return true;
		 }
		  return super.onKeyDown(keyCode, event);
	 }
	 
	 @Override 
	 public void onBackPressed() { 
		 System.out.println("back click 1");
		  super.onBackPressed();	
		  System.out.println("back click 2");
	 }
}
