package com.hp.vse.ui.notifiers;

public class InvokeToolNotifier implements Notifier
{
    private String toolID;

    public InvokeToolNotifier(String gadgetType)
    {
        toolID = gadgetType;
    }

    public String emit()
    {
        return "MxPortalWorkspaceCreate('" + toolID + "', null);";
    }
}
