package com.welnomex.pmi;

import com.welnomex.command.cai;
import com.welnomex.kernel.common.KernelException;
import com.welnomex.kernel.common.LookupAgentFactory;
import com.welnomex.kernel.common.PlatConstants;
import com.welnomex.kernel.common.ServiceAttribute;
import com.welnomex.kernel.common.ServiceProxy;

/**
 * Finds the command agent of a data collector in the kernel, where it is registered as PPEPROBE
 * under its probe ID. Every call asks the kernel, so a data collector that has restarted is found
 * again.
 */
public class CommandAgentProxyFactory {

	private static final CommandAgentProxyFactory instance = new CommandAgentProxyFactory();

	public static CommandAgentProxyFactory getInstance() {
		return instance;
	}

	/**
	 * @return null when no data collector of that probe ID is registered
	 */
	public cai getCommandAgent(String probeId) throws KernelException {
		ServiceProxy proxy = LookupAgentFactory.getInstance().getLookupAgent()
				.lookup(new ServiceAttribute(PlatConstants.SERVICE_NAME_PPEPROBE, probeId));
		return proxy == null ? null : (cai) proxy.getService();
	}
}
