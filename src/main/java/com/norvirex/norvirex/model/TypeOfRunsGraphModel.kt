package com.norvirex.norvirex.model

/** The share (%) of legal balls that went for 0, 1, 2, 3, 4 and 6 runs, and the runs off the bat. */
class TypeOfRunsGraphModel {
    var dotsPer: Double? = null
    var `1sPer`: Double? = null
    var `2sPer`: Double? = null
    var `3sPer`: Double? = null
    var `4sPer`: Double? = null
    var `6sPer`: Double? = null
    var totalRuns: Int? = null
}
