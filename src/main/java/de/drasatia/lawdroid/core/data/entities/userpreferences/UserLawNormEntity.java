/*
 * Room entity that every user list points to by its string id instead of keeping its own copy of
 * the law data. Both constructors end in the three-argument one, which copies the law's
 * identifiers, marks the row as a norm when a section is given and derives the id with createId;
 * equals and hashCode use that id alone.
 */
package de.drasatia.lawdroid.core.data.entities.userpreferences;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import identifiers.LawIdentifierFull;
import identifiers.entities.LawNorm;

/**
 * A law or a norm of a law as the user data (favorites, history, labels, quick list, law view)
 * keeps it. The id is built from provider, law and section, so one norm has one row.
 */
@Entity(tableName = "law_norm_items")
public class UserLawNormEntity {
    @PrimaryKey
    @NonNull
    public String id = "";
    @ColumnInfo(name = "provider_id")
    public String providerId;
    @ColumnInfo(name = "machine_readable_abbreviation")
    public String machineReadableAbbreviation;
    public String abbreviation;
    public String description;
    @ColumnInfo(name = "is_norm")
    public boolean isNorm;
    public String section;
    public String paragraph;
    public String title;

    public UserLawNormEntity() {
    }

    /**
     * @param law the law
     * @param norm the norm, or null for the whole law; its designation is the section, as in a norm
     *             identifier made from the law and norm
     */
    @Ignore
    public UserLawNormEntity(LawIdentifierFull law, LawNorm norm) {
        this(law, norm == null ? null : norm.abbreviation, norm == null ? null : norm.title);
    }

    /**
     * @param law the law
     * @param section the section of the norm, or null for the whole law
     * @param title the title of the norm, or null for the whole law
     */
    @Ignore
    public UserLawNormEntity(LawIdentifierFull law, String section, String title) {
        this.providerId = law.getProviderId();
        this.machineReadableAbbreviation = law.getMachineReadableAbbreviation();
        this.abbreviation = law.getAbbreviation();
        this.description = law.getName();
        // A null section means the whole law; any section, even an empty one, makes this a norm.
        this.isNorm = section != null;
        this.section = section;
        // For a whole law the title is the law's name, the same as description.
        this.title = title != null ? title : law.getName();
        this.id = createId(providerId, machineReadableAbbreviation, section);
    }

    /**
     * The id of a law ("provider_law") or of a norm ("provider_law_section").
     */
    public static String createId(String providerId, String machineReadableAbbreviation, String section) {
        // Example: provider p, law abc and section 5 give p_abc_5; the same law without a section
        // gives p_abc.
        return section == null ? String.format("%s_%s", providerId, machineReadableAbbreviation)
                : String.format("%s_%s_%s", providerId, machineReadableAbbreviation, section);
    }

    public String getTitle() {
        return title;
    }

    /**
     * A law's name, or a norm's section and title.
     */
    public String getName() {
        // Example: a norm with section 5 and title Scope gives "5 Scope".
        return isNorm ? section + " " + getNormTitle() : title;
    }

    /**
     * The norm's title: the norm tabs keep it as the paragraph and title the entity with the law's name.
     */
    public String getNormTitle() {
        return paragraph != null ? paragraph : title;
    }

    @Override
    public boolean equals(Object o) {
        // Entities with the same id are equal whatever their other fields, matching the primary
        // key.
        return o instanceof UserLawNormEntity && id.equals(((UserLawNormEntity) o).id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @NonNull
    @Override
    public String toString() {
        return id;
    }
}
