/*
 * Empty class that declares no fields or methods.
 */
package com.example.bycloudrestaurant.net;

public class NetBaseParams {
}
