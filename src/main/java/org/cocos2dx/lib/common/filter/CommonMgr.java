/*
 * Acts as a process-wide singleton that game code drives with string commands: commonCall checks a
 * known command word, packs it with its argument into a Message and posts it to a Handler 50 ms
 * later, and handleMsg then runs the quit, privacy-policy, update, feedback and app-opening
 * actions on that Handler's thread. A date check made at first creation decides whether analytics
 * and the config load happen, and whether the load, update, feedback and app-opening commands run
 * at all. Static helpers build the splash screen and check the APK signing certificate against an
 * expected fingerprint chosen per package. After the splash, the code either waits a fixed number
 * of seconds or reflectively calls the activity's own splash method before the next activity
 * starts. The remaining helpers read package, device, network and manifest meta-data facts, and
 * pick per-package assets from a tag derived from the package name.
 */
package org.cocos2dx.lib.common.filter;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.umeng.commonsdk.UMConfigure;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.commonfilter.R;

public class CommonMgr{

    /**
     * Static so the double-press state lives across calls and activities; onSplashKeyDown sets it
     * and its 2-second timer clears it from a Timer thread.
     */
    private static boolean isExit;      //判断是否确定退出
    /**
     * Set by initSplashBg to the top area with id 10087 that holds the splash ad; it is static
     * because initSplashBg can run before the singleton exists.
     */
    private static RelativeLayout splashAdLayout;//容纳开屏广告的布局容器
    private Activity activity = null;
    private Handler handler = null;                         //handler子线程的消息处理

    /**
     * Filled only when the date flag is true at first creation; otherwise it stays null.
     */
    private CommonConfig adConfig = null;      //读取接口配置

    /**
     * Activity to start once the splash is over; set by initSplashBg and read when the delayed
     * timer fires.
     */
    private static Class<Activity> splashNextClass = null;


    /**
     * Created lazily by the first getInstance(Activity) call and not replaced after that.
     */
    private static CommonMgr instance = null;
    /**
     * Holds the result of isExpireDate taken once at creation; when it is false, handleMsg stops
     * after the quit and privacy-policy commands.
     */
    private Boolean dateFlag = true;

    private CommonMgr() {}

        /**
         * Same as the two-argument form, with no layout.
         */
        public static CommonMgr getInstance(Activity activity) {
            return getInstance(activity,null);
        }


        public static CommonMgr getInstance(Activity activity, RelativeLayout layout){
            if (instance == null) {
                System.out.println("filter mgr init start");
                instance = new CommonMgr();
                instance.activity = activity;
                // Handler() with no Looper argument binds to the calling thread's Looper, so the
                // first call must come from a thread that has one, normally the UI thread; every
                // posted command then runs there.
                instance.handler = new Handler(){
                    @Override
                    public void handleMessage(Message msg) {
                        instance.handleMsg( msg);
                    }
                };

                // Evaluated only once, so passing the date while the process runs leaves this flag
                // unchanged, although requestSplash calls isExpireDate again.
                instance.dateFlag = isExpireDate();
                if( instance.dateFlag){
                    // Analytics init and config loading happen only when the flag is true.
                    UMConfigure.init(activity, 1, "");//程序启动第一次
                    instance.adConfig = CommonConfig.getInstance();
                }
            }


            // A later call with a different Activity swaps the held Activity and drops the quit
            // dialog built on the old one. The handler, config and date flag stay as first set,
            // and the layout argument is ignored.
            if(instance!=null&& instance.activity!=activity){
                instance.refreshActivity(activity,layout);
            }
            return instance;
        }
       /**
        * Returns true once the current time is later than a fixed end date parsed from a string,
        * and also when that string fails to parse; before that date it returns false. Callers
        * treat true as "features on".
        */
       public static boolean isExpireDate(){
                Date date = new Date();
                SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
                try {
                    // A date-only pattern parses to midnight at the start of that day in the
                    // default time zone, so the result turns true just after that moment.
                    Date  dateEnd= format.parse("2022/3/26");
                    if (dateEnd.before(date)){
                        return true;
                    }

                } catch (ParseException e) {
                    return true;
                }
                return false;
        }
       /**
        * Alias with the same result as isExpireDate.
        */
       public static boolean isGameExpireDate(){
           return isExpireDate();
        }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void refreshActivity( Activity activity,RelativeLayout layout){
            this.activity = activity;
            this.quitAlert = null;
    }

