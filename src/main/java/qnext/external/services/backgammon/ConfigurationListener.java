package qnext.external.services.backgammon;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ConfigurationListener implements ActionListener
{
	private BackgammonConfiguration
		configuration;
		
	ConfigurationListener( BackgammonConfiguration config )
	{
		configuration = config;
	}
	public final void actionPerformed( ActionEvent e )
	{
		// Empty commands are ignored. Any other command becomes the configuration data and updates
		// the labels of the configuration's board.
		if ( !e.getActionCommand().equals( "" ))
		{
			configuration.data = e.getActionCommand();
			configuration.controller.frameLayout.updateProperty( configuration.data );	
		}		
	}
}
