package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.braritor.cleanmaster.MainActivity;
import com.braritor.cleanmaster.R;
import com.braritor.cleanmaster.WelcomeActivity;
import com.braritor.cleanmaster.adcontrol.AdManager;
import com.braritor.cleanmaster.baidu.news.NewsActivity;
import com.braritor.cleanmaster.common.ActivityStackManager;
import com.braritor.cleanmaster.common.CommonUtils;
import com.braritor.cleanmaster.dialog.AutoOptimizeDialog;
import com.braritor.cleanmaster.floatwindow.EmptyActivity;
import com.braritor.cleanmaster.ui.protection.ProtectionActivity;
import com.yy.richsdk.adsdk.activity.TransparentAdActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import ad.model.AdPlacement;
import app.ad.feed.NativeUnifiedLoader;
import app.ad.nativeview.style.TwoStyleAdView;
import app.cache.AdConfigManager;
import app.config.StringDecoder;
import app.launch.AppUtils;
import app.net.listener.AdLifecycleListener;
import app.prefs.PrefsHelper;
import app.screens.AdDisplayActivity;

@RunWith(RobolectricTestRunner.class)
public class AdLayerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AdConfigManager.configById.clear();
    }

    /** Caches a config list as requestConfig stores it: the whole reply, the list under its key. */
    static void cacheReply(String list) {
        try {
            CommonUtils.putString(PrefsHelper.configKey, new JSONObject().put(StringDecoder.decode(""), list).toString());
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** The cached config as the server sends it; an empty placement id gets no fill. */
    private static void seed(int code, String... placementIds) {
        StringBuilder entries = new StringBuilder();
        for (String id : placementIds) {
            entries.append(entries.length() == 0 ? "" : ",").append("{\"kind\":\"\",\"style\":\"x\",\"placementId\":\"").append(id).append("\"}");
        }
        cacheReply("[{\"name\":\"" + code + "\",\"groups\":[{\"entries\":[" + entries + "]}]}]");
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private WelcomeActivity welcome() {
        CommonUtils.putBoolean("key_start_app", true);
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        idle(100);
        return activity;
    }

    @Test
    public void cachedConfigSplashIsBoundIntoWelcomeAndClosesToMain() {
        seed(600001, "splash");
        WelcomeActivity activity = welcome();
        FrameLayout container = activity.findViewById(R.id.splash_container);
        assertEquals(1, container.getChildCount());
        assertFalse(activity.isFinishing());
        idle(6000);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void lastEntryFailingEndsTheSplashInOnError() {
        seed(600001, "");
        WelcomeActivity activity = welcome();
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loadedAdThatCannotBeBoundStillLeavesTheSplashAndTheBubbleScreen() {
        String popup = "\",\"groups\":[{\"entries\":[{\"kind\":\"\",\"style\":\"dialog\",\"placementId\":\"popup\"}]}]}";
        cacheReply("[{\"name\":\"600001" + popup + ",{\"name\":\"600028" + popup + "]");
        WelcomeActivity activity = welcome();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        EmptyActivity bubble = Robolectric.buildActivity(EmptyActivity.class,
                new Intent(app, EmptyActivity.class).putExtra("state", 2)).setup().get();
        idle(100);
        assertTrue(bubble.isFinishing());
        assertEquals(ProtectionActivity.class.getName(), shadowOf(bubble).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newsCloseInterstitialFallsThroughToItsSecondEntryAndIsExecuted() {
        seed(600030, "", "interstitial");
        AppUtils.refreshCacheIfStale(true);
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
        news.findViewById(R.id.menu_btn).performClick();
        idle(10);
        ListView menu = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
        Intent next = shadowOf(news).getNextStartedActivity();
        assertEquals(AdDisplayActivity.class.getName(), next.getComponent().getClassName());

        AdDisplayActivity screen = Robolectric.buildActivity(AdDisplayActivity.class, next).setup().get();
        idle(100);
        ViewGroup content = screen.findViewById(android.R.id.content);
        assertEquals(2, content.getChildCount());
        assertEquals(1, app.getSharedPreferences("ad_monitor", Context.MODE_PRIVATE).getInt("fail_100001_", 0));
        // The video's close mark closes the ad and its screen.
        ViewGroup video = (ViewGroup) content.getChildAt(1);
        video.getChildAt(video.getChildCount() - 1).performClick();
        idle(10);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void rewardFromTheLockedRedEnvelopeCardUnlocksIt() {
        seed(600027, "reward");
        AppUtils.refreshCacheIfStale(true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(100);
        RecyclerView bottom = activity.findViewById(R.id.bottom_list);
        bottom.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertFalse(CommonUtils.getBooleanWithDefault("red_envelope_unlock", false));
        idle(100);
        assertTrue(CommonUtils.getBooleanWithDefault("red_envelope_unlock", false));
    }

    @Test
    public void autoOptimizeOpensWhileTheAppIsAwayAtMostOncePerHour() {
        // No screen of the app is resumed (an earlier test may have left the flag set).
        ReflectionHelpers.setStaticField(ActivityStackManager.class, "foreground", false);
        AdManager.getInstance().tryShowAd();
        assertNull(shadowOf(app).getNextStartedActivity());
        seed(600029, "card");
        AppUtils.refreshCacheIfStale(true);
        AdManager.getInstance().tryShowAd();
        assertEquals(AutoOptimizeDialog.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        AdManager.getInstance().tryShowAd();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void nativeInterstitialShowsFullScreenWithDelayedClicksAndCloses() {
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        AdPlacement request = new AdPlacement("ns", "native", 2, 1, 2);
        request.clickDelay = 2;
        request.clickChance = 100;
        final boolean[] closed = {false};
        NativeUnifiedLoader loader = new NativeUnifiedLoader(request);
        loader.listener = new AdLifecycleListener() {
            @Override
            public void onClose() {
                closed[0] = true;
            }
        };
        loader.show(host);
        idle(100);
        loader.execute();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(TransparentAdActivity.class.getName(), next.getComponent().getClassName());

        TransparentAdActivity screen = Robolectric.buildActivity(TransparentAdActivity.class, next).setup().get();
        TwoStyleAdView card = (TwoStyleAdView) loader.view;
        assertTrue(card.isAttachedToWindow());
        assertFalse(card.iconImage.isClickable());
        idle(2100);
        assertTrue(card.iconImage.isClickable());
        screen.findViewById(R.id.close_button).performClick();
        assertTrue(closed[0]);
        assertTrue(screen.isFinishing());
    }
}
