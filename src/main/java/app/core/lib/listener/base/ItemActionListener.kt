package app.core.lib.listener.base

/** Marks a screen that handles the actions of its list rows itself (LiveMatchInsightsActivityKt). */
interface ItemActionListener
