// Stand-in for the host client: builds templates into panels. Not the host's own code.
package com.qnext.skin;

import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/** Works with the one skin of the program (the Skin made last). */
public class SkinUtility
{
	/** A fully loaded icon of the image. */
	public static ImageIcon createImageIcon(Image image)
	{
		return new ImageIcon(image);
	}

	/**
	 * Builds the template's components into panel (which gets a BorderLayout); each is found
	 * through frame as <template>.<name>.<index>.
	 */
	public void addChildTemplate(SkinFrame frame, Object ref, String template, JPanel panel, int index)
	{
		ComponentTemplate componentTemplate = Skin.current.findTemplate(template);
		if (componentTemplate == null)
			throw new IllegalArgumentException("no template " + template);
		componentTemplate.build(Skin.current, panel, "." + index, frame.getSkinContentPane(), null, frame);
		panel.revalidate();
		panel.repaint();
	}

	/** Takes out of panel what addChildTemplate built into it. */
	public void removeChildTemplate(SkinFrame frame, JPanel panel)
	{
		if (panel == null)
			return;
		if (frame != null)
			frame.getSkinContentPane().remove(panel);
		panel.removeAll();
		panel.revalidate();
		panel.repaint();
	}

	/** A centred label of the "Default.Static" template. */
	public InstanceLabel createTemplateLabel()
	{
		InstanceLabel label = new InstanceLabel(Skin.current.findTemplate("Default.Static"));
		label.setHorizontalAlignment(SwingConstants.CENTER);
		return label;
	}

	public InstanceImage createTemplateImage()
	{
		return new InstanceImage();
	}
}
