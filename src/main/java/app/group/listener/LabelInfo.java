package app.group.listener;

/**
 * Width and height plus a text that defaults to empty.
 */
public class LabelInfo {

    public int width;
    public int height;
    public String text = "";
}
