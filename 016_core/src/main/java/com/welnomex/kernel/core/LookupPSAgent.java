package com.welnomex.kernel.core;

import com.welnomex.kernel.common.ServiceAttribute;
import com.welnomex.kernel.common.ServiceProxy;
import com.welnomex.kernel.config.KernelConstant;
import com.ibm.tivoli.logging.jflt.LogLevel;

import java.rmi.MarshalledObject;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * This class looks up PublishServer in an Data Collector cluster
 */

public class LookupPSAgent implements KernelConstant {
    public static final String COPYRIGHT = "Licensed Materials - Property of Northwind Software\n5724-L62\n\n(C) Copyright Northwind Software Ltd. 2005,2008,2009,2010 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Northwind Software Ltd.\n\n@(#)30   1.1   kernel.core/src/java/com/welnomex/kernel/core/LookupPSAgent.java, am_kernel.core, itcam61_fp5 3/29/09 19:12:26\n";

    public static final String ID="@(#)30   1.1   kernel.core/src/java/com/welnomex/kernel/core/LookupPSAgent.java, am_kernel.core, itcam61_fp5 3/29/09 19:12:26";
    public static final String MAINT = "@(#) 195020 195301 207015";

    /**
     * Group key to KernelRMIDelegate.ServiceProvider, which records the service IDs already handed
     * out for that group.
     */
    Hashtable psRoundRobin;     // key=groupValue value=SP
    /**
     * Group key ("group" plus its number) to the raw comma-separated tokens of that configured
     * group.
     */
    Hashtable subnetGroup;
    Hashtable subnetGroupForHostname;   // Same as subnetGroup but checks based on hostname
    /**
     * Group key to a one-element list holding a publish server host. Rebuilt by createPSGroups.
     */
    Hashtable psSubnetGroup;    // used when autodetect = true
    /**
     * Group key to the service IDs of the publish servers assigned to it. Rebuilt by
     * createPSGroups.
     */
    Hashtable psGroup;
    Object publishLock = new Object();

    private static final String pKey = "group";
    private boolean ifSubnet = false;
    /**
     * Set after a fallback lookup so the next call rebuilds the groups for the configured setting.
     */
    private boolean flag = false;

    private static final String ROUNDROBIN_POLICY = "roundrobin";
    private static final String SUBNET_POLICY = "subnet";
    private static final int MAX_SUBNET_POLICY = 100;
    private boolean autodetect = true;

    /**
     * Constructor
     * @param kernelProps kernel properties describing the configuration properties used by LookupPSAgent
     */
    public LookupPSAgent(Properties kernelProps) throws Exception, java.io.IOException {
        initDCPSAlgorithmProps(kernelProps);
    }

    /**
     * Return the result of ifSubnet
     * @return the value of ifSubnet
     */
    public boolean ifSubnetPolicy() {
        return ifSubnet;
    }
    
    /**
     * This can be true even when the property says false, if no subnet group was configured.
     */
    public boolean isAutoDetectOn() {
    	return autodetect;
    }

