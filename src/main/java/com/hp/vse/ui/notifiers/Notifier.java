package com.hp.vse.ui.notifiers;

/**
 * Given an assumption of the context this notifier will execute under, emits
 * javascript to notify browser runtime. So the emit() call and execution of the
 * returned javascript code should be separated to allow for maximum reusage.
 */
public interface Notifier
{
    /**
     * Emits javascript to be executed by the browser runtime according to
     * implemented notifier contract.
     * 
     * @return javascript to be executed by the browser runtime according to
     *         notifier contract
     */
    public String emit();
}
