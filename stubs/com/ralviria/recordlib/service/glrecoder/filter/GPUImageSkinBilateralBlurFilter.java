// Stand-in for the recorder's GPU filter GPUImageSkinBilateralBlurFilter (a GL shader filter): keeps its settings, draws nothing.
package com.ralviria.recordlib.service.glrecoder.filter;

/**
 * Blurs skin areas, keeping edges.
 */
public class GPUImageSkinBilateralBlurFilter extends GPUImageFilter {
}
