/*
 * Keeps, for each of eighteen named columns, a flag saying whether it is shown and, for eleven of
 * them, a condition sign and a numeric value, and turns these settings into one text string and
 * back. toString writes every column as a NAME,show,cond,value entry, joins the entries with
 * semicolons in a fixed order, and the String constructor reads such text back, matching each
 * entry by name against the private column-name constants. getColumnCount counts how many show
 * flags are set. Columns not named in parsed text keep the field defaults. The getters and setters
 * read and write the same package-visible fields that parsing and serialising use, with no
 * checking.
 */
package com.welnomex.octigate.avm;

import java.util.StringTokenizer;

public class AVMPreferences {

	private static final String copyright = "(c) 2002-2004 Example Software Inc.\n"
			+ "All Rights Reserved\n";
	public static final int THRESHOLD_INC_VOL = 1;
	public static final int THRESHOLD_INC_JVM_CPU_TIME = 2;
	public static final int THRESHOLD_TTL_VOL = 3;
	public static final int THRESHOLD_JVM_CPU_UTIL = 4;
	public static final int THRESHOLD_TTL_CPU_UTIL = 5;
	public static final int THRESHOLD_JVM_MEM_USAGE = 6;
	public static final int THRESHOLD_REGION_MEM_USAGE = 7;
	public static final int THRESHOLD_UPTIME = 9;
	public static final int THRESHOLD_INC_PLATFORM_CPU_TIME = 10;
	public static final int THRESHOLD_PAGING_RATE = 11;
	public static final int THRESHOLD_ACTIVE_SESSIONS = 12;
	public static final int THRESHOLD_AVG_RESPONSE_TIME = 13;
	/**
	 * Entry names are shared by toString and the String constructor. Renaming one changes the text
	 * format, and text still carrying the old name would match no branch and be silently ignored.
	 */
	private static final String COLUMN_NAME_INC_VOL = "INC_VOL";
	private static final String COLUMN_NAME_INC_JVM_CPU_TIME = "INC_JVM_CPU_TIME";
	private static final String COLUMN_NAME_TTL_VOL = "TTL_VOL";
	private static final String COLUMN_NAME_JVM_CPU_UTIL = "JVM_CPU_UTIL";
	private static final String COLUMN_NAME_TTL_CPU_UTIL = "TTL_CPU_UTIL";
	private static final String COLUMN_NAME_JVM_MEM_USAGE = "JVM_MEM_USAGE";
	private static final String COLUMN_NAME_GROUP_NAME = "GROUP_NAME";
	private static final String COLUMN_NAME_IP_ADDRESS = "IP_ADDRESS";
	private static final String COLUMN_NAME_UPTIME = "UPTIME";
	private static final String COLUMN_NAME_INC_PLATFORM_CPU_TIME = "INC_PLATFORM_CPU_TIME";
	private static final String COLUMN_NAME_START_TIME = "START_TIME";
	private static final String COLUMN_NAME_PROBE_UPTIME = "PROBE_UPTIME";
	private static final String COLUMN_NAME_PLATFORM = "PLATFORM";
	private static final String COLUMN_NAME_PAGING_RATE = "PAGING_RATE";
	private static final String COLUMN_NAME_ACTIVE_SESSIONS = "ACTIVE_SESSIONS";
	private static final String COLUMN_NAME_AVG_RESPONSE_TIME = "AVG_RESPONSE_TIME";
	private static final String COLUMN_NAME_APP_SERVER_PLATFORM = "APP_SERVER_PLATFORM";
	private static final String COLUMN_NAME_AUTO_REFRESH = "AUTO_REFRESH";

