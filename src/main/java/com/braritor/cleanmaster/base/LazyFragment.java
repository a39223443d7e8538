/*
 * Fragment base that delays initData until its view exists and it is visible to the user.
 * Visibility arrives either through setUserVisibleHint, as in a pager, or through onHiddenChanged
 * when fragments are shown and hidden. Each path calls lazyLoad because the order of these
 * callbacks differs between hosts. Because rootView is kept for the life of the instance, initData
 * runs at most once per fragment.
 */
package com.braritor.cleanmaster.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class LazyFragment extends Fragment {
    private View rootView;
    private boolean userVisible;
    private boolean viewCreated;
    /**
     * Cleared by lazyLoad on the first load, so later visibility changes do not call initData
     * again.
     */
    private boolean firstLoad = true;

    public boolean isUserVisible() {
        return userVisible;
    }

    protected void lazyLoad() {
        // All three must hold. Example: in a pager, setUserVisibleHint(true) can arrive before
        // onCreateView, while viewCreated is still false, so nothing loads. The later onCreateView
        // call then finds all three true and loads.
        if (viewCreated && userVisible && firstLoad) {
            firstLoad = false;
            initData();
        }
    }

    public abstract int getLayoutId();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            int size = arguments.size();
        }
    }
    public abstract void initData();

    protected abstract void initView(View rootView);

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            firstLoad = true;
            // attachToRoot is false: the container only provides layout params, and the fragment
            // manager adds the view.
            rootView = inflater.inflate(getLayoutId(), container, false);
            initView(rootView);
            viewCreated = true;
            lazyLoad();
        } else {
            ViewParent parent = rootView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(rootView);
            }
            // The kept view is being shown again after onDestroyView cleared the flag, so it is
            // set again and a fragment that became visible meanwhile can load now.
            viewCreated = true;
            lazyLoad();
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so visibility changes that arrive while no view exists cannot trigger initData.
        viewCreated = false;
    }
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            userVisible = true;
            lazyLoad();
        } else {
            userVisible = false;
        }
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            userVisible = true;
            lazyLoad();
        } else {
            userVisible = false;
        }
    }
}
