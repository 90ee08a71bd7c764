/*
 * Deletes depth first: each directory's entries go before the directory itself, since File.delete
 * fails on a directory that is not empty. A path that does not exist is skipped without an error.
 */
package app.download;

import common.lib.android.util.logging.DefaultLogger;
import common.lib.android.util.logging.Logger;

import java.io.File;

/**
 * Deletes a file, or a directory with everything in it.
 */
public class FileCleaner {
    public Logger logger = new DefaultLogger();
    private final File file;

    public FileCleaner(File file) {
        this.file = file;
    }

    public void clean() {
        delete(file);
    }

    private void delete(File f) {
        // listFiles returns null for a plain file or a missing path, so recursion ends there.
        File[] children = f.listFiles();
        if (children != null)
            for (File child : children)
                delete(child);
        // Throws only when the path still exists and delete() returned false. A missing path is
        // not an error.
        if (f.exists() && !f.delete())
            throw new RuntimeException(String.format("Could not delete %s.", f.getAbsolutePath()));
        logger.verbose("FileCleaner", "Deleted %s.", f.getAbsolutePath());
    }
}
