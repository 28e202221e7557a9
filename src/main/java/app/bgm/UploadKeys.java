/*
 * Mutable key/value pair of strings; both fields start as null.
 */
package app.bgm;

public class UploadKeys {
    public String key;
    public String value;
}
