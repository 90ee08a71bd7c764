/*
 * A tree of categories: each node has its own laws and sub-categories, and both lists start empty
 * rather than null.
 */
package de.drasatia.lawdroid.core.data.entities;

import java.util.ArrayList;
import java.util.List;

/**
 * A category of laws as the REST call categories/{providerId} sends it. Categories are equal when
 * their unique ids are.
 */
public class LawCategory {
    private String uniqueId;
    private String title;
    private List<CategoryLaw> laws = new ArrayList<>();
    private List<LawCategory> subCategories = new ArrayList<>();

    public String getUniqueId() {
        return uniqueId;
    }

    public String getTitle() {
        return title;
    }

    public List<CategoryLaw> getLaws() {
        return laws;
    }

    public List<LawCategory> getSubCategories() {
        return subCategories;
    }

    /**
     * The laws of this category and of all its sub-categories.
     */
    public int getTotalLawCount() {
        // Recursive sum over the whole subtree; example: 2 own laws plus sub-categories with 3 and
        // 0 laws give 5.
        int count = laws.size();
        for (LawCategory subCategory : subCategories)
            count += subCategory.getTotalLawCount();
        return count;
    }

    @Override
    public boolean equals(Object o) {
        // With a null uniqueId equals returns false and hashCode returns 0.
        return o instanceof LawCategory && uniqueId != null && uniqueId.equals(((LawCategory) o).uniqueId);
    }

    @Override
    public int hashCode() {
        return uniqueId == null ? 0 : uniqueId.hashCode();
    }
}
