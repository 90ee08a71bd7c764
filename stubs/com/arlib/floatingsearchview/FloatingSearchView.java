/*
 * Stand-in for com.github.arimorty:floatingsearchview 2.1.1 (see README, "Stand-ins"): the library is
 * built on the old support library, so it does not link beside AndroidX. A search bar with a left
 * menu/home button, a query field, an overflow menu and a list of suggestions below it; only the
 * members the app calls.
 */
package com.arlib.floatingsearchview;

import android.content.Context;
import android.graphics.PorterDuff;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion;

import java.util.ArrayList;
import java.util.List;

public class FloatingSearchView extends LinearLayout {

    public interface OnQueryChangeListener {
        void onSearchTextChanged(String oldQuery, String newQuery);
    }

    public interface OnSearchListener {
        void onSuggestionClicked(SearchSuggestion searchSuggestion);

        void onSearchAction(String currentQuery);
    }

    public interface OnLeftMenuClickListener {
        void onMenuOpened();

        void onMenuClosed();
    }

    public interface OnHomeActionClickListener {
        void onHomeClicked();
    }

    public interface OnMenuItemClickListener {
        boolean onActionMenuItemSelected(MenuItem item);
    }

    public interface OnBindSuggestionCallback {
        void onBindSuggestion(View suggestionView, ImageView leftIcon, TextView textView,
                              SearchSuggestion item, int itemPosition);
    }

    private final ImageButton leftButton;
    private final EditText queryInput;
    private final ImageButton overflowButton;
    private final LinearLayout suggestionsSection;
    private final List<SearchSuggestion> suggestions = new ArrayList<>();

    private PopupMenu overflowMenu;
    private int suggestionsLayoutResource;
    private boolean leftMenuOpen;
    private String oldQuery = "";

    private OnQueryChangeListener queryChangeListener;
    private OnSearchListener searchListener;
    private OnLeftMenuClickListener leftMenuClickListener;
    private OnHomeActionClickListener homeActionClickListener;
    private OnMenuItemClickListener menuItemClickListener;
    private OnBindSuggestionCallback bindSuggestionCallback;

    public FloatingSearchView(Context context) {
        this(context, null);
    }

    public FloatingSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        final LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(HORIZONTAL);
        leftButton = new ImageButton(context);
        queryInput = new EditText(context);
        queryInput.setSingleLine(true);
        overflowButton = new ImageButton(context);
        overflowButton.setImageResource(android.R.drawable.ic_menu_more);
        overflowButton.setVisibility(GONE);
        bar.addView(leftButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        bar.addView(queryInput, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(overflowButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(bar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        suggestionsSection = new LinearLayout(context);
        suggestionsSection.setOrientation(VERTICAL);
        addView(suggestionsSection, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        updateLeftIcon();

        queryInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                final String newQuery = s.toString();
                final String previous = oldQuery;
                oldQuery = newQuery;
                updateLeftIcon();
                if (queryChangeListener != null && !previous.equals(newQuery)) {
                    queryChangeListener.onSearchTextChanged(previous, newQuery);
                }
            }
        });
        queryInput.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH && searchListener != null) {
                searchListener.onSearchAction(getQuery());
                return true;
            }
            return false;
        });

        // With a query the left button is the home action; without one it opens or closes the menu.
        leftButton.setOnClickListener(v -> {
            if (!getQuery().isEmpty()) {
                if (homeActionClickListener != null) {
                    homeActionClickListener.onHomeClicked();
                }
            } else {
                setLeftMenuOpen(!leftMenuOpen);
                if (leftMenuClickListener != null) {
                    if (leftMenuOpen) {
                        leftMenuClickListener.onMenuOpened();
                    } else {
                        leftMenuClickListener.onMenuClosed();
                    }
                }
            }
        });
        overflowButton.setOnClickListener(v -> {
            if (overflowMenu != null) {
                overflowMenu.show();
            }
        });
    }

    public void inflateOverflowMenu(int menuId) {
        overflowMenu = new PopupMenu(getContext(), overflowButton);
        overflowMenu.inflate(menuId);
        overflowMenu.setOnMenuItemClickListener(item ->
                menuItemClickListener != null && menuItemClickListener.onActionMenuItemSelected(item));
        overflowButton.setVisibility(overflowMenu.getMenu().size() > 0 ? VISIBLE : GONE);
    }

    public void setShowSearchKey(boolean show) {
        queryInput.setImeOptions(show ? EditorInfo.IME_ACTION_SEARCH : EditorInfo.IME_ACTION_NONE);
    }

    public void setSuggestionsLayoutResource(int layoutResource) {
        suggestionsLayoutResource = layoutResource;
    }

    public void setMenuItemIconColor(int color) {
        // This stub tints the left button as well; in the library this colours only the menu item
        // icons, and the left icon has its own colour setter.
        leftButton.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        overflowButton.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    public void setOnQueryChangeListener(OnQueryChangeListener listener) {
        queryChangeListener = listener;
    }

    public void setOnSearchListener(OnSearchListener listener) {
        searchListener = listener;
    }

    public void setOnLeftMenuClickListener(OnLeftMenuClickListener listener) {
        leftMenuClickListener = listener;
    }

    public void setOnHomeActionClickListener(OnHomeActionClickListener listener) {
        homeActionClickListener = listener;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        menuItemClickListener = listener;
    }

    public void setOnBindSuggestionCallback(OnBindSuggestionCallback callback) {
        bindSuggestionCallback = callback;
    }

    public String getQuery() {
        return queryInput.getText().toString();
    }

    public void clearQuery() {
        queryInput.setText("");
    }

    /** Shows the left button as open or closed; listeners are told only of the user's clicks. */
    public void setLeftMenuOpen(boolean open) {
        leftMenuOpen = open;
        updateLeftIcon();
    }

    /** Replaces the listed suggestions; each row is inflated from the suggestions layout. */
    public void swapSuggestions(List<? extends SearchSuggestion> newSuggestions) {
        suggestions.clear();
        suggestions.addAll(newSuggestions);
        // This stub rebuilds the rows in a plain vertical layout with no scrolling or animation;
        // the library shows suggestions in an animated RecyclerView.
        suggestionsSection.removeAllViews();

        final LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int position = 0; position < suggestions.size(); position++) {
            final SearchSuggestion suggestion = suggestions.get(position);
            final LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(HORIZONTAL);
            final ImageView leftIcon = new ImageView(getContext());
            row.addView(leftIcon);

            final View suggestionView;
            if (suggestionsLayoutResource != 0) {
                suggestionView = inflater.inflate(suggestionsLayoutResource, row, false);
            } else {
                suggestionView = new TextView(getContext());
            }
            row.addView(suggestionView);

            final TextView textView = findTextView(suggestionView);
            if (textView != null) {
                textView.setText(suggestion.getBody());
            }
            if (bindSuggestionCallback != null) {
                bindSuggestionCallback.onBindSuggestion(suggestionView, leftIcon, textView, suggestion, position);
            }
            row.setOnClickListener(v -> {
                if (searchListener != null) {
                    searchListener.onSuggestionClicked(suggestion);
                }
            });
            suggestionsSection.addView(row);
        }
    }

    private void updateLeftIcon() {
        if (!getQuery().isEmpty() || leftMenuOpen) {
            leftButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        } else {
            leftButton.setImageResource(android.R.drawable.ic_menu_sort_by_size);
        }
    }

    private static TextView findTextView(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                final TextView found = findTextView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
