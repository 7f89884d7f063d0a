/*
 * Declares DBManager, a class with no fields or methods.
 */
package com.ixlanex.echat.core.manager;

public class DBManager {
}