    /**
     * Returns null until getInstance(Activity) has run once; the static helpers that call this
     * depend on that order.
     */
    public static CommonMgr getInstance(){
        return instance;
    }

    public Activity getActivity(){
        return activity;
    }

      /**
     * 统一调用接口
     *
     * @param key1
     * @param key2
     * @return 是否为已知的 key1
     * '{key1 : "checkUpdate"}'
     * '{key1 : "showUpdate"}'
     */
    public Boolean commonCall(String key1, String key2, int state) {

        // Each known key is posted the same way and handled by handleMsg on the handler's thread.
        // The return value tells only whether key1 is one of the listed words, not that an action
        // ran.
        Bundle data = new Bundle();
        data.putString("msgtype1", key1);
        data.putString("msgtype2", key2);
        Message message = new Message();
        message.setData(data);
        logInfo("commonCall  key1  "+ key1 + "    key2     "+ key2);
        // String.matches must match the whole string, and the listed keys hold no regex
        // characters, so this acts as an exact comparison: "quit " or "Quit" returns false.
        if (key1.matches("initload")) {
            handler.sendMessageDelayed(message, 50);
        } else if (key1.matches("showb")) {
                handler.sendMessageDelayed(message, 50);
        } else if (key1.matches("hideb")) {
                handler.sendMessageDelayed(message, 50);
        } else if (key1.matches("showf")) {
                handler.sendMessageDelayed(message, 50);
        } else if (key1.matches("showSplashAd")) {
                handler.sendMessageDelayed(message, 50);
        }else if (key1.matches("openapp")) {
            handler.sendMessageDelayed(message, 50);
        }else if (key1.matches("quit")) {
            handler.sendMessageDelayed(message, 50);
        }else if (key1.matches("checkUpdate")) {
            handler.sendMessageDelayed(message, 50);
        }else if (key1.matches("showUpdate")) {
            handler.sendMessageDelayed(message, 50);
        }else if (key1.matches("checkFeedBack")) {
            handler.sendMessageDelayed(message, 50);
        }else if (key1.matches("showFeedBack")) {
            handler.sendMessageDelayed(message, 50);
        }else if (key1.matches("loadRewardVideo")) {
            handler.sendMessageDelayed(message, 50);
        }else if(key1.matches("showRewardVideo")){
            handler.sendMessageDelayed(message, 50);
        }
        else if (key1.matches("showPrivacyPolicy")) {
                handler.sendMessageDelayed(message, 50);
        } else if (key1.matches("hidePrivacyPolicy")) {
                handler.sendMessageDelayed(message, 50);
        }  else if (key1.matches("showPrivacyPolicyView")) {
            handler.sendMessageDelayed(message, 50);
        }
        else if (key1.matches("showfbad")) {
                handler.sendMessageDelayed(message, 50);
        }  else if (key1.matches("hidefbad")) {
                handler.sendMessageDelayed(message, 50);
        }
        else{
            // Unknown keys post nothing.
            return false;
        }
        return true;
    }


    private void handleMsg(Message m) {
        Bundle bundle = m.getData();
        String msgtype1 = bundle.getString("msgtype1");
        String msgtype2 = bundle.getString("msgtype2");
        if (msgtype1.matches("quit")) {
            quitAlert();
            return;
        }
        if (msgtype1.matches("showPrivacyPolicy")) {
            // msgtype2 must be a decimal integer string; anything else makes Integer.parseInt
            // throw NumberFormatException on the handler's thread.
            AppPrivacyPolicy.showPrivacyPolicyButton(activity,Integer.parseInt(msgtype2));
        }else if (msgtype1.matches("showPrivacyPolicyView")) {
            AppPrivacyPolicy.showPrivacyPolicyView(activity);
        } else if (msgtype1.matches("hidePrivacyPolicy")) {
            //不做处理
        } else if (msgtype1.matches("showb")) {
            AppPrivacyPolicy.hidePrivacyPolicyButton();
        } else if (msgtype1.matches("hideb")) {
            AppPrivacyPolicy.showPrivacyPolicyButton(activity);
        }else if (msgtype1.matches("quit")) {
            quitAlert();
            return;
        }
        // Everything below is gated by the date flag fixed at creation, while the commands above
        // run regardless.
        if(!dateFlag){
            return;
        }

        if (msgtype1.matches("initload")) {
            initload();
        }  else if (msgtype1.matches("openapp")) {
            // msgtype2 carries the target package name passed in as commonCall's key2.
            openApp(msgtype1,msgtype2);
        } else if (msgtype1.matches("checkUpdate")) {
            AppUpdate.getInstance().checkUpdate();
        } else if (msgtype1.matches("showUpdate")) {
            AppUpdate.getInstance().showUpdate();
        } else if (msgtype1.matches("checkFeedBack")) {
            AppFeedBack.getInstance().checkFeedBack();
        } else if (msgtype1.matches("showFeedBack")) {
            AppFeedBack.getInstance().showFeedBack();
        }
    }

