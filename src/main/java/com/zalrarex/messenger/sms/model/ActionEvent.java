/*
 * Event object holding an action kind and an optional payload of type T; the getters return both
 * unchanged.
 */
package com.zalrarex.messenger.sms.model;

public class ActionEvent<T> {
    private TypeAction typeAction;
    private T dataAction;

    /**
     * This constructor leaves dataAction null.
     */
    public ActionEvent(TypeAction typeAction) {
        this.typeAction = typeAction;
    }

    public ActionEvent(TypeAction typeAction, T dataAction) {
        this.typeAction = typeAction;
        this.dataAction = dataAction;
    }

    public TypeAction getTypeAction() {
        return typeAction;
    }

    public T getDataAction() {
        return dataAction;
    }

    /**
     * UNLOCK is the only action kind.
     */
    public enum TypeAction {
        UNLOCK
    }
}
