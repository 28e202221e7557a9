// Stand-in for the recorder's GPU image rotation enum.
package com.ralviria.recordlib.service.glrecoder.filter;

/**
 * How far a camera picture is turned.
 */
public enum Rotation {
    NORMAL, ROTATION_90, ROTATION_180, ROTATION_270
}
