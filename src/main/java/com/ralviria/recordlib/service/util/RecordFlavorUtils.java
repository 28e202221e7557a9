/*
 * Forwards a display-rectangle calculation, which takes show and camera sizes, clipping flags and
 * a target mode, to a swappable static delegate. The delegate is NineBeamFlavorDelegate unless
 * something else is assigned, and the result is returned as a Drawable2d unchanged.
 */
package com.ralviria.recordlib.service.util;

import app.social.facebook.NineBeamFlavorDelegate;

import com.ralviria.recordlib.service.glrecoder.gles.Drawable2d;

public class RecordFlavorUtils {
    /**
     * Public and non-final, so it can be replaced at runtime; every call uses whichever delegate
     * is set then.
     */
    public static FlavorDelegate sDelegate = new NineBeamFlavorDelegate();

    public static Drawable2d getNineBeamShowRect(int _showX, int _showY, int showWidth, int showHeight,
                                                 int cameraWidth, int cameraHeight,int current, int width,boolean autoclipfixedratio, boolean clipfixedtarget, int target, boolean is1080targetmode){
        return sDelegate.getNineBeamShowRect1(_showX, _showY, showWidth, showHeight,
                cameraWidth, cameraHeight,current, width, autoclipfixedratio, clipfixedtarget, target,  is1080targetmode);
    }
    public interface FlavorDelegate{
        Drawable2d getNineBeamShowRect1(int _showX, int _showY, int showWidth, int showHeight,
                                        int cameraWidth, int cameraHeight,int current, int width, boolean autoclipfixedratio, boolean clipfixedtarget, int target, boolean is1080targetmode);

    }
}
