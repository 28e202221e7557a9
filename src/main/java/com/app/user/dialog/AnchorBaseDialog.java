/*
 * Declares only the AnchorDialogType enum: five constants with no behavior.
 */
package com.app.user.dialog;

public class AnchorBaseDialog {
    public enum AnchorDialogType {
        BOZHU, AUDIENCE, ME,ADMIN, UNKNOWN
    }
}
