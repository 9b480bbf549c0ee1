package org.eliu.game;

/**
 * An object that can be put in order against others of its kind.
 */
public interface Sortable {
	/** Whether this object comes before b. Objects that do not precede each other keep their order. */
	boolean precedes(Object b);
}
