/*
 * Mutable pair of strings implementing ITrendingLaw: a machine-readable abbreviation and a
 * provider id. Both fields start null and change only through the setters, which store values as
 * given without checks.
 */
package de.drasatia.lawdroid.core.data.entities;

public final class TrendingLaw implements ITrendingLaw {
    private String machineReadableAbbreviation;
    private String providerId;

    @Override
    public final String getMachineReadableAbbreviation() {
        return machineReadableAbbreviation;
    }

    @Override
    public final void setMachineReadableAbbreviation(String machineReadableAbbreviation) {
        this.machineReadableAbbreviation = machineReadableAbbreviation;
    }

    @Override
    public final String getProviderId() {
        return providerId;
    }

    @Override
    public final void setProviderId(String providerId) {
        this.providerId = providerId;
    }
}
