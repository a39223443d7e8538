package com.braritor.cleanmaster.ui.function;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.braritor.cleanmaster.ui.home.HomeFeature;
import com.braritor.cleanmaster.ui.junk.shortvideo.ShortVideoActivity;
import com.braritor.cleanmaster.ui.junk.wechat.WechatCleanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TmpShotsFunction {
    static void shot(Activity a, String name) throws Exception {
        View v = a.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream("/tmp/shots/" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
    }
    static void idle(long ms) throws Exception { for (long t = 0; t < ms; t += 50) { Thread.sleep(3); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); } }
    static void f(File f, long n) throws Exception { f.getParentFile().mkdirs(); try (RandomAccessFile r = new RandomAccessFile(f, "rw")) { r.setLength(n);} }

    @Test public void shots() throws Exception {
        new File("/tmp/shots").mkdirs();
        android.app.Application app = RuntimeEnvironment.getApplication();
        for (String p : new String[]{"com.example.one", "com.example.two"}) {
            File apk = new File(app.getCacheDir(), p + ".apk"); f(apk, 1500000);
            PackageInfo i = new PackageInfo(); i.packageName = p; i.applicationInfo = new ApplicationInfo(); i.applicationInfo.packageName = p;
            i.applicationInfo.sourceDir = i.applicationInfo.publicSourceDir = apk.getPath();
            shadowOf(app.getPackageManager()).installPackage(i);
        }
        Activity a = Robolectric.buildActivity(FunctionActivity.class, new Intent(app, FunctionActivity.class).putExtra("key_function_page_type", HomeFeature.PHONE_BOOSTER)).setup().get();
        idle(1000); shot(a, "boost");
        a = Robolectric.buildActivity(FunctionActivity.class, new Intent(app, FunctionActivity.class).putExtra("key_function_page_type", HomeFeature.COOL_DOWN)).setup().get();
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("temperature", 365).putExtra("level", 40).putExtra("scale", 100));
        idle(1000); shot(a, "cool"); System.out.println("COOLBTN " + a.findViewById(com.braritor.cleanmaster.R.id.up_button).getVisibility() + " " + ((androidx.recyclerview.widget.RecyclerView) a.findViewById(com.braritor.cleanmaster.R.id.result_rv)).getAdapter().getItemCount() + " h=" + a.findViewById(com.braritor.cleanmaster.R.id.up_button).getHeight());
        a = Robolectric.buildActivity(PhoneBoosterResultActivity.class, new Intent(app, PhoneBoosterResultActivity.class).putExtra("key_function_result_type", HomeFeature.PHONE_BOOSTER).putExtra("key_clean_size", "3.0MB")).setup().get();
        idle(1500); shot(a, "boostresult_mid"); idle(3000); shot(a, "boostresult");
        a = Robolectric.buildActivity(NetworkAccelerationActivity.class, new Intent(app, NetworkAccelerationActivity.class).putExtra("key_function_result_type", HomeFeature.NETWORK_ACCELERATION).putExtra("key_network_acceleration", true)).setup().get();
        idle(1000); shot(a, "net_mid"); idle(3000); shot(a, "net");
        a = Robolectric.buildActivity(FunctionResultActivity.class, new Intent(app, FunctionResultActivity.class).putExtra("key_function_result_type", HomeFeature.SHORT_VIDEO_CLEAN).putExtra("key_clean_size", "1.5MB")).setup().get();
        idle(3500); shot(a, "result");
        f(new File(Environment.getExternalStorageDirectory(), "Android/data/com.smile.gifmaker/cache/a"), 1500000);
        a = Robolectric.buildActivity(ShortVideoActivity.class, new Intent(app, ShortVideoActivity.class)).setup().get();
        idle(500); shot(a, "short_scan"); idle(3000); shot(a, "short0"); idle(500); shot(a, "short"); View bb = a.findViewById(com.braritor.cleanmaster.R.id.tv_clean_button); System.out.println("SHORTBTN " + bb.getVisibility() + " h=" + bb.getHeight() + " w=" + bb.getWidth() + " a=" + bb.getAlpha() + " anim=" + bb.getAnimation() + " lr=" + bb.isLayoutRequested() + " parentH=" + ((View) bb.getParent()).getHeight() + " top=" + ((View) bb.getParent()).getTop() + " root=" + a.getWindow().getDecorView().getHeight());
        f(new File(Environment.getExternalStorageDirectory(), "Android/data/com.tencent.mm/cache/a"), 1500000);
        a = Robolectric.buildActivity(WechatCleanActivity.class, new Intent(app, WechatCleanActivity.class)).setup().get();
        idle(1000); shot(a, "wechat");
    }
}
