/*
 * Shows the stored red envelope records in a list, with a back button that finishes the page.
 * initData relies on the recycler and empty views that initView looks up, so it has to run after
 * initView.
 */
package com.braritor.cleanmaster.ui.redenvelope;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.braritor.cleanmaster.R;
import com.braritor.cleanmaster.base.BaseActivity;
import com.braritor.cleanmaster.ui.redenvelope.adapter.RedEnvelopeAdapter;
import com.braritor.cleanmaster.ui.redenvelope.model.RedEnvelopeRecord;
import com.braritor.cleanmaster.ui.redenvelope.overlay.RedEnvelopeStore;

import java.util.List;

/**
 * 红包记录页面
 */
public class RedDetailsActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private View emptyView;
    private ImageView backButton;

    @Override
    protected void initData() {
        // The empty view is hidden whenever a list comes back, even an empty one; on null it stays
        // visible and the adapter receives null.
        List<RedEnvelopeRecord> redEnvelopeRecordList = RedEnvelopeStore.loadRecords();
        if (redEnvelopeRecordList != null) {
            emptyView.setVisibility(View.GONE);
        }
        RedEnvelopeAdapter adapter = new RedEnvelopeAdapter(redEnvelopeRecordList);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initView() {
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(new RedDetailsCloseListener(this));
        recyclerView = findViewById(R.id.rv);
        emptyView = findViewById(R.id.empty_view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.red_activity_details;
    }
}
