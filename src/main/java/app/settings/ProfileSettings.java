package app.settings;

/**
 * Preference settings of the profile section.
 *
 */
public interface ProfileSettings {
}