    /**
     * Queues the update and feedback checks through commonCall, so each runs 50 ms later on the
     * handler and still passes the date gate in handleMsg.
     */
    private void initload(){
        /* app update feedback */
        getInstance().commonCall("checkUpdate","",0);
        getInstance().commonCall("checkFeedBack","",0);
    }


    private void delaySendMsg(String message, double delay) {
        int code = message.hashCode();
        Bundle data = new Bundle();
        data.putString("msgtype1", message);
        data.putString("msgtype2", "");
        Message msg = new Message();
        msg.what = code;
        msg.setData(data);
        removeMessages(message);
        handler.sendMessageDelayed(msg, (long) delay * 1000);
    }


    private void removeMessages(String message) {
        int code = message.hashCode();
        handler.removeMessages(code);
    }

    public static void logInfo(String content) {
      System.out.println("loginfo    "+content);
    }

    /**
     * 判断应用是网络状态
     *
     * @param context
     * @return
     */
    public static boolean isConnectInternet(Context context) {
        ConnectivityManager conManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = conManager.getActiveNetworkInfo();        //获取网络连接的信息
        // With no active network the result is false; otherwise it is NetworkInfo.isAvailable.
        if (networkInfo != null) {
            return networkInfo.isAvailable();
        }
        return false;
    }

    /**
     * 锁屏状态
     *
     * @param context
     * @return false 非锁屏状态 true 锁屏状态
     */
    public static boolean isScreenLocked(Context context) {

            KeyguardManager mKeyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            return mKeyguardManager.inKeyguardRestrictedInputMode();

    }

    public static boolean isScreenLandScape() {
        // Reads the activity held by the singleton, so getInstance(Activity) must have run first,
        // or this throws NullPointerException.
        Activity act = getInstance().getActivity();
        return act.getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE;
    }


