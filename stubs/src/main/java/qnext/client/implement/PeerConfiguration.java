// Stand-in for the host client: the margins of a configuration page's help text. Not the host's own code.
package qnext.client.implement;

import java.awt.Insets;

public class PeerConfiguration
{
	public static final Insets CONTENT_HELP_INSET = new Insets(4, 6, 4, 6);
}
