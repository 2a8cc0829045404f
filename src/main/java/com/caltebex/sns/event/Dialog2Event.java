/*
 * Pairs an int dialog type with a string payload; the constructor needs both, and setters can
 * replace either later.
 */
package com.caltebex.sns.event;

public class Dialog2Event {
    private int DialogType;
    private String data;

    public Dialog2Event(int DialogType, String data) {
        this.DialogType = DialogType;
        this.data = data;
    }

    public int getDialogType() {
        return DialogType;
    }

    public void setDialogType(int dialogType) {
        // Assigns the capitalised field directly, because the parameter has a lowercase name.
        DialogType = dialogType;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
