/*
 * Style of one planning resource. Property 12 is kept locally as a `CellBorderStyle`, and other
 * ids go to `ElementStyle`. `getStyle` reads the resource style of the control that owns the
 * planning.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.ui.cellborder.CellBorderStyle;
import fr.pcsoft.wdjava.ui.style.ElementStyle;

class StyleRessourcePlanning extends ElementStyle
{
	/**
	 * `getStyle` reaches the control through `planning.champ` each time it is called.
	 */
	final WDRessourcePlanning planning;
  // Valeur de la propriété 12, conservée localement.
  private CellBorderStyle styleData=null;

  @Override
  public ElementStyle getStyle()
  {
  	return planning.champ.getStyleRessource();
  }
  
  @Override
  public Object getProperty(int pID)
  {
  	switch(pID)
  	{
	  	case 12 : return styleData;
	  	default : return super.getProperty(pID);
  	}
  }

  @Override
  public void setProperty(int pID,Object pData)
  {
  	switch(pID)
  	{
	  	case 12 : styleData=(CellBorderStyle)pData; break;
	  	default : super.setProperty(pID,pData);
  	}
  }

  StyleRessourcePlanning(WDRessourcePlanning planning)
  {
		this.planning=planning;
	}
}
