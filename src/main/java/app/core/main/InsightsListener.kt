package app.core.main

/** Marks a screen that shows insights pushed to it live (LiveMatchInsightsActivityKt). */
interface InsightsListener
