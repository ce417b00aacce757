// Stand-in for the host client: a text field built from a template. Not the host's own code.
package com.qnext.skin;

import javax.swing.JTextField;

public class InstanceTextField extends JTextField
{
	InstanceTextField()
	{
	}
}
