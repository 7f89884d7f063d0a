/*
 * Holds one eagerly created Route instance and an empty private method.
 */
package com.ixlanex.ptt.ui;

public class Route {
    private static final Route instance = new Route();

    private void abc() {

    }
}
