/*
 * Drives the app the way a user would see it, but without input. It builds the launcher activity
 * and then advances the main looper one second at a time. Whenever the front screen changes,
 * meaning a new activity or a dialog that is showing, it prints the screen's visible text through
 * print and saves a PNG through show. When an activity starts another, the loop stops the current
 * one and builds the started one from its intent. It ends when an activity finishes without
 * starting anything, or after start.seconds passes (15 by default). The shots counter is the only
 * state start and show share, and it numbers the pictures in the order they are taken.
 */
package com.braritor.cleanmaster;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the program in Robolectric, its host here: the Application and the manifest's launcher
 * activity, with time passing on the main looper. Prints what each screen it reaches shows and
 * writes a PNG of it to target/start/. Not part of the test run: `mvn test -Dtest=Start`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    private final File out = new File("target/start");
    private int shots;

    @Test
    public void start() throws Exception {
        out.mkdirs();
        // The intent matches what the home screen sends, so the activity's getIntent reports the
        // launcher action and category rather than a bare component.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.braritor.cleanmaster", WelcomeActivity.class.getName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(WelcomeActivity.class, launcher).setup();
        Object shown = null;
        // start.seconds is read from the system properties on every pass, and each pass idles one
        // simulated second, so the limit counts simulated time, not wall time.
        for (int second = 0; second < Integer.getInteger("start.seconds", 15); second++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Activity activity = controller.get();
            Dialog dialog = null;
            // The list can still hold dialogs that were dismissed, so isShowing filters them, and
            // the last dialog still up wins.
            for (Dialog each : ShadowDialog.getShownDialogs()) {
                dialog = each.isShowing() ? each : dialog;
            }
            Object now = dialog != null ? dialog : activity;
            // The comparison is by identity, so a screen is printed once, when the dialog or
            // activity in front changes. A finishing activity is skipped because it is about to
            // go.
            if (now != shown && !activity.isFinishing()) {
                shown = now;
                show(activity.getClass().getSimpleName() + (now == dialog ? " (dialog)" : ""),
                        now == dialog ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView());
            }
            // getNextStartedActivity consumes the intent, so each start is handled once. An intent
            // without a component is ignored, and the loop keeps idling.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                // The old activity is paused and stopped before the new one is built. shown is
                // cleared so the next pass prints the new screen.
                controller.pause().stop();
                controller = Robolectric.buildActivity(type, next).setup();
                shown = null;
            } else if (activity.isFinishing()) {
                System.out.println("== " + activity.getClass().getSimpleName() + " finished: the program ends");
                return;
            }
        }
    }

    private void show(String name, View root) throws Exception {
        System.out.println("== Screen: " + name);
        print(root);
        // A decor view that was never laid out reports 0, so the size falls back to 480 by 800,
        // because createBitmap rejects a zero size.
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        // Every run of non-word characters becomes one underscore. For example, the third shot of
        // "WelcomeActivity (dialog)" is saved as 3-WelcomeActivity_dialog_.png.
        File png = new File(out, (++shots) + "-" + name.replaceAll("\\W+", "_") + ".png");
        try (FileOutputStream stream = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("   picture: " + png.getPath());
    }

    private void print(View view) {
        // An invisible or gone view is skipped together with its whole subtree, so only text a
        // user could see is printed. The walk is depth-first in child order.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
