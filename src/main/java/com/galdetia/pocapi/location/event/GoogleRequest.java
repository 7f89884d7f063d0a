/*
 * Declares an empty class with no fields or methods.
 */
package com.galdetia.pocapi.location.event;

public class GoogleRequest {
}
