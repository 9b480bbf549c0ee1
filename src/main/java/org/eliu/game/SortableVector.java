package org.eliu.game;

import java.util.Vector;

/**
 * Vector of Sortable elements that can sort itself.
 */
public class SortableVector extends Vector {

	/**
	 * Stable insertion sort by Sortable.precedes: an element only moves in front of those it precedes.
	 */
	public synchronized void sort() {
		for (int i = 1; i < elementCount; i++) {
			Object o = elementData[i];
			int j = i;
			for (; j > 0 && ((Sortable) o).precedes(elementData[j - 1]); j--) {
				elementData[j] = elementData[j - 1];
			}
			elementData[j] = o;
		}
	}
}
