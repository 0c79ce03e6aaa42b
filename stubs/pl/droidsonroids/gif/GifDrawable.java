/*
 * Stand-in for android-gif-drawable's GifDrawable, whose decoder is native code for Android
 * devices only. It reads the frame count and delays from the GIF itself and follows the clock
 * (SystemClock) from start(); it decodes no pixels and draws a plain circle that grows with the
 * frame number, asking for the next redraw while it plays.
 */
package pl.droidsonroids.gif;

import android.content.res.AssetFileDescriptor;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class GifDrawable extends Drawable {

    private final int[] frameDelays;
    private final long duration;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int loopCount;
    private boolean running;
    /** Time played before the current run, and uptime when the current run started. */
    private long playedBefore;
    private long runStart;

    public GifDrawable(AssetFileDescriptor afd) throws IOException {
        byte[] gif;
        try (InputStream in = afd.createInputStream()) {
            gif = in.readAllBytes();
        }
        List<Integer> delays = readFrameDelays(gif);
        frameDelays = new int[delays.size()];
        long total = 0;
        for (int i = 0; i < frameDelays.length; i++) {
            frameDelays[i] = delays.get(i);
            total += frameDelays[i];
        }
        duration = total;
        paint.setColor(0xFF1950A0);
    }

    /** Walks the GIF's blocks: each image is a frame, with the delay of the control block before it. */
    private static List<Integer> readFrameDelays(byte[] g) throws IOException {
        if (g.length < 13 || g[0] != 'G' || g[1] != 'I' || g[2] != 'F') {
            throw new IOException("not a GIF");
        }
        List<Integer> delays = new ArrayList<>();
        int p = 13 + colorTableSize(g[10]);
        int delay = 0;
        try {
            while (g[p] != 0x3B) {
                if (g[p] == 0x21) {
                    if ((g[p + 1] & 0xFF) == 0xF9) {
                        delay = ((g[p + 4] & 0xFF) | (g[p + 5] & 0xFF) << 8) * 10;
                    }
                    p = skipSubBlocks(g, p + 2);
                } else if (g[p] == 0x2C) {
                    p = skipSubBlocks(g, p + 11 + colorTableSize(g[p + 9]));
                    // Like browsers, a frame without a delay shows for 100 ms.
                    delays.add(delay > 0 ? delay : 100);
                    delay = 0;
                } else {
                    throw new IOException("bad GIF block at " + p);
                }
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new IOException("truncated GIF", e);
        }
        if (delays.isEmpty()) {
            throw new IOException("GIF without frames");
        }
        return delays;
    }

    private static int colorTableSize(byte packed) {
        return (packed & 0x80) == 0 ? 0 : 3 << ((packed & 7) + 1);
    }

    private static int skipSubBlocks(byte[] g, int p) {
        while (g[p] != 0) {
            p += (g[p] & 0xFF) + 1;
        }
        return p + 1;
    }

    /** How often the animation plays before it rests on its last frame; 0 plays for ever. */
    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
    }

    public void start() {
        if (!running) {
            running = true;
            runStart = SystemClock.uptimeMillis();
            invalidateSelf();
        }
    }

    public void stop() {
        playedBefore = played();
        running = false;
    }

    public void recycle() {
        stop();
    }

    private long played() {
        return playedBefore + (running ? SystemClock.uptimeMillis() - runStart : 0);
    }

    private boolean finished() {
        return loopCount > 0 && played() / duration >= loopCount;
    }

    public boolean isPlaying() {
        return running && !finished();
    }

    public int getCurrentFrameIndex() {
        if (finished()) {
            return frameDelays.length - 1;
        }
        long t = played() % duration;
        int index = 0;
        while (t >= frameDelays[index]) {
            t -= frameDelays[index++];
        }
        return index;
    }

    @Override
    public void draw(Canvas canvas) {
        float size = Math.min(getBounds().width(), getBounds().height()) / 2f;
        canvas.drawCircle(getBounds().exactCenterX(), getBounds().exactCenterY(),
                size * (getCurrentFrameIndex() + 1) / frameDelays.length, paint);
        if (isPlaying()) {
            invalidateSelf();
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
