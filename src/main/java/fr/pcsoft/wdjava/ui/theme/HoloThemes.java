/*
 * Aliases for the four Android Holo styles: dark and light, each as window or dialog.
 */
package fr.pcsoft.wdjava.ui.theme;

public class HoloThemes {

  public final static int holoTheme = android.R.style.Theme_Holo;
  public final static int holoLightTheme = android.R.style.Theme_Holo_Light;
  public final static int holoDialogTheme = android.R.style.Theme_Holo_Dialog;
  public final static int holoLightDialogTheme = android.R.style.Theme_Holo_Light_Dialog;
}
