// Stand-in for the host client: shows one contact (avatar, name, status). Not the host's own code.
package qnext.services.peernode;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import com.qnext.skin.Skin;

/** The avatar on the left, the name (setName) and the status beneath it; a frame when selected. */
public class PeerNodeComponent extends JPanel
{
	private final JLabel avatar = new JLabel();
	private final JLabel name = new JLabel();
	private final JLabel status = new JLabel();

	public PeerNodeComponent(Skin skin)
	{
		super(new BorderLayout(4, 0));
		JPanel text = new JPanel(new GridLayout(2, 1));
		text.setOpaque(false);
		text.add(name);
		text.add(status);
		add(avatar, BorderLayout.WEST);
		add(text, BorderLayout.CENTER);
		setSelected(false);
	}

	public void setAvatar(Icon icon)
	{
		avatar.setIcon(icon);
	}

	public void setName(String text)
	{
		super.setName(text);
		name.setText(text);
	}

	public void setStatus(String text)
	{
		status.setText(text);
	}

	public void setSelected(boolean selected)
	{
		setBorder(selected ? BorderFactory.createLineBorder(Color.BLUE, 2) : BorderFactory.createEmptyBorder(2, 2, 2, 2));
	}
}
