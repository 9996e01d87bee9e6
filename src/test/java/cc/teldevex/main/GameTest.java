/*
 * Robolectric tests of the game activity once the splash flow has finished. Each test starts from
 * reset singletons, opens the game through AppLauncher.openGame, and then drives it through
 * AppActivity.commonCall with a command name, a string argument and a number. They check the
 * managers, dialogs, toasts, started intents and console output. setUp keeps what opening printed
 * so that the analytics lines can be looked for afterwards.
 */
package cc.teldevex.main;

import static cc.teldevex.main.AppLauncher.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;

import org.cocos2dx.lib.common.filter.CommonMgr;
import org.cocos2dx.lib.commonfilter.R;
import org.cocos2dx.lib.filter.FilterMgr;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
    /**
     * Assigned inside the lambda in setUp, because the printed helper only runs an Action and
     * returns the console text.
     */
    private ActivityController<AppActivity> game;
    private String printed;

    @Before
    public void setUp() throws Exception {
        // Must come before openGame; otherwise managers cached by an earlier test would still hold
        // that test's destroyed activity.
        AppLauncher.newProcess();
        printed = AppLauncher.printed(() -> game = AppLauncher.openGame());
    }

    @Test
    public void theGameTakesOverTheManagersAddsTheBannerLayoutAndTellsAnalytics() throws Exception {
        assertSame(game.get(), FilterMgr.getInstance().getActivity());
        assertSame(game.get(), CommonMgr.getInstance().getActivity());
        // The banner layout must be built on the game activity and attached to its window, not
        // left on the splash activity.
        assertSame(game.get(), FilterMgr.getInstance().getBannerLayout().getContext());
        assertTrue(FilterMgr.getInstance().getBannerLayout().isAttachedToWindow());
        assertTrue(printed.contains("UMGameAgent init AppActivity\n"));
        assertTrue(printed.contains("UMGameAgent onResume AppActivity\n"));
        // Pause output is captured on its own, since the capture in setUp ended once the game had
        // opened.
        assertTrue(AppLauncher.printed(() -> game.pause()).contains("UMGameAgent onPause AppActivity\n"));
    }

    /**
     * The zh-rCN qualifier selects the Chinese resources that the expected prompt and button texts
     * come from.
     */
    @Test
    @Config(qualifiers = "zh-rCN")
    public void quitAsksInChineseAndNoDismisses() {
        AppActivity.commonCall("quit", "", 0);
        // The dialog is created by work posted to the main looper, so the looper must run before
        // the dialog can be found.
        idle(100);
        AlertDialog quit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(quit.isShowing());
        assertTrue(AppLauncher.screenText(game.get()).endsWith("你确定要退出吗？\n否\n是\n"));
        quit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertFalse(quit.isShowing());
    }

    @Test
    public void aRecreatedGameGetsThePrivacyButtonAndTheQuitDialogOnItsOwnScreen() {
        AppActivity.commonCall("showPrivacyPolicy", "-16777216", 0);
        AppActivity.commonCall("quit", "", 0);
        idle(100);
        ShadowDialog.getLatestDialog().dismiss();
        // The first game is destroyed and a second one is built, so the button and the dialog must
        // be found on the new activity rather than the old one; the dialog's context wraps the
        // activity, so its base context is what gets compared.
        game.pause().stop().destroy();
        AppActivity again = Robolectric.buildActivity(AppActivity.class).setup().get();
        AppActivity.commonCall("showPrivacyPolicy", "-16777216", 0);
        AppActivity.commonCall("quit", "", 0);
        idle(100);
        assertTrue(again.findViewById(R.id.home_btn).isShown());
        assertSame(again, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
    }

    @Test
    public void openappOpensThisAppAnInstalledOneOrTheMarket() {
        // Three cases: this app's own package only shows a toast, an installed package with a
        // launcher activity is started, and an unknown package leads to a market URI.
        AppActivity.commonCall("openapp", "cc.teldevex.animals", 0);
        idle(100);
        assertEquals("亲，您正在打开该应用呢。", ShadowToast.getTextOfLatestToast());

        // Installs a package with a MAIN and LAUNCHER filter so the package manager can resolve a
        // launch intent for it.
        ShadowPackageManager packages = shadowOf(game.get().getPackageManager());
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        packages.installPackage(other);
        ComponentName main = new ComponentName("com.example.other", "com.example.other.Main");
        packages.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(main, launcher);
        AppActivity.commonCall("openapp", "com.example.other", 0);
        idle(100);
        assertEquals(main, shadowOf(game.get()).getNextStartedActivity().getComponent());

        AppActivity.commonCall("openapp", "com.example.missing", 0);
        idle(100);
        assertEquals("market://details?id=com.example.missing",
                shadowOf(game.get()).getNextStartedActivity().getDataString());
    }

    @Test
    public void isExpireDateAnswersTheScriptsHandlerAndAnUnknownCommandDoesNothing() throws Exception {
        // The number passed as the third argument comes back in the printed line as the handler
        // id, here 7.
        assertTrue(AppLauncher.printed(() -> AppActivity.commonCall("isExpireDate", "", 7)).endsWith("\nlua function 7 <- true\n"));
        AppActivity.commonCall("dance", "", 0);
        // An unknown command posts nothing to the main looper and starts no activity.
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
        assertNull(shadowOf(game.get()).getNextStartedActivity());
    }

    @Test
    public void setNameReturnsThisAppsPackageName() {
        assertEquals("cc.teldevex.animals", AppActivity.setName("cc.teldevex.animals"));
    }
}
