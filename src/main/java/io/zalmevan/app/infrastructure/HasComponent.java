/*
 * Lets a class hand out a dependency component of type C.
 */
package io.zalmevan.app.infrastructure;

public interface HasComponent<C> {
	C getComponent();
}
