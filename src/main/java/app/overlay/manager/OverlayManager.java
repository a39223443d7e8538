package app.overlay.manager;

/**
 * Told when a full-screen ad comes on screen, with the slot's overlay value. What it drew over the
 * ad is not part of this build, so nothing is drawn.
 */
public class OverlayManager {

    private static volatile OverlayManager instance;

    public static OverlayManager getInstance() {
        if (instance == null) {
            synchronized (OverlayManager.class) {
                if (instance == null) {
                    instance = new OverlayManager();
                }
            }
        }
        return instance;
    }

    public void showOverlay(int value) {
    }
}
