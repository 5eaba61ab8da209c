package com.sy277.app.utils.cache;

import java.io.File;

/**
 * Folders on the device.
 */
public class FolderUtils {

    /** Deletes the folder and all it holds; true when nothing of it is left. */
    public static boolean deleteDir(String path) {
        return deleteDir(new File(path));
    }

    private static boolean deleteDir(File f) {
        File[] children = f.listFiles();
        // Children go first, because a folder must be empty before delete() succeeds. A null
        // listing means a plain file or an unreadable folder.
        if (children != null) for (File c : children) deleteDir(c);
        // Also true when the path never existed.
        return f.delete() || !f.exists();
    }
}
