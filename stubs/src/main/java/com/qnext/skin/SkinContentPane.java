// Stand-in for the host client: finds the components built from templates into a window. Not the host's own code.
package com.qnext.skin;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The named components of one window (a SkinFrame or a SkinDialog). */
public class SkinContentPane
{
	private final Map<String, Component> components = new HashMap<>();
	private final Map<Container, List<String>> names = new HashMap<>();

	synchronized void add(Container owner, String name, Component component)
	{
		components.put(name, component);
		names.computeIfAbsent(owner, k -> new ArrayList<>()).add(name);
	}

	/** Forgets the components built into owner. */
	synchronized void remove(Container owner)
	{
		List<String> list = names.remove(owner);
		if (list != null)
			for (String name : list)
				components.remove(name);
	}

	/** The component of that name if it is of that type, else null. */
	public synchronized Object findComponent(String name, Class<?> type)
	{
		Component component = components.get(name);
		return component != null && (type == null || type.isInstance(component)) ? component : null;
	}
}
