package fr.pcsoft.wdjava.jni;

/**
 * Stand-in for the product's native engine, which can't be had: the progress gauge that the Java
 * runtime hands to the engine's long operations on data files. The stand-in engine shows no
 * progress, so the gauge holds nothing.
 */
public class WDJaugeJNI
{
}
