/*
 * Handles the lock-screen feed's popup menu: the close item logs an event, turns the lock-screen
 * setting off, finishes the activity and starts an ad load.
 */
package com.braritor.cleanmaster.baidu.news;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.braritor.cleanmaster.R;
import com.braritor.cleanmaster.adcontrol.AdManager;
import com.braritor.cleanmaster.common.CommonUtils;
import app.launch.AppUtils;

class CloseLockMenuListener implements PopupMenu.OnMenuItemClickListener {

    final NewsActivity activity;

    CloseLockMenuListener(NewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.close:
                AppUtils.logEventWithCode(700029,"关闭锁屏Feed流界面次数");
                CommonUtils.putBoolean("KEY_LOCK_SCREEN", false);
                // The isFinishing guard keeps a repeated tap from finishing again and loading a
                // second ad.
                if (!activity.isFinishing()) {
                    activity.finish();
                    AdManager.getInstance().loadAd(activity);
                }
                return true;
            default:
                break;
        }
        // Any other menu item is left unhandled.
        return false;
    }

}
