package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.ui.cadre.Border;
import fr.pcsoft.wdjava.ui.cellborder.CellBorderStyle;
import fr.pcsoft.wdjava.ui.font.SystemFont;
import fr.pcsoft.wdjava.ui.style.CadreStyle;
import fr.pcsoft.wdjava.ui.style.ElementStyle;

class StyleChampPlanning extends CadreStyle
{
	final WDChampPlanningEtAgenda agenda;
	private int modeValue=0;

	@Override
  public void setValue(int pID,Object pData)
  {
  	switch(pID)
  	{
	  	case 11 : modeValue=(Integer)pData; break;
	  	default : super.setValue(pID,pData);
  	}
  }

  @Override
  public ElementStyle getParentStyle()
  {
  	return agenda.styleDefaut;
  }
  
  @Override
  public Object getValue(int pID)
  {
  	switch(pID)
  	{
	  	case 11 : return modeValue;
	  	default : return super.getValue(pID);
  	}
  }
  
	StyleChampPlanning(WDChampPlanningEtAgenda agenda,Border border,SystemFont font,CellBorderStyle rightStyle,CellBorderStyle bottomStyle)
	{
		super(border,font,rightStyle,bottomStyle);
		this.agenda=agenda;
	}
}
