/*
 * Robolectric tests of the screens and helpers the game reaches: the update check, the feedback
 * prompt, the privacy overlay, the settings, policy and feedback pages, the permission tips, and
 * the static helpers of CommonMgr. Each test starts with fresh singletons and an opened game. The
 * update tests send HTTPS through a local server by setting proxy system properties and swapping
 * the default SSL socket factory. tearDown undoes both only when such a server was started.
 */
package org.cocos2dx.lib.common.filter;

import static cc.teldevex.main.AppLauncher.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.teldevex.main.AppActivity;
import cc.teldevex.main.AppLauncher;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.cocos2dx.lib.commonfilter.R;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import updateserver.UpdateServer;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private Activity game;
    /**
     * Set only by checkUpdate; tearDown uses it to decide whether there is proxy and trust state
     * to undo.
     */
    private UpdateServer updateServer;
    /**
     * The default SSL socket factory as it was before checkUpdate replaced it, so that tearDown
     * can put it back.
     */
    private SSLSocketFactory systemTrust;

    @Before
    public void setUp() throws Exception {
        AppLauncher.newProcess();
        game = AppLauncher.openGame().get();
    }

    @After
    public void tearDown() throws Exception {
        // The proxy properties and the socket factory are JVM-wide, so leaving them in place would
        // send later tests' HTTPS calls to a server that has been stopped.
        if (updateServer != null) {
            updateServer.stop();
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
            HttpsURLConnection.setDefaultSSLSocketFactory(systemTrust);
        }
    }

    /**
     * Runs pending main-looper work first, so that a startActivity posted by a click has been
     * recorded.
     */
    private static Intent started(Activity activity) {
        idle(0);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Runs checkUpdate against the update server stand-in; the update dialog that shows, or null. */
    private AlertDialog checkUpdate(String versions) throws Exception {
        // The properties text is keyed by package name (vcode, contentN, url) and goes into a temp
        // file the server answers from; the port it listens on is read back through port().
        File file = File.createTempFile("versions", ".properties");
        Files.write(file.toPath(), versions.getBytes(StandardCharsets.UTF_8));
        updateServer = UpdateServer.start(0, file);
        // With these properties HttpsURLConnection connects through the local server whatever the
        // host, and the server's client context gives a socket factory whose TLS handshake with it
        // succeeds.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(updateServer.port()));
        systemTrust = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(updateServer.clientContext().getSocketFactory());
        // The latest dialog before the call is the baseline; any other latest dialog afterwards is
        // taken to be the update prompt.
        Dialog before = ShadowDialog.getLatestDialog();
        AppActivity.commonCall("checkUpdate", "", 0);
        // The result arrives in real time, so each round sleeps and then drains the looper, for up
        // to 30 rounds of 100 ms (about three seconds), before the method answers null.
        for (int i = 0; i < 30 && ShadowDialog.getLatestDialog() == before; i++) {
            Thread.sleep(100);
            idle(100);
        }
        return ShadowDialog.getLatestDialog() == before ? null : (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void aNewerVersionShowsTheUpdateDialogWhoseButtonsOpenTheUrlAndTheMarket() throws Exception {
        // vcode 302 is above the version code 301 asserted in the device test, so the prompt lists
        // content1 and content2 as numbered notes.
        AlertDialog update = checkUpdate("cc.teldevex.animals.vcode=302\ncc.teldevex.animals.content1=新关卡\n"
                + "cc.teldevex.animals.content2=修复问题\ncc.teldevex.animals.url=https://downloads.example/animals.apk\n");
        assertTrue(AppLauncher.screenText(game).contains("发现新版本软件，是否现在更新？\n\n更新说明： \n1.新关卡\n2.修复问题"));
        update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("https://downloads.example/animals.apk", started(game).getDataString());
        // showUpdate reopens the prompt, and its negative button opens this package's market page.
        AppActivity.commonCall("showUpdate", "", 0);
        idle(100);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals("market://details?id=cc.teldevex.animals", started(game).getDataString());
    }

    @Test
    public void theSameVersionShowsNoUpdateDialog() throws Exception {
        // A vcode equal to the app's 301 is not newer, so no new dialog appears within the wait.
        assertEquals(null, checkUpdate("cc.teldevex.animals.vcode=301\n"));
    }

    @Test
    public void anUpdateWithoutNotesSaysItImprovesTheGame() throws Exception {
        // With no content keys for this package, one default note is shown; the other app's vcode
        // line has no effect.
        checkUpdate("cc.teldevex.animals.vcode=302\nother.app.vcode=1\n");
        assertTrue(AppLauncher.screenText(game).contains("更新说明： \n1.优化游戏体验。\n"));
    }

    @Test
    public void theFeedbackDialogShowsOnTheFifthOpenAndItsOkOpensTheMarket() {
        Dialog before = ShadowDialog.getLatestDialog();
        // The first four checks show no dialog; only the fifth call in this fresh process shows
        // the feedback prompt.
        for (int i = 0; i < 4; i++) {
            AppActivity.commonCall("checkFeedBack", "", 0);
            idle(200);
        }
        assertSame(before, ShadowDialog.getLatestDialog());
        AppActivity.commonCall("checkFeedBack", "", 0);
        idle(200);
        AlertDialog feedback = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(AppLauncher.screenText(game).contains("你能给我们一些建议么？"));
        feedback.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("market://details?id=cc.teldevex.animals", started(game).getDataString());
    }

    @Test
    public void thePrivacyOverlaysHomeButtonOpensTheSettingsAndThePolicyViewThePolicy() {
        AppActivity.commonCall("showPrivacyPolicy", "-16777216", 0);
        idle(100);
        View home = game.findViewById(R.id.home_btn);
        assertTrue(home.isShown());
        home.performClick();
        assertEquals(SettingActivity.class.getName(), started(game).getComponent().getClassName());
        AppActivity.commonCall("hidePrivacyPolicy", "", 0);
        idle(100);
        assertTrue(home.isShown());
        // showPrivacyPolicyView opens PolicyActivity with tag "policy".
        AppActivity.commonCall("showPrivacyPolicyView", "", 0);
        idle(100);
        Intent policy = started(game);
        assertEquals(PolicyActivity.class.getName(), policy.getComponent().getClassName());
        assertEquals("policy", policy.getStringExtra("tag"));
    }

    @Test
    public void theSettingRowsOpenTheUserTermsThePolicyAndTheFeedback() {
        SettingActivity setting = Robolectric.setupActivity(SettingActivity.class);
        assertTrue(AppLauncher.screenText(setting).contains("用户协议\n隐私政策\n用户反馈\n"));
        int[] rows = {R.id.user_layout, R.id.policy_layout, R.id.feedback_layout};
        // The feedback row opens FeedbackActivity with no tag extra, so null is expected for it.
        String[] tags = {"user", "policy", null};
        for (int i = 0; i < rows.length; i++) {
            setting.findViewById(rows[i]).performClick();
            Intent next = started(setting);
            assertEquals(i < 2 ? PolicyActivity.class.getName() : FeedbackActivity.class.getName(),
                    next.getComponent().getClassName());
            assertEquals(tags[i], next.getStringExtra("tag"));
        }
    }

    @Test
    public void thePolicyPageLoadsTheAssetOfItsTagAndBackOrHomeFinishesIt() throws Exception {
        String[] tags = {"user", "policy"};
        // The policy URL carries the app name as a query, while the user URL has none.
        String[] urls = {"file:///android_asset/user_cn_blue.html", "file:///android_asset/policy_cn_blue.html?name=Animals"};
        for (int i = 0; i < 2; i++) {
            Intent intent = new Intent(game, PolicyActivity.class).putExtra("tag", tags[i]);
            PolicyActivity page = Robolectric.buildActivity(PolicyActivity.class, intent).setup().get();
            assertEquals(urls[i], shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
            // The regex removes everything up to the last slash and any query, which leaves the
            // asset file name; open throws if that asset does not exist.
            game.getAssets().open(urls[i].replaceAll(".*/|\\?.*", "")).close();
            // Back finishes the user page, and the action bar's home item finishes the policy
            // page.
            if (i == 0) {
                assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
            } else {
                assertTrue(page.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
            }
            assertTrue(page.isFinishing());
        }
    }

    @Test
    public void theFeedbackPageShowsTheMailAndOffersAMailChooserOrAToast() {
        FeedbackActivity feedback = Robolectric.setupActivity(FeedbackActivity.class);
        assertEquals("用户反馈", feedback.getActionBar().getTitle());
        assertTrue(((TextView) feedback.findViewById(R.id.text1)).getText().toString().contains("邮箱：feedback@mail.example"));
        feedback.findViewById(R.id.button).performClick();
        Intent chooser = started(feedback);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the mail intent, whose EXTRA_EMAIL array holds the same address as the
        // text above.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("feedback@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // checkActivities(true) makes startActivity fail when nothing resolves the intent, so the
        // second click takes the failure path that shows a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        feedback.findViewById(R.id.button).performClick();
        assertEquals("发送邮件失败，请手动发送邮件。", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thePermissionTipsListPhoneAndStorageAndAgreeingRequestsThem() {
        AppPrivacyPolicy.showPermissionTips(game);
        LinearLayout rows = game.findViewById(R.id.permission_layout);
        // Two rows, phone first and then storage, each of them expected to use its own drawable.
        assertEquals(2, rows.getChildCount());
        int[] icons = {R.drawable.phone, R.drawable.store};
        for (int i = 0; i < 2; i++) {
            ImageView logo = rows.getChildAt(i).findViewById(R.id.logo);
            assertEquals(icons[i], shadowOf(logo.getDrawable()).getCreatedFromResId());
        }
        assertTrue(AppLauncher.screenText(game).contains("电话权限\n用于确认您的身份，以方便我们能为您提供一致的服务。\n文件存储\n"));
        // The tips container sits two levels above the rows layout.
        View tips = (View) rows.getParent().getParent();
        // Agreeing hides the tips, stores showed as 0 and requests both permissions in row order.
        game.findViewById(R.id.agree_btn).performClick();
        assertEquals(View.GONE, tips.getVisibility());
        assertEquals(0, CommonDataBase.getInstance(game).getLocalPrivacyPolicy().getShowed());
        assertEquals("android.permission.READ_PHONE_STATE android.permission.WRITE_EXTERNAL_STORAGE",
                String.join(" ", shadowOf(game).getLastRequestedPermission().requestedPermissions));
    }

    @Test
    public void theCompanyHelpersGiveThisPackagesValues() {
        // This package's company tag is "blue", which picks the blue variants of the user and
        // policy asset pages.
        assertEquals("blue", CommonMgr.getCompanyTag(game));
        assertEquals("support@company-b.example", CommonMgr.getCompanyEmail(game));
        assertEquals("file:///android_asset/user_cn_blue.html", CommonMgr.getCompanyUserUrl(game));
        assertEquals("file:///android_asset/policy_cn_blue.html", CommonMgr.getCompanyPolicyUrl(game));
        assertEquals("46:78:9E:C1:E9:7A:83:7C:E5:E1:31:04:79:B7:CB:AC:40:7A:CA:A9", CommonMgr.getCorrectSign(game));
    }

    @Test
    public void theDeviceAndAppHelpersReadThisDeviceAndApp() {
        assertTrue(CommonMgr.isConnectInternet(game));
        assertFalse(CommonMgr.isScreenLocked(game));
        assertFalse(CommonMgr.isScreenLandScape());
        // The helper gives an empty string in this environment.
        assertEquals("", CommonMgr.getImei(game));
        assertEquals("Animals", CommonMgr.appName(game));
        assertEquals("oppo", CommonMgr.getMetaData(game, "UMENG_CHANNEL"));
        assertEquals(301, CommonMgr.getInstance().getVersionCode());
        CommonMgr.setChannelName("oppo");
        assertEquals("oppo", CommonConstants.channelName);
        // filterMutiple drops a trailing ".nearme.gamecenter" and leaves a name without it
        // unchanged.
        assertEquals("com.demo", CommonMgr.filterMutiple("com.demo.nearme.gamecenter"));
        assertEquals("com.demo", CommonMgr.filterMutiple("com.demo"));
        // True here, which matches the true answer to the isExpireDate command in GameTest.
        assertTrue(CommonMgr.isGameExpireDate());
    }
}
