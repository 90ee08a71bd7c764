/*
 * Read-only extension properties that give LawEntity the names the law list uses for the provider
 * id, title and display name.
 */
package app.di.factory

import identifiers.entities.LawEntity

/**
 * The names the law list indexes a law by: its provider, its title (the law's name) and its
 * display name (its abbreviation).
 */
internal val LawEntity.selveRaId: String
    get() = providerId

/**
 * Nullable, following name; callers must handle a law without a name.
 */
internal val LawEntity.title: String?
    get() = name

internal val LawEntity.displayName: String?
    get() = abbreviation
