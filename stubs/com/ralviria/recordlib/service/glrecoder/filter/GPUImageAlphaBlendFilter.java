// Stand-in for the recorder's GPU filter GPUImageAlphaBlendFilter (a GL shader filter): keeps its settings, draws nothing.
package com.ralviria.recordlib.service.glrecoder.filter;

/**
 * Blends a second picture over the camera picture.
 */
public class GPUImageAlphaBlendFilter extends GPUImageFilter {
}
