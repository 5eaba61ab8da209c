package com.sy277.app.core.inner;

/**
 * Goes on with a download once the network allows it.
 */
public interface WifiDownloadActionListener {
    /**
     * Called to go on with a download that was held back.
     */
    void onDownload();
}
