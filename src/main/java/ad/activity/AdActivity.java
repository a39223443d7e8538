package ad.activity;

import app.ads.AdUtils;
import app.ads.AdsServiceImpl;
import app.report.ReportManager;

import android.app.Activity;

import java.util.Objects;

public class AdActivity extends Activity {

    @Override
    public void onPause() {
        super.onPause();

        Objects.requireNonNull((AdsServiceImpl) AdUtils.adsService);
        ReportManager.getInstance().uploadPending();
    }
}
