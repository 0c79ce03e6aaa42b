/*
 * A VideoView that, once setVideoSize gives it the video's pixel size, measures itself to fit that
 * video inside the offered bounds at the video's own aspect ratio. Until both sizes are positive
 * it measures like a plain VideoView.
 */
package com.elmero.savetovaliste.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class AspectRatioVideoView
        extends VideoView {
    /**
     * Zero means unknown, and both sizes must be positive before onMeasure applies the aspect fit.
     */
    private int mVideoWidth = 0;
    private int mVideoHeight = 0;

    public AspectRatioVideoView(Context context) {
        this(context, null);
    }

    public AspectRatioVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if (mVideoWidth > 0 && mVideoHeight > 0) {
            int width;
            int height;

            // Each ratio is how many video pixels fall on one offered pixel in that dimension.
            float hr = mVideoHeight/(float)MeasureSpec.getSize(heightMeasureSpec);
            float wr = mVideoWidth/(float)MeasureSpec.getSize(widthMeasureSpec);

            // Scaling by the larger ratio fits the video inside the offered bounds while keeping
            // its aspect. For example, 1920x1080 in 960x960 gives ratios 2 and 1.125, so it
            // measures 960x540.
            if (hr > wr) {
                // Math.ceil rounds up, so a fractional result such as 540.2 becomes 541 rather
                // than being cut down.
                height = (int) Math.ceil(mVideoHeight / hr);
                width = (int) Math.ceil(mVideoWidth / hr);
            } else {
                height = (int) Math.ceil(mVideoHeight / wr);
                width = (int) Math.ceil(mVideoWidth / wr);
            }

            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setVideoSize(int width, int height) {
        mVideoWidth = width;
        mVideoHeight = height;
        // Fixing the holder's buffer size keeps the surface at the video's resolution,
        // requestLayout re-runs onMeasure with the new size and invalidate redraws.
        getHolder().setFixedSize(width, height);
        requestLayout();
        invalidate();
    }
}
