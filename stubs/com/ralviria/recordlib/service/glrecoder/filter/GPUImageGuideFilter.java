// Stand-in for the recorder's GPU filter GPUImageGuideFilter (a GL shader filter): keeps its settings, draws nothing.
package com.ralviria.recordlib.service.glrecoder.filter;

/**
 * Edge-keeping smoothing guided by the picture itself.
 */
public class GPUImageGuideFilter extends GPUImageFilter {
    public float radius;
    public float eps;
    public float alpha;
    public int width;
    public int height;

    public GPUImageGuideFilter(float radius, float eps, int width, int height) {
        this.radius = radius;
        this.eps = eps;
        this.width = width;
        this.height = height;
    }

    public void setEps(float eps) {
        this.eps = eps;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }
}
