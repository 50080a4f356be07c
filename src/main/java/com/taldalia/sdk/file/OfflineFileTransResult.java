package com.taldalia.sdk.file;

import com.taldalia.sdk.util.BaseResult;

/**
 * Progress and outcome of an offline file upload (cmd 7) or download (cmd 6).
 */
public class OfflineFileTransResult extends BaseResult {
    public int status = 0;
    public long progress = 0;
    public long fileSize = 0;
    public String return_path = "";
}
