// Stand-in for the host client: loads a language into a skin. Not the host's own code.
package com.qnext.skin;

import java.util.Map;

/**
 * loadLanguage(name) reads /language/<name>.txt (UTF-8 lines KEY=Text; lines starting with # and
 * blank lines are skipped; the two characters \n in a text stand for a line break) into the
 * skin's string table, and /skin/<name>.menu.txt, when present, into its menu item definitions
 * (lines id=TEXTKEY, same comment rules).
 */
public class SkinRegistry
{
	private final Skin skin;

	public SkinRegistry(Skin skin)
	{
		this.skin = skin;
	}

	public void loadLanguage(String name)
	{
		String text = Skin.readResource("/language/" + name + ".txt");
		if (text == null)
			System.err.println("Skin: no language " + name);
		else
			readPairs(text, skin.strings, true);
		text = Skin.readResource("/skin/" + name + ".menu.txt");
		if (text != null)
			readPairs(text, skin.menuItems, false);
	}

	private static void readPairs(String text, Map<String, String> into, boolean breaks)
	{
		for (String line : text.split("\r?\n"))
		{
			if (line.isBlank() || line.startsWith("#"))
				continue;
			int eq = line.indexOf('=');
			if (eq < 0)
			{
				System.err.println("Skin: line without '=': " + line);
				continue;
			}
			String value = line.substring(eq + 1);
			into.put(line.substring(0, eq).trim(), breaks ? value.replace("\\n", "\n") : value.trim());
		}
	}
}
