// Replacement for the date-pick dialog library (not served): told the date the user confirmed.
package com.codbking.widget;

import java.util.Date;

public interface OnSureLisener {
    void onSure(Date date);
}
