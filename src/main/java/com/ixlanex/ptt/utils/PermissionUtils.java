/*
 * Declares an empty class with no fields or methods.
 */
package com.ixlanex.ptt.utils;

public class PermissionUtils {
}
