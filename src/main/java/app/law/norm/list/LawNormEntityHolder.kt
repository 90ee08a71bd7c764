/*
 * Holds one LawNorm, set at construction and exposed read-only through entity.
 */
package app.law.norm.list

import identifiers.LawNormIdentifier
import identifiers.entities.LawNorm

class LawNormEntityHolder(lawNormItemIdentifier: LawNormIdentifier, lawNormEntity: LawNorm) {
    val entity: LawNorm = lawNormEntity
}
