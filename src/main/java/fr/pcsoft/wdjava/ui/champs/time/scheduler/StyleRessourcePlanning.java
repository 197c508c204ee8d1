package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.ui.cellborder.CellBorderStyle;
import fr.pcsoft.wdjava.ui.style.AbstractStyle;
import fr.pcsoft.wdjava.ui.style.ElementStyle;

class StyleRessourcePlanning extends AbstractStyle
{
	final WDRessourcePlanning planning;
  // Valeur de la propriété 12, conservée localement.
  private CellBorderStyle styleData=null;

  @Override
  public ElementStyle getParentStyle()
  {
  	return planning.champ.getStyleRessource();
  }
  
  @Override
  public Object getValue(int pID)
  {
  	switch(pID)
  	{
	  	case 12 : return styleData;
	  	default : return super.getValue(pID);
  	}
  }

  @Override
  public void setValue(int pID,Object pData)
  {
  	switch(pID)
  	{
	  	case 12 : styleData=(CellBorderStyle)pData; break;
	  	default : super.setValue(pID,pData);
  	}
  }

  StyleRessourcePlanning(WDRessourcePlanning planning)
  {
		this.planning=planning;
	}
}
