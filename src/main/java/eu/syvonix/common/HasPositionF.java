package eu.syvonix.common;

/**
 * Marker interface for objects with a float position.
 */
public interface HasPositionF {
}
