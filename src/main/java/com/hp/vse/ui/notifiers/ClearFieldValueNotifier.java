package com.hp.vse.ui.notifiers;

/**
 * This notifier generates code to clear the contents of an input field
 */
public class ClearFieldValueNotifier implements Notifier {

    private String field;

    public ClearFieldValueNotifier(String field) {
        this.field = field;
    }

    /**
     * Emits javascript to clear a field value
     */
    public String emit() {
        // Emits for example document.getElementById('f').value='';
        return "document.getElementById('" + field + "').value='';";
    }


}
