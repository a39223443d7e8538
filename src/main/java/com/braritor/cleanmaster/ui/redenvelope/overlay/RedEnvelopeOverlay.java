/*
 * Shows a banner across the top of the screen when an envelope notification is seen, and adds each
 * one to a history stored as JSON. One shared instance keeps the window manager and the banner now
 * on screen, so a new envelope replaces the old banner rather than stacking. Tapping the banner's
 * button removes it and fires the notification's PendingIntent. The history is read through
 * RedEnvelopeStore, appended to and written back under the same key that store reads.
 */
package com.braritor.cleanmaster.ui.redenvelope.overlay;

import android.app.PendingIntent;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.gson.Gson;
import com.braritor.cleanmaster.R;
import com.braritor.cleanmaster.common.CommonUtils;
import com.braritor.cleanmaster.ui.redenvelope.model.RedEnvelopeRecord;

import app.launch.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class RedEnvelopeOverlay {

    private static RedEnvelopeOverlay instance = null;

    private Context context;
    private WindowManager windowManager;
    /** The overlay on screen; a newer envelope replaces it. */
    private View shownView;

    /**
     * Keeps the application context, so the singleton does not hold on to the service or activity
     * that first asked for it.
     */
    private RedEnvelopeOverlay(Context context) {
        this.context = context.getApplicationContext();
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * Double-checked creation: only the first caller's context is used, and later calls get the
     * same instance whatever context they pass.
     */
    public static RedEnvelopeOverlay getInstance(Context context) {
        if (instance == null) {
            synchronized (RedEnvelopeOverlay.class) {
                if (instance == null) {
                    instance = new RedEnvelopeOverlay(context);
                }
            }
        }
        return instance;
    }

    public void showOverlay(String packageName, String sender, PendingIntent pendingIntent) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.overlay_red_envelope, null, false);
        // Removes this particular banner, then sends the intent to open the notification's target.
        // A cancelled intent is only logged.
        contentView.findViewById(R.id.btnOpenRedEnvelope).setOnClickListener(v -> {
            if (windowManager != null) {
                windowManager.removeView(contentView);
                shownView = null;
            }

            if (pendingIntent != null) {
                try {
                    pendingIntent.send();
                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }
            }
        });

        TextView hintText = contentView.findViewById(R.id.hintText);

        // Picks the hint by source package. Both branches use the same string resource but fill
        // its argument with a different value.
        if (packageName.equals("com.tencent.mobileqq")) {
            hintText.setText(context.getString(R.string.qq_red_envelope_text, "QQ"));
        } else if (packageName.equals("com.tencent.mm")) {
            hintText.setText(context.getString(R.string.qq_red_envelope_text, ""));
        }

        // Width keeps the LayoutParams default of MATCH_PARENT, so the banner spans the screen at
        // 82 dp tall.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.height = AppUtils.dpToPx(82.0F);

        // Android 8.0 and later require TYPE_APPLICATION_OVERLAY for app overlays, so older
        // releases fall back to TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }

        // NOT_FOCUSABLE leaves key input with the app underneath, and NOT_TOUCH_MODAL passes
        // touches outside the banner to the windows behind it.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_FULLSCREEN;

        layoutParams.gravity = Gravity.TOP;
        layoutParams.format = PixelFormat.RGBA_8888;

        if (windowManager != null) {
            // Removing the previous banner first keeps at most one banner on screen.
            if (shownView != null) {
                windowManager.removeView(shownView);
            }
            windowManager.addView(contentView, layoutParams);
            shownView = contentView;
        }

        // A missing or unreadable stored list is replaced by a new one, so a bad entry is
        // overwritten rather than blocking the append.
        List<RedEnvelopeRecord> redEnvelopeRecords = RedEnvelopeStore.loadRecords();
        if (redEnvelopeRecords == null) {
            redEnvelopeRecords = new ArrayList<>();
        }
        RedEnvelopeRecord record = new RedEnvelopeRecord();
        record.setTime(System.currentTimeMillis());
        record.setSenderName(sender);
        record.setPackageName(packageName);
        redEnvelopeRecords.add(record);
        CommonUtils.putString("red_envelope_list", new Gson().toJson(redEnvelopeRecords));
    }
}
