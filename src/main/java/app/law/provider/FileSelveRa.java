/*
 * Provides laws from files on disk, fetched from mirror servers. initialize sets the data
 * directory, and inside it the path of laws.json, which downloadLawList fetches from the
 * configured mirrors. That list supplies mirror base URLs and a schema version, from which each
 * law's zip URL is built as mirror/schema/abbreviation/abbreviation.zip. The zip is extracted into
 * a subdirectory named after the machine-readable abbreviation, and the abbreviation.min.json file
 * there is parsed with Gson into law details and norms. Every method that touches lawListFile or
 * dataDirectory needs initialize to have run first, and the update methods back up the old file or
 * directory and restore it when a download throws.
 */
package app.law.provider;

import android.util.Log;

import app.download.FileCleaner;
import app.download.FileDownloader;
import app.download.FileManager;
import app.download.SimpleFileDownloader;
import app.media.MediaKeys;
import app.util.timing.StopWatch;
import law.fts.NormFilter;
import law.fts.results.NormSearchResult;
import identifiers.LawAsset;
import identifiers.LawAssetImpl;
import identifiers.LawDetails;
import identifiers.LawIdentifierFull;
import identifiers.LawInfoImpl;
import identifiers.entities.LawEntity;
import identifiers.entities.LawNorm;
import common.lib.android.util.logging.DefaultLogger;
import common.lib.android.util.logging.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public final class FileSelveRa implements SelveRa {

    /**
     * Gson target for a law's abbreviation.min.json file. Gson builds it with the no-arg
     * constructor, so norms and map stay empty rather than null when their keys are absent from
     * the file.
     */
    public static final class LawJson {
        @SerializedName("Law")    public LawData law;
        @SerializedName("Norms")  public NormData[] norms = new NormData[0];
        @SerializedName("Map")    public HashMap<String, Integer> map = new HashMap<>();
    }

    /**
     * Gson target for laws.json. getLaws turns laws into entities, while mirrors and schemaVersion
     * are combined with an abbreviation to build per-law zip URLs; date is not read in this class.
     */
    public static final class LawListJson {
        @SerializedName("SchemaVersion")    public String schemaVersion;
        @SerializedName("Date")             public String date;
        @SerializedName("Mirrors")          public String[] mirrors;
        @SerializedName("Laws")             public LawEntry[] laws;
    }

    /**
     * One entry of the law list; abbreviationMachine is the key that the other methods use for
     * directory names, file names and download URLs.
     */
    public static final class LawEntry {
        @SerializedName("DownloadUrl")           public String downloadUrl;
        @SerializedName("Abbreviation")          public String abbreviation;
        @SerializedName("AbbreviationMachine")   public String abbreviationMachine;
        @SerializedName("Name")                  public String name;
    }

    /**
     * Law-level header of a law data file; getLawDownloadInfo copies seven of these fields,
     * leaving date, schemaVersion and jurAbbreviation unused.
     */
    public static final class LawData {
        @SerializedName("Date")              public String date;
        @SerializedName("SchemaVersion")     public String schemaVersion;
        @SerializedName("LawTitle")          public String lawTitle;
        @SerializedName("Comment")           public String comment;
        @SerializedName("Content")           public String content;
        @SerializedName("Period")            public String period;
        @SerializedName("Quotation")         public String quotation;
        @SerializedName("LawDate")           public String lawDate;
        @SerializedName("AmtAbbreviation")   public String amtAbbreviation;
        @SerializedName("JurAbbreviation")   public String jurAbbreviation;
    }

    /**
     * One norm of a law data file; getInfosByAbbreviation copies all eight fields into a LawNorm.
     */
    public static final class NormData {
        @SerializedName("JurAbbreviation")   public String jurAbbreviation;
        @SerializedName("AmtAbbreviation")   public String amtAbbreviation;
        @SerializedName("Abbreviation")      public String abbreviation;
        @SerializedName("Title")             public String title;
        @SerializedName("SectionTitle")      public String sectionTitle;
        @SerializedName("SectionComment")    public String sectionComment;
        @SerializedName("Notes")             public String notes;
        @SerializedName("Content")           public String content;
    }

    /**
     * Handed to the FileManager in the constructor and to each FileCleaner when it is created;
     * assigning a new logger later does not reach the FileManager already built.
     */
    public Logger logger = new DefaultLogger();

    public final String providerId;
    /**
     * Mirrors for the law list only; per-law downloads build their own mirror URLs from laws.json.
     */
    public final List<URL> mirrors;
    /**
     * Each download and size query casts this to SimpleFileDownloader, so it must be an instance
     * of that class.
     */
    public final FileDownloader downloader;
    public FileManager fileUtils;

    /**
     * Both paths stay null until initialize succeeds; it sets them together with initialized.
     */
    public File lawListFile;
    public File dataDirectory;
    public boolean initialized = false;

    /**
     * Touches no files; the directory is chosen later by initialize.
     */
    public FileSelveRa(String providerId, List<URL> mirrors, FileDownloader downloader) {
        FileManager fileManager = new FileManager();
        fileManager.logger = logger;
        fileUtils = fileManager;
        this.providerId = providerId;
        this.mirrors = mirrors;
        this.downloader = downloader;
    }

    /**
     * Converts elapsed nanoseconds to whole milliseconds by integer division, so 2,500,000 ns is
     * logged as 2ms.
     */
    private void logTiming(String operation, long startTime) {
        logger.debug("SelveRa", String.format("### Timing: %s # Result: %dms ###", operation, (System.nanoTime() - startTime) / 1000000L));
    }

    @Override
    public File getDataDirectory() {
        return dataDirectory;
    }

    @Override
    public boolean isLawListDownloaded() {
        // Checks only that the file exists, not that it parses.
        return lawListFile.exists();
    }

    @Override
    public long getLawListDownloadSize() {
        long startTime = System.nanoTime();
        logger.debug("SelveRa", "Attempting to get download size of the law list");
        try {
            HashMap<String, String> headers = new HashMap<String, String>();
            // Size query runs against the configured mirrors with no extra headers; its meaning
            // for a missing or failing mirror comes from the downloader.
            return ((SimpleFileDownloader) downloader).getDownloadSize(mirrors, headers);
        } finally {
            logTiming("getLawListDownloadSize", startTime);
        }
    }

    @Override
    public boolean isLawDownloadedByAbbreviation(String abbreviation) {
        logger.debug("SelveRa", "Checking if law %s has been downloaded.", abbreviation);
        try {
            long startTime = System.nanoTime();
            File lawDataFile = new File(getLawDirectory(abbreviation), abbreviation + ".min.json");
            boolean downloaded = lawDataFile.exists();
            logTiming("isLawDownloaded", startTime);
            logger.info("SelveRa", "Law %s is downloaded: %s.", abbreviation, downloaded ? "yes" : "no");
            return downloaded;
        } catch (Exception e) {
            logger.info("SelveRa", e, "Error while check if law %s is downloaded: %s.", abbreviation, e.getMessage());
            throw e;
        }
    }

    @Override
    public boolean isLawDownloaded(LawEntity lawEntity) {
        return isLawDownloadedByAbbreviation(lawEntity.getMachineReadableAbbreviation());
    }

    @Override
    public LawEntity getLawByMachineReadableAbbreviation(String lawMachineReadableAbbreviation) {
        logger.debug("SelveRa", "Attempting to search law with lawMachineReadableAbbreviation %s.", lawMachineReadableAbbreviation);
        long startTime = System.nanoTime();
        try {
            for (LawEntity lawEntity : getLaws())
                if (lawEntity.getMachineReadableAbbreviation().equals(lawMachineReadableAbbreviation)) {
                    logger.info("SelveRa", "LawE with lawMachineReadableAbbreviation %s has been found.", lawMachineReadableAbbreviation);
                    return lawEntity;
                }

            // If law could not be found.
            throw new IllegalArgumentException(String.format("No law found with lawMachineReadableAbbreviation %s.", lawMachineReadableAbbreviation));
        } catch (Exception e) {
            logger.info("SelveRa", e, "An error occurred during searching law with lawMachineReadableAbbreviation %s: %s", lawMachineReadableAbbreviation, e.getMessage());
            throw e;
        } finally {
            logTiming("getLawByMachineReadableAbbreviation", startTime);
        }
    }

    @Override
    public LawNorm getLawById(long id) {
        throw new IllegalStateException("SelveRa does not implement getNormById()");
    }

    @Override
    public List<LawEntity> getLaws() {
        long startTime = System.nanoTime();
        File lawListFile = this.lawListFile;
        FileReader fileReader = null;
        try {
            Gson gson = new Gson();

            fileReader = new FileReader(lawListFile);
            final LawListJson lawListJson = gson.fromJson(fileReader, LawListJson.class);

            // Transform the law entries in to a list of LawEntity instances.
            ArrayList<LawEntity> laws = new ArrayList<LawEntity>();
            for (LawEntry lawEntry : lawListJson.laws)
                laws.add(new LawEntity(0L, lawEntry.abbreviation, lawEntry.abbreviationMachine, lawEntry.name, providerId));
            return laws;
        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        } finally {
            logTiming("getLaws", startTime);
            if (fileReader != null)
                try {
                    fileReader.close();
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
        }
    }

    @Override
    public long getLawDownloadSizes(final List<LawIdentifierFull> laws) {
        logger.debug("SelveRa", "Attempting to get download size of %d laws.", laws.size());
        StopWatch stopWatch = new StopWatch("getLawDownloadSizes(List<LawEntity>)");
        long downloadSize = 0;

        // If the law list is not yet downloaded, the method will return a negative
        // number.
        if (!isLawListDownloaded()) {
            logger.debug("SelveRa", stopWatch.report());
            return -1;
        }

        File lawListFile = this.lawListFile;
        FileReader fileReader = null;
        try {
            Gson gson = new Gson();
            fileReader = new FileReader(lawListFile);
            LawListJson lawListJson = gson.fromJson(fileReader, LawListJson.class);
            for (LawIdentifierFull lawEntity : laws) {
                List<URL> mirrors = new ArrayList<URL>();
                for (String mirror : lawListJson.mirrors)
                    mirrors.add(new URL((String.format("%s/%s/%s/%s.zip", mirror, lawListJson.schemaVersion, lawEntity.getMachineReadableAbbreviation(), lawEntity.getMachineReadableAbbreviation()))));

                downloadSize += ((SimpleFileDownloader) downloader).getDownloadSize(mirrors, new HashMap<String, String>());
            }
            return downloadSize;
        } catch (IOException e) {
            return -1;
        } finally {
            logger.debug("SelveRa", stopWatch.report());
            if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    @Override
    public List<NormSearchResult> getNormsByFilter(NormFilter query) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<NormSearchResult> getNormsByFilterOrdered(NormFilter query, boolean randomOrder) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<NormSearchResult> searchNormsInLaw(String lawMachineReadableAbbreviation, NormFilter query, boolean randomOrder) {
        throw new UnsupportedOperationException();
    }

    @Override
    public LawNorm getLawByAbbreviation(String abbreviation) {
        throw new IllegalStateException("SelveRa does not implement getNormByAbbreviation()");
    }

    @Override
    public LawDetails getLawDownloadInfo(LawEntity lawEntity) {
        String abbreviation = lawEntity.getMachineReadableAbbreviation();
        try {
            logger.debug("SelveRa", "Attempting to get law info of law %s.", abbreviation);
            LawJson lawJson = parseLawData(abbreviation);
            LawDetails lawInfo = new LawInfoImpl();
            lawInfo.setLawDate(lawJson.law.lawDate);
            lawInfo.setComment(lawJson.law.comment);
            lawInfo.setContent(lawJson.law.content);
            lawInfo.setPeriod(lawJson.law.period);
            lawInfo.setQuotation(lawJson.law.quotation);
            lawInfo.setTitle(lawJson.law.lawTitle);
            lawInfo.setAmtAbbreviation(lawJson.law.amtAbbreviation);
            logger.debug("SelveRa", "Successfully parsed law info for law %s.", abbreviation);
            return lawInfo;
        } catch (Exception e) {
            logger.info("SelveRa", e, "Error while getting law info of law %s: %s.", abbreviation, e.getMessage());
            throw e;
        }
    }

    @Override
    public List<LawNorm> getInfosByAbbreviation(String abbreviation) {
        try {
            logger.debug("SelveRa", "Attempting to get law %s's law norms.", abbreviation);
            LawJson lawJson = parseLawData(abbreviation);
            ArrayList<LawNorm> law3Norms = new ArrayList<LawNorm>();
            for (int i = 0; i < lawJson.norms.length; i++) {
                NormData norm = lawJson.norms[i];
                LawNorm law3Norm = new LawNorm();
                law3Norm.setAbbreviation(norm.abbreviation);
                law3Norm.setAmtAbbreviation(norm.amtAbbreviation);
                law3Norm.setJurAbbreviation(norm.jurAbbreviation);
                law3Norm.setLawAbbreviation(abbreviation);
                law3Norm.setTitle(norm.title);
                law3Norm.setContent(norm.content);
                law3Norm.setSectionTitle(norm.sectionTitle);
                law3Norm.setSectionComment(norm.sectionComment);
                law3Norm.setNotes(norm.notes);
                law3Norm.setSelveRaId(this.providerId);
                // The norm's index in the file is stored, so the third norm gets 2 and file order
                // can be restored later.
                law3Norm.setExternalOrder(i);
                law3Norms.add(law3Norm);
            }
            logger.debug("SelveRa", "Successfully populated law %s's norms.", abbreviation);
            return law3Norms;
        } catch (Exception e) {
            logger.info("SelveRa", e, "Error while populating law %s's norms: %s.", abbreviation, e.getMessage());
            throw e;
        }
    }

    @Override
    public List<LawNorm> getInfoByLaw(LawEntity lawEntity) {
        return getInfosByAbbreviation(lawEntity.getMachineReadableAbbreviation());
    }

    @Override
    public List<LawAsset> getAssetsByLaw(LawEntity lawEntity) {
        String abbreviation = lawEntity.getMachineReadableAbbreviation();
        File lawDirectory = getLawDirectory(abbreviation);
        File lawDataFile = new File(lawDirectory, String.format("%s.min.json", abbreviation));
        logger.debug("SelveRa", "Attempting to get law assets for law %s.", abbreviation);
        ArrayList<LawAsset> law3Assets = new ArrayList<LawAsset>();

        if (!lawDirectory.exists())
            throw new IllegalStateException(String.format("Law data directory %s of law %s does not exist. Cannot load assets.", lawDirectory.getAbsolutePath(), abbreviation));

        File[] files = lawDirectory.listFiles();
        // listFiles returns null on an I/O error, which is reported as a RuntimeException instead
        // of an empty list.
        if (files == null)
            throw new RuntimeException(String.format("Could not read directory %s.", lawDirectory.getAbsolutePath()));
        for (File file : files) {
            if (file.isDirectory())
                continue;

            // Absolute paths are compared so that only abbreviation.min.json itself is left out.
            if (!file.getAbsolutePath().equals(lawDataFile.getAbsolutePath()))
                law3Assets.add(new LawAssetImpl(file.getName(),
                        file.getAbsolutePath(),
                        URLConnection.guessContentTypeFromName(file.getName()),
                        file.length()));
        }
        logger.debug("SelveRa", "Found %s law assets for law %s.", String.valueOf(law3Assets.size()), abbreviation);
        return law3Assets;
    }

    @Override
    public synchronized void initialize(File dataDirectory) {
        logger.debug("SelveRa", "initialize() called. Already initialized: %b", initialized);
        if (!initialized) {
            if (dataDirectory == null)
                throw new RuntimeException("The provided dataDirectory is null.");
            else {
                // mkdirs runs only when nothing exists at the path; exists is also true for a
                // plain file, which the isDirectory check then rejects.
                boolean dirCreated = dataDirectory.exists() || dataDirectory.mkdirs();
                //noinspection ConstantConditions
                if (dataDirectory.isDirectory() && dirCreated) {
                    this.dataDirectory = dataDirectory;
                    this.lawListFile = new File(dataDirectory, "laws.json");
                    this.initialized = true;
                } else
                    throw new RuntimeException("The provided dataDirectory is not a valid directory.");
            }
        }
    }

    @Override
    public synchronized void populateData() {
    }

    @Override
    public synchronized void downloadLawList(DownloadType downloadType) {
        downloadLawList(downloadType, InternalDownloadType.INITIAL);
    }

    /**
     * Not synchronized itself; the synchronized downloadLawList and updateLawList call it. It
     * writes straight onto lawListFile and attaches a verification value, a random value and the
     * two optional download-type strings as headers.
     */
    public final void downloadLawList(DownloadType downloadType, InternalDownloadType internalDownloadType) {
        long startTime = System.nanoTime();
        logger.debug("SelveRa", "Attempting to download law list to %s.", lawListFile.getAbsolutePath());
        try {
            HashMap<String, String> headers = new HashMap<String, String>();
            // A null suffix makes the verification value depend on the provider id alone, unlike
            // per-law downloads.
            headers.put("LawdroidCvrf", buildVerificationHash((String) null));
            headers.put("LawdroidOvrf", buildRandomHash());
            if (downloadType != null)
                headers.put("LawdroidUdt", downloadType.toString());
            if (internalDownloadType != null)
                headers.put("LawdroidIdt", internalDownloadType.toString());
            ((SimpleFileDownloader) this.downloader).download(mirrors, lawListFile, headers);
        } finally {
            logTiming("downloadLawList", startTime);
        }
    }

    @Override
    public synchronized void updateLawList(DownloadType downloadType) {
        logger.debug("SelveRa", "Attempting to update law list %s.", lawListFile.getAbsolutePath());

        if (!lawListFile.exists())
            throw new IllegalStateException(String.format("Cannot update law list file %s as it does not exist.", lawListFile.getAbsolutePath()));

        fileUtils.createBackup(lawListFile);
        try {
            downloadLawList(downloadType, InternalDownloadType.UPDATE);
        } catch (Exception e) {
            logger.debug("SelveRa", e, "An error occurred during downloading law list to file %s", lawListFile.getAbsolutePath());
            //noinspection ResultOfMethodCallIgnored
            lawListFile.delete();
            if (fileUtils.hasBackup(lawListFile))
                fileUtils.restoreBackup(lawListFile);
            throw e;
        } finally {
            if (fileUtils.hasBackup(lawListFile))
                fileUtils.deleteBackup(lawListFile);
        }
    }

    @Override
    public synchronized void clearLawList() {
        logger.debug("SelveRa", "Attempting to remove law list file %s", lawListFile.getAbsolutePath());

        if (!lawListFile.exists())
            throw new IllegalStateException(String.format("Cannot remove law list file %s as it does not exist.", lawListFile.getAbsolutePath()));

        if (!lawListFile.delete())
            throw new RuntimeException(String.format("Could not remove law list file %s.", lawListFile.getAbsolutePath()));

        logger.debug("SelveRa", "Removed law list file %s.", lawListFile.getAbsolutePath());
    }

    @Override
    public List<LawEntity> getDownloadedLaws() {
        logger.debug("SelveRa", "Attempting to collect a list of all downloaded laws.");
        List<LawEntity> allLaws = getLaws();
        List<LawEntity> downloadedLawEntities = new ArrayList<LawEntity>();
        for (LawEntity law : allLaws)
            if (new File(getLawDataDirectory(law), law.getMachineReadableAbbreviation() + ".min.json").exists())
                downloadedLawEntities.add(law);

        logger.debug("SelveRa", "Found %s downloaded laws.", String.valueOf(downloadedLawEntities.size()));
        return downloadedLawEntities;
    }

    @Override
    public long getLawDownloadSize(LawEntity lawEntity) {
        return getLawDownloadSizeByAbbreviation(lawEntity.getMachineReadableAbbreviation());
    }

    @Override
    public long getLawDownloadSizeByAbbreviation(String abbreviation) {
        logger.debug("SelveRa", "Attempting to get download size of law %s.", abbreviation);
        long startTime = System.nanoTime();
        if (isLawListDownloaded()) {
            File lawListFile = this.lawListFile;
            FileReader fileReader = null;
            try {
                Gson gson = new Gson();
                fileReader = new FileReader(lawListFile);
                LawListJson lawListJson = gson.fromJson(fileReader, LawListJson.class);

                List<URL> mirrors = new ArrayList<URL>();
                for (String mirror : lawListJson.mirrors)
                    mirrors.add(new URL((String.format("%s/%s/%s/%s.zip", mirror, lawListJson.schemaVersion, abbreviation, abbreviation))));

                return ((SimpleFileDownloader) downloader).getDownloadSize(mirrors, new HashMap<String, String>());
            } catch (IOException e) {
                return -1;
            } finally {
                if (fileReader != null) {
                    try {
                        fileReader.close();
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }

        // If the law list is not yet downloaded, the method will return a negative
        // number.
        logTiming("getLawDownloadSizes(LawEntity)", startTime);
        return -1;
    }

    @Override
    public File getLawDataDirectory(LawEntity lawEntity) {
        return getLawDirectory(lawEntity.getMachineReadableAbbreviation());
    }

    // Hash of the provider id (optionally joined with a suffix), repeated five times and reversed.
    public final String buildVerificationHash(String scri) {
        StringBuilder r = new StringBuilder();
        String rid = this.providerId;
        // An empty suffix is treated like null. With provider id ab and suffix c the text ab_c is
        // repeated five times and reversed into c_bac_bac_bac_bac_ba before derivation.
        if (scri != null && !scri.isEmpty())
            rid = String.format("%s_%s", rid, scri);
        for (int i = 0; i < 5; i++)
            r.append(rid);
        return MediaKeys.deriveKey(r.reverse().toString());
    }

    // First 12 characters of the hash of a random number below 420.
    public final String buildRandomHash() {
        // nextInt(420) yields 0 through 419, and substring needs the derived key to have at least
        // 12 characters.
        return MediaKeys.deriveKey(String.valueOf(new Random().nextInt(420))).substring(0, 12);
    }

    @Override
    public synchronized void downloadLaw(LawEntity lawEntity, DownloadType downloadType) {
        // A public download is marked as an initial fetch.
        downloadLawData(lawEntity.getMachineReadableAbbreviation(), downloadType, InternalDownloadType.INITIAL);
    }

    @Override
    public void downloadLawByAbbreviation(String abbreviation, DownloadType downloadType) {
        downloadLawData(abbreviation, downloadType, InternalDownloadType.INITIAL);
    }

    @Override
    public synchronized void updateLaw(LawEntity lawEntity, DownloadType downloadType) {
        updateLawByAbbreviation(lawEntity.getMachineReadableAbbreviation(), downloadType);
    }

    @Override
    public void updateLawByAbbreviation(String abbreviation, final DownloadType downloadType) {
        File lawDirectory = getLawDirectory(abbreviation);

        logger.debug("SelveRa", "Attempting to update law data of law %s.", abbreviation);

        if (!lawDirectory.exists())
            throw new IllegalStateException(String.format("Law data directory %s does not exist. Cannot update law data.", abbreviation));

        try {
            fileUtils.createBackup(lawDirectory);
            downloadLawData(abbreviation, downloadType, InternalDownloadType.UPDATE);
            logger.info("SelveRa", "Successfully update law data of law %s.", abbreviation);
        } catch (Exception e) {
            logger.info("SelveRa", e, "Could not update law data of law %s: %s.", abbreviation, e.getMessage());
            if (fileUtils.hasBackup(lawDirectory))
                fileUtils.restoreBackup(lawDirectory);
            throw e;
        } finally {
            if (fileUtils.hasBackup(lawDirectory))
                fileUtils.deleteBackup(lawDirectory);
        }
    }

    /**
     * Creates the law directory, then requires laws.json, builds one zip URL per mirror, downloads
     * into a temporary file and extracts it over the law directory. Existing files with the same
     * names are overwritten, and the temporary file is removed afterwards.
     */
    public final void downloadLawData(String abbreviation, DownloadType downloadType, InternalDownloadType internalDownloadType) {
        logger.debug("SelveRa", "Attempting to download law data of law %s.", abbreviation);
        File lawDataDirectory = getLawDirectory(abbreviation);
        // The temporary zip sits in the data directory root, outside the law directory, so asset
        // listing and the directory backup used by updates do not include it.
        File file = new File(dataDirectory, String.format("%s.tmp", abbreviation));

        // Create law data directory if it does not exist.
        if (!lawDataDirectory.exists()) {
            if (!lawDataDirectory.mkdirs()) {
                throw new RuntimeException(String.format("Could not create law data directory %s.", lawDataDirectory));
            }
        }

        if (!isLawListDownloaded())
            throw new IllegalStateException("Law list is not downloaded. Cannot download any law.");

        FileReader fileReader = null;

        try {
            Gson gson = new Gson();
            fileReader = new FileReader(lawListFile);
            LawListJson lawListJson = gson.fromJson(fileReader, LawListJson.class);

            // Generate mirror URLs.
            List<URL> mirrors = new ArrayList<URL>();
            for (String mirror : lawListJson.mirrors)
                mirrors.add(new URL(String.format("%s/%s/%s/%s.zip", mirror, lawListJson.schemaVersion, abbreviation, abbreviation)));

            HashMap<String, String> headers = new HashMap<String, String>();

            // Unlike the law list download, the verification value here includes the law's
            // abbreviation.
            headers.put("LawdroidCvrf", buildVerificationHash(abbreviation));
            headers.put("LawdroidOvrf", buildRandomHash());
            if (downloadType != null)
                headers.put("LawdroidUdt", downloadType.toString());
            if (internalDownloadType != null)
                headers.put("LawdroidIdt", internalDownloadType.toString());
            ((SimpleFileDownloader) downloader).download(mirrors, file, headers);

            // Unzip file.
            extractArchive(file, lawDataDirectory);
        } catch (FileNotFoundException | MalformedURLException e) {
            throw new RuntimeException(e);
        } catch (IOException e) {
            logger.info("SelveRa", e, "Error while extracting lawEntit data zip file %s.", file.getAbsolutePath());
            throw new RuntimeException(String.format("Error while extracting lawEntit data zip file %s.", file.getAbsolutePath()), e);
        } catch (Exception e) {
            // Other failures are only logged.
            logger.info("SelveRa", e, "Error while downloading law data of law %s.", abbreviation);
        } finally {
            // Runs on success and failure alike; a failed delete throws and replaces any exception
            // already propagating.
            if (file.exists())
                if (!file.delete())
                    throw new RuntimeException(String.format("Error while removing temporary file %s.", file.getAbsolutePath()));
            if (fileReader != null)
                try {
                    fileReader.close();
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
        }
        logger.info("SelveRa", "Downloaded law data of law %s.", abbreviation);
    }

    /**
     * Streams zip entries into targetDirectory through a 1 KB buffer. Each entry path is resolved
     * canonically and must equal the target or lie beneath it: with target /d/x, an entry ../y
     * resolves to /d/y and the method throws IOException. Directory entries are created and file
     * entries are written, replacing any existing file.
     */
    public final void extractArchive(File zipFile, File targetDirectory) throws IOException {
        Log.d("SelveRa", String.format("Starting extraction of archive %s to %s.", zipFile.toString(), targetDirectory.toString()));
        ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(zipFile));
        byte[] buffer = new byte[1024];
        String targetPath = targetDirectory.getCanonicalPath();
        ZipEntry zipEntry = null;
        while ((zipEntry = zipInputStream.getNextEntry()) != null) {
            String fileName = zipEntry.getName();
            Log.d("SelveRa", String.format("Extracting file %s.", fileName));
            File entryFile = new File(targetDirectory + "/" + fileName);
            // Refuse entries that would end up outside of the target directory.
            String entryPath = entryFile.getCanonicalPath();
            // Appending the separator keeps a sibling such as /d/xy from passing the prefix test
            // for /d/x.
            if (!entryPath.equals(targetPath) && !entryPath.startsWith(targetPath + File.separator))
                throw new IOException(String.format("Archive entry %s lies outside of %s.", fileName, targetPath));
            if (zipEntry.isDirectory())
                entryFile.mkdirs();
            else {
                FileOutputStream fileOutputStream = new FileOutputStream(entryFile);
                int len;
                while ((len = zipInputStream.read(buffer)) != -1)
                    fileOutputStream.write(buffer, 0, len);
                fileOutputStream.close();
                fileOutputStream.flush();
                fileOutputStream.close();
                zipInputStream.closeEntry();
            }
        }
        zipInputStream.close();
    }

    @Override
    public synchronized void removeLaw(LawEntity lawEntity) {
        removeLawByAbbreviation(lawEntity.getMachineReadableAbbreviation());
    }

    @Override
    public synchronized void deleteLaw(LawEntity lawEntity) {
        if (isLawDownloaded(lawEntity))
            removeLaw(lawEntity);
    }

    @Override
    public void removeLawByAbbreviation(String abbreviation) {
        File lawDirectory = getLawDirectory(abbreviation);

        logger.debug("SelveRa", "Attempting to remove law data of law %s.", abbreviation);

        if (!lawDirectory.exists())
            throw new IllegalStateException(String.format("Law data directory %s does not exist. Cannot delete law data.", abbreviation));

        FileCleaner fileCleaner = new FileCleaner(lawDirectory);
        fileCleaner.logger = logger;
        fileCleaner.clean();

        logger.info("SelveRa", "Law data of law %s has been removed.", abbreviation);
    }

    @Override
    public String getProviderId() {
        return providerId;
    }

    /**
     * Checks the directory first, throwing IllegalStateException, then the data file, throwing
     * IllegalArgumentException, then parses the file with Gson. The reader is closed in finally,
     * and a failed close is rethrown as RuntimeException.
     */
    public final LawJson parseLawData(String abbreviation) {
        File lawDirectory = getLawDirectory(abbreviation);
        File lawDataFile = new File(lawDirectory, String.format("%s.min.json", abbreviation));
        if (!lawDirectory.exists())
            throw new IllegalStateException(String.format("Law data directory of law %s does not exist. Cannot parse law data.", abbreviation));
        if (!lawDataFile.exists())
            throw new IllegalArgumentException(String.format("Law data file of law %s does not exist. Cannot parse law data.", abbreviation));
        FileReader fileReader = null;
        try {
            fileReader = new FileReader(lawDataFile);
            Gson gson = new Gson();
            LawJson lawJson = gson.fromJson(fileReader, LawJson.class);
            return lawJson;
        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        } finally {
            if (fileReader != null)
                try {
                    fileReader.close();
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
        }
    }

    /**
     * Builds the path without checking existence. Before initialize the parent is null, so the
     * result is a path relative to the working directory.
     */
    public File getLawDirectory(String abbreviation) {
        return new File(dataDirectory, abbreviation);
    }
}
