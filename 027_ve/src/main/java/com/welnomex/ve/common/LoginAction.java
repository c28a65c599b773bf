/*
 * Serves the login page: it takes the first language from the Accept-Language header, stores that
 * header and a matching resource set under the servlet session id, and puts a new SessionInfo into
 * the session. On a submitted and validated form it authenticates through AccountManager. A
 * successful login stores a LoginSession and redirects, keeping the requested destination only if
 * it contains "bypass" and passes isLocalPath. Otherwise the login JSP is shown again with any
 * error keys built from the class name.
 */
package com.welnomex.ve.common;

import com.welnomex.octigate.account.Account;
import com.welnomex.octigate.account.AccountManager;
import com.welnomex.octigate.account.AccountManagerHome;
import com.welnomex.octigate.common.EJBFinder;
import com.welnomex.ve.framework.Action;
import com.welnomex.ve.framework.Page;
import com.welnomex.ve.resource.CyOneResourceDirectory;
import com.welnomex.ve.resource.CyOneResources;

import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

//////
// Handles the login page: sets up the session resources from the
// Accept-Language header and authenticates the user.
//////
public class LoginAction implements Action
{

  /**
   * Overwritten on every request with the raw header value, or with "en" when that header is
   * missing, empty or exactly "en_US".
   */
  String acceptLang = "en";
  public static boolean debug = false;

  public Page processRequest( HttpServletRequest req ) throws Exception
    {
      String msgRoot = this.getClass().getName();

      EJBFinder finder = EJBFinder.getInstance();
      AccountManagerHome home = (AccountManagerHome) finder.findEJBHome( "AccountManagerHome",
								       AccountManagerHome.class );
     
      AccountManager manager = home.create();
      
      SessionInfo si = null;

      String sessionId = req.getRequestedSessionId();

      HttpSession sess = req.getSession();

      acceptLang = req.getHeader("Accept-Language");

      if (debug)
	System.out.println("acceptLang from request: " + acceptLang);
      
      if (acceptLang == null || acceptLang.length() < 1 || acceptLang.equals("en_US"))
	{
	  //default will be en
	  acceptLang = "en";
	}

      String lang = null;
      String lookUp = "en";
      // Only the first entry is used: "ja;q=0.9, en" gives the token "ja;q=0.9", which is then cut
      // at ';' to "ja".
      StringTokenizer st = new StringTokenizer(acceptLang, ", ");
      
      if (st.hasMoreTokens())
	{
	  lang = st.nextToken();
	  
	  if (debug)
	    System.out.println("lang from st.nextToken(): " + lang);
	      
	  int idx = lang.indexOf(';');

	  // A ';' at index 0 leaves the token whole, because idx must be greater than zero.
	  if (idx > 0)
	    {
	      lang = lang.substring(0,idx);
	      
	      if (debug)
		System.out.println("lang after parsing: " + lang);
	    }

	  // lookUp is the language passed to authenticateUser, and only a mapped value of "ja"
	  // survives; null, blank or any other result becomes "en".
	  lookUp = LocaleMap.getISO639(lang);
	  
	  if (lookUp == null || lookUp.trim().equals("") || lookUp.trim().equals("en_US")) 
	    {
	      lookUp = "en";
	    }
	  else if (lookUp.trim().equals("ja")) {
	    // ja is kept, everything else falls back to en
	  }
	  else {
	    lookUp = "en";
	  }
	}
      
      if (debug)
	System.out.println("lookup=========== " + lookUp);
      

      // Resources come from the header, not from lookUp, so they may be for a language other than
      // "ja" or "en" while authentication still receives "en".
      CyOneResources userResources = getResources(acceptLang);
      
      if (debug)
	System.out.println("session Id====== " + sessionId + " resource for this sessionId ==== " + userResources.getName());
      

      // Must be stored before createSession, because the SessionInfo constructor reads these
      // resources back by session id: the id of the session just got, so that its messages
      // resolve even when the client sent no session id yet.
      PersistentInfoHashTable.setAcceptLang(sess.getId(), acceptLang);
      // Keyed by sess.getId() rather than sessionId, which is null when the client sent no session
      // id.
      PersistentInfoHashTable.setUserResources(sess.getId(), userResources);
      
      si = createSession( sess.getId(), req );
      sess.setAttribute("sessionInfo", si);
      
      LoginPage lp = new LoginPage( req );
      
      // An empty destination becomes "/home", so the form always carries a destination.
      if( lp.getDest().equals( "" ) )
        lp.setDest( "/home" );
      
      if( lp.getSubmit() )
	{
	  if( lp.validate() )
	    {
	      Account acc = manager.authenticateUser( lp.getUsername(), lp.getPassword(), lookUp);
	      if( acc != null )
		{
		  LoginSession ls = new LoginSession(acc);
		  sess.setAttribute("loginSession", ls);
		  
		  String dest = lp.getDest();
		  
		  // only keep the requested destination if it is a local path containing "bypass"
		  int pos = dest.indexOf("bypass");
		  if (pos == -1 || !isLocalPath(dest))
		    dest = "/home";
		  
		  return new Page( dest, true );
		}
	      else
		{
		  lp.getErrorList().add( msgRoot + ".BAD_LOGIN" );
		  // The password is blanked so the redisplayed form does not echo it back.
		  lp.setPassword( "" );
		}
	    }
	}
      
      // getRequestedSessionId is null when the request carried no session id, for example on a
      // first visit; the error is added but the form is still shown.
      if (sessionId == null)
	{
	  lp.getErrorList().add(msgRoot + ".NULL_SESSION_ID");
	}
      
      req.setAttribute( "loginPage", lp );
      return( new Page( "/common/login.jsp",  lp.getErrorList() ) );
    }
  
  
  
