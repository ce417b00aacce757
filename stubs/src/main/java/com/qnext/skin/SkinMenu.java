// Stand-in for the host client: builds menu items from their definitions. Not the host's own code.
package com.qnext.skin;

import java.awt.event.ActionListener;

/**
 * A menu item definition (read by SkinRegistry.loadLanguage) names the string key of the item's
 * text; the item's action command is that text.
 */
public class SkinMenu
{
	private final Skin skin;

	SkinMenu(Skin skin)
	{
		this.skin = skin;
	}

	/** Gives a new popup the plain look of the host's menus. */
	public void initializePopup(SkinPopupMenu popup)
	{
		popup.setOpaque(true);
		popup.setBorderPainted(true);
	}

	/**
	 * Builds the check-box item that id defines, adds listener (when not null) and puts the item
	 * into popup (when not null). An id with no definition gives an item whose text is the id.
	 */
	public InstanceMenuItem constructMenuItem(String id, Object ref, ActionListener listener, SkinPopupMenu popup, int flags)
	{
		String key = skin.menuItems.get(id);
		if (key == null)
			System.err.println("Skin: no menu item " + id);
		InstanceMenuItem item = new InstanceMenuItem(id, key == null ? id : skin.text(key));
		if (listener != null)
			item.addActionListener(listener);
		if (popup != null)
			popup.add(item);
		return item;
	}

	public void addSeparator(SkinPopupMenu popup)
	{
		popup.addSeparator();
	}

	public String getMenuItemID(InstanceMenuItem item)
	{
		return item.id;
	}
}
