package com.braritor.cleanmaster.daemon.work;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.IBinder;

import androidx.annotation.NonNull;

import com.braritor.cleanmaster.connection.ConnectionListener;
import com.braritor.cleanmaster.daemon.watch.WatchDogService;
import com.braritor.cleanmaster.manager.CleanNotificationManager;

import app.launch.AppUtils;

/**
 * 由 WatchDogService 守护的工作服务基类
 */

public abstract class AbsWorkService extends Service
{

	/** 工作是否正在运行 */
	public abstract Boolean isRunning();

	/** 服务是否需要运行 */
	public abstract Boolean isEnabled();

	@NonNull
	public abstract IBinder createBinder(Intent intent, Void v);

	/**
	 * 做一些收尾工作
	 */
	public abstract void releaseResources();

	/**
	 * 开始工作
	 */
	public abstract void startWork();

	/**
	 * 结束工作
	 */
	public abstract void stopWork();

	private CancelJobReceiver cancelReceiver;

	/**
	 * Rebinds the watchdog each time its connection drops, for as long as isEnabled() returns
	 * true.
	 */
	private ConnectionListener watchDogConnection = new ConnectionListener()
	{
		@Override
		public void onDisconnected(ComponentName name)
		{
			if (isEnabled())
				AppUtils.bindDaemonService(AbsWorkService.this, WatchDogService.class, watchDogConnection);
		}
	};

	@Override
	@NonNull
	public IBinder onBind(Intent intent)
	{
		return createBinder(intent, null);
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		// Exceptions are swallowed, so onCreate never fails even when registering the receiver or
		// enabling the component throws.
		try {
			// When disabled, the service stops itself without registering anything, so onDestroy
			// finds cancelReceiver null.
			if (isEnabled()) {
				if (cancelReceiver == null) {
					cancelReceiver = new CancelJobReceiver();
					IntentFilter filter = new IntentFilter();
					// Sending this action runs stopServiceSafely on this instance.
					filter.addAction("com.shihoo.CANCEL_JOB_ALARM_SUB");
					registerReceiver(cancelReceiver, filter);
				}
				//设置 WatchDogService 可用
				getPackageManager().setComponentEnabledSetting(new ComponentName(getPackageName(), WatchDogService.class.getName()), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
			} else
				stopSelf();
		} catch (Exception e) {

		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// Posted before the try on every start command, so it is shown even if binding throws.
		CleanNotificationManager.getInstance(this).startForegroundNotice(this);
		// Repeated start commands rebind each time, but startWork runs only while isRunning() is
		// false.
		try {
			//启动守护服务
			AppUtils.bindDaemonService(this, WatchDogService.class, watchDogConnection);
			//如果工作未在运行, 则开始工作
			if (!isRunning())
				startWork();
		} catch (Exception e) {

		}
		// The system recreates the service after killing it, and may then pass a null intent.
		return START_STICKY;
	}


	@Override
	public void onTaskRemoved(Intent rootIntent)
	{
		// releaseResources also runs in onDestroy, so implementations must tolerate two calls.
		releaseResources();
		if (isEnabled())//启动守护服务
			AppUtils.startDaemonService(this, WatchDogService.class);
	}


	@Override
	public void onDestroy()
	{
		try {
			//注销 CancelJobReceiver
			if (cancelReceiver != null) {
				// Cleared after unregistering so a second pass does not unregister twice.
				unregisterReceiver(cancelReceiver);
				cancelReceiver = null;
			}
			releaseResources();
			if (isEnabled())
				AppUtils.startDaemonService(this, WatchDogService.class);
			if (watchDogConnection.connected)
				unbindService(watchDogConnection);
		} catch (Exception e) {

		}
	}

	class CancelJobReceiver extends BroadcastReceiver
	{

		@Override
		public void onReceive(Context context, Intent intent)
		{
			stopServiceSafely(AbsWorkService.this);
		}
	}

	/**
	 * Unbinds first, then stops the work, then the service. An unbind failure is only logged and
	 * does not block the rest.
	 */
	static void stopServiceSafely(AbsWorkService context) {
		try {
			try {
				// Unbinding a connection that was never bound throws IllegalArgumentException,
				// hence the check.
				if (context.watchDogConnection.connected)
					context.unbindService(context.watchDogConnection);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// 执行结束任务
			context.stopWork();
			context.stopSelf();
		} catch (Exception e) {

		}
	}

}
