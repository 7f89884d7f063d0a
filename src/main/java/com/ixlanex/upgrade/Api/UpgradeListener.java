/*
 * Empty generic class with no members; RequestManager only stores one.
 */
package com.ixlanex.upgrade.Api;

public class UpgradeListener<T> {
}
