// Stand-in for the host client: an image that holds a child component. Not the host's own code.
package com.qnext.skin;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/** Shows its icon centred; a child added to it (e.g. a label) covers it in the middle. */
public class InstanceImage extends JLabel
{
	InstanceImage()
	{
		setLayout(new BorderLayout());
		setHorizontalAlignment(SwingConstants.CENTER);
	}
}
