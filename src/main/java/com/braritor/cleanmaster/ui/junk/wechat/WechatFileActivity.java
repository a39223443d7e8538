/*
 * Shows WeChat files by category in swipeable tabs, one WeChatFileFragment per name in the
 * file_type_names array. initData reads the grouped file lists and a 1-based starting position
 * from the launching intent, builds the pages and marks the starting tab; onPageSelected then
 * moves the underline marker to whichever of the first four tabs is current. initView must run
 * before initData because initData uses the pager and tab layout it finds.
 */
package com.braritor.cleanmaster.ui.junk.wechat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.braritor.cleanmaster.R;
import com.braritor.cleanmaster.base.BaseActivity;
import com.braritor.cleanmaster.ui.junk.wechat.fragment.WeChatFileFragment;
import com.braritor.cleanmaster.ui.junk.wechat.model.WeChatFile;
import com.braritor.cleanmaster.ui.junk.wechat.type.WeChatFileType;

import java.io.Serializable;
import java.util.List;

public class WechatFileActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private ViewPager pager;
    private SmartTabLayout tabLayout;
    private List<List<WeChatFile>> fileGroups;

    @Override
    protected void initData() {
        Intent intent = getIntent();

        // Page i takes fileGroups.get(i), so the list needs at least as many entries as the names
        // array.
        fileGroups = (List<List<WeChatFile>>) intent.getSerializableExtra("list");
        int pos = intent.getIntExtra("position", 0);

        String[] names = getResources().getStringArray(R.array.file_type_names);

        FragmentPagerItems.Creator creator = new FragmentPagerItems.Creator(this);
        for (int i = 0; i < names.length; i++) {
            Bundle bundle = new Bundle();
            WeChatFileType fileType = null;
            // Tab order is video, image, audio, emoji; any index past 3 falls back to video.
            switch (i) {
                case 0:
                    fileType = WeChatFileType.VIDEO;
                    break;
                case 1:
                    fileType = WeChatFileType.IMAGE;
                    break;
                case 2:
                    fileType = WeChatFileType.AUDIO;
                    break;
                case 3:
                    fileType = WeChatFileType.EMOJI;
                    break;
                default:
                    fileType = WeChatFileType.VIDEO;
                    break;
            }
            bundle.putSerializable("file_type", fileType);
            bundle.putSerializable("file_list", (Serializable) fileGroups.get(i));
            creator.add(names[i], WeChatFileFragment.class, bundle);
        }

        final FragmentPagerItems pages = creator.create();
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(
                getSupportFragmentManager(), pages);
        pager.setAdapter(adapter);
        tabLayout.setViewPager(pager);
        // A limit of 4 keeps four pages on each side alive, so with up to five tabs every fragment
        // stays built while swiping.
        pager.setOffscreenPageLimit(4);
        // The caller's position is 1-based, so 1 (video) opens tab 0 and 4 (emoji) opens tab 3.
        pager.setCurrentItem(pos - 1);
        // Setting the page already shown does not fire onPageSelected, so the starting tab's
        // marker is made visible here directly.
        tabLayout.getTabAt(pos - 1).findViewById(R.id.iv_tab_line).setVisibility(View.VISIBLE);
    }

    @Override
    protected void initView() {
        pager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (SmartTabLayout) findViewById(R.id.viewpagertab);
        findViewById(R.id.iv_back).setOnClickListener(this);

        pager.addOnPageChangeListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wechat_file;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Loops over four tabs, matching the four file types mapped in initData; markers are
        // hidden with INVISIBLE so each tab keeps its layout space.
        for (int i = 0; i < 4; i++) {
            View view = tabLayout.getTabAt(i).findViewById(R.id.iv_tab_line);
            if (i == position) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
