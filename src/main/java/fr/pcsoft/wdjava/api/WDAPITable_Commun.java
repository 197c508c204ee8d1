/*
 * Exposes table-control operations as static methods that each open a WDContexte, resolve the
 * first argument into a TableCellHost, a WDTable or a table column through ObjectCaster, delegate
 * to that object, and release the context in a finally block. Cast failures are reported through
 * WDErreurManager with the position of the argument at fault. The main operations are synchronized
 * static methods, so they serialize on the class lock, and the short overloads fill in default
 * arguments and forward to them. Sorting calls accept tab-separated column names with an optional
 * '+' or '-' prefix, which become signed 1-based creation indexes passed to WDTable.sort.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDIndirection;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.exception.InvalidArgumentException;
import fr.pcsoft.wdjava.core.exception.NullCastException;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.DataConversions;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.champs.TableCellHost;
import fr.pcsoft.wdjava.ui.champs.table.WDTable;

/**
 * Holds no instance state; everything is static, and STRINGS plus contextType are the only shared
 * values.
 */
public class WDAPITable_Commun
{
	/**
	 * Flag value passed to ContextManager.openContextFlags by every operation that opens a
	 * context; tablePosition(WDObjet) alone opens a default context instead.
	 */
	protected final static int contextType = 12;

	/**
	 * Built once when the class loads, each literal going through toCharBuffer and then
	 * decodeString; entries serve as context names and message formats, and several operations
	 * share one index, such as 6 for every tableTrie overload and 11 for both tableSelect
	 * overloads.
	 */
	final static private String[] STRINGS = {
			decodeString(toCharBuffer("")),
			decodeString(toCharBuffer("")),
			decodeString(toCharBuffer("")),
			decodeString(toCharBuffer("")),
			decodeString(toCharBuffer("")),
			decodeString(toCharBuffer("")),
			decodeString(toCharBuffer("")),
			decodeString(toCharBuffer("")),
			decodeString(toCharBuffer("")),
			decodeString(toCharBuffer("")),
			decodeString(toCharBuffer("")),
			decodeString(toCharBuffer("")),
			decodeString(toCharBuffer("")),
			decodeString(toCharBuffer("")),
			decodeString(toCharBuffer("")),
			decodeString(toCharBuffer("")),
			decodeString(toCharBuffer("")),
			decodeString(toCharBuffer("")),
			decodeString(toCharBuffer("")),
			decodeString(toCharBuffer("")),
			decodeString(toCharBuffer("")),
			decodeString(toCharBuffer("")),
			decodeString(toCharBuffer("")),
			decodeString(toCharBuffer("")),
			decodeString(toCharBuffer("")),
			decodeString(toCharBuffer("")),
			decodeString(toCharBuffer("")) };

	/**
	 * Resolves the first argument as a column and returns the result of its seek wrapped in a
	 * WDEntier4; the shorter overloads default fromPos and colToSearch to 1.
	 */
	public synchronized static WDEntier4 tableCherche(WDObjet cell, String key, int fromPos, int colToSearch) 
	{	
		WDContexte contexte = ContextManager.openContextFlags(STRINGS[22], contextType);
		fr.pcsoft.wdjava.ui.champs.table.colonne.AbstractTableColumn col = null;
		try {									
			col = resolveColumn(cell, 1);
			// The table is switched to programmatic selection only for the duration of the seek,
			// and the finally block switches it back.
			col.getTable().setSelectionParProgrammation(true);
			return new WDEntier4(col.seek(key, fromPos, colToSearch));
		} finally {
			// col stays null when resolveColumn fails, so the flag is reset only on a table that
			// was actually switched.
			if (col != null) 
				col.getTable().setSelectionParProgrammation(false);
			contexte.release();
		}	
	}

