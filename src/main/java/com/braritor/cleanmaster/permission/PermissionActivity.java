/*
 * Shows a guide screen over a system settings page, telling the user which entry to find and
 * switch on. onPreCreate reads the permission type from the launching intent. getLayoutId and
 * initData then branch on it and on the device maker to pick a layout and a tip text whose
 * bracketed part is colored. Tapping anywhere on the root view closes the screen.
 */
package com.braritor.cleanmaster.permission;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.braritor.cleanmaster.R;
import com.braritor.cleanmaster.base.BaseActivity;
import com.braritor.cleanmaster.ui.protection.ProtectionType;
import app.launch.AppUtils;

public class PermissionActivity extends BaseActivity {

    private ProtectionType permissionType;

    private SpannableString tipText;

    @Override
    protected int getLayoutId() {
        // If permissionType has not been read yet it is null here, so the default layout is
        // chosen.
        if (permissionType == ProtectionType.AUTO_START && AppUtils.isHuaweiDevice()) {
            return R.layout.activity_permission_guide_link;
        } else {
            return R.layout.activity_permission_guide;
        }
    }

    @Override
    protected void initView() {
        findViewById(R.id.root).setOnClickListener(view -> finish());
    }

    @Override
    protected void onPreCreate() {
        permissionType = (ProtectionType) getIntent().getSerializableExtra("key_permission_type");
    }

    @Override
    protected void initData() {
        if (permissionType == ProtectionType.AUTO_START && AppUtils.isHuaweiDevice()) {
            TextView vTitle = findViewById(R.id.tv_title);
            TextView vSubtitle = findViewById(R.id.tv_subtitle);
            // This text is 15 characters, so the span runs from 2 to 10 and covers the bracketed
            // part 【应用启动管理】.
            tipText = new SpannableString("点击【应用启动管理】并点击进入");
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.permission_highlight));
            tipText.setSpan(colorSpan, 2, tipText.length() - 5, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            vTitle.setText(this.tipText);
            String content = "找到并点击【" + getResources().getString(R.string.app_name) + "】";
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);
            // In "找到并点击【" followed by the app name, the bracket is at index 5, so the link span
            // covers the bracket, the name and the closing bracket.
            int index = content.indexOf("【");
            spannableStringBuilder.setSpan(new ActivityLinkSpan(this), index,
                    content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            vSubtitle.setHighlightColor(Color.TRANSPARENT); // 设置高亮色
            vSubtitle.setText(spannableStringBuilder);
            // Without LinkMovementMethod the TextView does not pass taps on to the ClickableSpan.
            vSubtitle.setMovementMethod(LinkMovementMethod.getInstance());
            // Returns early because both views are already filled; the shared code below would
            // recolor the title with a different range.
            return;
        } else if (permissionType == ProtectionType.BACK_STATE && AppUtils.isVivoDevice()) {
            tipText = new SpannableString("找到【后台弹出界面】并开启");
        } else if (permissionType == ProtectionType.BACK_STATE && AppUtils.isXiaomiDevice()) {
            tipText = new SpannableString("找到【后台弹出界面】并开启");
        } else if (permissionType == ProtectionType.AUTO_START && (AppUtils.isVivoDevice() || AppUtils.isOppoDevice())) {
            tipText = new SpannableString("找到【自启动开关】并开启");
        }  else if (permissionType == ProtectionType.NOTIFICATION && AppUtils.isVivoDevice()) {
            tipText = new SpannableString("找到【通知】并开启");
        } else {
            tipText = new SpannableString(new StringBuilder("找到【")
                    .append(getResources().getString(R.string.app_name))
                    .append("】并开启")
                    .toString());
        }
        TextView tvTitle = findViewById(R.id.tv_title);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.permission_highlight));
        // Every other tip ends in a three-character suffix, so the span stops before it:
        // "找到【通知】并开启" has 9 characters, and the span covers 2 to 6, the 【通知】 part.
        tipText.setSpan(colorSpan, 2, tipText.length() - 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tvTitle.setText(tipText);
    }

}
