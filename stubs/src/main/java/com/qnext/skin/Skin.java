// Stand-in for the host client: the skin (strings, templates, images). Not the host's own code.
package com.qnext.skin;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

/**
 * One skin is shared by the whole program. It holds the string table (filled by SkinRegistry),
 * the menu item definitions and the templates, which are read from the classpath
 * (/skin/<name>.txt) the first time they are asked for.
 */
public class Skin
{
	/** The skin made last; SkinUtility and SkinDialog build their components with it. */
	static Skin current;

	public SkinMenu skinMenu;
	public SkinUtility utility;

	final Map<String, String> strings = new HashMap<>();
	final Map<String, String> menuItems = new HashMap<>();
	private final Map<String, ComponentTemplate> templates = new HashMap<>();

	public Skin()
	{
		skinMenu = new SkinMenu(this);
		utility = new SkinUtility();
		current = this;
	}

	/** Loads /images/<key>.png; a missing image prints a warning and gives null. */
	public static ImageIcon findImage(String key)
	{
		URL url = Skin.class.getResource("/images/" + key + ".png");
		if (url == null)
		{
			System.err.println("Skin: no image " + key);
			return null;
		}
		return new ImageIcon(url);
	}

	/** The text of a string key, or null when the key is missing. */
	public String findStringTableEntry(String key)
	{
		return strings.get(key);
	}

	/** The template read from /skin/<name>.txt, or null (with a warning) when there is none. */
	public ComponentTemplate findTemplate(String name)
	{
		ComponentTemplate template = templates.get(name);
		if (template == null)
		{
			String text = readResource("/skin/" + name + ".txt");
			if (text == null)
			{
				System.err.println("Skin: no template " + name);
				return null;
			}
			template = new ComponentTemplate(name, text);
			templates.put(name, template);
		}
		return template;
	}

	/** The text of key, or the key itself (with a warning) when it is missing. */
	String text(String key)
	{
		String text = strings.get(key);
		if (text == null)
		{
			System.err.println("Skin: no string " + key);
			return key;
		}
		return text;
	}

	/** A UTF-8 classpath resource as text, or null when it is missing or unreadable. */
	static String readResource(String path)
	{
		InputStream in = Skin.class.getResourceAsStream(path);
		if (in == null)
			return null;
		try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8))
		{
			StringBuilder text = new StringBuilder();
			char[] buffer = new char[4096];
			int n;
			while ((n = reader.read(buffer)) > 0)
				text.append(buffer, 0, n);
			return text.length() > 0 && text.charAt(0) == '\uFEFF' ? text.substring(1) : text.toString();
		}
		catch (IOException e)
		{
			System.err.println("Skin: cannot read " + path + ": " + e);
			return null;
		}
	}
}
