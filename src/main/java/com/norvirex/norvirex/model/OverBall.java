package com.norvirex.norvirex.model;

/**
 * A ball of an over in live scoring. Nothing reads its parts yet: the scoring state only holds the
 * last one.
 */
public class OverBall {
}