	// Converts column names with an optional '+'/'-' prefix into signed 1-based column indexes;
	// an empty name keeps the previous direction
	static int[] toSortIndexes(String[] cols, int p_ArgPos)
	{
		// Example: {"-B", "C"} with B at creation index 1 and C at 0 gives {-2, 1}; the +1 keeps
		// index 0 signable, since -0 would lose the direction.
		int[] tabSort = new int[cols.length];
		// One WDChaine is reused and overwritten for every name, so resolveColumn receives the
		// same object on each pass.
		WDChaine tmpChaine = new WDChaine();
		// Declared outside the loop so that an empty name, which skips the prefix check, inherits
		// the direction of the name before it.
		boolean bAsc = true;
		for (int i = 0; i < cols.length; i++)
		{
			String colName = cols[i];
			if (colName.length() > 0)
			{
				char ch = colName.charAt(0);
				if (ch == '+')
				{
					colName = colName.substring(1, colName.length());
					bAsc = true;
				}
				else if (ch == '-')
				{
					colName = colName.substring(1, colName.length());
					bAsc = false;
				}
				else
					bAsc = true;
			}

			tmpChaine.setValeur(colName);
			// p_ArgPos is passed only so that a failed cast names the caller's argument position
			// in the error.
			int colID = resolveColumn(tmpChaine, p_ArgPos).getCreationIndex() + 1;
			if (!bAsc)
				colID *= -1;

			tabSort[i] = colID;
		}
		return tabSort;
	}

	public synchronized static void tableSupprimeTout(WDObjet cell) 
	{
		WDContexte contexte = ContextManager.openContextFlags(STRINGS[2], contextType);
		try 
		{
			resolveAs(cell, 1, TableCellHost.class)._tableSupprimeTout();
		} 
		finally 
		{
			contexte.release();
		}		
	}

	public synchronized static WDBooleen tableAjoute(WDObjet cell, String value) 
	{
		WDContexte contexte = ContextManager.openContextFlags(STRINGS[21], contextType);
		try 
		{
			return resolveAs(cell, 1, TableCellHost.class)._tableAjoute(value);
		} 
		finally 
		{
			contexte.release();
		}		
	}

	/**
	 * Sorts a table passed directly, or else interprets the argument's string as tab-separated
	 * column or table names.
	 */
	public synchronized static WDBooleen tableTrie(WDObjet cell) 
	{
		WDContexte contexte = ContextManager.openContextFlags(STRINGS[6], contextType);
		boolean bAsc = true;		
		WDTable table;
		try {
			if (cell.isTable())
			{
				table = (WDTable)cell;
				// A table argument is always sorted ascending here.
				return new WDBooleen( table.sort(true));
			}

			
			String[] cols = cell.getString().split("\t");
			// split drops trailing empty strings, so an argument made only of tab characters gives
			// an empty array and returns false.
			if (cols.length == 0)
				return new WDBooleen(false);

			if (cols.length == 1)
			{
				String colName = cols[0];
				WDTable table_calc = null;

				if (colName.length() > 0)
				{
					char ch = colName.charAt(0);
					if (ch == '-' || ch == '+')
						colName = colName.substring(1, colName.length());

					// Only a leading '-' gives a descending sort; '+' or any other first character
					// stays ascending.
					bAsc = ch != '-' ? true : false;
				}

				// A single name is first looked up through WDIndirection; if it names a WDTable,
				// the whole table is sorted in the parsed direction, otherwise the name falls
				// through to the column path below.
				WDObjet result = WDIndirection.get2(colName, 4);
				if (result != null)
					table_calc = result.checkType(WDTable.class);
				if (table_calc != null)
					return new WDBooleen( table_calc.sort(bAsc));
			}


			int[] tabSort = new int[cols.length];
			int i = 0;
			table = null;

			for (i = 0; i < cols.length; i++)
			{
				String colName = cols[i];
				if (colName.length() > 0)
				{
					char ch = colName.charAt(0);
					if (ch == '-' || ch == '+')
						colName = colName.substring(1, colName.length());
					// bAsc is set only for non-empty names, so an empty entry keeps the direction
					// left by the previous one.
					bAsc = ch != '-' ? true : false;
				}				

				fr.pcsoft.wdjava.ui.champs.table.colonne.AbstractTableColumn oCol = resolveColumn(new WDChaine(colName), 1);
				// The table that gets sorted is taken from the first resolved column.
				if (table == null)
					table = oCol.getTable();

				tabSort[i] = oCol.getCreationIndex() + 1;
				if (!bAsc)
					tabSort[i] *= -1;
			}
			return new WDBooleen( table.sort(tabSort));
		}
		finally
		{
			contexte.release();
		}
	}

