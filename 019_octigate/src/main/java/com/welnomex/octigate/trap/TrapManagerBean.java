package com.welnomex.octigate.trap;

import com.welnomex.common.util.FileUtil;
import com.welnomex.kernel.core.ConfigTables;
import com.welnomex.octigate.common.StatelessSessionBean;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Properties;

import javax.ejb.EJBException;

/**
 * TrapManager session bean: the trap definitions are the TRAP_CONFIG rows (USERID, TRAP_ID,
 * TRAP_USERID, PROBE_ID, PROPS) of the user whose configuration the kernel serves (config.userid of
 * kernel.properties), as the migration tools write them. PROPS holds TRAP_NAME, TRAP_DESCRIPTION,
 * REQUIRED_LEVEL, TRAP_TYPE and the trap's other settings as
 * {@code <properties><property name="..." value="..."></property>...</properties>}.
 */
public class TrapManagerBean extends StatelessSessionBean {

	public TrapDefinition getTrapDefByID(int trapDefID) throws EJBException {
		String sql = "select TRAP_USERID, PROBE_ID, PROPS from TRAP_CONFIG where USERID = ? and TRAP_ID = ?";
		try (Connection conn = getDbAccess().getDbConn(); PreparedStatement stmt = conn.prepareStatement(sql)) {
			stmt.setString(1, FileUtil.getSettings("kernel.properties").getProperty("config.userid"));
			stmt.setString(2, String.valueOf(trapDefID));
			try (ResultSet rs = stmt.executeQuery()) {
				if (!rs.next())
					return null;
				TrapDefinition td = new TrapDefinition();
				td.setTrapID(trapDefID);
				td.setCreatedBy(rs.getString(1));
				td.setProbeID(rs.getString(2));
				Properties details = td.getDetails();
				details.putAll(ConfigTables.parse(rs.getString(3)));
				td.setTrapName((String) details.remove("TRAP_NAME"));
				td.setTrapDescription((String) details.remove("TRAP_DESCRIPTION"));
				td.setRequiredLevel((String) details.remove("REQUIRED_LEVEL"));
				String type = (String) details.remove("TRAP_TYPE");
				td.setTrapType(type == null ? 0 : Integer.parseInt(type));
				return td;
			}
		} catch (Exception e) {
			throwException(e);
			return null;
		}
	}
}
