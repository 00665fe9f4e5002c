package app.util

/** The class's simple name, for debug strings. */
val Any.simpleName: String get() = this::class.java.simpleName

/** The identity hash code in hex, for debug strings. */
val Any.identityHash: String get() = Integer.toHexString(System.identityHashCode(this))