	/**
	 * Unlike the other operations, this overload is not synchronized and opens a default context
	 * rather than one with contextType.
	 */
	public static WDEntier4 tablePosition(WDObjet tContenu) 
	{
		WDContexte contexte = ContextManager.openDefaultContext(STRINGS[12]);
		try 
		{
			TableCellHost table = resolveAs(tContenu, 1, TableCellHost.class);			
			return new WDEntier4(table._tablePosition());
		}
		finally 
		{
			contexte.release();
		}
	}

	public synchronized static WDEntier4 tableAjouteLigne(WDObjet tContenu, Object[] cols) 
	{
		WDContexte contexte = ContextManager.openContextFlags(STRINGS[24], contextType);
		try 
		{
			TableCellHost table = resolveAs(tContenu, 1, TableCellHost.class);
			return table._tableAjouteLigne(cols);
		} 
		finally 
		{
			contexte.release();
		}		
	}

	public synchronized static WDEntier4 tableOccurrence(WDObjet cell, int columnOrGroup) 
	{
		WDContexte contexte = ContextManager.openContextFlags(STRINGS[10], contextType);
		try 
		{
			TableCellHost table = resolveAs(cell, 1, TableCellHost.class);
			return table._tableOccurrence(columnOrGroup);
		}
		finally
		{
			contexte.release();
		}		
	}

	public synchronized static void tableAffiche(WDObjet table, WDObjet ligneDebut)
	{
		WDContexte contexte = ContextManager.openContextFlags(STRINGS[4], contextType);
		try 
		{
			TableCellHost wd_tContenu = resolveAs(table, 1, TableCellHost.class);
			// A numeric start value goes to the int overload and anything else to the string
			// overload of _tableAffiche.
			if (ligneDebut.isNumerique())
				wd_tContenu._tableAffiche(ligneDebut.getInt());
			else
				wd_tContenu._tableAffiche(ligneDebut.getString());		
		}
		finally
		{
			contexte.release();
		}
	}

	/**
	 * Casts the argument to the requested host type; on failure it raises an error whose details
	 * are STRINGS[9] formatted with the argument position plus the exception's message, using
	 * error code 1016 for a null cast.
	 */
	protected final static <T extends TableCellHost> T resolveAs(WDObjet p_pObjet, int p_ArgPos, Class<T> p_class)
	{
		try
		{
			return fr.pcsoft.wdjava.ui.utils.ObjectCaster.castTo(p_pObjet, p_class);
		}
		catch (InvalidArgumentException e_arg_nombre)
		{

			WDErreurManager.raiseErrorWithDetails(new String[]
					{ MessageFormatter.format(STRINGS[9], String.valueOf(p_ArgPos)), e_arg_nombre.getMessage() });
		}
		catch (NullCastException e_arg_null_cast)
		{
			WDErreurManager.raiseErrorWithDetails(new String[]
					{ MessageFormatter.format(STRINGS[9], String.valueOf(p_ArgPos)), e_arg_null_cast.getErrorMessage(1016) });
		}
		// Reached only if neither the cast nor the error call leaves by an exception.
		return null;
	}

	public static WDBooleen tableTri(WDObjet tContenu) 
	{
		return tableTrie(tContenu);
	}

	public synchronized static WDBooleen tableInsere(WDObjet tContenu, String pos, int option) 
	{
		WDContexte contexte = ContextManager.openContextFlags(STRINGS[13], contextType);
		try 
		{
			TableCellHost table = resolveAs(tContenu, 1, TableCellHost.class);
			return table._tableInsere(pos, option);
		}
		finally
		{
			contexte.release();
		}		
	}

	public synchronized static void tableModifie(WDObjet cell, String columns, int column) 
	{		
		WDContexte contexte = ContextManager.openContextFlags(STRINGS[5], contextType);
		fr.pcsoft.wdjava.ui.champs.table.colonne.AbstractTableColumn col = null;
		try 		
		{
			// A column is written through setCellValue with programmatic selection switched on,
			// while any other control goes through its host's _tableModifie; only the column path
			// needs the flag reset in finally.
			if (cell.isColonne()) 
			{
				col = (fr.pcsoft.wdjava.ui.champs.table.colonne.AbstractTableColumn)cell;				
				col.getTable().setSelectionParProgrammation(true);				
				col.setCellValue(columns, column);
			}
			else 
			{
				TableCellHost table = resolveAs(cell, 1, TableCellHost.class);
				table._tableModifie(columns, column);
			}
		}
		finally
		{
			if (col != null)
				col.getTable().setSelectionParProgrammation(false);
			contexte.release();
		}		
	}

