package com.hp.vse.ui.notifiers;

/**
 * Emits the name of a javascript variable, or any bare javascript expression.
 */
public class VariableNotifier implements Notifier
{
    private String variable;

    public VariableNotifier(String variable)
    {
        this.variable = variable;
    }

    public String emit()
    {
        return variable;
    }
}
