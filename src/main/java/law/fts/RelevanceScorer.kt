/*
 * Computes the weighted hit count of one query term across the columns of an FTS4 row.
 */
package law.fts

/**
 * Parts of the BM25 score read from an FTS4 matchinfo blob.
 */
object RelevanceScorer {

    /**
     * One query term: the number of documents it was found in and its hit count per column.
     */
    class TermStats(val documentFrequency: Int, val termCounts: IntArray)

    /**
     * The term's hits over all columns, each column weighted (weight 1 where none is given).
     */
    @JvmStatic
    fun termScore(termCounts: IntArray, fieldWeights: DoubleArray?): Double {
        var score = 0.0
        for (i in termCounts.indices) {
            // Columns past the end of fieldWeights, or every column when it is null, weigh 1.0.
            // For example, counts [2, 1] with weights [2.0] give 2×2 + 1×1 = 5.0.
            val weight = if (fieldWeights != null && i < fieldWeights.size) fieldWeights[i] else 1.0
            score += termCounts[i] * weight
        }
        return score
    }
}
