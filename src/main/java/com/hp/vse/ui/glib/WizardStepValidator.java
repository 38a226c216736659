package com.hp.vse.ui.glib;

import java.util.ArrayList;

/**
 * implement this interface if you want to validate steps in wizard pages
 */
public interface WizardStepValidator {
    /**
     * perform any step validation. This is the definitive validation
     * if anything is wrong with the step
     *
     * @return ArrayList of strings containing any error messages
     */
    public abstract ArrayList getValidationErrors();
}
