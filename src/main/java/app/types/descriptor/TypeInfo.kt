/*
 * Pairs an x_2 value with a boolean flag, both fixed at construction.
 */
package app.types.descriptor

import l.a.a.a.u0.l.x_2

class TypeInfo(val type: x_2, val flag: Boolean)
