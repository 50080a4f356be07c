package com.jude.easyrecyclerview.adapter;

/**
 * Stand-in for EventDelegate of the easyrecyclerview list library, which is not served on Maven
 * Central. The app names it only as the event type of an EventBus subscriber; it has no members.
 */
public interface EventDelegate {
}