	public static void tableModifie(WDObjet cell, String columns) 
	{
		// -1 is passed as the column argument when none is given.
		tableModifie(cell, columns, -1);
	}

	public synchronized static WDEntier4 tableSelect(WDObjet tContenu) 
	{
		WDContexte contexte = ContextManager.openContextFlags(STRINGS[11], contextType);		
		try 
		{
			TableCellHost table = resolveAs(tContenu, 1, TableCellHost.class);		
			return new WDEntier4(table._tableSelect());
		}
		finally 
		{
			contexte.release();
		}
	}

	/**
	 * The first argument may be a table, or a string naming one with an optional direction prefix;
	 * a boolean second argument switches sorting off (false) or sorts the whole table (true), and
	 * any other value is forwarded as a single column name.
	 */
	public synchronized static WDBooleen tableTrie(WDObjet cell, WDObjet columns) 	
	{
		WDContexte contexte = ContextManager.openContextFlags(STRINGS[6], contextType);
		boolean bAsc = true;
		WDTable table;
		try {
			if (cell.isChaine()) {
				String colName = cell.getString();

				if (colName.startsWith("")) {
					bAsc = false;
					colName = colName.substring(1, colName.length());
				}
				else if (colName.startsWith("")) {
					bAsc = true;
					colName = colName.substring(1, colName.length());
				}
				// Writes the stripped name back into the caller's object, so the argument itself
				// is changed before it is resolved as a WDTable.
				cell.setValeur(colName);
				
				table = resolveAs(cell, 1, WDTable.class);				
			}
			else {
				table = resolveAs(cell, 1, WDTable.class);				
			}
			if (columns.isBooleen()) {
				if (columns.getBoolean() == false)
					return new WDBooleen(table.cancelSort());
				return new WDBooleen(table.sort(bAsc));
			}
	
			// The nested call is also synchronized on the class, which the current thread already
			// holds; Java monitors are reentrant, so it does not block, and it opens a second
			// context of its own.
			return tableTrie(table, new String[] { columns.getString() });
		}
		finally
		{
			contexte.release();
		}
	}

	public synchronized static void tableSelectMoins(WDObjet cell, int[] occurrences) 
	{	
		WDContexte contexte = ContextManager.openContextFlags(STRINGS[18], contextType);
		try 
		{
			TableCellHost table = resolveAs(cell, 1, TableCellHost.class);
			table._tableSelectMoins(occurrences);
		} 
		finally 
		{
			contexte.release();
		}
	}

	public synchronized static WDEntier4 tableSelect(WDObjet tContenu, int iColStatus) 
	{
		WDContexte contexte = ContextManager.openContextFlags(STRINGS[11], contextType);
		try
		{
			TableCellHost table = resolveAs(tContenu, 1, TableCellHost.class);
			return new WDEntier4(table._tableSelect(iColStatus));
		}
		finally 
		{
			contexte.release();		
		}		
	}

	public synchronized static void tableSupprime(WDObjet cell, int numberOfLines) 
	{
		WDContexte contexte = ContextManager.openContextFlags(STRINGS[25], contextType);
		try {
			TableCellHost table = resolveAs(cell, 1, TableCellHost.class);
			// The false flag is passed on every call made through this API; the one-argument
			// overload passes -1 as the line count.
			table._tableSupprime(numberOfLines, false);
		} finally {
			contexte.release();
		}
	}

	public static void tableSupprime(WDObjet table) 
	{
		tableSupprime(table, -1);
	}

