package app.screens;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * An ad screen that also ends by itself after EXIT_DELAY_MS.
 */
public class TimedExitActivity extends AdDisplayActivity {

    public static final long EXIT_DELAY_MS = 5000;

    private final Handler exitHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        exitHandler.postDelayed(this::finish, EXIT_DELAY_MS);
    }

    @Override
    public void onDestroy() {
        exitHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
