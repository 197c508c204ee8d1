package fr.pcsoft.wdjava.ui.champs;

public interface ChampHandle {}
