/*
 * Lists the user-installed apps with size and last update date, lets the user check some, and
 * sends them to the system uninstall screen. initView wires the views and creates the adapter,
 * then initData starts a worker thread for loadApps, whose rows and reveal animation are posted
 * back to the list. Single-row toggles return through updateSummary, while the select-all box and
 * delete button drive the adapter directly. After a confirmed delete, a package-removed receiver
 * takes each uninstalled app out of the adapter through the static field.
 */
package com.braritor.cleanmaster.ui.home.filemanager.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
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
import com.braritor.cleanmaster.ui.home.filemanager.app.adapter.AppListAdapter;
import com.braritor.cleanmaster.ui.home.filemanager.app.info.AppInfo;
import com.braritor.cleanmaster.ui.home.filemanager.dialog.DialogManager;
import com.braritor.cleanmaster.common.CommonUtils;
import com.braritor.cleanmaster.common.MediaFileUtil;
import com.braritor.cleanmaster.common.StorageSizeHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class AppActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, AppListAdapter.SelectionListener, View.OnClickListener {

    private ImageView backButton;
    private TextView statusText;
    private CheckBox selectAllCheckBox;
    private RecyclerView recyclerView;
    private Button deleteButton;
    /**
     * Static so the static receiver class can reach it; each initView replaces it with a new
     * adapter.
     */
    private static AppListAdapter adapter;
    /**
     * Holds only the receiver from the most recent confirmed delete.
     */
    private UnInstallAppReceiver uninstallReceiver;

    @Override
    protected int getLayoutId() {
        return R.layout.filemanager_activity_apps;
    }

    @Override
    protected void initData() {
        backButton.setImageResource(R.drawable.indicator_back);
        statusText.setText(getString(R.string.applications));
        statusText.setTextColor(getResources().getColor(R.color.black));

        // loadApps reads the apps on this thread and posts the adapter and view calls inside it to
        // the UI thread.
        new Thread(this::loadApps).start();
    }

    @Override
    protected void initView() {
        backButton = findViewById(R.id.imageBack);
        statusText = findViewById(R.id.textStatus);
        selectAllCheckBox = findViewById(R.id.checkBoxSelectAll);
        recyclerView = findViewById(R.id.appRecyclerView);
        adapter = new AppListAdapter(this);
        deleteButton = findViewById(R.id.deleteButton);

        // A tap on the surrounding row clicks the box, which toggles it and so reaches
        // onCheckedChanged.
        findViewById(R.id.splitSelectAllLayout).setOnClickListener(v -> selectAllCheckBox.performClick());

        findViewById(R.id.checkBoxLayout).setVisibility(View.VISIBLE);
        selectAllCheckBox.setVisibility(View.VISIBLE);

        backButton.setOnClickListener(new BackClickListener(this));

        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        selectAllCheckBox.setOnCheckedChangeListener(this);
        adapter.setSelectionListener(this);

        deleteButton.setOnClickListener(this);
    }

    /**
     * Called by the adapter after each single-row toggle. None selected gives the empty box, all
     * gives the full box, anything between gives the half drawable and leaves the checked state as
     * it was; with 5 rows and 2 selected the half drawable shows, and if the box was checked, the
     * next tap unchecks it and deselects everything.
     */
    public void updateSummary() {
        deleteButton.setText(getString(R.string.f_deleteButton, adapter.getSelectedSizeText()));
        if (adapter.getSelectedCount() == 0) {
            deleteButton.setText(getString(R.string.f_deleteButton, "0B"));
            selectAllCheckBox.setButtonDrawable(R.drawable.check_not);
            // setChecked fires onCheckedChanged only when the state changes; here that calls
            // deselectAll, which finds nothing to clear.
            selectAllCheckBox.setChecked(false);
        } else if (adapter.getSelectedCount() == adapter.getItemCount()) {
            selectAllCheckBox.setButtonDrawable(R.drawable.check);
            selectAllCheckBox.setChecked(true);
        } else {
            selectAllCheckBox.setButtonDrawable(R.drawable.check_half);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (adapter != null) {
            if (isChecked) {
                adapter.selectAll();
                selectAllCheckBox.setButtonDrawable(R.drawable.check);
                deleteButton.setText(getString(R.string.f_deleteButton, adapter.getSelectedSizeText()));
            } else {
                deleteButton.setText(getString(R.string.f_deleteButton, "0B"));
                selectAllCheckBox.setButtonDrawable(R.drawable.check_not);
                adapter.deselectAll();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (adapter.getSelectedCount() > 0) {
            DialogManager.getInstance().show(this);
            DialogManager.getInstance().setMessage(getString(R.string.dialog_delete, getString(R.string.packages)));
            DialogManager.getInstance().setCallback(() -> {
                if (adapter != null) {
                    // The package names are read before deselectAll, because afterwards no flag is
                    // true and the list would be empty.
                    List<String> selectedItems = adapter.getSelectedPackages();
                    if (selectedItems.size() > 0) {
                        deleteButton.setText(getString(R.string.f_deleteButton, "0B"));
                        selectAllCheckBox.setButtonDrawable(R.drawable.check_not);
                        selectAllCheckBox.setChecked(false);
                        adapter.deselectAll();

                        // A new receiver is registered on each confirmation and the field points
                        // to the latest.
                        uninstallReceiver = new UnInstallAppReceiver();
                        IntentFilter filter = new IntentFilter();
                        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
                        // Package-removed broadcasts carry a package: URI as data, so the filter
                        // needs this scheme to match them.
                        filter.addDataScheme("package");
                        registerReceiver(uninstallReceiver, filter);

                        for (String packageId : selectedItems) {
                            Uri uri = Uri.fromParts("package", packageId, null);
                            Intent intent = new Intent(Intent.ACTION_DELETE, uri);
                            // Each ACTION_DELETE intent opens the system uninstall prompt for one
                            // package; only accepted uninstalls lead to a removal broadcast.
                            startActivity(intent);
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skipped when no delete was confirmed, as unregistering a receiver never registered
        // throws.
        if (uninstallReceiver != null)
            unregisterReceiver(uninstallReceiver);
    }

    /**
     * Static nested class, so it has no activity reference and reaches the list only through the
     * static adapter field.
     */
    public static class UnInstallAppReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // requireNonNull throws for an intent without an action.
            switch (Objects.requireNonNull(intent.getAction())) {
                case Intent.ACTION_PACKAGE_REMOVED:
                    if (adapter != null && intent.getData() != null) {
                        // The scheme-specific part of package:com.example.app is com.example.app,
                        // the name the adapter matches.
                        adapter.removePackage(intent.getData().getSchemeSpecificPart());
                    }
                    break;
            }
        }
    }

    /**
     * Runs on the worker thread from initData. Both branches build the same rows and differ only
     * in size: with usage-stats permission it comes from StorageSizeHelper, otherwise it is the
     * byte length of the installed APK file.
     */
    public void loadApps() {
        // System apps and this app itself are left out of the list
        if (MediaFileUtil.hasUsageStatsPermission(this)) {
            ArrayList<AppInfo> list = new ArrayList<>();
            PackageManager packageManager = getPackageManager();
            for (PackageInfo info : packageManager.getInstalledPackages(0)) {
                if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0 || getPackageName().equals(info.packageName)) {
                    continue;
                }
                list.add(new AppInfo(info.packageName,
                        CommonUtils.formatDate(info.lastUpdateTime), info.applicationInfo.loadLabel(packageManager).toString(),
                        info.applicationInfo.loadIcon(packageManager),
                        StorageSizeHelper.getInstance().getAppStorageSize(this, info.packageName)));
            }
            // Posted Runnables run in order on the UI thread, so the items are set before the
            // reveal block below.
            recyclerView.post(() -> adapter.setItems(list));
        } else {
            ArrayList<AppInfo> list = new ArrayList<>();
            PackageManager packageManager = getPackageManager();
            for (PackageInfo info : packageManager.getInstalledPackages(0)) {
                if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0 || getPackageName().equals(info.packageName)) {
                    continue;
                }
                list.add(new AppInfo(info.packageName,
                        CommonUtils.formatDate(info.lastUpdateTime), info.applicationInfo.loadLabel(packageManager).toString(),
                        info.applicationInfo.loadIcon(packageManager),
                        new File(info.applicationInfo.publicSourceDir).length()));
            }
            recyclerView.post(() -> adapter.setItems(list));
        }

        // Hides the progress indicator, starts each row 0.3 of the animation's duration after the
        // previous one, and shows the delete button at 0B.
        recyclerView.post(() -> {
            findViewById(R.id.loadingProgress).setVisibility(View.GONE);
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.layout_fall_down);
            LayoutAnimationController controller = new LayoutAnimationController(animation);
            controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
            controller.setDelay(0.3f);
            recyclerView.setLayoutAnimation(controller);
            deleteButton.setVisibility(View.VISIBLE);
            deleteButton.setText(getString(R.string.f_deleteButton, "0B"));
            deleteButton.setAnimation(animation);
        });
    }
}
