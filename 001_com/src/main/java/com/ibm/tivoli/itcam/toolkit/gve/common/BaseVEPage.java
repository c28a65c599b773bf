package com.ibm.tivoli.itcam.toolkit.gve.common;

import java.io.Serializable;

/**
*   This class provides the basic values for all the GVE Pages.
*
 */
	
public class BaseVEPage implements  Serializable {
    
	/**
	 * Every field is public, so the setters are not the only way to change a page, and nothing
	 * here checks or normalizes any value. The class is Serializable, so any non-null Menus, Tabs,
	 * DisplayElements, InputKeys or OutputKeys it holds must also be serializable, or writing the
	 * page throws NotSerializableException. No serialVersionUID is declared, so adding, removing
	 * or retyping a field changes the computed one, and pages serialized before the change no
	 * longer deserialize.
	 */
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM \n" +
    "5724-L62 \n\n\n" +
    "(C) Copyright IBM Corp. 2006 All Rights Reserved.\n\n" +
    "US Government Users Restricted Rights - Use, duplication or \n" +
    "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n" +
    "@(#)21   1.4   src/gve/java/com/ibm/tivoli/itcam/toolkit/gve/common/BaseVEPage.java, gve, camtoolkit 10/9/06 06:11:33";
    
    /**
     * The id of the page
     */
    public String pageID;
    /**
     * The type of the page
     */
    public String pageType;
    /**
     * The type of the application server
     */
    public String appServerType;
    /**
     * Whether it is from admin server or monitor server
     */
    public String queryFrom;
    /**
     * The key of the query
     */
    public String queryKey;
    /**
     * The type of the query
     */
    public String queryType;
    /**
     * Whether it will use single jsp or double jsps
     */
    public String usejsp;
    /**
     * The popup jsp
     */
    public String popupjsp;
    /**
     * The default page
     */
    public String defaultpage;
    /**
     * The basic default page
     */
    public String basicdefaultpage;
    /**
     * The was default page
     */
    public String wasdefaultpage;
    /**
     * The name of the action class
     */
    public String actionclass;
    /**
     * The name of the action
     */
    public String actionName;
    /**
     * The version of the application server
     */
    public String appServerVersion;
    /**
     * The menus related to the page
     */
    public Menus menus;
    /**
     * The tabs related to the page
     */
    public Tabs tabs;
    /**
     * The display elements related to the page
     */
    public DisplayElements displayElements;
    /**
     * Tells whether it has resourcePrefix
     */
    public String resourcePrefix;
    /**
     * The jsp of the left side of the page
     */
    public String leftside;
    /**
     * Tells the server selection type 
     */
    public String serverSelection;
    /**
     * The refresh time 
     */
    public String refresh;
     /**
     * The configuration DB's availability 
     */
    public String hasConfigfile;
    /**
     * Indicates whether the menu bar should be displayed
     * TRUE - displays the BPC menu bar
     * FALSE - does not display the BPC menu bar
     */
    public String displayMenu;
	/**
     * Indicates whether the instructional icon should be displayed
     * TRUE - displays the instructional icon BPC
     * FALSE - does not display any instructional icon
     */
    public String displayInstruction;
	/**
	* Indicates which information the Monitoring Dashboard View from an agent and the panels within that view.
	 */
    public InputKeys inputKeys;
	/**
	* Indicates which information needs to open/need to be excluded in the Monitoring Dashboard View from an agent.
	*/
	public OutputKeys outputKeys;
   
    
    /**
     * The default constructor
     */
    public BaseVEPage(){
        
    }
    
