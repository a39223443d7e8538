package com.braritor.cleanmaster.monitor;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.braritor.cleanmaster.R;
import com.braritor.cleanmaster.base.BaseActivity;
import com.braritor.cleanmaster.common.CommonUtils;
import com.braritor.cleanmaster.common.ThreadPoolHolder;
import com.braritor.cleanmaster.holder.AppInfoHolder;
import com.braritor.cleanmaster.model.AppBrief;
import com.braritor.cleanmaster.model.AppInfo;
import com.braritor.cleanmaster.applist.UploadAppListTask;

import java.util.ArrayList;

import app.launch.AppUtils;
import sdk.core.lib.receiver.ReceiverBase;

public class CMonitor extends BaseActivity implements View.OnClickListener {

    FrameLayout container;
    private TextView messageView;
    private ImageView closeButton;
    private ImageView iconView;
    private int adPlace;

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.cms_alpha_out);
    }

    @Override
    protected void initData() {
        AppUtils.createAdInstance(this, adPlace, new MonitorCallback(this));
        closeButton.setOnClickListener(this);

        AppInfo info = AppInfoHolder.getInstance().getInfo();
        // With no stored app info the ad still loads, but the message and icon keep their layout
        // defaults.
        if (info == null) {
            return;
        }
        // 700002 shows an install-finished message with the app icon; 700003 looks up the removed
        // app's label in the stored package list.
        if (ReceiverBase.TYPE_INSTALL == adPlace) {
            new UploadAppListTask().executeOnExecutor(ThreadPoolHolder.EXECUTOR);
            iconView.setBackground(info.getIcon());
            messageView.setText("《" + info.getLabel() + "》" + "安装完成" + "\n已清除安装包");
        } else if (ReceiverBase.TYPE_UNINSTALL == adPlace) {
            String packageList = CommonUtils.getStringWithDefault("key_app_package_list", "");
            // The stored JSON is a list of AppBrief; an empty string parses to null, which the
            // next check handles.
            ArrayList<AppBrief> briefs = new Gson().fromJson(packageList, new AppListTypeToken(this).getType());
            if (briefs == null || briefs.size() == 0) {
                messageView.setText("卸载完成" + "\n已清除残留文件");
                return;
            }
            // There is no break, so if several entries share the package name the last label wins;
            // with no match the message is left as laid out.
            for (int i = 0; i < briefs.size(); i++) {
                if (info.getPackageName().equals(briefs.get(i).getPackageName())) {
                    messageView.setText("《" + briefs.get(i).getLabel() + "》" + "卸载完成" + "\n已清除残留文件");
                }
            }
        }
    }

    @Override
    protected void initView() {
        // Fade-in on open; finish() pairs it with the fade-out.
        overridePendingTransition(0, R.anim.cms_alpha_in);
        container = findViewById(R.id.container);
        messageView = findViewById(R.id.atv_message);
        closeButton = findViewById(R.id.aiv_close);
        iconView = findViewById(R.id.iv_icon);
    }

    @Override
    protected void onPreCreate() {
        // A missing extra gives 0, which matches neither branch in initData.
        adPlace = getIntent().getIntExtra("adplace", 0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.aiv_close) {
            if (!isFinishing()) finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back key is ignored
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the ad view that MonitorCallback placed in the container.
        container.removeAllViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cmonitor;
    }

}
