package fr.pcsoft.wdjava.core.application;

public enum Platform
{
	ANDROID, JAVA
}
