/*
 * Works out where the law data and cache files live on external storage, and creates or deletes
 * those directories. The constructor fixes the paths once: if either root is null or external
 * storage is not mounted, every path field stays null. ensureDirectories checks the mount state
 * again before creating the two directories. clearDirectory removes a file or a whole directory
 * tree and throws IOException at the first item it cannot delete.
 */
package upgrade.legacy.storage;

import android.os.Environment;

import common.lib.android.util.logging.Logger;

import java.io.File;
import java.io.IOException;

// Wrapper for getting paths to data
public final class StoragePaths {
    public final File lawsFile;
    public final File lawsDataFile;
    public final String dataDir;
    public final String cacheDir;
    public final Logger logger;

    public StoragePaths(Logger logger, String dataDirRoot, String cacheDirRoot) {
        this.logger = logger;

        String state = Environment.getExternalStorageState();

        // The mount state is read once, at construction. Callers must treat null paths as meaning
        // no usable storage.
        if (dataDirRoot == null || cacheDirRoot == null || !state.equals(Environment.MEDIA_MOUNTED)) {
            this.dataDir = null;
            this.cacheDir = null;

            this.lawsFile = null;
            this.lawsDataFile = null;
        } else {
            // Example: a data root of /x gives /x/lawdata/ and the file /x/lawdata/laws.json. The
            // trailing slash is why the file names are appended without a separator.
            dataDir = dataDirRoot + "/lawdata/";
            cacheDir = cacheDirRoot + "/lawdata/";

            lawsFile = new File(dataDir + "laws.json");
            lawsDataFile = new File(cacheDir + "laws.dat");
        }
    }

    // Make sure needed directories are created
    public final void ensureDirectories() {
        String state = Environment.getExternalStorageState();

        logger.info("LawManager", "Attempting to setup required directories.");

        // Checks the mount state again, because storage may have been unmounted since the
        // constructor ran.
        if (!state.equals(Environment.MEDIA_MOUNTED) || dataDir == null || cacheDir == null) {
            logger.info("LawManager", "Setting up of directories failed.");
            return;
        }

        File dataDir_ = new File(dataDir);
        if (!dataDir_.exists()) {
            logger.info("LawManager", "Setting up file directory.");
            // mkdirs also creates any missing parent directories.
            dataDir_.mkdirs();
        }

        File cacheDir_ = new File(cacheDir);
        if (!cacheDir_.exists()) {
            logger.info("LawManager", "Setting up cache directory.");
            cacheDir_.mkdirs();
        }
    }

    /**
     * Helper function to delete a file or directory and all its children recursively.
     *
     * @param target            The file or directory to delete
     * @throws IOException      When deleting a file failed.
     */
    public final void clearDirectory(File target) throws IOException {
        // Delete file and return
        if (target.isFile()) {
            // A plain file is deleted on its own, and nothing else is visited.
            if (!target.delete()) {
                throw new IOException(String.format("Could not remove file %s.", target.toString()));
            }
            // Abort, when file is deleted.
            return;
        }

        // listFiles returns null when target is not a readable directory. In that case only the
        // final delete runs.
        File[] fileList = target.listFiles();
        if (fileList != null && fileList.length > 0) {
            for (File f : fileList) {
                if (f.isDirectory()) {
                    // The recursive call also deletes the subdirectory itself. An exception thrown
                    // inside it leaves the items already removed deleted.
                    clearDirectory(f);
                } else {
                    logger.info("LawManager", String.format("Removing file %s.", f.toString()));
                    if (!f.delete()) {
                        throw new IOException(String.format("Could not remove file %s.", f.toString()));
                    }
                }
            }
        }

        // Remove target directory
        logger.info("LawManager", String.format("Removing directory %s.", target.toString()));
        // Runs only after the children are gone, because File.delete fails on a non-empty
        // directory.
        if (!target.delete()) {
            throw new IOException(String.format("Could not remove directory %s.", target.toString()));
        }
    }
}
