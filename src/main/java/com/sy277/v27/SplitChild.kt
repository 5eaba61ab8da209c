package com.sy277.v27

/**
 * The text in pieces, each flagged true where it is the keyword (any case), so a name can be drawn
 * with the keyword highlighted.
 */
fun String.splitChild(kw: String): List<Pair<String, Boolean>> {
    // An empty kw would match at every index, so the whole text is returned as one unflagged
    // piece.
    if (kw.isEmpty()) return listOf(this to false)
    val out = mutableListOf<Pair<String, Boolean>>()
    var from = 0
    while (from < length) {
        val at = indexOf(kw, from, ignoreCase = true)
        if (at < 0) break
        if (at > from) out += substring(from, at) to false
        // Pieces keep this string's own case. For example, "MyGame".splitChild("game") gives
        // [("My", false), ("Game", true)].
        out += substring(at, at + kw.length) to true
        from = at + kw.length
    }
    // An empty receiver with a non-empty kw returns an empty list.
    if (from < length) out += substring(from) to false
    return out
}
