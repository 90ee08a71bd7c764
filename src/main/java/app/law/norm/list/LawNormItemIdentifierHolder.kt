/*
 * Holds one LawNormIdentifier, set at construction and exposed read-only through identifier.
 */
package app.law.norm.list

import identifiers.LawNormIdentifier

class LawNormItemIdentifierHolder(lawNormItemIdentifier: LawNormIdentifier) {
    val identifier: LawNormIdentifier = lawNormItemIdentifier
}