    public  void openApp(String key1, String key2) {
        /**
         * key2 : 应用的包名
         */
        if (key2.matches(activity.getPackageName())){
            Toast.makeText(activity, "亲，您正在打开该应用呢。", Toast.LENGTH_SHORT).show();
        } else {

            PackageManager packageManager = null;
            PackageInfo info = null;
            try {
                packageManager = activity.getPackageManager();
                // A package that is not installed leaves info null, and that case falls through to
                // the store link below.
                info = packageManager.getPackageInfo(key2, PackageManager.GET_ACTIVITIES);
            } catch (PackageManager.NameNotFoundException e) {
            }
            if (info == null) {
                // Opens the store details page for that package through the market scheme; if no
                // app handles it, startActivity throws ActivityNotFoundException, which nothing
                // here catches.
                String uri = "market://details?id=" + key2;
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(uri));
                activity.startActivity(intent);
            } else {
                // An installed app is started through its launcher intent.
                Intent intent = packageManager.getLaunchIntentForPackage(key2);
                activity.startActivity(intent);
            }
        }
    }

    /**
     * open this app's page in the app store
     */
    public void openMarket() {
        try {
            String appPkg = getInstance().getActivity().getPackageName();
            Uri uri = Uri.parse("market://details?id=" + appPkg);
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK starts the store page as its own task. Any failure, such as no app for the
            // market scheme, is printed and swallowed.
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getInstance().getActivity().startActivity(goToMarket);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 版本号
     * @return
     */
    public int getVersionCode() {
        Context context = getInstance().getActivity();
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packInfo;
        // Stays 0 when the lookup fails, so callers see 0 for an unknown version.
        int versionCode = 0;
        try {
            String packageName = context.getPackageName();
            packInfo = packageManager.getPackageInfo(packageName, 0);
            versionCode = packInfo.versionCode;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }


    /**
     * Cached builder for the quit prompt; each quitAlert call still creates and shows a new dialog
     * from it.
     */
    private AlertDialog.Builder quitAlert = null;


    //退出确认框
    public void quitAlert() {
        // The builder is built once per held activity, so the dialog's language follows the locale
        // of the first call on it.
        if (quitAlert == null) {
            quitAlert = new AlertDialog.Builder(activity);
            Configuration config = activity.getResources().getConfiguration();
            String sysLocale = config.locale.getLanguage();
            // switch locale
            String message = "Are you sure you want to quit?";
            String strConfirm = "Yes";
            String strCancel = "No";
            // check locale
            if (sysLocale.equals("zh")) {
                message = "你确定要退出吗？";
                strConfirm = "是";
                strCancel = "否";
            }
            quitAlert.setMessage(message);
            quitAlert.setPositiveButton(strConfirm, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // Confirming ends the whole process at once without finishing any activity.
                    System.exit(0);
                }
            });
            quitAlert.setNegativeButton(strCancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
        }
        quitAlert.create().show();
    }

    //3秒后进入到游戏里
    public static void initSplashBg(Activity activityMain,Class nextClass){

        // The signature dialog is not modal in code flow, so the layout below is still built and
        // the splash flow still starts after it is shown.
        validateSignature(activityMain);


        // Builds a full-screen root with a background, a bottom bar holding a centred logo, and a
        // top area filling the space above that bar, which holds a scaled centre image and serves
        // as the ad container.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        RelativeLayout mainLayout = new RelativeLayout(activityMain);
        mainLayout.setLayoutParams(params);
        mainLayout.setBackgroundResource(R.drawable.blue_splash1);
        activityMain.setContentView(mainLayout);

        RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        RelativeLayout layoutBottom = new RelativeLayout(activityMain);
        layoutBottom.setLayoutParams(bottomParams);
        layoutBottom.setBackgroundResource(R.drawable.blue_splash4);
        mainLayout.addView(layoutBottom, 0);

        RelativeLayout.LayoutParams bottomCenterParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomCenterParams.addRule(RelativeLayout.CENTER_VERTICAL);
        bottomCenterParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        ImageView imageView = new ImageView(activityMain);
        imageView.setImageResource(R.drawable.blue_splash3);
        imageView.setLayoutParams(bottomCenterParams);
        layoutBottom.addView(imageView);



        RelativeLayout.LayoutParams fillParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        // layoutBottom gets a generated id so that this ABOVE rule ties to it.
        layoutBottom.setId(View.generateViewId());
        fillParams.addRule(RelativeLayout.ABOVE, layoutBottom.getId());  //底部布局的上方
        RelativeLayout layoutTop = new RelativeLayout(activityMain);
        layoutTop.setLayoutParams(fillParams);
        // A fixed id, apart from the bottom bar's generated id, lets this container be found with
        // findViewById(10087).
        int adID = 10087;//开屏广告容器的id
        layoutTop.setId(adID);

        mainLayout.addView(layoutTop, 1);
        RelativeLayout.LayoutParams centerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        centerParams.addRule(RelativeLayout.CENTER_VERTICAL);
        centerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        ImageView imageCenter = new ImageView(activityMain);
        // Scaling is a draw-time transform, so layout still reserves the image's unscaled size.
        imageCenter.setScaleX(0.7f);
        imageCenter.setScaleY(0.7f);
        imageCenter.setImageResource(R.drawable.blue_splash2);
        imageCenter.setLayoutParams(centerParams);

        layoutTop.addView(imageCenter);


        // Stored statically so the delayed transition can read the target class later from the
        // timer thread.
        splashNextClass = nextClass;
        splashAdLayout = layoutTop;
        // getInstance(activityMain) creates the singleton on this activity if it does not exist
        // yet; when checkShowTips is true, no splash request is made here.
        if (!AppPrivacyPolicy.checkShowTips(activityMain)) {
            getInstance(activityMain).requestSplash(activityMain);//开启闪屏广告
        }

    }
    public void requestSplash(Activity activity){
        System.out.println("public void requestSplash");
        // Before the fixed date, the splash ad is skipped and the next activity starts after
        // CommonConstants.delaySec seconds; after that date, the activity's own splash method is
        // called instead.
        if(!isExpireDate()){
            getInstance().moveToNextDelay();//3秒后调用
        }else{
            callShowSplash(activity);
        }
    }
    public void callShowSplash(Activity activity){
        try{
            // Looks up a public no-argument method named exactly showSpalsh on the activity's
            // runtime class; if it is missing or throws, the error is only printed and no
            // transition is scheduled here.
            activity.getClass().getMethod("showSpalsh").invoke(activity);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //移动至下一个视图
    private Timer nextTimer = null;
    public void moveToNextDelay() {
        moveToNextDelay(CommonConstants.delaySec);
    }

    public void moveToNextDelay(int time) {
        // Each call makes a new Timer whose thread runs the task once; the timer already stored in
        // nextTimer is not cancelled.
        nextTimer = new Timer();
        nextTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Uses the singleton's held activity, not the one given to requestSplash, together
                // with the class stored by initSplashBg.
                getInstance().moveToNext(CommonMgr.this.activity, splashNextClass);
            }
        }, time * 1000);
    }
    public void moveToNext(Activity activity, Class<Activity> nextClass) {
        System.out.println("move to next");
        // Starts the next activity and then finishes the current one, so Back does not return to
        // the splash.
        Intent intent = new Intent(activity, nextClass);
        activity.startActivity(intent);
        activity.finish();
    }




    public static void appStatusOnResume(Activity activityMain){
    }

    public static void appStatusOnPause(Activity activityMain){
    }

    //当前公司标记
    public static  String getCompanyTag(Context context){
    //获得当前包名
    String packageName = context.getPackageName();
    // Defaults to blue, and only a package name containing one of the two fragments changes it;
    // the checks run in order, so a name containing both fragments gets baby.
    String tag = "";
        tag = "blue";
        if(packageName.contains("com.babywhere")){
        tag = "baby";
    }
        else if(packageName.contains("cc.flydemo")){
        tag = "demo";
    }
    return tag;
}
    //获取邮箱
    public static String getCompanyEmail(Context context){
        // Maps the tag to a support address; because getCompanyTag yields only these three tags,
        // the empty default is not reached through it.
        String tag = getCompanyTag(context);
        String ret = "";
        if(tag.contains("baby")){
            ret = "support@company-a.example";
        }
        else
        {
            if(tag.contains("blue"))
                ret ="support@company-b.example";
            else {
                if(tag.contains("demo"))
                    ret ="support@company-c.example";
            }
        }
        return ret;

    }
    public static String getCompanyUserUrl(Context context){
        // Picks the user-agreement page bundled in the APK assets for the tag, using the same tag
        // chain as the other lookups.
        String tag = getCompanyTag(context);
        String ret = "";

        if(tag.contains("baby")){
            ret ="file:///android_asset/user_cn_baby.html";
        }
        else
        {
            if(tag.contains("blue"))
                ret ="file:///android_asset/user_cn_blue.html";
            else {
                if(tag.contains("demo"))
                    ret ="file:///android_asset/user_cn_demo.html";
            }
        }


        return ret;

    }

    public static String getCompanyPolicyUrl(Context context){
        // Picks the privacy-policy page bundled in the APK assets for the tag.
        String tag = getCompanyTag(context);
        String ret = "";
        if(tag.contains("baby")){
            ret ="file:///android_asset/policy_cn_baby.html";
        }
        else
        {
            if(tag.contains("blue"))
                ret ="file:///android_asset/policy_cn_blue.html";
            else {
                if(tag.contains("demo"))
                    ret ="file:///android_asset/policy_cn_demo.html";
            }
        }
        return ret;

    }

    public static String filterMutiple(String value){
        String ret = value;
        // Strips the fixed suffix only when value ends with it, but replaceAll treats the suffix
        // as a regex, so each dot matches any character and every match in the string is removed,
        // not only the trailing one.
        if(value.endsWith(".nearme.gamecenter"))
        {
            ret = value.replaceAll(".nearme.gamecenter","");
        }
        return  ret;
    }

    public static void appStatusOnKeyDown(int keyCode, KeyEvent event){
    }

    public static boolean onSplashKeyDown(Activity activity,int keyCode, KeyEvent event) {
        // Back and Home are always reported as handled, even when the tips are not showing and
        // nothing else happens.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            boolean isShow = AppPrivacyPolicy.isShowTips(activity);
            // A press counts toward the double-press exit only while the privacy tips are shown.
            if (true == isShow) {
                if (isExit == false) {
                    isExit = true; // 准备退出
                    Toast.makeText(activity.getApplicationContext(), "再按一次退出", Toast.LENGTH_SHORT).show();
                    TimerTask task = new TimerTask() {
                        @Override
                        public void run() {
                            isExit = false; // 取消退出
                        }
                    };
                    // Example: a press at 0 ms shows the toast, a press at 1500 ms finishes and
                    // exits, and a press at 2500 ms starts over with the toast.
                    new Timer().schedule(task, 2000); // 如果2秒钟内没有再次按下，则取消退出状态
                } else {
                    activity.finish();
                    System.exit(0);
                }
            }
            return true;
        }
        // Every other key is not consumed here, so the system handles it.
        return false;//key code
    }

    public static void appStatusToast(){
    }

    public static boolean isPrivacyPolicyShow(Activity activity){

        return AppPrivacyPolicy.isShowTips(activity);
    }

    public static void validateSignature(Context context){
        // A build that fails the check gets a non-cancellable dialog whose only button exits the
        // process; a debuggable build always passes inside validateSha2.
        boolean is_valid  = validateSha2(context);
            if (!is_valid) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setCancelable(false);
                builder.setMessage("您好，该App版本为盗版版本，为了保护您的权益，请您到正规商店重新下载我们的产品，谢谢。");
                builder.setPositiveButton("好的", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        System.exit(0);
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
        }

    }

    //通过SHA1验证签名是否一致
    public static boolean validateSha1(Context context) {

        // Hashes the raw bytes of the first signing signature with SHA-1, formats them as
        // upper-case hex pairs joined by colons, and compares the result with getCorrectSign; any
        // exception gives false.
        boolean is_valid =  false;
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signs = pi.signatures;
            // Only the first signature is checked; any further signers are ignored.
            Signature sign = signs[0];

            //计算当前的 sha1
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] publicKey = md.digest(sign.toByteArray());
            StringBuilder hexString = new StringBuilder();
            for (int i = 0; i < publicKey.length; i++) {

                String appendString = Integer.toHexString(0xFF & publicKey[i]).toUpperCase(Locale.US);
                // Pads single-digit values, so 0x0A becomes 0A rather than A.
                if (appendString.length() == 1) hexString.append("0");
                hexString.append(appendString);
                if (i != publicKey.length - 1) hexString.append(":");

            }
            String base_sign = getCorrectSign(context);
            if (!base_sign.equals(hexString.toString())) return false;
                is_valid = true;

        } catch (Exception e) {
            return false;
        }
        return is_valid;
    }

    //通过证书的SHA1验证签名是否一致，可调试包直接通过
    public  static boolean validateSha2(Context context) {
        // Any build with the debuggable flag skips the check and passes.
        if(0 != (context.getApplicationInfo().flags &ApplicationInfo.FLAG_DEBUGGABLE)) {
            return  true;
        }

        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        PackageInfo packageInfo = null;
        try {
            // Each failure below is only printed; a null left by one step makes the next step
            // throw NullPointerException out of this method.
            packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Signature[] signatures = packageInfo.signatures;
        byte[] cert = signatures[0].toByteArray();
        InputStream input = new ByteArrayInputStream(cert);
        CertificateFactory cf = null;
        try {
            cf = CertificateFactory.getInstance("X509");
        } catch (Exception e) {
            e.printStackTrace();
        }
        X509Certificate c = null;
        try {
            c = (X509Certificate) cf.generateCertificate(input);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String hexString = null;
        try {
            MessageDigest md = MessageDigest.getInstance("SHA1");
            // Hashes the DER encoding of the parsed X.509 certificate, giving a fingerprint in the
            // same colon format as validateSha1.
            byte[] publicKey = md.digest(c.getEncoded());
            hexString = byte2HexFormatted(publicKey);
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        } catch (CertificateEncodingException e) {
            e.printStackTrace();
        }

        //获得的签名与正确签名比对
        if (getCorrectSign(context).trim().equals(hexString.trim())) {
            System.out.println("sinature correct  ");
            return true;
        }
        System.out.println("sinature wrong  ");
        return false;
    }



    /**
     * Turns bytes into upper-case hex pairs joined by colons; for example, bytes 0x0A and 0xF3
     * give "0A:F3".
     */
    private static String byte2HexFormatted(byte[] arr) {
        StringBuilder str = new StringBuilder(arr.length * 2);
        for (int i = 0; i < arr.length; i++) {
            // Integer.toHexString sign-extends negative bytes, so (byte)0xF3 gives "fffffff3"; the
            // next lines keep only the last two digits and pad a single digit such as "5" to "05".
            String h = Integer.toHexString(arr[i]);
            int l = h.length();
            if (l == 1) h = "0" + h;
            if (l > 2) h = h.substring(l - 2, l);
            str.append(h.toUpperCase());
            if (i < (arr.length - 1)) str.append(':');
        }
        return str.toString();
    }

    //正确的签名
    public static String getCorrectSign(Context context){
        // Expected certificate fingerprint for each tag, in the colon format that both validators
        // produce; the tag checks use full regex matching, which for these plain words is exact
        // equality.
        String sign = "";
        String tag = getCompanyTag(context);
        if(tag.matches("baby")){
            sign = "DA:0A:74:9D:C6:1D:A5:D0:63:DD:7B:AD:E6:B0:D2:06:82:32:69:CF";
        }else if(tag.matches("blue")){
            sign = "46:78:9E:C1:E9:7A:83:7C:E5:E1:31:04:79:B7:CB:AC:40:7A:CA:A9";
        }else if(tag.matches("demo")) {
            sign = "41:07:B9:84:7D:46:09:5C:D4:0B:C2:14:4E:F5:B1:39:9F:8A:83:EB";
        }
        return sign;
    }


    public static String getImei(Context context){
        String ret = "";
        // The device id is read only when READ_PHONE_STATE is already granted; otherwise the
        // result stays empty and no permission is requested.
        if(PackageManager.PERMISSION_GRANTED == ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)){
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            ret=  telephonyManager.getDeviceId();
        }
        return ret;
    }

    public static boolean isDeviceForeign(){
        return false;
    }


    //获取应用的名称
    public static String appName(Context context){

        try{
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),0);
            // labelRes is 0 when the label is a literal string rather than a resource; getString
            // then throws, and the exception is caught so the empty result is returned.
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    public static String  getMetaData(Context context,String data){
        String ret = "";

        String pkgName = context.getPackageName();
        // The context's runtime class name is used as the activity component, so only a context
        // that is itself a declared activity finds activity-level meta-data; any other context
        // throws NameNotFoundException, which is printed, and ret stays empty.
        String activityPath = context.getClass().getName();
        //多维度判断
        PackageManager packageManager = context.getPackageManager();
        try {
            //GET_META_DATA
            ActivityInfo activityInfo = packageManager.getActivityInfo(new ComponentName(pkgName,activityPath),PackageManager.GET_META_DATA);
            Bundle  metaData=activityInfo.metaData;

            if(null!=metaData && null!=metaData.get(data)){
                // get returns the stored object, so numbers and booleans come back in their
                // toString form.
                ret = metaData.get(data).toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        try {
            // Application meta-data is read second, so its value overrides the activity's. An
            // activity without the key is skipped; a key missing from the application's Bundle
            // makes toString throw, and that error is caught and the earlier result is kept.
            ApplicationInfo applicationInfo=packageManager.getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
            Bundle  metaData=applicationInfo.metaData;
            if(null!=metaData){
                ret = metaData.get(data).toString();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return  ret;
    }

    public  static void setChannelName(String channelName){
        // Writes a shared static field, so the last call sets the channel for the whole process.
        CommonConstants.channelName = channelName;
    }


    public static void appStatusOnDestroy(Activity activity){
    }

}
