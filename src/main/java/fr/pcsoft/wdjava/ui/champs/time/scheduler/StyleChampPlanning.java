/*
 * Style of the planning control. It keeps property 11 as a local int and passes every other
 * property id to `CadreStyle`. `getStyle` always answers with the owning control's `styleDefaut`,
 * so style lookups resolve through the control.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.ui.cadre.Border;
import fr.pcsoft.wdjava.ui.cellborder.CellBorderStyle;
import fr.pcsoft.wdjava.ui.font.SystemFont;
import fr.pcsoft.wdjava.ui.style.CadreStyle;
import fr.pcsoft.wdjava.ui.style.ElementStyle;

class StyleChampPlanning extends CadreStyle
{
	final WDChampPlanningEtAgenda agenda;
	/**
	 * Value of property 11, set with an `Integer` cast that unboxes it, so null or another type
	 * throws.
	 */
	private int modeValue=0;

	@Override
  public void setProperty(int pID,Object pData)
  {
  	switch(pID)
  	{
	  	case 11 : modeValue=(Integer)pData; break;
	  	default : super.setProperty(pID,pData);
  	}
  }

  @Override
  public ElementStyle getStyle()
  {
  	return agenda.styleDefaut;
  }
  
  @Override
  public Object getProperty(int pID)
  {
  	switch(pID)
  	{
	  	case 11 : return modeValue;
	  	default : return super.getProperty(pID);
  	}
  }
  
	StyleChampPlanning(WDChampPlanningEtAgenda agenda,Border border,SystemFont font,CellBorderStyle rightStyle,CellBorderStyle bottomStyle)
	{
		super(border,font,rightStyle,bottomStyle);
		this.agenda=agenda;
	}
}
