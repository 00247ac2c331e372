/*
 * An empty class with no fields or methods.
 */
package com.example.bycloudrestaurant.dev.usbprinter;

public class XyUsbPrint {
}
