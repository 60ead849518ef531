/*
 * Holds a download URL and whether that file is a zip archive. The values are set only through the
 * two-argument constructor and read through getters, and Serializable lets the object go through
 * Java serialization.
 */
package com.mivonor.lylx.app.util.download;

import java.io.Serializable;

public class GLDownloadFileEntity implements Serializable {
    private String downloadUrl;
    private boolean zipFile;

    public GLDownloadFileEntity() {
    }

    public GLDownloadFileEntity(String downloadUrl, boolean zipFile) {
        this.downloadUrl = downloadUrl;
        this.zipFile = zipFile;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public boolean isZipFile() {
        return zipFile;
    }
}
