package com.ralviria.recordlib.service.model.processor;

import android.view.Surface;

import com.ralviria.recordlib.service.model.base.Processor;

/**
 * A processor that draws into a Surface of a given size, told when the surface was drawn to or
 * could not be used.
 */
public interface SurfaceProcessor extends Processor {

    Surface getSurface();

    int getWidth();

    int getHeight();

    void onSurfaceUpdated(long timestamp);

    void onSurfaceFailed();
}
