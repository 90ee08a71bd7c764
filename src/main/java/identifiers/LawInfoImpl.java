/*
 * A field-backed LawDetails: each getter returns its public field and each setter overwrites it
 * without checks, so null and empty strings pass through unchanged.
 */
package identifiers;

/**
 * The fields are public too, so code may set them directly and skip the setters; both paths reach
 * the same value. Every field starts null until it is set.
 */
public class LawInfoImpl implements LawDetails {
    public String lawDate;
    public String comment;
    public String content;
    public String period;
    public String quotation;
    public String title;
    public String amtAbbreviation;

    @Override public String getLawDate() { return lawDate; }
    @Override public void setLawDate(String lawDate) { this.lawDate = lawDate; }
    @Override public String getComment() { return comment; }
    @Override public void setComment(String comment) { this.comment = comment; }
    @Override public String getContent() { return content; }
    @Override public void setContent(String content) { this.content = content; }
    @Override public String getPeriod() { return period; }
    @Override public void setPeriod(String period) { this.period = period; }
    @Override public String getQuotation() { return quotation; }
    @Override public void setQuotation(String quotation) { this.quotation = quotation; }
    @Override public String getTitle() { return title; }
    @Override public void setTitle(String title) { this.title = title; }
    @Override public String getAmtAbbreviation() { return amtAbbreviation; }
    @Override public void setAmtAbbreviation(String amtAbbreviation) { this.amtAbbreviation = amtAbbreviation; }
}
