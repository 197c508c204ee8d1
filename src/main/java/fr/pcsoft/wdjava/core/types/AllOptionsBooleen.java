/*
 * Exposes as one boolean whether every option of combinaison is present in owner; writing true
 * adds each of those options to owner and writing false removes each, leaving owner's other
 * options untouched.
 */
package fr.pcsoft.wdjava.core.types;

class AllOptionsBooleen extends WDBooleen {

	final WDCombinaison combinaison;
	final WDCombinaison owner;
	
	@Override
	public void setValeur(boolean modifier){
    	if(modifier){
    		for(WDCombinaison.Option o:combinaison.options){
    			owner.addOption(o);
    		}
    	}
    	else {
    		for(WDCombinaison.Option o:combinaison.options){
    			owner.removeOption(o);   			
        	}
    	}
	}

	@Override
	public boolean getBoolean(){
		// An empty combinaison always reads as false, so the empty case counts as not all set.
		if(combinaison.size()>0){
			for(WDCombinaison.Option o:combinaison.options){
    			if(!owner.contains(o)){
    				return false;
    			}
        	}
			return true;
    	}
		return false;
	}	

	AllOptionsBooleen(WDCombinaison owner,WDCombinaison combinaison){
		super();
		this.owner = owner;
		this.combinaison = combinaison;
	}
}
