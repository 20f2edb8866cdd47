package com.norvirex.norvirex.insights;

/**
 * The go pro screen in its orange look: the same screen and purchase as GoProActivityKt, under this name.
 */
public class GoProOrangeActivityKt extends GoProActivityKt {
}
