package com.braritor.cleanmaster.dialog;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.braritor.cleanmaster.CleanMasterApp;
import com.braritor.cleanmaster.R;
import com.braritor.cleanmaster.adcontrol.AdManager;
import com.braritor.cleanmaster.base.BaseActivity;
import com.braritor.cleanmaster.common.ActivityStackManager;

import java.util.Random;

/**
 * Plays a cleaning animation with a countdown taken from memory usage, then shows a result
 * message.
 */
public class AutoOptimizeDialog extends BaseActivity
{

	/**
	 * Static, so it outlives the instance: a close tap makes the next launch finish at once.
	 */
	static boolean closedByUser;
	private FrameLayout container;
	SVGAVideoEntity cleaningMovie, cleanedMovie;
	private ImageView closeButton;
	private SVGAImageView animView;
	private TextView messageView, titleView;
	//监听Home、Power键是否被点击
	private BroadcastReceiver closeReceiver;
	private int countdown;
	@SuppressLint("HandlerLeak")
	private Handler countdownHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			// A countdown of -1 marks the result as shown and ends the tick loop. Otherwise it
			// drops by one per 500 ms tick and stops at 5. For example, 62 shows 62, 61, ... 5 and
			// then stays at 5.
			if (msg.what == 0 && countdown != -1) {
				if (countdown > 5)
					countdown--;
				messageView.setText(getString(R.string.auto_opt_message, countdown));
				// Reposts itself until the activity is finishing. onDestroy removes any tick still
				// pending.
				if (!isFinishing())
					countdownHandler.sendEmptyMessageDelayed(0, 500);
			}
		}
	};

	@Override
	protected int getLayoutId()
	{
		return R.layout.activity_auto_opt;
	}

	@Override
	protected void initData()
	{
		// Both files load independently. Cleaning starts only when its file loads, and with a load
		// error nothing starts.
		SVGAParser.shareParser().decodeFromAssets("auto_cleaning.svga", new CleaningAnimCallback(this));
		SVGAParser.shareParser().decodeFromAssets("auto_cleaned.svga", new CleanedAnimCallback(this));
		AdManager.getInstance().showAdIn(container);
	}

	/**
	 * Back is ignored. closeButton is the visible way out.
	 */
	@Override
	public void onBackPressed()
	{
		//禁止 返回键
	}

	@Override
	protected void initView()
	{
		closeButton = findViewById(R.id.img_close);
		animView = findViewById(R.id.auto_opt_anim);
		messageView = findViewById(R.id.tv_message);
		titleView = findViewById(R.id.tv_title);
		container = findViewById(R.id.grid_ad_container);

		closeButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				closedByUser = true;
				finish();
			}
		});

		// Registered on each initView call and unregistered in onDestroy.
		if (closeReceiver == null)
			closeReceiver = new CloseDialogReceiver(this);
		IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		registerReceiver(closeReceiver, filter);
	}

	@Override protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Clearing the flag means only one launch after a user close is skipped.
		if (closedByUser) {
			finish();
			closedByUser = false;
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		cleaningMovie = cleanedMovie = null;
		AdManager.getInstance().releaseAd();
		animView.clear();
		countdownHandler.removeCallbacksAndMessages(null);
		if (closeReceiver != null)
			unregisterReceiver(closeReceiver);
	}

	static void startCleaning(AutoOptimizeDialog dialog) {
		{
			// Ratio times 100, truncated: for example, 0.627 gives 62.
			dialog.countdown = (int) (100 * ActivityStackManager.getMemoryUsageRatio(CleanMasterApp.getInstance()));
			dialog.messageView.setText(dialog.getString(R.string.auto_opt_message, dialog.countdown));
			dialog.countdownHandler.sendEmptyMessageDelayed(0, 500);
		}
		{
			dialog.titleView.setText(dialog.getString(R.string.jm_auto_optimize_title_ing));
			dialog.animView.setVideoItem(dialog.cleaningMovie);
			dialog.animView.setLoops(2);
			dialog.animView.startAnimation();
			dialog.animView.setCallback(new PlayerCallback(dialog));
		}
	}

	static void showCleanedResult(AutoOptimizeDialog dialog) {
		// Set before removing messages, so a tick already running also stops rescheduling.
		dialog.countdown = -1;
		dialog.countdownHandler.removeCallbacksAndMessages(null);
		// nextInt(21) yields 0..20, so the shown value is 25..45.
		int autoOptSavedPower = 25 + new Random().nextInt(21);
		dialog.messageView.setText(dialog.getString(R.string.jm_auto_optimize_msg, autoOptSavedPower));
		dialog.titleView.setText(dialog.getString(R.string.jm_auto_optimize_title));
		dialog.animView.clear();
		// Uses whatever cleanedMovie holds now, which is null if its file has not loaded yet.
		dialog.animView.setVideoItem(dialog.cleanedMovie);
		dialog.animView.setLoops(0);
		dialog.animView.startAnimation();
	}

}
