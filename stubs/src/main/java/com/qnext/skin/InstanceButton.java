// Stand-in for the host client: a button built from a template. Not the host's own code.
package com.qnext.skin;

import javax.swing.JButton;

public class InstanceButton extends JButton
{
	InstanceButton()
	{
	}
}
