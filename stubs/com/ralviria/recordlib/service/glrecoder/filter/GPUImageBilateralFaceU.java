// Stand-in for the recorder's GPU filter GPUImageBilateralFaceU (a GL shader filter): keeps its settings, draws nothing.
package com.ralviria.recordlib.service.glrecoder.filter;

/**
 * Beauty filter with pink, fair, rosy and smooth levels (0 to 1).
 */
public class GPUImageBilateralFaceU extends GPUImageFilter {
    public float pink;
    public float fair;
    public float rosy;
    public float smooth;

    public void setBeautyLevel(float pink, float fair, float rosy, float smooth) {
        this.pink = pink;
        this.fair = fair;
        this.rosy = rosy;
        this.smooth = smooth;
    }
}
