/*
 * Shows the images of one album folder in a three-column grid and lets the user select and delete
 * them. initData reads the folder index from the launching intent and, through a post on the
 * recycler view, calls loadFolderImages to fill the ImageAdapter with that folder's image paths.
 * Taps on items or on the select-all box change the selection, and updateSelection and
 * onCheckedChanged mirror it in the delete button's size text and the box's icon. The delete
 * button confirms through DialogManager, deletes the selected paths from MediaStore on a worker
 * thread, and removes each one from the adapter on the UI thread.
 */
package com.braritor.cleanmaster.ui.home.filemanager.image;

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

import app.launch.AppUtils;
import com.braritor.cleanmaster.R;
import com.braritor.cleanmaster.base.BaseActivity;
import com.braritor.cleanmaster.common.MediaFileUtil;
import com.braritor.cleanmaster.ui.home.filemanager.dialog.DialogManager;
import com.braritor.cleanmaster.ui.home.filemanager.image.adapter.ImageAdapter;
import com.braritor.cleanmaster.widget.GridSpacingDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageFolderDetailsActivity extends BaseActivity
        implements CompoundButton.OnCheckedChangeListener,
        ImageAdapter.OnSelectionChangeListener, View.OnClickListener, ImageAdapter.OnImageClickListener {

    private RecyclerView recyclerView;
    private Button deleteButton;
    private ImageAdapter adapter;
    private CheckBox selectAllBox;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_details;
    }

    @Override
    protected void initData() {
        // A missing extra yields -1, and then nothing is loaded. Folder names come from the first
        // album's getFolderNames(), so the index is looked up in that list; for example, index 2
        // picks the third name. The album query runs here, before the thread starts.
        int folderIndex = getIntent().getIntExtra("KEY_FOLDER_2_DETAILS", -1);
        List<String> folderNames;
        if (folderIndex > -1) {
            folderNames = MediaFileUtil.getImageAlbums(this).get(0).getFolderNames();
            // loadFolderImages runs on the UI thread through post, and recyclerView must already
            // be set by initView.
            new Thread(() -> recyclerView.post(() ->
                    loadFolderImages(folderNames, folderIndex))).start();
        }
    }

    @Override
    protected void initView() {
        ImageView backView = findViewById(R.id.back);
        TextView titleName = findViewById(R.id.title_name);
        selectAllBox = findViewById(R.id.select_all_box);
        // Tapping the whole select row acts as a tap on the box, which fires onCheckedChanged.
        findViewById(R.id.select_layout).setOnClickListener(view -> selectAllBox.performClick());
        findViewById(R.id.deselect_text).setVisibility(View.VISIBLE);
        recyclerView = findViewById(R.id.details_list);
        deleteButton = findViewById(R.id.details_delete_button);

        selectAllBox.setVisibility(View.VISIBLE);
        backView.setImageResource(R.drawable.svg_ic_back);
        backView.setOnClickListener(new DetailsFinishListener(this));
        titleName.setText(getString(R.string.media_image));
        titleName.setTextColor(getResources().getColor(R.color.colorPrimary));
        selectAllBox.setOnCheckedChangeListener(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.addItemDecoration(new GridSpacingDecoration(AppUtils.dpToPxWithContext(this, 10.0F)));
        adapter = new ImageAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setSelectionListener(this);
        deleteButton.setOnClickListener(this);
        adapter.setClickListener(this);
    }

    @Override
    public void openFile(int position) {
        // A null path means nothing is opened.
        String path = adapter.getPath(position);
        if (path != null)
            MediaFileUtil.openImageFile(this, new File(path));
    }

    @Override
    public void updateSelection() {
        // The size text is set first, then replaced with 0B when nothing is selected. setChecked
        // fires onCheckedChanged when the state changes, so checking the box once all items are
        // selected re-runs selectAll and refreshes the text. The half-selected branch leaves the
        // checked state as it is.
        deleteButton.setText(getString(R.string.deselect, adapter.getSelectedSizeText()));
        if (adapter.getSelectedCount() == 0) {
            deleteButton.setText(getString(R.string.deselect, "0B"));
            selectAllBox.setButtonDrawable(R.drawable.ic_checkbox_disable_original);
            selectAllBox.setChecked(false);
        } else if (adapter.getSelectedCount() == adapter.getItemCount()) {
            selectAllBox.setButtonDrawable(R.drawable.svg_select_icon);
            selectAllBox.setChecked(true);
        } else {
            selectAllBox.setButtonDrawable(R.drawable.ic_checkbox_half_original);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (adapter != null) {
            // Reached from taps on the box or the select row, and from the setChecked calls in
            // updateSelection and the delete callback.
            if (isChecked) {
                adapter.selectAll();
                selectAllBox.setButtonDrawable(R.drawable.svg_select_icon);
                deleteButton.setText(getString(R.string.deselect, adapter.getSelectedSizeText()));
            } else {
                deleteButton.setText(getString(R.string.deselect, "0B"));
                selectAllBox.setButtonDrawable(R.drawable.ic_checkbox_disable_original);
                adapter.clearSelection();
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (adapter.getSelectedCount() > 0) {

            DialogManager.getInstance().show(this);
            DialogManager.getInstance().setMessage(getString(R.string.delete_warn,
                    getString(R.string.image_files)));
            // Runs on confirmation. The selected paths are captured before clearSelection, and the
            // UI is reset first. On a worker thread, each path is deleted from MediaStore's
            // external image table by matching the DATA column, one call per file. After each
            // delete, removePath is posted to the UI thread so the grid drops that item.
            DialogManager.getInstance().setCallback(() -> {

                if (adapter != null) {
                    List<String> files;
                    if ((files = adapter.getSelectedPaths()).size() > 0) {
                        deleteButton.setText(getString(R.string.deselect, "0B"));
                        selectAllBox.setButtonDrawable(R.drawable.ic_checkbox_disable_original);
                        selectAllBox.setChecked(false);
                        adapter.clearSelection();
                        ContentResolver resolver = getContentResolver();
                        new Thread(() -> {
                            for (String file : files) {
                                resolver.delete(
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                        MediaStore.Images.Media.DATA + " = ?",
                                        new String[]{file}
                                );
                                selectAllBox.post(() -> adapter.removePath(file));
                            }
                        }).start();
                    }
                }
            });
        }
    }

    /**
     * position indexes folders; for example, with folders [A, B] and position 1, only images whose
     * parent folder name equals B are kept. The new paths go to the adapter, the animation is set
     * on the recycler view and the delete button, and the button appears showing 0B because
     * nothing is selected yet.
     */
    public void loadFolderImages(List<String> folders, int position) {
        String folder = folders.get(position);
        // Collect every image file whose folder matches the selected one
        ArrayList<String> paths = new ArrayList<>();
        for (File file : MediaFileUtil.getImageFiles(this)) {
            if (MediaFileUtil.getParentFolderName(file).equals(folder)) {
                paths.add(file.getAbsolutePath());
            }
        }
        adapter.setPaths(paths);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.layout_animation_slide);
        LayoutAnimationController controller = new LayoutAnimationController(animation);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        controller.setDelay(0.3f);
        recyclerView.setLayoutAnimation(controller);
        deleteButton.setVisibility(View.VISIBLE);
        deleteButton.setText(getString(R.string.deselect, "0B"));
        deleteButton.setAnimation(animation);
    }
}
