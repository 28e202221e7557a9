// Stand-in for the recorder's GPU filter GPUImageFilter (a GL shader filter): keeps its settings, draws nothing.
package com.ralviria.recordlib.service.glrecoder.filter;

/**
 * A picture filter of the camera pipeline; the base of all filters.
 */
public class GPUImageFilter {
    private boolean destroyed;

    /** Frees the filter's GL objects. */
    public void destroy() {
        destroyed = true;
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
