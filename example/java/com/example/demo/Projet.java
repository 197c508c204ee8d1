package com.example.demo;

import fr.pcsoft.wdjava.core.application.WDProjet;

/**
 * The example's project, as a generated app gives it to the runtime.
 */
public class Projet extends WDProjet
{
	@Override
	public int getIdNomApplication()
	{
		return R.string.app_name;
	}

	@Override
	public String getPackageRacine()
	{
		return "com.example.demo";
	}

	@Override
	public String getNomAPK()
	{
		return "demo";
	}
}
