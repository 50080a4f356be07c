/*
 * Declares an empty class with no fields or methods, so its instances carry no data.
 */
package com.gardevo.new_version.event;

public class EventLastMsg {
}
