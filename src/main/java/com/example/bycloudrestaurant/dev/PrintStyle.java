/*
 * Holds four public int widths, named for name, price, quantity and total, assigned in constructor
 * order n, pw, nw, t.
 */
package com.example.bycloudrestaurant.dev;

public class PrintStyle {
    public int nameWidth;
    public int priceWidth;
    public int numWidth;
    public int totalWidth;

    public PrintStyle(int n, int pw, int nw, int t) {
        nameWidth = n;
        priceWidth = pw;
        numWidth = nw;
        totalWidth = t;
    }
}
