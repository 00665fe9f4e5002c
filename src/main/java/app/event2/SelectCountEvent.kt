package app.event2

public class SelectCountEvent(public var first: Int, public var second: Int)
