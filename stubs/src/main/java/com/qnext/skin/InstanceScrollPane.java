// Stand-in for the host client: the scroll pane around a template list. Not the host's own code.
package com.qnext.skin;

import java.awt.Component;

import javax.swing.JScrollPane;

public class InstanceScrollPane extends JScrollPane
{
	InstanceScrollPane(Component view)
	{
		super(view);
	}
}
