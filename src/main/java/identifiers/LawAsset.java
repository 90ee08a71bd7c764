/*
 * A read-only view of an asset's name, path, MIME type and size.
 */
package identifiers;

/**
 * A file that came with a law besides its text, e.g. an image.
 */
public interface LawAsset {
    String getName();

    String getPath();

    String getMimeType();

    long getSize();
}
