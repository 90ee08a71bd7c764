/*
 * Sealed root type: its subclasses must share this package and module, so `when` checks over them
 * can be exhaustive.
 */
package app.types.descriptor

sealed class Descriptor
