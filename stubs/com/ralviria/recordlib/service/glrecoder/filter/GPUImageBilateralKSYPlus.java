// Stand-in for the recorder's GPU filter GPUImageBilateralKSYPlus (a GL shader filter): keeps its settings, draws nothing.
package com.ralviria.recordlib.service.glrecoder.filter;

/**
 * Skin smoothing (bilateral) beauty filter.
 */
public class GPUImageBilateralKSYPlus extends GPUImageFilter {
}