    /**
     * The constructor for the object
     * @param pageID the id of the page
     * @param pageType the page type of the page
     * @param appServerType the application server type of the page
     * @param queryFrom whether it is from admin server or monitor server
     * @param queryType The type of the query
     * @param usejsp Whether it will use single jsp or two jsps
     * @param actionclass The name of the action class
     * @param appServerVersion The version of the application server
     * @param menus The menus related to the page
     * @param displayElements The display elements related to the page
     * @param resourcePrefix Tells whether it has resourcePrefix
     * @param leftside The jsp of the left side of the page
     * @param actionName The name of the action
     * @param refresh Tells whether it has the refresh
     * @param queryKey The query key of the page     
     * @param serverSelection The selection type of the server
     * @param defaultpage The default page
     * @param basicdefaultpage The basic default page
     * @param wasdefaultpage The default page 
     * @param tabs tabs inside the page
     * @param hasConfigfile tells whether the configuration DB is available or not
     * @param displayMenu true if the BPC menu bar should be displayed, otherwise false
     * @param displayInstruction true if the instructional icon should be displayed, otherwise false
     * @param inputKeys The information about the Monitoring Dashboard View for an agent
     * @param outputKeys The information about the panels for the Monitoring Dashboard View for an agent
     */
    public BaseVEPage(String pageID,
                      String pageType,
                      String appServerType,
                      String queryFrom,
                      String queryType,
                      String usejsp,
                      String actionclass,
                      String appServerVersion,
                      Menus  menus,
                      DisplayElements displayElements,
                      String resourcePrefix,
                      String leftside,
                      String actionName,
                      String refresh,
                      String queryKey,
                      String serverSelection,
                      String defaultpage,
                      String basicdefaultpage,
                      String wasdefaultpage,
                      Tabs tabs,
                      String hasConfigfile,
					  String displayMenu,
					  String displayInstruction,
                      InputKeys inputKeys,
                      OutputKeys outputKeys){
        // Parameters are bound by position and most are String, so swapping two of them still
        // compiles. The parameter order differs from both the field order and this assignment
        // order, so match by name when adding one. popupjsp has no parameter and stays null until
        // setPopupjsp is called. Object arguments are stored by reference, not copied, so later
        // changes the caller makes to them show through this page.
        this.pageID  = pageID;
        this.pageType  = pageType;
        this.appServerType  = appServerType;
        this.appServerVersion = appServerVersion;
        this.menus    = menus;
        this.displayElements   = displayElements;
        this.queryFrom = queryFrom;
        this.queryType = queryType;
        this.queryKey = queryKey;
        this.usejsp    = usejsp;
        this.actionclass = actionclass;
        this.resourcePrefix = resourcePrefix;
        this.leftside = leftside;
        this.actionName = actionName;
        this.refresh = refresh;
        this.serverSelection = serverSelection;  
        this.defaultpage = defaultpage;
        this.basicdefaultpage = basicdefaultpage;
        this.wasdefaultpage = wasdefaultpage;
        this.tabs = tabs;
        this.hasConfigfile = hasConfigfile;
		this.displayMenu = displayMenu;
        this.displayInstruction = displayInstruction;
		this.inputKeys = inputKeys;
		this.outputKeys = outputKeys;
    }
	
	/**
     * Sets the inputKeys property
     * @param inputKeys The information about the Monitoring Dashboard View for an agent
     */
    public void setInputKeys(InputKeys inputKeys){
        // Stored by reference; null is accepted and leaves the page with no input keys.
        this.inputKeys = inputKeys;
    }
    
    /**
     * Gets the inputKeys property
     * @return inputKeys The information about the Monitoring Dashboard View for an agent
     */
    public InputKeys getInputKeys(){
        return inputKeys;
    }
	
	/**
     * Sets the outputKeys property
     * @param outputKeys The information about the panels for the Monitoring Dashboard View for an agent
     */
    public void setOutputKeys(OutputKeys outputKeys){
        this.outputKeys = outputKeys;
    }
    
    /**
     * Gets the outputKeys property
     * @return outputKeys The information about the panels for the Monitoring Dashboard View for an agent
     */
    public OutputKeys getOutputKeys(){
        return outputKeys;
    }
    
    	/**
     * Sets the displayInstruction property
     * @param displayInstruction DisplayInstruction
     */
    public void setDisplayInstruction(String displayInstruction){
        // Held as a string, not a boolean. This class neither parses nor checks it, so any text,
        // including null, is stored as given and readers decide how to interpret it.
        this.displayInstruction = displayInstruction;
    }
    
    /**
     * Gets the displayInstruction property
     * @return displayInstruction DisplayInstruction
     */
    public String getDisplayInstruction(){
        return displayInstruction;
    }
	/**
     * Sets the displayMenu property
     * @param displayMenu DisplayMenu
     */
    public void setDisplayMenu(String displayMenu){
        // Same string convention as displayInstruction: stored unparsed and unchecked.
        this.displayMenu = displayMenu;
    }
    
