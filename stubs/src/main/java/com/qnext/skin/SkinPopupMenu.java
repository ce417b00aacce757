// Stand-in for the host client: a popup menu. Not the host's own code.
package com.qnext.skin;

import javax.swing.JPopupMenu;

public class SkinPopupMenu extends JPopupMenu
{
}
