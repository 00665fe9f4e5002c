/*
 * Groups a mutable index, an insUrl string and an integer type in one object.
 */
package app.event2

public class DeleteRecordEvent(public var index: Int, public var insUrl: String, public var type: Int)
