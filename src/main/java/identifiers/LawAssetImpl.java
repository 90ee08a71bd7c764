/*
 * An immutable value behind LawAsset: the fields are final and public, set once in the
 * constructor, and the getters return them unchanged.
 */
package identifiers;

/**
 * There is no equals or hashCode, so two assets with equal fields are still distinct objects.
 */
public class LawAssetImpl implements LawAsset {
    public final String name;
    public final String path;
    public final String mimeType;
    public final long size;

    public LawAssetImpl(String name, String path, String mimeType, long size) {
        this.name = name;
        this.path = path;
        this.mimeType = mimeType;
        this.size = size;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public String getMimeType() {
        return mimeType;
    }

    @Override
    public long getSize() {
        return size;
    }
}
