package com.welnomex.ve.framework;

/** An action that needs a signed-in user whose role may use the route (see ControllerServlet). */
public interface AuthorizedAction extends Action {
}
