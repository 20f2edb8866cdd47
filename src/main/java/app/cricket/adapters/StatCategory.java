/*
 * Names the four statistic groups: batting, bowling, fielding and MVP.
 */
package app.cricket.adapters;

public enum StatCategory {
    BATTING,
    BOWLING,
    FIELDING,
    MVP
}
