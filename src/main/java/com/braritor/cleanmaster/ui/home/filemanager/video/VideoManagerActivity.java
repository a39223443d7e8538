/*
 * Shows the device's video files in a three-column selectable grid and deletes the chosen ones
 * through the media store after a confirmation dialog. initView builds the views and the adapter,
 * and registers this activity as the click, checkbox, selection and preview listener. initData
 * reads the adapter and the action button, so it relies on initView having run first. The
 * select-all box, the selection callbacks and the delete flow all keep the button's size label and
 * the box drawable in step with the adapter's selection.
 */
package com.braritor.cleanmaster.ui.home.filemanager.video;

import android.content.ContentResolver;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.braritor.cleanmaster.R;
import com.braritor.cleanmaster.base.BaseActivity;
import com.braritor.cleanmaster.common.CommonUtils;
import com.braritor.cleanmaster.common.MediaFileUtil;
import com.braritor.cleanmaster.ui.home.filemanager.dialog.DialogManager;
import com.braritor.cleanmaster.ui.home.filemanager.video.adapter.VideoFileAdapter;
import com.braritor.cleanmaster.widget.GridSpacingDecoration;

import app.launch.AppUtils;

import java.io.File;
import java.util.List;
import java.util.Objects;

public class VideoManagerActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, VideoFileAdapter.SelectionListener, VideoFileAdapter.PreviewListener {

    private RecyclerView recyclerView;
    private VideoFileAdapter adapter;
    private Button actionButton;
    private CheckBox selectAllBox;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_manager;
    }

    @Override
    protected void initData() {
        // The animation is prepared on a new thread. The file query and every view update are
        // handed to CommonUtils.post, so the query runs inside the posted task.
        new Thread(() -> {
            Animation animation = AnimationUtils.loadAnimation(VideoManagerActivity.this, R.anim.layout_slide_up);
            LayoutAnimationController layoutAnimationController = new LayoutAnimationController(animation);
            layoutAnimationController.setOrder(LayoutAnimationController.ORDER_NORMAL);
            // Each child starts its slide-up 30% of the animation's duration after the one before.
            layoutAnimationController.setDelay(0.3f);
            actionButton.setAnimation(animation);
            CommonUtils.post(() -> {
                adapter.setFiles(MediaFileUtil.getVideoFiles(VideoManagerActivity.this));
                recyclerView.setLayoutAnimation(layoutAnimationController);
                actionButton.setVisibility(View.VISIBLE);

                // Nothing is selected yet, so the label starts at 0B.
                actionButton.setText(getString(R.string.delete, "0B"));
            });
        }).start();
    }

    @Override
    protected void initView() {
        ImageView back = findViewById(R.id.back);
        TextView title = findViewById(R.id.title);
        actionButton = findViewById(R.id.action_button);
        recyclerView = findViewById(R.id.recycler);
        selectAllBox = findViewById(R.id.select_all);

        findViewById(R.id.select_all_layout).setVisibility(View.VISIBLE);
        // Taps on the surrounding row are forwarded to the checkbox, so they pass through
        // onCheckedChanged.
        findViewById(R.id.select_all_item).setOnClickListener(view -> selectAllBox.performClick());

        back.setImageResource(R.drawable.action_back);
        back.setOnClickListener(new FinishClickListener(this));
        title.setText(getString(R.string.batch_video_file_delete));
        title.setTextColor(getResources().getColor(R.color.colorYellow));
        selectAllBox.setVisibility(View.VISIBLE);

        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        int spacingInPixels = AppUtils.dpToPxWithContext(this, 10);
        recyclerView.addItemDecoration(new GridSpacingDecoration(spacingInPixels));
        ((SimpleItemAnimator) Objects.requireNonNull(recyclerView.getItemAnimator())).setSupportsChangeAnimations(false);
        adapter = new VideoFileAdapter(this);
        recyclerView.setAdapter(adapter);
        actionButton.setOnClickListener(this);
        selectAllBox.setOnCheckedChangeListener(this);
        adapter.setSelectionListener(this);
        adapter.setPreviewListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (adapter != null) {
            // Checking selects every file and shows their total size; unchecking shows 0B and
            // clears the selection. A setChecked call that changes the state also lands here.
            if (isChecked) {
                adapter.selectAll();
                selectAllBox.setButtonDrawable(R.drawable.ic_checked);
                actionButton.setText(getString(R.string.delete, adapter.getSelectedSize()));
            } else {
                actionButton.setText(getString(R.string.delete, "0B"));
                selectAllBox.setButtonDrawable(R.drawable.ic_not_checked);
                adapter.clearSelection();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // With nothing selected, the button does nothing.
        if (adapter.getSelectedCount() > 0) {
            // show must come first, since setMessage writes to the view that show looks up.
            DialogManager.getInstance().show(this);
            DialogManager.getInstance().setMessage(getString(R.string.sure_delete_items, getString(R.string.items)));
            DialogManager.getInstance().setCallback(() -> {
                if (adapter != null) {
                    // Paths are captured before clearSelection, which would otherwise leave
                    // nothing to delete.
                    List<String> paths = adapter.getSelectedPaths();
                    if (paths.size() > 0) {
                        actionButton.setText(getString(R.string.delete, "0B"));
                        selectAllBox.setButtonDrawable(R.drawable.ic_not_checked);
                        // If the box was checked, unchecking it runs onCheckedChanged, which
                        // clears the selection before the next line does.
                        selectAllBox.setChecked(false);
                        adapter.clearSelection();

                        ContentResolver contentResolver = getContentResolver();
                        // Deletion runs on a new thread. Each delete matches the media store DATA
                        // column against the file path, and the adapter removal for that path is
                        // posted back through the checkbox view.
                        new Thread(() -> {
                            for (String path : paths) {
                                contentResolver.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.DATA + " = ?", new String[]{path});
                                selectAllBox.post(() -> adapter.removeFile(path));
                            }
                        }).start();
                    }
                }
            });
        }
    }

    public void openVideo(int position) {
        String path = adapter.getPath(position);
        // Positions the adapter cannot resolve to a path are ignored.
        if (path != null)
            MediaFileUtil.openVideoFile(this, new File(path));
    }

    /**
     * Updates the delete button text and the select-all box from the current selection.
     */
    public void refreshSummary () {
        // With 2 of 5 selected, the box only gets the partial drawable and keeps its checked
        // state, so tapping a checked box then clears everything. With 5 of 5 the box is checked.
        // With 0, the label is reset to 0B and the box unchecked.
        actionButton.setText(getString(R.string.delete, adapter.getSelectedSize()));
        if (adapter.getSelectedCount() == 0) {
            actionButton.setText(getString(R.string.delete, "0B"));
            selectAllBox.setButtonDrawable(R.drawable.ic_not_checked);
            selectAllBox.setChecked(false);
        } else if (adapter.getSelectedCount() == adapter.getItemCount()) {
            selectAllBox.setButtonDrawable(R.drawable.ic_checked);
            selectAllBox.setChecked(true);
        } else selectAllBox.setButtonDrawable(R.drawable.ic_not_all_checked);
    }



}