	/**
	 * Each column has a show flag, and eleven columns also have a cond and val pair. The defaults
	 * leave ten columns shown, so getColumnCount on a new instance returns 10.
	 */
	boolean showIncVol = true;
	/**
	 * Parsing stores only -1, 0 or 1 in cond fields, but the setters accept any int.
	 */
	int condIncVol = 0;
	int valIncVol = 0;
	boolean showIncJVMCPUTime = true;
	int condIncJVMCPUTime = 0;
	int valIncJVMCPUTime = 0;
	boolean showTTLVol = true;
	int condTTLVol = 0;
	/**
	 * This is the only long value, so TTL_VOL is parsed with Long.parseLong rather than the int
	 * path used for the other columns.
	 */
	long valTTLVol = 0;
	boolean showJVMCPUUtil = true;
	int condJVMCPUUtil = 0;
	int valJVMCPUUtil = 0;
	boolean showTTLCPUUtil = true;
	int condTTLCPUUtil = 0;
	int valTTLCPUUtil = 0;
	boolean showJVMMemUsage = true;
	int condJVMMemUsage = 0;
	int valJVMMemUsage = 0;
	boolean showGroupName = true;
	boolean showIPAddr = true;
	boolean showUpTime = true;
	int condUpTime = 0;
	int valUpTime = 0;
	boolean showIncPlatformCPUTime = false;
	int condIncPlatformCPUTime = 0;
	int valIncPlatformCPUTime = 0;
	boolean showStartTime = false;
	boolean showProbeUpTime = false;
	boolean showPlatform = true;
	boolean showPagingRate = false;
	int condPagingRate = 0;
	int valPagingRate = 0;
	boolean showActiveSessions = false;
	int condActiveSessions = 0;
	int valActiveSessions = 0;
	boolean showAvgResponseTime = false;
	int condAvgResponseTime = 0;
	int valAvgResponseTime = 0;
	boolean showAppServerPlatform = false;
	boolean showAutoRefresh = false;
	/**
	 * The default of 15 is kept unless an AUTO_REFRESH entry is parsed or setAutoRefreshValue is
	 * called. Unlike the other columns with a value, this one has no cond field.
	 */
	int valAutoRefresh = 15;

	public boolean getShowIncVol() {
		return showIncVol;
	}

	public void setShowIncVol(boolean data) {
		showIncVol = data;
	}

	public int getCondIncVol() {
		return condIncVol;
	}

	/**
	 * Any int is stored as given. After toString and a reparse only its sign survives: for
	 * example, 7 comes back as 1 and -4 as -1.
	 */
	public void setCondIncVol(int data) {
		condIncVol = data;
	}

	public int getValIncVol() {
		return valIncVol;
	}

	public void setValIncVol(int data) {
		valIncVol = data;
	}

	public boolean getShowIncJVMCPUTime() {
		return showIncJVMCPUTime;
	}

	public void setShowIncJVMCPUTime(boolean data) {
		showIncJVMCPUTime = data;
	}

	public int getCondIncJVMCPUTime() {
		return condIncJVMCPUTime;
	}

	public void setCondIncJVMCPUTime(int data) {
		condIncJVMCPUTime = data;
	}

	public int getValIncJVMCPUTime() {
		return valIncJVMCPUTime;
	}

	public void setValIncJVMCPUTime(int data) {
		valIncJVMCPUTime = data;
	}

	public boolean getShowTTLVol() {
		return showTTLVol;
	}

	public void setShowTTLVol(boolean data) {
		showTTLVol = data;
	}

	public int getCondTTLVol() {
		return condTTLVol;
	}

	public void setCondTTLVol(int data) {
		condTTLVol = data;
	}

	public long getValTTLVol() {
		return valTTLVol;
	}

	public void setValTTLVol(long data) {
		valTTLVol = data;
	}

	public boolean getShowJVMCPUUtil() {
		return showJVMCPUUtil;
	}

	public void setShowJVMCPUUtil(boolean data) {
		showJVMCPUUtil = data;
	}

	public int getCondJVMCPUUtil() {
		return condJVMCPUUtil;
	}

	public void setCondJVMCPUUtil(int data) {
		condJVMCPUUtil = data;
	}

	public int getValJVMCPUUtil() {
		return valJVMCPUUtil;
	}

	public void setValJVMCPUUtil(int data) {
		valJVMCPUUtil = data;
	}

	public boolean getShowTTLCPUUtil() {
		return showTTLCPUUtil;
	}

	public void setShowTTLCPUUtil(boolean data) {
		showTTLCPUUtil = data;
	}

	public int getCondTTLCPUUtil() {
		return condTTLCPUUtil;
	}

	public void setCondTTLCPUUtil(int data) {
		condTTLCPUUtil = data;
	}

	public int getValTTLCPUUtil() {
		return valTTLCPUUtil;
	}

