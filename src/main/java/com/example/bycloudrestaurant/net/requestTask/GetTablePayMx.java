/*
 * Declares an empty class in the request task package, with no members.
 */
package com.example.bycloudrestaurant.net.requestTask;

public class GetTablePayMx {
}
