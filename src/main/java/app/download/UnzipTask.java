/*
 * Handles an unzip failure for a downloaded file. It deletes the download path, sets the request's
 * unzip state, and passes the request to DownloadUtil.postRequest with code 4. It then logs and
 * records an event with the URL, type and flags.
 */
package app.download;

import app.context.AppState;
import app.image.AppUtils;

import java.io.File;

public class UnzipTask implements Unzipper.UnzipTask.UnzipCallback {
    public final DownloadUtil controller;
    public final boolean delZip;
    public final DownloadRequest request;
    public final String unzipDir ;
    public final String type;
    public final String url;
    public final String downloadPath;
    public final boolean bqme;

    public UnzipTask(DownloadUtil controller, boolean delZip, DownloadRequest request, String unzipDir, String type, String url, String downloadPath, boolean bqme) {
        this.controller = controller;
        this.delZip = delZip;
        this.request = request;
        this.unzipDir = unzipDir;
        this.type = type;
        this.url = url;
        this.downloadPath = downloadPath;
        this.bqme = bqme;
    }

    @Override
    public void onUnzipError() {
        // Deletion happens first, so whatever sits at downloadPath is gone before the request is
        // posted; an unzipStatus of 2 also makes DownloadRequest.isFinished return true.
        AppUtils.deleteRecursively(new File(downloadPath));
        request.unzipStatus = 2;
        controller.postRequest(4, request);

        DownloadUtil.logDebug("doUnZip onUnzipErr ","downloadPath= "+downloadPath+" url= "+url
                +" type= "+type
                +" delzip= "+delZip +" bqme= "+bqme,false);
        AppState.onEvent(2010,0,"onUnzipErr :  url "+url
                +" unzipDir "+unzipDir+" isServerDownloadResuming "+AppState.isEnabled()
                +" delzip "+ delZip+" bqme "+ bqme);
    }
}
