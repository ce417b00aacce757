// Stand-in for the host client: a tool icon (a label) built from a template. Not the host's own code.
package com.qnext.skin;

import javax.swing.JLabel;

public class InstanceToolIcon extends JLabel
{
	InstanceToolIcon()
	{
	}
}
