package app.media.vvgift.logo;

import java.util.ArrayList;
import java.util.List;

/**
 * Where the user and anchor logos go in a gift animation: the logo area, and per logo (by name,
 * e.g. "anchorLogo", "userLogo") its rotation and scale matrix.
 */
public class GiftLayoutConfig {
    public int x;
    public int y;
    public int width;
    public int height;
    public List<String> logoNames = new ArrayList<>();
    public List<Integer> logoRotations = new ArrayList<>();
    public List<byte[]> logoScales = new ArrayList<>();
}
