/*
 * Plain holder of four text fields, each initialized to an empty string rather than null.
 */
package app.bgm;

public class MediaInfo {
    public String description = "";
    public String filePath = "";
    public String coverPath = "";
    public String title = "";
}
