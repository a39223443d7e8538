package sdk.core.lib.ui.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.braritor.cleanmaster.base.BaseCompatActivity;

import ad.view.BaseAdView;
import app.ads.slot.AdSlotListener;
import app.launch.AppUtils;

/**
 * Base of a module screen opened for one event type (extra "adplace"), which is also the place of
 * its ad.
 */
public abstract class BaseModuleActivity extends BaseCompatActivity {
    protected int type;
    private View adView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getIntExtra("adplace", 0);
    }

    /** Requests the ad of this screen's place. */
    protected void initAd() {
        AppUtils.createAdInstance(this, type, new AdSlotListener() {
            @Override
            public void onLoaded(BaseAdView ad) {
                adView = ad.view;
            }

            @Override
            public void onError(int errCode) {
            }
        });
    }

    /** The view of the ad loaded so far, or null. */
    protected View createAdView() {
        return adView;
    }
}
