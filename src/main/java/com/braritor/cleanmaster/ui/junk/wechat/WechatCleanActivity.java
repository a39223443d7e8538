/*
 * Shows the WeChat cleanup screen: initView binds the views, initData wires the clicks and runs
 * AppSizeTask to fill the junk list and total, and onResume starts ScanSizesTask when storage
 * write permission is granted. initData dereferences views found in initView, so initView has to
 * run first. Category sizes and per-category file lists arrive through showCategorySizes and are
 * kept in fileGroups, which openFileList passes to WechatFileActivity. openResultPage forwards the
 * displayed total text to the result screen and closes this one.
 */
package com.braritor.cleanmaster.ui.junk.wechat;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braritor.cleanmaster.R;
import com.braritor.cleanmaster.base.BaseActivity;
import com.braritor.cleanmaster.common.ThreadPoolHolder;
import com.braritor.cleanmaster.ui.home.HomeFeature;
import com.braritor.cleanmaster.ui.function.FunctionResultNewActivity;
import com.braritor.cleanmaster.ui.function.callback.SelectionCallback;
import com.braritor.cleanmaster.ui.junk.wechat.adapter.JunkFileAdapter;
import com.braritor.cleanmaster.ui.junk.wechat.listener.ScanResultListener;
import com.braritor.cleanmaster.ui.junk.wechat.model.JunkGroupItem;
import com.braritor.cleanmaster.ui.junk.wechat.model.WeChatFile;
import com.braritor.cleanmaster.ui.junk.wechat.task.AppSizeTask;
import com.braritor.cleanmaster.ui.junk.wechat.task.ScanSizesTask;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class WechatCleanActivity extends BaseActivity implements View.OnClickListener {

    private JunkFileAdapter adapter;
    private TextView headerText;
    private TextView imageSizeText;
    private TextView audioSizeText;
    private TextView emojiSizeText;
    private TextView mediaTotalSizeText;

    private View videoLayout;
    private View imageLayout;
    private View audioLayout;
    private View emojiLayout;
    private TextView videoSizeText;

    private ArrayList<JunkGroupItem> scanResults = new ArrayList<>();
    private RecyclerView resultRecyclerView;
    private TextView totalSizeText;
    private View resultLayout;
    private List<List<WeChatFile>> fileGroups;

    /**
     * Converts bytes to megabytes rounded up to two decimals: 1,572,864 bytes is exactly 1.5,
     * giving "1.5MB"; 1,000,000 bytes is 0.9536…, rounded up to "0.96MB".
     */
    private String formatSize(long size){
        return new BigDecimal(size / 1024.0D / 1024.0D).setScale(2, BigDecimal.ROUND_UP).doubleValue() + "MB";
    }

    /**
     * Does nothing until showCategorySizes has stored the groups, so taps before the size scan
     * reports are ignored. The index is 1-based; WechatFileActivity subtracts one to choose the
     * tab.
     */
    private void openFileList(int index){
        if(fileGroups != null){
            Intent intent = new Intent(this, WechatFileActivity.class);
            intent.putExtra("list", (Serializable)fileGroups);
            intent.putExtra("position", index);
            startActivityWithAnim(intent);
        }
    }

    @Override
    protected void initData() {
        findViewById(R.id.iv_back2).setOnClickListener(this);
        findViewById(R.id.tv_clean).setOnClickListener(this);
        videoLayout.setOnClickListener(this);
        imageLayout.setOnClickListener(this);
        audioLayout.setOnClickListener(this);
        emojiLayout.setOnClickListener(this);

        resultRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new JunkFileAdapter(this, scanResults);
        resultRecyclerView.setAdapter(adapter);

        new AppSizeTask(new ScanResultListener() {
            @Override
            public void onSizeComputed(ArrayList<JunkGroupItem> results, double totalSize) {
                // Compares the double's string form, so only a total of exactly zero, printed as
                // "0.0", counts as empty and jumps straight to the result page; any other total
                // shows the bottom bar.
                if("0.0".equals(totalSize + "")){
                    openResultPage();
                }else{
                    resultLayout.setVisibility(View.VISIBLE);
                    totalSizeText.setText(totalSize + "");

                    // Refilled in place rather than replaced, so the list object given to the
                    // adapter in its constructor is the one that receives the results;
                    // setAllSelected then marks every row.
                    scanResults.clear();
                    scanResults.addAll(results);
                    adapter.setAllSelected(true);
                }
            }
        }).executeOnExecutor(ThreadPoolHolder.EXECUTOR);

        adapter.setSummaryBar(new SelectionCallback() {
            @Override
            public void updateSelectState(boolean allSelected, boolean someSelected) {

            }

            @Override
            public void onSizeChanged(double totalSelectedSize) {
                // Selected-size changes from the adapter overwrite the bottom-bar total, which
                // openResultPage later reads back as text.
                totalSizeText.setText(totalSelectedSize + "");
            }
        });
    }

    @Override
    protected void initView() {
        resultRecyclerView = (RecyclerView) findViewById(R.id.rv_content);
        headerText = (TextView) findViewById(R.id.tv_title);
        resultLayout = findViewById(R.id.ll_bottom);
        totalSizeText = (TextView) findViewById(R.id.tv_clean_size);

        headerText.setText(R.string.scaning_wechat);

        videoLayout = findViewById(R.id.layout_video);
        imageLayout = findViewById(R.id.fl_pictures);
        audioLayout = findViewById(R.id.fl_bluedot);
        emojiLayout = findViewById(R.id.fl_multicolored);

        videoSizeText = (TextView) findViewById(R.id.tv_video_size);
        imageSizeText = (TextView) findViewById(R.id.tv_pic_size);
        audioSizeText = (TextView) findViewById(R.id.tv_audio_size);
        emojiSizeText = (TextView) findViewById(R.id.tv_emoji_size);
        mediaTotalSizeText = (TextView) findViewById(R.id.tv_other_size);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back2:
                finish();
                break;
            case R.id.tv_clean:
                openResultPage();
                break;
            case R.id.layout_video:
                openFileList(1);
                break;
            case R.id.fl_pictures:
                openFileList(2);
                break;
            case R.id.fl_bluedot:
                openFileList(3);
                break;
            case R.id.fl_multicolored:
                openFileList(4);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wechat_clean;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so each return to this screen starts a fresh ScanSizesTask and the
        // category sizes are reported again.
        if (ContextCompat.checkSelfPermission(WechatCleanActivity.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // 没有权限，不启动任务
            return;
        }
        new ScanSizesTask(new WechatActivityHolder(this)).executeOnExecutor(ThreadPoolHolder.EXECUTOR);
    }

    /**
     * sizes holds five entries in the order total, video, image, audio, emoji.
     */
    public void showCategorySizes(List<Long> sizes, List<List<WeChatFile>> fileGroups){
        // The total at index 0 goes to the other-size text; indices 1 to 4 line up with the
        // 1-based indices onClick passes to openFileList, e.g. 1 is video in both.
        videoSizeText.setText(formatSize(sizes.get(1)));
        imageSizeText.setText(formatSize(sizes.get(2)));
        audioSizeText.setText(formatSize(sizes.get(3)));
        emojiSizeText.setText(formatSize(sizes.get(4)));
        mediaTotalSizeText.setText(formatSize(sizes.get(0)));
        this.fileGroups = fileGroups;
    }

    public void openResultPage(){
        Intent intent = new Intent(this, FunctionResultNewActivity.class);
        // Sends the total exactly as displayed, which is either the AppSizeTask total or the last
        // selected size from the adapter callback.
        intent.putExtra("key_clean_size", totalSizeText.getText().toString());
        intent.putExtra("key_function_result_type", HomeFeature.WECHAT_CLEAN);
        startActivityWithAnim(intent);
        // Finishing here keeps this screen off the back stack once the result page opens.
        finish();
    }

}
