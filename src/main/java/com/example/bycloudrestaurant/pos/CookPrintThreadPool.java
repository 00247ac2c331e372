/*
 * Declares an empty class with no fields or methods.
 */
package com.example.bycloudrestaurant.pos;

public class CookPrintThreadPool {
}
