/*
 * Declares a public class with no fields or methods, so instances carry no state.
 */
package com.selriren.nwf.networklib.http;

public class NwfHttpStack {
}
