// Stand-in for the recorder's GPU filter GPUImageToneCurveFilter (a GL shader filter): keeps its settings, draws nothing.
package com.ralviria.recordlib.service.glrecoder.filter;

import java.io.IOException;
import java.io.InputStream;

/**
 * Maps colours through tone curves read from a curve file.
 */
public class GPUImageToneCurveFilter extends GPUImageFilter {
    /** The curve file's bytes, kept as read. */
    public byte[] curveData;

    public void setFromCurveFileInputStream(InputStream input) {
        if (input == null) {
            return;
        }
        try {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            while ((n = input.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            curveData = out.toByteArray();
            input.close();
        } catch (IOException e) {
            curveData = null;
        }
    }
}
