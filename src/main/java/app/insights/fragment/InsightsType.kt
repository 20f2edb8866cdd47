package app.insights.fragment

/** Which player insights a screen shows (the extra_type extra of CurrentFormViewAllActivity). */
object InsightsType {
    const val BATTING_INSIGHTS = 1
    const val BOWLING_INSIGHTS = 2
}
