package base.lib.live;

/**
 * Notice that the user's own live has been uploaded, passed from the home page to its parties
 * tab so that the list is loaded again.
 */
public class UploadLiveInfo {
}
