/*
 * Presents one option of owner as a boolean: reading tests whether owner contains it, writing true
 * adds it and writing false removes it.
 */
package fr.pcsoft.wdjava.core.types;

class OptionBooleen extends WDBooleen {

	final WDCombinaison.Option option;
	final WDCombinaison owner; 
	
	OptionBooleen(WDCombinaison owner,WDCombinaison.Option source){
		super();
		this.owner = owner;
		option = source;
	} 

	@Override
	public boolean getBoolean(){
		return owner.contains(option);
	}	

	@Override
	public void setValeur(boolean modifier){
    	if(modifier){
    		owner.addOption(option);
    	}
    	else {
    		owner.removeOption(option);
    	}
	}
}
