/*
 * Accessors for one trending law, identified by its machine-readable abbreviation together with
 * the provider it comes from.
 */
package de.drasatia.lawdroid.core.data.entities;

/**
 * A law often read lately, as the REST call trending/{providerId} sends it.
 */
public interface ITrendingLaw {
    String getMachineReadableAbbreviation();

    void setMachineReadableAbbreviation(String machineReadableAbbreviation);

    String getProviderId();

    void setProviderId(String providerId);
}
