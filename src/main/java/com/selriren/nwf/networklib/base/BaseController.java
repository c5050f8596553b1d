/*
 * Declares a public class with no fields or methods, so instances carry no state.
 */
package com.selriren.nwf.networklib.base;

public class BaseController {}
