package com.hp.vse.ui.notifiers;

/**
 * Emits the name of a javascript variable, or any bare javascript expression.
 */
public class VariableNotifier extends SimpleNotifier
{
    public VariableNotifier(String variable)
    {
        // Unlike StringNotifier, this class neither quotes nor encodes the text.
        super(variable);
    }
}
