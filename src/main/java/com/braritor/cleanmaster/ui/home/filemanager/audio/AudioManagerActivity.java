/*
 * Lists audio files with per-row checkboxes, a select-all box and a delete button. initView wires
 * the views and an AudioAdapter, with this activity as the adapter's selection and open listener.
 * initData starts AudioLoadTask, which leads back to playEntryAnimation, where files are loaded
 * through MediaFileUtil.getAudioFiles. Row taps flip the adapter's selection and call
 * updateSelection, and the select-all box calls onCheckedChanged. The delete button shows the
 * selected size and confirms through DialogManager before deleting from MediaStore.
 */
package com.braritor.cleanmaster.ui.home.filemanager.audio;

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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braritor.cleanmaster.R;
import com.braritor.cleanmaster.base.BaseActivity;
import com.braritor.cleanmaster.common.MediaFileUtil;
import com.braritor.cleanmaster.ui.home.filemanager.audio.adapter.AudioAdapter;
import com.braritor.cleanmaster.ui.home.filemanager.dialog.DialogManager;

import java.io.File;
import java.util.List;

public class AudioManagerActivity extends BaseActivity implements
        View.OnClickListener, CompoundButton.OnCheckedChangeListener,
        AudioAdapter.OnSelectionChangeListener,
        AudioAdapter.OnFileOpenListener {

    private RecyclerView    recyclerView;
    private Button          deleteButton;
    private CheckBox        selectAllBox;
    private AudioAdapter    adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recycler_view;
    }

    @Override
    protected void initData() {
        // AudioLoadTask does no loading on this thread; it passes playEntryAnimation to
        // CommonUtils.post, and that method is what fills the list.
        new Thread(new AudioLoadTask(this)).start();
    }

    @Override
    protected void initView() {
        ImageView backView = findViewById(R.id.back);
        TextView titleName = findViewById(R.id.title_name);
        TextView deselectText = findViewById(R.id.deselect_text);
        selectAllBox = findViewById(R.id.select_all_box);
        // A tap anywhere on the select row acts as a tap on the box, which fires onCheckedChanged.
        findViewById(R.id.select_layout).setOnClickListener(view -> selectAllBox.performClick());
        recyclerView = findViewById(R.id.audio_list);
        deleteButton = findViewById(R.id.audio_delete_button);

        deselectText.setVisibility(View.VISIBLE);
        selectAllBox.setVisibility(View.VISIBLE);
        titleName.setText(getString(R.string.media_audio));
        titleName.setTextColor(getResources().getColor(R.color.colorPrimary));
        backView.setImageResource(R.drawable.svg_ic_back);
        backView.setOnClickListener(new AudioFinishListener(this));
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // The adapter is attached before any files exist; its getItemCount reports 0 until
        // playEntryAnimation calls setFiles.
        adapter = new AudioAdapter(this);
        deleteButton.setOnClickListener(this);
        recyclerView.setAdapter(adapter);
        selectAllBox.setOnCheckedChangeListener(this);
        adapter.setSelectionListener(this);
        adapter.setOpenListener(this);

    }

    @Override
    public void openFile(int position) {
        // getFilePath returns null for a position at or past the end of the list, and then nothing
        // is opened.
        String path = adapter.getFilePath(position);
        if (path != null)
            MediaFileUtil.openAudioFile(this, new File(path));
    }

    @Override
    public void updateSelection() {
        // Called by the adapter after each row toggle. The size text is set first and replaced by
        // 0B when the count is zero. setChecked fires onCheckedChanged when the state changes:
        // reaching all selected runs selectAll, which finds nothing left to change, and refreshes
        // the text; reaching none runs deselectAll. The partial branch only swaps the icon, so a
        // box that was checked stays checked.
        deleteButton.setText(getString(R.string.deselect, adapter.getSelectedSize()));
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
        // Unchecking writes 0B itself, because deselectAll does not call back into
        // updateSelection.
        if (adapter != null) {
            if (isChecked) {
                adapter.selectAll();
                selectAllBox.setButtonDrawable(R.drawable.svg_select_icon);
                deleteButton.setText(getString(R.string.deselect, adapter.getSelectedSize()));
            } else {
                deleteButton.setText(getString(R.string.deselect, "0B"));
                selectAllBox.setButtonDrawable(R.drawable.ic_checkbox_disable_original);
                adapter.deselectAll();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // With nothing selected the click does nothing; otherwise the deletion below is registered
        // as the dialog's callback.
        if (adapter.getSelectedCount() > 0) {

            DialogManager.getInstance().show(this);
            DialogManager.getInstance().setMessage(getString(R.string.delete_warn,
                    getString(R.string.audio_files)));
            DialogManager.getInstance().setCallback(() -> {

                if (adapter != null) {
                    List<String> files;
                    // Paths must be read before deselectAll, which sets every map entry to false
                    // and would leave getSelectedPaths empty. For example, two selected rows give
                    // two paths, two MediaStore deletes matching the DATA column, and two
                    // removeByPath posts.
                    if ((files = adapter.getSelectedPaths()).size() > 0) {
                        deleteButton.setText(getString(R.string.deselect, "0B"));
                        selectAllBox.setButtonDrawable(R.drawable.ic_checkbox_disable_original);
                        selectAllBox.setChecked(false);
                        adapter.deselectAll();
                        ContentResolver resolver = getContentResolver();
                        // Deletes run off the UI thread. After each delete, removeByPath is posted
                        // back through selectAllBox, so adapter changes happen on the UI thread,
                        // one per deleted path.
                        new Thread(() -> {
                            for (String file : files) {
                                resolver.delete(
                                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                                        MediaStore.Audio.Media.DATA + " = ?",
                                        new String[]{file}
                                );
                                selectAllBox.post(() -> adapter.removeByPath(file));
                            }
                        }).start();
                    }
                }
            });
        }
    }

    /**
     * Sets a slide-in layout animation whose controller starts each row 0.3 of the animation's
     * duration after the previous one, and also animates the delete button. It then loads the
     * audio files into the adapter and shows the button with 0B.
     */
    public void playEntryAnimation() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.layout_animation_slide);
        LayoutAnimationController controller = new LayoutAnimationController(animation);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        controller.setDelay(0.3f);
        deleteButton.setAnimation(animation);
        recyclerView.setLayoutAnimation(controller);
        adapter.setFiles(MediaFileUtil.getAudioFiles(this));
        deleteButton.setVisibility(View.VISIBLE);
        deleteButton.setText(getString(R.string.deselect, "0B"));
    }
}
