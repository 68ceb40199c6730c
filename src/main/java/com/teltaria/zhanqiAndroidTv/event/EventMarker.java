/*
 * An empty class with no fields, methods or behaviour of its own.
 */
package com.teltaria.zhanqiAndroidTv.event;

public class EventMarker {
}
