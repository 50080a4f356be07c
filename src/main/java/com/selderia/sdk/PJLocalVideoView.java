package com.selderia.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * Shows the local camera. VideoSender asks it for a lower capture resolution, packed as
 * (width << 16) | height.
 */
public class PJLocalVideoView extends SurfaceView {
    int mResolution = 0;

    public PJLocalVideoView(Context context) {
        super(context);
    }

    public PJLocalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setResolution(int resolution) {
        mResolution = resolution;
    }
}
