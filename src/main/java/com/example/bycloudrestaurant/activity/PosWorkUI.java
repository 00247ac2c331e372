/*
 * Declares PosWorkUI, an empty class with no fields or methods.
 */
package com.example.bycloudrestaurant.activity;

public class PosWorkUI {
}
