/*
 * A GLSurfaceView that ignores window visibility changes until a renderer has been set, keeping
 * its own reference to the renderer for that check.
 */
package com.norvinex.xcgs.svideo.record;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;

public class AliyunSVideoGlSurfaceView extends GLSurfaceView {

    private static final String TAG = AliyunSVideoGlSurfaceView.class.getName();

    public AliyunSVideoGlSurfaceView(Context context) {
        super(context);
    }

    public AliyunSVideoGlSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        // Before setRenderer has run, the change is dropped entirely and not passed on to
        // GLSurfaceView.
        if (mRenderer == null)
            return;
        super.onWindowVisibilityChanged(visibility);
        Log.d(TAG, "onWindowVisibilityChanged");
    }

    private Renderer mRenderer;

    @Override
    public void setRenderer(Renderer renderer) {
        super.setRenderer(renderer);
        // Stored after the superclass call, so if that call throws the field stays null.
        this.mRenderer = renderer;
        Log.d(TAG, "setRender");
    }

}