	/**
	 * Returns a column's display position when baseFlag is 0 (0 if the column is hidden), or its
	 * creation position for any other baseFlag, both converted to 1-based.
	 */
	public synchronized static WDEntier4 tableIndiceColonne(WDObjet table, String pattern, int baseFlag) 
	{
		WDContexte contexte = ContextManager.openContextFlags(STRINGS[0], contextType);
		try 
		{
			WDTable wd_cell = resolveAs(table, 1, WDTable.class);
			fr.pcsoft.wdjava.ui.champs.table.colonne.AbstractTableColumn myColonne = wd_cell.getColumnByName(pattern);
			if (myColonne != null) 
			{
				int i;
				if (baseFlag == 0) {
					if (!myColonne.isVisible())
						i = 0;
					else
						i = DataConversions.toOneBased(myColonne.getDisplayIndex());
				}
				else
					i = DataConversions.toOneBased(myColonne.getCreationIndex());
				return new WDEntier4(i);
			}
			
			// An unknown name raises an error formatted with the name and the table's name, and
			// the method then returns null.
			WDErreurManager.raiseError(MessageFormatter.format(STRINGS[1], pattern, wd_cell.getName()));					
		}
		finally  
		{
			contexte.release();
		}		
		return null;
	}

	public synchronized static void tableSelectMoins(WDObjet cell) 
	{
		WDContexte contexte = ContextManager.openContextFlags(STRINGS[18], contextType);
		try 
		{
			TableCellHost table = resolveAs(cell, 1, TableCellHost.class);			
			table._tableSelectMoins();
		}
		finally
		{
			contexte.release();
		}
	}

	public synchronized static void tableSelectPlus(WDObjet cell, int[] lines) 
	{
		WDContexte contexte = ContextManager.openContextFlags(STRINGS[3], contextType);
		try 
		{
			TableCellHost table = resolveAs(cell, 1, TableCellHost.class);
			table._tableSelectPlus(lines);
		} 
		finally 
		{
			contexte.release();
		}
	}

	public synchronized static void tableInsereLigne(WDObjet table, int numberOfLines, Object[] columns) 
	{
		WDContexte contexte = ContextManager.openContextFlags(STRINGS[20], contextType);
		try 
		{
			TableCellHost wd_tContenu = resolveAs(table, 1, TableCellHost.class);
			wd_tContenu._tableInsereLigne(numberOfLines, columns);
		} 
		finally 
		{
			contexte.release();
		}		
	}

	/**
	 * Sorts the table from a list of column names, or treats a lone numeric entry as a sort switch
	 * rather than a column name.
	 */
	public synchronized static WDBooleen tableTrie(WDObjet cell, String[] cols) 
	{
		WDContexte contexte = ContextManager.openContextFlags(STRINGS[6], contextType);
		try 
		{
			WDTable table = resolveAs(cell, 1, WDTable.class);
			// The switch case applies only to a single entry that reads back identically after
			// DataConversions.parseInt and String.valueOf.
			if (cols.length == 1 && cols[0].equals(String.valueOf(DataConversions.parseInt(cols[0]))))
			{
				if (cols[0].equals(""))
					return new WDBooleen(table.cancelSort());
				
				return new WDBooleen(table.sort(true));
			}
		  	// Argument position 2 is used because the column names come from the caller's second
		  	// argument.
		  	int[] tabSort = toSortIndexes(cols, 2);
			return new WDBooleen( table.sort(tabSort));
		}
		finally 
		{
			contexte.release();
		}
	}

	public synchronized static WDChaine tableColonnesTriees(WDObjet cell) 
	{
		WDContexte contexte = ContextManager.openContextFlags(STRINGS[7], contextType);
		try 
		{
			WDTable table = resolveAs(cell, 1, WDTable.class);
			return new WDChaine(table.getSortedColumnsList());
		} 
		finally 
		{
			contexte.release();
		}		
	}

	public synchronized static void tablePosition(WDObjet cell, int position) 
	{
		WDContexte contexte = ContextManager.openContextFlags(STRINGS[12], contextType);
		try 
		{
			TableCellHost table = resolveAs(cell, 1, TableCellHost.class);			
			table._tablePosition(position);
		}
		finally 
		{
			contexte.release();
		}
	}

	public static WDBooleen tableInsere(WDObjet cell) 
	{
		return tableInsere(cell, "", 1);
	}

	/**
	 * Goes through the same _tableDeplaceLigne as tableDeplaceLigne, but passes Integer.MIN_VALUE
	 * as the last argument where that method passes lineNumber (0 by default).
	 */
	public synchronized static void tableEchangeLigne(WDObjet table, int ligne1, int ligne2) 
	{
		WDContexte contexte = ContextManager.openContextFlags(STRINGS[17], contextType);
		try 
		{
			TableCellHost wd_tContenu = resolveAs(table, 1, TableCellHost.class);
			wd_tContenu._tableDeplaceLigne(ligne1, new WDEntier4(ligne2), Integer.MIN_VALUE);
		} 
		catch (fr.pcsoft.wdjava.ui.champs.ControlOperationException e) 
		{
			// The error is raised in the still-open context, before finally releases it.
			WDErreurManager.raiseInContext(contexte, e.getMessage(), "");
		} 
		finally 
		{
			contexte.release();
		}		
	}

