package com.prinetra.baselibrary.base;

/**
 * Presenter base: holds the view it reports to. The activity or fragment that creates the
 * presenter sets {@link #view} to itself.
 */
public class BasePresent<V> {
    public V view;
}