    /**
     * Gets the displayMenu property
     * @return displayMenu DisplayMenu
     */
    public String getDisplayMenu(){
        return displayMenu;
    }
    /**
     * Sets the hasConfigfile property
     * @param hasConfigfile hasConfigfile This property indicates whether the configuration DB is available or not
     * 
     */
    public void setHasConfigfile(String hasConfigfile){
        // Another flag held as a string; null and unexpected text are stored as given.
        this.hasConfigfile = hasConfigfile;
    }
    
        
    /**
     * Gets the hasConfigfile property
     * @return hasConfigfile This property indicates whether the configuration DB is available or not
     * 
     */
    public String getHasConfigfile(){
        return hasConfigfile;
        
    }
    
    /**
     * Sets the tabs property
     * @param tabs Tabs in one detail page
     */
    public void setTabs(Tabs tabs){
        this.tabs = tabs;
    }
    
    /**
     * Gets the tabs property
     * @return tabs Tabs in one detail page
     */    
    public Tabs getTabs(){
        return tabs;
    }   
    
    /**
     * Sets the defaultpage property
     * @param defaultpage The default page
     */
    public void setDefaultpage(String defaultpage){
        this.defaultpage = defaultpage;
    }
    
    /**
     * Gets the defaultpage property
     * @return defaultpage The default page
     */    
    public String getDefaultpage(){
        return defaultpage;
    }

    /**
     * Sets the Basic defaultpage property
     * @param basicdefaultpage The Basic default page
     */
    public void setBasicDefaultpage(String basicdefaultpage){
        // The bean property derived from this setter and getBasicDefaultpage is basicDefaultpage,
        // not the field name basicdefaultpage, so reflection-based binders must use the accessor
        // name.
        this.basicdefaultpage = basicdefaultpage;
    }
    
    /**
     * Gets the Basic defaultpage property
     * @return basicdefaultpage The Basic default page
     */    
    public String getBasicDefaultpage(){
        return basicdefaultpage;
    }
    /**
     * Sets the was defaultpage property
     * @param wasdefaultpage The WAS default page
     */
    public void setWasdefaultpage(String wasdefaultpage){
        this.wasdefaultpage = wasdefaultpage;
    }
    
    /**
     * Gets the was defaultpage property
     * @return wasdefaultpage The WAS default page
     */    
    public String getWasdefaultpage(){
        return wasdefaultpage;
    }    
    
    
    
    /**
     * Sets the serverSelection Type property
     * @param serverSelection The selection type of the server
     */
    public void setServerVertical(String serverSelection){
        // This setter writes serverSelection even though its name says serverVertical. Bean
        // introspection therefore sees getServerSelection without a matching setter, so binding by
        // property name cannot set serverSelection; call this method or assign the public field.
        this.serverSelection = serverSelection;
    }
    
    /**
     * Gets the serverSelection type property
     * @return serverSelection The selection type of the server
     */    
    public String getServerSelection(){
        return serverSelection;
    }
   
    /**
     * Sets the refresh property
     * @param refresh The refresh time
     */
    public void setRefresh(String refresh){
        // The refresh value stays a string; nothing here parses it as a number, so its format is
        // left to whoever reads it.
        this.refresh = refresh;
    }
    
    /**
     * Gets the refresh property
     * @return refresh The refresh time
     */    
    public String getRefresh(){
        return refresh;
    }

    
    /**
     * Sets the actionName property
     * @param actionName The action name of the page
     */
    public void setActionName(String actionName){
        this.actionName = actionName;
    }
    
    /**
     * Gets the actionName property
     * @return actionName The action name of the page
     */    
    public String getActionName(){
        return actionName;
    }
    
    /**
     * Sets the leftside property
     * @param leftside The jsp of the left side of the page
     */
    public void setLeftside(String leftside){
        this.leftside = leftside;
    }
    
    /**
     * Gets the leftside property
     * @return leftside The jsp of the left side of the page
     */    
    public String getLeftside(){
        return leftside;
    }
    
    /**
     * Sets the resourcePrefix property
     * @param resourcePrefix Tells whether it has resourcePrefix
     */
    public void setResourcePrefix(String resourcePrefix){
        this.resourcePrefix = resourcePrefix;
    }
    
    /**
     * Gets the resourcePrefix property
     * @return resourcePrefix Tells whether it has resourcePrefix
     */    
    public String getResourcePrefix(){
        return resourcePrefix;
    }
    
