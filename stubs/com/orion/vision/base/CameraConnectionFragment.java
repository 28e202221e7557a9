// Stand-in for the Orion face-vision SDK: com.orion.vision.base.CameraConnectionFragment.
package com.orion.vision.base;

/**
 * The SDK's camera preview screen; the code only names it as a parameter type.
 */
public class CameraConnectionFragment {
}
