/*
 * Stand-in for the data collector's web-container helper (IHttpHelper) of a monitored application
 * server, which the product has for each server's own session classes and which is not in the
 * tree. This one works in any servlet container: added to a web application as its listener
 * (ServletContext.addListener) and installed with ProbeUtils.setHttpHelper, it keeps the live
 * javax.servlet HttpSession objects as the container creates and destroys them, learns each
 * session's user from the requests that use it (getRemoteUser), and lists, filters and invalidates
 * them for the session analyser. It has no request mapper.
 */
package com.welnomex.command.http;

import com.welnomex.command.RequestInfo;
import com.welnomex.mapper.MappedRequest;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.servlet.ServletRequestEvent;
import javax.servlet.ServletRequestListener;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

public class ServletHttpHelper implements IHttpHelper, HttpSessionListener, ServletRequestListener {

    private final SessionDetailsList details = new SessionDetailsList();
    /** Session ID -> HttpSession. */
    private final Map sessions = new ConcurrentHashMap();
    /** Session ID -> user name. */
    private final Map userNames = new ConcurrentHashMap();
    private final AtomicInteger liveSessions = new AtomicInteger();
    /** The request this thread serves. */
    private final ThreadLocal<RequestInfo> current = new ThreadLocal<>();

    public void sessionCreated(HttpSessionEvent event) {
        registerHTTPSession(event.getSession());
        incrementSessionCount();
    }

    public void sessionDestroyed(HttpSessionEvent event) {
        sessions.remove(event.getSession().getId());
        userNames.remove(event.getSession().getId());
        decrementSessionCount();
    }

    public void requestInitialized(ServletRequestEvent event) {
        HttpServletRequest request = (HttpServletRequest) event.getServletRequest();
        current.set(new RequestInfo("HTTP", request.getMethod(), request.getRequestURI(), request.getQueryString()));
    }

    public void requestDestroyed(ServletRequestEvent event) {
        HttpServletRequest request = (HttpServletRequest) event.getServletRequest();
        HttpSession session = request.getSession(false);
        String user = getUserId(request);
        if ((session != null) && (user != null)) {
            userNames.put(session.getId(), user);
        }
        current.get().setEndTime(System.currentTimeMillis());
        current.remove();
    }

    /** The request the current thread serves, or null; this container needs no probe info slots. */
    public RequestInfo getRequestInfo(int probeInfoSize) {
        return current.get();
    }

    public void registerHTTPSession(Object session) {
        sessions.put(((HttpSession) session).getId(), session);
    }

    public Map getActiveSessionsMap() {
        return sessions;
    }

    public Map getSessionUserNamesMap() {
        return userNames;
    }

    public int getLiveServletSessionCount() {
        return liveSessions.get();
    }

    public String getUserId(Object request) {
        return ((HttpServletRequest) request).getRemoteUser();
    }

    public MappedRequest getMappedRequest(String requestURI, Object request) {
        return new MappedRequest();
    }

    /** A row (detail key -> value) for each session that passes every filter of the inputs. */
    public Set functionGetHttpSession(Map inputs) {
        return new HashSet(select(inputs).values());
    }

    /** The attributes (name -> text of the value) of the sessions that pass the filters. */
    public Set functionGetHttpSessionAttribute(Map inputs) {
        Set attributes = new HashSet();
        for (Iterator rows = select(inputs).values().iterator(); rows.hasNext();) {
            Map values = (Map) ((Map) rows.next()).get("name.value");
            for (Iterator entries = values.entrySet().iterator(); entries.hasNext();) {
                attributes.add(new AbstractMap.SimpleEntry((Map.Entry) entries.next()));
            }
        }
        return attributes;
    }

    /** Invalidates the sessions that pass the filters; the IDs of those it invalidated. */
    public Set functionInvalidateHttpSession(Map inputs) {
        Set ids = new HashSet();
        for (Iterator selected = select(inputs).keySet().iterator(); selected.hasNext();) {
            HttpSession session = (HttpSession) selected.next();
            try {
                String id = session.getId();
                session.invalidate();
                ids.add(id);
            } catch (IllegalStateException alreadyInvalidated) {
            }
        }
        return ids;
    }

    public boolean isRequestMapperInUse() {
        return false;
    }

    public void incrementSessionCount() {
        liveSessions.incrementAndGet();
    }

    public void decrementSessionCount() {
        liveSessions.decrementAndGet();
    }

    /** Session -> its row, for the sessions that pass every detail's filter. */
    private Map select(Map inputs) {
        Map selected = new HashMap();
        for (Iterator all = sessions.values().iterator(); all.hasNext();) {
            HttpSession session = (HttpSession) all.next();
            HashMap row = new HashMap();
            try {
                for (Iterator columns = details.iterator(); columns.hasNext();) {
                    SessionDetail detail = (SessionDetail) columns.next();
                    Object data = detail.provider.getData(session);
                    if (!detail.filter.apply(data, inputs)) {
                        row = null;
                        break;
                    }
                    row.put(detail.key, data);
                }
            } catch (IllegalStateException invalidatedMeanwhile) {
                row = null;
            }
            if (row != null) {
                selected.put(session, row);
            }
        }
        return selected;
    }
}
