// Replacement for the date-pick dialog library (not served): told each date the user turns to.
package com.codbking.widget;

import java.util.Date;

public interface OnChangeLisener {
    void onChanged(Date date);
}
