package org.eclipse.wb.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;

/**
 * Stand-in for the outside class of the same name, which no package registry serves. It moves the
 * focus through the given components in array order and wraps around at both ends.
 */
public class FocusTraversalOnArray extends FocusTraversalPolicy {
	private final Component[] components;

	public FocusTraversalOnArray(Component[] components) {
		this.components = components;
	}

	private Component step(Component current, int delta) {
		for (int i = 0; i < components.length; i++) {
			if (components[i] == current)
				return components[(i + delta + components.length) % components.length];
		}
		return getFirstComponent(null);
	}

	@Override
	public Component getComponentAfter(Container container, Component component) {
		return step(component, 1);
	}

	@Override
	public Component getComponentBefore(Container container, Component component) {
		return step(component, -1);
	}

	@Override
	public Component getFirstComponent(Container container) {
		return components.length > 0 ? components[0] : null;
	}

	@Override
	public Component getLastComponent(Container container) {
		return components.length > 0 ? components[components.length - 1] : null;
	}

	@Override
	public Component getDefaultComponent(Container container) {
		return getFirstComponent(container);
	}
}