	public synchronized static void tableModifieLigne(WDObjet table, int ligne, Object[] values) 
	{
		WDContexte contexte = ContextManager.openContextFlags(STRINGS[8], contextType);
		try 
		{
			TableCellHost wd_tContenu = resolveAs(table, 1, TableCellHost.class);
			wd_tContenu._tableModifieLigne(ligne, values);
		}
		finally
		{
			contexte.release();
		}
	}

	/**
	 * Returns the name of the column at a 1-based position, looked up by
	 * DataConversions.toZeroBased with the true flag.
	 */
	public synchronized static WDChaine tableEnumereColonne(WDObjet cell, int col) 
	{
		WDContexte contexte = ContextManager.openContextFlags(STRINGS[14], contextType);
		try 
		{
			WDTable table = resolveAs(cell, 1, WDTable.class);
			fr.pcsoft.wdjava.ui.champs.table.colonne.AbstractTableColumn coltemp = table.getColumnByIndex(DataConversions.toZeroBased(col), true);
			if (coltemp == null)
			{
				int iCount = table.getColumnCount();
				// One past the last column returns an empty string instead of an error, so a
				// caller counting 1, 2, 3 can stop at the end; with 3 columns, 4 gives "" while 5
				// raises an error naming argument 2 and the range 1 to 3.
				if (col == iCount+1)
					return new WDChaine();
				
				WDErreurManager.raiseErrorWithDetails(new String[]
						{ MessageFormatter.format(STRINGS[15], String.valueOf(2)),
						MessageFormatter.format(STRINGS[16], String.valueOf(1), String.valueOf(iCount)) });						
			}
			return new WDChaine(coltemp.getName());
		}
		finally 
		{
			contexte.release();
		}		
	}

	public synchronized static void tableSelectPlus(WDObjet cell) 
	{
		WDContexte contexte = ContextManager.openContextFlags(STRINGS[3], contextType);
		try 
		{
			TableCellHost table = resolveAs(cell, 1, TableCellHost.class);
			table._tableSelectPlus();
		}
		finally 
		{
			contexte.release();
		}
	}

	public synchronized static WDEntier4 tableDeplaceLigne(WDObjet table, int index, WDObjet index2, int lineNumber) 
	{
		WDContexte contexte = ContextManager.openContextFlags(STRINGS[23], contextType);
		try 
		{
			TableCellHost wd_tContenu = resolveAs(table, 1, TableCellHost.class);
			return wd_tContenu._tableDeplaceLigne(index, index2, lineNumber);
		} 
		catch (fr.pcsoft.wdjava.ui.champs.ControlOperationException e) 
		{
			// If raising the error returns normally, the method falls through to the -1 result
			// below.
			WDErreurManager.raiseInContext(contexte, e.getMessage(), "");
		} 
		finally 
		{
			contexte.release();
		}		
		return new WDEntier4(-1);		
	}

	public synchronized static WDEntier4 tableSelectOccurrence(WDObjet tablef) 
	{
		WDContexte contexte = ContextManager.openContextFlags(STRINGS[19], contextType);
		try
		{
			TableCellHost table = resolveAs(tablef, 1, TableCellHost.class);
			return table._tableSelectOccurrence();
		}
		finally 
		{
			contexte.release();
		}		
	}

	public synchronized static void tableSaisieLoupe(WDObjet col) 
	{
		WDContexte contexte = ContextManager.openContextFlags(STRINGS[26], contextType);
		try 
		{
			fr.pcsoft.wdjava.ui.champs.table.colonne.AbstractTableColumn column = resolveColumn(col, 1);
			// Starts search or filter input on the column's own table, passing 1 and null.
			column.getTable().activateSearchOrFilter(column, 1, null);
		}
		finally 
		{
			contexte.release();
		}		
	}	
	
