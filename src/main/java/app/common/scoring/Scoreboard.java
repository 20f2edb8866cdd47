package app.common.scoring;

/**
 * The live scoreboard of a match being scored. Nothing reads its parts yet: the scoring state only
 * holds one.
 */
public class Scoreboard {
}
