package fr.pcsoft.wdjava.ui.champs.onglet;

class ManagerObserver implements UpdateListener {

	/**
	 * <p>Méthode de notification des mises à jour du gestionnaire.</p>
	 * 
	 */
	@Override
	public void onUpdate() {
		// Rafraîchissement de l'adapter du pager
		if( this.pagerTabs.pager!=null ) {
			this.pagerTabs.pager.getAdapter().notifyDataSetChanged();
		}
	}

	ManagerObserver(PagerTabs ongletTabs) {
		super();
		this.pagerTabs = ongletTabs;
	}

	final PagerTabs pagerTabs;

}
