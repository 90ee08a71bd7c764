/*
 * A fixed value holder for LawProviderInfo. The constructors store each field as given, and each
 * getter returns its field unchanged. A provider is enabled unless the seven-argument constructor
 * says otherwise.
 */
package common.app.base.core.law;

public class DefaultLawProviderInfo implements LawProviderInfo {
    /**
     * The public final fields and the getters give the same values, since the fields are never
     * reassigned after construction.
     */
    public final String id;
    public final String country;
    public final String title;
    public final String shortTitle;
    public final String description;
    public final String copyright;
    public final boolean enabled;

    public DefaultLawProviderInfo(String id, String country, String title, String shortTitle, String description, String copyright) {
        // Delegates with enabled set to true.
        this(id, country, title, shortTitle, description, copyright, true);
    }

    /**
     * No argument is checked, so a null string is stored and later returned as null.
     */
    public DefaultLawProviderInfo(String id, String country, String title, String shortTitle, String description, String copyright, boolean enabled) {
        this.id = id;
        this.country = country;
        this.title = title;
        this.shortTitle = shortTitle;
        this.description = description;
        this.copyright = copyright;
        this.enabled = enabled;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getCountry() {
        return country;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getShortTitle() {
        return shortTitle;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getCopyright() {
        return copyright;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }
}
