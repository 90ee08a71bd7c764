/*
 * Carries one law of a provider's list through the app as a LawIdentifierFull. It has public
 * fields, a no-argument constructor for empty creation, a constructor that sets every field, and
 * getters that return the fields.
 */
package identifiers.entities;

import identifiers.LawIdentifierFull;

/**
 * A law of a provider's law list: a row of the table laws and an entry of laws.json.
 */
public class LawEntity implements LawIdentifierFull {
    public long id;
    public String abbreviation;
    public String machineReadableAbbreviation;
    public String name;
    public String providerId;

    /**
     * Leaves every field at its default: id 0 and every string null.
     */
    public LawEntity() {
    }

    public LawEntity(long id, String abbreviation, String machineReadableAbbreviation, String name, String providerId) {
        this.id = id;
        this.abbreviation = abbreviation;
        this.machineReadableAbbreviation = machineReadableAbbreviation;
        this.name = name;
        this.providerId = providerId;
    }

    public long getId() {
        return id;
    }

    @Override
    public String getAbbreviation() {
        return abbreviation;
    }

    @Override
    public String getMachineReadableAbbreviation() {
        return machineReadableAbbreviation;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getProviderId() {
        return providerId;
    }

    /**
     * The description is the law's name, so getName and getDescription return the same string.
     */
    @Override
    public String getDescription() {
        return name;
    }
}
