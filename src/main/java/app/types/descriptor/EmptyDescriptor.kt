/*
 * Data-free Descriptor variant; one shared instance, so identity checks suffice.
 */
package app.types.descriptor

object EmptyDescriptor : Descriptor()
