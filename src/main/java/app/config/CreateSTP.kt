package app.config

/** The hidden-literal call under another name. */
fun createSTP(input: String, first: String): String = StringHelper.transformPair(input, first)
