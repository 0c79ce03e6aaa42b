/*
 * A GIF drawable read from an asset file descriptor that, after each draw, hands the index of the
 * frame just drawn to an optional listener.
 */
package com.elmero.savetovaliste.views;

import android.content.res.AssetFileDescriptor;
import android.graphics.Canvas;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

public class MyGifDrawable extends GifDrawable {

    /**
     * While null, draw makes no callback; callers assign it directly.
     */
    public DetailGifListener listener;

    public MyGifDrawable(AssetFileDescriptor afd) throws IOException {
        super(afd);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (listener != null)
            listener.onFrameTick(getCurrentFrameIndex());
    }

    public interface DetailGifListener {

        void onFrameTick(int currentIndex);

    }

}
