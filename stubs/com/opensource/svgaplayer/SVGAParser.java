// Stand-in for the SVGA player (not on Maven Central): parses the placeholder .svga assets of this
// app. An asset is a small text file of key=value words, e.g. "frames=400 fps=30"; frames and fps
// must both be positive. No vector art is read: the movie is only its length.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SVGAParser {

    public interface ParseCompletion {

        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    private static final SVGAParser shared = new SVGAParser(null);

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;

    public SVGAParser(Context context) {
        init(context);
    }

    public static SVGAParser shareParser() {
        return shared;
    }

    /** The shared parser reads assets through this context; every SVGAImageView hands in its own. */
    public void init(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    /** Answers later on the main looper, never inside this call. */
    public void decodeFromAssets(String name, final ParseCompletion callback) {
        // The asset is read and parsed here on the calling thread, and only the callback is
        // posted; the SVGA library instead decodes on a background thread.
        final SVGAVideoEntity entity = TextUtils.isEmpty(name) || context == null ? null : read(name);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (entity == null) {
                    callback.onError();
                } else {
                    callback.onComplete(entity);
                }
            }
        });
    }

    private SVGAVideoEntity read(String name) {
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[256];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            int frames = 0;
            int fps = 0;
            for (String word : out.toString("UTF-8").trim().split("\\s+")) {
                String[] pair = word.split("=", 2);
                if (pair.length != 2) {
                    continue;
                }
                if ("frames".equals(pair[0])) {
                    frames = Integer.parseInt(pair[1]);
                } else if ("fps".equals(pair[0])) {
                    fps = Integer.parseInt(pair[1]);
                }
            }
            return frames > 0 && fps > 0 ? new SVGAVideoEntity(frames, fps) : null;
        } catch (IOException | NumberFormatException e) {
            return null;
        }
    }
}
