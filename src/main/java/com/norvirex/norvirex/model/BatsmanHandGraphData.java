package com.norvirex.norvirex.model;

/** One chart's data against all batsmen, left-handed (lhb) and right-handed (rhb) batsmen. */
public class BatsmanHandGraphData<T> {
    private T all;
    private T lhb;
    private T rhb;

    public T getAll() {
        return all;
    }

    public T getLhb() {
        return lhb;
    }

    public T getRhb() {
        return rhb;
    }
}
