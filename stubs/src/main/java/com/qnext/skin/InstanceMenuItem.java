// Stand-in for the host client: a menu item built from a menu item definition. Not the host's own code.
package com.qnext.skin;

import javax.swing.JCheckBoxMenuItem;

/** A check-box menu item whose action command is its text. */
public class InstanceMenuItem extends JCheckBoxMenuItem
{
	final String id;

	InstanceMenuItem(String id, String text)
	{
		super(text);
		this.id = id;
		setActionCommand(text);
	}
}
