// Stand-in for the host client: a list built from a template (it sits in an InstanceScrollPane). Not the host's own code.
package com.qnext.skin;

import javax.swing.JList;

public class InstanceList extends JList<Object>
{
	InstanceList()
	{
	}
}
