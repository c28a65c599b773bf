package com.welnomex.ve.report;

import com.welnomex.ve.common.SessionInfo;

import java.sql.Timestamp;
import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * Orders report definitions by one column of the report list: 0 name, 1 group (then server),
 * 2 type (by its name in the session's language), 3 date created, 4 owner, 5 schedule state.
 * Texts compare in the session's locale; ties fall back to the name.
 */
public class ReportDefComparator implements Comparator {
  private short _field;
  private SessionInfo _sessionInfo;
  private Collator _collator;

  public ReportDefComparator(short field, SessionInfo sessionInfo) {
    _field = field;
    _sessionInfo = sessionInfo;
    _collator = Collator.getInstance(sessionInfo == null ? Locale.getDefault() : sessionInfo.getLocale());
  }

  public int compare(Object a, Object b) {
    ReportDef x = (ReportDef) a, y = (ReportDef) b;
    int result = 0;
    switch (_field) {
      case 1:
        result = _collator.compare(x.getGroupName(), y.getGroupName());
        if (result == 0) {
          result = _collator.compare(x.getServerName(), y.getServerName());
        }
        break;
      case 2:
        result = _collator.compare(typeName(x), typeName(y));
        break;
      case 3:
        result = time(x.getDateCreated()).compareTo(time(y.getDateCreated()));
        break;
      case 4:
        result = _collator.compare(x.getOwnerName(), y.getOwnerName());
        break;
      case 5:
        result = _collator.compare(x.getScheduled(), y.getScheduled());
        break;
    }
    return result != 0 ? result : _collator.compare(x.getName(), y.getName());
  }

  private String typeName(ReportDef def) {
    return _sessionInfo.getMessage("report.ReportDef.type." + def.getReportType());
  }

  private static Timestamp time(Timestamp t) {
    return t == null ? new Timestamp(0) : t;
  }
}
