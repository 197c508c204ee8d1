/*
 * Constants for the search history table: its name, its path and its window name, date and query
 * columns, alongside the BaseColumns names.
 */
package fr.pcsoft.wdjava.core.application;

import android.provider.BaseColumns;

public interface SearchHistoryColumns extends BaseColumns
{
   String tableName = "search_history";

   String path = "/wm_fmk_internal/" + tableName;

   String windowNameColumn = "window_name";

   String dateColumn = "date";

   String queryColumn = "query";
}
