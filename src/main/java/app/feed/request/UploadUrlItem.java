/*
 * Pairs the upload target URL with the CDN URL for one file.
 */
package app.feed.request;

public class UploadUrlItem {
    public String putUrl;
    public String cdnUrl;
}
