/*
 * Orders law list entries by the article or paragraph number at the start of their display text.
 * Both entries become strings through the inherited buildDisplayPair, and each is matched against
 * articlePattern. The number and then the letter suffix decide the order. Entries without a number
 * sort after numbered ones, and among themselves by German collation of the whole string.
 */
package app.comparators

import de.drasatia.lawdroid.core.data.entities.userpreferences.UserLawNormEntity
import java.text.Collator
import java.util.Comparator
import java.util.Locale
import java.util.regex.Pattern

class ArticleNumberComparator : ItemPairBuilder(), Comparator<UserLawNormEntity> {
    companion object {
        // Group 2 is the article or paragraph number, group 3 its letter suffix (e.g. "a" in "§ 12a")
        private val articlePattern: Pattern =
            Pattern.compile("^(Art\\.|Art|Artikel|§)\\s([0-9]+)([a-z]*)\\s?.*")
    }
    override fun compare(
        iLawNormItemModelHolder: UserLawNormEntity,
        t1: UserLawNormEntity
    ): Int {
        val norm1 = iLawNormItemModelHolder
        val norm2 = t1

        val comparator = Collator.getInstance(Locale.GERMAN)

        val names = buildDisplayPair(norm1, norm2)

        val name1 = names.first
        val name2 = names.second

        // matches() needs the whole string to fit, but the trailing .* accepts any text after the
        // number, so only the prefix decides.
        val matcher1 = articlePattern.matcher(name1)
        val matcher2 = articlePattern.matcher(name2)

        var articleNumber1: String?
        var articleNumber2: String?

        var articleNumberCharacter1: String?
        var articleNumberCharacter2: String?

        if(matcher1.matches()) {
            articleNumber1 = matcher1.group(2)
            articleNumberCharacter1 = matcher1.group(3)
        }
        else {
            articleNumber1 = null
            articleNumberCharacter1 = null
        }

        if(matcher2.matches()) {
            articleNumber2 = matcher2.group(2)
            articleNumberCharacter2 = matcher2.group(3)
        }
        else {
            articleNumber2 = null
            articleNumberCharacter2 = null
        }

        if(articleNumber1 == null && articleNumber2 == null) {
            return comparator.compare(name1, name2)
        }
        else if(articleNumber1 != null && articleNumber2 == null)  {
            return -1
        }
        else if(articleNumber1 == null) {
            return 1
        }
        else {
            // Numbers compare as integers, so "§ 9" sorts before "§ 10", which text order would
            // reverse; a digit run too long for Int makes Integer.valueOf throw
            // NumberFormatException.
            val articleNumberCompare = Integer.valueOf(articleNumber1).compareTo(Integer.valueOf(articleNumber2!!))

            if(articleNumberCompare != 0) {
                return articleNumberCompare
            }
            else if(articleNumberCharacter1 == null && articleNumberCharacter2 != null) {
                return 1
            }
            else if(articleNumberCharacter1 != null && articleNumberCharacter2 == null) {
                return -1
            }

            // With equal numbers the suffix decides: group 3 is an empty string when no letters
            // follow, and the collator puts "" before "a", so "§ 12" precedes "§ 12a".
            return comparator.compare(articleNumberCharacter1, articleNumberCharacter2)
        }
    }
}
