// Stand-in for the recorder's GPU filter GPUImageExposureFilter (a GL shader filter): keeps its settings, draws nothing.
package com.ralviria.recordlib.service.glrecoder.filter;

/**
 * Changes the exposure (-10 to 10, 0 leaves the picture as it is).
 */
public class GPUImageExposureFilter extends GPUImageFilter {
    public float exposure;

    public GPUImageExposureFilter(float exposure) {
        this.exposure = exposure;
    }
}
