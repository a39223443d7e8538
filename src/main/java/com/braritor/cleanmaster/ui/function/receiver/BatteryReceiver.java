package com.braritor.cleanmaster.ui.function.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.braritor.cleanmaster.event.EventBus;
import com.braritor.cleanmaster.ui.function.model.ScanSummary;

/**
 * Registered for ACTION_BATTERY_CHANGED: posts the battery level (percent) as the count and the
 * battery temperature (degrees Celsius) as the size.
 */
public class BatteryReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            return;
        }
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // The temperature extra is in tenths of a degree.
        double temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10.0;
        EventBus.getInstance().post(new ScanSummary(scale > 0 ? level * 100 / scale : level, temperature));
    }
}