  /**
   * Protected so that a subclass can supply a different SessionInfo for the same id and request.
   */
  protected SessionInfo createSession( String sessionId, HttpServletRequest req )
    {
      return new SessionInfo( sessionId, req );
    }

  /**
   * Accepts only paths that start with a single '/'; "//" and "/\" prefixes are rejected because
   * browsers can read them as another host, and any control character such as CR or LF fails the
   * loop.
   */
  private static boolean isLocalPath( String dest )
    {
      if (dest == null || !dest.startsWith("/") || dest.startsWith("//") || dest.startsWith("/\\"))
	return false;
      for (int i = 0; i < dest.length(); i++)
	{
	  if (Character.isISOControl(dest.charAt(i)))
	    return false;
	}
      return true;
    }

  /**
   * Repeats the first-token parsing, asks the default directory for the mapped language, and falls
   * back to the directory's default resources when there is no token or no match; the result can
   * still be null if no default set exists.
   */
  protected static CyOneResources getResources(String acceptLang)
  {
    CyOneResourceDirectory dir = CyOneResourceDirectory.defaultDirectory();
    CyOneResources resources = null;
    
    String lang = null;
    StringTokenizer st = new StringTokenizer(acceptLang, ", ");
      
    if (st.hasMoreTokens())
      {
	lang = st.nextToken();
	      
	int idx = lang.indexOf(';');
	
	if (idx > 0)
	  {
	    lang = lang.substring(0,idx);
	  }
	
	lang = LocaleMap.getISO639(lang);
	acceptLang = lang;
	
	if (debug)
	  System.out.println("language ==== " + lang);
	
	resources = dir.getResources(lang);
      }

    if (resources == null)
      {
	if (debug)
	  System.out.println("falling back to en resources....");
	
	acceptLang = "en";
	resources = dir.getDefaultResources();
      }
    
    if (resources == null)
      {
	if (debug)
	  System.out.println("resources are STILL null....");
      }
    
    return resources;
  }

}
