/*
 * Lists the files of one category passed in through the fragment arguments and lets the user
 * select, delete or export them. initView reads the arguments; if there are files it inflates a
 * stub with action buttons, and otherwise it fills the empty view. initData relies on views found
 * in initView, so it must run after it; it attaches a DateGroupAdapter over the list and wires the
 * select-all box and the buttons. selectionStats is rebuilt by updateSelectionState, drives the
 * select-all look and button labels, and gates the delete and export dialogs. Their confirm
 * buttons start tasks on ThreadPoolHolder.EXECUTOR.
 */
package com.braritor.cleanmaster.ui.junk.wechat.fragment;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.braritor.cleanmaster.R;
import com.braritor.cleanmaster.base.LazyFragment;
import com.braritor.cleanmaster.common.CommonUtils;
import com.braritor.cleanmaster.common.ThreadPoolHolder;
import com.braritor.cleanmaster.ui.junk.wechat.adapter.DateGroupAdapter;
import com.braritor.cleanmaster.ui.junk.wechat.model.WeChatFile;
import com.braritor.cleanmaster.ui.junk.wechat.type.WeChatFileType;
import com.braritor.cleanmaster.ui.junk.wechat.task.ClearJunkTask;
import com.braritor.cleanmaster.ui.junk.wechat.task.ExportFilesTask;
import com.braritor.cleanmaster.ui.junk.wechat.util.DividerDecoration;

import app.launch.AppUtils;

import java.math.BigDecimal;
import java.util.List;

public class WeChatFileFragment extends LazyFragment {
    private List<WeChatFile> files;
    /**
     * Kept when no arguments bundle is present.
     */
    private WeChatFileType fileType = WeChatFileType.VIDEO;
    private DateGroupAdapter listAdapter;
    // [0] = number of selected files, [1] = total size of selected files
    private long[] selectionStats;

    /**
     * The delete button's layout text, restored when the selection drops to zero; stays null when
     * the list was empty.
     */
    private String defaultActionText;

    private Button deleteButton;
    private Button exportButton;
    private TextView selectAllLabel;
    private CheckBox selectAllCheckBox;
    private RecyclerView fileList;

    private ViewStub singleActionStub;
    private ViewStub dualActionStub;
    private TextView emptyText;
    private ImageView emptyIcon;
    private View emptyView;
    private int emptyIconRes;
    private int emptyTextRes;

    /**
     * Bytes to MB, rounded up at two decimals: 1,000,000 bytes is 0.9537..., giving "0.96MB",
     * while 1,048,576 bytes is exactly "1.0MB".
     */
    private String formatSize(long size) {
        return (new BigDecimal(size / 1024.0 / 1024.0)
                .setScale(2, BigDecimal.ROUND_UP).doubleValue()) + "MB";

    }

    /**
     * Reads selectionStats[1], so it may run only after updateSelectionState has built the array;
     * VIDEO and IMAGE use the file_size string, the other types clean_size.
     */
    private String getActionLabel(WeChatFileType type) {
        switch (type) {
            case VIDEO:
            case IMAGE:
                return getString(R.string.file_size, formatSize(selectionStats[1]));
            case AUDIO:
            case EMOJI:
            default:
                return getString(R.string.clean_size, formatSize(selectionStats[1]));
        }
    }

    @Override
    public void initData() {
        listAdapter = new DateGroupAdapter(fileType, files);
        fileList.setAdapter(listAdapter);
        listAdapter.setListener(new FileListCallback(this));

        selectAllCheckBox.setOnClickListener(this::onSelectAllClicked);
        // Buttons exist only when a stub was inflated. exportButton exists only for VIDEO and
        // IMAGE.
        if (deleteButton != null) {
            deleteButton.setOnClickListener(this::onDeleteClicked);
        }
        if (exportButton != null) {
            exportButton.setOnClickListener(this::onExportClicked);
        }
    }

