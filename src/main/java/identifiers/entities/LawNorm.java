/*
 * A mutable record of one norm, with public fields and matching getters and setters, plus three
 * derived views: whether it is a heading, whether it has text, and a display string. Nothing is
 * checked on set, so any field may be null or empty, and the derived checks treat null and empty
 * alike.
 */
package identifiers.entities;

/**
 * A norm of a law: a row of the table law_norms and an entry of a law's "Norms" array.
 * lawAbbreviation is the law's machine-readable abbreviation; externalOrder its index in the law.
 */
public class LawNorm {
    /**
     * id has no setter; only the full constructor or a direct write to the field sets it.
     */
    public long id;
    public String abbreviation;
    public String amtAbbreviation;
    public String jurAbbreviation;
    public String lawAbbreviation;
    public String content;
    public String notes;
    public String sectionComment;
    public String sectionTitle;
    public String title;
    public String selveRaId;
    /**
     * A plain int; a norm created with the no-argument constructor starts at 0.
     */
    public int externalOrder;

    /**
     * All strings start null, and id and externalOrder start at 0, so such a norm counts as a
     * header and has no content until its fields are set.
     */
    public LawNorm() {
    }

    public LawNorm(long id, String abbreviation, String amtAbbreviation, String jurAbbreviation, String lawAbbreviation,
                   String content, String notes, String sectionComment, String sectionTitle, String title,
                   String selveRaId, int externalOrder) {
        this.id = id;
        this.abbreviation = abbreviation;
        this.amtAbbreviation = amtAbbreviation;
        this.jurAbbreviation = jurAbbreviation;
        this.lawAbbreviation = lawAbbreviation;
        this.content = content;
        this.notes = notes;
        this.sectionComment = sectionComment;
        this.sectionTitle = sectionTitle;
        this.title = title;
        this.selveRaId = selveRaId;
        this.externalOrder = externalOrder;
    }

    /**
     * A heading of a section rather than a norm: it has no designation of its own.
     */
    public boolean isHeader() { return abbreviation == null || abbreviation.isEmpty(); }

    /**
     * Null and empty content both count as none; content made only of whitespace still counts as
     * content.
     */
    public boolean hasContent() { return content != null && !content.isEmpty(); }

    /**
     * The norm as a reader names it: its designation and title, e.g. "§ 1 Legal capacity".
     */
    @Override
    public String toString() { return abbreviation + " " + title; }

    /**
     * The accessors below only read and write fields, so a direct field write and a setter call
     * have the same effect.
     */
    public long getId() { return id; }
    public String getAbbreviation() { return abbreviation; }
    public void setAbbreviation(String abbreviation) { this.abbreviation = abbreviation; }
    public String getAmtAbbreviation() { return amtAbbreviation; }
    public void setAmtAbbreviation(String amtAbbreviation) { this.amtAbbreviation = amtAbbreviation; }
    public String getJurAbbreviation() { return jurAbbreviation; }
    public void setJurAbbreviation(String jurAbbreviation) { this.jurAbbreviation = jurAbbreviation; }
    public String getLawAbbreviation() { return lawAbbreviation; }
    public void setLawAbbreviation(String lawAbbreviation) { this.lawAbbreviation = lawAbbreviation; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getNotes() { return notes; }
    public void setNotes(String notes) { this.notes = notes; }
    public String getSectionComment() { return sectionComment; }
    public void setSectionComment(String sectionComment) { this.sectionComment = sectionComment; }
    public String getSectionTitle() { return sectionTitle; }
    public void setSectionTitle(String sectionTitle) { this.sectionTitle = sectionTitle; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getSelveRaId() { return selveRaId; }
    public void setSelveRaId(String selveRaId) { this.selveRaId = selveRaId; }
    /**
     * externalOrder is stored exactly as given; nothing at this level sorts by it or checks that
     * it is unique.
     */
    public int getExternalOrder() { return externalOrder; }
    public void setExternalOrder(int externalOrder) { this.externalOrder = externalOrder; }
}
