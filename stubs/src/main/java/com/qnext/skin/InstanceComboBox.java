// Stand-in for the host client: a combo box built from a template. Not the host's own code.
package com.qnext.skin;

import javax.swing.JComboBox;

public class InstanceComboBox extends JComboBox<String>
{
	InstanceComboBox()
	{
	}
}
