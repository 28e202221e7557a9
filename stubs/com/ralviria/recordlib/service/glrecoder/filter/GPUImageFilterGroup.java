// Stand-in for the recorder's GPU filter GPUImageFilterGroup (a GL shader filter): keeps its settings, draws nothing.
package com.ralviria.recordlib.service.glrecoder.filter;

import java.util.ArrayList;
import java.util.List;

/**
 * Filters applied one after the other.
 */
public class GPUImageFilterGroup extends GPUImageFilter {
    public final List<GPUImageFilter> filters = new ArrayList<>();

    public void addFilter(GPUImageFilter filter) {
        filters.add(filter);
    }
}
