// Stand-in for the host client: a label built from a template. Not the host's own code.
package com.qnext.skin;

import java.awt.Dimension;

import javax.swing.JLabel;

public class InstanceLabel extends JLabel
{
	private final ComponentTemplate template;
	private final FrameLabel frameLabel;

	InstanceLabel(ComponentTemplate template)
	{
		this.template = template;
		frameLabel = new FrameLabel(this);
	}

	public FrameLabel getFrameComponent()
	{
		return frameLabel;
	}

	public ComponentTemplate getComponentTemplate()
	{
		return template;
	}

	public Dimension getPreferredSize()
	{
		Dimension size = super.getPreferredSize();
		if (frameLabel != null && frameLabel.getBounds().adjustZeroHeight)
			size.height = Math.max(size.height, getFontMetrics(getFont()).getHeight());
		return size;
	}
}
