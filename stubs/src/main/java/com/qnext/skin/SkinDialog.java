// Stand-in for the host client: a dialog built from a skin template. Not the host's own code.
package com.qnext.skin;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Its buttons call callback.parseAction(query, parts, 3) with the parts their template gives.
 * Hiding it (also by its close box) calls each listener's windowHide(). The title is the text of
 * the template's title line; the title template is not used.
 */
public class SkinDialog extends JDialog
{
	private final SkinContentPane contentPane = new SkinContentPane();
	private final List<SkinFrameListener> listeners = new ArrayList<>();

	public SkinDialog(Skin skin, ApplicationCallback callback, JFrame parent, String template, String titleTemplate, boolean modal, Object ref)
	{
		super(parent, modal);
		ComponentTemplate componentTemplate = skin.findTemplate(template);
		if (componentTemplate == null)
			throw new IllegalArgumentException("no template " + template);
		JPanel panel = new JPanel();
		componentTemplate.build(skin, panel, "", contentPane, callback, null);
		panel.setBorder(new EmptyBorder(6, 6, 6, 6));
		setContentPane(panel);
		String titleKey = componentTemplate.titleKey();
		if (titleKey != null)
			setTitle(skin.text(titleKey));
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				setVisible(false);
			}
		});
	}

	public SkinContentPane getSkinContentPane()
	{
		return contentPane;
	}

	public void addSkinFrameListener(SkinFrameListener listener)
	{
		listeners.add(listener);
	}

	/** Showing packs the dialog anew (its texts and lists may have changed since it was built). */
	public void setVisible(boolean visible)
	{
		if (visible && !isVisible())
		{
			pack();
			setLocationRelativeTo(getOwner());
		}
		if (!visible && isVisible())
			for (SkinFrameListener listener : new ArrayList<>(listeners))
				listener.windowHide();
		super.setVisible(visible);
	}
}