	public void setValTTLCPUUtil(int data) {
		valTTLCPUUtil = data;
	}

	public boolean getShowJVMMemUsage() {
		return showJVMMemUsage;
	}

	public void setShowJVMMemUsage(boolean data) {
		showJVMMemUsage = data;
	}

	public int getCondJVMMemUsage() {
		return condJVMMemUsage;
	}

	public void setCondJVMMemUsage(int data) {
		condJVMMemUsage = data;
	}

	public int getValJVMMemUsage() {
		return valJVMMemUsage;
	}

	public void setValJVMMemUsage(int data) {
		valJVMMemUsage = data;
	}

	public boolean getShowGroupName() {
		return showGroupName;
	}

	public void setShowGroupName(boolean data) {
		showGroupName = data;
	}

	public boolean getShowIPAddr() {
		return showIPAddr;
	}

	public void setShowIPAddr(boolean data) {
		showIPAddr = data;
	}

	public boolean getShowUpTime() {
		return showUpTime;
	}

	public void setShowUpTime(boolean data) {
		showUpTime = data;
	}

	public int getCondUpTime() {
		return condUpTime;
	}

	public void setCondUpTime(int data) {
		condUpTime = data;
	}

	public int getValUpTime() {
		return valUpTime;
	}

	public void setValUpTime(int data) {
		valUpTime = data;
	}

	public boolean getShowIncPlatformCPUTime() {
		return showIncPlatformCPUTime;
	}

	public void setShowIncPlatformCPUTime(boolean data) {
		showIncPlatformCPUTime = data;
	}

	public int getCondIncPlatformCPUTime() {
		return condIncPlatformCPUTime;
	}

	public void setCondIncPlatformCPUTime(int data) {
		condIncPlatformCPUTime = data;
	}

	public int getValIncPlatformCPUTime() {
		return valIncPlatformCPUTime;
	}

	public void setValIncPlatformCPUTime(int data) {
		valIncPlatformCPUTime = data;
	}

	public boolean getShowStartTime() {
		return showStartTime;
	}

	public void setShowStartTime(boolean data) {
		showStartTime = data;
	}

	public boolean getShowProbeUpTime() {
		return showProbeUpTime;
	}

	public void setShowProbeUpTime(boolean data) {
		showProbeUpTime = data;
	}

	public boolean getShowPlatform() {
		return showPlatform;
	}

	public void setShowPlatform(boolean data) {
		showPlatform = data;
	}

	public boolean getShowPagingRate() {
		return showPagingRate;
	}

	public void setShowPagingRate(boolean data) {
		showPagingRate = data;
	}

	public int getCondPagingRate() {
		return condPagingRate;
	}

	public void setCondPagingRate(int data) {
		condPagingRate = data;
	}

	public int getValPagingRate() {
		return valPagingRate;
	}

	public void setValPagingRate(int data) {
		valPagingRate = data;
	}

	public boolean getShowActiveSessions() {
		return showActiveSessions;
	}

	public void setShowActiveSessions(boolean data) {
		showActiveSessions = data;
	}

	public int getCondActiveSessions() {
		return condActiveSessions;
	}

	public void setCondActiveSessions(int data) {
		condActiveSessions = data;
	}

	public int getValActiveSessions() {
		return valActiveSessions;
	}

	public void setValActiveSessions(int data) {
		valActiveSessions = data;
	}

	public boolean getShowAvgResponseTime() {
		return showAvgResponseTime;
	}

	public void setShowAvgResponseTime(boolean data) {
		showAvgResponseTime = data;
	}

	public int getCondAvgResponseTime() {
		return condAvgResponseTime;
	}

	public void setCondAvgResponseTime(int data) {
		condAvgResponseTime = data;
	}

	public int getValAvgResponseTime() {
		return valAvgResponseTime;
	}

	public void setValAvgResponseTime(int data) {
		valAvgResponseTime = data;
	}

	public boolean getShowAppServerPlatform() {
		return showAppServerPlatform;
	}

	public void setShowAppServerPlatform(boolean data) {
		showAppServerPlatform = data;
	}

	public boolean getShowAutoRefresh() {
		return showAutoRefresh;
	}

	public void setShowAutoRefresh(boolean data) {
		showAutoRefresh = data;
	}

