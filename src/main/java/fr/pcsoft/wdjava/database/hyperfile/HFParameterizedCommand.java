package fr.pcsoft.wdjava.database.hyperfile;

public class HFParameterizedCommand extends HFCommand
{
}
