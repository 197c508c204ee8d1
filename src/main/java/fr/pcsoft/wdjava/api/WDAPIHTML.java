package fr.pcsoft.wdjava.api;

/**
 * The functions of the HTML control, named in the control's class annotation; the control's own methods
 * (executeJavascript, naviguer) do their work.
 */
public class WDAPIHTML
{
}