    @Override
    protected void initView(View view) {
        singleActionStub = (ViewStub) view.findViewById(R.id.stub_single_action);
        dualActionStub = (ViewStub) view.findViewById(R.id.stub_dual_action);
        fileList = (RecyclerView) view.findViewById(R.id.rv_file_list);
        fileList.addItemDecoration(new DividerDecoration(getContext(), 10));
        fileList.setHasFixedSize(true);
        fileList.setNestedScrollingEnabled(false);
        fileList.setFocusable(false);
        fileList.setFocusableInTouchMode(false);

        // Change animations are turned off so that rebinding every row after a select-all updates
        // rows in place without a cross-fade; the cast expects a SimpleItemAnimator, which the
        // default animator is.
        RecyclerView.ItemAnimator itemAnimator = fileList.getItemAnimator();
        if (itemAnimator != null) {
            itemAnimator.setChangeDuration(0);
            SimpleItemAnimator animator = (SimpleItemAnimator) itemAnimator;
            animator.setSupportsChangeAnimations(false);
        }

        emptyView = view.findViewById(R.id.empty_view);
        emptyIcon = (ImageView) view.findViewById(R.id.empty_image);
        emptyText = (TextView) view.findViewById(R.id.empty_text);
        selectAllLabel = (TextView) view.findViewById(R.id.tv_select_all);
        selectAllLabel.setText("全部");
        selectAllCheckBox = (CheckBox) view.findViewById(R.id.cb_select_all);

        // Without arguments, fileType stays VIDEO and files stays null, which takes the empty
        // branch below.
        Bundle args = getArguments();
        if (args != null) {
            fileType = (WeChatFileType) args.getSerializable("file_type");
            files = (List<WeChatFile>) args.getSerializable("file_list");
        }

        // Empty case: no stub is inflated, so deleteButton, exportButton and defaultActionText
        // stay unset.
        if (files == null || files.isEmpty()) {
            switch (fileType) {
                case VIDEO:
                    emptyTextRes = R.string.empty_video;
                    emptyIconRes = R.drawable.ic_empty_video;
                    break;
                case IMAGE:
                    emptyTextRes = R.string.empty_image;
                    emptyIconRes = R.drawable.ic_empty_image;
                    break;
                case AUDIO:
                    emptyTextRes = R.string.empty_audio;
                    emptyIconRes = R.drawable.ic_empty_audio;
                    break;
                case EMOJI:
                    emptyTextRes = R.string.empty_emoji;
                    emptyIconRes = R.drawable.ic_empty_emoji;
                    break;
            }
            emptyText.setText(emptyTextRes);
            emptyIcon.setImageResource(emptyIconRes);
        } else {
            emptyView.setVisibility(View.GONE);
            switch (fileType) {
                case VIDEO:
                case IMAGE:
                    dualActionStub.inflate();
                    // findViewById on the root finds the buttons only after the stub has been
                    // inflated into it.
                    deleteButton = (Button) view.findViewById(R.id.btn_delete);
                    exportButton = (Button) view.findViewById(R.id.btn_export);
                    break;
                case AUDIO:
                case EMOJI:
                    singleActionStub.inflate();
                    deleteButton = (Button) view.findViewById(R.id.btn_delete);
            }
            // Every enum value reaches an inflating case, so deleteButton is set here, and its
            // layout text becomes the idle label.
            defaultActionText = (deleteButton.getText().toString());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_wechat_files;
    }

    /**
     * Returns null when the fragment has no context, so callers may pass a null dialog on to the
     * close listeners.
     */
    public AlertDialog showDialog(View view, int width, int height) {
        if (getContext() == null) {
            return null;
        }
        AlertDialog.Builder builder =
                new AlertDialog.Builder(getContext());
        // Not cancelable, so back presses and outside taps leave it open; only the layout's own
        // buttons close it.
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.show();
        // Setting the content after show() replaces the built dialog layout, and the window is
        // sized after that; a ColorDrawable with no color is transparent, so the custom layout's
        // own background shows.
        dialog.setContentView(view);
        Window window = dialog.getWindow();

        if (window != null) {
            window.setLayout(width, height);
            window.setBackgroundDrawable(new ColorDrawable());
        }

        return dialog;
    }

    /**
     * Recounts from the flags on files on every call, so it is correct whatever changed them; a
     * fresh array then replaces selectionStats.
     */
    public void updateSelectionState() {
        long count = 0;
        long fileSize = 0;
        for (WeChatFile file : files) {
            if (file.isSelected()) {
                count++;
                fileSize += file.getSize();
            }
        }
        selectionStats = new long[]{count, fileSize};
        // Full selection is tested first, so an empty list (0 of 0) takes this branch. Example: 5
        // files with 2 selected fall through to the partial branch, which shows the semi icon and
        // leaves the checked state as it was.
        if (selectionStats[0] == files.size()) {
            selectAllCheckBox.setButtonDrawable(R.drawable.ic_wechat_select_selected);
            selectAllCheckBox.setChecked(true);
            selectAllLabel.setText(getString(R.string.select_count, count + ""));
            if (deleteButton != null) {
                deleteButton.setText(getActionLabel(fileType));
            }
        } else if (selectionStats[0] == 0) {
            selectAllCheckBox.setButtonDrawable(R.drawable.ic_wechat_select_selected);
            selectAllCheckBox.setChecked(false);
            selectAllLabel.setText("全部");
            if (deleteButton != null) {
                deleteButton.setText(defaultActionText);
            }
        } else {
            selectAllCheckBox.setButtonDrawable(R.drawable.ic_wechat_select_semi);
            selectAllLabel.setText(getString(R.string.select_count, count + ""));
            if (deleteButton != null) {
                deleteButton.setText(getActionLabel(fileType));
            }
        }
    }

    public void onSelectAllClicked(View v) {
        // CompoundButton toggles its checked state before calling the click listener, so
        // isChecked() already holds the new state, and every file is set to match before all rows
        // are rebound.
        if (selectAllCheckBox.isChecked()) {
            for (WeChatFile file : files) {
                file.setSelected(true);
            }
        } else {
            for (WeChatFile file : files) {
                file.setSelected(false);
            }
        }
        listAdapter.notifyItemRangeChanged(0, listAdapter.getItemCount());
    }

    public void onDeleteClicked(View v) {
        // selectionStats is null before the first updateSelectionState and after the list has
        // emptied; in those cases, or with nothing selected, no dialog opens.
        if (selectionStats == null || selectionStats[0] == 0) {
            return;
        }
        View view = View.inflate(getContext(), R.layout.dialog_clean_wechat, null);
        TextView deleteBtn = (TextView) view.findViewById(R.id.tv_positive);
        TextView cancelBtn = (TextView) view.findViewById(R.id.tv_negative);
        TextView countTxt = (TextView) view.findViewById(R.id.tv_count);
        countTxt.setText(getString(R.string.count_files,
                selectionStats[0] + ""));
        // The two dpToPx results become the dialog window's width and height.
        AlertDialog dialog = showDialog(view, AppUtils.dpToPx(328F), AppUtils.dpToPx(208F));
        deleteBtn.setOnClickListener((it) -> {
            startDeleteFiles(cancelBtn, it);
        });
        // If showDialog returned null, the listener's null check makes cancel a no-op.
        cancelBtn.setOnClickListener(new DialogDismissListener(dialog));
    }

    public void onExportClicked(View v) {
        if (selectionStats == null || selectionStats[0] == 0) {
            return;
        }
        View view = View.inflate(getContext(), R.layout.dialog_select_storage, null);
        TextView exportBtn = (TextView) view.findViewById(R.id.tv_positive);
        TextView cancelBtn = (TextView) view.findViewById(R.id.tv_negative);
        AlertDialog dialog = showDialog(view, AppUtils.dpToPx(328F), AppUtils.dpToPx(180F));
        exportBtn.setOnClickListener((it) -> {
            startExport(cancelBtn, it);
        });
        cancelBtn.setOnClickListener(new DialogCloseListener(dialog));
    }

    public void onDeleteFinished(boolean failed) {
        CommonUtils.showToastText(getContext(), failed ? "删除失败！" : "删除成功！");
        // Clearing selectionStats once the list is empty stops later delete and export taps from
        // opening dialogs.
        if (files.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            selectionStats = null;
        }
        listAdapter.refresh();
    }

    public void startDeleteFiles(TextView cancelBtn, View it) {
        // Clicking cancel runs its dismiss listener, closing the dialog before the task starts.
        cancelBtn.performClick();
        // The full list and a callback holding this fragment go to the task, which is started on
        // the shared executor.
        new ClearJunkTask(files, new DeleteFilesCallback(this))
                .executeOnExecutor(ThreadPoolHolder.EXECUTOR);
    }

    public void startExport(TextView cancelBtn, View it) {
        // Same order as deleting: the dialog closes through cancel, then ExportFilesTask gets the
        // full list on the same executor.
        cancelBtn.performClick();
        new ExportFilesTask(files, new ExportFilesCallback(this))
                .executeOnExecutor(ThreadPoolHolder.EXECUTOR);
    }
}
