/*
 * Declares a final class with no fields or methods.
 */
package com.ixlanex.echat.utils;

public final class ContextUtils {
}
