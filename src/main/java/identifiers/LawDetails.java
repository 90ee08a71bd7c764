/*
 * Seven string properties, each read and written through its own getter and setter, with no rules
 * on their values at this level.
 */
package identifiers;

/**
 * What a law's text file says about the law itself.
 */
public interface LawDetails {
    String getLawDate();

    void setLawDate(String lawDate);

    String getComment();

    void setComment(String comment);

    String getContent();

    void setContent(String content);

    String getPeriod();

    void setPeriod(String period);

    String getQuotation();

    void setQuotation(String quotation);

    String getTitle();

    void setTitle(String title);

    String getAmtAbbreviation();

    void setAmtAbbreviation(String amtAbbreviation);
}
