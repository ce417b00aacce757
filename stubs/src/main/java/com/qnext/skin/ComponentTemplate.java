// Stand-in for the host client: a skin template and the builder of its components. Not the host's own code.
package com.qnext.skin;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * A template file (/skin/<name>.txt) lists one component per line, in order:
 *   type name place [key=value ...]
 * type: label, button, panel, list, toolicon, combobox, textfield, or title (the dialog title;
 * only its text is used). name: the component is found as <template>.<name> (plus ".<index>"
 * when built by addChildTemplate); "-" for a component nobody looks up. place: center (fills
 * the middle), top, side or bottom (starts a new row in that area: top and bottom run across,
 * side is a column on the right), or + (same row as the line before). Keys: text=STRINGKEY,
 * image=IMAGEKEY, size=WxH (preferred size), color=#RRGGBB (opaque background),
 * action=p0,p1,p2 (a button calls parseAction(query, {p0, p1, p2}, 3)). A list is put into an
 * InstanceScrollPane, which gets the size. Lines starting with # and blank lines are skipped.
 */
public class ComponentTemplate
{
	final String name;
	private final List<String[]> lines = new ArrayList<>();

	ComponentTemplate(String name, String text)
	{
		this.name = name;
		for (String line : text.split("\r?\n"))
		{
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#"))
				continue;
			String[] tokens = line.split("\\s+");
			if (tokens.length < 3)
				System.err.println("Skin: template " + name + ": bad line: " + line);
			else
				lines.add(tokens);
		}
	}

	/** The string key of the title line, or null. */
	String titleKey()
	{
		for (String[] tokens : lines)
			if (tokens[0].equals("title"))
				return attribute(tokens, "text");
		return null;
	}

	/**
	 * Builds the components into root (given a BorderLayout) and registers each under
	 * <template>.<name><suffix> in pane, with root as its owner.
	 */
	void build(Skin skin, JPanel root, String suffix, SkinContentPane pane, ApplicationCallback callback, SkinFrame frame)
	{
		root.setLayout(new BorderLayout());
		Map<String, JPanel> areas = new HashMap<>();
		JPanel row = null;
		for (String[] tokens : lines)
		{
			if (tokens[0].equals("title"))
				continue;
			JComponent component = create(tokens[0], frame, callback, attribute(tokens, "action"));
			if (component == null)
			{
				System.err.println("Skin: template " + name + ": unknown type " + tokens[0]);
				continue;
			}
			String value;
			if ((value = attribute(tokens, "text")) != null)
				setText(component, skin.text(value));
			if ((value = attribute(tokens, "image")) != null)
				setIcon(component, Skin.findImage(value));
			if ((value = attribute(tokens, "color")) != null)
			{
				component.setOpaque(true);
				component.setBackground(Color.decode(value));
			}
			JComponent placed = component instanceof InstanceList ? new InstanceScrollPane(component) : component;
			if ((value = attribute(tokens, "size")) != null)
			{
				String[] size = value.split("x");
				placed.setPreferredSize(new Dimension(Integer.parseInt(size[0]), Integer.parseInt(size[1])));
			}
			if (!tokens[1].equals("-"))
				pane.add(root, name + "." + tokens[1] + suffix, component);

			String place = tokens[2];
			if (place.equals("center"))
				root.add(placed, BorderLayout.CENTER);
			else if (place.equals("+") && row != null)
				row.add(placed);
			else
			{
				JPanel area = areas.get(place);
				if (area == null)
				{
					area = new JPanel();
					area.setLayout(new BoxLayout(area, BoxLayout.Y_AXIS));
					// The rows keep their preferred heights at the top of the area.
					JPanel holder = new JPanel(new BorderLayout());
					holder.setBorder(new EmptyBorder(2, 4, 2, 4));
					holder.add(area, BorderLayout.NORTH);
					root.add(holder, place.equals("top") ? BorderLayout.NORTH
							: place.equals("bottom") ? BorderLayout.SOUTH : BorderLayout.EAST);
					areas.put(place, area);
				}
				row = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 2));
				area.add(row);
				row.add(placed);
			}
		}
	}

	private JComponent create(String type, SkinFrame frame, ApplicationCallback callback, String action)
	{
		switch (type)
		{
			case "label":
				return new InstanceLabel(this);
			case "button":
				InstanceButton button = new InstanceButton();
				if (action != null && callback != null)
				{
					String[] parts = action.split(",");
					button.addActionListener(e -> callback.parseAction(new InstanceQuery(), parts.clone(), 3));
				}
				return button;
			case "panel":
				return new InstancePanel(frame, this, new FramePanel(), new Insets(0, 0, 0, 0));
			case "list":
				return new InstanceList();
			case "toolicon":
				return new InstanceToolIcon();
			case "combobox":
				return new InstanceComboBox();
			case "textfield":
				return new InstanceTextField();
			default:
				return null;
		}
	}

	private static void setText(JComponent component, String text)
	{
		if (component instanceof JLabel label)
			label.setText(text);
		else if (component instanceof AbstractButton button)
			button.setText(text);
		else if (component instanceof JTextField field)
			field.setText(text);
	}

	private static void setIcon(JComponent component, Icon icon)
	{
		if (component instanceof JLabel label)
			label.setIcon(icon);
		else if (component instanceof AbstractButton button)
			button.setIcon(icon);
	}

	private static String attribute(String[] tokens, String key)
	{
		for (int i = 3; i < tokens.length; i++)
			if (tokens[i].startsWith(key + "="))
				return tokens[i].substring(key.length() + 1);
		return null;
	}
}
