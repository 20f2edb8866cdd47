package com.norvirex.norvirex.model;

import java.util.ArrayList;
import java.util.List;

/** One chart's rows for all innings and for the 1st to 4th innings. */
public class InningsGraphData<T> {
    private List<T> all = new ArrayList<>();
    private List<T> one = new ArrayList<>();
    private List<T> two = new ArrayList<>();
    private List<T> three = new ArrayList<>();
    private List<T> four = new ArrayList<>();

    public List<T> getAll() {
        return all;
    }

    public List<T> getOne() {
        return one;
    }

    public List<T> getTwo() {
        return two;
    }

    public List<T> getThree() {
        return three;
    }

    public List<T> getFour() {
        return four;
    }
}
