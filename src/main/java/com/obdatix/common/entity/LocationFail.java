/*
 * An empty class with no fields or methods; an instance carries only its type.
 */
package com.obdatix.common.entity;

public class LocationFail {
}
