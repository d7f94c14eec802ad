/*
 * Clamps an int into low to high with both ends included; it expects low not to exceed high.
 */
package com.meltezo.chbrowser.feed.behavior;

class MathUtils {

    static int constrain(int amount, int low, int high) {
        return amount < low ? low : (amount > high ? high : amount);
    }
}
