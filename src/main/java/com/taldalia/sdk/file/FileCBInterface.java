package com.taldalia.sdk.file;


/**
 * Results and notifications of offline file upload and download, as the engine reports them.
 * PIMCallBack implements it and reposts each one to the PIMListeners as a cmd.
 */
public interface FileCBInterface {
    void OnUpLoadResult(int reqId, OfflineFileTransResult result);
    void OnDownLoadResult(int reqId, OfflineFileTransResult result);
}
