/*
 * Holds the account that stores a contact, built from an Android Account or assigned from another
 * source. A null value means both the name and the type are empty.
 */
package fr.pcsoft.wdjava.contact;

import android.accounts.Account;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.poo.VariableBase;

/**
 * Source d'un contact : le compte (nom et type) du carnet d'adresses qui le tient.
 */
public class WDContactSource extends VariableBase
{
	String accountName = "";
	String accountType = "";

	public WDContactSource()
	{
	}

	public WDContactSource(Account account)
	{
		accountName = account.name;
		accountType = account.type;
	}

	@Override
	public void razVariable()
	{
		accountName = "";
		accountType = "";
	}

	@Override
	public boolean isValeurNull()
	{
		// A source with only one of the two fields filled is not null.
		return accountName.equals("") && accountType.equals("");
	}

	@Override
	public void setValeur(WDObjet valeur)
	{
		WDContactSource source = valeur.checkType(WDContactSource.class);
		if(source != null)
		{
			accountName = source.accountName;
			accountType = source.accountType;
		}
		else
		{
			super.setValeur(valeur);
		}
	}
}