	public int getAutoRefreshValue() {
		return valAutoRefresh;
	}

	/**
	 * There is no range check; the value is written as is by toString and read back as an int.
	 */
	public void setAutoRefreshValue(int data) {
		valAutoRefresh = data;
	}

	/**
	 * Constructor
	 */

	public AVMPreferences() {
	}

	/**
	 * Constructor; parses entries of the form "NAME,show,cond,value"
	 * separated by ';', as produced by toString().
	 */

	public AVMPreferences(String preferences) {

		// StringTokenizer skips empty tokens, so an empty string or doubled semicolons leave the
		// defaults untouched. An entry without a trailing semicolon, like the last one toString
		// writes, is still read.
		StringTokenizer rows = new StringTokenizer(preferences, ";");
		while (rows.hasMoreTokens()) {

			String column = rows.nextToken();

			// Each entry needs at least four comma-separated fields. With fewer, nextToken throws
			// NoSuchElementException and construction fails; fields past the fourth are ignored.
			StringTokenizer fields = new StringTokenizer(column, ",");
			String columnName = fields.nextToken();
			// show and cond must be decimal integers or Integer.parseInt throws
			// NumberFormatException. Only a show of exactly 1 counts as shown, so 2 or -1 hide the
			// column.
			int show = Integer.parseInt(fields.nextToken());
			int cond = Integer.parseInt(fields.nextToken());
			String valueText = fields.nextToken();
			// The fourth field is parsed as an int for every entry except TTL_VOL, so even
			// show-only columns such as GROUP_NAME need a numeric value there. TTL_VOL gets 0 here
			// because its text may exceed the int range.
			int value = columnName.equals(COLUMN_NAME_TTL_VOL) ? 0 : Integer.parseInt(valueText);

			// Entries are matched by exact, case-sensitive name. An unknown name falls through
			// every branch and is ignored, and a repeated name lets the later entry overwrite show
			// and value.
			if (columnName.equals(COLUMN_NAME_INC_VOL)) {

				showIncVol = (show == 1);
				// A nonzero cond is reduced to its sign: 5 becomes 1 and -3 becomes -1. A cond of
				// 0 leaves the field unchanged, so a duplicate entry with cond 0 keeps an earlier
				// nonzero cond or the default 0.
				if (cond != 0) {
					condIncVol = (cond > 0) ? 1 : -1;
				}
				valIncVol = value;
			} else if (columnName.equals(COLUMN_NAME_INC_JVM_CPU_TIME)) {

				showIncJVMCPUTime = (show == 1);
				if (cond != 0) {
					condIncJVMCPUTime = (cond > 0) ? 1 : -1;
				}
				valIncJVMCPUTime = value;
			} else if (columnName.equals(COLUMN_NAME_TTL_VOL)) {

				showTTLVol = (show == 1);
				if (cond != 0) {
					condTTLVol = (cond > 0) ? 1 : -1;
				}
				// The value is parsed as a long here, so any value written by toString() reads
				// back.
				valTTLVol = Long.parseLong(valueText);
			} else if (columnName.equals(COLUMN_NAME_JVM_CPU_UTIL)) {

				showJVMCPUUtil = (show == 1);
				if (cond != 0) {
					condJVMCPUUtil = (cond > 0) ? 1 : -1;
				}
				valJVMCPUUtil = value;
			} else if (columnName.equals(COLUMN_NAME_TTL_CPU_UTIL)) {

				showTTLCPUUtil = (show == 1);
				if (cond != 0) {
					condTTLCPUUtil = (cond > 0) ? 1 : -1;
				}
				valTTLCPUUtil = value;
			} else if (columnName.equals(COLUMN_NAME_JVM_MEM_USAGE)) {

				showJVMMemUsage = (show == 1);
				if (cond != 0) {
					condJVMMemUsage = (cond > 0) ? 1 : -1;
				}
				valJVMMemUsage = value;
			} else if (columnName.equals(COLUMN_NAME_GROUP_NAME)) {

				// Show-only columns read just the flag; their cond and value are parsed above but
				// discarded.
				showGroupName = (show == 1);
			} else if (columnName.equals(COLUMN_NAME_IP_ADDRESS)) {

				showIPAddr = (show == 1);
			} else if (columnName.equals(COLUMN_NAME_UPTIME)) {

				showUpTime = (show == 1);
				if (cond != 0) {
					condUpTime = (cond > 0) ? 1 : -1;
				}
				valUpTime = value;
			} else if (columnName.equals(COLUMN_NAME_INC_PLATFORM_CPU_TIME)) {

				showIncPlatformCPUTime = (show == 1);
				if (cond != 0) {
					condIncPlatformCPUTime = (cond > 0) ? 1 : -1;
				}
				valIncPlatformCPUTime = value;
			} else if (columnName.equals(COLUMN_NAME_START_TIME)) {

				showStartTime = (show == 1);
			} else if (columnName.equals(COLUMN_NAME_PROBE_UPTIME)) {

				showProbeUpTime = (show == 1);
			} else if (columnName.equals(COLUMN_NAME_PLATFORM)) {

				showPlatform = (show == 1);
			} else if (columnName.equals(COLUMN_NAME_PAGING_RATE)) {

				showPagingRate = (show == 1);
				if (cond != 0) {
					condPagingRate = (cond > 0) ? 1 : -1;
				}
				valPagingRate = value;
			} else if (columnName.equals(COLUMN_NAME_ACTIVE_SESSIONS)) {

				showActiveSessions = (show == 1);
				if (cond != 0) {
					condActiveSessions = (cond > 0) ? 1 : -1;
				}
				valActiveSessions = value;
			} else if (columnName.equals(COLUMN_NAME_AVG_RESPONSE_TIME)) {

				showAvgResponseTime = (show == 1);
				if (cond != 0) {
					condAvgResponseTime = (cond > 0) ? 1 : -1;
				}
				valAvgResponseTime = value;
			} else if (columnName.equals(COLUMN_NAME_APP_SERVER_PLATFORM)) {

				showAppServerPlatform = (show == 1);
			} else if (columnName.equals(COLUMN_NAME_AUTO_REFRESH)) {

				// AUTO_REFRESH ignores cond and stores the value as is, including zero or negative
				// numbers.
				showAutoRefresh = (show == 1);
				valAutoRefresh = value;
			}
		}
	}

