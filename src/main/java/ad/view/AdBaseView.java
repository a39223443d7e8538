package ad.view;

import app.net.listener.AdLifecycleListener;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public abstract class AdBaseView extends FrameLayout {
    public int clickMask = 15;
    public AdLifecycleListener listener;
    public int clickChance;
    public int clickDelay;

    public AdBaseView(@NonNull Context context) {
        super(context);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(getLayoutId(), this);
        setupViews();
    }

    public abstract int getLayoutId();

    public abstract void setupViews();

    public abstract boolean isReady();
}
