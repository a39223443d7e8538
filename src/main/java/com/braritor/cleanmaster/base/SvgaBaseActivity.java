/*
 * Plays a one-shot SVGA animation from assets over the whole screen, then swaps in the real
 * layout. onCreate builds a RelativeLayout holding a full-size SVGAImageView and starts an
 * asynchronous decode. SvgaLoadCallback starts playback for a single loop, and when it ends
 * SvgaPlayCallback calls replaceContentView. That removes the animation view, inflates getLayoutId
 * into the container, then calls initView and onContentReplaced. So initView runs only after the
 * animation, and views from the layout do not exist before that.
 */
package com.braritor.cleanmaster.base;

import com.braritor.cleanmaster.R;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;

/**
 * Svg动画显示页面活动基础类
 * <p>
 * 使用方法：新建Activity继承SvgaBaseActivity，实现抽象方法<br/>
 * {@link SvgaBaseActivity#getSvgaAssetName()}返回需要播放的资源名称<br/>
 * {@link SvgaBaseActivity#getLayoutId()} 返回要设置的布局<br/>
 * {@link SvgaBaseActivity#initView()} 初始化view<br/>
 * {@link SvgaBaseActivity#onContentReplaced()} 动画只播放一次，结束后会替换为设置的布局<br/>
 * 这时候会调用onContentReplaced方法，我们可以在这里实现动画结束后需要执行的动作
 */

public abstract class SvgaBaseActivity extends BaseCompatActivity {
    /**
     * Root view of the page: it holds the animation view first and the inflated layout afterwards.
     */
    private RelativeLayout container;
    /**
     * Package callbacks reach this view to load and stop the animation; it is detached from the
     * container once playback ends.
     */
    public SVGAImageView svgaImage;

    /**
     * @return 返回svg资源名称
     */
    public abstract String getSvgaAssetName();

    /**
     * 在这里实现每次动画结束之后需要执行的代码
     */
    public abstract void onContentReplaced();

    public abstract void initView();

    public abstract int getLayoutId();

    /**
     * 在设置内容视图之前执行的方法
     */
    public void onPreCreate() { }

    @Override
    public void finish() {
        super.finish();
        super.overridePendingTransition(R.anim.act_close_enter, R.anim.act_close_exit);
    }

    public void replaceContentView() {
        View contentView = View.inflate(this, getLayoutId(), null);
        // Removed first so the inflated layout does not sit on top of the animation's last frame.
        container.removeView(svgaImage);
        container.addView(contentView);
        // initView runs only here, after the layout is in the container, so findViewById can find
        // its views.
        initView();
        onContentReplaced();
    }

    public void startActivityWithAnim(@NonNull Intent intent) {
        startActivity(intent);
        super.overridePendingTransition(R.anim.act_enter, R.anim.act_exit);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Here onPreCreate runs before the window style and the container are set up.
        onPreCreate();
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        container = new RelativeLayout(this);
        container.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        setContentView(container);
        svgaImage = new SVGAImageView(this);
        svgaImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        container.addView(svgaImage, layoutParams);
        SVGAParser parser = SVGAParser.shareParser();
        // The decode result is delivered to SvgaLoadCallback, which sets the video on svgaImage
        // and starts it.
        parser.decodeFromAssets(getSvgaAssetName(), new SvgaLoadCallback(this));
        svgaImage.setCallback(new SvgaPlayCallback(this));
    }
}