	/**
	 * Same cast-and-report pattern as resolveAs, but targets the column class and uses error code
	 * 1004 for a null cast; package-private so toSortIndexes can use it.
	 */
	final static fr.pcsoft.wdjava.ui.champs.table.colonne.AbstractTableColumn resolveColumn(WDObjet col, int paramPos)
	{
		try
		{
			return fr.pcsoft.wdjava.ui.utils.ObjectCaster.castTo(col, fr.pcsoft.wdjava.ui.champs.table.colonne.AbstractTableColumn.class);									
		}
		catch (InvalidArgumentException e_arg_nombre)
		{
			WDErreurManager.raiseErrorWithDetails(new String[] { MessageFormatter.format(STRINGS[9], String.valueOf(paramPos)), e_arg_nombre.getMessage() });
		}
		catch (NullCastException e_arg_null_cast)
		{
			WDErreurManager.raiseErrorWithDetails(new String[] { MessageFormatter.format(STRINGS[9], String.valueOf(paramPos)), e_arg_null_cast.getErrorMessage(1004) });
		}
		return null;
		
	}
	
	public static WDEntier4 tableCherche(WDObjet cell, String key) {
		return tableCherche(cell, key, 1, 1);
	}
	
	public static WDEntier4 tableCherche(WDObjet cell, String key, int fromPos) {
		return tableCherche(cell, key, fromPos, 1);
	}
	
	public static WDBooleen tableInsere(WDObjet cell, String pos)
	{
		return tableInsere(cell, pos, 1);
	}

	public static void tableAffiche(WDObjet pInteger)
	{
		tableAffiche(pInteger, new WDChaine(""));			
	}
	
	public static void tableInsereLigne(WDObjet tContenu, int p_nNombreLigne)	
	{
		tableInsereLigne(tContenu, p_nNombreLigne, new Object[0]);
	}
	
	public static void tableInsereLigne(WDObjet tContenu)	
	{
		tableInsereLigne(tContenu, -1, new Object[0]);
	}

	public static WDEntier4 tableAjouteLigne(WDObjet tContenu)	
	{
		return tableAjouteLigne(tContenu, new Object[0]);
	}
	
	public static void tableModifieLigne(WDObjet tContenu, int p_ligneAModifier)	
	{
		tableModifieLigne(tContenu, p_ligneAModifier, new Object[0]);
	}
	
	
	public static WDBooleen tableTri(WDObjet tContenu, WDObjet colonnes) 
	{
		return tableTrie(tContenu, colonnes);
	}
	
	public static WDBooleen tableTri(WDObjet cell, String[] cols) 
	{
		return tableTrie(cell, cols);						
	}
	
	public static WDBooleen tableAjoute(WDObjet cell) 
	{
		return tableAjoute(cell, "");
	}
	
	/**
	 * Passes 0 as the line number; it is synchronized like its target, and the nested lock is
	 * reentrant.
	 */
	public synchronized static WDEntier4 tableDeplaceLigne(WDObjet reference, int positionInsertion, WDObjet lignePositionATransferer)
	{
		return tableDeplaceLigne(reference, positionInsertion, lignePositionATransferer, 0);
	}
	
	public static WDEntier4 tableOccurrence(WDObjet tablef) 
	{		
		return tableOccurrence(tablef, 1);
	}
	
	// XOR-decodes an obfuscated string with a 5-character repeating key
	private static String decodeString( char [] buf )
	{
		final int cnt = buf.length;
		for( int i=0; cnt>i; ++i )
		{
			char c = buf[i];
			int m;
			switch( i%5 )
			{
			case 0:
				m = 0x03;
				break;
			case 1:
				m = 0x5f;
				break;
			case 2:
				m = 0x0a;
				break;
			case 3:
				m = 0x41;
				break;
			default:
				m = 0x3c;
				break;
			}
			c ^= m;
			buf[i] = c;
		}
		return (new String(buf)).intern();
	}
	
	/**
	 * Returns a fresh array from toCharArray, so decodeString's in-place writes never touch the
	 * literal; only a one-character string gets an extra XOR with 0x3c, which decodeString then
	 * follows with its own position-0 mask.
	 */
	static private char [] toCharBuffer(String s) {
		char [] tab = s.toCharArray();
		if (tab.length == 1) {
			tab[0] ^= 0x3c;
		}
		return tab;
	}
}
