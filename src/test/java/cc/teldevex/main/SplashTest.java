/*
 * Robolectric tests of the launcher's flow from the first start to the game. They cover the
 * privacy tips and a dialog on launch, agreeing to the tips, the splash ad chosen from the saved
 * ad config, and the switch to AppActivity. A config is written into CommonDataBase after launch
 * and before agreeing, so it is in place when the splash starts. The type and key4 of that ration
 * pick the case under test. Every test first resets the singletons, so AdConfig and AdRegistry are
 * built afresh.
 */
package cc.teldevex.main;

import static cc.teldevex.main.AppLauncher.idle;
import static cc.teldevex.main.AppLauncher.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.widget.TextView;

import org.cocos2dx.lib.common.filter.CommonDataBase;
import org.cocos2dx.lib.common.filter.CommonMgr;
import org.cocos2dx.lib.common.filter.PolicyActivity;
import org.cocos2dx.lib.commonfilter.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Before
    public void setUp() throws Exception {
        AppLauncher.newProcess();
    }

    @Test
    public void agreeingRunsTheOppoSplashThenOpensTheGame() throws Exception {
        ActivityController<SplashActivity> splash = launch();
        assertTrue(splash.get().findViewById(10087).isShown());
        assertTrue(AppLauncher.screenText(splash.get()).contains("《隐私政策》和《用户协议》"));
        assertTrue(AppLauncher.screenText(splash.get()).contains("--- dialog ---\n您好，该App版本为盗版版本"));
        splash.get().findViewById(R.id.agree_btn).performClick();
        // Once clicked, the agree text is gone from the screen and the stored privacy record has
        // showed set to 0.
        assertFalse(AppLauncher.screenText(splash.get()).contains("同意"));
        assertEquals(0, CommonDataBase.getInstance(splash.get()).getLocalPrivacyPolicy().getShowed());
        // With no saved config, AdConfig falls back to the single type-101 ration built from the
        // manifest ids, and its splash shows within 100 ms.
        idle(100);
        assertTrue(AppLauncher.screenText(splash.get()).contains("OPPO 开屏广告"));
        // The game must not start while the splash is still showing.
        assertEquals(null, shadowOf(splash.get()).getNextStartedActivity());
        // A further 3000 ms reaches the end of the splash; 100 + 3000 adds up to the 3100 ms that
        // openGame waits.
        idle(3000);
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void theTipsLinksOpenTheirPagesAndBackAsksForASecondPress() throws Exception {
        SplashActivity splash = launch().get();
        Spanned tips = (Spanned) ((TextView) splash.findViewById(R.id.bottom_tips)).getText();
        ClickableSpan[] links = tips.getSpans(0, tips.length(), ClickableSpan.class);
        // The links are expected in text order, the policy title first and then the user terms,
        // each sending its tag as the "tag" extra of PolicyActivity.
        String[] tags = {"policy", "user"};
        String[] titles = {"《隐私政策》", "《用户协议》"};
        for (int i = 0; i < 2; i++) {
            assertEquals(titles[i], tips.subSequence(tips.getSpanStart(links[i]), tips.getSpanEnd(links[i])).toString());
            links[i].onClick(splash.findViewById(R.id.bottom_tips));
            Intent page = shadowOf(splash).getNextStartedActivity();
            assertEquals(PolicyActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(tags[i], page.getStringExtra("tag"));
        }
        // Keys other than Back are not consumed; the first Back press is consumed, only shows a
        // toast and leaves the activity open.
        assertFalse(splash.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void splashMetaDataWithoutTheAdIdsLeavesThemToTheApplications() throws Exception {
        // Every activity's meta-data is replaced with an unrelated bundle, so the splash activity
        // has no ad ids; the channel and the splash still come through, which shows that they are
        // read from the application's meta-data.
        Bundle other = new Bundle();
        other.putString("note", "splash");
        for (ActivityInfo activity : shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("cc.teldevex.animals").activities) {
            activity.metaData = other;
        }
        ActivityController<SplashActivity> splash = launch();
        assertEquals("oppo", CommonMgr.getMetaData(splash.get(), "UMENG_CHANNEL"));
        splash.get().findViewById(R.id.agree_btn).performClick();
        idle(100);
        assertTrue(AppLauncher.screenText(splash.get()).contains("OPPO 开屏广告"));
    }

    @Test
    public void aSavedCsjRationRunsTheCsjSplash() throws Exception {
        // A type 62 ration with key4 "c4" makes the splash show that slot through the type 62
        // adapter; the game then opens after 3000 ms, just as it does for type 101.
        ActivityController<SplashActivity> splash = agreeWithConfig("[{\"type\":62,\"key1\":\"c1\",\"key4\":\"c4\"}]");
        idle(100);
        assertTrue(AppLauncher.screenText(splash.get()).contains("穿山甲 开屏广告 c4"));
        idle(3000);
        assertEquals(AppActivity.class.getName(),
                shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void aFailingSplashOpensTheGameAfterTwoSeconds() throws Exception {
        // An empty key4 makes the ad fail, so the game must open through the fallback delay
        // instead.
        assertGameOpensAfterTwoSeconds("{\"type\":101,\"key1\":\"1\",\"key4\":\"\"}");
    }

    @Test
    public void aSplashTurnedOffOpensTheGameAfterTwoSeconds() throws Exception {
        // A key4 of "false" turns the splash off for this ration.
        assertGameOpensAfterTwoSeconds("{\"type\":101,\"key1\":\"1\",\"key4\":\"false\"}");
    }

    @Test
    public void aNetworkWithoutAdapterOpensTheGameAfterTwoSeconds() throws Exception {
        // Type 99 has no splash class in AdRegistry, so the lookup returns null.
        assertGameOpensAfterTwoSeconds("{\"type\":99,\"key1\":\"1\",\"key4\":\"9\"}");
    }

    /**
     * These paths switch after a delay measured in real time, not by the idle looper, so the
     * helper polls with sleeps; more than 1500 ms leaves room for timing but still tells a
     * two-second delay from an immediate switch.
     */
    private static void assertGameOpensAfterTwoSeconds(String ration) throws Exception {
        ActivityController<SplashActivity> splash = agreeWithConfig("[" + ration + "]");
        idle(100);
        long start = System.currentTimeMillis();
        Intent next = AppLauncher.awaitNextStarted(splash.get());
        assertTrue(System.currentTimeMillis() - start > 1500);
        assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
    }

    private static ActivityController<SplashActivity> agreeWithConfig(String adConfig) throws Exception {
        ActivityController<SplashActivity> splash = launch();
        // Saved after launch but before the click, so the config is what AdConfig reads once
        // agreeing starts the splash.
        CommonDataBase.getInstance(splash.get()).saveLocalConfig(adConfig);
        splash.get().findViewById(R.id.agree_btn).performClick();
        return splash;
    }
}
