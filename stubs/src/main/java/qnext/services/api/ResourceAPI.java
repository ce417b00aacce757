// Stand-in for the host client: loads a service's own resources.
package qnext.services.api;

import java.net.URL;

import javax.swing.ImageIcon;

public class ResourceAPI
{
	/** The image beside the class, or null when it is missing. */
	public static ImageIcon getImageIcon(Class<?> owner, String name)
	{
		URL url = owner.getResource(name);
		return url == null ? null : new ImageIcon(url);
	}
}
