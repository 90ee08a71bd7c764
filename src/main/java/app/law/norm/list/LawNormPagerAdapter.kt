/*
 * Pages through a fixed list of LawNorm entries, building one LawNormFragment per page from the
 * shared law and the norm at that index. getCount and getLawNormEntity read the same list, so a
 * page index maps to the same norm in both.
 */
package app.law.norm.list

import androidx.fragment.app.Fragment
import de.drasatia.lawdroid.fragments.law.norm.LawNormFragment
import identifiers.LawIdentifierFull
import identifiers.entities.LawNorm
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class LawNormPagerAdapter(fragmentManager: FragmentManager, lawNormEntities: List<LawNorm>, lawEntity: LawIdentifierFull) : FragmentStatePagerAdapter(fragmentManager) {
    private val normEntities: List<LawNorm> = lawNormEntities
    private val lawEntity: LawIdentifierFull = lawEntity

    override fun getItem(position: Int): Fragment {
        // Position must lie in 0 until getCount, or the list lookup throws.
        return LawNormFragment.newInstance(lawEntity, normEntities[position])
    }

    override fun getCount(): Int {
        return normEntities.size
    }

    fun getLawNormEntity(position: Int): LawNorm {
        return normEntities[position]
    }

}
