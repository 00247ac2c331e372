/*
 * Declares ShiftDialog as a class with no fields or methods.
 */
package com.example.bycloudrestaurant.dialog;

public class ShiftDialog {
}
