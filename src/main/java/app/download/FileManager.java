/*
 * Pairs a path with a sibling backup path so a file or directory can be moved aside, restored or
 * dropped. Call createBackup before writing the replacement. Then call either restoreBackup to put
 * the old content back or deleteBackup once the replacement is kept. Every step throws
 * RuntimeException when a rename fails.
 */
package app.download;

import common.lib.android.util.logging.DefaultLogger;
import common.lib.android.util.logging.Logger;

import java.io.File;

/**
 * Keeps a backup of a file or directory beside it ("<name>.backup") while it is replaced. The
 * backup is made by moving the original away, so the replacement starts empty.
 */
public class FileManager {
    public Logger logger = new DefaultLogger();

    /**
     * Example: /data/laws gets the backup path /data/laws.backup in the same directory, so the
     * rename stays on one file system.
     */
    private static File backupOf(File file) {
        return new File(file.getParentFile(), file.getName() + ".backup");
    }

    public void createBackup(File file) {
        File backup = backupOf(file);
        // A leftover backup is removed first, so the rename lands on a free name and old content
        // is not mixed in.
        if (backup.exists())
            new FileCleaner(backup).clean();
        // renameTo reports failure by returning false, not by throwing, so the result is checked.
        if (!file.renameTo(backup))
            throw new RuntimeException(String.format("Could not create backup of %s.", file.getAbsolutePath()));
        logger.debug("FileManager", "Created backup of %s.", file.getAbsolutePath());
    }

    public boolean hasBackup(File file) {
        return backupOf(file).exists();
    }

    public void restoreBackup(File file) {
        // The partial replacement is deleted first to free the name for the backup.
        if (file.exists())
            new FileCleaner(file).clean();
        if (!backupOf(file).renameTo(file))
            throw new RuntimeException(String.format("Could not restore backup of %s.", file.getAbsolutePath()));
        logger.info("FileManager", "Restored backup of %s.", file.getAbsolutePath());
    }

    /**
     * When there is no backup, FileCleaner finds nothing to delete and returns without an error.
     */
    public void deleteBackup(File file) {
        new FileCleaner(backupOf(file)).clean();
    }
}
