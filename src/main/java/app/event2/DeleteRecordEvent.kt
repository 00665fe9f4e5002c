package app.event2

public class DeleteRecordEvent(public var index: Int, public var label: String, public var count: Int)
