/*
 * Fragment base that inflates its layout once, runs initView and then initData, and keeps the view
 * in rootView. Later onCreateView calls return that same view instead of building a new one.
 */
package com.braritor.cleanmaster.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**只创建一次根视图并在重复创建时复用的fragment基类*/
public abstract class BaseFragment extends Fragment {
    public View rootView;

    public abstract int getLayoutId();


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            // Inflated with a null parent, so the container supplies no layout params; the
            // fragment manager attaches the view itself.
            rootView = inflater.inflate(getLayoutId(), null);
            initView();
            initData();
        } else {
            // A reused view may still belong to its old container, and Android throws
            // IllegalStateException when adding a view that already has a parent, so it is
            // detached first.
            ViewParent parent = rootView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(rootView);
            }
        }
        return rootView;
    }

    public abstract void initView();

    public abstract void initData();

}
