package com.selriren.nwf.networklib.Responses.nwf;

/**
 * The ids of the stops that a write added.
 */
public class Ids extends Id {
}
