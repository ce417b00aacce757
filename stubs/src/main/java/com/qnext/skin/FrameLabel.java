// Stand-in for the host client: the frame description of a template label. Not the host's own code.
package com.qnext.skin;

import java.awt.Container;

/** Applies justification and bounds to its label. */
public class FrameLabel
{
	private final InstanceLabel label;
	private final FrameBounds bounds = new FrameBounds();

	FrameLabel(InstanceLabel label)
	{
		this.label = label;
	}

	/** Justification is a SwingConstants alignment: 2 LEFT, 0 CENTER, 4 RIGHT. */
	public void setJustification(int justification)
	{
		label.setHorizontalAlignment(justification);
	}

	public FrameBounds getBounds()
	{
		return bounds;
	}

	/** Puts the label into parent unless it is there already. */
	public void realizeParent(Container parent, InstanceLabel label)
	{
		if (label.getParent() != parent)
			parent.add(label);
	}

	/** Lays the label out again with its current justification and bounds. */
	public void realizeComponent(Skin skin, InstanceLabel label, ComponentTemplate template)
	{
		label.revalidate();
		label.repaint();
	}
}
