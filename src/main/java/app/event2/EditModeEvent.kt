/*
 * Wraps one mutable Boolean flag, enabled, in its own class.
 */
package app.event2

public class EditModeEvent(public var enabled: Boolean)
