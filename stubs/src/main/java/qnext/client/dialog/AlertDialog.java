// Stand-in for the host client: a message box in a given JDialog. Not the host's own code.
package qnext.client.dialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

import com.qnext.skin.SkinFrameListener;

/**
 * Fills the dialog with the icon, the message (it may hold line breaks) and one button per name.
 * Button i sets getStatus() to i and hides the dialog; the close box sets -1 and hides it.
 * hide() calls every listener's windowHide() each time, also when the dialog is not showing.
 */
public class AlertDialog
{
	private final JDialog dialog;
	private final List<SkinFrameListener> listeners = new ArrayList<>();
	private int status = -1;

	public AlertDialog(JDialog dialog, ImageIcon icon, String type, String message, String title, String[] buttons, int defaultButton, boolean modal)
	{
		this.dialog = dialog;
		JPanel panel = new JPanel(new BorderLayout(10, 10));
		panel.setBorder(new EmptyBorder(10, 10, 10, 10));
		if (icon != null)
			panel.add(new JLabel(icon), BorderLayout.WEST);
		JTextArea text = new JTextArea(message);
		text.setEditable(false);
		text.setFocusable(false);
		text.setOpaque(false);
		text.setFont(UIManager.getFont("Label.font"));
		panel.add(text, BorderLayout.CENTER);
		JPanel row = new JPanel(new FlowLayout(FlowLayout.CENTER));
		for (int i = 0; i < buttons.length; i++)
		{
			final int index = i;
			JButton button = new JButton(buttons[i]);
			button.addActionListener(e ->
			{
				status = index;
				hide();
			});
			row.add(button);
			if (i == defaultButton)
				dialog.getRootPane().setDefaultButton(button);
		}
		panel.add(row, BorderLayout.SOUTH);
		dialog.setContentPane(panel);
		dialog.setTitle(title);
		dialog.setModal(modal);
		dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		dialog.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				status = -1;
				hide();
			}
		});
		dialog.pack();
		dialog.setLocationRelativeTo(null);
	}

	public void addSkinFrameListener(SkinFrameListener listener)
	{
		listeners.add(listener);
	}

	/** 0 for the first button, 1 for the second, ...; -1 when closed otherwise. */
	public int getStatus()
	{
		return status;
	}

	/** Shows the dialog; its status starts again at -1. */
	public void show()
	{
		status = -1;
		dialog.setVisible(true);
	}

	public void hide()
	{
		for (SkinFrameListener listener : new ArrayList<>(listeners))
			listener.windowHide();
		dialog.setVisible(false);
	}
}
