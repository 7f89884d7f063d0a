/*
 * Declares an empty final class with no members or behavior.
 */
package com.ixlanex.ptt.helper;

public final class CrashHelper {
}
