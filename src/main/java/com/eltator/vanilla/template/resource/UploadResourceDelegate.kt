/*
 * Defines an extension lambda that formats a byte as two uppercase hex digits.
 */
package com.eltator.vanilla.template.resource

val hex: Byte.() -> CharSequence = { String.format("%02X", this) }
