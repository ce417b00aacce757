// Stand-in for the host client: a panel built from a template. Not the host's own code.
package com.qnext.skin;

import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class InstancePanel extends JPanel
{
	/** The margins become an empty border; frame, template and framePanel are not needed here. */
	public InstancePanel(SkinFrame frame, ComponentTemplate template, FramePanel framePanel, Insets margins)
	{
		setBorder(new EmptyBorder(margins));
	}
}
