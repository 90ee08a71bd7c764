/*
 * A read-only view of a law provider's details. DefaultLawProviderInfo implements it with values
 * fixed at construction.
 */
package common.app.base.core.law;

/**
 * What the app shows of a law provider: id, country, titles, contents and copyright notice.
 */
public interface LawProviderInfo {
    String getId();

    String getCountry();

    String getTitle();

    String getShortTitle();

    String getDescription();

    String getCopyright();

    boolean isEnabled();
}