    /**
     * initialize the properties used by the load balancing algorithm
     * @param kernelProps kernel properties describing the configuration properties used by LookupPSAgent
     */
    private void initDCPSAlgorithmProps(Properties kernelProps)
        throws KernelInitializationException {
        final String METHOD = "initDCPSAlgorithmProps";

        if (TRC_LOGGER.isLogging(LogLevel.DEBUG_MID)) {
            TRC_LOGGER.entry(LogLevel.DEBUG_MID, this, METHOD);
        }
        subnetGroup = new Hashtable();
        subnetGroupForHostname = new Hashtable();
        psSubnetGroup = new Hashtable();
        psRoundRobin = new Hashtable();
        String policy = kernelProps.getProperty("policy", ROUNDROBIN_POLICY);
        String detect = kernelProps.getProperty("subnet.policy.autodetect", "true");

        // Only the value "false" (trimmed, any case) turns autodetect off.
        if(detect.trim().equalsIgnoreCase("false")) {
        	autodetect = false;
        }
        // Any policy other than "subnet" means round robin.
        if (policy.trim().equalsIgnoreCase(SUBNET_POLICY)) {
        	ifSubnet = true;
            // read the subnet{n} properties into the subnet hashtable
            String str = null;

            if (!autodetect) {
            	// autodetect is off. Need to read user defined subnet policy groups.
            	MSG_LOGGER.message(LogLevel.INFO, this, METHOD, "CYNK0073I");
            	// Only subnet.policy.group1 through group100 are read. Missing or empty numbers
            	// are skipped, so group keys can have gaps.
            	for (int i = 1; i <= MAX_SUBNET_POLICY; i++) {
            		str = kernelProps.getProperty("subnet.policy.group" + i);

            		if (str != null) {
            			if (TRC_LOGGER.isLogging(LogLevel.DEBUG_MAX)) {
            				TRC_LOGGER.log(LogLevel.DEBUG_MAX, this, METHOD, "subnet.policy.group" + i
            						+ "=" + str);
            			}
            			//ignore empty subnet property
            			if (!str.equals("")) {
            				StringTokenizer tok = new StringTokenizer(str, ",");
            				java.util.ArrayList ipVec = new java.util.ArrayList();
            				java.util.ArrayList hostVec = new java.util.ArrayList();

            				while (tok.hasMoreElements()) {
            					String st = ((String) tok.nextToken()).trim();
            					// The raw token is kept for IP-based scoring, and its regex form
            					// goes into the hostname table under the same key.
            					ipVec.add(st);

            					boolean flag = false;
            					if(st.startsWith("*")) {
            						flag = true;
            					}

            					// Example: a token "*web*" splits on "*" into "web", becomes
            					// "web.*", and the leading "*" makes it ".*web.*". A token of only
            					// "*" yields ".*", which matches every host name. ".*" is always
            					// appended, so a plain token such as "app" matches any host name
            					// that starts with "app". Dots in a token stay regex dots and
            					// match any character.
            					StringTokenizer tk = new StringTokenizer(st, "*");
            					String newStr = "";
            					while(tk.hasMoreElements()) {
            						newStr = newStr + tk.nextElement().toString();
            						newStr = newStr + ".*";
            					}
            					if(flag) {
            						newStr = ".*" + newStr ;
            					}

            					hostVec.add(newStr);
            				}
            				subnetGroup.put(pKey + String.valueOf(i), ipVec);
            				subnetGroupForHostname.put(pKey + String.valueOf(i), hostVec);
            			}
            		}
            	}   // end for
            	
            	// We want to make sure there is at least one subnet policy group defined in kernel properties when autodetect=false
            	if (subnetGroup.size() == 0) {
            		if(MSG_LOGGER.isLogging(LogLevel.WARN)) {
            			MSG_LOGGER.message(LogLevel.WARN, this, METHOD, "CYNK0076W");
            		}
            		autodetect = true;
            	} else {
            		if (TRC_LOGGER.isLogging(LogLevel.DEBUG_MAX)) {
            			TRC_LOGGER.log(LogLevel.DEBUG_MAX, this, METHOD, "subnetGroup=" + subnetGroup.toString());
            		}
            		
            		if (TRC_LOGGER.isLogging(LogLevel.DEBUG_MAX)) {
            			TRC_LOGGER.log(LogLevel.DEBUG_MAX, this, METHOD, "subnetGroupForHostname=" +
            					subnetGroupForHostname.toString());
            		}
            	}
            	               	
            }  else {
            	// autodetect is on. Will automatically detect subnet policy.
            	MSG_LOGGER.message(LogLevel.INFO, this, METHOD, "CYNK0074I");
            }
        } else {
        	ifSubnet = false;
        	MSG_LOGGER.message(LogLevel.INFO, this, METHOD, "CYNK0075I");
        }

        if(TRC_LOGGER.isLogging(LogLevel.DEBUG_MID)) {
        	TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD);
        }
    }
    
    /**
     * Look up a publish server proxy using the subnet policy
     * @param regDB HashTable of registrations
     * @return ServiceProxy of PPEPUBLISH
     */

    public ServiceProxy getPSServiceProxy(ServiceAttribute sAttr, Hashtable regDB, Hashtable indexByServiceID) {
        final String METHOD = "getPSProxy";
        if (TRC_LOGGER.isLogging(LogLevel.DEBUG_MID)) {
            TRC_LOGGER.entry(LogLevel.DEBUG_MID, this, METHOD);
        }
        ServiceProxy sProxy = null;

        try {

        	// A previous fallback left the groups built for autodetect. This rebuilds them for the
        	// current setting before the lookup.
        	if (flag) {
        		createPSGroups(regDB, autodetect);
        		flag = false;
        	}

        	sProxy = lookupPSBySubnetPolicy(sAttr, autodetect, regDB, indexByServiceID);

        	//nothing found with the user defined subnet groups
        	if(sProxy == null && !autodetect) {
        		MSG_LOGGER.message(LogLevel.INFO, this, METHOD, "CYNK0077W");

        		//reattempt the lookup with autodetect = true
        		createPSGroups(regDB, true);
        		flag = true;
        		sProxy = lookupPSBySubnetPolicy(sAttr, true, regDB, indexByServiceID);
        	}

        	if (sProxy != null) {
        		if (TRC_LOGGER.isLogging(LogLevel.DEBUG_MID)) {
        			TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD);
        		}
        		return sProxy;
        	} else {
        		MSG_LOGGER.message(LogLevel.INFO, this, METHOD, "CYNK0078W");
        	}
        } catch(Exception e) {
        	// Any failure, including the RemoteException from the lookup, is logged and turns into
        	// a null result.
        	TRC_LOGGER.exception(LogLevel.ERROR, this, METHOD, e);
        }
        if (TRC_LOGGER.isLogging(LogLevel.DEBUG_MID)) {
        	TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD);
        }
        return sProxy;
    }

    /**
     * To find a key for subnetGroup that has matching ip with the in argument ipAdd
     * @param ipAdd ipaddress of publish server or data collector host
     * @param ifDC Indication value if the ipAdd in argument is host for a PS or DC
     * @param autodetect Indicates if it is a subnet policy with auto detection
     */

    public String getGroupKeyForSubnetMatch(String ipAdd, boolean ifDC, boolean autodetect) {
        final String METHOD = "getGroupKeyForSubnetMatch";

        if (TRC_LOGGER.isLogging(LogLevel.DEBUG_MID)) {
            TRC_LOGGER.entry(LogLevel.DEBUG_MID, this, METHOD, new Object[0]);
        }

        try {
            String matchedKey = null;

            // Both lookups can go to DNS. An unresolvable name throws and ends in the handler,
            // which returns null.
            String ip = java.net.InetAddress.getByName(ipAdd).getHostAddress();
            String host = java.net.InetAddress.getByName(ipAdd).getCanonicalHostName();
            if (autodetect) {
            	if (psSubnetGroup == null || psSubnetGroup.size() == 0 ) {
                    if (TRC_LOGGER.isLogging(LogLevel.DEBUG_MAX)) {
                        TRC_LOGGER.log(LogLevel.DEBUG_MAX, this, METHOD, "psSubnetGroup is null.");
                    }
                    //exit
                        return null;
            	}
            } else {
            	if (subnetGroup == null || subnetGroup.size() == 0 ) {
            		if (TRC_LOGGER.isLogging(LogLevel.DEBUG_MAX)) {
            			TRC_LOGGER.log(LogLevel.DEBUG_MAX, this, METHOD, "subnetGroup is null.");
            		}
            		//exit
            		return null;
            	}
            }

            boolean foundKey = false;
            String newStr = "";

            // Hostname patterns are tried only for configured groups. The IP scoring below runs
            // only when no pattern matched.
            if (!autodetect && !host.equals(ip)) {
            	// There is a possibility to match using hostname. Try it first, then go into the IP based search.
            	if (subnetGroupForHostname != null && subnetGroupForHostname.size() != 0) {
            		Enumeration e = subnetGroupForHostname.keys();
            		while (e.hasMoreElements()) {
            			String key = (String) e.nextElement();
            			java.util.ArrayList vec = (java.util.ArrayList) subnetGroupForHostname.get(key);
            			for (int i = 0; i < vec.size(); i++) {
            				// Once a hostname pattern matches, later patterns are ignored. The
            				// break leaves only the inner loop, so the outer loop keeps running
            				// but does nothing. With overlapping patterns, which group wins
            				// depends on Hashtable order.
            				if (!foundKey) {
            					newStr = (String) vec.get(i);
            					if (host.matches(newStr)) {
            						matchedKey = key;

            						//found a key where host matches in the SubnetGroup
            						foundKey = true;

            						if(TRC_LOGGER.isLogging(LogLevel.DEBUG_MAX)) {
            							TRC_LOGGER.log(LogLevel.DEBUG_MAX, this, METHOD,"Hostname matched - matchedKey=" +
            									matchedKey + " host=" + host + "  newStr=" + newStr + " ip=" +  ip +
            									" ifDC=" + ifDC + " isAutodetect=" + autodetect +
            									" subnetGroupForHostname=" + subnetGroupForHostname.toString());
            						}
            						break;
            					}
            				}
            			}
            		} // end while
            	} else {
            		if(TRC_LOGGER.isLogging(LogLevel.DEBUG_MAX)) {
        				TRC_LOGGER.log(LogLevel.DEBUG_MAX, this, METHOD, "subnetGroupForHostname is null."
       					+ " Cannot perform hostname based search. It will only do IP address based comparison.");
            		}
            	}

            }

            // Only do the IP based search if the hostname match DIDN'T find a match!
            if (matchedKey == null) {
            	if (TRC_LOGGER.isLogging(LogLevel.DEBUG_MAX)) {
            		TRC_LOGGER.log(LogLevel.DEBUG_MAX, this, METHOD, "Hostname did not match. Performing IP based search. host="
            				+ host + " ip=" + ip + " ifDC=" + ifDC
            				+ " isAutodetect=" + autodetect
            				+ " subnetGroupForHostname=" + subnetGroupForHostname.toString());
            	}

            	int maxPoints = 0;

            	StringTokenizer ipTok = new StringTokenizer(ip, ".");
            	java.util.ArrayList ipArr = new java.util.ArrayList();
            	while (ipTok.hasMoreElements()) {
            		ipArr.add(ipTok.nextToken());
            	}

            	Enumeration e = null;

            	if (autodetect) {
            		e = psSubnetGroup.keys();
            	} else {
            		e = subnetGroup.keys();
            	}
            	while (e.hasMoreElements()) {
            		String key = (String) e.nextElement();
            		java.util.ArrayList vec = null;

            		if (autodetect) {
            			vec = (java.util.ArrayList) psSubnetGroup.get(key);
            		} else {
            			vec = (java.util.ArrayList) subnetGroup.get(key);
            		}

            		for (int i = 0; i < vec.size(); i++) {
            			StringTokenizer tok = new StringTokenizer((String) vec.get(i), ".");
            			// Only entries with the same number of dot-separated parts as the resolved
            			// address are scored.
            			if (tok.countTokens() == ipArr.size()) {
            				int points = 0;
            				boolean skipIP = false;

            				// Exclude a data collector whose first two IP parts do not match
            				// although the third and fourth match, when autodetect = true

            				//first and second parts Flag indicator
            				boolean first = false;
            				boolean second = false;
            				int j = 0;

            				int x = ipArr.size() + 1;
            				int k = 0;

            				while (tok.hasMoreTokens()) {
            					String str1 = tok.nextToken();
            					String str2 = (String) ipArr.get(k);

            					// if both are same get the value from x add this to
            					// points i.e points += x;
            					if (str1.equals(str2)) {
            						// Set the indicator
            						if (j == 0) {
            							first = true;
            						} // if

            						if (j == 1) {
            							second = true;
            						} // if
            						points += x;
            					} else if (str1.equals("*")) {
            						// '*' means everything matches in that point
            						points++;
            					} else {
            						// With configured groups, one mismatched part drops the entry
            						// entirely. With autodetect it only costs points.
            						if (!autodetect) {
            							skipIP = true;
            						}
                            }
                            x--;
                            j++;
                            k++;
                        }
                        // In autodetect mode a data collector is placed with a publish server host
                        // only if the first two address parts agree and the score beats the best
                        // so far.
                        if (autodetect && ifDC) {
                        	// for a DC, skip this ip unless it scores higher than the best so far
                        	// and its first two parts match
                        	if (points <= maxPoints || !first || !second) {
                        		if (TRC_LOGGER.isLogging(LogLevel.DEBUG_MAX)) {
                                    TRC_LOGGER.log(LogLevel.DEBUG_MAX, this, METHOD, "points=" +
                                    		points + " maxPoints=" + maxPoints + " first=" + first +
                                    		" second=" + second
                                    		+ "First two digits of ip " + vec.get(i).toString()
                                    		+ " does not match for autodetect=true for DC host "
                                    		+ ip + " This ip will be skipped.");
                                }
                                //skip this and go to next ip
                                continue;
                            }               
                        }

                        // While assigning the matchedKey, make sure the skipIP
                        // variable is FALSE for autodetect = false condition.
                        if (points > maxPoints && !skipIP) {
                        	maxPoints = points;
                        	matchedKey = key;
                        	if (TRC_LOGGER.isLogging(LogLevel.DEBUG_MAX)) {
                            	TRC_LOGGER.log(LogLevel.DEBUG_MAX, this, METHOD, "key=" +
                            			key + " host= " + ip + " subnetIP=" + vec.get(i).toString()
                            			+ " maxPoints=" + maxPoints);
                            }
                        }
                    }
                }
            }
        }

        // A data collector whose best group has no publish server gets no key. Publish servers
        // (ifDC false) and calls made before psGroup exists skip this check.
        if (ifDC && psGroup != null) {

        	// check if the dc hashed to a
        	// subnet for which there is publish server, skip over that dc and
        	// set groupKey = null
        	if (matchedKey != null) {
        		if (!psGroup.containsKey(matchedKey)) {
        			if (TRC_LOGGER.isLogging(LogLevel.DEBUG_MAX)) {
        				TRC_LOGGER.log(LogLevel.DEBUG_MAX, this, METHOD, "There is no PS in psGroup for the key " +
        						matchedKey + " for DC host " + ip + " Returning null.");
        			}
        			if (TRC_LOGGER.isLogging(LogLevel.DEBUG_MID)) {
        				TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD);
        			}
        			return null;
        		}
        	}
        }

        if (TRC_LOGGER.isLogging(LogLevel.DEBUG_MAX)) {
        	TRC_LOGGER.log(LogLevel.DEBUG_MAX, this, METHOD, "Matched Key=" + matchedKey);
        }

        if (TRC_LOGGER.isLogging(LogLevel.DEBUG_MID)) {
        	TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD);
        }

        return matchedKey;
    } catch(Exception e) {
        TRC_LOGGER.exception(LogLevel.ERROR, this, METHOD, e);
    }
    return null;
}

    
    /** Creates a PS group by finding the subnet it applies to and creates a DC subnet group by finding the
     * subnet it applies to
     * @param regDB registry of the RegAgent
     */

    public void createPSGroups(Hashtable regDB) {
    	// Uses the current autodetect setting, which may have been forced on during construction.
    	createPSGroups(regDB, autodetect);
    }

    /** Creates a PS group by finding the subnet it applies to and creates a DC subnet group by finding the
     * subnet it applies to
     */  
    public void createPSGroups(Hashtable regDB, boolean autodetect) {
    	final String METHOD = "createPSGroups";
    	if (TRC_LOGGER.isLogging(LogLevel.DEBUG_MID)) {
    		TRC_LOGGER.entry(LogLevel.DEBUG_MID, this, METHOD);
    	}

    	// Both tables are replaced, not cleared, so each call starts from scratch.
    	psGroup = new Hashtable();

    	psSubnetGroup = new Hashtable();

    	// The passes iterate a shallow copy of regDB, so registrations added or removed meanwhile
    	// do not change what one pass sees.
    	Hashtable lclone = (Hashtable) regDB.clone();
    	int k = 1;
        RegistrationKey key = null;

        // Make a loop of distinct
        // publishsubnets and assign a group to each to be used for matching
        // subnet of DC in the future when the new DC joins the cluster

        java.util.ArrayList temp = new java.util.ArrayList();


        Enumeration e = lclone.keys();

        while (e.hasMoreElements()) {
            key = (RegistrationKey) e.nextElement();
            // Each distinct publish server host becomes its own group: group1, group2, and so on
            // in enumeration order. Repeated hosts are counted once.
            if (key.getServiceAttribute().getServiceName().equalsIgnoreCase("PPEPUBLISH")) {
            	if (!temp.contains(key.getServiceAttribute().getHost())) {
                    java.util.ArrayList sVec = new java.util.ArrayList();
                    sVec.add(key.getServiceAttribute().getHost());
                    temp.add(key.getServiceAttribute().getHost());

                    // To use auto detection, we will always create the publish server group.

                    psSubnetGroup.put(pKey + String.valueOf(k), sVec);
                    k = k + 1;
            	}

            }
        }

        temp.clear();

        if (TRC_LOGGER.isLogging(LogLevel.DEBUG_MAX)) {
        	TRC_LOGGER.log(LogLevel.DEBUG_MAX, this, METHOD, "psSubnetGroup=" + psSubnetGroup.toString());
        }

        // This assigns the PS to
        // a matching subnet group so that the DC can get proxy of the PS.

        e = lclone.keys();

        while (e.hasMoreElements()) {
        	key = (RegistrationKey) e.nextElement();
            // Each publish server is filed under the group its host scores best in. Several
            // servers on one host share that group's list.
            if (key.getServiceAttribute().getServiceName().equalsIgnoreCase("PPEPUBLISH")) {
            	String psKey = getGroupKeyForSubnetMatch(key.getServiceAttribute().getHost(),
            			false, autodetect);
                // With configured groups, a publish server whose host matches no group is left out
                // of psGroup.
                if (psKey != null) {
                	java.util.ArrayList vec = (java.util.ArrayList) psGroup.get(psKey);
                    if (vec != null) {
                    	vec.add(key.getServiceAttribute().getServiceID());
                    } else {
                    	vec = new java.util.ArrayList();
                        vec.add(key.getServiceAttribute().getServiceID());
                    }
                    // modify psGroup by reading the info in RegDb
                    psGroup.put(psKey, vec);
                } else {
                    TRC_LOGGER.log(LogLevel.WARN, this, METHOD,
                    		"Could not find any host match in the subnet policies for publish "
                            + "server on host "
                            + key.getServiceAttribute().getHost()
                            + " Subnet policies: " + subnetGroup.toString() +
                            " This publish server will be skipped and will not be assigned to any Data Collector.");
                }
            }
        }

        if (TRC_LOGGER.isLogging(LogLevel.DEBUG_MAX)) {
        	TRC_LOGGER.log(LogLevel.DEBUG_MAX, this, METHOD, "psGroup=" + psGroup.toString());
        }

        if (TRC_LOGGER.isLogging(LogLevel.DEBUG_MID)) {
        	TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD);
        }
    }


    /**
     * Look up a publish server using subnet
     * @param sAttr  ServiceAttribute of target server
     * @param autodetect whether to use the automatically detected publish server groups
     * @return Service Proxy of PPEPUBLISH target service
     * @exception RemoteException if the lookup fails
     */

    public ServiceProxy lookupPSBySubnetPolicy(ServiceAttribute sAttr, boolean autodetect, Hashtable regDB, Hashtable indexByServiceID) throws RemoteException {
        final String METHOD = "lookupPSBySubnetPolicy";
        if (TRC_LOGGER.isLogging(LogLevel.DEBUG_MID)) {
            TRC_LOGGER.entry(LogLevel.DEBUG_MID, this, METHOD, sAttr);
        }
        ServiceProxy o = null;
        try {
        	ServiceProxy result = null;
            java.util.ArrayList psList = null;
            RegistrationKey key = null;
        	String dcMatchedGroupKey = null;

        	// Put publishLock to prevent other concurrent reads...
        	synchronized (publishLock) {
        		// psGroup must have been built by createPSGroups before this is called. An empty
        		// psGroup means no publish server is known.
        		if (psGroup.size() == 0) {
        			MSG_LOGGER.message(LogLevel.INFO, this, METHOD, "CYNK0079W");
        			if (TRC_LOGGER.isLogging(LogLevel.DEBUG_MID)) {
        				TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD);
        			}
        			return null;
        		}

        		if (TRC_LOGGER.isLogging(LogLevel.DEBUG_MAX)) {
        			TRC_LOGGER.log(LogLevel.DEBUG_MAX, this, METHOD, "psGroup=" +
        					psGroup.toString());
        		}

        		// In autodetect mode, with no publish server hosts there is nothing to match
        		// against.
        		if (autodetect) {
        			if (psSubnetGroup.size() == 0) {
        				return null;
        			} else {
        				if (TRC_LOGGER.isLogging(LogLevel.DEBUG_MAX)) {
        					TRC_LOGGER.log(LogLevel.DEBUG_MAX, this, METHOD, "psSubnetGroup=" +
        							psSubnetGroup.toString());
        				}
        			}
        		}

        		if (TRC_LOGGER.isLogging(LogLevel.DEBUG_MAX)) {
        			TRC_LOGGER.log(LogLevel.DEBUG_MAX, this, METHOD, "Finding a group key for DC");
        		}
        		dcMatchedGroupKey = getGroupKeyForSubnetMatch(sAttr.getHost(), true, autodetect);

        		// With no group, or no publish server in the matched group, no proxy is returned.
        		if (dcMatchedGroupKey == null) {
        			TRC_LOGGER.log(LogLevel.WARN, this, METHOD, "Could not find any publish server for DC host "
        					+ sAttr.getHost() + " lookupPsBySubnetPolicy METHOD is returning null.");
        			if (TRC_LOGGER.isLogging(LogLevel.DEBUG_MID)) {
        				TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD);
        			}
        			return null;
        		}

        		if (TRC_LOGGER.isLogging(LogLevel.DEBUG_MAX)) {
        			TRC_LOGGER.log(LogLevel.DEBUG_MAX, this, METHOD, "Matched DC Group Key=" +
        					dcMatchedGroupKey);
        		}

        		// Maintain roundrobin with lastWorker points at the last assigned ServiceID
        		if (psRoundRobin.containsKey(dcMatchedGroupKey)) {
        			KernelRMIDelegate.ServiceProvider provider = (KernelRMIDelegate.ServiceProvider) psRoundRobin.get(dcMatchedGroupKey);
        			java.util.Vector lastWorker = (java.util.Vector) provider.lastWorker();
        			String firstServiceID = null;
        			psList = (java.util.ArrayList) psGroup.get(dcMatchedGroupKey);
        			if (psList != null && psList.size() > 0) {
        				for (int j = 0; j < psList.size(); j++) {
        					String serviceID = (String) psList.get(j);
        					if (!lastWorker.contains(serviceID)) {
        						// Every service ID in psGroup must have an entry in
        						// indexByServiceID, and its key must have an entry in regDB.
        						key = (RegistrationKey) indexByServiceID.get(serviceID);
        						result = new ServiceProxy((MarshalledObject) regDB.get(key),
        								key.getServiceAttribute(), key.getServiceContract());
        						provider.addWorker(serviceID);
        						if (MSG_LOGGER.isLogging(LogLevel.DEBUG_MID)) {
        							MSG_LOGGER.message(LogLevel.DEBUG_MID, this, METHOD,
        									"CYNK0017I", key.getServiceAttribute().toStringArray());
        						}
        						break;
        					} else {
        						if (firstServiceID == null) {
        							firstServiceID = serviceID;
        						}
        					}
        				}
        			}
        			// Every ID in the list has already been used, so the cycle restarts from the
        			// first one in list order.
        			if (result == null) {
        				provider.removeAll();
        				key = (RegistrationKey) indexByServiceID.get(firstServiceID);
        				result = new ServiceProxy((MarshalledObject) regDB.get(key),
        						key.getServiceAttribute(), key.getServiceContract());
        				provider.addWorker(firstServiceID);
        				if (MSG_LOGGER.isLogging(LogLevel.DEBUG_MID)) {
        					MSG_LOGGER.message(LogLevel.DEBUG_MID, this, METHOD, "CYNK0017I", key.getServiceAttribute().toStringArray());
        				}
        			}

        		} else {
        			psList = (java.util.ArrayList) psGroup.get(dcMatchedGroupKey);
        			String serviceID = "";
        			if (psList != null && psList.size() > 0) {
        				serviceID = (String) psList.get(0);
        				KernelRMIDelegate.ServiceProvider provider = new KernelRMIDelegate.ServiceProvider();
        				key = (RegistrationKey) indexByServiceID.get(serviceID);
        				result = new ServiceProxy((MarshalledObject) regDB.get(key),
        						key.getServiceAttribute(), key.getServiceContract());
        				if (MSG_LOGGER.isLogging(LogLevel.DEBUG_MID)) {
        					MSG_LOGGER.message(LogLevel.DEBUG_MID, this, METHOD, "CYNK0017I", key.getServiceAttribute().toStringArray());
        				}
        				provider.addWorker(serviceID);
        				psRoundRobin.put(dcMatchedGroupKey, provider);
        			}
        		}
        	}
            o = result;
            if (TRC_LOGGER.isLogging(LogLevel.DEBUG_MID)) {
                TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD, o);
            }
        } catch (Exception e) {
            TRC_LOGGER.exception(LogLevel.ERROR, this, "lookupPSBySubnetPolicy", e);
            // Only the exception text is passed on. The original cause is not attached.
            throw new RemoteException(e.toString());
        }

        if (TRC_LOGGER.isLogging(LogLevel.DEBUG_MID)) {
            TRC_LOGGER.exit(LogLevel.DEBUG_MID, this, METHOD);
        }
        return o;
    }


}
