/*
 * Declares a class with no fields or methods.
 */
package com.ixlanex.echat.utils;

public class OnlineUtils {
}
