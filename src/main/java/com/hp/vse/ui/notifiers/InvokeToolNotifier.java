/*
 * Emits a statement calling MxPortalWorkspaceCreate with the tool id in single quotes and a null
 * second argument.
 */
package com.hp.vse.ui.notifiers;

public class InvokeToolNotifier implements Notifier
{
    private String toolID;

    public InvokeToolNotifier(String toolID)
    {
        this.toolID = toolID;
    }

    public String emit()
    {
        return "MxPortalWorkspaceCreate('" + toolID + "', null);";
    }
}
