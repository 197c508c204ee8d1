package fr.pcsoft.wdjava.ui.champs.table;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ui.champs.RenderingMode;
import fr.pcsoft.wdjava.ui.champs.TableCellHost;

/**
 * Generic API that defines an adapter interface which gives access
 * to the cells of the table.
 * 
 */
public interface TableCellAccessor extends TableCellHost {

   /**
    * Retrieves the {@code WDObjet} object associated to the 
    * row identified by {@code rowIndex} and the column identified by 
    * {@code columnIndex}.
    * 
    * @param rowIndex Row index
    * @param columnIndex Column index
    * @return The value contained in the cell.
    */
   WDObjet getCellAt(int rowIndex, int columnIndex);
   
   /**
    * Retrieves the table rendering mode.
    * @return The table rendering mode
    */
   RenderingMode getRenderingMode();

}
