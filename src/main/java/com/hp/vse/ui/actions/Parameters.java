package com.hp.vse.ui.actions;

/**
 * Abstraction for the URL parameters and/or the fields used to navigate
 * between pages.
 */
public interface Parameters {

}
