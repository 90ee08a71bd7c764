/*
 * Stand-in for com.github.arimorty:floatingsearchview 2.1.1 (see README, "Stand-ins"): a suggestion
 * the search bar lists. Only the members the app calls.
 */
package com.arlib.floatingsearchview.suggestions.model;

import android.os.Parcelable;

public interface SearchSuggestion extends Parcelable {

    /** The text the bar shows for this suggestion before the app's bind callback runs. */
    String getBody();
}
