/*
 * Shows the app's legal and consent UI. showPrivacyPolicyButton overlays a bar with a home button
 * to SettingActivity and text links to the user agreement, the privacy policy and feedback.
 * isShowTips and checkShowTips read the stored PrivacyPolicy record to decide whether the consent
 * overlay is needed. Its agree button stores consent and asks CommonMgr for the splash; reject
 * ends the process. showPermissionTips is a similar overlay that lists permissions and requests
 * the ones returned by the permission check.
 */
package org.cocos2dx.lib.common.filter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Arrays;

import org.cocos2dx.lib.commonfilter.R;

/**
 * Holds the term views statically so that later calls on the same activity reuse the same
 * inflated layout instead of adding another.
 */
public class AppPrivacyPolicy {
    private static TextView userText = null;
    private static TextView policyText = null;
    private static Button homeBtn = null;
    private static TextView feedbackText = null;
    private static LinearLayout termLayout = null;

    public static void showPrivacyPolicyButton(Activity activity) {
            // Uses black as the default colour for the term texts.
            showPrivacyPolicyButton(activity, Color.BLACK);
    }

    public static void showPrivacyPolicyButton(Activity activity, int color) {
        System.out.println("showPrivacyPolicyButton color2    " + color);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        // params only take effect when the layout is first added; a reused layout keeps the params
        // it was added with.
        params.gravity = Gravity.BOTTOM | Gravity.CENTER;
        params.bottomMargin = 10;

        // Inflating and adding happens once per activity; later calls on the same activity just
        // recolour and re-show.
        if(termLayout == null || termLayout.getContext() != activity) {
            System.out.println("showPrivacyPolicyButton1");
            // Inflating with a null parent gives an unattached view, which addContentView then
            // places over the activity's existing content.
            termLayout = (LinearLayout)LinearLayout.inflate(activity, R.layout.term_text_layout,null);
            activity.addContentView(termLayout, params);

            homeBtn = termLayout.findViewById(R.id.home_btn);
            homeBtn.setClickable(true);
            homeBtn.setOnClickListener(new  View.OnClickListener(){
                @Override
                public void onClick(View v){
                    System.out.println("home btn click");
                    // The listeners capture the activity from the inflating call, which the
                    // context check above keeps equal to the current activity.
                    Intent intent = new Intent(activity, SettingActivity.class);
                    activity.startActivity(intent);
                }
            });

            userText = termLayout.findViewById(R.id.user_text);
            // setFlags replaces every paint flag with the underline flag alone rather than adding
            // it.
            userText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            userText.setTextColor(color);
            userText.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v){
                    Intent intent = new Intent(activity, PolicyActivity.class);
                    intent.putExtra("tag", "user");
                    activity.startActivity(intent);
                }
            });

            policyText = termLayout.findViewById(R.id.policy_text);
            policyText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            policyText.setTextColor(color);
            policyText.setOnClickListener(new  View.OnClickListener(){
                @Override
                public void onClick(View v){
                    showPrivacyPolicyView(activity);
                }
            });

            feedbackText = termLayout.findViewById(R.id.feedback_text);
            feedbackText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            feedbackText.setTextColor(color);
            feedbackText.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v){
                    Intent intent = new Intent(activity, FeedbackActivity.class);
                    activity.startActivity(intent);
                }
            });
        }else {
            System.out.println("showPrivacyPolicyButton2");
            userText.setTextColor(color);
            policyText.setTextColor(color);
            feedbackText.setTextColor(color);
            termLayout.setVisibility(View.VISIBLE);
        }

        // matches needs the whole channel string to equal huawei, so a channel such as huawei2
        // keeps the default label.
        String channel = CommonMgr.getMetaData(activity, "UMENG_CHANNEL");
        System.out.println("CommonMgr  umeng channel   " + channel);
        String str = "用户反馈";
        if(channel.matches("huawei")) {
            str = "举报";
        }
        feedbackText.setText(str);
        // On both paths all three text links end hidden, so the colour and label set above show
        // only if other code makes the links visible again.
        userText.setVisibility(View.GONE);
        policyText.setVisibility(View.GONE);
        feedbackText.setVisibility(View.GONE);
    }

    public static void hidePrivacyPolicyButton() {
        System.out.println("hidePrivacyPolicyButton");
        if(termLayout != null) {
            // Only hides the bar; the views and static references stay, so the next show on the
            // same activity reuses them.
            termLayout.setVisibility(View.GONE);
        }
    }

    public static void showPrivacyPolicyView(Activity activity) {
        Intent intent = new Intent(activity, PolicyActivity.class);
        intent.putExtra("tag", "policy");
        activity.startActivity(intent);
    }

    public static boolean isShowTips(Activity activity) {
        CommonDataBase db = CommonDataBase.getInstance(activity);
        PrivacyPolicy policy = db.getLocalPrivacyPolicy();
        // A missing record or any showed value other than 0 means consent is still needed;
        // agreeing stores 0.
        return (policy == null || policy.getShowed() != 0);
    }

    public static boolean checkShowTips(Activity activity) {
        boolean isNeedShow = isShowTips(activity);
        if(isNeedShow) {
            showPrivacyPolicyTips(activity);
        }
        // Returns true when the overlay was added; in that case requestSplash is run by its agree
        // button.
        return isNeedShow;
    }

    public static void showPrivacyPolicyTips(Activity activity) {
        final LinearLayout privacyPolicyTips = (LinearLayout)LinearLayout.inflate(activity, R.layout.privacypolicy_tips,null);

        TextView bottomTips = privacyPolicyTips.findViewById(R.id.bottom_tips);
        bottomTips.setMovementMethod(LinkMovementMethod.getInstance());

        ClickableSpan userSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(activity, PolicyActivity.class);
                intent.putExtra("tag", "user");
                activity.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
               // Draws the link in holo blue light with no underline, replacing ClickableSpan's
               // default link styling.
               ds.setColor(ContextCompat.getColor(activity, android.R.color.holo_blue_light));
               ds.setUnderlineText(false);
            }
        };
        ClickableSpan policySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(activity, PolicyActivity.class);
                intent.putExtra("tag", "policy");
                activity.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ContextCompat.getColor(activity, android.R.color.holo_blue_light));
                ds.setUnderlineText(false);
            }
        };
        String bottomStr = "感谢下载使用我们的产品，我们公司非常重视对用户的隐私保护和个人信息保护，在使用本软件前请用户先认真阅读《隐私政策》和《用户协议》中的全部条款，如您同意，请点击“同意”并接受全部条款，开始使用我们的软件。";
        SpannableStringBuilder builder = new SpannableStringBuilder(bottomStr);
        // The spans cover fixed character offsets of bottomStr, 51 to 57 for the policy link and
        // 58 to 64 for the user link, so any edit to the text before or inside them must move
        // these numbers.
        builder.setSpan(policySpan,51,57, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(userSpan,58,64, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        bottomTips.setText(builder);

        //注册按钮事件
        Button agreeBtn = privacyPolicyTips.findViewById(R.id.agree_btn);
        agreeBtn.setOnClickListener(new  View.OnClickListener(){
            @Override
            public void onClick(View v){
                // Storing showed as 0 makes isShowTips return false on later launches, after which
                // the splash is requested.
                privacyPolicyTips.setVisibility(View.GONE);
                PrivacyPolicy policy = new PrivacyPolicy();
                policy.setShowed(0);
                CommonDataBase db = CommonDataBase.getInstance(activity);
                db.saveLocalPrivacyPolicy(policy);
                CommonMgr.getInstance(activity).requestSplash(activity);
            }
        });
        Button rejectBtn = privacyPolicyTips.findViewById(R.id.reject_btn);
        rejectBtn.setOnClickListener(new  View.OnClickListener(){
            @Override
            public void onClick(View v){
                privacyPolicyTips.setVisibility(View.GONE);
                // Rejecting ends the whole process at once through System.exit, without finishing
                // the activity.
                System.exit(0);
            }
        });

        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        btnParams.bottomMargin = 15;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // LayoutParams margins are in pixels, so the 100-pixel side margins look narrower on dense
        // screens.
        params.leftMargin = 100;
        params.rightMargin = 100;
        privacyPolicyTips.setGravity(Gravity.CENTER_VERTICAL);
        activity.addContentView(privacyPolicyTips, params);
    }

    public static void showPermissionTips(Activity activity) {
        final LinearLayout permissionTips = (LinearLayout)LinearLayout.inflate(activity, R.layout.permission_tips,null);

        TextView topTips = permissionTips.findViewById(R.id.top_tips);
        topTips.setText("在您使用我们的产品时，部分功能首次使用时需要您自行开启以下权限：");

        LinearLayout llLayout = permissionTips.findViewById(R.id.permission_layout);
        Permission.showPermissionLayout(activity, llLayout);

        TextView bottomTips = permissionTips.findViewById(R.id.bottom_tips);
        bottomTips.setText("若您不使用这些功能，可以选择忽略，忽略后不影响您正常播放视频、音频");

        //注册按钮事件
        Button agreeBtn = permissionTips.findViewById(R.id.agree_btn);
        agreeBtn.setOnClickListener(new  View.OnClickListener(){
            @Override
            public void onClick(View v){
                permissionTips.setVisibility(View.GONE);
                // Agreeing here also stores showed as 0, so for isShowTips it counts as privacy
                // consent too.
                PrivacyPolicy policy = new PrivacyPolicy();
                policy.setShowed(0);
                CommonDataBase db = CommonDataBase.getInstance(activity);
                db.saveLocalPrivacyPolicy(policy);
                // The array that checkPermissionGranted returns for the first-open list is
                // requested only when it is non-null and non-empty.
                String[] array = Permission.checkPermissionGranted(activity, Arrays.asList(Permission.getFirstOpenPermission()));
                if(array != null && array.length > 0) {
                    Permission.requestPermission(activity ,array);
                }
            }
        });

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        params.leftMargin = 100;
        params.rightMargin = 100;
        permissionTips.setGravity(Gravity.CENTER_VERTICAL);
        // Unlike the privacy overlay, this one has no reject button, and agreeing does not request
        // the splash.
        activity.addContentView(permissionTips, params);
    }
}
