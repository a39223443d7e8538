package com.braritor.cleanmaster.tmpshell;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.braritor.cleanmaster.MainActivity;
import com.braritor.cleanmaster.R;
import com.braritor.cleanmaster.ui.setting.activity.SettingActivity;
import com.braritor.cleanmaster.ui.setting.activity.AboutActivity;
import com.braritor.cleanmaster.ui.setting.activity.FeedBackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShotTmp {
    static void shot(View v, String name) throws Exception {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream("/tmp/b-shell/" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
    }
    static void idle() { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); }

    @Test
    public void shots2() throws Exception {
        com.braritor.cleanmaster.holder.AppInfoHolder.getInstance().setInfo(new com.braritor.cleanmaster.model.AppInfo("a.b", "便签", new android.graphics.drawable.ColorDrawable(0xff00aa00), 0, null));
        android.content.Intent i = new android.content.Intent().putExtra("adplace", 700002);
        Activity m = Robolectric.buildActivity(com.braritor.cleanmaster.monitor.CMonitor.class, i).setup().get(); idle();
        shot(m.getWindow().getDecorView(), "monitor");
        com.braritor.cleanmaster.update.UpdateDialog d = new com.braritor.cleanmaster.update.UpdateDialog(m, "1.5.23", java.util.List.of("修复问题", "优化体验"), "/tmp/x.apk");
        d.show(); idle();
        shot(d.getWindow().getDecorView(), "update");
        Activity w = Robolectric.buildActivity(com.braritor.cleanmaster.WelcomeActivity.class).setup().get(); idle();
        shot(org.robolectric.shadows.ShadowDialog.getShownDialogs().stream().filter(x -> x.findViewById(R.id.dialog_content) != null).findFirst().get().getWindow().getDecorView(), "consent");
        for (int l : new int[]{R.layout.notification_random_view, R.layout.notification_boost_view, R.layout.notify_push}) {
            View v = View.inflate(m, l, null);
            v.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(64, View.MeasureSpec.EXACTLY));
            v.layout(0, 0, 320, 64);
            shot(v, "note" + l);
        }
    }

    public void shots() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        shot(main.getWindow().getDecorView(), "main_home");
        ViewPager p = main.findViewById(R.id.viewPager);
        p.setCurrentItem(3); idle();
        shot(main.getWindow().getDecorView(), "main_mine");
        main.onBackPressed(); idle();
        shot(org.robolectric.shadows.ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.ad_view) != null).findFirst().get().getWindow().getDecorView(), "exit");
        for (Class<? extends Activity> c : java.util.List.of(SettingActivity.class, AboutActivity.class, FeedBackActivity.class)) {
            Activity a = Robolectric.buildActivity(c).setup().get(); idle();
            shot(a.getWindow().getDecorView(), c.getSimpleName());
        }
    }
}
