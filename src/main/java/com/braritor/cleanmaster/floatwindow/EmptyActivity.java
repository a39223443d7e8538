package com.braritor.cleanmaster.floatwindow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import app.launch.AppUtils;

import com.braritor.cleanmaster.R;
import com.braritor.cleanmaster.common.CommonUtils;
import com.braritor.cleanmaster.ui.home.HomeFeature;
import com.braritor.cleanmaster.ui.function.FunctionResultActivity;
import com.braritor.cleanmaster.ui.function.PhoneBoosterResultActivity;
import com.braritor.cleanmaster.ui.protection.ProtectionActivity;

/**
 * Opened from the floating window. It shows an ad and routes to a feature screen once the ad
 * closes or cannot be created.
 */
public class EmptyActivity extends Activity
{

	public static final int DEFAULT_STATE = 0;

	int state;
	int functionStatus;
	int randomStatus;
	HomeFeature homeFunctionType;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_empty);
		Intent intent = getIntent();
		// finish() does not return, so routing still runs with zeroed fields. Then 0 == 0 selects
		// the protection screen.
		if (intent == null) {
			if (!isFinishing())
				finish();
		} else {
			// The defaults 1, 2 and 3 all differ, so an intent without extras reaches the final
			// phone-booster branch.
			state = intent.getIntExtra("state", 1);
			functionStatus = intent.getIntExtra("status_fuction", 2);
			randomStatus = intent.getIntExtra("status_random", 3);
			homeFunctionType = (HomeFeature) intent.getSerializableExtra("homefunctiontype");
		}
		FrameLayout floatingAdLayout = (FrameLayout) findViewById(R.id.floating_ad_layout);

		int adId =  600028;
		// With no ad instance, routing happens now. Otherwise ActivityAdCallback.onClose does it.
		if (AppUtils.createAdInstance(this, adId,
				new ActivityAdCallback(this, floatingAdLayout)) == null) {
			routeFunction(state, functionStatus, randomStatus, homeFunctionType);
			if (!isFinishing())
				finish();
		}
	}

	/***
	 *
	 * @param state 页面状态跳转
	 * @param functionStatus 权限受限提示状态
	 * @param randomStatus 功能结果页状态
	 * @param homeFunctionType 功能类型
	 */
	public void routeFunction(int state, int functionStatus, int randomStatus, HomeFeature homeFunctionType) {
		String floatingStatusType = "手机加速";
		HomeFeature feature = HomeFeature.PHONE_BOOSTER;
		AppUtils.logEventWithCode(100012,"从悬浮窗打开“安卓清理专家”次数");
		// Nothing in this method turns the floating window back on.
		FloatWindowManager.getInstance().setDisabled(true);//禁止出现悬浮窗
		// Compared against the passed values, not constants. If functionStatus equals
		// randomStatus, the protection screen wins.
		if (state == functionStatus) {//查看权限届面
			Intent intent = new Intent(EmptyActivity.this, ProtectionActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			floatingStatusType = "权限受限";
		} else {//其他页面
			if (state == randomStatus) {
				// homeFunctionType must be non-null whenever state equals randomStatus.
				if (homeFunctionType.equals(HomeFeature.PHONE_BOOSTER)) {
					Intent intent = new Intent(this, PhoneBoosterResultActivity.class);
					intent.putExtra("key_function_result_type", feature);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				} else {
					if (homeFunctionType.equals(HomeFeature.JUNK_CLEAN))
						floatingStatusType = "垃圾清理";
					else if (homeFunctionType.equals(HomeFeature.WECHAT_CLEAN))
						floatingStatusType = "微信清理";
					else if (homeFunctionType.equals(HomeFeature.SHORT_VIDEO_CLEAN))
						floatingStatusType = "短视频缓存过多";
					else if (homeFunctionType.equals(HomeFeature.NETWORK_ACCELERATION))
						floatingStatusType = "网络加速";
					else if (homeFunctionType.equals(HomeFeature.UNINSTALL))
						floatingStatusType = "清理残留文件";
					else
						floatingStatusType = "null";
					Intent intent = new Intent(EmptyActivity.this, FunctionResultActivity.class);
					intent.putExtra("key_function_result_type", homeFunctionType);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
			} else {
				Intent intent = new Intent(this, PhoneBoosterResultActivity.class);
				intent.putExtra("key_function_result_type", feature);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				floatingStatusType = "手机加速";
				// While this flag is true, FloatWindowManager.scheduleShow schedules nothing.
				CommonUtils.putBoolean("float_window_status_nochange_flag", true);
			}
		}
		FloatWindowManager.getInstance().hideFloatWindow();//隐藏悬浮窗
		// Logs whichever label was last assigned. The booster result inside the randomStatus
		// branch keeps the default.
		AppUtils.logEventWithLabel(floatingStatusType,"1000002");
	}
}
