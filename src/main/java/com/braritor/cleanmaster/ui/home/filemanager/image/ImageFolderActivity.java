/*
 * Shows image albums in a two-column grid. initView builds the grid, its spacing and a
 * FolderAdapter with a FolderOpenListener. initData then fills the adapter from
 * MediaFileUtil.getImageAlbums and sets a staggered slide-in layout animation. When a result
 * arrives for request code 2182, the same load runs again, so the album list is read afresh. Both
 * loads use the adapter and recycler view assigned in initView.
 */
package com.braritor.cleanmaster.ui.home.filemanager.image;

import android.content.Intent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.launch.AppUtils;
import com.braritor.cleanmaster.R;
import com.braritor.cleanmaster.base.BaseActivity;
import com.braritor.cleanmaster.common.MediaFileUtil;
import com.braritor.cleanmaster.ui.home.filemanager.image.adapter.FolderAdapter;
import com.braritor.cleanmaster.widget.GridSpacingDecoration;

public class ImageFolderActivity extends BaseActivity {

    private FolderAdapter adapter;
    private RecyclerView recyclerView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_images;
    }

    @Override
    protected void initData() {
        // The worker thread only posts. The album query, setFolders and the animation setup all
        // run inside recyclerView.post on the UI thread, and recyclerView must already be assigned
        // by initView when this thread runs.
        new Thread(() -> recyclerView.post(() -> {
            adapter.setFolders(MediaFileUtil.getImageAlbums(ImageFolderActivity.this));
            Animation animation = AnimationUtils.loadAnimation(ImageFolderActivity.this,
                    R.anim.layout_animation_slide);
            LayoutAnimationController controller = new LayoutAnimationController(animation);
            controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
            controller.setDelay(0.3f);
            recyclerView.setLayoutAnimation(controller);
        })).start();
    }

    @Override
    protected void initView() {
        ImageView backView = findViewById(R.id.back);
        TextView titleName = findViewById(R.id.title_name);
        recyclerView = findViewById(R.id.images_list);

        backView.setImageResource(R.drawable.svg_ic_back);
        backView.setOnClickListener(new ImageFinishListener(this));
        titleName.setText(getString(R.string.media_image));
        titleName.setTextColor(getResources().getColor(R.color.colorPrimary));
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // Puts a 10 dp gap between grid cells, converted to pixels for this screen.
        recyclerView.addItemDecoration(new GridSpacingDecoration(AppUtils.dpToPxWithContext(this, 10.0F)));
        adapter = new FolderAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setOnFolderClickListener(new FolderOpenListener(this));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request code triggers a reload. The block repeats initData's steps, so a
        // change to one should be matched in the other.
        if (requestCode == 2182) {
            new Thread(() -> recyclerView.post(() -> {
                adapter.setFolders(MediaFileUtil.getImageAlbums(ImageFolderActivity.this));
                Animation animation = AnimationUtils.loadAnimation(ImageFolderActivity.this,
                        R.anim.layout_animation_slide);
                LayoutAnimationController controller = new LayoutAnimationController(animation);
                controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
                controller.setDelay(0.3f);
                recyclerView.setLayoutAnimation(controller);
            })).start();
        }
    }

}
