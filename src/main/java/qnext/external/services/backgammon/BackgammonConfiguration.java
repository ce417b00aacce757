package qnext.external.services.backgammon;

import com.qnext.skin.SkinFrame;
import com.qnext.skin.SkinRegistry;

import java.awt.Insets;

import javax.swing.JFrame;
import javax.swing.JPanel;

import qnext.services.DefaultConfiguration;

public class BackgammonConfiguration extends DefaultConfiguration
{
    private boolean propertiesShown = false;
    private BackgammonPropertyDialog propertyDialog = null;
    BackgammonInstance controller = null;
    private static boolean languageLoaded = false;

	private static boolean configurationInitialized = false;

	/**
	 * Get the public name of the service.
	 */
    public String getName() {
        return "Qnext Backgammon";
    }

    /**
     * Get the unique identification of the service, this identification should always be
     * the same for every session that the service is used.
     */
    public String getIdentification() {
        return "PLBACKGAMMONCFG";
    }

    /**
     * Get the version string of the service.
     */
    public String getVersion() {
    	return Ind.JAR_VERSION;
    }

	/**
	 * Get the category to which the instance belongs.
	 * 
	 * @return a string with the category.
	 */
	public String getInstancedCategory()
	{
		return "Games";
	}
    public String getShortDescription()
    {
        if(!languageLoaded)
        {
            SkinRegistry registry = new SkinRegistry(api.skin.getSkin());
            registry.loadLanguage("qnservice");
            languageLoaded = true;
        }
        return api.skin.getSkin().findStringTableEntry("IDS_SHORT_DESCRIPTION_BACKGAMMON");
    }
    
    public String getLongDescription()
    {
        if(!languageLoaded)
        {
            SkinRegistry registry = new SkinRegistry(api.skin.getSkin());
            registry.loadLanguage("qnservice");
            languageLoaded = true;
        }
        return api.skin.getSkin().findStringTableEntry("IDS_LONG_DESCRIPTION_BACKGAMMON");
    }

    public boolean isMainService()
    {
        return false;
    }

    public boolean isSupportingService()
    {
        return false;
    }
    
    /**
     *  This flag tells that the service need an instance frame
     */
    public boolean isInstancedService()
    {
        return true;
    }

    /**
     * Gets the default location of the instance window as a Insets object (top,left,bottom,right).
     *  All these values in percentage (0-100%)
     */
    public Insets getDefaultLocation()
    {
        return new Insets(0,0,100,100);
    }

	/**
	 * This module supports properties
	 * 
	 * @return true if this module supports a property page, false otherwise.
	 */
	public boolean hasProperties()
	{
		return true;
	}
	
    /**
     * Shows the properties dialog, creating it the first time
     */
    public void showProperties(JFrame mainFrame)
    {
        if (propertiesShown)
        {
            if (propertyDialog != null) propertyDialog.show(true);
            return;
        }

        try
        {
            ConfigurationListener listener = new ConfigurationListener(this);

            propertyDialog = new BackgammonPropertyDialog(listener, api.skin, data, mainFrame, true);
            propertiesShown = true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

	/**
	 * Starts the page: its board goes into layoutComponent, with no broadcast node, so the board
	 * gets no listeners and only shows the configuration's data.
	 */
	public boolean initializeConfiguration(JPanel component)
	{
		super.initializeConfiguration(component);
		try
		{
			controller = new BackgammonInstance(api, (SkinFrame) api.skin.getFrame(2), layoutComponent, api.skin, null, data);
			return true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Closes the configuration
	 */
    public void closeConfiguration()
    {
		super.closeConfiguration();

		api.skin.getUtility().removeChildTemplate(api.skin.getSkinFrame(2),layoutComponent);
    }
    
    /**
     * Stores default parameters when no data is present
     */
    public void saveConfiguration()
    {
        if(data.equals("") == true)
        {
            // no stored parameters: create the default ones
            BackgammonParameters parameters = new BackgammonParameters(data);
            data = parameters.toString();
        }
    }

    /**
     * @param data
     */
	public void setContentShareData(String[] data)
	{
		// noop
	}

}
