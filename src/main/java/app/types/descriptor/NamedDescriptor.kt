/*
 * Descriptor variant holding one string; as a plain class, instances compare by reference.
 */
package app.types.descriptor

class NamedDescriptor(val value: String) : Descriptor()
