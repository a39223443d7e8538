/*
 * Shows a full-screen notice for an install or uninstall event, picking one of two layouts by the
 * inherited type value, fading in on open and out on finish. An ad view, when one is created, goes
 * into the ad container. Only for install events, the app details that CCReceiver cached in
 * AppInfoHolder are shown. The apk size picks a high, medium or low level, which sets the
 * description, the coloured title and an inline level icon.
 */
package com.braritor.cleanmaster;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.Formatter;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.braritor.cleanmaster.holder.AppInfoHolder;
import com.braritor.cleanmaster.model.AppInfo;
import app.launch.AppUtils;
import sdk.core.lib.receiver.ReceiverBase;
import sdk.core.lib.ui.base.BaseModuleActivity;

public class CMonitor extends BaseModuleActivity implements View.OnClickListener {

    private ViewGroup adContainer;
    private ViewGroup adFatherContainer;
    private ImageView closeView;

    private ImageView appIcon;
    private TextView appNameView;
    private TextView titleView;
    private TextView descView;
    private TextView sizeView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The findViewById calls below expect whichever layout is chosen here to define all of
        // these ids.
        if(ReceiverBase.TYPE_INSTALL == type) {
            setContentView(R.layout.activity_smart_monitor);
        } else if(ReceiverBase.TYPE_UNINSTALL == type) {
            setContentView(R.layout.activity_smart_monitor_uninstall);
        }

        overridePendingTransition(R.anim.fade_in, 0);

        adContainer = findViewById(R.id.ad_container);
        adFatherContainer = findViewById(R.id.ad_container_father);
        closeView = findViewById(R.id.close);
        appIcon = findViewById(R.id.install_app_name_icon);
        appNameView = findViewById(R.id.install_app_name);
        titleView = findViewById(R.id.app_install_title);
        descView = findViewById(R.id.app_install_desc);
        sizeView = findViewById(R.id.app_install_size);


        initAd();

        View adView = createAdView();
        if(adView != null) {
            adContainer.addView(adView);
            // Only in the uninstall layout, and only when an ad view exists, the ad's parent gets
            // 9dp of padding above and below.
            if(ReceiverBase.TYPE_UNINSTALL == type) {
                adFatherContainer.setPadding(0, AppUtils.dpToPxWithContext(this, 9.0F), 0, AppUtils.dpToPxWithContext(this, 9.0F));
            }
        }

        closeView.setOnClickListener(this);

        if(ReceiverBase.TYPE_INSTALL == type) {
            // set data
            AppInfo appInstallInfo = AppInfoHolder.getInstance().getInfo();
            // When the holder is empty, the install screen keeps the layout's default icon and
            // texts.
            if (appInstallInfo != null) {
                appIcon.setImageDrawable(appInstallInfo.getIcon());
                appNameView.setText(appInstallInfo.getLabel());

                String desc = "";
                String title = "";
                Drawable levelIcon = new BitmapDrawable(getResources());
                int color = 0;
                // Sizes are in bytes: 20 * 1024 * 1024 is 20,971,520 and 8 * 1024 * 1024 is
                // 8,388,608. A size of 0, which CCReceiver stores when it cannot read the apk
                // size, also counts as high level. For example, 12,000,000 bytes is medium and
                // 5,000,000 is low.
                if (appInstallInfo.getSize() >= 20 * 1024 * 1024 || 0 == appInstallInfo.getSize()) {
                    desc = getResources().getString(R.string.smart_monitor_high_level_desc);
                    title = getResources().getString(R.string.smart_monitor_high_level);
                    levelIcon = getResources().getDrawable(R.drawable.smart_monitor_high);

                    color = getResources().getColor(R.color.smart_monitor_high_level);
                } else if (appInstallInfo.getSize() < 20 * 1024 * 1024 && appInstallInfo.getSize() >= 8 * 1024 * 1024) {
                    desc = getResources().getString(R.string.smart_monitor_medium_level_desc);
                    title = getResources().getString(R.string.smart_monitor_medium_level);
                    levelIcon = getResources().getDrawable(R.drawable.smart_monitor_medium);

                    color = getResources().getColor(R.color.smart_monitor_medium_level);
                } else if (appInstallInfo.getSize() < 8 * 1024 * 1024) {
                    desc = getResources().getString(R.string.smart_monitor_low_level_desc);
                    title = getResources().getString(R.string.smart_monitor_low_level);
                    levelIcon = getResources().getDrawable(R.drawable.smart_monitor_low);

                    color = getResources().getColor(R.color.smart_monitor_low_level);
                }

                // Hides the size line for 0, so an unknown size is never shown as 0 B.
                if (appInstallInfo.getSize() > 0) {
                    sizeView.setVisibility(View.VISIBLE);
                    String sizeStr = Formatter.formatFileSize(this, appInstallInfo.getSize());
                    sizeView.setText(getString(R.string.smart_monitor_install_size, sizeStr));
                } else {
                    sizeView.setVisibility(View.GONE);
                }

                descView.setText(desc);


                // the level icon replaces the last 7 characters of the title
                SpannableString spannableString = new SpannableString(title);
                levelIcon.setBounds(0, 0, AppUtils.dpToPxWithContext(this, 18.0F), AppUtils.dpToPxWithContext(this, 18.0F));
                // The title must have at least 7 characters, or the start index is negative and
                // setSpan throws. For a 12-character title the icon covers characters 5 through
                // 11. The bounds are set first because an ImageSpan draws its drawable at those
                // bounds.
                spannableString.setSpan(new ImageSpan(levelIcon, ImageSpan.ALIGN_BASELINE), title.length() - 7, title.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                titleView.setText(spannableString);
                titleView.setTextColor(color);
            }
        }

    }

    @Override
    public void finish() {
        super.finish();

        // Runs after super.finish so that leaving uses the fade-out animation, matching the
        // fade-in set in onCreate.
        overridePendingTransition(0, R.anim.fade_out);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Detaches the ad view that onCreate added to the container.
        adContainer.removeAllViews();
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.close) {
            // Skips the call when the activity is already finishing, so a second tap does not call
            // finish again.
            if(!CMonitor.this.isFinishing()) {
                finish();
            }
        }
    }
}
