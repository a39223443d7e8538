package com.braritor.cleanmaster.floatwindow;

import android.annotation.SuppressLint;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;

import app.launch.AppUtils;

import com.braritor.cleanmaster.CleanMasterApp;
import com.braritor.cleanmaster.common.ActivityStackManager;
import com.braritor.cleanmaster.common.CommonUtils;
import com.braritor.cleanmaster.common.PathConstants;
import com.braritor.cleanmaster.floatwindow.floatview.FloatWindowView;
import com.braritor.cleanmaster.permission.PermissionHelper;
import com.braritor.cleanmaster.permission.util.PermissionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a floating view over other apps at most once per showIntervalMillis, using a show time
 * persisted across restarts.
 */
public class FloatWindowManager
{

	private static FloatWindowManager instance;
	private FloatWindowView floatView;
	private WindowManager windowManager;
	private WindowManager.LayoutParams layoutParams;
	private boolean disabled;
	private long showIntervalMillis = 60 * 60 * 1000;//一小时

	public static FloatWindowManager getInstance()
	{
		if (instance == null) {
			synchronized (FloatWindowManager.class) {
				if (instance == null)
					instance = new FloatWindowManager();
			}
		}
		return instance;
	}

	private long getLastShowTime()
	{
		return CommonUtils.getLong("float_window_show_time");
	}

	/**
	 * Message 0 carries the view type in obj: 0 from scheduleShow, 1 from scheduleDelayedShow, 3
	 * from refreshForeground.
	 */
	@SuppressLint("HandlerLeak") private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			if (msg.what == 0)
				if (!PermissionUtils.canDrawOverlays(CleanMasterApp.getInstance())) {
					removeMessages(0);
					return;
				} else {
					if (!ActivityStackManager.isForeground()) {
						if (CommonUtils.getBooleanWithDefault("KEY_FLOATING_WINDOW", false)) {
							int type = (Integer) msg.obj;
							// Type 3 is shown as type 2 until all permissions are granted.
							if (type == 3 && !PermissionHelper.getInstance().hasAllPermissions(CleanMasterApp.getInstance()))
								type = 2;
							showFloatWindow(type);
						}
					}
					// Clears other queued shows, so several schedules give at most one attempt.
					removeMessages(0);
				}
		}
	};

	public void scheduleShow()
	{
		if (System.currentTimeMillis() - getLastShowTime() > showIntervalMillis  && !isShowing()) {
			if (!CommonUtils.getBooleanWithDefault("float_window_status_nochange_flag", false)) {
				handler.sendMessageDelayed(handler.obtainMessage(0, 0), 1000);
			}
		}
	}

	public void refreshForeground()
	{
		// The config value is in hours: 0.5 gives 1,800,000 ms. A non-positive value keeps the
		// previous interval, which starts at one hour.
		if (AppUtils.getLocalConfigValue() > 0) {
			showIntervalMillis = (long) (AppUtils.getLocalConfigValue() * 3600.0F * 1000.0F);
		}
		if (System.currentTimeMillis() - getLastShowTime() > showIntervalMillis && !isShowing())
			handler.sendMessageDelayed(handler.obtainMessage(0, 3), 1000);

		UsageStatsManager mUsageStatsManager = (UsageStatsManager) CleanMasterApp.getInstance()
				.getSystemService(Context.USAGE_STATS_SERVICE);
		long time = System.currentTimeMillis();
		UsageEvents.Event mEvent = new UsageEvents.Event();
		//查询某段时间内的事件集合
		UsageEvents mUsageEvents = mUsageStatsManager.queryEvents(time - 1000, time);
		while (mUsageEvents.hasNextEvent()) {
			mUsageEvents.getNextEvent(mEvent);
			if (mEvent.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
				//前台应用包名
				PathConstants.foregroundPackage = mEvent.getPackageName();
			}
		}

		// Launcher packages. The window is hidden only when the foreground app is not one of them
		// and the setting is on.
		List<String> homes = new ArrayList<>();
		PackageManager packageManager = CleanMasterApp.getInstance().getPackageManager();
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		for (ResolveInfo info : resolveInfo) {
			homes.add(info.activityInfo.packageName);
		}
		if (!homes.contains(PathConstants.foregroundPackage)) {
			if (CommonUtils.getBooleanWithDefault("KEY_FLOATING_WINDOW_AND_DESKTOP", false)) {
				// Window views must be removed on the main thread.
				CommonUtils.runOnMainThread(new Runnable()
				{
					@Override
					public void run()
					{
						if (PermissionUtils.canDrawOverlays(CleanMasterApp.getInstance()))
							FloatWindowManager.getInstance().hideFloatWindow();
					}
				});
			}
		}
	}

	public boolean isShowing()
	{
		// windowManager is never cleared, so in practice this reflects floatView alone.
		return floatView != null && windowManager != null;
	}

	public void hideFloatWindow()
	{
		// Hiding also cancels any pending show.
		handler.removeMessages(0);
		if (floatView != null && windowManager != null) {
			floatView.stopAnimation();
			windowManager.removeView(floatView);
			floatView = null;
		}
	}

	public void showFloatWindow(int type)
	{
		if (disabled)
			return;
		// Rechecked here because a queued show runs up to 5 s after its own check.
		if (System.currentTimeMillis() - getLastShowTime() < showIntervalMillis)
			return;
		if (windowManager == null)
			windowManager = (WindowManager) CleanMasterApp.getInstance().getSystemService(Context.WINDOW_SERVICE);
		if (floatView == null)
			floatView = new FloatWindowView(CleanMasterApp.getInstance());
		// Built once, so y is fixed from the first screen height: 1920 px gives 1280.
		if (layoutParams == null) {
			int height = AppUtils.dpToPx(32.0F);
			layoutParams = new WindowManager.LayoutParams();
			layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
			layoutParams.height = height;
			layoutParams.x = 0;
			layoutParams.y = AppUtils.getScreenHeight(CleanMasterApp.getInstance()) * 2 / 3;
			layoutParams.gravity = Gravity.START | Gravity.TOP;
			layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
			layoutParams.format = PixelFormat.RGBA_8888;
			// From API 26, overlays from other apps must use TYPE_APPLICATION_OVERLAY.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)/**判断版本号**/
				layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
			else
				layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		}

		//FloatView 已有父容器表示已显示在窗口上
		if (floatView.getParent() instanceof ViewGroup)
			return;
		// Type 0 keeps the view's current status.
		if (type != 0)
			floatView.updateStatus(type);
		windowManager.addView(floatView, layoutParams);
		// The show time is stored only after addView returns without throwing.
		CommonUtils.putLong("float_window_show_time", System.currentTimeMillis());
	}

	public void scheduleDelayedShow()
	{
		if (PermissionUtils.canDrawOverlays(CleanMasterApp.getInstance())) {
			if (System.currentTimeMillis() - getLastShowTime() > showIntervalMillis && !isShowing()) {
				handler.sendMessageDelayed(handler.obtainMessage(0, 1), 5 * 1000);
			}
		}
	}

	public boolean isDisabled()
	{
		return disabled;
	}

	public void setDisabled(boolean disabled)
	{
		this.disabled = disabled;
	}
}
