/*
 * Settings screen with three rows: the user row opens PolicyActivity with tag "user", the policy
 * row hands off to AppPrivacyPolicy.showPrivacyPolicyView, and the feedback row opens
 * FeedbackActivity. The feedback row's label comes from the channel meta-data by the same rule
 * FeedbackActivity uses for its title, so both screens show the same wording.
 */
package org.cocos2dx.lib.common.filter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.cocos2dx.lib.commonfilter.R;

public class SettingActivity extends Activity {

	/**
	 * Views looked up once in onCreate after setContentView; findViewById would return null before
	 * the layout is set.
	 */
	private RelativeLayout userLayout;
	private RelativeLayout policyLayout;
	private RelativeLayout feedbackLayout;
	
	private TextView feedbackText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		System.out.println("open setting activity");
		
		userLayout = findViewById(R.id.user_layout);
		userLayout.setOnClickListener(new View.OnClickListener() {  
	         @Override  
	         public void onClick(View v) {  
	        	 System.out.println("user layout on click");
	        	 
	     		 Intent intent=new Intent(SettingActivity.this,PolicyActivity.class); 
	     		 // PolicyActivity checks this tag with contains to pick the user-agreement URL.
	     		 intent.putExtra("tag", "user");
	     		 startActivity(intent);
	         }
	     });
		
		policyLayout = findViewById(R.id.policy_layout);
		policyLayout.setOnClickListener(new View.OnClickListener() {  
	         @Override  
	         public void onClick(View v) {  
	        	 System.out.println("policy layout on click");
	        	 
	        	 // The policy row does not go through PolicyActivity with a "policy" tag; what is
	        	 // shown is decided by AppPrivacyPolicy.
	        	 AppPrivacyPolicy.showPrivacyPolicyView(SettingActivity.this);
	         }
	     });
		
		feedbackLayout = findViewById(R.id.feedback_layout);
		feedbackLayout.setOnClickListener(new View.OnClickListener() {  
	         @Override  
	         public void onClick(View v) {  
	        	 System.out.println("feedback layout on click");
	        	
	     		 Intent intent=new Intent(SettingActivity.this,FeedbackActivity.class);  	        	 
	     		 startActivity(intent);
	         }
	     });
		feedbackText = findViewById(R.id.feedback_text);
		 String umengChannel = CommonMgr.getMetaData(this,"UMENG_CHANNEL");
	        System.out.println("CommonMgr  umeng channel   "+umengChannel);
	        
	    // Mirrors FeedbackActivity's title choice, including the exact-match test; changing one
	    // without the other makes the row label and the feedback screen title disagree.
	    String title = "用户反馈";
	    if(umengChannel.matches("huawei"))
	    {
	    	title = "举报";
	    }
	    feedbackText.setText(title);
	}
	
	
}