	/**
	 * Builds the text that the String constructor reads: one entry per column in a fixed order,
	 * each as NAME,show,cond,value with show written as 1 or 0. With the defaults the result
	 * starts INC_VOL,1,0,0;INC_JVM_CPU_TIME,1,0,0; and ends AUTO_REFRESH,0,0,15.
	 */
	public String toString() {

		String tmp;
		tmp = (showIncVol) ? "1" : "0";
		String incVolText = COLUMN_NAME_INC_VOL + "," + tmp + ","
				+ condIncVol + "," + valIncVol + ";";

		tmp = (showIncJVMCPUTime) ? "1" : "0";
		String incJvmCpuTimeText = COLUMN_NAME_INC_JVM_CPU_TIME + "," + tmp
				+ "," + condIncJVMCPUTime + "," + valIncJVMCPUTime + ";";

		tmp = (showTTLVol) ? "1" : "0";
		String ttlVolText = COLUMN_NAME_TTL_VOL + "," + tmp + ","
				+ condTTLVol + "," + valTTLVol + ";";

		tmp = (showJVMCPUUtil) ? "1" : "0";
		String jvmCpuUtilText = COLUMN_NAME_JVM_CPU_UTIL + "," + tmp + ","
				+ condJVMCPUUtil + "," + valJVMCPUUtil + ";";

		tmp = (showTTLCPUUtil) ? "1" : "0";
		String ttlCpuUtilText = COLUMN_NAME_TTL_CPU_UTIL + "," + tmp + ","
				+ condTTLCPUUtil + "," + valTTLCPUUtil + ";";

		tmp = (showJVMMemUsage) ? "1" : "0";
		String jvmMemUsageText = COLUMN_NAME_JVM_MEM_USAGE + "," + tmp + ","
				+ condJVMMemUsage + "," + valJVMMemUsage + ";";

		tmp = (showGroupName) ? "1" : "0";
		// Show-only columns always write 0,0 for cond and value, because the parser requires both
		// fields to be numeric.
		String groupNameText = COLUMN_NAME_GROUP_NAME + "," + tmp + ",0,0;";

		tmp = (showIPAddr) ? "1" : "0";
		String ipAddressText = COLUMN_NAME_IP_ADDRESS + "," + tmp + ",0,0;";

		tmp = (showUpTime) ? "1" : "0";
		String upTimeText = COLUMN_NAME_UPTIME + "," + tmp + "," + condUpTime
				+ "," + valUpTime + ";";

		tmp = (showIncPlatformCPUTime) ? "1" : "0";
		String incPlatformCpuTimeText = COLUMN_NAME_INC_PLATFORM_CPU_TIME
				+ "," + tmp + "," + condIncPlatformCPUTime + ","
				+ valIncPlatformCPUTime + ";";

		tmp = (showStartTime) ? "1" : "0";
		String startTimeText = COLUMN_NAME_START_TIME + "," + tmp + ",0,0;";

		tmp = (showProbeUpTime) ? "1" : "0";
		String probeUpTimeText = COLUMN_NAME_PROBE_UPTIME + "," + tmp
				+ ",0,0;";

		tmp = (showPlatform) ? "1" : "0";
		String platformText = COLUMN_NAME_PLATFORM + "," + tmp + ",0,0;";

		tmp = (showPagingRate) ? "1" : "0";
		String pagingRateText = COLUMN_NAME_PAGING_RATE + "," + tmp + ","
				+ condPagingRate + "," + valPagingRate + ";";

		tmp = (showActiveSessions) ? "1" : "0";
		String activeSessionsText = COLUMN_NAME_ACTIVE_SESSIONS + "," + tmp
				+ "," + condActiveSessions + "," + valActiveSessions + ";";

		tmp = (showAvgResponseTime) ? "1" : "0";
		String avgResponseTimeText = COLUMN_NAME_AVG_RESPONSE_TIME + "," + tmp
				+ "," + condAvgResponseTime + "," + valAvgResponseTime + ";";

		tmp = (showAppServerPlatform) ? "1" : "0";
		String appServerPlatformText = COLUMN_NAME_APP_SERVER_PLATFORM + ","
				+ tmp + ",0,0;";

		tmp = (showAutoRefresh) ? "1" : "0";
		// The last entry has no trailing semicolon and always writes cond 0, which the parser
		// ignores for this column.
		String autoRefreshText = COLUMN_NAME_AUTO_REFRESH + "," + tmp + ",0,"
				+ valAutoRefresh;

		// This concatenation fixes the order of entries in the text. The parser matches by name,
		// so reordering here does not change what is read back.
		String result = incVolText + incJvmCpuTimeText + ttlVolText
				+ jvmCpuUtilText + ttlCpuUtilText + jvmMemUsageText
				+ groupNameText + ipAddressText + upTimeText
				+ incPlatformCpuTimeText + startTimeText + probeUpTimeText
				+ platformText + pagingRateText + activeSessionsText
				+ avgResponseTimeText + appServerPlatformText
				+ autoRefreshText;

		return result;
	}

	/**
	 * Counts the set show flags across all eighteen columns, including AUTO_REFRESH, so the result
	 * ranges from 0 to 18. With the defaults it is 10: the first nine flags plus showPlatform.
	 */
	public int getColumnCount() {

		int result = 0;
		if (showIncVol) {

			result++;
		}
		if (showIncJVMCPUTime) {

			result++;
		}
		if (showTTLVol) {

			result++;
		}
		if (showJVMCPUUtil) {

			result++;
		}
		if (showTTLCPUUtil) {

			result++;
		}
		if (showJVMMemUsage) {

			result++;
		}
		if (showGroupName) {

			result++;
		}
		if (showIPAddr) {

			result++;
		}
		if (showUpTime) {

			result++;
		}
		if (showIncPlatformCPUTime) {

			result++;
		}
		if (showStartTime) {

			result++;
		}
		if (showProbeUpTime) {

			result++;
		}
		if (showPlatform) {

			result++;
		}
		if (showPagingRate) {

			result++;
		}
		if (showActiveSessions) {

			result++;
		}
		if (showAvgResponseTime) {

			result++;
		}
		if (showAppServerPlatform) {

			result++;
		}
		if (showAutoRefresh) {

			result++;
		}

		return result;
	}
}
