/*
 * Pairs two mutable Int counts, total and checked, in one object.
 */
package app.event2

public class SelectCountEvent(public var total: Int, public var checked: Int)
