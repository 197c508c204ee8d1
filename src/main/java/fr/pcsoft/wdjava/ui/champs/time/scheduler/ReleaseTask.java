package fr.pcsoft.wdjava.ui.champs.time.scheduler;

class ReleaseTask implements Runnable
{
	final PlanningLayout layout;
  
  ReleaseTask(PlanningLayout layout)
  {
		this.layout=layout;
	}

	@Override
  public void run()
  {
  	if(layout.agenda.isReleased()) return; // Le champ a déjà été libéré : rien à faire.
  
  	layout.grid.invalidateLayout();
    layout.grid.reset();
    layout.pendingRefresh=null;
  }
}
