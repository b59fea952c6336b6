/*
 * Declares an interface with no methods, so implementers gain no behaviour from it.
 */
package com.rd.motherbaby.customView;

public interface Selectable {
	
}
