/*
 * Event class with no fields; it carries no data beyond its type.
 */
package com.samsung.kidsplay.parentcontrol;

public class RecommendationsEvent {
}