    /**
     * Sets the queryFrom property
     * @param queryFrom Whether it is from admin server or monitor server
     */
    public void setQueryFrom(String queryFrom){
        this.queryFrom = queryFrom;
    }
    
    /**
     * Gets the queryFrom property
     * @return queryFrom Whether it is from admin server or monitor server
     */    
    public String getQueryFrom(){
        return queryFrom;
    }    
    

    /**
     * Sets the queryKey property
     * @param queryKey The key of the query
     */
    public void setQueryKey(String queryKey){
        this.queryKey = queryKey;
    }
    
    /**
     * Gets the queryKey property
     * @return queryKey The key of the query
     */    
    public String getQueryKey(){
        return queryKey;
    }    
    

    /**
     * Sets the queryType property
     * @param queryType The type of the query
     */
    public void setQueryType(String queryType){
        this.queryType = queryType;
    }
    
    /**
     * Gets the queryType property
     * @return queryType The type of the query
     */    
    public String getQueryType(){
        return queryType;
    }    

    /**
     * Sets the usejsp property
     * @param usejsp Whether it will use single jsp or two jsps
     */
    public void setUsejsp(String usejsp){
        // Independent of DisplayElement.usejsp; setting one never changes the other.
        this.usejsp = usejsp;
    }
    
    /**
     * Gets the usejsp property
     * @return usejsp Whether it will use single jsp or two jsps
     */    
    public String getUsejsp(){
        return usejsp;
    }    

    
    /**
     * Sets the popup property
     * @param popupjsp Name of the popup jsp
     */
    public void setPopupjsp(String popupjsp){
        // Apart from the public field, this is the only way to set popupjsp, since the full
        // constructor has no parameter for it.
        this.popupjsp = popupjsp;
    }
    
    /**
     * Gets the popupjsp property
     * @return popupjsp Name of the popup jsp
     */    
    public String getPopupjsp(){
        return popupjsp;
    }     
    
    /**
     * Sets the actionclass property
     * @param actionclass The name of the action class
     */
    public void setActionclass(String actionclass){
        // The class name is kept as text; nothing here loads or checks it, so a wrong name only
        // fails where it is used.
        this.actionclass= actionclass;
    }
    
    /**
     * Gets the actionclass property
     * @return actionclass The name of the action class
     */    
    public String getActionclass(){
        return actionclass;
    } 
    
    /**
     * Sets the id property
     * @param pageID - the id of the page
     */
    public void setPageID(String pageID){
        // No null or uniqueness check is made on the id.
        this.pageID=pageID;
    }
    
    
    /**
     * return the id property
     * @return the id of the page
     */    
    public String getPageID(){
        return pageID;
    }

    
    /**
     * Sets the pageType property
     * @param pageType The type of the page
     */
    public void setPageType(String pageType){
        this.pageType  = pageType;
    }
    
    /**
     * Gets the pageType property
     * @return pageType The type of the page
     */    
    public String getPageType(){
        return pageType;
    }

    
    /**
     * Sets the appServerType property
     * @param appServerType The type of the application server
     */
    public void setAppServerType(String appServerType){
        this.appServerType  = appServerType;
    }
    
    /**
     * Gets the appServerType property
     * @return appServerType The type of the application server
     */    
    public String getAppServerType(){
        return appServerType;
    }
    
    
    /**
     * Sets the appServerVersion property
     * @param appServerVersion The version of the application server
     */
    public void setAppServerVersion(String appServerVersion){
        this.appServerVersion  = appServerVersion;
    }
    
    /**
     * Gets the appServerVersion property
     * @return appServerVersion The version of the application server
     */    
    public String getAppServerVersion(){
        return appServerVersion;
    }
    

    /**
     * Sets the menus property
     * @param menus The menus related to the page
     */
    public void setMenus(Menus menus){
        // Stored by reference, not copied.
        this.menus  = menus;
    }
    
    /**
     * Gets the menus property
     * @return menus The menus related to the page
     */    
    public Menus getMenus(){
        return menus;
    }


    /**
     * Sets the displayElements property
     * @param displayElements Display elements related to the page
     */
    public void setDisplayElements(DisplayElements displayElements){
        this.displayElements  = displayElements;
    }
    
    /**
     * Gets the displayElements property
     * @return displayElements Display elements related to the page
     */    
    public DisplayElements getDisplayElements(){
        return displayElements;
    }
    
}
