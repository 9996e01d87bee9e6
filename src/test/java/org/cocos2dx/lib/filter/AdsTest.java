/*
 * Robolectric tests that drive the ad layer through commonCall commands and check what reaches the
 * screen. They cover banner placement, hiding, a failed ration handing over to the next one, and
 * interstitial preloading and retry. setUp gives each test a fresh process and an opened game that
 * has already received initload, so the open count and the first interstitial preload exist before
 * the test body runs. Ad configs are saved as JSON arrays of rations, and the SDK classes used
 * here fail any load whose slot id is empty, which is how BAD_OPPO forces the fallback to
 * GOOD_CSJ.
 */
package org.cocos2dx.lib.filter;

import static cc.teldevex.main.AppLauncher.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import cc.teldevex.main.AppActivity;
import cc.teldevex.main.AppLauncher;

import java.lang.reflect.Field;

import org.cocos2dx.lib.adapters.AdInstlAdapter;
import org.cocos2dx.lib.common.filter.CommonDataBase;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Banners show key2 and interstitials key3 (see the expected texts below), so with both of
     * those empty this ration's banner and interstitial loads both fail and the ration after it is
     * tried.
     */
    private static final String BAD_OPPO = "{\"type\":101,\"key1\":\"a\",\"key2\":\"\",\"key3\":\"\",\"key4\":\"s\"}";
    private static final String GOOD_CSJ = "{\"type\":62,\"key1\":\"c1\",\"key2\":\"c2\",\"key3\":\"c3\",\"key4\":\"c4\"}";

    private Activity game;

    @Before
    public void setUp() throws Exception {
        AppLauncher.newProcess();
        game = AppLauncher.openGame().get();
        command("initload", "");
    }

    private static void command(String command, String parameter) {
        AppActivity.commonCall(command, parameter, 0);
        // The SDK classes answer through posts to the main looper, so this idle lets those answers
        // arrive before the caller asserts.
        idle(100);
    }

    private static String bannerText() {
        // (?s) lets .* cross line breaks, and the lazy prefix keeps the first match: screen text
        // "... OPPO 广告 100001 ..." gives "OPPO 广告 100001". With no match, replaceAll returns the
        // whole screen text, which then fails the equality checks.
        return AppLauncher.screenText(FilterMgr.getInstance().getActivity()).replaceAll("(?s).*?((OPPO|穿山甲) 广告 \\w+).*", "$1");
    }

    private static AdInstlAdapter instlAdapter() throws ReflectiveOperationException {
        // Read by reflection so a test can keep the adapter that was preloaded and check its state
        // after a show.
        Field field = FilterMgr.class.getDeclaredField("instlAdapter");
        field.setAccessible(true);
        return (AdInstlAdapter) field.get(FilterMgr.getInstance());
    }

    private static void saveAdConfig(String rations) {
        // Wraps the comma-joined rations in brackets to form the JSON array that saveLocalConfig
        // is given here.
        CommonDataBase.getInstance(FilterMgr.getInstance().getActivity()).saveLocalConfig("[" + rations + "]");
    }

    @Test
    public void showbPutsTheBannerWhereItsPositionSaysAndHidesThePrivacyButton() {
        command("showPrivacyPolicy", "-16777216");
        String[] positions = {"top", "topleft", "topleaft", "topright", "bottom", "bottomleft", "bottomright", "middle"};
        // Parallel to positions: both top-left spellings expect TOP|LEFT, and middle expects the
        // same bottom-centre gravity as bottom.
        int[] gravities = {Gravity.TOP | Gravity.CENTER_HORIZONTAL, Gravity.TOP | Gravity.LEFT, Gravity.TOP | Gravity.LEFT,
                Gravity.TOP | Gravity.RIGHT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, Gravity.BOTTOM | Gravity.LEFT,
                Gravity.BOTTOM | Gravity.RIGHT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL};
        for (int i = 0; i < positions.length; i++) {
            command("showb", positions[i]);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) FilterMgr.getInstance().getBannerLayout().getLayoutParams();
            assertEquals(positions[i], gravities[i], params.gravity);
        }
        // Eight showb calls still leave one child, so repeated shows do not stack banners; the
        // text is the default ration's key2.
        assertEquals(1, FilterMgr.getInstance().getBannerLayout().getChildCount());
        assertEquals("OPPO 广告 100001", bannerText());
        // "设置" is the privacy button's text, and it must be gone while a banner shows.
        assertFalse(AppLauncher.screenText(game).contains("设置"));
    }

    @Test
    public void hidebHidesTheBannerShowsThePrivacyButtonAndCancelsARetry() {
        saveAdConfig(BAD_OPPO + "," + GOOD_CSJ);
        command("showb", "bottom");
        command("hideb", "");
        assertEquals(View.INVISIBLE, FilterMgr.getInstance().getBannerView().getVisibility());
        assertTrue(AppLauncher.screenText(game).contains("设置"));
        // Waits past the three-second retry that the failed BAD_OPPO banner schedules; if no CSJ
        // banner appears, hideb cancelled that retry.
        idle(4000);
        assertFalse(AppLauncher.screenText(game).contains("穿山甲 广告"));
    }

    @Test
    public void aFailedBannerIsReplacedByTheNextRationThreeSecondsLater() {
        saveAdConfig(BAD_OPPO + "," + GOOD_CSJ);
        command("showb", "top");
        // At 2.6 s after the request (100 ms from command plus 2500) nothing shows yet; by 3.6 s
        // the next ration, GOOD_CSJ, shows its key2.
        idle(2500);
        assertFalse(AppLauncher.screenText(game).contains("广告"));
        idle(1000);
        assertEquals("穿山甲 广告 c2", bannerText());
        assertEquals(1, FilterMgr.getInstance().getBannerLayout().getChildCount());
    }

    @Test
    public void aBannerTurnedOffShowsNone() {
        // A key2 of "false" makes showb add no banner at all, rather than one that fails.
        saveAdConfig("{\"type\":101,\"key1\":\"a\",\"key2\":\"false\"}");
        command("showb", "top");
        assertEquals(0, FilterMgr.getInstance().getBannerLayout().getChildCount());
    }

    @Test
    public void initloadCountsTheOpenAndPreloadsTheInterstitialThatShowfShowsThenLoadsTheNext() throws Exception {
        assertEquals(1, CommonDataBase.getInstance(game).getLocalFeedBack().getOpenTimes());
        Dialog signature = ShadowDialog.getLatestDialog();
        // Sent through AppActivity, not FilterMgr; the unchanged latest dialog afterwards shows
        // that this call put up no interstitial.
        AppActivity.commonCall("showf", "", 0);
        idle(3100);
        assertEquals(signature, ShadowDialog.getLatestDialog());
        AdInstlAdapter preloaded = instlAdapter();
        FilterMgr.getInstance().commonCall("showf", "", 0);
        idle(100);
        // The OPPO interstitial clears its loaded flag when shown, so false here means the
        // preloaded adapter is the one that was shown.
        assertFalse(preloaded.isInstlLoaded());
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        assertTrue(AppLauncher.screenText(game).contains("OPPO 插屏广告 100002"));
        first.dismiss();
        FilterMgr.getInstance().commonCall("showf", "", 0);
        idle(100);
        // A different dialog showing after the first was dismissed means a new interstitial was
        // loaded after the close.
        assertNotEquals(first, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aFailedInterstitialIsRetriedWithTheNextRation() {
        saveAdConfig(BAD_OPPO + "," + GOOD_CSJ);
        Dialog signature = ShadowDialog.getLatestDialog();
        idle(3100);
        FilterMgr.getInstance().commonCall("showf", "", 0);
        idle(100);
        // The preload failed on BAD_OPPO's empty key3, so nothing shows; 3 s later the retry has
        // loaded the CSJ ration, whose key3 the next showf shows.
        assertEquals(signature, ShadowDialog.getLatestDialog());
        idle(3000);
        FilterMgr.getInstance().commonCall("showf", "", 0);
        idle(100);
        assertTrue(AppLauncher.screenText(game).contains("穿山甲 插屏广告 c3"));
    }

    @Test
    public void withoutASavedConfigOneOppoRationServesAndRollingWraps() {
        AdConfig config = AdConfig.getInstance();
        Ration oppo = config.getBannerRation();
        assertEquals(101, oppo.getNetworkType());
        assertEquals("30000001 100001 100002 100003",
                oppo.getKey1() + " " + oppo.getKey2() + " " + oppo.getKey3() + " " + oppo.getKey4());
        // With a single ration, rolling wraps back to that same ration.
        assertEquals("100001", config.rollBannerNext().getKey2());
        saveAdConfig(BAD_OPPO + "," + GOOD_CSJ);
        // The instance fetched before the save already returns the saved rations: interstitial
        // rolling gives CSJ, then wraps to OPPO; banner rolling then gives CSJ; splash takes the
        // first ration.
        assertEquals(62, config.rollInstlNext().getNetworkType());
        assertEquals(101, config.rollInstlNext().getNetworkType());
        assertEquals(62, config.rollBannerNext().getNetworkType());
        assertEquals(101, config.getSplashRation().getNetworkType());
    }
}
