// Stand-in for the recorder's GPU filter GPUImageGrayscaleFilter (a GL shader filter): keeps its settings, draws nothing.
package com.ralviria.recordlib.service.glrecoder.filter;

/**
 * Turns the picture grey.
 */
public class GPUImageGrayscaleFilter extends GPUImageFilter {
}
