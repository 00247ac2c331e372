/*
 * Four dialog result kinds, and each constant declares an empty class body.
 */
package com.example.bycloudrestaurant.enu;

public enum IDialogEvent {
    SURE {}, CANCEL {}, CHOOSE {}, DISMISS {}
}
