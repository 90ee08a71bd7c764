/*
 * Turns a list of stored law-view items into pager pages, one page per item in list order. For
 * each position, getItem rebuilds a law norm identifier from the item's stored provider,
 * abbreviation, section and paragraph. It hands that identifier to either a list fragment or a
 * pager fragment, chosen once for the adapter's life by isListMode. getPageTitle reads the same
 * item to label its tab.
 */
package app.bratevik;

import androidx.fragment.app.Fragment;

import identifiers.LawNormIdentifier;
import de.drasatia.lawdroid.core.data.entities.userpreferences.BrateVikItem;
import de.drasatia.lawdroid.core.data.entities.userpreferences.UserLawNormEntity;

import de.drasatia.lawdroid.fragments.law.norm.list.LawNormListFragment;
import de.drasatia.lawdroid.fragments.law.norm.pager.LawNormPagerFragment;

import java.util.List;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public final class BrateVikPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Held by reference, so a change made to this list elsewhere shows up the next time the pager
     * asks for a count, page or title.
     */
    public final List<BrateVikItem> items;
    public final boolean isListMode;

    public BrateVikPagerAdapter(List<BrateVikItem> items, boolean isListMode, FragmentManager fm) {
        super(fm);
        this.items = items;
        this.isListMode = isListMode;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Fragment getItem(int position) {
        BrateVikItem item = this.items.get(position);

        LawNormIdentifier identifier = new LawNormIdentifier();
        identifier.setProviderId(item.entity.providerId);
        identifier.setMachineReadableAbbreviation(item.entity.machineReadableAbbreviation);
        identifier.setSection(item.entity.section);
        identifier.setParagraph(item.entity.paragraph);
        // The identifier is always flagged as a norm, whichever fragment receives it.
        identifier.setNorm(true);

        if (!this.isListMode) {
            return LawNormPagerFragment.newInstance(identifier);
        } else {
            return LawNormListFragment.newInstance(identifier, false);
        }
    }

    @Override
    public CharSequence getPageTitle(int i) {
        UserLawNormEntity law = this.items.get(i).entity;
        // A null and an empty section both give the bare title; otherwise the section leads, e.g.
        // section "3" and title "T" give "3 T".
        if (law.section == null || law.section.isEmpty()) {
            return law.getTitle();
        } else {
            return String.format("%s %s", law.section, law.getTitle());
        }
    }

}
